/*
 * Row shape for a registered backend service: id, code, name and description, an enabled flag, the
 * creator, and two timestamps.
 */
package com.raldalix.apigateway.model;

import java.util.Date;

public class ServiceList {
    /**
     * The console returns this id when a service is added, and app authorisation lists refer to
     * services by it, as the console test shows.
     */
    private String id;

    /**
     * The console test searches the service list by this code and finds it in the app/serviceList
     * output.
     */
    private String serviceCode;

    private String serviceName;

    private String serviceDesc;

    /**
     * An Integer flag rather than a boolean, so null, 0, 1 or any other number can be stored; the
     * tests add services with 1.
     */
    private Integer enabled;

    private String createLoginName;

    private String createRealName;

    private Date createTime;

    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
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
