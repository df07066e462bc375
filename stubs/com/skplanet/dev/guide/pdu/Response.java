package com.skplanet.dev.guide.pdu;

import com.google.gson.Gson;

/** Stand-in for T store's parsed answer. */
public class Response {
	public String identifier;
	public String method;
	public String appid;
	public Result result;

	public static class Result {
		public String code;
		public String message;
		public String txid;
		public String product;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
