/*
 * FinalDb mapping of b_ProductType with two loaders for the product types under one big-type Guid.
 * all uses findAllByWhere on rows with Valid=1, sorted by ShowOrder. allByBrand runs raw SQL that
 * also requires an active brand link in b_ProductType_Brand. It copies ID, DocGuid and
 * ProductTypeName into new beans.
 */
package com.jalmezo.service.model;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;

@Table(name = "b_ProductType")
public class ProductTypeBean {
    @Id(column = "ID")
    private int ID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    private String DocGuid;

    public String getDocGuid() {
        return DocGuid;
    }

    public void setDocGuid(String docGuid) {
        DocGuid = docGuid;
    }

    private String ProductTypeName;

    public String getProductTypeName() {
        return ProductTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        ProductTypeName = productTypeName;
    }

    /**
     * bigType is pasted into the where text, and the order by ShowOrder travels in the same
     * string, so the sort depends on FinalDb appending the text unchanged.
     */
    public static List<ProductTypeBean> all(FinalDb db, String bigType) {
        List<ProductTypeBean> lstProductType = db.findAllByWhere(ProductTypeBean.class, "ProductBigTypeGuid='" + bigType + "' and Valid=1 order by ShowOrder asc");
        return lstProductType;
    }


    public static List<ProductTypeBean> allByBrand(FinalDb db, String bigType, String brandGuid) {
        // The inner query lists product type Guids linked to brandGuid with ValidState=1. DISTINCT
        // there and outside stops a type with several link rows from appearing twice; for example,
        // two link rows for one type and brand still give one bean.
        String sql = "select distinct b.ID,b.DocGuid,b.ProductTypeName,b.ShowOrder from b_ProductType b inner join "
            +"(select distinct ProductTypeGuid from b_ProductType_Brand "
            +"where BrandGuid='"
            +brandGuid+"' and ValidState=1)t on b.DocGuid=t.ProductTypeGuid "
            +"where b.ProductBigTypeGuid='"+bigType+"' and b.Valid=1  order by b.ShowOrder asc";
        List<ProductTypeBean> lstProductType = new ArrayList<ProductTypeBean>();
        List<DbModel> list = db.findDbModelListBySQL(sql);
        for (DbModel dbModel : list) {
            // ShowOrder is selected only for sorting and is not copied.
            ProductTypeBean part = new ProductTypeBean();
            part.setID(dbModel.getInt("ID"));
            part.setDocGuid(dbModel.getString("DocGuid"));
            part.setProductTypeName(dbModel.getString("ProductTypeName"));
            lstProductType.add(part);
        }
        return lstProductType;
    }
}
