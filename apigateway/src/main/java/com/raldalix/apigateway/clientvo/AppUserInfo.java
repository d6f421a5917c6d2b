/*
 * Carries the client's login fields and a set of device descriptors as plain strings, and is
 * nested inside both ClientLoginUser and ClientLoginUserV1. No setter validates, trims or formats
 * its input, and every field is null until set.
 */
package com.raldalix.apigateway.clientvo;

public class AppUserInfo {
    /**
     * loginName, password and phone repeat credential fields that the enclosing login objects also
     * hold; nothing here keeps the two copies in step.
     */
    private String loginName;

    /**
     * The password is held as received, in plain text, for as long as this object lives.
     */
    private String password;

    private String phone;

    private String appCurrentVersion;

    /**
     * The device fields from here to phoneModel are free-form strings stored without checks, so
     * any value the client sends, an empty one included, is kept.
     */
    private String identifierForVendor;

    private String phoneName;

    private String localizeModel;

    private String deviceToken;

    private String systemName;

    private String systemVersion;

    private String phoneModel;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAppCurrentVersion() {
        return appCurrentVersion;
    }

    public void setAppCurrentVersion(String appCurrentVersion) {
        this.appCurrentVersion = appCurrentVersion;
    }

    public String getIdentifierForVendor() {
        return identifierForVendor;
    }

    public void setIdentifierForVendor(String identifierForVendor) {
        this.identifierForVendor = identifierForVendor;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getLocalizeModel() {
        return localizeModel;
    }

    public void setLocalizeModel(String localizeModel) {
        this.localizeModel = localizeModel;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }
}
