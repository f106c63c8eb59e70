/*
 * Lets the user pick extra services for a product on an order and returns the chosen list to the
 * caller. The previous choice arrives as a serializable list, or from saved state after
 * recreation. The services are then fetched from the server for the product and document GUIDs,
 * and each fetched item is marked selected when the previous choice contains it. Checkbox changes
 * write straight into the fetched beans in showServiceBeans. The confirm item, added only in
 * online mode, copies the selected beans back into addServiceBeans and returns that list as the
 * result.
 */
package com.jalmezo.service.activity.orderfinish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmezo.service.R;
import com.jalmezo.service.model.AddMaterialsItemHolder;
import com.jalmezo.service.model.AddServiceHolder;
import com.jalmezo.service.model.orderfinish.AddServiceBean;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;

import java.util.ArrayList;
import java.util.List;

public class AddServiceActivity extends MyTitleActivity {
    /**
     * Key for the chosen list in both the intent and the saved state; the result Intent uses the
     * same key as a literal, so the two must stay equal.
     */
    public static final String P_ADDSERVICE = "addServices";
    public static final String P_DOC_GUID = "docGuid";
    public static final String P_PRODUCT_GUID = "productGuid";

    @BindView(R.id.list_add_service)
    ListView list_add_service;

    private String docGuid = "", productGuid = "";
    /**
     * Services fetched from the server and shown in the list; their selected flags hold the user's
     * current ticks.
     */
    private ArrayList<AddServiceBean> showServiceBeans = new ArrayList<>();
    private MyAdapter adapter;//附加服务列表显示的Adapter
    /**
     * The caller's earlier choice; it is rebuilt from the ticks in showServiceBeans on confirm,
     * and this same list object goes back in the result.
     */
    private ArrayList<AddServiceBean> addServiceBeans;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_service);
        ButterKnife.bind(this);
        // Unconfirmed ticks are not saved: after recreation they are rebuilt from the saved list
        // once the services load again.
        if (savedInstanceState == null) {
            addServiceBeans = (ArrayList<AddServiceBean>) getIntent().getSerializableExtra(P_ADDSERVICE);
            productGuid = getIntent().getStringExtra(P_PRODUCT_GUID);
            docGuid = getIntent().getStringExtra(P_DOC_GUID);
        } else {
            addServiceBeans = (ArrayList<AddServiceBean>) savedInstanceState.getSerializable(P_ADDSERVICE);
            productGuid = savedInstanceState.getString(P_PRODUCT_GUID);
            docGuid = savedInstanceState.getString(P_DOC_GUID);
        }
        // The adapter must exist before initAddService runs, because the response calls
        // notifyDataSetChanged on it.
        list_add_service.setAdapter(adapter = new MyAdapter());
        initAddService();
    }

    @Override
    public void onBackPressed() {
        // Leaving this way sets no result of its own, so the caller sees RESULT_CANCELED unless
        // the confirm path set RESULT_OK just before calling this.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (XMLUtils.isOnlineMode(this)) {
            MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, "确定");
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 1://添加附加服务项
                // The choice is rebuilt before it goes into the result; otherwise the caller would
                // get back the list it passed in.
                refreshAddService();
                Intent intent = new Intent();
                intent.putExtra("addServices", addServiceBeans);
                setResult(RESULT_OK, intent);
                onBackPressed();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void refreshAddService() {
        // Until the services have loaded there is nothing to choose from, so the earlier choice
        // goes back unchanged.
        if (showServiceBeans.isEmpty()) {
            return;
        }
        addServiceBeans.clear();
        for (AddServiceBean bean : showServiceBeans) {
            if (bean.isSelected()) {
                addServiceBeans.add(bean);
            }
        }
    }

    //列表的适配器,加载附加服务选择
    private class MyAdapter extends BaseAdapter implements View.OnClickListener {
        @Override
        public int getCount() {
            return showServiceBeans == null ? 0 : showServiceBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AddServiceHolder holder;
            View v = convertView;
            // A new row gets one holder, tagged on both the row and its checkbox, so the checkbox
            // listener can find the row's current position from the checkbox alone.
            if (convertView == null) {
                v = getLayoutInflater().inflate(R.layout.item_add_service, parent, false);
                holder = new AddServiceHolder();
                v.setTag(holder);
                holder.chkAddServiceSelected = (CheckBox) v.findViewById(R.id.chkAddServiceSelected);
                holder.chkAddServiceSelected.setTag(holder);
                holder.tv_service_name = (TextView) v.findViewById(R.id.tv_service_name);
                holder.tv_price = (TextView) v.findViewById(R.id.tv_price);
                holder.setPos(position);
                // The listener is attached once per new row. It reads the position from the holder
                // at the moment of the change, so it updates whichever bean the row shows at that
                // time.
                holder.chkAddServiceSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AddServiceHolder hold = (AddServiceHolder) buttonView.getTag();
                        showServiceBeans.get(hold.getPos()).setSelected(isChecked);
                    }
                });
            } else {
                holder = (AddServiceHolder) v.getTag();
                // 复用的条目指向新的位置
                holder.setPos(position);
            }
            if (position == holder.getPos()) {
                // setChecked runs while the listener is attached and fires it, writing the bean's
                // own value back. For example, a recycled row moving from ticked item 0 to
                // unticked item 7 sets item 7 to false, which it already was, and item 0 keeps its
                // tick.
                holder.chkAddServiceSelected.setChecked(showServiceBeans.get(position).isSelected());
                holder.tv_service_name.setText(showServiceBeans.get(position).getItemName());
                // Appending an empty string turns the price into text; passing a number to setText
                // would be read as a resource ID.
                holder.tv_price.setText(showServiceBeans.get(position).getItemPrice() + "");

            }
            return v;
        }

        @Override
        public void onClick(View v) {
            // Steps the quantity field up by one, or down by one only while it is above 1, so it
            // never drops below 1. Non-numeric text makes Integer.valueOf throw, which is caught
            // and only printed.
            try {
                AddMaterialsItemHolder holder = (AddMaterialsItemHolder) v.getTag();
                switch (v.getId()) {
                    case R.id.tv_addMaterial:
                        int add = Integer.valueOf(holder.editNum.getText().toString());
                        add++;
                        holder.editNum.setText(add + "");
                        break;
                    case R.id.tv_reduceMaterial:
                        int reduce = Integer.valueOf(holder.editNum.getText().toString());
                        if (reduce > 1) {
                            reduce--;
                            holder.editNum.setText(reduce + "");
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //查询附加服务列表
    private void initAddService() {
        MyHttpUtils.getInstance().getAddService(this, productGuid, docGuid, new ResponseListListener() {
            @Override
            public void onPostResponse(int code, List<?> result, String responseString, boolean bgSucceed) {
                try {
                    // A null or empty result leaves the current list and ticks as they are.
                    if (null != result && result.size()>0) {
                        showServiceBeans.clear();
                        List<AddServiceBean> beans = (List<AddServiceBean>) result;
                        showServiceBeans.addAll(beans);
                        // Matching uses contains, so which fetched items count as already chosen
                        // depends on AddServiceBean's equals.
                        for (AddServiceBean bean : showServiceBeans) {//根据线上的附加服务项 比对本地的选择条目中有的则复选框为check
                            if (addServiceBeans.contains(bean)) {
                                bean.setSelected(true);
                            } else {
                                bean.setSelected(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // An error while handling the result, such as an element that isn't an
                    // AddServiceBean, is reported like a network failure with code -1.
                    onPostFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onPostFailure(int code, String reason) {
                // The reason is passed both as the message and as its fallback text.
                ToastUtil.showError(AddServiceActivity.this, code, reason, reason);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the confirmed list and the two GUIDs are saved; the service list is fetched again
        // after recreation.
        outState.putSerializable(P_ADDSERVICE, addServiceBeans);
        outState.putString(P_PRODUCT_GUID, productGuid);
        outState.putString(P_DOC_GUID, docGuid);
        super.onSaveInstanceState(outState);
    }
}
