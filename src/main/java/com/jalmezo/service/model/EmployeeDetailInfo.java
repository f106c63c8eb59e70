/*
 * Holds one employee lookup result: identity (ID, name, staff code, mobile), a rating, a
 * comparison score, the owning organization, and fields that per their comments are filled only on
 * failure (file path, file name, mirror URL list). It has plain getters and setters only; no field
 * is validated or derived here.
 */
package com.jalmezo.service.model;

import java.util.List;

public class EmployeeDetailInfo {
    private String EmployeeId; // 用户ID
    private String RealName; //	用户姓名
    private String Code; //	员工工号
    private String Mobile; //	员工手机号
    private float Rate; //  评分
    /**
     * Stored as received; this class does not apply the 0.75 threshold. By the comment's rule,
     * 0.80 would count as the same person and 0.74 would not.
     */
    private float Compare; //  比对结果，>=0.75为同一人
    private String OrganizationId;// 用户所属组织ID
    /**
     * Both organization names are '/'-separated, so splitting a value such as "A/B" on '/' yields
     * the two levels in order.
     */
    private String FullName; // 用户所属组织全称，以'/'分割
    private String FullPath; // 用户所属组织完全路径全称，以'/'分割
    /**
     * Per the comment, an empty string rather than null marks success, but a bean whose value was
     * never set still returns null.
     */
    private String FilePath; // 失败时返回，成功时返回""
    private String FileName; //	失败时返回，成功时返回""
    /**
     * Null until setMirrorUrls runs, so iterating it without a check throws NullPointerException.
     */
    private List<MirroItem> MirrorUrls; //	失败时返回

    public List<MirroItem> getMirrorUrls() {
        return MirrorUrls;
    }

    public void setMirrorUrls(List<MirroItem> mirrorUrls) {
        MirrorUrls = mirrorUrls;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(String employeeId) {
        EmployeeId = employeeId;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public float getRate() {
        return Rate;
    }

    public void setRate(float rate) {
        Rate = rate;
    }

    public float getCompare() {
        return Compare;
    }

    public void setCompare(float compare) {
        Compare = compare;
    }

    public String getOrganizationId() {
        return OrganizationId;
    }

    public void setOrganizationId(String organizationId) {
        OrganizationId = organizationId;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getFullPath() {
        return FullPath;
    }

    public void setFullPath(String fullPath) {
        FullPath = fullPath;
    }
}
