/*
 * Shows a list of ArticleBean posts in two row layouts and also handles the refresh, delete and
 * hand-over choices from an alert menu. getItemViewType picks the single-image layout only when a
 * post has exactly one image; any other post uses the layout with an image grid. getView inflates
 * or reuses the view, keeps its views in the holder that matches the type, then binds avatar,
 * name, time, sex icon, text and images. onItemClick turns the chosen menu index into a POST
 * request through alertDialog, or starts the appraisal screen. A loading dialog opens before each
 * request and closes when the response or the error arrives.
 */
package com.telbera.give.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbera.app.api.Api;
import com.telbera.app.dialog.AlertView;
import com.telbera.app.dialog.OnItemClickListener;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.model.ArticleBean;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.scaleimg.ImagePagerActivity;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.app.widget.CircleImageView;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.NoScrollGridView;
import com.telbera.app.widget.ToastFactory;
import com.telbera.give.R;
import com.telbera.give.giveyou.ConfirmAppraisalActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class GiveListViewAdapter extends BaseAdapter implements OnItemClickListener {
	private Context context;
	private ArrayList<ArticleBean> list;
	private LayoutInflater inflater;
	private PopupWindow popupWindow;

	private ImageLoader imageLoader;
	private DisplayImageOptions userImageDefault;

	private LoadingDialog mProgressDialog;

	/**
	 * Sent as the "id" parameter of the refresh and delete requests, and passed as the "id" extra
	 * to ConfirmAppraisalActivity.
	 */
	private String id;
	/**
	 * Holds the latest request only; each call to alertDialog replaces it.
	 */
	private GsonRequest<JsonHolder> alertDialogRequest;
	private Activity activity;
	private AlertView alertView;
	private String userid;
	private String otherId;
	private String token;

	/**
	 * Only the reference to list is kept, so later calls to addData change the caller's list too.
	 * The adapter itself is the alert's click listener, so a chosen button comes back to
	 * onItemClick.
	 */
	public GiveListViewAdapter(Context context, ArrayList<ArticleBean> list,
			Activity activity, String userid, String token, String otherid) {
		this.context = context;
		this.list = list;
		this.activity = activity;
		this.userid = userid;
		this.token = token;
		this.otherId = otherid;

		inflater = LayoutInflater.from(context);
		mProgressDialog = new LoadingDialog(context);

		// The button labels map by index to the cases in onItemClick: 0 is refresh, 1 is delete
		// and 2 opens the appraisal screen. Reordering them changes which action runs.
		alertView = new AlertView(null, null, null, new String[] {}, new String[] { "刷新","删除", "已赠与他人，给他人评价"}, context, AlertView.Style.Alert, this);

		imageLoader = ImageLoader.getInstance();
		userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);
	}

	// 加载更多数据
	public void addData(ArrayList<ArticleBean> list) {
		// Appends to the stored list and calls notifyDataSetChanged so the list view rebuilds its
		// rows with the new count.
		this.list.addAll(list);
		this.notifyDataSetChanged();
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
		// The id is just the row position, so it changes when rows shift.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// 返回View的类型总数
		return 2;
	}

	/**
	 * 返回每个条目的视图类型。这个很重要, 保证getView方法中convertView的复用的类型一致性. index的取值范围在0 -
	 * getViewTypeCount()之间
	 */
	public int getItemViewType(int position) {
		// Type 0 needs a non-null img with exactly one entry. A null array, an empty array or two
		// or more images give type 1. For example, one image gives 0 and three images give 1. This
		// must agree with getViewTypeCount, which reports two types.
		int type;
		if (list.get(position).img != null && 1 == list.get(position).img.length)
			type = 0;
		else
			type = 1;
		return type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolder1 holder1 = null;
		int type = getItemViewType(position);
		// On a fresh view both holders are created, but only the one for this type is filled and
		// set as the tag. The other one stays empty.
		if (convertView == null) {
			holder = new ViewHolder();
			holder1 = new ViewHolder1();
	
			switch (type) {
			case 0:
				convertView = inflater.inflate(
						com.telbera.give.R.layout.wantgive_adapter_item2, null);
				holder1.selector_imgbtn = (ImageButton) convertView
						.findViewById(R.id.selector_imgbtn);
				holder1.qli_avatar_tv = (CircleImageView) convertView
						.findViewById(R.id.qli_avatar_tv);
				holder1.name_tv = (TextView) convertView
						.findViewById(R.id.name_tv);
				holder1.time_tv = (TextView) convertView
						.findViewById(R.id.time_tv);
				holder1.qli_content_tv = (TextView) convertView
						.findViewById(R.id.qli_content_tv);
				holder1.one_imgview = (ImageView) convertView
						.findViewById(R.id.one_imgview);
				holder1.bootom_selector = (RelativeLayout) convertView
						.findViewById(R.id.bootom_selector);
				holder1.sex_imgview = (ImageView) convertView
						.findViewById(R.id.sex_imgview);
				convertView.setTag(holder1);

				break;
			case 1:
				convertView = inflater.inflate(
						com.telbera.give.R.layout.wantgive_adapter_item, null);

				holder.selector_imgbtn = (ImageButton) convertView
						.findViewById(R.id.selector_imgbtn);

				holder.qli_avatar_tv = (CircleImageView) convertView
						.findViewById(R.id.qli_avatar_tv);
				holder.name_tv = (TextView) convertView
						.findViewById(R.id.name_tv);
				holder.time_tv = (TextView) convertView
						.findViewById(R.id.time_tv);
				holder.qli_content_tv = (TextView) convertView
						.findViewById(R.id.qli_content_tv);
				holder.qli_imgs_gv = (NoScrollGridView) convertView
						.findViewById(R.id.qli_imgs_gv);
				holder.bootom_selector = (RelativeLayout) convertView
						.findViewById(R.id.bootom_selector);
				holder.sex_imgview = (ImageView) convertView
						.findViewById(R.id.sex_imgview);
				convertView.setTag(holder);

				break;

			default:
				break;
			}

		} else {
			// The list view only hands back a recycled view from a row of the same type, so the
			// tag is the holder class that this type expects.
			switch (type) {
			case 0:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case 1:
				holder = (ViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		final ArticleBean articleBean = list.get(position);
		if (type == 0) {
			// INVISIBLE hides the selector button but keeps its space, while GONE removes the
			// bottom bar from the layout.
			holder1.selector_imgbtn.setVisibility(View.INVISIBLE);
			holder1.bootom_selector.setVisibility(View.GONE);

			imageLoader.displayImage(articleBean.pic, holder1.qli_avatar_tv,
							userImageDefault);
			holder1.name_tv.setText(articleBean.username);
			holder1.time_tv.setText(articleBean.time);
			final String[] imgs = articleBean.img;
			String sex = articleBean.sex;
			// Any sex value other than "0", including null, shows the men icon.
			if ("0".equals(sex)) {
				holder1.sex_imgview.setImageResource(R.drawable.women);
			} else {
				holder1.sex_imgview.setImageResource(R.drawable.men);
			}
			// In this branch the array has exactly one entry, so imgs[0] exists and the pager
			// opens at index 0.
			if (imgs != null) {
				imageLoader.displayImage(
						imgs[0],
						holder1.one_imgview, userImageDefault);
				// The listener is set again on every bind, so a recycled view opens the images of
				// the row it now shows.
				holder1.one_imgview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,ImagePagerActivity.class);
						intent.putExtra("image_urls", imgs);
						intent.putExtra("image_index", 0);
						context.startActivity(intent);
					}
				});
			}
			holder1.qli_content_tv.setText(articleBean.content);

		} else {
		holder.selector_imgbtn.setVisibility(View.INVISIBLE);
		holder.bootom_selector.setVisibility(View.GONE);
		
			imageLoader.displayImage(articleBean.pic,
					holder.qli_avatar_tv, userImageDefault);
			holder.name_tv.setText(articleBean.username);
			holder.time_tv.setText(articleBean.time);
			final String[] imgs = articleBean.img;
			String sex = articleBean.sex;
			if ("0".equals(sex)) {
				holder.sex_imgview.setImageResource(R.drawable.women);
			} else {
				holder.sex_imgview.setImageResource(R.drawable.men);
			}
			// Column rule: 1 image gives 1 column. A multiple of 3 gives 3, and a multiple of 8
			// also gives 3. Any other even count gives 2, and anything else gives 3. For example,
			// 4 images give 2 columns, 8 give 3, 6 give 3 and 5 give 3. An empty array gives 3,
			// because 0 % 3 == 0.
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

				// A new album adapter is built on every bind, so the grid always shows the images
				// of the current row.
				MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(context,
						Arrays.asList(imgs));
				holder.qli_imgs_gv.setAdapter(myAlbumAdapter);
				holder.qli_imgs_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Here position is the tapped cell inside the grid, not the row, so the
						// pager opens at the tapped image.
						Intent intent = new Intent(context,ImagePagerActivity.class);
						intent.putExtra("image_urls", imgs);
						intent.putExtra("image_index", position);
						context.startActivity(intent);
					}
				});
			} else {
				// With no images the grid still gets an adapter over null, which replaces any
				// images left from the row that used this view before.
				MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(context, null);
				holder.qli_imgs_gv.setAdapter(myAlbumAdapter);
			}
			holder.qli_imgs_gv
					.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {

						public boolean onTouchInvalidPosition(int motionEvent) {
							// 判断触摸到空的地方的时候,你可以做你想做的事。
							return false;
						}
					});
			holder.qli_content_tv.setText(articleBean.content);
		}
		return convertView;
	}

	public class ViewHolder {
		TextView name_tv;
		TextView time_tv;
		TextView qli_content_tv;
		NoScrollGridView qli_imgs_gv;
		RelativeLayout bootom_selector;
		CircleImageView qli_avatar_tv;
		ImageButton selector_imgbtn;
		ImageView sex_imgview;

	}

	public class ViewHolder1 {
		TextView name_tv;
		TextView time_tv;
		TextView qli_content_tv;
		ImageView one_imgview;
		RelativeLayout bootom_selector;
		CircleImageView qli_avatar_tv;
		ImageButton selector_imgbtn;
		ImageView sex_imgview;

	}

	@Override
	public void onItemClick(Object o, int position0) {
		// position0 is the index of the tapped alert button. Cases 0 and 1 set the loading text,
		// show the dialog and then post the request. Case 2 only starts the activity, with no
		// request and no dialog.
		switch (position0) {
		case 0:
			mProgressDialog.setLoadText("正在刷新中");
			mProgressDialog.show();
			alertDialog(Api.REFRESH_PATH, id, userid, token);
			break;
		case 1:
			mProgressDialog.setLoadText("正在删除中");
			mProgressDialog.show();
			alertDialog(Api.DETEARTICLE_PATH, id, userid, token);
			break;

		case 2:
			Intent intent = new Intent(context,
					ConfirmAppraisalActivity.class);
			intent.putExtra("id", id);
			context.startActivity(intent);

			break;

		default:
			break;
		}
	}

	/**
	 * Posts id, userid and token as form parameters to path and parses the reply into a
	 * JsonHolder. The callbacks run later, after the request queue has delivered the reply.
	 */
	public void alertDialog(String path, String id, String userid, String token) {
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("id", id);
		params.put("userid", userid);
		params.put("token", token);
		// 1 = POST
		alertDialogRequest = new GsonRequest<JsonHolder>(
				Request.Method.POST,
				path,
				new TypeToken<JsonHolder>() {
				}, new Response.Listener<JsonHolder>() {
					@Override
					public void onResponse(JsonHolder response) {
						// State 101 shows nothing. Any other state toasts msg, and concatenating
						// it with "" makes a null msg display as "null". A null response gives no
						// toast.
						if (response != null && response.state == 101) {
						} else if (response != null) {
							ToastFactory.toast(context, response.msg+"",
									"failed");
						}

						// The dialog is closed after every response, whatever its state. The
						// isShowing check skips it when the dialog is already closed.
						if (null != mProgressDialog
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or parse error the dialog is closed first, and then the
						// error toast is shown.
						if (null != mProgressDialog
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						ToastFactory.toast(context, "链接错误！", "error");
					}
				}, params);

		// The tag lets callers cancel this request through the queue by tag. Turning caching off
		// makes each refresh or delete reach the server instead of reusing a stored reply.
		alertDialogRequest.setTag(1001);
		alertDialogRequest.setShouldCache(false);
		AHttp.getRequestQueue().add(alertDialogRequest);
	}

}
