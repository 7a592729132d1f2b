/*
 * Forwards its arguments to ZixunAdapter unchanged; rows, count and items all come from the parent
 * class.
 */
package com.sellalin.adapter;

import android.content.Context;
import android.widget.ListView;

import com.sellalin.entity.NewsInfo;

import java.util.List;

public class PinglunAdapter extends ZixunAdapter {

	public PinglunAdapter(Context context, ListView listView, List<NewsInfo> list) {
		super(context, listView, list);
	}
}
