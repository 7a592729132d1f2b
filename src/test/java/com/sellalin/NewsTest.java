/*
 * Robolectric tests of the news tab ("Zixun"): category switching, paging on scroll, the picture
 * gallery, the news page, and collecting, commenting and sharing. openNews opens a row from a
 * fresh start, and text reads a TextView; MemberTest also uses text. One test edits
 * WebService.news and restarts the server in finally, so the next start() reloads the seed for
 * later tests. The collect and comment tests read the last entry of WebService's lists, which grow
 * across tests.
 */
package com.sellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellalin.activity.HomeAct;
import com.sellalin.activity.NewsAct;
import com.sellalin.activity.R;
import com.sellalin.entity.NewsInfo;
import com.sellalin.widget.MyGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.WebService;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends Host {

	/** Opens the news tab's row from the app's start. */
	static NewsAct openNews(int row) throws Exception {
		HomeAct home = Host.start();
		Host.loadedList(Host.page(home, "Zixun"), R.id.zixun_lv).performItemClick(null, row, row);
		return Host.next(home);
	}

	/**
	 * Throws ClassCastException if id is not a TextView.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void newsTabSwitchesCategoryLoadsMoreAndRunsGallery() throws Exception {
		HomeAct home = Host.start();
		Activity zixun = Host.page(home, "Zixun");
		ListView list = Host.loadedList(zixun, R.id.zixun_lv);
		// zixun_btn2 switches category. Eleven entries together with a known title at index 9 show
		// that the new category's first page has replaced the old list.
		zixun.findViewById(R.id.zixun_btn2).performClick();
		Host.waitFor(() -> list.getAdapter().getCount() == 11 && "天津钢材市场日报".equals(
				((NewsInfo) list.getAdapter().getItem(9)).getTitle()));
		// A fling to the end makes the list fetch the next page, and no footer view is expected to
		// remain afterwards.
		list.fling(100000);
		Host.waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals(0, list.getFooterViewsCount());

		TextView title = zixun.findViewById(R.id.zixun_gallery_text);
		Host.waitFor(() -> "钢铁产业峰会开幕".equals(title.getText().toString()));
		// While the gallery shows the awaited title, the second indicator is expected to hold
		// drawable dian1.
		assertEquals(R.drawable.dian1, shadowOf(((ImageView) zixun.findViewById(R.id.zixun_dian2)).getDrawable())
				.getCreatedFromResId());
		((MyGallery) zixun.findViewById(R.id.zixun_gallery)).performItemClick(null, 1, 1);
		assertEquals("钢铁产业峰会开幕", text(Host.next(home), R.id.news_text1));
	}

	@Test
	public void newsListAsksEachPageOnceAndAgainAfterFailure() throws Exception {
		HomeAct home = Host.start();
		ListView list = Host.loadedList(Host.page(home, "Zixun"), R.id.zixun_lv);
		// Selecting row 10 and idling the looper puts the list at its end before the scroll
		// listener is called.
		list.setSelection(10);
		ShadowLooper.idleMainLooper();
		// The listener is read from AbsListView's private mOnScrollListener field, so the test can
		// report idle scroll states directly.
		AbsListView.OnScrollListener stop = ReflectionHelpers.getField(list, "mOnScrollListener");
		WebService.stop();
		try {
			// With the server stopped, the first request for the next page must fail with an
			// error. The two later reports are then expected to fetch that page once, giving 15
			// items, with no "all loaded" toast.
			stop.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			Host.waitForError();
		} finally {
			WebService.start();
		}
		stop.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		stop.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		assertEquals(15, list.getAdapter().getCount());
		assertFalse(ShadowToast.showedToast("数据加载完毕"));
	}

	@Test
	public void galleryOfTwoPicturesCyclesBack() throws Exception {
		// start() returns at once if the server runs, so this only makes sure the seeded arrays
		// exist before editing them.
		WebService.start();
		for (int i = 0, pictures = 0; i < WebService.news.length(); i++) {
			if (WebService.news.getJSONObject(i).getString("typeid").equals("129") && ++pictures > 2) {
				// Keeps the first two news of type 129 and removes the rest; i-- is needed because
				// remove shifts the next element into index i.
				WebService.news.remove(i--);
			}
		}
		try {
			TextView title = Host.page(Host.start(), "Zixun").findViewById(R.id.zixun_gallery_text);
			// The gallery is expected to reach the second picture's title and then cycle back to
			// the first.
			Host.waitFor(() -> "钢铁产业峰会开幕".equals(title.getText().toString()));
			Host.waitFor(() -> "新厂区投产仪式".equals(title.getText().toString()));
		} finally {
			// stop() then start() drops the edited news, because start() re-reads the seed after a
			// stop.
			WebService.stop();
			WebService.start();
		}
	}

	@Test
	public void newsPageShowsItemAndReturnsToNewsTab() throws Exception {
		NewsAct news = openNews(0);
		assertEquals("评论：产能调控与市场", text(news, R.id.news_text1));
		assertEquals("发布时间：2026-11-22 08:00:00", text(news, R.id.news_text2));
		assertEquals(55, text(news, R.id.news_text3).length());
		assertTrue(text(news, R.id.news_text4).endsWith("后市价格有望保持稳定。"));
		// Row 0 has a picture, so its image view is visible; row 1 has none and is expected to be
		// GONE.
		assertEquals(View.VISIBLE, news.findViewById(R.id.news_image).getVisibility());
		news.findViewById(R.id.news_back).performClick();
		assertTrue(news.isFinishing());
		HomeAct home = Host.next(news);
		Host.loadedList(Host.page(home, "Zixun"), R.id.zixun_lv);
	}

	@Test
	public void newsPageHidesMissingPicture() throws Exception {
		NewsAct news = openNews(1);
		assertEquals("欧洲钢铁需求展望", text(news, R.id.news_text1));
		assertEquals(View.GONE, news.findViewById(R.id.news_image).getVisibility());
	}

	@Test
	public void collectNeedsLoginThenStoresNews() throws Exception {
		NewsAct news = openNews(0);
		// news_l1 collects. Logged out, it only shows the login toast; logged in, it asks for
		// confirmation before sending cid 106.
		news.findViewById(R.id.news_l1).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		Host.login(news);
		news.findViewById(R.id.news_l1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Case 106 appends to collects, so the last entry is expected to hold row 0's news id.
		assertEquals("1015", WebService.collects.get(WebService.collects.size() - 1).getString("aid"));
	}

	/**
	 * Idles the main looper so that work posted by the OK click runs before the caller reads the
	 * toast.
	 */
	static void comment(NewsAct news, String text) {
		news.findViewById(R.id.news_l3).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.pinglun_dialog_text)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void commentIsStored() throws Exception {
		NewsAct news = openNews(0);
		Host.login(news);
		// Case 107 stores pinglun unchanged as note, so the trimmed note shows that the app
		// trimmed the text before sending.
		comment(news, " 分析得很到位 ");
		Host.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("分析得很到位", WebService.comments.get(WebService.comments.size() - 1).getString("note"));
	}

	@Test
	public void commentNeedsLoginAndText() throws Exception {
		NewsAct news = openNews(0);
		// The count is taken first because comments keeps growing across tests.
		int before = WebService.comments.size();
		comment(news, "好");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		Host.login(news);
		// Blank text after login is refused without a request, so the list size must not change.
		comment(news, "   ");
		assertEquals("评论内容为空，评论失败", ShadowToast.getTextOfLatestToast());
		assertEquals(before, WebService.comments.size());
	}

	@Test
	public void shareKeepsCredentialUntilCleared() throws Exception {
		NewsAct news = openNews(0);
		news.findViewById(R.id.news_l2).performClick();
		// Item 0 is the first PlatformType constant, SOHUMINIBLOG, and BShare.showShareList sets
		// that name to true in prefs "bshare".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Host.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(news.getSharedPreferences("bshare", 0).getBoolean("SOHUMINIBLOG", false));
		// news_cancel is expected to remove that credential, so the key must be gone rather than
		// false.
		news.findViewById(R.id.news_cancel).performClick();
		assertEquals("已清除当前分享账号!", ShadowToast.getTextOfLatestToast());
		assertFalse(news.getSharedPreferences("bshare", 0).contains("SOHUMINIBLOG"));
	}
}
