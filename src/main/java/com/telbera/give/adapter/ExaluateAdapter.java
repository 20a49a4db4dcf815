/*
 * Binds a list of comment records to rows showing the commenter's avatar, name, time, text, an
 * optional image grid and a status button. getView reuses a cached ViewHolder, refreshes the
 * shared userid field from the app's key-value store, and then compares it with otherId to decide
 * whether the status button is hidden or shows a status-dependent icon. Taps hand off to other
 * activities: the avatar opens the commenter's trade page or the login screen, a grid image opens
 * a pager at that image, and a pending-status button opens the appraisal screen. addData appends
 * records and redraws.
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

public class ExaluateAdapter extends BaseAdapter {

	private ArrayList<MyCommentBean> list;
	private Context context;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private DisplayImageOptions userImageDefault;
	/**
	 * When empty, the status button is shown for any viewer; otherwise it is shown only when this
	 * equals userid.
	 */
	private String otherId;
	/**
	 * Id of the current user, re-read on every getView call; it is an empty string when the store
	 * holds no value.
	 */
	private String userid;

	public ExaluateAdapter(Context context, ArrayList<MyCommentBean> comments, String otherId) {
		super();
		this.context = context;
		list = comments;
		this.otherId = otherId;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);
	}

	/**
	 * Appends to the same list object passed to the constructor, so the caller's list grows too,
	 * then asks the view to rebind.
	 */
	public void addData(ArrayList<MyCommentBean> model) {
		list.addAll(model);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		ViewHolder holder;
		// Child lookups run once per inflated row; a recycled row takes its holder back from the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.evaluate_layout_item, null);
			holder = new ViewHolder();
			holder.evaluate_avatar = (CircleImageView) convertView.findViewById(R.id.evaluate_avatar);
			holder.evaluate_name = (TextView) convertView.findViewById(R.id.evaluate_name);
			holder.data_text = (TextView) convertView.findViewById(R.id.data_text);
			holder.evaluate_commentnum_tv = (TextView) convertView.findViewById(R.id.evaluate_commentnum_tv);
			holder.qli_imgs_gv = (NoScrollGridView) convertView.findViewById(R.id.qli_imgs_gv);
			holder.selector_imgbtn = (ImageButton) convertView.findViewById(R.id.selector_imgbtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MyCommentBean myCommentBean = list.get(position);
		imageLoader.displayImage(myCommentBean.pic, holder.evaluate_avatar, userImageDefault);
		final String[] imgs = myCommentBean.img;
		// Read on each bind so that a login or logout since the last bind affects the button check
		// further down.
		userid = BaseApp.mApp.kv.getString("userid", "");
		
		holder.evaluate_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-in users go to the trade center keyed by the commenter's userid under
				// "id"; everyone else goes to login.
				if (UserUtil.isLogin()) {
					Intent leaveMessageIntent = new Intent(context, TradeCenterActivity.class);
					leaveMessageIntent.putExtra("id", myCommentBean.userid);
					context.startActivity(leaveMessageIntent);
				} else {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});

		// Columns follow the image count: 1 gives one column, multiples of 3 or of 8 give three,
		// other even counts give two, and other odd counts give three. For example, 4 images give
		// two columns, 8 give three and 5 give three.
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
			
			// A fresh adapter on every bind keeps a recycled grid from showing the previous row's
			// images.
			MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(context, Arrays.asList(imgs));
			holder.qli_imgs_gv.setAdapter(myAlbumAdapter);
			holder.qli_imgs_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(context, ImagePagerActivity.class);
					// The pager gets the whole array plus the tapped index, so it opens on that
					// image and can move to the others.
					intent.putExtra("image_urls", imgs);
					intent.putExtra("image_index", position);
					context.startActivity(intent);
				}
			});
			
			holder.qli_imgs_gv.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {
				@Override
				public boolean onTouchInvalidPosition(int motionEvent) {
					return false;
				}
			});
		} else {
			// A row without images still gets an adapter, with a null list, which replaces
			// whatever a recycled grid held.
			MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(context, null);
			holder.qli_imgs_gv.setAdapter(myAlbumAdapter);
		}
		holder.evaluate_name.setText(myCommentBean.username);
		holder.data_text.setText(myCommentBean.time);
		holder.evaluate_commentnum_tv.setText(myCommentBean.content);
		
		final String status = myCommentBean.status;
		
		// Hidden when otherId is set and the viewer has no id or a different one. For example,
		// otherId "7" with userid "7" keeps the button, userid "3" or "" hides it, and an empty
		// otherId keeps it for any viewer.
		if (!"".equals(otherId) && ("".equals(userid) || !userid.equals(otherId))) {
			holder.selector_imgbtn.setVisibility(View.INVISIBLE);
		} else {
			// Status "1" or "2" shows the pending icon and opens the appraisal screen with the
			// comment's articleid; any other value shows the done icon.
			if ("1".equals(status) || "2".equals(status)) {
				holder.selector_imgbtn.setImageResource(R.drawable.wait_evaluation);
				holder.selector_imgbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent leaveMessageIntent = new Intent(context, AppraisalActivity.class);
						leaveMessageIntent.putExtra("articleid", myCommentBean.articleid);
						context.startActivity(leaveMessageIntent);
					}
				});
			} else {
				holder.selector_imgbtn.setImageResource(R.drawable.carryout_evaluation);
				// Cleared so that a recycled button does not keep a listener left over from a
				// pending row.
				holder.selector_imgbtn.setOnClickListener(null);
			}
		}
		return convertView;
	}

	class ViewHolder {
		public CircleImageView evaluate_avatar;
		public TextView evaluate_name;
		public TextView data_text;
		public TextView evaluate_commentnum_tv;
		public NoScrollGridView qli_imgs_gv;
		public ImageButton selector_imgbtn;
	}
}
