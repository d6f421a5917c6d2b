/*
 * MyBatis mapper over sys_user_permission, which links login names to permission ids. It checks
 * one user's grant by permission code, and lists, deletes or inserts grants for a permission id.
 */
package com.raldalix.apigateway.mapper;

import com.raldalix.apigateway.model.SysUserPermission;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;

public interface SysUserPermissionMapper {

    /**
     * Joins sys_permission so callers pass a permission code, not an id. Returns null when the
     * user has no grant for that code.
     */
    @Select(value = "select up.* from sys_user_permission up inner join sys_permission sp on up.permission_id=sp.id where up.login_name=#{loginName} and sp.code=#{code}")
    @ResultMap("com.raldalix.apigateway.mapper.SysUserPermissionMapper.BaseResultMap")
    SysUserPermission getUnique(@Param("loginName") String loginName, @Param("code") String code);

    @Select("select * from sys_user_permission where permission_id=#{id}")
    @ResultMap("com.raldalix.apigateway.mapper.SysUserPermissionMapper.BaseResultMap")
    List<SysUserPermission> findByPermissionId(@Param("id") String id);

    /**
     * Removes every grant tied to the permission id and returns the number of rows deleted.
     */
    @Delete("delete from sys_user_permission where permission_id=#{id}")
    int deleteByPermissionId(@Param("id") String id);

    @Insert("insert into sys_user_permission(permission_id, login_name) values(#{permissionId}, #{loginName})")
    int insert(@Param("permissionId") String permissionId, @Param("loginName") String loginName);
}
