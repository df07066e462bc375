package com.facebook;

/** Stand-in for the states of a Facebook session. */
public enum SessionState {
	CREATED, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
