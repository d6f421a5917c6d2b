/*
 * MyBatis mapper for the service_list table and its join with the app_service_ref link table.
 * Services for an app are read through an inner join, so only services linked to that app come
 * back. Single rows are read, updated and deleted by service id. The nested SqlProvider builds the
 * searchable, pageable list and its count from a ServiceListVo.
 */
package com.raldalix.apigateway.mapper;

import com.raldalix.apigateway.clientvo.ServiceListVo;
import com.raldalix.apigateway.model.ServiceList;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;

public interface ServiceListMapper {

	/**
	 * Returns every service linked to the app, whatever its enabled flag; an app with no links
	 * gives an empty list.
	 */
	@Select("select sl.* from app_service_ref asr inner join service_list sl on asr.service_id=sl.id where asr.app_id=#{appId}")
	@ResultMap("com.raldalix.apigateway.mapper.ServiceListMapper.BaseResultMap")
	List<ServiceList> findByAppId(@Param("appId")String appId);

	/**
	 * serviceName is compared with service_code, not with service_name. The result is null when
	 * the app has no link to a service with that code.
	 */
	@Select("select sl.* from app_service_ref asr inner join service_list sl on asr.service_id=sl.id where asr.app_id=#{appId} and sl.service_code=#{serviceName}")
	@ResultMap("com.raldalix.apigateway.mapper.ServiceListMapper.BaseResultMap")
	ServiceList getByAppIdAndServiceName(@Param("appId")String appId, @Param("serviceName")String serviceName);

	/**
	 * Reads the whole table, with no filter and no paging.
	 */
	@Select("select * from service_list")
	@ResultMap("com.raldalix.apigateway.mapper.ServiceListMapper.BaseResultMap")
	List<ServiceList> findAll();
	
	@SelectProvider(type = SqlProvider.class, method = "findByParams")
	@ResultMap("com.raldalix.apigateway.mapper.ServiceListMapper.BaseResultMap")
	List<ServiceList> findByParams(@Param("vo") ServiceListVo vo);

	@SelectProvider(type = SqlProvider.class, method = "countByParams")
	int countByParams(@Param("vo") ServiceListVo vo);

	@Select("select * from service_list where id=#{id}")
	@ResultMap("com.raldalix.apigateway.mapper.ServiceListMapper.BaseResultMap")
	ServiceList getById(@Param("id")String id);
		
	/**
	 * Rewrites name, code, description, enabled and update time; the creator fields and the create
	 * time keep their stored values.
	 */
	@Update("update service_list set service_name=#{bean.serviceName}, service_code=#{bean.serviceCode}, service_desc=#{bean.serviceDesc}, update_time=#{bean.updateTime}, enabled=#{bean.enabled} where id=#{bean.id}")
	int update(@Param("bean") ServiceList bean);

	@Insert("insert into service_list(id, service_code, service_name, service_desc, enabled, create_login_name, create_real_name, create_time, update_time) values(#{bean.id}, #{bean.serviceCode}, #{bean.serviceName}, #{bean.serviceDesc}, #{bean.enabled}, #{bean.createLoginName}, #{bean.createRealName}, #{bean.createTime}, #{bean.updateTime})")
	int insert(@Param("bean") ServiceList bean);
	
	/**
	 * Deletes only the service row; its links in app_service_ref are not touched here.
	 */
	@Delete("delete from service_list where id=#{id}")
	int deleteById(@Param("id") String id);

	class SqlProvider{
		/**
		 * Unlike AppListMapper, this lists services whatever their enabled flag. searchName
		 * matches a substring of the name or the code. "limit offset,limit" is added only when
		 * both paging values are given.
		 */
		public String findByParams(Map<String, Object> parameter) {
			StringBuilder sb = new StringBuilder();
			ServiceListVo vo = (ServiceListVo) parameter.get("vo");
			sb.append("select * from service_list where 1=1 ");
			//条件SQL拼装
			if (StringUtils.isNotBlank(vo.getSearchName())) {
				sb.append("and (service_name like concat('%', #{vo.searchName}, '%') or service_code like concat('%', #{vo.searchName}, '%'))  ");
			}
			sb.append("order by create_time desc ");
			if (vo.getLimit() != null && vo.getOffset() != null) {
				sb.append("limit ");
				sb.append(vo.getOffset());
				sb.append(",");
				sb.append(vo.getLimit());
			}
			return sb.toString();
		}

		/**
		 * Uses the same search filter as findByParams with no paging, so the result is the total
		 * across all pages.
		 */
		public String countByParams(Map<String, Object> parameter) {
			StringBuilder sb = new StringBuilder();
			ServiceListVo vo = (ServiceListVo) parameter.get("vo");
			sb.append("select count(*) from service_list where 1=1 ");
			//条件SQL拼装
			if (StringUtils.isNotBlank(vo.getSearchName())) {
				sb.append("and (service_name like concat('%', #{vo.searchName}, '%') or service_code like concat('%', #{vo.searchName}, '%'))  ");
			}
			sb.append("order by create_time desc ");
			return sb.toString();
		}
	}
}
