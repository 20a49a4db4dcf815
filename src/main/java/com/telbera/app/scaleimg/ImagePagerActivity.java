/*
 * Shows a full-screen ViewPager on black whose pages are built on demand, one ImageView per entry
 * of image_urls, each loaded through the shared ImageLoader. The intent must carry image_urls.
 */
package com.telbera.app.scaleimg;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbera.app.util.ImageDisplayOptionFactory;

/**
 * The pictures of the extra image_urls, one full-screen page each, opened at image_index. A local
 * path is shown as a file, as the album grid does.
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String[] urls = getIntent().getStringArrayExtra("image_urls");
		int index = getIntent().getIntExtra("image_index", 0);
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(Color.BLACK);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(container.getContext());
				String url = urls[position].startsWith("http") ? urls[position] : "file://" + urls[position];
				ImageLoader.getInstance().displayImage(url, page, ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR));
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the page here pairs with the addView above, so only the pages the pager
				// keeps stay attached.
				container.removeView((View) object);
			}
		});
		// The start index is clamped into range. Index 7 with 3 urls opens page 2, and a negative
		// index, or an empty array, gives 0.
		pager.setCurrentItem(Math.max(0, Math.min(index, urls.length - 1)));
		setContentView(pager);
	}
}
