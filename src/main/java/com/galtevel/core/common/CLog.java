package com.galtevel.core.common;

import android.util.Log;

/**
 * The SDK's log: d, i and w write only while CoreConstants.IS_DEBUG is set (setDebug); e always
 * writes. The forms without arguments log the calling class and method.
 */
public class CLog {

	private CLog() {
	}

	public static void d(String tag, String message) {
		if (CoreConstants.IS_DEBUG) Log.d(tag, message);
	}

	public static void i(String tag, String message) {
		if (CoreConstants.IS_DEBUG) Log.i(tag, message);
	}

	public static void w(String tag, String message) {
		if (CoreConstants.IS_DEBUG) Log.w(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}

	public static void d() {
		StackTraceElement caller = caller();
		d(caller.getClassName(), caller.getMethodName());
	}

	public static void i() {
		StackTraceElement caller = caller();
		i(caller.getClassName(), caller.getMethodName());
	}

	public static void w() {
		StackTraceElement caller = caller();
		w(caller.getClassName(), caller.getMethodName());
	}

	public static void e() {
		StackTraceElement caller = caller();
		e(caller.getClassName(), caller.getMethodName());
	}

	/** The frame of the method that called d(), i(), w() or e(). */
	private static StackTraceElement caller() {
		// 0 getStackTrace, 1 caller, 2 d/i/w/e, 3 the method that logs
		return Thread.currentThread().getStackTrace()[3];
	}

	/** One frame a line. */
	public static String getTrace(StackTraceElement[] trace) {
		StringBuilder builder = new StringBuilder();
		for (StackTraceElement element : trace) {
			builder.append(element).append('\n');
		}
		return builder.toString();
	}
}
