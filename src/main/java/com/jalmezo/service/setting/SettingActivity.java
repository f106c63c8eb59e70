/*
 * Builds the settings screen in code as a RecyclerView with a spacer header, four tappable rows,
 * and a footer. The footer shows the build environment and version and holds the check-update and
 * logout buttons. Row taps go through the inner adapter: account management, whose OK result is
 * passed back to the caller, password change, clearing the disk cache, and switching between
 * online and offline mode. Before the mode flag in XMLUtils changes, the business database is
 * checked for pending offline data, which DbUpdateUtil uploads first; the adapter is then
 * refreshed so row 3 names the other mode. Each logout path ends in logoutApp, which clears local
 * state and restarts at LoginActivity.
 */
package com.jalmezo.service.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.MangerUserActivity;
import com.jalmezo.service.activity.share.LoginActivity;
import com.jalmezo.service.model.UserInfo;
import com.jalmezo.service.model.orderfinish.IServiceBean;
import com.jalmezo.service.utils.AppUpdateManager;
import com.jalmezo.service.utils.AppUtil;
import com.jalmezo.service.utils.DbUpdateUtil;
import com.jalmezo.service.utils.PixelUtil;
import com.jalmezo.service.utils.TagAliasOperatorHelper;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.utils.other.UserChangeManger;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.view.listview.BaseRecyclerView;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;
import com.jalmezo.service.widget.view.listview.MyRecyclerViewAdapter;

/**
 * 系统设置页
 */
public class SettingActivity extends MyTitleActivity {
    
    /**
     * Request code for the account-management screen; onActivityResulted matches on it to pass the
     * result on.
     */
    private static final int MANAGER_USER = 1;
    
