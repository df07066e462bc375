package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Appstore's user data: the user's id and marketplace. */
public class UserData {
	private final String mUserId;
	private final String mMarketplace;

	public UserData(String userId, String marketplace) {
		mUserId = userId;
		mMarketplace = marketplace;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getMarketplace() {
		return mMarketplace;
	}

	/**
	 * Package-private here; the Appstore's UserData makes toJSON public.
	 */
	JSONObject toJSON() throws JSONException {
		return new JSONObject().put("userId", mUserId).put("marketplace", mMarketplace);
	}
}
