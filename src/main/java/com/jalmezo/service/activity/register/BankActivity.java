/*
 * Bank account step of a registration flow. It shows a bank spinner and three text fields, all
 * filled from the single BaseInfo record. Pressing next writes them back to the database and then
 * opens QualificationActivity. The bank and qualification lists arrive as Parcelable extras; the
 * qualification list is only passed on to the next screen.
 */
package com.jalmezo.service.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalmezo.service.R;
import com.jalmezo.service.model.ItemDetailsBean;
import com.jalmezo.service.model.db.BaseInfo;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.widget.activity.MyTitleActivity;

import java.util.ArrayList;
import java.util.List;

public class BankActivity extends MyTitleActivity {
    public static final String P_BANK = "Bank";//开户银行列表
    public static final String P_QUALIFICATION = "Qualification";//执业资格列表

    private List<ItemDetailsBean> listBanks;
    private List<ItemDetailsBean> listQualification;

    private ArrayAdapter<ItemDetailsBean> adapterBanks;
    private Spinner spinBank;
    private EditText txtBankName = null;
    private EditText txtCardName = null;
    private EditText txtCardNumber = null;
    private BaseInfo baseInfoModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);

        // The bank list extra must be present, because initBank loops over listBanks without a
        // null check.
        listBanks = getIntent().getParcelableArrayListExtra(P_BANK);
        listQualification = getIntent().getParcelableArrayListExtra(P_QUALIFICATION);

        // This record must exist, because initBank and initEditText read its fields without null
        // checks.
        baseInfoModel = BaseInfo.single(getApp().getBusinessDb());

        initBank();
        initEditText();

        findViewById(R.id.btnNext).setOnClickListener(this);

    }

    private void initBank(){
        // Placeholder at position 0 with an empty id. It keeps the spinner non-empty, so a
        // position is always selected when save reads it.
        ItemDetailsBean item = new ItemDetailsBean();
        item.setItemDetailsId("");
        item.setItemName("请选择...");
        adapterBanks = new ArrayAdapter<ItemDetailsBean>(this,android.R.layout.simple_spinner_item);
        adapterBanks.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterBanks.add(item);
        for (ItemDetailsBean itemBean : listBanks) {
            adapterBanks.add(itemBean);
        }

        spinBank = (Spinner) findViewById(R.id.spinBank);
        spinBank.setAdapter(adapterBanks);
        //"开户银行"字典值
        final int adapterCount = adapterBanks.getCount();
        // Selects the first entry whose id equals the stored bank id, and an empty stored id
        // matches the placeholder. With no match the spinner keeps its default selection.
        for (int i = 0;i < adapterCount;i++) {
            ItemDetailsBean itemBean = adapterBanks.getItem(i);
            if (itemBean.getItemDetailsId().equals(baseInfoModel.getBankId())) {
                spinBank.setSelection(i);
                break;
            }
        }
    }

    private void initEditText() {
        txtBankName = (EditText)findViewById(R.id.txtBankName);
        txtBankName.setText(baseInfoModel.getBankName());

        txtCardName = (EditText)findViewById(R.id.txtCardName);
        // The account name falls back to the record's name when StringUtil reports no card name
        // stored.
        txtCardName.setText(StringUtil.isNullOrEmpty(baseInfoModel.getCardName()) ? baseInfoModel.getName() : baseInfoModel.getCardName());

        txtCardNumber = (EditText)findViewById(R.id.txtCardNumber);
        txtCardNumber.setText(baseInfoModel.getCardNumber());
    }

    @Override
    public void onClick(View v) {
        // The view id is not checked; only btnNext is wired to this listener here. The record is
        // saved before the next screen opens.
        super.onClick(v);
        save();
        Intent intent = new Intent(this,QualificationActivity.class);
        // The list came from getParcelableArrayListExtra, which returns an ArrayList, so the cast
        // holds; it is passed on under the same key.
        intent.putParcelableArrayListExtra(P_QUALIFICATION, (ArrayList<? extends Parcelable>) listQualification);
        startActivityAnimate(intent);
    }

    private void save(){
        //开户银行
        ItemDetailsBean bean = adapterBanks.getItem(spinBank.getSelectedItemPosition());
        if (!bean.getItemDetailsId().equals("")) {
            baseInfoModel.setBankId(bean.getItemDetailsId());
        } else {
            baseInfoModel.setBankId("");
        }
        //开户支行及银行名称
        baseInfoModel.setBankName(txtBankName.getText().toString().trim());

        //账户名称
        baseInfoModel.setCardName(txtCardName.getText().toString().trim());

        //银行账号
        baseInfoModel.setCardNumber(txtCardNumber.getText().toString().trim());

        //保存
        getApp().getBusinessDb().update(baseInfoModel);
    }
}
