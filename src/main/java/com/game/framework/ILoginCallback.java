package com.game.framework;

public interface ILoginCallback {
	public void onSuccessed(int code, String msg);

	public void onFailed(int code, String msg);
}
