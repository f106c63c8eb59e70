/*
 * Runs the app's main screen: a two-page ViewPager of tab holders driven by a ViewTabAdapter, plus
 * a title bar with settings and user-switch buttons. onCreate builds the pages, checks that an
 * order photo directory exists, records a daily login and registers with EventBus. onResume turns
 * the launch Intent's push extras into a plain or order dialog. Each window focus gain requests a
 * mandatory notice, whose reply either opens the notice screen or, once per instance, starts the
 * update check. Activity results reach every tab holder before the request codes are handled, and
 * ChangeUserEvent posts tie user switches to resets of the stored logo dates.
 */
package com.jalmezo.service.index;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.MangerUserActivity;
import com.jalmezo.service.activity.QuestionaireActivity;
import com.jalmezo.service.activity.share.LoginActivity;
import com.jalmezo.service.index.adapterview.IndexTab;
import com.jalmezo.service.index.adapterview.MainTabHost;
import com.jalmezo.service.index.adapterview.MineTab;
import com.jalmezo.service.model.NoticeMustInfo;
import com.jalmezo.service.model.PushData;
import com.jalmezo.service.model.QuestionaireBean;
import com.jalmezo.service.model.event.AddUserEvent;
import com.jalmezo.service.model.event.ChangeUserEvent;
import com.jalmezo.service.model.orderfinish.StartDetailOrderDataBean;
import com.jalmezo.service.notice.OutterNoticeActivity;
import com.jalmezo.service.ordermanage.order.OrderDetailActivity;
import com.jalmezo.service.ordermanage.order.repair.GoldenCardActivity;
import com.jalmezo.service.service.GpsService;
import com.jalmezo.service.service.TagService;
import com.jalmezo.service.setting.SettingActivity;
import com.jalmezo.service.utils.AppUpdateManager;
import com.jalmezo.service.utils.DateUtils;
import com.jalmezo.service.utils.FileUtil;
import com.jalmezo.service.utils.GsonUtil;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseFileListener;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.BaseActivity;
import com.jalmezo.service.widget.activity.BaseActivityImpl;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.dialog.UsersDialog;
import com.jalmezo.service.widget.holder.BaseViewHolderImpl;
import com.jalmezo.service.widget.view.tabhost.ViewTabAdapter;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the tab holders' activity host through BaseActivityImpl and receives page callbacks from
 * the ViewTabAdapter; most of those callbacks are empty, and only instantiateItem forwards to a
 * holder.
 */
public class MainActivity extends BaseActivity implements BaseActivityImpl, ViewTabAdapter.OnPageChangedListener {

    /**
     * Static, so it is shared by every instance and by the static helpers below; it is null until
     * the service connection delivers a GpsService binder and again after a disconnect.
     */
    private static GpsService gpsService = null;
	/**
	 * True only between onResume and onPause; public and static so other code can read it without
	 * an instance.
	 */
	public static boolean isForeground = false;
    /**
     * Extras of the launching Intent, read by onResume; set to null after a state save or a
     * restore so push dialogs are not rebuilt from stale extras.
     */
    private Bundle bundle;
    /**
     * List order is page order: index 0 is IndexTab and index 1 is MineTab, and instantiateItem
     * looks holders up by that index.
     */
    private final List<BaseViewHolderImpl> holderList = new ArrayList<BaseViewHolderImpl>();
	private ViewPager viewPager = null;
	/**
	 * The override only returns when no tabhost is set and changes no title in either case.
	 */
	private final ViewTabAdapter tabAdapter = new ViewTabAdapter() {

		@Override
		public void setTitleBarText(int position) {
			if (getTabhost() == null) {
				return;
			}
		}

	};
    /**
     * 申请设置结束
     */
    public static final int REQUESTCODE_SETTING = 1;
    /**
     * Handled together with REQUESTCODE_SETTING in onActivityResulted: RESULT_OK from either posts
     * a ChangeUserEvent.
     */
    public static final int REQUESTCODE_BLUETOOTH_BIND = 1234;
    /**
     * Reused when the questionnaire is reopened, so results keep coming back to the same case
     * until no questionnaire is required.
     */
    public static final int REQUESTCODE_QUESTIONAIRE = 2;

	private ServiceConnection gpsConection = null;
	private Intent jpushTagIntent = null;
	/**
	 * alertNotice runs on every focus gain, so this flag limits the update check to the first
	 * reply (success with no notice, or failure) seen by this instance.
	 */
	private boolean isFirst=true;// 第一次启动检测更新

