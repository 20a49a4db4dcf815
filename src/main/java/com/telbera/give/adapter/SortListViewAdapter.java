/*
 * List adapter for category models, using the platform's one-line row and filling it with each
 * model's catname.
 */
package com.telbera.give.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbera.app.model.SortMessageModel;

import java.util.ArrayList;

/**
 * One row per category, showing its name.
 */
public class SortListViewAdapter extends ArrayAdapter<SortMessageModel> {

	public SortListViewAdapter(Context context, ArrayList<SortMessageModel> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base view is the row's TextView; its default text is overwritten with catname.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).catname);
		return row;
	}
}
