/*
 * Pages a list of images in a ViewPager and advances them automatically every PERIOD milliseconds.
 * The constructor sizes the pager, builds one ImageView per entry and preloads every image. Once
 * all loads have completed and the pager lacks focus, a background thread counts down PERIOD,
 * moves position one page forward and posts TO_SCROLL to mHandler, which scrolls and starts the
 * next countdown. The shared fields tie these paths together: swipes update position, touches
 * clear or restore isAuto, and image loads raise progress. Lists with fewer than two images never
 * auto-scroll.
 */
package com.telbera.give.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.telbera.app.model.ImageInfoModel;
import com.telbera.app.util.ScreenUtil;
import com.telbera.app.util.StringUtil;
import com.telbera.give.R;

import java.util.ArrayList;

/**
 * @Description 自动轮播图片适配器
 * @ClassName AdvAdapter.java
 */
public class AdvAdapter extends PagerAdapter {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<ImageInfoModel> imgList;
    private ImageView[] mImageViews;
    private Context mContext;
    private ViewPager advVP;
    /**
     * Index of the page to show next; set by swipes and by the countdown thread, wrapping from the
     * last page to 0.
     */
    private int position;
    /**
     * While true, the countdown thread keeps sleeping; clearing it early, as a touch does, ends
     * the thread without scrolling.
     */
    private boolean isAuto;
    /**
     * Number of preloads that have completed. Auto-scroll starts only once it equals the list
     * size, and failed loads are not counted.
     */
    private int progress = 0;

    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TO_SCROLL:
                    // Scrolls, then starts the next timer, so paging repeats every PERIOD until a
                    // touch stops it or the pager has left its window.
                    if (advVP.getWindowToken() != null) {
                        advVP.setCurrentItem(position, true);
                        startAutoScroll();
                    }
                    break;
            }
        }
    };

    public static final int PERIOD = 3000;
    public static final int TO_SCROLL = 101;


    public AdvAdapter(Context context, ViewPager vp, ArrayList<ImageInfoModel> imgList) {
        this.mContext = context;
        this.advVP = vp;
        this.imgList = imgList;

        ViewGroup.LayoutParams lp = advVP.getLayoutParams();
        // The pager's height follows the screen width at a 5:8 ratio; for example, a
        // 1080-pixel-wide screen gives 675.
        lp.height = ScreenUtil.getScreenWidth(context) * 5 / 8;
        initData();
        initListener();
    }

    private void initListener() {
        advVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int selPosition) {
                // Keeps position on the page the user landed on, so the next automatic step moves
                // on from there.
                position = selPosition;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        advVP.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch down stops the countdown, and release or cancel restarts it. Returning
                // false leaves the event to the pager, so swiping still works.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollControl(false);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    scrollControl(true);
                }
                return false;
            }

        });
    }

    private void scrollControl(boolean on_off) {
        if(imgList.size() >= 2) {
            if (on_off) {
                // Restarts only after all preloads are done, matching the start condition in
                // initData.
                if (progress == imgList.size()) {
                    startAutoScroll();
                }
            } else {
                isAuto = false;
            }
        }
    }


    private void initData() {
        mImageViews = new ImageView[imgList.size()];
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(mContext);
            mImageViews[i] = imageView;
            //防止图片没有加载闪烁
            imageView.setImageResource(R.color.v3_main_bg);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }


        for (int i = 0; i < imgList.size(); i++) {
            String imageUri = imgList.get(i).pic_url;
            // Nothing is displayed here; this pass only counts finished loads, so scrolling waits
            // for the whole set.
            imageLoader.loadImage(imageUri, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    progress++;
                    // Starts only when the last load completes and the pager has no focus.
                    if(progress == imgList.size() && !advVP.isFocused()) {
                        startAutoScroll();
                    }
                }
            });

        }
    }

    private void startAutoScroll() {
        if(imgList.size() >= 2) {
            isAuto = true;
            // The thread sleeps in 100 ms steps and checks isAuto between them, so a touch stops
            // it within about 100 ms. After 30 steps, time reaches 3000 and the loop ends.
            Thread autoT = new Thread() {
                @Override
                public void run() {
                    int time = 0;
                    while (isAuto) {
                        try {
                            sleep(100);
                            time += 100;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (time >= PERIOD) {
                            isAuto = false;
                        }
                    }
                    // Only a full countdown advances the page. With 3 images, position 2 wraps to
                    // 0; otherwise it grows by one. The scroll itself is done through mHandler.
                    if (time >= PERIOD) {
                        if (position < imgList.size() - 1) {
                            position = position + 1;
                        } else {
                            position = 0;
                        }
                        mHandler.sendEmptyMessage(TO_SCROLL);
                    }
                }
            };
            autoT.start();
        }
    }

    @Override
    public int getCount() {
        return mImageViews.length;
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
    public Object instantiateItem(View container, final int position) {

        String imgpath = imgList.get(position).pic_url;
        imageLoader.displayImage(imgpath, mImageViews[position]);
        ((ViewPager) container).addView(mImageViews[position], 0);
        mImageViews[position].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Works on a copy so the adapter's list is untouched; a trailing entry whose
                // pic_url StringUtil.empty reports as empty is dropped from the copy.
                ArrayList<ImageInfoModel> list = new ArrayList<ImageInfoModel>(imgList);
                if (StringUtil.empty(list.get((list.size()-1)).pic_url))
                    list.remove(list.size()-1);
                bundle.putSerializable("ImageInfoModelList", list);
                bundle.putInt("position", position);
            }
        });
        return mImageViews[position];
    }
}
