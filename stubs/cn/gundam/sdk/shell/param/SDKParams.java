// Stand-in for part of the UC game SDK (a sign-in and billing service, not rebuilt here); see UCGameSdk.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/** Named parameters of an SDK call. */
public class SDKParams extends HashMap<String, Object> {
}
