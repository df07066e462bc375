/*
 * Exercises the in-game promotion features through the Unity plugin: the full-screen banner, web
 * pages started as activities, the floating menu button, the exit popup, the offer wall and
 * destroy. Each test acts, calls settle so that posted work and server replies finish, and then
 * reads the outcome from Robolectric's shadows, from the views in the window or from the messages
 * Unity received. Helpers search view trees depth-first for a text or a WebView.
 */
package com.galtevel.sdk;

import static com.galtevel.example.Android.fromUnity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.galtevel.core.common.CoreConstants;
import com.galtevel.example.Android;
import com.galtevel.ingamesp.GaltevelInGameSPConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class InGameSPTest extends SdkTestBase {

	/**
	 * Searches the most recently created dialog, which is the banner just shown, for the view with
	 * the given text.
	 */
	private static View banner(String text) {
		return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	@Test
	public void fullBannerClosesFollowsItsLinkOrIsNothing() throws Exception {
		// The three showings of main cover the three ways a banner ends: the user's Close button,
		// a click on its link, and closeFullBanner from code. The spring placement shows nothing
		// and reports closeFullBannerNothing.
		GaltevelSDKUnityPlugin.InGameSP.showFullBanner("main");
		settle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		banner("Close").performClick();
		assertEquals("winter-2026", unity("closeFullBannerUser"));
		// The user has already closed the banner, so nothing is left to close and the call returns
		// false.
		assertFalse(GaltevelSDKUnityPlugin.InGameSP.closeFullBanner());

		GaltevelSDKUnityPlugin.InGameSP.showFullBanner("main");
		settle();
		banner("Join the winter event").performClick();
		assertEquals("event://winter", unity("onMoveInGame"));

		GaltevelSDKUnityPlugin.InGameSP.showFullBanner("main");
		settle();
		// The banner is still showing here, so the call closes it and returns true.
		assertTrue(GaltevelSDKUnityPlugin.InGameSP.closeFullBanner());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		GaltevelSDKUnityPlugin.InGameSP.showFullBanner("spring");
		settle();
		assertEquals("", unity("closeFullBannerNothing"));
	}

	@Test
	public void webPagesOpenInTheWebView() throws Exception {
		GaltevelSDKUnityPlugin.Core.setUserInfo("user-key-1", "player-1", 1, 2, "char-1");
		GaltevelSDKUnityPlugin.InGameSP.showNoticeWebView();
		GaltevelSDKUnityPlugin.InGameSP.showCouponWebView();
		GaltevelSDKUnityPlugin.InGameSP.showVipWebView();
		GaltevelSDKUnityPlugin.InGameSP.showWebView("https://example.com/a");
		// Started activities come off Robolectric's queue newest first. The plain URL is read
		// before the three pages, which are then checked in reverse order of opening: vip, coupon,
		// notice.
		Intent plain = shadowOf(activity).getNextStartedActivity(); // the newest first
		assertEquals("https://example.com/a", plain.getStringExtra("url"));
		// showWebView passes no title extra.
		assertNull(plain.getStringExtra("title"));
		// Every built page carries game id 8 from the base setup, the language, and the user key
		// set above.
		String query = "?gameId=8&language=en&userKey=user-key-1";
		for (String page : new String[] { "/web/vip", "/web/coupon", "/web/notice" }) {
			assertEquals(server.url() + page + query, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
		}

		// With a title, the page is also shown. The test looks in the top activity's window for
		// the title text and for the URL its WebView loaded.
		GaltevelSDKUnityPlugin.InGameSP.showWebViewWithTitle(server.url() + "/web/vip", "VIP");
		settle();
		View page = Android.top().getWindow().getDecorView();
		assertTrue(find(page, "VIP") != null);
		assertEquals(server.url() + "/web/vip", shadowOf(webView(page)).getLastLoadedUrl());
	}

	/**
	 * Returns the first WebView found depth-first under root, or null, in the same way that find
	 * looks for a text.
	 */
	private static WebView webView(View root) {
		if (root instanceof WebView) return (WebView) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				WebView found = webView(((ViewGroup) root).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void floatingMenuShowsHidesMovesAndOpensItsItems() throws Exception {
		// Position 1 with 30 must put the button at the top right. The later init with 0 and 50
		// moves it to the top left, with a top margin of half of heightPixels.
		fromUnity(() -> GaltevelSDKUnityPlugin.InGameSP.initFloatingMenu(1, 30));
		settle();
		assertEquals("", unity("onFloatingSuccess"));
		View button = find(activity.getWindow().getDecorView(), "Menu");
		assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) button.getLayoutParams()).gravity);
		fromUnity(GaltevelSDKUnityPlugin.InGameSP::hideFloatingMenu);
		settle();
		assertEquals(View.GONE, button.getVisibility());
		fromUnity(GaltevelSDKUnityPlugin.InGameSP::showFloatingMenu);
		settle();
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		// Item index 1 of the menu's list dialog is the coupon page, started with the title
		// Coupon.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent item = shadowOf(activity).getNextStartedActivity();
		assertEquals(server.url() + "/web/coupon", item.getStringExtra("url"));
		assertEquals("Coupon", item.getStringExtra("title"));

		fromUnity(() -> GaltevelSDKUnityPlugin.InGameSP.initFloatingMenu(0, 50));
		settle();
		// A repeated init must reuse the same button view rather than add a second one.
		assertSame(button, find(activity.getWindow().getDecorView(), "Menu"));
		FrameLayout.LayoutParams moved = (FrameLayout.LayoutParams) button.getLayoutParams();
		assertEquals(Gravity.TOP | Gravity.LEFT, moved.gravity);
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 2, moved.topMargin);

		GaltevelSDKUnityPlugin.InGameSP.requestFloatingMenuInfo();
		settle();
		// The count of 3 matches the two inits plus this explicit request.
		assertEquals(3, server.to("/ingamesp/floating").size());

		// Pointing the base at a path the server does not answer makes the next init fail, which
		// Unity hears as onFloatingFailure.
		CoreConstants.BaseURL.INGAMESP_URL = server.url() + "/none";
		GaltevelSDKUnityPlugin.InGameSP.initFloatingMenu(0, 10);
		settle();
		assertEquals("", unity("onFloatingFailure"));
	}

	@Test
	public void exitPopupExitsOrIsDismissed() throws Exception {
		// The popup is initialised once and shown twice. The positive button must make Unity
		// receive exitApplication, and the negative one onExitPopupDismissed.
		fromUnity(() -> GaltevelSDKUnityPlugin.InGameSP.initExitPopup());
		settle();
		fromUnity(GaltevelSDKUnityPlugin.InGameSP::showExitPopup);
		settle();
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New stages arrive next week!", shadowOf(popup).getMessage().toString());
		assertEquals("Quit the game?", shadowOf(popup).getTitle().toString());
		popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("", unity("exitApplication"));
		fromUnity(GaltevelSDKUnityPlugin.InGameSP::showExitPopup);
		settle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("", unity("onExitPopupDismissed"));
	}

	@Test
	public void offerWallOpensAndLogs() throws Exception {
		// Re-initialises with publish id 6, then clears the requests so that the log read below is
		// the one sent by sendLogForOfferWall(2). Its body must carry type 2 together with game id
		// 8 and publish id 6 from this init.
		GaltevelSDKUnityPlugin.Core.initCore(activity, 8, 1, "en", 1, 5, 6);
		settle();
		server.requests.clear();
		GaltevelSDKUnityPlugin.InGameSP.showOfferWall();
		// The offer wall opens as a web page at the fixed game-list URL.
		assertEquals(GaltevelInGameSPConstants.GAME_LIST_URL, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
		GaltevelSDKUnityPlugin.InGameSP.sendLogForOfferWall(2);
		settle();
		JSONObject log = new JSONObject(server.to("/ingamesp/offerwall/log").get(0).body);
		assertEquals(2, log.getInt("runningTypeId"));
		assertEquals(6, log.getInt("publishId"));
		assertEquals(8, log.getInt("gameId"));
	}

	@Test
	public void destroyClosesTheBannerAndRemovesTheButton() throws Exception {
		// destroy must close the showing banner and remove the menu button. A second destroy, with
		// nothing left to remove, must not throw, and a later init must add the button again.
		GaltevelSDKUnityPlugin.InGameSP.initFloatingMenu(0, 50);
		GaltevelSDKUnityPlugin.InGameSP.showFullBanner("main");
		settle();
		fromUnity(GaltevelSDKUnityPlugin.InGameSP::destroy);
		settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(find(activity.getWindow().getDecorView(), "Menu"));
		fromUnity(GaltevelSDKUnityPlugin.InGameSP::destroy);
		GaltevelSDKUnityPlugin.InGameSP.initFloatingMenu(0, 50);
		settle();
		assertTrue(find(activity.getWindow().getDecorView(), "Menu") != null);
	}
}
