/*
 * Runs the console endpoints against a live gateway. Each test logs in as the console app, drives
 * add, list, edit, detail, delete and grant calls through the helpers, and checks the JSON data.
 * Names and codes carry random UUIDs, so searches match only rows made by that test.
 */
package com.raldalix.apigateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

import static com.raldalix.common.util.ResultStatusCode.FORGED_TOKEN;
import static com.raldalix.common.util.ResultStatusCode.INVALID_TOKEN;
import static com.raldalix.common.util.ResultStatusCode.UNAUTHORIZED_APP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 管理控制台 /api/cloud/*（CloudController，CloudFilter 校验 Bearer token）
 */
public class CloudConsoleTest extends GatewayTestSupport {

	/**
	 * Uses one protected endpoint as a probe; any rejection must come back as HTTP 401 with the
	 * given code in the JSON body.
	 */
	private void assertRejected(String token, int code) {
		ResponseEntity<String> response = call(HttpMethod.POST, "/api/cloud/app/serviceList", token);
		assertEquals(401, response.getStatusCodeValue());
		assertEquals(code, JSON.parseObject(response.getBody()).getIntValue("code"));
	}

	@Test
	public void filterRejectsMissingBadReplacedTokensAndDisabledApps() {
		assertRejected(null, INVALID_TOKEN.getCode());
		assertRejected("not-a-token", INVALID_TOKEN.getCode());
		// Two logins in a row for the same user and app: the first token must then be refused as
		// forged, while the second stays usable below.
		String replaced = consoleToken();
		String token = consoleToken();
		assertRejected(replaced, FORGED_TOKEN.getCode());
		// Logging in to an app added with enabled 0 must yield a token that the filter then
		// refuses as unauthorized, rather than as invalid.
		JSONObject disabled = addApp(token, "停用应用", 0);
		assertRejected(login(disabled.getString("appId"), disabled.getString("appSecret"), "a0002", "654321"), UNAUTHORIZED_APP.getCode());
	}

	@Test
	public void appsAreAddedListedEditedAndDeleted() {
		String token = consoleToken();
		String name = "应用" + UUID.randomUUID();
		JSONObject app = addApp(token, name, 1);
		String appId = app.getString("appId");
		// The id is app plus five letters or digits and the secret is 64 characters; the creator
		// fields come from the console user, with the login name in upper case.
		assertTrue(appId, appId.matches("app[a-zA-Z0-9]{5}"));
		assertEquals(64, app.getString("appSecret").length());
		assertEquals("A0001", app.getString("createLoginName"));
		assertEquals("张三", app.getString("createRealName"));

		JSONObject page = console("app/list", token, "page", 1, "limit", 10, "searchName", name).getJSONObject("data");
		assertEquals(1, page.getIntValue("total"));
		assertEquals(appId, page.getJSONArray("list").getJSONObject(0).getString("appId"));

		console("app/edit", token, "appId", appId, "appName", "改名", "enabled", 1);
		assertEquals("改名", console("app/detail", token, "appId", appId).getJSONObject("data").getString("appName"));
		console("app/delete", token, "appId", appId);
		// After delete, detail still succeeds with code OK, but its data is absent.
		assertNull(console("app/detail", token, "appId", appId).get("data"));
	}

	@Test
	public void servicesAreAddedListedEditedAndDeleted() {
		String token = consoleToken();
		String code = "svc-" + UUID.randomUUID();
		String id = addService(token, code);

		JSONObject page = console("service/list", token, "page", 1, "limit", 10, "searchName", code).getJSONObject("data");
		assertEquals(1, page.getIntValue("total"));
		// app/serviceList returns data whose text must include the new service code.
		assertTrue(console("app/serviceList", token).getString("data").contains(code));

		console("service/edit", token, "id", id, "serviceCode", code, "serviceName", "新名称", "enabled", 1);
		assertEquals("新名称", console("service/detail", token, "id", id).getJSONObject("data").getString("serviceName"));
		console("service/delete", token, "id", id);
		assertNull(console("service/detail", token, "id", id).get("data"));
	}

	@Test
	public void appAuthReplacesTheServicesOfAnApp() {
		String token = consoleToken();
		String appId = addApp(token, "授权应用", 1).getString("appId");
		String first = addService(token, "svc-" + UUID.randomUUID());
		String second = addService(token, "svc-" + UUID.randomUUID());
		// Granting twice with different lists checks that auth replaces the app's services instead
		// of adding to them: only the second service remains.
		console("app/auth", token, "appId", appId, "serviceList", Arrays.asList(first, second));
		console("app/auth", token, "appId", appId, "serviceList", Arrays.asList(second));
		JSONArray had = console("app/hadServiceList", token, "appId", appId).getJSONArray("data");
		assertEquals(1, had.size());
		assertEquals(second, had.getJSONObject(0).getString("id"));
	}

	@Test
	public void tokensAreListedBySearchName() {
		String token = consoleToken();
		// The search uses lower-case a0001, and the list must contain the token just issued.
		JSONObject page = console("token/list", token, "page", 1, "limit", 10, "searchName", "a0001").getJSONObject("data");
		assertTrue(page.getString("list"), page.getString("list").contains(token));
	}

	@Test
	public void permissionsAreListedAndGrantedToHrUsers() {
		String token = consoleToken();
		String id = UUID.randomUUID().toString();
		// The permission row goes straight into the database, with a unique id and a code built
		// from it, so the search finds only this row.
		jdbc.update("insert into sys_permission(id, name, code, update_time) values(?, '测试权限', ?, now())", id, "code-" + id);
		JSONObject page = console("permission/list", token, "page", 1, "limit", 10, "searchName", "code-" + id).getJSONObject("data");
		assertEquals(id, page.getJSONArray("list").getJSONObject(0).getString("id"));

		assertEquals("李四", console("permission/userSearch", token, "searchName", "a0002").getJSONObject("data").getString("realName"));

		console("permission/auth", token, "permissionId", id, "loginNameList", Arrays.asList("A0001", "A0002"));
		// As with services, the second grant replaces the first, so only A0002 remains.
		console("permission/auth", token, "permissionId", id, "loginNameList", Arrays.asList("A0002"));
		JSONArray holders = console("permission/hadUserList", token, "id", id).getJSONArray("data");
		assertEquals(1, holders.size());
		assertEquals("李四", holders.getJSONObject(0).getString("realName"));
	}
}
