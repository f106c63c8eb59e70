/*
 * Collects value and message pairs in the order added and reports the message of the first value
 * that is null or blank. Nothing is checked until getErrMessage or isPassCheck() is called.
 */
package com.jalmezo.service.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单校验：值为空时给出对应提示
 */
public class CheckFormUtil {

    /**
     * Each entry is {value, errMessage}; duplicates are kept, and the order of adding decides
     * which message is returned first.
     */
    private final List<String[]> elements = new ArrayList<>();

    public CheckFormUtil addFormElement(String value, String errMessage) {
        elements.add(new String[]{value, errMessage});
        return this;
    }

    /**
     * 所有元素都不为空时通过
     */
    public boolean isPassCheck() {
        // With no elements added this passes. A blank value whose message is "" also counts as
        // passing, since only a non-empty message stops the loop.
        return getErrMessage().length() == 0;
    }

    /**
     * 第一个为空的元素的提示，全部通过时为""
     */
    public String getErrMessage() {
        for (String[] element : elements) {
            String message = isPassCheck(element[0], element[1]);
            if (message.length() > 0) {
                return message;
            }
        }
        return "";
    }

    /**
     * 值为空（或只有空白）时返回提示，否则返回""
     */
    public String isPassCheck(String value, String errMessage) {
        return value == null || value.trim().length() == 0 ? errMessage : "";
    }
}
