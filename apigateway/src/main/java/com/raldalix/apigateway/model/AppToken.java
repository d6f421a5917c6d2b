/*
 * Links an issued token, under its own id, to the login name and app it was issued for.
 */
package com.raldalix.apigateway.model;

public class AppToken {
    private String id;

    /**
     * All four fields are plain strings with no checks, and they start null.
     */
    private String token;

    private String loginName;

    private String appId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
