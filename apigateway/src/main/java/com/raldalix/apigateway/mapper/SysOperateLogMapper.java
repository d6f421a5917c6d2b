/*
 * MyBatis mapper that inserts one sys_operate_log row per call; AppTokenFilter calls it for each
 * request whose URI is a recorded operation.
 */
package com.raldalix.apigateway.mapper;

import com.raldalix.apigateway.model.SysOperateLog;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;

public interface SysOperateLogMapper {

	/**
	 * Each column is bound from the record as it was set, so fields left unset, such as realName
	 * in AppTokenFilter, are written as null.
	 */
	@Insert("insert into sys_operate_log(id, login_name, real_name, remote_ip, operate_time, operate_id, operate_status, request_param, response_param) values(#{record.id}, #{record.loginName}, #{record.realName}, #{record.remoteIp}, #{record.operateTime}, #{record.operateId}, #{record.operateStatus}, #{record.requestParam}, #{record.responseParam})")
	int insertLog(@Param("record")SysOperateLog record);

}
