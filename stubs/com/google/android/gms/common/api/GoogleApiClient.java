package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' client. Connecting signs in with the device's first Google account
 * in Android's AccountManager; with none, or on the first connect after clearDefaultAccount, it
 * fails the way a required sign-in does, with the account chooser as its resolution. With no
 * network it fails with a network error, which has no resolution.
 */
public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(android.os.Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final Context mContext;
	private final List<ConnectionCallbacks> mCallbacks;
	private final List<OnConnectionFailedListener> mFailedListeners;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private volatile Account mAccount;
	private volatile boolean mConnecting;
	private volatile boolean mAccountCleared;

	private GoogleApiClient(Builder builder) {
		mContext = builder.mContext;
		mCallbacks = builder.mCallbacks;
		mFailedListeners = builder.mFailedListeners;
	}

	public static class Builder {
		private final Context mContext;
		private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			mContext = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mFailedListeners.add(listener);
			return this;
		}

		public Builder addApi(Object api) {
			return this;
		}

		public Builder addApi(Object api, Object options) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	public void connect() {
		if (isConnected() || mConnecting) return;
		mConnecting = true;
		mHandler.post(new Runnable() {
			public void run() {
				if (!mConnecting) return;
				mConnecting = false;
				Account[] accounts = AccountManager.get(mContext).getAccountsByType(GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
				NetworkInfo network = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (network == null || !network.isConnected()) {
					ConnectionResult result = new ConnectionResult(ConnectionResult.NETWORK_ERROR, null);
					for (OnConnectionFailedListener listener : mFailedListeners) listener.onConnectionFailed(result);
				} else if (accounts.length > 0 && !mAccountCleared) {
					mAccount = accounts[0];
					for (ConnectionCallbacks callbacks : mCallbacks) callbacks.onConnected(null);
				} else {
					mAccountCleared = false; // the chooser picks the account for the next connect
					ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
							AccountManager.newChooseAccountIntent(null, null,
									new String[] { GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE }, null, null, null, null));
					for (OnConnectionFailedListener listener : mFailedListeners) listener.onConnectionFailed(result);
				}
			}
		});
	}

	public void disconnect() {
		mConnecting = false;
		mAccount = null;
	}

	public void reconnect() {
		disconnect();
		connect();
	}

	/** Plus.AccountApi.clearDefaultAccount: the next connect asks the user to choose an account. */
	public void clearDefaultAccount() {
		mAccountCleared = true;
	}

	public boolean isConnected() {
		return mAccount != null;
	}

	public boolean isConnecting() {
		return mConnecting;
	}

	/** The signed-in account's name; the stand-in's Plus and Games read it. */
	public String getAccountName() {
		if (mAccount == null) throw new IllegalStateException("GoogleApiClient is not connected yet.");
		return mAccount.name;
	}
}
