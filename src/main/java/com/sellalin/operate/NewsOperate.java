/*
 * Drives a news detail screen. The constructor reads a NewsInfo and an int flag from the launching
 * Intent; setContent fills the views from that NewsInfo, and setBackView uses the flag to choose
 * the screen to return to. shoucang and pinglun attach click listeners that check for a stored
 * member id, ask the user to confirm, then create a ShoucangNews or PinglunNews thread. Each of
 * those threads starts itself only when Tool.checkNet passes, shows a progress dialog, sends its
 * JSON through Tool.AccessService off the UI thread, and reports back through its own Handler.
 */
package com.sellalin.operate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellalin.activity.HomeAct;
import com.sellalin.activity.PinglunAct;
import com.sellalin.activity.R;
import com.sellalin.activity.ShoucangAct;
import com.sellalin.asynctask.ImageAsyncTask;
import com.sellalin.entity.NewsInfo;
import com.sellalin.tool.Tool;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsOperate {

	private NewsInfo info;
	private int flag;

	/**
	 * A missing "news" extra leaves info null, and a missing "flag" defaults to 0.
	 */
	public NewsOperate(Activity mAct) {
		info = (NewsInfo) mAct.getIntent().getSerializableExtra("news");
		flag = mAct.getIntent().getIntExtra("flag", 0);
	}

	/**
	 * 赋值
	 */
	public void setContent(ImageView imageView, TextView textView, TextView timeView, TextView bodyView,
			TextView bodyMoreView) {

		// The picture is hidden when its URL is empty or equals a fixed placeholder URL; otherwise
		// ImageAsyncTask loads it into imageView.
		if (info.getLitpicurl().equals("") || info.getLitpicurl().equals("http://news.example/gangtie/images/null.png")) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			ImageAsyncTask task = new ImageAsyncTask(imageView);
			task.execute(info.getLitpicurl());
		}

		textView.setText(info.getTitle());
		StringBuffer text = new StringBuffer();
		text.append("发布时间：").append(info.getDtime());
		timeView.setText(text.toString());

		String news = info.getBody();
		StringBuilder body = new StringBuilder();
		StringBuilder bodyMore = new StringBuilder();

		// Splits the body at 55 UTF-16 chars. For example, a 70-char body gives 55 chars to
		// bodyView and 15 to bodyMoreView, while a body of 55 chars or fewer leaves bodyMoreView
		// empty.
		for (int i = 0; i < news.length(); i++) {
			if (i < 55) {
				body.append(news.charAt(i));
			} else {
				bodyMore.append(news.charAt(i));
			}
		}
		bodyView.setText(body.toString());
		bodyMoreView.setText(bodyMore.toString());

	}

	public void setBackView(Context context) {
		// Flags 0 and 4 both return to HomeAct with flag 0, flags 2 and 3 pass their own value to
		// HomeAct, 5 opens ShoucangAct and 6 opens PinglunAct; any other value does nothing.
		switch (flag) {
		case 0: {
			Intent intent = new Intent(context, HomeAct.class);
			intent.putExtra("flag", 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
			break;
		case 2: {
			Intent intent = new Intent(context, HomeAct.class);
			intent.putExtra("flag", 2);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
			break;
		case 3: {
			Intent intent = new Intent(context, HomeAct.class);
			intent.putExtra("flag", 3);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
			break;
		case 4: {
			Intent intent = new Intent(context, HomeAct.class);
			intent.putExtra("flag", 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);

		}
			break;
		case 5: {
			Intent intent = new Intent(context, ShoucangAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
			break;
		case 6: {
			Intent intent = new Intent(context, PinglunAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
			break;
		}
	}

	public void shoucang(final Context context, LinearLayout l1) {

		l1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The member id is read at click time, so a login after the listener was bound is
				// still seen; 0, the default when no id is stored, means not logged in.
				SharedPreferences loginSp = context.getSharedPreferences("save_pres",Context.MODE_PRIVATE);
				final int mid = loginSp.getInt("mid", 0);
				if (mid != 0) {

					if (!"".equals(info.getId())) {
						
						new AlertDialog.Builder(context)
						.setTitle("收藏提示")
						.setMessage("是否收藏此条新闻？")
						.setPositiveButton("是",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// Construction alone starts the request, because the ShoucangNews
								// constructor calls start itself.
								new ShoucangNews(context, info.getId(),String.valueOf(mid));
							}
						})
						.setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
							
							}
									
						})
						.create().show();
						
						
						
					} else {
						Toast.makeText(context, "找不到该条新闻", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
				}

			}

		});
	}

	public void pinglun(final Context context, LinearLayout l3) {
		l3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh layout is inflated on every click, so the comment box starts empty each
				// time.
				View view = LayoutInflater.from(context).inflate(R.layout.pinglun_dialog,null);
				final EditText text = (EditText) view.findViewById(R.id.pinglun_dialog_text);
				new AlertDialog.Builder(context)
						.setTitle("发表评论")
						.setView(view)
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// Login and news id are checked only after OK is pressed, unlike
								// shoucang, which checks them before showing its dialog.
								SharedPreferences loginSp = context.getSharedPreferences("save_pres",Context.MODE_PRIVATE);
								int mid = loginSp.getInt("mid", 0);
								if (mid != 0) {
									if (!"".equals(info.getId())) {
										// Whitespace-only input counts as empty, and the trimmed
										// text is what gets sent.
										if (!"".equals(text.getText().toString().trim())) {
											new PinglunNews(context, info.getId(),String.valueOf(mid), 
													text.getText().toString().trim());
										} else {
											Toast.makeText(context,"评论内容为空，评论失败",Toast.LENGTH_SHORT).show();
										}

									} else {
										Toast.makeText(context,"找不到该条新闻",Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(context, "请先登录",Toast.LENGTH_SHORT).show();
								}
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {

							}
						}).create().show();

			}
		});
	}

	/**
	 * Background request that bookmarks news aid for member mid; one instance handles one request.
	 */
	class ShoucangNews extends Thread {
		private Context mcontext;
		private String aid;
		private String mid;
		private ProgressDialog dialog;

		public ShoucangNews(Context context, String aid, String mid) {
			this.mcontext = context;
			this.aid = aid;
			this.mid = mid;

			// Without network only a toast is shown: the thread never starts and dialog stays
			// null, so the handler is never reached.
			if (Tool.checkNet(mcontext)) {
				dialog = new ProgressDialog(mcontext);
				dialog.setMessage("正在加载数据...");
				dialog.show();
				this.start();
			} else {
				Toast.makeText(mcontext, "当前网络未连接", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void run() {
			String json = packToJson();
			// A null reply is treated as failure, the same as a reply that fails parseJson.
			String idString = Tool.AccessService(json);
			Message msg = null;
			// A reply counts as success only when it holds the new "id".
			if (idString != null && parseJson(idString)) {
				// what 0 means success and 1 means failure, matching the cases in handleMessage.
				msg = handler.obtainMessage(0);
			} else {
				msg = handler.obtainMessage(1);
			}
			handler.sendMessage(msg);
		}

		/**
		 * 封装json字符串
		 */
		private String packToJson() {
			JSONObject json = new JSONObject();
			try {
				// This request differs from the one in PinglunNews only in cid, "106" here and
				// "107" there, and in having no pinglun field.
				json.put("cid", "106");
				json.put("aid", aid);
				json.put("mid", mid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		}

		/**
		 * 解析json
		 * 
		 * @param jsonString
		 */
		private boolean parseJson(String jsonString) {
			try {
				JSONObject json = new JSONObject(jsonString);
				// The id is only logged; whether it is present is the whole success test, and a
				// missing key throws and returns false.
				String id = json.getString("id");
				System.out.println("id=" + id);
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		/**
		 * The field is set while the thread object is being built, which happens on the click's UI
		 * thread, so handleMessage runs there. It dismisses the progress dialog first so it closes
		 * on both outcomes.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dialog.dismiss();
				switch (msg.what) {
				case 0: {
					Toast.makeText(mcontext, "收藏成功", Toast.LENGTH_SHORT).show();
				}
					break;
				case 1: {
					Tool.errDialog(mcontext);
				}
					break;
				}
			}
		};
	}

	/**
	 * Posts a comment for news aid from member mid; it follows the same start, request and report
	 * flow as ShoucangNews.
	 */
	class PinglunNews extends Thread {
		private Context mcontext;
		private String aid;
		private String mid;
		private String pinglun;
		private ProgressDialog dialog;

		public PinglunNews(Context context, String aid, String mid, String pinglun) {
			this.mcontext = context;
			this.aid = aid;
			this.mid = mid;
			this.pinglun = pinglun;

			if (Tool.checkNet(mcontext)) {
				dialog = new ProgressDialog(mcontext);
				dialog.setMessage("正在加载数据...");
				dialog.show();
				this.start();
			} else {
				Toast.makeText(mcontext, "当前网络未连接", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void run() {
			String json = packToJson();
			String idString = Tool.AccessService(json);
			Message msg = null;
			// Success again requires a non-null reply that contains an "id" key.
			if (idString != null && parseJson(idString)) {
				msg = handler.obtainMessage(0);
			} else {
				msg = handler.obtainMessage(1);
			}
			handler.sendMessage(msg);
		}

		/**
		 * 封装json字符串
		 */
		private String packToJson() {
			JSONObject json = new JSONObject();
			try {
				json.put("cid", "107");
				json.put("aid", aid);
				json.put("mid", mid);
				// pinglun was already trimmed and checked non-empty by the dialog before this
				// thread was created.
				json.put("pinglun", pinglun);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		}

		/**
		 * 解析json
		 * 
		 * @param jsonString
		 */
		private boolean parseJson(String jsonString) {
			try {
				JSONObject json = new JSONObject(jsonString);
				String id = json.getString("id");
				System.out.println("id=" + id);
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Dismissed before the switch so the progress dialog closes whether the comment
				// succeeded or failed.
				dialog.dismiss();
				switch (msg.what) {
				case 0: {
					Toast.makeText(mcontext, "评论成功", Toast.LENGTH_SHORT).show();

				}
					break;
				case 1: {
					Tool.errDialog(mcontext);
				}
					break;
				}
			}
		};
	}

}
