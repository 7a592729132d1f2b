/*
 * Search screen that runs as a child of an ActivityGroup. It finds the parent's container layout
 * so the back button can swap content through SelectView. It gives its list, search field and four
 * buttons to one SelectOperate. The integer extra "flag" (default 0) is passed both to the back
 * handling and to setListView, which runs before selectLanMu on the same operate object.
 */
package com.sellalin.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sellalin.operate.SelectOperate;
import com.sellalin.tool.SelectView;

public class SelectAct extends Activity {
	private EditText text;
	private ListView listView;
	private Button back, btn1, btn2, btn3, query;
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_act);
		// getParent() must be an ActivityGroup. If this activity is started on its own, the parent
		// is absent or of another type and this line throws.
		container = (LinearLayout) ((ActivityGroup) getParent())
				.findViewById(R.id.container);
		back = (Button) findViewById(R.id.select_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectView.selectBack(SelectAct.this, getParent(), container,
						getIntent().getIntExtra("flag", 0)); 
			}
		});
		btn1 = (Button) findViewById(R.id.select_btn1);
		btn2 = (Button) findViewById(R.id.select_btn2);
		btn3 = (Button) findViewById(R.id.select_btn3);
		query = (Button) findViewById(R.id.select_query);
		text = (EditText) findViewById(R.id.select_text);
		listView = (ListView) findViewById(R.id.select_lv);
		// A transparent cache colour hint keeps the list background clear while scrolling.
		listView.setCacheColorHint(Color.TRANSPARENT);
		SelectOperate operate = new SelectOperate(this, listView, text);
		operate.setListView(getIntent().getIntExtra("flag", 0), btn1,
				btn2, btn3);
		operate.selectLanMu(btn1, btn2, btn3, query);
	}

	/**
	 * The parent gets each key first. Default handling, such as finishing on back, runs only when
	 * the parent returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 先交给父 ActivityGroup 处理按键
		return getParent().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
}
