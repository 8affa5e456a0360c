package com.game.framework;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import com.game.server.FrameworkServer;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Launches the app, starts the framework's server stand-in and collects the results the game gets. */
public abstract class PluginTestCase {
	protected final List<String> userResults = Collections.synchronizedList(new ArrayList<String>());
	protected final List<String> payResults = Collections.synchronizedList(new ArrayList<String>());
	protected Hashtable<String, String> params;
	protected HttpServer server;
	protected Activity game;

	@Before
	public void launch() throws Exception {
		// The singletons outlive a test in Robolectric's sandbox: each test starts from a fresh app.
		clear(UCWrapper.class, "mInstance");
		clear(UCGameSdk.class, "sDefault");
		clear(PluginHelper.class, "sParamsInfo");
		Robolectric.buildActivity(MyActivity.class).setup();
		params = PluginHelper.getParamsInfo();
		server = FrameworkServer.start(URI.create(params.get("LoginServerUrl")).getPort());
		game = Robolectric.buildActivity(Activity.class).setup().get();
		UserWrapper.setResultListener((code, msg) -> userResults.add(code + " " + msg));
		IAPWrapper.setResultListener((code, msg) -> payResults.add(code + " " + msg));
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** The index-th result, waiting for it on the main looper. */
	protected String await(List<String> results, int index) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (results.size() <= index) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) {
				fail("no result " + index + ", got " + results);
			}
			Thread.sleep(10);
		}
		return results.get(index);
	}

	protected UserUC loggedIn() throws InterruptedException {
		UserUC user = new UserUC(game);
		await(userResults, 0);
		user.login();
		await(userResults, 1);
		return user;
	}

	private static void clear(Class<?> cls, String name) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
