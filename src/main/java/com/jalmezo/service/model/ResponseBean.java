/*
 * Generic server reply holding a return code, a message, and a payload given either as one item of
 * type T or as a list of T.
 */
package com.jalmezo.service.model;

import java.util.List;

/**
 * 服务器返回结果
 */
public class ResponseBean<T> {

    private int ReturnCode;

    private String Message;

    private T DataItem;

    private List<T> DataList;

    public int getReturnCode() {
        return ReturnCode;
    }

    public String getMessage() {
        return Message;
    }

    public T getDataItem() {
        return DataItem;
    }

    public List<T> getDataList() {
        return DataList;
    }
}
