/*
 * Shows the current employee's profile as one page of a view pager, fills it from the server and
 * offers a menu of actions. On first attach it starts the pull-to-refresh, whose handler calls
 * getUserInfoFromNet; that method fills the avatar, text fields, rating and a colored comparison
 * line, and replaces the item list drawn by the RecyclerView. A tap on a menu item is routed by
 * its title to Bluetooth or hotspot activation screens, device unbinding, WeChat bind or unbind,
 * real-name authentication, or a generic order screen. Server-side changes, activity results and a
 * ChangeUserEvent from EventBus all end by fetching the details again. The inner adapter reads the
 * same amountMirrors list through its MineTab reference, so each change to that list is followed
 * by notifyDataSetChanged.
 */
package com.jalmezo.service.index.adapterview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalmezo.service.App;
import com.jalmezo.service.Config;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.AmountOrderActivity;
import com.jalmezo.service.activity.OrderMapActivity;
import com.jalmezo.service.activity.productactivate.BluetoothActivity;
import com.jalmezo.service.activity.producthotspot.HotspotActivity;
import com.jalmezo.service.activity.share.AuthActivity;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.index.MainActivity;
import com.jalmezo.service.model.EmployeeDetailInfo;
import com.jalmezo.service.model.MirroItem;
import com.jalmezo.service.model.event.ChangeUserEvent;
import com.jalmezo.service.model.productactivate.ActivateOperationType;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.utils.share.AuthPlatformUtil;
import com.jalmezo.service.widget.activity.BaseActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.holder.BaseViewHolder;
import com.jalmezo.service.widget.view.listview.ItemDeviderDecoration;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A pager page driven by BaseViewHolder callbacks: onAdateprViewCreate builds the views and
 * registers with EventBus, onRootViewAttachedToAdapterView loads data once, and onActivityDestroy
 * unregisters.
 */
public class MineTab extends BaseViewHolder implements View.OnClickListener {

    private LinearLayout mineLayout = null;
    private PtrFrameLayout refreshView_mine = null;
    private ImageView imv_avatar = null;
    private TextView tv_userName = null;
    private TextView tv_phoneNumber = null;
    private TextView tv_jobNumber = null;
    private TextView tv_location = null;
    private TextView tv_comment = null;
    private RatingBar rating_score = null;
    /**
     * Called by the pull-to-refresh frame when the user pulls, or after autoRefresh. The indicator
     * is stopped later in the HTTP callbacks of getUserInfoFromNet, not here. An exception thrown
     * before the request is sent is only printed, and then the indicator keeps spinning.
     */
    private final PtrDefaultHandler ptrDefaultHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            try {
                getUserInfoFromNet();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private final int REQUESTCODE_SETTING = 0;

    private RecyclerView recycler_amounts;
    private AmountAdapter mAdapter;

    /**
     * Shared between the click listener, which looks up the tapped item by position, and
     * AmountAdapter, which binds and counts from it. Only getUserInfoFromNet replaces its
     * contents.
     */
    private List<MirroItem> amountMirrors = new ArrayList<>();

    @Override
    public void onAdateprViewCreate(Activity activity, ViewGroup container) {
        super.onAdateprViewCreate(activity, container);
        // The returned layout becomes the page root via getRootView, so every findViewById below
        // must run before the pager shows the page.
        mineLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.yx_viewpager_tab_mine, container, false);
        mineLayout.findViewById(R.id.btn_location).setOnClickListener(this);
        mineLayout.findViewById(R.id.btn_amount).setOnClickListener(this);
        refreshView_mine = (PtrFrameLayout) mineLayout.findViewById(R.id.refreshView_mine);
        // Must be set before autoRefresh is posted in onRootViewAttachedToAdapterView, or the
        // automatic refresh would have no handler to fetch data.
        refreshView_mine.setPtrHandler(ptrDefaultHandler);
        tv_userName = (TextView) mineLayout.findViewById(R.id.tv_materialName);
        tv_jobNumber = (TextView) mineLayout.findViewById(R.id.txtWorkID);
        tv_phoneNumber = (TextView) mineLayout.findViewById(R.id.txtPhone);
        tv_location = (TextView) mineLayout.findViewById(R.id.tv_location);
        rating_score = (RatingBar) mineLayout.findViewById(R.id.rating_score);
        tv_comment = (TextView) mineLayout.findViewById(R.id.tv_comment);
        imv_avatar = (ImageView) mineLayout.findViewById(R.id.imgLogo);

        recycler_amounts = (RecyclerView) mineLayout.findViewById(R.id.recycler_amounts);
        initRecyclerView();

        // Paired with the unregister in onActivityDestroy. It lets refreshCurrentUser receive
        // ChangeUserEvent while the activity lives.
        EventBus.getDefault().register(this);
    }

