/*
 * Declares operations on registered applications: finding one by app id alone or by id plus
 * secret, and listing and counting apps that match an AppListVo condition. It also covers
 * creating, updating or deleting an app, and adding a service to an app through an AppServiceVo.
 */
package com.raldalix.apigateway.service;

import com.raldalix.apigateway.clientvo.AppListVo;
import com.raldalix.apigateway.clientvo.AppServiceVo;
import com.raldalix.apigateway.model.AppList;

import java.util.List;

public interface IAppListService {

    AppList getByAppIdAndSecret(String appId, String appSecret);

    /**
     * 根据参数查找应用列表
     */
    List<AppList> findByParams(AppListVo condition);

    /**
     * 根据参数查找应用列表总数
     */
    int countByParams(AppListVo condition);

    /**
     * 根据应用编码获取应用信息
     */
    AppList getByAppId(String appId);

    /**
     * 修改应用信息
     */
    int updateApp(AppList appInfo);

    /**
     * 新增应用
     */
    int createApp(AppList appInfo);

    /**
     * 删除应用
     */
    int deleteByAppId(String appId);

    /**
     * 新增应用服务
     */
    int addAppService(AppServiceVo serviceVo);

}
