package com.galtevel.push;

import android.content.Context;

public interface GaltevelPushListener {
	/** The token and the consent reached the push server. */
	void onPushSuccess(Context context, String pushToken, boolean isGetPush);
}
