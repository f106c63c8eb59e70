/*
 * Lets the user verify or activate a gold membership card for a product barcode and hands the card
 * details back to the calling screen. The mode and barcode arrive as intent extras, and the single
 * button runs a server lookup in verify mode or a bind request in activate mode. Both requests end
 * in returnCard, which either shows the server message and stays open or returns the card fields
 * under the KEY_ result keys with RESULT_OK.
 */
package com.jalmezo.service.ordermanage.order.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalmezo.service.R;
import com.jalmezo.service.model.orderfinish.BindVipCard;
import com.jalmezo.service.model.orderfinish.VipCard;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;

public class GoldenCardActivity extends MyTitleActivity {

    public static final int MODE_VERIFY = 1;
    public static final int MODE_BIND = 2;

    /**
     * Intent extras read in onCreate: the mode, which defaults to verify when absent, and the
     * barcode shown in the editable barcode field.
     */
    public static final String KEY_MODE = "mode";
    public static final String KEY_BARCODE="barcode";

    /**
     * Result extra keys that returnCard fills for the caller.
     */
    public static final String KEY_CARD_NO = "cardNo";
    public static final String KEY_GUARANTEE = "guarantee";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_STATE = "state";
    public static final String KEY_ENDDATE = "endDate";
    public static final String KEY_BUYDATE = "buyDate";

    private int mode = MODE_VERIFY;
    private String barcode = "";

    private EditText ed_barcode;
    private EditText ed_cardNo;
    private EditText ed_phone;
    private Button btn_nextStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golden_card);
        // Any mode value other than MODE_VERIFY selects activation, both for the labels and for
        // the button action.
        mode = getIntent().getIntExtra(KEY_MODE, MODE_VERIFY);
        barcode=getIntent().getStringExtra(KEY_BARCODE);
        btn_nextStep = (Button) findViewById(R.id.btn_nextStep);
        ed_barcode= (EditText) findViewById(R.id.ed_bindBarCode);
        ed_barcode.setText(barcode);
        if (mode == MODE_VERIFY) {
            findViewById(R.id.txt_verify_hint).setVisibility(View.VISIBLE);
            btn_nextStep.setText("验证");
            setTitleBarTitleText("验证金卡");
        }
        else {
            findViewById(R.id.txt_verify_hint).setVisibility(View.GONE);
            btn_nextStep.setText("激活");
            setTitleBarTitleText("激活金卡");
        }
        ed_cardNo = (EditText) findViewById(R.id.ed_cardNo);
        ed_phone = (EditText) findViewById(R.id.ed_phoneNo);
        btn_nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is read at click time; only onCreate sets it.
                if (mode == MODE_VERIFY) {
                    verifyCard();
                } else {
                    activeCard();
                }
            }
        });
    }

    private void verifyCard() {
        String cardNo = ed_cardNo.getText().toString();
        String phone = ed_phone.getText().toString();
        String barcode=ed_barcode.getText().toString();
        // Verification needs the barcode plus either the card number or the member phone; empty
        // fields stop it with a toast before any request is sent.
        if (StringUtil.isNullOrEmpty(barcode)){
            ToastUtil.show(this,"请输入产品条码！");
            return;
        }
        else if (StringUtil.isNullOrEmpty(cardNo) && StringUtil.isNullOrEmpty(phone)) {
            ToastUtil.show(this, "请输入金卡卡号或会员手机！");
            return;
        }
        MyHttpUtils.getInstance().getVipCard(this, barcode, cardNo, phone, new ResponseModelListener() {
            @Override
            public void onPostResponse(Object o, String s, boolean b) {
                // A null result ends the callback with no message, and the screen stays as it is.
                if (o != null) {
                    try {
                        VipCard vipCard = (VipCard) o;
                        returnCard(vipCard);
                    } catch (Exception e) {
                        // A result that is not a VipCard is reported through the failure path with
                        // code -1.
                        onPostFailure(-1, e.getMessage());
                    }
                }
            }

            @Override
            public void onPostFailure(int i, String s) {
                ToastUtil.showError(GoldenCardActivity.this, i, s, s);
            }
        });
    }

    private void activeCard() {
        String cardNo = ed_cardNo.getText().toString();
        String phone = ed_phone.getText().toString();
        String barcode=ed_barcode.getText().toString();
        // Activation needs all three fields, checked in the order barcode, card number, phone, so
        // only the first missing one is reported.
        if (StringUtil.isNullOrEmpty(barcode)){
            ToastUtil.show(this,"请输入产品条码！");
            return;
        }
        else if (StringUtil.isNullOrEmpty(cardNo)) {
            ToastUtil.show(this, "请输入金卡卡号！");
            return;
        } else if (StringUtil.isNullOrEmpty(phone)) {
            ToastUtil.show(this, "请输入会员手机！");
            return;
        }
        // The request targets action BindVipCard of controller OrderFinish, API version 1.0, with
        // the three field values as parameters.
        RequestUrl requestUrl = new RequestUrl(this);
        requestUrl.setHttps(false);
        requestUrl.setControlName("OrderFinish");
        requestUrl.setActionName("BindVipCard");
        requestUrl.setApiVersion("1.0");
        new BindVipCard();
        requestUrl.put("barcode", barcode);
        requestUrl.put("cardNo", cardNo);
        requestUrl.put("phone", phone);
        MyHttpUtils.getInstance().bindCard(this, requestUrl, new Object(), new ResponseModelListener() {
            @Override
            public void onPostResponse(Object o, String s, boolean b) {
                if (o != null) {
                    try {
                        VipCard vipCard = (VipCard) o;
                        returnCard(vipCard);
                    } catch (Exception e) {
                        onPostFailure(-1, e.getMessage());
                    }
                }
            }

            @Override
            public void onPostFailure(int i, String s) {
                ToastUtil.showError(GoldenCardActivity.this, i, s, s);
            }
        });
    }

    /**
     * Card states -50, -51 and 101 only show the server message and keep the screen open for
     * another try. Every other state returns the card number, guarantee, state, message, end date
     * and buy date, then closes the screen.
     */
    private void returnCard(VipCard vipCard) {
        Intent intent = new Intent();
        if (vipCard.getVipCardState() == -50 || vipCard.getVipCardState() == -51 ||  vipCard.getVipCardState() == 101) {
            ToastUtil.show(GoldenCardActivity.this, vipCard.getVipCardMessage());
        }
        else {
            intent.putExtra(KEY_CARD_NO, vipCard.getVipCardNo());
            intent.putExtra(KEY_GUARANTEE, vipCard.getVipCardGuarantee());
            intent.putExtra(KEY_STATE, vipCard.getVipCardState());
            intent.putExtra(KEY_MESSAGE, vipCard.getVipCardMessage());
            intent.putExtra(KEY_ENDDATE,vipCard.getVipCardEndDate());
            intent.putExtra(KEY_BUYDATE,vipCard.getVipCardBuyDate());
            setResult(RESULT_OK, intent);
            finishAnimate();
        }
    }
}
