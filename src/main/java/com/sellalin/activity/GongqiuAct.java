/*
 * Supply-and-demand list screen, shown inside an ActivityGroup. It collects its eight filter
 * buttons, a list, a footer view and a progress dialog, and hands them all to GongQiuAnNiuThread,
 * which does the loading. The back button and the select button act on the parent's container
 * through BackView and SelectView. Key presses go to the parent before this activity.
 */
package com.sellalin.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sellalin.thread.GongQiuAnNiuThread;
import com.sellalin.tool.BackView;
import com.sellalin.tool.SelectView;

public class GongqiuAct extends Activity implements OnClickListener {

	private LinearLayout container;
	private ImageView item1, item3;
	
	private Button back;
	private Button select;
	private ListView listView;
	
	private ProgressDialog dialog;
	
	/**
	 * The order matters: btn[i] holds the view for btn_id[i], and the loop below assumes exactly
	 * eight entries.
	 */
	int[] btn_id = {R.id.gongqiu_btn1, R.id.gongqiu_btn2, R.id.gongqiu_btn3, R.id.gongqiu_btn4, R.id.gongqiu_btn5, R.id.gongqiu_btn6, R.id.gongqiu_btn7, R.id.gongqiu_btn8};
	Button[] btn;
	private View loadMoreView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongqiu_act);

		// Inflated with no parent so that it can be attached later, for example as a list footer;
		// it is only passed on from here.
		loadMoreView=this.getLayoutInflater().inflate(R.layout.footer, null);//下拉时载入最后一行
		
		container = (LinearLayout) ((ActivityGroup)getParent()).findViewById(R.id.container);
		item1 = (ImageView) ((ActivityGroup)getParent()).findViewById(R.id.home_item1);
		item3 = (ImageView) ((ActivityGroup)getParent()).findViewById(R.id.home_item3);
		
		btn = new Button[8];
		for(int i=0; i<8; i++){
			btn[i] = (Button) findViewById(btn_id[i]);
		}
		back = (Button) findViewById(R.id.gongqiu_back);
		select = (Button) findViewById(R.id.gongqiu_select);
		
		// The dialog is shown before any data is requested, and nothing in this class closes it,
		// so closing it is left to the object it is handed to.
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载数据...");
		dialog.show();
		back.setOnClickListener(this);
		select.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.gongqiu_lv);
		// A transparent cache colour hint keeps the list background clear while scrolling.
		listView.setCacheColorHint(Color.TRANSPARENT);
		// The object is not kept. Whatever work it starts is tied to this activity, the list and
		// the views passed in.
		new GongQiuAnNiuThread(this,listView,"123",btn,dialog, loadMoreView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gongqiu_back:
			BackView.gongqiu(GongqiuAct.this, getParent(), container, item1, item3);
			break;

		case R.id.gongqiu_select:
			// The last argument tells SelectView which screen it came from: 2 here, 1 from
			// HuangyeAct.
			SelectView.enterSelect(GongqiuAct.this, getParent(), container, 2);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Parent first; only if the parent does not consume the key does the default Activity
		// handling run.
		if(getParent().onKeyDown(keyCode, event))
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}
}
