/*
 * FinalDb mapping of b_ProductBigType with two loaders. all returns every row with Valid=1 through
 * findAllByWhere. allByBrandGuid runs raw SQL that keeps only big types reached through a product
 * type linked to the given brand. The second loader fills only Name and DocGuid, leaving ID at 0.
 */
package com.jalmezo.service.model;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;

@Table(name = "b_ProductBigType")
public class ProductBigTypeBean {
    @Id(column="ID")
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

    private String Name;
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }

    /**
     * Passes the where clause straight to FinalDb with no order by, so rows come back in whatever
     * order the database returns.
     */
    public static List<ProductBigTypeBean> all(FinalDb db) {
        List<ProductBigTypeBean> lstBigType = db.findAllByWhere(ProductBigTypeBean.class, "Valid=1");
        return lstBigType;
    }

    public static List<ProductBigTypeBean> allByBrandGuid(FinalDb db,String brandGuid) {
        // Three levels are joined. Brand links with ValidState=1 give product type Guids, those
        // give valid product types with their ProductBigTypeGuid, and those give valid big types
        // ordered by CreatedOn. The outer DISTINCT collapses a big type reached through several
        // product types into one row; for example, a big type with three matching product types
        // appears once.
        String sql = "select distinct bt.DocGuid,bt.Name,bt.CreatedOn from b_ProductBigType bt inner join "
        	    +"(select distinct b.DocGuid,b.ProductTypeName,b.ProductBigTypeGuid,b.Valid from b_ProductType b inner join "
        	    +"(select distinct ProductTypeGuid from b_ProductType_Brand where BrandGuid='" + brandGuid+ "'"
        	    +" and ValidState=1"
        	    +")t on b.DocGuid=t.ProductTypeGuid"
        	    +")pt on bt.DocGuid=pt.ProductBigTypeGuid where bt.Valid=1 and pt.Valid=1 order by bt.CreatedOn asc";
        List<ProductBigTypeBean> lstBigType = new ArrayList<ProductBigTypeBean>();
        List<DbModel> list = db.findDbModelListBySQL(sql);
        for (DbModel dbModel : list) {
        	// CreatedOn is selected only for sorting and is not copied into the bean.
        	ProductBigTypeBean part = new ProductBigTypeBean();
        	part.setName(dbModel.getString("Name"));
        	part.setDocGuid(dbModel.getString("DocGuid"));
            lstBigType.add(part);
        }
        return lstBigType;
    }
}
