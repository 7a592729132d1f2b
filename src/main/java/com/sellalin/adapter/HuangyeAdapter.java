/*
 * Adapts a list of HuangyeInfo to rows of the shared news_item layout: userid goes in the title
 * view and tel in the text view. It keeps the caller's list rather than a copy, so later changes
 * to that list appear after notifyDataSetChanged.
 */
package com.sellalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellalin.activity.R;
import com.sellalin.entity.HuangyeInfo;

import java.util.List;

/**
 * A company row of the yellow pages: its name and its telephone.
 */
public class HuangyeAdapter extends BaseAdapter {

	private Context context;
	private List<HuangyeInfo> list;

	public HuangyeAdapter(Context context, List<HuangyeInfo> list) {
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
		// A row is inflated only when the ListView offers none to recycle. Both text views are
		// then overwritten, so a recycled row never keeps old values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.news_item, null);
		}
		HuangyeInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.news_item_title)).setText(info.getUserid());
		((TextView) convertView.findViewById(R.id.news_item_text)).setText(info.getTel());
		return convertView;
	}
}
