/*
 * Fills a ranking list in which each row shows a rank badge, avatar, name, age, points and gender
 * icon for one entry. getView reuses a cached ViewHolder and picks the badge from both the row
 * position and the entry's sortnum, with medal backgrounds for the first three rows and a numbered
 * circle after them. An empty age or empty points fall back to 0, and an empty gender falls back
 * to the male icon.
 */
package com.telbera.give.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbera.app.model.GiveListBean;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.app.widget.CircleImageView;
import com.telbera.give.R;

import java.util.ArrayList;

public class GiveListFragementAdapter extends BaseAdapter {

	private ArrayList<GiveListBean> list;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The last entry bound by getView, overwritten on every call.
	 */
	private GiveListBean giveListBean;
	private ImageLoader imageLoader;
	private DisplayImageOptions userImageDefault;

	public GiveListFragementAdapter(Context context, ArrayList<GiveListBean> list) {
		super();
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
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
		ViewHolder holder;
		// The seven child views are looked up once per inflated row and kept in the row's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.givelistfragment_lv_item, null);
			holder = new ViewHolder();
			holder.arrange_img = (TextView) convertView.findViewById(R.id.arrange_img);
			holder.givelist_avatar = (CircleImageView) convertView.findViewById(R.id.givelist_avatar);
			holder.integral_tv = (TextView) convertView.findViewById(R.id.integral_tv);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.age_tv = (TextView) convertView.findViewById(R.id.age_tv);
			holder.sex_img = (ImageView) convertView.findViewById(R.id.sex_img);
			holder.info_layout = (RelativeLayout) convertView.findViewById(R.id.info_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		giveListBean = list.get(position);
		String sortnum = giveListBean.sortnum;
		String headpic = giveListBean.headpic;
		String username = giveListBean.username;
		String point = giveListBean.point;
		String sex = giveListBean.sex;
		
		// The badge needs position and sortnum to agree: positions 0, 1 and 2 need "1", "2" and
		// "3" and get medal backgrounds with cleared text. Later rows need sortnum equal to
		// position plus one; for example, position 4 with "5" shows a circle reading "5". sortnum
		// must not be null, since equals is called on it.
		if (position == 0 && sortnum.equals("1")) {
			holder.arrange_img.setText("");
			holder.arrange_img.setBackgroundResource(R.drawable.to_list1);
		}else if (position == 1 && sortnum.equals("2")) {
			holder.arrange_img.setText("");
			holder.arrange_img.setBackgroundResource(R.drawable.to_list2);
		} else if (position == 2 && sortnum.equals("3")) {
			holder.arrange_img.setText("");
			holder.arrange_img.setBackgroundResource(R.drawable.to_list3);
		} else if (position > 2 && sortnum.equals((position + 1) + "")) {
				holder.arrange_img.setBackgroundResource(R.drawable.circle_imag);
			holder.arrange_img.setText(sortnum);
		}
		imageLoader.displayImage(headpic, holder.givelist_avatar, userImageDefault);
		holder.name_tv.setText(username);
		// An empty or null age shows 0 with the years suffix; otherwise the raw age string gets
		// the suffix.
		if (TextUtils.isEmpty(giveListBean.age)) {
			holder.age_tv.setText("0岁");
		} else {
			holder.age_tv.setText(giveListBean.age + "岁");
		}

		// Points get the points prefix and default to 0 when empty or null.
		if (TextUtils.isEmpty(point)) {
			holder.integral_tv.setText("积分0");
		} else {
			holder.integral_tv.setText("积分" + point);
		}

		// An empty or null gender shows the male icon, "0" the female icon and "1" the male icon.
		if (TextUtils.isEmpty(sex)) {
			holder.sex_img.setImageResource(R.drawable.men);
		} else {
			if ("0".equals(sex)) {
				holder.sex_img.setImageResource(R.drawable.women);
			} else if("1".equals(sex)){
				holder.sex_img.setImageResource(R.drawable.men);
			}
		}
		return convertView;
	}
	
	/**
	 * 
	 * 布局控件声明
	 *
	 */
	public class ViewHolder {
		public TextView arrange_img;
		public CircleImageView givelist_avatar;
		public TextView integral_tv;
		public TextView name_tv;
		public TextView age_tv;
		public ImageView sex_img;
		public RelativeLayout info_layout;
	}

}