    /**
     * Compared with PushData.getOperationType() in onResume: 1 shows a plain dialog, 2 an order
     * dialog.
     */
    private final int PUSH_MSG_NORMAL = 1;
    private final int PUSH_MSG_ORDER = 2;
    /**
     * getPhotoFile compares the saved file name against this value with ".png" appended.
     */
    private final String serverLogo = "service_provider_logo";
    private final String wechatLogo = "wechat_qr_code";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yx_activity_main);
        // Captured before the savedInstanceState check below, which may discard it.
        bundle = getIntent().getExtras();

		initViewParams();

		// Without the photo directory the dialog's button and its cancel both finish the activity;
		// setup below still runs while the dialog is showing.
		if (!(getApp().getOrderPhotoDir() != null)) {
            MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(MainActivity.this);
            dialog.setMessage("“用心服务”需要外置的存储卡才能正常工作")
                  .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                dialog.dismiss();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        })
                        .setTitle("提示")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .create()
                        .show();
        }

		// May start the login screen with a cleared task when no user info exists.
		logLogin();

        // The flag is written by onSaveInstanceState, so on a recreated activity any non-empty
        // value drops the original extras and the push dialog is not shown again.
        if(savedInstanceState!=null){
            String flag = savedInstanceState.getString(P_SHOW_NOTIFICATION);
            if(!StringUtil.isNullOrEmpty(flag)){
                bundle = null;
            }
        }

		// Required for the @Subscribe methods to receive events; paired with the unregister in
		// onDestroy.
		EventBus.getDefault().register(this);

	}

    public void startBind(View v){
        // Started without a request code, so no result from it reaches onActivityResulted.
        Intent intent = new Intent(this, GoldenCardActivity.class);
        startActivity(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sent once the window is attached; any receiver registered for this action string gets
        // it.
        Intent i_finish = new Intent("StartActivity");
        sendBroadcast(i_finish);
    }

    /**
     * Bundle key written in onSaveInstanceState and read back in onCreate; only whether the value
     * is non-empty matters.
     */
    public static final String P_SHOW_NOTIFICATION = "show_notification";
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(P_SHOW_NOTIFICATION,"1");
        // Also clears the extras here, so an onResume after a save does not show the push dialog
        // again.
        bundle = null;
    }

    /**
	 * <p>初始化显示内容
	 */
	private void initViewParams() {
		// 初始化标题栏
        initTitleBar();

        viewPager = (ViewPager) findViewById(R.id.mainViewPager);

        // Adding IndexTab first makes it page 0, the page selected below.
        holderList.add(new IndexTab());
		holderList.add(new MineTab());

		for (BaseViewHolderImpl holderImpl : holderList) {
			// The host is set before the holder creates its view, and the root view it creates
			// becomes that holder's page.
			holderImpl.setActivityImpl(this);
			holderImpl.onAdateprViewCreate(this, viewPager);
			tabAdapter.addViewToList(holderImpl.getRootView());
		}

		final int listSize = tabAdapter.getViewList().size();
		// The limit equals the page count (2 here), so every page stays created when it is off
		// screen.
		viewPager.setOffscreenPageLimit(listSize);

		tabAdapter.setOnPageChangedListener(this);
		tabAdapter.setViewpager(viewPager);
		// Guards against an empty adapter; false selects page 0 without animation.
		if (listSize > 0) {
			viewPager.setCurrentItem(0, false);
		}

        MainTabHost tabhost = (MainTabHost) findViewById(R.id.mainTabhost);
		// The tabhost is attached after the ViewPager has been set on the adapter.
		tabAdapter.setTabhost(tabhost);

	}

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // 设置按钮
        final TextView imv_setting = (TextView) findViewById(R.id.imv_setting);
        imv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent i_setting = new Intent(MainActivity.this, SettingActivity.class);
                // Returns under REQUESTCODE_SETTING, where RESULT_OK posts a ChangeUserEvent.
                startActivityForResult(i_setting, REQUESTCODE_SETTING);
            }
        });

		// 用户按钮
        final ImageView imv_users = (ImageView) findViewById(R.id.imv_users);
		imv_users.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final UsersDialog dialog = new UsersDialog(MainActivity.this);
				// Shows the user drop-down under the button, shifted 10 pixels down.
				dialog.showAsDropDown(imv_users, 0, 10);
			}
		});
    }

	/**
	 * 获取 GPS 服务连接，首次调用时创建
	 */
	private ServiceConnection getServiceConnection() {
		// Created lazily; onServiceDisconnected sets it back to null, so the next call builds a
		// fresh connection.
		if (gpsConection == null) {
			gpsConection = new ServiceConnection() {

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					MyLog.i(MainActivity.this, "onServiceConnected");
					// Any other binder type leaves gpsService unchanged.
					if (service instanceof GpsService.GpsBinder) {
						gpsService = ((GpsService.GpsBinder) service).getGpsService();
					}
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					MyLog.i(MainActivity.this, "onServiceDisconnected");
					gpsService = null;
					gpsConection = null;
				}
			};
		}

		return gpsConection;
	}

    /**
     * Static helper that does nothing when no GpsService is connected; the stop variant below
     * follows the same rule.
     */
    public static void startTaskWhichPauseBaiduLocation() {
        if (gpsService != null) {
            gpsService.startTaskWhichPauseBaiduLocation();
        }
    }

    public static void stopTaskWhichPauseBaiduLocation() {
        if (gpsService != null) {
            gpsService.stopTaskWhichPauseBaiduLocation();
        }
    }


	private void startTagService() {
		try {
			// Starts the tag service only when preferences say the tag is not set yet and this
			// instance has not started it; the kept Intent lets stopTagService stop it later.
			if (!XMLUtils.isJpushTagSet(this) && jpushTagIntent == null) {
				jpushTagIntent = new Intent(this, TagService.class);
				startService(jpushTagIntent);
			}
		} catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
	}

	private void stopTagService() {
		try {
			// Stops only a service started by this instance; any exception is printed and ignored.
			if (jpushTagIntent != null) {
				stopService(jpushTagIntent);
			}
		} catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onViewChanged() {

	}

	@Override
	public void onPageSelected(int pagePosition) {

	}

	@Override
	public void instantiateItem(int tabPosition) {
        try {
            if (holderList != null) {
                // A position outside holderList throws IndexOutOfBoundsException, which is caught
                // and printed like any other failure.
                BaseViewHolderImpl holderImpl = holderList.get(tabPosition);
                if (holderImpl != null) {
                    holderImpl.onRootViewAttachedToAdapterView(this, viewPager);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on each focus gain, including returns from dialogs and other screens, but not while
		// the activity is finishing.
		if (hasFocus && !this.isFinishing()) {
			alertNotice();
		}
	}

	/**
	 * 检查是否有必读通知
	 */
	private void alertNotice(){

		App.getSuperContext().getUserInfo();
        MyHttpUtils.getInstance().postHasAnnounce(this, new ResponseModelListener() {

			@Override
			public void onPostResponse(Object model, String resultreturnMessage, boolean isBackgroundSucceed) {
				// A non-null model opens the notice screen with its GUID and read time; a null
				// model falls through to the one-time update check.
				NoticeMustInfo info = ((NoticeMustInfo)model);
				if(info != null){
					Intent intent = new Intent(MainActivity.this,OutterNoticeActivity.class);
					intent.putExtra("GUID", info.getNoticeGuid());
					intent.putExtra("time",info.getReadTime());
					startActivity(intent);
				}else{
					if(isFirst){
						isFirst = false;
						// 检测更新
						AppUpdateManager.getInstance().checkUpdateWhenAppStarted(MainActivity.this);
					}
				}
			}

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
				// After a failed request the error toast is shown and the update check still runs
				// once.
				ToastUtil.showError(MainActivity.this, returnCode, errorMessage, errorMessage);
				if(isFirst){
					isFirst = false;
					// 检测更新
					AppUpdateManager.getInstance().checkUpdateWhenAppStarted(MainActivity.this);
				}
            }
        });

	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		startTagService();
		MobclickAgent.onResume(this);

    // Expected extras are "title", "msg" and "extra", where "extra" holds PushData JSON.
    if(bundle!=null&&bundle.size()>0){
        String strTitle = bundle.getString("title");
        String strMsg = bundle.getString("msg");
        String extraStr = bundle.getString("extra");
        PushData pushData;
        // JSON that fails to parse shows the plain dialog and ends onResume, even when "msg" is
        // empty.
        try{
            pushData = GsonUtil.fromJson(extraStr, PushData.class);
        }catch (Exception e){
            pushNormalMsg(strTitle, strMsg);
            return;
        }

        // An empty message shows nothing. For example, operation type 2 whose employee id differs
        // from the current user id also shows nothing, as does any type other than 1 or 2.
        if(!StringUtil.isNullOrEmpty(strMsg)) {
            if(pushData == null || pushData.getOperationType()==null){
                pushNormalMsg(strTitle, strMsg);
            }
            else if(pushData.getOperationType() == PUSH_MSG_NORMAL){
                pushNormalMsg(strTitle, strMsg);
            }
            else if(pushData.getOperationType() == PUSH_MSG_ORDER &&
                    pushData.getEmployeeId().equals(App.getSuperContext().getUserInfo().getUserId()) ){
                pushOrdrMsg(pushData, strTitle, strMsg);
            }
        }
    }
	}

    /**
     * The positive button requests the order and opens its details; the negative button has no
     * listener and only closes the dialog.
     */
    private void pushOrdrMsg(final  PushData pushData,String strTitle, String strMsg){
        MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(MainActivity.this);
        dialog.setMessage(strMsg)
            .setPositiveButton("查看工单", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Errors while requesting the order are caught and logged so the dialog is
                    // still dismissed.
                    try{
                        loadDetailOrder(pushData);
                    }catch (Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
                    dialog.dismiss();
                }
            })
            .setNegativeButton("取消", null)
            .setTitle(strTitle)
            .setIcon(android.R.drawable.ic_dialog_info)
            .create()
            .show();
    }

    private void pushNormalMsg(String strTitle, String strMsg){
        MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(MainActivity.this);
        dialog.setMessage(strMsg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setTitle(strTitle)
                .setIcon(android.R.drawable.ic_dialog_info)
                .create()
                .show();
    }

    private void loadDetailOrder(PushData pushData){

        // Both values come from the push payload and are sent as they are to the order-type
        // request.
        final int orderType = pushData.getOrderType();
        final String orderID = pushData.getOrderGuid();

       MyHttpUtils.getInstance().getOrderListType(this, orderType, orderID, new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String resultreturnMessage, boolean isBackgroundSucceed) {
                // Only a StartDetailOrderDataBean opens the detail screen; any other model and any
                // failure do nothing.
                if (model instanceof StartDetailOrderDataBean){
                    StartDetailOrderDataBean bean = (StartDetailOrderDataBean) model;
                    Intent intent = new Intent(MainActivity.this, OrderDetailActivity.class);
                    intent.putExtra("OrderListType", bean.getOrderListType());
                    intent.putExtra("OrderType", bean.getOrderType());
                    intent.putExtra("OrderID", bean.getOrderGuid());
                    startActivity(intent);
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {

            }
        });
    }

	@Override
	public void onPause() {
		super.onPause();
		isForeground = false;
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
		super.onActivityResulted(requestCode, resultCode, data);

		// Each holder sees every result, whatever its request code, before the switch below runs.
		for (BaseViewHolderImpl holderImpl : holderList) {
			if (holderImpl != null) {
				holderImpl.onActivityResult(this, requestCode, resultCode, data);
			}
		}
        switch (requestCode) {
            case REQUESTCODE_SETTING:
            case REQUESTCODE_BLUETOOTH_BIND:
                if (resultCode == RESULT_OK) {
                    // 更新用户Logo
                    EventBus.getDefault().post(new ChangeUserEvent());
                }
                break;
            case REQUESTCODE_QUESTIONAIRE:
                if (resultCode == RESULT_OK) {
                    // A null data Intent is handled like a result that needs no questionnaire:
                    // user management opens with startType 1 under REQUESTCODE_SETTING, so its
                    // RESULT_OK later posts ChangeUserEvent.
                    if(data == null){
                        Intent mangerIntent = new Intent(MainActivity.this, MangerUserActivity.class);
                        mangerIntent.putExtra("startType",1);
                        startActivityForResult(mangerIntent, REQUESTCODE_SETTING);
                    }else {

                        QuestionaireBean questionaireBean = GsonUtil.fromJson(
                                    data.getStringExtra("questionaire"),
                                    QuestionaireBean.class);

                        // When a questionnaire is needed, it reopens under the same request code,
                        // and closable is the inverse of isNeedLimitGetOrder: a bean that limits
                        // order taking yields closable false.
                        if(!questionaireBean.isNeedFillQuestionaire()){
                            Intent mangerIntent = new Intent(MainActivity.this, MangerUserActivity.class);
                            mangerIntent.putExtra("startType",1);
                            startActivityForResult(mangerIntent, REQUESTCODE_SETTING);
                        }else{
                            Intent intent = new Intent(MainActivity.this, QuestionaireActivity.class);
                            intent.putExtra("url", questionaireBean.getSurveyUrl());
                            intent.putExtra("title", questionaireBean.getSurveyTitle());
                            intent.putExtra("closable", questionaireBean.isNeedLimitGetOrder() ? false : true);
                            startActivityForResult(intent, REQUESTCODE_QUESTIONAIRE);
                        }
                    }
                }
                break;
        }


    }

	/**
	 * Also reached through onNewIntent and through AddUserEvent posts whose source is "dialog".
	 */
	@Subscribe
	public void onEvent(ChangeUserEvent event){

		// 换过用户以后，logo的更新时间要重置为‘’让集团的logo更新
		XMLUtils.setString(this, "service_provider_logo_update_date", "");
		XMLUtils.setString(this, "service_provider_wechat_update_date", "");
	}

	@Override
	protected void onDestroy() {
		// Holders are told first, then EventBus stops delivery, and the tag service is stopped
		// only after super.onDestroy.
		for (BaseViewHolderImpl holderImpl : holderList) {
			if (holderImpl != null) {
				holderImpl.onActivityDestroy(this);
			}
		}
		 EventBus.getDefault().unregister(this);

		super.onDestroy();

		// 停止调用jpush的接口
		stopTagService();

	}

	/**
	 * Saves the downloaded stream under the given name in the app's files directory. Only after a
	 * successful save does it store the file path under key_url and the date under key_date; any
	 * exception or failed save returns false and leaves both preferences unchanged.
	 */
	private void getPhotoFile(String url, final String key_url,final String values_photoName,
			final String key_date, final String values_date) {
		MyHttpUtils.getInstance().getFile(this, url, new ResponseFileListener() {

			@Override
			public void onPostResponse(boolean isBackgroundSucceed) {
                if(isBackgroundSucceed && values_photoName.equals(serverLogo+".png")){

                }
			}

			@Override
			public boolean doInBackground(InputStream inputStream, boolean isSuccessFully) {
				try {
					File photoFile = new File(getFilesDir(), values_photoName);
					if (FileUtil.saveFile(inputStream, photoFile)) {
						XMLUtils.setString(MainActivity.this, key_url, photoFile.getPath());
						XMLUtils.setString(MainActivity.this, key_date, values_date);

						return true;
					}
				} catch (Exception e) {
                }
				return false;
			}

			@Override
			public void onPostFailure(int returnCode, String errorMessage) {
			}
		});
	}

    private void showLogo(ImageView imv ){
	}

    /**
     * With no user info the login screen opens with NEW_TASK and CLEAR_TASK, which clears the
     * task, this activity included. For a logged-in user the "logincount" event fires at most once
     * per yyyy-MM-dd day: an empty stored date or one that differs from today's string fires it
     * and stores today.
     */
    private void logLogin(){
        // 日期不同就统计一次登录
        if( App.getSuperContext().getUserInfo() == null){
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else if(App.getSuperContext().getUserInfo().isLogin()){
            String lastLoginDateString = XMLUtils.getString(this, "UserLoginPreferences", "LastLoginDate");
            final int i = lastLoginDateString.compareTo(DateUtils.getCurrentDateString("yyyy-MM-dd"));
            if(!lastLoginDateString.equals("") && i == 0){
            }
            else{
                MobclickAgent.onEvent(getApplicationContext(), "logincount");
                XMLUtils.setString(this,"UserLoginPreferences", "LastLoginDate", DateUtils.getCurrentDateString("yyyy-MM-dd"));
            }
        }
    }

    private long exitTime = 0;
    /**
     * Window in milliseconds for the second back press that exits.
     */
    private long waitTime = 2000;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // exitTime starts at 0, so the first press always shows the toast. For example, a
            // first press at time t stores t; a second at t+1500 gives 1500 < 2000, which stops
            // GPS and finishes; a second at t+2500 toasts again and stores the new time.
            if ((currentTime - exitTime) < waitTime) {
                stopGpsService();
                finish();
            } else {
                exitTime = currentTime;
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            }
            isHandled = true;
        }
        // The back key is always consumed here; other keys go to the superclass.
        return isHandled ? true : super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Any new Intent delivered to this instance is treated as a user change.
		EventBus.getDefault().post(new ChangeUserEvent());
	}

    @Subscribe
    public void refreshUserList(AddUserEvent event){
        // Only events whose source is "dialog" are turned into a ChangeUserEvent; other sources
        // are ignored.
        if(event.getFrom().equals("dialog")){
            EventBus.getDefault().post(new ChangeUserEvent());
        }
    }

}
