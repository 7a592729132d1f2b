/*
 * Robolectric tests of the member flow: logging in, registering, and the member tab with its
 * collections, comments, password change and logout, all run against the local WebService. The
 * helpers chain together: openLogin starts HomeAct and picks the member tab, then logIn or
 * register fill the form and press its button. Replies come back asynchronously, so tests poll the
 * latest toast with Host.waitFor before checking the "save_pres" prefs or the server's lists.
 * Tests that stop the server or change a password put it back afterwards, because later tests log
 * in as zhangsan/123456 on the same server.
 */
package com.sellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellalin.activity.HomeAct;
import com.sellalin.activity.LoginAct;
import com.sellalin.activity.NewsAct;
import com.sellalin.activity.PinglunAct;
import com.sellalin.activity.R;
import com.sellalin.activity.RegistAct;
import com.sellalin.activity.ShoucangAct;
import com.sellalin.tool.Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.WebService;

@RunWith(RobolectricTestRunner.class)
public class MemberTest extends Host {

	/**
	 * Pairs ids[i] with texts[i]. texts must be at least as long as ids or an
	 * ArrayIndexOutOfBoundsException is thrown, and extra texts are ignored. Each id must name an
	 * EditText in the activity's layout, or the cast fails.
	 */
	static void fill(Activity activity, int[] ids, String... texts) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) activity.findViewById(ids[i])).setText(texts[i]);
		}
	}

	/** The member tab, logged out, opens LoginAct. */
	static LoginAct openLogin() throws Exception {
		HomeAct home = Host.start();
		// home_item5 is the member tab; with no member stored, the app is expected to open
		// LoginAct instead of the member page.
		home.findViewById(R.id.home_item5).performClick();
		return Host.next(home);
	}

	/**
	 * Does not wait for the reply. Success and failure come later as toasts, so callers poll with
	 * Host.waitFor; refusals of empty fields appear at once and are read without waiting.
	 */
	static void logIn(LoginAct login, String name, String password) {
		fill(login, new int[] {R.id.login_text1, R.id.login_text2}, name, password);
		login.findViewById(R.id.login_btn).performClick();
	}

	/**
	 * Opens RegistAct from the login page through login_regist and fills name, password and mobile
	 * in that order. It returns after pressing the button, without waiting for the reply.
	 */
	static RegistAct register(LoginAct login, String... fields) throws Exception {
		login.findViewById(R.id.login_regist).performClick();
		RegistAct regist = Host.next(login);
		fill(regist, new int[] {R.id.regist_text1, R.id.regist_text2, R.id.regist_text3}, fields);
		regist.findViewById(R.id.regist_btn).performClick();
		return regist;
	}

	@Test
	public void registerThenLogInWithNewAccount() throws Exception {
		// WebService case 101 gives a new member mid = members.length() + 1. The seeded zhangsan
		// already has mid 1, so lisi gets at least 2; a name already present gets mid 0 instead.
		RegistAct regist = register(openLogin(), "lisi", "abc123", "13900000002");
		Host.waitFor(() -> "注册成功!".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful registration the app is expected to move on to a LoginAct, and the
		// new account logs in there.
		LoginAct login = Host.next(regist);
		logIn(login, "lisi", "abc123");
		Host.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		// getInt returns the default 0 when mid is absent, so a value above 1 shows that the new
		// member's mid was stored.
		assertTrue(login.getSharedPreferences("save_pres", 0).getInt("mid", 0) > 1);
	}

	@Test
	public void logInStoresMemberAndOpensHome() throws Exception {
		LoginAct login = openLogin();
		logIn(login, "zhangsan", "123456");
		Host.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		SharedPreferences prefs = login.getSharedPreferences("save_pres", 0);
		// zhangsan/123456 is the seeded member, and case 100 answers res with his mid, 1, which is
		// what the prefs must hold.
		assertEquals(1, prefs.getInt("mid", 0));
		assertEquals("zhangsan", prefs.getString("userName", null));
		HomeAct home = Host.next(login);
		// "Zixun" is the LocalActivityManager id of the news tab's page, so a successful login is
		// expected to land on the news tab.
		assertTrue(Host.shows(home, "Zixun"));
	}

	@Test
	public void emptyFieldsAreRefused() throws Exception {
		LoginAct login = openLogin();
		// A password of one space is expected to count as empty and be refused before any request,
		// so the toast is read without waiting.
		logIn(login, "zhangsan", " ");
		assertEquals("用户名或密码不能为空!", ShadowToast.getTextOfLatestToast());
		// An empty mobile is refused the same way, on the same LoginAct.
		register(login, "wangwu", "abc", "");
		assertEquals("用户名、密码或手机号不能为空!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordAndTakenNameFail() throws Exception {
		LoginAct login = openLogin();
		// Case 100 returns res 0 for a wrong password, and mid must then stay at getInt's default
		// of 0.
		logIn(login, "zhangsan", "wrong");
		Host.waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, login.getSharedPreferences("save_pres", 0).getInt("mid", 0));
		// zhangsan exists already, so case 101 answers mid 0, which the app must report as a
		// failed registration.
		register(login, "zhangsan", "abc", "13900000003");
		Host.waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void noNetworkSendsNothing() throws Exception {
		LoginAct login = openLogin();
		// With no active network the app must refuse before sending anything. An unchanged latest
		// dialog shows that no error dialog followed, unlike the unreachable-server case.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		logIn(login, "zhangsan", "123456");
		assertEquals("当前网络未连接", ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void unreachableServerShowsErrorDialog() throws Exception {
		LoginAct login = openLogin();
		// start() in the finally block re-reads the seed, so members, types and news return to
		// their seeded values; collects and comments are not cleared.
		WebService.stop();
		try {
			logIn(login, "zhangsan", "123456");
			Host.waitForError();
		} finally {
			WebService.start();
		}
	}

	/**
	 * Logging in through Host.login first makes tab 5 show the member page, "Huiyuan", rather than
	 * LoginAct.
	 */
	static Activity memberTab() throws Exception {
		HomeAct home = Host.start();
		Host.login(home);
		return Host.tab(home, R.id.home_item5, "Huiyuan");
	}

	@Test
	public void memberTabListsCollectionsAndComments() throws Exception {
		// Requests are sent directly through Tool.AccessService, bypassing the UI, to give member
		// 1 a collection (cid 106) and a comment (cid 107). Cases 108 and 109 later list them as
		// the news their aids name.
		Tool.AccessService("{\"cid\":\"106\",\"aid\":\"1003\",\"mid\":\"1\"}");
		Tool.AccessService("{\"cid\":\"107\",\"aid\":\"1004\",\"mid\":\"1\",\"pinglun\":\"价格稳了\"}");
		Activity huiyuan = memberTab();
		assertEquals("zhangsan", NewsTest.text(huiyuan, R.id.huiyuan_name));

		huiyuan.findViewById(R.id.huiyuan_text1).performClick();
		ShoucangAct shoucang = Host.next(huiyuan);
		ListView list = Host.loadedList(shoucang, R.id.shoucang_lv);
		assertTrue(ListsTest.titles(list).contains("天津钢材市场日报"));
		// Row 0 opens NewsAct. Its back button is expected to reopen ShoucangAct, whose back
		// button leads to HomeAct showing the member page.
		list.performItemClick(null, 0, 0);
		NewsAct news = Host.next(shoucang);
		news.findViewById(R.id.news_back).performClick();
		ShoucangAct back = Host.next(news);
		back.findViewById(R.id.shoucang_back).performClick();
		assertTrue(Host.shows(Host.next(back), "Huiyuan"));

		huiyuan.findViewById(R.id.huiyuan_text2).performClick();
		PinglunAct pinglun = Host.next(huiyuan);
		list = Host.loadedList(pinglun, R.id.pinglun_lv);
		// The row is built through the adapter at the index of the wanted title. Case 109 copies
		// each comment's note into its item, and the row is expected to show that note.
		View row = list.getAdapter().getView(ListsTest.titles(list).indexOf("广州钢材市场日报"), null, list);
		assertEquals("价格稳了", ((TextView) row.findViewById(R.id.news_item_text)).getText().toString());
	}

	/**
	 * Opens the password dialog through huiyuan_text3, types into its field and presses OK; the
	 * reply arrives later.
	 */
	static void changePassword(Activity huiyuan, String password) {
		huiyuan.findViewById(R.id.huiyuan_text3).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.password_dialog_text)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void changedPasswordLogsIn() throws Exception {
		Activity huiyuan = memberTab();
		changePassword(huiyuan, "654321");
		Host.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// Case 110 stored 654321 on member 1, so case 100 with it now answers res 1, zhangsan's
		// mid.
		assertTrue(Tool.AccessService("{\"cid\":\"100\",\"username\":\"zhangsan\",\"password\":\"654321\"}")
				.contains("\"res\":1"));
		// Puts back the seeded password, since other tests log in with 123456 on the same running
		// server.
		Tool.AccessService("{\"cid\":\"110\",\"mid\":\"1\",\"password\":\"123456\"}");

		// A second change is made while replies cannot be parsed, and the app is expected to
		// report an error.
		Host.withUnparsableReplies(() -> {
			changePassword(huiyuan, "111111");
			Host.waitForError();
		});
	}

	@Test
	public void logOutClearsPrefsAndShowsNews() throws Exception {
		Activity huiyuan = memberTab();
		// The member page runs inside HomeAct's LocalActivityManager, so getParent is HomeAct.
		// Logging out must drop mid and switch that parent to the news tab.
		huiyuan.findViewById(R.id.huiyuan_exit).performClick();
		assertFalse(huiyuan.getSharedPreferences("save_pres", 0).contains("mid"));
		assertTrue(Host.shows((HomeAct) huiyuan.getParent(), "Zixun"));
	}
}
