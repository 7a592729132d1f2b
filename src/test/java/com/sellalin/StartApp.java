/*
 * Waits until the news tab has a list adapter and a gallery title, then prints the visible
 * category buttons, the gallery title and each news title. It has no assertions, so it fails only
 * if a step throws.
 */
package com.sellalin;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sellalin.activity.HomeAct;
import com.sellalin.activity.R;
import com.sellalin.entity.NewsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app (README: the start command): LoadAct hands over to HomeAct, and what the news
 * tab then shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends Host {

	@Test
	public void printNewsTab() throws Exception {
		HomeAct home = Host.start();
		// The news page runs inside HomeAct's LocalActivityManager under the id "Zixun", and its
		// decor view gives access to that page's views.
		View zixun = home.getLocalActivityManager().getActivity("Zixun").getWindow().getDecorView();
		ListView list = zixun.findViewById(R.id.zixun_lv);
		TextView galleryTitle = zixun.findViewById(R.id.zixun_gallery_text);
		Host.waitFor(() -> list.getAdapter() != null && galleryTitle.getText().length() > 0);
		System.out.println("== 资讯 ==");
		StringBuilder buttons = new StringBuilder("categories:");
		for (int i = 1; i <= 16; i++) {
			// Buttons zixun_btn1 to zixun_btn16 are looked up by name. A missing name gives id 0
			// and a null view, and getVisibility would then throw, so all sixteen must exist in
			// the layout.
			Button b = zixun.findViewById(home.getResources().getIdentifier("zixun_btn" + i, "id", home.getPackageName()));
			if (b.getVisibility() == View.VISIBLE) {
				buttons.append(" [").append(b.getText()).append(']');
			}
		}
		System.out.println(buttons);
		System.out.println("gallery: " + galleryTitle.getText());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Only NewsInfo items are printed; any other adapter items are skipped.
			if (item instanceof NewsInfo) {
				System.out.println("news: " + ((NewsInfo) item).getTitle());
			}
		}
	}
}
