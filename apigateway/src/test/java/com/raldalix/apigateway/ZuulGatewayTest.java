/*
 * Checks routing of /ehr-profile requests through the gateway. A test creates an app with the
 * console token and may grant it the ehr-profile service. It then logs in user a0002 with that
 * app's credentials and posts to the route. Accepted requests reach the ehr stub, which echoes the
 * path and params it received. Rejected ones are checked both by their code and by the path never
 * appearing in the stub's log.
 */
package com.raldalix.apigateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

import static com.raldalix.common.util.ResultStatusCode.FORGED_TOKEN;
import static com.raldalix.common.util.ResultStatusCode.INVALID_TOKEN;
import static com.raldalix.common.util.ResultStatusCode.UNAUTHORIZED_APP;
import static com.raldalix.common.util.ResultStatusCode.UNAUTHORIZED_SERVICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Zuul 路由 /ehr-profile/**（AccessTokenFilter）
 */
public class ZuulGatewayTest extends GatewayTestSupport {

	private String console;

	@Before
	public void loginToConsole() {
		console = consoleToken();
	}

	/** 新建应用，granted 时授权 ehr-profile 服务 */
	private JSONObject app(boolean granted) {
		// Each call creates a new app, so tests never share grants or enabled state.
		JSONObject app = addApp(console, "路由应用", 1);
		if (granted) {
			// Grants the app a service list holding one newly added ehr-profile service.
			console("app/auth", console, "appId", app.getString("appId"), "serviceList",
					Arrays.asList(addService(console, "ehr-profile")));
		}
		return app;
	}

	private String login(JSONObject app) {
		return login(app.getString("appId"), app.getString("appSecret"), "a0002", "654321");
	}

	private JSONObject route(String path, String token) {
		// The /ehr-profile prefix is added here, so callers pass only the backend path.
		return JSON.parseObject(call(HttpMethod.POST, "/ehr-profile" + path, token).getBody());
	}

	private void assertNotForwarded(String token, int code) {
		// A random path keeps the log check meaningful: the whole stub log is searched, so a fixed
		// path forwarded once earlier would fail assertFalse.
		assertNotForwarded("/denied-" + UUID.randomUUID(), token, code);
	}

	private void assertNotForwarded(String path, String token, int code) {
		assertEquals(code, route(path, token).getIntValue("code"));
		// The code alone cannot show the request stopped at the gateway, so the stub log must also
		// lack the path.
		assertFalse(Stubs.ehrLog.toString().contains(path));
	}

	@Test
	public void grantedAppReachesBackendWithUserParams() {
		JSONObject echo = route("/echo", login(app(true))).getJSONObject("data");
		assertEquals("/echo", echo.getString("path"));
		// Whole-object equality means the backend got exactly these three user params and no
		// others.
		assertEquals(json("zuulUserId", "10002", "zuulLoginName", "A0002", "zuulRealName", "李四"), echo.getJSONObject("params"));
	}

	@Test
	public void missingReplacedUngrantedOrDisabledAccessIsNotForwarded() {
		// No token at all yields INVALID_TOKEN.
		assertNotForwarded(null, INVALID_TOKEN.getCode());
		// A path containing /api/token/ under the route is also rejected when sent without a
		// token.
		assertNotForwarded("/api/token/" + UUID.randomUUID(), null, INVALID_TOKEN.getCode());
		// A valid token of an app without the ehr-profile grant yields UNAUTHORIZED_SERVICE.
		assertNotForwarded(login(app(false)), UNAUTHORIZED_SERVICE.getCode());
		JSONObject app = app(true);
		String replaced = login(app);
		String token = login(app);
		// The earlier token of the same app was replaced by the second login and yields
		// FORGED_TOKEN; this runs while the app is still enabled.
		assertNotForwarded(replaced, FORGED_TOKEN.getCode());
		console("app/edit", console, "appId", app.getString("appId"), "appName", "停用", "enabled", 0);
		// Disabling the app makes even its current token yield UNAUTHORIZED_APP.
		assertNotForwarded(token, UNAUTHORIZED_APP.getCode());
	}

	@Test
	public void excludedUrlPassesWithoutToken() {
		String path = "/open-" + UUID.randomUUID();
		// The excluded URL is stored with the /ehr-profile prefix, and a request to it passes with
		// no token.
		jdbc.update("insert into exclude_service_api_info(api_url) values(?)", "/ehr-profile" + path);
		assertEquals(path, route(path, null).getJSONObject("data").getString("path"));
	}

	@Test
	public void trustedAppActsAsTheTrustUser() {
		JSONObject app = app(false);
		// A prefix that drops the appId's first character does not match, for example bc against
		// appId abc, so the app stays ungranted.
		jdbc.update("insert into trust_app_info(app_id_prefix) values(?)", app.getString("appId").substring(1));
		assertNotForwarded(login(app), UNAUTHORIZED_SERVICE.getCode());
		// With the full appId as prefix the app is trusted even without a grant, and the backend
		// sees A0003 although a0002 logged in.
		jdbc.update("insert into trust_app_info(app_id_prefix) values(?)", app.getString("appId"));
		JSONObject params = route("/echo", login(app)).getJSONObject("data").getJSONObject("params");
		assertEquals("A0003", params.getString("zuulLoginName"));
	}

	@Test
	public void optionsIsAnsweredWithCorsHeaders() {
		ResponseEntity<String> options = call(HttpMethod.OPTIONS, "/ehr-profile/echo", null);
		// The preflight is answered with 204 and the allowed origin.
		assertEquals(204, options.getStatusCodeValue());
		assertEquals("http://client.test", options.getHeaders().getFirst("Access-Control-Allow-Origin"));
	}
}
