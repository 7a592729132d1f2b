package com.sellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.sellalin.activity.GongsijianjieAct;
import com.sellalin.activity.HomeAct;
import com.sellalin.activity.NewsAct;
import com.sellalin.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.WebService;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	static Activity page(HomeAct home, String id) {
		return home.getLocalActivityManager().getActivity(id);
	}

	static ListView loadedList(Activity page, int id) throws InterruptedException {
		ListView list = page.findViewById(id);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void companyPageCollectsWhenLoggedIn() throws Exception {
		HomeAct home = Host.start();
		home.findViewById(R.id.home_item2).performClick();
		ListView list = loadedList(page(home, "Huangye"), R.id.huangye_lv);
		list.performItemClick(null, 0, 0);
		GongsijianjieAct company = Host.next(home);
		company.findViewById(R.id.gongsijianjie_shoucang).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		company.getSharedPreferences("save_pres", 0).edit().putInt("mid", 1).commit();
		int before = WebService.collects.size();
		company.findViewById(R.id.gongsijianjie_shoucang).performClick();
		Host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("华东钢铁有限公司", WebService.collects.get(before).getString("aid"));
	}

	@Test
	public void backFromNewsReturnsToSupplyTab() throws Exception {
		HomeAct home = Host.start();
		home.findViewById(R.id.home_item3).performClick();
		ListView list = loadedList(page(home, "Gongqiu"), R.id.gongqiu_lv);
		list.performItemClick(null, 0, 0);
		NewsAct news = Host.next(home);
		news.findViewById(R.id.news_back).performClick();
		HomeAct back = Host.next(news);
		assertNotNull(page(back, "Gongqiu"));
		assertEquals(R.drawable.gongqiou_p,
				shadowOf(((ImageView) back.findViewById(R.id.home_item3)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void searchLoadsMoreAtFooter() throws Exception {
		HomeAct home = Host.start();
		page(home, "Zixun").findViewById(R.id.zixun_select).performClick();
		Activity select = page(home, "Select");
		((EditText) select.findViewById(R.id.select_text)).setText("钢");
		select.findViewById(R.id.select_query).performClick();
		ListView list = select.findViewById(R.id.select_lv);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		list.fling(100000);
		Host.waitFor(() -> list.getAdapter().getCount() == 14);
		list.fling(100000);
		Host.waitFor(() -> "数据加载完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(13, list.getAdapter().getCount());
	}
}
