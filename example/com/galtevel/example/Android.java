package com.galtevel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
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

	/** The activity that stands for Unity's player, on a device with an ANDROID_ID, as every device has. */
	public static Activity start() {
		stack.clear();
		stack.add(Robolectric.buildActivity(Activity.class).setup().get());
		Settings.Secure.putString(stack.get(0).getContentResolver(), Settings.Secure.ANDROID_ID, "5f3b9c1a7d2e4086");
		return stack.get(0);
	}

	/** Makes a call as Unity does: on a thread of its own, named UnityMain, with no Looper; waits for it to return. */
	public static <T> T fromUnity(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		new Thread(task, "UnityMain").start();
		try {
			return task.get();
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error) throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	public static void fromUnity(Runnable call) throws Exception {
		fromUnity(Executors.callable(call));
	}

	public static void settle() throws InterruptedException {
		boolean busy = true;
		while (busy) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			busy = waitForBackground() | startNext() | !shadowOf(Looper.getMainLooper()).isIdle();
			stack.subList(1, stack.size()).removeIf(Activity::isFinishing);
		}
	}

	/** Waits for the background threads; true when any was working. */
	private static boolean waitForBackground() throws InterruptedException {
		ThreadPoolExecutor executor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		boolean worked = false;
		Thread.sleep(20); // a task just handed to the pool is neither queued nor active yet
		while (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty() || threadOfItsOwn()) {
			worked = true;
			Thread.sleep(10);
		}
		return worked;
	}

	/** A thread that the SDK started by itself (HttpHelper.sendLog's) is still working. */
	private static boolean threadOfItsOwn() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (thread.getKey().getName().startsWith("Thread-") && frame.getClassName().startsWith("com.galtevel.")) return true;
			}
		}
		return false;
	}

	/** Creates the activities started since the last look, oldest first; false when there were none. */
	private static boolean startNext() {
		Activity starter = top();
		List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
		for (ShadowActivity.IntentForResult next; (next = shadowOf(starter).getNextStartedActivityForResult()) != null;) {
			started.add(0, next); // Robolectric hands out the newest first
		}
		for (ShadowActivity.IntentForResult next : started) start(starter, next);
		return !started.isEmpty();
	}

	private static void start(Activity starter, ShadowActivity.IntentForResult next) {
		Class<? extends Activity> screen = null;
		try {
			if (next.intent.getComponent() != null && next.intent.getComponent().getPackageName().equals(starter.getPackageName())) {
				screen = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
			}
		} catch (ClassNotFoundException e) {
			screen = null;
		}
		if (screen == null) {
			System.out.println("android: " + next.intent + " is not shown here");
			if (next.requestCode >= 0) shadowOf(starter).callOnActivityResult(next.requestCode, Activity.RESULT_CANCELED, null);
			return;
		}
		Activity created = Robolectric.buildActivity(screen, next.intent).setup().get();
		System.out.println("android: started " + screen.getSimpleName());
		if (created.isFinishing() && next.requestCode >= 0) {
			ShadowActivity shadow = shadowOf(created);
			shadowOf(starter).callOnActivityResult(next.requestCode, shadow.getResultCode(), shadow.getResultIntent());
		} else if (!created.isFinishing()) {
			stack.add(created);
		}
	}

	/** The activity on top, the one the user sees. */
	public static Activity top() {
		return stack.get(stack.size() - 1);
	}
}
