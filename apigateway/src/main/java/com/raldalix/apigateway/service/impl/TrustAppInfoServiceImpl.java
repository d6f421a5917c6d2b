/*
 * Spring service that lists TrustAppInfo records through TrustAppInfoMapper, either unfiltered
 * with findAll or for one application id with findByAppId. It returns the mapper's lists
 * unchanged; nothing is filtered or cached here.
 */
package com.raldalix.apigateway.service.impl;

import com.raldalix.apigateway.mapper.TrustAppInfoMapper;
import com.raldalix.apigateway.model.TrustAppInfo;
import com.raldalix.apigateway.service.ITrustAppInfoService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @ClassName TrustAppInfoServiceImpl
 * @Description 信任应用列表
 **/
@Service
public class TrustAppInfoServiceImpl implements ITrustAppInfoService {

    @Autowired
    private TrustAppInfoMapper trustAppInfoMapper;

    @Override
    public List<TrustAppInfo> findAll() {
        return trustAppInfoMapper.findAll();
    }

    @Override
    public List<TrustAppInfo> findByAppId(String appId) {
        return trustAppInfoMapper.findByAppId(appId);
    }
}
