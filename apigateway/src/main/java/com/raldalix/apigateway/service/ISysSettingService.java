/*
 * Declares a lookup of one system setting by its code.
 */
package com.raldalix.apigateway.service;

import com.raldalix.apigateway.model.SysSetting;

public interface ISysSettingService {

    SysSetting getByCode(String code);
}
