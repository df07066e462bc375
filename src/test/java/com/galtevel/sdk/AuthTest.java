/*
 * Robolectric tests of login through the Unity plugin, with accounts and tokens placed in the
 * shadow AccountManager. They cover auto login with and without a stored login, and Google and
 * Facebook login from the choice dialog. They also cover failures without an account, consent or
 * network, guest login and its device-derived token, converting a guest to a member, the user page
 * URL, and logout. Results are read from Unity messages, where login type 0 is Google, 1 is
 * Facebook and 2 is guest.
 */
package com.galtevel.sdk;

import static com.galtevel.example.Android.fromUnity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.facebook.Session;
import com.unity3d.player.UnityPlayer;

import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AuthTest extends SdkTestBase {
	/**
	 * The token type the Google login asks for; an account with a token only under another scope
	 * fails, as the consent test shows.
	 */
	private static final String GOOGLE_SCOPE =
			"oauth2:https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile";

	/** The device's account of that type, with its token. */
	private void addAccount(String type, String tokenType, String token) {
		// Every account has the same name, so an Account built later with the same name and type
		// matches it, which the logout test relies on.
		Account account = new Account("player@example.com", type);
		shadowOf(AccountManager.get(activity)).addAccount(account);
		AccountManager.get(activity).setAuthToken(account, tokenType, token);
	}

	private void initAuth() throws InterruptedException {
		GaltevelSDKUnityPlugin.Auth.initAuth();
		settle();
	}

	/** Picks Google (0) or Facebook (1) in the login choice. */
	private void choose(int which) throws InterruptedException {
		// Settles first so that the dialog from the preceding showLoginView exists before an item
		// is clicked.
		settle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		settle();
	}

	private void confirmGuest() throws InterruptedException {
		GaltevelSDKUnityPlugin.Auth.showGuestLoginView();
		// Presses the positive button of the guest dialog, which completes the guest login.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	@Test
	public void checkAutoLoginWithoutAndWithStoredLogin() throws Exception {
		initAuth();
		GaltevelSDKUnityPlugin.Auth.checkAutoLogin();
		settle();
		// With no login stored the answer is onNoSavedLogin with an empty payload; after a guest
		// login auto login reports type 2.
		assertEquals("", unity("onNoSavedLogin"));
		confirmGuest();
		UnityPlayer.messages.clear();
		GaltevelSDKUnityPlugin.Auth.checkAutoLogin();
		settle();
		assertEquals(2, new JSONObject(unity("onLoginSuccess")).getInt("loginType"));
	}

	@Test
	public void showLoginViewWithGoogleAndFacebook() throws Exception {
		addAccount("com.google", GOOGLE_SCOPE, "google-token");
		addAccount(Session.ACCOUNT_TYPE, Session.TOKEN_TYPE, "facebook-token");
		initAuth();
		fromUnity(GaltevelSDKUnityPlugin.Auth::showLoginView);
		choose(0);
		JSONObject login = new JSONObject(unity("onLoginSuccess"));
		assertEquals(0, login.getInt("loginType"));
		assertEquals("google-token", login.getString("token"));

		UnityPlayer.messages.clear();
		fromUnity(GaltevelSDKUnityPlugin.Auth::showLoginView);
		choose(1);
		login = new JSONObject(unity("onLoginSuccess"));
		assertEquals(1, login.getInt("loginType"));
		assertEquals("facebook-token", login.getString("token"));
	}

	@Test
	public void loginWithoutAccountFails() throws Exception {
		initAuth();
		fromUnity(GaltevelSDKUnityPlugin.Auth::showLoginView);
		choose(0);
		// Without accounts, both providers report onLoginFailure with their own login type.
		assertEquals(0, new JSONObject(unity("onLoginFailure")).getInt("loginType"));
		UnityPlayer.messages.clear();
		fromUnity(GaltevelSDKUnityPlugin.Auth::showLoginView);
		choose(1);
		assertEquals(1, new JSONObject(unity("onLoginFailure")).getInt("loginType"));
	}

	@Test
	public void googleLoginFailsWithoutConsentOrNetwork() throws Exception {
		addAccount("com.google", "oauth2:another-scope", "other-token");
		initAuth();
		fromUnity(GaltevelSDKUnityPlugin.Auth::showLoginView);
		choose(0); // the consent screen is asked for, and canceled
		assertEquals(0, new JSONObject(unity("onLoginFailure")).getInt("loginType"));

		UnityPlayer.messages.clear();
		addAccount("com.google", GOOGLE_SCOPE, "google-token");
		// A null active network stands for being offline, so login fails even with the right token
		// present.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		fromUnity(GaltevelSDKUnityPlugin.Auth::showLoginView);
		choose(0);
		assertEquals(0, new JSONObject(unity("onLoginFailure")).getInt("loginType"));
	}

	@Test
	public void guestLoginStoresTheDeviceId() throws Exception {
		initAuth();
		confirmGuest();
		JSONObject login = new JSONObject(unity("onLoginSuccess"));
		assertEquals(2, login.getInt("loginType"));
		// from the ANDROID_ID: the Wi-Fi address that apps are shown is the same on every device
		String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The expected token is the name-based UUID of the ANDROID_ID's UTF-8 bytes with hyphens
		// removed, giving 32 hex characters.
		assertEquals(UUID.nameUUIDFromBytes(androidId.getBytes("utf-8")).toString().replace("-", ""), login.getString("token"));
	}

	@Test
	public void convertMemberOnlyForAGuest() throws Exception {
		addAccount("com.google", GOOGLE_SCOPE, "google-token");
		initAuth();
		fromUnity(GaltevelSDKUnityPlugin.Auth::showConvertMember);
		settle();
		// Before any guest login, converting fails with an empty payload and shows no choice.
		assertEquals("", unity("onConvertFailure"));

		confirmGuest();
		fromUnity(GaltevelSDKUnityPlugin.Auth::showConvertMember);
		choose(0);
		assertEquals("google-token", new JSONObject(unity("onConvertSuccess")).getString("token"));
		UnityPlayer.messages.clear();
		GaltevelSDKUnityPlugin.Auth.checkAutoLogin();
		// After conversion the stored login is Google, type 0, so auto login no longer reports a
		// guest.
		assertEquals(0, new JSONObject(unity("onLoginSuccess")).getInt("loginType"));
	}

	@Test
	public void showMyInfoWebViewOpensTheUsersPage() throws Exception {
		GaltevelSDKUnityPlugin.Core.setUserInfo("user-key-1", "player-1", 1, 2, "char-1");
		initAuth();
		GaltevelSDKUnityPlugin.Auth.showMyInfoWebView();
		Intent page = shadowOf(activity).peekNextStartedActivity();
		// The URL follows showPlatformPage's parameter order, with the user key given to
		// setUserInfo; gameId 8 and language en are what this environment yields.
		assertEquals(server.url() + "/web/myinfo?gameId=8&language=en&userKey=user-key-1", page.getStringExtra("url"));
	}

	@Test
	public void logoutForgetsTheLoginUntilTheNextOne() throws Exception {
		addAccount("com.google", GOOGLE_SCOPE, "google-token");
		addAccount(Session.ACCOUNT_TYPE, Session.TOKEN_TYPE, "facebook-token");
		initAuth();
		fromUnity(GaltevelSDKUnityPlugin.Auth::showLoginView);
		choose(1);
		fromUnity(GaltevelSDKUnityPlugin.Auth::showLoginView);
		choose(0);
		UnityPlayer.messages.clear();
		GaltevelSDKUnityPlugin.Auth.logout();
		settle();
		// logout sends exactly one Unity message, onLogout with an empty payload, and clears the
		// Facebook session.
		assertEquals("[GaltevelSDKAndroidManager onLogout ]", UnityPlayer.messages.toString());
		assertNull(Session.getActiveSession());
		GaltevelSDKUnityPlugin.Auth.checkAutoLogin();
		settle();
		assertEquals("", unity("onNoSavedLogin"));

		// the account's next token, as Google issues one after the old was invalidated
		AccountManager.get(activity).setAuthToken(new Account("player@example.com", "com.google"), GOOGLE_SCOPE, "google-token-2");
		fromUnity(GaltevelSDKUnityPlugin.Auth::showLoginView);
		choose(0);
		// The login after logout returns the new token, not the old one.
		assertEquals("google-token-2", new JSONObject(unity("onLoginSuccess")).getString("token"));
	}
}
