/*
 * Orders ItemBean values by ascending itemId; Integer.compare avoids the overflow a subtraction of
 * ids could produce.
 */
package com.jalmezo.service.utils;

import com.jalmezo.service.model.ItemBean;

import java.util.Comparator;

/**
 * 按itemId升序排列详情项
 */
public class ItemBeanSortUtil implements Comparator<ItemBean> {

    @Override
    public int compare(ItemBean lhs, ItemBean rhs) {
        return Integer.compare(lhs.getItemId(), rhs.getItemId());
    }
}
