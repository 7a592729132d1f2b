/*
 * Swaps the content of displayLayout between the SelectAct screen and one of four tab screens.
 * Each one is started through the ActivityGroup's manager, and its decor view is put in the
 * emptied layout.
 */
package com.sellalin.tool;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.widget.LinearLayout;

import com.sellalin.activity.GongqiuAct;
import com.sellalin.activity.HuangyeAct;
import com.sellalin.activity.SelectAct;
import com.sellalin.activity.ZhanhuiAct;
import com.sellalin.activity.ZixunAct;

public class SelectView {
	public static void enterSelect(Context packageContext, Context context,
			LinearLayout displayLayout,int flag) {
		
		displayLayout.removeAllViews();
		// The caller's flag is passed to SelectAct as the "flag" extra.
		Window subActivity = ((ActivityGroup)context).getLocalActivityManager().startActivity("Select", 
				new Intent(packageContext,SelectAct.class).putExtra("flag", flag)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		displayLayout.addView(subActivity.getDecorView());
	}
	
	public static void selectBack(Context packageContext, Context context,
			LinearLayout displayLayout, int flag) {
		Class<?> cls = null;
		String name = null;
		// Flags 0 to 3 pick the activity and its manager id. Case 0 uses "Zixun", the same id that
		// ShowView and BackView use.
		switch(flag) {
		case 0:
			cls = ZixunAct.class;
			name = "Zixun";
			break;
		case 1:
			cls = HuangyeAct.class;
			name = "Huangye";
			break;
		case 2:
			cls = GongqiuAct.class;
			name = "Gongqiu";
			break;
		case 3:
			cls = ZhanhuiAct.class;
			name = "Zhanhui";
			break;
		}
		displayLayout.removeAllViews();
		Window subActivity = ((ActivityGroup)context).getLocalActivityManager().startActivity(name, 
				new Intent(packageContext,cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		displayLayout.addView(subActivity.getDecorView());
	}
}
