/*
 * Shows MyCommentBean comments, each with an avatar, name, time, text and an image grid. Tapping
 * the avatar opens the trade center for the commenter if the user is logged in, or the login
 * screen if not. Tapping a grid image opens the image pager at that image. On each bind the
 * current user id is read from the app's key-value store and compared with otherId. That
 * comparison, together with the comment status, sets the selector button's image, listener and
 * visibility.
 */
package com.telbera.give.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbera.app.BaseApp;
import com.telbera.app.member.LoginActivity;
import com.telbera.app.model.MyCommentBean;
import com.telbera.app.scaleimg.ImagePagerActivity;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.app.util.UserUtil;
import com.telbera.app.widget.CircleImageView;
import com.telbera.app.widget.NoScrollGridView;
import com.telbera.give.R;
import com.telbera.give.giveyou.AppraisalActivity;
import com.telbera.give.trade.TradeCenterActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class LiuyanAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Re-read on every getView from BaseApp.mApp.kv, with "" when nothing is stored.
	 */
	private String userid;
	/**
	 * When this is "" or equals the stored user id, rows take the owner branch of the selector
	 * logic.
	 */
	private String otherId;
	private ArrayList<MyCommentBean> list;
	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions userImageDefault;

	public LiuyanAdapter(Context context, ArrayList<MyCommentBean> list,
			String otherId) {
		this.context = context;
		this.list = list;
		this.otherId = otherId;
		inflater = LayoutInflater.from(context);

		imageLoader = ImageLoader.getInstance();
		userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);
	}

	// 加载更多数据
	public void addData(ArrayList<MyCommentBean> list) {
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the view shows as empty.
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
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.liuyan_layout_item, null);
			holder = new ViewHolder();
			holder.evaluate_avatar = (CircleImageView) convertView
					.findViewById(R.id.evaluate_avatar);
			holder.evaluate_name = (TextView) convertView
					.findViewById(R.id.evaluate_name);
			holder.data_text = (TextView) convertView
					.findViewById(R.id.data_text);
			holder.evaluate_commentnum_tv = (TextView) convertView
					.findViewById(R.id.evaluate_commentnum_tv);

			holder.qli_imgs_gv = (NoScrollGridView) convertView
					.findViewById(R.id.qli_imgs_gv);
			holder.selector_imgbtn = (ImageButton) convertView
					.findViewById(R.id.selector_imgbtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyCommentBean myCommentBean = list.get(position);
		imageLoader
				.displayImage(myCommentBean.pic, holder.evaluate_avatar, userImageDefault);
		final String[] imgs = myCommentBean.img;
		// Read on every bind, so a change of login shows up in the next rows drawn.
		userid = BaseApp.mApp.kv.getString("userid", "");
		holder.evaluate_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is checked when the avatar is tapped, not when the row is bound.
				if (UserUtil.isLogin()) {
					// 跳到交易中心
					Intent leaveMessageIntent = new Intent(context,
							TradeCenterActivity.class);
					// The commenter's userid is passed as the "id" extra.
					leaveMessageIntent.putExtra("id", myCommentBean.userid);
					context.startActivity(leaveMessageIntent);
				} else {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
		
		// Column rule: 1 image gives 1 column. Multiples of 3 and multiples of 8 give 3. Other
		// even counts give 2, and the rest give 3. For example, 2 images give 2 columns, 9 give 3
		// and 7 give 3.
		if (imgs != null) {
			if (imgs.length == 1) {
				holder.qli_imgs_gv.setNumColumns(1);
			} else if (imgs.length % 3 == 0) {
				holder.qli_imgs_gv.setNumColumns(3);
			} else if (imgs.length % 8 == 0) {
				holder.qli_imgs_gv.setNumColumns(3);
			} else if (imgs.length % 2 == 0) {
				holder.qli_imgs_gv.setNumColumns(2);
			} else {
				holder.qli_imgs_gv.setNumColumns(3);
			}

			MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(context,
					Arrays.asList(imgs));
			holder.qli_imgs_gv.setAdapter(myAlbumAdapter);
			holder.qli_imgs_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(context,
							ImagePagerActivity.class);
					intent.putExtra("image_urls", imgs);
					intent.putExtra("image_index", position);
					context.startActivity(intent);
				}
			});
			holder.qli_imgs_gv
					.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {
						public boolean onTouchInvalidPosition(int motionEvent) {
							// 判断触摸到空的地方的时候,你可以做你想做的事。
							return false;
						}
					});
		} else {
			// Without images the grid gets an adapter over null, which clears the images left from
			// the row that used this view before.
			MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(context, null);
			holder.qli_imgs_gv.setAdapter(myAlbumAdapter);
		}
		holder.evaluate_name.setText(myCommentBean.username);
		holder.data_text.setText(myCommentBean.time);
		holder.evaluate_commentnum_tv.setText(myCommentBean.content);

		 String status = myCommentBean.status;

		// Owner branch: otherId is "", or the stored userid is non-empty and equal to otherId. For
		// example, with userid "5" and otherId "5" the owner branch runs. With userid "" and
		// otherId "5" the button is made INVISIBLE. A null otherId also ends in the INVISIBLE
		// branch.
		if ("".equals(otherId) || (!"".equals(userid) && userid.equals(otherId))) {
			// Status "1" or "2" picks the waiting image and attaches a listener that opens
			// AppraisalActivity with the comment's articleid. Any other status, including null,
			// picks the finished image.
			if ("1".equals(status) || "2".equals(status)){
				holder.selector_imgbtn.setImageResource(R.drawable.wait_evaluation);
				// Both owner cases set the button to GONE, so it takes no space. Rows for other
				// viewers use INVISIBLE, which keeps its space.
				holder.selector_imgbtn.setVisibility(View.GONE);

				holder.selector_imgbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent leaveMessageIntent = new Intent(context,AppraisalActivity.class);
						leaveMessageIntent.putExtra("articleid", myCommentBean.articleid);
						context.startActivity(leaveMessageIntent);
					}
				});
			}	else{
					holder.selector_imgbtn.setImageResource(R.drawable.carryout_evaluation);
					holder.selector_imgbtn.setVisibility(View.GONE);
			}
		} else {
			holder.selector_imgbtn.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		public CircleImageView evaluate_avatar;
		public TextView evaluate_name;
		public TextView data_text;
		public TextView evaluate_commentnum_tv;
		public ImageButton selector_imgbtn;

		public NoScrollGridView qli_imgs_gv;

	}

}
