/*
 * Pages a fixed list of images through a ViewPager. The constructor builds one ImageView per list
 * entry up front. instantiateItem loads the entry's pic_url into its prebuilt view, adds it to the
 * pager and attaches a click listener that reports the page index to whatever was passed to
 * setItemClick. destroyItem removes that same view. Because views are looked up by position, the
 * list must keep its size after construction.
 */
package com.telbera.give.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.telbera.app.model.ImageInfoModel;
import com.telbera.app.util.ImageAnimateDisplayFactory;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.give.R;

import java.util.ArrayList;

/**
 * @Description 图片轮播适配器
 * @ClassName AdCoverAdapter.java
 */
public class AdCoverAdapter extends PagerAdapter {

    private Context context;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = ImageDisplayOptionFactory.getInstance(3);
    private ImageLoadingListener animateFirstListener = ImageAnimateDisplayFactory.getInstance(ImageAnimateDisplayFactory.TYPE_FADE_IN_FIRST);

    private ArrayList<ImageInfoModel> imageList;
    //显示的图片
    private ImageView[] mImageViews;


    public AdCoverAdapter(Context context,ArrayList<ImageInfoModel> imageList) {
        this.imageList = imageList;
        this.context = context;
        initItemView();
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mImageViews[position]);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        String imgpath = imageList.get(position).pic_url;
        // The placeholder color set in initItemView stays visible until the loader replaces it;
        // options and the fade-in listener come from the shared factories.
        imageLoader.displayImage(imgpath, mImageViews[position], options, animateFirstListener);
        ((ViewPager) container).addView(mImageViews[position], 0);
        // Captured as a final copy so the click listener reports the index this view was created
        // for.
        final int curImagePosition = position;
        mImageViews[position].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener registered is ignored, so setItemClick may be called
                // before or after the pages appear.
                if(onViewpageItemClickListener != null) {
                    onViewpageItemClickListener.onClick(v, curImagePosition);
                }
            }
        });
        return mImageViews[position];
    }

    private void initItemView() {
        mImageViews = new ImageView[imageList.size()];
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(context);

            mImageViews[i] = imageView;
            //防止图片没有加载闪烁
            imageView.setImageResource(R.color.v3_main_bg);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    public static interface OnViewpageItemClickListener {
        public void onClick(View v, int position);
    }

    /**
     * Null until setItemClick is called; a later call replaces it.
     */
    private OnViewpageItemClickListener onViewpageItemClickListener;

    public void setItemClick(OnViewpageItemClickListener ovic) {
        this.onViewpageItemClickListener = ovic;
    }
}
