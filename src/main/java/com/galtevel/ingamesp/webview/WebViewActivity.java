/*
 * Opens a URL in a full-screen WebView with JavaScript enabled, optionally headed by a coloured
 * title bar; the URL and title travel as intent extras. show starts the activity with both extras.
 * showPlatformPage builds the URL from the web base address, a page path and query parameters,
 * then calls show, and onCreate reads the extras back to build the layout in code.
 */
package com.galtevel.ingamesp.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevel.core.common.Common;
import com.galtevel.core.common.CoreConstants;
import com.galtevel.core.common.GaltevelActivity;
import com.galtevel.ingamesp.GaltevelInGameSPConstants;

/** The SDK's one web page screen, with the title above the page where one is given. */
public class WebViewActivity extends GaltevelActivity {
	static final String EXTRA_URL = "url";
	static final String EXTRA_TITLE = "title";

	public static void show(Activity activity, String url, String title) {
		activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title));
	}

	/** One of the platform's pages, for this game, its language and its user. */
	public static void showPlatformPage(Activity activity, String page, String title) {
		// appendQueryParameter encodes each value; for example page myinfo, game 8, language en
		// and user key user-key-1 give WEB_URL/myinfo?gameId=8&language=en&userKey=user-key-1.
		show(activity, Uri.parse(CoreConstants.BaseURL.WEB_URL + "/" + page).buildUpon()
				.appendQueryParameter("gameId", String.valueOf(CoreConstants.GAME_ID))
				.appendQueryParameter("language", Common.getLanguageName(activity))
				.appendQueryParameter("userKey", CoreConstants.USER_KEY).build().toString(), title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		// A null title leaves out the title bar, so the page fills the screen.
		if (title != null) {
			TextView titleView = new TextView(this);
			titleView.setText(title);
			titleView.setTextColor(GaltevelInGameSPConstants.WhiteColor);
			titleView.setBackgroundColor(GaltevelInGameSPConstants.BlueColor);
			titleView.setPadding(24, 24, 24, 24);
			layout.addView(titleView);
		}
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}
}
