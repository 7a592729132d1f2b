/*
 * A ZixunAdapter under another type name; every row and count comes from the parent class.
 */
package com.sellalin.adapter;

import android.content.Context;
import android.widget.ListView;

import com.sellalin.entity.NewsInfo;

import java.util.List;

public class ShoucangAdapter extends ZixunAdapter {

	public ShoucangAdapter(Context context, ListView listView, List<NewsInfo> list) {
		super(context, listView, list);
	}
}
