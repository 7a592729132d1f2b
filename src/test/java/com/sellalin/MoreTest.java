/*
 * Robolectric tests of the "more" tab (home_item6, page "Gengduo"): the about page, the update
 * check against version.php, the feedback form and ImageThread. The update test changes
 * WebService.version and restores it in finally. The feedback test walks its checks in a fixed
 * order: network, then login, then text. The ImageThread test fills arrays of views from case 105,
 * which returns at most five pictures of a type.
 */
package com.sellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellalin.activity.AboutAct;
import com.sellalin.activity.FanKui;
import com.sellalin.activity.GengxinAct;
import com.sellalin.activity.HomeAct;
import com.sellalin.activity.R;
import com.sellalin.entity.Image;
import com.sellalin.thread.ImageThread;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.WebService;

@RunWith(RobolectricTestRunner.class)
public class MoreTest extends Host {

	static Activity moreTab(HomeAct home) {
		return Host.tab(home, R.id.home_item6, "Gengduo");
	}

	@Test
	public void aboutPageOpensAndCloses() throws Exception {
		HomeAct home = Host.start();
		moreTab(home).findViewById(R.id.gengduo_text1).performClick();
		// AboutAct is started from HomeAct itself, so Host.next(home) returns it.
		AboutAct about = Host.next(home);
		about.findViewById(R.id.about_back).performClick();
		// Back finishes AboutAct rather than starting another activity.
		assertTrue(about.isFinishing());
	}

	@Test
	public void updateCheckSaysLatest() throws Exception {
		HomeAct home = Host.start();
		// Clears recorded toasts so the wait cannot pass on a toast left from starting the app.
		ShadowToast.reset();
		moreTab(home).findViewById(R.id.gengduo_text2).performClick();
		Host.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void otherVersionOffersDownloadPage() throws Exception {
		HomeAct home = Host.start();
		// version.php reads this static field on every request, so a value that differs from the
		// app's version takes effect without restarting the server.
		WebService.version = "2.0";
		try {
			moreTab(home).findViewById(R.id.gengduo_text2).performClick();
			Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null
					&& "进入更新".contentEquals(ShadowAlertDialog.getLatestAlertDialog()
							.getButton(DialogInterface.BUTTON_POSITIVE).getText()));
		} finally {
			// Restored in finally so a timed-out wait does not leave other tests seeing another
			// version.
			WebService.version = "1.0";
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the click, so GengxinAct has been started before Host.next looks
		// for it.
		ShadowLooper.idleMainLooper();
		GengxinAct gengxin = Host.next(home);
		WebView web = gengxin.findViewById(R.id.webView1);
		// The WebView loads asynchronously, so the test waits for any URL before comparing it with
		// the expected download page.
		Host.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals("http://update.example/gangtie/down/index.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void feedbackChecksNetLoginAndTextThenOpensMailChooser() throws Exception {
		HomeAct home = Host.start();
		moreTab(home).findViewById(R.id.gengduo_text3).performClick();
		FanKui fankui = Host.next(home);
		EditText content = fankui.findViewById(R.id.yonghufankui__content);
		ConnectivityManager cm = (ConnectivityManager) fankui.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so that the connection can be restored after the
		// offline check.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Each click is expected to show exactly one refusal. Each condition is then fixed in
		// turn: network back, member logged in, text typed.
		fankui.findViewById(R.id.yonghufankui_button).performClick();
		assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);
		fankui.findViewById(R.id.yonghufankui_button).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		Host.login(fankui);
		fankui.findViewById(R.id.yonghufankui_button).performClick();
		assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());

		content.setText("希望增加行情图表");
		fankui.findViewById(R.id.yonghufankui_button).performClick();
		// A complete form starts a chooser wrapping the mail intent, whose EXTRA_TEXT carries the
		// feedback. The field is expected to be emptied afterwards.
		Intent chooser = shadowOf(fankui).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("希望增加行情图表", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("", content.getText().toString());
	}

	@Test
	public void imageThreadFillsAdvertsOfType() throws Exception {
		HomeAct home = Host.start();
		ImageView[] images = new ImageView[5];
		TextView[] texts = new TextView[5];
		for (int i = 0; i < 5; i++) {
			images[i] = new ImageView(home);
			texts[i] = new TextView(home);
		}
		// Nothing is called after the constructor, so constructing ImageThread is expected to
		// start the loading itself. Type "129" has pictures in the seed, and five views match case
		// 105's limit of five.
		new ImageThread(home, new ArrayList<Image>(), "129", images, texts);
		Host.waitFor(() -> texts[4].getText().length() > 0);
		assertEquals("新厂区投产仪式", texts[0].getText().toString());
		// R.drawable.banner is the placeholder; a different resource on the fifth view shows that
		// its picture has arrived.
		Host.waitFor(() -> shadowOf(images[4].getDrawable()).getCreatedFromResId() != R.drawable.banner);

		TextView[] two = {new TextView(home), new TextView(home)};
		// With only two views, while the service may return up to five pictures, the thread is
		// expected to fill both and stop at the arrays' end.
		new ImageThread(home, new ArrayList<Image>(), "129", new ImageView[] {new ImageView(home), new ImageView(home)}, two);
		Host.waitFor(() -> two[1].getText().length() > 0);
	}
}
