/*
 * Adds no behaviour; it supplies the (Context, AttributeSet) constructor that the layout inflater
 * calls.
 */
package com.sellalin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The picture gallery of the news tab, usable from a layout.
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
