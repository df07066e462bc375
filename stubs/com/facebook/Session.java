package com.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a Facebook login session. Opening it signs in with the device's Facebook account in
 * Android's AccountManager and takes that account's token; with none, the login fails.
 */
public class Session {
	public static final String ACCOUNT_TYPE = "com.facebook.auth.login";
	public static final String TOKEN_TYPE = "com.facebook.auth.token";

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session sActive;
	private SessionState mState = SessionState.CREATED;
	private String mAccessToken;

	public static Session getActiveSession() {
		return sActive;
	}

	public static Session openActiveSession(final Activity activity, boolean allowLoginUI, final StatusCallback callback) {
		final Session session = new Session();
		sActive = session;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				AccountManager manager = AccountManager.get(activity);
				Account[] accounts = manager.getAccountsByType(ACCOUNT_TYPE);
				String token = accounts.length > 0 ? manager.peekAuthToken(accounts[0], TOKEN_TYPE) : null;
				if (token == null) {
					session.mState = SessionState.CLOSED_LOGIN_FAILED;
					callback.call(session, session.mState, new Exception("Log in attempt failed: no Facebook account"));
				} else {
					session.mAccessToken = token;
					session.mState = SessionState.OPENED;
					callback.call(session, session.mState, null);
				}
			}
		});
		return session;
	}

	/** The stand-in's login shows no screen, so no activity result is its own. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public boolean isOpened() {
		return mState == SessionState.OPENED;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void closeAndClearTokenInformation() {
		mAccessToken = null;
		mState = SessionState.CLOSED;
		if (sActive == this) sActive = null;
	}
}
