/*
 * Stores install scopes, each a product type id and a name, in the FinalDb table
 * InstallAccreditType. It offers lookup by id, a list of all rows and clearing of the table. The
 * lookup builds its where clause with single quotes doubled, so an id containing a quote is
 * matched as literal text.
 */
package com.jalmezo.service.model.db;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 安装范围
 * 
 */
@Table(name = "InstallAccreditType")
public class InstallAccreditType {

    @Id
    private int id;

    /** 安装范围ID */
    private String ProductTypeGuid;

    /** 安装范围名称 */
    private String ProductTypeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProductTypeGuid() {
        return ProductTypeGuid;
    }

    public void setProductTypeGuid(String productTypeGuid) {
        ProductTypeGuid = productTypeGuid;
    }

    public String getProductTypeName() {
        return ProductTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        ProductTypeName = productTypeName;
    }

    /**
     * 以ProductTypeGuid为唯一值，查询对象
     *
     * @param db
     * @param Id
     * @return InstallAccreditType
     */
    public static InstallAccreditType singleByProductTypeGuid(FinalDb db, String Id) {
        // Stays null when no row matches; if several rows share one id, only the first is
        // returned.
        InstallAccreditType item = null;
        // Example: an id of ab'c becomes the clause ProductTypeGuid='ab''c'.
        List<InstallAccreditType> list = db.findAllByWhere(InstallAccreditType.class, "ProductTypeGuid='" + escape(Id) + "'");
        if (list != null && list.size() > 0) {
            item = list.get(0);
        }
        return item;
    }

    /** SQL字符串中的单引号转义 */
    private static String escape(String value) {
        // A null value is returned as null, which the string concatenation turns into the text
        // null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 所有的安装范围
     *
     * @param db
     * @return List
     */
    public static List<InstallAccreditType> allInstallAccreditType(FinalDb db) {
        return db.findAll(InstallAccreditType.class);
    }

    /**
     * 清空安装范围列表
     * 
     * @param db
     */
    public static void clear(FinalDb db) {
        // Deletes the rows one by one through FinalDb; with an empty table the loop does nothing.
        List<InstallAccreditType> listInstallAccreditType = allInstallAccreditType(db);
        for (InstallAccreditType installAccreditType : listInstallAccreditType) {
            db.delete(installAccreditType);
        }
    }
}
