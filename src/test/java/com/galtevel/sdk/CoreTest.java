/*
 * Drives the Core entry points of the Unity plugin and checks what they leave in shared static
 * state: the ids in CoreConstants, the chosen language and its loaded Text table, the base URLs
 * that setLive picks, whether CLog writes, and strings read from a named preferences file. Each
 * test starts after the base setup has already run initCore with game id 8 and English, against
 * the test server.
 */
package com.galtevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galtevel.core.common.CLog;
import com.galtevel.core.common.Common;
import com.galtevel.core.common.CoreConstants;
import com.galtevel.core.text.Text;
import com.galtevel.core.text.TextIndex;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class CoreTest extends SdkTestBase {

	@Test
	public void initCoreKeepsIdsLoadsLanguageAndSendsOfferWallLog() throws Exception {
		// With a last argument of 4, exactly one offer-wall log with runningTypeId 1 is expected.
		// The second call passes 0 and must send none, so the request list is cleared in between
		// to count only that call.
		GaltevelSDKUnityPlugin.Core.initCore(activity, 12, 0, "ko", 3, 7, 4);
		settle();
		assertEquals(12, CoreConstants.GAME_ID);
		assertEquals(0, CoreConstants.ORIENTATION_TYPE);
		assertEquals(7, CoreConstants.MARKET_ID);
		assertEquals("ko", Common.getLanguageName(activity));
		assertEquals("이용약관", Text.values[TextIndex.TOS_7]);
		assertEquals(1, server.to("/ingamesp/offerwall/log").size());
		assertContains(server.to("/ingamesp/offerwall/log").get(0).body, "\"runningTypeId\":1");

		server.requests.clear();
		GaltevelSDKUnityPlugin.Core.initCore(activity, 12, 0, "en", 3, 7, 0);
		settle();
		assertTrue(server.to("/ingamesp/offerwall/log").isEmpty());
	}

	@Test
	public void setLanguageFiltersToAnAsset() {
		// Upper-case KO must be lowered to the ko table. zh_CN is stored as zh-CN for Common,
		// while Text uses the zh table. fr has no table and falls back to en.
		GaltevelSDKUnityPlugin.Core.setLanguage("KO");
		assertEquals("ko", Text.getLanguage());
		assertEquals("확인", Text.values[TextIndex.CERT_7]);
		GaltevelSDKUnityPlugin.Core.setLanguage("zh_CN");
		assertEquals("zh-CN", Common.getLanguageName(activity));
		assertEquals("zh", Text.getLanguage());
		assertEquals("确定", Text.values[TextIndex.CERT_7]);
		GaltevelSDKUnityPlugin.Core.setLanguage("fr");
		assertEquals("en", Text.getLanguage());
		assertEquals("OK", Text.values[TextIndex.CERT_7]);
	}

	@Test
	public void setLiveChoosesServersAndSetDebugLogs() {
		// Both bases are overwritten after the base setup pointed them at the server, so the
		// expected URLs show which base setLive picked and which path each URL adds to it.
		CoreConstants.BaseURL.LIVE = "http://live.test";
		CoreConstants.BaseURL.QA = "http://qa.test";
		GaltevelSDKUnityPlugin.Core.setLive(false);
		assertEquals("http://qa.test", CoreConstants.BaseURL.IAP_LOG_URL);
		assertEquals("http://qa.test/push", CoreConstants.BaseURL.PUSH_URL);
		GaltevelSDKUnityPlugin.Core.setLive(true);
		assertEquals("http://live.test/ingamesp", CoreConstants.BaseURL.INGAMESP_URL);

		// The message logged while debug is off must leave no entry. Exactly one entry under the
		// tag therefore shows that the flag gates CLog. The flag is switched off again at the end.
		GaltevelSDKUnityPlugin.Core.setDebug(false);
		CLog.d("core-test", "hidden");
		GaltevelSDKUnityPlugin.Core.setDebug(true);
		CLog.d("core-test", "shown");
		assertEquals(1, ShadowLog.getLogsForTag("core-test").size());
		assertEquals("shown", ShadowLog.getLogsForTag("core-test").get(0).msg);
		GaltevelSDKUnityPlugin.Core.setDebug(false);
		assertFalse(CoreConstants.IS_DEBUG);
	}

	@Test
	public void getStringPlayerPrefsReadsTheNamedFile() {
		activity.getSharedPreferences("com.example.game.v2.playerprefs", Context.MODE_PRIVATE).edit()
				.putString("nickname", "hero").commit();
		// A key the file lacks gives an empty string, not null.
		assertEquals("hero", GaltevelSDKUnityPlugin.Core.getStringPlayerPrefs("com.example.game.v2.playerprefs", "nickname"));
		assertEquals("", GaltevelSDKUnityPlugin.Core.getStringPlayerPrefs("com.example.game.v2.playerprefs", "level"));
	}
}
