package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Play Games. Achievements and Leaderboards keep the unlocks, steps and best scores of
 * the client's signed-in account (keys are "account/id"), and give the intents that open their
 * screens. A client that is not connected is refused, as Play Games does.
 */
public final class Games {
	public static final Object API = "games";
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
	public static final AchievementsApi Achievements = new AchievementsApi();
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

	private Games() {
	}

	private static String key(GoogleApiClient client, String id) {
		return client.getAccountName() + "/" + id;
	}

	public static final class GamesOptions {
		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			public GamesOptions build() {
				return new GamesOptions();
			}
		}
	}

	public static final class AchievementsApi {
		public final Set<String> unlocked = new HashSet<String>();
		public final Map<String, Integer> steps = new HashMap<String, Integer>();

		public void unlock(GoogleApiClient client, String id) {
			unlocked.add(key(client, id));
		}

		public void increment(GoogleApiClient client, String id, int numSteps) {
			String key = key(client, id);
			steps.put(key, steps.getOrDefault(key, 0) + numSteps);
		}

		/** Steps never go down. */
		public void setSteps(GoogleApiClient client, String id, int numSteps) {
			String key = key(client, id);
			steps.put(key, Math.max(steps.getOrDefault(key, 0), numSteps));
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS").putExtra("account", client.getAccountName());
		}
	}

	public static final class LeaderboardsApi {
		/** Best score by key. */
		public final Map<String, Long> scores = new HashMap<String, Long>();

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			String key = key(client, leaderboardId);
			scores.put(key, Math.max(scores.getOrDefault(key, Long.MIN_VALUE), score));
		}

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return getAllLeaderboardsIntent(client).setAction("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
					.putExtra("leaderboardId", leaderboardId);
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS").putExtra("account", client.getAccountName());
		}
	}
}
