/*
 * Exercises the gateway's /api/token endpoints over HTTP. Each test calls them through the support
 * helpers and compares the returned code with ResultStatusCode values. It then checks side effects
 * in database rows read through jdbc, or in text awaited in the stub logs. Tests share one
 * database and the stub logs, so device IDs are random and A0003's permission rows are deleted
 * before they are asserted on. Two tests change shared setup, an environment property and the
 * running ehr stub, and undo it in finally blocks so that later tests see the normal
 * configuration.
 */
package com.raldalix.apigateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.context.scope.refresh.RefreshScope;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

import static com.raldalix.common.util.ResultStatusCode.API_VERSION_ERROR;
import static com.raldalix.common.util.ResultStatusCode.EHR_HYSTRIX_COMMAND;
import static com.raldalix.common.util.ResultStatusCode.FORGED_TOKEN;
import static com.raldalix.common.util.ResultStatusCode.INVALID_PARAM;
import static com.raldalix.common.util.ResultStatusCode.INVALID_TOKEN;
import static com.raldalix.common.util.ResultStatusCode.NOPERMISSION_USER;
import static com.raldalix.common.util.ResultStatusCode.OK;
import static com.raldalix.common.util.ResultStatusCode.UNAUTHORIZED_APP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * 令牌服务 /api/token/*（AppTokenController、AppTokenFilter），设备消息经 RabbitMQ 到推送服务
 */
public class TokenServiceTest extends GatewayTestSupport {

	/**
	 * Lets a test put a property source at highest precedence for the length of one test.
	 */
	@Autowired
	private ConfigurableEnvironment environment;

	/**
	 * refreshAll rebuilds refresh-scoped beans, so a changed property takes effect without
	 * restarting the context.
	 */
	@Autowired
	private RefreshScope refreshScope;

	/**
	 * Device details sent as appUserInfo; deviceToken is derived from the ID, so DEV-1 gives
	 * token-DEV-1, and random IDs keep log matches from hitting earlier tests.
	 */
	private static JSONObject appUserInfo(String deviceId) {
		return json("appCurrentVersion", "2.1.0", "identifierForVendor", deviceId, "phoneName", "测试手机",
				"localizeModel", "iPhone", "deviceToken", "token-" + deviceId, "systemName", "iOS",
				"systemVersion", "17.0", "phoneModel", "iPhone15");
	}

	/**
	 * Sends the token to auth.do and returns only the code, which the tests compare with OK,
	 * INVALID_TOKEN or FORGED_TOKEN.
	 */
	private int auth(String token) {
		return post("/api/token/auth.do", null, json("token", token)).getIntValue("code");
	}

	@Test
	public void createReturnsTokenStoredForTheUser() {
		String token = login(CONSOLE_APP, CONSOLE_SECRET, "a0002", "654321");
		// The returned token must equal the one stored for this user and the console app.
		assertEquals(token, jdbc.queryForObject(
				"select token from app_token where login_name='a0002' and app_id='console'", String.class));
		// Decodes the second dot-separated segment with the URL-safe Base64 decoder and requires
		// the app secret not to appear in it.
		String payload = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
		assertFalse(payload, payload.contains(CONSOLE_SECRET));
	}

	@Test
	public void createRejectsBlankParamsUnknownAppAndWrongPassword() {
		// An empty dataJson form field yields INVALID_PARAM.
		String blank = call(HttpMethod.POST, "/api/token/create.do", null, "dataJson", "").getBody();
		assertEquals(INVALID_PARAM.getCode(), JSON.parseObject(blank).getIntValue("code"));
		assertEquals(UNAUTHORIZED_APP.getCode(), create(CONSOLE_APP, "wrong-secret", "a0002", "654321").getIntValue("code"));
		JSONObject wrongPassword = create(CONSOLE_APP, CONSOLE_SECRET, "a0002", "bad");
		// A wrong password yields the literal 401 with its own message, a code that has no
		// ResultStatusCode constant.
		assertEquals(401, wrongPassword.getIntValue("code"));
		assertEquals("用户名或密码错误", wrongPassword.getString("msg"));
	}

