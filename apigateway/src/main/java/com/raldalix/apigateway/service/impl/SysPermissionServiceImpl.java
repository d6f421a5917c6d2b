/*
 * Spring service for permissions. Filtered listing and counting go straight to
 * SysPermissionMapper, while the user side joins the local user-permission links with user details
 * fetched through EhrFeignApi. findUsersById makes one remote call per linked login name.
 * addUserPermission replaces a permission's whole user list in one transaction.
 */
package com.raldalix.apigateway.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.raldalix.apigateway.clientvo.SysPermissionVo;
import com.raldalix.apigateway.clientvo.SysUserPermissionVo;
import com.raldalix.apigateway.clientvo.SysUserVo;
import com.raldalix.apigateway.mapper.SysPermissionMapper;
import com.raldalix.apigateway.mapper.SysUserPermissionMapper;
import com.raldalix.apigateway.model.SysPermission;
import com.raldalix.apigateway.model.SysUserPermission;
import com.raldalix.apigateway.service.ISysPermissionService;
import com.raldalix.apigateway.service.feignapi.EhrFeignApi;
import com.raldalix.common.util.ResultMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @ClassName SysPermissionServiceImpl
 * @Description 权限服务接口
 **/
@Service
public class SysPermissionServiceImpl implements ISysPermissionService {

    @Autowired
    private SysPermissionMapper sysPermissionMapper;
    @Autowired
    private SysUserPermissionMapper sysUserPermissionMapper;
    @Autowired
    private EhrFeignApi ehrFeignApi;

    @Override
    public List<SysPermission> findByParams(SysPermissionVo vo) {
        return sysPermissionMapper.findByParams(vo);
    }

    @Override
    public int countByParams(SysPermissionVo vo) {
        return sysPermissionMapper.countByParams(vo);
    }

    @Override
    public List<SysUserVo> findUsersById(String id) {
        // Returns null, not an empty list, when no user is linked. Otherwise it holds one entry
        // per link in mapper order, and an entry is null where the remote lookup gave no user.
        List<SysUserPermission> supList = sysUserPermissionMapper.findByPermissionId(id);
        List<SysUserVo> voList = null;
        String loginName = "";
        SysUserVo vo = null;
        if(supList != null && !supList.isEmpty()){
            voList = new ArrayList<>();
            for(SysUserPermission sup : supList){
                loginName = sup.getLoginName();
                vo = findUserByLoginName(loginName);
                voList.add(vo);
            }
        }
        return voList;
    }

    /**
     * Sends {"loginName": value} as a JSON string. Only a reply with code 200 and non-null data
     * yields a SysUserVo, and any other reply yields null. The data is cast unchecked to a map,
     * and only loginName and realName are copied.
     */
    private SysUserVo findUserByLoginName(String loginName){
        Map<String, Object>  sysUser = null;
        Map<String, Object> feignMap = new HashMap<>();
        feignMap.put("loginName",loginName);
        String feignJson = JSONObject.toJSONString(feignMap);
        ResultMsg handleMsg = ehrFeignApi.findUserByLoginName(feignJson);
        if(handleMsg!= null && handleMsg.getCode() == 200 && handleMsg.getData() != null){
            Object dataObj = handleMsg.getData();
            sysUser = (Map<String, Object>)dataObj;
            SysUserVo vo = new SysUserVo();
            vo.setLoginName(sysUser.get("loginName").toString());
            vo.setRealName(sysUser.get("realName").toString());
            return vo;
        }
        return null;
    }

    @Override
    @Transactional
    public int addUserPermission(SysUserPermissionVo vo) {
        if(StringUtils.isBlank(vo.getPermissionId())){
            return 0;
        }
        sysUserPermissionMapper.deleteByPermissionId(vo.getPermissionId());
        String permissionId = vo.getPermissionId();
        List<String> users = vo.getLoginNameList();
        if(users != null && !users.isEmpty()){
            for(String loginName : users){
                sysUserPermissionMapper.insert(permissionId, loginName);
            }
        }
        return 1;
    }
}
