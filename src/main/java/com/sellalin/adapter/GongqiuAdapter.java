/*
 * Forwards its arguments to ZixunAdapter and adds nothing, so its rows behave exactly like
 * ZixunAdapter's.
 */
package com.sellalin.adapter;

import android.content.Context;
import android.widget.ListView;

import com.sellalin.entity.NewsInfo;

import java.util.List;

public class GongqiuAdapter extends ZixunAdapter {

	public GongqiuAdapter(Context context, ListView listView, List<NewsInfo> list) {
		super(context, listView, list);
	}
}
