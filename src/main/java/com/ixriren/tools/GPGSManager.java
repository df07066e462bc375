/*
 * Forwards achievement and leaderboard calls to Google Play Games services through one lazily
 * created shared instance. Callers must set mGoogleApiClient and mGameClient before use, because
 * every method reads one of them. The Games calls expect a connected client, so Connect comes
 * first.
 */
package com.ixriren.tools;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GPGSManager {
	private static GPGSManager INSTANCE = null;
	public GoogleApiClient mGoogleApiClient;
	public Activity mGameClient;
	
	private GPGSManager(){
		
	}
	
	public static GPGSManager instance(){
		if(INSTANCE == null){
			INSTANCE = new GPGSManager();
		}
		return INSTANCE;
	}
	
	public void Connect(){
		mGoogleApiClient.connect();
	}
	public void Disconnect(){
		mGoogleApiClient.disconnect();
	}
	/**
	 * Passes the client and id straight to the Games API, as do the increment, set-steps and
	 * submit-score methods.
	 */
	public void AchieveUnlock(String achieve_id){
		Games.Achievements.unlock(mGoogleApiClient, achieve_id);
		
	}
	public void AchieveIncrement(String achieve_id,int value){
		Games.Achievements.increment(mGoogleApiClient,achieve_id,value);
		
	}
	/**
	 * setSteps sets the achievement's absolute progress, whereas increment adds to it.
	 */
	public void AchieveSetStep(String achieve_id,int value){
		Games.Achievements.setSteps(mGoogleApiClient, achieve_id, value);
		
	}
	public void ShowAchievement(){
		// All three Show methods use request code 0, so the activity's result handling cannot tell
		// them apart.
		mGameClient.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),0);
	}
	
	public void LeaderboardSubmitScore(String leaderboard_id,long score){	
		Games.Leaderboards.submitScore(mGoogleApiClient, leaderboard_id, score);
	}
	
	public void ShowLeaderboard(String leaderboard_id){
		mGameClient.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,leaderboard_id),0);
	}
	
	public void ShowLeaderboardAll(){
		mGameClient.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient),0);
	}
	
	
}
