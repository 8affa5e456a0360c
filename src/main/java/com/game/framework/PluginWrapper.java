package com.game.framework;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
	private static IActivityCallback sActivityCallback = null;

	public static void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void setActivityCallback(IActivityCallback callback) {
		sActivityCallback = callback;
	}

	/** Called by the game's activity when it is destroyed. */
	public static void onDestroy() {
		if (sActivityCallback != null) {
			sActivityCallback.onDestroy();
		}
	}
}
