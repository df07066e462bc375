package com.galtevel.ingamesp.agree;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.galtevel.core.common.CoreConstants;
import com.galtevel.ingamesp.agree.network.HttpHelper;

/**
 * Downloads the service terms (0) and the privacy policy (1) from the platform's server and shows
 * them in agree_scroll_1 and agree_scroll_2; the user's consent to each is the check box at
 * agree_text_service and agree_text_privacy.
 */
public class ContentsManager {
	private static final String[] PAGES = { "service", "privacy" };
	private static final String[] VIEWS = { "agree_scroll_1", "agree_scroll_2" };

	private final Activity mActivity;
	private final View mMainView;
	private final String[] mContents = new String[PAGES.length];

	public ContentsManager(Activity activity, View mainView) {
		mActivity = activity;
		mMainView = mainView;
		for (int i = 0; i < PAGES.length; i++) download(i);
	}

	private View find(String name) {
		return mMainView.findViewById(mActivity.getResources().getIdentifier(name, "id", mActivity.getPackageName()));
	}

	private void download(final int type) {
		String url = CoreConstants.BaseURL.INGAMESP_URL + "/agreement/" + PAGES[type] + HttpHelper.query(mActivity);
		HttpHelper.getInstance().request(url, null, new HttpHelper.HttpHelperListener() {
			@Override
			public void onSuccess(HttpHelper.ResultData data) {
				mContents[type] = data.body;
				((WebView) find(VIEWS[type])).loadDataWithBaseURL(null, data.body, "text/html", "utf-8", null);
			}

			@Override
			public void onFailure(HttpHelper.ResultData data) {
			}
		});
	}

	public boolean isDownloadComplete() {
		return mContents[0] != null && mContents[1] != null;
	}

	/** 0 the service terms, 1 the privacy policy. */
	public String getContents(int type) {
		return mContents[type];
	}

	public boolean isConfirmService() {
		return ((CheckBox) find("agree_text_service")).isChecked();
	}

	public boolean isConfirmPrivacy() {
		return ((CheckBox) find("agree_text_privacy")).isChecked();
	}
}
