/*
 * Declares token handling per user and app: lookup by login name plus app id, insert, update and
 * delete of an AppToken, and listing and counting by a BaseConditionVo filter.
 */
package com.raldalix.apigateway.service;

import com.raldalix.apigateway.clientvo.BaseConditionVo;
import com.raldalix.apigateway.model.AppToken;

import java.util.List;

public interface IAppTokenService {

    AppToken getByLoginName(String loginName, String appId);

    int update(AppToken appToken);

    int insert(AppToken appToken);

    int delete(AppToken appToken);

    List<AppToken> findByParams(BaseConditionVo condition);

    int countByParams(BaseConditionVo condition);
}
