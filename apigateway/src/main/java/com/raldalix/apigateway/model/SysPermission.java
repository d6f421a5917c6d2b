/*
 * Permission row with id, name, code and update time; the console test inserts such rows straight
 * into sys_permission and finds them by code.
 */
package com.raldalix.apigateway.model;

import java.util.Date;

public class SysPermission {
    private String id;

    private String name;

    private String code;

    /**
     * The Date instance is stored and returned as is.
     */
    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
