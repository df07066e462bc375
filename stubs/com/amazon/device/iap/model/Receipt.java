package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Appstore's receipt. */
public class Receipt {
	private final String mReceiptId;
	/**
	 * No getSku here, unlike the Appstore's Receipt, which has one.
	 */
	private final String mSku;
	private final boolean mCanceled;

	public Receipt(String receiptId, String sku, boolean canceled) {
		mReceiptId = receiptId;
		mSku = sku;
		mCanceled = canceled;
	}

	public String getReceiptId() {
		return mReceiptId;
	}

	public boolean isCanceled() {
		return mCanceled;
	}

	JSONObject toJSON() throws JSONException {
		return new JSONObject().put("receiptId", mReceiptId).put("sku", mSku).put("canceled", mCanceled);
	}
}
