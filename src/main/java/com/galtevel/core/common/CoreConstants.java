package com.galtevel.core.common;

/**
 * What initCore, setUserInfo, setLive, setDebug and setNationCode keep for the whole SDK. The ids
 * stay -1 until initCore.
 */
public class CoreConstants {
	public static int GAME_ID = -1;
	public static int MARKET_ID = -1;
	public static int PLATFORM_ID = -1;
	public static int PUBLISH_ID = -1;
	public static int ORIENTATION_TYPE = -1;

	public static String USER_KEY = "";
	public static String USER_ID = "";
	public static int WorldCode = 0;
	public static int ServerCode = 0;
	public static String CharKey = "";

	/** Carrier code that replaces the network operator's (GaltevelSDKUnityPlugin.Core.setNationCode). */
	public static String NATION_CODE = "";

	public static boolean IS_DEBUG = false;

	private static boolean live = true;

	public static boolean isLive() {
		return live;
	}

	/** Chooses the live or the QA servers. */
	public static void setLive(boolean isLive) {
		live = isLive;
		BaseURL.select(isLive);
	}

	/**
	 * The platform's server addresses. LIVE and QA are the roots that setLive chooses between; they
	 * can be set, which is how a run is pointed at another server.
	 */
	public static class BaseURL {
		public static String LIVE = "https://api.galtevel.example";
		public static String QA = "https://qa-api.galtevel.example";

		/** IAP log server; GaltevelPay posts to IAP_LOG_URL + "/api/AiapTrace". */
		public static String IAP_LOG_URL;
		/** Banner, floating menu, exit popup, terms, agreement and offer-wall log. */
		public static String INGAMESP_URL;
		/** Push token registration. */
		public static String PUSH_URL;
		/** The platform's web pages: notice, coupon, VIP and the user's own page. */
		public static String WEB_URL;

		static {
			select(true);
		}

		static void select(boolean isLive) {
			String root = isLive ? LIVE : QA;
			IAP_LOG_URL = root;
			INGAMESP_URL = root + "/ingamesp";
			PUSH_URL = root + "/push";
			WEB_URL = root + "/web";
		}
	}
}
