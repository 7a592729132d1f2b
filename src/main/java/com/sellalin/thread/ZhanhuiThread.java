package com.sellalin.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sellalin.activity.NewsAct;
import com.sellalin.adapter.ZhanhuiAdapter;
import com.sellalin.entity.NewsInfo;
import com.sellalin.tool.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged news list for cid "103". It fetches 10 items per page and requests the next page when the
 * list is scrolled to the footer and stops.
 */
public class ZhanhuiThread extends Thread implements AbsListView.OnScrollListener{

	private Context mcontext;
	private ListView listView;
	private String typeid;
	private List<NewsInfo> list;
	private ProgressDialog dialog;
	private View loadMoreView;
	private int whichPage = 0;
	private boolean isOver = false;
	private boolean loading = false; // a later page is on its way
	JSONArray array = null;
	private List<NewsInfo> page; // the rows just parsed, added to list on the UI thread
	private  ZhanhuiAdapter adapter;

	public ZhanhuiThread(Context context, ListView listView, String typeid,
			ProgressDialog dialog, View loadMoreView) {
		mcontext = context;
		this.listView = listView;
		this.typeid = typeid;
		this.dialog = dialog;
		this.loadMoreView = loadMoreView;

		// The footer is added before the handler calls setAdapter; older Android versions reject
		// addFooterView after setAdapter.
		listView.addFooterView(loadMoreView);
		list = new ArrayList<NewsInfo>();
		adapter = new ZhanhuiAdapter(mcontext, listView, list);
		if (Tool.checkNet(mcontext))
			start();
		else {
			dialog.dismiss();
			Toast.makeText(mcontext, "当前网络未连接", Toast.LENGTH_SHORT).show();
		}
		// The listeners are attached even when the network check fails.
		setOnItemClickListener();
		listView.setOnScrollListener(this);

	}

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
			json.put("cid", "103");
			json.put("typeid", typeid);
			// The limit is "offset,count". Page 0 sends "0,10" and page 2 sends "20,10".
			json.put("limit", whichPage * 10 + "," + 10);
			json.put("searchworld", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	// 解析json 数组

	private boolean parseJson(String str) {
		page = new ArrayList<NewsInfo>();
		try {
			JSONObject json = new JSONObject(str);
			// array keeps only the latest page; the handler uses its length to decide whether
			// another page exists.
			array = json.getJSONArray("news");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		// An empty page adds nothing and marks the end through isOver.
		if (array.length() != 0)
			try {
				for (int i = 0; i < array.length(); i++) {
					NewsInfo item = new NewsInfo();
					JSONObject obj = array.getJSONObject(i);
					item.setId(obj.getString("id"));
					item.setTitle(obj.getString("title"));
					item.setLitpicurl(obj.getString("litpicurl"));
					item.setBody(obj.getString("body"));
					item.setDtime(obj.getString("dtime"));
					item.setDescription(obj.getString("description"));
					page.add(item);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		else
			isOver = true;
		return true;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message dismisses the dialog, including errors and load-more results, so
			// dialog must be non-null; and every message ends a load.
			dialog.dismiss();
			loading = false;
			switch (msg.what) {
			case 0:
				list.addAll(page);
				listView.setAdapter(adapter);
				// A page shorter than 10 means there is no next page, so the footer goes.
				if (array.length() < 10) {
					listView.removeFooterView(loadMoreView);
				}
				break;

			// Message 2 comes from MoreThread. isOver is reset once the footer is removed and the
			// end toast shown.
			case 2:
				
				if (isOver) {
					listView.removeFooterView(loadMoreView);
					Toast.makeText(mcontext, "数据加载完毕",
							Toast.LENGTH_SHORT).show();
					isOver = false;
				} else
				{	list.addAll(page);
					adapter.notifyDataSetChanged();
					if (array.length() < 10) {
						listView.removeFooterView(loadMoreView);
					}
				}
				break;
			case 1:
				Tool.errDialog(mcontext);
				break;
			default:
				break;

			}
			
		}
	};

	private void setOnItemClickListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The load-more footer at list.size() has no item.
				if (position >= list.size()) {
					return;
				}
				Intent intent = new Intent(mcontext, NewsAct.class);
				intent.putExtra("news", list.get(position));
				intent.putExtra("flag", 3);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mcontext.startActivity(intent);
				
			}
		});
	}

	private int mLastItem = 0;
	

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// mLastItem is the index of the last visible row; the footer sits at index list.size().
		mLastItem = firstVisibleItem + visibleItemCount - 1;
	}

	// 滚动到底部并停止时加载下一页
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when the footer row is visible, scrolling has stopped and no page is on its
		// way. whichPage is incremented first, so packToJson asks for the next offset.
		if (mLastItem == adapter.list.size() && scrollState == SCROLL_STATE_IDLE && !loading) {
			System.out.println(mLastItem + "--");
			System.out.println("正在加载。。。。");
			loading = true;
			whichPage++;
			new MoreThread().start();
		}
	}

	/**
	 * Reuses packToJson and parseJson, the page going to the same list, and reports with message
	 * 2 instead of 0, so the adapter is notified rather than set again. A failed page is asked
	 * again at the next stop on the footer.
	 */
	class MoreThread extends Thread {
		@Override
		public void run() {
			String str = Tool.AccessService(packToJson());
			Message msg;
			if (str != null && parseJson(str)) {
				msg = handler.obtainMessage(2);
			} else {
				whichPage--;
				msg = handler.obtainMessage(1);
			}
			handler.sendMessage(msg);

		}

	}
	
}
