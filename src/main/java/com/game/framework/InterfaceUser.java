package com.game.framework;

public interface InterfaceUser {
	public void login();

	public boolean isLogined();

	public String getUserID();

	public boolean isSupportFunction(String funcName);

	public String getPluginId();

	public void setDebugMode(boolean debug);

	public String getSDKVersion();

	public String getPluginVersion();
}
