package com.game.framework;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

public class PluginHelper {
	private static final String LOG_TAG = "PluginHelper";
	private static final String DEVELOPER_INFO = "developer_info.properties";
	private static Hashtable<String, String> sParamsInfo = null;

	/** The developer info from the app's assets, read once. */
	public static Hashtable<String, String> getParamsInfo() {
		if (sParamsInfo == null) {
			Hashtable<String, String> info = new Hashtable<String, String>();
			try {
				InputStream in = MyActivity.instance.getAssets().open(DEVELOPER_INFO);
				try {
					Properties props = new Properties();
					props.load(in);
					for (String key : props.stringPropertyNames()) {
						info.put(key, props.getProperty(key));
					}
				} finally {
					in.close();
				}
			} catch (IOException e) {
				LogE(LOG_TAG, "read " + DEVELOPER_INFO + " failed", e);
			}
			sParamsInfo = info;
		}
		return sParamsInfo;
	}

	public static boolean getDebugModeStatus() {
		return "true".equals(getParamsInfo().get("DebugMode"));
	}

	public static String getApplicationOrientation() {
		int orientation = MyActivity.instance.getResources().getConfiguration().orientation;
		return orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
	}

	public static boolean networkReachable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void LogD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void LogE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void LogE(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}
}
