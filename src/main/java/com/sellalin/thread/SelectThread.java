/*
 * Searches entries by type id and search word, shows them ten at a time in a ListView, and fetches
 * the next ten when the user stops scrolling on the footer row. The constructor swaps in a fresh
 * footer, starts itself for page 0, and registers the click and scroll listeners; later pages run
 * on MoreThread. Both workers share packToJson and parseJson, which build the request from
 * whichPage and leave the parsed rows in page. The handler appends page to list on the UI thread,
 * so list is only changed there. The loading flag keeps one page request in flight at a time.
 */
package com.sellalin.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sellalin.activity.NewsAct;
import com.sellalin.activity.R;
import com.sellalin.adapter.SelectAdapter;
import com.sellalin.entity.NewsInfo;
import com.sellalin.tool.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectThread  extends Thread implements AbsListView.OnScrollListener{
	
	private Context mcontext;
	private ListView listView;
	private List<NewsInfo> list;
	private ProgressDialog dialog;
	private SelectAdapter adapter;
	/**
	 * Zero-based page number; it is incremented before a later page is requested and put back if
	 * that request fails.
	 */
	private int whichPage = 0;
	/**
	 * Set by parseJson on an empty reply and cleared by the handler after it removes the footer.
	 */
	private boolean isOver = false;//是否加载完毕
	private boolean loading = false;//a later page is on its way
	private List<NewsInfo> page;//the rows just parsed, added to list on the UI thread
	
	private View footview;
	
    
	private String typeid;
	private String searchworld;
	
	
	Handler handler = new Handler()
	    {
	    	public void handleMessage(Message msg)
	    	{
	    		dialog.dismiss();
	    		// Cleared on every reply, success or failure, so a later scroll stop can request
	    		// again.
	    		loading = false;
	    		switch(msg.what)
	    		{
	    		case 0:
	    			list.addAll(page);
	    			// The first page gets a new adapter over list; later pages reuse it through
	    			// notifyDataSetChanged.
	    			adapter = new SelectAdapter(mcontext, listView, list);
	    		    listView.setAdapter(adapter);
	    			break;
	    		case 1:
	    			Tool.errDialog(mcontext);
	    			break;
	    		case 2:
	    			// An empty page ends paging. Once the footer is gone, the last row index can
	    			// no longer equal list.size(), so no further request starts.
	    			if (isOver)
	    			{
	    				listView.removeFooterView(footview);
	    				Toast.makeText(mcontext, "数据加载完毕", Toast.LENGTH_SHORT).show();
	    			    isOver=false;
	    			}else
	    			{
	    				// Appended on the UI thread; page was built by the worker.
	    				list.addAll(page);
	    				adapter.notifyDataSetChanged();
	    			}
	    			
	    			break;
	    		}
	    	}
	    };
	    
	    public SelectThread(Context context,ListView listView,String typeid,String searchworld)
		 {
			this.mcontext=context;
			this.listView=listView;
			this.typeid=typeid;
			this.searchworld=searchworld;
			this.list = new ArrayList<NewsInfo>();
			// 底部加载更多: the footer of the list's last search goes before this one is added
			if(listView.getTag() != null)
			{
				listView.removeFooterView((View) listView.getTag());
			}
			footview = LayoutInflater.from(mcontext).inflate(R.layout.footer, null);
			// The tag is how the next SelectThread on this list view finds and removes this
			// footer.
			listView.setTag(footview);
			// isSelectable is false, so tapping the footer does not reach the item click listener.
			listView.addFooterView(footview, null, false);
			if(Tool.checkNet(mcontext))
			{
				dialog = new ProgressDialog(mcontext);
				dialog.setMessage("正在加载数据...");
				dialog.show();
				start();
			}
			else
			{
				Toast.makeText(mcontext, "当前网络未连接", Toast.LENGTH_SHORT).show();
			}
			setOnItemClickListener();
			listView.setOnScrollListener(this);
		 }
	    
	    
		@Override
		public void run() {
			
			String result = Tool.AccessService(packToJson());
	        Message msg;//消息类对象，用来存放消息
	        if(result!=null && parseJson(result))
	        {
	        	msg = handler.obtainMessage(0);	//得到一个消息对象
	        }else
	        {
		        msg = handler.obtainMessage(1);	//得到一个消息对象
	        }	
	    	handler.sendMessage(msg);
			
		}
		
		 /**数据打包变为json*/
		  private String packToJson()
		  {
		    	JSONObject json = new JSONObject();
				try {
					json.put("cid", "103");
					json.put("typeid", typeid);
					// limit is offset,count: page 0 gives "0,10" and page 3 gives "30,10".
					json.put("limit", whichPage*10+","+10);
					json.put("searchworld", searchworld);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return json.toString();
		  }
		  
		  /**解析json数据*/
		   private boolean parseJson(String json)
		    {
			   JSONArray dataList = null;
			   // A fresh list per response, so rows from a page that fails midway are never added
			   // by the handler.
			   page = new ArrayList<NewsInfo>();
		    	try {
					dataList = new JSONObject(json).getJSONArray("news");
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    	// A reply that is not JSON or lacks "news" counts as a failure.
		    	if(dataList==null)
		    	{
		    		return false;
		    	}
		    	if(dataList.length()!=0)
		    	{
		    		try {
		    			for(int i=0;i<dataList.length();i++)
						{
							NewsInfo news = new NewsInfo();
							JSONObject newsInfo = dataList.getJSONObject(i);
							news.setId(newsInfo.getString("id"));
							news.setTitle(newsInfo.getString("title"));
							news.setLitpicurl(newsInfo.getString("litpicurl"));
							news.setBody(newsInfo.getString("body"));
							news.setDtime(newsInfo.getString("dtime"));
							news.setDescription(newsInfo.getString("description"));
							page.add(news);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return false;
					}
		    	}else
		    	{
		    		// An empty array means there are no more rows; it still returns true, so a
		    		// later page reaches message 2 and ends paging.
		    		isOver = true;
		    	}
		    	return true;
		    }
		   
			   
		       private void setOnItemClickListener()
		       {
		    	   listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						Intent intent = new Intent(mcontext, NewsAct.class);
						 // position indexes list directly; the footer is not selectable, so it
						 // never reaches here.
						 intent.putExtra("news", list.get(position));
						 // flag 4 marks this caller; the favourites and comment threads pass 5 and
						 // 6.
						 intent.putExtra("flag", 4);
						 //清空历史窗口
						 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 mcontext.startActivity(intent);
						
					}
				});
		       }
		 
		       /**
		        * Adapter index of the last visible row, footer included.
		        */
		       private int mLastItem = 0;

		       @Override
		       public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
		    		   int totalItemCount)
		       {
		    	   // For example, first 5 and 6 visible gives row 10; with 10 data rows the footer
		    	   // is row 10, which equals list.size().
		    	   mLastItem = firstVisibleItem + visibleItemCount - 1;
		       }

		       //滚动到底部并停止时加载下一页, unless a page is on its way
		       @Override
		       public void onScrollStateChanged(AbsListView view, int scrollState)
		       {
		    	   // Requests only when the view is idle with the footer visible and no page in
		    	   // flight.
		    	   if(mLastItem == list.size() && scrollState == SCROLL_STATE_IDLE && !loading)
		    	   {
		    		   loading = true;
		    		   // Incremented before the worker reads it in packToJson, so the request asks
		    		   // for the next offset.
		    		   whichPage++;
		    		   new MoreThread().start();
		    	   }
		       }
		 
		 class MoreThread extends Thread
		    {
		    	public void run()
		    	{
		    		String result = Tool.AccessService(packToJson());
			        Message msg;//消息类对象，用来存放消息
			        if(result!=null && parseJson(result))
			        {
			        	// Message 2 either appends page or, on an empty page, ends paging.
			        	msg = handler.obtainMessage(2);	//得到一个消息对象
			        }else
			        {
			        	whichPage--;	//asked again at the next stop on the footer
				        msg = handler.obtainMessage(1);	//得到一个消息对象
			        }	
			    	handler.sendMessage(msg);
		    	}
		    }

}
