/*
 * Binds a list of GiveAndWantListBean posts to list rows, using one of two row layouts picked from
 * how many images a post carries. getView inflates or recycles a row, fills in author, text, city,
 * status badge, images and like count, then rebinds every click handler on each call. The avatar
 * opens TradeCenterActivity and the want button opens AppraisalActivity, or LoginActivity when no
 * user is logged in. Image taps open ImagePagerActivity, and the like frame flips the bean's
 * astatus and likenum in place before dianzan POSTs the change. The adapter shares the caller's
 * list object, so addData and the click handlers change that list directly.
 */
package com.telbera.give.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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
import com.telbera.app.widget.CircleImageView;
import com.telbera.app.widget.NoScrollGridView;
import com.telbera.app.widget.ToastFactory;
import com.telbera.give.R;
import com.telbera.give.fragment.GiveYouFragment;
import com.telbera.give.giveyou.AppraisalActivity;
import com.telbera.give.trade.TradeCenterActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class MainAdapter extends BaseAdapter implements OnItemClickListener {

	/**
	 * Used both to inflate rows and to start every activity these handlers launch.
	 */
	private Context context;
	/**
	 * The caller's list reference is kept as is, not copied, so addData and the like handlers
	 * change the caller's list too.
	 */
	private ArrayList<GiveAndWantListBean> list;
	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions userImageDefault;
	/**
	 * Id of the viewing user, passed in by the caller; the want handlers compare it with each
	 * post's author id. The like handlers read their own id from BaseApp.mApp.kv instead.
	 */
	private String userid;
	
	/**
	 * Holds only the most recent request built by dianzan; each call replaces it.
	 */
	private GsonRequest<JsonHolder> dianzanRequest;
	private GiveYouFragment giveFragment;

	private AlertView alertView;

	public MainAdapter(Context context, ArrayList<GiveAndWantListBean> list,GiveYouFragment giveFragment,String userid) {
		this.context = context;
		this.list = list;
		this.userid=userid;
		this.giveFragment = giveFragment;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);

	}
	
	/**
	 * Appends to the shared list and asks the list view to redraw. An empty addList leaves the
	 * count unchanged but still triggers a redraw.
	 */
	public void addData(ArrayList<GiveAndWantListBean> addList) {
		list.addAll(addList);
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
		// The id is just the position, so ids shift whenever items are inserted ahead of a row.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay equal to the number of values getItemViewType can return (0 and 1). The list
		// view keeps one recycle pool per type, so a convertView always comes from the matching
		// layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 means exactly one image, which uses the single-image layout. A null array, an
		// empty array or two or more images all give type 1, the grid layout. For example, img of
		// length 1 gives 0, while length 0 or 4 gives 1.
		if(list.get(position).img!=null && 1 == list.get(position).img.length){
			return 0;
		}
		return 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolder1 holder1 = null;
		int type = getItemViewType(position);
		final String useridArticler=list.get(position).userid;
		BaseApp.mApp.kv.getString("userName","");
		final String username=list.get(position).username;
		// A fresh row inflates the layout for its type and stores the matching holder as the tag.
		// A recycled row reads the holder back from the tag. That cast holds only because
		// getItemViewType keeps layouts and types paired.
		if (convertView == null) {
			holder=new ViewHolder();
			holder1=new ViewHolder1();
			switch (type) {
			case 0:
				convertView = inflater.inflate(R.layout.main_adapter_item2, null);
				holder1.selector_imgbtn=(ImageButton) convertView.findViewById(R.id.selector_imgbtn);
				holder1.qli_avatar_tv=(CircleImageView) convertView.findViewById(R.id.qli_avatar_tv);
				holder1.name_tv=(TextView) convertView.findViewById(R.id.name_tv);
				holder1.time_tv=(TextView) convertView.findViewById(R.id.time_tv);
				holder1.want_tv=(TextView) convertView.findViewById(R.id.want_tv);
				holder1.share_tv=(TextView) convertView.findViewById(R.id.share_tv);
				holder1.qli_content_tv=(TextView) convertView.findViewById(R.id.qli_content_tv);
				holder1.want_item_layout=(LinearLayout) convertView.findViewById(R.id.want_item_layout);
				holder1.sex_imgview=(ImageView) convertView.findViewById(R.id.sex_imgview);
				holder1.one_imgview=(ImageView) convertView.findViewById(R.id.one_imgview);
				holder1.zansizeTv=(TextView) convertView.findViewById(R.id.zansize_tv);
				holder1.dianzanImgbtn=(ImageButton) convertView.findViewById(R.id.dianzan_imgbtn);
				holder1.dianzan_Fl=(FrameLayout) convertView.findViewById(R.id.dianzan_fl);
				// status "1" hides the badge, "2" shows the wait_evaluation image and "3" shows
				// carryout_evaluation. Any other value keeps the badge's current state.
				if("1".equals(list.get(position).status)){
					holder1.selector_imgbtn.setVisibility(View.GONE);
					
				}else if("2".equals(list.get(position).status)){
					holder1.selector_imgbtn.setVisibility(View.VISIBLE);
					holder1.selector_imgbtn.setImageResource(R.drawable.wait_evaluation);
				}else if("3".equals(list.get(position).status)){
					holder1.selector_imgbtn.setVisibility(View.VISIBLE);
					holder1.selector_imgbtn.setImageResource(R.drawable.carryout_evaluation);
					
				}
				convertView.setTag(holder1);
				
				break;
			case 1:
				convertView = inflater.inflate(R.layout.give_adapter_item, null);
				holder.selector_imgbtn=(ImageButton) convertView.findViewById(R.id.selector_imgbtn);
				holder.qli_avatar_tv=(CircleImageView) convertView.findViewById(R.id.qli_avatar_tv);
				holder.name_tv=(TextView) convertView.findViewById(R.id.name_tv);
				holder.time_tv=(TextView) convertView.findViewById(R.id.time_tv);
				holder.want_tv=(TextView) convertView.findViewById(R.id.want_tv);
				holder.share_tv=(TextView) convertView.findViewById(R.id.share_tv);
				holder.qli_content_tv=(TextView) convertView.findViewById(R.id.qli_content_tv);
				holder.qli_imgs_gv=(NoScrollGridView) convertView.findViewById(R.id.qli_imgs_gv);
				holder.want_item_layout=(LinearLayout) convertView.findViewById(R.id.want_item_layout);
				holder.sex_imgview=(ImageView) convertView.findViewById(R.id.sex_imgview);
				holder.zansizeTv=(TextView) convertView.findViewById(R.id.zansize_tv);
				holder.dianzanImgbtn=(ImageButton) convertView.findViewById(R.id.dianzan_imgbtn);
				holder.dianzan_Fl=(FrameLayout) convertView.findViewById(R.id.dianzan_fl);
				if("1".equals(list.get(position).status)){
					holder.selector_imgbtn.setVisibility(View.GONE);
					
				}else if("2".equals(list.get(position).status)){
					holder.selector_imgbtn.setVisibility(View.VISIBLE);
					holder.selector_imgbtn.setImageResource(R.drawable.wait_evaluation);
				}else if("3".equals(list.get(position).status)){
					holder.selector_imgbtn.setVisibility(View.VISIBLE);
					holder.selector_imgbtn.setImageResource(R.drawable.carryout_evaluation);
				}
				convertView.setTag(holder);
				break;
			default:
				break;
			}
		}else{
			switch (type) {
			case 0:
				
				// The badge is set again on reuse because the recycled row still shows the badge
				// of the post it displayed before.
				holder1=(ViewHolder1) convertView.getTag();
				if("1".equals(list.get(position).status)){
					holder1.selector_imgbtn.setVisibility(View.GONE);
				}else if("2".equals(list.get(position).status)){
					holder1.selector_imgbtn.setVisibility(View.VISIBLE);
					holder1.selector_imgbtn.setImageResource(R.drawable.wait_evaluation);
				}else if("3".equals(list.get(position).status)){
					holder1.selector_imgbtn.setVisibility(View.VISIBLE);
					holder1.selector_imgbtn.setImageResource(R.drawable.carryout_evaluation);
				}
				break;
			case 1:
				
				holder=(ViewHolder) convertView.getTag();
				if("1".equals(list.get(position).status)){
					holder.selector_imgbtn.setVisibility(View.GONE);
				}else if("2".equals(list.get(position).status)){
					holder.selector_imgbtn.setVisibility(View.VISIBLE);
					holder.selector_imgbtn.setImageResource(R.drawable.wait_evaluation);
				}else if("3".equals(list.get(position).status)){
					holder.selector_imgbtn.setVisibility(View.VISIBLE);
					holder.selector_imgbtn.setImageResource(R.drawable.carryout_evaluation);
				}
				break;

			default:
				break;
			}
			
		}
		
		
		// The handlers below capture this bean by reference, so a click updates the same object
		// held in the list.
		final GiveAndWantListBean giveAndWantListBean=list.get(position);
		if(type!=0){
			imageLoader.displayImage(giveAndWantListBean.pic, holder.qli_avatar_tv, userImageDefault);
			final String useridArtcile=giveAndWantListBean.userid;
			holder.name_tv.setText(giveAndWantListBean.username);
			holder.time_tv.setText(giveAndWantListBean.time);
			String[] img = giveAndWantListBean.img;
			
			
			// Column count comes from the image count. A length of 1 gives 1 column. Otherwise a
			// multiple of 3 gives 3 (3, 6, 9), then a multiple of 8 gives 3, then an even count
			// gives 2 (2, 4), and anything else gives 3. For example, 8 fails %3 but hits %8 and
			// gets 3; 4 gets 2; 5 gets 3; and 0 passes %3 and gets 3.
			if(img != null && type != 0) {
				if(img.length == 1) {
					holder.qli_imgs_gv.setNumColumns(1);
				
				} else {
					if(img.length%3 == 0){
						holder.qli_imgs_gv.setNumColumns(3);
					}else if(img.length%8 == 0){
						holder.qli_imgs_gv.setNumColumns(3);
					}else if(img.length%2 == 0){
						holder.qli_imgs_gv.setNumColumns(2);
					}else{
						holder.qli_imgs_gv.setNumColumns(3);
					}
				
				}
				MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(context, Arrays.asList(giveAndWantListBean.img));
				holder.qli_imgs_gv.setAdapter(myAlbumAdapter);
			} else if (type != 0) {
				// Even with no images a new adapter is set, which replaces the one a recycled row
				// kept from its earlier post.
				MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(context, null);
				holder.qli_imgs_gv.setAdapter(myAlbumAdapter);
			}
			holder.qli_imgs_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("image_urls", giveAndWantListBean.img);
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
			
			String sex = giveAndWantListBean.sex;
			// Only "0" picks the women drawable; every other value, null included, gets men.
			if("0".equals(sex)){
				holder.sex_imgview.setImageResource(R.drawable.women);
			}else{
				holder.sex_imgview.setImageResource(R.drawable.men);
			}
			
			
			// 设置描述
			holder.qli_content_tv.setText(giveAndWantListBean.content);
			// 想要事件
			holder.want_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					System.out.println("------------------------------->useridArtcile:"+useridArtcile+"userId:"+userid);
					// Three outcomes: a logged-in user tapping someone else's post opens
					// AppraisalActivity with the articleid. Tapping one's own post shows a toast.
					// Without a login the user goes to LoginActivity. The row is looked up again
					// by position when the click happens.
					if(UserUtil.isLogin()&&!userid.equals(useridArtcile)){	
						Intent leaveMessageIntent = new Intent(context, AppraisalActivity.class);
						leaveMessageIntent.putExtra("articleid", list.get(position).articleid);
						leaveMessageIntent.putExtra("message", "message");
						context.startActivity(leaveMessageIntent);
					} else if (UserUtil.isLogin() && userid.equals(useridArtcile)) {
						Toast.makeText(context, R.string.leave_message_with_yourself, Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
					
				}
			});
			
			// 头像
			holder.qli_avatar_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(UserUtil.isLogin()){						
						// The post author's userid goes to TradeCenterActivity under the key "id".
						Intent leaveMessageIntent = new Intent(context,TradeCenterActivity.class);
						leaveMessageIntent.putExtra("id", ((GiveAndWantListBean)list.get(position)).userid);
						context.startActivity(leaveMessageIntent);
					
					}else {
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
					
				}
			});
			
			holder.share_tv.setText(list.get(position).cityname);
			
			final TextView zansizeTv=holder.zansizeTv;
			final ImageButton dianzanImgbtn=holder.dianzanImgbtn;
			// In this layout only astatus "0" and "1" change the icon; any other value keeps
			// whatever icon the recycled row had.
			if ("0".equals(list.get(position).astatus)) {
				holder.dianzanImgbtn.setImageResource(R.drawable.iconfont_zan);
			} else if ("1".equals(list.get(position).astatus)) {
				holder.dianzanImgbtn.setImageResource(R.drawable.iconfont_zanpress);
			}
			holder.zansizeTv.setText(giveAndWantListBean.likenum);
			// 点赞
			holder.dianzan_Fl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This local userid hides the field: it is the stored id when logged in and
					// null otherwise, so null is the logged-out signal for the checks below. A
					// missing stored id yields "", which is not null.
					String userid = UserUtil.isLogin() ? BaseApp.mApp.kv.getString("userid", "") : null;
					
					if (!(userid==null) && !userid.equals(useridArticler)) {
						
						if ("0".equals(list.get(position).astatus)) {
							// The toggle needs likenum to be a decimal integer string, or
							// Integer.parseInt throws. For example, astatus "0" with likenum "4"
							// becomes "5" with astatus "1", and tapping again brings it back to
							// "4" and "0". The bean and views change before the request is sent,
							// so the row shows the new count at once.
							giveAndWantListBean.likenum= new StringBuilder().append((Integer.parseInt(giveAndWantListBean.likenum)+1)).toString();
							dianzanImgbtn.setImageResource(R.drawable.iconfont_zanpress);
							zansizeTv.setText(giveAndWantListBean.likenum);
							giveAndWantListBean.astatus = "1";
						} else {
							giveAndWantListBean.likenum= new StringBuilder().append((Integer.parseInt(giveAndWantListBean.likenum)-1)).toString();
							dianzanImgbtn.setImageResource(R.drawable.iconfont_zan);
							zansizeTv.setText(giveAndWantListBean.likenum);
							giveAndWantListBean.astatus = "0";
						}
						
						String token = BaseApp.mApp.kv.getString("token", "");
						// The new state goes to the server only after the local toggle, using the
						// stored token along with the post's articleid.
						dianzan(userid,token, giveAndWantListBean.articleid, zansizeTv);
					} else if(userid==null) {
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					} else if( !(userid==null) && userid.equals(useridArticler)){
						Toast.makeText(context, "不能给自己点赞", Toast.LENGTH_SHORT).show();
					}
				}
				
			});

		}else{
			
			// The single-image layout: it has no grid, and one_imgview shows the only image.
			imageLoader.displayImage(giveAndWantListBean.pic, holder1.qli_avatar_tv, userImageDefault);
			final String useridArtcile=giveAndWantListBean.userid;
			holder1.name_tv.setText(giveAndWantListBean.username);
			holder1.time_tv.setText(giveAndWantListBean.time);
			String[] img = giveAndWantListBean.img;
			if(type==0){
				// img[0] is always present here, because type 0 is only returned when img is
				// non-null with length exactly 1.
				imageLoader.displayImage(img[0], holder1.one_imgview, userImageDefault);
			}
			
			String sex = giveAndWantListBean.sex;
			if("0".equals(sex)){
				holder1.sex_imgview.setImageResource(R.drawable.women);
			}else{
				holder1.sex_imgview.setImageResource(R.drawable.men);
			}
			
			
			// 设置描述
			holder1.qli_content_tv.setText(giveAndWantListBean.content);
			holder1.one_imgview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("image_urls", giveAndWantListBean.img);
					// Index 0, since the pager receives a one-element array.
					intent.putExtra("image_index", 0);
					context.startActivity(intent);
				}
			});
			// 想要事件
			holder1.want_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Same three-way login and ownership branching as the grid layout's want
					// handler.
					if(UserUtil.isLogin()&&!userid.equals(useridArtcile)){
						Intent leaveMessageIntent = new Intent(context, AppraisalActivity.class);
						leaveMessageIntent.putExtra("articleid", list.get(position).articleid);
						leaveMessageIntent.putExtra("message", "message");
						context.startActivity(leaveMessageIntent);
					} else if (UserUtil.isLogin() && userid.equals(useridArtcile)) {
						Toast.makeText(context, R.string.leave_message_with_yourself, Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
					

				}
			});
			// 头像
			holder1.qli_avatar_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(UserUtil.isLogin()){						
						Intent leaveMessageIntent = new Intent(context,TradeCenterActivity.class);
						leaveMessageIntent.putExtra("id", ((GiveAndWantListBean)list.get(position)).userid);
						context.startActivity(leaveMessageIntent);
					}else {
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
					
				}
			});
			
			holder1.share_tv.setText(list.get(position).cityname);
			
			
			// 点赞
			final TextView zansizeTv=holder1.zansizeTv;
			final ImageButton dianzanImgbtn=holder1.dianzanImgbtn;
			holder1.zansizeTv.setText(giveAndWantListBean.likenum);
			// Unlike the grid layout, any astatus other than "0" shows the pressed icon here.
			if ("0".equals(list.get(position).astatus)) {
				holder1.dianzanImgbtn.setImageResource(R.drawable.iconfont_zan);
			}else {
				holder1.dianzanImgbtn.setImageResource(R.drawable.iconfont_zanpress);
			}
			// Same toggle, server call and self-check as the grid layout's like handler, working
			// on this holder's views.
			holder1.dianzan_Fl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String userid = UserUtil.isLogin() ? BaseApp.mApp.kv.getString("userid", "") : null;
					if (!(userid==null) && !userid.equals(useridArticler)) {
						
						if ("0".equals(list.get(position).astatus)) {
							giveAndWantListBean.likenum= new StringBuilder().append((Integer.parseInt(giveAndWantListBean.likenum)+1)).toString();
							dianzanImgbtn.setImageResource(R.drawable.iconfont_zanpress);
							zansizeTv.setText(giveAndWantListBean.likenum);
							giveAndWantListBean.astatus = "1";
						} else {
							giveAndWantListBean.likenum= new StringBuilder().append((Integer.parseInt(giveAndWantListBean.likenum)-1)).toString();
							dianzanImgbtn.setImageResource(R.drawable.iconfont_zan);
							zansizeTv.setText(giveAndWantListBean.likenum);
							giveAndWantListBean.astatus = "0";
						}
						
						String token = BaseApp.mApp.kv.getString("token", "");
						dianzan(userid,token, giveAndWantListBean.articleid, zansizeTv);
					} else if(userid==null) {
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					} else if( !(userid==null) && userid.equals(useridArticler)){
						Toast.makeText(context, "不能给自己点赞", Toast.LENGTH_SHORT).show();
					}
				}
			});

		}
		
		
		System.out.println("list.get(position).status+position==="+position+"and"+list.get(position).status);
		return convertView;
	}
	/**
	 * Builds a POST to Api.ArticleDIANZANPATH with userid, token and articleid, parses the reply
	 * into JsonHolder and queues it on AHttp's shared queue. Caching is turned off, so each tap
	 * reaches the server.
	 */
	private void dianzan(String userid,String token,String articleid,TextView zansizeTv) {
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("userid", userid);
		params.put("token", token);
		params.put("articleid", articleid);
		// method 1 = POST
		dianzanRequest = new GsonRequest<JsonHolder>(
				Request.Method.POST, Api.ArticleDIANZANPATH, new TypeToken<JsonHolder>() {
				}, new Response.Listener<JsonHolder>() {

					@Override
					public void onResponse(JsonHolder response) {
						// A null reply and state 101 both get no action. A msg equal to "请重新登录"
						// sends the user to LoginActivity, and any other reply shows its msg in a
						// toast. The count already shown in the row is left as it is in every
						// case.
						if (null == response) {

						} else {
							if (response.state == 101) {
								

							} else if ("请重新登录".equals(response.msg)) {
								Intent intent = new Intent(context, LoginActivity.class);
								context.startActivity(intent);
								
							} else {
								ToastFactory.toast(context, "" + response.msg, "failed");
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						

					}
				}, params);
		// Requests are tagged with 1001, so they can be found on the queue by that tag.
		dianzanRequest.setTag(1001);
		dianzanRequest.setShouldCache(false);
		AHttp.getRequestQueue().add(dianzanRequest);
	}

	@Override
	public void onItemClick(Object object, int position) {

	}

	/**
	 * Views of the grid layout, give_adapter_item, used for type 1 rows; the status badge, images
	 * grid and like controls are filled from getView.
	 */
	public class ViewHolder {
		TextView qli_content_tv;
		LinearLayout want_item_layout;
		NoScrollGridView qli_imgs_gv;
		TextView distance_tv;
		TextView share_tv;
		TextView want_tv;
		TextView time_tv;
		TextView name_tv;
		CircleImageView qli_avatar_tv;
		ImageButton selector_imgbtn;
		ImageView sex_imgview;
		TextView zansizeTv;
		ImageButton dianzanImgbtn;
		FrameLayout dianzan_Fl;
		ImageView one_imgview;
		
	}
	/**
	 * Views of the single-image layout, main_adapter_item2, used for type 0 rows; one_imgview
	 * takes the place of the images grid.
	 */
	public class ViewHolder1 {
		TextView qli_content_tv;
		LinearLayout want_item_layout;
		TextView distance_tv;
		TextView share_tv;
		TextView want_tv;
		TextView time_tv;
		TextView name_tv;
		CircleImageView qli_avatar_tv;
		NoScrollGridView qli_imgs_gv;
		ImageButton selector_imgbtn;
		ImageView sex_imgview;
		TextView zansizeTv;
		ImageButton dianzanImgbtn;
		FrameLayout dianzan_Fl;
		ImageView one_imgview;
		
	}
	
}
