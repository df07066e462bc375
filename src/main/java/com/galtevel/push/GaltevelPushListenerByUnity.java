/*
 * Forwards push events to Unity by calling UnitySendMessage on the GameObject named by
 * ListenerNameForUnity, with JSON strings as the payload. getInstance hands out one instance that
 * is created when the class loads. Registration results are always sent. A received push is sent
 * only when isRunning finds a running task whose base activity belongs to this package.
 */
package com.galtevel.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.galtevel.core.common.CommonUtils;
import com.unity3d.player.UnityPlayer;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GaltevelPushListenerByUnity implements GaltevelPushListener {
	private static final String ListenerNameForUnity = "GaltevelSDKAndroidManager";
	private static GaltevelPushListenerByUnity mInstance = new GaltevelPushListenerByUnity();
	
	private GaltevelPushListenerByUnity() {
	}
	
	public static synchronized GaltevelPushListenerByUnity getInstance() {
		if(mInstance == null) {
			mInstance = new GaltevelPushListenerByUnity();
		}
		return mInstance;
	}
	
	@Override
	public void onPushSuccess(Context context, String pushToken, boolean isGetPush) {
		// Sends an object holding pushToken and isGetPush. If a put throws, the fields already
		// added are still sent.
		JSONObject json = new JSONObject();
		try {
			json.put("pushToken", pushToken);
			json.put("isGetPush", isGetPush);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String jsonString = json.toString();
		UnityPlayer.UnitySendMessage(ListenerNameForUnity, "onPushSuccess", jsonString);
	}

	public void onPushReceived(Context context, Intent intent) {
		// Starts empty, so if the extras conversion fails Unity still gets a valid string, "".
		String jsonString = "";
		try {
			jsonString = CommonUtils.toJson(intent.getExtras());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//껐다 살린 후에 푸쉬로그 왔을때 처리안되도록
		if(isRunning( context )){
			UnityPlayer.UnitySendMessage(ListenerNameForUnity, "onPushReceived", jsonString);
		}
	}
	
	/**
	 * 실행 중인 Task 중 base Activity가 이 앱 패키지인 것이 있는지 확인한다.
	 */
	private boolean isRunning(Context context) {
		String packName = context.getPackageName();
		try {
			context.getPackageManager().getPackageInfo(packName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		boolean bIsExecuted = false;

		// 현재 Activity Task와 stack 에 대한 정보를 가져옴
		ActivityManager actMng = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at no more than 100 tasks. An app whose task lies beyond them counts as not
		// running.
		List<ActivityManager.RunningTaskInfo> tasks = actMng.getRunningTasks(100);

		Iterator<ActivityManager.RunningTaskInfo> iter = tasks.iterator();

		while (iter.hasNext()) {
			ActivityManager.RunningTaskInfo task = iter.next();
			// Matches on the package of the task's base activity. A task started by another app
			// that only contains this app's activities does not count.
			String activityName = task.baseActivity.getPackageName();

			if (packName.equals(activityName)) {
				bIsExecuted = true;	
				break;
			}
		}

		return bIsExecuted;
	}

}
