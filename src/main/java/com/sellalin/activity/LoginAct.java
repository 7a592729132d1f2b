/*
 * Shows the login screen. Back returns to HomeAct and finishes this screen, register opens
 * RegistAct, and login hands both input fields to LoginThread, which carries out the sign-in.
 */
package com.sellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sellalin.thread.LoginThread;

public class LoginAct extends Activity implements View.OnClickListener{
	private EditText text1;
	private EditText text2;
	private Button back;
	private Button regist;
	private Button btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_act);
		
		text1 = (EditText) findViewById(R.id.login_text1);
		text2 = (EditText) findViewById(R.id.login_text2);
		back=(Button)findViewById(R.id.login_back);
		regist=(Button)findViewById(R.id.login_regist);
		btn=(Button)findViewById(R.id.login_btn);
		back.setOnClickListener(this);
		regist.setOnClickListener(this);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			// CLEAR_TOP reuses the existing HomeAct and removes activities above it; finish() then
			// drops this screen too.
			Intent intent = new Intent(this, HomeAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.login_regist:
			Intent intent2=new Intent(this, RegistAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
			break;
		case R.id.login_btn:
			// The EditText views themselves are passed, not their text, so LoginThread reads the
			// fields' contents.
			new LoginThread(this,text1,text2);
			break;
		}
	}
}
