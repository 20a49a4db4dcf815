/*
 * Backs a center's photo grid with one extra leading cell: position 0 is the add cell, and
 * positions 1..n map to list entries 0..n-1. Ownership is decided once in the constructor by
 * comparing id with the stored userid. Only an owner's add cell gets an image and a tap that opens
 * the upload sheet, whose choice goes to the caller's listener.
 */
package com.telbera.give.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbera.app.BaseApp;
import com.telbera.app.dialog.AlertView;
import com.telbera.app.dialog.OnItemClickListener;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.app.util.StringUtil;
import com.telbera.give.R;

import java.util.List;

/**
 * The photo strip of a center: the add cell first (on one's own center; another's leaves it
 * empty), then a cell per photo, so that photo i stands at position i + 1.
 */
public class MyCenterAlbumAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	private boolean own;
	private OnItemClickListener onItem;
	private LayoutInflater inflater;

	public MyCenterAlbumAdapter(Context context, String id, List<String> list, OnItemClickListener onItem) {
		this.context = context;
		this.list = list;
		this.onItem = onItem;
		// Fixed at construction, so the adapter must be rebuilt if the viewed id or the logged-in
		// user changes.
		own = StringUtil.emptyAll(id) || id.equals(BaseApp.mApp.kv.getString("userid", ""));
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Always one more than the photo count; for example, 3 photos give 4 cells.
		return (list == null ? 0 : list.size()) + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the add cell and has no item, so it yields null.
		return position == 0 ? null : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are inflated fresh each time rather than reused, so a former add cell never
		// carries its listener into a photo cell.
		ImageView photo = (ImageView) inflater.inflate(R.layout.albumlist_gridviewitem, parent, false);
		if (position > 0) {
			ImageLoader.getInstance().displayImage(list.get(position - 1), photo, ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR));
		} else if (own) {
			photo.setImageResource(R.drawable.add_pictures);
			photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertView("上传照片", null, "取消", null, new String[] { "从相册中选择", "打开相机" }, context,
							AlertView.Style.ActionSheet, onItem).show();
				}
			});
		}
		return photo;
	}
}
