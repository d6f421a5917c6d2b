/*
 * Shared base for integration tests. The initializer starts two node stub servers on free ports,
 * once per JVM, and points the gateway's service lists, ehr URLs and datasource at them and at a
 * test database. The helpers build form posts with an optional Bearer header, wrap JSON in one
 * dataJson field, log in through the token endpoint, and check that console calls return code OK.
 */
package com.raldalix.apigateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.util.EnvironmentTestUtils;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import static com.raldalix.common.util.ResultStatusCode.OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * 整个网关（真实端口、MariaDB、RabbitMQ）加上 stubs/ 中的人事系统与推送服务替身。
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ContextConfiguration(initializers = GatewayTestSupport.Stubs.class)
public abstract class GatewayTestSupport {

	protected static final String CONSOLE_APP = "console";
	protected static final String CONSOLE_SECRET = "Kq3pEe4EdD1bNy2CpP7gPc3oAo2nNe7pNi8gWx3cCm9pZk5hGc7fJh5aRe6dAp6S";

	@Autowired
	protected TestRestTemplate rest;

	@Autowired
	protected JdbcTemplate jdbc;

	/** 启动两个替身（空闲端口），并让网关指向它们和测试库 */
	public static class Stubs implements ApplicationContextInitializer<ConfigurableApplicationContext> {
		/**
		 * A StringBuffer, because reader threads append while test threads read.
		 */
		static final StringBuffer ehrLog = new StringBuffer();
		static final StringBuffer pushLog = new StringBuffer();
		static int ehrPort;
		static int pushPort;
		static Process ehr;

		@Override
		public void initialize(ConfigurableApplicationContext context) {
			// The initializer runs for each application context that is built, but the static
			// guard starts the stubs only once, so later contexts reuse the same ports.
			if (ehr == null) {
				ehrPort = freePort();
				pushPort = freePort();
				startEhr();
				start("base-push", pushPort, pushLog);
			}
			String ehrUrl = "http://localhost:" + ehrPort;
			// Ribbon server lists send the ehr-profile and base-push service names to the stubs;
			// the ehr URLs and datasource are overridden in a property source named stubs.
			EnvironmentTestUtils.addEnvironment("stubs", context.getEnvironment(),
					"ehr-profile.ribbon.listOfServers=localhost:" + ehrPort,
					"base-push.ribbon.listOfServers=localhost:" + pushPort,
					"ehr.loginApiUrl=" + ehrUrl + "/login/user/login.api",
					"ehr.findUserByLoginNameApiUrl=" + ehrUrl + "/user/findUserByLoginName.api",
					"spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/apigateway_test?createDatabaseIfNotExist=true");
		}

		static void startEhr() {
			ehr = start("ehr-profile", ehrPort, ehrLog);
		}

		/**
		 * Lets a test stop the ehr stub and wait for it to exit; startEhr brings it back on the
		 * same port.
		 */
		static void stopEhr() throws InterruptedException {
			ehr.destroy();
			ehr.waitFor();
		}

		private static Process start(String name, int port, StringBuffer log) {
			try {
				// The script path is relative to the working directory, so tests must run from a
				// directory whose parent holds stubs/.
				Process process = new ProcessBuilder("node", "../stubs/" + name + ".js", String.valueOf(port))
						.redirectErrorStream(true).start();
				Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
				// Draining the merged output keeps the child from blocking on a full pipe, and it
				// collects the lines into the log for awaitLog and for failure messages.
				Thread reader = new Thread(() -> {
					try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
						for (String line; (line = in.readLine()) != null; ) {
							log.append(line).append('\n');
						}
					} catch (Exception ignored) {
					}
				});
				reader.setDaemon(true);
				reader.start();
				// Polls up to 100 times, 100 ms apart (about 10 seconds in all), until a TCP
				// connection to the port succeeds.
				for (int i = 0; i < 100; i++) {
					try (Socket ignored = new Socket("localhost", port)) {
						return process;
					} catch (Exception notYet) {
						Thread.sleep(100);
					}
				}
				throw new IllegalStateException(name + " 替身未能启动: " + log);
			} catch (Exception e) {
				// Every failure, the timeout above included, surfaces wrapped in an
				// IllegalStateException, which fails context startup.
				throw new IllegalStateException(e);
			}
		}

		private static int freePort() {
			// Port 0 makes the OS pick a free port; the socket closes on return, so the stub can
			// bind that port.
			try (ServerSocket socket = new ServerSocket(0)) {
				return socket.getLocalPort();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	protected static JSONObject json(Object... keyValues) {
		// An ordered JSONObject, so keys keep the order given; the arguments are key, value pairs,
		// and an odd count throws on the missing value.
		JSONObject json = new JSONObject(true);
		for (int i = 0; i < keyValues.length; i += 2) {
			json.put((String) keyValues[i], keyValues[i + 1]);
		}
		return json;
	}

	protected ResponseEntity<String> call(HttpMethod method, String path, String token, String... form) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		// Every request carries a form content type and an Origin header; Authorization is added
		// only when a token is given.
		headers.set("Origin", "http://client.test");
		if (token != null) {
			headers.set("Authorization", "Bearer " + token);
		}
		MultiValueMap<String, String> body = new LinkedMultiValueMap<>();
		for (int i = 0; i < form.length; i += 2) {
			body.add(form[i], form[i + 1]);
		}
		return rest.exchange(path, method, new HttpEntity<>(body, headers), String.class);
	}

	protected JSONObject post(String path, String token, JSONObject dataJson) {
		// The whole payload travels as one form field named dataJson that holds the JSON text.
		return JSON.parseObject(call(HttpMethod.POST, path, token, "dataJson", dataJson.toJSONString()).getBody());
	}

	protected JSONObject create(String appId, String appSecret, String loginName, String password) {
		return post("/api/token/create.do", null,
				json("appId", appId, "appSecret", appSecret, "loginName", loginName, "password", password));
	}

	protected String login(String appId, String appSecret, String loginName, String password) {
		return create(appId, appSecret, loginName, password).getString("data");
	}

	protected String consoleToken() {
		return login(CONSOLE_APP, CONSOLE_SECRET, "a0001", "123456");
	}

	/** 控制台接口，须成功 */
	protected JSONObject console(String path, String token, Object... keyValues) {
		JSONObject result = post("/api/cloud/" + path, token, json(keyValues));
		// Fails the test, with the full response body as message, unless the code is OK.
		assertEquals(result.toJSONString(), OK.getCode(), result.getIntValue("code"));
		return result;
	}

	protected JSONObject addApp(String token, String name, int enabled) {
		return console("app/add", token, "appName", name, "enabled", enabled).getJSONObject("data");
	}

	protected String addService(String token, String code) {
		return console("service/add", token, "serviceCode", code, "serviceName", code, "enabled", 1).getJSONObject("data").getString("id");
	}

	/** 等待替身打印出同时含有这些内容的一行（消息经 RabbitMQ 异步到达） */
	protected static void awaitLog(StringBuffer log, String... parts) throws InterruptedException {
		// Up to 150 passes, 100 ms apart (about 15 seconds); each pass rescans the whole log for
		// one line that holds every part, so with no parts it returns at once.
		for (int i = 0; i < 150; i++) {
			for (String line : log.toString().split("\n")) {
				if (Arrays.stream(parts).allMatch(line::contains)) {
					return;
				}
			}
			Thread.sleep(100);
		}
		fail("替身输出中没有含 " + Arrays.toString(parts) + " 的一行:\n" + log);
	}
}
