/*
 * Holder for the grab-order list. After each successful load it asks the server for the grab-order
 * count of the other order type, filtered by the current search key. It stores that count and
 * keeps its own type's count, then refreshes the views. On failure the counts stay unchanged.
 */
package com.jalmezo.service.ordermanage.view;

import com.jalmezo.service.enumerate.OrderListTypeEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.model.GrabOrderCount;
import com.jalmezo.service.model.SearchInfo;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;

/**
 * Description:抢单<br>
 */
public class GradOrderHolder extends OrderManagerHolder {
    @Override
    public OrderListTypeEnum getOrderListType() {
        return OrderListTypeEnum.Grab;
    }

    @Override
    protected void onLoadOrderListSucceed() {
        super.onLoadOrderListSucceed();
        try {
            getGradOrderCount();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getGradOrderCount() {
        // Without the app object there is no user ID to send, so no request is made.
        if (getApp() == null) {
            return;
        }
        RequestUrl requestUrl = new RequestUrl(getHolderActivity());
        requestUrl.setHttps(false);
        requestUrl.setControlName("Order");
        requestUrl.setActionName("GetGrabOrderCount");
        requestUrl.setApiVersion("1.0");//API版本号
        // 查询另一种订单类型的抢单数量
        requestUrl.put("orderType", getOrderType() == OrderTypeEnum.Install ? OrderTypeEnum.Repair.getValue() : OrderTypeEnum.Install.getValue());
        requestUrl.put("employeeID", getApp().getUserInfo().getUserId());
        SearchInfo searchInfo = new SearchInfo();
        searchInfo.setSearchKey(getSearchKey());
        MyHttpUtils.getInstance().getGrabOrderCount(getHolderActivity(), requestUrl, searchInfo, new ResponseModelListener() {
            @Override
            public void onPostResponse(Object data, String message, boolean isNormalResponse) {
                try {

                    GrabOrderCount orderCount = (GrabOrderCount) data;
                    // For Repair, the fetched number becomes the install count and the repair
                    // count is set back to its current value. Otherwise the fetched number goes to
                    // the repair count.
                    if (getOrderType() == OrderTypeEnum.Repair) {
                        setInstallOrderCount(orderCount.getGrapCount());
                        setRepairOrderCount(getRepairOrderCount());
                    } else {
                        setInstallOrderCount(getInstallOrderCount());
                        setRepairOrderCount(orderCount.getGrapCount());
                    }
                    notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPostFailure(int statusCode, String msg) {

            }
        });
    }
}
