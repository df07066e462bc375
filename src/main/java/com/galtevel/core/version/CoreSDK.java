/*
 * Holds the core library's version label and build-date label as public mutable static strings.
 */
package com.galtevel.core.version;

public class CoreSDK {
	public static String VERSION = "A.2.4.0";
	public static String DATE = "2015.09.18";
}
