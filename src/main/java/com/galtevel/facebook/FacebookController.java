/*
 * Subclasses supply the two result callbacks. requestFacebookLogin opens Facebook's active session
 * with its login UI allowed and hands the caller's type through to them.
 */
package com.galtevel.facebook;

import android.app.Activity;

import com.facebook.Session;
import com.facebook.SessionState;

/** Logs in through Facebook's Session and ends in one of the two callbacks. */
public abstract class FacebookController {
	private final Activity mActivity;

	public FacebookController(Activity activity) {
		mActivity = activity;
	}

	public void requestFacebookLogin(final int type) {
		Session.openActiveSession(mActivity, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				// Each call with an opened session reports success. A state that is not open but
				// carries an exception reports RESULT_CANCELED with its message. Any other state
				// reports nothing.
				if (session.isOpened()) {
					onSuccessFacebookLogin(type, session.getAccessToken());
				} else if (exception != null) {
					onFailFacebookLogin(Activity.RESULT_CANCELED, exception.getMessage());
				}
			}
		});
	}

	public abstract void onSuccessFacebookLogin(int type, String facebookToken);

	public abstract void onFailFacebookLogin(int resultCode, String error);
}
