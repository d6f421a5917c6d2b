/*
 * Declares a lookup of the SysOperate entry mapped to an operation URL.
 */
package com.raldalix.apigateway.service;

import com.raldalix.apigateway.model.SysOperate;

public interface ISysOperateService {

    SysOperate getByOperateUrl(String operateUrl);
}
