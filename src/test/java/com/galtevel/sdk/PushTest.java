/*
 * Checks GCM registration and push handling through the Unity plugin. The token from the GCM stub
 * is sent to /push/token and reported to Unity, and updateGaltevelPush replaces both the token and
 * the consent flag. A delivered message becomes a notification and, while consent is on and the
 * game runs, an onPushReceived message to Unity.
 */
package com.galtevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;

public class PushTest extends SdkTestBase {

	/**
	 * settle lets the registration and the token upload finish before the test reads them.
	 */
	private void registerGCM() throws InterruptedException {
		GaltevelSDKUnityPlugin.Push.registerGCM("123456789");
		settle();
	}

	@Test
	public void registerGCMSendsTheTokenThenReportsIt() throws Exception {
		registerGCM();
		JSONObject success = new JSONObject(unity("onPushSuccess"));
		assertTrue(success.getString("pushToken").startsWith("APA91b"));
		assertTrue(success.getBoolean("isGetPush"));
		JSONObject sent = new JSONObject(server.to("/push/token").get(0).body);
		assertEquals(success.getString("pushToken"), sent.getString("pushToken"));
		assertEquals(success.getString("pushToken"), GaltevelSDKUnityPlugin.Push.getPushToken());
	}

	@Test
	public void updateGaltevelPushStoresAndSendsTokenAndConsent() throws Exception {
		registerGCM();
		server.requests.clear();
		GaltevelSDKUnityPlugin.Push.updateGaltevelPush("token-2", false);
		settle();
		JSONObject sent = new JSONObject(server.to("/push/token").get(0).body);
		assertEquals("token-2", sent.getString("pushToken"));
		assertFalse(sent.getBoolean("isGetPush"));
		assertEquals("token-2", GaltevelSDKUnityPlugin.Push.getPushToken());
	}

	@Test
	public void arrivingMessageIsNotifiedAndReachesUnityWhileTheGameRuns() throws Exception {
		registerGCM();
		// A running task whose base activity is the game's activity is what lets the delivered
		// message also reach Unity.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(activity, activity.getClass());
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		Bundle data = new Bundle();
		data.putString("message", "Your energy is full");
		GoogleCloudMessaging.deliver(activity, data);
		settle();
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("New message", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your energy is full", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Your energy is full", new JSONObject(unity("onPushReceived")).getString("message"));

		UnityPlayer.messages.clear();
		// With consent turned off, a second delivery must leave the notification count at 1, and
		// Unity must get no onPushReceived.
		GaltevelSDKUnityPlugin.Push.updateGaltevelPush("token-2", false);
		settle();
		GoogleCloudMessaging.deliver(activity, data);
		settle();
		assertEquals(1, shadowOf(notifications).size());
		assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.stream().noneMatch(m -> m.contains("onPushReceived")));
	}
}
