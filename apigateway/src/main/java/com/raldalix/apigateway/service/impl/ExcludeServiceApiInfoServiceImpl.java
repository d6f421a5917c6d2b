/*
 * Spring service with a single lookup: it fetches the ExcludeServiceApiInfo entry for an API URL
 * through ExcludeServiceApiInfoMapper and returns the mapper's result unchanged, with no matching
 * or normalising of the URL here.
 */
package com.raldalix.apigateway.service.impl;

import com.raldalix.apigateway.mapper.ExcludeServiceApiInfoMapper;
import com.raldalix.apigateway.model.ExcludeServiceApiInfo;
import com.raldalix.apigateway.service.IExcludeServiceApiInfoService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @ClassName ExcludeServiceApiInfoServiceImpl
 * @Description 排除的Api服务接口
 **/
@Service
public class ExcludeServiceApiInfoServiceImpl implements IExcludeServiceApiInfoService {

    @Autowired
    private ExcludeServiceApiInfoMapper excludeServiceApiInfoMapper;

    @Override
    public ExcludeServiceApiInfo getByApiUrl(String apiUrl) {
        return excludeServiceApiInfoMapper.getByApiUrl(apiUrl);
    }
}
