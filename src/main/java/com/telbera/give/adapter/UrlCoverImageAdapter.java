/*
 * Supplies image URLs to an adapter view, inflating the caller's layout resource per item and
 * loading each non-empty URL into its ImageView with Universal Image Loader, fading images in on
 * first load.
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
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.telbera.app.util.ImageAnimateDisplayFactory;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.app.util.StringUtil;
import com.telbera.give.R;

import java.util.ArrayList;

/**
 * 图片适配器
 */
public class UrlCoverImageAdapter extends BaseAdapter {
	/**
	 * log..
	 */
	@SuppressWarnings("unused")
	private static final String TAG = "UrlCoverImageAdapter";
	/**
	 * 上下文对象..
	 */
	private Context context;
	/**
	 * 布局资源ID..
	 */
	private int layoutResId;
	/**
	 * 封面图片..
	 */
	private ArrayList<String> pics;
	/**
	 * 动画监听器
	 */
	private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory
			.getInstance(ImageAnimateDisplayFactory.TYPE_FADE_IN_FIRST);
	/**
	 * 构造器..
	 */
	public UrlCoverImageAdapter(Context mContext, int resource, ArrayList<String> picInfos) {
		context = mContext;
		layoutResId = resource;
		pics = picInfos;
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Default display options from factory type 2; setCoverOptions replaces them, affecting only
	 * images bound after the call.
	 */
	private DisplayImageOptions coverOptions = ImageDisplayOptionFactory
			.getInstance(2);

	public void setCoverOptions(DisplayImageOptions coverOptions) {
		this.coverOptions = coverOptions;
	}

	/**
	 * 列表项视图..
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder itemHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutResId,
					null);
			itemHolder = new ImageHolder();
			convertView.setTag(itemHolder);
			itemHolder.image = (ImageView) convertView.findViewById(R.id.image);
			// With exactly one picture the image view is shrunk to 40 by 45 pixels; this runs only
			// when a view is inflated, so a recycled view keeps its earlier size.
			if(pics.size()==1){
				ViewGroup.LayoutParams linearParams = itemHolder.image.getLayoutParams();
				linearParams.width = 40;
				linearParams.height = 45;
			}

		} else {
			itemHolder = (ImageHolder) convertView.getTag();
		}
		// An empty URL skips loading, so a recycled view keeps its previous image.
		if (!StringUtil.empty(pics.get(position))) {

			imageLoader.displayImage(pics.get(position), itemHolder.image,
					coverOptions, animateFirstListener);

		}
		return convertView;
	}

	/**
	 * 图片实体存储类
	 */
	public static class ImageHolder {
		ImageView image;
	}

	@Override
	public int getCount() {
		// pics must not be null; a null list would throw here and in getView.
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
