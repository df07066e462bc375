package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for Google Cloud Messaging. register gives a registration token derived from the app
 * and the project number; deliver hands a message to the app's receiver as GCM does, by the
 * RECEIVE broadcast.
 */
public class GoogleCloudMessaging {
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private final Context mContext;

	private GoogleCloudMessaging(Context context) {
		mContext = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getApplicationContext());
	}

	/** Blocks, as GCM's does: not for the main thread. */
	public String register(String... senderIds) throws IOException {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(
					(mContext.getPackageName() + ":" + String.join(",", senderIds)).getBytes(StandardCharsets.UTF_8));
			return "APA91b" + String.format("%064x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	/** Delivers a message with the given data to the app, as the push service does. */
	public static void deliver(Context context, Bundle data) {
		context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName()).putExtras(data));
	}
}
