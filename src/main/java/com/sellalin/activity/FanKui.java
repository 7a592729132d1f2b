/*
 * Collects feedback text and hands it to an email app, but only after checking that a network is
 * available and that a member is logged in. A tap on the submit button runs three checks in turn:
 * network, then a non-zero mid in save_pres, then a non-empty text field. Each check that fails
 * shows its own toast. The mail fields are filled only when all three checks pass, and only inside
 * that click.
 */
package com.sellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sellalin.tool.Tool;

public class FanKui extends Activity {
	
	private Button back;
	private Button submit;
	private EditText contentEdt;
	
    private String[] strEmailReciver;//发送到哪里去
    private String[] strEmailCC;//抄送到哪里去
    private String strEmailSubject;//邮件主题
    private String strEmailBody;//邮件内容
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yonghufankui);
		init();
		setListener();
	}
	
	/**
	 * Must run after setContentView in onCreate, because the ids are looked up in that layout;
	 * setListener then uses these fields.
	 */
	private void init(){
		contentEdt = (EditText) findViewById(R.id.yonghufankui__content);
		back = (Button) findViewById(R.id.yonghufankui_back);
		submit = (Button) findViewById(R.id.yonghufankui_button);
	}
	
	private void setListener(){
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Tool.checkNet(FanKui.this)){
					SharedPreferences preferences = getSharedPreferences("save_pres", MODE_PRIVATE);
					// A mid of 0, which is also the default when the key is missing, is read as
					// not logged in, the same test the other screens use.
					int mid = preferences.getInt("mid", 0);
					if(mid != 0){
						// Only an empty string is rejected; text of spaces alone passes and is
						// sent as it is.
						if(contentEdt.getText().toString().equals("")){
							Toast.makeText(FanKui.this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
						}else{
							// ACTION_SEND with type text/plain, wrapped in a chooser, lets the
							// user pick which app sends the mail instead of tying it to one
							// client.
							Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					        intent.setType("text/plain");
					        strEmailReciver = new String[] { "app@feedback.example" };
					        strEmailCC = new String[]{ "cc@feedback.example"};
					        strEmailSubject = "中国化工网客户反馈信息";
					        strEmailBody = contentEdt.getText().toString();
					        //发送意图
					        intent.putExtra(android.content.Intent.EXTRA_EMAIL, strEmailReciver);
					        intent.putExtra(android.content.Intent.EXTRA_CC, strEmailCC);
					        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, strEmailSubject);
					        intent.putExtra(android.content.Intent.EXTRA_TEXT, strEmailBody);
					        startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
					        
					        // The field is cleared as soon as the chooser starts, so the text is
					        // gone even if the user cancels the chooser or the mail app.
					        contentEdt.setText("");
						}
					}else{
						Toast.makeText(FanKui.this, "请先登录", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(FanKui.this,"网络未连接",Toast.LENGTH_SHORT).show();
				}	
			}
		});
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing this activity returns to whatever screen started it.
				finish();
			}
		});
	}
}
