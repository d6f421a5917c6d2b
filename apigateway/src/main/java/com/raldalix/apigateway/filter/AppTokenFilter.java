/*
 * Wraps each /api/token/ request so the response body can be read and logged after the rest of the
 * chain has run. Preflight OPTIONS requests get CORS headers and return here without reaching the
 * chain. Other requests get the same headers and may have encData copied into a dataJson parameter
 * before they pass on. Afterwards the request URI is looked up in sys_operate, and a matching URI
 * stores a log row with the request data, response body and status. The captured body is then
 * written to the client.
 */
package com.raldalix.apigateway.filter;

import com.alibaba.fastjson.JSONObject;
import com.raldalix.apigateway.model.SysOperate;
import com.raldalix.apigateway.model.SysOperateLog;
import com.raldalix.apigateway.service.ISysOperateLogService;
import com.raldalix.apigateway.service.ISysOperateService;
import com.raldalix.common.util.ExceptionUtil;
import com.raldalix.common.util.RandomUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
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

@WebFilter(filterName="appTokenFilter",urlPatterns="/api/token/*")
public class AppTokenFilter implements Filter {

	private Logger log = LoggerFactory.getLogger(AppTokenFilter.class);
	@Autowired
	private ISysOperateService sysOperateService;
	@Autowired
	private ISysOperateLogService sysOperateLogService;

	public void destroy() {
	}

	public void init(FilterConfig filterConfig) throws ServletException {
	}

	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest httpRequest = (HttpServletRequest) servletRequest;
		// Both wrappers go down the chain in place of the originals, and the downstream output is
		// read back from the response wrapper's getContent once the chain returns.
		YangRequestWrapper request = new YangRequestWrapper(httpRequest);
		HttpServletResponse httpResponse = (HttpServletResponse)servletResponse;
		YangResponseWrapper response = new YangResponseWrapper(httpResponse);
		// 预检请求放行
		String method = request.getMethod();
		String origin = request.getHeader("Origin");
		// A preflight ends with only the two CORS headers set and the caller's Origin echoed back,
		// so the chain and the log step are both skipped.
		if ("OPTIONS".equalsIgnoreCase(method)) {
			response.setHeader("Access-Control-Allow-Headers", "authorization, content-type");
			response.setHeader("Access-Control-Allow-Origin", origin);
			return;
		}
		response.setHeader("Access-Control-Allow-Headers", "authorization, content-type");
		response.setHeader("Access-Control-Allow-Origin", origin);

		// 未带encKey时，encData原样存为dataJson参数
		String encData = request.getParameter("encData");
		String encKey = request.getParameter("encKey");
		// encData is stored as dataJson only when encKey is blank or absent and at least one of
		// the two was sent. For example, encData={...} with no encKey gives dataJson={...}, while
		// a non-blank encKey adds nothing here.
		if (encKey != null || encData != null) {
			if (!StringUtils.isNotBlank(encKey)) {
				request.addParameter("dataJson", encData);
			}
		}

		chain.doFilter(request, response);// 将新对象传递给过滤链
		// 返回的内容
		byte[] contet = response.getContent();

		// The bytes are decoded as UTF-8, and the resulting string is used both as the logged
		// response and as the body written back below.
		String respJson = new String(contet, "UTF-8");

		// 记录操作日志
		String uri = request.getRequestURI();

		try {
			// Only a URI that equals some operate_url is logged; any other request skips the
			// insert.
			SysOperate so = sysOperateService.getByOperateUrl(uri);
			if (so != null) {
				SysOperateLog sol = new SysOperateLog();
				sol.setId(RandomUtil.randomString(32, null));
				String dataJson = request.getParameter("dataJson");
				// If dataJson is missing or parses to null, no login name is set. A parse error
				// goes to the catch below and no row is stored.
				Map data = JSONObject.parseObject(dataJson, Map.class);
				Object obj = data == null ? null : data.get("loginName");
				if (obj != null) {
					sol.setLoginName(obj.toString());
				}
				sol.setOperateId(so.getId());
				// Status 1 is recorded only for exactly 200; any other code, including other 2xx
				// codes, records 0.
				sol.setOperateStatus((response.getStatus() == HttpServletResponse.SC_OK) ? 1 : 0);
				sol.setRemoteIp(request.getRemoteAddr());
				sol.setRequestParam(dataJson);
				sol.setResponseParam(respJson);
				sol.setOperateTime(new Date());
				sysOperateLogService.insertLog(sol);
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("认证中心记录操作日志异常: {}", ExceptionUtil.getMessage(e));
		}

		// The body goes out through the original response's writer, so the downstream output
		// reaches the client only through this copy.
		PrintWriter pw = servletResponse.getWriter();
		pw.write(respJson);// 将返回的内容重新写回
		pw.flush();
		pw.close();
	}

}
