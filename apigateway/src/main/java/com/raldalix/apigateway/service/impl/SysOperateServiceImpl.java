/*
 * Spring service that finds the SysOperate entry for a request URI through
 * SysOperateMapper.getByOperateUrl, returning the mapper's result unchanged with no normalising of
 * the URI.
 */
package com.raldalix.apigateway.service.impl;

import com.raldalix.apigateway.mapper.SysOperateMapper;
import com.raldalix.apigateway.model.SysOperate;
import com.raldalix.apigateway.service.ISysOperateService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @ClassName SysOperateServiceImpl
 * @Description 操作项
 **/
@Service
public class SysOperateServiceImpl implements ISysOperateService {

    @Autowired
    private SysOperateMapper sysOperateMapper;

    @Override
    public SysOperate getByOperateUrl(String uri) {
        return sysOperateMapper.getByOperateUrl(uri);
    }
}
