package com.google.android.gms.common;

import android.content.Context;

/** Stand-in: the stand-ins of Play services are always there. */
public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
