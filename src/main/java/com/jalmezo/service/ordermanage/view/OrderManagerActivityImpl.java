package com.jalmezo.service.ordermanage.view;

import com.jalmezo.service.widget.activity.BaseActivityImpl;

/**
 * 订单管理
 */
public interface OrderManagerActivityImpl extends BaseActivityImpl {
}
