/*
 * Minimal user view that pairs a login name with a real name; both fields are null until set.
 */
package com.raldalix.apigateway.clientvo;

public class SysUserVo {
    private String loginName;

    private String realName;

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
}
