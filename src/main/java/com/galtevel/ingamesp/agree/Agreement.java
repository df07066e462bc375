/*
 * Keeps one process-wide instance that carries a public listener field, and reads and writes one
 * boolean flag in a private shared-preferences file. The flag reads false until it has been set.
 */
package com.galtevel.ingamesp.agree;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtevel.ingamesp.GaltevelInGameSPConstants;

/** The listener of the open terms screen, and whether the terms were agreed to. */
public class Agreement {
	private static final Agreement mInstance = new Agreement();
	private static final String KEY = "serviceAgreement";

	public AgreeViewListener mAgreeViewListener;

	private Agreement() {
	}

	public static Agreement getInstance() {
		return mInstance;
	}

	private static SharedPreferences pref(Context context) {
		return context.getSharedPreferences(GaltevelInGameSPConstants.ServiceAgreementPrefName, Context.MODE_PRIVATE);
	}

	public void setServiceAgreement(Context context, boolean agreed) {
		// commit writes synchronously, so the value is on disk when the call returns; its boolean
		// result is ignored.
		pref(context).edit().putBoolean(KEY, agreed).commit();
	}

	public boolean isServiceAgreement(Context context) {
		return pref(context).getBoolean(KEY, false);
	}
}
