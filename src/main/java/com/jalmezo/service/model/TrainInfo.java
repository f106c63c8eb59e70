/*
 * Lists big product types, product types and trainings; the last two both use TrainBean, and each
 * list has its own getter.
 */
package com.jalmezo.service.model;

import java.util.List;

/**
 * 必修培训
 */
public class TrainInfo {

    private List<ProductBigTypeInfo> ProductBigType;
    private List<TrainBean> ProductType;
    private List<TrainBean> Train;

    public List<ProductBigTypeInfo> getProductBigType() {
        return ProductBigType;
    }

    public List<TrainBean> getProductType() {
        return ProductType;
    }

    public List<TrainBean> getTrain() {
        return Train;
    }
}
