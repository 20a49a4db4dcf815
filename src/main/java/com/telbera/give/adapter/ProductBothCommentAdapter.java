/*
 * Binds ArticleCommentlist entries to rows of the both_comment_layout_item layout, showing each
 * commenter's name, time, text and avatar. getView reuses recycled rows through a ViewHolder kept
 * as the row's tag, so child lookups happen only once per inflated row. A tap on the avatar opens
 * TradeCenterActivity with that commenter's userid when logged in, and LoginActivity otherwise.
 */
package com.telbera.give.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbera.app.member.LoginActivity;
import com.telbera.app.model.ArticleCommentlist;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.app.util.UserUtil;
import com.telbera.app.widget.CircleImageView;
import com.telbera.give.R;
import com.telbera.give.trade.TradeCenterActivity;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;

public class ProductBothCommentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ArticleCommentlist> list;
	private String articleid;
	private Boolean tag;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions userImageDefault;
	private boolean dianzanTag = true;
	private GsonRequest<JsonHolder> dianzanRequest;
	private String num;

	public ProductBothCommentAdapter(Context context,
			ArrayList<ArticleCommentlist> list, String articleid, Boolean tag) {
		this.context = context;
		this.list = list;
		this.articleid = articleid;
		this.tag = tag;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader=ImageLoader.getInstance();
		// One shared set of avatar display options is reused for every row's image load.
		this.userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list rather than failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not stable if entries are inserted or removed.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered; otherwise the holder stored as
		// its tag supplies the cached children.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.both_comment_layout_item,
					null);
			holder = new ViewHolder();
			holder.personImg = (CircleImageView) convertView
					.findViewById(R.id.qli_avatar_tv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.contentTv = (TextView) convertView
					.findViewById(R.id.qli_content_tv);
			holder.replyTv = (TextView) convertView.findViewById(R.id.reply_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Held in a final local so the click listener below uses the entry from this bind, not
		// whatever the row shows later.
		final ArticleCommentlist articlelist = list.get(position);
		
		holder.nameTv.setText(articlelist.username);
		holder.timeTv.setText(articlelist.time);
		holder.contentTv.setText(articlelist.content);
		imageLoader.displayImage(articlelist.pic, holder.personImg,
				userImageDefault);
		// A new listener is set on every bind, replacing the one from the row's previous entry so
		// a recycled row never opens the wrong user.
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
		return convertView;
	}

	/**
	 * Cached child views of one row; dianzanImgbtn is never assigned here.
	 */
	public class ViewHolder {
		CircleImageView personImg;
		TextView nameTv;
		ImageButton dianzanImgbtn;
		TextView timeTv;
		TextView contentTv;
		TextView replyTv;
	}
}
