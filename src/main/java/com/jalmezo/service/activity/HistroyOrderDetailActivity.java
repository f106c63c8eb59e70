/*
 * Shows one historical work order: onCreate binds the views and requests the detail by the DocNo
 * extra. The response callback then fills the text fields and, when the order has parts, a
 * three-column materials table. A progress dialog is shown before the request and hidden by either
 * callback. A response whose model is not a HistroyOrderDetail is routed into the failure path,
 * which toasts the message.
 */
package com.jalmezo.service.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmezo.service.R;
import com.jalmezo.service.model.histroy.HistroyOrderDetail;
import com.jalmezo.service.model.histroy.HistroyOrderPart;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.view.MyTable;

import java.util.List;

/**
 * 历史工单：详情
 */
public class HistroyOrderDetailActivity extends MyTitleActivity {
	/**
	 * ButterKnife.bind in onCreate binds these fields, so they are null until setContentView and
	 * that binding have run.
	 */
	@BindView(R.id.txt_order_type)
	TextView txtOrderType;//工单类型
	
	@BindView(R.id.txt_order_no)
	TextView txtOrderNo;//工单号
	@BindView(R.id.txt_passby)
	TextView txtPassby;
	@BindView(R.id.txt_service_time)
	TextView txtServiceTime;//服务时间
	@BindView(R.id.txt_user_name)
	TextView txtUserName;//客户名称
	
	@BindView(R.id.txt_mobile)
	TextView txtMobile;//手机号
	@BindView(R.id.txt_home_phone)
	TextView txtHomePhone;//家庭固定电话
	@BindView(R.id.txt_province)
	TextView txtProvince;//省市区
	@BindView(R.id.txt_address)
	TextView txtAddress;//详细地址
	
	@BindView(R.id.txt_product_name)
	TextView txtProductName;//产品名称
	@BindView(R.id.txt_product_type)
	TextView txtProductType;//产品类型
	@BindView(R.id.txt_buy_time)
	TextView txtBuyTime;//购买时间
	@BindView(R.id.txt_product_code)
	TextView txtProductCode;//产品条码
	
	@BindView(R.id.table_materials)
	MyTable tableMaterials;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_histroy_order_detail);
		ButterKnife.bind(this);
		
		setTitleBarTitleText("详情");
		
		loadDetailData();
	}
	
	private void loadDetailData() {
		showProgressDialog("正在加载历史工单详情...");
		
		// DocNo is the extra the history list puts on the intent when an item is tapped.
		String docNo = getIntent().getStringExtra("DocNo");
		MyHttpUtils.getInstance().getHistroyOrderDetail(this, docNo, new ResponseModelListener() {
	        @Override
	        public void onPostResponse(Object model, String msg, boolean isBackgroundSucceed) {
	        	// Anything other than a detail model, including null, is handled as a failure with
	        	// the server's message, so the user still sees a toast.
	        	if(model != null && model instanceof HistroyOrderDetail)
	        		initDetailData((HistroyOrderDetail) model);
	        	else
	        		onPostFailure(0, msg);
	        	hideProgressDialog();
	        }

	        @Override
	        public void onPostFailure(int returnCode, String errorMessage) {
	        	ToastUtil.show(HistroyOrderDetailActivity.this, errorMessage);
	        	hideProgressDialog();
	        }
	    });
	}
	
	private void initDetailData(HistroyOrderDetail detailData) {
		// The title is the document type with 单 appended; for example, a type of X becomes X单详情.
		setTitleBarTitleText(detailData.getDocType() + "单详情");
		
		txtOrderType.setText(detailData.getDocType());
		txtOrderNo.setText(detailData.getDocNo());
		txtPassby.setText(detailData.getAcceptName());
		txtServiceTime.setText(detailData.getServerDate());
		txtServiceTime.setText(detailData.getServerDate());
		txtUserName.setText(detailData.getConsumerName());
		txtMobile.setText(detailData.getPhone());
		txtHomePhone.setText(detailData.getTel());
		
		// Joins province, city and area with commas; by string concatenation, a null part appears
		// as the text null.
		String province = detailData.getProvince() + "," + detailData.getCity() + "," + detailData.getArea();
		txtProvince.setText(province);
		txtAddress.setText(detailData.getAddress());
		
		txtProductName.setText(detailData.getProductName());
		txtProductType.setText(detailData.getProductType());
		txtBuyTime.setText(detailData.getBuyDate());
		txtProductCode.setText(detailData.getBarCode());
		
		List<HistroyOrderPart> parts = detailData.getParts();
		// The table is hidden when the parts list is null or empty, so no header-only table
		// appears.
		if(parts != null && parts.size() > 0){
			tableMaterials.setVisibility(View.VISIBLE);
			initMaterials(parts);
		}else{
			tableMaterials.setVisibility(View.GONE);
		}
	}
	
	private void initMaterials(List<HistroyOrderPart> parts) {
		// Clearing first keeps repeated loads from stacking a header and rows onto earlier ones.
		tableMaterials.clear();
		
		int colorBlack = getResources().getColor(R.color.black);
		int colorWhite = getResources().getColor(R.color.white);
		tableMaterials.setHeadColor(colorBlack);
		tableMaterials.setHeadBackground(colorWhite);
		tableMaterials.setContentTxtColor(colorBlack);
		tableMaterials.setDivider(1, getResources().getColor(R.color.black));
		tableMaterials.setHeadPadding(20);
		tableMaterials.setContentPadding(20);
		
		tableMaterials.addHeader("编码", "名称", "数量");
		
		for(int i = 0; i < parts.size(); i ++){
			HistroyOrderPart part = parts.get(i);
			// One row per part, in list order: part number, name, and the quantity wrapped in a
			// font-color markup string.
			tableMaterials.addContent(part.getNewPartNum(), part.getNewPartName(), "<font color='#FDC370'>" + part.getQTY() + "</font>");
		}
		
		tableMaterials.invalidate();
	}
}
