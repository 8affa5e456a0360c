/*
 * Holds the process-wide UC SDK state shared by the user and payment adapters. initSDK reads
 * developer parameters, builds ParamInfo and registers one event receiver whose handlers drive the
 * rest. Init results go to the init callback, and a login sid is exchanged through
 * UserWrapper.getAccessToken for a user id. Logout and exit events go to the user adapter, and
 * order and pay-screen events become IAP results. userLogin needs a prior initSDK, since it uses
 * the stored context and the receiver reports to the listener it saves.
 */
package com.game.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.game.Util.SdkHttpListener;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class UCWrapper {
	private static final String LOG_TAG = "UCWrapper";
	private static final String CHANNEL = "uc";
	private static UCWrapper mInstance = null;
	private static final String SDK_VERSION = "9.0.0.1";
	private static final String PLUGIN_VERSION = "2.4.0_" + SDK_VERSION;
	private static final String PLUGIN_ID = "6";
	private boolean sIsLogined = false;
	private String sUid = "";
	private boolean mIsInited = false;
	private boolean mIsDebug = false;
	private Context mContext = null;

	//UC账号的必备参数
	private String mUCGameID;//游戏在UC游戏中心的ID
	private String mUCRechargeHistory;//游戏是否支持查询充值历史
	private String mUCSwitchAccount;//游戏是否支持切换UC账号
	private String mUCCpID;//CP商所在UC平台的IDID
	private String mUCSeverId;//服务器ID标识Int
	private boolean isGameTag;//非必须，标识旧版、新版指定类型的sdk
	
	private UserUC mUserAdapter = null;
	private IAPOnlineUC mIAPAdapter = null;
	private SDKEventReceiver receiver;
	/**
	 * Set by the order-created event and consumed by the pay-screen exit event, which turns it
	 * into code 0 or 1 on the IAP adapter.
	 */
	private boolean paySuccess=false;
	/**
	 * Listener from the latest userLogin call; the receiver's login success and failure handlers
	 * report to it.
	 */
	private ILoginCallback loginListener;
	
	/**
	 * Created lazily on first call; UserUC and IAPOnlineUC share this one instance and its fields.
	 */
	public static UCWrapper getInstance(){
		if (mInstance == null){
			mInstance = new UCWrapper();
		}
		return mInstance;
	}

	public boolean initSDK(final Context act, Hashtable<String, String> curInfo, Object adapter, final ILoginCallback listener) {
		// The adapter is recorded before the already-initialised check, so a second caller is
		// still registered to receive events.
		if(adapter instanceof InterfaceUser) {
			mUserAdapter = (UserUC)adapter;
		}else if(adapter instanceof InterfaceIAP){
			mIAPAdapter = (IAPOnlineUC)adapter;
		}
		if(mIsInited){
			return true;//that's OK. already initialized.
		}
		// Set before the work so repeat calls return early; it is cleared again on missing
		// parameters, an exception or the init-failed event.
		mIsInited = true;
		
		mContext = act;
		mIsDebug = PluginHelper.getDebugModeStatus();
		
		mUCGameID = curInfo.get("UCGameID");
		mUCRechargeHistory = curInfo.get("UCRechargeHistory");
		mUCSwitchAccount=curInfo.get("UCSwitchAccount");
		mUCSeverId=curInfo.get("UCSeverId");
		String UCGameTag=curInfo.get("UCGameTag");
		// Any other or missing UCGameTag leaves isGameTag unchanged, which is false unless set
		// earlier.
		if ("old".equals(UCGameTag)) {
			isGameTag=false;
		} else if ("new".equals(UCGameTag)) {
			isGameTag=true;
		}
		
		// Values other than supportable leave these switches false; a missing UCRechargeHistory or
		// UCSwitchAccount is then rejected by the null check below.
		boolean isQueryRecharge = false;//是否支持查询充值
		boolean isSwithchAccount = false;//是否支持切换帐号
		UCOrientation ucOrientation=UCOrientation.LANDSCAPE;//设置屏幕方向
		//判断开关参数
		if ("supportable".equals(mUCRechargeHistory)) {
			isQueryRecharge=true;
		}else if ("unsupported".equals(mUCRechargeHistory)) {
			isQueryRecharge=false;
		}
	
		if ("supportable".equals(mUCSwitchAccount)) {
			isSwithchAccount=true;
		}else if ("unsupported".equals(mUCSwitchAccount)) {
			isSwithchAccount=false;
		}
		
		if ("landscape".equals(PluginHelper.getApplicationOrientation())) {
			ucOrientation=UCOrientation.LANDSCAPE;
		}else if ("portrait".equals(PluginHelper.getApplicationOrientation())) {
			ucOrientation=UCOrientation.PORTRAIT;
		}
		
		// Only these four keys are required; a missing one returns false with mIsInited cleared.
		if(mUCGameID == null || mUCRechargeHistory == null || mUCSwitchAccount == null || mUCSeverId == null){
			LogD("DeveloperInfo something is null.");
			mIsInited = false;
			return false;
		}
		
		// These parses sit outside the try, so a non-numeric game or server id throws to the
		// caller with mIsInited still true.
		int gameId=Integer.parseInt(mUCGameID);
		int serverId=Integer.parseInt(mUCSeverId);
		final ParamInfo gpi=new ParamInfo();
		gpi.setGameId(gameId);
		gpi.setServerId(serverId);
		gpi.setEnablePayHistory(isQueryRecharge);
		gpi.setEnableUserChange(isSwithchAccount);
		gpi.setOrientation(ucOrientation);
		
		
		final SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", gpi);
		
		
		try{
			receiver=new SDKEventReceiver() {
				@Subscribe(event = 1)
				private void onInitSucc() {
					// Event 1 confirms init; initSDK may already have returned true before this
					// arrives.
					mIsInited = true;
					listener.onSuccessed(0, "init success");
				}
				
				@Subscribe(event = 2)
				private void onInitFailed(String data) {
					mIsInited=false;
					listener.onFailed(1, data);
				}

				
				/**
				 * SDK login完成跳转到游戏后回调，参数为sid
				 * @param sid
				 */
				@Subscribe(event = 4)
				private void onLoginSucc(String sid) {
					LogD("login succ,sid=" + sid);
					// Login success only yields a sid; the user counts as logged in once the
					// backend token check in getAccessToken succeeds.
					getAccessToken(act, getInfo(sid),loginListener);
				}

				/**
				 * 登录失败
				 * 
				 * @param desc
				 */
				@Subscribe(event = 5)
				private void onLoginFailed(String desc) {
					LogD("login fail;"+ desc);
					sIsLogined=false;
					loginListener.onFailed(5, desc);
				}

				/**
				 * 退出登录
				 */
				@Subscribe(event = 13)
				private void onLogoutSucc() {
					LogD("logout succ");
					sIsLogined=false;
					// Logout, logout-failure and exit events go to mUserAdapter, which is set only
					// when a UserUC has called initSDK.
					mUserAdapter.actionResult(7, "logout success");
				}

				@Subscribe(event = 14)
				private void onLogoutFailed() {
					LogD("logout failed");
					mUserAdapter.actionResult(8, "logout fail");//logout fail
				}

				/**
				 * SDKdestroy完成关闭悬浮窗口后回调
				 * 
				 * @param desc
				 */
				@Subscribe(event = 15)
				private void onExit(String desc) {
					LogD(desc);
					mUserAdapter.actionResult(12, "SDK_EXIT");//SDK->destroy()关闭悬浮窗后回调
				}

				/**
				 * SDKdestroy点击窗口外区域取消销毁时回调
				 * 
				 * @param desc
				 */
				@Subscribe(event = 16)
				private void onExitCanceled(String desc) {
					LogD(desc);
				}

				/**
				 * 创建订单成功返回调用
				 * 
				 * @param orderInfo
				 */
				@Subscribe(event = 7)
				private void onCreateOrderSucc(OrderInfo orderInfo) {
					if (orderInfo != null){
						String txt = "" + orderInfo.getOrderAmount() + ","
								+ orderInfo.getOrderId() + ","
								+ orderInfo.getPayWay();
						LogD("充值成功: " + txt + "\n");
						
						// Only marks success; the result is reported when the pay screen closes.
						paySuccess = true;
					}else{
						LogD("orderInfo is null");
					}
				}

				/**
				 * 充值结束调用
				 * 
				 * @param orderInfo
				 */
				@Subscribe(event = 8)
				private void onPayUserExit(OrderInfo orderInfo) {
					if (orderInfo != null){
						String txt = "" + orderInfo.getOrderAmount() + ","
								+ orderInfo.getOrderId() + ","
								+ orderInfo.getPayWay();
						LogD("充值结束: " + txt + "\n");
					}
					
					// The flag is reset after a success so the next payment starts from false; a
					// close without a created order reports code 1.
					if(paySuccess){
						paySuccess = false;
						mIAPAdapter.payResult(0, "pay success");
					}else{
						mIAPAdapter.payResult(1, "pay fail");
					}
					 
				}
				
			};
			
			UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
			UCGameSdk.defaultSdk().initSdk((Activity) act, sdkParams);
			
			setActivityCallback();
			
		}catch(Exception e)
		{
			LogE("init failed ", e);
			mIsInited = false;
		}
		
		// True here means the init call was made without error; the SDK's own verdict comes later
		// through events 1 and 2.
		return mIsInited;
	}

	public boolean isInited(){
		return mIsInited;
	}

	
	public void userLogin(Context act, final ILoginCallback listener){
		try{
			loginListener=listener;
			// Uses the context saved by initSDK rather than act, and passes no parameters; the
			// outcome arrives through the receiver's login events to the saved listener.
			UCGameSdk.defaultSdk().login((Activity) mContext, null);
		}catch(AliLackActivityException e){
			LogE("AliLackActivityException", e);
			listener.onFailed(5, e.getMessage());
		}catch(AliNotInitException e){
			LogE("AliNotInitException", e);
			listener.onFailed(5, e.getMessage());
		}
		
	}

	public void setLogined(boolean value) {
		sIsLogined = value;		
	}
	
	public void setIsInited(boolean IsInited) {
		mIsInited = IsInited;
	}

	public boolean isLogined() {
		return sIsLogined;
	}

	public String getUserID() {
		return sUid;
	}
		
	public String getSDKVersion() {
		return SDK_VERSION;
	}

	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	public String getPluginId() {
		return PLUGIN_ID;
	}
	
	private void getAccessToken(Context context, Hashtable<String, String> info, final ILoginCallback listener) {
		LogD("getAccessTokenParams:" + info.toString());
		UserWrapper.getAccessToken(context, info, new SdkHttpListener() {

			public void onResponse(String response) {
				LogD("getAccessToken response:" + response);
				JSONObject jsonRes;
				try {
					jsonRes = new JSONObject(response);
					// On ok, the user id is read from common.uid and the optional ext string goes
					// to the listener with code 2. Any other status or malformed JSON clears the
					// login flag and reports code 5.
					if (jsonRes.getString("status").equals("ok")) {
						sIsLogined = true;
						JSONObject jsonCommon = jsonRes.getJSONObject("common");
						sUid = jsonCommon.optString("uid");
						String ext = jsonRes.optString("ext");
						if (ext == null) ext = "";
						listener.onSuccessed(2, ext);
					} else {
						sIsLogined = false;
						String errorCode=jsonRes.getJSONObject("data").optString("error_no");
						String error=jsonRes.getJSONObject("data").optString("error");
						listener.onFailed(5, "error_no="+errorCode+"error="+error);
					}
				} catch (JSONException e) {
					LogE("getAccessToken response error", e);
					sIsLogined = false;
					listener.onFailed(5, "getAccessToken response error");
				}
			}

			public void onError() {
				sIsLogined = false;
				listener.onFailed(5, "getAccessToken onError");
			}});
	}
	
	/**
	 * Only onDestroy acts: it unregisters the receiver so no further SDK events reach these
	 * handlers.
	 */
	private void setActivityCallback() {
		PluginWrapper.setActivityCallback(new IActivityCallback() {
			public void onStop() {
				
			}
			public void onResume() {

			}
			public void onRestart() {

			}
			public void onPause() {

			}
			public void onNewIntent(Intent intent) {

			}
			public void onDestroy() {
				UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
				receiver=null;
			}
			public void onActivityResult(int requestCode, int resultCode, Intent data) {

			}
		});
	}
	
	/**
	 * Builds the token-check parameters; ver is added only for the new SDK tag.
	 */
	private Hashtable<String, String> getInfo(String sid) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("channel", CHANNEL);
		info.put("plugin_id", getPluginId());
		info.put("sid", sid);
		info.put("isDebug", String.valueOf(mIsDebug));
		if (isGameTag) {
			info.put("ver", "new");
		}
		return info;
	}

	protected void LogE(String msg, Exception e) {
		if (e == null) {
			PluginHelper.LogE(LOG_TAG, msg);
		} else {
			PluginHelper.LogE(LOG_TAG, msg, e);
		}
	}

	protected void LogD(String msg) {
		try {
			PluginHelper.LogD(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}
	
	public String getmUCSeverId() {
		return mUCSeverId;
	}
	
	public boolean isPaySuccess() {
		return paySuccess;
	}
	
	public void setPaySuccess(boolean paySuccess) {
		this.paySuccess = paySuccess;
	}

}
