/*
 * Binds a list of comment rows to views: each row shows the commenter's avatar, name, time, text,
 * an optional image grid and a like count, and offers a like toggle and, when allowed, a
 * reply/delete popup. getView builds each row and wires its click handlers; a like click changes
 * the row model and icon at once, then posts the change through dianzan. A delete runs in steps:
 * the popup stores the chosen row in fields, the confirmation dialog calls back onItemClick on
 * this adapter, and that shows the loading dialog, sends deleteMessage and removes the row. The
 * userid and token fields are shared by all rows and hold the values read during the latest
 * binding or popup click.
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
import com.telbera.app.dialog.AlertView;
import com.telbera.app.dialog.OnDismissListener;
import com.telbera.app.dialog.OnItemClickListener;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.member.LoginActivity;
import com.telbera.app.model.ArticleDetailMessagelist;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.scaleimg.ImagePagerActivity;
import com.telbera.app.util.DensityUtil;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.app.util.UserUtil;
import com.telbera.app.widget.ActionItem;
import com.telbera.app.widget.CircleImageView;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.NoScrollGridView;
import com.telbera.app.widget.TitlePopup;
import com.telbera.app.widget.ToastFactory;
import com.telbera.app.xlistview.XListView;
import com.telbera.give.R;
import com.telbera.give.im.ChatActivity;
import com.telbera.give.trade.TradeCenterActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Acts as its own confirmation-dialog listener, so the AlertView built in getView calls
 * onItemClick and onDismiss below.
 */
public class CenterProductDetailCommentAdapter extends BaseAdapter implements OnDismissListener,OnItemClickListener{

	private Context context;
	private ArrayList<ArticleDetailMessagelist> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions userImageDefault;
	/**
	 * num and mstatus are overwritten on every getView call and only carry the row being bound
	 * into the code just below it; the like handler reads the row model instead.
	 */
	private String num;
	private String mstatus;
	private String userid;
	private String articleid;
	private GsonRequest<JsonHolder> dianzanRequest;
	private Boolean tag;
	private TitlePopup titlePopup;
	/**
	 * Holds the commenter's user id of the row whose popup was used; the reply action opens a chat
	 * with it.
	 */
	private String messageid;
	private AlertView mAlertView;
	private boolean praiseTag = true;
	private GsonRequest<JsonHolder> deleteMessageRequest;
	private LoadingDialog mProgressDialog;
	private String otherId;
	/**
	 * messageContentId and currentPosition are set in the popup click and read later by
	 * onItemClick, which is how the confirmation knows which row to delete.
	 */
	private String messageContentId;
	private int currentPosition;
	private XListView commentXlistview;
	private String token;

	public CenterProductDetailCommentAdapter(Context context,
			ArrayList<ArticleDetailMessagelist> list,String articleid,Boolean tag,XListView commentXlistview,String otherId) {
		super();
		this.context = context;
		// The caller's list is kept by reference, so removing a row here also removes it from the
		// caller's list.
		this.list = list;
		this.articleid = articleid;
		this.tag = tag;
		this.otherId = otherId;
		this.commentXlistview = commentXlistview;
		// Created once and reused by every delete; the delete response or error handler closes it.
		mProgressDialog = new LoadingDialog(context);
		mProgressDialog.setLoadText("正在加载中");
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);
	}
	
	/**
	 * Removes the row without waiting for the server; after notifyDataSetChanged later rows shift
	 * up, e.g. deleting index 2 of 5 rows leaves 4, with the old index 3 now at 2.
	 */
	private void deleteListForPositon(int positon){
		list.remove(positon);
		notifyDataSetChanged();
		commentXlistview.invalidate();
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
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
		final ViewHolder holder ;
		// Views are looked up once per inflated row and cached in the holder, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.detailwithimg_comment_layout_item, null);
			
			holder =new ViewHolder();
			holder.personImg = (CircleImageView) convertView.findViewById(R.id.qli_avatar_tv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.qli_content_tv);
			holder.replyTv = (TextView) convertView.findViewById(R.id.reply_tv);
			holder.zansizeTv = (TextView) convertView.findViewById(R.id.zansize_tv);
			holder.operatingTv = (ImageButton) convertView.findViewById(R.id.operating_tv);
			holder.dianzanImgbtn = (ImageButton) convertView.findViewById(R.id.dianzan_imgbtn);
			holder.qli_imgs_gv = (NoScrollGridView) convertView.findViewById(R.id.qli_imgs_gv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// tag is fixed for the adapter's life, and the reply view is never made visible again
		// here.
		if (tag) {
			holder.replyTv.setVisibility(View.GONE);
		}
		// Reset on every bind because a recycled row may have been made INVISIBLE for another
		// row's comment.
		holder.operatingTv.setVisibility(View.VISIBLE);
		
		final ArticleDetailMessagelist articlelist = list.get(position);
		holder.nameTv.setText(articlelist.username);
		holder.timeTv.setText(articlelist.time);
		holder.contentTv.setText(articlelist.content);
		num = articlelist.likenum;
		mstatus = articlelist.mstatus;
		
		holder.personImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserUtil.isLogin()) {
					Intent leaveMessageIntent = new Intent(context, TradeCenterActivity.class);
					leaveMessageIntent.putExtra("id", articlelist.userid);
					context.startActivity(leaveMessageIntent);
				} else {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
		
		// imglist is an array; a tap opens the pager at the tapped index, e.g. the third thumbnail
		// sends image_index 2. The inner position is the grid's own, not the list row's.
		if (articlelist.imglist!=null) {
			MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(context,Arrays.asList(articlelist.imglist));
			holder.qli_imgs_gv.setVisibility(View.VISIBLE);
			holder.qli_imgs_gv.setAdapter(myAlbumAdapter);
			holder.qli_imgs_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(context, ImagePagerActivity.class);
			        intent.putExtra("image_urls", articlelist.imglist);
			        intent.putExtra("image_index", position);
			        
			        context.startActivity(intent);
					
				}
			});
			
		}else {
			// Hidden explicitly so a recycled row does not keep another comment's images.
			holder.qli_imgs_gv.setVisibility(View.GONE);
		}
		
