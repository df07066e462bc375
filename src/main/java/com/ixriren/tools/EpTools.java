/*
 * Reads the running app's own package data through the PackageManager: an MD5 digest of its first
 * signing certificate, and the byte length of its installed package file. One lazily created
 * instance serves both calls, and neither call keeps state.
 */
package com.ixriren.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EpTools {
	private static EpTools INSTANCE = null;
	
	private EpTools(){
		
	}
	
	public static EpTools instance(){
		if(INSTANCE == null){
			INSTANCE = new EpTools();
		}
		return INSTANCE;
	}
	
	/**
	 * Returns the 16-byte MD5 digest, or null when the package lookup throws
	 * NameNotFoundException. A missing MD5 provider is not caught here and reaches the caller.
	 */
	public byte[] GetCodeSign(Context context)
			throws NoSuchAlgorithmException {
		byte[] bSign = null;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			// Only the first signature is digested, so any further signers do not change the
			// result.
			Signature sign = signs[0];
			// MD5 digest of the first signing certificate
			bSign = MessageDigest.getInstance("MD5").digest(
					sign.toByteArray());
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return bSign;
	}
	
	public long GetSize(Context context) {
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// sourceDir is the path of the installed base package file. File.length gives 0 if that
		// file does not exist.
		File file = new File(applicationInfo.sourceDir);
		return file.length();
	}

}
