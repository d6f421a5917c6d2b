/*
 * Holds one API URL as a plain string, with accessors.
 */
package com.raldalix.apigateway.model;

public class ExcludeServiceApiInfo {
    private String apiUrl;

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }
}
