/*
 * Robolectric tests of the list tabs, the company page and search, all running through Host
 * against stub.WebService. The helpers open a company from the first Huangye row and read row
 * titles through the adapter. They also read the drawable resource an ImageView was created from,
 * which tells a selected tab image from an unselected one.
 */
package com.sellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.sellalin.activity.GongsijianjieAct;
import com.sellalin.activity.HomeAct;
import com.sellalin.activity.NewsAct;
import com.sellalin.activity.R;
import com.sellalin.entity.NewsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.WebService;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends Host {

	static GongsijianjieAct openCompany() throws Exception {
		HomeAct home = Host.start();
		// The row is clicked with a null view. The intent is read from HomeAct because the list
		// page is embedded in it.
		Host.loadedList(Host.tab(home, R.id.home_item2, "Huangye"), R.id.huangye_lv).performItemClick(null, 0, 0);
		return Host.next(home);
	}

	static String title(ListView list, int row) {
		return ((NewsInfo) list.getAdapter().getItem(row)).getTitle();
	}

	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows whose item is not a NewsInfo, such as a footer row, are skipped.
			if (list.getAdapter().getItem(i) instanceof NewsInfo) {
				titles.add(title(list, i));
			}
		}
		return titles;
	}

	static int drawable(Activity activity, int id) {
		// getCreatedFromResId gives the resource the drawable was loaded from, so images are
		// compared by resource id rather than by pixels.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void companyPageShowsDetailsAndCallsAfterConfirm() throws Exception {
		GongsijianjieAct company = openCompany();
		assertEquals("华东钢铁有限公司", NewsTest.text(company, R.id.gongsijianjie_text1));
		assertEquals("021-55550001", NewsTest.text(company, R.id.gongsijianjie_text3));
		// The call is only expected once the confirm dialog's positive button is clicked and the
		// looper has been idled.
		company.findViewById(R.id.gongsijianjie_tel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent call = shadowOf(company).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-55550001", call.getDataString());
	}

	@Test
	public void companyPageCollectsWhenLoggedIn() throws Exception {
		GongsijianjieAct company = openCompany();
		// Clicked before any login is stored, only the login-first toast is expected.
		company.findViewById(R.id.gongsijianjie_shoucang).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		Host.login(company);
		// Reading the size first gives the new entry's index even if earlier tests already added
		// collects.
		int before = WebService.collects.size();
		company.findViewById(R.id.gongsijianjie_shoucang).performClick();
		Host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// aid is expected to equal the company name shown on the page.
		assertEquals("华东钢铁有限公司", WebService.collects.get(before).getString("aid"));
	}

	@Test
	public void supplyTabPagesToTheEndAndSwitchesType() throws Exception {
		HomeAct home = Host.start();
		Activity gongqiu = Host.tab(home, R.id.home_item3, "Gongqiu");
		assertEquals(R.drawable.gongqiou_p, drawable(home, R.id.home_item3));
		ListView list = Host.loadedList(gongqiu, R.id.gongqiu_lv);
		assertEquals(11, list.getAdapter().getCount());
		// A very large fling reaches the end of the list. Paging is expected to go on until the
		// end toast appears and no footer is left.
		list.fling(100000);
		Host.waitFor(() -> "数据加载完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getFooterViewsCount());

		gongqiu.findViewById(R.id.gongqiu_btn3).performClick();
		Host.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("求购螺纹钢", title(list, 3));
	}

	@Test
	public void backFromNewsReturnsToSupplyTab() throws Exception {
		HomeAct home = Host.start();
		Host.loadedList(Host.tab(home, R.id.home_item3, "Gongqiu"), R.id.gongqiu_lv).performItemClick(null, 0, 0);
		NewsAct news = Host.next(home);
		news.findViewById(R.id.news_back).performClick();
		// Back from NewsAct starts HomeAct anew, so the test follows that intent and checks that
		// the supply tab is in front with its image selected.
		HomeAct back = Host.next(news);
		assertTrue(Host.shows(back, "Gongqiu"));
		assertEquals(R.drawable.gongqiou_p, drawable(back, R.id.home_item3));
	}

	@Test
	public void exhibitionTabLoadsMoreSwitchesTypeAndOpensNews() throws Exception {
		HomeAct home = Host.start();
		Activity zhanhui = Host.tab(home, R.id.home_item4, "Zhanhui");
		ListView list = Host.loadedList(zhanhui, R.id.zhanhui_lv);
		// With 11 rows, index 10 is the last row, and clicking it is expected to start no
		// activity.
		list.performItemClick(null, 10, 10);
		assertNull(shadowOf(home).getNextStartedActivity());
		zhanhui.findViewById(R.id.zhanhui_btn1).performClick();
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		// Waits for the loading dialog to close, so the fling below acts on the new type's rows.
		Host.waitFor(() -> !loading.isShowing());
		list.fling(100000);
		// Together the two conditions mean paging has ended: no footer and 11 news rows.
		Host.waitFor(() -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == 11);
		assertEquals("国外钢铁博览会1", title(list, 10));

		zhanhui.findViewById(R.id.zhanhui_btn3).performClick();
		Host.waitFor(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, 0, 0);
		NewsAct news = Host.next(home);
		assertEquals("国外钢铁博览会3", NewsTest.text(news, R.id.news_text1));
		news.findViewById(R.id.news_back).performClick();
		assertTrue(Host.shows(Host.next(news), "Zhanhui"));
	}

	@Test
	public void typesBeyondTheButtonsGetNone() throws Exception {
		WebService.start();
		String[] parents = {"96", "123", "122"};
		// Adds enough types to overflow each parent's buttons: 13 under "96" and 6 under each of
		// the other two parents.
		int[] added = {13, 6, 6};
		for (int p = 0; p < parents.length; p++) {
			for (int i = 0; i < added[p]; i++) {
				// Each typename is a fixed prefix followed by p and i. The 16th news button is
				// expected to show p=0, i=11, which means four types precede the added ones under
				// "96". The same works out to three before for the other parents, whose 8th button
				// shows i=4.
				WebService.types.put(new JSONObject().put("id", "2" + p + i).put("typename", "类" + p + i)
						.put("reid", parents[p]).put("sortrank", "99").put("isdefault", "0"));
			}
		}
		try {
			HomeAct home = Host.start();
			Activity zixun = Host.page(home, "Zixun");
			Host.loadedList(zixun, R.id.zixun_lv);
			assertEquals("类011", NewsTest.text(zixun, R.id.zixun_btn16));
			Activity gongqiu = Host.tab(home, R.id.home_item3, "Gongqiu");
			Host.loadedList(gongqiu, R.id.gongqiu_lv);
			assertEquals("类14", NewsTest.text(gongqiu, R.id.gongqiu_btn8));
			Activity zhanhui = Host.tab(home, R.id.home_item4, "Zhanhui");
			Host.loadedList(zhanhui, R.id.zhanhui_lv);
			assertEquals("类24", NewsTest.text(zhanhui, R.id.zhanhui_btn8));
		} finally {
			// Stopping and restarting WebService is expected to drop the seeded types before later
			// tests run.
			WebService.stop();
			WebService.start();
		}
	}

	@Test
	public void unparsableListRepliesShowTheErrorDialog() throws Exception {
		HomeAct home = Host.start();
		Activity zixun = Host.page(home, "Zixun");
		// Every tab is loaded first with normal replies, so only the clicks inside
		// withUnparsableReplies meet the broken server.
		Host.loadedList(zixun, R.id.zixun_lv);
		Activity gongqiu = Host.tab(home, R.id.home_item3, "Gongqiu");
		Host.loadedList(gongqiu, R.id.gongqiu_lv);
		Activity zhanhui = Host.tab(home, R.id.home_item4, "Zhanhui");
		Host.loadedList(zhanhui, R.id.zhanhui_lv);
		Host.withUnparsableReplies(() -> {
			for (View button : new View[] {zixun.findViewById(R.id.zixun_btn2), gongqiu.findViewById(R.id.gongqiu_btn2),
					zhanhui.findViewById(R.id.zhanhui_btn2)}) {
				button.performClick();
				// Each click must end with the server error dialog before the next button is
				// tried.
				Host.waitForError();
			}
		});
	}

	@Test
	public void searchFromSupplyTabSwitchesColumnAndGoesBack() throws Exception {
		HomeAct home = Host.start();
		Host.tab(home, R.id.home_item3, "Gongqiu").findViewById(R.id.gongqiu_select).performClick();
		Activity select = Host.page(home, "Select");
		ListView list = Host.loadedList(select, R.id.select_lv);
		assertEquals("供应不锈钢板现货", title(list, 0));
		// Opened from the supply tab, the search page is expected to highlight its third type
		// button.
		assertEquals(R.drawable.button_red_bg_press,
				shadowOf(select.findViewById(R.id.select_btn3).getBackground()).getCreatedFromResId());

		select.findViewById(R.id.select_btn2).performClick();
		// Waits until the first title belongs to the second column's data, not merely until some
		// rows exist.
		Host.waitFor(() -> list.getAdapter().getCount() > 0 && title(list, 0).startsWith("第8届"));
		list.performItemClick(null, 0, 0);
		NewsAct news = Host.next(home);
		// The started NewsAct is expected to carry flag 4 for a row of this column.
		assertEquals(4, news.getIntent().getIntExtra("flag", -1));

		select.findViewById(R.id.select_back).performClick();
		assertTrue(Host.shows(home, "Gongqiu"));
	}

	@Test
	public void searchLoadsMoreAtFooter() throws Exception {
		HomeAct home = Host.start();
		Host.page(home, "Zixun").findViewById(R.id.zixun_select).performClick();
		Activity select = Host.page(home, "Select");
		// Opened from the news tab, the first button is highlighted instead.
		assertEquals(R.drawable.button_red_bg_press,
				shadowOf(select.findViewById(R.id.select_btn1).getBackground()).getCreatedFromResId());
		((EditText) select.findViewById(R.id.select_text)).setText("钢");
		select.findViewById(R.id.select_query).performClick();
		ListView list = select.findViewById(R.id.select_lv);
		// The count is 11 after the query and 14 after one fling; while paging goes on, each count
		// includes the footer row.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		list.fling(100000);
		Host.waitFor(() -> list.getAdapter().getCount() == 14);
		list.fling(100000);
		Host.waitFor(() -> "数据加载完毕".equals(ShadowToast.getTextOfLatestToast()));
		// The count falls from 14 to 13 once paging ends, as the footer row leaves the wrapped
		// adapter.
		assertEquals(13, list.getAdapter().getCount());
	}
}
