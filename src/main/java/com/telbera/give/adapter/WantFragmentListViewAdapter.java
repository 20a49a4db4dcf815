/*
 * Feeds a list of posts into an Android list view using two row layouts: one for posts with
 * exactly one image and one for posts with zero or several images, which go into a grid.
 * getItemViewType picks the layout, and getView inflates or reuses a row through a holder, then
 * binds the avatar, name, time, text, city, gender icon, status badge and like count. Taps on a
 * row open the image pager, the message screen, the author's profile screen or the login screen.
 * The like button changes the post object in the shared list in place, so later rebinds show the
 * new count, and then sends a POST through dianzan.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbera.app.api.Api;
import com.telbera.app.BaseApp;
import com.telbera.app.dialog.AlertView;
import com.telbera.app.dialog.OnItemClickListener;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.member.LoginActivity;
import com.telbera.app.model.GiveAndWantListBean;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.scaleimg.ImagePagerActivity;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.app.util.UserUtil;
import com.telbera.app.want.LeaveMesssageWithImgActivity;
import com.telbera.app.widget.CircleImageView;
import com.telbera.app.widget.NoScrollGridView;
import com.telbera.app.widget.ToastFactory;
import com.telbera.give.R;
import com.telbera.give.fragment.WantFragment;
import com.telbera.give.trade.TradeCenterActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Also implements the dialog click callback, whose handler below does nothing.
 */
