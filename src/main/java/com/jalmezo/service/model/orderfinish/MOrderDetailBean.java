/*
 * Gathers the data attached to one order and user into a single object. loadFromDb fills it by
 * reading the service, app, photo and part rows for an order from appDb, and the cancel reasons
 * from finalDb. loadFromDb leaves the remaining fields at null or 0, and only their setters fill
 * them. Every list setter stores the passed list itself, so later changes to that list show
 * through the getter.
 */
package com.jalmezo.service.model.orderfinish;

import com.jalmezo.service.model.AppraiseOption;
import com.jalmezo.service.model.ConkOutCauseInfo;
import com.jalmezo.service.model.DicItemInfo;
import com.jalmezo.service.model.PhenomenonInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 订单附加信息
 */
public class MOrderDetailBean {

    private MAppBean App;
    private MServiceBean Service;
    private ArrayList<MPhotoInfo> Photo;
    private ArrayList<DicItemInfo> CancelReason;
    private ArrayList<MUsedPartInfo> Part;
    /**
     * RemotePaymentType is a primitive int, so it reads 0 until set, and the setter accepts any
     * int.
     */
    private int RemotePaymentType;
    private ArrayList<PhenomenonInfo> ConkOutType;
    private ArrayList<ConkOutCauseInfo> ConkOutCause;
    private ProtectBean Protect;
    private ArrayList<AppraiseOption> AppraiseOptions;
    private ArrayList<PhotoSettingBean> PhotoSetting;
    
    
    public ArrayList<PhotoSettingBean> getPhotoSetting() {
		return PhotoSetting;
	}

	public void setPhotoSetting(ArrayList<PhotoSettingBean> photoSetting) {
		PhotoSetting = photoSetting;
	}

	public ArrayList<AppraiseOption> getAppraiseOptions() {
		return AppraiseOptions;
	}

	public void setAppraiseOptions(ArrayList<AppraiseOption> appraiseOptions) {
		AppraiseOptions = appraiseOptions;
	}

	public ProtectBean getProtect() {
		return Protect;
	}

	public void setProtect(ProtectBean protect) {
		Protect = protect;
	}

	public ArrayList<PhenomenonInfo> getConkOutType() {
		return ConkOutType;
	}

	public void setConkOutType(ArrayList<PhenomenonInfo> conkOutType) {
		ConkOutType = conkOutType;
	}

	public ArrayList<ConkOutCauseInfo> getConkOutCause() {
		return ConkOutCause;
	}

	public void setConkOutCause(ArrayList<ConkOutCauseInfo> conkOutCause) {
		ConkOutCause = conkOutCause;
	}

	public int getRemotePaymentType() {
		return RemotePaymentType;
	}

	public void setRemotePaymentType(int remotePaymentType) {
		RemotePaymentType = remotePaymentType;
	}

	public ArrayList<MUsedPartInfo> getPart() {
		return Part;
	}

	public void setPart(ArrayList<MUsedPartInfo> part) {
		Part = part;
	}

	public MServiceBean getService() {
        return Service;
    }

    public void setService(MServiceBean service) {
        Service = service;
    }

    public MAppBean getApp() {
        return App;
    }

    public void setApp(MAppBean app) {
        App = app;
    }

    public ArrayList<DicItemInfo> getCancelReason() {
        return CancelReason;
    }

    public void setCancelReason(ArrayList<DicItemInfo> cancelReason) {
        CancelReason = cancelReason;
    }

    public ArrayList<MPhotoInfo> getPhoto() {
        return Photo;
    }

    public void setPhoto(ArrayList<MPhotoInfo> photo) {
        Photo = photo;
    }
    
    /**
     * 从本地数据库载入车单信息
     */
    public static MOrderDetailBean loadFromDb(FinalDb appDb,FinalDb finalDb, String orderID, String userId) {
        // appDb supplies the per-order rows keyed by orderID and userId, while finalDb supplies
        // only the shared dictionary of cancel reasons; with the two swapped, each query would run
        // against the other database.
        MOrderDetailBean orderDetail = new MOrderDetailBean();

        //Service
        MServiceBean serviceBean = MServiceBean.single(appDb, orderID, userId);
        // Unlike App below, Service gets no fallback: whatever single returns is stored as it is,
        // null included.
        orderDetail.setService(serviceBean);
        //App
        MAppBean appBean = MAppBean.single(appDb, orderID, userId);
        // When no app row exists yet, a fresh MAppBean tagged with this orderID and userId is used
        // instead, so getApp is never null right after loadFromDb.
        if (appBean == null) {
        	appBean = new MAppBean();
    		appBean.setMainGuid(orderID);
    		appBean.setUserId(userId);
        }
        
        orderDetail.setApp(appBean);

        //取消原因
        ArrayList<DicItemInfo> cancelReason = new ArrayList<DicItemInfo>();
        // Each dictionary item becomes a DicItemInfo through toDicItem; an empty item list gives
        // an empty cancel-reason list, not null.
        List<BPMS_Items> lstItems = BPMS_Items.allRepairNoVisitReason(finalDb);
        for (BPMS_Items item : lstItems) {
        	cancelReason.add(item.toDicItem());
		}	
        orderDetail.setCancelReason(cancelReason);

        //照片
        List<MPhotoInfo> photo = MPhotoInfo.allByMainGuid(appDb, orderID, userId);
        // Photos and parts are filtered by both MainGuid and UserId, so rows saved by another user
        // for the same order are not loaded.
        orderDetail.setPhoto((ArrayList<MPhotoInfo>) photo);

        //配件
        List<MUsedPartInfo> part = MUsedPartInfo.allByMainGuid(appDb, orderID, userId);
        orderDetail.setPart((ArrayList<MUsedPartInfo>) part);

        return orderDetail;
    }
}
