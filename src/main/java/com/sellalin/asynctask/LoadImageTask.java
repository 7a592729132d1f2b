/*
 * Calls the parent's onPostExecute first, so the picture is set on gallery_item_image before it is
 * stored as the row's tag. A failed load changes neither the image nor the existing tag.
 */
package com.sellalin.asynctask;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.sellalin.activity.R;

/**
 * Loads a gallery picture into the gallery_item_image of view, and keeps it as the view's tag,
 * which the gallery shows when it reuses the view.
 */
public class LoadImageTask extends ImageAsyncTask {

	private View view;

	public LoadImageTask(View view) {
		super((ImageView) view.findViewById(R.id.gallery_item_image));
		this.view = view;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		if (bitmap != null) {
			view.setTag(bitmap);
		}
	}
}
