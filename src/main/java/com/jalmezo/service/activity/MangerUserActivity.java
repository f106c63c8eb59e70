/*
 * Lists the saved accounts that share the current identity, fetches each one's pending order
 * count, and switches the active account. A switch runs logout, then WEIXIN binding through
 * AuthPlatformUtil, then login with the stored password decrypted by AES; only a successful login
 * saves the new user, marks it selected and refreshes the App's cached user. When the screen
 * serves the orders entry it opens OrderMangementActivity2 after choosing or switching. With at
 * most one account on that entry it does so at once and finishes without building the list.
 */
package com.jalmezo.service.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.enumerate.UserTypeEnum;
import com.jalmezo.service.model.EmployeeLoginInfo;
import com.jalmezo.service.model.UserInfo;
import com.jalmezo.service.model.UserOrderCountRequestBean;
import com.jalmezo.service.ordermanage.OrderMangementActivity2;
import com.jalmezo.service.utils.AES;
import com.jalmezo.service.utils.CryptoUtils;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseListListener;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.utils.other.UserChangeManger;
import com.jalmezo.service.utils.share.AuthPlatformUtil;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号管理：本机保存的同一身份的账号及其待处理工单数，点击切换账号，长按删除其它账号。
 * startType为1时（工单入口）切换后进入工单管理，只有一个账号时直接进入。
 */
public class MangerUserActivity extends MyTitleActivity {

    /**
     * Shared by the adapter, both click handlers and the count callback; list positions index
     * straight into it.
     */
    private List<UserInfo> users = new ArrayList<>();
    private UsersAdapter adapter = new UsersAdapter();
    private boolean toOrders = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 0, which keeps plain account management.
        toOrders = getIntent().getIntExtra("startType", 0) == 1;
        users.addAll(UserChangeManger.getSameIdentityUser());
        // With zero or one account there is nothing to switch to; onCreate returns before the
        // layout is set, so none of the list code runs.
        if (toOrders && users.size() <= 1) {
            startOrders();
            finish();
            return;
        }

