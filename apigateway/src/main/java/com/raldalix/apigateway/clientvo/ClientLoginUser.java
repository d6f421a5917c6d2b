/*
 * Login request that names the user by loginName and password under an app's appId and appSecret,
 * with optional device details in appUserInfo.
 */
package com.raldalix.apigateway.clientvo;

public class ClientLoginUser {
    private String appId;

    private String appSecret;

    private String loginName;

    private String password;

    /**
     * Stays null when the client sends no details; the nested object's own loginName and password
     * are separate from the ones held here.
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

    public AppUserInfo getAppUserInfo() {
        return appUserInfo;
    }

    public void setAppUserInfo(AppUserInfo appUserInfo) {
        this.appUserInfo = appUserInfo;
    }
}
