/*
 * Fetches a category list on a background thread and turns it into a row of tab buttons that drive
 * a ZhanhuiThread list. The constructor starts the thread itself, so callers must not call start
 * again. run posts the parse result to the handler, which labels and shows up to eight buttons,
 * hides the rest, and starts a ZhanhuiThread for typeid "122". It then gives each labelled button
 * a listener that re-highlights the tabs and starts a ZhanhuiThread for that category. The static
 * pos is the only state shared between instances and their listeners.
 */
package com.sellalin.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.sellalin.activity.R;
import com.sellalin.entity.AnNiuQiu;
import com.sellalin.tool.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhanHuiAnNiuThread extends Thread {
	private Context mcontext;
	private ListView listView;
	private String typeid;
	private List<AnNiuQiu> list;
	private ProgressDialog dialog;
	private View loadMoreView;
	/**
	 * Index of the last labelled button, read by every listener through the class name; because it
	 * is static, a later instance changes what earlier listeners see.
	 */
	public static int pos = 0;
	public static int num11 = 0;
	Button [] btn;

	public ZhanHuiAnNiuThread(Context context, ListView listView, String typeid,
			Button[] btn, ProgressDialog dialog, View loadMoreView) {
		mcontext = context;
		this.listView = listView;
		this.typeid = typeid;
		this.btn = btn;
		this.dialog = dialog;
		this.loadMoreView = loadMoreView;
		
		list = new ArrayList<AnNiuQiu>();
		// Without a network the loading dialog is closed, the handler never runs and the buttons
		// stay unchanged.
		if (Tool.checkNet(mcontext))
			start();
		else {
			dialog.dismiss();
			Toast.makeText(mcontext, "当前网络未连接", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Off the UI thread: message 0 follows a parsed response, and message 1 follows a null
	 * response from Tool.AccessService or one that did not parse.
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
			// A missing "type" key or any missing field aborts the whole parse with false, so
			// message 1 is sent even though items parsed before the failure stay in list.
			JSONArray array = json.getJSONArray("type");
			for (int i = 0; i < array.length(); i++) {
				AnNiuQiu item = new AnNiuQiu();
				JSONObject obj = array.getJSONObject(i);
				item.setId(obj.getString("id"));
				item.setIsdefault(obj.getString("isdefault"));
				item.setReid(obj.getString("reid"));
				item.setSortrank(obj.getString("sortrank"));
				item.setTypename(obj.getString("typename"));
				// Items keep the server's order, so button i shows the item at i-1.
				list.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				// btn[0] is "全部", so at most 7 categories fit 8 buttons and the rest get none.
				// Example: 3 categories give pos 3, btn[4] to btn[7] are hidden and btn[0] to
				// btn[3] shown.
				while (list.size() >= btn.length)
					list.remove(list.size() - 1);
				// After the trimming above, list.size() is below btn.length; with an empty list
				// the loop never runs and pos keeps its earlier value, which starts at 0.
				if (list.size() < 8) {
					for (int i = 1; i < list.size()+1; i++) {
						btn[0].setText("全部");
						btn[i].setText(list.get(i-1).getTypename());
						pos = i;
					}
					System.out.println(pos + "---------------");
					if (pos < 8) {
						for (int i = pos + 1; i < 8; i++) {
							btn[i].setVisibility(View.GONE);
						}
						for (int i = 0; i <= pos; i++) {
							btn[i].setVisibility(View.VISIBLE);
						}
					}
				}
				// btn[0] starts selected, matching the "122" list started just below.
				btn[0].setBackgroundResource(R.drawable.button_red_bg_press);
				for (int i = 1; i < pos + 1; i++) {
					btn[i].setBackgroundResource(R.drawable.button_bg_unpress);
				}
				// The ZhanhuiThread constructor adds the footer and starts its own fetch, and its
				// handler dismisses the dialog passed here.
				new ZhanhuiThread(mcontext, listView, "122", dialog,
						loadMoreView);
				// Listeners go on btn[0] to btn[list.size()] only; num copies i so each listener
				// keeps its own index.
				for (int i = 0; i < list.size()+1; i++) {
					final int num = i;
					btn[i].setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							if (num == 0) {
								btn[num].setBackgroundResource(R.drawable.button_red_bg_press);
								for (int j = 1; j < ZhanHuiAnNiuThread.pos + 1; j++) {
									btn[j].setBackgroundResource(R.drawable.button_bg_unpress);
								}
							} else if (num == ZhanHuiAnNiuThread.pos) {
								btn[num].setBackgroundResource(R.drawable.button_red_bg_press);
								for (int j = 0; j < ZhanHuiAnNiuThread.pos; j++) {
									btn[j].setBackgroundResource(R.drawable.button_bg_unpress);
								}
							} else if (num > 0 && num < ZhanHuiAnNiuThread.pos) {
								// Example with num 2 and pos 4: btn[2] turns red, btn[0] and
								// btn[4] are reset here, and the two loops reset btn[1] and
								// btn[3].
								btn[num].setBackgroundResource(R.drawable.button_red_bg_press);
								btn[0].setBackgroundResource(R.drawable.button_bg_unpress);
								btn[ZhanHuiAnNiuThread.pos].setBackgroundResource(R.drawable.button_bg_unpress);
								for (int j = num - 1; j != 0; j--) {
									btn[j].setBackgroundResource(R.drawable.button_bg_unpress);
								}
								for (int j = num + 1; j != ZhanHuiAnNiuThread.pos; j++) {
									btn[j].setBackgroundResource(R.drawable.button_bg_unpress);
								}
							}
							// Each click replaces the dialog field, so a later fetch error in this
							// class would dismiss this newest dialog.
							dialog = new ProgressDialog(mcontext);
							dialog.setMessage("正在加载数据...");
							dialog.show();
							// The footer is removed first because the ZhanhuiThread constructor adds
							// it again.
							listView.removeFooterView(loadMoreView);
							if (num == 0) {
								new ZhanhuiThread(mcontext, listView, "122", dialog,
										loadMoreView);
							} else
								new ZhanhuiThread(mcontext, listView, list.get(num-1).getId(), dialog,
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
