/*
 * Acts as a Zuul pre-routing filter on every request and decides whether the request is forwarded.
 * OPTIONS preflights are answered at once with 204 and CORS headers. URIs registered as excluded
 * skip token checks. Paths starting with /api/token or /api/hello.do pass straight through. Any
 * other URI needs a Bearer JWT, which validationAuth checks against the issuing app, the target
 * service and the stored token, then adds zuul-prefixed user parameters. Both checked paths may
 * copy encData into dataJson. A failed check stops routing and writes a ResultMsg as the body.
 */
package com.raldalix.apigateway.filter;

import com.alibaba.fastjson.JSONObject;
import com.raldalix.apigateway.config.Audience;
import com.raldalix.apigateway.model.AppList;
import com.raldalix.apigateway.model.AppToken;
import com.raldalix.apigateway.model.ExcludeServiceApiInfo;
import com.raldalix.apigateway.model.ServiceList;
import com.raldalix.apigateway.model.SysSetting;
import com.raldalix.apigateway.model.TrustAppInfo;
import com.raldalix.apigateway.service.IAppListService;
import com.raldalix.apigateway.service.IAppTokenService;
import com.raldalix.apigateway.service.IExcludeServiceApiInfoService;
import com.raldalix.apigateway.service.IServiceListService;
import com.raldalix.apigateway.service.ISysSettingService;
import com.raldalix.apigateway.service.ITrustAppInfoService;
import com.raldalix.apigateway.service.feignapi.EhrFeignApi;
import com.raldalix.apigateway.util.JwtHelper;
import com.raldalix.common.util.ExceptionUtil;
import com.raldalix.common.util.ResultMsg;
import com.raldalix.common.util.ResultStatusCode;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.util.HTTPRequestUtils;

import io.jsonwebtoken.Claims;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 服务令牌过滤器
 */
public class AccessTokenFilter extends ZuulFilter {
	private Logger log = LoggerFactory.getLogger(AccessTokenFilter.class);
	@Autowired
	private Audience audience;
	
	@Autowired
	private IAppListService appListService;
	
	@Autowired 
	private IAppTokenService appTokenService;
	
	@Autowired 
	private IServiceListService serviceListService;
	
	@Autowired 
	private IExcludeServiceApiInfoService excludeServiceApiInfoService;
	
	@Autowired
	private ISysSettingService sysSettingService;
	
	@Autowired
	private ITrustAppInfoService trustAppInfoService;
	
	@Autowired
	private EhrFeignApi ehrFeignApi;
	

