/*
 * Guards /api/cloud/ requests with a bearer JWT. Preflight OPTIONS requests get CORS headers and
 * return; every other request has its Authorization header parsed and checked by validationAuth. A
 * result other than code 200 ends the request with status 401 and the result message as the body.
 * A passing check lets the wrapped request continue down the chain. On success, validation also
 * adds the caller's user id, login name and real name as zuul* parameters and may copy encData
 * into dataJson, all on the wrapper that goes downstream.
 */
package com.raldalix.apigateway.filter;

import com.raldalix.apigateway.config.Audience;
import com.raldalix.apigateway.model.AppList;
import com.raldalix.apigateway.model.AppToken;
import com.raldalix.apigateway.service.IAppListService;
import com.raldalix.apigateway.service.IAppTokenService;
import com.raldalix.apigateway.util.JwtHelper;
import com.raldalix.common.util.ResultMsg;
import com.raldalix.common.util.ResultStatusCode;

import io.jsonwebtoken.Claims;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@WebFilter(filterName="cloudFilter",urlPatterns="/api/cloud/*")
public class CloudFilter implements Filter {
	private Logger log = LoggerFactory.getLogger(AccessTokenFilter.class);

	@Autowired	private Audience audience;
	@Autowired private IAppListService appListService;
	@Autowired private IAppTokenService appTokenService;

	public void init(FilterConfig filterConfig) throws ServletException {
	}

	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain) throws IOException, ServletException {

        HttpServletRequest httpRequest = (HttpServletRequest) servletRequest;
        YangRequestWrapper request = new YangRequestWrapper(httpRequest);
        HttpServletResponse response = (HttpServletResponse) servletResponse;

		//预检请求放行
		String method = request.getMethod();
		String origin = request.getHeader("Origin");
		if ("OPTIONS".equalsIgnoreCase(method)) {
			response.setHeader("Access-Control-Allow-Headers", "authorization, content-type");
			response.setHeader("Access-Control-Allow-Origin", origin);
			return;
		}
		response.setHeader("Access-Control-Allow-Headers", "authorization, content-type");
		response.setHeader("Access-Control-Allow-Origin", origin);

		String auth = request.getHeader("Authorization");
        String token = "";
		// The header must be longer than 7 characters and begin with "bearer" in any case. The
		// token is everything from index 7, which skips the six letters and the character after
		// them. For example, "Bearer abc" gives "abc". Without that prefix the token stays empty,
		// and validation returns INVALID_TOKEN.
		if ((auth != null) && (auth.length() > 7)) {
			String HeadStr = auth.substring(0, 6).toLowerCase();
			if (HeadStr.compareTo("bearer") == 0) {
                token = auth.substring(7, auth.length());
			}
		}
		ResultStatusCode status = validationAuth(token,request);
        ResultMsg resultMsg = new ResultMsg(status, null);

        log.info("CloudFilter： 请求 " + request.getRequestURI() + " 验证token结果：" + status.getMsg());

		// Whatever failure status validationAuth returned, the reply is 401 with the ResultMsg
		// text as an HTML body, and the chain is not called.
		if (resultMsg.getCode() != 200) {
			response.setHeader("Content-type","text/html;charset=UTF-8");
			response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			response.getWriter().write(resultMsg.toString());
			return;
		} else {
			// The wrapper on which validationAuth added parameters is passed on, not the original
			// request.
			chain.doFilter(request, response);
		}
	}

	@Override
	public void destroy() {
	}


	/**
	 * The checks run in this order, and the first failure is returned: blank token, null claims,
	 * blank issuer, an app that is unknown or has enabled 0, and finally a token that differs from
	 * the one stored for this login name and app. The issuer claim serves as the app id. Any
	 * exception thrown on the way, such as a missing user claim, becomes SYSTEM_ERR. Parameters
	 * are added to the request only after every check has passed.
	 */
	@SuppressWarnings("unchecked")
	private ResultStatusCode validationAuth(String token, YangRequestWrapper request) {

		try {
			if (StringUtils.isBlank(token)) {
				return ResultStatusCode.INVALID_TOKEN;
			}
			Claims claims = JwtHelper.parseJWT(token, audience.getBase64Secret());//解析token
			if (claims == null) {
				return ResultStatusCode.INVALID_TOKEN;
			}
			Map<String, Object> user = (Map<String, Object>)claims.get("user");
			String appId = claims.getIssuer();
			if (StringUtils.isBlank(appId)) {
				return ResultStatusCode.UNAUTHORIZED_APP;
			}
            AppList app = appListService.getByAppId(appId);
            if (app == null || app.getEnabled()==0) {
            	return ResultStatusCode.UNAUTHORIZED_APP;
			}
			
			// The user claim must hold loginName, realName and userId. If any of them is missing,
			// toString throws and the catch returns SYSTEM_ERR.
			String loginName = user.get("loginName").toString();
			String realName = user.get("realName").toString();
			String userId = user.get("userId").toString();
			
			// A correctly signed token still fails with FORGED_TOKEN unless it equals the token
			// stored in app_token for this login name and app.
			AppToken savedToken = appTokenService.getByLoginName(loginName, appId);
			if (savedToken == null || !token.equals(savedToken.getToken()) || !(savedToken.getAppId().equals(appId))) {
				return ResultStatusCode.FORGED_TOKEN;
			}
			//重置request的参数
			request.addParameter("zuulUserId", userId);
			request.addParameter("zuulLoginName", loginName);
			request.addParameter("zuulRealName", realName);
			
			//未带encKey时，encData原样存为dataJson参数
			String encData = request.getParameter("encData");	
			String encKey = request.getParameter("encKey");
	        // This follows the same rule as AppTokenFilter: encData becomes dataJson only when
	        // encKey is blank or absent.
	        if(encKey!=null || encData != null) {
	        	if(!StringUtils.isNotBlank(encKey)) {
                    request.addParameter("dataJson", encData);
	        	}
	        }
			
			return ResultStatusCode.OK;
		} catch (Exception e) {
			e.printStackTrace();
			return ResultStatusCode.SYSTEM_ERR;
		}
	}

}
