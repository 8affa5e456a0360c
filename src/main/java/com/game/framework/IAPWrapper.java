package com.game.framework;

import android.content.Context;

import com.game.Util.SdkHttpListener;
import com.game.Util.SdkHttpRequest;

import java.util.Hashtable;

public class IAPWrapper {
	private static final String[] ORDER_KEYS = {"Product_Id", "Product_Name", "Product_Price", "Product_Count", "Role_Id"};
	private static IResultListener sListener = null;

	public static void setResultListener(IResultListener listener) {
		sListener = listener;
	}

	public static void onPayResult(InterfaceIAP adapter, int code, String msg) {
		PluginHelper.LogD("IAPWrapper", adapter.getClass().getSimpleName() + " result " + code + " " + msg);
		if (sListener != null) {
			sListener.onResult(code, msg);
		}
	}

	/** The order the server is asked for, or null when the product info or the uid is missing. */
	public static Hashtable<String, String> getOrderInfo(Hashtable<String, String> info, String uid) {
		if (uid == null || uid.isEmpty()) {
			return null;
		}
		Hashtable<String, String> orderInfo = new Hashtable<String, String>();
		for (String key : ORDER_KEYS) {
			String value = info.get(key);
			if (value == null || value.isEmpty()) {
				return null;
			}
			orderInfo.put(key.toLowerCase(), value);
		}
		orderInfo.put("uid", uid);
		return orderInfo;
	}

	/** Posts the order to the order server, which answers with the order id and its sign. */
	public static void getPayOrderId(Context context, Hashtable<String, String> orderInfo, SdkHttpListener listener) {
		new SdkHttpRequest(listener, orderInfo).send(context, PluginHelper.getParamsInfo().get("OrderServerUrl"));
	}
}
