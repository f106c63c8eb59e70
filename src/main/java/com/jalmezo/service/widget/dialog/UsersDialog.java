/*
 * Shows a drop-down popup for switching between the saved accounts returned by
 * UserChangeManger.getSameIdentityUser, with a trailing entry that opens the add-account screen.
 * The constructor calls init, which either sends the user to login when no saved accounts exist or
 * builds the list: saved users minus the currently selected one, followed by a placeholder row.
 * Picking another account first logs out, then binds WeChat through AuthPlatformUtil, then logs in
 * again with that account's stored credentials. On success it publishes a ChangeUserEvent. Showing
 * dims the host window and dismissing restores it.
 */
package com.jalmezo.service.widget.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.AddUserActivity;
import com.jalmezo.service.activity.share.LoginActivity;
import com.jalmezo.service.enumerate.ReturnCodeEnum;
import com.jalmezo.service.enumerate.UserTypeEnum;
import com.jalmezo.service.model.EmployeeLoginInfo;
import com.jalmezo.service.model.UserInfo;
import com.jalmezo.service.model.event.ChangeUserEvent;
import com.jalmezo.service.utils.AES;
import com.jalmezo.service.utils.CryptoUtils;
import com.jalmezo.service.utils.ShareUtils;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.utils.other.UserChangeManger;
import com.jalmezo.service.utils.share.AuthPlatformUtil;
import com.jalmezo.service.widget.activity.BaseActivity;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UsersDialog extends PopupWindow {
    private static final float MAX_LIGHT = 1.0f;
    private static final float MIN_DARK = 0.7f;
    private BaseActivity activity;
    /**
     * Created lazily by getUsers. After init it holds the listed accounts with the placeholder
     * always last, and the adapter reads it directly.
     */
    private List<UserInfo> users = null;
    private UsersAdapter mAdapter;

    public UsersDialog(@NonNull BaseActivity context) {
        super(context);
        this.activity = context;
        init(context);
    }

    private Activity getActivity() {
        return this.activity;
    }

    /**
     * Runs from the constructor, so the popup is ready to show as soon as it is built.
     */
    protected void init(@NonNull final Activity context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_users, null);
        RecyclerView mRecyclerView = contentView.findViewById(R.id.recycler_users);
        List<UserInfo> listUsers = UserChangeManger.getSameIdentityUser();

        // With no saved accounts the popup is closed, the login screen is started in a cleared
        // task and the host activity is finished; no content view is set in this case.
        if (listUsers.size() == 0) {
            dismiss();
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            context.finish();
        } else {
            getUsers().addAll(listUsers);
            ShareUtils.getInstance().resetShare().set("groupId", App.getSuperContext().getUserInfo().getGroupId()).commit();
            // Removing the selected account and then appending the placeholder keeps the
            // placeholder at index size-1, which both the click handler and onBindViewHolder rely
            // on. For example, saved users A, B, C with B selected become A, C, placeholder.
            deleteNowUser(UserChangeManger.getSelectedId());
            insertAddUser();
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mAdapter = new UsersAdapter(this));
            mRecyclerView.addItemDecoration(new ItemDeviderDecoration(context, 0, 0, true, false));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mAdapter.setOnItemClickListener(new UsersAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The last row is always the placeholder.
                    if (position == getUsers().size() - 1) {
                        UsersDialog.this.dismiss();
                        // The count includes the placeholder, so with nine other accounts listed
                        // (size 10) adding another account is refused.
                        if (getUsers().size() >= 10) {
                            ToastUtil.show(getActivity(), "您绑定的账号已达到10个，请删除无效账号！");
                        } else {
                            Intent intent = new Intent(context, AddUserActivity.class);
                            intent.putExtra("type", "dialog");
                            intent.putExtra("bind", true);
                            // The current user's id and type go along as beforeId and beforeType.
                            intent.putExtra("beforeId", App.getSuperContext().getUserInfo().getUserId());
                            intent.putExtra("beforeType", App.getSuperContext().getUserInfo().getUserType().getValue());
                            context.startActivity(intent);
                        }
                    } else {
                        final UserInfo selectUser = getUsers().get(position);
                        // Tapping the account that is already selected does nothing and leaves the
                        // popup open.
                        if (!selectUser.getUserId().equals(UserChangeManger.getSelectedId())) {
                            try {
                                logout(selectUser);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setContentView(contentView);
            this.setBackgroundDrawable(new ColorDrawable(0));
            this.setOutsideTouchable(false);
            this.setFocusable(true);
        }
    }

    /**
     * Logs out the current session first. Whatever return code the response carries, it then binds
     * WeChat and passes the uid from that callback to reLogin. A failed logout only shows the
     * error and stops the switch.
     */
    private void logout(final UserInfo selectUser) {
        MyHttpUtils.getInstance().logout(getActivity(), new ResponseMessageListener() {
            @Override
            public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                AuthPlatformUtil.bindPlatform(getActivity(), SHARE_MEDIA.WEIXIN, (operateSuccess, uid, status, msg) -> {
                    try {
                        UsersDialog.this.reLogin(selectUser, uid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                ToastUtil.showError(getActivity(), returnCode, errorMessage, errorMessage);
            }
        });
    }

    /**
     * Restores the host window alpha from 0.7 to 1.0 after closing, on every close path.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        lightBg();
    }

    private void lightBg() {
        dimBackground(MIN_DARK, MAX_LIGHT);
    }

    private void darkBg() {
        dimBackground(MAX_LIGHT, MIN_DARK);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        darkBg();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        darkBg();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        darkBg();
    }

    /**
     * Animates the host window alpha between the two values over 500 ms, setting the attributes on
     * each frame; darkBg runs 1.0 to 0.7.
     */
    public void dimBackground(final float from, final float to) {
        final Window window = getActivity().getWindow();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(500L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = (Float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });
        valueAnimator.start();
    }

    /**
     * Creates the list on first use so callers never receive null.
     */
    private List<UserInfo> getUsers() {
        if (users == null)
            users = new ArrayList<>();
        return users;
    }

    private void insertAddUser() {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserName("添加账户");
        getUsers().add(userInfo);
    }

    /**
     * Removes only the first entry whose id matches; if none matches, the list is unchanged.
     * Because it calls getUserId().equals, each listed user needs a non-null id.
     */
    private void deleteNowUser(String selectedId) {
        for (int i = 0; i < getUsers().size(); i++) {
            if (getUsers().get(i).getUserId().equals(selectedId)) {
                getUsers().remove(i);
                break;
            }
        }
    }

    /**
     * Rebuilds login parameters from the stored account. The password is AES-decrypted with the
     * user id as key, then sent as-is for Branch and Center types and as its MD5 for every other
     * type. A decrypt or hash failure shows a toast and returns without contacting the server,
     * leaving the popup open.
     */
    private void reLogin(final UserInfo selectUser, String uid) throws Exception {
        final EmployeeLoginInfo loginInfo = new EmployeeLoginInfo();
        loginInfo.setCode(selectUser.getLastCode());
        String password;
        try {
            password = AES.decrypt(selectUser.getUserId(), selectUser.getPwd());
        } catch (Exception e) {
            ToastUtil.show(getActivity(), "密码解析错误！" + e.getMessage());
            return;
        }
        final String pwd = password;
        int userType = selectUser.getUserType().getValue();
        if (userType == UserTypeEnum.Branch.getValue() || userType == UserTypeEnum.Center.getValue()) {
            loginInfo.setPassword(password);
        } else {
            try {
                loginInfo.setPassword(CryptoUtils.md5(password));
            } catch (Exception e) {
                ToastUtil.show(getActivity(), "密码生成错误！" + e.getMessage());
                return;
            }
        }
        // The union id is attached only when the bind produced a non-empty uid.
        if (uid != null && uid.length() > 0)
            loginInfo.setUnionId(uid);
        loginInfo.setUserType(userType);

        MyHttpUtils.getInstance().login(getActivity(), loginInfo, new ResponseMessageListener() {
            @Override
            public boolean doInBackground(Object model) {
                try {
                    if (model != null && model instanceof UserInfo) {
                        UserInfo userInfo = (UserInfo) model;
                        userInfo.setPwd(AES.encryptBase64(userInfo.getUserId(), pwd));
                        userInfo.setLastCode(selectUser.getLastCode());
                        userInfo.setUserType(selectUser.getUserType());
                        App.getSuperContext().setUserInfo(userInfo);
                        UserChangeManger.saveUser(userInfo);
                        UserChangeManger.setAllLoginState();
                        UserChangeManger.saveSelectedId(userInfo.getUserId());
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                return true;
            }

            @Override
            public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                // Closes first in both outcomes. On success the list is redrawn, the app's user
                // info is refreshed and a ChangeUserEvent is posted.
                UsersDialog.this.dismiss();
                if (isBackgroundSucceed) {
                    mAdapter.notifyDataSetChanged();
                    App.getSuperContext().refreshUserInfo();
                    EventBus.getDefault().post(new ChangeUserEvent());
                } else {
                    ToastUtil.show(getActivity(), "登录出错");
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                UsersDialog.this.dismiss();
                // A WeChat union-id error shows the server message and then unbinds WeChat; other
                // errors fall back to the generic login-failure text.
                if (returnCode == ReturnCodeEnum.WeChatUnionIdError.getValue()) {
                    ToastUtil.show(getActivity(), errorMessage);
                    unbindWechat();
                } else {
                    ToastUtil.showError(getActivity(), returnCode, errorMessage, "登录出错");
                }
            }
        });
    }

    /**
     * Only a failed unbind is reported to the user.
     */
    private void unbindWechat() {
        AuthPlatformUtil.unbindPlatfrom(getActivity(), SHARE_MEDIA.WEIXIN, new AuthPlatformUtil.AuthResultListener() {
            @Override
            public void callback(boolean operateSuccess, String uid, int status, String msg) {
                if (!operateSuccess) {
                    ToastUtil.show(getActivity(), msg);
                }
            }
        });
    }

    /**
     * Binds each account row with its name, code and icon. The last row gets the add icon and all
     * others the switch icon, both loaded with Glide.
     */
    public static class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.MyViewHolder> {
        private UsersDialog mDialog;
        private OnItemClickListener listener;
        private OnDelClickListener delListener;

        public UsersAdapter(UsersDialog mDialog) {
            this.mDialog = mDialog;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public void setOnDelClickListener(OnDelClickListener delListener) {
            this.delListener = delListener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_popup, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            UserInfo user = mDialog.getUsers().get(position);
            // The position tag is read back in onClick to report the tapped row.
            holder.itemView.setTag(position);
            holder.txt_user_name.setText(user.getUserName());
            holder.txt_user_no.setText(user.getCode());
            int drawId = R.drawable.change_user_line;
            if (position == mDialog.getUsers().size() - 1)
                drawId = R.drawable.add_user_line;
            Glide.with(mDialog.getActivity())
                    .load(drawId)
                    .into(holder.img_user_icon);
        }

        @Override
        public int getItemCount() {
            return mDialog.getUsers().size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView txt_user_name;
            TextView txt_user_no;
            ImageView img_user_icon;

            public MyViewHolder(View view) {
                super(view);
                txt_user_name = view.findViewById(R.id.txt_user_name);
                txt_user_no = view.findViewById(R.id.txt_user_no);
                img_user_icon = view.findViewById(R.id.img_user_icon);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // A click is reported only when a listener is set and the tag holds an Integer;
                // otherwise the tap is ignored.
                if (listener != null) {
                    Object objPos = v.getTag();
                    if (objPos == null || !(objPos instanceof Integer)) {
                        return;
                    }
                    int pos = (Integer) v.getTag();
                    listener.onItemClick(pos);
                }
            }

        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        private interface OnDelClickListener {
            void delUser(int position);
        }
    }
}
