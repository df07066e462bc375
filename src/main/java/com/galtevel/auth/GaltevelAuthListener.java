package com.galtevel.auth;

/** The game's callbacks for GaltevelAuth. loginType is one of AuthConstants' types. */
public interface GaltevelAuthListener {
	void onLoginSuccess(int loginType, String token);

	void onLoginFailure(int loginType);

	/** checkAutoLogin found no stored login. */
	void onNoSavedLogin();

	void onConvertSuccess(int loginType, String token);

	/** The user is not a guest, or the member login failed. */
	void onConvertFailure();

	void onLogout();
}
