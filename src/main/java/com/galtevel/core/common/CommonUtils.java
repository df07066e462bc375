/*
 * Converts a Bundle's entries into one JSON object string.
 */
package com.galtevel.core.common;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

	private CommonUtils() {
	}

	/** The bundle's entries as one JSON object. */
	public static String toJson(Bundle bundle) throws JSONException {
		JSONObject json = new JSONObject();
		for (String key : bundle.keySet()) {
			// wrap turns arrays, collections and maps into JSON types, and returns null for values
			// it cannot wrap.
			json.put(key, JSONObject.wrap(bundle.get(key)));
		}
		return json.toString();
	}
}
