/*
 * Codes and messages for API responses: 200, 400 and 500 reuse HTTP status numbers, while 1001 to
 * 1007 are the gateway's own.
 */
package com.raldalix.common.util;

/**
 * 接口返回状态码
 */
public enum ResultStatusCode {

    OK(200, "成功"),
    INVALID_PARAM(400, "参数错误"),
    UNAUTHORIZED_APP(1001, "应用未授权"),
    UNAUTHORIZED_SERVICE(1002, "服务未授权"),
    INVALID_TOKEN(1003, "无效的token"),
    FORGED_TOKEN(1004, "token已失效或被伪造"),
    NOPERMISSION_USER(1005, "用户没有权限"),
    API_VERSION_ERROR(1006, "接口版本错误"),
    EHR_HYSTRIX_COMMAND(1007, "人事系统服务不可用"),
    SYSTEM_ERR(500, "系统错误");

    /**
     * Uniqueness of code is not enforced; the ten constants currently use ten distinct values.
     */
    private int code;

    private String msg;

    ResultStatusCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
