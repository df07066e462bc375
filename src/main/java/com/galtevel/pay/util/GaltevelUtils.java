/*
 * Static helpers for toasts, a device identifier and stack-trace logging. The class is abstract
 * with a private constructor, so it cannot be instantiated. createDeviceUUID asks each identifier
 * source in turn, each only while no value has been found, and hashes the first usable value into
 * a name-based UUID.
 */
package com.galtevel.pay.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.galtevel.core.common.CLog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.UUID;

public abstract class GaltevelUtils {

	private GaltevelUtils() {
	}

	public static void showToast(final Activity activity, final String msg) {
		// The one-argument form uses the long duration.
		showToast(activity, msg, true);
	}

	public static void showToast(final Activity activity, final String msg,
			final boolean isLongShow) {

		// Posting through runOnUiThread lets callers on any thread show a toast. On the UI thread
		// itself the Runnable runs at once.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg,
						(isLongShow ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT))
						.show();

			}
		});
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String createDeviceUUID(Context context) {
		final String FAKE_ANDROID_ISSUE_9 = "9774d56d682e549c";
		// Android 6 and later report this placeholder to apps instead of the real address.
		final String FAKE_MAC_ADDRESS = "02:00:00:00:00:00";

		String stringId = null;
		
		TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		if(telMgr != null){
			stringId = telMgr.getDeviceId();// uuid.1
		}		
		
		if (stringId == null) {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wm != null) {
				WifiInfo wi = wm.getConnectionInfo();
				if(wi != null){
					stringId = wi.getMacAddress(); // uuid.2
					// A MAC equal to FAKE_MAC_ADDRESS is dropped, so the lookup falls through to
					// ANDROID_ID.
					if (FAKE_MAC_ADDRESS.equals(stringId)) {
						stringId = null;
					}
				}
			}
		}

		if (stringId == null) {
			stringId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); // uuid.3
			// When ANDROID_ID matches FAKE_ANDROID_ISSUE_9, the hardware serial replaces it:
			// Build.SERIAL from API 9, otherwise ro.serialno read by reflection. If reflection
			// throws, the matched value is kept.
			if ( FAKE_ANDROID_ISSUE_9.equals (stringId)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					stringId = Build.SERIAL;
				} else {
					try { 
						Class<?> prop = Class.forName("android.os.SystemProperties");
						Method m = prop.getMethod("get", String.class, String.class);
						stringId = (String) m.invoke( prop , "ro.serialno", "unknown");
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		String uuid = null;
		try {
			// nameUUIDFromBytes makes an MD5-based version-3 UUID, so the same source string
			// always gives the same id. Removing the four hyphens leaves 32 hex characters. The
			// result is null only if the UTF-8 encoding lookup throws.
			uuid = UUID.nameUUIDFromBytes(stringId.getBytes("utf-8")).toString().replace("-", "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		
		return uuid;
	}
	
	public static String logTrace() {
		// Takes the current thread's stack and returns whatever string CLog.getTrace builds from
		// it.
		StackTraceElement stackTrace[] = Thread.currentThread().getStackTrace();
		return CLog.getTrace(stackTrace);
	}
	
}
