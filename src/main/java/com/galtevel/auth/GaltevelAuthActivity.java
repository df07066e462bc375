/*
 * Runs one social login in a window the user cannot back out of, and closes it when the login
 * ends. The intent extra chooses Google or Facebook. A matching controller is built and put on the
 * shared GaltevelAuth instance, and its login is started. Each controller callback finishes this
 * activity and reports a token or a failure to the listener on that shared instance. Activity
 * results are passed to the Google controller and then to the active Facebook Session, because
 * both logins return through this activity.
 */
package com.galtevel.auth;

import android.content.Intent;
import android.os.Bundle;

import com.galtevel.auth.common.AuthConstants;
import com.galtevel.auth.googleplus.GooglePlayController;
import com.galtevel.core.common.GaltevelActivity;
import com.galtevel.core.common.CLog;
import com.galtevel.facebook.FacebookController;
import com.facebook.Session;
import com.google.android.gms.plus.model.people.PersonBuffer;

/**
 * Hosts one Google or Facebook login, puts its controller on the shared GaltevelAuth instance, and
 * closes from the controller callbacks.
 */
public class GaltevelAuthActivity extends GaltevelActivity {
	
	private static final String TAG = "GaltevelAuthActivity";
	/**
	 * Shared auth object cached at onCreate; the controllers set here are stored on it so other
	 * code can reach them after this activity is gone.
	 */
	private GaltevelAuth mGaltevelAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Intent intent = getIntent();
		// A missing extra falls back to the Google type, so an intent without it starts a Google
		// login.
		final int intentType = intent.getIntExtra(AuthConstants.LOGIN_INTENT_TYPE, AuthConstants.LOGIN_INTENT_TYPE_GOOGLE);
		mGaltevelAuth = GaltevelAuth.getInstance();
		
		// Only the Google type selects Google; every other value goes to Facebook.
		if (intentType == AuthConstants.LOGIN_INTENT_TYPE_GOOGLE) {
			setGoogleController();
			loginGooglePlay();
		} else {
			setFacebookController();
			loginFacebook();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		CLog.w(TAG, "onStart()");
	}

	private void setGoogleController() {
		 // The anonymous subclass holds this activity as its context, so resolution and consent
		 // screens return their results to this activity's onActivityResult.
		 mGaltevelAuth.mGooglePlayController = new GooglePlayController(this) {
			
		 	@Override
			public void onSuccessPost() {
				GaltevelAuthActivity.this.finish();
				GaltevelAuth.getInstance().mGooglePlayListener.onSuccess("");				
			}
			
			@Override
			public void onSuccessGoogleLogin(int type, String googleToken) {
				// Only a completed login passes the real token; the post and friend-list callbacks
				// report an empty string.
				GaltevelAuth.getInstance().mGooglePlayListener.onSuccess(googleToken);
				GaltevelAuthActivity.this.finish();
			}
			
			@Override
			public void onSuccessFriendList(PersonBuffer personBuffer) {
				GaltevelAuthActivity.this.finish();
				GaltevelAuth.getInstance().mGooglePlayListener.onSuccess("");
			}

			@Override
			public void onFailGoogleLogin(int resultCode) {
				GaltevelAuth.getInstance().mGooglePlayListener.onFailure();
				GaltevelAuthActivity.this.finish();
			}
		};
	}
	
	private void loginGooglePlay() {
		// The argument does not change the flow; the controller always marks the request as a
		// login before connecting.
		mGaltevelAuth.mGooglePlayController.requestGoogleLogin(GooglePlayController.REQUEST_TYPE_GOOGLE_PLUS_LOGIN);
	}

	private void setFacebookController() {
		// Built with this activity, so the Facebook results also come back through
		// onActivityResult below.
		mGaltevelAuth.mFacebookController = new FacebookController(this) {
			
			
			@Override
			public void onSuccessFacebookLogin(int type, String facebookToken) {
				GaltevelAuthActivity.this.finish();
				GaltevelAuth.getInstance().mFacebookListener.onSuccess(facebookToken);
			}
			
			@Override
			public void onFailFacebookLogin(int resultCode, String error) {
				GaltevelAuthActivity.this.finish();
				GaltevelAuth.getInstance().mFacebookListener.onFailure();
			}
		};
	}

	private void loginFacebook() {
		mGaltevelAuth.mFacebookController.requestFacebookLogin(1);
	}

	/**
	 * With the back key ignored, this activity ends only through the finish() calls in the
	 * controller callbacks.
	 */
	@Override
	public void onBackPressed() {
		// onBackPress를 막기위해 오버라이드 함.	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skips the dismissal when no Google controller is on the shared instance, as in a
		// Facebook login.
		if (mGaltevelAuth == null || mGaltevelAuth.mGooglePlayController == null) return;
		mGaltevelAuth.mGooglePlayController.dismissProgressDialog();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CLog.i(TAG, "requestCode : " + requestCode + " / resultCode :" + resultCode);
		// The result is offered to the Google controller first; it acts only on its own request
		// codes and ignores the rest.
		if (mGaltevelAuth != null && mGaltevelAuth.mGooglePlayController != null) {
			mGaltevelAuth.mGooglePlayController.onActivityResult(requestCode, resultCode);
		}
		 // Facebook results are forwarded only after a Facebook controller exists; the Session
		 // then completes or fails the login and fires the controller's callbacks.
		 if (mGaltevelAuth == null || mGaltevelAuth.mFacebookController == null) return;
         Session session = Session.getActiveSession();
         if (session != null) {
             session.onActivityResult(this, requestCode, resultCode, data);
         }
	}
}
