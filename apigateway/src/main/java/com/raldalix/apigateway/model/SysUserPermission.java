/*
 * Plain bean for one sys_user_permission row, pairing a login name with a permission id.
 * SysUserPermissionMapper returns it through its BaseResultMap.
 */
package com.raldalix.apigateway.model;

public class SysUserPermission {
    private String loginName;

    private String permissionId;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }


    public String getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(String permissionId) {
        this.permissionId = permissionId;
    }

}
