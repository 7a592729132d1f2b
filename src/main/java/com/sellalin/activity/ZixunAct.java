/*
 * Builds the news tab inside its parent ActivityGroup. It binds sixteen category buttons and the
 * search button, and shows a loading dialog. It then passes the list, the buttons, the dialog and
 * the footer view to TitleThread with parent type id "96"; the tests seed news-tab types under
 * that same reid. An ImageSwitcherThread drives the gallery, its five dot images and its caption,
 * and is stopped through a static flag when the page is destroyed. Key presses go to the parent
 * group first.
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
import android.widget.TextView;

import com.sellalin.thread.ImageSwitcherThread;
import com.sellalin.thread.TitleThread;
import com.sellalin.tool.SelectView;
import com.sellalin.widget.MyGallery;

/**
 * News page, the first tab of the HomeAct group: category buttons, a picture gallery and the news
 * list.
 */
public class ZixunAct extends Activity implements OnClickListener {

	private LinearLayout container;
	
	private Button select;
	private ListView listView;
	
	private ProgressDialog dialog;
	
	/**
	 * These sixteen ids match TitleThread, which labels at most 16 buttons.
	 */
	int[] btn_id = {R.id.zixun_btn1, R.id.zixun_btn2, R.id.zixun_btn3, R.id.zixun_btn4, R.id.zixun_btn5, R.id.zixun_btn6, R.id.zixun_btn7, R.id.zixun_btn8,
			R.id.zixun_btn9, R.id.zixun_btn10, R.id.zixun_btn11, R.id.zixun_btn12, R.id.zixun_btn13, R.id.zixun_btn14, R.id.zixun_btn15, R.id.zixun_btn16};
	Button[] btn;
	private View loadMoreView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixun_act);

		loadMoreView=this.getLayoutInflater().inflate(R.layout.footer, null);//下拉时载入最后一行
		
		// The container belongs to the parent group's layout, not this page, so it is looked up
		// through getParent(). The cast throws if the activity is started outside an
		// ActivityGroup.
		container = (LinearLayout) ((ActivityGroup)getParent()).findViewById(R.id.container);
		
		btn = new Button[16];
		// Relies on btn_id holding exactly sixteen entries; an id missing from zixun_act leaves a
		// null slot in btn.
		for(int i=0; i<16; i++){
			btn[i] = (Button) findViewById(btn_id[i]);
		}
		select = (Button) findViewById(R.id.zixun_select);
		select.setOnClickListener(this);
		
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载数据...");
		dialog.show();
		
		listView = (ListView) findViewById(R.id.zixun_lv);
		listView.setCacheColorHint(Color.TRANSPARENT);
		new TitleThread(this,listView,"96",btn,dialog, loadMoreView);
		
		//图片轮播
		new ImageSwitcherThread(this, (MyGallery) findViewById(R.id.zixun_gallery),
				(ImageView) findViewById(R.id.zixun_dian1), (ImageView) findViewById(R.id.zixun_dian2),
				(ImageView) findViewById(R.id.zixun_dian3), (ImageView) findViewById(R.id.zixun_dian4),
				(ImageView) findViewById(R.id.zixun_dian5), (TextView) findViewById(R.id.zixun_gallery_text));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zixun_select:
			// Hands SelectView this page, its parent group and the shared container, so the search
			// page is shown inside the tab host rather than as a new screen.
			SelectView.enterSelect(ZixunAct.this, getParent(), container, 0);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		//停止图片轮播
		ImageSwitcherThread.isRuning = false;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The default handling runs only when the parent declines the key; for Back, that default
		// would finish just this embedded page.
		if(getParent().onKeyDown(keyCode, event))
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}
}
