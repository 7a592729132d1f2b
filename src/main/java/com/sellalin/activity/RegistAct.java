/*
 * Registration screen with three text fields and three buttons that share one click handler. The
 * back and login buttons both open LoginAct. The submit button gives this activity and the three
 * field views to a RegistThread.
 */
package com.sellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sellalin.thread.RegistThread;

public class RegistAct extends Activity implements
		android.view.View.OnClickListener {
	private EditText text1, text2, text3;
	private Button back, login, btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_act);
		text1 = (EditText) findViewById(R.id.regist_text1);
		text2 = (EditText) findViewById(R.id.regist_text2);
		text3 = (EditText) findViewById(R.id.regist_text3);
		back = (Button) findViewById(R.id.regist_back);
		login = (Button) findViewById(R.id.regist_login);
		btn = (Button) findViewById(R.id.regist_btn);
		back.setOnClickListener(this);
		login.setOnClickListener(this);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_back:
			Intent intentback = new Intent(RegistAct.this, LoginAct.class);
			// CLEAR_TOP reuses a LoginAct already in the task and removes the activities above it,
			// instead of stacking a new copy.
			intentback.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentback);
			break;
		case R.id.regist_login:
			Intent intent = new Intent(RegistAct.this, LoginAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.regist_btn:
			// The thread object is not kept after construction. It receives the EditText views
			// themselves, not their text at the moment of the click.
			new RegistThread(RegistAct.this, text1, text2, text3);
			break;
		default:
			break;
		}
	}

	/**
	 * Every navigation from this screen also finishes it, so pressing back from LoginAct does not
	 * return to the registration form.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		this.finish();
	}
}
