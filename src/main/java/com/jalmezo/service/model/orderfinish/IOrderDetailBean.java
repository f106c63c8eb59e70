/*
 * Bundles the locally stored data of one work order into a single object read from two FinalDb
 * databases. loadFromDb reads the service record, the App record, the photos and the used parts by
 * order key and user id, and reads the no-visit reason dictionary from the base database. The
 * other list fields (product usage, add-on services, photo settings, install sites, old machine
 * brands, house types) are not touched by loadFromDb and stay null until a caller sets them. The
 * getters return the stored references themselves.
 */
package com.jalmezo.service.model.orderfinish;

import com.jalmezo.service.model.DicItemInfo;
import com.jalmezo.service.model.SakuraProductUsage;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class IOrderDetailBean {

    private ArrayList<SakuraProductUsage> SakuraProductUsage;
    private ArrayList<AddServiceBean> AddService;
    private ArrayList<PhotoSettingBean> PhotoSetting;
    private ArrayList<InstallSite> InstallSite;
    private ArrayList<OldMachineBrand> OldMachineBrand;
    private ArrayList<HousesType> HousesType;
    private ArrayList<IUsedPartInfo> Part;//配件
    private IServiceBean Service;//安装主信息
    private IAppBean App;
    private ArrayList<DicItemInfo> CancelReason;//未上门原因
    private ArrayList<IPhotoInfo> Photo;

    public ArrayList<com.jalmezo.service.model.SakuraProductUsage> getSakuraProductUsage() {
        return SakuraProductUsage;
    }

    public void setSakuraProductUsage(ArrayList<com.jalmezo.service.model.SakuraProductUsage> sakuraProductUsage) {
        SakuraProductUsage = sakuraProductUsage;
    }

    public ArrayList<AddServiceBean> getAddService() {
        return AddService;
    }

    public void setAddService(ArrayList<AddServiceBean> addService) {
        AddService = addService;
    }

    public ArrayList<PhotoSettingBean> getPhotoSetting() {
        return PhotoSetting;
    }

    public void setPhotoSetting(ArrayList<PhotoSettingBean> photoSetting) {
        PhotoSetting = photoSetting;
    }

    public ArrayList<com.jalmezo.service.model.orderfinish.InstallSite> getInstallSite() {
        return InstallSite;
    }

    public void setInstallSite(ArrayList<com.jalmezo.service.model.orderfinish.InstallSite> installSite) {
        InstallSite = installSite;
    }

    public ArrayList<com.jalmezo.service.model.orderfinish.OldMachineBrand> getOldMachineBrand() {
        return OldMachineBrand;
    }

    public void setOldMachineBrand(ArrayList<com.jalmezo.service.model.orderfinish.OldMachineBrand> oldMachineBrand) {
        OldMachineBrand = oldMachineBrand;
    }

    public ArrayList<com.jalmezo.service.model.orderfinish.HousesType> getHousesType() {
        return HousesType;
    }

    public void setHousesType(ArrayList<com.jalmezo.service.model.orderfinish.HousesType> housesType) {
        HousesType = housesType;
    }

    public ArrayList<IUsedPartInfo> getPart() {
        return Part;
    }

    public void setPart(ArrayList<IUsedPartInfo> part) {
        Part = part;
    }

    public IServiceBean getService() {
        return Service;
    }

    public void setService(IServiceBean service) {
        Service = service;
    }

    public IAppBean getApp() {
        return App;
    }

    public void setApp(IAppBean app) {
        App = app;
    }

    public ArrayList<DicItemInfo> getCancelReason() {
        return CancelReason;
    }

    public void setCancelReason(ArrayList<DicItemInfo> cancelReason) {
        CancelReason = cancelReason;
    }

    public ArrayList<IPhotoInfo> getPhoto() {
        return Photo;
    }

    public void setPhoto(ArrayList<IPhotoInfo> photo) {
        Photo = photo;
    }


    /**
     * 根据工单主键加载本地数据
     *
     * @param as       工单数据库
     * @param base     基础数据库
     * @param orderID  工单主键
     * @param userId   用户
     * @return 工单详细信息
     */
    public static IOrderDetailBean loadFromDb(FinalDb as, FinalDb base, String orderID, String userId) {
        IOrderDetailBean orderDetail = new IOrderDetailBean();

        //先加载安装数据
        IServiceBean serviceBean = IServiceBean.single(as, orderID, userId);
        // The service record is stored exactly as IServiceBean.single returns it, with no
        // fallback, unlike the App record below.
        orderDetail.setService(serviceBean);

        //加载App信息，本地没有则新建
        IAppBean appBean = IAppBean.single(as, orderID, userId);
        // When no App row exists for this order and user, a new bean carrying the same order key
        // and user id is used instead, so App is never null after loading and holds the keys the
        // lookup above matches on.
        if (appBean == null) {
            appBean = new IAppBean();
            appBean.setMainGuid(orderID);
            appBean.setUserId(userId);
        }
        orderDetail.setApp(appBean);

        //加载未上门原因
        ArrayList<DicItemInfo> cancelReason = new ArrayList<>();
        // No-visit reasons come from the base database and are not filtered by order or user; each
        // BPMS_Items row is converted with toDicItem in query order, so an empty result gives an
        // empty, non-null list.
        List<BPMS_Items> lstItems = BPMS_Items.allInstallNoVisitReason(base);
        for (BPMS_Items item : lstItems) {
            cancelReason.add(item.toDicItem());
        }
        orderDetail.setCancelReason(cancelReason);

        //加载拍照
        List<IPhotoInfo> photo = IPhotoInfo.allByMainGuid(as, orderID, userId);
        // The cast requires the query to hand back an ArrayList, since the setter accepts only
        // that type.
        orderDetail.setPhoto((ArrayList<IPhotoInfo>) photo);

        //加载配件
        List<IUsedPartInfo> part = IUsedPartInfo.allByMainGuid(as, orderID, userId);
        // Parts are matched on the same order key and user id as the photos, and the same
        // ArrayList cast applies.
        orderDetail.setPart((ArrayList<IUsedPartInfo>) part);
        return orderDetail;
    }
}
