package com.jalmezo.service.model.productactivate;

// 蓝牙读写操作
public enum BluetoothOperationType {
    ReadACode,//读A码
    WriteBCode,//写B码
}
