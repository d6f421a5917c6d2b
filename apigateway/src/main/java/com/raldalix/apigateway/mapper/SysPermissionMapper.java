/*
 * MyBatis mapper for searching sys_permission. Both queries are built at runtime by the nested
 * SqlProvider from a SysPermissionVo, and the list results map through this namespace's
 * BaseResultMap.
 */
package com.raldalix.apigateway.mapper;

import com.raldalix.apigateway.clientvo.SysPermissionVo;
import com.raldalix.apigateway.model.SysPermission;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.SelectProvider;

public interface SysPermissionMapper {

	@SelectProvider(type = SqlProvider.class, method = "findByParams")
	@ResultMap("com.raldalix.apigateway.mapper.SysPermissionMapper.BaseResultMap")
	List<SysPermission> findByParams(@Param("vo") SysPermissionVo vo);

	@SelectProvider(type = SqlProvider.class, method = "countByParams")
	int countByParams(@Param("vo") SysPermissionVo vo);	
	
	
	
	class SqlProvider{
		/**
		 * searchName is bound as a parameter and matched as a substring of name or code. Rows come
		 * back with the most recent update_time first. "limit offset,limit" is appended only when
		 * both paging values are set; for example, offset 0 and limit 15 give the first 15 rows.
		 */
		public String findByParams(Map<String, Object> parameter) {
			StringBuilder sb = new StringBuilder();
			SysPermissionVo vo = (SysPermissionVo) parameter.get("vo");
			sb.append("select * from sys_permission where 1=1 ");
			//条件SQL拼装
			if (StringUtils.isNotBlank(vo.getSearchName())) {
				sb.append("and (name like concat('%', #{vo.searchName}, '%') or code like concat('%', #{vo.searchName}, '%')) ");
			}
			sb.append("order by update_time desc ");
			if (vo.getLimit() != null && vo.getOffset() != null) {
				sb.append("limit ");
				sb.append(vo.getOffset());
				sb.append(",");
				sb.append(vo.getLimit());
			}
			return sb.toString();
		}

		/**
		 * Uses the same filter as findByParams without paging, so the count spans every matching
		 * row.
		 */
		public String countByParams(Map<String, Object> parameter) {
			StringBuilder sb = new StringBuilder();
			SysPermissionVo vo = (SysPermissionVo) parameter.get("vo");
			sb.append("select count(*) from sys_permission where 1=1 ");
			//条件SQL拼装
			if (StringUtils.isNotBlank(vo.getSearchName())) {
				sb.append("and (name like concat('%', #{vo.searchName}, '%') or code like concat('%', #{vo.searchName}, '%')) ");
			}
			sb.append("order by update_time desc ");
			return sb.toString();
		}
	}
	
}
