/*
 * Row shape for a registered client app: its id and secret, display name and icon, an enabled
 * flag, the creator, and two timestamps.
 */
package com.raldalix.apigateway.model;

import java.util.Date;

public class AppList {
    /**
     * The console test expects generated ids of the form app plus five letters or digits, and
     * secrets of 64 characters.
     */
    private String appId;

    private String appSecret;

    private String appName;

    private String appIcon;

    /**
     * Integer flag; the console test creates an app with 0 and then sees its users' tokens
     * rejected as an unauthorized app, and it uses 1 for working apps.
     */
    private Integer enabled;

    /**
     * The creator fields record who added the app; the console test expects them filled from the
     * logged-in console user.
     */
    private String createLoginName;

    private String createRealName;

    private Date createTime;

    private Date updateTime;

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

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public String getCreateLoginName() {
        return createLoginName;
    }

    public void setCreateLoginName(String createLoginName) {
        this.createLoginName = createLoginName;
    }

    public String getCreateRealName() {
        return createRealName;
    }

    public void setCreateRealName(String createRealName) {
        this.createRealName = createRealName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
