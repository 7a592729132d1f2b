/*
 * doInBackground runs off the UI thread and onPostExecute runs on it, so the download never blocks
 * the UI and the ImageView is touched only from the UI thread.
 */
package com.sellalin.asynctask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sellalin.entity.UrlConnectionActivity;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the picture at the given URL in the background and shows it in imageView. Every loaded
 * picture is kept in UrlConnectionActivity.imagesCache under its URL.
 */
public class ImageAsyncTask extends AsyncTask<String, Void, Bitmap> {

	private ImageView imageView;

	public ImageAsyncTask(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// The cache is checked again here because another task may have stored the same URL after
		// this one was started.
		Bitmap bitmap = UrlConnectionActivity.imagesCache.get(params[0]);
		if (bitmap == null) {
			try {
				InputStream is = new URL(params[0]).openStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				if (bitmap != null) {
					UrlConnectionActivity.imagesCache.put(params[0], bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
