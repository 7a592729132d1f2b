/*
 * Runs a category search that fills a ListView. Each category choice highlights one of three
 * buttons, records a type id in typeid and creates a SelectThread with that id and the trimmed
 * text from the EditText. setListView applies a choice given by flag, and selectLanMu wires the
 * three buttons and the query button to do the same on click. typeid is the state they share:
 * query reuses whatever id was set last, and it is null until setListView with flag 0, 2 or 3 or a
 * category button click has run.
 */
package com.sellalin.operate;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.sellalin.activity.R;
import com.sellalin.thread.SelectThread;

public class SelectOperate{
	
	private Context context;
	
	private ListView listView;
	
	private EditText text;
	
	private String typeid;
	
	/**
	 * typeid is not set here, so it starts null.
	 */
	public SelectOperate(Context context,ListView listView,EditText text){
		this.context = context;
		this.listView = listView;
		this.text = text;
	}
	
	/**
	 * 设置显示模式
	 */
	public void setListView(int flag,Button btn1,Button btn2,Button btn3){
		// Flag 0 selects btn1 with id "96", flag 2 selects btn3 with "123" and flag 3 selects btn2
		// with "122"; any other flag changes nothing and starts no search.
		switch(flag){
		case 0:{
			btn1.setBackgroundResource(R.drawable.button_red_bg_press);
			btn2.setBackgroundResource(R.drawable.button_bg_unpress);
			btn3.setBackgroundResource(R.drawable.button_bg_unpress);
			btn1.setTextColor(context.getResources().getColor(R.color.white));
			btn2.setTextColor(context.getResources().getColor(R.color.black));
			btn3.setTextColor(context.getResources().getColor(R.color.black));
			// Each choice creates a new SelectThread for the id and the current trimmed text; no
			// reference to it is kept.
			new SelectThread(context, listView, "96", text.getText().toString().trim());
			// Stored so that a later tap on query searches the same category.
			typeid = "96";
		}
			break;
		case 2:{
			btn1.setBackgroundResource(R.drawable.button_bg_unpress);
			btn2.setBackgroundResource(R.drawable.button_bg_unpress);
			btn3.setBackgroundResource(R.drawable.button_red_bg_press);
			btn1.setTextColor(context.getResources().getColor(R.color.black));
			btn2.setTextColor(context.getResources().getColor(R.color.black));
			btn3.setTextColor(context.getResources().getColor(R.color.white));
			new SelectThread(context, listView, "123", text.getText().toString().trim());
			typeid = "123";
		}
			break;
		case 3:{
			btn1.setBackgroundResource(R.drawable.button_bg_unpress);
			btn2.setBackgroundResource(R.drawable.button_red_bg_press);
			btn3.setBackgroundResource(R.drawable.button_bg_unpress);
			btn1.setTextColor(context.getResources().getColor(R.color.black));
			btn2.setTextColor(context.getResources().getColor(R.color.white));
			btn3.setTextColor(context.getResources().getColor(R.color.black));
			new SelectThread(context, listView, "122", text.getText().toString().trim());
			typeid = "122";
		}
			break;
		}
	}
	
	/**
	 * 设置栏目列表
	 */
	public void selectLanMu(final Button btn1,final Button btn2,final Button btn3,Button query){
		// btn1 does the same as flag 0 in setListView: it highlights itself and uses "96".
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn1.setBackgroundResource(R.drawable.button_red_bg_press);
				btn2.setBackgroundResource(R.drawable.button_bg_unpress);
				btn3.setBackgroundResource(R.drawable.button_bg_unpress);
				btn1.setTextColor(context.getResources().getColor(R.color.white));
				btn2.setTextColor(context.getResources().getColor(R.color.black));
				btn3.setTextColor(context.getResources().getColor(R.color.black));
				new SelectThread(context, listView, "96", text.getText().toString().trim());
				typeid = "96";
			}
		});
		// btn2 matches flag 3: it highlights itself and uses "122".
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn1.setBackgroundResource(R.drawable.button_bg_unpress);
				btn2.setBackgroundResource(R.drawable.button_red_bg_press);
				btn3.setBackgroundResource(R.drawable.button_bg_unpress);
				btn1.setTextColor(context.getResources().getColor(R.color.black));
				btn2.setTextColor(context.getResources().getColor(R.color.white));
				btn3.setTextColor(context.getResources().getColor(R.color.black));
				new SelectThread(context, listView, "122", text.getText().toString().trim());
				typeid = "122";
			}
		});
		// btn3 matches flag 2: it highlights itself and uses "123".
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn1.setBackgroundResource(R.drawable.button_bg_unpress);
				btn2.setBackgroundResource(R.drawable.button_bg_unpress);
				btn3.setBackgroundResource(R.drawable.button_red_bg_press);
				btn1.setTextColor(context.getResources().getColor(R.color.black));
				btn2.setTextColor(context.getResources().getColor(R.color.black));
				btn3.setTextColor(context.getResources().getColor(R.color.white));
				new SelectThread(context, listView, "123", text.getText().toString().trim());
				typeid = "123";
			}
		});
		
		query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the last stored typeid, which is null if no category has been chosen yet,
				// together with the current trimmed text.
				new SelectThread(context, listView, typeid, text.getText().toString().trim());
			}
		});
	}

}
