package com.jalmezo.service.service;

import cn.jpush.android.service.JCommonService;

/**
 * Service 接受JPush推送消息
 */
public class PushService extends JCommonService {
}
