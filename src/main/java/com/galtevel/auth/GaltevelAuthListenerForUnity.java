/*
 * Forwards each GaltevelAuth callback to Unity through UnitySendMessage to one GameObject. Results
 * that carry a login type go as a JSON string built by send; the others go with an empty string.
 */
package com.galtevel.auth;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends each GaltevelAuth result to Unity's GameObject "GaltevelSDKAndroidManager". */
public class GaltevelAuthListenerForUnity implements GaltevelAuthListener {
	/**
	 * Unity delivers the message to the GameObject with this name and calls the method named in
	 * each send.
	 */
	private static final String ListenerNameForUnity = "GaltevelSDKAndroidManager";
	private static final GaltevelAuthListenerForUnity mInstance = new GaltevelAuthListenerForUnity();

	private GaltevelAuthListenerForUnity() {
	}

	public static GaltevelAuthListenerForUnity getInstance() {
		return mInstance;
	}

	/**
	 * Example: ("onLoginSuccess", 2, "abc") sends {"loginType":2,"token":"abc"}. A null token
	 * leaves the key out, so a failure sends only loginType. If put throws, the message still goes
	 * with whatever was added.
	 */
	private static void send(String method, int loginType, String token) {
		JSONObject json = new JSONObject();
		try {
			json.put("loginType", loginType);
			if (token != null) json.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UnityPlayer.UnitySendMessage(ListenerNameForUnity, method, json.toString());
	}

	@Override
	public void onLoginSuccess(int loginType, String token) {
		send("onLoginSuccess", loginType, token);
	}

	@Override
	public void onLoginFailure(int loginType) {
		send("onLoginFailure", loginType, null);
	}

	@Override
	public void onNoSavedLogin() {
		UnityPlayer.UnitySendMessage(ListenerNameForUnity, "onNoSavedLogin", "");
	}

	@Override
	public void onConvertSuccess(int loginType, String token) {
		send("onConvertSuccess", loginType, token);
	}

	@Override
	public void onConvertFailure() {
		UnityPlayer.UnitySendMessage(ListenerNameForUnity, "onConvertFailure", "");
	}

	@Override
	public void onLogout() {
		UnityPlayer.UnitySendMessage(ListenerNameForUnity, "onLogout", "");
	}
}
