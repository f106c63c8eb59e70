// Stand-in for the Umeng share SDK's platform list: only WeChat is used.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN;

    public String getName() {
        return name().toLowerCase();
    }
}