public class WantFragmentListViewAdapter extends BaseAdapter implements
		OnItemClickListener {
	private LayoutInflater inflater;
	/**
	 * Used to start every screen opened from a row and to show toasts.
	 */
	private Context context;
	/**
	 * Owned by the caller and shared with it; like taps change likenum and astatus of its elements
	 * directly.
	 */
	private ArrayList<GiveAndWantListBean> list;
	private WantFragment wantFragment;
	private AlertView alertView;
	/**
	 * One preset of display options, used both for avatars and for post images.
	 */
	private DisplayImageOptions userImageDefault;
	private ImageLoader imageLoader;
	private boolean oneImage;
	/**
	 * The viewer's id, fixed at construction; only the "我给你" tap reads it, while like taps read
	 * the id again from the key-value store.
	 */
	private String userid;
	/**
	 * Leaves list and inflater unset; getCount then reports 0, so no row is ever built with this
	 * instance.
	 */
	public WantFragmentListViewAdapter(Context c) {
		this.context = c;
	}

	/**
	 * All rows render through the shared ImageLoader singleton with the avatar display preset
	 * chosen here.
	 */
	public WantFragmentListViewAdapter(Context c, ArrayList<GiveAndWantListBean> list,
			WantFragment wantFragment,String userid) {
		this.context = c;
		this.list = list;
		this.wantFragment = wantFragment;
		inflater = LayoutInflater.from(c);
		this.userid = userid;
		imageLoader = ImageLoader.getInstance();
		userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than failing.
		return list==null?0:list.size();
	}

	// 获得Item的数据
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	// 获得Item的唯一标识id
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow positions and change when the list is
		// reordered.
		return position;
	}

	// 返回视图的布局文件个数
	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns (0 and 1), since the list view only
		// hands back recycled rows of the same type.
		return 2;
	}

	// 获得该Item的视图类型
	@Override
	public int getItemViewType(int position) {
		// Example: img with one entry gives 0; null, an empty array or three entries give 1.
		return list.get(position).img != null ? (1 == list.get(position).img.length ? 0
				: 1)
				: 1;
	}
	/**
	 * Holder for the type 1 layout; the snake_case and camelCase like fields are looked up from
	 * the same two view ids, so each pair points at one view.
	 */
	public class ViewHolder{
		ImageButton selector_imgbtn;
		TextView distance_tv;
		ImageButton dianzan_imgbtn;
		TextView zansize_tv;
		CircleImageView qli_avatar_tv;
		TextView name_tv;
		TextView time_tv;
		TextView want_tv;
		TextView share_tv;
		TextView qli_content_tv;
		NoScrollGridView qli_imgs_gv;
		LinearLayout want_item_layout;
		ImageView sex_imgview;
		ImageButton dianzanImgbtn;
		TextView zansizeTv;
	}
	/**
	 * Holder for the type 0 layout, which shows one ImageView instead of the image grid.
	 */
	public class ViewHolder1{
		ImageButton selector_imgbtn;
		TextView distance_tv;
		CircleImageView qli_avatar_tv;
		TextView name_tv;
		TextView time_tv;
		TextView want_tv;
		TextView share_tv;
		TextView qli_content_tv;
		ImageView one_imgview;
		LinearLayout want_item_layout;
		ImageView sex_imgview;
		ImageButton dianzanImgbtn;
		TextView zansizeTv;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Both holders start null; only the one matching the row type is filled, and the code
		// below reads only that one.
		ViewHolder holder=null;
		ViewHolder1 holder1=null;
		int type = getItemViewType(position);
		// A new row is inflated per type and its holder is stored as the tag; a recycled row gets
		// its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			holder1 = new ViewHolder1();
			switch (type) {
			case 0:
				convertView = inflater.inflate(R.layout.main_adapter_item2, null);
				holder1.selector_imgbtn = (ImageButton) convertView
						.findViewById(R.id.selector_imgbtn);
				holder1.qli_avatar_tv = (CircleImageView) convertView
						.findViewById(R.id.qli_avatar_tv);
				holder1.name_tv = (TextView) convertView
						.findViewById(R.id.name_tv);
				holder1.time_tv = (TextView) convertView
						.findViewById(R.id.time_tv);
				holder1.want_tv = (TextView) convertView
						.findViewById(R.id.want_tv);
				holder1.share_tv = (TextView) convertView
						.findViewById(R.id.share_tv);
				holder1.qli_content_tv = (TextView) convertView
						.findViewById(R.id.qli_content_tv);
				holder1.want_item_layout = (LinearLayout) convertView
						.findViewById(R.id.want_item_layout);
				holder1.sex_imgview = (ImageView) convertView
						.findViewById(R.id.sex_imgview);
				holder1.one_imgview = (ImageView) convertView
						.findViewById(R.id.one_imgview);
				holder1.zansizeTv = (TextView) convertView
						.findViewById(R.id.zansize_tv);
				holder1.dianzanImgbtn = (ImageButton) convertView
						.findViewById(R.id.dianzan_imgbtn);
				// Status "1" hides the badge, "2" and "3" show one of two evaluation drawables;
				// any other value leaves the badge as inflated.
				if ("1".equals(list.get(position).status)) {
					holder1.selector_imgbtn.setVisibility(View.GONE);
				}else if ("2".equals(list.get(position).status)) {
					holder1.selector_imgbtn.setVisibility(View.VISIBLE);
					holder1.selector_imgbtn.setImageResource(R.drawable.wait_evaluation);
				}else if ("3".equals(list.get(position).status)) {
					holder1.selector_imgbtn.setVisibility(View.VISIBLE);
					holder1.selector_imgbtn.setImageResource(R.drawable.carryout_evaluation);
				}
				convertView.setTag(holder1);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.want_adapter_item, null);
				holder.selector_imgbtn = (ImageButton) convertView
						.findViewById(R.id.selector_imgbtn);
				holder.dianzan_imgbtn = (ImageButton) convertView
						.findViewById(R.id.dianzan_imgbtn);
				holder.zansize_tv = (TextView) convertView
						.findViewById(R.id.zansize_tv);
				holder.qli_avatar_tv = (CircleImageView) convertView
						.findViewById(R.id.qli_avatar_tv);
				holder.name_tv = (TextView) convertView
						.findViewById(R.id.name_tv);
				holder.time_tv = (TextView) convertView
						.findViewById(R.id.time_tv);
				holder.want_tv = (TextView) convertView
						.findViewById(R.id.want_tv);
				holder.share_tv = (TextView) convertView
						.findViewById(R.id.share_tv);
				holder.qli_content_tv = (TextView) convertView
						.findViewById(R.id.qli_content_tv);
				holder.qli_imgs_gv = (NoScrollGridView) convertView
						.findViewById(R.id.qli_imgs_gv);
				holder.want_item_layout = (LinearLayout) convertView
						.findViewById(R.id.want_item_layout);
				holder.sex_imgview=(ImageView)convertView.findViewById(R.id.sex_imgview);
				holder.zansizeTv = (TextView) convertView
						.findViewById(R.id.zansize_tv);
				holder.dianzanImgbtn = (ImageButton) convertView
						.findViewById(R.id.dianzan_imgbtn);
				if ("1".equals(list.get(position).status)) {
					holder.selector_imgbtn.setVisibility(View.GONE);
				}else if ("2".equals(list.get(position).status)) {
					holder.selector_imgbtn.setVisibility(View.VISIBLE);
					holder.selector_imgbtn.setImageResource(R.drawable.wait_evaluation);
				}else if ("3".equals(list.get(position).status)) {
					holder.selector_imgbtn.setVisibility(View.VISIBLE);
					holder.selector_imgbtn.setImageResource(R.drawable.carryout_evaluation);
				}
				convertView.setTag(holder);
				break;
			default:
				break;
			}
		}else{
			// The badge is applied again on reuse because the row may have shown a post with a
			// different status.
			switch (type) {
			case 0:
				holder1 = (ViewHolder1) convertView.getTag();
				if ("1".equals(list.get(position).status)) {
					holder1.selector_imgbtn.setVisibility(View.GONE);
				}else if ("2".equals(list.get(position).status)) {
					holder1.selector_imgbtn.setVisibility(View.VISIBLE);
					holder1.selector_imgbtn.setImageResource(R.drawable.wait_evaluation);
				}else if ("3".equals(list.get(position).status)) {
					holder1.selector_imgbtn.setVisibility(View.VISIBLE);
					holder1.selector_imgbtn.setImageResource(R.drawable.carryout_evaluation);
				}
				break;
			case 1:
				holder = (ViewHolder) convertView.getTag();
				if ("1".equals(list.get(position).status)) {
					holder.selector_imgbtn.setVisibility(View.GONE);
				}else if ("2".equals(list.get(position).status)) {
					holder.selector_imgbtn.setVisibility(View.VISIBLE);
					holder.selector_imgbtn.setImageResource(R.drawable.wait_evaluation);
				}else if ("3".equals(list.get(position).status)) {
					holder.selector_imgbtn.setVisibility(View.VISIBLE);
					holder.selector_imgbtn.setImageResource(R.drawable.carryout_evaluation);
				}
				break;
			default:
				break;
			}
		}
		
		// Captured as final so the click listeners below act on this post even after the row is
		// reused.
		final GiveAndWantListBean giveAndWantListBean = list.get(position);
		final String useridArticler = giveAndWantListBean.userid;
		// Single-image row: type 0 guarantees img has exactly one entry, so img[0] below is in
		// range.
		if (type == 0) {
			imageLoader.displayImage(giveAndWantListBean.pic, holder1.qli_avatar_tv,userImageDefault);
			holder1.name_tv.setText(giveAndWantListBean.username);
			holder1.time_tv.setText(giveAndWantListBean.time);
			final String useridArtcile=list.get(position).userid;
			final String[] img = list.get(position).img;
			if(type==0){
				imageLoader.displayImage(img[0], holder1.one_imgview,userImageDefault);
			}
			// Opens the pager on the whole image array, starting at the first image.
			holder1.one_imgview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("image_urls", giveAndWantListBean.img);
					intent.putExtra("image_index", 0);
					context.startActivity(intent);
				}
			});
			String sex=list.get(position).sex;
			// "0" shows the women icon; every other value, null included, shows the men icon.
			if("0".equals(sex)){
				holder1.sex_imgview.setImageResource(R.drawable.women);
			}else{
				holder1.sex_imgview.setImageResource(R.drawable.men);
			}
			holder1.qli_content_tv.setText(giveAndWantListBean.content);
			// Fixed label for this layout; the grid layout keeps whatever its layout sets.
			holder1.want_tv.setText("我给你");
			holder1.want_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Logged in and not the author opens the message screen for this article;
					// logged in as the author shows a toast; anything else, including a null
					// userid, opens login.
					if(userid!=null&&UserUtil.isLogin()&&!userid.equals(useridArtcile))
					{
						Intent leaveMessageIntent = new Intent(context, LeaveMesssageWithImgActivity.class);
					leaveMessageIntent.putExtra("articleid", list.get(position).articleid);
					context.startActivity(leaveMessageIntent);
					}else if(userid!=null&&UserUtil.isLogin()&&userid.equals(useridArtcile)){
						Toast.makeText(context, R.string.leave_message_with_yourself, Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
					
				}
			});
			// The share slot shows the post's city name.
			holder1.share_tv.setText(list.get(position).cityname);
			final TextView zansizeTv = holder1.zansizeTv;
			final ImageButton dianzanImgbtn=holder1.dianzanImgbtn;
			
			// likenum is shown as the raw string from the post.
			holder1.zansizeTv.setText(giveAndWantListBean.likenum);
			// Only "0" means not liked; any other astatus shows the pressed icon.
			if("0".equals(list.get(position).astatus)){//未点赞
				holder1.dianzanImgbtn.setImageResource(R.drawable.iconfont_zan);
			}else{
				holder1.dianzanImgbtn.setImageResource(R.drawable.iconfont_zanpress);
			}
			holder1.dianzanImgbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A fresh id from the key-value store when logged in, "" if none is stored,
					// and null when logged out; it shadows the field of the same name.
					final String userid = UserUtil.isLogin() ? BaseApp.mApp.kv.getString("userid", "") : null;
					if(userid!=null&&!userid.equals(useridArticler)){
						// Each tap flips the row's astatus and its icon. Example: astatus "0"
						// and likenum "5" go to 6 (pressed) on the first tap and back to 5
						// (unpressed) on the second.
						if ("0".equals(list.get(position).astatus)) {//未点赞
							// likenum must hold a decimal integer string, since parseInt throws
							// otherwise.
							giveAndWantListBean.likenum=((Integer.parseInt(giveAndWantListBean.likenum))+1)+"";
							dianzanImgbtn.setImageResource(R.drawable.iconfont_zanpress);
							giveAndWantListBean.astatus = "1";
						} else {//已点赞
							giveAndWantListBean.likenum=((Integer.parseInt(giveAndWantListBean.likenum))-1)+"";
							dianzanImgbtn.setImageResource(R.drawable.iconfont_zan);
							giveAndWantListBean.astatus = "0";
						}
						// The label never shows a negative number. Example: likenum "0" with
						// astatus "1" becomes -1 and astatus "0"; the label then shows "1" and the
						// pressed icon.
						if(Integer.parseInt(giveAndWantListBean.likenum)>0){//点赞数为正
							zansizeTv.setText(giveAndWantListBean.likenum);
						}else if(Integer.parseInt(giveAndWantListBean.likenum)==0){//点赞数为零
							zansizeTv.setText("0");
							dianzanImgbtn.setImageResource(R.drawable.iconfont_zan);
						}else{//点赞数为负
							zansizeTv.setText("1");
							dianzanImgbtn.setImageResource(R.drawable.iconfont_zanpress);
						}
						// An empty token is sent if none is stored.
						final String token = BaseApp.mApp.kv.getString("token", "");
						// The screen and the post object are updated before the request; nothing
						// here undoes them if it fails.
						dianzan(userid, token, giveAndWantListBean.articleid,zansizeTv);
					}else if(userid==null){
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}else if(userid!=null&&userid.equals(useridArticler)){
						Toast.makeText(context, "不能给自己点赞", Toast.LENGTH_SHORT).show();
					}
				}
			});
			// When logged in, the avatar opens the author's screen keyed by their user id;
			// otherwise login.
			holder1.qli_avatar_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(UserUtil.isLogin())
					{
						Intent leaveMessageIntent = new Intent(context, TradeCenterActivity.class);
						leaveMessageIntent.putExtra("id", list.get(position).userid);
						context.startActivity(leaveMessageIntent);
					}else{
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});
		} else {
			// Grid row: img may be null, empty or hold several entries.
			imageLoader.displayImage(giveAndWantListBean.pic, holder.qli_avatar_tv,userImageDefault);
			holder.name_tv.setText(giveAndWantListBean.username);
			holder.time_tv.setText(giveAndWantListBean.time);
			// zansize_tv is the same view as zansizeTv, so this text is replaced by likenum
			// further down.
			holder.zansize_tv.setText(giveAndWantListBean.num);
			final String useridArtcile=list.get(position).userid;
			final String[] img = list.get(position).img;
			// Column choice by image count, checked in order: 1 gives 1 column; multiples of 3 (3,
			// 6, 9) give 3; 8 and 16 give 3; other even counts (2, 4) give 2; anything else (5, 7)
			// gives 3. An empty array hits the multiple-of-3 branch.
			if(img!=null){
				if (img.length==1) {
					holder.qli_imgs_gv.setNumColumns(1);
				} else if (img.length%3==0){
					holder.qli_imgs_gv.setNumColumns(3);
				} else if (img.length%8==0){
					holder.qli_imgs_gv.setNumColumns(3);
				}  else if (img.length%2==0){
					holder.qli_imgs_gv.setNumColumns(2);
				} else {
					holder.qli_imgs_gv.setNumColumns(3);
				} 
				// A new adapter is built on every bind, so a reused row always shows this post's
				// images.
				MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(context, Arrays.asList(img) );
					holder.qli_imgs_gv.setAdapter(myAlbumAdapter);
			}else{
				// No images: the grid gets an adapter with a null list.
				MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(context, null );
					holder.qli_imgs_gv.setAdapter(myAlbumAdapter);
			}
			// The callback's position is the tapped cell, not the list row, and becomes the
			// pager's start index.
			holder.qli_imgs_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					Intent intent = new Intent(context,ImagePagerActivity.class);
					intent.putExtra("image_urls", giveAndWantListBean.img);
					intent.putExtra("image_index", position);
					context.startActivity(intent);
				}
			});
			holder.qli_imgs_gv
					.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {

						@Override
						public boolean onTouchInvalidPosition(int motionEvent) {
							return false;
						}
					});
			// Same gender rule as the single-image row.
			String sex=list.get(position).sex;
			if("0".equals(sex)){
				holder.sex_imgview.setImageResource(R.drawable.women);
			}else{
				holder.sex_imgview.setImageResource(R.drawable.men);
			}
			
			holder.qli_content_tv.setText(giveAndWantListBean.content);
			// Same three-way check as the single-image row, again using the adapter's userid
			// field.
			holder.want_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(userid!=null&&UserUtil.isLogin()&&!userid.equals(useridArtcile))
					{
						Intent leaveMessageIntent = new Intent(context, LeaveMesssageWithImgActivity.class);
					leaveMessageIntent.putExtra("articleid", list.get(position).articleid);
					context.startActivity(leaveMessageIntent);
					}else if(userid!=null&&UserUtil.isLogin()&&userid.equals(useridArtcile)){
						Toast.makeText(context, R.string.leave_message_with_yourself, Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
					
				}
			});
			final TextView zansizeTv = holder.zansizeTv;
			final ImageButton dianzanImgbtn=holder.dianzanImgbtn;
			
			// Unlike the single-image row, an astatus other than "0" or "1" leaves the icon as the
			// previous bind set it.
			if("0".equals(list.get(position).astatus)){//未点赞
				holder.dianzanImgbtn.setImageResource(R.drawable.iconfont_zan);
			}else if("1".equals(list.get(position).astatus)){
				holder.dianzanImgbtn.setImageResource(R.drawable.iconfont_zanpress);
			}
			holder.zansizeTv.setText(giveAndWantListBean.likenum);
			// Same like toggle, clamping and request as the single-image row.
			holder.dianzanImgbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final String userid = UserUtil.isLogin() ? BaseApp.mApp.kv.getString("userid", "") : null;
					if(userid!=null&&!userid.equals(useridArticler)){
						// Same toggle as the single-image row: likenum moves by one toward the
						// state opposite to what is shown, and astatus flips.
						if ("0".equals(list.get(position).astatus)) {//未点赞
							giveAndWantListBean.likenum=((Integer.parseInt(giveAndWantListBean.likenum))+1)+"";
							dianzanImgbtn.setImageResource(R.drawable.iconfont_zanpress);
							giveAndWantListBean.astatus = "1";
						} else {//已点赞
							giveAndWantListBean.likenum=((Integer.parseInt(giveAndWantListBean.likenum))-1)+"";
							dianzanImgbtn.setImageResource(R.drawable.iconfont_zan);
							giveAndWantListBean.astatus = "0";
						}
						if(Integer.parseInt(giveAndWantListBean.likenum)>0){//点赞数为正
							zansizeTv.setText(giveAndWantListBean.likenum);
						}else if(Integer.parseInt(giveAndWantListBean.likenum)==0){//点赞数为零
							zansizeTv.setText("0");
							dianzanImgbtn.setImageResource(R.drawable.iconfont_zan);
						}else{//点赞数为负
							zansizeTv.setText("1");
							dianzanImgbtn.setImageResource(R.drawable.iconfont_zanpress);
						}
						final String token = BaseApp.mApp.kv.getString("token", "");
						dianzan(userid, token, giveAndWantListBean.articleid,zansizeTv);
					}else if(userid==null){
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}else if(userid!=null&&userid.equals(useridArticler)){
						Toast.makeText(context, "不能给自己点赞", Toast.LENGTH_SHORT).show();
					}
				}
			});
			// Same avatar behaviour as the single-image row.
			holder.qli_avatar_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(UserUtil.isLogin())
					{
						Intent leaveMessageIntent = new Intent(context, TradeCenterActivity.class);
						leaveMessageIntent.putExtra("id", list.get(position).userid);
						context.startActivity(leaveMessageIntent);
					}else{
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});
			// Set last here, after the listeners; same city text as the other layout.
			holder.share_tv.setText(list.get(position).cityname);
		}
		return convertView;
	}

	@Override
	public void onItemClick(Object o, int position) {
	}
	/**
	 * Holds only the latest like request; each call replaces it.
	 */
	private GsonRequest<JsonHolder> dianzanRequest;
	/**
	 * Sends one like toggle for an article; the caller has already updated the count, and
	 * zansizeTv is passed in but not touched by the callbacks.
	 */
	private void dianzan(String userid,String token,String articleid,final TextView zansizeTv){
		// userid, token and articleid go out as form parameters.
		HashMap<String, String> params=AHttpParams.getInstance();
		params.put("userid", userid);
		params.put("token", token);
		params.put("articleid", articleid);
		System.out.println("==userid="+userid+"===articleid==="+articleid);
		// 1 = POST
		dianzanRequest = new GsonRequest<JsonHolder>(Request.Method.POST,Api.ArticleDIANZANPATH,
				new TypeToken<JsonHolder>() {}, new Response.Listener<JsonHolder>() {

					@Override
					public void onResponse(JsonHolder response) {
						// State 101 counts as success and changes nothing on screen.
						if (response != null&&response.state==101) {
							System.out.println("=========运行到此处2=====");
						}else{
							// The server message "请重新登录" sends the user to login; any other
							// failure shows the message in a toast.
							if("请重新登录".equals(response.msg)){
								Intent intent = new Intent(context, LoginActivity.class);
								context.startActivity(intent);
							}else{
							ToastFactory.toast(context, response.msg+"", "failed");
							}
						}

					}
				}, new Response.ErrorListener() {

					// Network errors are ignored, so the count already changed on screen stays as
					// it is.
					@Override
					public void onErrorResponse(VolleyError error) {
						
					}
				},params);
		// Tag 1001 groups these requests so the queue can cancel them together by tag.
		dianzanRequest.setTag(1001);
		// Caching is off so each tap reaches the server instead of being answered from a cached
		// response.
		dianzanRequest.setShouldCache(false);
		// Queued on the shared request queue; the call returns at once and the listeners run when
		// it completes.
		AHttp.getRequestQueue().add(dianzanRequest);
	}
}
