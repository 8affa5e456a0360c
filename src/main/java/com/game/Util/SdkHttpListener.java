package com.game.Util;

public interface SdkHttpListener {
	public void onResponse(String response);

	public void onError();
}
