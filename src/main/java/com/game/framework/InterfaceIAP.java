package com.game.framework;

import java.util.Hashtable;

public interface InterfaceIAP {
	public void setDebugMode(boolean debug);

	public String getSDKVersion();

	public String getPluginVersion();

	public String getPluginId();

	public String getOrderId();

	public void payForProduct(Hashtable<String, String> cpInfo);
}
