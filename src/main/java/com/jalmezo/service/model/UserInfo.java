/*
 * Holds the current user's account details, keys and login state, and signOut and isLogin both
 * work on the same fields. Strings start empty rather than null, but UserType starts null, which
 * isLogin treats as logged out. signOut clears the identity and key fields and sets UserType to
 * NotLogin. It leaves the other fields unchanged, including Pwd, LastCode, IdCard, UserCode, the
 * company name, the group fields, the order count and the employee flag. Equality is decided by
 * UserId alone, and hashCode follows it.
 */
package com.jalmezo.service.model;

import com.jalmezo.service.enumerate.UserTypeEnum;

/**
 * 用户信息
 *
 */
public class UserInfo {

    /** 是否是公司员工 */
    private boolean IsVanwardEmployee = false;

    /** 身份证号 */
    private String IdCard = "";

    /** 订单数量 */
    private int OrderCount;

    /** 员工编号 */
    private String UserCode = "";

    /** 公司名称 */
    private String CompanyName = "";

    /** 组织名称 */
    private String GroupName = "";

    /** 是否登录 */
    private boolean hasLogin = false;

    /** Password */
    private String Pwd = "";

    /** 所在组 */
    private String GroupId = "";

    /**
     * Cleared to an empty string by signOut together with the other two key fields.
     */
    private String EServiceKey = "";

    private String OpenIMAppKey = "";

    /** 最近输入的帐号 */
    private String LastCode = "";

    /** 用户类别 */
    private UserTypeEnum UserType;

    /** 登录时用于验证 */
    private String Code = "";

    /** 显示用用户名 */
    private String UserName = "";

    /** 用户唯一ID 登录时返回的Guid值 */
    private String UserId = "";

    /** 组织ID */
    private String CompanyId = "";

    /**
     * Emptied by signOut like EServiceKey and OpenIMAppKey.
     */
    private String Secretkey = "";

    /**
     * The employee flag keeps its value across signOut.
     */
    public boolean isVanwardEmployee() {
        return IsVanwardEmployee;
    }

    public void setVanwardEmployee(boolean vanwardEmployee) {
        IsVanwardEmployee = vanwardEmployee;
    }

    public String getIdCard() {
        return IdCard;
    }

    public void setIdCard(String idCard) {
        IdCard = idCard;
    }

    public int getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(int orderCount) {
        OrderCount = orderCount;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    /**
     * Reports only the hasLogin flag. That flag is separate from isLogin and is not touched by
     * signOut, so the two can disagree.
     */
    public boolean isHasLogin() {
        return hasLogin;
    }

    public void setHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getEServiceKey() {
        return EServiceKey;
    }

    public void setEServiceKey(String EServiceKey) {
        this.EServiceKey = EServiceKey;
    }

    public String getOpenIMAppKey() {
        return OpenIMAppKey;
    }

    public void setOpenIMAppKey(String openIMAppKey) {
        OpenIMAppKey = openIMAppKey;
    }

    public String getLastCode() {
        return LastCode;
    }

    public void setLastCode(String lastCode) {
        LastCode = lastCode;
    }

    /**
     * Null until setUserType runs; signOut sets it to NotLogin rather than back to null.
     */
    public UserTypeEnum getUserType() {
        return UserType;
    }

    public void setUserType(UserTypeEnum userType) {
        UserType = userType;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getSecretkey() {
        return Secretkey;
    }

    public void setSecretkey(String secretkey) {
        Secretkey = secretkey;
    }

    /**
     * UserType becomes NotLogin, so isLogin returns false afterwards. UserId becomes empty, so the
     * object then equals any other user whose UserId is also empty.
     */
    public void signOut() {
        this.setUserType(UserTypeEnum.NotLogin);
        this.setCode("");
        this.setUserId("");
        this.setUserName("");
        this.setCompanyId("");
        this.setOpenIMAppKey("");
        this.setEServiceKey("");
        this.setSecretkey("");
    }

    /***
     * 判断登录情况
     */
    public boolean isLogin() {
        // Any set type other than NotLogin counts as logged in. Service also needs a non-empty Code
        // and UserId, so Service with Code "A1" and UserId "" gives false.
        return (this.getUserType() != null && this.getUserType() != UserTypeEnum.NotLogin && (this.getUserType() != UserTypeEnum.Service || (!this.getCode().equals("")
                && !this.getUserId().equals(""))));
    }

    /**
     * 生成Hash值
     *
     * @return Hash
     */
    @Override
    public int hashCode() {
        // Users with the same UserId share one hash value, matching equals.
        return this.getUserId().hashCode();
    }

    /**
     * Any object that is not a UserInfo, including null, is unequal. Otherwise only the two UserId
     * values are compared, so users that differ in every other field still match.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof UserInfo) {
            UserInfo newUser = (UserInfo) o;
            result = newUser.getUserId().equals(this.getUserId());
        }
        return result;
    }
}
