/*
 * Routes in-app purchases to a payment class chosen by numeric market id and reports each result
 * to the caller. initPay stores game id, market id, app code and test flag in the static
 * iapBaseInfo, loads the matching IPayInterface class by reflection with the Activity, and calls
 * its initialize. initPay must run before pay, which uses that instance. pay builds a tracking
 * code, switches to the UI thread, and allows one purchase at a time through the static
 * isPayProgress flag. Each outcome goes to the caller's IPayCallback, as a PayInfo or as error
 * codes, and is then logged through HttpHelper.sendLog.
 */
package com.galtevel.pay;

import android.app.Activity;
import android.widget.Toast;

import com.galtevel.core.common.CLog;
import com.galtevel.core.common.Common;
import com.galtevel.core.common.CoreConstants;
import com.galtevel.pay.util.GaltevelUtils;
import com.google.gson.Gson;

import java.lang.reflect.Constructor;

import org.json.JSONException;
import org.json.JSONObject;

public class GaltevelPay {
	public static final String tag = "GaltevelPay";
	public static final String VersionName = PayContants.VersionName;
	private IPayInterface iapInstance;
	private Activity mActivity;
	/**
	 * Shared by every instance: pay sets it when a purchase starts and either result callback
	 * clears it, so a pay call made while one is pending is only logged and dropped.
	 */
	public static volatile boolean isPayProgress = false;
	/**
	 * Null until initPay runs; after that it is part of every tracking code that pay builds.
	 */
	String deviceUUID;
	public static final int SUCCESS = 0;

	/**
	 * Static rather than per instance: initPay overwrites it, and the pay callbacks and
	 * HttpHelper.sendLog read it, so the most recent initPay call applies to every GaltevelPay.
	 */
	static class IAPBaseInfo {
		int gameId;
		int payMarketId;
		int isTestPay;
		String appCode;
	}

	static IAPBaseInfo iapBaseInfo = new IAPBaseInfo();

	public GaltevelPay(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * getValue gives the int that the int overload of initPay and the PayMarketIdValue constants
	 * use.
	 */
	public enum PayMarketId {
		TSTORE(2),
		GOOGLE(5),
		NSTORE(7),	
		AMAZON(10);
		
		private int value;
		
	    private PayMarketId(int i) { value = i; }

	    public int getValue() { return value; }
	}
	
	/**
	 * Repeats the PayMarketId numbers as compile-time ints so they can be switch case labels here
	 * and in HttpHelper.
	 */
	public interface PayMarketIdValue {
	    public static final int TSTORE = 2;
	    public static final int GOOGLE = 5;
	    public static final int NSTORE = 7;
	    public static final int AMAZON = 10;
	}
	
	public void initPay(PayMarketId marketId, String appCode, String publicKey, boolean isTestPayment) {		
		initPay(marketId.getValue(), appCode, publicKey, isTestPayment);
	}

	public void initPay(int marketId, String appCode, String publicKey, boolean isTestPayment) {

		CLog.d(tag, "PayMarketId=" + marketId + ",AppCode=" + appCode + ",ApiPublicKey=" + publicKey + ",IsTestPay=" + isTestPayment + ",SDK=" + VersionName);

		if (mActivity == null && CoreConstants.IS_DEBUG) {
			CLog.e(tag, "activity is null : setActivity() must be called");
			GaltevelUtils.showToast(mActivity, "activity is null : setActivity() must be called");
		}

		deviceUUID = GaltevelUtils.createDeviceUUID(mActivity);

		// Print loaded CoreInfo
		if (CoreConstants.IS_DEBUG) {
			String gameId = " GAME_ID=" + CoreConstants.GAME_ID;
			String languageName = ",LanguageName=" + Common.getLanguageName(mActivity);
			String orientationType = ",ORIENTATION_TYPE=" + CoreConstants.ORIENTATION_TYPE;
			String isDebug = ",IS_DEBUG= " + CoreConstants.IS_DEBUG;

			CLog.d(tag, "CoreInfo:" + gameId + languageName + orientationType + isDebug);
		}

		iapBaseInfo.gameId = CoreConstants.GAME_ID;
		iapBaseInfo.payMarketId = marketId;
		iapBaseInfo.appCode = appCode;
		// Stored as 1 or 0 because PayInfo carries the test flag as an int.
		iapBaseInfo.isTestPay = isTestPayment ? 1 : 0;
		
		String iapClassName = null;
		// initialize Iap instance
		switch (marketId) {
		case PayMarketIdValue.TSTORE:
			iapClassName = "com.galtevel.pay.tstore.TStorePay";
			break;
		case PayMarketIdValue.GOOGLE:
			iapClassName = "com.galtevel.pay.googleplay.GooglePay";
			break;
		case PayMarketIdValue.NSTORE:
			iapClassName = "com.galtevel.pay.nstore.NStorePay";
			break;
		case PayMarketIdValue.AMAZON:
			iapClassName = "com.galtevel.pay.amazon.AmazonPay";
			break;
		}

		// getConstructor finds only a public constructor taking an Activity, and the result must
		// implement IPayInterface; any reflection or cast failure is printed and swallowed, and
		// iapInstance keeps its previous value.
		try {
			Class<?> iapClass = Class.forName(iapClassName);
			Constructor<?> con = iapClass.getConstructor(Activity.class);
			con.setAccessible(true); // the market classes are package-private
			iapInstance = (IPayInterface) con.newInstance(mActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (CoreConstants.IS_DEBUG) {
			Gson gson = new Gson();
			CLog.d(tag, gson.toJson(iapBaseInfo));
			CLog.d(tag, "ApiPublicKey=" + publicKey);
		}
		if (isTestPayment) {
			// A Toast must be shown on the UI thread, so it is posted through the Activity.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivity, "InApp Test", Toast.LENGTH_SHORT).show();
				}

			});
		}

		iapInstance.initialize(marketId, appCode, publicKey, isTestPayment);
	}

