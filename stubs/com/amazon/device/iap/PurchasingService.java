package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Amazon Appstore's purchasing service. No store is reached and nobody pays: a
 * purchase ends FAILED, as the Appstore ends one that was not paid, unless a test set the next
 * response with setNextResponse. The answer comes later on the main thread, to the registered
 * listener.
 */
public class PurchasingService {
	public static final boolean IS_SANDBOX_MODE = true;
	/** Receipt ids that the app reported fulfilled. */
	public static final Set<String> fulfilled = new HashSet<String>();

	private static PurchasingListener sListener;
	private static String sUserId;
	private static PurchaseResponse.RequestStatus sNextStatus = PurchaseResponse.RequestStatus.FAILED;
	private static boolean sNextCanceled = false;

	public static void registerListener(Context context, PurchasingListener listener) {
		sListener = listener;
		sUserId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Only a test calls this: how the next purchase ends. */
	public static void setNextResponse(PurchaseResponse.RequestStatus status, boolean receiptCanceled) {
		sNextStatus = status;
		sNextCanceled = receiptCanceled;
	}

	public static void purchase(final String sku) {
		Receipt receipt = sNextStatus == PurchaseResponse.RequestStatus.SUCCESSFUL
				? new Receipt(UUID.randomUUID().toString(), sku, sNextCanceled) : null;
		final PurchaseResponse response = new PurchaseResponse(
				new UserData(sUserId, Locale.getDefault().getCountry()), sNextStatus, receipt);
		final PurchasingListener listener = sListener;
		sNextStatus = PurchaseResponse.RequestStatus.FAILED;
		sNextCanceled = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onPurchaseResponse(response);
			}
		});
	}

	public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
		if (result == FulfillmentResult.FULFILLED) fulfilled.add(receiptId);
	}
}
