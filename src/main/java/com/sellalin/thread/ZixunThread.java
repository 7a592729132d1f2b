/*
 * Loads news rows from a web service ten at a time into a ListView, and fetches the next page when
 * scrolling stops with the footer view showing. The constructor adds the footer, builds the list
 * and adapter, starts the first load if the network is up, and sets the click and scroll
 * listeners. The first load runs in run() and later loads run in MoreThread. Both build the
 * request with packToJson, call Tool.AccessService, parse the reply into page and post a message
 * to handler, which adds page to list. whichPage, loading, isOver, array and page are shared
 * between those worker threads and the handler.
 */
package com.sellalin.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.sellalin.activity.NewsAct;
import com.sellalin.adapter.ZixunAdapter;
import com.sellalin.entity.NewsInfo;
import com.sellalin.tool.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZixunThread extends Thread implements OnScrollListener{
	private Context mcontext;
	private ListView listView;
	private String typeid;
	private ProgressDialog dialog;
	private ZixunAdapter adapter;
	private List<NewsInfo> list;
	/**
	 * Zero-based page index; packToJson turns it into a row offset of whichPage*10.
	 */
	private int whichPage = 0;
	/**
	 * Set by parseJson when a reply's news array is empty, and cleared by the handler once it has
	 * removed the footer.
	 */
	private boolean isOver = false; //数据是否加载完毕
	private boolean loading = false; //a later page is on its way
	/**
	 * News array of the last parsed reply; the handler checks its length to tell a short, final
	 * page.
	 */
	JSONArray array = null;
	private List<NewsInfo> page; //the rows just parsed, added to list on the UI thread
	/**
	 * Footer row under the list; it is removed once a page comes back short or empty.
	 */
	private View loadMoreView;
	
	/**
	 * Runs on the thread that built this object, so the list and dialog are only touched there.
	 * Every message closes the dialog and ends a load. 0 means the first page loaded, 1 means the
	 * request failed or its reply did not parse, 2 means a later page loaded.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			dialog.dismiss();
			loading = false;
			switch(msg.what){
			case 0:
				list.addAll(page);
				listView.setAdapter(adapter);
				// Fewer than 10 rows means there are no more, so the footer goes. For example, a
				// first reply of 7 rows drops it at once.
				if(array.length()<10) {
					listView.removeFooterView(loadMoreView);
				}
				break;
			case 1:
				Tool.errDialog(mcontext);
				break;
			case 2:
				if(isOver) {
					listView.removeFooterView(loadMoreView);
					Toast.makeText(mcontext, "数据加载完毕", Toast.LENGTH_SHORT).show();
					isOver = false;
				}
				else {
					list.addAll(page);
					adapter.notifyDataSetChanged();
					if(array.length()<10) {
						listView.removeFooterView(loadMoreView);
					}
				}
				break;
			}
		};
	};
	
	public ZixunThread(Context mcontext, ListView listView,
			String typeid, ProgressDialog dialog, View loadMoreView) {
		this.mcontext = mcontext;
		this.listView = listView;
		this.typeid = typeid;
		this.dialog = dialog;
		this.loadMoreView = loadMoreView;
		// The footer is added before the handler sets the adapter, which older ListView versions
		// require.
		listView.addFooterView(loadMoreView);
		list = new ArrayList<NewsInfo>();
		adapter = new ZixunAdapter(mcontext,listView,list);
		// Without a network the first load is skipped, but the click and scroll listeners are
		// still set below.
		if(Tool.checkNet(mcontext)) {
			start();
		}else {
			dialog.dismiss();
			Toast.makeText(mcontext, "当前网络未连接", Toast.LENGTH_SHORT).show();
		}
		
		setOnItemClickListener();
		listView.setOnScrollListener(this);
	}
	
	@Override
	public void run() {
		// The first load runs with whichPage at 0, so it asks for "0,10".
		String str = Tool.AccessService(packToJson());
		Message msg = null;
		if(str!=null && parseJson(str)) {
			msg = handler.obtainMessage(0);
		}else {
			msg = handler.obtainMessage(1);
		}
		handler.sendMessage(msg);
	}
	
	/**
	 * 打包数据
	 */
	private String packToJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("cid", "103");
			object.put("typeid", typeid);
			// Offset and count joined by a comma: page 2 sends "20,10".
			object.put("limit", whichPage*10+","+10);
			object.put("searchworld", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
	
	/**
	 * 解析数据
	 */
	private boolean parseJson(String str) {
		// A new page per reply, so the handler adds only this reply's rows to list.
		page = new ArrayList<NewsInfo>();
		try {
			JSONObject obj = new JSONObject(str);
			// A reply that is not JSON or has no news array returns false, and the caller then
			// posts message 1.
			array = obj.getJSONArray("news");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		if(array.length()==0) {
			isOver = true;
		}else {
			try {
				// A row missing any of these fields fails the whole page: message 1 adds nothing,
				// so the rows already parsed are not shown.
				for(int i=0; i<array.length(); i++) {
					NewsInfo news = new NewsInfo();
					JSONObject object = array.getJSONObject(i);
					news.setId(object.getString("id"));
					news.setTitle(object.getString("title"));
					news.setLitpicurl(object.getString("litpicurl"));
					news.setBody(object.getString("body"));
					news.setDtime(object.getString("dtime"));
					news.setDescription(object.getString("description"));
					page.add(news); //添加到列表
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	private void setOnItemClickListener() {
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//底部的加载更多视图没有对应的数据
				if(position >= list.size()) {
					return;
				}
				Intent intent = new Intent(mcontext,NewsAct.class);
				// The row object travels in the intent, so NewsInfo must be serializable or
				// parcelable.
				intent.putExtra("news", list.get(position)); 
				intent.putExtra("flag", 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清除其上的activity
				mcontext.startActivity(intent);
			}
		});
	}
	
	/**
	 * Adapter position of the lowest visible row, counting the footer.
	 */
	private int mLastItem = 0;
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// For example, with rows 3 to 10 on screen, firstVisibleItem 3 plus 8 visible rows gives
		// 10.
		this.mLastItem = (firstVisibleItem+visibleItemCount)-1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load more only once scrolling has stopped with the footer visible, and no page is on its
		// way. For example, with 10 rows the footer is at index 10.
		if(mLastItem == adapter.list.size() && scrollState == OnScrollListener.SCROLL_STATE_IDLE && !loading) {
			System.out.println(mLastItem+"--");
			System.out.println("正在加载。。。。");
			loading = true;
			// Raised before the thread starts, so packToJson asks for the next page.
			whichPage++;
			new MoreThread().start();
		}
	}
	
	class MoreThread extends Thread {
		@Override
		public void run() {
			String str = Tool.AccessService(packToJson());
			Message msg = null;
			if(str!=null && parseJson(str)) {
				msg = handler.obtainMessage(2);
			}else {
				whichPage--; //asked again at the next stop on the footer
				msg = handler.obtainMessage(1);
			}
			handler.sendMessage(msg);
		}
	}
}
