/*
 * Spring service that reads one SysSetting by its code through SysSettingMapper and returns the
 * mapper's result unchanged, so an unknown code yields whatever the mapper gives back.
 */
package com.raldalix.apigateway.service.impl;

import com.raldalix.apigateway.mapper.SysSettingMapper;
import com.raldalix.apigateway.model.SysSetting;
import com.raldalix.apigateway.service.ISysSettingService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @ClassName SysSettingServiceImpl
 * @Description 系统设置服务
 **/
@Service
public class SysSettingServiceImpl implements ISysSettingService {

    @Autowired
    private SysSettingMapper sysSettingMapper;

    @Override
    public SysSetting getByCode(String code) {
        return sysSettingMapper.getByCode(code);
    }
}
