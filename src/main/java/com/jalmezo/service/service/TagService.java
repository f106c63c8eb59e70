/*
 * Registers JPush tags for the logged-in user, reports them to the server once, then stops itself.
 * onStartCommand builds five tags from the company id, user id, group id and user type, then posts
 * MSG_WHAT_SET_ALIAS. That handler step calls JPushInterface.setTags, and its callback posts
 * MSG_WHAT_SAVE_TAG on success. The save step sends a DeviceInfo through MyHttpUtils and, on a
 * response, stores a flag via XMLUtils so later starts stop at once. A step lacking network, a
 * registration ID or a login re-posts itself after 30 s on the same handler, and
 * MSG_WHAT_STOP_SERVICE ends the chain.
 */
package com.jalmezo.service.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalmezo.service.App;
import com.jalmezo.service.enumerate.UserTypeEnum;
import com.jalmezo.service.model.DeviceInfo;
import com.jalmezo.service.model.UserInfo;
import com.jalmezo.service.utils.NetworkStatusUtils;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Service 增加服务端标签
 */
public class TagService extends Service {

    private static final int MSG_WHAT_STOP_SERVICE = 1000;
    private static final int MSG_WHAT_SET_ALIAS = 1001;
    private static final int MSG_WHAT_SAVE_TAG = 1002;
    /**
     * Delay in seconds; sendHandlerEmptyMessageDelayed multiplies it by 1000.
     */
    private final int seconds = 30;    // 30s

    /**
     * The ordered list feeds the comma-joined server string, while jpushSet holds the same values
     * as a set for JPush.
     */
    private List<String> tags = new ArrayList<String>();
    private HashSet jpushSet = new HashSet<>();

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Read afresh for every message, because the registration ID can still be empty on
            // early attempts.
            final String registrationID = JPushInterface.getRegistrationID(TagService.this);

            switch (msg.what) {
                case MSG_WHAT_SET_ALIAS:
                    // Without network or a registration ID the step is re-posted every 30 s, with
                    // no limit on attempts.
                    if (NetworkStatusUtils.isConnected(TagService.this) &&
                            !TextUtils.isEmpty(registrationID)) {
                        JPushInterface.setTags(TagService.this, jpushSet, mAliasCallback);
                    }else {
                        sendHandlerEmptyMessageDelayed(MSG_WHAT_SET_ALIAS);
                    }
                    break;
                case MSG_WHAT_SAVE_TAG:
                    // The flag is checked again because another start may have finished the upload
                    // while this message waited.
                    boolean hasJpushTag = XMLUtils.isJpushTagSet(TagService.this);

                    if (hasJpushTag) {
                        sendHandlerEmptyMessage(MSG_WHAT_STOP_SERVICE);
                    }else {
                        App app = (App) getApplicationContext();
                        UserInfo userInfo = app.getUserInfo();

                        // Waits for a logged-in user and network, retrying every 30 s.
                        if (userInfo == null || !userInfo.isLogin()
                                || !NetworkStatusUtils.isConnected(TagService.this)) {
                            sendHandlerEmptyMessageDelayed(MSG_WHAT_SAVE_TAG);
                        }else {
                            DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.setKey(userInfo.getUserId());
                            deviceInfo.setRegistrationID(registrationID);
                            deviceInfo.setUserType(userInfo.getUserType().getValue());
                            deviceInfo.setOSType(1);

                            // Each tag is followed by a comma, e.g. tags ["ab","cd"] give "ab,cd,"
                            // with a trailing comma.
                            StringBuilder sb = new StringBuilder();
                            for (String tag : tags) {
                                sb.append(tag + ",");
                            }

                            deviceInfo.setTag(sb.toString());
                            MyHttpUtils.getInstance().sendJPushTag(TagService.this, deviceInfo, new ResponseMessageListener() {
                                @Override
                                public void onPostResponse(int returnCode, String message, boolean
                                        isBackgroundSucceed) {
                                    // Any server response sets the flag and stops the service,
                                    // whatever its returnCode or isBackgroundSucceed; only
                                    // onPostFailure retries.
                                    XMLUtils.setJpushTag(TagService.this,true);
                                    sendHandlerEmptyMessage(MSG_WHAT_STOP_SERVICE);
                                }

                                @Override
                                public void onPostFailure(int returnCode, String errorMessage) {
                                    sendHandlerEmptyMessageDelayed(MSG_WHAT_SAVE_TAG);
                                }
                            });
                        }
                    }
                    break;
                case MSG_WHAT_STOP_SERVICE:
                    stopSelf();
                    break;
            }
        }
    };

    // JPush 设置标签结果回调
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // 0 goes on to the server upload. 6002 retries setTags in 30 s. Any other code ends
            // the chain and stops the service.
            switch (code) {
                case 0:
                    sendHandlerEmptyMessage(MSG_WHAT_SAVE_TAG);
                    break;
                case 6002:
                    sendHandlerEmptyMessageDelayed(MSG_WHAT_SET_ALIAS);
                    break;
                default:
                    sendHandlerEmptyMessage(MSG_WHAT_STOP_SERVICE);
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        App app = (App) getApplicationContext();
        UserInfo userInfo = app.getUserInfo();
        // Once the flag is set, no start does any work again.
        boolean hasJpushTag = XMLUtils.isJpushTagSet(this);

        // Stops when tags were already uploaded, when there is no user, or when the user type is
        // NotLogin.
        if (hasJpushTag || userInfo == null
                || userInfo.getUserType() == UserTypeEnum.NotLogin)
        {
            sendHandlerEmptyMessage(MSG_WHAT_STOP_SERVICE);
        }else {
            String userType = String.valueOf(userInfo.getUserType().getValue());
            String organizationId = userInfo.getCompanyId();
            String userId = userInfo.getUserId();
            // "0" is appended to the group id as text, e.g. group id "g1" gives "g10", and the
            // fourth tag adds the user-type digits to that.
            String groupId = userInfo.getGroupId() + "0";

            // tags and jpushSet are rebuilt on every start.
            tags.clear();
            // Ids are lower-cased with hyphens removed, e.g. "AB-12" becomes "ab12".
            tags.add(organizationId.toLowerCase().replace("-", ""));
            tags.add(userId.toLowerCase().replace("-", ""));
            tags.add(groupId.toLowerCase().replace("-", ""));
            tags.add(groupId.toLowerCase().replace("-", "") + userType);
            tags.add(userType);

            jpushSet.clear();
            jpushSet.addAll(tags);
            // Each start that reaches here replaces any pending retry chain.
            mHandler.removeMessages(MSG_WHAT_SET_ALIAS);
            mHandler.removeMessages(MSG_WHAT_SAVE_TAG);
            sendHandlerEmptyMessage(MSG_WHAT_SET_ALIAS);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Drops every pending retry so no message calls setTags or the server after the service is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void sendHandlerEmptyMessage(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        }
    }

    private void sendHandlerEmptyMessageDelayed(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(what, seconds * 1000);
        }
    }
}
