/*
 * Maps rows of the b_Part table through FinalDb and offers allByBrand, which builds the list of
 * parts that fit a given product. allByBrand first loads the product with ProductBean.single. It
 * then runs one raw SQL query narrowed by that product's type, brand and creating unit, and copies
 * each row into a new PartInfo. Only Guid, number, name and price are filled from the query; the
 * other fields keep their Java defaults.
 */
package com.jalmezo.service.model;

import com.jalmezo.service.model.orderfinish.ProductBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;

@Table(name = "b_Part")
public class PartInfo {
    private String DocGuid;
    private String PartNum;
    private String PartName;
    private float UserPrice;

    public int getPartPriceType() {
        return PartPriceType;
    }

    public void setPartPriceType(int partPriceType) {
        PartPriceType = partPriceType;
    }

    private int PartPriceType;
    private int MaxQty;

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    private String Unit;
    public String getPartTypeName() {
        return PartTypeName;
    }

    public void setPartTypeName(String partTypeName) {
        PartTypeName = partTypeName;
    }

    private String PartTypeName;

    public int getBigrepair() {
        return Bigrepair;
    }

    public void setBigrepair(int bigrepair) {
        Bigrepair = bigrepair;
    }

    private int Bigrepair;
    public int getOrgStock() {
		return OrgStock;
	}
	public void setOrgStock(int orgStock) {
		OrgStock = orgStock;
	}
	private int OrgStock;
	public int getMaxQty() {
		return MaxQty;
	}
	public void setMaxQty(int maxQty) {
		MaxQty = maxQty;
	}
	public String getDocGuid() {
		return DocGuid;
	}
	public void setDocGuid(String docGuid) {
		DocGuid = docGuid;
	}
	public String getPartNum() {
		return PartNum;
	}
	public void setPartNum(String partNum) {
		PartNum = partNum;
	}
	public String getPartName() {
		return PartName;
	}
	public void setPartName(String partName) {
		PartName = partName;
	}
	public float getUserPrice() {
		return UserPrice;
	}
	public void setUserPrice(float userPrice) {
		UserPrice = userPrice;
	}
    /**
     * Returns an empty list, not null, when the product is not found or orderType is anything
     * other than 0, so callers can iterate the result directly.
     */
    public static List<PartInfo> allByBrand(FinalDb db, int orderType, String productGuid) {
        ProductBean product = ProductBean.single(db, productGuid);
        List<PartInfo> lstPart = new ArrayList<PartInfo>();
        if (product != null && orderType == 0) {
            //部件只能取Classify="b0f11c37-b8e9-4050-9605-a40d010e81ca"
            String sql="select p.* from b_Part p where p.classify='" + "b0f11c37-b8e9-4050-9605-a40d010e81ca" + "' AND p.PartBigTypeGuid='" + product.getProductTypeGuid() +
                    "' AND p.Valid=0 and (exists (select PartGuid from b_Part_Brand b where b.BrandGuid='" + product.getBrandGuid() + "' and b.Valid=1 and p.DocGuid=PartGuid and b.CreatedUnitGuid='" + product.getCreatedUnitGuid()
                    + "') or not exists (select PartGuid from b_Part_Brand b where b.Valid=1 and  p.DocGuid=PartGuid and b.CreatedUnitGuid='" + product.getCreatedUnitGuid() + "')) and p.CreatedUnitGuid='" + product.getCreatedUnitGuid() + "' order by p.PartName asc";

            // The query keeps parts with Valid=0 of the product's big type and creating unit,
            // sorted by PartName. A part must either be linked to the product's brand in
            // b_Part_Brand or have no Valid=1 brand link for that unit at all. For example, a part
            // linked only to brand A appears for a brand A product but not a brand B one, while a
            // part with no link appears for both.
            List<DbModel> list = db.findDbModelListBySQL(sql);
            for (DbModel dbMod : list) {
            	// Only four columns are copied; PartPriceType, MaxQty, Unit, PartTypeName,
            	// Bigrepair and OrgStock stay 0 or null even if the row holds them.
            	PartInfo part = new PartInfo();
            	part.setDocGuid(dbMod.getString("DocGuid"));
            	part.setPartNum(dbMod.getString("PartNum"));
            	part.setPartName(dbMod.getString("PartName"));
            	part.setUserPrice(dbMod.getFloat("UserPrice"));
                lstPart.add(part);
            }
        }
		return lstPart;
	}
}
