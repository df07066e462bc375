package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Play services' token calls: the token is the one that Android's AccountManager
 * holds for the device's Google account and the scope. With none, the user is asked to confirm the
 * account for the scope.
 */
public final class GoogleAuthUtil {
	public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

	private GoogleAuthUtil() {
	}

	public static String getToken(Context context, String accountName, String scope)
			throws IOException, UserRecoverableAuthException, GoogleAuthException {
		Account account = new Account(accountName, GOOGLE_ACCOUNT_TYPE);
		String token = AccountManager.get(context).peekAuthToken(account, scope);
		if (token == null) {
			throw new UserRecoverableAuthException("NeedPermission", AccountManager.newChooseAccountIntent(account, null,
					new String[] { GOOGLE_ACCOUNT_TYPE }, null, scope, null, null));
		}
		return token;
	}

	public static void invalidateToken(Context context, String token) {
		AccountManager.get(context).invalidateAuthToken(GOOGLE_ACCOUNT_TYPE, token);
	}
}
