/*
 * Company directory list screen, shown inside an ActivityGroup. HuangyeThread fills the list, the
 * back button hands the parent's container and two tab icons to BackView, and select opens
 * SelectView with source code 1. Key presses go to the parent before this activity.
 */
package com.sellalin.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sellalin.thread.HuangyeThread;
import com.sellalin.tool.BackView;
import com.sellalin.tool.SelectView;

public class HuangyeAct extends Activity implements OnClickListener {

	private LinearLayout container;
	private ImageView item1, item2;
	
	private Button back;
	private Button select;
	private ListView lv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huangye_act);
		// The parent must be an ActivityGroup whose layout holds these ids, or the cast or the
		// lookups fail.
		container = (LinearLayout) ((ActivityGroup)getParent()).findViewById(R.id.container);
		item1 = (ImageView) ((ActivityGroup)getParent()).findViewById(R.id.home_item1);
		item2 = (ImageView) ((ActivityGroup)getParent()).findViewById(R.id.home_item2);
		
		back = (Button) findViewById(R.id.huangye_back);
		select = (Button) findViewById(R.id.huangye_select);
		
		back.setOnClickListener(this);
		select.setOnClickListener(this);
		
		lv = (ListView) findViewById(R.id.huangye_lv);
		//滑动时底色透明
		lv.setCacheColorHint(Color.TRANSPARENT);
		// The object is not kept; it gets the activity and the list, and loading the list is left
		// to it.
		new HuangyeThread(this,lv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huangye_back:
			BackView.huangye(HuangyeAct.this, getParent(), container, item1, item2);
			break;
		case R.id.huangye_select:
			// Source code 1 marks this screen to SelectView; GongqiuAct passes 2.
			SelectView.enterSelect(HuangyeAct.this, getParent(), container, 1);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Parent first; under HomeAct, back exits the app before this activity sees it.
		if(getParent().onKeyDown(keyCode, event))
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}
}
