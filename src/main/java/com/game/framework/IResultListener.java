package com.game.framework;

/** How the game receives the plug-ins' results. */
public interface IResultListener {
	public void onResult(int code, String msg);
}
