package com.jalmezo.service.model;

/**
 * Login and account-binding data for an employee. The int and boolean fields read 0 and false
 * until set, so an unset type cannot be told apart from an explicit 0.
 */
public class EmployeeLoginInfo {
    private String BindUserId;
    private int BindUserType;
    private String Code;
    private boolean IsBind;
    private String Password;
    private String UnionId;
    private int UserType;

    public EmployeeLoginInfo() {
    }

    /**
     * @return the unionId
     */
    public String getUnionId() {
        return UnionId;
    }

    /**
     * @param unionId the unionId to set
     */
    public void setUnionId(String unionId) {
        this.UnionId = unionId;
    }

    /**
     * The accessors drop the Is prefix: isBind and setBind read and write IsBind, so tools
     * matching by bean name see a property called bind.
     */
    public boolean isBind() {
        return IsBind;
    }

    /**
     * @param isBind the isBind to set
     */
    public void setBind(boolean isBind) {
        this.IsBind = isBind;
    }

    public String getBindUserId() {
        return BindUserId;
    }

    /**
     * @param bindUserId the bindUserId to set
     */
    public void setBindUserId(String bindUserId) {
        this.BindUserId = bindUserId;
    }

    public int getBindUserType() {
        return BindUserType;
    }

    /**
     * @param bindUserType the bindUserType to set
     */
    public void setBindUserType(int bindUserType) {
        this.BindUserType = bindUserType;
    }

    public int getUserType() {
        return UserType;
    }

    /**
     * @param userType the userType to set
     */
    public void setUserType(int userType) {
        this.UserType = userType;
    }

    /**
     * Returns the password as held, with no masking.
     */
    public String getPassword() {
        return Password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.Password = password;
    }

    public String getCode() {
        return Code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.Code = code;
    }
}
