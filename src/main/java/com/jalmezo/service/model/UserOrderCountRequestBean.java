/*
 * Request holding a user ID and an integer user type, set through setters.
 */
package com.jalmezo.service.model;

public class UserOrderCountRequestBean {
    private String UserId;
    private int UserType;

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }
}
