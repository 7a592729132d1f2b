/*
 * Static helpers with no shared state. checkNet reads the active network. AccessService makes a
 * blocking HTTP POST, so it must run off the UI thread, and it returns null on any failure.
 * errDialog and exitApp need an Activity context and the UI thread.
 */
package com.sellalin.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Network check, the web service call every thread makes, and the app's common dialogs.
 */
public class Tool {

	/**
	 * 检查网络是否连接
	 */
	public static boolean checkNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, so that case also yields
		// false.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 访问服务端：posts the json text and returns the body of a 200 reply, else null.
	 */
	public static String AccessService(String json) {
		String jsonString = null;
		try {
			HttpPost httpPost = new HttpPost("http://news.example/gangtie/webservice/index.php");
			httpPost.setEntity(new StringEntity(json, "UTF-8"));
			HttpClient httpClient = new DefaultHttpClient();
			// Sets only the connect timeout, to 5000 ms; reading the reply keeps the client's
			// default limit.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5000);
			HttpResponse response = httpClient.execute(httpPost);
			// Any status other than 200 leaves the result null, the same as a thrown exception, so
			// callers test for a single failure value.
			if (response.getStatusLine().getStatusCode() == 200) {
				jsonString = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * 服务器连接失败提示
	 */
	public static void errDialog(Context context) {
		new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("无法连接服务器，请稍后再试")
				.setPositiveButton("确定", null).create().show();
	}

	/**
	 * 退出程序
	 */
	public static void exitApp(Activity activity) {
		// finishAffinity finishes this activity and the ones below it in the same task that share
		// its affinity.
		activity.finishAffinity();
	}
}
