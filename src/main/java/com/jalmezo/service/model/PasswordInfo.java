/*
 * Password-change request holding employee ID, old and new password, a code and a user type,
 * filled only through setters.
 */
package com.jalmezo.service.model;

/**
 * 修改密码
 */
public class PasswordInfo {

    private String EmployeeId;
    private String OldPassword;
    private String NewPassword;
    private String Code;
    /**
     * A plain int here, while GpsInfo stores the user type as UserTypeEnum.
     */
    private int UserType;

    public void setEmployeeId(String employeeId) {
        this.EmployeeId = employeeId;
    }

    public void setOldPassword(String oldPassword) {
        this.OldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.NewPassword = newPassword;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public void setUserType(int userType) {
        this.UserType = userType;
    }
}
