/*
 * Fetches a list of types from the service on a background thread, labels a row of buttons with
 * them and makes each button load its own list through GongqiuThread. The constructor starts the
 * thread only when the network is up. run() sends the packToJson request, fills list through
 * parseJson and posts message 0 on success or 1 on failure. The handler is bound to the thread
 * that constructs this object, so handleMessage runs there and not on the network thread. pos is
 * static and shared by every instance, and the click listeners read it when clicked, not when
 * attached.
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

public class GongQiuAnNiuThread extends Thread
{
	private Context mcontext;
	private ListView listView;
	private String typeid;
	private List<AnNiuQiu> list;
	Button btn[];
	private ProgressDialog dialog;
	private View loadMoreView;
	// index of the last type button in use; btn[0] is "all"
	public static int pos=0;
	public static int num11=0;
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case 0:
				// btn[i] shows type i-1 because btn[0] is "全部", so only the first 7 types get a
				// button; with 3 types, btn[1..3] are labelled, pos becomes 3 and btn[4..7] are hidden.
				while(list.size()>=btn.length)
				{
					list.remove(list.size()-1);
				}
				if(list.size()<8)
				{
					// With an empty list this loop does not run, and pos keeps the value it had
					// from an earlier reply.
					for(int i=1;i<list.size()+1;i++)
					{
						btn[0].setText("全部");
						btn[i].setText(list.get(i-1).getTypename());
						pos=i;
					}
					System.out.println(pos+"---------------");
					if(pos<8)
					{
						for(int i=pos+1;i<8;i++)
						{
							btn[i].setVisibility(View.GONE);
						}
						for(int i=0;i<=pos;i++)
						{
							btn[i].setVisibility(View.VISIBLE);
						}
					}
				}
				
				// On first show the "all" button is drawn pressed and each type button unpressed.
				btn[0].setBackgroundResource(R.drawable.button_red_bg_press);
				
				for(int ii=1;ii<pos+1;ii++)
				{
					btn[ii].setBackgroundResource(R.drawable.button_bg_unpress);
				}
				
				// Loads the "all" list right away, with the same id and dialog that a click on
				// btn[0] uses; GongqiuThread dismisses the dialog when its reply arrives.
				new GongqiuThread(mcontext, listView, "123", dialog, loadMoreView);
				// Wires btn[0] to btn[list.size()]; num is the final copy of i that the listener
				// needs.
				for(int i=0;i<list.size()+1;i++)
				{
					final int num=i;
					btn[i].setOnClickListener(new View.OnClickListener()
					{
						
						@Override
						public void onClick(View v)
						{
							System.out.println(num+"=================");
							// Presses the clicked button and draws the others from 0 to pos
							// unpressed, split by whether it is the first, the last or a middle
							// one.
							if(num==0)
							{
								btn[num].setBackgroundResource(R.drawable.button_red_bg_press);
								for(int ii=1;ii<pos+1;ii++)
								{
									btn[ii].setBackgroundResource(R.drawable.button_bg_unpress);
								}
								
							}
							else if(num==pos)
							{
								btn[num].setBackgroundResource(R.drawable.button_red_bg_press);
								for(int ii=0;ii<pos;ii++)
								{
									btn[ii].setBackgroundResource(R.drawable.button_bg_unpress);
								}
							}
							else if(num>0&&num<pos)
							{
								btn[num].setBackgroundResource(R.drawable.button_red_bg_press);
								btn[0].setBackgroundResource(R.drawable.button_bg_unpress);
								btn[pos].setBackgroundResource(R.drawable.button_bg_unpress);
								int i=num-1;
								int j=num+1;
								while(i!=0)
								{
									btn[i].setBackgroundResource(R.drawable.button_bg_unpress);
									i--;
								}
								while(j!=pos)
								{
									btn[j].setBackgroundResource(R.drawable.button_bg_unpress);
									j++;
								}
							}
							
							// Each click makes a new dialog, which the new GongqiuThread closes.
							dialog=new ProgressDialog(mcontext);
							dialog.setMessage("正在加载数据...");
							dialog.show();
							// GongqiuThread's constructor adds the footer again, so removing it
							// first keeps a single footer.
							listView.removeFooterView(loadMoreView);
							if(num==0)
							{
								new GongqiuThread(mcontext, listView, "123", dialog, loadMoreView);
							}
							else
							{
								// Button num shows type num-1, so that type's id is sent.
								new GongqiuThread(mcontext, listView, list.get(num-1).getId(), dialog, loadMoreView);
							}
							
						}
					});
				}				
				break;
			case 1:
				
				// Sent when AccessService returned null or its reply did not parse; GongqiuThread,
				// which would close the loading dialog, is never started.
				dialog.dismiss();
				Tool.errDialog(mcontext);
				break;
			}
		}

		
	};
	public GongQiuAnNiuThread(Context mcontext, ListView listView,
			String typeid,Button[] btn,ProgressDialog dialog,View loadMoreView)
	{
		this.mcontext=mcontext;
		this.listView=listView;
		this.typeid=typeid;
		this.btn=btn;
		this.dialog=dialog;
		this.loadMoreView=loadMoreView;
		list=new ArrayList<AnNiuQiu>();
		// Without network the thread never starts: the loading dialog is closed, no message is
		// sent and the buttons keep their previous state.
		if(Tool.checkNet(mcontext))
		{
			start();
		}
		else
		{
			dialog.dismiss();
			Toast.makeText(mcontext, "当前网络未连接", Toast.LENGTH_SHORT).show();
		}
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
			json.put("cid", "102");
			json.put("typeid", typeid);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return json.toString();	
	}
	private boolean parseJson(String result)
	{
		try
		{
			// A parse error is printed and answered false, so run() sends message 1.
			JSONArray jsonArray = new JSONObject(result).getJSONArray("type");
			// Every element needs all five string fields; a missing one ends the parse with false
			// and leaves the rows added so far in list.
			for(int i=0;i<jsonArray.length();i++)
			{
				AnNiuQiu anniu=new AnNiuQiu();
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				anniu.setId(jsonObj.getString("id"));
				anniu.setIsdefault(jsonObj.getString("isdefault"));
				anniu.setReid(jsonObj.getString("reid"));
				anniu.setSortrank(jsonObj.getString("sortrank"));
				anniu.setTypename(jsonObj.getString("typename"));
				list.add(anniu);
			}
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
