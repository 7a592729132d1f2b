/*
 * Loads one list of entries from the service with a fixed request and shows it in listView. When
 * the network is up, the constructor opens a loading dialog and starts the thread. run() posts
 * message 0 after parseJson fills list, or 1 on a null reply or a parse error. The handler closes
 * the dialog and then either sets a new HuangyeAdapter over list or shows the error dialog.
 * Clicking a row opens GongsijianjieAct with that row's entry.
 */
package com.sellalin.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.sellalin.activity.GongsijianjieAct;
import com.sellalin.adapter.HuangyeAdapter;
import com.sellalin.entity.HuangyeInfo;
import com.sellalin.tool.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuangyeThread extends Thread
{
	private Context context;
	private ListView listView;
	private List<HuangyeInfo> list;
	private ProgressDialog dialog;
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// dialog is only created in the branch that calls start(), and only run() sends
			// messages, so it is set by the time a message arrives.
			dialog.dismiss();
			switch (msg.what)
			{
			case 0:
				HuangyeAdapter adapter = new HuangyeAdapter(context, list);
				listView.setAdapter(adapter);
				break;
			case 1:
				Tool.errDialog(context);
				break;
			}
		}

		
	};

	public HuangyeThread(Context context, ListView listView)
	{
		this.context = context;
		this.listView = listView;
		list = new ArrayList<HuangyeInfo>();
		if(Tool.checkNet(context))
		{
			dialog=new ProgressDialog(context);
			dialog.setMessage("正在加载数据...");
			dialog.show();
			start();
		}
		else
		{
			Toast.makeText(context, "当前网络未连接", Toast.LENGTH_SHORT).show();
		}
		// Set even without network; list then stays empty.
		setOnItemClickListener();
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
			json.put("cid", "104");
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
			// Each element needs all five fields; a missing one makes parseJson return false.
			JSONArray jsonArray = new JSONObject(result).getJSONArray("huangye");
			for(int i=0;i<jsonArray.length();i++)
			{
				HuangyeInfo hy = new HuangyeInfo();
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				hy.setUserid(jsonObj.getString("userid"));
				hy.setAddress(jsonObj.getString("address"));
				hy.setTel(jsonObj.getString("tel"));
				hy.setIntroduce(jsonObj.getString("introduce"));
				hy.setFace(jsonObj.getString("face"));
				list.add(hy);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return false;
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
				Intent intent = new Intent(context, GongsijianjieAct.class);
				// position indexes list directly, as no header or footer is added here.
				intent.putExtra("HuangyeInfo", list.get(position));
				context.startActivity(intent);
			}
		});
	}
}
