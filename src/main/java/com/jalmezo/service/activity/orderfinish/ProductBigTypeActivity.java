/*
 * Lets the user pick a product big type for one brand, then a product type, and opens
 * BrandProductActivity with the chosen type. Brand, service and order details come from the
 * launching Intent and are passed on unchanged. In online mode both lists come from the Product
 * web API; otherwise they come from the local base database. The results go to the parent's
 * onLoadProductBigTypeSuccess and refreshProductTypeList. When the next screen returns RESULT_OK
 * for request 2, its data Intent is handed back to this screen's caller and this screen closes.
 */
package com.jalmezo.service.activity.orderfinish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.jalmezo.service.activity.register.ProductTypeActivity;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.model.ProductBigTypeBean;
import com.jalmezo.service.model.ProductTypeBean;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;

import java.util.List;

/**
 * 选择产品大类
 */
public class ProductBigTypeActivity extends ProductTypeActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Intent extra keys a caller must use to hand brand and order details to this screen.
     */
    public static final String P_CHOOSE_BRAND = "choosebrand";
    public static final String P_BRANDGUID = "brandGuid";
    public static final String P_SERVICETYPEGUID = "serviceTypeGuid";
    public static final String P_ORDER_TYPE = "OrderType";
    public static final String P_ORDER_DOCGUID = "OrderDocGuid";
    public static final String P_CREATEDUNITGUID = "createdUnitGuid";
    public static final String P_ORDERCREATEDON = "orderCreatedOn";
    public static final String P_BRANDNAME = "brandName";
    public static final String P_ProductServiceTypeGuid = "ProductServiceTypeGuid";

    private BigTypeAdapter myAdapter = null;
    private String brandName;
    private String brandGuid;
    private String serviceTypeGuid;

    private OrderTypeEnum orderType;
    private String docGuid;
    private String createdUnitGuid;
    private String orderCreatedOn;
    private String productServiceTypeGuid;

    /**
     * Extras are read before super.onCreate, so brandGuid and the other fields are already set if
     * the base class's onCreate reaches the overridden load methods.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().getBooleanExtra(P_CHOOSE_BRAND, false);
        brandGuid = getIntent().getStringExtra(P_BRANDGUID);
        brandName = getIntent().getStringExtra(P_BRANDNAME);
        serviceTypeGuid = getIntent().getStringExtra(P_SERVICETYPEGUID);
        // When no order type extra is given, the order is treated as an Install order.
        orderType = OrderTypeEnum.valueOf(getIntent().getIntExtra(P_ORDER_TYPE, OrderTypeEnum.Install.getValue()));
        docGuid = getIntent().getStringExtra(P_ORDER_DOCGUID);
        createdUnitGuid = getIntent().getStringExtra(P_CREATEDUNITGUID);
        orderCreatedOn = getIntent().getStringExtra(P_ORDERCREATEDON);
        productServiceTypeGuid = getIntent().getStringExtra(P_ProductServiceTypeGuid);
        super.onCreate(savedInstanceState);
    }

    /**
     * Created lazily and reused, so the base class and the load callbacks always notify the same
     * adapter instance.
     */
    @Override
    public MyRecyclerViewAdapter getAdapter() {
        if (myAdapter == null) {
            myAdapter = new BigTypeAdapter();
        }
        return myAdapter;
    }

    /**
     * Request code 2 is the one used when a product type row is clicked. An OK result is passed up
     * unchanged, so the final selection reaches whoever opened this screen.
     */
    @Override
    public void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2) {
            setResult(RESULT_OK, data);
            this.finishAnimate();
        }
    }

    /**
     * Online mode asks the server for big types by brandGuid; offline mode reads them from the
     * local database by the same brand.
     */
    @Override
    protected void loadProductBigType() {
        if (XMLUtils.isOnlineMode(this)) {
            showProgressDialog("加载产品品类...");
            RequestUrl request = new RequestUrl(this);
            request.setHttps(false);
            request.setControlName("Product");
            request.setActionName("getProductBigTypeByBrandID");
            request.setApiVersion("1.0");
            request.put("brandGuid", brandGuid);
            MyHttpUtils.getInstance().getProductBigType(this, request, new ResponseListListener() {
                @Override
                public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {
                    hideProgressDialog();
                    // The cast is unchecked, so a list of the wrong type only fails when its items
                    // are used inside the try below, and that shows the error message.
                    List<ProductBigTypeBean> listBean = (List<ProductBigTypeBean>) list;
                    try {
                        onLoadProductBigTypeSuccess(listBean);
                    } catch (Exception e) {
                        showMsg("加载产品大类出错");
                    }
                }

                @Override
                public void onPostFailure(int returnCode, String errorMessage) {
                    hideProgressDialog();
                    ToastUtil.showError(ProductBigTypeActivity.this, returnCode, errorMessage, "加载产品大类出错");// 提示错误原因
                }
            });
        } else {
            // The offline result is not wrapped in a try, so an exception from the parent handler
            // is not caught here.
            List<ProductBigTypeBean> listBean = ProductBigTypeBean.allByBrandGuid(getApp().getBaseDb(), brandGuid);
            onLoadProductBigTypeSuccess(listBean);

        }
    }

    /**
     * Loads the product types under one big type, always filtered by this screen's brand as well.
     */
    @Override
    protected void loadProductType(String productBigTypeGuid) {
        if (XMLUtils.isOnlineMode(this)) {
            showProgressDialog("加载产品类型...");
            RequestUrl request = new RequestUrl(this);
            request.setHttps(false);
            request.setControlName("Product");
            request.setActionName("getProductTypeByBrandGuid");
            request.setApiVersion("1.0");
            request.put("bigType", productBigTypeGuid);
            request.put("brandGuid", brandGuid);
            MyHttpUtils.getInstance().getProductType(this, request, new ResponseListListener() {
                @Override
                public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {
                    hideProgressDialog();
                    List<ProductTypeBean> listBean = (List<ProductTypeBean>) list;
                    try {
                        refreshProductTypeList(listBean);
                    } catch (Exception e) {
                        showMsg("加载产品类型出错");
                    }
                }

                @Override
                public void onPostFailure(int returnCode, String errorMessage) {
                    hideProgressDialog();
                    // On a failed request the list is emptied and the adapter refreshed, so types
                    // from a previously chosen big type are no longer shown.
                    getListProductType().clear();
                    getAdapter().notifyDataSetChanged();
                    ToastUtil.showError(ProductBigTypeActivity.this, returnCode, errorMessage, "加载产品类型出错");// 提示错误原因
                }
            });
        } else {
            List<ProductTypeBean> listBean = ProductTypeBean.allByBrand(getApp().getBaseDb(), productBigTypeGuid,
                    brandGuid);
            refreshProductTypeList(listBean);
        }
    }

    /**
     * Uses the parent's row binding and changes only the click, which opens the brand-product
     * screen for that row's product type.
     */
    private class BigTypeAdapter extends ProductTypeActivity.MyAdapter {
        @Override
        public void onClick(View v) {
            // Relies on the row view's tag holding its Integer position in getListProductType(); a
            // missing tag makes the unboxing cast fail.
            int position = (int) v.getTag();
            ProductTypeBean bean = getListProductType().get(position);
            Intent intent = new Intent(ProductBigTypeActivity.this, BrandProductActivity.class);
            intent.putExtra("BrandID", brandGuid);
            intent.putExtra("BrandName", brandName);
            intent.putExtra("ProductTypeID", bean.getDocGuid());
            intent.putExtra("ProductTypeName", bean.getProductTypeName());
            intent.putExtra("serviceTypeGuid", serviceTypeGuid);
            // The order type is sent as its int value, the same form this screen reads from
            // P_ORDER_TYPE.
            intent.putExtra("OrderType", orderType.getValue());
            intent.putExtra("OrderDocGuid", docGuid);
            intent.putExtra("createdUnitGuid", createdUnitGuid);
            intent.putExtra("orderCreatedOn", orderCreatedOn);
            intent.putExtra("ProductServiceTypeGuid", productServiceTypeGuid);
            startActivityAnimate(intent, 2);
        }
    }
}
