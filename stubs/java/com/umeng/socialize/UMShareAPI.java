// Stand-in for the Umeng share SDK's sign-in service. WeChat counts as installed when the system
// property stub.wechat.uid names a WeChat user; getPlatformInfo then authorises with that uid, else
// it ends in onError (not installed).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);
    private UMShareConfig shareConfig = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return !System.getProperty("stub.wechat.uid", "").isEmpty();
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    /**
     * The config is stored but never read, so isNeedAuthOnGetUserInfo changes nothing here, unlike
     * the SDK, which applies it.
     */
    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    public void getPlatformInfo(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (!isInstall(activity, platform)) {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable("没有安装应用"));
                } else {
                    authorized.add(platform);
                    // Only uid is returned, unlike the SDK, whose WeChat profile map also carries
                    // fields such as name, gender and iconurl.
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE,
                            Collections.singletonMap("uid", System.getProperty("stub.wechat.uid")));
                }
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                authorized.remove(platform);
                listener.onComplete(platform, UMAuthListener.ACTION_DELETE, Collections.<String, String>emptyMap());
            }
        });
    }
}
