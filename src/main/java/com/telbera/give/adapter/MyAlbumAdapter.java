/*
 * Grid adapter that shows one remote image per URL in the list, reusing recycled cells and loading
 * each through the shared image loader.
 */
package com.telbera.give.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.give.R;

import java.util.List;

/**
 * A post's or a message's pictures, one cell each; the grid handles the taps. No list: no cells.
 */
public class MyAlbumAdapter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater inflater;

	public MyAlbumAdapter(Context context, List<String> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid can be set up before data arrives.
		return list == null ? 0 : list.size();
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
			// The inflated item root is itself the ImageView, which is why getView casts the cell
			// directly.
			convertView = inflater.inflate(R.layout.albumlist_gridviewitem, parent, false);
		}
		// Each call rebinds the cell to the URL at this position, so a recycled cell shows the new
		// position's image.
		ImageLoader.getInstance().displayImage(list.get(position), (ImageView) convertView,
				ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR));
		return convertView;
	}
}
