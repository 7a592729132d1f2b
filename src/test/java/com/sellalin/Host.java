package com.sellalin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sellalin.activity.HomeAct;
import com.sellalin.activity.LoadAct;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.WebService;

/**
 * Runs the app in Robolectric against the web service stand-in: server calls answer on other
 * threads, so a wait idles the main looper until its condition holds.
 */
public class Host {

	static void startServer() throws Exception {
		WebService.start();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/** Waits for the activity that from starts, and creates it as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws InterruptedException {
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull(intent[0].getComponent());
		try {
			Class<T> cls = (Class<T>) Class.forName(intent[0].getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the app from its launcher, through the splash and its version check, to HomeAct. */
	static HomeAct start() throws Exception {
		startServer();
		LoadAct load = Robolectric.buildActivity(LoadAct.class).setup().get();
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		return next(load);
	}
}
