/*
 * Shows one news item, taken from the launching intent's "news" extra. NewsOperate fills the image
 * and four text views and wires the back button and rows l1 and l3. This class wires sharing
 * through the bShare library. A tap on l2 opens bShare's share list with a prepared item, and the
 * library's callbacks reach ShareHandler. ShareHandler turns them into codes 1 to 4 for the
 * activity's handler, so the toasts appear on the UI thread. A separate button removes stored
 * credentials for five platforms.
 */
package com.sellalin.activity;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bshare.BShare;
import com.bshare.core.BSShareItem;
import com.bshare.core.Config;
import com.bshare.core.DefaultHandler;
import com.bshare.core.PlatformType;
import com.bshare.core.ShareResult;
import com.sellalin.entity.NewsInfo;
import com.sellalin.operate.NewsOperate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NewsAct extends Activity {
	private BSShareItem shareItem;
	
	private ImageView image;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private LinearLayout l1;
	private LinearLayout l2;
	private LinearLayout l3;
	private Button cancel;
	private Button back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_act);
		
		// Declared final so the back listener can reach it; one instance serves content, back
		// navigation and rows l1 and l3.
		final NewsOperate operate=new NewsOperate(this);
		
		image=(ImageView)findViewById(R.id.news_image);
		text1=(TextView)findViewById(R.id.news_text1);
		text2=(TextView)findViewById(R.id.news_text2);
		text3=(TextView)findViewById(R.id.news_text3);
		text4=(TextView)findViewById(R.id.news_text4);	
		operate.setContent(image, text1, text2, text3, text4);
		
		back=(Button)findViewById(R.id.news_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				operate.setBackView(NewsAct.this);
				NewsAct.this.finish();
			}
		});
		
		l1=(LinearLayout)findViewById(R.id.news_l1);
		operate.shoucang(this, l1);
		l2=(LinearLayout)findViewById(R.id.news_l2);
		// share() sets l2's click listener, so it must run after l2 is assigned. In the same way,
		// cancel() below needs the cancel field set first.
		share();
		l3=(LinearLayout)findViewById(R.id.news_l3);
		operate.pinglun(this, l3);
		
		cancel = (Button)findViewById(R.id.news_cancel);
		cancel();
	}

	/**
	 * Codes: 1 means success, 2 failure, 3 share started, and anything else, in practice 4 from
	 * onVerifyError, means a verification error.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1)
				Toast.makeText(NewsAct.this, "分享成功", Toast.LENGTH_SHORT).show();
			else if (msg.what == 2)
				Toast.makeText(NewsAct.this, "分享失败", Toast.LENGTH_SHORT).show();
			else if (msg.what == 3)
				Toast.makeText(NewsAct.this, "分享中", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(NewsAct.this, "验证错误", Toast.LENGTH_SHORT).show();
		}
	};

	private void share() {
		Config.configObject().setShouldDisplayMore(false);
		Config.configObject().setAutoCloseShareList(true);
		BShare.allowVerify(false);
		// The text appends the title of the NewsInfo in the "news" extra, so that extra must be
		// present when onCreate runs.
		shareItem = new BSShareItem(PlatformType.SOHUMINIBLOG, "我是标题",
				"分享示例站点新闻：" + ((NewsInfo)getIntent().getSerializableExtra("news")).getTitle(), "http://www.baidu.com");
		AssetManager am = getAssets();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// Copies the asset test.jpg into memory 1024 bytes at a time; read returns -1 at end
			// of stream, which ends the loop.
			InputStream is = am.open("test.jpg");
			byte[] buff = new byte[1024];
			if(is != null){
				while(true){
					int len = is.read(buff, 0, buff.length);
					if(len != -1){
						baos.write(buff, 0, len);  
					}else
						break;
				}
				is.close();
				baos.flush();
				byte[] data = baos.toByteArray();
				// The image is attached only when reading finishes; on an IOException the item is
				// shared without one.
				shareItem.setImg(data);
			}
		} catch (IOException e) {
		}

		l2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap creates a new ShareHandler, but all of them post to the same activity
				// handler.
				BShare.showShareList(NewsAct.this, shareItem,
						new ShareHandler(handler));

			}
		});
	}

	private void cancel() {
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes credentials for five platforms, more than the single SOHUMINIBLOG target
				// of this page's share item.
				BShare.removeCredential(NewsAct.this, PlatformType.RENREN);
				BShare.removeCredential(NewsAct.this, PlatformType.KAIXIN);
				BShare.removeCredential(NewsAct.this,
						PlatformType.SINAMINIBLOG);
				BShare.removeCredential(NewsAct.this,
						PlatformType.SOHUMINIBLOG);
				BShare.removeCredential(NewsAct.this, PlatformType.QQMB);
				Toast.makeText(NewsAct.this, "已清除当前分享账号!",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Turns bShare callbacks into Handler messages; it holds only the handler, so callbacks never
	 * touch views directly.
	 */
	private class ShareHandler extends DefaultHandler {
		private Handler handler;

		public ShareHandler(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onShareComplete(PlatformType p, ShareResult sr) {
			// The ShareResult travels as msg.obj, though handleMessage reads only msg.what.
			Message msg = handler.obtainMessage(sr.isSuccess() ? 1 : 2, sr);
			handler.sendMessage(msg);
		}

		@Override
		public void onShareStart(PlatformType p, BSShareItem shareItem) {
			handler.sendEmptyMessage(3);
		}

		@Override
		public void onVerifyError(PlatformType p) {
			handler.sendEmptyMessage(4);
		}
	}

}
