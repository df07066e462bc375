/*
 * Starts a Google Play purchase by opening GooglePayActivity with the product id, the public key
 * saved by initialize and the option as intent extras, so initialize must run before pay.
 */
package com.galtevel.pay.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galtevel.pay.IPayInterface;

class GooglePay implements IPayInterface {
	static final String tag = "GaltevelPay";
	public Activity mActivity;
	/**
	 * Static so the separately started activity can report to it; each new pay call replaces it.
	 */
	public static PayCallback mPayResultHandler;

	private String mApiKey;
	
	public GooglePay(Activity activity) {
		mActivity = activity;
	}
	
	@Override
	public void pay(String productId, String productInfo, String option, PayCallback callback) {
		mPayResultHandler = callback;
		
		Intent intent = new Intent(mActivity, GooglePayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("productId", productId);
		bundle.putString("apiKey", mApiKey);
		bundle.putString("option", option);
		intent.putExtras(bundle);
		mActivity.startActivity(intent);
	}

	@Override
	public void initialize(int payMarketId, String appCode, String apiPublicKey, boolean isTestPay) {
		mApiKey = apiPublicKey;
	}
}
