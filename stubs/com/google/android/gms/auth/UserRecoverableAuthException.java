package com.google.android.gms.auth;

/** Stand-in for a sign-in failure that the user can mend. */
public class UserRecoverableAuthException extends GoogleAuthException {
	public UserRecoverableAuthException(String message) {
		super(message);
	}
}
