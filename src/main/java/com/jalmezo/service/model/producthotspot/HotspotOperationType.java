package com.jalmezo.service.model.producthotspot;

// 热点设备读写操作
public enum HotspotOperationType {
    GetMacCode,//获取MAC
    WriteTime,//写时间
    ReadACode,//读A码
    WriteBCode,//写B码
}
