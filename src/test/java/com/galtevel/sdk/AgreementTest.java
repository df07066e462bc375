/*
 * Robolectric tests of the terms screen, driven through the Unity plugin. They open AgreeActivity,
 * tap its views found by resource name, and read the alert raised on confirm. They then check the
 * Unity message, the stored consent and the requests the test server received. One test walks both
 * detail pages and the two required consents, and one checks that taps before the terms load do
 * nothing. One covers the SMS consent post, which fails first against a wrong base URL and then
 * succeeds.
 */
package com.galtevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.galtevel.core.common.CoreConstants;
import com.galtevel.example.Android;
import com.galtevel.ingamesp.agree.AgreeActivity;
import com.galtevel.ingamesp.agree.AgreeDetailActivity;
import com.galtevel.ingamesp.agree.Agreement;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

public class AgreementTest extends SdkTestBase {
	/**
	 * The terms activity under test; open sets it, or the tap test builds it directly, and view
	 * looks up ids within it.
	 */
	private Activity agree;

	private View view(String name) {
		return agree.findViewById(agree.getResources().getIdentifier(name, "id", agree.getPackageName()));
	}

	/** Opens the terms screen from Unity and waits for its terms. */
	private void open() throws InterruptedException {
		// settle runs before the top activity is read, so the started terms screen is on top.
		GaltevelSDKUnityPlugin.InGameSP.showAgreement();
		settle();
		agree = Android.top();
		assertTrue(agree instanceof AgreeActivity);
	}

	private String confirm() throws InterruptedException {
		view("agree_bottom_button").performClick();
		settle();
		// Returns the message of the latest alert dialog, which confirm raises when a consent is
		// missing or the send fails.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void termsAreShownAndBothConsentsClose() throws Exception {
		open();
		assertEquals("Terms of Service", ((TextView) view("agree_header")).getText().toString());
		// With no phone number or nation code set, the SMS section is hidden; the third test sets
		// both and sees it visible.
		assertEquals(View.GONE, view("agree_marketing_layout").getVisibility());

		view("agree_more_1_button").performClick();
		// peek leaves the intent queued, and after settle the detail screen is the top activity.
		Intent detail = shadowOf(agree).peekNextStartedActivity();
		assertContains(detail.getStringExtra("agreeContents"), "<h1>Terms of Service</h1>");
		settle();
		assertTrue(Android.top() instanceof AgreeDetailActivity);
		assertTrue(find(Android.top().getWindow().getDecorView(), "Terms of Service") != null);
		view("agree_more_2_button").performClick();
		detail = shadowOf(agree).peekNextStartedActivity();
		assertEquals("I agree to the Privacy Policy.", detail.getStringExtra("agreeTitle"));
		assertContains(detail.getStringExtra("agreeContents"), "<h1>Privacy Policy</h1>");
		settle();

		// Each missing consent has its own message, service first: with neither checked the
		// service one shows, and after checking service the privacy one shows.
		assertEquals("Please agree to the Terms of Service.", confirm());
		view("agree_text_service").performClick();
		assertEquals("Please agree to the Privacy Policy.", confirm());
		view("agree_text_privacy").performClick();
		view("agree_bottom_button").performClick();
		settle();
		assertEquals("OK", unity("onAgreementClosed"));
		assertTrue(agree.isFinishing());
		assertTrue(Agreement.getInstance().isServiceAgreement(activity));
		// No SMS consent is posted here, since the marketing section is hidden.
		assertTrue(server.to("/ingamesp/agreement/sms").isEmpty());

		UnityPlayer.messages.clear();
		// Once consent is stored, a second call reports OK at once and starts no terms screen.
		GaltevelSDKUnityPlugin.InGameSP.showAgreement();
		assertEquals("OK", unity("onAgreementClosed"));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void tapsBeforeTheTermsLoadAreIgnored() throws Exception {
		GaltevelSDKUnityPlugin.InGameSP.showAgreement();
		// opened as Android does, and tapped before its 500 ms animation has ended: no frame passes
		ShadowChoreographer.setPaused(true);
		// Built from the intent that showAgreement queued, the activity is created, started and
		// resumed while frames stay paused.
		agree = Robolectric.buildActivity(AgreeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		view("agree_bottom_button").performClick();
		view("agree_more_1_button").performClick();
		view("agree_more_2_button").performClick();
		// Nothing is started and the activity is not finishing: neither the detail buttons nor
		// confirm act yet.
		assertNull(shadowOf(agree).getNextStartedActivity());
		assertFalse(agree.isFinishing());
	}

	@Test
	public void smsConsentIsPostedFirstAndItsFailureShown() throws Exception {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A line number and nation code 45005 make the marketing section appear, and 45005 comes
		// back as carrierCode in the posted JSON.
		shadowOf(telephony).setLine1Number("01012345678");
		GaltevelSDKUnityPlugin.Core.setNationCode("45005");
		open();
		assertEquals(View.VISIBLE, view("agree_marketing_layout").getVisibility());
		assertEquals("Receive news of events by SMS.", ((TextView) view("agree_sms_text_1")).getText().toString());
		// agree_radio_2 is the choice sent as agreeSms false, as asserted below.
		view("agree_radio_2").performClick();
		view("agree_text_service").performClick();
		view("agree_text_privacy").performClick();

		String ingamesp = CoreConstants.BaseURL.INGAMESP_URL;
		// A base URL under a path the test server does not serve makes the SMS post fail, so the
		// screen stays open with the retry message.
		CoreConstants.BaseURL.INGAMESP_URL = server.url() + "/none";
		assertEquals("Your choice could not be sent. Please try again.", confirm());
		assertFalse(agree.isFinishing());

		// With the base URL restored the same tap succeeds, and the post is recorded before
		// onAgreementClosed is seen.
		CoreConstants.BaseURL.INGAMESP_URL = ingamesp;
		view("agree_bottom_button").performClick();
		settle();
		JSONObject consent = new JSONObject(server.to("/ingamesp/agreement/sms").get(0).body);
		assertFalse(consent.getBoolean("agreeSms"));
		assertEquals("45005", consent.getString("carrierCode"));
		assertEquals("OK", unity("onAgreementClosed"));
		assertTrue(agree.isFinishing());
	}
}