	/**
	 * "pre" runs before routing. Order 0 together with shouldFilter returning true means this runs
	 * on every request.
	 */
	@Override
	public String filterType() {
		return "pre";
	}
	@Override
	public int filterOrder() {
		return 0;
	}
	@Override
	public boolean shouldFilter() {
		return true;
	}
	@Override
	public Object run() {
		RequestContext ctx = RequestContext.getCurrentContext();
		HttpServletRequest request = ctx.getRequest();
		String method = request.getMethod();
		String origin = request.getHeader("Origin");
		// Preflight requests end here before any database lookup, with the caller's Origin echoed
		// back.
		if ("OPTIONS".equalsIgnoreCase(method)) {
			ctx.setSendZuulResponse(false);
			ctx.setResponseStatusCode(HttpServletResponse.SC_NO_CONTENT);
			ctx.getResponse().setHeader("Access-Control-Allow-Headers", "authorization, content-type");
			ctx.getResponse().setHeader("Access-Control-Allow-Origin", origin);
			return null;
		}
		String uri = request.getRequestURI();

		// Exclusions are matched on the exact request URI, looked up on every request.
		ExcludeServiceApiInfo apiInfo = excludeServiceApiInfoService.getByApiUrl(uri);
		ResultStatusCode status = null;
        if (apiInfo != null) {
        	log.info("请求 " + request.getRequestURI() + " 跳过 【验证token】");
        	status = skipValidToken(ctx);
        }else {
        	//内置服务 skip
            if (uri.startsWith("/api/token") || uri.startsWith("/api/hello.do")) {
            	ctx.setSendZuulResponse(true);
                return null;
            }
            
            // The service name is the first path segment: "/orders/list" gives "orders", and
            // "/orders" (no second slash) gives "orders".
            int serviceEnd = uri.indexOf("/", 1);
            String serviceName = serviceEnd == -1 ? uri.substring(1) : uri.substring(1, serviceEnd);
            String auth = request.getHeader("Authorization"); // 获取请求头中的用户信息认证JWT Token
            String token = "";
    		// The header must be longer than 7 characters, and its first six characters must be
    		// "bearer" in any case. The token starts at index 7, past the separator: "Bearer abc"
    		// gives "abc". Any other scheme leaves the token empty, which becomes INVALID_TOKEN.
    		if (auth != null && auth.length() > 7) {
    			String HeadStr = auth.substring(0, 6).toLowerCase();
    			if (HeadStr.compareTo("bearer") == 0) {
    				token = auth.substring(7, auth.length());
    			}
    		}
    		status = validationAuth(token, serviceName, ctx);
        }
		// Both checked paths set CORS headers whether or not the check passes.
		ctx.getResponse().setHeader("Access-Control-Allow-Origin", origin);
		ctx.getResponse().setHeader("Access-Control-Allow-Headers", "authorization, content-type");

        if (status.getCode() == 200) {  //可以继续走下面的Filter,调用到真实的http接口
        	ctx.setSendZuulResponse(true); 
    	}else{
    		// Only the body is replaced; no HTTP status code is set on this branch.
    		ResultMsg resultMsg = new ResultMsg(status, null);
    		log.info("请求 "+request.getRequestURI()+" 验证token结果："+status.getMsg());
	        ctx.setSendZuulResponse(false); //不在进行路由转发
	        ctx.setResponseBody(resultMsg.toString());
	        ctx.getResponse().setCharacterEncoding("UTF-8");
	        ctx.getResponse().setHeader("Content-type", "text/html;charset=UTF-8");
    	}
		return null;
	}

