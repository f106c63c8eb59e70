/*
 * Lists product types under a row of big-type tabs and works in one of two modes chosen by an
 * intent extra. In install mode, the saved selection is first read from the business database in
 * the background, and only then are the tabs loaded. Each row is then a checkbox that adds or
 * removes an entry in that selection, and a save menu item rewrites the stored table from it. In
 * repair mode the tabs load at once, and tapping a row opens the brand screen with request code 1;
 * a RESULT_OK from that screen closes this one with RESULT_OK as well. Checking a tab requests
 * that big type's product types and refills the list the adapter reads.
 */
package com.jalmezo.service.activity.register;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.model.ProductBigTypeBean;
import com.jalmezo.service.model.ProductTypeBean;
import com.jalmezo.service.model.db.InstallAccreditType;
import com.jalmezo.service.utils.PixelUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;
import com.jalmezo.service.widget.view.listview.MyLinearLayoutManager;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductTypeActivity extends MyTitleActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Intent extra key read in onCreate; true selects install mode, and a missing extra gives
     * repair mode.
     */
    public final static String P_ISINSTALL = "IsInstall";
    private boolean isInstall;
    private RecyclerView listView = null;
    private MyAdapter myAdapter = null;
    /**
     * Rows currently shown; it is cleared and refilled in place so the adapter keeps reading the
     * same list object.
     */
    private List<ProductTypeBean> listProductType;
    /**
     * Layout params shared by every tab button, built once on first use.
     */
    private RadioGroup.LayoutParams btnParams = null;
    /**
     * Selection in install mode, matched by docGuid. It is assigned only by initOldData's
     * background task, so rows are bound and saved against it only after that task has run.
     */
    private List<ProductTypeBean> listSelectedType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isInstall = getIntent().getBooleanExtra(P_ISINSTALL, false);
        setContentView(R.layout.recyclerview_with_horizontal_menu);
        initListView();
        // Tabs load only after the saved selection is read, so the first checkbox bind can look
        // entries up in listSelectedType.
        if(isInstall){
            initOldData();
        }else {
            loadProductBigType();
        }

    }

    private void initOldData(){
        // The database read runs off the UI thread. onPostExecute starts the tab load whatever the
        // result, so after an exception the selection holds only the types copied before it,
        // possibly none.
        new AsyncTask<String, Integer, Boolean>(){
            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                loadProductBigType();
            }

            @Override
            protected Boolean doInBackground(String... params) {
                try {
                    listSelectedType = new ArrayList<>();
                    List<InstallAccreditType> listInstallType = InstallAccreditType.allInstallAccreditType(getApp().getBusinessDb());
                    for (InstallAccreditType installAccreditType : listInstallType) {
                        ProductTypeBean bean = new ProductTypeBean();
                        bean.setDocGuid(installAccreditType.getProductTypeGuid());
                        bean.setProductTypeName(installAccreditType.getProductTypeName());
                        listSelectedType.add(bean);
                    }
                    return true;
                }catch (Exception e){
                    return false;
                }
            }
        }.execute();
    }
    /**
     * An existing product list is kept, because the adapter reads this field directly.
     */
    private void initListView() {
        if (this.listProductType == null)
            this.listProductType = new ArrayList<>();
        this.listView = (RecyclerView) this.findViewById(R.id.listview);
        this.listView.setLayoutManager(getLayoutManager());
        this.listView.addItemDecoration(new ItemDeviderDecoration());
        this.listView.setAdapter(getAdapter());
    }

    protected List<ProductTypeBean> getListProductType() {
        return this.listProductType;
    }

    protected MyRecyclerViewAdapter getAdapter() {
        if (this.myAdapter == null) {
            this.myAdapter = new MyAdapter();
        }
        return this.myAdapter;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        MyLinearLayoutManager manager = new MyLinearLayoutManager(this);
        manager.setOrientation(MyLinearLayoutManager.VERTICAL);
        return manager;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 1 is matched in onOptionsItemSelected; the save item is added only in install mode,
        // so repair mode never reaches saveData.
        final int ITEM_1 = 1;
        if(isInstall) {
            MenuItemCompat.setShowAsAction(menu.add(0, ITEM_1, 0, "保存").setTitle("保存"), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 1:
                saveData();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Clears the stored install types, then saves one row per selected bean. The task returns true
     * only if the clear and every save finish without an exception. On success the screen returns
     * RESULT_OK and closes; otherwise it stays open and shows a failure toast.
     */
    private void saveData(){
        new AsyncTask<String, Integer, Boolean>(){
            private ProgressDialog dialog = null;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if(dialog == null){
                    dialog = new ProgressDialog(ProductTypeActivity.this);
                    dialog.setMessage("正在保存...");
                    dialog.setCancelable(false);
                }
                dialog.show();
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                if(aBoolean){
                    ToastUtil.show(ProductTypeActivity.this, "保存成功");
                    setResult(RESULT_OK);
                    finishAnimate();
                }else{
                    ToastUtil.show(ProductTypeActivity.this, "保存失败");
                }
            }

            @Override
            protected Boolean doInBackground(String... params) {
                try {
                    InstallAccreditType.clear(getApp().getBusinessDb());
                    for(ProductTypeBean bean : listSelectedType){
                        InstallAccreditType acctypeModel = new InstallAccreditType();
                        acctypeModel.setProductTypeGuid(bean.getDocGuid());
                        acctypeModel.setProductTypeName(bean.getProductTypeName());
                        getApp().getBusinessDb().save(acctypeModel);
                    }
                    return true;
                }catch (Exception e){
                    return false;
                }
            }
        }.execute();
    }

    @Override
    public void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);
        // Request code 1 is the code used when a repair row opens the brand screen, so a
        // successful pick there also ends this screen.
        if(resultCode == RESULT_OK && requestCode == 1){
            setResult(RESULT_OK);
            finishAnimate();
        }
    }

    /**
     * Requests Product/getProductBigType over plain http with API version 1.0. Both callbacks hide
     * the progress dialog before handling the result.
     */
    protected void loadProductBigType() {
        showProgressDialog("加载产品大类...");
        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("Product");
        request.setActionName("getProductBigType");
        request.setApiVersion("1.0");
        MyHttpUtils.getInstance().getProductBigType(this, request, new ResponseListListener() {
            @Override
            public void onPostResponse(int returnCode, List<?> list, String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                // Unchecked cast of the response list; any exception raised while building the
                // tabs is caught and shown as a message.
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
                ToastUtil.showError(ProductTypeActivity.this, returnCode, errorMessage,"加载产品大类出错");
            }
        });
    }

    protected void onLoadProductBigTypeSuccess(List<ProductBigTypeBean> listBean) {
        bindMenu(listBean);
    }

    protected void loadProductType(String productBigTypeGuid) {
        showProgressDialog("加载产品类型...");
        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("Product");
        request.setActionName("getProductTypeByBigType");
        request.setApiVersion("1.0");
        // The guid comes from the tag of the checked tab button.
        request.put("bigType", productBigTypeGuid);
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
                // Emptying the list on failure keeps the previous tab's rows from showing under
                // the newly checked tab.
                ProductTypeActivity.this.listProductType.clear();
                getAdapter().notifyDataSetChanged();
                ToastUtil.showError(ProductTypeActivity.this, returnCode, errorMessage,"加载产品类型出错");
            }
        });
    }

    /**
     * A null list makes addAll throw, which the response callback catches and reports.
     */
    protected void refreshProductTypeList(List<ProductTypeBean> listBean) {
        listProductType.clear();
        listProductType.addAll(listBean);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Adds one radio button per big type, and does nothing for a null or empty list. The listener
     * is set before the first button is checked, so that check fires onCheckedChanged and loads
     * the first big type's product types.
     */
    private void bindMenu(List<ProductBigTypeBean> listBean) {
        RadioGroup menuContainer = (RadioGroup) findViewById(R.id.menuContainer);
        menuContainer.setOnCheckedChangeListener(this);
        int listLenght = 0;
        if (listBean != null)
            listLenght = listBean.size();
        if (listLenght > 0) {
            for (int i = 0; i < listLenght; i++) {
                menuContainer.addView(getMenuItem(listBean.get(i), i));
            }
            RadioButton radioButton = (RadioButton) menuContainer.getChildAt(0);
            radioButton.setChecked(true);
        }
    }

    private RadioButton getMenuItem(ProductBigTypeBean bean, int id) {
        RadioButton button = new RadioButton(this);
        // The id equals the list index, so getChildAt(checkedId) in onCheckedChanged finds this
        // button, given that buttons are appended in index order.
        button.setId(id);
        button.setButtonDrawable(android.R.color.transparent);// 去除默认单选框
        button.setLayoutParams(getMenuItemLayoutParams());
        button.setPadding(8, 0, 8, 0);
        button.setBackgroundResource(R.drawable.tab_product_type_background_selector);
        button.setTextColor(this.getResources().getColor(R.color.white));
        button.setText(bean.getName());
        // The docGuid is read back from this tag when the tab is checked.
        button.setTag(bean.getDocGuid());
        return button;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // For example, checking the third tab gives checkedId 2, child 2, and that big type's guid
        // from its tag.
        String tag = group.getChildAt(checkedId).getTag().toString();
        loadProductType(tag);
    }

    private RadioGroup.LayoutParams getMenuItemLayoutParams() {
        if (this.btnParams == null) {
            // The height is 32dp converted to pixels, while the margins here and the padding in
            // getMenuItem are raw pixel values.
            btnParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, PixelUtil
                    .dpTopxForInt(ProductTypeActivity.this, 32));
            btnParams.leftMargin = 4;
            btnParams.rightMargin = 4;
        }
        return this.btnParams;
    }

    /**
     * Linear search by docGuid that returns the first match, or null when none matches.
     */
    private ProductTypeBean findByGuid(String productGuid){
        for(ProductTypeBean bean : listSelectedType){
            if(bean.getDocGuid().equals(productGuid))
                return bean;
        }
        return null;
    }

    public class MyAdapter extends MyRecyclerViewAdapter implements View.OnClickListener,
            CompoundButton.OnCheckedChangeListener {

        protected MyAdapter() {
            super();
        }

        @Override
        public int getListSize() {
            return listProductType.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {
            // The row layout follows the mode: install rows are checkboxes, and repair rows are
            // clickable title views.
            return isInstall? new InstallItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_producttype, parent,
                    false)):
                    new RepairItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.checkbox, parent,
                            false));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
            final ProductTypeBean bean = listProductType.get(position);
            if (itemHolder instanceof InstallItemViewHolder) {
                InstallItemViewHolder holder = (InstallItemViewHolder) itemHolder;
                // The position is stored before setChecked below. Because the holder's checked
                // listener fires on setChecked, it must resolve the bean for this position and not
                // a recycled one; the check state then already matches the selection, so that
                // callback changes nothing.
                holder.checkBox.setTag(position);
                holder.checkBox.setText(bean.getProductTypeName());
                // The checkbox is checked only when the row's docGuid is found in
                // listSelectedType.
                ProductTypeBean findBean = findByGuid(bean.getDocGuid());
                if(findBean != null){
                    holder.checkBox.setChecked(true);
                }else {
                    holder.checkBox.setChecked(false);
                }
            } else if (itemHolder instanceof RepairItemViewHolder) {
                RepairItemViewHolder holder = (RepairItemViewHolder) itemHolder;
                // Click handling reads this position to pick the bean passed to the brand screen.
                holder.itemView.setTag(position);
                holder.txtTitle.setText(bean.getProductTypeName());
            }
        }

        @Override
        public void onClick(View v) {
            // Position set in onBindItemViewHolder.
            int position = (Integer) v.getTag();
            ProductTypeBean bean = listProductType.get(position);
            Intent intent = new Intent(ProductTypeActivity.this,
                    ServerBrandActivity.class);
            intent.putExtra("ProductTypeID", bean.getDocGuid());
            intent.putExtra("ProductTypeName", bean.getProductTypeName());
            // Request code 1 is matched in onActivityResulted.
            startActivityAnimate(intent, 1);
        }

        @Override
        public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
            // The tag is the position set during binding; it indexes listProductType, the list
            // currently displayed.
            int position = (Integer) checkBox.getTag();
            ProductTypeBean bean = listProductType.get(position);
            ProductTypeBean findBean = findByGuid(bean.getDocGuid());
            // Checking adds a copy of the bean only when its guid is absent, so the selection
            // keeps no duplicates. Unchecking removes the entry found by guid, if any.
            if(isChecked){
                if(findBean == null) {
                    findBean = new ProductTypeBean();
                    findBean.setDocGuid(bean.getDocGuid());
                    findBean.setProductTypeName(bean.getProductTypeName());
                    listSelectedType.add(findBean);
                }
            }else {
                if(findBean != null){
                    listSelectedType.remove(findBean);
                }
            }
        }

        private class RepairItemViewHolder extends RecyclerView.ViewHolder {
            public TextView txtTitle;
            public RepairItemViewHolder(View itemView) {
                super(itemView);
                // The whole row is the click target, and the adapter's onClick handles it.
                itemView.setOnClickListener(MyAdapter.this);
                this.txtTitle = (TextView) itemView.findViewById(R.id.tv_title);

            }
        }

        private class InstallItemViewHolder extends RecyclerView.ViewHolder {
            public CheckBox checkBox;
            public InstallItemViewHolder(View itemView){
                super(itemView);
                // The inflated item_producttype root is cast directly, so it must be a CheckBox.
                this.checkBox = (CheckBox) itemView;
                this.checkBox.setOnCheckedChangeListener(MyAdapter.this);
            }
        }
    }

}
