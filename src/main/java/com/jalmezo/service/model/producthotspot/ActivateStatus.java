package com.jalmezo.service.model.producthotspot;

// 热点激活进度
public enum ActivateStatus {
    OpenService,//开启服务
    GetInfo,//获取设备信息
    NetWorkVerify,//网络激活验证
    SmsVerify,//短信激活验证
    Activate,//激活设备
}
