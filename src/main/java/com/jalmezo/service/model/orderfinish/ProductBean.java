/*
 * Maps a row of the local b_Product SQLite table through afinal's @Table and @Id annotations and
 * offers two static lookups. single fetches the first product whose DocGuid equals the given
 * value. allByProductTypeID builds one raw SQL string, with single quotes doubled in every spliced
 * string, that unions products created by a unit with products reached through standard service
 * price entries, then copies selected columns into new beans. In that list query, BrandName and
 * ProductTypeName come from subqueries on b_Brand and b_ProductType.
 */
package com.jalmezo.service.model.orderfinish;

import com.jalmezo.service.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;

/**
 * 产品
 */

@Table(name = "b_Product")
public class ProductBean implements Serializable {
    /**
     * Primary key mapped to column ID; allByProductTypeID never copies it, so every bean it
     * returns keeps 0 here.
     */
    @Id(column = "ID")
    private int ID; //自动增长ID

    private boolean IsMacCode;

    public boolean isMacCode() {
        return IsMacCode;
    }

    public void setMacCode(boolean macCode) {
        IsMacCode = macCode;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }


    private String ProductTypeGuid;
    private String ProductTypeName;
    private String BrandGuid;
    private String BrandName;
    private String DocGuid;
    private String Name;
    private String SPECS;
    private String CreatedUnitGuid;
    private String GroupName;

    public String getProductTypeGuid() {
        return ProductTypeGuid;
    }

    public void setProductTypeGuid(String productTypeGuid) {
        this.ProductTypeGuid = productTypeGuid;
    }

    public String getProductTypeName() {
        return ProductTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.ProductTypeName = productTypeName;
    }

    public String getBrandGuid() {
        return BrandGuid;
    }

    public void setBrandGuid(String brandGuid) {
        BrandGuid = brandGuid;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        this.BrandName = brandName;
    }

    public String getDocGuid() {
        return DocGuid;
    }

