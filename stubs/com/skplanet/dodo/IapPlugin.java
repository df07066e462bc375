package com.skplanet.dodo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for T store's payment plug-in. No store is reached and nobody pays: a payment ends
 * with result code 9100, the user's cancel, unless a test set the next result with setNextResult.
 * The answer is the store's JSON, given later on the main thread.
 */
public class IapPlugin {
	public static final String CANCELED = "9100";
	private static String sNextResult = CANCELED;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mExited = false;

	public interface RequestCallback {
		void onResponse(IapResponse data);

		void onError(String requestId, String errorCode, String errorMessage);
	}

	private IapPlugin() {
	}

	/** mode is "release" or "development"; the stand-in treats both alike. */
	public static IapPlugin getPlugin(Context context, String mode) {
		return new IapPlugin();
	}

	/** Only a test calls this: the result code of the next payment ("0000" pays), null for an answer with no content. */
	public static void setNextResult(String code) {
		sNextResult = code;
	}

	/** requestData is what ParamsBuilder built. The bundle's "req.id" names the request. */
	public Bundle sendPaymentRequest(String requestData, final RequestCallback callback) {
		final String requestId = UUID.randomUUID().toString();
		final String code = sNextResult;
		sNextResult = CANCELED;
		final byte[] content;
		try {
			content = code == null ? new byte[0] : answer(requestId, parse(requestData), code).getBytes("UTF-8");
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		mHandler.post(new Runnable() {
			public void run() {
				if (!mExited) callback.onResponse(new IapResponse(content));
			}
		});
		Bundle bundle = new Bundle();
		bundle.putString("req.id", requestId);
		return bundle;
	}

	public void exit() {
		mExited = true;
	}

	private static Map<String, String> parse(String requestData) throws UnsupportedEncodingException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : requestData.split("&")) {
			int eq = pair.indexOf('=');
			params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	private static String answer(String requestId, Map<String, String> params, String code) throws JSONException {
		boolean paid = "0000".equals(code);
		JSONObject result = new JSONObject().put("code", code)
				.put("message", paid ? "success" : "payment not completed")
				.put("txid", paid ? "TX" + UUID.randomUUID().toString().replace("-", "") : "")
				.put("product", params.get("product_id"));
		return new JSONObject().put("identifier", requestId).put("method", "purchase").put("appid", params.get("appid"))
				.put("result", result).toString();
	}
}
