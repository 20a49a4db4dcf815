/*
 * Shows each CityJavaBean's city name as a one-text row, in list order, and finds the first row
 * for a letter by scanning the first pinyin letters. Every method reads the citys field when it is
 * called, so a subclass can swap that list.
 */
package com.telbera.app.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per city, in the order given.
 */
public class CityListAdapter extends BaseAdapter {
	protected ArrayList<CityJavaBean> citys;
	private LayoutInflater inflater;

	public CityListAdapter(Context context, ArrayList<CityJavaBean> citys) {
		this.citys = citys;
		inflater = LayoutInflater.from(context);
	}

	/** The first city whose pinyin starts with the letter, or -1. */
	public int getPositionForSection(char section) {
		for (int i = 0; i < citys.size(); i++) {
			// The comparison ignores case, so the section 'b' and the section 'B' both match
			// pinyin that begins with either.
			if (Character.toLowerCase(citys.get(i).pinyin.charAt(0)) == Character.toLowerCase(section)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return citys.size();
	}

	@Override
	public Object getItem(int position) {
		return citys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, so the cast below works for new rows
			// and for recycled ones.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(citys.get(position).city);
		return convertView;
	}
}
