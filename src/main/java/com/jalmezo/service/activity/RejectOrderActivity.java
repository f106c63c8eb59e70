/*
 * Collects a written reason for rejecting an order and sends it to the server as an
 * Order/RejectOrder request. The order ID, order type and order list type arrive as intent extras
 * in onCreate. They are sent in the request along with the signed-in user's ID and the trimmed
 * reason. The send starts from the menu item added in onCreateOptionsMenu. A server reply is shown
 * in a dialog whose button returns RESULT_OK with a Type extra of 4, while a failure only shows an
 * error and leaves the screen open for another try.
 */
package com.jalmezo.service.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.OrderListTypeEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.model.RemarkInfo;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

public class RejectOrderActivity extends MyTitleActivity {

	/**
	 * Keys the caller uses for its extras; P_ORDER_ID has no default, so without it orderID stays
	 * null.
	 */
	public static final String P_ORDER_ID="OrderID";
	public static final String P_ORDER_TYPE="OrderType";
	public static final String P_ORDER_LIST_TYPE="OrderListType";
	EditText editRemark;
	OrderListTypeEnum orderListType;
	OrderTypeEnum orderType;
	String orderID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reject_order);
		// When the extras are missing, the list type falls back to Grab and the order type to
		// Install, each rebuilt from its int value.
		orderListType=OrderListTypeEnum.valueOf(getIntent().getIntExtra(P_ORDER_LIST_TYPE, OrderListTypeEnum.Grab.getValue()));
		orderType=OrderTypeEnum.valueOf(getIntent().getIntExtra(P_ORDER_TYPE, OrderTypeEnum.Install.getValue()));
		orderID=getIntent().getStringExtra(P_ORDER_ID);
		editRemark=(EditText)findViewById(R.id.editRemark);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ID 1 must match the case handled in onOptionsItemSelected.
		MenuItem item=menu.add(Menu.NONE,1,Menu.NONE,"提交").setTitle("提交");
		MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=true;
		switch(item.getItemId())
		{
			case 1://提交
				// Fewer than five characters after trimming stops the request, so a reason made
				// only of blanks is refused; for example "  abc " trims to 3 characters and is
				// rejected.
				if(editRemark.getText().toString().trim().length()<5)
				{
					Toast.makeText(this,"请输入退单原因（至少5个字）",Toast.LENGTH_LONG).show();
				}
				else
				{
					// The progress dialog is hidden in both callbacks, so any new way the request
					// can end must also hide it.
					showProgressDialog("退单中...");
					RequestUrl request=new RequestUrl(this);
					request.setHttps(false);
					request.setControlName("Order");
					request.setActionName("RejectOrder");
					request.setApiVersion("1.0");
					request.put("orderListType",orderListType.getValue());
					request.put("orderType",orderType.getValue());
					request.put("docGuid", orderID);
					request.put("employeeID", getApp().getUserInfo().getUserId());
					RemarkInfo remarkInfo=new RemarkInfo();
					remarkInfo.setRemark(editRemark.getText().toString().trim());
					// The reason travels as a separate RemarkInfo object rather than as a request
					// parameter.
					MyHttpUtils.getInstance().cancelOrder(this, request,remarkInfo, new ResponseMessageListener() {
						
						@Override
						public void onPostResponse(int code, String responseString, boolean bgSucceed) {
							hideProgressDialog();
							MyAlertDialog.Builder builder=new MyAlertDialog.Builder(RejectOrderActivity.this);
							// Every response is shown as a message whatever its code or bgSucceed
							// value. The dialog cannot be cancelled, so the user has to press its
							// button, which is what sets the result and finishes the activity.
							builder.setMessage(responseString)
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											Intent data=new Intent();
											// Type 4 is the only extra placed in the result
											// Intent.
											data.putExtra("Type", 4);
											setResult(RESULT_OK, data);
											finish();
										}
									}).setCancelable(false).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
						}
						
						@Override
						public void onPostFailure(int code, String reason) {
							hideProgressDialog();
							// On failure the screen stays open with the typed reason kept, so the
							// user can submit again.
							ToastUtil.showError(RejectOrderActivity.this, code, reason, "退单出错");
							
						}
					});
				}
				break;
			default:
				result=super.onOptionsItemSelected(item);
		}
		return result;
	}
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session follows this activity's resume and pause, so each onResume call
		// here is matched by the onPause call below.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
