/*
 * Adapts an array of meaning strings to one text row each in the meaning dialog, reusing recycled
 * views through a ViewHolder kept as the view tag.
 */
package com.ixrovio.englishkoreandictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MyListAdapterMean extends BaseAdapter {
	private LayoutInflater l_Inflater;
	private String english[];
	private Context context;

	/**
	 * The array is held by reference, and its length fixes the row count.
	 */
	public MyListAdapterMean(Context context, String eng[]) {
		english = eng;
		l_Inflater = LayoutInflater.from(context);
		this.context=context;
	}

	public int getCount() {
		return english.length;
	}

	public Object getItem(int position) {
		return english[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.custom_listview_mean, null);
			holder = new ViewHolder();
			// The holder field named englishtext is bound to the meaning text view.
			holder.englishtext = (TextView) convertView.findViewById(R.id.hindimeantext);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.englishtext.setText(english[position]);
		return convertView;
	}

	public static class ViewHolder {
		public TextView englishtext;
	}
}
