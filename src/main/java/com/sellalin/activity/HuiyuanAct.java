/*
 * Shows the member page inside a parent ActivityGroup, with the saved user name and a photo view,
 * and routes taps to ShoucangAct, PinglunAct, a change-password dialog, logout, or back. onCreate
 * looks up the parent group's container and two tab images once, and BackView.huiyuan uses them
 * whenever this page leaves. A password change goes from the dialog in updatePwd to an UpdatePwd
 * thread. That thread posts JSON through Tool.AccessService and reports back to the UI thread
 * through its own Handler. All user state is read from and cleared in the "save_pres" preferences.
 */
package com.sellalin.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellalin.asynctask.ImageAsyncTask;
import com.sellalin.tool.BackView;
import com.sellalin.tool.Tool;

import org.json.JSONException;
import org.json.JSONObject;

public class HuiyuanAct extends Activity implements View.OnClickListener{
	private ImageView item1;
	private ImageView item5;
	private Button back;
	/**
	 * container, item1 and item5 come from the parent's layout, not this one, so onCreate's cast
	 * of getParent() to ActivityGroup requires this activity to be started inside such a group.
	 */
	private LinearLayout container;
	private RelativeLayout text1;
	private RelativeLayout text2;
	private RelativeLayout text3;
	private Button exit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huiyuan_act);
		
		container=(LinearLayout)((ActivityGroup)getParent()).findViewById(R.id.container);
		item1=(ImageView)((ActivityGroup)getParent()).findViewById(R.id.home_item1);
		item5=(ImageView)((ActivityGroup)getParent()).findViewById(R.id.home_item5);
		back=(Button)findViewById(R.id.huiyuan_back);
		exit=(Button)findViewById(R.id.huiyuan_exit);
		text1=(RelativeLayout)findViewById(R.id.huiyuan_text1);
		text2=(RelativeLayout)findViewById(R.id.huiyuan_text2);
		text3=(RelativeLayout)findViewById(R.id.huiyuan_text3);
		back.setOnClickListener(this);
		exit.setOnClickListener(this);
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
		//用户信息
		TextView name=(TextView)findViewById(R.id.huiyuan_name);
		// Falls back to the literal "UserName" when no name is stored, for example after the exit
		// button has cleared the preferences.
		String userName=getSharedPreferences("save_pres", MODE_PRIVATE).getString("userName", "UserName");
		name.setText(userName);
		//用户照片
		ImageView image=(ImageView)findViewById(R.id.huiyuan_photo);
		new  ImageAsyncTask(image);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huiyuan_back:
			BackView.huiyuan(this, getParent(), container, item1, item5);
			
			break;
		case R.id.huiyuan_text1:
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing ShoucangAct in the task to the front and
			// finishes everything above it, instead of stacking a second copy.
			Intent intent=new Intent(this, ShoucangAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
			break;
		case R.id.huiyuan_text2:
			Intent intent2=new Intent(this, PinglunAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
			
			break;
		case R.id.huiyuan_text3:
			updatePwd();
			break;
		case R.id.huiyuan_exit:
			SharedPreferences save_pre = getSharedPreferences("save_pres", MODE_PRIVATE);
			SharedPreferences.Editor editor = save_pre.edit();
			// clear() removes every key in "save_pres", including userName and mid, and commit()
			// writes synchronously before the page switches back.
			editor.clear();
			editor.commit();
			BackView.huiyuan(this, getParent(), container, item1, item5);
			
			break;
		}
	}
	/**
	 * Only the positive button acts; the negative button's empty listener just lets the dialog
	 * dismiss.
	 */
	public void updatePwd() {
		View view = LayoutInflater.from(this).inflate(R.layout.password_dialog, null);
		final EditText text = (EditText)view.findViewById(R.id.password_dialog_text);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("新密码：").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences preferences = getSharedPreferences("save_pres", MODE_PRIVATE);
				// With no stored id, mid is 0 and is sent as the string "0".
				int mid = preferences.getInt("mid", 0);
				// The input is trimmed for both the empty check and the send, so " abc " is sent
				// as "abc" and all-blank input only shows a toast.
				if(!("".equals(text.getText().toString().trim()))){
					new UpdatePwd(HuiyuanAct.this,String.valueOf(mid),text.getText().toString().trim());
				}else{
					Toast.makeText(HuiyuanAct.this, " 新密码不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).create().show();
		
	}

	/**
	 * Starts itself from its constructor, so callers only construct it. With no network it shows a
	 * toast and never starts, and its handler then never receives a message.
	 */
	class UpdatePwd extends Thread {
		private Context mcontext;
		private ProgressDialog dialog;
		private String mid;
		private String newPwd;
		
		public UpdatePwd(Context context,String mid,String newPwd){
			this.mcontext=context;
			this.mid = mid;
			this.newPwd = newPwd;
			if (Tool.checkNet(mcontext)) {
				dialog = new ProgressDialog(mcontext);
				dialog.setMessage("正在加载数据...");
				dialog.show();
				this.start();
			} else {
				Toast.makeText(mcontext, "当前网络未连接", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void run() {
			// Runs off the UI thread. The handler field was created during construction on the UI
			// thread, so its messages are handled there.
			String result = Tool.AccessService(packToJson());

			Message msg = null;
			// Message 0 means success. A null response, or one that is not JSON with an "account"
			// string, gives message 1.
			if (result != null && parseJson(result)) {
				msg = handler.obtainMessage(0);
			} else {
				msg = handler.obtainMessage(1);
			}
			handler.sendMessage(msg);

		}
		private String packToJson() {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("cid", "110");
				jsonObject.put("mid", mid);
				jsonObject.put("password", newPwd);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// If put throws, the partly filled object is still serialized and sent.
			return jsonObject.toString();

		}

		/**
		 * Success depends only on the presence of an "account" string; its value is discarded.
		 */
		private boolean parseJson(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				jsonObject.getString("account");
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// The dialog always exists here, because messages are sent only after start(),
				// which runs only on the branch that created it.
				dialog.dismiss();
				switch (msg.what) {
				case 0:
					Toast.makeText(mcontext, "修改成功", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Tool.errDialog(mcontext);
					break;
				default:
					break;
				}
			};
		};

	}
}
