/*
 * Exhibition list screen hosted inside an ActivityGroup. On creation it shows a progress dialog,
 * gathers eight category buttons and the list, and inflates a footer view. It hands them, with the
 * string "122" and the dialog, to a ZhanHuiAnNiuThread. The back and search clicks use views taken
 * from the parent's layout: BackView gets the container and two home tab images, and SelectView
 * opens search with the value 3.
 */
package com.sellalin.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sellalin.thread.ZhanHuiAnNiuThread;
import com.sellalin.tool.BackView;
import com.sellalin.tool.SelectView;

public class ZhanhuiAct extends Activity implements
		android.view.View.OnClickListener {
	private ListView listView;
	private Button back, select;
	private ProgressDialog dialog;
	private LinearLayout container;
	private ImageView item1,item4;
	private View loadMoreView;
	Button[] btn;
	/**
	 * The order of btn_id sets the btn indices 0 to 7. The loop bound of 8 must match the length
	 * of both arrays.
	 */
	int[] btn_id = { R.id.zhanhui_btn1, R.id.zhanhui_btn2, R.id.zhanhui_btn3,
			R.id.zhanhui_btn4, R.id.zhanhui_btn5, R.id.zhanhui_btn6,
			R.id.zhanhui_btn7, R.id.zhanhui_btn8 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhanhui_act);
		// Inflated with a null root, so the footer is not attached to any layout here.
		loadMoreView = getLayoutInflater().inflate(R.layout.footer, null);
		container = (LinearLayout) ((ActivityGroup) getParent())
				.findViewById(R.id.container);
		item1 = (ImageView) ((ActivityGroup) getParent()).findViewById(R.id.home_item1);
		item4 = (ImageView) ((ActivityGroup) getParent()).findViewById(R.id.home_item4);
		btn = new Button[8];
		for (int i = 0; i < 8; i++) {
			btn[i] = (Button) findViewById(btn_id[i]);
		}
		back = (Button) findViewById(R.id.zhanhui_back);
		select = (Button) findViewById(R.id.zhanhui_select);
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载数据...");
		// Shown before loading starts. This class never dismisses it and only passes it to the
		// thread.
		dialog.show();
		back.setOnClickListener(this);
		select.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.zhanhui_lv);
		listView.setCacheColorHint(Color.TRANSPARENT);
		new ZhanHuiAnNiuThread(this, listView, "122", btn, dialog, loadMoreView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhanhui_back:
			BackView.zhanhui(this,getParent(),container,item1,item4);
			break;
		case R.id.zhanhui_select:
		SelectView.enterSelect(this, getParent(), container, 3);
			break;
		default:
			break;
		}
	}
	/**
	 * The parent ActivityGroup gets each key first. The default handling runs only if the parent
	 * does not consume it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 先交给父 ActivityGroup 处理按键
		return getParent().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
}
