/*
 * Shows a fixed update page in a WebView with JavaScript on, with a progress dialog while it
 * starts loading. With no network it only shows a toast and the WebView stays empty.
 */
package com.sellalin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.sellalin.tool.Tool;

public class GengxinAct extends Activity{

	private WebView update;
	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gengxin);
		update = (WebView) findViewById(R.id.webView1);
		update.getSettings().setJavaScriptEnabled(true);
		update.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		// Created on the UI thread, so handleMessage runs there. Message 0 closes the dialog, and
		// dialog is only non-null in the branch that sends it.
		Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 0:
					dialog.dismiss();
					break;
				}
			}
		};
		
		if(Tool.checkNet(this)){
			dialog = new ProgressDialog(this);
			dialog.setMessage("正在加载数据...");
			dialog.show();
			// Posted to this (UI) thread: WebView methods must be called on the thread that made it.
			handler.post(new Runnable(){

				@Override
				public void run() {
					update.loadUrl("http://update.example/gangtie/down/index.html");
					// loadUrl returns before the page has loaded, so the dialog is closed right
					// after the load starts, not when the page is done.
					Message msg = handler.obtainMessage(0);
					handler.sendMessage(msg);
				}
				
			});
		}else{
			Toast.makeText(this,"当前没有网络连接", Toast.LENGTH_SHORT).show();
		}
	}

}
