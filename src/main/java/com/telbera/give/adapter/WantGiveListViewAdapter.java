/*
 * Renders a list of ArticleBean posts as rows that show the poster's avatar, name, time, sex icon,
 * text and images, with share and per-post actions. Rows with exactly one image use a single
 * ImageView layout; all others use a grid layout. When otherId is empty or equals the stored
 * userid, each row gets an owner menu whose entries refresh, edit, delete or confirm a post.
 * Otherwise the menu button is hidden and the label button starts the message flow. Refresh and
 * delete go through alertDialog, which posts to the server and updates the list only when the
 * reply's state is 101.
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
import com.telbera.app.widget.CircleImageView;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.NoScrollGridView;
import com.telbera.app.widget.ToastFactory;
import com.telbera.give.R;
import com.telbera.give.SendMessageActivity;
import com.telbera.give.giveyou.AppraisalActivity;
import com.telbera.give.giveyou.ConfirmAppraisalActivity;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The adapter shares its backing list with the caller, so changes made through addData,
 * changeData, removeData and alertDialog are seen by whoever passed the list in.
 */
public class WantGiveListViewAdapter extends BaseAdapter {
    /**
     * Holds the rows in display order; positions handed to getView and stored in clickedPosition
     * are indexes into this list.
     */
    private ArrayList<ArticleBean> list;
    private LayoutInflater inflater;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions userImageDefault;
    /* 判断是否是个人发表的动态 */
    private String otherId = "";
    /* 判断是否登录 */
    private String userid, token;
    private PopupWindow popupWindow;
    /**
     * One loading dialog for the whole adapter; a menu action shows it and alertDialog's callbacks
     * dismiss it.
     */
    private LoadingDialog mProgressDialog;
    /**
     * Holds only the most recently queued refresh or delete request; a new menu action replaces
     * it.
     */
    private GsonRequest<JsonHolder> alertDialogRequest;
    /**
     * Row index saved when a row's menu button is clicked; the menu handlers later read it to pick
     * the post to refresh, edit or delete.
     */
    private int clickedPosition;
    /**
     * Article id saved together with clickedPosition and sent as the "id" parameter, so a menu
     * entry acts on the row whose button was pressed last.
     */
    private String id;
    private Activity activity;
    /**
     * Points at the dialog of the row most recently bound in getView; the menu button's click
     * handler shows whatever this field holds when the click happens.
     */
    private AlertView alertView;

