/*
 * Binds each ArticleDetailMessagelist entry to a comment row showing author, reply target, time,
 * text, like count, avatar and an image grid, and recycles rows through a ViewHolder kept in the
 * row's tag. getView also sets up per-row click handlers. Depending on login state and whether the
 * comment's author is the current user, they open login, a profile page, a reply screen, an image
 * pager or a chat. A like tap flips the entry's mstatus between "0" and "1" and adjusts its num in
 * place, so recycled rows redraw the new state. It then posts the change through dianzan without
 * waiting for the reply.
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

public class ProductDetailCommentWithImgAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Overwritten with the current row's values on every getView call, so it only reflects the
	 * most recently bound row; the like handler reads mstatus and num from the entry itself.
	 */
	private String mstatus;
	private String num;
	private ImageLoader imageLoader;
	private DisplayImageOptions userImageDefault;
	private Context context;
	private ArrayList<ArticleDetailMessagelist> list;
	//是否可以点赞
	private String articleid;
	/**
	 * Holds the most recent like request; each dianzan call replaces it.
	 */
	private GsonRequest<JsonHolder> dianzanRequest;
	
	private Boolean tag;
	
	//构造方法接收传递过来的Activity、数据集和articleid，通过LayoutInflater从Activity中获取完整布局，用于后面的显示
	
	public class ViewHolder{
		TextView nameTv;
		TextView nameTv1;
		TextView nameTv2;
		TextView timeTv;
		TextView contentTv;
		TextView replyTv;
		TextView siliaoTv;
		CircleImageView personImg;
		TextView operatingTv;
		TextView zansizeTv;
		ImageButton dianzanImgbtn;
		NoScrollGridView qli_imgs_gv;
	}

	/**
	 * The list is kept by reference, and the like handler edits its entries directly.
	 */
	public ProductDetailCommentWithImgAdapter(Context context,
			ArrayList<ArticleDetailMessagelist> messagelist, String articleid,Boolean tag) {
		this.context=context;
		this.list=messagelist;
		this.articleid=articleid;
		this.tag=tag;
		inflater = LayoutInflater.from(context);
		imageLoader=ImageLoader.getInstance();
		
		userImageDefault=ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are never asked for a position.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		//返回指定位置的数据对象列表
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		//用于存储条目布局对象，以便下次复用
		if(convertView==null){
			//在convertView为空的情况下，说明需要创建一个条目布局视图，因为ListView默认只创建大约10个左右对象，滑动过程中都会立刻复用，减少创建对象的开销
			convertView=inflater.inflate(R.layout.detailwithimg_comment_layout_item, null);
			holder=new ViewHolder();
			//提前缓存需要的控件对象
			holder.personImg=(CircleImageView) convertView.findViewById(R.id.qli_avatar_tv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.nameTv1 = (TextView) convertView.findViewById(R.id.name_tv1);
			holder.nameTv2 = (TextView) convertView.findViewById(R.id.name_tv2);
			holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.qli_content_tv);
			holder.replyTv = (TextView) convertView.findViewById(R.id.reply_tv);
			holder.siliaoTv = (TextView) convertView.findViewById(R.id.siliao_tv);
			holder.zansizeTv = (TextView) convertView.findViewById(R.id.zansize_tv);
			holder.dianzanImgbtn = (ImageButton) convertView.findViewById(R.id.dianzan_imgbtn);
			holder.qli_imgs_gv=(NoScrollGridView) convertView.findViewById(R.id.qli_imgs_gv);
			//使convertView与holder管理关联起来，以方便holder的复用
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
	    // Captured as final so the click handlers below read and mutate the same object the list
	    // holds.
	    final ArticleDetailMessagelist articlelist = list.get(position);

		holder.nameTv.setText(articlelist.username);
	    // With no reply target both reply-name views are blanked, because a recycled row would
	    // otherwise still show the previous comment's names.
	    if(articlelist.tousername!=null){
	    	holder.nameTv2.setText(articlelist.tousername);
	    }else{
	    	holder.nameTv1.setText("");
	    	holder.nameTv2.setText("");
	    }
		
	    
		holder.nameTv.setText(articlelist.username);
		if(articlelist.tousername!=null){
			holder.nameTv2.setText(articlelist.tousername);
		}else{
			holder.nameTv2.setText("");
		}
		holder.timeTv.setText(articlelist.time);
		holder.contentTv.setText(articlelist.content);
		num=articlelist.num;
		holder.zansizeTv.setText(num);
		
		imageLoader.displayImage(articlelist.pic, holder.personImg,userImageDefault);
		final String id = articlelist.messageid;
		final String useridArticler=articlelist.userid;
		final TextView zansizeTv=holder.zansizeTv;
		
		mstatus =articlelist.mstatus;
		final  ImageButton dianzanImgbtn=holder.dianzanImgbtn;
		
		// "0" shows the plain icon and "1" the pressed one; any other value leaves whatever icon
		// the recycled row last had.
		if("0".equals(mstatus)){
			holder.dianzanImgbtn.setImageResource(R.drawable.iconfont_zan);
		}else if("1".equals(mstatus)){
			holder.dianzanImgbtn.setImageResource(R.drawable.iconfont_zanpress);
		}
		final String []	imglist=articlelist.imglist;
		// A new MyAlbumAdapter is built on every bind; setting a null adapter clears a recycled
		// row's images when this comment has none.
		if(imglist!=null){
			MyAlbumAdapter myAlbumAdapter=new MyAlbumAdapter(context,Arrays.asList(imglist));
			holder.qli_imgs_gv.setAdapter(myAlbumAdapter);
		}else{
			holder.qli_imgs_gv.setAdapter(null);
		}
		// The inner position parameter shadows the row position and is the tapped image's index,
		// passed as image_index with the full URL array.
		holder.qli_imgs_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(imglist!=null){
					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("image_urls", imglist);
					intent.putExtra("image_index", position);
					context.startActivity(intent);
				}
				
			}
		});

		//点击评论头像跳转个人详情
		holder.personImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					//跳转个人详情前的判断
					if(UserUtil.isLogin()){
						Intent leaveMessageIntent = new Intent(context, TradeCenterActivity.class);
						leaveMessageIntent.putExtra("id", articlelist.userid);
						context.startActivity(leaveMessageIntent);
					}else{
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
					
					
			}
		});
		
		//点击回复按钮跳转回复评论界面
		holder.replyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//评论回复按钮
			
				//给评论留言前的判断
				if(!UserUtil.isLogin()){
					Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}else if(articlelist.userid.equals(BaseApp.mApp.kv.getString("userid", ""))){
					Toast.makeText(context, R.string.leave_message_with_yourself, Toast.LENGTH_SHORT).show();
				}else if(UserUtil.isLogin()){
					// The reply screen gets the article id, a "message" marker and the author's id
					// as touserid.
					Intent leaveMessageIntent = new Intent(context, AppraisalActivity.class);
					leaveMessageIntent.putExtra("articleid", articleid);
					leaveMessageIntent.putExtra("message", "message");
					leaveMessageIntent.putExtra("touserid", articlelist.userid);
					context.startActivity(leaveMessageIntent);
				}
			}
		});
		
		holder.dianzanImgbtn.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				// A null userid means not logged in; a logged-in user with no stored id gets "".
				String userid = UserUtil.isLogin() ? BaseApp.mApp.kv.getString("userid", "") : null;
				
				// The UI is updated before the request is sent. For example, num "5" with mstatus
				// "0" becomes "6" and "1", and a second tap returns it to "5" and "0". num must
				// hold a decimal integer or parseInt throws.
				if(userid!=null&&!userid.equals(useridArticler)){
					//点击赞的图标
					if ("0".equals(articlelist.mstatus)) {
						articlelist.num = (Integer.parseInt(articlelist.num) + 1) + "";
						dianzanImgbtn.setImageResource(R.drawable.iconfont_zanpress);
						zansizeTv.setText(articlelist.num);
						articlelist.mstatus = "1";
					} else {//点过赞，评论图标是红的
						articlelist.num = (Integer.parseInt(articlelist.num) - 1) + "";
						dianzanImgbtn.setImageResource(R.drawable.iconfont_zan);
						zansizeTv.setText(articlelist.num);
						articlelist.mstatus = "0";
					}
					
					String token = BaseApp.mApp.kv.getString("token","");
					dianzan(id, userid, token, articleid, zansizeTv);
				}else if(userid==null){
					Intent intent = new Intent(context, LoginActivity.class);	
					context.startActivity(intent);
				}else if(userid!=null&&userid.equals(useridArticler)){
					Toast.makeText(context, "不能给自己点赞", Toast.LENGTH_SHORT).show();
				}
			}
			

		});  
		 
		 
		//点击私聊跳转聊天
		holder.siliaoTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				// The author id is looked up by position when the click happens and compared with
				// the chat manager's current user.
				String userid=list.get(position).userid;
				
				
				//私聊前的判断
				if(!UserUtil.isLogin()){
					Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}else if (userid.equals(EMChatManager.getInstance().getCurrentUser())) {
					   Toast.makeText(context,  R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
				}else{
						Intent intent = new Intent(context, ChatActivity.class);
						intent.putExtra("chatType", 1);
						intent.putExtra("userId", userid);
						context.startActivity(intent);
				}
					
			}  
		});
		return convertView;
	}

	
	/**
	 * Posts id, userid, token and articleid as a like request. A null response is ignored, and
	 * state 101 counts as success. Any other state opens login when msg is "请重新登录" and otherwise
	 * toasts msg. Network errors are ignored.
	 */
	private void dianzan(String id, String userid, String token,
			String articleid, final TextView zansizeTv) {
		HashMap<String, String> params =AHttpParams.getInstance();
		params.put("id", id);
		params.put("userid", userid);
		params.put("token", token);
		params.put("articleid", articleid);
		
		dianzanRequest=new GsonRequest<JsonHolder>(Request.Method.POST, Api.DIANZANPATH,
				new TypeToken<JsonHolder>(){}, new Response.Listener<JsonHolder>() {

					@Override
					public void onResponse(JsonHolder response) {

						if(response==null){
							return;
						}
						if(response.state!=101){
							if("请重新登录".equals(response.msg)){
								Intent intent = new Intent(context, LoginActivity.class);	
								context.startActivity(intent);
							}else{
								ToastFactory.toast(context, new StringBuilder().append(response.msg).toString(), "failed");
							}
						}
					}

				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
	
						
					}

				}, params);
		// The tag lets the queue cancel these requests as a group, and disabling caching makes
		// every tap reach the server.
		dianzanRequest.setTag(1001);
		dianzanRequest.setShouldCache(false);
		AHttp.getRequestQueue().add(dianzanRequest);
		
	}
}
