/*
 * Grants one permission to a list of login names; the console test posts these keys to
 * permission/auth, and after a second call only the newer list holds the permission.
 */
package com.raldalix.apigateway.clientvo;

import java.util.List;

public class SysUserPermissionVo {
    private String permissionId;

    private List<String> loginNameList;

    public String getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(String permissionId) {
        this.permissionId = permissionId;
    }

    public List<String> getLoginNameList() {
        return loginNameList;
    }

    public void setLoginNameList(List<String> loginNameList) {
        this.loginNameList = loginNameList;
    }
}
