/*
 * Declares a lookup of the exclusion entry registered for an API URL.
 */
package com.raldalix.apigateway.service;

import com.raldalix.apigateway.model.ExcludeServiceApiInfo;

public interface IExcludeServiceApiInfoService {
    ExcludeServiceApiInfo getByApiUrl(String apiUrl);
}
