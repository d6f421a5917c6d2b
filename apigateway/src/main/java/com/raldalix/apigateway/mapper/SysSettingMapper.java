/*
 * MyBatis mapper that reads a single sys_setting row by its code.
 */
package com.raldalix.apigateway.mapper;

import com.raldalix.apigateway.model.SysSetting;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;

public interface SysSettingMapper {

    /**
     * Matches on dic_code. No match gives null, and more than one matching row makes MyBatis throw
     * for this single-object return.
     */
    @Select("select * from sys_setting where dic_code=#{code}")
    @ResultMap("com.raldalix.apigateway.mapper.SysSettingMapper.BaseResultMap")
    SysSetting getByCode(@Param("code") String code);

}
