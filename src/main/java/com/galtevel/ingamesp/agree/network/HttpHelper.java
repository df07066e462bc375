/*
 * Runs HTTP GETs and JSON POSTs on AsyncTask's shared thread pool and reports each outcome on the
 * main thread through a listener. request hands the URL and body to connect, which blocks on the
 * worker thread, then posts the result back through a Handler on the main looper. Status 200 goes
 * to onSuccess; anything else goes to onFailure, including the 0 that connect returns after an
 * IOException. requestAgreement builds the JSON body for the SMS endpoint and sends it the same
 * way.
 */
package com.galtevel.ingamesp.agree.network;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.galtevel.core.common.CLog;
import com.galtevel.core.common.Common;
import com.galtevel.core.common.CoreConstants;
import com.galtevel.core.common.StatusUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the platform's server, made in the background; the listener hears the answer on the
 * UI thread.
 */
public class HttpHelper {
	private static final String tag = "InGameSP";
	private static final HttpHelper mInstance = new HttpHelper();
	/**
	 * Bound to the main looper, so the runnables posted in request run on the UI thread whatever
	 * thread made the call.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public interface HttpHelperListener {
		void onSuccess(ResultData data);

		void onFailure(ResultData data);
	}

	/** The HTTP status (0 when the server was not reached) and the body of the answer. */
	public static class ResultData {
		public final int status;
		public final String body;

		ResultData(int status, String body) {
			this.status = status;
			this.body = body;
		}
	}

	private HttpHelper() {
	}

	public static HttpHelper getInstance() {
		return mInstance;
	}

	/** The query that the platform's server takes: this game and its language. */
	public static String query(Context context) {
		// For example, game id 8 and language en give ?gameId=8&language=en, which callers append
		// straight to a path.
		return "?gameId=" + CoreConstants.GAME_ID + "&language=" + Common.getLanguageName(context);
	}

	/** Posts the SMS (marketing) consent of this phone. */
	public void requestAgreement(Activity activity, boolean isAgreeSms, HttpHelperListener listener) {
		StatusUtils status = new StatusUtils(activity.getApplicationContext());
		JSONObject body = new JSONObject();
		try {
			body.put("gameId", CoreConstants.GAME_ID).put("userKey", CoreConstants.USER_KEY)
					.put("phoneNumber", status.getPhoneNumber()).put("carrierCode", status.getCarrierCode())
					.put("agreeSms", isAgreeSms);
		} catch (JSONException e) {
			// A JSONException is only printed, and the request below still goes out with the
			// fields put before it.
			e.printStackTrace();
		}
		request(CoreConstants.BaseURL.INGAMESP_URL + "/agreement/sms", body.toString(), listener);
	}

	/** A GET where body is null, else a POST of the JSON body. */
	public void request(final String url, final String body, final HttpHelperListener listener) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				final ResultData result = connect(url, body);
				mHandler.post(new Runnable() {
					public void run() {
						// Only exactly 200 counts as success, so other 2xx codes such as 201 reach
						// onFailure.
						if (result.status == HttpURLConnection.HTTP_OK) {
							listener.onSuccess(result);
						} else {
							listener.onFailure(result);
						}
					}
				});
			}
		});
	}

	private static ResultData connect(String url, String body) {
		CLog.d(tag, "URI=" + url + ", Body=" + body);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds each to connect and to read; going over either throws an IOException,
			// which ends in status 0.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// A null body keeps the default GET, and setting doOutput makes HttpURLConnection send
			// a POST.
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = connection.getResponseCode();
			// For any status but 200 the error stream is read instead; it can be null, for example
			// when the server sent no body, hence the check below.
			InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			if (in != null) {
				try (InputStream stream = in) {
					stream.transferTo(answer);
				}
			}
			// The body is decoded as UTF-8 whatever charset the response declares; with no stream
			// it is the empty string.
			return new ResultData(status, answer.toString(StandardCharsets.UTF_8));
		} catch (IOException e) {
			CLog.e(tag, "request failed: " + url + " " + e);
			// Status 0 with an empty body marks an unreachable server or a failed read; it never
			// equals 200, so onFailure receives it.
			return new ResultData(0, "");
		} finally {
			// Runs on every path, including both returns above.
			if (connection != null) connection.disconnect();
		}
	}
}