//		如果点赞状态为1（已点赞） 图标变为红色已赞
		if ("0".equals(mstatus)) {
			holder.dianzanImgbtn.setImageResource(R.drawable.iconfont_zan);
		} else if("1".equals(mstatus)){
			holder.dianzanImgbtn.setImageResource(R.drawable.iconfont_zanpress);
		}
		holder.zansizeTv.setText(num);
		
		imageLoader.displayImage(articlelist.pic, holder.personImg, userImageDefault);
		// Captured as finals for the like handler; each bind sets a new listener, so the handler
		// always matches the row currently shown.
		final String id = articlelist.messageid;
		final TextView zansizeTv = holder.zansizeTv;
		final ImageButton dianzanImgbtn = holder.dianzanImgbtn;
		
//		userid：用户信息
		userid = BaseApp.mApp.kv.getString("userid","");
		// Replaces the avatar listener set above; a logged-in user goes to the commenter's trade
		// center, anyone else to the login screen.
		holder.personImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserUtil.isLogin()) {
					Intent leaveMessageIntent = new Intent(context, TradeCenterActivity.class);
					leaveMessageIntent.putExtra("id", articlelist.userid);
					context.startActivity(leaveMessageIntent);
				} else {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
		
		//		点赞点击事件
		holder.dianzanImgbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
//				如果点赞状态为0(未点赞） 则此时为点赞状态，将num加一; the state is the row's own
				if ("0".equals(articlelist.mstatus)) {
					articlelist.mstatus = "1";
					// likenum must be a decimal integer string; e.g. "5" with mstatus "0" becomes
					// "6" and "1", and a second tap returns it to "5" and "0".
					articlelist.likenum = (Integer.parseInt(articlelist.likenum) + 1) + "";
	//				点赞之后，变为红色
					dianzanImgbtn.setImageResource(R.drawable.iconfont_zanpress);
//					如果mstatus状态为1（点过赞），再次执行点赞，则减1，图标变为灰色
				} else {
					// Any status other than "0" is treated as liked and is undone.
					articlelist.mstatus = "0";
					articlelist.likenum = (Integer.parseInt(articlelist.likenum) - 1) + "";
					dianzanImgbtn.setImageResource(R.drawable.iconfont_zan);
				}
				// The count on screen changes before the request; dianzan's listener only reports
				// failures and leaves the count as changed.
				zansizeTv.setText(articlelist.likenum);
				
//				token：用户信息
				String token = BaseApp.mApp.kv.getString("token","");
				// Uses the shared userid field read during the latest binding; if it or the token
				// is null, login opens instead, after the local toggle has already happened.
				if (userid!=null&&token!=null) {
					dianzan(id,userid,token,articleid,zansizeTv);
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
				
			}
		});
		
