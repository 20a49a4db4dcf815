/*
 * Binds ArticleDetailMessagelist messages to detail_comment_layout_item rows and wires each row's
 * actions. A row shows the author, an optional reply target, time, text, like count, like state
 * and an image grid. Taps open the author's TradeCenterActivity, a reply in AppraisalActivity, a
 * private ChatActivity or a full-screen ImagePagerActivity, and most of these send a logged-out
 * user to LoginActivity first. A like tap flips the entry's mstatus and num in place, so the list
 * itself holds the displayed state, and then posts the change through dianzan, whose response
 * never reverts the local count.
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
import android.widget.Toast;

import com.android.volley.Request;
import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbera.app.api.Api;
import com.telbera.app.BaseApp;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.member.LoginActivity;
import com.telbera.app.model.ArticleDetailMessagelist;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.scaleimg.ImagePagerActivity;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.app.util.UserUtil;
import com.telbera.app.widget.CircleImageView;
import com.telbera.app.widget.NoScrollGridView;
import com.telbera.app.widget.ToastFactory;
import com.telbera.give.R;
import com.telbera.give.giveyou.AppraisalActivity;
import com.telbera.give.im.ChatActivity;
import com.telbera.give.trade.TradeCenterActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ProductDetailCommentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ArticleDetailMessagelist> list;
	private String articleid;
	private Boolean tag;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions userImageDefault;
	private GsonRequest<JsonHolder> dianzanRequest;
	private String num;
	private String mstatus;

	public ProductDetailCommentAdapter(Context context,
			ArrayList<ArticleDetailMessagelist> messagelist, String articleid, Boolean tag) {
		this.context = context;
		this.list = messagelist;
		this.articleid = articleid;
		this.tag = tag;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		this.userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and findViewById run only for new rows; recycled rows reuse the ViewHolder
		// stored as their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.detail_comment_layout_item,
					null); 
			holder = new ViewHolder();
			holder.personImg = (CircleImageView) convertView
					.findViewById(R.id.qli_avatar_tv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.nameTv1 = (TextView) convertView.findViewById(R.id.name_tv1);
			holder.nameTv2 = (TextView) convertView.findViewById(R.id.name_tv2);
			holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.qli_content_tv);
			holder.replyTv = (TextView) convertView.findViewById(R.id.reply_tv);
			holder.siliaoTv = (TextView)convertView.findViewById(R.id.siliao_tv);
			holder.zansizeTv = (TextView) convertView
					.findViewById(R.id.zansize_tv);
			holder.dianzanImgbtn = (ImageButton) convertView
					.findViewById(R.id.dianzan_imgbtn);
			holder.operatingTv = (ImageButton) convertView.findViewById(R.id.operating_tv);
			holder.qli_imgs_gv = (NoScrollGridView) convertView.findViewById(R.id.qli_imgs_gv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ArticleDetailMessagelist articlelist = list.get(position);
		holder.nameTv.setText(articlelist.username);
		// With a reply target only nameTv2 is set and nameTv1 keeps its existing text; without one
		// both are cleared so a recycled row drops an earlier target.
		if(articlelist.tousername!=null){
			holder.nameTv2.setText(articlelist.tousername);
		}else {
			holder.nameTv1.setText("");
			holder.nameTv2.setText("");
		}
	
		holder.timeTv.setText(articlelist.time);
		holder.contentTv.setText(articlelist.content);
		num = articlelist.num;
		holder.zansizeTv.setText(num);
		imageLoader.displayImage(articlelist.pic, holder.personImg,
					userImageDefault);
		final String id=articlelist.messageid;
		final String useridArticler=articlelist.userid;
		final TextView zansizeTv=holder.zansizeTv;
		
		mstatus = articlelist.mstatus;
		final ImageButton dianzanImgbtn=	holder.dianzanImgbtn;
		
		// "0" shows the empty like icon and "1" the pressed one; any other value leaves whatever
		// icon the recycled row last had.
		if ("0".equals(mstatus)) {
			holder.dianzanImgbtn.setImageResource(R.drawable.iconfont_zan);
		} else if ("1".equals(mstatus)) {
			holder.dianzanImgbtn.setImageResource(R.drawable.iconfont_zanpress);
		}
		
		final String [] imglist=articlelist.imglist;
		// A null image array clears the grid adapter so a recycled row does not keep the previous
		// message's pictures.
		if (imglist!=null) {
			MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(context,
					Arrays.asList(imglist));
			holder.qli_imgs_gv.setAdapter(myAlbumAdapter);
		} else {
			holder.qli_imgs_gv.setAdapter(null);
		}
		// The inner position is the tapped image's index, passed with the full URL array so the
		// pager opens on that picture.
		holder.qli_imgs_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (imglist!=null) {
					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("image_urls", imglist);
					intent.putExtra("image_index", position);

					context.startActivity(intent);
				}
			}
		});
		
		holder.personImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (UserUtil.isLogin()) {// 判断是否登录
					Intent leaveMessageIntent = new Intent(context,
							TradeCenterActivity.class);

					leaveMessageIntent.putExtra("id", articlelist.userid);
					context.startActivity(leaveMessageIntent);

				} else {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
		holder.replyTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!UserUtil.isLogin()) {
					Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				} else{
					// The author's userid is compared with the stored "userid" to stop a user from
					// replying to their own message.
					if (articlelist.userid.equals(BaseApp.mApp.kv.getString("userid",""))) {
						Toast.makeText(
								context,
								R.string.leave_message_with_yourself, Toast.LENGTH_SHORT)
								.show();
				} else if (UserUtil.isLogin()) {// 判断是否登录

					Intent leaveMessageIntent = new Intent(context,
							AppraisalActivity.class);

					// AppraisalActivity gets the article, a "message" marker and the author as
					// touserid.
					leaveMessageIntent.putExtra("articleid", articleid);
					leaveMessageIntent.putExtra("message", "message");
					leaveMessageIntent.putExtra("touserid", articlelist.userid);
					context.startActivity(leaveMessageIntent);

				}
					
				}
			}
		});
        //点赞效果
		//点赞业务
		holder.dianzanImgbtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A null userid stands for a logged-out user and leads to the login branch
						// below.
						String userid = UserUtil.isLogin() ? BaseApp.mApp.kv.getString(
								"userid", "") : null;
						if (userid != null && !userid.equals(useridArticler)) {
							// Optimistic toggle on the list entry itself: with num "5" and mstatus
							// "0" a tap gives num "6", the pressed icon and mstatus "1"; a second
							// tap gives back "5" and "0". num must parse as an integer.
							if ("0".equals(articlelist.mstatus)) {
								articlelist.num = (Integer.parseInt(articlelist.num) + 1) + "";
								dianzanImgbtn
										.setImageResource(R.drawable.iconfont_zanpress);
								zansizeTv.setText(articlelist.num);
								articlelist.mstatus = "1";
							} else {
								articlelist.num = (Integer.parseInt(articlelist.num) - 1) + "";
								dianzanImgbtn
										.setImageResource(R.drawable.iconfont_zan);
								zansizeTv.setText(articlelist.num);
								articlelist.mstatus = "0";
							}
							String token = BaseApp.mApp.kv.getString(
									"token", "");
							// The request is sent after the local change, and its response never
							// restores the old count or icon.
							dianzan(id, userid, token, articleid, zansizeTv);
						} else if (userid == null) {
							Intent intent = new Intent(
									context,
									LoginActivity.class);
							context.startActivity(intent);
						}else if (userid != null  && userid.equals(useridArticler)) {
							Toast.makeText(context, "不能给自己点赞",
									Toast.LENGTH_SHORT).show();
						}

					}
		});
	//私聊效果
  
		holder.siliaoTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // The chat partner is read from the list at click time using the position this row
                // was bound with.
                String userid = list.get(position).userid;
                if(!UserUtil.isLogin()){
					Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}else if(userid.equals(EMChatManager.getInstance().getCurrentUser())){
        			Toast.makeText(context, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
        		}else {
        			Intent intent = new Intent(context, ChatActivity.class);
	        		// chatType 1 and the author's userid are what ChatActivity receives for this
	        		// one-to-one chat.
	        		intent.putExtra("chatType", 1);
	        		intent.putExtra("userId", userid);
	        		context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Posts one like toggle with the message id, user, token and article to Api.DIANZANPATH; the
	 * server decides which way the toggle goes.
	 */
	private void dianzan(String id, String userid, String token,
			String articleid,final TextView zansizeTv) {

		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("id", id);
		params.put("userid", userid);
		params.put("token", token);
		params.put("articleid", articleid);
		System.out.println("===========id========"+id+"==userid="+userid+"===articleid==="+articleid);
		// 1 = POST
		dianzanRequest = new GsonRequest<JsonHolder>(Request.Method.POST,
				Api.DIANZANPATH,
				new TypeToken<JsonHolder>() {
				}, new Response.Listener<JsonHolder>() {
					@Override
					public void onResponse(JsonHolder response) {
						// Only state 101 skips both the re-login screen and the failure toast; the
						// message "请重新登录" sends the user to LoginActivity, and any other message
						// is toasted.
						if (response != null
								&& response.state == 101) {
							System.out.println("=========运行到此处2=====");	
						}

						else if ("请重新登录".equals(response.msg)) {
							Intent intent = new Intent(context, LoginActivity.class);
							context.startActivity(intent);
						} else {
							ToastFactory.toast(context, response.msg + "",
									"failed");
						}

					}

				}, new Response.ErrorListener() {
					// Network errors are ignored, so the optimistic count stays as shown.
					@Override
					public void onErrorResponse(VolleyError error) {
										
					}
				}, params);
		// The tag lets pending like requests be cancelled together through the request queue.
		dianzanRequest.setTag(1001);
		// Caching is off so each toggle reaches the server instead of being answered from an
		// earlier response.
		dianzanRequest.setShouldCache(false);
		AHttp.getRequestQueue().add(dianzanRequest);
	}

	/**
	 * Cached child views of one row; operatingTv is looked up but never bound or given a listener
	 * in getView.
	 */
	public class ViewHolder {
		CircleImageView personImg;
		TextView nameTv;
		TextView nameTv1;
		TextView nameTv2;
		ImageButton dianzanImgbtn;
		TextView timeTv;
		TextView contentTv;
		TextView replyTv;
		TextView siliaoTv;
		TextView zansizeTv;
		ImageButton operatingTv;
		NoScrollGridView qli_imgs_gv;
	}
}
