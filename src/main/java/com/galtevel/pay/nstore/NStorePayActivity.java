/*
 * Starts the N store purchase intent built from its launch extras, waits for its result, then
 * reports to NStorePay.mPayResultHandler and finishes. A success passes on the order id and
 * receipt; a failure passes an error. The option extra is kept in a field so it can be passed back
 * with a success.
 */
package com.galtevel.pay.nstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galtevel.core.common.CLog;
import com.nstore.iap.NStoreIap;

/**
 * Runs one N store purchase for the extras that NStorePay gives, reports it to
 * NStorePay.mPayResultHandler and finishes, as GooglePayActivity does for Google.
 */
public class NStorePayActivity extends Activity {
	private String mOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		mOption = bundle.getString("option");
		Intent purchase = NStoreIap.getPurchaseIntent(this, bundle.getString("apiKey"), bundle.getString("appCode"),
				bundle.getString("productId"), bundle.getString("productInfo"), mOption);
		startActivityForResult(purchase, NStorePay.PRODUCT_INFO_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CLog.d(NStorePay.tag, "onActivityResult(" + requestCode + "," + resultCode + ")");
		// A result for any other request code is ignored and leaves this activity open.
		if (requestCode != NStorePay.PRODUCT_INFO_REQUEST_CODE) return;
		if (resultCode == NStorePay.PRODUCT_INFO_RESULT_CODE) {
			NStorePay.mPayResultHandler.onSuccess(data.getStringExtra(NStoreIap.EXTRA_ORDER_ID),
					data.getStringExtra(NStoreIap.EXTRA_RECEIPT), mOption);
		} else {
			String message = data == null ? "" : data.getStringExtra(NStoreIap.EXTRA_MESSAGE);
			// Failures report error code 200 with the store's result code as the detail string; a
			// null data intent gives an empty message.
			NStorePay.mPayResultHandler.onFailed(200, String.valueOf(resultCode), message);
		}
		finish();
	}
}
