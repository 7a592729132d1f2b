package com.sellalin;

import static org.junit.Assert.assertEquals;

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
public class AppTest {

	@Test
	public void startOpensNewsTabWithCategoriesAndNews() throws Exception {
		HomeAct home = Host.start();
		View zixun = home.getLocalActivityManager().getActivity("Zixun").getWindow().getDecorView();
		ListView list = zixun.findViewById(R.id.zixun_lv);
		Host.waitFor(() -> list.getAdapter() != null);
		assertEquals("全部信息", ((Button) zixun.findViewById(R.id.zixun_btn1)).getText().toString());
		assertEquals("行业评论", ((Button) zixun.findViewById(R.id.zixun_btn4)).getText().toString());
		assertEquals(View.GONE, zixun.findViewById(R.id.zixun_btn5).getVisibility());
		assertEquals("评论：产能调控与市场", ((NewsInfo) list.getAdapter().getItem(0)).getTitle());
		assertEquals(11, list.getAdapter().getCount());
	}
}
