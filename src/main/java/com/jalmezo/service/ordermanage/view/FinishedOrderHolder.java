/*
 * Holder for the finished-order list: it reports the Finsh list type and, after the parent's
 * successful-load handling, refreshes views, printing any exception instead of rethrowing.
 */
package com.jalmezo.service.ordermanage.view;

import com.jalmezo.service.enumerate.OrderListTypeEnum;

/**
 * Description: 已完成订单
 */
public class FinishedOrderHolder extends OrderManagerHolder {
    @Override
    public OrderListTypeEnum getOrderListType() {
        return OrderListTypeEnum.Finsh;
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
