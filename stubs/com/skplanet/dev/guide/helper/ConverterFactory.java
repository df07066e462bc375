package com.skplanet.dev.guide.helper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.skplanet.dev.guide.pdu.Response;

/** Stand-in for T store's converter: the store's JSON into Response, with Gson. */
public class ConverterFactory {
	private static final Converter converter = new Converter();

	public static Converter getConverter() {
		return converter;
	}

	public static class Converter {
		/** null when the text is not the store's JSON. */
		public Response fromJson(String json) {
			try {
				return new Gson().fromJson(json, Response.class);
			} catch (JsonParseException e) {
				return null;
			}
		}
	}
}
