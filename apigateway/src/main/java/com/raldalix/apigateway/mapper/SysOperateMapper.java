/*
 * MyBatis lookup of a sys_operate row by exact operate_url. In AppTokenFilter a null result means
 * the request is not logged.
 */
package com.raldalix.apigateway.mapper;

import com.raldalix.apigateway.model.SysOperate;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;

public interface SysOperateMapper {

	@Select("select * from sys_operate where operate_url=#{uri}")
	@ResultMap("com.raldalix.apigateway.mapper.SysOperateMapper.BaseResultMap")
	SysOperate getByOperateUrl(@Param("uri")String uri);

}
