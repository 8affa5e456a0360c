// Stand-in for the framework's server, which checks the game's logins and creates its orders. It is
// not rebuilt here: this small loopback server on the JDK's com.sun.net.httpserver answers the login
// path and the order path that the developer info names, and 404 elsewhere.
package com.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads each request's form body and routes by path: login answers with a uid taken from the first
 * 16 hex digits of the sid's MD5, and order checks uid, role_id and a plain decimal price, then
 * builds an id from the clock and a shared counter. The amount is price times count (at least 1)
 * rounded to two places, so 2.5 and 3 give 7.50, and an MD5 over fixed-order fields plus a key
 * signs it. Bad input returns status fail with an error number.
 */
public final class FrameworkServer {
	private static final String SIGN_KEY = "framework-server-key";
	private static final AtomicLong sOrders = new AtomicLong();

	/** Starts the server on this loopback port. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", FrameworkServer::handle);
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = parseForm(exchange.getRequestBody());
		String body;
		try {
			if ("/login".equals(path)) {
				body = login(form).toString();
			} else if ("/order".equals(path)) {
				body = order(form).toString();
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Checks a sid; the uid is derived from it. */
	private static JSONObject login(Map<String, String> form) throws JSONException {
		String sid = form.get("sid");
		if (sid == null || sid.isEmpty()) {
			return fail("10", "sid is empty");
		}
		JSONObject common = new JSONObject().put("uid", md5(sid).substring(0, 16));
		JSONObject ext = new JSONObject().put("channel", form.get("channel")).put("plugin_id", form.get("plugin_id"));
		return new JSONObject().put("status", "ok").put("common", common).put("ext", ext.toString());
	}

	/** Creates an order with a new id, signed over what the payment hands to the SDK. */
	private static JSONObject order(Map<String, String> form) throws JSONException {
		String uid = form.get("uid");
		String price = form.get("product_price");
		if (uid == null || form.get("role_id") == null || price == null || !price.matches("\\d+(\\.\\d+)?")) {
			return fail("20", "order info is invalid");
		}
		int count;
		try {
			count = Math.max(1, Integer.parseInt(form.get("product_count")));
		} catch (NumberFormatException e) {
			return fail("21", "product_count is invalid");
		}
		String orderId = System.currentTimeMillis() + "" + sOrders.incrementAndGet();
		String amount = new BigDecimal(price).multiply(BigDecimal.valueOf(count)).setScale(2, RoundingMode.HALF_UP).toString();
		String sign = md5("accountId=" + uid + "amount=" + amount + "callbackInfo=" + orderId + "cpOrderId=" + orderId
				+ "notifyUrl=" + form.get("notify_url") + SIGN_KEY);
		JSONObject expand = new JSONObject().put("status", "ok").put("sign", sign);
		JSONObject data = new JSONObject().put("order_id", orderId).put("order_expand", expand);
		return new JSONObject().put("status", "ok").put("data", data);
	}

	private static JSONObject fail(String errorNo, String error) throws JSONException {
		JSONObject data = new JSONObject().put("error_no", errorNo).put("error", error);
		return new JSONObject().put("status", "fail").put("data", data);
	}

	private static Map<String, String> parseForm(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : buf.toString(StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