        setTitleBarTitleText("账号管理");
        setContentView(R.layout.activity_manger_user);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo selectUser = users.get(position);
                // Tapping the already-selected account does no login; it only opens the orders
                // when the screen came from the orders entry.
                if (selectUser.getUserId().equals(UserChangeManger.getSelectedId())) {
                    if (toOrders) {
                        startOrders();
                    }
                } else {
                    changeUser(selectUser);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final UserInfo user = users.get(position);
                // Returning false shows no dialog for the active account, so it cannot be deleted
                // here.
                if (user.getUserId().equals(UserChangeManger.getSelectedId())) {
                    return false;
                }
                new MyAlertDialog.Builder(MangerUserActivity.this).setTitle("提示").setMessage("是否删除账号" + user.getCode() + "?")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removed from storage and from the local list, then the list is
                                // redrawn.
                                UserChangeManger.delUser(user.getUserId());
                                users.remove(user);
                                adapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton("取消", null).create().show();
                return true;
            }
        });
        loadOrderCounts();
    }

    private void startOrders() {
        // RESULT_OK is set first so that the caller receives it whenever this screen finishes.
        setResult(RESULT_OK);
        startActivity(new Intent(this, OrderMangementActivity2.class));
    }

    /**
     * 各账号的待处理工单数
     */
    private void loadOrderCounts() {
        // Every listed account goes into one request, with its user type sent as the numeric
        // value.
        List<UserOrderCountRequestBean> beans = new ArrayList<>();
        for (UserInfo user : users) {
            UserOrderCountRequestBean bean = new UserOrderCountRequestBean();
            bean.setUserId(user.getUserId());
            bean.setUserType(user.getUserType().getValue());
            beans.add(bean);
        }
        MyHttpUtils.getInstance().postOrderCounts(this, beans, new ResponseListListener() {
            @Override
            public void onPostResponse(int returnCode, List<?> list, String errorMsg, boolean isBackgroundSucceed) {
                // A null list is ignored without a message and the counts stay as they were.
                if (list == null) {
                    return;
                }
                for (Object item : list) {
                    // Each response item is cast to UserInfo and matched to listed accounts by
                    // userId; items without a match are skipped, and if an id repeats, the last
                    // count wins.
                    UserInfo counted = (UserInfo) item;
                    for (UserInfo user : users) {
                        if (user.getUserId().equals(counted.getUserId())) {
                            user.setOrderCount(counted.getOrderCount());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPostFailure(int returnCode, String message) {
                ToastUtil.showError(MangerUserActivity.this, returnCode, message, "获取工单数量出错");
            }
        });
    }

    /**
     * 与UsersDialog相同：注销当前账号，再用保存的密码登录所选账号
     */
    private void changeUser(final UserInfo selectUser) {
        showProgressDialog("正在切换账号...");
        MyHttpUtils.getInstance().logout(this, new ResponseMessageListener() {
            @Override
            public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                // Binding starts after any logout response, and the callback passes uid to login
                // without checking authFlag or status, so login runs whether or not binding
                // worked.
                AuthPlatformUtil.bindPlatform(MangerUserActivity.this, SHARE_MEDIA.WEIXIN, new AuthPlatformUtil.AuthResultListener() {
                    @Override
                    public void callback(boolean authFlag, String uid, int status, String msg) {
                        login(selectUser, uid);
                    }
                });
            }

            @Override
            public void onPostFailure(int returnCode, String message) {
                // A failed logout ends the switch here, with the selected account unchanged.
                hideProgressDialog();
                ToastUtil.showError(MangerUserActivity.this, returnCode, message, message);
            }
        });
    }

    private void login(final UserInfo selectUser, String uid) {
        final String pwd;
        EmployeeLoginInfo loginInfo = new EmployeeLoginInfo();
        int userType = selectUser.getUserType().getValue();
        try {
            // The stored password is decrypted with the userId as the key; if that throws, the
            // switch stops with a toast and no login request is sent.
            pwd = AES.decrypt(selectUser.getUserId(), selectUser.getPwd());
            // Branch and Center accounts send the plain password; every other type sends the
            // output of CryptoUtils.md5.
            boolean isPlain = userType == UserTypeEnum.Branch.getValue() || userType == UserTypeEnum.Center.getValue();
            loginInfo.setPassword(isPlain ? pwd : CryptoUtils.md5(pwd));
        } catch (Exception e) {
            hideProgressDialog();
            ToastUtil.show(this, "密码解析错误！" + e.getMessage());
            return;
        }
        // Logs in with the saved lastCode, not the display code.
        loginInfo.setCode(selectUser.getLastCode());
        loginInfo.setUserType(userType);
        // The union id is added only for a non-empty uid.
        if (uid != null && uid.length() > 0) {
            loginInfo.setUnionId(uid);
        }

        MyHttpUtils.getInstance().login(this, loginInfo, new ResponseMessageListener() {
            @Override
            public boolean doInBackground(Object model) {
                try {
                    if (model instanceof UserInfo) {
                        UserInfo userInfo = (UserInfo) model;
                        userInfo.setPwd(AES.encryptBase64(userInfo.getUserId(), pwd));
                        userInfo.setLastCode(selectUser.getLastCode());
                        userInfo.setUserType(selectUser.getUserType());
                        App.getSuperContext().setUserInfo(userInfo);
                        UserChangeManger.saveUser(userInfo);
                        UserChangeManger.setAllLoginState();
                        UserChangeManger.saveSelectedId(userInfo.getUserId());
                    }
                } catch (Exception e) {
                    return false;
                }
                return true;
            }

            @Override
            public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                if (isBackgroundSucceed) {
                    // refreshUserInfo reloads the stored user, replacing the object set in
                    // doInBackground with the one read from storage.
                    App.getSuperContext().refreshUserInfo();
                    setResult(RESULT_OK);
                    // Redrawing moves the current-account marker, since getView compares each row
                    // against the stored selected id.
                    adapter.notifyDataSetChanged();
                    if (toOrders) {
                        startOrders();
                    }
                } else {
                    ToastUtil.show(MangerUserActivity.this, "登录出错");
                }
            }

            @Override
            public void onPostFailure(int returnCode, String message) {
                hideProgressDialog();
                ToastUtil.showError(MangerUserActivity.this, returnCode, message, "登录出错");
            }
        });
    }

    private class UsersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, so ids shift when an account is deleted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; otherwise inflates the platform's two-line
            // list item.
            View view = convertView != null ? convertView : getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            UserInfo user = users.get(position);
            // Read from storage on every draw, so the marker follows a switch once the list is
            // redrawn.
            boolean isCurrent = user.getUserId().equals(UserChangeManger.getSelectedId());
            ((TextView) view.findViewById(android.R.id.text1)).setText(user.getUserName() + "（" + user.getCode() + "）" + (isCurrent ? " 当前账号" : ""));
            ((TextView) view.findViewById(android.R.id.text2)).setText(user.getGroupName() + "  待处理工单：" + user.getOrderCount());
            return view;
        }
    }
}
