/*
 * Holds the return-to-factory section of an order's details: the shipping info, the demanded
 * parts, the parts sent back, and the return record. Both part lists hold MPartInfoStr entries and
 * start as null.
 */
package com.jalmezo.service.model.orderfinish;

import java.util.List;

/**
 * 工单详情中退厂信息
 */
public class ReturnFactoryInfo {

    private MDeliveryInfo DeliveryInfo;//寄件信息
    private List<MPartInfoStr> DemandPartInfos;//需求配件
    private List<MPartInfoStr> ReturnFactoryPartInfos;//退厂配件
    /**
     * This field has the same name as the class but is of type MReturnFactoryInfo. In this class,
     * the bare name means the field in expressions and the class in type positions.
     */
    private MReturnFactoryInfo ReturnFactoryInfo;//退货信息

    public MDeliveryInfo getDeliveryInfo() {
        return DeliveryInfo;
    }

    public void setDeliveryInfo(MDeliveryInfo deliveryInfo) {
        DeliveryInfo = deliveryInfo;
    }

    public List<MPartInfoStr> getDemandPartInfos() {
        return DemandPartInfos;
    }

    public void setDemandPartInfos(List<MPartInfoStr> demandPartInfos) {
        DemandPartInfos = demandPartInfos;
    }

    public List<MPartInfoStr> getReturnFactoryPartInfos() {
        return ReturnFactoryPartInfos;
    }

    public void setReturnFactoryPartInfos(List<MPartInfoStr> returnFactoryPartInfos) {
        ReturnFactoryPartInfos = returnFactoryPartInfos;
    }

    public MReturnFactoryInfo getReturnFactoryInfo() {
        return ReturnFactoryInfo;
    }

    public void setReturnFactoryInfo(MReturnFactoryInfo returnFactoryInfo) {
        ReturnFactoryInfo = returnFactoryInfo;
    }
}
