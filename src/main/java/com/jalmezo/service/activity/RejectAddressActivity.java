/*
 * Lets the user send an order back with a replacement address. The address is picked through four
 * cascading spinners (province, city, county/district, street), and the user can add a free-text
 * remark. onCreate reads the order and optional preset codes from the Intent and calls
 * loadProvince. From there, each level's selection listener loads the next level, and each load
 * empties the spinners below it so they keep nothing from the previous parent. The preset codes
 * are fields read by every loader, which pre-selects a matching item and so moves the chain down
 * by itself. The submit menu item checks all four spinners, then posts the codes, names and
 * remark, and returns RESULT_OK once the user confirms the server's message.
 */
package com.jalmezo.service.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.OrderListTypeEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.model.KeyValueInfo;
import com.jalmezo.service.model.RemarkAddressInfo;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

import java.util.List;

/**
 * showProgressDialog, hideProgressDialog, showMsg and getApp used below are inherited; each
 * network load shows a progress dialog that its own callbacks are expected to hide.
 */
public class RejectAddressActivity extends MyTitleActivity {
    /**
     * Intent extra keys. The two type keys carry the int values of the enums and the other four
     * carry strings; province, city and area are optional preset codes matched against the codes
     * of the loaded lists.
     */
    public static final String P_ORDER_LIST_TYPE = "OrderListType";
    public static final String P_ORDER_TYPE = "OrderType";
    public static final String P_ORDER_ID = "OrderID";
    public static final String P_PROVINCE = "Province";
    public static final String P_CITY = "City";
    public static final String P_AREA = "Area";

    /**
     * The four spinners form the address chain; once loaded each holds an
     * ArrayAdapter<KeyValueInfo>, and the code casts getAdapter() to that type throughout.
     */
    @BindView(R.id.spinProvince)
    Spinner spinProvince;

    @BindView(R.id.spinCity)
    Spinner spinCity;

    @BindView(R.id.spinArea)
    Spinner spinArea;

    @BindView(R.id.spinRegion)
    Spinner spinRegion;

    @BindView(R.id.editRemark)
    EditText editRemark;

    /**
     * orderListType, orderType and orderID are read once in onCreate and sent with the submit
     * request, the ID under the name docGuid.
     */
    OrderListTypeEnum orderListType;
    OrderTypeEnum orderType;
    String orderID;