    /**
     * token验证
     */
	@SuppressWarnings("unchecked")
	private ResultStatusCode validationAuth(String token, String serviceName, RequestContext ctx) {
		try{
			if(StringUtils.isBlank(token)) {
				return ResultStatusCode.INVALID_TOKEN;
			}
	        Claims claims = JwtHelper.parseJWT(token, audience.getBase64Secret());
	        if(claims == null) {
        		return ResultStatusCode.INVALID_TOKEN;

	        }
	        // The token's issuer is taken as the calling appId, and its "user" claim as a map of
	        // user fields.
	        Map<String, Object> user = (Map<String, Object>) claims.get("user");
	        String appId = claims.getIssuer();
	        List<TrustAppInfo> trustAppInfoList = trustAppInfoService.findByAppId(appId);
			// A trusted app skips the app, service and stored-token checks. Its user becomes the
			// login named by the trust_app_user setting. If that lookup fails, the token's own
			// user claim is kept.
			if(trustAppInfoList != null && !trustAppInfoList.isEmpty()) {
				 SysSetting setting = sysSettingService.getByCode("trust_app_user");
					String trustLoginName = setting.getDicValue();
					Map<String, Object> feignMap = new HashMap<>();
					feignMap.put("loginName", trustLoginName);
					String feignJson = JSONObject.toJSONString(feignMap);
					ResultMsg handleMsg = ehrFeignApi.findUserByLoginName(feignJson);
					if(handleMsg != null && handleMsg.getCode() == 200 && handleMsg.getData() != null) {
						Object dataObj = handleMsg.getData();
						user = (Map<String, Object>) dataObj;
					}
			}else {
				 // Other apps must have an issuer, must exist with enabled not 0, and must be
				 // linked to the target service name.
				 if(StringUtils.isBlank(appId)) {
		        	 return ResultStatusCode.UNAUTHORIZED_APP;
		         }
				 AppList app = appListService.getByAppId(appId);
			     if(app == null || app.getEnabled() == 0) {
		        	 return ResultStatusCode.UNAUTHORIZED_APP;
			     }
			     ServiceList serv = serviceListService.getByAppIdAndServiceName(appId, serviceName);
			     if(serv == null) {
			    	 return ResultStatusCode.UNAUTHORIZED_SERVICE;
			     }
			}
	        // loginName, realName and userId must all be present in the user map; if any is
	        // missing, toString throws and the result is SYSTEM_ERR.
	        String loginName = user.get("loginName").toString();
	        String realName = user.get("realName").toString();
	        String userId = user.get("userId").toString();
	        // For apps that are not trusted, the presented token must equal the one stored for
	        // this loginName and appId, which rejects tokens signed correctly but not issued or
	        // since replaced.
	        if(trustAppInfoList == null || trustAppInfoList.isEmpty()) {
		        AppToken savedToken = appTokenService.getByLoginName(loginName, appId);
		        if(savedToken == null || !token.equals(savedToken.getToken()) || !savedToken.getAppId().equals(appId)) { 	//token伪造
		        	return ResultStatusCode.FORGED_TOKEN;
		        }
	        }
	        HttpServletRequest request = ctx.getRequest();
	        Map<String, List<String>> qp = new HashMap<>();
	        // The client's query parameters are copied first. Later puts then overwrite any
	        // client-sent zuulUserId, zuulLoginName, zuulRealName or dataJson with the server's
	        // values.
	        if (HTTPRequestUtils.getInstance().getQueryParams() != null) { //保留客户端的查询参数
	        	qp.putAll(HTTPRequestUtils.getInstance().getQueryParams());
	        }
	        List<String> tempList = new ArrayList<>();
	        tempList.add(userId);
	        qp.put("zuulUserId", tempList);
	        //将用户信息放入参数（前缀为zuul）
	        tempList = new ArrayList<>();
	        tempList.add(loginName);
	        qp.put("zuulLoginName", tempList);
	        tempList = new ArrayList<>();
	        tempList.add(realName);
	        qp.put("zuulRealName", tempList);
	        // dataJson is set from encData when either parameter is present and encKey is blank.
	        // For example, encData alone is forwarded as dataJson, while a non-blank encKey adds
	        // nothing.
	        String encData = request.getParameter("encData");
	        String encKey = request.getParameter("encKey");
	        // 未加密的数据作为dataJson传递
	        if((encKey != null || encData != null)  && !StringUtils.isNotBlank(encKey)) {
		        tempList = new ArrayList<>();
		        tempList.add(encData);
		        qp.put("dataJson", tempList);
		    }
	        // Replaces the query parameters that the routed request carries downstream.
	        ctx.setRequestQueryParams(qp);
	        return ResultStatusCode.OK; 
		}catch(Exception e) {
        	e.printStackTrace();
			log.error("微服务权限校验不通过！！错误信息： {}", ExceptionUtil.getMessage(e));
			return ResultStatusCode.SYSTEM_ERR; 
		
		}
	}
	
	//跳过token检验
	private ResultStatusCode skipValidToken(RequestContext ctx) {
       // Unlike validationAuth, adds no user identity parameters and always returns OK. It applies
       // the same encData-to-dataJson rule.
       HttpServletRequest request = ctx.getRequest();
       Map<String, List<String>> qp = new HashMap<>();
       if (HTTPRequestUtils.getInstance().getQueryParams() != null) { //保留客户端的查询参数
    	   qp.putAll(HTTPRequestUtils.getInstance().getQueryParams());
       }
       List<String> tempList = new ArrayList<>();
       String encData = request.getParameter("encData");
       String encKey = request.getParameter("encKey");
       // 未加密的数据作为dataJson传递
       if((encKey != null || encData != null)  && !StringUtils.isNotBlank(encKey)) {
	       tempList.add(encData);
	       qp.put("dataJson", tempList);
       }
       ctx.setRequestQueryParams(qp);
       return ResultStatusCode.OK; 
	}
}
