/*
 * Static setup and storage for the SDK core. initCore and setUserInfo copy caller values into
 * shared CoreConstants fields. The get/set pairs persist strings in the private "banner_pref"
 * preferences file, and each setter writes synchronously with commit() and returns whether the
 * write succeeded. Setting the language also reloads Text's string table.
 */
package com.galtevel.core.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtevel.core.text.Text;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class Common {
	
	/**
	 * Logs the values, then overwrites the matching CoreConstants fields. The language goes
	 * through setLanguageName, which also stores it and loads its strings.
	 */
	public static void initCore(Context context, int game_id, int orientation_type, String language_name, int platform_id, int market_id, int publish_id) {
		CLog.d("", "GameID="+game_id + ",orientation="+orientation_type + ",language="+language_name + ",platformId="+platform_id + "marketId="+ market_id + "publishId=" + publish_id);
		
		CoreConstants.GAME_ID = game_id;
		CoreConstants.ORIENTATION_TYPE = orientation_type;
		CoreConstants.PLATFORM_ID = platform_id;
		CoreConstants.MARKET_ID = market_id;
		CoreConstants.PUBLISH_ID = publish_id;
		
		setLanguageName(context, language_name);
	}
	
	/**
	 * Package-private variant that skips logging and leaves CoreConstants.PUBLISH_ID at whatever
	 * it already held.
	 */
	static void initCore(Context context, int game_id, int orientation_type, String language_name, int platform_id, int market_id) {
		
		CoreConstants.GAME_ID = game_id;
		CoreConstants.ORIENTATION_TYPE = orientation_type;
		CoreConstants.PLATFORM_ID = platform_id;
		CoreConstants.MARKET_ID = market_id;
		
		setLanguageName(context, language_name);
	}
	
	/**
	 * Only updates the CoreConstants statics in memory; unlike setUserId, none of these values are
	 * written to preferences.
	 */
	public static void setUserInfo(String user_key, String user_id, int world_code, int server_code, String char_key) {
		CLog.d("", "UserKey="+user_key + ",UserId="+user_id + ",WorldCode="+world_code + ",serverCode="+server_code + "charKey=" + char_key);
		
		CoreConstants.USER_KEY = user_key;
		CoreConstants.USER_ID = user_id;
		CoreConstants.WorldCode = world_code;
		CoreConstants.ServerCode = server_code;
		CoreConstants.CharKey = char_key;
	}
	
	/**
	 * Returns the name as stored by setLanguageName (so "zh-CN", not "zh_CN"), or "en" when
	 * nothing has been saved yet.
	 */
	public static String getLanguageName(Context context) {
		SharedPreferences pref = context.getSharedPreferences("banner_pref", Context.MODE_PRIVATE);
		String language = pref.getString("languageName", "en");
		return language;
	}
	
	public static boolean setLanguageName(Context context, String language_name) {
		// Normalizes the underscore form before storing; a null name throws NullPointerException
		// here.
		if(language_name.equals("zh_CN") == true) {
			language_name = "zh-CN";
		}
		
		SharedPreferences pref = context.getSharedPreferences("banner_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("languageName", language_name);
		
		
		// Loads the strings before the preference is committed. Text filters the name itself: a
		// name that Language.arrays lists (ignoring case) is used, otherwise names starting with
		// "zh" become "zh" and all others become "en". The preference still keeps the unfiltered
		// name.
		Text.readFileFromAssets(context, language_name);
		
		return edit.commit();
	}
	/**
	 * Returns the stored game id string, or a fixed default when unset; this is separate from
	 * CoreConstants.GAME_ID.
	 */
	public static String getGameId(Context context) {
		SharedPreferences pref = context.getSharedPreferences("banner_pref", Context.MODE_PRIVATE);
		String gameId = pref.getString("gameId", "8");
		return gameId;
	}
	
	public static boolean setGameId(Context context, String game) {
		SharedPreferences pref = context.getSharedPreferences("banner_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		
		edit.putString("gameId", game);
		return edit.commit();
	}
	
	/**
	 * Test-only carrier code read with a fixed default. StatusUtils does not read it; it takes its
	 * carrier code from the telephony service or CoreConstants.NATION_CODE.
	 */
	public static String getCarrierCodeForTest(Context context) {
		SharedPreferences pref = context.getSharedPreferences("banner_pref", Context.MODE_PRIVATE);
		String carrierCode = pref.getString("carrierCode", "45002");
		return carrierCode;
	}
	
	
	public static boolean setCarrierCodeForTest(Context context, String code) {
		SharedPreferences pref = context.getSharedPreferences("banner_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		
		edit.putString("carrierCode", code);
		return edit.commit();
	}
	
	public static String getUserId(Context context) {
		SharedPreferences pref = context.getSharedPreferences("banner_pref", Context.MODE_PRIVATE);
		String userId = pref.getString("userId", "");
		return userId;
	}
	
	public static boolean setUserId(Context context, String userId) {
		SharedPreferences pref = context.getSharedPreferences("banner_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		
		edit.putString("userId", userId);
		return edit.commit();
	}
	
	
	
	
	
	public static String getUserType(Context context) {
		SharedPreferences pref = context.getSharedPreferences("banner_pref", Context.MODE_PRIVATE);
		String userType = pref.getString("userType", "");
		return userType;
	}
	
	
	public static boolean setUsertype(Context context, String userType) {
		SharedPreferences pref = context.getSharedPreferences("banner_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		
		edit.putString("userType", userType);
		return edit.commit();
	}
	
	
	
	
	/**
	 * Returns the JSON text written by setBwId, or the two-character literal "" (a pair of double
	 * quotes) when nothing was stored.
	 */
	public static String getBwId(Context context) {
		SharedPreferences pref = context.getSharedPreferences("banner_pref", Context.MODE_PRIVATE);
		String bwid = pref.getString("bwId", "\"\"");
		return bwid;
	}
	
	
	public static boolean setBwId(Context context, String bwId) {
		SharedPreferences pref = context.getSharedPreferences("banner_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		// Fallback stored when the JSON cannot be built, matching getBwId's default. For example,
		// bwId "abc" is stored as {"bwid":"abc"}.
		String bwid = "\"\"";
		
		try {
			JSONObject info = new JSONObject();
			info.put("bwid", bwId);
			bwid = info.toString();
		} catch(JSONException e) {
			e.printStackTrace();
		}

		edit.putString("bwId", bwid);
		return edit.commit();
	}
	
	
	
	public static boolean isLive() {
		return CoreConstants.isLive();
	}

	public static void setLive(boolean is_live) {
		CoreConstants.setLive(is_live);
	}

	public static boolean isDebug() {
		return CoreConstants.IS_DEBUG;
	}

	public static void setDebug(boolean is_debug) {
		CoreConstants.IS_DEBUG = is_debug;
	}
	
	public static int getOrientation() {
		return CoreConstants.ORIENTATION_TYPE;
	}

	public static void setOrientation(int orientation_type) {
		CoreConstants.ORIENTATION_TYPE = orientation_type;
	}


	/**
	 * Calls the static activateApp(Context) of the Facebook AppEventsLogger through reflection, so
	 * the class is needed only at run time. If the class or method is absent, the exception is
	 * printed and ignored.
	 */
	public static void activeAppFacebook(Context context) {
		CLog.i();
		try {
			Class<?> clazz = Class.forName("com.facebook.AppEventsLogger");
			Method m = clazz.getMethod("activateApp", Context.class);
			m.invoke(null, context);
		} catch(Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Reads any preferences file by name, returning an empty string for a missing key.
	 */
	public static String getStringPlayerPrefs(Context context, String group, String key) {
		SharedPreferences pref = context.getSharedPreferences(group, Context.MODE_PRIVATE);
		String value = pref.getString(key, "");
		
		return value;
	}
}
