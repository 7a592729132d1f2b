/*
 * Shows the "more" screen as a child of an ActivityGroup. Its three rows open the about page, run
 * a version check or open the feedback form. The back button hands the parent's container and two
 * tab icons to BackView. Key presses go to the parent first, so the parent's key handling, such as
 * HomeAct's exit on back, takes precedence here.
 */
package com.sellalin.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellalin.operate.GengduoOperate;
import com.sellalin.tool.BackView;

public class GengduoAct extends Activity implements OnClickListener {

	private LinearLayout container;
	private ImageView item1, item6;
	
	private Button back;
	private RelativeLayout text1;
	private RelativeLayout text2;
	private RelativeLayout text3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gengduo_act);
		// These views belong to the parent's layout, not this one. getParent() must therefore be
		// an ActivityGroup whose layout holds these ids; with no parent or a parent of another
		// type, the cast throws.
		container = (LinearLayout) ((ActivityGroup)getParent()).findViewById(R.id.container);
		item1 = (ImageView) ((ActivityGroup)getParent()).findViewById(R.id.home_item1);
		item6 = (ImageView) ((ActivityGroup)getParent()).findViewById(R.id.home_item6);
		
		back = (Button) findViewById(R.id.gengduo_back);
		text1 = (RelativeLayout) findViewById(R.id.gengduo_text1);
		text2 = (RelativeLayout) findViewById(R.id.gengduo_text2);
		text3 = (RelativeLayout) findViewById(R.id.gengduo_text3);
		
		back.setOnClickListener(this);
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gengduo_back:
			// The parent's container and the first and sixth tab icons are passed so that BackView
			// can act on the host's views rather than this child's.
			BackView.gengduo(GengduoAct.this, getParent(), container, item1, item6);
			break;

		case R.id.gengduo_text1:
			Intent intent = new Intent(this,AboutAct.class);
			// With CLEAR_TOP, if an AboutAct is already in the task, the activities above it are
			// finished and that instance is reused, so repeated taps do not stack copies.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		
		case R.id.gengduo_text2:
			GengduoOperate operate = new GengduoOperate(this);
			// A new GengduoOperate is made on each tap, so no state is kept between version
			// checks.
			operate.UpdateVersion();
			break;
			
		case R.id.gengduo_text3:
			Intent intent1 = new Intent(this,FanKui.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The parent gets the event first. Under HomeAct, back always returns true there, so this
		// child's own back handling is never reached.
		if(getParent().onKeyDown(keyCode, event))
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}
}
