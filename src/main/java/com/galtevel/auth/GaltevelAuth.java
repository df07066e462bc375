/*
 * Keeps one shared login state for the app, and initAuth must run first: it stores the activity
 * and the game's listener and builds the Google and Facebook SocialLoginListeners kept in public
 * fields. A social success is saved through AuthCommon and then reported as a login, or as a
 * conversion when showConvertMember has set mConverting. A failure or a canceled choice goes
 * through fail, which clears that flag. checkAutoLogin replays a stored login, and logout drops
 * the provider tokens and the stored login.
 */
package com.galtevel.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.facebook.Session;
import com.galtevel.auth.common.AuthCommon;
import com.galtevel.auth.common.AuthConstants;
import com.galtevel.auth.googleplus.GooglePlayController;
import com.galtevel.auth.googleplus.SocialLoginListener;
import com.galtevel.core.text.Text;
import com.galtevel.core.text.TextIndex;
import com.galtevel.facebook.FacebookController;
import com.galtevel.ingamesp.webview.WebViewActivity;
import com.galtevel.pay.util.GaltevelUtils;

/** Logins with Google, Facebook or as a guest; the login is stored and reported to the game. */
public class GaltevelAuth {
	/**
	 * Created eagerly, so every caller shares the activity, the listener and the conversion flag
	 * set on this one object.
	 */
	private static final GaltevelAuth mInstance = new GaltevelAuth();

	/**
	 * Set from outside this class; logout skips the Google step while this is null.
	 */
	public GooglePlayController mGooglePlayController;
	public FacebookController mFacebookController;
	public SocialLoginListener mGooglePlayListener;
	public SocialLoginListener mFacebookListener;

	/**
	 * Set by initAuth; the dialogs and the store reads use it, so they need initAuth to have run.
	 */
	private Activity mActivity;
	private GaltevelAuthListener mListener;
	/** A guest is becoming a member: the next login result is a conversion's. */
	private boolean mConverting = false;

	private GaltevelAuth() {
	}

	public static GaltevelAuth getInstance() {
		return mInstance;
	}

	/**
	 * A second call replaces the activity and listener and rebuilds both social listeners, with
	 * the same type constants.
	 */
	public void initAuth(Activity activity, GaltevelAuthListener listener) {
		mActivity = activity;
		mListener = listener;
		mGooglePlayListener = socialLoginListener(AuthConstants.LOGIN_INTENT_TYPE_GOOGLE);
		mFacebookListener = socialLoginListener(AuthConstants.LOGIN_INTENT_TYPE_FACEBOOK);
	}

	/**
	 * loginType is fixed per listener: 0 for Google, 1 for Facebook. onSuccess saves before it
	 * reports, so a later checkAutoLogin finds the login. The flag is cleared before
	 * onConvertSuccess, so only one result counts as the conversion.
	 */
	private SocialLoginListener socialLoginListener(final int loginType) {
		return new SocialLoginListener() {
			@Override
			public void onSuccess(String token) {
				AuthCommon.saveLogin(mActivity, loginType, token);
				if (mConverting) {
					mConverting = false;
					mListener.onConvertSuccess(loginType, token);
				} else {
					mListener.onLoginSuccess(loginType, token);
				}
			}

			@Override
			public void onFailure() {
				fail(loginType);
			}
		};
	}

	/**
	 * Example: canceling the provider choice during a conversion reports onConvertFailure, not
	 * onLoginFailure(-1), and resets the flag.
	 */
	private void fail(int loginType) {
		if (mConverting) {
			mConverting = false;
			mListener.onConvertFailure();
		} else {
			mListener.onLoginFailure(loginType);
		}
	}

	/**
	 * Any stored type other than -1 is reported as a success with the stored token; this method
	 * makes no server call.
	 */
	public void checkAutoLogin() {
		int loginType = AuthCommon.getLoginType(mActivity);
		if (loginType == AuthConstants.LOGIN_TYPE_NONE) {
			mListener.onNoSavedLogin();
		} else {
			mListener.onLoginSuccess(loginType, AuthCommon.getLoginToken(mActivity));
		}
	}

	/** A choice of Google or Facebook; either starts GaltevelAuthActivity. Shown on the UI thread. */
	public void showLoginView() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(mActivity).setTitle(Text.values[TextIndex.CERT_1])
						.setItems(new String[] { "Google", "Facebook" }, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Item 0 maps to Google (0); any other item maps to Facebook (1).
								// This is the extra that GaltevelAuthActivity receives.
								int loginType = which == 0 ? AuthConstants.LOGIN_INTENT_TYPE_GOOGLE : AuthConstants.LOGIN_INTENT_TYPE_FACEBOOK;
								mActivity.startActivity(new Intent(mActivity, GaltevelAuthActivity.class)
										.putExtra(AuthConstants.LOGIN_INTENT_TYPE, loginType));
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// No provider was chosen, so the failure carries LOGIN_TYPE_NONE
								// (-1).
								fail(AuthConstants.LOGIN_TYPE_NONE);
							}
						}).show();
			}
		});
	}

	/** Once confirmed, the device's id is stored as a guest login. */
	public void showGuestLoginView() {
		// Not cancelable, so back does not close it and only the two buttons end it.
		new AlertDialog.Builder(mActivity).setMessage(Text.values[TextIndex.CERT_2]).setCancelable(false)
				.setPositiveButton(Text.values[TextIndex.CERT_7], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The device id becomes the guest's token. It is stored like a social
						// login, so checkAutoLogin restores a guest too.
						String deviceId = GaltevelUtils.createDeviceUUID(mActivity);
						AuthCommon.saveLogin(mActivity, AuthConstants.LOGIN_TYPE_GUEST, deviceId);
						mListener.onLoginSuccess(AuthConstants.LOGIN_TYPE_GUEST, deviceId);
					}
				}).setNegativeButton(Text.values[TextIndex.CERT_3], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mListener.onLoginFailure(AuthConstants.LOGIN_TYPE_GUEST);
					}
				}).show();
	}

	/** A guest logs in with Google or Facebook; the member login replaces the guest one. */
	public void showConvertMember() {
		// Checks the stored type, so a user logged out or never saved as a guest fails at once and
		// mConverting stays false.
		if (AuthCommon.getLoginType(mActivity) != AuthConstants.LOGIN_TYPE_GUEST) {
			mListener.onConvertFailure();
			return;
		}
		// Set before the dialog, so the next social success or failure, or a cancel of the choice,
		// goes to the conversion callbacks.
		mConverting = true;
		showLoginView();
	}

	public void showMyInfoWebView() {
		WebViewActivity.showPlatformPage(mActivity, "myinfo", null);
	}

	public void logout(Activity activity) {
		// Works on the activity passed in rather than mActivity. clearLogin wipes the whole auth
		// store, googleToken included.
		if (mGooglePlayController != null) mGooglePlayController.clearToken();
		Session session = Session.getActiveSession();
		if (session != null) session.closeAndClearTokenInformation();
		AuthCommon.clearLogin(activity);
		mListener.onLogout();
	}
}
