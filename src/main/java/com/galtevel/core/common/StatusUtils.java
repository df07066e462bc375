/*
 * Gathers device, network and locale details once per construction and exposes them through
 * getters. init() fills static fields, so every instance shares them, and each new StatusUtils
 * overwrites the values that all earlier instances return. Until the first construction, every
 * getter returns an empty string.
 */
package com.galtevel.core.common;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class StatusUtils {
	private Context mContext;

	private static String phone_number = "";
	private static String operator = "";
	private static String deviceid = "";
	private static String model = "";
	private static String os_version = "";
	private static String firmware_version = "";
	private static String ip = "";	
	private static String country = "";
	private static String manufacturer = "";
	private static String language_name = "";
	private static String carrier_code = "";

	public StatusUtils(Context context) {
		mContext = context;
		init();
	}
	
	private void init() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    		String deviceIdOrSerial = tm.getDeviceId();
		// A null or empty device id falls back to the hardware serial.
		if(deviceIdOrSerial == null || deviceIdOrSerial.equals("")) deviceIdOrSerial = android.os.Build.SERIAL;
		String phonenumber = tm.getLine1Number();
		if (phonenumber == null) phonenumber = "";
		// The SIM operator name is used only when the network name is null; an empty network name
		// is kept as is.
		String operatorName = tm.getNetworkOperatorName();
		if(operatorName == null) {
			operatorName = tm.getSimOperatorName();
			if(operatorName == null) operatorName = "";
		}

		phone_number = phonenumber;
		deviceid = deviceIdOrSerial;
		operator = operatorName;
		// Upper-cased ISO country code of the current network, e.g. "kr" becomes "KR".
		country = tm.getNetworkCountryIso().toUpperCase();

		firmware_version = System.getProperty("os.version");
		
		os_version = Build.VERSION.RELEASE;
		model = Build.MODEL;
		manufacturer = Build.MANUFACTURER;
		ip = getLocalIpAddressString();

		// Numeric network operator code, replaced by CoreConstants.NATION_CODE whenever that is
		// set and non-empty.
		carrier_code = tm.getNetworkOperator();
		
		if(CoreConstants.NATION_CODE != null && CoreConstants.NATION_CODE.length() > 0) {
			carrier_code = CoreConstants.NATION_CODE;
		}
		
		// Reads the stored preference, so it is "en" until Common.setLanguageName has run.
		language_name = Common.getLanguageName(mContext);
	}

	/**
	 * Returns the first non-loopback address across all interfaces that passes an IPv4 check, or
	 * an empty string when none is found or enumeration throws. Addresses without a colon must be
	 * Inet4Address; those with one are kept only if InetAddressUtils accepts them as IPv4.
	 */
	private String getLocalIpAddressString() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
					en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress ip = enumIpAddr.nextElement();
					if (!ip.isLoopbackAddress()) {
						if(ip.getHostAddress().contains(":") == false) {
							if(ip instanceof Inet4Address) {
								return ip.getHostAddress();
							}
						} else {
							if(InetAddressUtils.isIPv4Address(ip.getHostAddress())) {
								return ip.getHostAddress();
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	public String getPhoneNumber() {
		return phone_number;
	}

	public String getOperator() {
		return operator;
	}

	public String getDeviceID() {
		return deviceid;
	}

	public String getModel() {
		return model;
	}

	public String getOSVersion() {
		return os_version;
	}

	public String getFirmwareVersion() {
		return firmware_version;
	}

	public String getIP() {
		return ip;
	}

	public String getCountry() {
		return country;
	}
	
	public String getManufacturer() {
		return manufacturer;
	}
	
	public String getCarrierCode() {
		return carrier_code;
	}
	
	public String getLanguageName() {
		return language_name;
	}
}
