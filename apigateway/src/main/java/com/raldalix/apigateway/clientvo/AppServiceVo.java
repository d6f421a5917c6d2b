/*
 * Pairs one appId with a list of service entries; the list reference is stored and returned as is,
 * and stays null until set.
 */
package com.raldalix.apigateway.clientvo;

import java.util.List;

public class AppServiceVo {
    private String appId;

    private List<String> serviceList;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public List<String> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<String> serviceList) {
        this.serviceList = serviceList;
    }
}
