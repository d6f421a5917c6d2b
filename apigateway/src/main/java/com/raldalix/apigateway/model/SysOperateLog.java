/*
 * Record of one operation call: who made it and from which remote IP, when, which operation id, a
 * status code, and the request and response text.
 */
package com.raldalix.apigateway.model;

import java.util.Date;

public class SysOperateLog {
    private String id;

    private String loginName;

    private String realName;

    private String remoteIp;

    /**
     * java.util.Date is mutable, and the getter and setter pass the same instance, so changing a
     * returned Date changes this record.
     */
    private Date operateTime;

    private String operateId;

    /**
     * A boxed Integer, so an unset status stays null; no status values are defined here.
     */
    private Integer operateStatus;

    /**
     * Request and response are held as whole strings, and this class sets no length limit, so
     * large bodies are kept in full.
     */
    private String requestParam;

    private String responseParam;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getRemoteIp() {
        return remoteIp;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public Date getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(Date operateTime) {
        this.operateTime = operateTime;
    }

    public String getOperateId() {
        return operateId;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    public Integer getOperateStatus() {
        return operateStatus;
    }

    public void setOperateStatus(Integer operateStatus) {
        this.operateStatus = operateStatus;
    }

    public String getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    public String getResponseParam() {
        return responseParam;
    }

    public void setResponseParam(String responseParam) {
        this.responseParam = responseParam;
    }
}
