/*
 * Tests two helpers on a simulated game process. EpTools reads the app's first signing certificate
 * and its APK size. GPGSManager forwards achievements, leaderboard scores and screens to the Play
 * Games stubs once it is connected.
 */
package com.ixriren.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.galtevel.sdk.SdkTestBase;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ToolsTest extends SdkTestBase {

	@Test
	public void codeSignIsTheMd5OfTheFirstCertificateAndSizeTheApks() throws Exception {
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		// Two certificates are set, so the expected value shows that only the first is hashed: MD5
		// of bytes 1, 2, 3.
		info.signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3 }), new Signature(new byte[] { 4 }) };
		File apk = File.createTempFile("game", ".apk");
		// A 1234-byte file set as sourceDir makes GetSize return that length.
		Files.write(apk.toPath(), new byte[1234]);
		info.applicationInfo.sourceDir = apk.getPath();
		assertArrayEquals(MessageDigest.getInstance("MD5").digest(new byte[] { 1, 2, 3 }), EpTools.instance().GetCodeSign(activity));
		assertEquals(1234, EpTools.instance().GetSize(activity));
	}

	@Test
	public void achievementsAndLeaderboardsReachPlayGames() throws Exception {
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
		GPGSManager gpgs = GPGSManager.instance();
		// The client and the activity are set directly on the singleton's fields before Connect.
		// The stub keys every record by account name, hence the Google account added above.
		gpgs.mGoogleApiClient = new GoogleApiClient.Builder(activity).addApi(Games.API).build();
		gpgs.mGameClient = activity;
		gpgs.Connect();
		settle();
		gpgs.AchieveUnlock("first-win");
		gpgs.AchieveIncrement("ten-wins", 2);
		// Increments add up, so 2 plus 3 gives 5. Setting steps keeps the highest value, so 30
		// after 40 leaves 40.
		gpgs.AchieveIncrement("ten-wins", 3);
		gpgs.AchieveSetStep("hundred-runs", 40);
		gpgs.AchieveSetStep("hundred-runs", 30);
		gpgs.LeaderboardSubmitScore("high-score", 900);
		assertTrue(Games.Achievements.unlocked.contains("player@example.com/first-win"));
		assertEquals(5, (int) Games.Achievements.steps.get("player@example.com/ten-wins"));
		assertEquals(40, (int) Games.Achievements.steps.get("player@example.com/hundred-runs"));
		assertEquals(900L, (long) Games.Leaderboards.scores.get("player@example.com/high-score"));

		gpgs.ShowAchievement();
		gpgs.ShowLeaderboard("high-score");
		gpgs.ShowLeaderboardAll();
		// Screens come off the queue newest first: all leaderboards, then the single leaderboard
		// with its id extra, then achievements.
		ShadowActivity screens = shadowOf(activity);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", screens.getNextStartedActivityForResult().intent.getAction());
		Intent one = screens.getNextStartedActivityForResult().intent;
		assertEquals("high-score", one.getStringExtra("leaderboardId"));
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", screens.getNextStartedActivityForResult().intent.getAction());
		gpgs.Disconnect();
	}
}
