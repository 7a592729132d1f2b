/*
 * Favourites screen: a list is filled through a ShoucangThread, and a back button returns to
 * HomeAct.
 */
package com.sellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sellalin.thread.ShoucangThread;

public class ShoucangAct extends Activity {
	private Button back;
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoucang_act);
		back = (Button) findViewById(R.id.shoucang_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShoucangAct.this, HomeAct.class);
				// Flag 4 is passed to HomeAct, which decides what it means.
				intent.putExtra("flag", 4);
				// CLEAR_TOP brings back an existing HomeAct and removes this screen from above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		lv = (ListView) findViewById(R.id.shoucang_lv);
		lv.setCacheColorHint(Color.TRANSPARENT);
		// Only this activity and the list view are passed, and the thread object is not kept.
		new ShoucangThread(ShoucangAct.this, lv);
	}
}