    /**
     * Created in initListView; it stays null until then.
     */
    private BaseRecyclerView listView = null;
    /**
     * Created lazily by getAdapter, so refreshes after a mode switch act on the same instance the
     * list shows.
     */
    private MyAdapter adapter = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initListView must run first: getListView only returns the field, which is null until
        // initListView assigns it.
        initListView();
        setContentView(getListView());
        setTitleBarTitleText("设置");
    }
    
    private void initListView() {
        listView = new BaseRecyclerView(this);
        listView.setHasFixedSize(true);
        listView.setBackgroundColor(0xfff0eff4);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLinearLayoutManager();
        listView.addItemDecoration(
                new ItemDeviderDecoration(this, 0f, 0f, true, false));
        // getAdapter also builds the footer, and that inflation uses getListView() as its parent,
        // so listView must already be assigned here.
        listView.setAdapter(getAdapter());
    }
    
    private BaseRecyclerView getListView() {
        return listView;
    }
    
    private MyAdapter getAdapter() {
        // The header and footer are attached only when the adapter is first created, so they are
        // built once.
        if (adapter == null) {
            adapter = new MyAdapter();
            adapter.setHeaderView(getHeaderView());
            adapter.setFooterView(getFooterView());
        }
        return adapter;
    }
    
    private View getHeaderView() {
        View view = new View(this);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                PixelUtil.dpTopxForInt(this, 20)));
        return view;
    }
    
    private View getFooterView() {
        // The list is passed as the parent only so the footer's layout params resolve;
        // attachToRoot is false because the adapter places the footer itself.
        View view = LayoutInflater.from(this).inflate(R.layout.footerview_setting, getListView(), false);
        TextView tv_versionName = (TextView) view.findViewById(R.id.tv_versionName);
        tv_versionName.setText(getAppVersionItemText());
        // The footer buttons use the activity as their listener, handled in onClick below; row
        // taps use the adapter's own listener instead.
        view.findViewById(R.id.tv_checkUpdate).setOnClickListener(this);
        view.findViewById(R.id.tv_logout).setOnClickListener(this);
        return view;
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_checkUpdate:
                // The update dialog is owned by AppUpdateManager, and onDestroy dismisses it.
                AppUpdateManager.getInstance().getManualProgressDialog(this).show();
                break;
            
            case R.id.tv_logout:
                showLogoutDialog();
                break;
        }
    }
    
    private class MyAdapter extends MyRecyclerViewAdapter implements
            View.OnClickListener {
        
        @Override
        public int getListSize() {
            // There are exactly four rows. Positions 0 to 3 must stay in step with the switches
            // in onBindItemViewHolder and onClick.
            return 4;
        }
        
        @Override
        public RecyclerView.ViewHolder getItemViewHoler(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_setting, parent, false);
            return new ItemViewHolder(view);
        }
        
        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder vh, int position) {
            if (vh instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) vh;
                // The position is stored as a tag so the shared onClick can tell which row was
                // tapped; each bind rewrites it, so reused views carry the current position.
                itemViewHolder.itemView.setTag(position);
                // Reset on every bind because row 2 hides the arrow; without this, a reused holder
                // could keep it hidden on another row.
                itemViewHolder.imv_go.setVisibility(View.VISIBLE);
                switch (position) {
                    case 0:
                        itemViewHolder.tv_title.setText("账号管理");
                        break;
                    case 1:
                        itemViewHolder.tv_title.setText("修改密码");
                        break;
                    case 2:
                        itemViewHolder.tv_title.setText("清除缓存");
                        itemViewHolder.imv_go.setVisibility(View.GONE);
                        break;
                    case 3:
                        // The label names the mode to switch to and is read fresh on each bind, so
                        // notifyDataSetChanged after a switch updates it.
                        itemViewHolder.tv_title.setText(XMLUtils.isOnlineMode(SettingActivity.this) ? "切换到离线模式" : "切换到在线模式");
                        break;
                }
            }
        }
        
        @Override
        public void onClick(View v) {
            Intent intent;
            try {
                // A missing or non-Integer tag throws here; the catch below swallows it, so such a
                // tap has no effect.
                int position = (Integer) v.getTag();
                switch (position) {
                    case 0:
                        // 账号管理
                        intent = new Intent(SettingActivity.this, MangerUserActivity.class);
                        // Started for a result with MANAGER_USER, so the outcome reaches
                        // onActivityResulted.
                        startActivityAnimate(intent, MANAGER_USER); 
                        break;
                        
                    case 1:
                        // 修改密码
                        intent = new Intent(SettingActivity.this, ChangePasswordActivity.class);
                        startActivityAnimate(intent);
                        break;
                    case 2:
                        // 清除缓存
                        getApp().clearDiskCache();
                        Toast.makeText(SettingActivity.this, "成功清除缓存!", Toast.LENGTH_LONG).show();
                        break;
                    case 3:
                        // 切换在线/离线模式
                        checkoutOnlineMode();
                        break;
            
                    default:
                        break;
                }
            } catch (Exception e) {
                // 异常不处理
            }
        }
        
        private class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_title = null;
            public ImageView imv_go = null;
            
            public ItemViewHolder(View itemView) {
                super(itemView);
                // Every row view shares the adapter as its click listener; onClick tells rows
                // apart by their tag.
                itemView.setOnClickListener(MyAdapter.this);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                imv_go = (ImageView) itemView.findViewById(R.id.imv_go);
            }
        }
        
        /**
         * 先判断本地是否有要上传的数据，再进行切换
         */
        private void checkoutOnlineMode() {
            // hasData is read once, when the row is tapped; the dialog callbacks use this captured
            // value rather than checking again after confirmation.
            final boolean hasData = IServiceBean.hasData(getApp().getBusinessDb(), getApp().getUserInfo().getUserId());
            // 切换在线状态
            if (XMLUtils.isOnlineMode(SettingActivity.this)) {
                // 待切换
                showCheckModeDialog("切换到离线模式过程中，需要耗流量，请在wifi环境下进行操作，是否切换到离线模式?",
                        new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Online to offline: with pending data, upload runs first with false, and
                        // when it finishes it continues to toOffine.
                        if (hasData) {
                            // 本地存在要上传的数据
                            uploadOffineData(false);
                        } else {
                            // 没有上传数据，直接切换
                            toOffine();
                        }
                    }
                });
            } else {
                // 待切换
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Offline to online: both messages below share this listener, and toOnline
                        // decides whether to upload first.
                        toOnline(hasData);
                    }
                };
                if (hasData) {
                    showCheckModeDialog("本地存在离线数据,需要上传后,才能切换到在线模式,是否现在进行切换?", listener);
                } else {
                    showCheckModeDialog("是否切换到在线模式?", listener);
                }
            }
        }
        
        private void showCheckModeDialog(String message, DialogInterface.OnClickListener listener) {
            // The negative button has no listener, so "否" only closes the dialog and leaves the
            // mode unchanged.
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(SettingActivity.this);
            builder.setMessage(message)
                    .setPositiveButton("是", listener)
                    .setNegativeButton("否", null).setTitle("提示")
                    .setIcon(android.R.drawable.ic_dialog_info) // 设置标题的图片
                    .create().show();
        }
    }
    
    /**
     * Unlike the logout after a password change, this path also clears cookies and leaves the
     * stored password field as it is.
     */
    private void logoutApp() {
        // 删除默认值
        XMLUtils.clearDefaultPreferences(SettingActivity.this);
        // 清除cookie数据
        MyHttpUtils.getInstance().clearCookie(SettingActivity.this);
        // 登出
        UserInfo user = getApp().getUserInfo();
        // hasLogin is cleared and saved before refreshUserInfo, so the refresh sees the logged-out
        // state.
        user.setHasLogin(false);
        UserChangeManger.saveUser(user);
        getApp().refreshUserInfo();
        // 取消推送标签
        TagAliasOperatorHelper.getInstance().cleanAlias(SettingActivity.this);
        // 跳转
        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes this screen from the task, so Back from
        // LoginActivity cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    private void logout() {
        // The progress dialog is hidden only on failure; on success logoutApp starts a cleared
        // task instead.
        showProgressDialog("正在注销..");
        MyHttpUtils.getInstance().logout(SettingActivity.this, new ResponseMessageListener() {        
            @Override
            public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                //跳转到登录页
                logoutApp();
            }
            
            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                hideProgressDialog();
                ToastUtil.show(SettingActivity.this, errorMessage);
            }
        });
    }
    /**
     * Skips the server logout call and goes straight to local cleanup once the user confirms.
     */
    private void showForceLogoutDialog(){
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(SettingActivity.this);
        builder.setMessage("更改网络后，需要重新登录！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logoutApp();
            }
        }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
    }
    /**
     * Only "是" leads on to the server logout; "否" just closes the dialog.
     */
    private void showLogoutDialog(){
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(SettingActivity.this);
        builder.setMessage("是否注销?").setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //去注销
                logout();
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).create().show();
    }
    /**
     * 获取app版本号
     */
    private String getAppVersionItemText() {
        // getkDevelopType values 0 to 5 each pick a labelled text, and 2 gives the plain version
        // text; any other value, such as 7, falls to the default backup pre-release label.
        String appVersion = AppUtil.getAppVersionName(this);
        String pattern = "";
        switch (getApp().getkDevelopType()) {
            case 0:
                // 开发环境
                pattern = "开发环境，版本号：" + appVersion;
                break;
            case 1:
                // 测试环境
                pattern = "测试环境，版本号：" + appVersion;
                break;
            case 2:
                pattern = "版本号：" + appVersion;
                break;
            case 3:
                // 沙箱环境
                pattern = "沙箱环境，版本号：" + appVersion;
                break;
            case 4:
                // 演示环境
                pattern = "演示环境，版本号：" + appVersion;
                break;
            case 5:
                // 培训环境
                pattern = "培训环境，版本号：" + appVersion;
                break;
        
            default:
                pattern = "预发布环境(备机)，版本号：" + appVersion;
                break;
        }
        return pattern;
    }
    /** 
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // 友盟
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // 友盟
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the update dialog here keeps it from outliving the activity window it was
        // shown in.
        AppUpdateManager.getInstance().dismissProgressDialog();
    }
    /**
     * 直接切换到"离线模式"
     */
    private void toOffine(){
        // The offline flag is set only when onInitBaseDbSucceed fires, so if the base database
        // update never succeeds, the mode stays online.
        DbUpdateUtil.getInstance(SettingActivity.this, new DbUpdateUtil.BaseDbUpdateListener() {
            
            @Override
            public void onInitBaseDbSucceed() {
            	XMLUtils.setOfflineMode(SettingActivity.this);
            	// Rebinds the rows so row 3 now offers the switch back to online mode.
            	getAdapter().notifyDataSetChanged();
            }
        }).startUpdateDb();
    }
    /**
     * 切换到"在线模式"，存在离线数据时先上传
     * @param hasData 本地是否存在离线数据
     */
    private void toOnline(boolean hasData) {
        // With pending data the switch waits for the upload; without it, the flag changes at once.
        if (hasData) {
            // 存在离线数据，上传离线数据
            uploadOffineData(true);
        } else {
            XMLUtils.setOnlineMode(SettingActivity.this);
            getAdapter().notifyDataSetChanged();
        }
    }
    /**
     * isOffline is true when called from toOnline, where finishing the upload sets online mode; it
     * is false on the way to offline mode, where finishing calls toOffine.
     */
    private void uploadOffineData(final boolean isOffline) {
        DbUpdateUtil.getInstance(this, new DbUpdateUtil.BusinDbUpdateListener() {

            @Override
            public void onStartUpload(DbUpdateUtil dbUpdateUtil) {
                // Each callback checks dbUpdateUtil for null before using it to drive its progress
                // dialog.
                if (dbUpdateUtil != null) {
                    dbUpdateUtil.showProgressDialog(SettingActivity.this);
                    dbUpdateUtil.setProgressDialogMessage("正在同步\"安装单\"...");
                }
            }

            @Override
            public void onUploadProgress(DbUpdateUtil dbUpdateUtil, long bytesWritten, long totalSize) {
                if (dbUpdateUtil != null) {
                    dbUpdateUtil.setProgressDialogProgress(bytesWritten, totalSize);
                }
            }

            @Override
            public void onUploadFinished(DbUpdateUtil dbUpdateUtil) {
                if (isOffline) {
                    // 上传完成，切换到"在线模式"
                    XMLUtils.setOnlineMode(SettingActivity.this);
                    getAdapter().notifyDataSetChanged();
                    if (dbUpdateUtil != null) {
                        dbUpdateUtil.setProgressDialogMessage("成功切换到在线模式");
                        // After success the progress bar is hidden and the dialog button shown, so
                        // the user closes the dialog by hand.
                        dbUpdateUtil.showProgressDialogProgress(false);
                        dbUpdateUtil.showProgressDialogBtn(true);
                    }
                } else {
                    // 上传完成，继续切换到"离线模式"
                    toOffine();
                }
            }
            
            @Override
            public void onUploadFialed(DbUpdateUtil dbUpdateUtil, String errorMessage) {
                // On failure the mode flag stays unchanged; the error is shown in the progress
                // dialog along with its button.
                if (dbUpdateUtil != null) {
                    dbUpdateUtil.setProgressBarErrorMessage(errorMessage);
                    dbUpdateUtil.showProgressDialogProgress(false);
                    dbUpdateUtil.showProgressDialogBtn(true);
                }
            }
        }).uploadOffineData();
    }
    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);
        // Only an OK result from account management is passed on, as this screen's own OK result
        // to whoever opened settings.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            	case MANAGER_USER:
            	    //账号管理返回
            	    setResult(Activity.RESULT_OK);
	    	        break;
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
