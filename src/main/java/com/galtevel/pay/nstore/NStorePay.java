/*
 * Starts an in-app purchase by checking the product info, saving the caller's callback in a static
 * field and launching NStorePayActivity. The keys saved by initialize and the purchase arguments
 * go along as Intent extras. initialize must run before pay, or the apiKey and appCode extras are
 * null.
 */
package com.galtevel.pay.nstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galtevel.core.common.CLog;
import com.galtevel.pay.IPayInterface;

class NStorePay implements IPayInterface {
	
	static final String tag = "GaltevelPay";
	
	private Activity mActivity;
	
	/**
	 * Static, so every instance shares one callback, and each accepted pay call replaces the one
	 * before it.
	 */
	public static PayCallback mPayResultHandler;
	
	public static final int PRODUCT_INFO_REQUEST_CODE = 1000;
	public static final int PRODUCT_INFO_RESULT_CODE = 1001;
	
	private String mApiKey;
	private String mAppCode;

	public NStorePay(Activity activity) {
		mActivity = activity;
	}
	
	@Override
	public void initialize(int payMarketId, String appCode, String apiPublicKey, boolean isTestPay) {
		mAppCode = appCode;
		mApiKey = apiPublicKey;
	}

	@Override
	public void pay(String productId, String productInfo, final String option, final PayCallback payCallback) {
		// Null or empty productInfo fails at once with code 201, without starting the activity or
		// replacing the stored callback.
		if(productInfo == null || 0 == productInfo.length()){
			payCallback.onFailed(201, "", "productInfo is empty");
			return;
		}
		mPayResultHandler = payCallback;
		
		Intent intent = new Intent(mActivity, NStorePayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("apiKey", mApiKey);
		bundle.putString("appCode", mAppCode);
		bundle.putString("productId", productId);
		bundle.putString("productInfo", productInfo);
		bundle.putString("option", option);
		intent.putExtras(bundle);
		CLog.d(tag , bundle.toString());
		mActivity.startActivity(intent);

	}

}
