/*
 * Adapts the UC game SDK's payment flow to the InterfaceIAP contract. Construction asks UCWrapper
 * to initialise the SDK on the main thread. payForProduct then checks init, network and login,
 * logging in first if needed, and addPayment asks the backend for an order id and signature.
 * payOnline combines those with price and role data into SDKParams and opens the UC pay screen.
 * Every outcome, including the one UCWrapper delivers when the pay screen closes, goes out through
 * payResult.
 */
package com.game.framework;

import android.app.Activity;
import android.content.Context;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.game.Util.SdkHttpListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPOnlineUC implements InterfaceIAP{
	
	private static final String LOG_TAG = "IAPOnlineUC";
	private Context mContext = null;
	private IAPOnlineUC mAdapter = null;
	/**
	 * Set from the backend response in addPayment and sent to UC as both callbackInfo and
	 * cpOrderId; it stays empty until a backend order succeeds.
	 */
	private String mOrderId = "";
	private String notifyUrl="http://pay.vendor.example/v5/UcPayNotice/ucPayNotice/";
	/**
	 * Signature taken from order_expand in the backend response; it is added to SDKParams
	 * separately, after the other fields.
	 */
	private String sign="";
	
	public IAPOnlineUC(Context context){
		mContext = context;
		mAdapter = this;
		// Hands this instance to UCWrapper, which keeps it so its pay-screen events can call
		// payResult later.
		configDeveloperInfo(PluginHelper.getParamsInfo());
	}
	
	private void configDeveloperInfo(final Hashtable<String, String> cpInfo){
		LogD("configDeveloperInfo(" + cpInfo.toString() + ")invoked!");
		PluginWrapper.runOnMainThread(new Runnable(){				
			public void run(){
				ILoginCallback listener = new ILoginCallback(){
					public void onFailed(int connectCode, String msg) {
						payResult(6, msg);
					}
					public void onSuccessed(int connectCode, String msg) {
						payResult(5, msg);
					}
				};
				
				// False means missing developer parameters or an SDK exception. True does not mean
				// the SDK has finished initialising; that is reported later through the callback
				// above with code 5 or 6.
				if(!UCWrapper.getInstance().initSDK(mContext, cpInfo, mAdapter, listener)){
					payResult(1, "UCWrapper.getInstance().initSDK return false");
				}
			}
		});		
		
	}
	
	@Override
	public void setDebugMode(boolean debug) {
		LogD("setDebugMode(" + debug + ") invoked! it is not used.");
	}

	@Override
	public String getSDKVersion() {
		return UCWrapper.getInstance().getSDKVersion();
	}

	@Override
	public String getPluginVersion() {
		return UCWrapper.getInstance().getPluginVersion();
	}

	@Override
	public String getPluginId() {
		return UCWrapper.getInstance().getPluginId();
	}

	@Override
	public String getOrderId() {
		return mOrderId;
	}

	@Override
	public void payForProduct(final Hashtable<String, String> productInfo) {
		LogD("payForProduct(" + productInfo.toString() + ")invoked!");
		PluginWrapper.runOnMainThread(new Runnable(){				
			public void run(){
				// An uninitialised SDK reports the same code 1 and message as an unreachable
				// network.
				if(!UCWrapper.getInstance().isInited()){
					payResult(1, "Network not available!");
				}else if(!PluginHelper.networkReachable(mContext)){
					payResult(1, "Network not available!");
				}else if(UCWrapper.getInstance().isLogined()){
					addPayment(productInfo);
				}else{
					UCWrapper.getInstance().userLogin(mContext, new ILoginCallback(){
						public void onSuccessed(int connectCode, String msg) {
							addPayment(productInfo);
						}
						public void onFailed(int connectCode, String msg) {
							payResult(1, "Login failed");
						}
					});
				}
			}
		});	
	}
	
	private void addPayment(final Hashtable<String, String> info){
        try{
        	// Needs the UC user id, which UCWrapper fills only after a successful backend token
        	// check.
        	Hashtable<String,String> orderInfo = IAPWrapper.getOrderInfo(info, UCWrapper.getInstance().getUserID());
            if (orderInfo == null){
                payResult(4, "something is null");
                return;
            }
            notifyUrl = Wrapper.replaceNotifyURL(mAdapter.getClass(), notifyUrl);
            
            orderInfo.put("plugin_id", getPluginId());
            orderInfo.put("role_name", info.get("Role_Name"));
            orderInfo.put("role_grade", info.get("Role_Grade"));
            orderInfo.put("server_id", UCWrapper.getInstance().getmUCSeverId());
            orderInfo.put("notify_url", notifyUrl);
            
            LogD("orderInfo:"+orderInfo.toString());
            
            IAPWrapper.getPayOrderId(mContext, orderInfo, new SdkHttpListener() {
				public void onResponse(String response) {
					LogD("getOrderIdResponse:" + response);
					JSONObject jsonRes;
					try {
						jsonRes = new JSONObject(response);
						// Payment proceeds only when both the outer status and the order_expand
						// status are ok; mOrderId is stored even when order_expand fails.
						if (jsonRes.getString("status").equals("ok")) {
							JSONObject jsonData = jsonRes.getJSONObject("data");
							mOrderId = jsonData.getString("order_id");
							JSONObject expandOrder = jsonData.getJSONObject("order_expand");
							if (expandOrder.getString("status").equals("ok")) {
								sign=expandOrder.getString("sign");
								payOnline(info);
							} else {
								payResult(1, "getPayOrderId faild,get expandOrderId fail,error msg is :" + expandOrder.getString("err_msg"));
							}
						} else {
							payResult(1, "getPayOrderId faild");
						}
					} catch (JSONException e) {
						LogE("getPayOrderId response error", e);
						payResult(1, "getPayOrderId faild" + e.toString());
					}
				}

				public void onError() {
					payResult(1, "getPayOrderId->onError");
				}
			});
        }
        catch(Exception e){
        	LogE("Error during payment", e);
        	payResult(1, "getPayOrderId faild "+e.toString());
        }
	}

	
	
	private void payOnline(Hashtable<String, String> info){
		String productPrice = info.get("Product_Price");
		String productCount = info.get("Product_Count");
		final String roleId=info.get("Role_Id");
		final String roleName=info.get("Role_Name");
		final String roleGrade=info.get("Role_Grade");
		// A count below 1 is sent as 1. A non-numeric count or price throws NumberFormatException,
		// which the JSONException handler in addPayment does not catch.
		if (Integer.parseInt(productCount)<1) {
			productCount="1";
		}
		BigDecimal price=new BigDecimal(productPrice);
		BigDecimal count=new BigDecimal(Integer.parseInt(productCount));
		// Amount is price times count, rounded half-up to two places. For example, price 6.125 and
		// count 2 give 12.250, sent as 12.25; count 0 becomes 1 and gives 6.13.
		BigDecimal money = price.multiply(count);// 计算金额
		final String moneyStr=money.setScale(2, RoundingMode.HALF_UP).toPlainString();
		
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("callbackInfo", mOrderId);
				paramMap.put("serverId", UCWrapper.getInstance().getmUCSeverId());
				paramMap.put("roleId", roleId);
				paramMap.put("roleName",roleName);
				paramMap.put("grade", roleGrade);
				paramMap.put("notifyUrl", notifyUrl);
				paramMap.put("amount", moneyStr);
				paramMap.put("cpOrderId", mOrderId);
				paramMap.put("accountId",UCWrapper.getInstance().getUserID());
			    paramMap.put("signType", "MD5");
			    
				final SDKParams sdkParams = new SDKParams();	
				Map<String, Object> sdkParamMap = new HashMap<String, Object>();
				sdkParamMap.putAll(paramMap);
				sdkParams.putAll(sdkParamMap);
				sdkParams.put("sign", sign);
				LogD("sdkParams:"+sdkParams.toString());
				// 调用支付
				try {
					// mContext must be an Activity. A cast or SDK failure is reported with code 1,
					// while the normal result comes later from UCWrapper's pay events.
					UCGameSdk.defaultSdk().pay((Activity) mContext, sdkParams);
				} catch (Exception e) {
					LogD("charge failed - Exception: " + e.toString() + "\n");
					payResult(1, "charge failed - Exception: " + e.toString());
				}
			}
		});
	}

	protected void LogE(String msg, Exception e){
		if(e == null)
		{
			PluginHelper.LogE(LOG_TAG, msg);
		}
		else
		{
			PluginHelper.LogE(LOG_TAG, msg, e);
		}
	}
	
	protected void LogD(String msg){
		try
		{
			PluginHelper.LogD(LOG_TAG, msg);
		}
		catch (Exception e)
		{
			LogE("LogD error", e);
		}
	}
	
	/**
	 * Single exit for every outcome: the code and message go to IAPWrapper.onPayResult with this
	 * adapter as the source.
	 */
	public void payResult(int ret, String msg){
		LogD("payResult( " + ret + ", " + msg + ") invoked!");
		IAPWrapper.onPayResult(mAdapter, ret, msg);
	}
}
