/*
 * Declares operations on service entries: listing all, by app id, or by a ServiceListVo condition
 * with a matching count. It also covers finding one by id or by app id plus service name, and
 * creating, updating or deleting by id.
 */
package com.raldalix.apigateway.service;

import com.raldalix.apigateway.clientvo.ServiceListVo;
import com.raldalix.apigateway.model.ServiceList;

import java.util.List;

public interface IServiceListService {
    List<ServiceList> findByAppId(String appId);

    ServiceList getByAppIdAndServiceName(String appId, String serviceName);

    /**
     * 查询全部列表
     */
    List<ServiceList> findAll();

    /**
     * 根据参数查找服务列表
     */
    List<ServiceList> findByParams(ServiceListVo condition);

    /**
     * 根据参数查找服务列表总数
     */
    int countByParams(ServiceListVo condition);

    /**
     * 根据服务ID获取服务信息
     */
    ServiceList getById(String id);

    /**
     * 修改服务信息
     */
    int updateService(ServiceList serviceInfo);

    /**
     * 新增服务
     */
    int createService(ServiceList serviceInfo);

    /**
     * 根据服务ID删除服务
     */
    int deleteById(String id);
}
