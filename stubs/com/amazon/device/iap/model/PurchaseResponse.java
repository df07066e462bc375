package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Appstore's answer to a purchase. */
public class PurchaseResponse {
	public enum RequestStatus {
		SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, NOT_SUPPORTED
	}

	/**
	 * This stub keeps no request id, unlike the Appstore's response, which has getRequestId.
	 */
	private final UserData mUserData;
	private final RequestStatus mStatus;
	private final Receipt mReceipt;

	public PurchaseResponse(UserData userData, RequestStatus status, Receipt receipt) {
		mUserData = userData;
		mStatus = status;
		mReceipt = receipt;
	}

	public RequestStatus getRequestStatus() {
		return mStatus;
	}

	public UserData getUserData() {
		return mUserData;
	}

	public Receipt getReceipt() {
		return mReceipt;
	}

	public JSONObject toJSON() throws JSONException {
		return new JSONObject().put("requestStatus", mStatus.name()).put("userData", mUserData.toJSON())
				.put("receipt", mReceipt == null ? JSONObject.NULL : mReceipt.toJSON());
	}
}
