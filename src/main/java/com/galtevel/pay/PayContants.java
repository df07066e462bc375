/*
 * Package-wide constants: the log endpoint path, the HTTP timeouts in milliseconds, and the
 * version parts that make up VersionName.
 */
package com.galtevel.pay;

interface PayContants {

	String GALTEVEL_PAY_LOG_API = "/api/AiapTrace";

	boolean IsTestApiPaymentReceiver = false;


	int SUCCESS = 0;
	int NETWORK_CONNECTION_TIMEOUT = 10000;
	int NETWORK_READ_TIMEOUT = 10000;

	interface Version {
		int Major = 2;
		int Minor = 3;
		int Revision = 0;
		String Status = null;
		int Build = 0;
	}

	/**
	 * Major 2, Minor 3, Revision 0, a null Status and Build 0 give "2.3.0"; a Status would add "_"
	 * plus the Status, and a positive Build is appended with no separator.
	 */
	static final String VersionName = Version.Major + "." + Version.Minor + "." + Version.Revision + (Version.Status == null ? "" : "_" + Version.Status) + (Version.Build > 0 ? "" + Version.Build : "");
}
