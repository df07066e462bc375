package com.galtevel.pay;

/** The game's callback for GaltevelPay.pay. */
public interface IPayCallback {
	void onSuccess(PayInfo payInfo);

	void onFailed(int errorCode, String errorDetailCode, String errorMessage);
}
