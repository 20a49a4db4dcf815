/*
 * Shows a grid of photo entries followed by one extra "add" cell. The count is always one more
 * than the list size, and the cell at position list.size() shows the add picture. Tapping that
 * cell opens an action sheet whose choice goes to the listener given to the constructor. Every
 * other cell loads its entry as a URL or as a local file. deleteData removes an entry by index and
 * refreshes the grid.
 */
package com.telbera.give.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbera.app.dialog.AlertView;
import com.telbera.app.dialog.OnItemClickListener;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.give.R;

import java.util.List;

public class MyAlbumListAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions userImageDefault;
	private OnItemClickListener onItem;

	public MyAlbumListAdapter(Context context, List<String> list,OnItemClickListener onItem) {
		this.context = context;
		this.list = list;
		this.onItem = onItem;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);
	}

	// 删除数据(根据postion)
	public void deleteData(int postion) {
		// Removing an index shifts later photos down by one. The add cell stays last because the
		// count is recomputed from the list size.
		this.list.remove(postion);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The extra 1 is the add cell. For example, 3 photos give 4 cells, with positions 0 to 2
		// as photos and 3 as the add cell. An empty list gives one cell, the add cell.
		return list.size() + 1;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.albumlist_gridviewitem,
					null);
			holder.photoImg = (ImageView) convertView
					.findViewById(R.id.photo_tmg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the last position, equal to the list size, is the add cell.
		if (position == list.size()) {
			holder.photoImg.setImageResource(R.drawable.add_pictures);
			holder.photoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Opens a sheet titled "上传照片" with a cancel button and two choices: pick from
                	// the album or open the camera. The chosen index goes to onItem.
                	AlertView alertPhotoView = new AlertView("上传照片", null, "取消", null,
    						new String[] { "从相册中选择", "打开相机" }, context,
    						AlertView.Style.ActionSheet , onItem);
                	alertPhotoView.show();
                }
            });
		} else {
			// A recycled view may have been the add cell before, so its listener is removed. On
			// Android, setOnClickListener makes the view clickable even when given null, so
			// setClickable(false) has to come after it.
			holder.photoImg.setOnClickListener(null);
			holder.photoImg.setClickable(false);
			// Entries starting with "http" load as URLs. Any other entry is treated as a local
			// path and gets the "file://" prefix.
			if(list.get(position).startsWith("http")){
				imageLoader.displayImage(list.get(position), holder.photoImg, userImageDefault);
			}else{
				imageLoader.displayImage("file://"+list.get(position), holder.photoImg, userImageDefault);
			}
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView photoImg;
	}

}
