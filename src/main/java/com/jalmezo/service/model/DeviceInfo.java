/*
 * Plain holder for a device registration: OS type, an alias tag and its value, a push token and a
 * user type, with getters and setters only.
 */
package com.jalmezo.service.model;

public class DeviceInfo {
    /**
     * Starts at 0 until setOSType runs, so the Android value 1 must be set explicitly.
     */
    private int OSType; // Int Android(1),手机端默认1
    private String Tag;//	String	设备别名
    private String Key;//	String	别名值
    private String RegistrationID;//	String	推送token
    /**
     * Likewise 0 until set, which matches neither 1 (engineer) nor 2 (consumer).
     */
    private int UserType;//	Int	User(1)  工程师 Customer(2)  消费者

    public int getOSType() {
        return OSType;
    }

    public void setOSType(int OSType) {
        this.OSType = OSType;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getRegistrationID() {
        return RegistrationID;
    }

    public void setRegistrationID(String registrationID) {
        RegistrationID = registrationID;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }
}
