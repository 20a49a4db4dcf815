/*
 * Completed-trade rows reuse the record adapter's plain one-line text rows unchanged, adding no
 * behaviour of their own.
 */
package com.telbera.give.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 交易完成: the rows under the header, one per entry as in TradingRecoderAdapter.
 */
public class TradingCompleteAdapter extends TradingRecoderAdapter {

	public TradingCompleteAdapter(Context context, ArrayList<String> list) {
		super(context, list);
	}
}
