/*
 * Static helpers that send a tab screen back to the news list. Each method gives the first tab
 * icon its selected drawable and resets one other tab's icon. It then empties displayLayout and
 * fills it with the window of ZixunAct, started under the id "Zixun" in the activity manager of an
 * ActivityGroup. All five methods do the same steps and differ only in which icon they reset.
 */
package com.sellalin.tool;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellalin.activity.R;
import com.sellalin.activity.ZixunAct;

public class BackView {
	/**
	 * 返回行业动态
	 */
	public static void huangye(Context packageContext,Context context,final LinearLayout displayLayout,
			ImageView img_item1, ImageView img_item2) {
		// Only two icons change: the news tab gets its selected drawable and the tab being left
		// gets its plain one. The other tabs keep whatever they showed.
		img_item1.setImageResource(R.drawable.zixun_p);
		img_item2.setImageResource(R.drawable.huangye);
		// Clearing first leaves one screen in the layout. It also lets a decor view that is
		// already a child be added again, since a view that has a parent cannot be added.
		displayLayout.removeAllViews();
		// context must be the ActivityGroup that hosts the tabs, or the cast fails; packageContext
		// only builds the intent.
		Window subActivity = ((ActivityGroup)context).getLocalActivityManager().startActivity("Zixun",
				new Intent(packageContext,ZixunAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		displayLayout.addView(subActivity.getDecorView());
	}
	
	/**
	 * 返回供求信息
	 */
	public static void gongqiu(Context packageContext,Context context,final LinearLayout displayLayout,
			ImageView img_item1, ImageView img_item3) {
		img_item1.setImageResource(R.drawable.zixun_p);
		img_item3.setImageResource(R.drawable.gongqiou);
		displayLayout.removeAllViews();
		Window subActivity = ((ActivityGroup)context).getLocalActivityManager().startActivity("Zixun", 
				new Intent(packageContext,ZixunAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		displayLayout.addView(subActivity.getDecorView());
	}
	
	/**
	 * 返回展会信息
	 */
	public static void zhanhui(Context packageContext,Context context,final LinearLayout displayLayout,
			ImageView img_item1, ImageView img_item4) {
		// Same steps as huangye, resetting the fourth icon instead.
		img_item1.setImageResource(R.drawable.zixun_p);
		img_item4.setImageResource(R.drawable.zhanghui);
		displayLayout.removeAllViews();
		Window subActivity = ((ActivityGroup)context).getLocalActivityManager().startActivity("Zixun", 
				new Intent(packageContext,ZixunAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		displayLayout.addView(subActivity.getDecorView());
	}
	
	/**
	 * 返回会员风采
	 */
	public static void huiyuan(Context packageContext,Context context,final LinearLayout displayLayout,
			ImageView img_item1, ImageView img_item5) {
		img_item1.setImageResource(R.drawable.zixun_p);
		img_item5.setImageResource(R.drawable.huiyuan);
		displayLayout.removeAllViews();
		Window subActivity = ((ActivityGroup)context).getLocalActivityManager().startActivity("Zixun", 
				new Intent(packageContext,ZixunAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		displayLayout.addView(subActivity.getDecorView());
	}
	
	/**
	 * 返回更多
	 */
	public static void gengduo(Context packageContext,Context context,final LinearLayout displayLayout,
			ImageView img_item1, ImageView img_item6) {
		// Same steps again, this time resetting the sixth icon.
		img_item1.setImageResource(R.drawable.zixun_p);
		img_item6.setImageResource(R.drawable.gengduo);
		displayLayout.removeAllViews();
		Window subActivity = ((ActivityGroup)context).getLocalActivityManager().startActivity("Zixun", 
				new Intent(packageContext,ZixunAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		displayLayout.addView(subActivity.getDecorView());
	}
}
