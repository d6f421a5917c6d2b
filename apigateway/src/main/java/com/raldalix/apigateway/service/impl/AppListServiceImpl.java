/*
 * Spring service that passes application-list reads and writes straight to AppListMapper and
 * returns the mapper's results unchanged, so lookups, counts and create, update and delete
 * behaviour all come from the mapper. Only addAppService has logic of its own: it replaces an
 * application's whole set of service references inside one transaction.
 */
package com.raldalix.apigateway.service.impl;

import com.raldalix.apigateway.clientvo.AppListVo;
import com.raldalix.apigateway.clientvo.AppServiceVo;
import com.raldalix.apigateway.mapper.AppListMapper;
import com.raldalix.apigateway.model.AppList;
import com.raldalix.apigateway.service.IAppListService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @ClassName AppListServiceImpl
 * @Description 应用列表服务实现类
 **/
@Service
public class AppListServiceImpl implements IAppListService {

    @Autowired
    private AppListMapper appListMapper;

    @Override
    public AppList getByAppIdAndSecret(String appId, String appSecret) {
        return appListMapper.getByAppIdAndSecret(appId,appSecret);
    }

    @Override
    public List<AppList> findByParams(AppListVo appListVo) {
        return appListMapper.findByParams(appListVo);
    }

    @Override
    public int countByParams(AppListVo appListVo) {
        return appListMapper.countByParams(appListVo);
    }

    @Override
    public AppList getByAppId(String appId) {
        return appListMapper.getByAppId(appId);
    }

    @Override
    public int updateApp(AppList app) {
        return appListMapper.update(app);
    }

    @Override
    public int createApp(AppList app) {
        return appListMapper.insert(app);
    }

    @Override
    public int deleteByAppId(String appId) {
        return appListMapper.delete( appId);
    }

    @Override
    @Transactional
    public int addAppService(AppServiceVo vo) {
        if(StringUtils.isBlank(vo.getAppId())){
            return 0;
        }
        appListMapper.refDeleteByAppId(vo.getAppId());
        String appId = vo.getAppId();
        List<String> services = vo.getServiceList();
        if(services != null && !services.isEmpty()){
            for(String serviceId : services){
                appListMapper.refInsert(appId, serviceId);
            }
        }
        return 1;
    }
}
