/*
 * Draws the platform's in-game screens over one activity and fetches their content from the
 * ingamesp server through HttpHelper. The banner, floating-menu and exit-popup requests carry no
 * body and append HttpHelper.query(activity); the offer-wall log sends a JSON body. Answers go
 * through parse, and a null result counts as a failure for the banner and the menu. The banner
 * dialog, the floating button and the exit popup are held in fields so later calls can replace or
 * close them, and destroy clears all three. initFloatingMenu must come before the menu answer, and
 * the exit popup shows a message only if requestExitPopupInfo succeeded before it.
 */
package com.galtevel.ingamesp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galtevel.core.common.CLog;
import com.galtevel.core.common.CoreConstants;
import com.galtevel.core.text.Text;
import com.galtevel.core.text.TextIndex;
import com.galtevel.ingamesp.agree.AgreeActivity;
import com.galtevel.ingamesp.agree.AgreeViewListener;
import com.galtevel.ingamesp.agree.Agreement;
import com.galtevel.ingamesp.agree.network.HttpHelper;
import com.galtevel.ingamesp.banner.FullBannerListener;
import com.galtevel.ingamesp.exitpopup.ExitPopupListener;
import com.galtevel.ingamesp.floating.FloatingListener;
import com.galtevel.ingamesp.webview.WebViewActivity;
import com.galtevel.pay.util.GaltevelUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The in-game screens on the game's activity: web pages, the full banner, the terms, the floating
 * menu and the exit popup, with what they need from the platform's server.
 */
public class GaltevelInGameSP {
	private static final String tag = "InGameSP";
	/**
	 * Any position other than 1 puts the button on the left.
	 */
	private static final int SIDE_RIGHT = 1;

	private final Activity mActivity;
	/**
	 * At most one banner is referenced; openBanner closes the old one before it assigns a new one.
	 */
	private Dialog mBanner;
	private Button mFloatingButton;
	/**
	 * From the last /floating answer that had an items array; each entry is read for title and
	 * link.
	 */
	private JSONArray mFloatingItems;
	private int mFloatingPosition;
	private int mFloatingY;
	private FloatingListener mFloatingListener;
	private ExitPopupListener mExitPopupListener;
	private JSONObject mExitPopupInfo;
	private AlertDialog mExitPopup;

	public GaltevelInGameSP(Activity activity) {
		mActivity = activity;
	}

	/** A link of the server's, made absolute against it. */
	private static String resolve(String link) {
		// INGAMESP_URL has no trailing slash, so "page/a.html" resolves to root + "/page/a.html",
		// not under /ingamesp, and "/x" to root + "/x". An absolute link stays as it is. A
		// malformed base or link returns the link unchanged.
		try {
			return new URL(new URL(CoreConstants.BaseURL.INGAMESP_URL), link).toString();
		} catch (MalformedURLException e) {
			return link;
		}
	}

	private static JSONObject parse(HttpHelper.ResultData data) {
		// Returns null for a body that is not a JSON object, and logs with e, which writes even
		// when debug is off.
		try {
			return new JSONObject(data.body);
		} catch (JSONException e) {
			CLog.e(tag, "not JSON: " + data.body);
			return null;
		}
	}

	// ----- full banner

	public void showFullBanner(String bannerType, final FullBannerListener listener) {
		// bannerType goes into the path unescaped: "main" asks for INGAMESP_URL + "/banner/main" +
		// the query.
		HttpHelper.getInstance().request(CoreConstants.BaseURL.INGAMESP_URL + "/banner/" + bannerType + HttpHelper.query(mActivity), null,
				new HttpHelper.HttpHelperListener() {
					@Override
					public void onSuccess(HttpHelper.ResultData data) {
						JSONObject banner = parse(data);
						if (banner == null) {
							// Nothing is opened, but the game still gets a close callback with an
							// empty view key.
							listener.closeFullBannerNothing("");
						} else {
							openBanner(banner, listener);
						}
					}

					@Override
					public void onFailure(HttpHelper.ResultData data) {
						listener.closeFullBannerNothing("");
					}
				});
	}

