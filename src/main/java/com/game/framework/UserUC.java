/*
 * Bridges the game framework's user-plugin interface to the UCWrapper singleton and the UCGameSdk
 * default SDK. The constructor reads parameters from PluginHelper and starts SDK initialisation.
 * Login, logout, exit and role submission are each posted to the main thread through
 * PluginWrapper, while state and version queries read the UCWrapper singleton directly.
 * Asynchronous outcomes go through actionResult to UserWrapper.onActionResult as numeric codes.
 * Logout, exit and role submission cast mContext to Activity, so the context passed in must be an
 * Activity.
 */
package com.game.framework;

import android.app.Activity;
import android.content.Context;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONObject;

public class UserUC implements InterfaceUser {
	private static final String LOG_TAG = "UserUC";
	
	private Context mContext = null;
	private UserUC mAdapter = null;
	/**
	 * mAdapter is assigned before initialisation is scheduled, so any callback from initSDK
	 * reports against this instance.
	 */
	public UserUC(Context context) {
		mContext = context;
		mAdapter = this;
		configDeveloperInfo(PluginHelper.getParamsInfo());
	}
	
	/**
	 * cpInfo must be non-null because it is logged with toString before anything else runs.
	 * Initialisation itself happens later on the main thread. Success reports code 0 through the
	 * listener, and failure reports code 1.
	 */
	private void configDeveloperInfo(final Hashtable<String, String> cpInfo) {
        LogD("configDeveloperInfo(" + cpInfo.toString() + ")invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
	        @Override 
	        public void run() {
	        	ILoginCallback listener= new ILoginCallback(){
	    			@Override
	    			public void onFailed(int code, String describe) {
	    				actionResult(1, describe);		
	    			}
	    			@Override
	    			public void onSuccessed(int code, String describe) {
	    				actionResult(0, describe);		
	    			}
	    		};
	    		// A false return reports code 1 directly, alongside whatever the listener may
	    		// report.
	    		if (!UCWrapper.getInstance().initSDK(mContext, cpInfo, mAdapter, listener)) {
	    			actionResult(1, "UCWrapper.getInstance().initSDK return false");		
	    		}    		        
	        }
        });
    }

    @Override
    public void login () {
    	PluginWrapper.runOnMainThread(new Runnable() {
   	        @Override 
   	        public void run() {
   	    		// The init state is checked when the runnable executes, not when login is called.
   	    		// A login queued before initialisation finishes therefore reports code 5.
   	    		if (! UCWrapper.getInstance().isInited()) {
   	    			actionResult(5, "initSDK fail!");
   	    		} else {
   	    			UCWrapper.getInstance().userLogin(mContext, 
   	       	                new ILoginCallback() {
   								@Override
   								public void onSuccessed(int code, String describe) {
   									// Success always reports code 2, whatever code the SDK passed.
   									// Failure forwards the SDK's own code unchanged.
   									actionResult(2, describe);
   								}
   								@Override
   								public void onFailed(int code, String describe) {
   									actionResult(code, describe);
   								}
   	       	                });
   	    		}
   	        }
    	});
    }

    @Override
    public boolean isLogined () {
        return UCWrapper.getInstance().isLogined();
    }

    @Override
    public String getUserID () {
        return UCWrapper.getInstance().getUserID();
    }

    @Override
    public boolean isSupportFunction(String funcName)
    {
        LogD("isSupportFunction(" + funcName + ") invoked!");
        // getMethods returns every public method, including those inherited from Object. Matching
        // is by name only and ignores parameters. For example, "login" and "toString" both return
        // true.
        Method[] allmethods = UserUC.class.getMethods();
        for (int i = 0 ; i < allmethods.length; i++)
        {   
            if (allmethods[i].getName().equals(funcName))
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public String getPluginId() { 
        return UCWrapper.getInstance().getPluginId();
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

    public void logout() {
        LogD("logout() invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override 
        	public void run() {
                try {
            		// A successful logout reports nothing here. The two SDK exceptions are each
            		// mapped to code 8.
            		UCGameSdk.defaultSdk().logout((Activity)mContext, null);
     	        } catch (AliLackActivityException e) {
     	            LogE("AliLackActivityException", e);
     	            actionResult(8, "logout fail;AliLackActivityException");
     	        } catch (AliNotInitException e) {
     	            LogE("AliNotInitException", e);
     	            actionResult(8, "logout fail;AliNotInitException");
   	            }
            }
        });
    }

    public void exit() {
        LogD("exit() invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override 
        	public void run() {
                try {
                	// Any failure is only logged, and no action result is sent.
                	UCGameSdk.defaultSdk().exit((Activity)mContext, null);
                } catch (Exception e) {
     	            LogE("Exception", e);
   	            }
            }
        });
    }
    
    public void submitLoginGameRole (final JSONObject jsonExData) {
    	LogD("submitLoginGameRole(" + jsonExData.toString() + ")invoked");
    	PluginWrapper.runOnMainThread(new Runnable() {
	        @Override 
	        public void run() {
	        	try {
	            	// If dataType is absent or JSON null, nothing is submitted and nothing is
	            	// logged. The value must parse as an int: "2" passes, while values outside 1
	            	// to 3 are ignored.
	            	if(!jsonExData.isNull("dataType")){
	                    int dataType = Integer.parseInt(jsonExData.getString("dataType"));
	                    if (dataType == 1 || dataType == 2 || dataType == 3) {
	                        LogD("dataType=" + dataType);
	                        SDKParams sdkParams = new SDKParams();
	                        sdkParams.put("roleId", jsonExData.optString("roleId"));
	                        sdkParams.put("roleName", jsonExData.optString("roleName"));
	                        // optString returns an empty string for a missing key, which makes
	                        // Long.valueOf throw. The outer catch then skips the submission. For
	                        // example, "12" becomes 12L.
	                        sdkParams.put("roleLevel", Long.valueOf(jsonExData.optString("roleLevel")));
	                        sdkParams.put("roleCTime", Long.valueOf(jsonExData.optString("roleCTime")));
	                        sdkParams.put("zoneId", jsonExData.optString("zoneId"));
	                        sdkParams.put("zoneName", jsonExData.optString("zoneName"));
	                        
	                        // This inner catch keeps SDK submission failures apart from parsing
	                        // failures, which are logged under "submitExtendData".
	                        try{
	                        	UCGameSdk.defaultSdk().submitRoleData((Activity)mContext, sdkParams);
	                        }catch (Exception e) {
	     	                    LogE("Exception", e);
	                        }
	                    }
	            	}
	        	}catch (Exception e) {
	               LogE("submitExtendData", e);
	           }
	        }
    	});
    }

    /**
     * A null exception logs the message alone, without a stack trace.
     */
    protected void LogE(String msg, Exception e) {
        if (e == null) {
            PluginHelper.LogE(LOG_TAG, msg);
        } else {
            PluginHelper.LogE(LOG_TAG, msg, e);
        }
    }
    
    /**
     * If debug logging throws, the failure is routed to LogE instead of reaching the caller.
     */
    protected void LogD(String msg) {
        try {
            PluginHelper.LogD(LOG_TAG, msg);
        } catch (Exception e) {
            LogE("LogD error", e);
        }
    }

	/**
	 * Every result is tagged with mAdapter, which is this same instance, so the framework can tell
	 * which plugin produced it.
	 */
	public void actionResult(int code, String describe) {
        LogD("actionResult( " + code + ", " + describe + ") invoked!");
        UserWrapper.onActionResult(mAdapter, code, describe);
	}
}
