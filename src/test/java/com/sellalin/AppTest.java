/*
 * Robolectric tests that launch the app through Host.start, so every server call goes to
 * stub.WebService. They check the news tab's first load, switching through all six tabs and their
 * selected images, and Back on a tab page. Each test starts a fresh HomeAct.
 */
package com.sellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sellalin.activity.HomeAct;
import com.sellalin.activity.R;
import com.sellalin.entity.NewsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest extends Host {

	@Test
	public void startOpensNewsTabWithCategoriesAndNews() throws Exception {
		HomeAct home = Host.start();
		View zixun = home.getLocalActivityManager().getActivity("Zixun").getWindow().getDecorView();
		ListView list = zixun.findViewById(R.id.zixun_lv);
		// The list is filled from another thread, so its adapter stays null until the reply is
		// applied; waitFor keeps idling the main looper in the meantime.
		Host.waitFor(() -> list.getAdapter() != null);
		assertEquals("全部信息", ((Button) zixun.findViewById(R.id.zixun_btn1)).getText().toString());
		assertEquals("行业评论", ((Button) zixun.findViewById(R.id.zixun_btn4)).getText().toString());
		// With four categories labelled, the fifth button is expected to be gone, not just empty.
		assertEquals(View.GONE, zixun.findViewById(R.id.zixun_btn5).getVisibility());
		assertEquals("评论：产能调控与市场", ((NewsInfo) list.getAdapter().getItem(0)).getTitle());
		// The count comes from the ListView's adapter, which includes a footer row whenever one is
		// attached.
		assertEquals(11, list.getAdapter().getCount());
	}

	@Test
	public void tabsSwitchPagesAndBackReturnsToNews() throws Exception {
		HomeAct home = Host.start();
		Host.login(home);
		// pages, items and selected are parallel arrays. The loop ends on Zixun, so the last step
		// returns to the news tab.
		String[] pages = {"Huangye", "Gongqiu", "Zhanhui", "Huiyuan", "Gengduo", "Zixun"};
		int[] items = {R.id.home_item2, R.id.home_item3, R.id.home_item4, R.id.home_item5, R.id.home_item6,
				R.id.home_item1};
		int[] selected = {R.drawable.huangye_p, R.drawable.gongqiou_p, R.drawable.zhanghui_p, R.drawable.huiyuan_p,
				R.drawable.gengduo_p, R.drawable.zixun_p};
		for (int i = 0; i < pages.length; i++) {
			Host.tab(home, items[i], pages[i]);
			assertTrue(pages[i], Host.shows(home, pages[i]));
			assertEquals(selected[i], ListsTest.drawable(home, items[i]));
		}
		// The Huangye page's own back view is expected to bring the news tab to the front and swap
		// both tab images back.
		Host.tab(home, R.id.home_item2, "Huangye").findViewById(R.id.huangye_back).performClick();
		assertTrue(Host.shows(home, "Zixun"));
		assertEquals(R.drawable.zixun_p, ListsTest.drawable(home, R.id.home_item1));
		assertEquals(R.drawable.huangye, ListsTest.drawable(home, R.id.home_item2));
	}

	@Test
	public void backKeyOnTabPageExits() throws Exception {
		HomeAct home = Host.start();
		Activity page = Host.tab(home, R.id.home_item6, "Gengduo");
		// The key is sent to the embedded page, not to HomeAct, so HomeAct finishing shows that
		// the key reached the parent.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}
}
