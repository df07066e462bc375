package com.skplanet.dev.guide.helper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Stand-in for T store's request builder: the parameters as an encoded query string. */
public class ParamsBuilder {
	private final StringBuilder mParams = new StringBuilder();

	public ParamsBuilder put(String key, String value) {
		try {
			if (mParams.length() > 0) mParams.append('&');
			mParams.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	public String build() {
		return mParams.toString();
	}
}
