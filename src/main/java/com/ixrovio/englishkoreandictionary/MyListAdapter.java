/*
 * Adapts a list of ListModel rows to list-view items showing English and Hindi text, reusing
 * recycled views through a ViewHolder kept in the view tag. It holds the caller's list by
 * reference, so the count and rows it reports follow that list's current contents.
 */
package com.ixrovio.englishkoreandictionary;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyListAdapter extends BaseAdapter {
	private LayoutInflater l_Inflater;
	private ArrayList<ListModel> english;
	private Context context;

	public MyListAdapter(Context context, ArrayList<ListModel> eng) {
		english = eng;
		l_Inflater = LayoutInflater.from(context);
		this.context = context;
		}

	public int getCount() {
		return english.size();
	}

	public Object getItem(int position) {
		return english.get(position);
	}

	/**
	 * The id is the position, not the row's database id.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.custom_listview, null);
			holder = new ViewHolder();
			holder.englishtext = (TextView) convertView.findViewById(R.id.englishtext);
			holder.hinditext = (TextView) convertView.findViewById(R.id.hinditext);
			// The font asset is loaded only when a new row view is inflated, not for recycled
			// ones.
			Typeface font = Typeface.createFromAsset(context.getAssets(), "chalkboard.ttc");
			holder.englishtext.setTypeface(font);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.englishtext.setText(english.get(position).getEnglish());
		holder.hinditext.setText(english.get(position).getHindi());
		return convertView;
	}

	public static class ViewHolder {
		public TextView englishtext;
		public TextView hinditext;
	}
}
