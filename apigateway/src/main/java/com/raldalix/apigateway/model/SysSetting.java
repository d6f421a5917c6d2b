/*
 * Dictionary-style setting made of a code and a value, both plain strings with no parsing or
 * checks.
 */
package com.raldalix.apigateway.model;

public class SysSetting {
    private String dicCode;

    private String dicValue;

    public String getDicCode() {
        return dicCode;
    }

    public void setDicCode(String dicCode) {
        this.dicCode = dicCode;
    }

    public String getDicValue() {
        return dicValue;
    }

    public void setDicValue(String dicValue) {
        this.dicValue = dicValue;
    }
}
