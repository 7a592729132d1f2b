/*
 * Holds one static, process-wide HashMap from a string key to a Bitmap, which any code can read or
 * fill as an image cache.
 */
package com.sellalin.entity;

import android.graphics.Bitmap;

import java.util.HashMap;

public class UrlConnectionActivity {
	

	/* 已下载的图片 */
	public static HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	
}
