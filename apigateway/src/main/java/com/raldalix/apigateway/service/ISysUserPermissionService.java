/*
 * Declares a check for one user's grant of a permission code.
 */
package com.raldalix.apigateway.service;

import com.raldalix.apigateway.model.SysUserPermission;

public interface ISysUserPermissionService {
    SysUserPermission getUnique(String loginName, String code);
}
