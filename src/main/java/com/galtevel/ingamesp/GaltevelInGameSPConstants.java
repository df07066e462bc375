/*
 * Gathers shared constants for the in-game module: version numbers, storage and asset path
 * prefixes, preference names and keys, a URL, colors and a Unity object name. Derived paths are
 * built by string concatenation, so changing a base prefix moves every path built on it.
 */
package com.galtevel.ingamesp;

public interface GaltevelInGameSPConstants {
	
	// SDK Version Info
	public interface SDK {
		public final static int Major = 2;
		public final static int Minor = 4;
		public final static int Build = 1;
		/**
		 * The leading empty string forces string concatenation, giving "2.4.1"; without it, Major
		 * + '.' would add the char code as a number.
		 */
		public final static String VERSION = "" + Major + '.' + Minor + '.' + Build;
	}

	public static final String FilePath = "galtevel/ingamesp/";
	public static final String AssetsPath = "galtevel/ingamesp/";
	
	public static final String AssetsImagePath = AssetsPath + "image/";			// floating menu 정보가 아닌 일반 이미지 파일
	
	public static final String FloatingAlarmPrefName = "galtevel.pref.floating.alarm";
	public static final String ServiceAgreementPrefName = "galtevel.pref.sms_agreement";
	public static final String PackageNameKey = "galtevel_pkg";

	public static final String GAME_LIST_URL = "http://m.game.mobile.example/";
	
	public static final int BlueColor = 0xff002361;
	public static final int WhiteColor = 0xfff3f4f8;
	/**
	 * An alpha byte of 0x7E leaves this color about half transparent, unlike the two opaque 0xff
	 * colors above.
	 */
	public static final int GrayColor = 0x7E00235F;
	
	/**
	 * Resolves to "galtevel/ingamesp/fm/".
	 */
	public static final String FileFloatingPath = FilePath + "fm/";

	
	
	/**
	 * Floating Menu 
	 */		
	
	public static final String FloatingMenuIconImagePath = FileFloatingPath + "image/icon/";
	
	
	
	/** Unity Module hook **/
	public static final String InGameSPUnityObjectName = "InGameSPAndroidPlugin";
	
	
}
