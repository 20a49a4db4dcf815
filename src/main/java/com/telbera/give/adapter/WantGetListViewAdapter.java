/*
 * Backs a list of give/want posts with two row layouts: a single-image row when a post has exactly
 * one picture, and a grid row for any other count. getView binds each post's avatar, name, time,
 * sex icon, text, pictures and share action, then wires the buttons for one of two modes. In owner
 * mode, when otherId is empty or matches the stored user id, a per-row AlertView menu offers
 * refresh, edit, delete and confirm. Otherwise a visitor button leads to leave-message, a toast or
 * login. The shared fields i, id and alertView carry the tapped row from the selector click to the
 * menu callback, which calls alertDialog to post a request and update the list when the response
 * arrives.
 */
package com.telbera.give.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.telbera.app.model.ArticleBean;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.model.ShareModel;
import com.telbera.app.scaleimg.ImagePagerActivity;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.app.util.ShareHelper;
import com.telbera.app.util.UserUtil;
import com.telbera.app.want.LeaveMesssageWithImgActivity;
import com.telbera.app.widget.CircleImageView;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.NoScrollGridView;
import com.telbera.app.widget.ToastFactory;
import com.telbera.give.R;
import com.telbera.give.SendMessageActivity;
import com.telbera.give.giveyou.ConfirmAppraisalActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 要或给有图片adapter
 */
