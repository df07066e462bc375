package com.galtevel.core.common;

import android.app.Activity;
import android.os.Bundle;

/** Base of the SDK's screens: they take the orientation that initCore was given. */
public class GaltevelActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (CoreConstants.ORIENTATION_TYPE >= 0) {
			setRequestedOrientation(CoreConstants.ORIENTATION_TYPE);
		}
	}
}
