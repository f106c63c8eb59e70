/*
 * Holder for the waiting-order list: it reports the Wait list type and refreshes views after the
 * parent's successful-load handling, printing rather than rethrowing any exception.
 */
package com.jalmezo.service.ordermanage.view;

import com.jalmezo.service.enumerate.OrderListTypeEnum;

/**
 * Description:等待订单
 */
public class WaittingOrderHolder extends OrderManagerHolder {
    @Override
    public OrderListTypeEnum getOrderListType() {
        return OrderListTypeEnum.Wait;
    }

    @Override
    protected void onLoadOrderListSucceed() {
        super.onLoadOrderListSucceed();
        try {
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