    public void setDocGuid(String docGuid) {
        DocGuid = docGuid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSPECS() {
        return SPECS;
    }

    public void setSPECS(String SPECS) {
        this.SPECS = SPECS;
    }

    public String getCreatedUnitGuid() {
        return CreatedUnitGuid;
    }

    public void setCreatedUnitGuid(String createdUnitGuid) {
        this.CreatedUnitGuid = createdUnitGuid;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    /**
     * Queries with a WHERE clause on DocGuid and returns the first row, or null when the lookup
     * gives a null or empty list. With no ORDER BY, which row comes first when several share a
     * DocGuid is up to the database. A null docGuid is concatenated as the text null, giving
     * DocGuid='null'.
     */
    public static ProductBean single(FinalDb db, String docGuid) {
        List<ProductBean> list = db.findAllByWhere(ProductBean.class, "DocGuid='" + escapeSql(docGuid) + "'");
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Doubles each single quote so the value stays inside a quoted SQL literal, e.g. ab'c becomes
     * ab''c; null is passed through as null.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }


    private static final long serialVersionUID = 5079109235076624146L;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Returns one page of products for a category and brand. The group, product service type,
     * service type and order date filters apply only to the second branch of the union. pageIndex
     * counts from 1: pageSize 20 and pageIndex 3 give limit 20 offset 40.
     */
    public static List<ProductBean> allByProductTypeID(FinalDb db, String productTypeID, String brandGuid, String createdUnitGuid, String groupId, String orderCreatedOn, String productServiceTypeGuid, String serviceTypeGuid, int pageSize, int pageIndex, String searchKey) {
        String sqlSearch = "";
        // The key, with its quotes doubled, becomes a LIKE filter on name or specs that is
        // appended to both SELECTs. For example, a'b gives p.Name like '%a''b%'.
        if (!StringUtil.isNullOrEmpty(searchKey)) {
            // 转义单引号，避免拼接SQL出错
            String key = searchKey.replace("'", "''");
            sqlSearch = " AND (p.Name like '%" + key + "%' or p.SPECS like '%" + key + "%')";
        }
        // The first SELECT takes valid products that the unit created in the category and brand.
        // The second takes products of the same type and brand linked through standard service and
        // price entries for the unit, group, product service type and service type, with matching
        // audit states, item type and validity flag, and date ranges that cover orderCreatedOn. If
        // SQLite cannot parse orderCreatedOn, datetime returns NULL and the second branch matches
        // nothing. UNION ALL keeps rows found by both branches, so a product can appear twice.
        String sql = "SELECT " +
                "p.*," +
                "(SELECT b.Name FROM b_Brand b WHERE b.DocGuid = p.BrandGuid)AS BrandName," +
                "(SELECT t.ProductTypeName FROM b_ProductType t WHERE t.DocGuid = p.ProductTypeGuid)AS ProductTypeName " +
                "FROM " +
                "b_Product p " +
                "WHERE p.CreatedUnitGuid = '" + escapeSql(createdUnitGuid) + "' " +
                "AND p.Valid = 1 " +
                "AND ProductTypeGuid = '" + escapeSql(productTypeID) + "' " +
                "AND BrandGuid = '" + escapeSql(brandGuid) + "'" + sqlSearch +

                " UNION ALL " +

                "SELECT " +
                "p.*," +
                "(SELECT b.Name FROM b_Brand b WHERE b.DocGuid = p.BrandGuid)AS BrandName, " +
                "(SELECT t.ProductTypeName FROM b_ProductType t WHERE t. DocGuid = p.ProductTypeGuid)AS ProductTypeName " +
                "FROM " +
                "b_Standard_Service bs " +
                "INNER JOIN b_Standard_Service_Price bp ON bs.DocGuid = bp.StandardServiceGuid " +
                "INNER JOIN b_Product p ON bp. ProductTypeGuid = p.ProductTypeGuid " +
                "AND bs.BrandGuid = p.BrandGuid " +
                "WHERE bs. OrganizationGuid = '" + escapeSql(createdUnitGuid) + "' " +
                "AND bs. AuthorizeUnitGuid = '" + escapeSql(groupId) + "' " +
                "AND bs. BrandGuid = '" + escapeSql(brandGuid) + "' " +
                "AND bp. ProductTypeGuid = '" + escapeSql(productTypeID) + "' " +
                "AND bp. ProductServiceTypeGuid = '" + escapeSql(productServiceTypeGuid) + "' " +
                "AND bp. ServiceTypeGuid = '" + escapeSql(serviceTypeGuid) + "' " +
                "AND(bs.AuditState = 2 OR bs.AuditState = 4) " +
                "AND bs. Vaild = 1 " +
                "AND bs.ItemType = 2 " +
                "AND(bp.AuditState = 2 OR bp.AuditState = 4) " +
                "AND(datetime('" + escapeSql(orderCreatedOn) + "')between bs.StartDay and bs.EndDay) " +
                "AND(datetime('" + escapeSql(orderCreatedOn) + "')between bp.StartDate and bp.EndDate)" + sqlSearch +
                " order by p.Name asc limit " + pageSize + " offset " + (pageIndex - 1) * pageSize;
        // Each returned row becomes a new bean with only brand id, brand name, DocGuid, name,
        // specs and group name set. ID, ProductTypeGuid, ProductTypeName, CreatedUnitGuid and
        // IsMacCode stay at their defaults.
        List<DbModel> list = db.findDbModelListBySQL(sql);
        List<ProductBean> lstProduct = new ArrayList<>();
        for (DbModel dbModel : list) {
            ProductBean part = new ProductBean();
            part.setBrandGuid(dbModel.getString("BrandGuid"));
            part.setBrandName(dbModel.getString("BrandName"));
            part.setDocGuid(dbModel.getString("DocGuid"));
            part.setName(dbModel.getString("Name"));
            part.setSPECS(dbModel.getString("SPECS"));
            part.setGroupName(dbModel.getString("GroupName"));
            lstProduct.add(part);
        }
        return lstProduct;
    }
}
