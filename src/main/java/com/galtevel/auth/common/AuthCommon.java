/*
 * Keeps the login in one private preferences file under loginType, loginToken and googleToken.
 * Each write uses commit, which finishes before the call returns.
 */
package com.galtevel.auth.common;

import android.content.Context;
import android.content.SharedPreferences;

/** The stored login (its type and token) and Google's token, in SharedPreferences. */
public class AuthCommon {
	private static final String PREF = "galtevel.pref.auth";

	private static SharedPreferences pref(Context context) {
		return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}

	public static void saveGoogleToken(Context context, String token) {
		pref(context).edit().putString("googleToken", token).commit();
	}

	/**
	 * Type and token go in one commit, so they change together.
	 */
	public static void saveLogin(Context context, int loginType, String token) {
		pref(context).edit().putInt("loginType", loginType).putString("loginToken", token).commit();
	}

	public static int getLoginType(Context context) {
		// -1 when nothing was saved or after clearLogin.
		return pref(context).getInt("loginType", AuthConstants.LOGIN_TYPE_NONE);
	}

	public static String getLoginToken(Context context) {
		return pref(context).getString("loginToken", "");
	}

	public static void clearLogin(Context context) {
		// Removes every key in the file, googleToken too.
		pref(context).edit().clear().commit();
	}
}