public class WantGetListViewAdapter extends BaseAdapter implements
		OnItemClickListener{
	/**
	 * The caller's list, kept by reference; addData, changeData, removeData and the alertDialog
	 * response all change it in place.
	 */
	private ArrayList<ArticleBean> list;
	private Context context;
	private Activity activity;
	/**
	 * Holds the views of the grid layout used for posts with zero, two or more pictures.
	 */
	public class ViewHolder {
		ImageButton selector_imgbtn;
		NoScrollGridView  qli_imgs_gv;
		CircleImageView qli_avatar_tv;
		TextView name_tv;
		TextView time_tv;
		TextView qli_content_tv;
		TextView wantget_Tv;
		TextView sharetv;
		ImageView sex_imgview;
		AlertView alertView;
	}
	/**
	 * Holds the views of the single-picture layout; it has one_imgview instead of a grid.
	 */
	public class ViewHolder1 {
		ImageButton selector_imgbtn;
		CircleImageView qli_avatar_tv;
		TextView name_tv;
		TextView time_tv;
		TextView qli_content_tv;
		TextView wantget_Tv;
		TextView sharetv;
		ImageView sex_imgview;
		AlertView alertView;
		ImageView one_imgview;
	}
	private LayoutInflater inflater;
	private LoadingDialog mProgressDialog;
	private PopupWindow popupWindow;
	/**
	 * Index of the row whose selector was last tapped; the menu callbacks read it because the menu
	 * listener gets only the option index.
	 */
	private int i;
	/**
	 * userid is read once from app storage with an empty-string default, so it is never null here;
	 * token is sent with every refresh or delete request.
	 */
	private String userid,token;
	/**
	 * Empty, or equal to userid, means owner mode; any other value, including null, means visitor
	 * mode.
	 */
	private String otherId;
	private GsonRequest<JsonHolder> alertDialogRequest;
	/**
	 * Reassigned to the current row's menu on every bind; the selector click and the menu
	 * callbacks read this field, not the holder's.
	 */
	private AlertView alertView;
	private ImageLoader imageLoader;
	private DisplayImageOptions userImageDefault;
	/**
	 * Article id for menu actions; set on every bind and set again on the selector click so the
	 * menu acts on the tapped row.
	 */
	private String id;
	public WantGetListViewAdapter(Context context, ArrayList<ArticleBean> list,
			Activity activity,String token,String otherId) {
		this.context = context;
		this.list = list;
		this.activity = activity;
		this.token=token;
		this.otherId=otherId;
		userid=BaseApp.mApp.kv.getString("userid","");
		inflater = LayoutInflater.from(context);
		mProgressDialog = new LoadingDialog(context);
		imageLoader=ImageLoader.getInstance();
		userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);
	}
	/**
	 * Appends a batch and redraws, leaving existing rows in place.
	 */
	public void addData(ArrayList<ArticleBean> addList) {
		list.addAll(addList);
		notifyDataSetChanged();
	}
	/**
	 * Inserts at the top; refresh uses this to move a post to the head of the list.
	 */
	public void changeData(ArticleBean articleBean){
		list.add(0,articleBean);
		notifyDataSetChanged();
	}
	/**
	 * ArrayList.remove(Object) removes the first element that equals the given bean.
	 */
	public  void removeData(ArticleBean articleBean){
		list.remove(articleBean);
		notifyDataSetChanged();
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
		// Ids are positions, so they shift whenever rows are inserted or removed.
		return position;
	}
	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns, so ListView recycles each layout only
		// into rows of the same type.
		return 2;
	}
	/**
	 * Worked cases: one picture gives 0; a null array, an empty array or three pictures give 1.
	 */
	@Override
	public int getItemViewType(int position) {
		// 0: exactly one image, 1: otherwise
			return  (list.get(position).img!=null)?((1==list.get(position).img.length)?0:1):1;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolder1 holderOneImage = null;
		// The type picks both the layout to inflate and which holder class the view's tag holds.
		final int type = getItemViewType(position);
		// Both holders are created, but only the one for this type is filled and stored as the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
				holderOneImage = new ViewHolder1();
			switch (type) {
				case 0:
					convertView = inflater.inflate(R.layout.wantgive_adapter_item2, null);
					holderOneImage.selector_imgbtn = (ImageButton) convertView.findViewById(R.id.selector_imgbtn);
					holderOneImage.qli_avatar_tv = (CircleImageView) convertView.findViewById(R.id.qli_avatar_tv);
					holderOneImage.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
					holderOneImage.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
					holderOneImage.qli_content_tv = (TextView) convertView.findViewById(R.id.qli_content_tv);
					holderOneImage.one_imgview = (ImageView) convertView
							.findViewById(R.id.one_imgview);
					holderOneImage.wantget_Tv = (TextView) convertView.findViewById(R.id.wantget_Tv);
					holderOneImage.sex_imgview = (ImageView) convertView.findViewById(R.id.sex_imgview);
					holderOneImage.sharetv = (TextView) convertView.findViewById(R.id.sharetv);
					// Each new row builds its own four-option menu; options 0 to 3 match the cases
					// in the menu listener below.
					alertView = new AlertView(true,
							null, null, null, new String[] {},
							new String[] { "刷   新", "编   辑", "删   除", "要到了", },context, AlertView.Style.Alert);
					holderOneImage.alertView = alertView;
					convertView.setTag(holderOneImage);
					break;
				case 1:
					convertView = inflater.inflate(R.layout.wantgive_adapter_item, null);
					holder.selector_imgbtn = (ImageButton) convertView.findViewById(R.id.selector_imgbtn);
					holder.qli_avatar_tv = (CircleImageView) convertView.findViewById(R.id.qli_avatar_tv);
					holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
					holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
					holder.qli_content_tv = (TextView) convertView.findViewById(R.id.qli_content_tv);
					holder.qli_imgs_gv = (NoScrollGridView) convertView.findViewById(R.id.qli_imgs_gv);
					holder.wantget_Tv = (TextView) convertView.findViewById(R.id.wantget_Tv);
					holder.sex_imgview = (ImageView) convertView.findViewById(R.id.sex_imgview);
					holder.sharetv = (TextView) convertView.findViewById(R.id.sharetv);
					alertView = new AlertView(true,
							null, null, null, new String[] {},
							new String[] { "刷   新", "编   辑", "删   除", "要到了", },context, AlertView.Style.Alert);
					holder.alertView = alertView;
					convertView.setTag(holder);
					break;
		}
		} else {
			// A recycled view always has the same type as this position, so the cast matches the
			// holder stored when it was inflated.
			switch (type) {
				case 0:
					holderOneImage = (ViewHolder1) convertView.getTag();
					break;
				case 1:
					holder = (ViewHolder) convertView.getTag();
					break;
			}
		}
		final ArticleBean articleBean = list.get(position);
		if(type==0){
			holderOneImage.wantget_Tv.setText("要到了");
			imageLoader.displayImage(articleBean.pic, holderOneImage.qli_avatar_tv, userImageDefault);
			holderOneImage.name_tv.setText(articleBean.username);
			holderOneImage.time_tv.setText(articleBean.time);
			final String[] imgs = articleBean.img;
			String sex=articleBean.sex;
			// Only the string "0" gets the women icon; any other value, including null, gets the
			// men icon.
			if("0".equals(sex)){
				holderOneImage.sex_imgview.setImageResource(R.drawable.women);
			}else{
				holderOneImage.sex_imgview.setImageResource(R.drawable.men);
			}
			// The share model uses the post content for the dialog title, title, body and share
			// text, the avatar url as image, and httpaddr as the link.
			holderOneImage.sharetv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShareModel share = new ShareModel();
					share.dialogtitle = list.get(position).content;
					share.title = list.get(position).content;
					share.content = list.get(position).content;
					share.sharestr = list.get(position).content;
					share.imgurl = list.get(position).pic;
					share.type = ShareHelper.ShareType.SHARE_URL;
					share.url = list.get(position).httpaddr;
					ShareHelper.begin(context, share);
				}
			});
			// Type 0 means the array has exactly one element, so imgs[0] exists; tapping opens the
			// pager at index 0.
			if(imgs!=null){
					imageLoader.displayImage(imgs[0],  holderOneImage.one_imgview, userImageDefault);
				holderOneImage.one_imgview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ImagePagerActivity.class);
						intent.putExtra("image_urls", imgs);
						intent.putExtra("image_index", 0);
						context.startActivity(intent);
					}
				});
			}
			holderOneImage.qli_content_tv.setText(articleBean.content);
			ImageButton selector_imgbtn=holderOneImage.selector_imgbtn;
			alertView=holderOneImage.alertView;
			id=articleBean.articleid;
			// Owner mode; the menu and the confirm button are wired only here.
			if ("".equals(otherId) || userid.equals(otherId)) {
				holderOneImage.selector_imgbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row must be recorded before the menu opens, because the menu
						// callback has no other way to know which post was chosen.
						i = position;
						id = articleBean.articleid;
						alertView.show();
						alertView.setCancelable(true);
					}
				});
				holderOneImage.wantget_Tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ConfirmAppraisalActivity.class);
						intent.putExtra("id", articleBean.articleid);
						context.startActivity(intent);
					}
				});
				// Here position is the chosen menu option, shadowing the row position; the row
				// comes from field i.
				alertView.getOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(Object o,int position) {
						switch (position) {
							case 0:
								// 刷新
								mProgressDialog.setLoadText("正在刷新中");
								mProgressDialog.show();
								// b=true means that on success the post is removed and reinserted
								// at index 0.
								alertDialog(
										Api.REFRESH_PATH,
										id, userid, token, list.get(i), i, true);
								break;
							case 1:
								//编辑
								HashMap<String, Object> map = new HashMap<String, Object>();
								// The edit screen gets the bean wrapped in a serializable HashMap,
								// plus string flags type "0" and isUpdate "true".
								map.put("articleBean", list.get(i));
								Bundle bundleSerializable = new Bundle();
								bundleSerializable.putSerializable("serializable", map);
								Intent intentSerializable = new Intent();
								intentSerializable.putExtras(bundleSerializable);
								intentSerializable.setClass(context,
										SendMessageActivity.class);
								intentSerializable.putExtra("type", "0");
								intentSerializable.putExtra("isUpdate", "true");
								context.startActivity(intentSerializable);
								break;
							case 2:
								// 删除
								mProgressDialog.setLoadText("正在删除中");
								mProgressDialog.show();
								// b=false means that on success the row at index i is removed.
								alertDialog(
										Api.DETEARTICLE_PATH,
										id, userid, token, list.get(i), i, false);
								break;
							case 3:
								// 要到了
								Intent intent = new Intent(context,
										ConfirmAppraisalActivity.class);
								intent.putExtra("id", id);
								context.startActivity(intent);
								break;
						}
					}
				});
			}else{
				holderOneImage.wantget_Tv.setText("我给你");
				holderOneImage.selector_imgbtn.setVisibility(View.INVISIBLE);
				final String useridArtcile = articleBean.userid;
				holderOneImage.wantget_Tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					// A logged-in non-author goes to leave a message, the author gets a toast, and
					// anyone else goes to login; userid defaults to "", so UserUtil.isLogin()
					// decides the login case.
					if (userid != null && UserUtil.isLogin() && !userid.equals(useridArtcile)) {
						Intent leaveMessageIntent = new Intent(context, LeaveMesssageWithImgActivity.class);
						leaveMessageIntent.putExtra("articleid",list.get(position).articleid);
						context.startActivity(leaveMessageIntent);

					} else if (userid != null && UserUtil.isLogin() && userid.equals(useridArtcile)) {
						Toast.makeText(context, R.string.leave_message_with_yourself,Toast.LENGTH_SHORT).show();

					} else {
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
				});
			}
		}else{
			// Same binding as type 0, except the pictures go into a grid.
			holder.wantget_Tv.setText("要到了");
			imageLoader.displayImage(articleBean.pic, holder.qli_avatar_tv, userImageDefault);
			holder.name_tv.setText(articleBean.username);
			holder.time_tv.setText(articleBean.time);
			final String[] imgs = articleBean.img;
			String sex=articleBean.sex;
			if("0".equals(sex)){
				holder.sex_imgview.setImageResource(R.drawable.women);
			}else{
				holder.sex_imgview.setImageResource(R.drawable.men);
			}
			holder.sharetv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShareModel share = new ShareModel();
					share.dialogtitle = list.get(position).content;
					share.title = list.get(position).content;
					share.content = list.get(position).content;
					share.sharestr = list.get(position).content;
					share.imgurl = list.get(position).pic;
					share.type = ShareHelper.ShareType.SHARE_URL;
					share.url = list.get(position).httpaddr;
					ShareHelper.begin(context, share);
				}
			});
			if(imgs!=null){
				// Column choice, worked: 1 picture gives 1; 3, 6 or 9 give 3; 8 gives 3; 2 or 4
				// give 2; 5 or 7 give 3; an empty array gives 3, since 0 % 3 is 0.
				if(imgs.length==1){
					holder.qli_imgs_gv.setNumColumns(1);
				}else{
					if (imgs.length%3==0) {
						holder.qli_imgs_gv.setNumColumns(3);
					}else if (imgs.length%8==0) {
						holder.qli_imgs_gv.setNumColumns(3);
					}
					else if (imgs.length%2==0) {
						holder.qli_imgs_gv.setNumColumns(2);
					}
					else{
						holder.qli_imgs_gv.setNumColumns(3);
					}
				}
			// Each grid cell shows one url; inside the click listener position is the tapped cell,
			// so the pager opens at that picture.
			final	MyAlbumAdapter	myAlbumAdapter = new MyAlbumAdapter(context, Arrays.asList(imgs));
				holder.qli_imgs_gv.setAdapter(myAlbumAdapter);
				holder.qli_imgs_gv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(
									AdapterView<?> parent, View view,
									int position, long id) {
								Intent intent = new Intent(context,
										ImagePagerActivity.class);
								intent.putExtra("image_urls", imgs);
								intent.putExtra("image_index", position);
								context.startActivity(intent);
							}
						});
			}else{
				// With no pictures the grid gets an adapter with a null list, replacing any
				// pictures left from a recycled row.
				MyAlbumAdapter	myAlbumAdapter = new MyAlbumAdapter(context, null);
				holder.qli_imgs_gv.setAdapter(myAlbumAdapter);

			}
			// Touches on empty grid space return false, meaning they are not consumed here.
			holder.qli_imgs_gv
					.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {
						@Override
						public boolean onTouchInvalidPosition(int motionEvent) {
							// 表示此按下的位置不可用
							return false;
						}
					});
			holder.qli_content_tv.setText(articleBean.content);
			ImageButton selector_imgbtn=holder.selector_imgbtn;
			alertView=holder.alertView;
			id=articleBean.articleid;
			// Owner mode for the grid layout, wired the same way as the single-image branch.
			if ("".equals(otherId) || userid.equals(otherId)) {


				holder.selector_imgbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						i = position;
						id = articleBean.articleid;
						alertView.show();
						alertView.setCancelable(true);
					}
				});
				holder.wantget_Tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ConfirmAppraisalActivity.class);
						intent.putExtra("id", articleBean.articleid);
						context.startActivity(intent);
					}
				});
				// As above, position is the menu option, and the row is read from field i.
				alertView.getOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(Object o,int position) {
						switch (position) {
							case 0:
								// 刷新
								mProgressDialog.setLoadText("正在刷新中");
								mProgressDialog.show();
								alertDialog(
										Api.REFRESH_PATH,
										id, userid, token, list.get(i), i, true);
								break;
							case 1:
								//编辑

								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("articleBean", list.get(i));
								Bundle bundleSerializable = new Bundle();
								bundleSerializable.putSerializable("serializable", map);
								Intent intentSerializable = new Intent();
								intentSerializable.putExtras(bundleSerializable);
								intentSerializable.setClass(context,
										SendMessageActivity.class);
								intentSerializable.putExtra("type", "0");
								intentSerializable.putExtra("isUpdate", "true");
								context.startActivity(intentSerializable);
								break;
							case 2:
								// 删除
								mProgressDialog.setLoadText("正在删除中");
								mProgressDialog.show();
								alertDialog(
										Api.DETEARTICLE_PATH,
										id, userid, token, list.get(i), i, false);
								break;
							case 3:
								// 要到了
								Intent intent = new Intent(context,
										ConfirmAppraisalActivity.class);
								intent.putExtra("id", id);
								context.startActivity(intent);
								break;
						}
					}
				});
			}else{
				// Visitor mode for the grid layout; the author id is captured for the self-message
				// check.
				final String useridArtcile = articleBean.userid;
				holder.wantget_Tv.setText("我给你");
				holder.selector_imgbtn.setVisibility(View.INVISIBLE);
				holder.wantget_Tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (userid != null && UserUtil.isLogin() && !userid.equals(useridArtcile)) {
							Intent leaveMessageIntent = new Intent(context, LeaveMesssageWithImgActivity.class);
							leaveMessageIntent.putExtra("articleid",list.get(position).articleid);
							context.startActivity(leaveMessageIntent);

						} else if (userid != null && UserUtil.isLogin() && userid.equals(useridArtcile)) {
							Toast.makeText(context, R.string.leave_message_with_yourself,Toast.LENGTH_SHORT).show();

						} else {
							Intent intent = new Intent();
							intent.setClass(context, LoginActivity.class);
							context.startActivity(intent);
						}
					}
				});
			}
		}
		return convertView;
	}
	/**
	 * The adapter's own callback does nothing; menu choices are handled by the listeners attached
	 * in getView.
	 */
	@Override
	public void onItemClick(Object o, int position){
	}
	/**
	 * Posts id, userid and token to path; on success, b=true moves articleBean to the top and
	 * b=false removes the row at index.
	 */
	public void alertDialog(String path, String id, String userid,
			String token, final ArticleBean articleBean, final int index,
			final boolean b) {

		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("id", id);
		params.put("userid", userid);
		params.put("token", token);
		alertDialogRequest = new GsonRequest<JsonHolder>(Request.Method.POST, path,
				new TypeToken<JsonHolder>() {
				}, new Response.Listener<JsonHolder>() {
					@Override
					public void onResponse(JsonHolder response) {
						// Only state 101 changes the list; any other non-null response shows its
						// msg, and a null response does nothing except close the dialog.
						if (response != null && response.state == 101) {
							if (b) {
								// Removing first keeps the post from appearing twice when
								// changeData reinserts it at index 0.
								list.remove(articleBean);
								changeData(articleBean);
							}else{
								// Removes by the index captured when the menu was used, then
								// redraws.
								list.remove(index);
								notifyDataSetChanged();
							}
						}else if(response!=null ){
							ToastFactory.toast(context,
									"" + response.msg, "failed");
						}
						// The loading dialog opened by the menu is closed on every response path.
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}	
					}


				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						ToastFactory.toast(context, "链接错误！", "error");
					}

				}, params);
		// Tagged 1001 and uncached so that every refresh or delete reaches the server; the
		// callbacks run when the shared queue delivers the result.
		alertDialogRequest.setTag(1001);
		alertDialogRequest.setShouldCache(false);
		AHttp.getRequestQueue().add(alertDialogRequest);

	}
}
