/*
 * Lists posts using two row layouts: a single ImageView when a post has exactly one image, and a
 * grid otherwise, including posts with no images. getItemViewType picks the layout, and getView
 * takes the matching holder from the row tag and fills the avatar, name, time, gender icon, text
 * and images. The bottom bar is hidden and the selector button made invisible on every row. As the
 * AlertView listener, onItemClick maps the three menu options to a refresh request, a delete
 * request or the confirm-appraisal screen. The first two go through alertDialog, which posts id,
 * userid and token and closes the loading dialog on reply or on error.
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

public class GetListViewAdapter extends BaseAdapter implements OnItemClickListener {

	private Activity activity;
	private ArrayList<ArticleBean> list;
	private LayoutInflater inflater;
	/**
	 * Sent as the id parameter by onItemClick for all three menu options.
	 */
	private String id;
	private String userid;
	private String token;
	private Context context;
	private AlertView alertView;
	private LoadingDialog mProgressDialog;
	private ImageLoader imageLoader;
	private DisplayImageOptions userImageDefault;

	public GetListViewAdapter(Context context, ArrayList<ArticleBean> list, Activity activity, String userid,
			String token) {
		super();
		this.context = context;
		this.list = list;
		this.activity = activity;
		this.userid = userid;
		this.token = token;
		this.inflater = LayoutInflater.from(context);
		// One loading dialog per adapter, shared by refresh and delete and closed in alertDialog's
		// callbacks.
		this.mProgressDialog = new LoadingDialog(context);
		// Menu with three options, refresh, delete, and already given to someone else with a
		// prompt to rate them; onItemClick treats indexes 0, 1 and 2 as these options in order.
		this.alertView = new AlertView(null, null, null, new String[] {}, new String[] { "刷新", "删除", "已赠与他人，给他人评价" },
				this.context, AlertView.Style.Alert, this);
		this.imageLoader = ImageLoader.getInstance();
		this.userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);

	}

	public void addData(ArrayList<ArticleBean> model) {
		list.addAll(model);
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
		return position;
	}

	/**
	 * Declaring two types makes the list recycle a row only into a position of the same type,
	 * which keeps the holder casts in getView valid.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Exactly one image gives type 0; zero images, several images or a null array give type 1.
		// For example, 1 image gives 0 and 3 images give 1.
		if (list.get(position).img != null) {
			return 1 == list.get(position).img.length ? 0 : 1;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolder1 holder1 = null;
		int type = getItemViewType(position);
		// A new row creates both holders but fills and tags only the one for its type.
		if (convertView == null) {
			holder = new ViewHolder();
			holder1 = new ViewHolder1();
			switch (type) {

			case 0:
				convertView = inflater.inflate(R.layout.wantgive_adapter_item2, null);
				holder1.selector_imgbtn = (ImageButton) convertView.findViewById(R.id.selector_imgbtn);
				holder1.qli_avatar_tv = (CircleImageView) convertView.findViewById(R.id.qli_avatar_tv);
				holder1.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
				holder1.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
				holder1.qli_content_tv = (TextView) convertView.findViewById(R.id.qli_content_tv);
				holder1.one_imgview = (ImageView) convertView.findViewById(R.id.one_imgview);
				holder1.bootom_selector = (RelativeLayout) convertView.findViewById(R.id.bootom_selector);
				holder1.sex_imgview = (ImageView) convertView.findViewById(R.id.sex_imgview);
				convertView.setTag(holder1);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.wantgive_adapter_item, null);
				holder.selector_imgbtn = (ImageButton) convertView.findViewById(R.id.selector_imgbtn);
				holder.qli_avatar_tv = (CircleImageView) convertView.findViewById(R.id.qli_avatar_tv);
				holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
				holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
				holder.qli_content_tv = (TextView) convertView.findViewById(R.id.qli_content_tv);
				holder.qli_imgs_gv = (NoScrollGridView) convertView.findViewById(R.id.qli_imgs_gv);
				holder.bootom_selector = (RelativeLayout) convertView.findViewById(R.id.bootom_selector);
				holder.sex_imgview = (ImageView) convertView.findViewById(R.id.sex_imgview);
				convertView.setTag(holder);
				break;
			}
		} else {
			// Because rows are recycled by type, the tag holds the holder class that matches type.
			switch (type) {
			case 0:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case 1:
				holder = (ViewHolder) convertView.getTag();
				break;
			}
		}
		final ArticleBean articleBean = list.get(position);
		
		
		if (type == 0) {
			// Both layouts hide the bottom bar and the selector button on every bind.
			holder1.bootom_selector.setVisibility(View.GONE);
			holder1.selector_imgbtn.setVisibility(View.INVISIBLE);
			this.imageLoader.displayImage(articleBean.pic, holder1.qli_avatar_tv, userImageDefault);
			holder1.name_tv.setText(articleBean.username);
			holder1.time_tv.setText(articleBean.time);
			final String[] imgs = articleBean.img;
			String sex = articleBean.sex;
			// "0" shows the female icon; any other value, null included, shows the male icon.
			if ("0".equals(sex)) {
				holder1.sex_imgview.setImageResource(R.drawable.women);
			} else {
				holder1.sex_imgview.setImageResource(R.drawable.men);
			}
			if (imgs != null) {
				// Only the first URL is displayed, but a tap passes the whole array so the pager
				// can move on to the others.
				imageLoader.displayImage(imgs[0], holder1.one_imgview, userImageDefault);
				holder1.one_imgview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ImagePagerActivity.class);
						intent.putExtra("image_urls", imgs);
						intent.putExtra("image_index", 0);
						context.startActivity(intent);
					}
				});
			}
			holder1.qli_content_tv.setText(articleBean.content);
			final ImageButton selector_imgbtn = holder1.selector_imgbtn;
		} else {
			holder.bootom_selector.setVisibility(View.GONE);
			holder.selector_imgbtn.setVisibility(View.INVISIBLE);
			this.imageLoader.displayImage(articleBean.pic, holder.qli_avatar_tv, userImageDefault);
			holder.name_tv.setText(articleBean.username);
			holder.time_tv.setText(articleBean.time);
			final String[] imgs = articleBean.img;

			String sex = articleBean.sex;
			if ("0".equals(sex)) {
				holder.sex_imgview.setImageResource(R.drawable.women);
			} else {
				holder.sex_imgview.setImageResource(R.drawable.men);
			}
			
			// Same column rule as the comment list: one image gives one column, multiples of 3 or
			// of 8 give three, other even counts give two, and other odd counts give three. For
			// example, 2 images give two columns and 7 give three.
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

				// A new adapter on every bind means a recycled grid shows only this post's images.
				MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(context, Arrays.asList(imgs));
				holder.qli_imgs_gv.setAdapter(myAlbumAdapter);
				holder.qli_imgs_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(context, ImagePagerActivity.class);
						intent.putExtra("image_urls", imgs);
						intent.putExtra("image_index", position);
						context.startActivity(intent);
					}
				});
			} else {
				// A null list replaces any images left in a recycled grid.
				MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(context, null);
				holder.qli_imgs_gv.setAdapter(myAlbumAdapter);
			}
			
			holder.qli_imgs_gv.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {
				@Override
				public boolean onTouchInvalidPosition(int motionEvent) {
					return false;
				}
			});

			holder.qli_content_tv.setText(articleBean.content);
			final ImageButton selector_imgbtn = holder.selector_imgbtn;
		}
		return convertView;
	}

	@Override
	public void onItemClick(Object o, int position) {
		// The index is the chosen menu option: 0 and 1 set a loading text, show the dialog and
		// send a request to the refresh or delete path, while 2 opens the confirm-appraisal screen
		// with id and sends no request.
		switch (position) {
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
			// 跳转到评价页面
			Intent intent = new Intent(context, ConfirmAppraisalActivity.class);
			intent.putExtra("id", id);
			context.startActivity(intent);
			break;
		}
	}

	public class ViewHolder {
		CircleImageView qli_avatar_tv;
		TextView name_tv;
		TextView time_tv;
		TextView qli_content_tv;
		NoScrollGridView qli_imgs_gv;
		ImageButton selector_imgbtn;
		RelativeLayout bootom_selector;
		ImageView sex_imgview;
	}

	public class ViewHolder1 {
		CircleImageView qli_avatar_tv;
		TextView name_tv;
		TextView time_tv;
		TextView qli_content_tv;
		ImageButton selector_imgbtn;
		RelativeLayout bootom_selector;
		ImageView one_imgview;
		ImageView sex_imgview;
	}

	public void alertDialog(String path, String id, String userid, String token) {
		// Refresh and delete send the same three fields and differ only in path.
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("id", id);
		params.put("userid", userid);
		params.put("token", token);

		alertDialogRequest = new GsonRequest<>(Request.Method.POST, path,
				new TypeToken<JsonHolder>() {
				}, new Response.Listener<JsonHolder>() {
					@Override
					public void onResponse(JsonHolder response) {
						// State 101 counts as success and shows nothing, and any other state
						// toasts the server message. A null response shows no toast but still
						// closes the dialog.
						if (response != null && response.state != 101) {
							ToastFactory.toast(context, response.msg + "", "failed");
						}

						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request closes the dialog and shows a generic connection-error
						// toast.
						mProgressDialog.dismiss();
						ToastFactory.toast(context, "链接错误！", "error");
					}
				}, params);
		// The 1001 tag marks these requests in the queue, and with caching off every refresh or
		// delete is sent to the server.
		this.alertDialogRequest.setTag(1001);
		this.alertDialogRequest.setShouldCache(false);
		AHttp.getRequestQueue().add(this.alertDialogRequest);
	}

	/**
	 * Holds only the latest request; each alertDialog call replaces it.
	 */
	private GsonRequest<JsonHolder> alertDialogRequest;
}
