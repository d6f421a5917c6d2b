/*
 * Spring service that forwards every AppToken operation to AppTokenMapper and returns the result
 * as is, with no checks or transactions of its own. Tokens are looked up by login name together
 * with application id, and findByParams and countByParams take the same BaseConditionVo.
 */
package com.raldalix.apigateway.service.impl;

import com.raldalix.apigateway.clientvo.BaseConditionVo;
import com.raldalix.apigateway.mapper.AppTokenMapper;
import com.raldalix.apigateway.model.AppToken;
import com.raldalix.apigateway.service.IAppTokenService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @ClassName AppTokenServiceImpl
 * @Description AppToken服务实现类
 **/
@Service
public class AppTokenServiceImpl implements IAppTokenService {

    @Autowired
    private AppTokenMapper appTokenMapper;

    @Override
    public AppToken getByLoginName(String loginName, String appId) {
        return appTokenMapper.getByLoginName(loginName,appId);
    }

    @Override
    public int update(AppToken record) {
        return appTokenMapper.update(record);
    }

    @Override
    public int insert(AppToken record) {
        return appTokenMapper.insert(record);
    }

    /**
     * Deletes by a whole AppToken record, not by a key string; the mapper decides which fields it
     * matches on.
     */
    @Override
    public int delete(AppToken appToken) {
        return appTokenMapper.delete(appToken);
    }

    @Override
    public List<AppToken> findByParams(BaseConditionVo baseConditionVo) {
        return appTokenMapper.findByParams(baseConditionVo);
    }

    @Override
    public int countByParams(BaseConditionVo baseConditionVo) {
        return appTokenMapper.countByParams(baseConditionVo);
    }
}
