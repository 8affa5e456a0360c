package com.game.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import java.util.Hashtable;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IAPOnlineUCTest extends PluginTestCase {
	private static Hashtable<String, String> product(String price) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("Product_Id", "p1");
		info.put("Product_Name", "gems");
		info.put("Product_Price", price);
		info.put("Product_Count", "2");
		info.put("Role_Id", "r1");
		info.put("Role_Name", "hero");
		info.put("Role_Grade", "12");
		return info;
	}

	@Test
	public void initOnAFreshSdkReportsSuccess() throws Exception {
		new IAPOnlineUC(game);
		assertEquals("5 init success", await(payResults, 0));
	}

	@Test
	public void payLogsInFirstAndEndsUnpaid() throws Exception {
		UserUC user = new UserUC(game);
		IAPOnlineUC iap = new IAPOnlineUC(game);
		await(userResults, 0);
		iap.payForProduct(product("9.99"));
		assertEquals("1 pay fail", await(payResults, 0));
		assertTrue(user.isLogined());
		SDKParams pay = UCGameSdk.defaultSdk().getLastParams();
		assertFalse(iap.getOrderId().isEmpty());
		assertEquals(iap.getOrderId(), pay.get("cpOrderId"));
		assertEquals("19.98", pay.get("amount"));
		assertEquals(user.getUserID(), pay.get("accountId"));
		assertEquals("http://pay.vendor.example/v5/UcPayNotice/ucPayNotice/", pay.get("notifyUrl"));
		assertEquals(32, ((String) pay.get("sign")).length());
	}

	@Test
	public void paidWhenTheBillingSaysSo() throws Exception {
		params.put("IAPOnlineUCNotifyUrl", "http://127.0.0.1/notify");
		loggedIn();
		IAPOnlineUC iap = new IAPOnlineUC(game);
		UCGameSdk.defaultSdk().setPaid(true);
		iap.payForProduct(product("5"));
		assertEquals("0 pay success", await(payResults, 0));
		assertEquals("http://127.0.0.1/notify", UCGameSdk.defaultSdk().getLastParams().get("notifyUrl"));
	}

	@Test
	public void amountKeepsItsCentsInAnyLocale() throws Exception {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			loggedIn();
			new IAPOnlineUC(game).payForProduct(product("5000000.01"));
			assertEquals("1 pay fail", await(payResults, 0));
			assertEquals("10000000.02", UCGameSdk.defaultSdk().getLastParams().get("amount"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void payThatTheSdkRefusesFails() throws Exception {
		loggedIn();
		new IAPOnlineUC(game.getApplicationContext()).payForProduct(product("5"));
		assertTrue(await(payResults, 0).startsWith("1 charge failed"));
	}

	@Test
	public void missingProductInfo() throws Exception {
		loggedIn();
		IAPOnlineUC iap = new IAPOnlineUC(game);
		Hashtable<String, String> info = product("5");
		info.remove("Product_Price");
		iap.payForProduct(info);
		assertEquals("4 something is null", await(payResults, 0));
	}

	@Test
	public void noNetwork() throws Exception {
		IAPOnlineUC iap = new IAPOnlineUC(game);
		await(payResults, 0);
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		iap.payForProduct(product("5"));
		assertEquals("1 Network not available!", await(payResults, 1));
	}

	@Test
	public void orderRefusedByTheServer() throws Exception {
		loggedIn();
		IAPOnlineUC iap = new IAPOnlineUC(game);
		iap.payForProduct(product("five"));
		assertEquals("1 getPayOrderId faild", await(payResults, 0));
	}
}
