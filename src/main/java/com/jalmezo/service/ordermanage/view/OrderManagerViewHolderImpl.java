/*
 * Contract for an order-list holder: order type and sub type, search key, the waiting, install and
 * repair counts, the list type it displays, and a list refresh.
 */
package com.jalmezo.service.ordermanage.view;

import com.jalmezo.service.enumerate.OrderListTypeEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.widget.holder.BaseViewHolderImpl;

/**
 * description: 订单列表
 */
public interface OrderManagerViewHolderImpl extends BaseViewHolderImpl {

    void setOrderType(OrderTypeEnum orderType);

    OrderTypeEnum getOrderType();

    void setSubOrderType(String orderType);

    /**
     * 等待订单
     */
    int getActiveOrderCount();

    /**
     * 安装订单数量
     */
    int getInstallOrderCount();

    /**
     * 维修订单数量
     */
    int getRepairOrderCount();

    String getSearchKey();

    void setSearchKey(String searchKey);

    OrderListTypeEnum getOrderListType();

    void refreshList();
}
