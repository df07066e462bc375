/*
 * Sends SDK payment data over HTTP. sendLog builds a PayLogData record from its arguments,
 * GaltevelPay.iapBaseInfo and CoreConstants, serializes it with Gson, and posts it on a new
 * background thread. sendMsgToGameServer posts a PayInfo with device build details and returns the
 * reply. Both go through processNetworkTask, which creates a new client per call with the
 * PayContants timeouts, sends GET for a null body and a JSON POST otherwise, and returns the body
 * only on status 200. The abstract class with a private constructor is used through its static
 * members only.
 */
package com.galtevel.pay;

import android.os.Build;

import com.galtevel.core.common.CLog;
import com.galtevel.core.common.CoreConstants;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/*
 * function : http contact only
 */
abstract class HttpHelper {
	public final static String tag = "GaltevelPay";

	private HttpHelper() {
	}

	// ///////////////////////////////////////////////////////////////////////
	// GaltevelIap Server contacts
	// -------------------------------------------------------------------
	public static class PayLogData {
		String logType;

		int gameId;
		String appCode;
		String userKey;
		String trackingCode;
		int code;
		String message;
		String data;
		int worldCode;
		int serverCode;
		String charKey;
		String extraData;
		String stackTrace;
	}

	/*
	 *  method : send IAP Log
	 */
	public static void sendLog(final String trackingCode, final int code, final String extraData, final String message, final String data) {
		PayLogData payLogData = new PayLogData();
		GaltevelPay.IAPBaseInfo bInfo = GaltevelPay.iapBaseInfo;
		// The market suffix is appended by the switch below; a market id with no case keeps the
		// bare "iap-sdk-" prefix.
		payLogData.logType = "iap-sdk-";

		switch (bInfo.payMarketId) {
		case GaltevelPay.PayMarketIdValue.TSTORE:
			payLogData.logType += "tstore";
			break;

		case GaltevelPay.PayMarketIdValue.GOOGLE:
			payLogData.logType += "google";
			break;

		case GaltevelPay.PayMarketIdValue.NSTORE:
			payLogData.logType += "nstore";
			break;

		}

		payLogData.gameId = bInfo.gameId;
		payLogData.appCode = bInfo.appCode;
		payLogData.userKey = CoreConstants.USER_KEY;
		payLogData.trackingCode = trackingCode;
		payLogData.code = code;
		payLogData.message = message;
		payLogData.data = data;
		payLogData.extraData = extraData;
		// stackTrace starts as the SDK version name; only codes above 1 get the stack appended,
		// one frame per line, so SUCCESS (0) and code 1 send the version alone.
		payLogData.stackTrace = GaltevelPay.VersionName;

		payLogData.worldCode = CoreConstants.WorldCode;
		payLogData.serverCode = CoreConstants.ServerCode;
		payLogData.charKey = CoreConstants.CharKey;

		if (code > 1) {
			// The stack is taken on the thread that called sendLog, before the work moves to the
			// background thread.
			StackTraceElement[] traces = Thread.currentThread().getStackTrace();
			if (traces != null) {
				payLogData.stackTrace += "\n";
				StringBuilder stackTraceElementStringBuilder = new StringBuilder();
				for (StackTraceElement traceElement : traces) {
					stackTraceElementStringBuilder.append(traceElement).append("\n");
				}
				payLogData.stackTrace += stackTraceElementStringBuilder.toString();
			}
		}

		// Serialized on the calling thread, so the background thread only does the network call;
		// any failure there is printed and never reaches the caller.
		final String sendMsg = new Gson().toJson(payLogData);
		Thread responseThread = new Thread(new Runnable() {
			public void run() {
				try {
					String logUrl = CoreConstants.BaseURL.IAP_LOG_URL + PayContants.GALTEVEL_PAY_LOG_API;
					processNetworkTask(logUrl, sendMsg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// The thread is not joined: sendLog returns at once and the reply is discarded.
		responseThread.start();
	}

	/*
	 * function : send order info to the game server
	 */
	static String sendMsgToGameServer(PayInfo payInfo) {
		// Stays null when the request throws or the server answers with anything other than 200,
		// so callers must handle null.
		String resultMessage = null;

		// Device manufacturer, OS release and model travel as one JSON string in extraValue.
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("Build.MANUFACTURER", Build.MANUFACTURER);
		hm.put("Build.VERSION.RELEASE", Build.VERSION.RELEASE);
		hm.put("Build.MODEL", Build.MODEL);

		PayInfoForTestGameServer payInfoForTestGameServer = new PayInfoForTestGameServer(payInfo, new JSONObject(hm).toString());

		try {
			String url = PayContants.IsTestApiPaymentReceiver ? "http://qa-iap-gameapi.example/api/PaymentReceiver" : "http://qa-iap-gameapi.example/api/PaymentReceiver";
			resultMessage = processNetworkTask(url, new Gson().toJson(payInfoForTestGameServer));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultMessage;
	}

	// ------------------------------------------------------------------------
	// network connection
	// ------------------------------------------------------------------------
	public static String processNetworkTask(String url, String requestMsg) throws Exception {
		// A null requestMsg sends a GET; any other value, even an empty string, sends a POST with
		// a JSON content type.
		CLog.d(tag, "URI=" + url + ", Body=" + requestMsg);

		final HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, PayContants.NETWORK_CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, PayContants.NETWORK_READ_TIMEOUT);

		// A new client per call, shut down in finally, so no connection is reused between calls.
		HttpClient client = new DefaultHttpClient(httpParams);

		HttpUriRequest request = null;

		if (requestMsg == null) {
			request = new HttpGet(url);
		} else {
			request = new HttpPost(url);
			StringEntity se = null;
			try {
				se = new StringEntity(requestMsg);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			se.setContentType(new BasicHeader("Content-Type", "application/json"));
			((HttpPost) request).setEntity(se);
		}

		String result = null;

		try {
			HttpResponse response = client.execute(request);

			int statusCode = response.getStatusLine().getStatusCode();

			// A non-200 status is only logged and returns null, the same result as a 200 with no
			// entity.
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					result = EntityUtils.toString(entity);
					entity.consumeContent();
				}

				CLog.d(tag, "HttpStatus.SC_OK," + result);
			} else {
				CLog.d(tag, "HttpStatusCode=" + statusCode);
			}
		} catch (RuntimeException e) {
			// A runtime failure aborts the request before rethrowing; IO and other failures are
			// printed and rethrown, and every path shuts the client down.
			request.abort();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			client.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * The super constructor reads gameId, user, world, server and character values from
	 * CoreConstants again instead of copying them from payInfo.
	 */
	public static class PayInfoForTestGameServer extends PayInfo {
		public final String extraValue;

		public PayInfoForTestGameServer(PayInfo payInfo, String extraValue) {
			super(payInfo.appCode, payInfo.productId, payInfo.isTestPay, payInfo.optionResult, payInfo.payMarketId, payInfo.receipt, payInfo.trackingCode, payInfo.orderId);
			this.extraValue = extraValue;
		}
	}
}
