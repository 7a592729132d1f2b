/*
 * Fetches the advert items for one type id from the service on a background thread, then fills
 * parallel arrays of image and text views with each item's picture and title on the UI thread. The
 * constructor checks the network and starts the inner worker. The worker builds the request,
 * parses the reply into the caller's list, and posts message 0 on success or 1 on any failure. The
 * handler is bound to the thread that constructs this object, so construction must happen on the
 * UI thread for the view updates to be legal.
 */
package com.sellalin.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellalin.activity.R;
import com.sellalin.asynctask.AsyncBitmapLoader;
import com.sellalin.entity.Image;
import com.sellalin.tool.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageThread  extends Thread{

	
	private Context mcontext;
	private String typeid; 
	/**
	 * Parallel to advert_text: slot i shows the picture and title of list item i.
	 */
	ImageView advert_image[];
	ImageView imageView;
	private List<Image> list;
	TextView advert_text[];
	/**
	 * Holds whatever the loader returned for the latest slot; it only means something inside the
	 * message-0 loop.
	 */
	Bitmap bitmap;
	private AsyncBitmapLoader asyncBitmapLoader;

	 /**
	  * Created in a field initializer, so it attaches to the Looper of the constructing thread;
	  * the worker only posts to it.
	  */
	 Handler handler = new Handler()
	    {
	    	public void handleMessage(Message msg)
	    	{
	    		switch(msg.what)
	    		{
	    		case 0:
	    			System.out.println("图片加载成功");
	    			// As many adverts as there are views for them.
	    			for(int i =0;i<list.size()&&i<advert_image.length&&i<advert_text.length;i++)
	    			{
	    				// A null return falls back to the banner drawable below; the callback also
	    				// sets a bitmap on the view it is handed.
	    				bitmap = asyncBitmapLoader.loadBitmap(advert_image[i],list.get(i).getLitpicurl(), new AsyncBitmapLoader.ImageCallBack() {
	    					
	    					@Override
	    					public void imageLoad(ImageView imageView, Bitmap bitmap) {
	    						imageView.setImageBitmap(bitmap);
	    						System.out.println(bitmap);
	    					}
	    				});
	    				
	    				if(bitmap==null)
	    				{
	    					advert_image[i].setImageResource(R.drawable.banner);
	    				}else
	    				{
	    					advert_image[i].setImageBitmap(bitmap);
	    				}
	    				// The title is set whether or not a picture was available.
	    				advert_text[i].setText(list.get(i).getTitle());
	    				
	    			}
	    			
			
	    			break;
	    		case 1:
	    			Tool.errDialog(mcontext);
	    			
	    			break;
	    		}
	    	}
	    };
	
	
	
	/**
	 * The network check comes before any work; with no connection only a toast appears and the
	 * views keep their current content.
	 */
	public ImageThread(Context context,List<Image> list,String typeid,ImageView advert_image[],TextView advert_text[])
	{
		this.mcontext=context;
		this.typeid = typeid;
		this.advert_image=advert_image;
		this.list=list;
		this.advert_text=advert_text;
		list = new ArrayList<Image>();
		asyncBitmapLoader=new AsyncBitmapLoader();
		if(Tool.checkNet(mcontext))
		{
			// Starts the inner worker, not this object; run() of ImageThread itself is not called
			// here.
			new Image_Thread().start();
		}else
		{
			Toast.makeText(mcontext, "网络未连接", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	class Image_Thread extends Thread
	{
		 public void run()
		 {
			 String result=null;
			try {
				// Any exception leaves result null, which routes to message 1.
				result = Tool.AccessService(packToJson());
			} catch (Exception e) {
				e.printStackTrace();
			}
			 Message msg;
			 if(result!=null && parseJson(result))
			 {
				 // Sent only after parsing has filled the list, so the handler reads complete
				 // data.
				 msg = handler.obtainMessage(0);
	    		 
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
					// cid is a fixed number per kind of request across these threads, 105 here;
					// typeid comes from the caller.
					json.put("cid", "105");
					json.put("typeid",typeid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return json.toString();
		  }
		  
		  /**解析json数据*/
		   private boolean parseJson(String json)
		    {
		    	
	    		try {
					// A missing "news" key or any missing field in an item throws and returns
					// false; items parsed before the failure stay in the list.
					JSONArray dataList = new JSONObject(json).getJSONArray("news");
					for(int i=0;i<dataList.length();i++)
					{
						Image image = new Image();
						JSONObject news = dataList.getJSONObject(i);
						image.setId(news.getString("id"));
						image.setTitle(news.getString("title"));
						image.setLitpic(news.getString("litpic"));
						image.setBody(news.getString("body"));
						image.setDtime(news.getString("dtime"));
						image.setAid(news.getString("aid"));
						image.setSenddate(news.getString("senddate"));
						image.setLitpicurl(news.getString("litpicurl"));
						image.setTypeid(news.getString("typeid"));
						
						// Appends to the list the caller supplied, so items already in that list
						// remain ahead of these.
						list.add(image);
					}	
				} catch (JSONException e) {
					e.printStackTrace();
					return false;
				}
		    	return true;
		    }
	}

}
