package com.galtevel.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevel.core.common.CoreConstants;
import com.galtevel.example.Android;
import com.galtevel.ingamesp.GaltevelInGameSP;
import com.galtevel.pay.GaltevelPay;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformServer;

/** A game's process: Unity's player activity, initCore, and the server stand-in on example/server. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected static PlatformServer server;
	protected Activity activity;

	@Before
	public void startGame() throws IOException {
		if (server == null) server = new PlatformServer(new File("example/server"));
		server.requests.clear();
		UnityPlayer.messages.clear();
		CoreConstants.BaseURL.LIVE = CoreConstants.BaseURL.QA = server.url();
		CoreConstants.setLive(true);
		CoreConstants.NATION_CODE = "";
		activity = Android.start();
		GaltevelSDKUnityPlugin.Core.initCore(activity, 8, 1, "en", 1, 5, 0);
		// Pay and InGameSP keep the activity of the process's first initCore: each test is a new process.
		GaltevelSDK.Pay.pay = new GaltevelPay(activity);
		GaltevelPay.isPayProgress = false;
		GaltevelSDK.InGameSP.IGS = new GaltevelInGameSP(activity);
	}

	/** Asserts that Unity got the message; returns its text. */
	protected static String unity(String method) {
		synchronized (UnityPlayer.messages) {
			for (String message : UnityPlayer.messages) {
				if (message.startsWith("GaltevelSDKAndroidManager " + method + " ")) {
					return message.substring(("GaltevelSDKAndroidManager " + method + " ").length());
				}
			}
		}
		throw new AssertionError("Unity did not get " + method + ": " + UnityPlayer.messages);
	}

	/** The view under root that shows the text, or null. */
	protected static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	protected static void settle() throws InterruptedException {
		Android.settle();
	}

	protected static void assertContains(String text, String part) {
		assertTrue(text + " lacks " + part, text != null && text.contains(part));
	}
}
