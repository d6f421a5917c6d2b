/*
 * Spring service that passes every service-list operation straight to ServiceListMapper. These are
 * per-application lookups, a full listing, filtered listing with a matching count, and create,
 * update and delete by id. No method adds checks or transactions, so validation and the int
 * results come from the mapper.
 */
package com.raldalix.apigateway.service.impl;

import com.raldalix.apigateway.clientvo.ServiceListVo;
import com.raldalix.apigateway.mapper.ServiceListMapper;
import com.raldalix.apigateway.model.ServiceList;
import com.raldalix.apigateway.service.IServiceListService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @ClassName ServiceListServiceImpl
 * @Description 服务列表定义
 **/
@Service
public class ServiceListServiceImpl implements IServiceListService {

    @Autowired
    private ServiceListMapper serviceListMapper;


    @Override
    public List<ServiceList> findByAppId(String appId) {
        return serviceListMapper.findByAppId(appId);
    }

    /**
     * Matches on application id and service name together; whether that pair can return more than
     * one row is up to the mapper and its table.
     */
    @Override
    public ServiceList getByAppIdAndServiceName(String appId, String serviceName) {
        return serviceListMapper.getByAppIdAndServiceName(appId, serviceName);
    }

    @Override
    public List<ServiceList> findAll() {
        return serviceListMapper.findAll();
    }

    /**
     * Takes the same ServiceListVo as countByParams, so one filter object can drive both a page of
     * rows and its total.
     */
    @Override
    public List<ServiceList> findByParams(ServiceListVo vo) {
        return serviceListMapper.findByParams(vo);
    }

    @Override
    public int countByParams(ServiceListVo vo) {
        return serviceListMapper.countByParams(vo);
    }

    @Override
    public ServiceList getById(String id) {
        return serviceListMapper.getById(id);
    }

    @Override
    public int updateService(ServiceList bean) {
        return serviceListMapper.update(bean);
    }

    @Override
    public int createService(ServiceList bean) {
        return serviceListMapper.insert(bean);
    }

    @Override
    public int deleteById(String id) {
        return serviceListMapper.deleteById(id);
    }
}
