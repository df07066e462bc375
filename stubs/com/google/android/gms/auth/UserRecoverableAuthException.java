package com.google.android.gms.auth;

import android.content.Intent;

/** Stand-in for a sign-in failure that the user can mend: its intent starts the screen that asks the user. */
public class UserRecoverableAuthException extends GoogleAuthException {
	private final Intent mIntent;

	public UserRecoverableAuthException(String message, Intent intent) {
		super(message);
		mIntent = intent;
	}

	public Intent getIntent() {
		return mIntent;
	}
}
