/*
 * Declares a single operation that stores a SysOperateLog record.
 */
package com.raldalix.apigateway.service;

import com.raldalix.apigateway.model.SysOperateLog;

public interface ISysOperateLogService {
    int insertLog(SysOperateLog log);
}
