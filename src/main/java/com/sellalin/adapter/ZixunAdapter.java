/*
 * Shows NewsInfo items in the news_item layout, reusing rows that the ListView hands back. The
 * public list field is the caller's own list. Code that appends to it must call
 * notifyDataSetChanged on the UI thread before the ListView next reads getCount.
 */
package com.sellalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellalin.activity.R;
import com.sellalin.entity.NewsInfo;

import java.util.List;

/**
 * The news row of every news list: the title, and under it the comment (my comments) or the time.
 * The list threads append to list and read its size for paging.
 */
public class ZixunAdapter extends BaseAdapter {

	private Context context;
	public List<NewsInfo> list;

	public ZixunAdapter(Context context, ListView listView, List<NewsInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.news_item, null);
		}
		NewsInfo news = list.get(position);
		((TextView) convertView.findViewById(R.id.news_item_title)).setText(news.getTitle());
		((TextView) convertView.findViewById(R.id.news_item_text))
				.setText(news.getNote() != null ? news.getNote() : news.getDtime());
		return convertView;
	}
}
