/*
 * Carries a product entry for a project order, adding a quantity and an installed quantity to the
 * product fields. It offers the same two lookups as ProductBean. single asks afinal for rows of
 * this class matching a DocGuid and returns the first. allByProductTypeID runs the same union
 * query over b_Product and standard service prices and copies six columns into new beans. Unlike
 * ProductBean, this class carries no @Table or @Id annotation.
 */
package com.jalmezo.service.model.orderfinish;

import com.jalmezo.service.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

/**
 * 工程产品
 */

public class ProjectProductBean implements Serializable {

    /**
     * Both getSerialVersionUID and getSerialversionuid return this constant, which has the same
     * value as ProductBean's.
     */
    private static final long serialVersionUID = 5079109235076624146L;
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
    private int ID; //自动增长ID
    private boolean IsMacCode;
    /**
     * allByProductTypeID reads neither quantity from the database, so both stay 0 in its results
     * until a caller sets them.
     */
    private int Qtys; //数量
    private int InstallQtys; //安装数量
    public int getQtys() {
        return Qtys;
    }
    public void setQtys(int qtys) {
        this.Qtys = qtys;
    }

    public int getInstallQtys() {
        return InstallQtys;
    }
    public void setInstallQtys(int installQtys) {
        this.InstallQtys = installQtys;
    }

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
     * Returns the first row whose DocGuid matches, or null when afinal gives back null or no rows.
     * A null docGuid produces the clause DocGuid='null'.
     */
    public static ProjectProductBean single(FinalDb db, String docGuid) {
        List<ProjectProductBean> list = db.findAllByWhere(ProjectProductBean.class, "DocGuid='" + escapeSql(docGuid) + "'");
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Turns each ' into '' so a spliced value cannot end the SQL literal early; null stays null.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }



    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Builds and runs one paged union query. pageIndex is 1-based, so pageSize 10 with pageIndex 1
     * reads rows 0 to 9, and pageIndex 2 starts at offset 10.
     */
    public static List<ProjectProductBean> allByProductTypeID(FinalDb db, String productTypeID, String brandGuid, String createdUnitGuid, String groupId, String orderCreatedOn, String productServiceTypeGuid, String serviceTypeGuid, int pageSize, int pageIndex, String searchKey) {
        String sqlSearch = "";
        // With a non-empty key, the same name-or-specs LIKE clause is appended to both SELECTs, so
        // each branch is narrowed the same way.
        if (!StringUtil.isNullOrEmpty(searchKey)) {
            // 转义单引号，避免拼接SQL出错
            String key = searchKey.replace("'", "''");
            sqlSearch = " AND (p.Name like '%" + key + "%' or p.SPECS like '%" + key + "%')";
        }
        // Branch one lists valid products the unit created for this type and brand. Branch two
        // lists products of that type and brand that are priced under standard service entries for
        // the unit and group, filtered by audit state, item type and validity flag, with service
        // and price date ranges that include the order's creation time. The sort and limit come
        // after the second SELECT.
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
        // Copies only BrandGuid, BrandName, DocGuid, Name, SPECS and GroupName into each new bean,
        // so Qtys, InstallQtys, ID and the type fields keep their defaults.
        List<DbModel> list = db.findDbModelListBySQL(sql);
        List<ProjectProductBean> lstProduct = new ArrayList<>();
        for (DbModel dbModel : list) {
            ProjectProductBean part = new ProjectProductBean();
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
