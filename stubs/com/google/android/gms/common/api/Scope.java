package com.google.android.gms.common.api;

/** Stand-in for an OAuth scope. */
public class Scope {
	private final String mScope;

	public Scope(String scope) {
		mScope = scope;
	}

	@Override
	public String toString() {
		return mScope;
	}
}
