/*
 * Empty subclass; all behaviour is inherited from Umeng's WXCallbackActivity.
 */
package com.jalmezo.service.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
