/*
 * MyBatis lookup of an exclude_service_api_info row by exact api_url, with no prefix or pattern
 * match; a URL without a row gives null.
 */
package com.raldalix.apigateway.mapper;

import com.raldalix.apigateway.model.ExcludeServiceApiInfo;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;

public interface ExcludeServiceApiInfoMapper {

	@Select("select * from exclude_service_api_info where api_url=#{apiUrl}")
	@ResultMap("com.raldalix.apigateway.mapper.ExcludeServiceApiInfoMapper.BaseResultMap")
	ExcludeServiceApiInfo getByApiUrl(@Param("apiUrl")String apiUrl);
	
}
