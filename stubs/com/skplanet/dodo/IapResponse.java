package com.skplanet.dodo;

import java.nio.charset.StandardCharsets;

/** Stand-in for T store's answer: the bytes of its JSON. */
public class IapResponse {
	private final byte[] mContent;

	public IapResponse(byte[] content) {
		mContent = content;
	}

	public int getContentLength() {
		return mContent.length;
	}

	public String getContentToString() {
		return new String(mContent, StandardCharsets.UTF_8);
	}
}
