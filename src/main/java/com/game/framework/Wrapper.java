package com.game.framework;

public class Wrapper {
	/** The developer info's "<plug-in class>NotifyUrl" when it is set, else url. */
	public static String replaceNotifyURL(Class<?> cls, String url) {
		String notifyUrl = PluginHelper.getParamsInfo().get(cls.getSimpleName() + "NotifyUrl");
		return (notifyUrl == null || notifyUrl.isEmpty()) ? url : notifyUrl;
	}
}