	@Test
	public void createWithAppUserInfoUsesIacloudLoginAndRegistersDeviceThroughRabbitMq() throws Exception {
		String deviceId = "DEV-" + UUID.randomUUID();
		// With appUserInfo the response data also carries orgTitle, and the token it returns must
		// still pass auth.
		JSONObject logon = post("/api/token/create.do", null, json("appId", CONSOLE_APP, "appSecret", CONSOLE_SECRET,
				"loginName", "a0002", "password", "654321", "appUserInfo", appUserInfo(deviceId))).getJSONObject("data");
		assertEquals("财务部", logon.getString("orgTitle"));
		assertEquals(OK.getCode(), auth(logon.getString("token")));
		// awaitLog waits until the push stub's log holds every fragment; the registered userId
		// keeps the lowercase login name as it was sent.
		awaitLog(Stubs.pushLog, "\"msgType\":\"registerDevice\"", "\"userId\":\"a0002\"", "\"deviceId\":\"" + deviceId + "\"");
	}

	@Test
	public void createChecksUserThroughThirdEhrApiWhenEhrIsDisabled() throws Exception {
		// addFirst gives this source precedence over every other source, so ehr.enabled reads
		// false after the refresh below.
		environment.getPropertySources().addFirst(
				new MapPropertySource("ehrDisabled", Collections.<String, Object>singletonMap("ehr.enabled", "false")));
		refreshScope.refreshAll();
		try {
			assertNotNull(login(CONSOLE_APP, CONSOLE_SECRET, "a0002", "654321"));
			// With ehr disabled, the login goes to the ehr stub's login.api with the four
			// credential fields.
			awaitLog(Stubs.ehrLog, "POST /login/user/login.api appId,appSecret,loginName,password");
			// A wrong password on this path still yields 401.
			assertEquals(401, create(CONSOLE_APP, CONSOLE_SECRET, "a0002", "bad").getIntValue("code"));
		} finally {
			// Removing the source and refreshing again in finally restores ehr.enabled even when
			// an assertion fails; otherwise later tests would run with it off.
			environment.getPropertySources().remove("ehrDisabled");
			refreshScope.refreshAll();
		}
	}

	@Test
	public void createAnswersHystrixFallbackWhenEhrIsDown() throws Exception {
		// With the ehr stub down, create answers EHR_HYSTRIX_COMMAND; the stub is restarted in
		// finally so that later logins still work.
		Stubs.stopEhr();
		try {
			assertEquals(EHR_HYSTRIX_COMMAND.getCode(), create(CONSOLE_APP, CONSOLE_SECRET, "a0002", "654321").getIntValue("code"));
		} finally {
			Stubs.startEhr();
		}
	}

	@Test
	public void v1CreateLogsInByPhoneOnlyWithAppUserInfo() throws Exception {
		JSONObject user = json("appId", CONSOLE_APP, "appSecret", CONSOLE_SECRET, "phone", "13800000002", "password", "654321");
		// The v1 endpoint logs in by phone, and without appUserInfo it answers API_VERSION_ERROR.
		assertEquals(API_VERSION_ERROR.getCode(), post("/api/token/v1/create.do", null, user).getIntValue("code"));
		String deviceId = "DEV-" + UUID.randomUUID();
		// The same request object is reused with appUserInfo added, which makes the second call
		// succeed.
		user.put("appUserInfo", appUserInfo(deviceId));
		JSONObject logon = post("/api/token/v1/create.do", null, user).getJSONObject("data");
		// The login name comes back in upper case even though only a phone was sent.
		assertEquals("A0002", logon.getString("loginName"));
		assertEquals(OK.getCode(), auth(logon.getString("token")));
		awaitLog(Stubs.pushLog, "\"msgType\":\"registerDevice\"", "\"userId\":\"a0002\"", "\"deviceId\":\"" + deviceId + "\"");
	}

	@Test
	public void authAcceptsOnlyTheCurrentToken() {
		String first = login(CONSOLE_APP, CONSOLE_SECRET, "a0002", "654321");
		assertEquals(OK.getCode(), auth(first));
		// A token with an extra character yields INVALID_TOKEN, while a well-formed token that is
		// no longer stored yields FORGED_TOKEN.
		assertEquals(INVALID_TOKEN.getCode(), auth(first + "x"));
		// A second login replaces the stored token, so only the most recent token for a user and
		// app passes auth.
		String second = login(CONSOLE_APP, CONSOLE_SECRET, "a0002", "654321");
		assertEquals(FORGED_TOKEN.getCode(), auth(first));
		assertEquals(OK.getCode(), auth(second));
	}

