/*
 * Holds a single app id prefix string, with plain accessors.
 */
package com.raldalix.apigateway.model;

public class TrustAppInfo {
    private String appIdPrefix;

    public String getAppIdPrefix() {
        return appIdPrefix;
    }

    public void setAppIdPrefix(String appIdPrefix) {
        this.appIdPrefix = appIdPrefix;
    }
}
