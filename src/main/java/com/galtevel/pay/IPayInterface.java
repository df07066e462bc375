/*
 * The contract each market payment class meets: initialize with the market settings first, then
 * pay, reporting the result through PayCallback's success or failure method.
 */
package com.galtevel.pay;

public interface IPayInterface {
	void initialize(int marketId, String appCode, String publicKey, boolean isTestPayment);
	/**
	 * GaltevelPay passes its productInfo as the second argument and its option as the third.
	 */
	void pay (final String productID, final String DeveloperPayload, final String callbackUrl,final PayCallback callback);
	
	@SuppressWarnings("hiding")
	public interface PayCallback {
		void onSuccess(final String orderId, final String data, final String extraData);
		void onFailed(final int erCode, final String erDetailCode, final String erMessage);
	}
}
