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
import com.sellalin.adapter.GongqiuAdapter;
import com.sellalin.entity.NewsInfo;
import com.sellalin.tool.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads news for one type 10 rows at a time. Scrolling to the footer fetches the next page on a
 * MoreThread; tapping a row opens NewsAct.
 */
public class GongqiuThread extends Thread implements AbsListView.OnScrollListener
{
	private Context mcontext;
	private ListView listView;
	private String typeid;
	private List<NewsInfo> list;
	private GongqiuAdapter adapter;
	private ProgressDialog dialog;
	 private View loadMoreView;
	 /**
	  * Zero-based page index, sent as the "limit" offset.
	  */
	 private int whichPage=0;
	 private boolean isOver=false;
	 private boolean loading=false; // a later page is on its way
	 JSONArray jsonArray=null;
	 private List<NewsInfo> page; // the rows just parsed, added to list on the UI thread
	 
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Every reply, paging replies included, dismisses the dialog that was passed in and
			// ends a load.
			dialog.dismiss();
			loading=false;
			switch (msg.what)
			{
			case 0:
				list.addAll(page);
				listView.setAdapter(adapter);
				// A page shorter than 10 rows is the last one, so the load-more footer goes away.
				if(jsonArray.length()<10)
				{
					listView.removeFooterView(loadMoreView);
				}
				break;
			case 1:
				Tool.errDialog(mcontext);
				break;
			case 2:
				if(isOver)
		            {		            	
		                listView.removeFooterView(loadMoreView);
		                Toast.makeText(mcontext, "数据加载完毕", Toast.LENGTH_SHORT).show();
		                // Reset after the toast so that a later empty page can set it again.
		                isOver=false;
		            }
				else
				{
					// adapter wraps the same list that the page is added to, so a notify is enough
					// to show the new rows.
					list.addAll(page);
					adapter.notifyDataSetChanged();
					if(jsonArray.length()<10)
					{
						listView.removeFooterView(loadMoreView);
					}
				}
				break;
			}
		}

		
	};

	public GongqiuThread(Context mcontext, ListView listView, String typeid,
			ProgressDialog dialog ,View loadMoreView)
	{
		this.mcontext = mcontext;
		this.listView = listView;
		this.typeid = typeid;
		this.dialog = dialog;
		this.loadMoreView=loadMoreView;
		// Added here, before the handler calls setAdapter, because older ListViews accept a footer
		// only before an adapter is set. Callers remove it first so it is not added twice.
		listView.addFooterView(loadMoreView);
		list = new ArrayList<NewsInfo>();
		adapter = new GongqiuAdapter(mcontext, listView, list);
		if(Tool.checkNet(mcontext))
		{
			start();
		}
		else
		{
			dialog.dismiss();
			Toast.makeText(mcontext, "当前网络未连接", Toast.LENGTH_SHORT).show();
		}
		// Listeners are attached even when there is no network.
		setOnItemClickListener();
		listView.setOnScrollListener(this);
		loadMoreView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				listView.removeFooterView(loadMoreView);
			}
			
		});
		}
	@Override
	public void run()
	{
		String result = Tool.AccessService(packToJson());
		Message msg = null;
		if(result!=null && parseJson(result))
		{
			msg = handler.obtainMessage(0);
		}
		else
		{
			msg = handler.obtainMessage(1);
		}
		handler.sendMessage(msg);
	}
	private String packToJson()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("cid", "103");
			json.put("typeid", typeid);
			// Offset and count; page 2 gives "20,10".
			json.put("limit", whichPage*10+","+10);
			json.put("searchworld","");
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return json.toString();	
	}	
	private boolean parseJson(String result)
	{
			page=new ArrayList<NewsInfo>();
			try
			{
				jsonArray = new JSONObject(result).getJSONArray("news");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return false;
			}
	        // An empty page marks the end of the data.
	        if(jsonArray.length()!=0)
	        {
	        	try
				{
					for(int i=0;i<jsonArray.length();i++)
					{
						NewsInfo news=new NewsInfo();
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						news.setId(jsonObj.getString("id"));
						news.setTitle(jsonObj.getString("title"));
						news.setLitpicurl(jsonObj.getString("litpicurl"));
						news.setBody(jsonObj.getString("body"));
						news.setDtime(jsonObj.getString("dtime"));
						news.setDescription(jsonObj.getString("description"));
						page.add(news);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();	
					return false;
				}	        
		        
		    }
	        else
	        {
	            //当已到最后一页数据时，设定标记，显示"数据加载完毕"
	            isOver=true;
	        }
		return true;
	}
	private void setOnItemClickListener()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(mcontext, NewsAct.class);
				intent.putExtra("news", list.get(position));	
				// The flag tells NewsAct where the item came from; ImageSwitcherThread sends 0.
				intent.putExtra("flag", 2);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mcontext.startActivity(intent);
			}
		});
	}
	
	private int mLastItem=0; 
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount)
	{
		 // Index of the last visible row. Rows run 0..size-1 and the footer sits at index size.
		 mLastItem =firstVisibleItem+visibleItemCount-1; 	
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Loads the next page only once scrolling has stopped with the footer as the last visible
		// row, and no page is on its way; with 10 rows, that is mLastItem 10.
		if (mLastItem==adapter.list.size() && scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading)
		{
			System.out.println(mLastItem+"--");
			System.out.println("正在加载。。。。");
			// Incremented before MoreThread calls packToJson, so the request asks for the next
			// page.
			loading=true;
			whichPage++;
			new MoreThread().start();
			
		}
		
	}
	/**
	 * Same request as run, but replies with 2 so the handler appends rows instead of setting a new
	 * adapter. A failed page is asked again at the next stop on the footer.
	 */
	class MoreThread extends Thread
	{

		@Override
		public void run()
		{
			String result = Tool.AccessService(packToJson());
			Message msg = null;
			if(result!=null && parseJson(result))
			{
				msg = handler.obtainMessage(2);
			}
			else
			{
				whichPage--;
				msg = handler.obtainMessage(1);
			}
			handler.sendMessage(msg);
		}
		
	}
	
}
