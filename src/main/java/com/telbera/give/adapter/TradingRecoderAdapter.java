/*
 * Shows trade record strings as one-line rows through the platform ArrayAdapter, which writes each
 * string as the row's text.
 */
package com.telbera.give.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * 交易记录: a row per entry, showing its text.
 */
public class TradingRecoderAdapter extends ArrayAdapter<String> {

	public TradingRecoderAdapter(Context context, ArrayList<String> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
