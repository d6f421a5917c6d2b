/*
 * Response envelope of code, msg and data, which toString serializes to JSON through fastjson.
 */
package com.raldalix.common.util;

import com.alibaba.fastjson.JSONObject;

/**
 * 接口返回结果
 */
public class ResultMsg {

    private int code;

    private String msg;

    private Object data;

    /**
     * The no-argument constructor lets JSON libraries create the object before calling the
     * setters.
     */
    public ResultMsg() {
    }

    /**
     * Copies code and msg from the status, so OK gives 200 and its message.
     */
    public ResultMsg(ResultStatusCode status, Object data) {
        this(status.getCode(), status.getMsg(), data);
    }

    public ResultMsg(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // fastjson reads the getters, so the keys are code, msg and data; by its defaults a null
        // data is left out.
        return JSONObject.toJSONString(this);
    }
}
