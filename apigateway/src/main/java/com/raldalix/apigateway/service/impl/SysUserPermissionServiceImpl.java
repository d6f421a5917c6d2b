/*
 * Spring service for one user-permission check: getUnique passes a login name and a code to
 * SysUserPermissionMapper and returns its single SysUserPermission result unchanged, with no
 * checks of its own.
 */
package com.raldalix.apigateway.service.impl;

import com.raldalix.apigateway.mapper.SysUserPermissionMapper;
import com.raldalix.apigateway.model.SysUserPermission;
import com.raldalix.apigateway.service.ISysUserPermissionService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @ClassName SysUserPermissionServiceImpl
 * @Description 用户权限对应接口
 **/
@Service
public class SysUserPermissionServiceImpl implements ISysUserPermissionService {

    @Autowired
    private SysUserPermissionMapper sysUserPermissionMapper;

    @Override
    public SysUserPermission getUnique(String loginName, String code) {
        return sysUserPermissionMapper.getUnique(loginName,code);
    }
}