//		如果otherId不为空且当前用户不是otherId，则将操作的imagebutton隐藏
		if (otherId==null||otherId.equals("")||userid.equals(otherId)) {
			holder.operatingTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A new popup is built on each click, 165 by 40 dp converted to pixels.
					titlePopup = new TitlePopup(context, DensityUtil.dip2px(context, 165), DensityUtil.dip2px(context, 40));
					
					titlePopup.addAction(new ActionItem(context, "回复", R.drawable.reply));
					titlePopup.addAction(new ActionItem(context, "删除", R.drawable.delete));
					titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
					titlePopup.show(v);
					titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
						
						@Override
						public void onItemClick(ActionItem item, final int positionPop) {
							// These fields must be set before the switch because the delete
							// confirmation calls back onItemClick later and reads them; position
							// is the list row captured from getView.
							messageid = list.get(position).userid;
							messageContentId = list.get(position).messageid;
							currentPosition = position;
							token = BaseApp.mApp.kv.getString("token","");
							switch (positionPop) {
							
							case 0:
								// Compares the commenter with the user logged into the chat
								// service, so a user cannot open a chat with themselves.
								if (messageid.equals(EMChatManager.getInstance().getCurrentUser())) {
									Toast.makeText(context, R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
								}else {
									Intent intent = new Intent(context, ChatActivity.class);
									intent.putExtra("chatType", 1);
									intent.putExtra("userId", messageid);
					            	context.startActivity(intent);
								}
								break;
							case 1:
								// Passing this adapter makes its onItemClick run when a dialog
								// button is pressed.
								mAlertView = new AlertView("提示", "确定删除该留言", "取消", new String[]{"确定"}, null, context, AlertView.Style.Alert, CenterProductDetailCommentAdapter.this)
								.setCancelable(true)
								.setOnDismissListener(CenterProductDetailCommentAdapter.this);
								mAlertView.show();
								break;
							default:
								break;
							}
						}
					});
				}
			});
		}else {
			holder.operatingTv.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
//	点赞请求
	private void dianzan(String id,String userid,String token,String articleid,final TextView zansizeTv){
		// Posts the like toggle for one comment, sending the comment id, the current user id and
		// token, and the article id.
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("id", id);
		params.put("userid", userid);
		params.put("token", token);
		params.put("articleid", articleid);
		dianzanRequest = new GsonRequest<JsonHolder>(Request.Method.POST,
				Api.DIANZANPATH, 
				new TypeToken<JsonHolder>() {
				}, 
				new Response.Listener<JsonHolder>() {
					@Override
					public void onResponse(JsonHolder response) {
						// State 101 counts as success and needs nothing more; for any other state
						// or a null response the message is shown, except the re-login message,
						// which opens login. With a null response msg is null, so the toast reads
						// "null".
						if (response==null||response.state != 101) {
							String msg = response == null ? null : response.msg;
							if ("请重新登录".equals(msg)) {
								Intent intent = new Intent(context, LoginActivity.class);
								context.startActivity(intent);
							} else {
								ToastFactory.toast(context, msg+"", "failed");
							}
						}
					}
				}, 
				new Response.ErrorListener() {
					// Network errors are dropped: no toast, and the toggled count stays.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, 
				params);
		// Both requests carry tag 1001 and skip the response cache, so each toggle or delete
		// reaches the server.
		dianzanRequest.setTag(1001);
		dianzanRequest.setShouldCache(false);
		AHttp.getRequestQueue().add(dianzanRequest);
	}
	
//	删除方法
	private void deleteMessage(String userid,String token,String messageid){
		// Sends the message id of the row chosen in the popup, together with the shared userid and
		// token.
		HashMap<String, String> params = AHttpParams.getInstance();
		params.put("userid", userid);
		params.put("token", token);
		params.put("messageid", messageid);
		deleteMessageRequest = new GsonRequest<JsonHolder>(Request.Method.POST,
				Api.DELETEMESSAGE_PATH, 
				new TypeToken<JsonHolder>() {
				}, 
				new Response.Listener<JsonHolder>() {
					@Override
					public void onResponse(JsonHolder response) {
						if (response==null||response.state != 101) {
							String msg = response == null ? null : response.msg;
							if ("请重新登录".equals(msg)) {
								Intent intent = new Intent(context, LoginActivity.class);
								context.startActivity(intent);
							} else {
								ToastFactory.toast(context, msg+"", "failed");
							}
						}
						// The loading dialog opened in onItemClick is closed here, after a response
						// arrives, or on a network error below.
						if (mProgressDialog!=null&&mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the dialog closes and an error toast appears; the row
						// removed locally stays removed.
						mProgressDialog.dismiss();
						ToastFactory.toast(context, "链接错误！", "error");
					}
				}, 
				params);
		deleteMessageRequest.setTag(1001);
		deleteMessageRequest.setShouldCache(false);
		AHttp.getRequestQueue().add(deleteMessageRequest);
	}

	@Override
	public void onDismiss(Object o) {
	}

	@Override
	public void onItemClick(Object o, int position) {
		// Any button position other than -1 is taken as confirmation; the request is sent and the
		// row removed in the same step, so the list shrinks before the server answers.
		if (position!=-1) {
			mProgressDialog.show();
			//			发送删除留言请求
			deleteMessage(userid, token, messageContentId);
			//			将留言列表删除该项
			deleteListForPositon(currentPosition);

		}
	}
	
	/**
	 * Caches one row's child views so getView can rebind them without looking them up again.
	 */
	public class ViewHolder{
		CircleImageView personImg;
		TextView nameTv;
		TextView timeTv;
		TextView contentTv;
		TextView replyTv;
		TextView zansizeTv;
		ImageButton operatingTv;
		ImageButton dianzanImgbtn;
		NoScrollGridView qli_imgs_gv;
	}

}
