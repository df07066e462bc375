/*
 * Shows a coloured title bar above an HTML body in a vertical layout built in code, with no layout
 * resource; both texts come from the launching intent's extras.
 */
package com.galtevel.ingamesp.agree;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevel.core.common.GaltevelActivity;
import com.galtevel.ingamesp.GaltevelInGameSPConstants;

/** One of the terms in full: the extras agreeTitle and agreeContents. */
public class AgreeDetailActivity extends GaltevelActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("agreeTitle"));
		title.setTextColor(GaltevelInGameSPConstants.WhiteColor);
		title.setBackgroundColor(GaltevelInGameSPConstants.BlueColor);
		title.setPadding(24, 24, 24, 24);
		layout.addView(title);
		WebView contents = new WebView(this);
		// The base URL and history URL are null, so the HTML is shown as given, with no base for
		// relative links.
		contents.loadDataWithBaseURL(null, getIntent().getStringExtra("agreeContents"), "text/html", "utf-8", null);
		// A height of 0 with weight 1 lets the web view take all the height that the title bar
		// leaves below it.
		layout.addView(contents, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
	}
}
