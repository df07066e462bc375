package com.nstore.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the N store's billing: its purchase screen, started for a result. No store is
 * reached and nobody pays: the screen ends canceled, unless a test called payNextPurchase(); a
 * paid purchase ends with RESULT_PAID, its order id and its receipt.
 */
public class NStoreIap extends Activity {
	public static final int RESULT_PAID = 1001;
	public static final String EXTRA_ORDER_ID = "orderId";
	public static final String EXTRA_RECEIPT = "receipt";
	public static final String EXTRA_MESSAGE = "message";

	private static boolean sNextPurchasePaid = false;

	/** Only a test calls this: the next purchase is paid. */
	public static void payNextPurchase() {
		sNextPurchasePaid = true;
	}

	public static Intent getPurchaseIntent(Context context, String apiKey, String appCode, String productId,
			String productInfo, String option) {
		return new Intent(context, NStoreIap.class).putExtra("appCode", appCode).putExtra("productId", productId)
				.putExtra("productInfo", productInfo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		if (sNextPurchasePaid) {
			sNextPurchasePaid = false;
			String orderId = UUID.randomUUID().toString();
			try {
				result.putExtra(EXTRA_ORDER_ID, orderId).putExtra(EXTRA_RECEIPT, new JSONObject()
						.put("orderId", orderId).put("appCode", getIntent().getStringExtra("appCode"))
						.put("productId", getIntent().getStringExtra("productId"))
						.put("productInfo", getIntent().getStringExtra("productInfo")).toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			setResult(RESULT_PAID, result);
		} else {
			setResult(RESULT_CANCELED, result.putExtra(EXTRA_MESSAGE, "purchase canceled"));
		}
		finish();
	}
}
