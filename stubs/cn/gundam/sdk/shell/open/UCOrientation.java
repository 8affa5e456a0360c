// Stand-in for part of the UC game SDK (a sign-in and billing service, not rebuilt here); see UCGameSdk.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
	LANDSCAPE, PORTRAIT
}
