// Stand-in for the UC game SDK, a sign-in and billing service that is not rebuilt here. It keeps the
// SDK's rules that the plug-in relies on and sends each event synchronously to the @Subscribe(event = N)
// methods of every registered receiver: init 1 (2 without a game id), login 4 with a new sid,
// logout 13 (14 when not logged in), exit 15, pay 8, preceded by 7 only when a test set it to paid.
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
	private static UCGameSdk sDefault = null;
	private final List<SDKEventReceiver> mReceivers = new CopyOnWriteArrayList<SDKEventReceiver>();
	private boolean mInited = false;
	private boolean mLogined = false;
	private boolean mPaid = false;
	private SDKParams mLastParams = null;

	public static synchronized UCGameSdk defaultSdk() {
		if (sDefault == null) {
			sDefault = new UCGameSdk();
		}
		return sDefault;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		mReceivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		mReceivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) {
		Object gameParams = params == null ? null : params.get("gameParams");
		mInited = gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0;
		if (mInited) {
			post(1);
		} else {
			post(2, "gameParams has no game id");
		}
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		mLogined = true;
		post(4, UUID.randomUUID().toString().replace("-", ""));
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		if (mLogined) {
			mLogined = false;
			post(13);
		} else {
			post(14);
		}
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		post(15, "exit");
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		mLastParams = params;
	}

	/** The payment page: unpaid (event 8 alone) unless a test set it to paid. */
	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		mLastParams = params;
		OrderInfo order = new OrderInfo(UUID.randomUUID().toString(), Float.parseFloat((String) params.get("amount")), 0);
		if (mPaid) {
			post(7, order);
		}
		post(8, order);
	}

	/** Only a test's own call sets the billing to paid. */
	public void setPaid(boolean paid) {
		mPaid = paid;
	}

	/** What the last submitRoleData or pay call handed to the SDK. */
	public SDKParams getLastParams() {
		return mLastParams;
	}

	private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (activity == null) {
			throw new AliLackActivityException("no activity");
		}
		if (!mInited) {
			throw new AliNotInitException("SDK is not inited");
		}
	}

	private void post(int event, Object... args) {
		for (SDKEventReceiver receiver : mReceivers) {
			for (Method method : receiver.getClass().getDeclaredMethods()) {
				Subscribe subscribe = method.getAnnotation(Subscribe.class);
				if (subscribe != null && subscribe.event() == event) {
					method.setAccessible(true);
					try {
						method.invoke(receiver, Arrays.copyOf(args, method.getParameterCount()));
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}
}
