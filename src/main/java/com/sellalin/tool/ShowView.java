/*
 * Switches the bottom tab bar between six screens, one method per tab. Each method sets all six
 * tab icons, giving only its own tab the selected drawable. It then empties displayLayout and
 * shows that tab's activity, started in the ActivityGroup's manager under a fixed id. The ids are
 * "Zixun", "Huangye", "Gongqiu", "Zhanhui", "Huiyuan" and "Gengduo", so each tab keeps its own
 * embedded activity. The first tab's id, "Zixun", matches the one BackView uses, so both reach the
 * same entry.
 */
package com.sellalin.tool;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellalin.activity.GengduoAct;
import com.sellalin.activity.GongqiuAct;
import com.sellalin.activity.HuangyeAct;
import com.sellalin.activity.HuiyuanAct;
import com.sellalin.activity.R;
import com.sellalin.activity.ZhanhuiAct;
import com.sellalin.activity.ZixunAct;

public class ShowView {
	/**
	 * 资讯
	 */
	public static void item1(Context packageContext,final LinearLayout displayLayout,
			ImageView img_item1, ImageView img_item2,ImageView img_item3,ImageView img_item4,
			ImageView img_item5,ImageView img_item6) {
		// All six icons are set, so whichever tab was selected before loses its selected drawable.
		img_item1.setImageResource(R.drawable.zixun_p);
		img_item2.setImageResource(R.drawable.huangye);
		img_item3.setImageResource(R.drawable.gongqiou);
		img_item4.setImageResource(R.drawable.zhanghui);
		img_item5.setImageResource(R.drawable.huiyuan);
		img_item6.setImageResource(R.drawable.gengduo);
		
		// Removing the old content first keeps one screen in the layout. It also avoids re-adding
		// a decor view that still has a parent.
		displayLayout.removeAllViews();
		// Unlike BackView, the same packageContext both builds the intent and is cast to
		// ActivityGroup, so it must be the group activity that hosts the tabs.
		Window subActivity = ((ActivityGroup)packageContext).getLocalActivityManager().startActivity("Zixun", 
				new Intent(packageContext,ZixunAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		displayLayout.addView(subActivity.getDecorView());
	}
	
	/**
	 * 行业动态
	 */
	public static void item2(Context packageContext,final LinearLayout displayLayout,
			ImageView img_item1, ImageView img_item2,ImageView img_item3,ImageView img_item4,
			ImageView img_item5,ImageView img_item6) {
		// Here the news icon goes back to its plain drawable, while item1 and every BackView
		// method select it.
		img_item1.setImageResource(R.drawable.zixun);
		img_item2.setImageResource(R.drawable.huangye_p);
		img_item3.setImageResource(R.drawable.gongqiou);
		img_item4.setImageResource(R.drawable.zhanghui);
		img_item5.setImageResource(R.drawable.huiyuan);
		img_item6.setImageResource(R.drawable.gengduo);
		
		displayLayout.removeAllViews();
		// Each tab has its own id, so switching tabs does not replace the news screen's embedded
		// activity.
		Window subActivity = ((ActivityGroup)packageContext).getLocalActivityManager().startActivity("Huangye", 
				new Intent(packageContext,HuangyeAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		displayLayout.addView(subActivity.getDecorView());
	}
	
	/**
	 * 供求信息
	 */
	public static void item3(Context packageContext,final LinearLayout displayLayout,
			ImageView img_item1, ImageView img_item2,ImageView img_item3,ImageView img_item4,
			ImageView img_item5,ImageView img_item6) {
		img_item1.setImageResource(R.drawable.zixun);
		img_item2.setImageResource(R.drawable.huangye);
		img_item3.setImageResource(R.drawable.gongqiou_p);
		img_item4.setImageResource(R.drawable.zhanghui);
		img_item5.setImageResource(R.drawable.huiyuan);
		img_item6.setImageResource(R.drawable.gengduo);
		
		displayLayout.removeAllViews();
		Window subActivity = ((ActivityGroup)packageContext).getLocalActivityManager().startActivity("Gongqiu", 
				new Intent(packageContext,GongqiuAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		displayLayout.addView(subActivity.getDecorView());
	}
	
	/**
	 * 展会信息
	 */
	public static void item4(Context packageContext,final LinearLayout displayLayout,
			ImageView img_item1, ImageView img_item2,ImageView img_item3,ImageView img_item4,
			ImageView img_item5,ImageView img_item6) {
		img_item1.setImageResource(R.drawable.zixun);
		img_item2.setImageResource(R.drawable.huangye);
		img_item3.setImageResource(R.drawable.gongqiou);
		img_item4.setImageResource(R.drawable.zhanghui_p);
		img_item5.setImageResource(R.drawable.huiyuan);
		img_item6.setImageResource(R.drawable.gengduo);
		
		displayLayout.removeAllViews();
		Window subActivity = ((ActivityGroup)packageContext).getLocalActivityManager().startActivity("Zhanhui", 
				new Intent(packageContext,ZhanhuiAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		displayLayout.addView(subActivity.getDecorView());
	}
	
	/**
	 * 会员风采
	 */
	public static void item5(Context packageContext,final LinearLayout displayLayout,
			ImageView img_item1, ImageView img_item2,ImageView img_item3,ImageView img_item4,
			ImageView img_item5,ImageView img_item6) {
		img_item1.setImageResource(R.drawable.zixun);
		img_item2.setImageResource(R.drawable.huangye);
		img_item3.setImageResource(R.drawable.gongqiou);
		img_item4.setImageResource(R.drawable.zhanghui);
		// Same pattern; only the fifth icon is selected.
		img_item5.setImageResource(R.drawable.huiyuan_p);
		img_item6.setImageResource(R.drawable.gengduo);
		
		displayLayout.removeAllViews();
		Window subActivity = ((ActivityGroup)packageContext).getLocalActivityManager().startActivity("Huiyuan", 
				new Intent(packageContext,HuiyuanAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		displayLayout.addView(subActivity.getDecorView());
	}
	
	/**
	 * 更多信息
	 */
	public static void item6(Context packageContext,final LinearLayout displayLayout,
			ImageView img_item1, ImageView img_item2,ImageView img_item3,ImageView img_item4,
			ImageView img_item5,ImageView img_item6) {
		img_item1.setImageResource(R.drawable.zixun);
		img_item2.setImageResource(R.drawable.huangye);
		img_item3.setImageResource(R.drawable.gongqiou);
		img_item4.setImageResource(R.drawable.zhanghui);
		img_item5.setImageResource(R.drawable.huiyuan);
		img_item6.setImageResource(R.drawable.gengduo_p);
		
		displayLayout.removeAllViews();
		// The "Gengduo" id is started only here among these helpers; BackView's gengduo returns to
		// "Zixun".
		Window subActivity = ((ActivityGroup)packageContext).getLocalActivityManager().startActivity("Gengduo", 
				new Intent(packageContext,GengduoAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		displayLayout.addView(subActivity.getDecorView());
	}
}
