/*
 * Plain holder of a logged-on user's identity and token; the setters store values as given, and
 * every field starts null.
 */
package com.raldalix.apigateway.clientvo;

public class AppLogonUserV1 {
    private String userId;

    private String loginName;

    private String realName;

    /**
     * The token string handed back to the client; nothing here checks or parses it.
     */
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
