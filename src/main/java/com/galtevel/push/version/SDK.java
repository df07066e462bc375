package com.galtevel.push.version;

/**
 * @brief SDK 모듈 버전
 */
public class SDK {
	/**
	 * This is not the version GaltevelSDK logs, which comes from GaltevelSDK's nested SDK interface.
	 */
	public static String VERSION ="A.2.1.0";
	public static String DATE ="2015.07.02";
}
