/*
 * Spring service that stores one SysOperateLog record through SysOperateLogMapper.insertLog and
 * returns the mapper's int result unchanged; no field is filled in or checked here.
 */
package com.raldalix.apigateway.service.impl;

import com.raldalix.apigateway.mapper.SysOperateLogMapper;
import com.raldalix.apigateway.model.SysOperateLog;
import com.raldalix.apigateway.service.ISysOperateLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @ClassName SysOperateLogServiceImpl
 * @Description 操作日志接口
 **/
@Service
public class SysOperateLogServiceImpl implements ISysOperateLogService {

    @Autowired
    private SysOperateLogMapper sysOperateLogMapper;

    @Override
    public int insertLog(SysOperateLog log) {
        return sysOperateLogMapper.insertLog(log);
    }
}
