/*
 * Holds product types in the local RepairAccreditType table, each linked to Brand rows through
 * their parentId column. single and allRepairAccreditType read rows through FinalDb. clear walks
 * every type and deletes its brands before the type itself, so no Brand row is left pointing at a
 * deleted parent.
 */
package com.jalmezo.service.model.db;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.OneToMany;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.OneToManyLazyLoader;

@Table(name = "RepairAccreditType")
public class RepairAccreditType {
    @Id
    private int id;//系统编号
    private String ProductTypeGuid;//产品类型ID
    private String ProductTypeName;//产品类型名称

    /**
     * Brand rows are fetched only when getList() is called and are matched through their parentId
     * column.
     */
    @OneToMany(manyColumn = "parentId")
    private OneToManyLazyLoader<RepairAccreditType, Brand> Brands;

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

    public OneToManyLazyLoader<RepairAccreditType, Brand> getBrands() {
        return Brands;
    }

    public void setBrands(OneToManyLazyLoader<RepairAccreditType, Brand> brands) {
        Brands = brands;
    }

    /**
     * Returns the first row whose ID equals Id, or null when none exists.
     */
    public static RepairAccreditType single(FinalDb db, int Id) {
        List<RepairAccreditType> list = db.findAllByWhere(RepairAccreditType.class, "ID=" + Id);
        if (list != null && list.size() > 0)
            return list.get(0);
        return null;
    }

    public static List<RepairAccreditType> allRepairAccreditType(FinalDb db) {
        return db.findAll(RepairAccreditType.class);

    }

    /**
     * For n stored types, this runs one findAll, one brand query per type, and one delete per
     * brand and per type.
     */
    public static void clear(FinalDb db) {
        //查所有授权信息
        List<RepairAccreditType> listRepairAccreditType = RepairAccreditType.allRepairAccreditType(db);
        for (RepairAccreditType repairAccreditType : listRepairAccreditType) {
            // Brands must be read before the type's delete below, since they are found through
            // this row.
            List<Brand> listBrand = repairAccreditType.Brands.getList();

            for (Brand brand : listBrand) {
                db.delete(brand);
            }
            db.delete(repairAccreditType);
        }
    }
}
