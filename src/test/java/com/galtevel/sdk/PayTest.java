/*
 * Runs purchases through GaltevelSDK.Pay and through the Unity plugin against the store stubs. The
 * first argument of initPay chooses the market, as the stub each test drives shows: 5 Google, 2 T
 * store, 7 N store, 10 Amazon. Outcomes reach either the callback below, recorded as strings, or
 * Unity's onPaySuccess and onPayFailed messages, and purchases are traced to /api/AiapTrace.
 * Failures are compared as error code plus detail code, so tables of store results pin down how
 * each result is mapped.
 */
package com.galtevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.PurchaseResponse.RequestStatus;
import com.galtevel.pay.IPayCallback;
import com.galtevel.pay.PayInfo;
import com.google.billing.util.IabHelper;
import com.google.billing.util.Purchase;
import com.nstore.iap.NStoreIap;
import com.skplanet.dodo.IapPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class PayTest extends SdkTestBase {
	/** What the game's callback heard: "success <PayInfo JSON>" or "failed code detail". */
	private final List<String> results = new ArrayList<String>();
	/**
	 * Records only the code and detail of a failure, so failure messages are not compared through
	 * this list.
	 */
	private final IPayCallback callback = new IPayCallback() {
		@Override
		public void onSuccess(PayInfo payInfo) {
			results.add("success " + payInfo.toJsonString());
		}

		@Override
		public void onFailed(int errorCode, String errorDetailCode, String errorMessage) {
			results.add("failed " + errorCode + " " + errorDetailCode);
		}
	};

	/**
	 * Starts a purchase with order id order-1, waits for it to finish and returns the newest
	 * result. If the callback did not fire, this returns an older entry, or throws on an empty
	 * list.
	 */
	private String pay(String productId, String productInfo) throws InterruptedException {
		GaltevelSDK.Pay.pay(productId, productInfo, "order-1", callback);
		settle();
		return results.get(results.size() - 1);
	}

	@Test
	public void googlePurchaseReachesUnityWithUserInfoAndIsLogged() throws Exception {
		GaltevelSDKUnityPlugin.Core.setUserInfo("user-key-1", "player-1", 3, 4, "char-1");
		GaltevelSDKUnityPlugin.Pay.initPay(5, "com.example.game", "public-key", false);
		// The Google stub pays only when told to for the next purchase. After a success the
		// product must have been consumed, so it is no longer owned.
		IabHelper.payNextPurchase();
		GaltevelSDKUnityPlugin.Pay.pay("gem_100", "100 gems", "order-1");
		settle();
		JSONObject payInfo = new JSONObject(unity("onPaySuccess"));
		assertEquals("gem_100", payInfo.getString("productId"));
		// The order id passed in comes back as optionResult, and the user info set above is
		// attached to the result.
		assertEquals("order-1", payInfo.getString("optionResult"));
		assertEquals("user-key-1", payInfo.getString("userKey"));
		assertEquals(3, payInfo.getInt("worldCode"));
		assertEquals("char-1", payInfo.getString("charKey"));
		assertTrue(payInfo.getString("orderId").startsWith("GPA."));
		assertFalse(IabHelper.owned.containsKey("gem_100"));
		JSONObject log = new JSONObject(server.to("/api/AiapTrace").get(0).body);
		assertEquals(0, log.getInt("code"));
		assertEquals("iap-sdk-google", log.getString("logType"));
		assertEquals("user-key-1", log.getString("userKey"));
	}

	@Test
	public void tstorePurchase() throws Exception {
		GaltevelSDK.Pay.initPay(2, "app0001", "", true);
		IapPlugin.setNextResult("0000");
		String result = pay("0900001", "");
		assertContains(result, "success ");
		// The T store result code sits inside a string field of the pay info JSON, so its quotes
		// appear escaped.
		assertContains(result, "\\\"code\\\":\\\"0000\\\"");
		assertEquals(1, server.to("/api/AiapTrace").size());
	}

	@Test
	public void nstorePurchase() throws Exception {
		GaltevelSDK.Pay.initPay(7, "app0002", "api-key", false);
		NStoreIap.payNextPurchase();
		String result = pay("item-1", "{\"name\":\"sword\"}");
		assertContains(result, "success ");
		assertContains(result, "\"payMarketId\":7");
		assertContains(result, "sword");
		// The N store stub pays once. The repeat ends as failure 200 with detail 0, and an empty
		// product info gives 201 with an empty detail.
		assertContains(pay("item-1", "{\"name\":\"sword\"}"), "failed 200 0");
		assertEquals("failed 201 ", pay("item-1", ""));
	}

	@Test
	public void amazonPurchase() throws Exception {
		GaltevelSDK.Pay.initPay(10, "app0003", "", false);
		PurchasingService.setNextResponse(RequestStatus.SUCCESSFUL, false);
		// A null product info is accepted. The receipt id comes back as orderId and must have been
		// reported fulfilled.
		String result = pay("sku-1", null);
		assertContains(result, "success ");
		String receiptId = new JSONObject(result.substring("success ".length())).getString("orderId");
		assertTrue(PurchasingService.fulfilled.contains(receiptId));
	}

	@Test
	public void tstoreResultCodesMapToErrors() throws Exception {
		GaltevelSDK.Pay.initPay(2, "app0001", "", false);
		// Each row pairs a T store result with the expected callback text: 9001 maps to 203, 3108
		// to 205, 9100 to 1, any other code to 200, and no result to 202 with an empty detail. The
		// first traced failure is therefore the 203.
		String[][] cases = { { "9001", "failed 203 9001" }, { "3108", "failed 205 3108" },
				{ "9100", "failed 1 9100" }, { "1234", "failed 200 1234" }, { null, "failed 202 " } };
		for (String[] c : cases) {
			IapPlugin.setNextResult(c[0]);
			assertEquals(c[1], pay("0900001", ""));
		}
		assertContains(server.to("/api/AiapTrace").get(0).body, "\"code\":203");
	}

	@Test
	public void googleSetupFailureCancelAndOwnedCopy() throws Exception {
		GaltevelSDK.Pay.initPay(5, "app", "key", false);
		// With billing unavailable, setup fails with 204 and detail 3. The flag is restored in
		// finally so that the later purchases in this test can set up.
		IabHelper.billingAvailable = false;
		try {
			assertEquals("failed 204 3", pay("gem_100", ""));
		} finally {
			IabHelper.billingAvailable = true;
		}
		// Without payNextPurchase the Google stub cancels, and Unity gets errorCode 1 with detail
		// -1005.
		GaltevelSDKUnityPlugin.Pay.pay("gem_100", "", "");
		settle();
		JSONObject failed = new JSONObject(unity("onPayFailed"));
		assertEquals(1, failed.getInt("errorCode"));
		assertEquals("-1005", failed.getString("errorDetailCode"));
		assertEquals("User canceled.", failed.getString("errorMessage"));
		// A product still owned from before must be consumed during the attempt, even though the
		// purchase itself ends canceled.
		IabHelper.owned.put("gem_200", new Purchase("gem_200", "GPA.old", ""));
		assertEquals("failed 1 -1005", pay("gem_200", ""));
		assertFalse(IabHelper.owned.containsKey("gem_200"));
	}

	@Test
	public void amazonInvalidSkuAndCanceledReceipt() throws Exception {
		GaltevelSDK.Pay.initPay(10, "app", "", false);
		PurchasingService.setNextResponse(RequestStatus.INVALID_SKU, false);
		// INVALID_SKU maps to 205, and a successful status with a canceled receipt maps to 200.
		// The stub then resets to FAILED, so the next purchase also gives 200.
		assertEquals("failed 205 INVALID_SKU", pay("sku-x", ""));
		PurchasingService.setNextResponse(RequestStatus.SUCCESSFUL, true);
		assertEquals("failed 200 SUCCESSFUL", pay("sku-1", ""));
		assertEquals("failed 200 FAILED", pay("sku-1", ""));
	}

	@Test
	public void payWhileAnotherIsInProgressIsIgnored() throws Exception {
		GaltevelSDK.Pay.initPay(5, "app", "key", false);
		// The second pay starts while the first is in progress and produces no callback, so only
		// one result exists. Once the first has finished, a new pay is accepted again.
		GaltevelSDK.Pay.pay("gem_100", "", "", callback);
		GaltevelSDK.Pay.pay("gem_200", "", "", callback);
		settle();
		assertEquals(1, results.size());
		assertEquals("failed 1 -1005", pay("gem_100", ""));
	}
}
