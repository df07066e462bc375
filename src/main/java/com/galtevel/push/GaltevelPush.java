/*
 * Keeps the push token and consent flag in a private preferences file and sends them to the push
 * server's /token endpoint. registerGCM fetches a token from Google Cloud Messaging on a pool
 * thread, then hands it to updateGaltevelPush on the UI thread along with the stored consent.
 * updateGaltevelPush stores both values and posts them as JSON with the game id, user key and
 * device id. It calls the listener once the server answers 200. The package-private getters let
 * the receiver read the consent and the listener.
 */
package com.galtevel.push;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galtevel.core.common.CLog;
import com.galtevel.core.common.CoreConstants;
import com.galtevel.ingamesp.agree.network.HttpHelper;
import com.galtevel.pay.util.GaltevelUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** The push token and the user's push consent: stored, and sent to the platform's push server. */
public class GaltevelPush {
	private static final String tag = "GaltevelPush";
	private static final String PREF = "galtevel.pref.push";
	private static final GaltevelPush mInstance = new GaltevelPush();

	private GaltevelPushListener mListener;

	private GaltevelPush() {
	}

	public static GaltevelPush getInstance() {
		return mInstance;
	}

	public void setGaltevelPushListener(GaltevelPushListener listener) {
		mListener = listener;
	}

	GaltevelPushListener getGaltevelPushListener() {
		return mListener;
	}

	private static SharedPreferences pref(Context context) {
		return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}

	/** The stored consent, on until changed. */
	static boolean isGetPush(Context context) {
		// Defaults to true, so push counts as on until updateGaltevelPush stores false.
		return pref(context).getBoolean("isGetPush", true);
	}

	/** Gets the token in the background, then stores and sends it with the stored consent. */
	public void registerGCM(final Activity activity, final String projectNumber) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					final String token = GoogleCloudMessaging.getInstance(activity).register(projectNumber);
					// The update runs on the UI thread; a failed registration is only logged, and
					// nothing is stored or sent.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							updateGaltevelPush(activity, token, isGetPush(activity));
						}
					});
				} catch (IOException e) {
					CLog.e(tag, "registration failed: " + e);
				}
			}
		});
	}

	public void updateGaltevelPush(final Activity activity, final String pushToken, final boolean isGetPush) {
		// Stored before sending, so the local values change even when the server refuses them.
		pref(activity).edit().putString("pushToken", pushToken).putBoolean("isGetPush", isGetPush).commit();
		JSONObject body = new JSONObject();
		try {
			body.put("gameId", CoreConstants.GAME_ID).put("userKey", CoreConstants.USER_KEY).put("pushToken", pushToken)
					.put("isGetPush", isGetPush).put("deviceId", GaltevelUtils.createDeviceUUID(activity));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper.getInstance().request(CoreConstants.BaseURL.PUSH_URL + "/token", body.toString(),
				new HttpHelper.HttpHelperListener() {
					@Override
					public void onSuccess(HttpHelper.ResultData data) {
						// mListener is read when the answer arrives, so any listener set in the
						// meantime is the one called.
						if (mListener != null) mListener.onPushSuccess(activity, pushToken, isGetPush);
					}

					@Override
					public void onFailure(HttpHelper.ResultData data) {
						CLog.e(tag, "push server refused the token: " + data.status);
					}
				});
	}

	/** The stored token, "" before registration. */
	public String getPushToken(Activity activity) {
		return pref(activity).getString("pushToken", "");
	}
}
