/*
 * Checks UrlConnectionActivity.imagesCache first; on a hit it returns the bitmap and starts
 * nothing. On a miss it returns null and starts an ImageAsyncTask. The task's overridden
 * onPostExecute replaces the parent's own display step, so only the callback decides what to show,
 * and only when decoding succeeded.
 */
package com.sellalin.asynctask;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sellalin.entity.UrlConnectionActivity;

/**
 * Returns a picture already loaded, else null; it then loads it and hands it to the callback.
 */
public class AsyncBitmapLoader {

	public Bitmap loadBitmap(final ImageView imageView, String imageURL, final ImageCallBack imageCallBack) {
		Bitmap bitmap = UrlConnectionActivity.imagesCache.get(imageURL);
		if (bitmap == null) {
			new ImageAsyncTask(imageView) {
				@Override
				protected void onPostExecute(Bitmap bitmap) {
					if (bitmap != null) {
						imageCallBack.imageLoad(imageView, bitmap);
					}
				}
			}.execute(imageURL);
		}
		return bitmap;
	}

	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}
}
