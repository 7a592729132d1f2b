/*
 * Registers a new member with a username, password and mobile number off the UI thread, then sends
 * the user to the login screen. The constructor rejects empty trimmed fields or a missing network
 * with a toast; otherwise it shows a progress dialog and starts itself. run posts message 0 when
 * the reply parses. The handler treats a returned mid of 0 as a refused registration and any other
 * value as success.
 */
package com.sellalin.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.sellalin.activity.LoginAct;
import com.sellalin.tool.Tool;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistThread extends Thread{
	
	private String username; 
    private String password;
    private String mobile;
    /**
     * Taken from the reply's mid; unlike the login flow it is not saved, because the user logs in
     * afterwards.
     */
    private int mid;
	private ProgressDialog dialog;
    private Context context;
    
    Handler handler = new Handler()
    {
    	public void handleMessage(Message msg)
    	{
    		// The dialog exists here because start() is only called after it is shown.
    		dialog.dismiss();
    		switch(msg.what)
    		{
    		case 0:
    			if(mid==0)
    			{
    				Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
    			}else
    			{
    				Toast.makeText(context, "注册成功!", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, LoginAct.class);
					// CLEAR_TOP removes the activities above an existing LoginAct, so back does
					// not return to the registration form.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					context.startActivity(intent);
    			}
    			
    			break;
    		case 1:
    			Tool.errDialog(context);
    			break;
    		}
    	} 
    };
    public RegistThread(Context context,EditText username,EditText password,EditText mobile)
    {
    	this.context=context;
    	this.username = username.getText().toString().trim();
		this.password = password.getText().toString().trim();
    	this.mobile=mobile.getText().toString().trim();
    	// All three fields are required; spaces alone count as empty after the trim.
    	if("".equals(this.username) || "".equals(this.password)||"".equals(this.mobile))
		 {
			 Toast.makeText(context, "用户名、密码或手机号不能为空!", Toast.LENGTH_SHORT).show();
		 }else
		 {
			 
			 if(Tool.checkNet(context))
		     {
		    	 dialog  = new ProgressDialog(context);
				 dialog.setMessage("正在加载数据...");
				 dialog.show();
				 start();
		     }
		     else
		     {
		    	   Toast.makeText(context, "当前网络未连接!", Toast.LENGTH_SHORT).show();
		     }	 
		 }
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
	        msg = handler.obtainMessage(1);	
        }	
    	handler.sendMessage(msg);
		
	}
	
	 /**数据打包变为json*/
	  private String packToJson()
	  {
	    	JSONObject json = new JSONObject();
			try {
				json.put("cid", "101");
				json.put("username",username);
				json.put("password", password);
				json.put("mobile", mobile);
				// mtype is sent as a fixed member-type string for every registration.
				json.put("mtype", "会员");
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
					// A reply without a numeric mid is treated as an error (message 1), not as a
					// refused registration.
					mid = reply.getInt("mid");
					
				} catch (JSONException e) {
					e.printStackTrace();
					return false;
				}
	    		return true;
	    }
	   

}
