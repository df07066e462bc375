/*
 * Drives Google sign-in, the visible-people list and interactive posts through one GoogleApiClient
 * built with the Games and Plus APIs and the email and profile scopes. Each request method stores
 * a request type in a static field shared by all instances, then either acts at once if connected
 * or connects. When the connection comes up, onConnected uses that type to fetch a token or load
 * people. Connection failures with a resolution, and consent requests from the token fetch, start
 * an activity for REQUEST_CODE_GOOGLE_LOGIN. The host activity must forward its results to
 * onActivityResult. Outcomes reach subclasses through the four abstract callbacks.
 */
package com.galtevel.auth.googleplus;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.galtevel.auth.common.AuthCommon;
import com.galtevel.core.common.CLog;
import com.galtevel.core.common.SingleTon;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.io.IOException;

/**
 * Google+ 컨트롤하기 위한 유틸 클래스
 *
 */
public abstract class GooglePlayController implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<People.LoadPeopleResult> {
	private static final String SCOPE_EMAIL = "https://www.googleapis.com/auth/userinfo.email";
	private static final String SCOPE_PROFILE = "https://www.googleapis.com/auth/userinfo.profile";
	
	/**
	 * Request code for the resolution and consent screens; onActivityResult recognises it to
	 * resume or fail the login.
	 */
	private static final int REQUEST_CODE_GOOGLE_LOGIN 	= 8999;
	/** 구글 플러스 로그인 타입 */
	public static final int REQUEST_TYPE_GOOGLE_PLUS_LOGIN 				= 1001;
	/** visible 리스트 */
	private static final int REQUEST_TYPE_GOOGLE_PLUS_FRIEND_VISIBLE_LIST	= 1002;
	/** connect 리스트 */
	private static final int REQUEST_TYPE_GOOGLE_PLUS_FRIEND_CONNECTED_LIST	= 1003;
	/** google plus 포스팅 */
	private static final int REQUEST_TYPE_GOOGLE_POST = 1004;
	
	/** request type */
	private static int mGoogleType = -1;
	
	/** google play client */
	public GoogleApiClient mGoogleApiClient;
	/**
	 * Last token obtained by getToken; it stays null until a fetch succeeds and is what clearToken
	 * invalidates.
	 */
	private String mGoogleToken;
	private Activity mActivity;

	private ConnectionResult	mConnectionResult;
	/**
	 * True while a resolution or consent screen is open, so further connection failures in that
	 * time do not launch another one; cleared when REQUEST_CODE_GOOGLE_LOGIN returns.
	 */
	private boolean mIntentInProgress;
	
	/**
	 * Leaves both the activity and the client null; setActivity and then initGoogleApiClient must
	 * run before any connect or request call.
	 */
	public GooglePlayController() {}
	
	public void connect() {
		mGoogleApiClient.connect();
	}

	public void disconnect() {
		mGoogleApiClient.disconnect();
	}
	
	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	public GooglePlayController(Activity activity) {
		mActivity = activity;
		initGoogleApiClient();
	}
	