	private void openBanner(JSONObject banner, final FullBannerListener listener) {
		// optString gives "" for a missing viewKey or link.
		final String viewKey = banner.optString("viewKey");
		final String link = banner.optString("link");
		LinearLayout layout = new LinearLayout(mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		WebView page = new WebView(mActivity);
		page.loadUrl(resolve(banner.optString("page")));
		// Height 0 with weight 1 gives the page all the height left after the two buttons.
		layout.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button linkButton = new Button(mActivity);
		linkButton.setText(banner.optString("title"));
		linkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons close the dialog before notifying. The link button reports the
				// banner's link, and the close button reports its viewKey.
				closeFullBanner();
				listener.onMoveInGame(link);
			}
		});
		layout.addView(linkButton);
		Button closeButton = new Button(mActivity);
		closeButton.setText(Text.values[TextIndex.BANNER_1]);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeFullBanner();
				listener.closeFullBannerUser(viewKey);
			}
		});
		layout.addView(closeButton);
		// Dismisses an earlier banner before the field is overwritten.
		closeFullBanner();
		mBanner = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mBanner.setContentView(layout);
		// Back does not close it; only the buttons, closeFullBanner or destroy do.
		mBanner.setCancelable(false);
		mBanner.show();
	}

	/** Closes the banner that is open; false when none was. */
	public boolean closeFullBanner() {
		if (mBanner == null) return false;
		mBanner.dismiss();
		mBanner = null;
		return true;
	}

	// ----- web pages

	public void showNewsWebViewWithNotice() {
		WebViewActivity.showPlatformPage(mActivity, "notice", null);
	}

	public void showWebPageWebView(String url, String title) {
		WebViewActivity.show(mActivity, url, title);
	}

	public void showWebPageWebView(String url) {
		WebViewActivity.show(mActivity, url, null);
	}

	public void showCoupon() {
		WebViewActivity.showPlatformPage(mActivity, "coupon", null);
	}

	public void showVipWebView() {
		WebViewActivity.showPlatformPage(mActivity, "vip", null);
	}

	public void showOfferWall() {
		// The offer wall uses a fixed address and is not passed through resolve.
		WebViewActivity.show(mActivity, GaltevelInGameSPConstants.GAME_LIST_URL, null);
	}

	// ----- terms

	/** Opens the terms screen, or closes at once when they were agreed to already. */
	public void showAgreement(AgreeViewListener listener) {
		// Stored on the shared Agreement before either branch; a later call replaces it.
		Agreement.getInstance().mAgreeViewListener = listener;
		if (Agreement.getInstance().isServiceAgreement(mActivity)) {
			// Already agreed: the listener hears onClosedAgreement at once and no screen opens.
			listener.onClosedAgreement();
		} else {
			mActivity.startActivity(new Intent(mActivity, AgreeActivity.class));
		}
	}

	// ----- floating menu

	/** position is the side (0 left, 1 right); y the height, in percent of the screen. */
	public void initFloatingMenu(int position, int y, FloatingListener listener) {
		// Stored before the request, so the answer places the button with these values.
		mFloatingPosition = position;
		mFloatingY = y;
		mFloatingListener = listener;
		requestFloatingMenuInfo();
	}

	public void requestFloatingMenuInfo() {
		HttpHelper.getInstance().request(CoreConstants.BaseURL.INGAMESP_URL + "/floating" + HttpHelper.query(mActivity), null,
				new HttpHelper.HttpHelperListener() {
					@Override
					public void onSuccess(HttpHelper.ResultData data) {
						JSONObject menu = parse(data);
						// A missing items array is handled as a failure, and the previous
						// mFloatingItems are kept.
						if (menu == null || menu.optJSONArray("items") == null) {
							onFailure(data);
							return;
						}
						mFloatingItems = menu.optJSONArray("items");
						addFloatingButton();
						// Null-checked because requestFloatingMenuInfo is public and can run
						// without initFloatingMenu.
						if (mFloatingListener != null) mFloatingListener.onSucess();
					}

					@Override
					public void onFailure(HttpHelper.ResultData data) {
						if (mFloatingListener != null) mFloatingListener.onFailure();
					}
				});
	}

	/** The button, at the side and height of the latest initFloatingMenu. */
	private void addFloatingButton() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | (mFloatingPosition == SIDE_RIGHT ? Gravity.RIGHT : Gravity.LEFT));
		// Multiplying before dividing keeps the precision: a height of 1920 px with y = 25 gives
		// 480 px. Dividing y by 100 first would give 0 for any y below 100.
		params.topMargin = mActivity.getResources().getDisplayMetrics().heightPixels * mFloatingY / 100;
		// An existing button is only moved, so a refreshed menu does not add a second one.
		if (mFloatingButton != null) {
			mFloatingButton.setLayoutParams(params);
			return;
		}
		mFloatingButton = new Button(mActivity);
		mFloatingButton.setText("Menu");
		mFloatingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFloatingItems();
			}
		});
		// addContentView lays the button over the activity's own content.
		mActivity.addContentView(mFloatingButton, params);
	}

	private void showFloatingItems() {
		// Titles are built at click time from the current items; a missing title shows as "".
		final String[] titles = new String[mFloatingItems.length()];
		for (int i = 0; i < titles.length; i++) titles[i] = mFloatingItems.optJSONObject(i).optString("title");
		new AlertDialog.Builder(mActivity).setItems(titles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The item's link is resolved like a banner page, and its title becomes the page
				// title.
				showWebPageWebView(resolve(mFloatingItems.optJSONObject(which).optString("link")), titles[which]);
			}
		}).show();
	}

	public void showFloatingMenu() {
		setFloatingVisibility(View.VISIBLE);
	}

	public void hideFloatingMenu() {
		setFloatingVisibility(View.GONE);
	}

	private void setFloatingVisibility(final int visibility) {
		// Posted to the UI thread so it can be called from any thread. Before the first successful
		// menu answer there is no button, and the visibility is not remembered.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (mFloatingButton != null) mFloatingButton.setVisibility(visibility);
			}
		});
	}

	// ----- exit popup

	public void initExitPopup(ExitPopupListener listener) {
		mExitPopupListener = listener;
		requestExitPopupInfo();
	}

	public void requestExitPopupInfo() {
		HttpHelper.getInstance().request(CoreConstants.BaseURL.INGAMESP_URL + "/exitpopup" + HttpHelper.query(mActivity), null,
				new HttpHelper.HttpHelperListener() {
					@Override
					public void onSuccess(HttpHelper.ResultData data) {
						// A body that is not JSON stores null, which drops any earlier info.
						mExitPopupInfo = parse(data);
					}

					@Override
					public void onFailure(HttpHelper.ResultData data) {
						// On failure the earlier info is kept.
						CLog.e(tag, "no exit popup info: " + data.status);
					}
				});
	}

	/** Exit calls exitApplication, cancel onPopupDismissed. Shown on the UI thread. */
	public void showExitPopup() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// With no info the message is null, so only the title and buttons show; a missing
				// message key gives "".
				mExitPopup = new AlertDialog.Builder(mActivity).setTitle(Text.values[TextIndex.EXIT_1])
						.setMessage(mExitPopupInfo == null ? null : mExitPopupInfo.optString("message"))
						.setPositiveButton(Text.values[TextIndex.EXIT_2], new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mExitPopupListener.exitApplication();
							}
						}).setNegativeButton(Text.values[TextIndex.EXIT_3], new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mExitPopupListener.onPopupDismissed();
							}
						}).setCancelable(false).show();
			}
		});
	}

	// ----- offer wall log

	public void sendLogForOfferWall(int runningTypeId) {
		JSONObject body = new JSONObject();
		try {
			// A JSONException here is only printed; the body built up to that point is still sent.
			body.put("gameId", CoreConstants.GAME_ID).put("publishId", CoreConstants.PUBLISH_ID)
					.put("runningTypeId", runningTypeId).put("deviceId", GaltevelUtils.createDeviceUUID(mActivity));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpHelper.getInstance().request(CoreConstants.BaseURL.INGAMESP_URL + "/offerwall/log", body.toString(),
				new HttpHelper.HttpHelperListener() {
					// The server's answer is not read.
					@Override
					public void onSuccess(HttpHelper.ResultData data) {
					}

					@Override
					public void onFailure(HttpHelper.ResultData data) {
						CLog.e(tag, "offer-wall log failed: " + data.status);
					}
				});
	}

	/** Closes what is open and takes the floating button away, on the UI thread. */
	public void destroy() {
		// Runs on the UI thread and nulls the fields there, so a later menu answer builds a new
		// button.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				closeFullBanner();
				if (mExitPopup != null) mExitPopup.dismiss();
				mExitPopup = null;
				// Removes the button from the parent that addContentView gave it.
				if (mFloatingButton != null) ((ViewGroup) mFloatingButton.getParent()).removeView(mFloatingButton);
				mFloatingButton = null;
			}
		});
	}
}
