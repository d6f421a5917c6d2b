/*
 * Declares reads of trusted-app entries: all of them, or those matching an app id.
 */
package com.raldalix.apigateway.service;

import com.raldalix.apigateway.model.TrustAppInfo;

import java.util.List;

public interface ITrustAppInfoService {
    List<TrustAppInfo> findAll();

    List<TrustAppInfo> findByAppId(String appId);
}
