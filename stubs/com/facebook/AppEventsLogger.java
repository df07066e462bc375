package com.facebook;

import android.content.Context;

/** Stand-in for Facebook's app events: there is no Facebook to tell that the app is active. */
public class AppEventsLogger {
	public static void activateApp(Context context) {
	}
}
