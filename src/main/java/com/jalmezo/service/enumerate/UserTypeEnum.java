/*
 * User roles coded -1 to 2, where -1 marks a user who is not logged in; valueOf(int) turns a
 * stored code into a role.
 */
package com.jalmezo.service.enumerate;

import java.io.Serializable;

//用户类型
public enum UserTypeEnum  implements Serializable {
    NotLogin(-1),//未登录
    Service(0),//安装师傅。
    Branch(1),//网点。
    Center(2),//中心。
    ;
    private int value = 0;

    private UserTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code other than -1, 0, 1 or 2 returns null.
     */
    public static UserTypeEnum valueOf(int value) {
        switch (value) {
            case -1:
                return NotLogin;
            case 0:
                return Service;
            case 1:
                return Branch;
            case 2:
                return Center;
        }
        return null;
    }
}