    /**
     * Stores the caller's list and ids and reads userid once from the app's key-value store, using
     * "" if it is absent. Later login changes are therefore not seen by this instance.
     */
    public WantGiveListViewAdapter(Context context, ArrayList<ArticleBean> list,Activity activity,
                                        String token,String otherId) {
        this.context = context;
        this.list = list;
        this.activity = activity;
        this.token=token;
        this.otherId = otherId;
        // userid is compared with otherId in getView and with each post's userid in the visitor
        // click handler, so it must not be null; the "" default ensures that.
        userid = BaseApp.mApp.kv.getString("userid", "");
        inflater = LayoutInflater.from(context);
        mProgressDialog = new LoadingDialog(context);
        imageLoader = ImageLoader.getInstance();
        userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);
    }

    /**
     * Appends a further page of posts to the end of the shared list and redraws.
     */
    public void addData(ArrayList<ArticleBean> list2) {
        list.addAll(list2);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return list.size();
    }

    /**
     * Puts a post at index 0 so it shows first. alertDialog reuses this to move a refreshed post
     * to the top.
     */
    public void changeData(ArticleBean articleBean) {
        list.add(0, articleBean);
        notifyDataSetChanged();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Removes by equality, not by index, so only the first matching element is dropped; nothing
     * happens if the post is absent.
     */
    public void removeData(ArticleBean articleBean) {
        list.remove(articleBean);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two layouts are recycled separately; getItemViewType must only return 0 or 1 to match this
     * count.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Returns 0 only for a post with exactly one image and 1 otherwise, including a null img. For
     * example, img of length 1 gives 0, and length 3 or null gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).img == null || 1 != list.get(position).img.length ? 1 : 0;
    }

    /**
     * Reuses the recycled view's holder for the row's type, binds the post's data, then wires the
     * share, menu and label buttons according to owner or visitor mode.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolder1 holder1 = null;
        // The type is computed first because both inflation and holder lookup depend on it, and
        // ListView only hands back a convertView of the same type.
        int type = getItemViewType(position);
        // A new row: both holders are created, but only the one matching the type is filled and
        // attached as the view's tag.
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
                    holder1.wantget_Tv=(TextView) convertView.findViewById(R.id.wantget_Tv);
                    holder1.sex_imgview=(ImageView)convertView.findViewById(R.id.sex_imgview);
                    holder1.sharetv = (TextView) convertView.findViewById(R.id.sharetv);
                    // Each row owns its own four-entry menu dialog; the entry index (0 to 3)
                    // chosen later decides which case of the item-click switch runs.
                    holder1.alertView = new AlertView(true, null, null, null, new String[]{}
                    ,
                            new String[]{"刷   新", "编   辑", "删   除","给你了"}, context, AlertView.Style.Alert
                    );

                    // Stores the holder as the tag so a recycled view of type 0 can be cast back
                    // to ViewHolder1 below.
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
                    holder.wantget_Tv=(TextView) convertView.findViewById(R.id.wantget_Tv);
                    holder.sex_imgview=(ImageView)convertView.findViewById(R.id.sex_imgview);
                    holder.sharetv = (TextView) convertView.findViewById(R.id.sharetv);
                    holder.alertView = new AlertView(true, null, null, null, new String[]{}
                    ,
                            new String[]{"刷   新", "编   辑", "删   除","给你了"}, context, AlertView.Style.Alert
                    );

                    convertView.setTag(holder);
                    break;
                default:
                    break;
            }
        } else {
            // For a recycled view only the holder of the current type is fetched; the other holder
            // stays null and is never used in this call.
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

        // Taken once here; the listeners below capture this object and also re-read
        // list.get(position) when they fire.
        final ArticleBean articleBean = list.get(position);

        // Single-image layout branch; the else branch further down binds the grid layout with the
        // same steps.
        if (type == 0) {
            imageLoader.displayImage(articleBean.pic, holder1.qli_avatar_tv, userImageDefault);
            holder1.name_tv.setText(articleBean.username);
            holder1.time_tv.setText(articleBean.time);

            final String sex = articleBean.sex;
            // Only the string "0" selects the women icon; any other value, including null, shows
            // the men icon.
            if ("0".equals(sex)) {//女生
                holder1.sex_imgview.setImageResource(R.drawable.women);
            } else {
                holder1.sex_imgview.setImageResource(R.drawable.men);
            }

            final String[] imgs = articleBean.img;
            // Guards the null case; type 0 rows always have one image, so imgs[0] is that image.
            if(imgs!=null){
                imageLoader.displayImage(imgs[0], holder1.one_imgview, userImageDefault);
                holder1.one_imgview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        intent.putExtra("image_urls", imgs);
                        // Opens the pager with the full url array, starting at the first image.
                        intent.putExtra("image_index", 0);
                        context.startActivity(intent);
                    }
                });
            }


            // The share payload uses the post's content as title, body and dialog title, its pic
            // as the image and httpaddr as the link.
            holder1.sharetv.setOnClickListener(new View.OnClickListener() {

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

            //里面的真实动态

            holder1.qli_content_tv.setText(articleBean.content);

            final ImageButton selector_imgbtn = holder1.selector_imgbtn;
            // Overwrites the shared field with this row's dialog; the menu listener registered
            // below is attached to it.
            alertView = holder1.alertView;
            // Visitor mode applies when otherId is set and differs from the logged-in userid; an
            // empty otherId or the user's own id selects owner mode in the else branch.
            if (!"".equals(otherId) && !userid.equals(otherId)) {
                final String useridArtcile = articleBean.userid;
                // Hides the menu button so visitors cannot reach refresh, edit or delete.
                holder1.selector_imgbtn.setVisibility(View.INVISIBLE);
                holder1.wantget_Tv.setText("我想要");
                holder1.wantget_Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Three cases: logged in and not the author opens AppraisalActivity for
                        // this article; logged in and the author shows a toast; not logged in
                        // opens LoginActivity.
                        if (UserUtil.isLogin() && !userid.equals(useridArtcile)) {
                            Intent leaveMessageIntent = new Intent(context, AppraisalActivity.class);
                            leaveMessageIntent.putExtra("articleid", list.get(position).articleid);
                            leaveMessageIntent.putExtra("message", "message");
                            context.startActivity(leaveMessageIntent);
                        } else if (UserUtil.isLogin() && userid.equals(useridArtcile)) {
                            Toast.makeText(context, R.string.leave_message_with_yourself, Toast.LENGTH_SHORT).show();
                        } else {
                            // 跳转会登录界面
                            Intent intent = new Intent();
                            intent.setClass(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            } else {
                // The click saves this row's article id and position into shared fields before the
                // dialog is shown, and the menu handlers depend on that order.
                holder1.selector_imgbtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        id = articleBean.articleid;

                        alertView.show();
                        alertView.setCancelable(true);
                        clickedPosition = position;
                        System.out.println("position===="+position);


                    }
                });

                // Registered on every bind, so the dialog's listener is replaced each time this
                // row is redrawn.
                alertView.getOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Here position is the menu entry index, not the row position; the row
                        // comes from clickedPosition.
                        switch (position) {
                            case 0:
                                mProgressDialog.setLoadText("正在刷新中");
                                mProgressDialog.show();
                                // The true flag tells alertDialog to move the post to the top on
                                // success instead of removing it.
                                alertDialog(Api.REFRESH_PATH, id, userid, token,
                                        list.get(clickedPosition), clickedPosition, true);
                                break;
                            case 1:
                                System.out.println("position------------"+position);
                                // The post goes into a HashMap placed in the Bundle as a
                                // Serializable, under the keys "articleBean" and "serializable".
                                HashMap<String,Object> map = new HashMap<String, Object>();
                                map.put("articleBean", list.get(clickedPosition));

                                Bundle bundleSerializable= new Bundle();
                                bundleSerializable.putSerializable("serializable",map);

                                Intent intentSerializable = new Intent();
                                intentSerializable.putExtras(bundleSerializable);
                                intentSerializable.setClass(context, SendMessageActivity.class);
                                // "type" "1" and "isUpdate" "true" are passed as strings, not as
                                // an int or boolean.
                                intentSerializable.putExtra("type", "1");
                                intentSerializable.putExtra("isUpdate", "true");
                                context.startActivity(intentSerializable);
                                break;
                            case 2:
                                mProgressDialog.setLoadText("正在删除中");
                                mProgressDialog.show();
                                // The false flag tells alertDialog to remove the row at
                                // clickedPosition on success.
                                alertDialog(Api.DETEARTICLE_PATH, id, userid, token,
                                        list.get(clickedPosition), clickedPosition, false);

                                break;
                            case 3:
                                // Uses the id saved by the menu button click, not the article of
                                // the row last bound.
                                Intent intent = new Intent(context,
                                        ConfirmAppraisalActivity.class);
                                intent.putExtra("id", id);
                                context.startActivity(intent);
                                break;
                        }
                    }
                });


                // In owner mode the label button opens ConfirmAppraisalActivity directly with this
                // row's article id and no login check.
                holder1.wantget_Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                ConfirmAppraisalActivity.class);
                        intent.putExtra("id", articleBean.articleid);
                        context.startActivity(intent);
                    }
                });

            }
        } else {

            // Grid layout branch for posts with zero, two or more images, or none at all; it
            // mirrors the single-image branch.
            imageLoader.displayImage(articleBean.pic, holder.qli_avatar_tv, userImageDefault);
            holder.name_tv.setText(articleBean.username);
            holder.time_tv.setText(articleBean.time);

            final String sex = articleBean.sex;
            if ("0".equals(sex)) {//女生

                holder.sex_imgview.setImageResource(R.drawable.women);
            } else {

                holder.sex_imgview.setImageResource(R.drawable.men);
            }

            final String[] imgs = articleBean.img;
            if (imgs != null) {
                // Column count depends on image count: 2 gives 2 columns, 4 gives 2 (4 % 3 is 1, 4
                // % 8 is 4, 4 % 2 is 0), 6 gives 3, 8 gives 3 through the % 8 test, and 5 or 7
                // fall through to 3.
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
                // A new grid adapter is built on each bind because the recycled grid may hold
                // another post's images.
                MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(context, Arrays.asList(imgs));
                holder.qli_imgs_gv.setAdapter(myAlbumAdapter);
                holder.qli_imgs_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int index, long rowId) {
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        intent.putExtra("image_urls", imgs);
                        // index is the tapped grid cell, so the pager opens at that image.
                        intent.putExtra("image_index", index);
                        context.startActivity(intent);
                    }
                });
            } else {
                // A null img still gets a fresh adapter so the recycled grid does not keep the
                // previous post's images.
                MyAlbumAdapter myAlbumAdapter = new MyAlbumAdapter(context, null);
                holder.qli_imgs_gv.setAdapter(myAlbumAdapter);
            }
            // The listener always returns false for touches outside any grid cell.
            holder.qli_imgs_gv.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    return false;
                }
            });

            // Same share payload as the single-image branch, read again from the list at click
            // time.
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

            //里面的真实动态

            holder.qli_content_tv.setText(articleBean.content);

            final ImageButton selector_imgbtn = holder.selector_imgbtn;
            // The same shared-field handoff and mode test as the single-image branch.
            alertView = holder.alertView;
            if (!"".equals(otherId) && !userid.equals(otherId)) {
                final String useridArtcile = articleBean.userid;
                holder.selector_imgbtn.setVisibility(View.INVISIBLE);
                holder.wantget_Tv.setText("我想要");
                holder.wantget_Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserUtil.isLogin() && !userid.equals(useridArtcile)) {
                            Intent leaveMessageIntent = new Intent(context, AppraisalActivity.class);
                            leaveMessageIntent.putExtra("articleid", list.get(position).articleid);
                            leaveMessageIntent.putExtra("message", "message");
                            context.startActivity(leaveMessageIntent);
                        } else if (UserUtil.isLogin() && userid.equals(useridArtcile)) {
                            Toast.makeText(context, R.string.leave_message_with_yourself, Toast.LENGTH_SHORT).show();
                        } else {
                            // 跳转会登录界面
                            Intent intent = new Intent();
                            intent.setClass(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            } else {
                // Saves id and clickedPosition before showing the dialog, as in the single-image
                // branch.
                holder.selector_imgbtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        id = articleBean.articleid;

                        alertView.show();
                        alertView.setCancelable(true);
                        clickedPosition = position;
                        System.out.println("position===="+position);


                    }
                });

                // Entry index potion maps 0 to refresh, 1 to edit, 2 to delete and 3 to confirm,
                // acting on the row saved in clickedPosition.
                alertView.getOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int potion) {
                        switch (potion) {
                            case 0:
                                mProgressDialog.setLoadText("正在刷新中");
                                mProgressDialog.show();
                                alertDialog(Api.REFRESH_PATH, id, userid, token,
                                        list.get(clickedPosition), clickedPosition, true);
                                break;
                            case 1:
                                System.out.println("position------------"+position);
                                HashMap<String,Object> map = new HashMap<String, Object>();
                                // Same Serializable map layout as the single-image branch, so
                                // SendMessageActivity receives both row types the same way.
                                map.put("articleBean", list.get(clickedPosition));

                                Bundle bundleSerializable= new Bundle();
                                bundleSerializable.putSerializable("serializable",map);

                                Intent intentSerializable = new Intent();
                                intentSerializable.putExtra("type", "1");
                                intentSerializable.putExtra("isUpdate", "true");
                                intentSerializable.putExtras(bundleSerializable);
                                intentSerializable.setClass(context, SendMessageActivity.class);
                                context.startActivity(intentSerializable);
                                break;
                            case 2:
                                mProgressDialog.setLoadText("正在删除中");
                                mProgressDialog.show();
                                // Delete sends the saved id and removes the row by index once the
                                // server replies with state 101.
                                alertDialog(Api.DETEARTICLE_PATH, id, userid, token,
                                        list.get(clickedPosition), clickedPosition, false);

                                break;
                            case 3:
                                Intent intent = new Intent(context,
                                        ConfirmAppraisalActivity.class);
                                intent.putExtra("id", id);
                                context.startActivity(intent);
                                break;
                        }

                    }
                });

                // Owner-mode label action for grid rows; it uses the article captured at bind
                // time.
                holder.wantget_Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                ConfirmAppraisalActivity.class);
                        intent.putExtra("id", articleBean.articleid);
                        context.startActivity(intent);
                    }
                });

            }

        }
        // Always returns the view handed back or created above, since both switches cover types 0
        // and 1.
        return convertView;
    }

    /**
     * Cached child views of a grid-layout row (type 1).
     */
    public class ViewHolder {
        CircleImageView qli_avatar_tv;
        TextView name_tv, time_tv, qli_content_tv, distance_tv,wantget_Tv;
        ImageButton selector_imgbtn;
        NoScrollGridView qli_imgs_gv;
        TextView sharetv;
        AlertView alertView;
        ImageView sex_imgview;

    }
    /**
     * Cached child views of a single-image row (type 0); one_imgview takes the place of the grid.
     */
    public class ViewHolder1 {
        CircleImageView qli_avatar_tv;
        TextView name_tv, time_tv, qli_content_tv, distance_tv,wantget_Tv;
        ImageButton selector_imgbtn;
        ImageView one_imgview;
        TextView sharetv;
        ImageView sex_imgview;
        AlertView alertView;
    }

    /**
     * Posts id, userid and token as form parameters to the given path. On state 101, b true moves
     * articleBean to the top of the list and b false removes index postion. Any other non-null
     * reply only shows its msg as a failure. The loading dialog is dismissed on every reply and on
     * error.
     */
    public void alertDialog(String path,final String id, final String userid,
                            final String token, final ArticleBean articleBean,
                            final int postion, final boolean b) {

        // Adds the three request fields to the map returned by AHttpParams.getInstance().
        HashMap<String, String> params = AHttpParams.getInstance();
        params.put("id", id);
        params.put("userid", userid);
        params.put("token", token);

        // method 1 = POST
        alertDialogRequest = new GsonRequest<JsonHolder>(Request.Method.POST,
                path, new TypeToken<JsonHolder>() {}, new Response.Listener<JsonHolder>() {
            @Override
            public void onResponse(JsonHolder response) {
                // Only state 101 counts as success; a null response shows no toast but still
                // dismisses the dialog below.
                if (response != null && 101 == response.state) {
                    if (b) {
                        list.remove(articleBean);
                        // Removing first and then inserting at index 0 keeps the post from
                        // appearing twice; changeData also triggers the redraw.
                        changeData(articleBean);
                    } else {
                        // Removes by index, so postion must still match the row chosen; a list
                        // changed between the click and the reply would drop a different row.
                        list.remove(postion);
                        notifyDataSetChanged();
                    }
                    // Appending "" turns a null msg into the text "null" rather than failing.
                    ToastFactory.toast(context, response.msg + "", "success");
                } else if (response != null) {
                    ToastFactory.toast(context, response.msg + "", "failed");
                }
                // Checks that the dialog is showing before dismissing, since the same dialog
                // serves every request.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or parse failures dismiss the dialog and show a fixed connection-error
                // toast without changing the list.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                ToastFactory.toast(context, "链接错误！", "error");
            }
        }, params);
        // The tag 1001 marks this request in the shared queue.
        alertDialogRequest.setTag(1001);
        // Caching is turned off so each refresh or delete always reaches the server.
        alertDialogRequest.setShouldCache(false);
        AHttp.getRequestQueue().add(alertDialogRequest);
    }

}
