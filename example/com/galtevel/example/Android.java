package com.galtevel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Does under Robolectric what Android would between two calls: runs the main looper and the
 * background work until both are idle, and creates each activity that was started, on a back
 * stack, so that a result goes back to the activity below. A screen from outside the app (an
 * account chooser, a Play Games screen) cannot be shown here; one started for a result ends
 * canceled, as when the user backs out.
 */
public final class Android {
	private static final List<Activity> stack = new ArrayList<Activity>();

	private Android() {
	}

	/** The activity that stands for Unity's player. */
	public static Activity start() {
		stack.clear();
		stack.add(Robolectric.buildActivity(Activity.class).setup().get());
		return stack.get(0);
	}

	public static void settle() throws InterruptedException {
		boolean busy = true;
		while (busy) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			busy = waitForBackground() | startNext() | !shadowOf(Looper.getMainLooper()).isIdle();
			stack.removeIf(activity -> activity.isFinishing() && stack.indexOf(activity) > 0);
		}
	}

	/** Waits for the background threads; true when any was working. */
	private static boolean waitForBackground() throws InterruptedException {
		ThreadPoolExecutor executor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		boolean worked = false;
		while (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty() || threadOfItsOwn()) {
			worked = true;
			Thread.sleep(10);
		}
		return worked;
	}

	/** A thread that the SDK started by itself (HttpHelper.sendLog's) is still working. */
	private static boolean threadOfItsOwn() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && thread.getName().startsWith("Thread-")) return true;
		}
		return false;
	}

	/** Creates the next activity started; false when none was. */
	private static boolean startNext() {
		Activity top = stack.get(stack.size() - 1);
		ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
		if (next == null) return false;
		Class<? extends Activity> screen = null;
		try {
			if (next.intent.getComponent() != null) {
				screen = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
			}
		} catch (ClassNotFoundException e) {
			screen = null;
		}
		if (screen == null) {
			System.out.println("android: " + next.intent + " is not shown here");
			if (next.requestCode >= 0) shadowOf(top).callOnActivityResult(next.requestCode, Activity.RESULT_CANCELED, null);
			return true;
		}
		Activity started = Robolectric.buildActivity(screen, next.intent).setup().get();
		System.out.println("android: started " + screen.getSimpleName());
		if (started.isFinishing() && next.requestCode >= 0) {
			ShadowActivity shadow = shadowOf(started);
			shadowOf(top).callOnActivityResult(next.requestCode, shadow.getResultCode(), shadow.getResultIntent());
		} else if (!started.isFinishing()) {
			stack.add(started);
		}
		return true;
	}

	/** The activity on top, the one the user sees. */
	public static Activity top() {
		return stack.get(stack.size() - 1);
	}
}
