/*
 * Wraps the UMShareAPI so a caller can bind (read the platform user info) or unbind (delete the
 * authorization) a SHARE_MEDIA platform and then learn the outcome through one AuthResultListener.
 * Both bind and unbind first check that the app is installed, but only when the platform is
 * SHARE_MEDIA.WEIXIN; other platforms go straight to the SDK call. Each SDK callback maps to one
 * of the status constants below and, on error or cancel, also shows a long Toast. After an unbind
 * succeeds, the share config set on the UMShareAPI instance makes later user-info requests ask for
 * authorization again.
 */
package com.jalmezo.service.utils.share;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalmezo.service.utils.ToastUtil;

import java.util.Map;

public class AuthPlatformUtil {

    /**
     * Bind outcomes use 1 to 3 and unbind outcomes use 10, 12 and 13, so a listener can tell the
     * operation apart from the status alone.
     */
    public static final int BIND_SUCCESS = 1;
    public static final int BIND_CANCEL = 2;
    public static final int BIND_FAIL = 3;
    public static final int UNBIND_SUCCESS = 10;
    public static final int UNBIND_CANCEL = 12;
    public static final int UNBIND_FAIL = 13;

    /**
     * Without the app installed, no SDK call is made and only the listener hears of the failure,
     * with no Toast. The listener may be null, in which case results are only shown as Toasts.
     */
    public static void bindPlatform(final Activity activity, SHARE_MEDIA platform, final AuthResultListener authResultListener) {
        boolean weChatNoInstalled = platform.getName().equals(SHARE_MEDIA.WEIXIN.getName()) && !UMShareAPI.get(activity.getApplicationContext()).isInstall(activity, platform);
        if (weChatNoInstalled) {
            String failMsg = "绑定微信失败，请安装微信。";
            if (authResultListener != null) {
                authResultListener.callback(false, "", BIND_FAIL, failMsg);
            }
            return;
        }
        UMShareAPI.get(activity.getApplicationContext()).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The "uid" entry of the returned user info becomes the authId handed to the
                // listener; it is the only field taken from the map.
                String td = map.get("uid");
                if (authResultListener != null) {
                    authResultListener.callback(true, td, BIND_SUCCESS, "绑定微信授权成功");
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // The Toast and the listener message both carry the throwable's message, so an
                // error without one shows the prefix followed by "null".
                Toast.makeText(activity,
                        "绑定微信失败：" + throwable.getMessage(), Toast.LENGTH_LONG)
                        .show();
                if (authResultListener != null) {
                    authResultListener.callback(false, "", BIND_FAIL, "绑定微信失败：" + throwable.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(activity,
                        "绑定微信失败，取消了授权", Toast.LENGTH_LONG)
                        .show();
                if (authResultListener != null) {
                    authResultListener.callback(false, "", BIND_CANCEL, "绑定微信失败，取消了授权");
                }
            }
        });
    }

    /**
     * The install check mirrors bindPlatform, except that with a null listener the failure is
     * shown with ToastUtil so it is not lost silently.
     */
    public static void unbindPlatfrom(final Activity activity, final SHARE_MEDIA platform, final AuthResultListener authResultListener) {
        boolean weChatNoInstalled = platform.getName().equals(SHARE_MEDIA.WEIXIN.getName()) && !UMShareAPI.get(activity.getApplicationContext()).isInstall(activity, platform);
        if (weChatNoInstalled) {
            String failMsg = "解绑微信失败，请安装微信。";
            if (authResultListener != null) {
                authResultListener.callback(false, "", UNBIND_FAIL, failMsg);
            } else {
                ToastUtil.show(activity, failMsg);
            }
            return;
        }
        UMShareAPI.get(activity.getApplicationContext()).deleteOauth(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            // On success the authId is always empty, since deleting an authorization returns no
            // user id.
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                //设置用户信息获取时，请求授权信息
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                // The config is set on the instance that bindPlatform also obtains, so the next
                // getPlatformInfo asks the user to authorize again.
                UMShareAPI.get(activity.getApplicationContext()).setShareConfig(config);
                if (authResultListener != null) {
                    authResultListener.callback(true, "", UNBIND_SUCCESS, platform.getName() + "解除绑定成功");
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(activity,
                        platform.getName() + "解除绑定失败：" + throwable.getMessage(), Toast.LENGTH_LONG)
                        .show();
                if (authResultListener != null) {
                    authResultListener.callback(false, "", UNBIND_FAIL, platform.getName() + "解除绑定失败：" + throwable.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(activity,
                        platform.getName() + "解除绑定失败，取消了授权", Toast.LENGTH_LONG)
                        .show();
                if (authResultListener != null) {
                    authResultListener.callback(false, "", UNBIND_CANCEL, platform.getName() + "解除绑定失败，取消了授权");
                }
            }
        });
    }

    /**
     * Asks the SDK whether the platform currently holds an authorization.
     */
    public static boolean isAuth(Activity activity, SHARE_MEDIA platform) {
        return UMShareAPI.get(activity.getApplicationContext()).isAuthorize(activity, platform);
    }

    /**
     * authFlag is true only on the two success paths, authId is non-empty only after a bind
     * succeeds, and status is one of the six constants above.
     */
    public interface AuthResultListener {
        void callback(boolean authFlag, String authId, int status, String msg);
    }
}
