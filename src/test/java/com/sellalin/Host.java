/*
 * Shared test harness. start launches LoadAct and follows its intent to HomeAct, and next turns
 * any recorded startActivity intent into a created activity. page, tab and shows inspect HomeAct's
 * LocalActivityManager and its container. Every wait goes through waitFor, which advances the main
 * looper in 50 ms steps and fails after 10 seconds. settle runs after each test.
 */
package com.sellalin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sellalin.activity.HomeAct;
import com.sellalin.activity.LoadAct;
import com.sellalin.activity.R;
import com.sellalin.thread.ImageSwitcherThread;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.WebService;

/**
 * Runs the app in Robolectric against the web service stand-in: server calls answer on other
 * threads, so a wait idles the main looper until its condition holds. Tests extend it, so that
 * the answers of a test's calls reach its own screens, not the next test's.
 */
public abstract class Host {

	@After
	public void settle() throws InterruptedException {
		// A thread counts as app work if its class is in com.sellalin, since it may be started but
		// not yet in run, or if any frame of its stack is. ImageSwitcherThread is left out, so the
		// wait never depends on the gallery.
		Thread self = Thread.currentThread();
		waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(e -> e.getKey() != self
				&& !(e.getKey() instanceof ImageSwitcherThread)
				&& (e.getKey().getClass().getName().startsWith("com.sellalin.") // started, maybe not yet running
						|| Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith("com.sellalin.")))));
		// A final idle delivers whatever those threads posted before ending, so their work lands
		// in this test and not the next.
		ShadowLooper.idleMainLooper();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The condition is tested before each step, so a condition that is already true returns
		// without idling the looper.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Advances the main looper's clock and runs what falls due, delivering posts from
			// server threads. The short sleep lets those threads make progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/** Waits until the dialog shown last is the app's server error. */
	static void waitForError() throws InterruptedException {
		// A ProgressDialog is also an AlertDialog, so it is ruled out first. The message must
		// equal the text Tool.errDialog shows.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog) && "无法连接服务器，请稍后再试"
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	interface Steps {
		void run() throws Exception;
	}

	/** Runs steps while the server answers every call with a page that is not the service's JSON. */
	static void withUnparsableReplies(Steps steps) throws Exception {
		// WebService must release port 80 before this server binds it; finally restarts it even if
		// the steps throw.
		WebService.stop();
		HttpServer broken = HttpServer.create(new InetSocketAddress(80), 0);
		broken.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 5);
			try (OutputStream os = ex.getResponseBody()) {
				os.write("error".getBytes());
			}
		});
		broken.start();
		try {
			steps.run();
		} finally {
			broken.stop(0);
			WebService.start();
		}
	}

	/** Waits for the activity that from starts, and creates it as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws InterruptedException {
		Intent[] intent = new Intent[1];
		// Polls the shadow's queue of started intents, and each call consumes one of them. The
		// one-element array lets the lambda hand the intent out.
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull(intent[0].getComponent());
		try {
			Class<T> cls = (Class<T>) Class.forName(intent[0].getComponent().getClassName());
			// setup drives the activity through creation until it is resumed and visible. The
			// intent is passed so that getIntent returns its extras.
			return Robolectric.buildActivity(cls, intent[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static Activity page(HomeAct home, String id) {
		return home.getLocalActivityManager().getActivity(id);
	}

	/** Whether HomeAct's container shows the page of that id. */
	static boolean shows(HomeAct home, String id) {
		Activity page = page(home, id);
		// Compares the container's first child with the page's decor view, so a page that exists
		// but is not in front counts as not shown.
		return page != null && ((ViewGroup) home.findViewById(R.id.container)).getChildAt(0) == page.getWindow()
				.getDecorView();
	}

	/** Clicks HomeAct's tab image and answers the page it shows. */
	static Activity tab(HomeAct home, int item, String id) {
		home.findViewById(item).performClick();
		return page(home, id);
	}

	static ListView loadedList(Activity page, int id) throws InterruptedException {
		ListView list = page.findViewById(id);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** Logs in as the stand-in's seeded member, as LoginThread stores it. */
	static void login(Context context) {
		// commit writes synchronously, so a click made right afterwards already sees the member.
		context.getSharedPreferences("save_pres", 0).edit().putInt("mid", 1).putString("userName", "zhangsan")
				.commit();
	}

	/** Starts the app from its launcher, through the splash and its version check, to HomeAct. */
	static HomeAct start() throws Exception {
		WebService.start();
		LoadAct load = Robolectric.buildActivity(LoadAct.class).setup().get();
		// The version-check toast marks the splash's server call as answered; only after it is
		// HomeAct's intent expected.
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		return next(load);
	}
}
