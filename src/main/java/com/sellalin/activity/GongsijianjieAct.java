/*
 * Company profile screen for one directory entry, passed in as a serialized HuangyeInfo extra. It
 * fills four text fields and starts an async load of the logo. The collect button runs
 * HuangYeShoucangNewsThread, which posts a JSON request off the UI thread and reports back through
 * a Handler. The call button asks for confirmation before dialling. The inner thread starts itself
 * from its constructor, and only when a network is available.
 */
package com.sellalin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellalin.asynctask.ImageAsyncTask;
import com.sellalin.entity.HuangyeInfo;
import com.sellalin.tool.Tool;

import org.json.JSONException;
import org.json.JSONObject;

public class GongsijianjieAct extends Activity implements OnClickListener {

	private Button back;
	private Button shoucang;
	private Button item1;
	private Button tel;
	private TextView text1,text2,text3,text4;
	private ImageView img; 
	
	private HuangyeInfo info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongsijianjie_act);
		back = (Button) findViewById(R.id.gongsijianjie_back);
		shoucang = (Button) findViewById(R.id.gongsijianjie_shoucang);
		item1 = (Button) findViewById(R.id.gongsijianjie_item1);
		tel = (Button) findViewById(R.id.gongsijianjie_tel);
		text1 = (TextView) findViewById(R.id.gongsijianjie_text1);
		text2 = (TextView) findViewById(R.id.gongsijianjie_text2);
		text3 = (TextView) findViewById(R.id.gongsijianjie_text3);
		text4 = (TextView) findViewById(R.id.gongsijianjie_text4);
		img = (ImageView) findViewById(R.id.gongsijianjie_img);
		
		// The caller must put a HuangyeInfo under this key; if it is missing, info is null and the
		// next line throws.
		info = (HuangyeInfo) getIntent().getSerializableExtra("HuangyeInfo");
		text1.setText(info.getUserid());
		text2.setText(info.getAddress());
		text3.setText(info.getTel());
		text4.setText(info.getIntroduce());
		// The logo is fetched asynchronously from the URL in getFace, so the text shows before the
		// image arrives.
		new ImageAsyncTask(img).execute(info.getFace());
		
		back.setOnClickListener(this);
		shoucang.setOnClickListener(this);
		item1.setOnClickListener(this);
		tel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.gongsijianjie_back:
			finish();
			break;
			
		case R.id.gongsijianjie_shoucang:
			// A mid of 0 means not logged in. The member id and the company's userid are sent as
			// strings.
			int mid = getSharedPreferences("save_pres", MODE_PRIVATE).getInt("mid", 0);
			if(mid != 0){
				new HuangYeShoucangNewsThread(this, info.getUserid(), String.valueOf(mid));
			}else{
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.gongsijianjie_tel:
			// ACTION_CALL dials without further prompting and needs the CALL_PHONE permission, so
			// the confirmation dialog is the only check before the call is made.
			new AlertDialog.Builder(this).setMessage("确定要给"+info.getTel()+"拨打电话吗？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+info.getTel()));
					startActivity(intent);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create().show();
			break;
		}
	}
	
	/**
	 * Sends one "collect this company" request per instance: it builds JSON, calls
	 * Tool.AccessService on a worker thread and posts 0 for success or 1 for failure to its
	 * Handler.
	 */
	class HuangYeShoucangNewsThread extends Thread{
		
		private Context mcontext;
		private ProgressDialog dialog;
		private String aid;
		private String mid;
		/**
		 * Field initialisers run inside the constructor, which is called from onClick on the UI
		 * thread, so this Handler and its toasts run on the UI thread.
		 */
		Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				// Closed before the switch, so both outcomes close it. It is non-null here because
				// start() runs only after the dialog is made.
				dialog.dismiss();
				switch(msg.what){
				case 0:
					Toast.makeText(mcontext, "收藏成功", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Tool.errDialog(mcontext);
					break;
				}
			}
		};
		
		public HuangYeShoucangNewsThread(Context context,String aid,String mid){
			this.mcontext = context;
			this.aid = aid;
			this.mid = mid;
			if(Tool.checkNet(mcontext)){
				dialog = new ProgressDialog(mcontext);
				dialog.setMessage("正在加载数据...");
				dialog.show();
				// start() is the last step, after all fields and the dialog are set, so run()
				// never sees them unset.
				start();
			}else{
				Toast.makeText(mcontext, "当前网络未连接", Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		public void run() {
			// Blocking network call, which is why it runs in run() and not in the constructor.
			String jsonStr = Tool.AccessService(packToJson());
			Message msg = null;
			// A null reply, or one without an id, counts as failure.
			if(jsonStr != null && parseJson(jsonStr)){
				msg = handler.obtainMessage(0);
			}else{
				msg = handler.obtainMessage(1);
			}
			handler.sendMessage(msg);
		}
		
		private String packToJson(){
			JSONObject json = new JSONObject();
			
			try {
				// A fixed cid plus the company (aid) and member (mid) make up the whole request.
				json.put("cid", "106");
				json.put("aid",aid);
				json.put("mid",mid+"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		}
		
		private boolean parseJson(String jsonStr){
			try {
				JSONObject json = new JSONObject(jsonStr);
				// Only id is read, and only for logging. A missing id prints a stack trace and
				// answers false.
				String id = json.getString("id");
				System.out.println("id="+id);
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	}
}
