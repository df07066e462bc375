/*
 * Holds the SDK's version label and date as mutable static strings.
 */
package com.galtevel.auth.version;

public class SDK {
	public static String VERSION = "A.2.3.0";
	public static String DATE = "2015.08.19";
}
