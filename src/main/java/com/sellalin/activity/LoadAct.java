/*
 * Shows a splash screen. It starts a version check through GengduoOperate, shows the loading
 * drawable full-screen, and after about one second opens HomeAct and finishes itself, so back
 * never returns here.
 */
package com.sellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sellalin.operate.GengduoOperate;

public class LoadAct extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//版本更新
		GengduoOperate update=new GengduoOperate(this);
		update.UpdateVersion();
		View view=new View(this);
		view.setBackgroundResource(R.drawable.lodding);
		setContentView(view);
		final Handler handler= new Handler(){
			public void handleMessage(Message msg) {
				Intent intent=new Intent(LoadAct.this, HomeAct.class);
				LoadAct.this.startActivity(intent);
				LoadAct.this.finish();
			};
		};
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendMessage(handler.obtainMessage());
			}
		}, 1000);
	}	
}