    /**
     * Preset codes from the Intent, possibly null. They are never cleared, so any later city or
     * area load, even after the user picks another parent, again selects an item whose code
     * matches. loadCity and loadArea take parameters named provinceCode and cityCode that hide
     * these fields, so inside them only the other preset fields are the ones read here.
     */
    String provinceCode;
    String cityCode;
    String areaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reject_address);
        ButterKnife.bind(this);
        // Missing extras fall back to Grab and Install; the extras hold the enums' int values,
        // which valueOf turns back into constants.
        orderListType = OrderListTypeEnum.valueOf(getIntent().getIntExtra(P_ORDER_LIST_TYPE, OrderListTypeEnum.Grab.getValue()));
        orderType = OrderTypeEnum.valueOf(getIntent().getIntExtra(P_ORDER_TYPE, OrderTypeEnum.Install.getValue()));
        orderID = getIntent().getStringExtra(P_ORDER_ID);
        provinceCode = getIntent().getStringExtra(P_PROVINCE);
        cityCode = getIntent().getStringExtra(P_CITY);
        areaCode = getIntent().getStringExtra(P_AREA);

        // Starts the cascade; the lower spinners have no adapter until a selection above them has
        // loaded.
        loadProvince();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is what onOptionsItemSelected switches on, so the two must change together.
        MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, "提交");
        item.setTitle("提交");

        // Always shown in the action bar rather than the overflow menu.
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Position 0 of each loaded list is the "请选择..." placeholder, so it means nothing
                // is chosen. The city and area checks use <= 0 because a spinner with no adapter,
                // or an empty one, reports -1 (AdapterView.INVALID_POSITION).
                if (spinProvince.getSelectedItemPosition() == 0) {
                    showMsg("请选择省");
                    return true;
                }

                if (spinCity.getSelectedItemPosition() <= 0) {
                    showMsg("请选择市");
                    return true;
                }

                if (spinArea.getSelectedItemPosition() <= 0) {
                    showMsg("请选择县/区");
                    return true;
                }

                // The street check differs because its placeholder exists only for a non-empty
                // list. A county with no streets gives an empty adapter at position -1, which
                // passes here, and the empty branch below sends blank values. A county whose
                // streets are still at placeholder 0 is rejected, and so is a failed street load,
                // which leaves the adapter null.
                if (spinRegion.getAdapter() == null || spinRegion.getSelectedItemPosition() == 0) {
                    showMsg("请选择街");
                    return true;
                }

                // The dialog stays up until one of the two cancelOrder callbacks hides it.
                showProgressDialog("退单中...");

                // The submit uses HTTPS, while the lookups below do not. Order identifiers go into
                // the request, and the address and remark travel separately in remarkInfo.
                RequestUrl request = new RequestUrl(this);
                request.setHttps(true);
                request.setControlName("Order");
                request.setActionName("RejectAddressOrder");
                request.setApiVersion("1.0");
                request.put("orderListType", orderListType.getValue());
                request.put("orderType", orderType.getValue());
                request.put("docGuid", orderID);
                request.put("employeeID", getApp().getUserInfo().getUserId());

                RemarkAddressInfo remarkInfo = new RemarkAddressInfo();
                // The remark is trimmed, so a remark of only spaces is sent as an empty string.
                remarkInfo.setRemark(editRemark.getText().toString().trim());

                // These locals hide the preset fields of the same names; they hold the codes of
                // the items selected now, which can differ from the presets. Each value is read
                // from the spinner's position checked above.
                ArrayAdapter<KeyValueInfo> provinceArray = (ArrayAdapter<KeyValueInfo>)spinProvince.getAdapter();
                KeyValueInfo provinceInfo = provinceArray.getItem(spinProvince.getSelectedItemPosition());
                String provinceCode = provinceInfo.getCode();
                String provinceName = provinceInfo.getName();
                remarkInfo.setProvinceCode(provinceCode);
                remarkInfo.setProvinceName(provinceName);

                ArrayAdapter<KeyValueInfo> cityArray = (ArrayAdapter<KeyValueInfo>)spinCity.getAdapter();
                KeyValueInfo cityInfo = cityArray.getItem(spinCity.getSelectedItemPosition());
                String cityCode = cityInfo.getCode();
                String cityName = cityInfo.getName();
                remarkInfo.setCityCode(cityCode);
                remarkInfo.setCityName(cityName);

                ArrayAdapter<KeyValueInfo> areaArray = (ArrayAdapter<KeyValueInfo>)spinArea.getAdapter();
                KeyValueInfo areaInfo = areaArray.getItem(spinArea.getSelectedItemPosition());
                String areaCode = areaInfo.getCode();
                String areaName = areaInfo.getName();
                remarkInfo.setAreaCode(areaCode);
                remarkInfo.setAreaName(areaName);

                ArrayAdapter<KeyValueInfo> regionArray = (ArrayAdapter<KeyValueInfo>)spinRegion.getAdapter();
                // A count of 0 means the chosen county has no streets, so blank code and name are
                // sent instead of reading position -1.
                if (regionArray.getCount() != 0) {
                    KeyValueInfo regionInfo = regionArray.getItem(spinRegion.getSelectedItemPosition());
                    String regionCode = regionInfo.getCode();
                    String regionName = regionInfo.getName();
                    remarkInfo.setRegionCode(regionCode);
                    remarkInfo.setRegionName(regionName);
                }
                else
                {
                    remarkInfo.setRegionCode("");
                    remarkInfo.setRegionName("");
                }

                // Every response, whatever returnCode or isBackgroundSucceed say, shows the
                // server's message in a dialog whose button finishes the screen; only
                // onPostFailure keeps the screen open.
                MyHttpUtils.getInstance().cancelOrder(this, request, remarkInfo, new ResponseMessageListener() {
                    @Override
                    public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                        hideProgressDialog();
                        new MyAlertDialog.Builder(RejectAddressActivity.this)
                                .setMessage(message)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick (DialogInterface dialog, int which){
                                        // The caller receives RESULT_OK only after the dialog's
                                        // button is pressed.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                })
                                .setTitle("提示")
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .create()
                                .show();
                    }

                    @Override
                    public void onPostFailure(int returnCode, String errorMessage) {
                        hideProgressDialog();
                        // The selections stay as they are, so the user can submit again.
                        ToastUtil.showError(RejectAddressActivity.this, returnCode, errorMessage, "退单出错");
                    }
                });
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fetches all provinces, fills spinProvince with a placeholder at position 0 and hooks its
     * selection to loadCity. If the preset province is found, it is selected, which starts the
     * city load; otherwise the dialog is hidden here.
     */
    private void loadProvince() {
        showProgressDialog("加载省信息...");
        RequestUrl requestUrlProvince = new RequestUrl(this);
        requestUrlProvince.setHttps(false);
        requestUrlProvince.setControlName("Area");
        requestUrlProvince.setActionName("GetProvince");
        requestUrlProvince.setApiVersion("1.0");

        MyHttpUtils.getInstance().getProvince(this, new ResponseListListener() {
            @Override
            public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {
                // If a preset province is found in the list, the dialog is left up. Selecting it
                // starts the city load, whose response hides the dialog.
                if (StringUtil.isNullOrEmpty(provinceCode)) {
                    hideProgressDialog();
                }

                try {
                    List<KeyValueInfo> kvListProvince = (List<KeyValueInfo>) list;
                    // The ArrayAdapter works on kvListProvince itself, so the insert at 0 also
                    // shifts that list, and the loop below can use list indices as spinner
                    // positions. For example, a preset at server index 2 moves to list index 3,
                    // which is spinner position 3.
                    ArrayAdapter<KeyValueInfo> adapterProvince = new ArrayAdapter<KeyValueInfo>(RejectAddressActivity.this, android.R.layout.simple_spinner_item, kvListProvince);
                    KeyValueInfo infoSelect = new KeyValueInfo();
                    infoSelect.setName("请选择...");
                    adapterProvince.insert(infoSelect, 0);
                    adapterProvince.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinProvince.setAdapter(adapterProvince);
                    spinProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            ArrayAdapter<KeyValueInfo> adapter = (ArrayAdapter<KeyValueInfo>) spinProvince.getAdapter();
                            KeyValueInfo keyValueInfo = adapter.getItem(position);
                            // The placeholder is given only a name; loadCity requests nothing when
                            // the code it gets is null.
                            loadCity(keyValueInfo.getCode());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    // Only a non-null preset is searched; an empty one has already had the dialog
                    // hidden above.
                    if (provinceCode != null) {
                        for (int i = 0; i < kvListProvince.size(); i++) {
                            KeyValueInfo keyvalue = kvListProvince.get(i);
                            String key = keyvalue.getCode();
                            if (provinceCode.equals(key)) {
                                spinProvince.setSelection(i);
                                break;
                            }
                        }
                        // Position 0 or -1 means no match, so no city load will hide the dialog,
                        // and it is hidden here. On a match, setSelection makes the listener call
                        // loadCity, and the dialog stays up until the city response.
                        if (spinProvince.getSelectedItemPosition() <= 0) {
                            hideProgressDialog();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while building the spinner, such as a null list, ends here; the
                    // dialog must be hidden because the preset path may have left it up.
                    hideProgressDialog();
                    showMsg("加载省信息出错");
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                hideProgressDialog();
                ToastUtil.showError(RejectAddressActivity.this, returnCode, errorMessage, "加载省信息出错");
            }
        });
    }

    /**
     * Loads the cities of the given province into spinCity with a placeholder, wires its selection
     * to loadArea and empties the county and street spinners. A null code does nothing and leaves
     * the lower spinners as they were.
     */
    private void loadCity(String provinceCode) {
        if (provinceCode != null) {
            showProgressDialog("加载市信息...");
            RequestUrl requestUrlCity = new RequestUrl(this);
            requestUrlCity.setHttps(false);
            requestUrlCity.setControlName("Area");
            requestUrlCity.setActionName("GetCityByProvince");
            requestUrlCity.setApiVersion("1.0");
            requestUrlCity.put("provinceCode", provinceCode);

            MyHttpUtils.getInstance().getCity(this, requestUrlCity, new ResponseListListener() {
                @Override
                public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {
                    // Hidden before parsing, unlike loadProvince; a preset city selected below
                    // starts loadArea, which shows its own dialog.
                    hideProgressDialog();
                    try {
                        List<KeyValueInfo> kvListCity = (List<KeyValueInfo>) list;
                        ArrayAdapter<KeyValueInfo> adapterCity = new ArrayAdapter<KeyValueInfo>(RejectAddressActivity.this, android.R.layout.simple_spinner_item, kvListCity);
                        KeyValueInfo infoSelect = new KeyValueInfo();
                        infoSelect.setName("请选择...");
                        adapterCity.insert(infoSelect, 0);
                        adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinCity.setAdapter(adapterCity);
                        spinCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                ArrayAdapter<KeyValueInfo> adapter = (ArrayAdapter<KeyValueInfo>) spinCity.getAdapter();
                                KeyValueInfo keyValueInfo = adapter.getItem(position);
                                loadArea(keyValueInfo.getCode());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });

                        // The county and street lists belong to the previous city, so they are
                        // emptied, and a county or street from another province can't stay
                        // selected. With no adapter yet, nothing is done.
                        ArrayAdapter<KeyValueInfo> adapterArea = (ArrayAdapter<KeyValueInfo>) spinArea.getAdapter();
                        if (adapterArea != null) {
                            adapterArea.clear();
                            adapterArea.notifyDataSetChanged();
                        }

                        ArrayAdapter<KeyValueInfo> adapterRegion = (ArrayAdapter<KeyValueInfo>) spinRegion.getAdapter();
                        if (adapterRegion != null) {
                            adapterRegion.clear();
                            adapterRegion.notifyDataSetChanged();
                        }


                        // cityCode here is the preset field. The same index alignment as in
                        // loadProvince holds, because the adapter shares kvListCity, whose index 0
                        // is now the placeholder.
                        if (cityCode != null) {
                            for (int i = 0; i < kvListCity.size(); i++) {
                                KeyValueInfo keyvalue = kvListCity.get(i);
                                String key = keyvalue.getCode();
                                if (cityCode.equals(key)) {
                                    spinCity.setSelection(i);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // The dialog was already hidden before parsing, so only a message is
                        // shown.
                        showMsg("加载市信息出错");
                    }
                }

                @Override
                public void onPostFailure(int returnCode, String errorMessage) {
                    hideProgressDialog();
                    ToastUtil.showError(RejectAddressActivity.this, returnCode, errorMessage, "加载市信息出错");

                    // The old city list is emptied rather than the adapter removed, so spinCity
                    // keeps an adapter with count 0 at position -1, which the submit check
                    // rejects.
                    ArrayAdapter<KeyValueInfo> adapterCity = (ArrayAdapter<KeyValueInfo>) spinCity.getAdapter();
                    if (adapterCity != null) {
                        adapterCity.clear();
                        adapterCity.notifyDataSetChanged();
                    }

                    // The listener is registered again on the adapter left from the last
                    // successful load; that list has been emptied above, so no city from the
                    // previous province can be chosen after a failed reload.
                    spinCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            ArrayAdapter<KeyValueInfo> adapter = (ArrayAdapter<KeyValueInfo>) spinCity.getAdapter();
                            KeyValueInfo keyValueInfo = adapter.getItem(position);
                            loadArea(keyValueInfo.getCode());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    // As on success, the county and street levels are emptied so nothing from the
                    // earlier province remains selectable.
                    ArrayAdapter<KeyValueInfo> adapterArea = (ArrayAdapter<KeyValueInfo>) spinArea.getAdapter();
                    if (adapterArea != null) {
                        adapterArea.clear();
                        adapterArea.notifyDataSetChanged();
                    }

                    ArrayAdapter<KeyValueInfo> adapterRegion = (ArrayAdapter<KeyValueInfo>) spinRegion.getAdapter();
                    if (adapterRegion != null) {
                        adapterRegion.clear();
                        adapterRegion.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Loads the counties/districts of the given city into spinArea with a placeholder, wires its
     * selection to loadRegion and empties the street spinner. A null code does nothing.
     */
    private void loadArea(String cityCode) {
        if (cityCode != null) {
            showProgressDialog("加载县/区信息...");
            RequestUrl requestUrlArea = new RequestUrl(this);
            requestUrlArea.setHttps(false);
            requestUrlArea.setControlName("Area");
            requestUrlArea.setActionName("GetAreaByCity");
            requestUrlArea.setApiVersion("1.0");
            requestUrlArea.put("cityCode", cityCode);

            MyHttpUtils.getInstance().getArea(this, requestUrlArea, new ResponseListListener() {
                @Override
                public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {
                    // Hidden before parsing; a preset county selected below calls loadRegion,
                    // which shows its own dialog.
                    hideProgressDialog();
                    try {
                        List<KeyValueInfo> kvListArea = (List<KeyValueInfo>) list;
                        ArrayAdapter<KeyValueInfo> adapterArea = new ArrayAdapter<KeyValueInfo>(RejectAddressActivity.this, android.R.layout.simple_spinner_item, kvListArea);
                        KeyValueInfo infoSelect = new KeyValueInfo();
                        infoSelect.setName("请选择...");
                        adapterArea.insert(infoSelect, 0);
                        adapterArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinArea.setAdapter(adapterArea);
                        spinArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The street request needs all three codes, so province and city
                                // are read from their spinners' current selections, while the
                                // county comes from the position just selected.
                                ArrayAdapter<KeyValueInfo> adapterProvince = (ArrayAdapter<KeyValueInfo>) spinProvince.getAdapter();
                                KeyValueInfo keyInfo = adapterProvince.getItem(spinProvince.getSelectedItemPosition());
                                String provinceCode = keyInfo.getCode();

                                ArrayAdapter<KeyValueInfo> adapterCity = (ArrayAdapter<KeyValueInfo>) spinCity.getAdapter();
                                keyInfo = adapterCity.getItem(spinCity.getSelectedItemPosition());
                                String cityCode = keyInfo.getCode();

                                ArrayAdapter<KeyValueInfo> adapterArea = (ArrayAdapter<KeyValueInfo>) spinArea.getAdapter();
                                keyInfo = adapterArea.getItem(position);
                                String areaCode = keyInfo.getCode();

                                loadRegion(provinceCode, cityCode, areaCode);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });

                        // Streets of the previous city's county are emptied before any new county
                        // is picked.
                        ArrayAdapter<KeyValueInfo> adapterRegion = (ArrayAdapter<KeyValueInfo>) spinRegion.getAdapter();
                        if (adapterRegion != null) {
                            adapterRegion.clear();
                            adapterRegion.notifyDataSetChanged();
                        }

                        // areaCode is the preset field. A match selects the county, and the
                        // listener then calls loadRegion, which ends the preset chain at the
                        // street list, which has no preset.
                        if (areaCode != null) {
                            for (int i = 0; i < kvListArea.size(); i++) {
                                KeyValueInfo keyvalue = kvListArea.get(i);
                                String key = keyvalue.getCode();
                                if (areaCode.equals(key)) {
                                    spinArea.setSelection(i);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        showMsg("加载县/区信息出错");
                    }
                }

                @Override
                public void onPostFailure(int returnCode, String errorMessage) {
                    hideProgressDialog();
                    ToastUtil.showError(RejectAddressActivity.this, returnCode, errorMessage, "加载县/区信息出错");

                    // The county list is emptied rather than dropped, so the area check at submit
                    // sees -1; the listener is registered again on this now-empty adapter.
                    ArrayAdapter<KeyValueInfo> adapterAreaOld = (ArrayAdapter<KeyValueInfo>) spinArea.getAdapter();
                    if (adapterAreaOld != null) {
                        adapterAreaOld.clear();
                        adapterAreaOld.notifyDataSetChanged();
                    }

                    spinArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            ArrayAdapter<KeyValueInfo> adapterProvince = (ArrayAdapter<KeyValueInfo>) spinProvince.getAdapter();
                            KeyValueInfo keyInfo = adapterProvince.getItem(spinProvince.getSelectedItemPosition());
                            String provinceCode = keyInfo.getCode();

                            ArrayAdapter<KeyValueInfo> adapterCity = (ArrayAdapter<KeyValueInfo>) spinCity.getAdapter();
                            keyInfo = adapterCity.getItem(spinCity.getSelectedItemPosition());
                            String cityCode = keyInfo.getCode();

                            ArrayAdapter<KeyValueInfo> adapterArea = (ArrayAdapter<KeyValueInfo>) spinArea.getAdapter();
                            keyInfo = adapterArea.getItem(position);
                            String areaCode = keyInfo.getCode();

                            loadRegion(provinceCode, cityCode, areaCode);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    ArrayAdapter<KeyValueInfo> adapterRegion = (ArrayAdapter<KeyValueInfo>) spinRegion.getAdapter();
                    if (adapterRegion != null) {
                        adapterRegion.clear();
                        adapterRegion.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Loads the streets of the chosen county. Unlike the other levels, spinRegion gets no
     * listener, since no lower level depends on it, and its list may be empty.
     */
    private void loadRegion(String provinceCode, String cityCode, String areaCode) {
        if (areaCode != null) {
            showProgressDialog("加载街道信息...");
            RequestUrl requestUrlArea = new RequestUrl(this);
            requestUrlArea.setHttps(false);
            requestUrlArea.setControlName("Area");
            requestUrlArea.setActionName("GetRegion");
            requestUrlArea.setApiVersion("1.0");
            requestUrlArea.put("provinceCode", provinceCode);
            requestUrlArea.put("cityCode", cityCode);
            requestUrlArea.put("areaCode", areaCode);

            MyHttpUtils.getInstance().getRegion(this, requestUrlArea, new ResponseListListener() {
                @Override
                public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {
                    // Hidden before the list is used, so a parsing error only shows a message.
                    hideProgressDialog();
                    List<KeyValueInfo> kvListRegion = (List<KeyValueInfo>) list;
                    try {
                        ArrayAdapter<KeyValueInfo> adapterRegion = new ArrayAdapter<KeyValueInfo>(RejectAddressActivity.this, android.R.layout.simple_spinner_item, kvListRegion);
                        // The placeholder is added only when streets exist, so an empty list stays
                        // at position -1; the submit check lets that through and sends blank
                        // street values.
                        if (kvListRegion.size() > 0) {
                            KeyValueInfo infoSelect = new KeyValueInfo();
                            infoSelect.setName("请选择...");
                            adapterRegion.insert(infoSelect, 0);
                        }
                        adapterRegion.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinRegion.setAdapter(adapterRegion);
                    } catch (Exception e) {
                        showMsg("加载街道信息出错");
                    }
                }

                @Override
                public void onPostFailure(int returnCode, String errorMessage) {
                    hideProgressDialog();
                    ToastUtil.showError(RejectAddressActivity.this, returnCode, errorMessage, "加载街道信息出错");
                    // A null adapter marks a failed load, which the submit check rejects, unlike
                    // an empty list.
                    spinRegion.setAdapter(null);
                }
            });
        }
    }
}
