package com.galtevel.example;

import android.app.Activity;

import com.galtevel.core.common.CoreConstants;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformServer;

/**
 * Does Unity's part: reads a file of calls, one a line (a nested class of GaltevelSDKUnityPlugin,
 * a method, and its arguments; "activity" for Unity's player activity, quotes around a string with
 * spaces), and invokes each as AndroidJavaClass.CallStatic does, on Unity's own thread. The SDK
 * talks to the server stand-in on data from example/server; UnityPlayer's stand-in prints what
 * Unity receives. Run with -Dtest=UnityExample -Dcalls=FILE.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	@Test
	public void run() throws Exception {
		PlatformServer server = new PlatformServer(new File("example/server"));
		CoreConstants.BaseURL.LIVE = CoreConstants.BaseURL.QA = server.url();
		CoreConstants.setLive(CoreConstants.isLive());
		Activity player = Android.start();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.isBlank() || line.startsWith("#")) continue;
			System.out.println("call: " + line);
			Object result = Android.fromUnity(() -> call(player, line));
			if (result != null) System.out.println("returns: " + result);
			Android.settle();
		}
		server.stop();
	}

	/** Invokes one line's call on GaltevelSDKUnityPlugin. */
	public static Object call(Activity player, String line) throws Exception {
		List<String> words = new ArrayList<String>();
		Matcher matcher = TOKEN.matcher(line);
		while (matcher.find()) words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
		Class<?> plugin = Class.forName("com.galtevel.sdk.GaltevelSDKUnityPlugin$" + words.get(0));
		List<String> args = words.subList(2, words.size());
		for (Method method : plugin.getMethods()) {
			if (!method.getName().equals(words.get(1)) || method.getParameterCount() != args.size()) continue;
			Class<?>[] types = method.getParameterTypes();
			if (!List.of(types).stream().allMatch(t -> t == Activity.class || t == int.class || t == boolean.class || t == String.class)) continue;
			Object[] values = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String arg = args.get(i);
				values[i] = types[i] == Activity.class ? player
						: types[i] == int.class ? Integer.valueOf(arg)
						: types[i] == boolean.class ? Boolean.valueOf(arg) : arg;
			}
			return method.invoke(null, values);
		}
		throw new NoSuchMethodException(line);
	}
}