	@Test
	public void logoffDeletesTokenAndDeregistersDevice() throws Exception {
		String token = login(CONSOLE_APP, CONSOLE_SECRET, "a0002", "654321");
		String deviceId = "DEV-" + UUID.randomUUID();
		// logoff takes the token plus the ID of the device to deregister.
		assertEquals(OK.getCode(), post("/api/token/logoff.do", null,
				json("token", token, "identifierForVendor", deviceId)).getIntValue("code"));
		// After logoff the token is well formed but no longer stored, hence FORGED_TOKEN rather
		// than INVALID_TOKEN.
		assertEquals(FORGED_TOKEN.getCode(), auth(token));
		// Deregistration reports userId in upper case, unlike registration, which keeps the name
		// as it was sent.
		awaitLog(Stubs.pushLog, "\"msgType\":\"deRegisterDevice\"", "\"userId\":\"A0002\"", "\"deviceId\":\"" + deviceId + "\"");
	}

	@Test
	public void accessTokenNeedsPermissionGrant() {
		// Clearing A0003's permission rows first makes the denial independent of rows left by
		// other tests.
		jdbc.update("delete from sys_user_permission where login_name='A0003'");
		// loginName is sent in lower case, and the test expects it to match permission rows stored
		// as A0003.
		JSONObject user = json("appId", CONSOLE_APP, "appSecret", CONSOLE_SECRET, "loginName", "a0003", "code", "scan_login");
		assertEquals(NOPERMISSION_USER.getCode(), post("/api/token/accessToken", null, user).getIntValue("code"));
		jdbc.update("insert into sys_user_permission(permission_id, login_name) values('1', 'A0003')");
		// On success accessToken returns the token itself as the data string, which is then
		// checked through auth.
		assertEquals(OK.getCode(), auth(post("/api/token/accessToken", null, user).getString("data")));
	}

	@Test
	public void loginAuthChecksConfiguredPermission() {
		jdbc.update("delete from sys_user_permission where login_name='A0003'");
		// Only the login name is sent here, and the answer follows the same permission rows as
		// accessToken.
		assertEquals(NOPERMISSION_USER.getCode(), post("/api/token/login/auth", null, json("loginName", "A0003")).getIntValue("code"));
		jdbc.update("insert into sys_user_permission(permission_id, login_name) values('1', 'A0003')");
		assertEquals(OK.getCode(), post("/api/token/login/auth", null, json("loginName", "A0003")).getIntValue("code"));
	}

	@Test
	public void filterLogsListedOperationsAndTakesEncDataAsDataJson() {
		// insert ignore keeps reruns from failing on the existing test-auth row; the row marks
		// auth.do as an operation the filter logs.
		jdbc.update("insert ignore into sys_operate(id, operate_url) values('test-auth', '/api/token/auth.do')");
		String request = json("token", login(CONSOLE_APP, CONSOLE_SECRET, "a0002", "654321"), "loginName", "a0002").toJSONString();
		// The JSON goes in the encData form field instead of dataJson, and the filter must still
		// read it.
		String response = call(HttpMethod.POST, "/api/token/auth.do", null, "encData", request).getBody();
		assertEquals(OK.getCode(), JSON.parseObject(response).getIntValue("code"));
		// The log row is found by the exact request string, so request_param holds the raw form
		// value.
		Map<String, Object> row = jdbc.queryForMap(
				"select * from sys_operate_log where operate_id='test-auth' and request_param=?", request);
		assertEquals("a0002", row.get("login_name"));
		// A successful call stores 1 in operate_status; response_param holds the whole response
		// body.
		assertEquals(1, row.get("operate_status"));
		assertEquals("127.0.0.1", row.get("remote_ip"));
		assertEquals(response, row.get("response_param"));
	}

	@Test
	public void filterAnswersOptionsWithCorsHeaders() {
		ResponseEntity<String> options = call(HttpMethod.OPTIONS, "/api/token/create.do", null);
		assertEquals("http://client.test", options.getHeaders().getFirst("Access-Control-Allow-Origin"));
		assertEquals("authorization, content-type", options.getHeaders().getFirst("Access-Control-Allow-Headers"));
	}
}
