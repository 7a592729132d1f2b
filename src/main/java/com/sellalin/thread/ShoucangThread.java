/*
 * Loads the rows saved under the logged-in member id and lists them, opening the detail screen
 * when a row is tapped. The constructor reads mid from the preferences written at login, then, if
 * online, shows a progress dialog and starts itself. run sends the request with cid 108, parses
 * the "news" array into list, and posts 0 on success or 1 otherwise. The handler dismisses the
 * dialog and, on success, sets a new ShoucangAdapter over list. The click listener reads the same
 * list, so a row's position maps straight to its entity.
 */
package com.sellalin.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sellalin.activity.NewsAct;
import com.sellalin.adapter.ShoucangAdapter;
import com.sellalin.entity.NewsInfo;
import com.sellalin.tool.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoucangThread extends Thread{
	
	private Context mcontext;
	private ListView listView;
	private List<NewsInfo> list;
	/**
	 * Read from save_pres; it is 0 when nothing was stored at login, and it is sent as is.
	 */
	private int mid;    
	private ProgressDialog dialog;
	private ShoucangAdapter adapter;
	
	 Handler handler = new Handler()
	    {
	    	public void handleMessage(Message msg)
	    	{
	    		// Dismissed for both outcomes; the dialog exists because start() is only called
	    		// after it is shown.
	    		dialog.dismiss();
	    		switch(msg.what)
	    		{
	    		case 0:
	    			// list is fully filled on the worker before message 0 is posted, so the
	    			// adapter sees every row.
	    			adapter = new ShoucangAdapter(mcontext, listView, list);
	    		    listView.setAdapter(adapter);
	    			break;
	    		case 1:
	    			Tool.errDialog(mcontext);
	    			break;
	    		}
	    	}
	    };
	    
	    
	    public ShoucangThread(Context context,ListView listView)
		 {
			this.mcontext=context;
			this.listView=listView;
			// Created once; this thread runs a single request, so list holds one response's rows.
			this.list = new ArrayList<NewsInfo>();
			SharedPreferences preferences = mcontext.getSharedPreferences("save_pres", 
					Context.MODE_PRIVATE); 
			   //获得保存型的数据，  
			mid = preferences.getInt("mid", 0);  
			System.out.println("mid="+mid);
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
			// Registered even when offline; with no data the list is empty and no row can be
			// tapped.
			setOnItemClickListener();
		 }
	    
	    
		@Override
		public void run() {
			
			String result = Tool.AccessService(packToJson());
	        Message msg;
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
					json.put("cid", "108");
					// The member id selects whose saved rows are returned; 0 is sent unchanged if
					// no login stored a value.
					json.put("mid", mid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return json.toString();
		  }
		  
		  /**解析json数据*/
		   private boolean parseJson(String json)
		    {
		    	
		    		try {
						// Each item needs all five fields; one missing key fails the whole load
						// with message 1, even if earlier rows were parsed.
						JSONArray dataList = new JSONObject(json).getJSONArray("news");
						for(int i=0;i<dataList.length();i++)
						{
							NewsInfo news = new NewsInfo();
							JSONObject newsInfo = dataList.getJSONObject(i);
							news.setId(newsInfo.getString("id"));
							news.setTitle(newsInfo.getString("title"));
							news.setLitpicurl(newsInfo.getString("litpicurl"));
							news.setBody(newsInfo.getString("body"));
							news.setDtime(newsInfo.getString("dtime"));
							list.add(news);
						}	
					} catch (JSONException e) {
						e.printStackTrace();
						return false;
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
						 // position indexes list directly; the entity travels to NewsAct as an
						 // extra.
						 intent.putExtra("news", list.get(position));
						 // flag 5 marks this caller; the search and comment threads pass 4 and 6.
						 intent.putExtra("flag", 5);
						 //清空历史窗口
						 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 mcontext.startActivity(intent);
						
					}
				});
		       }

}
