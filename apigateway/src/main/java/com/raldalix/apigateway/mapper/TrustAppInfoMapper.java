/*
 * MyBatis mapper that reads trust_app_info rows: either all of them, or those whose app_id_prefix
 * begins the given app id.
 */
package com.raldalix.apigateway.mapper;

import com.raldalix.apigateway.model.TrustAppInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;

public interface TrustAppInfoMapper {

    @Select("select * from trust_app_info")
    @ResultMap("com.raldalix.apigateway.mapper.TrustAppInfoMapper.BaseResultMap")
    List<TrustAppInfo> findAll();

    /**
     * LOCATE(app_id_prefix, appId)=1 holds only when appId starts with the stored prefix. For
     * example, prefix "ab" matches appId "ab123", and several rows may match at once.
     */
    @Select("select * from trust_app_info where LOCATE(app_id_prefix, #{appId})=1")
    @ResultMap("com.raldalix.apigateway.mapper.TrustAppInfoMapper.BaseResultMap")
    List<TrustAppInfo> findByAppId(@Param("appId") String appId);
}
