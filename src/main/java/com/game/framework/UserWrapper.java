package com.game.framework;

import android.content.Context;

import com.game.Util.SdkHttpListener;
import com.game.Util.SdkHttpRequest;

import java.util.Hashtable;

public class UserWrapper {
	private static IResultListener sListener = null;

	public static void setResultListener(IResultListener listener) {
		sListener = listener;
	}

	public static void onActionResult(InterfaceUser adapter, int code, String msg) {
		PluginHelper.LogD("UserWrapper", adapter.getClass().getSimpleName() + " result " + code + " " + msg);
		if (sListener != null) {
			sListener.onResult(code, msg);
		}
	}

	/** Posts the login info to the login server, which checks it. */
	public static void getAccessToken(Context context, Hashtable<String, String> info, SdkHttpListener listener) {
		new SdkHttpRequest(listener, info).send(context, PluginHelper.getParamsInfo().get("LoginServerUrl"));
	}
}