	private void showProgressDialog() {
		if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
			CLog.e("", "showProgressDialog");
			SingleTon.getInstance().showProgressDialog(mActivity, "Loading...", 2);
		}
	}
	
	public void dismissProgressDialog() {
		// Unlike showProgressDialog this checks only isFinishing, so a call from a finishing
		// activity leaves the dialog alone.
		if (!mActivity.isFinishing()) {
			CLog.e("", "dismissProgressDialog");
			SingleTon.getInstance().dismissProgressDialog();
		}
	}
	/**  구글 API 클라이언트 초기화 */
	public void initGoogleApiClient() {
		CLog.e("GOOGLE PLUS", "");
		Games.GamesOptions gamesApiOptions = Games.GamesOptions.builder().build();
		// This object is registered for both connection callbacks, so every connect() ends in
		// onConnected or onConnectionFailed here.
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity)							//
		.addConnectionCallbacks(this)//
		.addOnConnectionFailedListener(this)							//
		.addApi(Games.API, gamesApiOptions)									//
		.addScope(Games.SCOPE_GAMES)											//
		.addApi(Plus.API)												//
		.addScope(new Scope(SCOPE_EMAIL))												//
		.addScope(new Scope(SCOPE_PROFILE))												//
		.build();//
	}
	
	// ##### GooglePlayClient listeners
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		
		CLog.e("GOOGLE PLUS", "onConnectionFailed" + (connectionResult != null ? connectionResult.toString() : ""));
		mConnectionResult = connectionResult;
		
		// Only the first failure that has a resolution starts a screen; failures while one is open
		// are recorded and otherwise ignored.
		if (!mIntentInProgress && mConnectionResult.hasResolution()) {
			try {
				mIntentInProgress = true;
				Log.e("GOOGLE PLUS","startIntentSenderForResult" );
				mConnectionResult.startResolutionForResult(mActivity, REQUEST_CODE_GOOGLE_LOGIN);
			} catch (IntentSender.SendIntentException e) {
				Log.e("GOOGLE PLUS","SendIntentException" );
				// The intent was canceled before it was sent.  Return to the default
				// state and attempt to connect to get an updated ConnectionResult.
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		} else if (!mIntentInProgress) {
			// Nothing the user can do about it, such as a network error: the login has failed.
			onFailGoogleLogin(mGoogleType);
		}
	}
	
	@Override
	public void onConnected(Bundle connectionHint) {
		CLog.e("GOOGLE PLUS", connectionHint != null ? connectionHint.toString() : "");
		CLog.e("mGoogleType", "" + mGoogleType);
		// Only the login and visible-list types act on connect; a post or the initial -1 type just
		// leaves the client connected.
		switch (mGoogleType) {
		case REQUEST_TYPE_GOOGLE_PLUS_LOGIN:
			getToken();
			break;
		case REQUEST_TYPE_GOOGLE_PLUS_FRIEND_VISIBLE_LIST:
			Plus.PeopleApi.loadVisible(mGoogleApiClient, null).setResultCallback(this);
			break;
		}
	}
	
	@Override
	public void onConnectionSuspended(int i) {
		CLog.e("GOOGLE PLUS", i+"");
		dismissProgressDialog();
	}
	public void onActivityResult(int requestCode, int responseCode) {
		CLog.e("GOOGLE PLUS", requestCode + "/" + responseCode);
		if (requestCode == REQUEST_CODE_GOOGLE_LOGIN) {
			mIntentInProgress = false;
			// Reconnects only when the user approved and no connection is already up or pending.
			// Any other result, including RESULT_OK while connected or connecting, reports failure
			// with the result code as its argument.
			if (responseCode == Activity.RESULT_OK && !mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			} else {
				onFailGoogleLogin(responseCode);
				dismissProgressDialog(); 
			}
		} else if (requestCode == REQUEST_TYPE_GOOGLE_POST) {
			if (responseCode == Activity.RESULT_OK) {
				onSuccessPost();
			} else {
				Toast.makeText(mActivity, "Failed to create interactive post.", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	// ##### GooglePlayClient listeners
	

	
	/**
	 * 구글 플러스 로그인
	 */
	public void requestGoogleLogin(int type) {
		CLog.w();
		// 로그인 타입설정
		mGoogleType = REQUEST_TYPE_GOOGLE_PLUS_LOGIN;
		
		// Check that the device has Google Play services available.
		int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
		// Without Play services the client could never connect, so the login fails at once instead
		// of waiting for a callback.
		if (available != ConnectionResult.SUCCESS) {
			Toast.makeText(mActivity, "Sign in with Google is not available.", Toast.LENGTH_LONG).show();
			onFailGoogleLogin(mGoogleType);
			return;
		}
		
		// onConnected does not fire again for a client that is already connected, so the token is
		// fetched directly.
		if (mGoogleApiClient.isConnected()) {
			// 이미 연결을 해 놓은 상태임.
			getToken();
		} else {
			mGoogleApiClient.connect();
		}
	}
	
	/**
	 * 퍼블 리스트 가져오기
	 */
	public void requestFriendList() {
		// 로그인 타입설정
		mGoogleType = REQUEST_TYPE_GOOGLE_PLUS_FRIEND_VISIBLE_LIST;
		
		CLog.e("", "");
		
		if (mGoogleApiClient.isConnected()) {
			// 이미 연결을 해 놓은 상태임.
			Plus.PeopleApi.loadVisible(mGoogleApiClient, null).setResultCallback(this);
		} else {
			mGoogleApiClient.connect();
		}
	}
	
	/**
	 * 포스트 하기
	 */
	public void requestPost(Intent postIntent) {
		// 포스팅 하는 타입
		mGoogleType = REQUEST_TYPE_GOOGLE_POST;
		
		CLog.e("", "");
		
		mActivity.startActivityForResult(postIntent, REQUEST_TYPE_GOOGLE_POST);
	}
	
	@Override
	public void onResult(People.LoadPeopleResult peopleData) {
		CLog.e("", "code " + peopleData.getStatus().getStatusCode());
		// Handle the result of the request to access the people API.
		switch (peopleData.getStatus().getStatusCode()) {
		case CommonStatusCodes.SUCCESS:
			PersonBuffer personBuffer = peopleData.getPersonBuffer();
			onSuccessFriendList(personBuffer);
			break;
		// Reconnecting brings onConnected back with the visible-list type still set, which loads
		// the list again.
		case CommonStatusCodes.SIGN_IN_REQUIRED:
			mGoogleApiClient.disconnect();
			mGoogleApiClient.connect();
			break;
		default:
			CLog.e("", "Error when listing people: " + peopleData.getStatus());
			break;
		}
		
		// Runs after every status, including the reconnect case.
		dismissProgressDialog();
	}
	
	public abstract void onSuccessPost();
	public abstract void onSuccessGoogleLogin(int googleLoginType, String googleToken);
	public abstract void onSuccessFriendList(PersonBuffer personBuffer);
	public abstract void onFailGoogleLogin(int googleLoginType);
	
	
	/**
	 * 구글 토큰값 초기화
	 */
	public void clearToken() {
		CLog.e("GOOGLE PLUS", mGoogleApiClient.isConnected() + "");
		CLog.e("GOOGLE PLUS ing", mGoogleApiClient.isConnecting() + "");
		try {
			// When connected, the account is cleared and access revoked asynchronously; the
			// callback reconnects and invalidates the token a second time. The call below
			// invalidates the cached token right away in every case. Any exception is only
			// printed.
			if (mGoogleApiClient.isConnected()) {
				Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
				Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
					
					@Override
					public void onResult(Status status) {
						// On a failed revoke the client is disconnected here before reconnecting.
						if (!status.isSuccess())
							mGoogleApiClient.disconnect();
						mGoogleApiClient.connect();
						GoogleAuthUtil.invalidateToken(mActivity, mGoogleToken);
					}
				});
			}
			GoogleAuthUtil.invalidateToken(mActivity, mGoogleToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 토큰생성
	 */
	private void getToken() {
		new AsyncTask<Void, Void, Boolean>() {
			/** Why the token could not be had, or null. */
			private Exception mError;

			@Override
			protected void onPreExecute() {
			};
			@Override
			protected Boolean doInBackground(Void... params) {
				CLog.e("GOOGLE PLUS", "isConnected " + mGoogleApiClient.isConnected());
				CLog.e("GOOGLE PLUS", "isConnecting" + mGoogleApiClient.isConnecting());
				// A false result with no error tells onPostExecute to reconnect instead of
				// reporting failure.
				if (!mGoogleApiClient.isConnected()) {
					return false;
				}
				
				// Yields "oauth2:" followed by the email and profile scope URLs separated by one
				// space, the form GoogleAuthUtil expects for several scopes.
				String scope = String.format("oauth2:%s %s", SCOPE_EMAIL, SCOPE_PROFILE);
				
				try {
					// GoogleAuthUtil.getToken blocks on the network, which is why it runs in
					// doInBackground.
					mGoogleToken = GoogleAuthUtil.getToken(mActivity, Plus.AccountApi.getAccountName(mGoogleApiClient), scope);
				} catch (UserRecoverableAuthException e) {
					e.printStackTrace();
					mError = e;
				} catch (IOException e) {
					e.printStackTrace();
					mError = e;
				} catch (GoogleAuthException e) {
					e.printStackTrace();
					mError = e;
				} catch (IllegalStateException e) {
					e.printStackTrace();
					// no api error
					return false;
				}
				
				// the token itself is not logged
				CLog.e("GOOGLE PLUS", "token received " + (mGoogleToken != null));
				// True only when no exception was recorded.
				return mError == null;
			};
			
			@Override
			protected void onPostExecute(Boolean result) {
				// On false with no error the reconnect brings onConnected back, which calls getToken
				// again while the type is still login.
				if (result) {
					AuthCommon.saveGoogleToken(mActivity, mGoogleToken);
					onSuccessGoogleLogin(mGoogleType, mGoogleToken);
				} else if (mError instanceof UserRecoverableAuthException) {
					// The user is asked, for example for consent; on RESULT_OK onActivityResult
					// connects again and onConnected fetches the token again.
					mGoogleApiClient.disconnect();
					// Set before the consent screen opens so connection failures meanwhile are not
					// resolved a second time.
					mIntentInProgress = true;
					mActivity.startActivityForResult(((UserRecoverableAuthException) mError).getIntent(), REQUEST_CODE_GOOGLE_LOGIN);
				} else if (mError != null) {
					onFailGoogleLogin(mGoogleType);
				} else {
					mGoogleApiClient.reconnect();
				}
				
				// Dismissed on every outcome, including the consent and reconnect paths that
				// continue the login.
				dismissProgressDialog();
			};
		}.execute();
	}
}
