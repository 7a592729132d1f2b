/*
 * Shows up to five news pictures in a gallery that advances by itself every two seconds, with a
 * title and a row of five dot images marking the current one. The constructor starts an
 * ImageThread when the network is up. Its message 2 caches a placeholder bitmap, sets the
 * ImageAdapter and only then starts this thread, so run() never reads list before it is filled.
 * run() posts message 0 to move the selection, and the gallery then calls onItemSelected to update
 * the title, the dots and pos. isRuning is static, so every instance shares the loop flag.
 */
package com.sellalin.thread;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellalin.activity.NewsAct;
import com.sellalin.activity.R;
import com.sellalin.asynctask.LoadImageTask;
import com.sellalin.entity.NewsInfo;
import com.sellalin.entity.UrlConnectionActivity;
import com.sellalin.tool.Tool;
import com.sellalin.widget.MyGallery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageSwitcherThread extends Thread implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener
{
	private Context mcontext;
	private MyGallery gallery;
	private TextView text;
	private List<NewsInfo> list;
	private ImageView[] vItem;
	private int pos;
	public static boolean isRuning;
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case 0:
				gallery.setSelection(msg.getData().getInt("pos"));
				break;
			case 1:
				Tool.errDialog(mcontext);
				break;
			case 2:
				// Stores the placeholder under the key that getView falls back to, before the
				// adapter can ask for it.
				Bitmap bitmap = BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.five);
				UrlConnectionActivity.imagesCache.put("background_non_load", bitmap);
				gallery.setAdapter(new ImageAdapter());
				// The first tick advances from the gallery's current selection.
				pos = gallery.getSelectedItemPosition();
				isRuning = true;
				// Each instance starts one ImageThread, so this start() runs once for this Thread
				// object.
				ImageSwitcherThread.this.start();
				break;
			}
		}

		
	};

	public ImageSwitcherThread(Context mcontext, MyGallery gallery, ImageView iv1, ImageView iv2,
			ImageView iv3, ImageView iv4, ImageView iv5, TextView text)
	{
		this.mcontext = mcontext;
		this.gallery = gallery;
		this.text = text;
		vItem = new ImageView[] { iv1, iv2, iv3, iv4, iv5 };
		list = new ArrayList<NewsInfo>();
		if(Tool.checkNet(mcontext))
		{
			new ImageThread().start();
		}
		else
		{
			Toast.makeText(mcontext, "当前网络未连接", Toast.LENGTH_SHORT).show();
		}
		gallery.setOnItemClickListener(this);
		gallery.setOnItemSelectedListener(this);
	}

	@Override
	public void run()
	{
		// isRuning is only checked before each sleep, so after it turns false at most one more
		// message 0 is sent.
		while(isRuning)
		{
			try
			{
				Thread.sleep(2000);
				// Cycles through the pictures, at most five to match the dots in vItem: 0→1→2→3→4→0.
				// The next index is taken after the sleep from pos, which onItemSelected keeps at
				// the picture shown, so the callback of the last move cannot undo it.
				if(pos>=list.size()-1)
					pos=0;
				else
					pos++;
				Message msg = handler.obtainMessage(0);
				Bundle bundle = new Bundle();
				bundle.putInt("pos", pos);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
			catch (InterruptedException e)
			{
				// An interrupt is printed, and the loop goes on while isRuning is true.
				e.printStackTrace();
			}			
		}
	}
	class ImageAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			// The item is the position itself; rows are read from list by position.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Bitmap bitmap;
			// Only a newly inflated view looks up its bitmap: first in the cache by picture URL,
			// and if it is absent, the placeholder is shown while a LoadImageTask fetches that URL
			// for the view.
			if(convertView==null)
			{
				convertView = LayoutInflater.from(mcontext).inflate(R.layout.gallery_item, null);
				bitmap = UrlConnectionActivity.imagesCache.get(list.get(position).getLitpicurl());
				if(bitmap==null)
				{
					bitmap = UrlConnectionActivity.imagesCache.get("background_non_load");
					LoadImageTask task = new LoadImageTask(convertView);
					task.execute(list.get(position).getLitpicurl());
				}
				convertView.setTag(bitmap);			
			}
			else
			{
				// A recycled view shows the bitmap saved in its tag when it was first filled.
				bitmap = (Bitmap) convertView.getTag();	
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.gallery_item_image);	
			imageView.setImageBitmap(bitmap);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return convertView;
		}		

	}
	class ImageThread extends Thread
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
				msg = handler.obtainMessage(1);
			}
			handler.sendMessage(msg);
		}
		private String packToJson()
		{
			JSONObject json = new JSONObject();
			try
			{
				// Fixed request fields; the reply must hold a "news" array.
				json.put("cid", "105");
				json.put("typeid", "129");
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
				// A missing field in any kept element ends the parse with false, so message 1 is
				// sent and the gallery is not started.
				JSONArray jsonArray = new JSONObject(result).getJSONArray("news");
				// One picture a dot: vItem holds five.
				for(int i=0;i<jsonArray.length()&&i<vItem.length;i++)
				{
					NewsInfo news = new NewsInfo();
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					news.setId(jsonObj.getString("id"));
					news.setTitle(jsonObj.getString("title"));
					news.setLitpicurl(jsonObj.getString("litpicurl"));
					news.setBody(jsonObj.getString("body"));
					news.setDtime(jsonObj.getString("dtime"));
					list.add(news);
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
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Auto-advance continues from the clicked picture.
		pos = position;
		Intent intent = new Intent(mcontext, NewsAct.class);
		// The list index matches the gallery position, since ImageAdapter maps each row to one
		// element.
		intent.putExtra("news", list.get(position));
		intent.putExtra("flag", 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mcontext.startActivity(intent);
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		text.setText(list.get(position).getTitle());
		// Resets every dot before marking the selected one.
		for (int i = 0; i < vItem.length; i++)
		{
			vItem[i].setImageResource(R.drawable.dian0);
		}
		// position indexes the five dots; the list holds at most five pictures.
		vItem[position].setImageResource(R.drawable.dian1);
		pos = position;
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}

}
