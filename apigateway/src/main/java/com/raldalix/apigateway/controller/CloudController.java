/*
 * Serves the POST endpoints under /api/cloud for managing registered apps, backend services,
 * issued tokens and user permissions. Each handler reads its input as a JSON string in the
 * dataJson parameter and parses it with fastjson into a view object, a model or a raw Map. It then
 * makes one service call and wraps the outcome in a ResultMsg with either OK or SYSTEM_ERR. The
 * zuulLoginName and zuulRealName parameters have the same names as the query parameters that
 * AccessTokenFilter adds after a token is validated. The list endpoints share one paging scheme:
 * page and limit become an offset on the view object, and the response map pairs that page's rows
 * with an unpaged total.
 */
package com.raldalix.apigateway.controller;

import com.alibaba.fastjson.JSONObject;
import com.raldalix.apigateway.clientvo.AppListVo;
import com.raldalix.apigateway.clientvo.AppServiceVo;
import com.raldalix.apigateway.clientvo.BaseConditionVo;
import com.raldalix.apigateway.clientvo.ServiceListVo;
import com.raldalix.apigateway.clientvo.SysPermissionVo;
import com.raldalix.apigateway.clientvo.SysUserPermissionVo;
import com.raldalix.apigateway.clientvo.SysUserVo;
import com.raldalix.apigateway.model.AppList;
import com.raldalix.apigateway.model.AppToken;
import com.raldalix.apigateway.model.ServiceList;
import com.raldalix.apigateway.model.SysPermission;
import com.raldalix.apigateway.service.IAppListService;
import com.raldalix.apigateway.service.IAppTokenService;
import com.raldalix.apigateway.service.IServiceListService;
import com.raldalix.apigateway.service.ISysPermissionService;
import com.raldalix.apigateway.service.ISysUserPermissionService;
import com.raldalix.apigateway.service.feignapi.EhrFeignApi;
import com.raldalix.common.util.RandomUtil;
import com.raldalix.common.util.ResultMsg;
import com.raldalix.common.util.ResultStatusCode;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/cloud")
@RefreshScope
public class CloudController {
	
	@Autowired
	private IAppListService appListService;
	
	@Autowired
	private IServiceListService serviceListService;
	
	@Autowired
	private IAppTokenService appTokenService;
	
	@Autowired
	private ISysPermissionService sysPermissionService;
	
	@Autowired
	private ISysUserPermissionService sysUserPermissionService;
	
	@Autowired
	private EhrFeignApi ehrFeignApi;
	
	/**
	 * Passed as the prefix argument of RandomUtil.randomString when appAdd generates a new appId.
	 */
	@Value("${appId.prefix}")
	private String appIdPrefix;
	
	@PostMapping("/app/list")
	public Object appList(String dataJson, String zuulLoginName, String zuulRealName) {
		AppListVo vo = JSONObject.parseObject(dataJson, AppListVo.class);
		Integer page = vo.getPage();
		Integer limit = vo.getLimit();
		// Page numbers start at 1. For example, page 3 with limit 10 gives offset 20, and page 1
		// gives 0. Both values must be present, because unboxing a null Integer in this arithmetic
		// throws NullPointerException.
		Integer offset = (page - 1) * limit;
		vo.setOffset(offset);		
		List<AppList> list = appListService.findByParams(vo);
		// The count uses the same filter object as the page query, so the client can work out the
		// page count from total and limit.
		int total = appListService.countByParams(vo);
		Map<String, Object> map = new HashMap<>();
		map.put("list", list);
		map.put("total", total);
		ResultMsg rm = new ResultMsg(ResultStatusCode.OK, map);
		return rm;
	}
	
	@PostMapping("/app/detail")
	public Object appDetail(String dataJson) {
		Map param = JSONObject.parseObject(dataJson,Map.class);
		// appId is required: if the key is missing, get returns null and toString throws.
		String appId = param.get("appId").toString();
		// Whatever getByAppId returns, including null, is sent with status OK; this endpoint has
		// no not-found code.
		AppList app = appListService.getByAppId(appId);
		ResultMsg rm = new ResultMsg(ResultStatusCode.OK, app);
		return rm;
	}
	
	
	@PostMapping("/app/edit")
	public Object appEdit(String dataJson) {
		AppList app = JSONObject.parseObject(dataJson, AppList.class);
		// The update time is set on the server and overwrites any value sent in the JSON.
		app.setUpdateTime(new Date());
		int result = appListService.updateApp(app);
		ResultMsg rm;
		// One or more affected rows counts as success. On success the parsed input is echoed back,
		// not a row reloaded from storage.
		if(result > 0) {
			rm = new ResultMsg(ResultStatusCode.OK, app);
		}else {
			rm = new ResultMsg(ResultStatusCode.SYSTEM_ERR, null);
		}
		return rm;
	}
	
