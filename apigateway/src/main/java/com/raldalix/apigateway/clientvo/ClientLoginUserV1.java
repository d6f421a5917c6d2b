/*
 * Login request that differs from ClientLoginUser only in naming the user by phone instead of
 * loginName; the app credentials, password and nested device details are the same.
 */
package com.raldalix.apigateway.clientvo;

public class ClientLoginUserV1 {
    private String appId;

    private String appSecret;

    private String phone;

    private String password;

    /**
     * May be null; when it is present, its phone field is a separate copy from the one above.
     */
    private AppUserInfo appUserInfo;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public AppUserInfo getAppUserInfo() {
        return appUserInfo;
    }

    public void setAppUserInfo(AppUserInfo appUserInfo) {
        this.appUserInfo = appUserInfo;
    }
}
