/*
 * Shows a ListView that PinglunThread fills, given this activity and the list. Back reopens
 * HomeAct with the extra "flag" set to 4 and CLEAR_TOP, reusing the existing home instance rather
 * than finishing this screen.
 */
package com.sellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sellalin.thread.PinglunThread;

public class PinglunAct extends Activity {
	private Button back;
	private ListView lv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinglun_act);
	
		back=(Button)findViewById(R.id.pinglun_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PinglunAct.this, HomeAct.class);
				intent.putExtra("flag", 4);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		lv=(ListView)findViewById(R.id.pinglun_lv);
		// A transparent cache colour hint keeps the list from drawing a solid colour over the
		// background while it scrolls.
		lv.setCacheColorHint(Color.TRANSPARENT);
		new PinglunThread(this, lv);
	}
	
}
