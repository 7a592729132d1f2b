/*
 * Checks whether the installed app version matches the one the server reports. UpdateVersion
 * starts a background thread that posts to a fixed URL, reads the "version" field from the JSON
 * reply and passes it in a message to a Handler built on the calling thread. That Handler compares
 * it with the installed versionName, then either opens a dialog that can start GengxinAct or shows
 * a toast. The Handler is built with no Looper argument, so UpdateVersion must run on a thread
 * that has a Looper, such as the main thread.
 */
package com.sellalin.operate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sellalin.activity.GengxinAct;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GengduoOperate {

	private Context context;
	
	public GengduoOperate(Context context){
		this.context = context;
	}
	
	/**
	 * 获取当前版本号
	 */
	private String getAppVersionName() {
		// Empty string is the fallback when the lookup throws or versionName is null or empty, so
		// it differs from any non-empty server version and leads to the update prompt.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {

		}
		return versionName;
	}
	
	/**
	 * 检测版本更新
	 */
	public String UpdateVersion(){
		
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// A reply without "version" parses to null and, like a failed request, shows
				// nothing.
				if(msg.what == 0 && msg.obj != null){
					String version = (String)msg.obj;
					// Any mismatch triggers the prompt, not only a newer server version.
					if(!(getAppVersionName().equals(version))){
						isUpdate();
					}else{
						Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		
		// Network work runs off the calling thread, and a message is sent only when a body came
		// back, so a failed or non-200 request shows nothing at all.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonString = newVersion();
				if(jsonString!=null){
					Message msg = handler.obtainMessage(0);
					msg.obj = getVersion(jsonString);
					handler.sendMessage(msg);
				}
			}
		}).start();
		

		// Always null; the result reaches the user only through the dialog or toast.
		return null;
	}
	
	
	/**
	 * 访问网络
	 * @return 返回json字符串
	 */
	private String newVersion(){
		String jsonString = null;
		try {
			String path = "http://news.example/gangtie/webservice/version.php";
			HttpPost httpPost = new HttpPost(path);
			HttpClient httpClient = new DefaultHttpClient();
			// The 5000 ms limit applies to opening the connection only.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5000);
			HttpResponse response = httpClient.execute(httpPost);
			// Any status other than 200 leaves jsonString null, the same as when an exception is
			// thrown.
			if(response.getStatusLine().getStatusCode() == 200){
				jsonString = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * 解析json数据
	 * @param jsonString 服务端返回的json字符串
	 */
	private String getVersion(String jsonString){
		String version = null;
		try {
			JSONObject json = new JSONObject(jsonString);
			// getString throws JSONException when "version" is absent; it is caught below and null
			// is returned.
			version = json.getString("version");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * 判断版本更新
	 */
	private void isUpdate(){
		new AlertDialog.Builder(context).setMessage("有新版本哦，是否进入下载页面？")
		.setPositiveButton("进入更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(context,GengxinAct.class);
				// If GengxinAct is already in the task, the activities above it are cleared
				// instead of another copy being stacked on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		}).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
			// Declining does nothing more, so the dialog simply closes.
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create().show();
	}
	
}