	@PostMapping("/app/add")
	public Object appAdd(String dataJson, String zuulLoginName, String zuulRealName) {
		AppList app = JSONObject.parseObject(dataJson, AppList.class);
		// The creator's identity comes from the zuul-prefixed parameters and overwrites any
		// creator fields in the JSON.
		app.setCreateLoginName(zuulLoginName);
		app.setCreateRealName(zuulRealName);
		app.setCreateTime(new Date());
		app.setUpdateTime(new Date());
		System.out.println("============="+ appIdPrefix);
		// RandomUtil.randomString is called with 5 and the configured prefix for the appId, and
		// with 64 and an empty string for the secret. Both values replace any appId or appSecret
		// sent in dataJson.
		String appId = RandomUtil.randomString(5, appIdPrefix);
		String appSecret = RandomUtil.randomString(64, "");
		app.setAppId(appId);
		app.setAppSecret(appSecret);
		int result = appListService.createApp(app);
		ResultMsg rm;
		if(result > 0) {
			// The success response carries the whole app, including the generated appSecret.
			rm = new ResultMsg(ResultStatusCode.OK, app);
		}else {
			rm = new ResultMsg(ResultStatusCode.SYSTEM_ERR, null);
		}
		return rm;
	}
	
	@PostMapping("/app/delete")
	public Object appDelete(String dataJson) {
		Map param = JSONObject.parseObject(dataJson,Map.class);
		String appId = param.get("appId").toString();
		// If no row is deleted, for example because the appId is unknown, the response is
		// SYSTEM_ERR rather than OK.
		int result = appListService.deleteByAppId(appId);
		ResultMsg rm;
		if(result > 0) {
			rm = new ResultMsg(ResultStatusCode.OK, null);
		}else {
			rm = new ResultMsg(ResultStatusCode.SYSTEM_ERR, null);
		}
		return rm;
	}
	
	@PostMapping("/app/serviceList")
	public Object serviceList() {
		List<ServiceList> list = serviceListService.findAll();
		return new ResultMsg(ResultStatusCode.OK, list);
	}
	
	@PostMapping("/app/hadServiceList")
	public Object hadServiceList(String dataJson) {
		Map param = JSONObject.parseObject(dataJson,Map.class);
		String appId = param.get("appId").toString();
		// Returns only the services already linked to the given app, while /app/serviceList
		// returns the full set.
		List<ServiceList> hadList = serviceListService.findByAppId(appId);
		return new ResultMsg(ResultStatusCode.OK, hadList);
	}
	
	@PostMapping("/app/auth")
	public Object appAuth(String dataJson) {
		AppServiceVo vo = JSONObject.parseObject(dataJson,AppServiceVo.class);
		// Binds the AppServiceVo from dataJson as is; how the app-to-service links are written is
		// left to addAppService.
		int result = appListService.addAppService(vo);
		ResultMsg rm;
		if(result > 0) {
			rm = new ResultMsg(ResultStatusCode.OK, null);
		}else {
			rm = new ResultMsg(ResultStatusCode.SYSTEM_ERR, null);
		}
		return rm;
	}
	
	
	@PostMapping("/service/list")
	public Object serviceList(String dataJson) {
		ServiceListVo vo = JSONObject.parseObject(dataJson, ServiceListVo.class);
		Integer page = vo.getPage();
		Integer limit = vo.getLimit();
		// Uses the same 1-based paging as appList: page 2 with limit 20 gives offset 20.
		Integer offset = (page - 1) * limit;
		vo.setOffset(offset);		
		List<ServiceList> list = serviceListService.findByParams(vo);
		int total = serviceListService.countByParams(vo);
		Map<String, Object> map = new HashMap<>();
		map.put("list", list);
		map.put("total", total);
		ResultMsg rm = new ResultMsg(ResultStatusCode.OK, map);
		return rm;
	}
	
	@PostMapping("/service/detail")
	public Object serviceDetail(String dataJson) {
		Map param = JSONObject.parseObject(dataJson,Map.class);
		String id = param.get("id").toString();
		ServiceList app = serviceListService.getById(id);
		ResultMsg rm = new ResultMsg(ResultStatusCode.OK, app);
		return rm;
	}
	
	@PostMapping("/service/edit")
	public Object serviceEdit(String dataJson) {
		ServiceList app = JSONObject.parseObject(dataJson,ServiceList.class);
		app.setUpdateTime(new Date());
		int result = serviceListService.updateService(app);
		ResultMsg rm;
		if(result > 0) {
			rm = new ResultMsg(ResultStatusCode.OK, app);
		}else {
			rm = new ResultMsg(ResultStatusCode.SYSTEM_ERR, null);
		}
		return rm;
	}
	
