package com.game.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserUCTest extends PluginTestCase {
	@Test
	public void initReportsSuccess() throws Exception {
		new UserUC(game);
		assertEquals("0 init success", await(userResults, 0));
	}

	@Test
	public void initWithoutARequiredKeyFails() throws Exception {
		params.remove("UCGameID");
		UserUC user = new UserUC(game);
		assertEquals("1 UCWrapper.getInstance().initSDK return false", await(userResults, 0));
		user.login();
		assertEquals("5 initSDK fail!", await(userResults, 1));
		params.put("UCGameID", "123456");
		params.remove("UCSeverId");
		new UserUC(game);
		assertEquals("1 UCWrapper.getInstance().initSDK return false", await(userResults, 2));
	}

	@Test
	public void loginBeforeInitFails() throws Exception {
		params.put("UCGameID", "0");
		UserUC user = new UserUC(game);
		assertEquals("1 gameParams has no game id", await(userResults, 0));
		assertEquals("1 UCWrapper.getInstance().initSDK return false", await(userResults, 1));
		user.login();
		assertEquals("5 initSDK fail!", await(userResults, 2));
	}

	@Test
	public void loginChecksTheSidWithTheServer() throws Exception {
		UserUC user = loggedIn();
		JSONObject ext = new JSONObject(userResults.get(1).substring(2));
		assertEquals("2", userResults.get(1).substring(0, 1));
		assertEquals("uc", ext.getString("channel"));
		assertTrue(user.isLogined());
		assertEquals(16, user.getUserID().length());
	}

	@Test
	public void refusedSidFailsLogin() throws Exception {
		UserUC user = loggedIn();
		// The SDK hands on an empty sid: the server refuses it.
		Field field = UCWrapper.class.getDeclaredField("receiver");
		field.setAccessible(true);
		Object receiver = field.get(UCWrapper.getInstance());
		for (Method method : receiver.getClass().getDeclaredMethods()) {
			Subscribe subscribe = method.getAnnotation(Subscribe.class);
			if (subscribe != null && subscribe.event() == 4) {
				method.setAccessible(true);
				method.invoke(receiver, "");
			}
		}
		assertEquals("5 error_no=10error=sid is empty", await(userResults, 2));
		assertFalse(user.isLogined());
	}

	@Test
	public void unreachableServerFailsLogin() throws Exception {
		server.stop(0);
		UserUC user = new UserUC(game);
		await(userResults, 0);
		user.login();
		assertEquals("5 getAccessToken onError", await(userResults, 1));
		assertFalse(user.isLogined());
	}

	@Test
	public void failedAnswerIsRetriedOnceThenAnError() throws Exception {
		AtomicInteger hits = new AtomicInteger();
		HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		failing.createContext("/", exchange -> {
			hits.incrementAndGet();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		params.put("LoginServerUrl", "http://127.0.0.1:" + failing.getAddress().getPort() + "/login");
		UserUC user = new UserUC(game);
		await(userResults, 0);
		user.login();
		assertEquals("5 getAccessToken onError", await(userResults, 1));
		failing.stop(0);
		assertEquals(2, hits.get());
	}

	@Test
	public void logoutAndExit() throws Exception {
		UserUC user = loggedIn();
		user.logout();
		assertEquals("7 logout success", await(userResults, 2));
		assertFalse(user.isLogined());
		user.exit();
		assertEquals("12 SDK_EXIT", await(userResults, 3));
	}

	@Test
	public void roleDataOfKnownTypesReachesTheSdk() throws Exception {
		UserUC user = new UserUC(game);
		await(userResults, 0);
		user.submitLoginGameRole(new JSONObject("{dataType:'1',roleId:'r1',roleName:'hero',roleLevel:'12',"
				+ "roleCTime:'1700000000',zoneId:'z1',zoneName:'east'}"));
		user.submitLoginGameRole(new JSONObject("{dataType:'4',roleId:'r2',roleLevel:'1',roleCTime:'1'}"));
		shadowOf(Looper.getMainLooper()).idle();
		SDKParams role = UCGameSdk.defaultSdk().getLastParams();
		assertEquals("r1", role.get("roleId"));
		assertEquals(12L, role.get("roleLevel"));
		assertEquals(1700000000L, role.get("roleCTime"));
		assertEquals("east", role.get("zoneName"));
	}

	@Test
	public void pluginInfo() {
		UserUC user = new UserUC(game);
		assertTrue(user.isSupportFunction("logout"));
		assertFalse(user.isSupportFunction("pay"));
		assertEquals("6", user.getPluginId());
		assertEquals("9.0.0.1", user.getSDKVersion());
		assertEquals("2.4.0_9.0.0.1", user.getPluginVersion());
	}

	@Test
	public void destroyUnregistersTheReceiver() throws Exception {
		UserUC user = loggedIn();
		PluginWrapper.onDestroy();
		user.logout();
		user.exit();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, userResults.size());
	}
}
