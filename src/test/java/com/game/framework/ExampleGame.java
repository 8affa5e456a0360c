package com.game.framework;

import static org.robolectric.Shadows.shadowOf;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's part, as a short example: run with `mvn -B -q test -Dtest=ExampleGame`. The plain test run
 * leaves it out. The SDK, its billing and the framework's server behind it are the stand-ins in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame extends PluginTestCase {
	private IResultListener printer(final String name, final List<String> results) {
		return (code, msg) -> {
			System.out.println(name + " " + code + " " + msg);
			results.add(code + " " + msg);
		};
	}

	@Test
	public void play() throws Exception {
		System.out.println("launched " + shadowOf(MyActivity.instance).getNextStartedActivity().getComponent().getClassName());
		UserWrapper.setResultListener(printer("user", userResults));
		IAPWrapper.setResultListener(printer("pay", payResults));
		UserUC user = new UserUC(game);
		IAPOnlineUC iap = new IAPOnlineUC(game);
		await(userResults, 0);

		user.login();
		await(userResults, 1);
		System.out.println("uid " + user.getUserID());
		user.submitLoginGameRole(new JSONObject("{dataType:'1',roleId:'r1',roleName:'hero',roleLevel:'12',"
				+ "roleCTime:'1700000000',zoneId:'1',zoneName:'east'}"));

		Hashtable<String, String> product = new Hashtable<String, String>();
		product.put("Product_Id", "gems_60");
		product.put("Product_Name", "60 gems");
		product.put("Product_Price", "6");
		product.put("Product_Count", "1");
		product.put("Role_Id", "r1");
		product.put("Role_Name", "hero");
		product.put("Role_Grade", "12");
		iap.payForProduct(product);
		await(payResults, 0);
		System.out.println("order " + iap.getOrderId());

		user.logout();
		await(userResults, 2);
		user.exit();
		await(userResults, 3);
		PluginWrapper.onDestroy();
	}
}
