/*
 * MyBatis mapper for the app_list table and for the app_service_ref rows that link an app id to
 * service ids. Fixed queries are declared in annotations. The search list and its count are built
 * at runtime by the nested SqlProvider from an AppListVo. Rows map through the BaseResultMap in
 * this mapper's namespace. Updates and deletes are keyed by app_id.
 */
package com.raldalix.apigateway.mapper;

import com.raldalix.apigateway.clientvo.AppListVo;
import com.raldalix.apigateway.model.AppList;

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

public interface AppListMapper {

	/**
	 * Returns the app only when both the id and the secret match; otherwise the result is null.
	 */
	@Select("select * from app_list where app_id=#{appId} and app_secret=#{appSecret}")
	@ResultMap("com.raldalix.apigateway.mapper.AppListMapper.BaseResultMap")
	AppList getByAppIdAndSecret(@Param("appId")String appId, @Param("appSecret")String appSecret);

	/**
	 * Matches by id alone, whatever the enabled flag; CloudFilter checks enabled itself after this
	 * lookup.
	 */
	@Select("select * from app_list where app_id=#{appId}")
	@ResultMap("com.raldalix.apigateway.mapper.AppListMapper.BaseResultMap")
	AppList getByAppId(@Param("appId")String appId);
	
	@SelectProvider(type = SqlProvider.class, method = "findByParams")
	@ResultMap("com.raldalix.apigateway.mapper.AppListMapper.BaseResultMap")
	List<AppList> findByParams(@Param("vo") AppListVo vo);

	@SelectProvider(type = SqlProvider.class, method = "countByParams")
	int countByParams(@Param("vo") AppListVo vo);

	/**
	 * Only name, icon, enabled and update time change; the secret and the creator fields keep
	 * their stored values.
	 */
	@Update("update app_list set app_name=#{app.appName}, app_icon=#{app.appIcon}, enabled=#{app.enabled}, update_time=#{app.updateTime} where app_id=#{app.appId}")
	int update(@Param("app")AppList app);
	
	@Insert("insert into app_list(app_id, app_secret, app_name, app_icon, enabled, create_login_name, create_real_name, create_time, update_time) values(#{app.appId}, #{app.appSecret}, #{app.appName}, #{app.appIcon}, #{app.enabled}, #{app.createLoginName}, #{app.createRealName}, #{app.createTime}, #{app.updateTime})")
	int insert(@Param("app")AppList app);

	/**
	 * Removes only the app row; its app_service_ref rows are left to refDeleteByAppId.
	 */
	@Delete("delete from app_list where app_id=#{appId}")
	int delete(@Param("appId")String appId);
	
	@Delete("delete from app_service_ref where app_id=#{appId}")
	int refDeleteByAppId(@Param("appId")String appId);
	
	@Insert("insert into app_service_ref(app_id, service_id) values(#{appId}, #{serviceId})")
	int refInsert(@Param("appId")String appId, @Param("serviceId")String serviceId);

	class SqlProvider{
		/**
		 * Lists only apps with enabled=1. searchName is bound as a parameter and matched as a
		 * substring of the name or the id. Paging is appended only when both limit and offset are
		 * set, in the form "limit offset,limit". For example, offset 20 and limit 10 give "limit
		 * 20,10", which returns rows 21 to 30.
		 */
		public String findByParams(Map<String, Object> parameter) {
			StringBuilder sb = new StringBuilder();
			AppListVo vo = (AppListVo) parameter.get("vo");
			sb.append("select * from app_list where enabled=1 ");
			//条件SQL拼装
			if (StringUtils.isNotBlank(vo.getSearchName())) {
				sb.append("and (app_name like concat('%', #{vo.searchName}, '%') or app_id like concat('%', #{vo.searchName}, '%') ) ");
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
		 * Uses the same enabled and search filters as findByParams but adds no paging, so the
		 * count covers every matching row.
		 */
		public String countByParams(Map<String, Object> parameter) {
			StringBuilder sb = new StringBuilder();
			AppListVo vo = (AppListVo) parameter.get("vo");
			sb.append("select count(*) from app_list where enabled=1 ");
			//条件SQL拼装
			if (StringUtils.isNotBlank(vo.getSearchName())) {
				sb.append("and (app_name like concat('%', #{vo.searchName}, '%') or app_id like concat('%', #{vo.searchName}, '%') ) ");
			}
			sb.append("order by create_time desc ");
			return sb.toString();
		}
	}

}