	@PostMapping("/service/add")
	public Object serviceAdd(String dataJson, String zuulLoginName, String zuulRealName) {
		ServiceList app = JSONObject.parseObject(dataJson,ServiceList.class);
		app.setCreateLoginName(zuulLoginName);
		app.setCreateRealName(zuulRealName);
		app.setCreateTime(new Date());
		app.setUpdateTime(new Date());
		// Services are keyed by a generated 32-character random id that replaces any id sent in
		// the JSON.
		app.setId(RandomUtil.randomString(32, ""));
		int result = serviceListService.createService(app);
		ResultMsg rm;
		if(result > 0) {
			rm = new ResultMsg(ResultStatusCode.OK, app);
		}else {
			rm = new ResultMsg(ResultStatusCode.SYSTEM_ERR, null);
		}
		return rm;
	}


	@PostMapping("/service/delete")
	public Object serviceDelete(String dataJson) {
		Map param = JSONObject.parseObject(dataJson,Map.class);
		String id = param.get("id").toString();
		int result = serviceListService.deleteById(id);
		ResultMsg rm;
		if(result > 0) {
			rm = new ResultMsg(ResultStatusCode.OK, null);
		}else {
			rm = new ResultMsg(ResultStatusCode.SYSTEM_ERR, null);
		}
		return rm;
	}
	
	@PostMapping("/token/list")
	public Object tokenList(String dataJson) {
		BaseConditionVo vo = JSONObject.parseObject(dataJson, BaseConditionVo.class);
		Integer page = vo.getPage();
		Integer limit = vo.getLimit();
		// Token listing takes only the base paging fields, so it has no filters beyond those
		// BaseConditionVo holds.
		Integer offset = (page - 1) * limit;
		vo.setOffset(offset);		
		List<AppToken> list = appTokenService.findByParams(vo);
		int total = appTokenService.countByParams(vo);
		Map<String, Object> map = new HashMap<>();
		map.put("list", list);
		map.put("total", total);
		ResultMsg rm = new ResultMsg(ResultStatusCode.OK, map);
		return rm;
	}
	
	@PostMapping("/permission/list")
	public Object permissionList(String dataJson) {
		SysPermissionVo vo = JSONObject.parseObject(dataJson, SysPermissionVo.class);
		Integer page = vo.getPage();
		Integer limit = vo.getLimit();
		Integer offset = (page - 1) * limit;
		vo.setOffset(offset);		
		List<SysPermission> list = sysPermissionService.findByParams(vo);
		int total = sysPermissionService.countByParams(vo);
		Map<String, Object> map = new HashMap<>();
		map.put("list", list);
		map.put("total", total);
		ResultMsg rm = new ResultMsg(ResultStatusCode.OK, map);
		return rm;
	}
	
	@PostMapping("/permission/userSearch")
	public Object userSearch(String dataJson) {
		Map param = JSONObject.parseObject(dataJson,Map.class);
		// The search name is upper-cased before the remote lookup. If searchName is missing,
		// toString throws.
		String searchName = param.get("searchName").toString().toUpperCase();
		Map<String, Object> sysUser = null;
		Map<String, Object> feignMap = new HashMap<>();
		feignMap.put("loginName", searchName);
		String feignJson = JSONObject.toJSONString(feignMap);
		ResultMsg handleMsg = ehrFeignApi.findUserByLoginName(feignJson);
		// If the remote call returns null, a non-200 code or no data, that upstream result
		// (possibly null) is passed back unchanged.
		if(handleMsg == null ||handleMsg.getCode() != 200 || handleMsg.getData() == null) {
			return handleMsg;
		}
		Object dataObj = handleMsg.getData();
		// The unchecked cast expects the remote data to be a map. Only loginName and realName are
		// copied into the reply, and every other field is dropped.
		sysUser = (Map<String, Object>) dataObj;
		Map<String, Object> data = new HashMap<>();
		data.put("loginName", sysUser.get("loginName"));
		data.put("realName", sysUser.get("realName"));
		return new ResultMsg(ResultStatusCode.OK, data);
	}
	
	@PostMapping("/permission/hadUserList")
	public Object hadUserList(String dataJson) {
		Map param = JSONObject.parseObject(dataJson, Map.class);
		String id = param.get("id").toString();
		List<SysUserVo> hadList = sysPermissionService.findUsersById(id);
		return new ResultMsg(ResultStatusCode.OK, hadList);
	}
	
	@PostMapping("/permission/auth")
	public Object permissionAuth(String dataJson) {
		SysUserPermissionVo vo = JSONObject.parseObject(dataJson, SysUserPermissionVo.class);
		// Like the other write endpoints, a result of zero or below becomes SYSTEM_ERR.
		int result = sysPermissionService.addUserPermission(vo);
		ResultMsg rm;
		if(result > 0) {
			rm = new ResultMsg(ResultStatusCode.OK, null);
		}else {
			rm = new ResultMsg(ResultStatusCode.SYSTEM_ERR, null);
		}
		return rm;
	}
}
