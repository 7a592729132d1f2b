/*
 * Hosts the six bottom tabs as an ActivityGroup. ShowView swaps each tab's page into the shared
 * container, and the child pages reach back into this container and these icons. An int "flag"
 * extra picks the first tab shown; tab 5 is gated on a non-zero mid in save_pres. Back always
 * exits through Tool.exitApp, and because the child pages pass their key events here first, back
 * exits from every tab.
 */
package com.sellalin.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellalin.tool.ShowView;
import com.sellalin.tool.Tool;

public class HomeAct extends ActivityGroup implements OnClickListener {

	private LinearLayout container;
	private ImageView item1, item2, item3, item4, item5, item6;
	
	/**
	 * 0 (the default when the extra is missing) shows the first tab. For example, flag 2 leads to
	 * ShowView.item3.
	 */
	private int flag;//返回标记
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_act);
		container = (LinearLayout) findViewById(R.id.container);
		item1 = (ImageView) findViewById(R.id.home_item1);
		item2 = (ImageView) findViewById(R.id.home_item2);
		item3 = (ImageView) findViewById(R.id.home_item3);
		item4 = (ImageView) findViewById(R.id.home_item4);
		item5 = (ImageView) findViewById(R.id.home_item5);
		item6 = (ImageView) findViewById(R.id.home_item6);
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);
		item5.setOnClickListener(this);
		item6.setOnClickListener(this);
		
		//在首页接受返回的标记，根据标记进入不同的页面
		flag=getIntent().getIntExtra("flag", 0);
		if(flag!=0){
			// Flags 1 to 5 map to tabs 2 to 6. Any other non-zero value hits default, so no page
			// is put in the container at all.
			switch(flag){
			case 1:
				ShowView.item2(this,container, item1, item2, item3, item4, item5, item6);
				break;
			case 2:
				ShowView.item3(this, container, item1, item2, item3, item4, item5, item6);
				break;
			case 3:
				ShowView.item4(this, container, item1, item2, item3, item4, item5, item6);
				break;
			case 4:
				// Same login test as elsewhere: a mid of 0 means not logged in, and then the news
				// page shows under the login page, as the member tab's click does.
				SharedPreferences preferences = getSharedPreferences("save_pres", MODE_PRIVATE);
				int mid = preferences.getInt("mid", 0);
				if(mid != 0){
					// A logged-in member goes straight to the fifth tab.
					ShowView.item5(this,container, item1, item2, item3, item4, item5, item6);
				}else{
					ShowView.item1(this,container, item1, item2, item3, item4, item5, item6);
					startActivity(new Intent(this, LoginAct.class));
				}
				break;
			case 5:
				ShowView.item6(this, container, item1, item2, item3, item4, item5, item6);
				break;
				default:
					break;
			}
		}else{
			// The normal start: no flag, so the first tab shows.
			ShowView.item1(this,container, item1, item2, item3, item4, item5, item6);
		}
	}

	@Override
	public void onClick(View v) {
		//用于按钮切换和跳转
		switch (v.getId()) {
		case R.id.home_item1:
			ShowView.item1(this,container, item1, item2, item3, item4, item5, item6);
			break;
		case R.id.home_item2:
			ShowView.item2(this,container, item1, item2, item3, item4, item5, item6);
			break;
		case R.id.home_item3:
			ShowView.item3(this,container, item1, item2, item3, item4, item5, item6);
			break;
		case R.id.home_item4:
			ShowView.item4(this,container, item1, item2, item3, item4, item5, item6);
			break;
		
		case R.id.home_item5:
			SharedPreferences preferences = getSharedPreferences("save_pres", MODE_PRIVATE);
			int mid = preferences.getInt("mid", 0);
			// Without a login, the current tab stays as it is and only the login screen opens on
			// top.
			if(mid != 0){
				ShowView.item5(this,container, item1, item2, item3, item4, item5, item6);
			}else{
				Intent intent = new Intent(this, LoginAct.class);
				startActivity(intent);
			}
			break;
		case R.id.home_item6:
			
			ShowView.item6(this,container, item1, item2, item3, item4, item5, item6);
			break;

		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back, so children that forward to this method never run their
		// own back handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			//按返回键退出程序
			Tool.exitApp(this);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
