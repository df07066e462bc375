/*
 * Unity-callable static wrappers that subclass GaltevelSDK's nested classes. They reuse the shared
 * static objects of those classes but supply listeners that turn each callback into a
 * UnitySendMessage call. The Auth wrappers post to the UI thread of GaltevelSDK.activity, so
 * GaltevelSDK.Core.initCore must have set that activity first. Inherited statics such as
 * GaltevelSDK.Pay.pay and InGameSP.IGS are built when those classes are first initialized.
 */
package com.galtevel.sdk;

import com.galtevel.auth.GaltevelAuthListenerForUnity;
import com.galtevel.core.common.CLog;
import com.galtevel.core.common.CoreConstants;
import com.galtevel.ingamesp.agree.AgreeViewListener;
import com.galtevel.ingamesp.banner.FullBannerListener;
import com.galtevel.ingamesp.exitpopup.ExitPopupListener;
import com.galtevel.ingamesp.floating.FloatingListener;
import com.galtevel.pay.IPayCallback;
import com.galtevel.pay.PayInfo;
import com.galtevel.push.GaltevelPushListenerByUnity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity entry points with the same features as GaltevelSDK, where results go to the GameObject named
 * by ListenerNameForUnity through UnitySendMessage instead of Java listeners.
 */
public class GaltevelSDKUnityPlugin {

	/**
	 * Each call is queued on the UI thread and returns before the auth action runs. Results reach
	 * Unity through the GaltevelAuthListenerForUnity singleton.
	 */
	public static class Auth extends GaltevelSDK.Auth {
		public static void initAuth() {
			GaltevelSDK.activity.runOnUiThread(new Runnable() {
				public void run() {
					GaltevelSDK.Auth.galtevelAuth.initAuth(GaltevelSDK.activity,
							GaltevelAuthListenerForUnity.getInstance());
				}
			});
		}

		public static void checkAutoLogin() {
			GaltevelSDK.activity.runOnUiThread(new Runnable() {
				public void run() {
					GaltevelSDK.Auth.galtevelAuth.checkAutoLogin();
				}
			});
		}

		public static void showGuestLoginView() {
			GaltevelSDK.activity.runOnUiThread(new Runnable() {
				public void run() {
					GaltevelSDK.Auth.galtevelAuth.showGuestLoginView();
				}
			});
		}

		public static void logout() {
			GaltevelSDK.activity.runOnUiThread(new Runnable() {
				public void run() {
					GaltevelSDK.Auth.galtevelAuth.logout(GaltevelSDK.activity);
				}
			});
		}
	}

	public static class Core extends GaltevelSDK.Core {
		public static void setNationCode(String nationCode) {
			// Writes the shared constant directly, with no logging or checks. Later readers of
			// CoreConstants.NATION_CODE see the new value.
			CoreConstants.NATION_CODE = nationCode;
		}
	}
	
	public static class InGameSP extends GaltevelSDK.InGameSP {
		public static void showFullBanner(String bannerCode) {
			// Calls the inherited two-argument overload. Each banner event forwards its string, a
			// link or a view key, to the Unity method of the same name.
			InGameSP.showFullBanner(bannerCode, new FullBannerListener() {
				
				@Override
				public void onMoveInGame(String promotionLink) {
					UnityPlayer.UnitySendMessage(ListenerNameForUnity, "onMoveInGame", promotionLink);
				}
				
				@Override
				public void closeFullBannerUser(String viewKey) {
					UnityPlayer.UnitySendMessage(ListenerNameForUnity, "closeFullBannerUser", viewKey);
				}

				@Override
				public void closeFullBannerNothing(String viewKey) {
					UnityPlayer.UnitySendMessage(ListenerNameForUnity, "closeFullBannerNothing", viewKey);
				}
			});
		}

		public static void initExitPopup() {
			CLog.d();
			// Uses the inherited IGS instance directly rather than GaltevelSDK's initExitPopup; Unity
			// gets empty-string messages.
			IGS.initExitPopup(new ExitPopupListener() {

				@Override
				public void onPopupDismissed() {
					UnityPlayer.UnitySendMessage(ListenerNameForUnity, "onExitPopupDismissed", "");
				}

				@Override
				public void exitApplication() {
					UnityPlayer.UnitySendMessage(ListenerNameForUnity, "exitApplication", "");
				}
			});
		}
		
		public static void showAgreement() {
			// When the agreement view closes, Unity gets the fixed payload "OK".
			InGameSP.showAgreement(new AgreeViewListener() {
				@Override
				public void onClosedAgreement() {
					UnityPlayer.UnitySendMessage(ListenerNameForUnity, "onAgreementClosed", "OK");
				}
			});
		}
		
		public static void initFloatingMenu(int position, int yPercentage) {
			// yPercentage is passed on unchanged as the y argument. Success and failure go to
			// Unity with empty payloads.
			InGameSP.initFloatingMenu(position, yPercentage, new FloatingListener() {
				@Override
				public void onSucess() {
					UnityPlayer.UnitySendMessage(
							ListenerNameForUnity, "onFloatingSuccess", "");
				}

				@Override
				public void onFailure() {
					UnityPlayer.UnitySendMessage(
							ListenerNameForUnity, "onFloatingFailure", "");
				}
			});
		}
		
	}
	
	public static class Pay extends GaltevelSDK.Pay {
		public static void pay(String productId, String productInfo, String option) {
			// Success sends PayInfo's own JSON string. Failure packs its three arguments into one
			// JSON object: errorCode 205 with detail "3108" becomes an object with errorCode 205,
			// errorDetailCode "3108" and the message.
			GaltevelSDK.Pay.pay(productId, productInfo, option, new IPayCallback() {
				@Override
				public void onSuccess(PayInfo payInfo) {
					UnityPlayer.UnitySendMessage(
							ListenerNameForUnity, "onPaySuccess", payInfo.convertToJSonString());
				}

				@Override
				public void onFailed(int errorCode, String errorDetailCode, String errorMessage) {
					JSONObject json = new JSONObject();
					try {
						json.put("errorCode", errorCode);
						json.put("errorDetailCode", errorDetailCode);
						json.put("errorMessage", errorMessage);						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					String jsonString = json.toString();
					UnityPlayer.UnitySendMessage(
							ListenerNameForUnity, "onPayFailed", jsonString);
				}
			});
		}
	}
	
	public static class Push extends GaltevelSDK.Push {
		public static void registerGCM(String projectNumber) {
			// Runs on the caller's thread, unlike the Auth wrappers; push events reach Unity
			// through GaltevelPushListenerByUnity.
			GaltevelSDK.Push.galtevelPush.setGaltevelPushListener(GaltevelPushListenerByUnity.getInstance());
			GaltevelSDK.Push.galtevelPush.registerGCM(GaltevelSDK.activity, projectNumber);
		}
	}

	/**
	 * Same value as GaltevelPushListenerByUnity's name, so pay, banner and push messages all reach
	 * one GameObject.
	 */
	static final String ListenerNameForUnity = "GaltevelSDKAndroidManager";
}