	public void pay(final String productId, final String productInfo, final String option, final IPayCallback callback) {
		CLog.d(tag, "productId=" + productId + ", productInfo=" + productInfo + ", option=" + option);
		// Joins game id, market id, device UUID and current milliseconds with no separators; for
		// example game 12, market 5, UUID "ab" and time 1000 give "125ab1000".
		final String trackingCode = "" + CoreConstants.GAME_ID + iapBaseInfo.payMarketId + deviceUUID + System.currentTimeMillis();

		CLog.d(tag, "TrackingCode=" + trackingCode);
		// The tracking code is fixed before this is posted, so it reflects when pay was called;
		// the busy check and the market call both run on the UI thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isPayProgress) {
					CLog.d(tag, "The payment is in progress .");
				} else {
					isPayProgress = true;
					// A null productInfo or option becomes an empty string before it reaches the
					// market class; productId is passed on as given.
					iapInstance.pay(productId, (productInfo == null ? "" : productInfo), (option == null ? "" : option), new IPayInterface.PayCallback() {

						@Override
						public void onSuccess(String orderId, String data, String extraData) {
							PayInfo payInfo = new PayInfo(iapBaseInfo.appCode, productId, iapBaseInfo.isTestPay, extraData, iapBaseInfo.payMarketId, data, trackingCode, orderId);

							if (CoreConstants.IS_DEBUG)
								CLog.d(tag, "PayInfo=" + payInfo.toJsonString());

							// The caller is notified before the log is sent and before the flag is
							// cleared, so a pay issued from inside callback.onSuccess can still
							// find isPayProgress set and be dropped.
							callback.onSuccess(payInfo);

							JSONObject json = new JSONObject();

							try {
								json.put("receipt", data);
								json.put("orderId", orderId);
							} catch (JSONException ex) {
								ex.printStackTrace();
							}

							// Logged with code SUCCESS (0), an empty extraData and an empty
							// message; the data is a JSON object holding receipt and orderId.
							HttpHelper.sendLog(trackingCode, SUCCESS, "", "", json.toString());
							isPayProgress = false;
						}

						@Override
						public void onFailed(int errorCode, String errorDetailCode, String errorMsg) {
							if (CoreConstants.IS_DEBUG)
								CLog.d(tag, "errorCode=" + errorCode + ", errorDetailCode=" + errorDetailCode + ", errorMsg=" + errorMsg);

							
							// Unlike onSuccess, this clears the flag before logging;
							// errorDetailCode fills the log's extraData slot and errorMsg its
							// message.
							callback.onFailed(errorCode, errorDetailCode, errorMsg);
							isPayProgress = false;
							HttpHelper.sendLog(trackingCode, errorCode, errorDetailCode, errorMsg, GaltevelUtils.logTrace());
						}
					});
				}
			}
		});
	}
}
