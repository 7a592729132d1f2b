/*
 * Checks a username and password against the service off the UI thread. On success it saves the
 * returned member id with the credentials and opens the home screen. The constructor validates the
 * trimmed input and the network, shows a progress dialog and starts itself. run sends the request,
 * parses the reply into mid, and posts message 0 or 1 to the handler, which dismisses the dialog
 * and reacts. A reply whose res is 0 counts as a rejected login, not as an error.
 */
package com.sellalin.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.sellalin.activity.HomeAct;
import com.sellalin.tool.Tool;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginThread extends Thread{

	private String username;   //用户名
    private String password;    //密码
    /**
     * Filled from the reply's res value: 0 means rejected; anything else is stored as the member
     * id that the comment and favourites threads read back.
     */
    private int mid;
    private Context context;
	private ProgressDialog dialog;
	
	
	Handler handler = new Handler()
    {
    	public void handleMessage(Message msg)
    	{
    		// The dialog exists whenever a message arrives, because the thread is only started
    		// after the dialog is shown.
    		dialog.dismiss();
    		switch(msg.what)
    		{
    		case 0:
    			
    			if(mid==0)
    			{
    				Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
    			}
    			else
    			{
    				saveToSharedPreferences();//添加持久化
    				/**链接新界面**/
        			 Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
        			 Intent i =new Intent(context,HomeAct.class);
        			 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
        			 context.startActivity(i);
    			}
    			break;
    		case 1:
    			Tool.errDialog(context);
    			break;
    		}
    	}
    };
	
	public LoginThread(Context context,EditText username,EditText password)
	{
		this.context=context;
		// Trimmed, so input of spaces only counts as empty.
		this.username = username.getText().toString().trim();
		this.password = password.getText().toString().trim();
		 if("".equals(this.username) || "".equals(this.password))
		 {
			 Toast.makeText(context, "用户名或密码不能为空!", Toast.LENGTH_SHORT).show();
		 }else
		 {
		     if(Tool.checkNet(context))
		     {
		    	dialog  = new ProgressDialog(context);
				dialog.setMessage("正在加载数据...");
				dialog.show();
				// Started after the dialog is shown, since the handler dismisses it on every
				// reply.
				start();
		     }
		     else
		     {
		    	   Toast.makeText(context, "当前网络未连接", Toast.LENGTH_SHORT).show();
		     }
			 
			 
		 }
	}
	
	
	
	@Override
	public void run() {
		
		// Runs on the worker thread; a null result counts as a failure.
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
				json.put("cid", "100");
				json.put("username",username);
				json.put("password", password);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
	  }
	  
	  /**解析json*/
	   private boolean parseJson(String json)
	    {
	    	
	    		try {
					JSONObject reply = new JSONObject(json);
					// getInt throws if res is missing or not numeric, which gives message 1 rather
					// than the failed-login toast.
					mid = reply.getInt("res");
					
				} catch (JSONException e) {
					e.printStackTrace();
					return false;
				}
	    		return true;
	    }
	
	/**持久化*/
	   private void saveToSharedPreferences()
	   {
		   // PinglunThread and ShoucangThread read mid back from this same file and key.
		   SharedPreferences preferences = context.getSharedPreferences("save_pres", 
				   Context.MODE_PRIVATE);  
		   //记得创建时，下面第二个参数MODE_PRIVATE  
		   SharedPreferences.Editor editor = preferences.edit();  
		   editor.putInt("mid", mid); 
		   editor.putString("userName", username); 
		   editor.putString("password", password); 
		   // commit writes synchronously, so the stored mid is in place before the home screen is
		   // started.
		   editor.commit();
	   }
}
