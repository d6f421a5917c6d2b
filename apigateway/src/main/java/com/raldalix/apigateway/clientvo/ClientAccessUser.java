/*
 * Request shape that holds app credentials, a login name and a code, with plain accessors.
 */
package com.raldalix.apigateway.clientvo;

public class ClientAccessUser {
    private String appId;

    private String appSecret;

    private String loginName;

    /**
     * Unlike the login request types, this one has no password; code is the only value sent beside
     * the login name, and nothing here checks it.
     */
    private String code;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
