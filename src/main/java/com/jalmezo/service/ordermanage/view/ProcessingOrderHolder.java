/*
 * Holder for the in-process order list: it reports the Processing list type and refreshes views
 * after the parent's successful-load handling, printing rather than rethrowing any exception.
 */
package com.jalmezo.service.ordermanage.view;

import com.jalmezo.service.enumerate.OrderListTypeEnum;

/**
 * Description:处理中订单
 */
public class ProcessingOrderHolder extends OrderManagerHolder {
    @Override
    public OrderListTypeEnum getOrderListType() {
        return OrderListTypeEnum.Processing;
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
