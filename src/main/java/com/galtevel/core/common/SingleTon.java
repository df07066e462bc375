package com.galtevel.core.common;

import android.app.Activity;
import android.app.ProgressDialog;

/** Holds the one progress dialog that the SDK shows at a time. */
public class SingleTon {
	private static final SingleTon instance = new SingleTon();
	private ProgressDialog mProgressDialog;

	private SingleTon() {
	}

	public static SingleTon getInstance() {
		return instance;
	}

	/** theme is an AlertDialog theme, 2 being THEME_HOLO_DARK. */
	public void showProgressDialog(Activity activity, String message, int theme) {
		dismissProgressDialog();
		mProgressDialog = new ProgressDialog(activity, theme);
		mProgressDialog.setMessage(message);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}
}