    private void initRecyclerView() {
        recycler_amounts.setHasFixedSize(true);
        // The adapter gets this tab rather than a copy of the list, so it always draws whatever
        // amountMirrors holds at the moment.
        recycler_amounts.setAdapter(mAdapter = new AmountAdapter(this));
        recycler_amounts.addItemDecoration(new ItemDeviderDecoration(getHolderActivity(), 0, 0, true, false));
        recycler_amounts.setLayoutManager(new LinearLayoutManager(getHolderActivity()));

        /**
         * 点击兑换项，按标题分派操作
         */
        mAdapter.setOnItemClickListener(new AmountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the tag set in onBindViewHolder, so it indexes the list
                // as it was at the last bind.
                final MirroItem item = amountMirrors.get(position);
                // Items are told apart only by exact title text. The first five checks call
                // getTitle().equals, so a null title would throw there. Any title that matches
                // none of the branches falls through to AmountOrderActivity at the end.
                if (item.getTitle().equals("激活自检(蓝牙)")) {
                    showBluetoothActivate(ActivateOperationType.SelfTest, false);
                } else if (item.getTitle().equals("激活抽检(蓝牙)")) {
                    showBluetoothActivate(ActivateOperationType.Check, false);
                } else if (item.getTitle().equals("激活抽检(热点)")) {
                    showHotspotActivate(ActivateOperationType.Check);
                } else if (item.getTitle().equals("绑定蓝牙设备")) {
                    // Binding is the only Bluetooth action launched with true, which asks for a
                    // result under MainActivity's bind request code.
                    showBluetoothActivate(ActivateOperationType.BindDevice, true);
                } else if (item.getTitle().equals("解绑蓝牙设备")) {
                    unBind();
                } else if ("绑定微信".equals(item.getTitle())) {
                    // Two stages: the platform authorization runs first, and only on success is
                    // the returned platform id sent to the server by bindWechatSystem. On failure
                    // the message from the platform is shown as a toast.
                    AuthPlatformUtil.bindPlatform(getHolderActivity(), SHARE_MEDIA.WEIXIN, new AuthPlatformUtil.AuthResultListener() {
                        @Override
                        public void callback(boolean operateSuccess, String platFormId, int accountType, String message) {
                            if (operateSuccess)
                                bindWechatSystem(platFormId);
                            else
                                ToastUtil.show(getHolderActivity(), message);
                        }
                    });
                } else if ("解绑微信".equals(item.getTitle())) {
                    new MyAlertDialog.Builder(getHolderActivity())
                            .setMessage("是否确定解绑微信?")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // After the user confirms, the platform-side unbind runs
                                    // first. The server-side unbindWechatSystem follows only if
                                    // that unbind succeeds.
                                    AuthPlatformUtil.unbindPlatfrom(getHolderActivity(), SHARE_MEDIA.WEIXIN, new AuthPlatformUtil.AuthResultListener() {
                                        @Override
                                        public void callback(boolean operateSuccess, String platFormId, int accountType, String message) {
                                            if (operateSuccess)
                                                unbindWechatSystem();
                                            else
                                                ToastUtil.show(getHolderActivity(), message);
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("否", null)
                            .setTitle("提示")
                            .setIcon(android.R.drawable.ic_dialog_info).create().show();
                } else if ("实名认证".equals(item.getTitle())) {
                    Intent i_auth = new Intent(getHolderActivity(), AuthActivity.class);
                    // Request code 1 comes back through onActivityResult, which reloads the
                    // employee details for any request code.
                    getHolderActivity().startActivityForResult(i_auth, 1);
                } else {
                    // The generic case forwards the item's title, action name and controller name
                    // as extras, so the target screen is set up entirely by the server-provided
                    // item.
                    Intent i_amount = new Intent(getHolderActivity(), AmountOrderActivity.class);
                    i_amount.putExtra("title_name", item.getTitle());
                    i_amount.putExtra("action_name", item.getActionName());
                    i_amount.putExtra("controller_name", item.getControllerName());
                    getHolderActivity().startActivity(i_amount);
                }
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        getUserInfoFromNet();
    }

    private void bindWechatSystem(String platFormId) {
        MyHttpUtils.getInstance().bindWechat(getHolderActivity(), platFormId, new ResponseMessageListener() {
            @Override
            public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                // Success and failure both show the server text and then reload, so the page
                // reflects the server state after either outcome.
                ToastUtil.show(getHolderActivity(), message);
                getUserInfoFromNet();
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                ToastUtil.show(getHolderActivity(), errorMessage);
                getUserInfoFromNet();
            }
        });
    }

    private void unbindWechatSystem() {
        MyHttpUtils.getInstance().unbindWechat(getHolderActivity(), new ResponseMessageListener() {
            @Override
            public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                // Same pattern as bindWechatSystem: the message is shown as a toast and the
                // details are reloaded whether the request succeeds or fails.
                ToastUtil.show(getHolderActivity(), message);
                getUserInfoFromNet();
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                ToastUtil.show(getHolderActivity(), errorMessage);
                getUserInfoFromNet();
            }
        });
    }

    private void unBind() {
        // A null holder activity skips the whole flow. The casts below require the host activity
        // to be a BaseActivity, for its progress dialog and alert helpers.
        if (getHolderActivity() != null) {
            new MyAlertDialog.Builder(getHolderActivity())
                    .setMessage("解除绑定的设备将无法使用，是否继续操作？")
                    .setPositiveButton("解除绑定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ((BaseActivity) getHolderActivity()).showProgressDialog("正在解绑...");
                            // The progress dialog is hidden in both callbacks. On success the
                            // details are reloaded only after the user taps OK on the result
                            // dialog. On failure the error is shown as an alert and nothing is
                            // reloaded.
                            MyHttpUtils.getInstance().unBindDevice(getHolderActivity(), new ResponseMessageListener() {
                                @Override
                                public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                                    ((BaseActivity) getHolderActivity()).hideProgressDialog();
                                    new MyAlertDialog.Builder(getHolderActivity())
                                            .setMessage(message)
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    getUserInfoFromNet();
                                                }
                                            })
                                            .setTitle("提示")
                                            .setIcon(android.R.drawable.ic_dialog_info).create().show();
                                }

                                @Override
                                public void onPostFailure(int returnCode, String errorMessage) {
                                    ((BaseActivity) getHolderActivity()).hideProgressDialog();
                                    ((BaseActivity) getHolderActivity()).showAlert(errorMessage);
                                }
                            });
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setTitle("提示")
                    .setIcon(android.R.drawable.ic_dialog_info).create().show();
        }
    }

    /**
     * 热点激活操作
     */
    private void showHotspotActivate(ActivateOperationType operationType) {
        // Hotspot activation is launched without a result. The document number and barcode are
        // empty strings and the order type is Install, as in showBluetoothActivate.
        Intent intent = new Intent(getHolderActivity(), HotspotActivity.class);
        intent.putExtra("ActivateOperationType", operationType.getValue());
        intent.putExtra("DocNo", "");
        intent.putExtra("BarCode", "");
        intent.putExtra("OrderType", OrderTypeEnum.Install.getValue());
        getHolderActivity().startActivity(intent);
    }

    /**
     * 蓝牙激活、自检、绑定设备
     */
    private void showBluetoothActivate(ActivateOperationType operationType, boolean result) {
        Intent intent = new Intent(getHolderActivity(), BluetoothActivity.class);
        intent.putExtra("ActivateOperationType", operationType.getValue());
        intent.putExtra("DocNo", "");
        intent.putExtra("BarCode", "");
        intent.putExtra("OrderType", OrderTypeEnum.Install.getValue());
        // The result flag chooses between startActivityForResult with the bind request code and a
        // plain startActivity.
        if (result)
            getHolderActivity().startActivityForResult(intent, MainActivity.REQUESTCODE_BLUETOOTH_BIND);
        else
            getHolderActivity().startActivity(intent);
    }

    @Override
    public View getRootView() {
        return mineLayout;
    }

    @Override
    public void onRootViewAttachedToAdapterView(Activity activity, ViewGroup container) {
        // Guards one-time work: only the first attach schedules the automatic refresh and runs the
        // base attach logic. Later attaches do nothing.
        if (!isInited()) {
            if (refreshView_mine != null) {
                // The 200 ms delay defers autoRefresh to a later pass of the message queue.
                // autoRefresh then runs ptrDefaultHandler, which fetches the details.
                refreshView_mine.postDelayed(refreshView_mine::autoRefresh, 200);
            }
            super.onRootViewAttachedToAdapterView(activity, container);
        }
    }

    @Override
    public void onClick(final View view) {
        try {
            // The button is disabled while the activity starts and re-enabled 500 ms later, so a
            // quick double tap cannot open the same screen twice.
            view.setEnabled(false);
            switch (view.getId()) {
                case R.id.btn_location:
                    Intent i_location = new Intent(getHolderActivity(), OrderMapActivity.class);
                    getHolderActivity().startActivity(i_location);
                    break;
                case R.id.btn_amount:
                    // Unlike the generic menu item, this button opens AmountOrderActivity with no
                    // title, action or controller extras.
                    Intent i_amount = new Intent(getHolderActivity(), AmountOrderActivity.class);
                    getHolderActivity().startActivity(i_amount);
                    break;
            }
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getUserInfoFromNet() {
        // Without a holder activity no request is sent, and a refresh in progress is not completed
        // here.
        if (getHolderActivity() != null) {
            MyHttpUtils.getInstance().getEmployeeDetail(getHolderActivity(), new ResponseModelListener() {
                @Override
                public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                    try {
                        EmployeeDetailInfo employeeInfo = (EmployeeDetailInfo) model;
                        // A null model is turned into an exception, so it takes the same catch
                        // path as any error thrown below. That path calls onPostFailure, which
                        // stops the refresh indicator.
                        if (employeeInfo == null) {
                            throw new Exception("");
                        }
                        // If either the path or the file name is null or empty, the bundled
                        // default icon is used. Otherwise Glide loads the URL built from the app's
                        // develop type, the path and the name, with a placeholder while loading
                        // and an error drawable on failure.
                        if (StringUtil.isNullOrEmpty(employeeInfo.getFilePath()) || StringUtil.isNullOrEmpty(employeeInfo.getFileName())) {
                            imv_avatar.setImageResource(R.drawable.people_icon);
                        } else {
                            App app = ((App) getHolderActivity().getApplication());
                            Glide.with(getHolderActivity()).load(Config.getEmployeePhotoUrl(app.getkDevelopType(), employeeInfo.getFilePath(), employeeInfo.getFileName())).error(android.R.drawable.ic_delete).placeholder(android.R.drawable.ic_menu_rotate).into(imv_avatar);
                        }

                        // A null or empty list leaves the previous items on screen instead of
                        // clearing them.
                        if (employeeInfo.getMirrorUrls() != null && employeeInfo.getMirrorUrls().size() > 0) {
                            amountMirrors.clear();
                            amountMirrors.addAll(employeeInfo.getMirrorUrls());
                            mAdapter.notifyDataSetChanged();
                        }

                        tv_userName.setText(employeeInfo.getRealName());
                        tv_phoneNumber.setText(employeeInfo.getMobile());
                        tv_jobNumber.setText(employeeInfo.getCode());
                        tv_location.setText(employeeInfo.getFullName());
                        rating_score.setRating(employeeInfo.getRate());
                        // Example: compare 3.456 gives "服务评分与区域相比 +3.46%", two decimals, with an
                        // explicit sign.
                        tv_comment.setText("服务评分与区域相比 " + String.format("%+.2f", employeeInfo.getCompare()) + "%");

                        //适配服务评分，给字符串着色
                        SpannableStringBuilder style = new SpannableStringBuilder();
                        // The spans are applied to a copy of the text just set, and the offsets
                        // come from the fixed prefix. For example, the prefix is 9 characters, so
                        // the text for compare 3.456 is 16 characters long: the first color covers
                        // 0 to 9, and the red color and bold cover 9 to 16, which is the space
                        // plus "+3.46%".
                        style.append(tv_comment.getText().toString());
                        style.setSpan(new ForegroundColorSpan(getHolderActivity().getResources().getColor(R.color.compare_text_color)), 0, "服务评分与区域相比".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        style.setSpan(new ForegroundColorSpan(getHolderActivity().getResources().getColor(R.color.compare_red_text_color)), "服务评分与区域相比".length(), tv_comment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        style.setSpan(new StyleSpan(Typeface.BOLD), "服务评分与区域相比".length(), tv_comment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_comment.setText(style);

                        // Reached only when every step above succeeded. Every earlier failure goes
                        // through the catch to onPostFailure, which also completes the refresh.
                        if (refreshView_mine != null) {
                            refreshView_mine.refreshComplete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The error text passed here is not shown, because onPostFailure only
                        // completes the refresh.
                        onPostFailure(-1, "加载技师信息出错");
                    }
                }

                @Override
                public void onPostFailure(int returnCode, String errorMessage) {
                    if (refreshView_mine != null) {
                        refreshView_mine.refreshComplete();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        super.onActivityDestroy(activity);
        // Unregisters the subscription made in onAdateprViewCreate, so EventBus no longer delivers
        // ChangeUserEvent to this tab after the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void refreshCurrentUser(ChangeUserEvent event) {
        if (refreshView_mine != null) {
            refreshView_mine.postDelayed(refreshView_mine::autoRefresh, 200);
        }
    }

    /**
     * 兑换项适配
     */
    public static class AmountAdapter extends RecyclerView.Adapter<AmountAdapter.MyViewHolder> {
        private OnItemClickListener listener;
        private MineTab mineTab;

        public AmountAdapter(MineTab mineTab) {
            this.mineTab = mineTab;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_amount, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final MirroItem item = mineTab.amountMirrors.get(position);
            // The tag is the position at bind time and is read back by MyViewHolder.onClick, so
            // the list must be re-bound through notifyDataSetChanged after it changes.
            holder.itemView.setTag(position);
            holder.txt_amount.setText(item.getTitle());
            // Null action or controller names are shown as empty text instead of being passed to
            // setText as null.
            String action = item.getActionName() == null ? "" : item.getActionName();
            String s = item.getControllerName() == null ? "" : item.getControllerName();
            holder.txt_action.setText(action);
            holder.txt_control.setText(s);
        }

        private String getStrUserTypeByType(int type) {
            String s;
            switch (type) {
                case 0:
                    s = "服务人员";
                    break;
                case 1:
                    s = "网点管理员";
                    break;
                case 2:
                    s = "中心管理员";
                    break;
                default:
                    s = "服务人员";
                    break;
            }
            return s;
        }

        @Override
        public int getItemCount() {
            // Drives how many rows exist. It is zero until the first successful fetch with a
            // non-empty item list.
            return mineTab.amountMirrors.size();
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView txt_amount;
            TextView txt_action;
            TextView txt_control;

            public MyViewHolder(View view) {
                super(view);
                txt_amount = view.findViewById(R.id.txt_amount);
                txt_action = view.findViewById(R.id.txt_action);
                txt_control = view.findViewById(R.id.txt_control);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                Object objPos = v.getTag();
                // A missing or non-Integer tag means the view was never bound, so the tap is
                // dropped. A tap is also dropped when no listener has been set.
                if (objPos != null && objPos instanceof Integer) {
                    int pos = (Integer) v.getTag();
                    if (listener != null) {
                        listener.onItemClick(pos);
                    }
                }
            }
        }
    }
}
