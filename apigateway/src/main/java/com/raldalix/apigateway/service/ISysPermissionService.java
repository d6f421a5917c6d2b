/*
 * Declares permission queries: listing and counting permissions by a SysPermissionVo condition,
 * and listing the users attached to a permission id. It also declares granting a permission
 * through a SysUserPermissionVo.
 */
package com.raldalix.apigateway.service;

import com.raldalix.apigateway.clientvo.SysPermissionVo;
import com.raldalix.apigateway.clientvo.SysUserPermissionVo;
import com.raldalix.apigateway.clientvo.SysUserVo;
import com.raldalix.apigateway.model.SysPermission;

import java.util.List;

public interface ISysPermissionService {

    List<SysPermission> findByParams(SysPermissionVo condition);

    int countByParams(SysPermissionVo condition);

    List<SysUserVo> findUsersById(String id);

    int addUserPermission(SysUserPermissionVo vo);
}
