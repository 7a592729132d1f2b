package com.sellalin.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.sellalin.activity.R;
import com.sellalin.entity.TitleInfo;
import com.sellalin.tool.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the category list for cid "102" and this typeid, labels up to 16 tab buttons with it, then
 * loads the "全部信息" tab content through ZixunThread.
 */
public class TitleThread extends Thread {
	private Context mcontext;
	private ListView listView;
	private String typeid;
	private List<TitleInfo> list;
	private ProgressDialog dialog;
	private View loadMoreView;
	public static int pos = 0;
	public static int num11 = 0;
	Button [] btn;

	public TitleThread(Context context, ListView listView, String typeid,
			Button[] btn, ProgressDialog dialog, View loadMoreView) {
		mcontext = context;
		this.btn = btn;
		this.listView = listView;
		this.typeid = typeid;
		this.dialog = dialog;
		this.loadMoreView = loadMoreView;
		System.out.println("typeid" + typeid);
		list = new ArrayList<TitleInfo>();
		// Without a network the thread never starts: the loading dialog is closed, the handler
		// never runs and the buttons keep their previous labels and listeners.
		if (Tool.checkNet(mcontext))
			start();
		else {
			dialog.dismiss();
			Toast.makeText(mcontext, "当前网络未连接", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Runs off the UI thread. The handler is created with this object, so it runs on the
	 * constructing thread's looper: 0 means the response was parsed, 1 means Tool.AccessService
	 * returned null or a reply that did not parse.
	 */
	public void run() {
		String str = Tool.AccessService(packToJson());
		Message msg;
		if (str != null && parseJson(str)) {
			msg = handler.obtainMessage(0);
		} else
			msg = handler.obtainMessage(1);
		handler.sendMessage(msg);
	}

	
	// 打包json串
	private String packToJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("cid", "102");
			json.put("typeid", typeid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	// 解析json 数组
	private boolean parseJson(String str) {
		try {
			JSONObject json = new JSONObject(str);
			JSONArray array = json.getJSONArray("type");
			for (int i = 0; i < array.length(); i++) {
				TitleInfo item = new TitleInfo();
				JSONObject obj = array.getJSONObject(i);
				item.setId(obj.getString("id"));
				item.setTypename(obj.getString("typename"));
				item.setReid(obj.getString("reid"));
				item.setSortrank(obj.getString("sortrank"));
				item.setIsdefault(obj.getString("isdefault"));
				System.out.println(item.getTypename());
				list.add(item);
				// Runs once per parsed item and rewrites every key for the list so far, so the
				// last pass stores the full list.
				saveToSharedPreferences();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Layout under "save_title": "num" is the count, and "title"+i and "Id"+i are written for i
	 * from 0 to num-1. Keys past num left from an earlier, longer list are not cleared, so readers
	 * must stop at num.
	 */
	private void saveToSharedPreferences() {
		SharedPreferences preferences = mcontext.getSharedPreferences(
				"save_title", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		int sum = list.size();
		System.out.println("=========================="+sum);
		editor.putInt("num", sum);
		for (int i = 0; i < list.size(); i++) {
			editor.putString("title" + i, list.get(i).getTypename());
			editor.putString("Id" + i, list.get(i).getId());

		}
		editor.commit();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				// btn[0] is the "全部信息" tab and btn[i] shows category i-1, so at most 15 categories
				// fit 16 buttons; the rest get none, though the preferences keep them all.
				while (list.size() >= btn.length)
					list.remove(list.size() - 1);
				if (list.size() < 16) {
					for (int i = 1; i < list.size()+1; i++) {
						btn[0].setText("全部信息");
						btn[i].setText(list.get(i-1).getTypename());
						pos = i;
					}
					System.out.println(pos + "---------------");
					// Example: 5 categories give pos 5, so btn[6] to btn[15] are hidden and btn[0]
					// to btn[5] are shown.
					if (pos < 16) {
						for (int i = pos + 1; i < 16; i++) {
							btn[i].setVisibility(View.GONE);
						}
						for (int i = 0; i <= pos; i++) {
							btn[i].setVisibility(View.VISIBLE);
						}
					}
				}
				btn[0].setBackgroundResource(R.drawable.button_red_bg_press);
				for (int i = 1; i < pos + 1; i++) {
					btn[i].setBackgroundResource(R.drawable.button_bg_unpress);
				}
				
				
				// The initial content is the "全部信息" tab, typeid "96".
				new ZixunThread(mcontext, listView, "96", dialog,
						loadMoreView);
				// Each listener captures its own index num; every listener reads the static pos at
				// click time.
				for (int i = 0; i < list.size()+1; i++) {
					final int num = i;
					btn[i].setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							// The clicked button gets the red background and every other button
							// from 0 to pos gets the unpressed one.
							if (num == 0) {
								btn[num].setBackgroundResource(R.drawable.button_red_bg_press);
								for (int j = 1; j < pos + 1; j++) {
									btn[j].setBackgroundResource(R.drawable.button_bg_unpress);
								}
							} else if (num == pos) {
								btn[num].setBackgroundResource(R.drawable.button_red_bg_press);
								for (int j = 0; j < pos; j++) {
									btn[j].setBackgroundResource(R.drawable.button_bg_unpress);
								}
							} else if (num > 0 && num < pos) {
								btn[num].setBackgroundResource(R.drawable.button_red_bg_press);
								btn[0].setBackgroundResource(R.drawable.button_bg_unpress);
								btn[pos].setBackgroundResource(R.drawable.button_bg_unpress);
								for (int j = num - 1; j != 0; j--) {
									btn[j].setBackgroundResource(R.drawable.button_bg_unpress);
								}
								for (int j = num + 1; j != pos; j++) {
									btn[j].setBackgroundResource(R.drawable.button_bg_unpress);
								}
							}
							dialog = new ProgressDialog(mcontext);
							dialog.setMessage("正在加载数据...");
							dialog.show();
							// The footer is removed first because the ZixunThread constructor adds
							// it again.
							listView.removeFooterView(loadMoreView);
							// Tab 0 loads typeid "96"; tab num loads the id of category num-1.
							if (num == 0) {
								new ZixunThread(mcontext, listView, "96", dialog,
										loadMoreView);
							}
							else
								new ZixunThread(mcontext, listView, list.get(num-1).getId(), dialog,
										loadMoreView);
						}
					});
				}
				break;

			case 1:
				// The list thread that would close the loading dialog is never started.
				dialog.dismiss();
				Tool.errDialog(mcontext);
				break;
			default:
				break;

			}
			
		}
	};

}
