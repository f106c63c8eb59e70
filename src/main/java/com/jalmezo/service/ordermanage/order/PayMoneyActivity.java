/*
 * Lets the user pay an order's amount by one of two payment methods and reports back whether the
 * payment was confirmed. onCreate reads the amount, document GUID and order type from the Intent,
 * shows the formatted amount, makes the two payment rows act as a radio pair and wires the pay
 * button. A tap on the button opens PayMoneyDialog and starts polling the payment status for the
 * GUID. Polling repeats after each failure while the dialog is showing and stops at the first
 * success response. Both exits return RESULT_OK with the shared data Intent, whose "paySuccess"
 * extra is set to true only after a success response.
 */
package com.jalmezo.service.ordermanage.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.dialog.PayMoneyDialog;

import java.text.DecimalFormat;

public class PayMoneyActivity extends MyTitleActivity {

	/**
	 * Payment method codes handed to PayMoneyDialog; WeChat is the default unless the Alipay radio
	 * is checked.
	 */
	private static final int WECHAT_PAY = 1;
	private static final int ALIPAY_PAY = 2;
	public static final String KEY_PAYMONEY = "payMoney";
	public static final String KEY_DOCGUID = "docGuid";
	public static final String KEY_ORDERTYPE = "orderType";
	private PayMoneyDialog payMoneyDialog;
	/**
	 * Result Intent shared by alert and onBackPressed, so a back press after a confirmed payment
	 * still carries paySuccess true.
	 */
	private Intent data = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_money);
		// A missing amount falls back to 0, which is shown as "0.00".
		float money = getIntent().getFloatExtra(KEY_PAYMONEY, 0);
		final String docGuid = getIntent().getStringExtra(KEY_DOCGUID);
		final int orderType = getIntent().getIntExtra(KEY_ORDERTYPE, OrderTypeEnum.Install.getValue());
		initMoney(money);
		initPayWay();
		initPaySubmit(money,docGuid,orderType);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initPaySubmit(final float money, final String docGuid, final int orderType) {
		Button btnPayMoney = (Button)findViewById(R.id.btnPayMoney);
		btnPayMoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int payWay = WECHAT_PAY;
				RadioButton radio_alipay = (RadioButton)findViewById(R.id.radio_alipay);
				if(radio_alipay.isChecked()){
					payWay=ALIPAY_PAY;
				}
				payMoneyDialog = new PayMoneyDialog(PayMoneyActivity.this,docGuid,payWay, money,orderType){
					@Override
					public void onBtnClicked() {

					}
				};
				payMoneyDialog.show();
				// Polling starts as soon as the dialog shows; the status checks read the
				// payMoneyDialog field, so they follow whichever dialog the latest tap created.
				startCheckPaySuccess(docGuid);
			}
		});
	}

	private void startCheckPaySuccess(final String docGuid){
		MyHttpUtils.getInstance().getPayStatus(
			this,
			docGuid,
			new ResponseMessageListener() {
				@Override
				public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
					// A success response ends polling: it closes the dialog, disables the pay
					// button so it cannot be tapped again, and alert records paySuccess.
					if(payMoneyDialog!=null){
						payMoneyDialog.dismiss();
					}
					Button btnPayMoney = (Button)findViewById(R.id.btnPayMoney);
					btnPayMoney.setEnabled(false);
					alert(message);
				}
				@Override
				public void onPostFailure(int returnCode, String errorMessage) {
					// Once the dialog has been closed, a failure ends polling with no retry.
					if(payMoneyDialog!=null&&payMoneyDialog.isShowing()){
						// The retry waits 5 s on a new thread and then calls startCheckPaySuccess
						// from that thread, if the dialog is still showing after the wait.
						new Thread(){
							@Override
							public void run() {
								super.run();
								try {
									Thread.sleep(5000);
									if(payMoneyDialog.isShowing()){
										startCheckPaySuccess(docGuid);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}.start();
					}
				}
			});
	}

	@Override
	public void onBackPressed() {
		// The paySuccess extra is absent here unless alert has already run.
		setResult(RESULT_OK,data);
		finishAnimate();
	}

	private void alert(String msg){
		data.putExtra("paySuccess",true);
		new MyAlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						setResult(RESULT_OK,data);
						finishAnimate();
					}
				}).create().show();
	}

	private void initPayWay() {

		// The rows toggle the two radios by hand, so after any row tap exactly one is checked.
		LinearLayout linear_alipay = (LinearLayout)findViewById(R.id.linear_alipay);
		LinearLayout linear_wechat = (LinearLayout)findViewById(R.id.linear_wechat);
		RadioButton radio_alipay = (RadioButton)findViewById(R.id.radio_alipay);
		RadioButton radio_wechat = (RadioButton)findViewById(R.id.radio_wechat);
		linear_alipay.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				radio_alipay.setChecked(true);
				radio_wechat.setChecked(false);
			}
		});

		linear_wechat.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				radio_alipay.setChecked(false);
				radio_wechat.setChecked(true);
			}
		});
	}

	private void initMoney(float money) {
		TextView text_pay_money = (TextView) findViewById(R.id.text_pay_money);
		TextView text_pay_money2 = (TextView) findViewById(R.id.text_pay_money2);
		String strMoney = formatPrice(money);
		text_pay_money.setText("¥ " + strMoney);
		text_pay_money2.setText("¥ " + strMoney);
	}

	/**
	 * Formats with at least one integer digit and exactly two decimals and no grouping, e.g. 12.5
	 * becomes "12.50", 0.5 becomes "0.50" and 1234.5 becomes "1234.50".
	 */
	public static String formatPrice(float price) {
		DecimalFormat df = new DecimalFormat();
		String style = "#0.00";
		df.applyPattern(style);
		return df.format(price);
	}
}
