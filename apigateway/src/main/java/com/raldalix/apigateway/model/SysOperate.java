/*
 * Pairs an operation id with its URL; both are plain strings that start null and are stored
 * without checks.
 */
package com.raldalix.apigateway.model;

public class SysOperate {
    private String id;

    private String operateUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOperateUrl() {
        return operateUrl;
    }

    public void setOperateUrl(String operateUrl) {
        this.operateUrl = operateUrl;
    }
}
