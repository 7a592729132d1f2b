/*
 * Shows the about layout; clicking its back view finishes this activity, so the back stack returns
 * to the screen that opened it.
 */
package com.sellalin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * About page, opened from the More tab.
 */
public class AboutAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_act);
		findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
