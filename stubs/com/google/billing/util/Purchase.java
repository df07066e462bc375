package com.google.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for a Google Play purchase. Nothing signs it, so its signature is empty. */
public class Purchase {
	private final String mSku;
	private final String mOrderId;
	private final String mDeveloperPayload;
	private final long mPurchaseTime = System.currentTimeMillis();

	public Purchase(String sku, String orderId, String developerPayload) {
		mSku = sku;
		mOrderId = orderId;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getOriginalJson() {
		try {
			return new JSONObject().put("orderId", mOrderId).put("productId", mSku)
					.put("purchaseTime", mPurchaseTime).put("developerPayload", mDeveloperPayload).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getSignature() {
		return "";
	}

	@Override
	public String toString() {
		return "Purchase:" + getOriginalJson();
	}
}
