/*
 * MyBatis mapper for app_token rows, which pair a token with a login name and an app id.
 * getByLoginName is the lookup that CloudFilter compares incoming bearer tokens against, and
 * update replaces only the token text of a row found by id. The nested SqlProvider builds the
 * searchable, pageable list and its count from a BaseConditionVo.
 */
package com.raldalix.apigateway.mapper;

import com.raldalix.apigateway.clientvo.BaseConditionVo;
import com.raldalix.apigateway.model.AppToken;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;

public interface AppTokenMapper {

	/**
	 * Both the login name and the app id must match; the result is a single AppToken, or null when
	 * there is no such row.
	 */
	@Select("select * from app_token where login_name=#{loginName} and app_id=#{appId}")
	@ResultMap("com.raldalix.apigateway.mapper.AppTokenMapper.BaseResultMap")
	AppToken getByLoginName(@Param("loginName")String loginName, @Param("appId")String appId);

	/**
	 * Only the token column is rewritten; the row keeps its id, login name and app.
	 */
	@Update("update app_token set "
			+ "token=#{record.token} "
			+ "where id=#{record.id}")
	int update(@Param("record")AppToken record);

	@Insert("insert into app_token(id, token, login_name, app_id) values(#{record.id}, #{record.token}, #{record.loginName}, #{record.appId})")
	int insert(@Param("record")AppToken record);

	/**
	 * Deletes the row by record.id; the record's other fields play no part.
	 */
	@Update("delete from app_token where id=#{record.id}")
	int delete(@Param("record")AppToken record);
	
	@SelectProvider(type = SqlProvider.class, method = "findByParams")
	@ResultMap("com.raldalix.apigateway.mapper.AppTokenMapper.BaseResultMap")
	List<AppToken> findByParams(@Param("vo") BaseConditionVo vo);

	@SelectProvider(type = SqlProvider.class, method = "countByParams")
	int countByParams(@Param("vo") BaseConditionVo vo);

	class SqlProvider{
		/**
		 * searchName matches a substring of the login name or the app id, and results are ordered
		 * by app_id descending. "limit offset,limit" is appended only when both paging values are
		 * set.
		 */
		public String findByParams(Map<String, Object> parameter) {
			StringBuilder sb = new StringBuilder();
			BaseConditionVo vo = (BaseConditionVo) parameter.get("vo");
			sb.append("select * from app_token where 1=1 ");
			//条件SQL拼装
			if (StringUtils.isNotBlank(vo.getSearchName())) {
				sb.append("and (login_name like concat('%', #{vo.searchName}, '%') or app_id like concat('%', #{vo.searchName}, '%')) ");
			}
			sb.append("order by app_id desc ");
			if (vo.getLimit() != null && vo.getOffset() != null) {
				sb.append("limit ");
				sb.append(vo.getOffset());
				sb.append(",");
				sb.append(vo.getLimit());
			}
			return sb.toString();
		}

		/**
		 * Uses the same filter as findByParams without paging, so the count covers every match.
		 */
		public String countByParams(Map<String, Object> parameter) {
			StringBuilder sb = new StringBuilder();
			BaseConditionVo vo = (BaseConditionVo) parameter.get("vo");
			sb.append("select count(*) from app_token where 1=1 ");
			//条件SQL拼装
			if (StringUtils.isNotBlank(vo.getSearchName())) {
				sb.append("and (login_name like concat('%', #{vo.searchName}, '%') or app_id like concat('%', #{vo.searchName}, '%')) ");
			}
			sb.append("order by app_id desc ");
			return sb.toString();
		}
	}

}
