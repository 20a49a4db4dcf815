/*
 * Shows a user's profile page: avatar, name, signature, points with one rose per thousand, age,
 * distance, three labels, four give/get counters and a horizontal photo album. The profile is
 * either the logged-in user's or that of another user named by the "userIds" argument. onStart
 * reads the stored userid, mobile and token, sends the album request, then picks the own-profile
 * request, which also wires the editing listeners, or the other-user request. Both profile
 * callbacks fill the same views, rebuild the album grid through setGridView and dismiss the
 * loading dialog that onCreateView shows. New photos come from the gallery callback or the camera
 * result, are re-encoded by saveBitmap and uploaded through ImageHelpers, and handler then reloads
 * the profile or the album.
 */
package com.telbera.give.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telbera.app.api.Api;
import com.telbera.app.BaseApp;
import com.telbera.app.db.InviteMessgeDao;
import com.telbera.app.dialog.AlertView;
import com.telbera.app.dialog.OnDismissListener;
import com.telbera.app.dialog.OnItemClickListener;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.member.LoginActivity;
import com.telbera.app.model.ArticleListBean;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.model.PersonDataBean;
import com.telbera.app.personsetting.ChangFlagActivity;
import com.telbera.app.personsetting.GetPersonCenterActivity;
import com.telbera.app.personsetting.GiveYouPersonCenterActivity;
import com.telbera.app.personsetting.WantGetPersonCenterActivity;
import com.telbera.app.personsetting.WantGiveActivity;
import com.telbera.app.scaleimg.ImagePagerActivity;
import com.telbera.app.util.ImageDisplayOptionFactory;
import com.telbera.app.util.ImageHelpers;
import com.telbera.app.util.StringUtil;
import com.telbera.app.widget.CircleImageView;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.ToastFactory;
import com.telbera.give.EvaluateActivity;
import com.telbera.give.MyAlbumActivity;
import com.telbera.give.PersonSetActivity;
import com.telbera.give.R;
import com.telbera.give.SystemSetting;
import com.telbera.give.adapter.MyAlbumListAdapter;
import com.telbera.give.adapter.MyCenterAlbumAdapter;
import com.telbera.give.album.ImgFileListActivity;
import com.telbera.give.album.ImgsActivity;
import com.telbera.give.broadcast.UpdateUserBroadcast;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for the four counter buttons, the label rows and the tianjia view, and for
 * the photo action sheet's item and dismiss callbacks. Most fields are set by the network
 * callbacks and read later by click handlers, so a click that comes before a response sees their
 * defaults, often null.
 */
public class CenterFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, com.telbera.app.dialog.OnItemClickListener, OnDismissListener {
    private static final String TAG = CenterFragment.class.getSimpleName();
    private View view;
    private GsonRequest<JsonHolder<ArticleListBean>> CenterResponse;
    private CircleImageView personavatarImg;
    private TextView nameTv;
    private RadioGroup radiogroup;
    private TextView signatureTv;
    private RadioButton radiobtn1;
    private RadioButton radiobtn2;
    private RadioButton radiobtn3;
    private RadioButton radiobtn4;
    private TextView integralTv;
    private ImageButton settingImgbtn;
    /**
     * Request code that onActivityResult matches to read back a chosen city name.
     */
    public static final int CITYREQUESTCODE = 103;
    private String cityname;
    private GridView gridImg;
    /**
     * Profile being viewed. Empty, or equal to the stored userid, means the user's own profile;
     * any other value selects the other-user request and read-only view.
     */
    private String id = "";
    /**
     * Fixed-size list view over imglist, newest-first order, used as the album grid's data.
     */
    private List<String> asList;
    private TextView city_tv;
    private TextView ageTv;
    /**
     * Label texts from the own-profile response, kept so each label-edit screen opens with the
     * current text.
     */
    private String label1;
    private String label2;
    private String label3;
    private TextView tag1Tv;
    private TextView tag2Tv;
    private TextView tag3Tv;
    private LinearLayout center_distract;
    private ImageView tianjia;
    private Context context;
    /**
     * Holds whichever profile request was sent last; the own and other requests both assign it.
     */
    private GsonRequest<JsonHolder<PersonDataBean>> personDataRequest;
    private GsonRequest<JsonHolder> myAlbumResponse;
    /**
     * Set only by the own-profile response and passed to the settings screen when the avatar is
     * tapped.
     */
    private String signature;
    private RelativeLayout flag1Relative;
    private RelativeLayout flag2Relative;
    private RelativeLayout flag3Relative;
    private ImageView right_arrow1;
    private ImageView right_arrow2;
    private ImageView right_arrow3;
    private InviteMessgeDao inviteMessgeDao;
    /**
     * Album URLs exactly as the server sent them; null is replaced by an empty array before use.
     */
    private String[] serverImglist;
    private MyCenterAlbumAdapter myCenterAlbumAdapter;
    private MyAlbumListAdapter sendMessageGridAdapter;

    private LinearLayout rose;
    private UpdateUserBroadcast updateUserBroadcast;
    private LoadingDialog mProgressDialog;
    private String userid;
    private String mobile;
    private String token;
    private AlertView alertPhotoView;

    /**
     * Album entries: replaced by the album response's data, and appended with local file paths
     * right after an upload starts so the grid shows new photos before the server answers.
     */
    private ArrayList<String> imgList = new ArrayList<String>();
    private ImageLoader imageLoader;
    private DisplayImageOptions userImageDefault;
    /**
     * File the camera is told to write into; set in onItemClick and read back when request 1
     * returns.
     */
    private Uri imgUri;
    private File file;
    /**
     * Path of the last re-encoded camera image, written by setCropImg and appended to imgList.
     */
    private String imgPath;
    /**
     * Relogin message from a failed profile response, forwarded to LoginActivity when the
     * signature text is tapped.
     */
    private String msg;
    private RelativeLayout signatureRelative;
    /**
     * serverImglist in reverse order; the full-screen pager receives this array, so pager indexes
     * match grid positions minus one.
     */
    private String[] imglist;

    private AlertView mAlertView;
    private Handler mHandler;
    private OnItemClickListener onItem;


    public CenterFragment() {
    }


    /**
     * Shows the loading dialog before any request is sent; each response and error callback
     * dismisses it. initUI must run before setAllListener because the listeners are attached to
     * the views that initUI looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.center_fragment, container, false);
        mProgressDialog = new LoadingDialog(getActivity());
        mProgressDialog.setLoadText("正在加载中");
        mProgressDialog.show();
        initUI(view);
        setAllListener();


        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Runs on every start, so credentials saved by a login elsewhere are picked up the next time
     * the page becomes visible. The album request goes out first, and the profile request follows
     * once the target id is known.
     */
    @Override
    public void onStart() {
        userid = BaseApp.mApp.kv.getString("userid", "");
        mobile = BaseApp.mApp.kv.getString("mobile", "");
        token = BaseApp.mApp.kv.getString("token", "");
        getMyAlbumList(userid, token);

        // With no arguments getArguments() returns null and the call throws; the catch leaves id
        // at its earlier value, "" on first use, which selects the own profile.
        try {
            id = getArguments().getString("userIds");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The add-photo control is shown only on the user's own page.
        if (StringUtil.emptyAll(id) || userid.equals(id)) {
            tianjia.setVisibility(View.VISIBLE);
        }

        // Only the own-profile branch calls setListener, so the label rows, the add-photo control,
        // the settings button and the avatar respond to taps only there. The Dao is created here
        // for this case only.
        if (StringUtil.emptyAll(id) || userid.equals(id)) {
            //当前所在页面为自己的页面,查看自己的页面
            inviteMessgeDao = new InviteMessgeDao(getActivity());
            getPersonCenter(userid, token, userid);
            setListener();
        } else {
            // Another user's page hides the settings button and the three label arrows; those
            // views keep no click listeners because setListener is not called.
            settingImgbtn.setVisibility(View.INVISIBLE);
            right_arrow1.setVisibility(View.INVISIBLE);
            right_arrow2.setVisibility(View.INVISIBLE);
            right_arrow3.setVisibility(View.INVISIBLE);
            getPersonCenterOther(id);
        }
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void initUI(View view) {
        imageLoader = ImageLoader.getInstance();
        userImageDefault = ImageDisplayOptionFactory.getInstance(ImageDisplayOptionFactory.TYPE_USEDCAR);
        settingImgbtn = (ImageButton) view.findViewById(R.id.setting_imgbtn);
        personavatarImg = (CircleImageView) view.findViewById(R.id.personavatar_img);
        rose = (LinearLayout) view.findViewById(R.id.rose);
        nameTv = (TextView) view.findViewById(R.id.name_tv);
        radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        integralTv = (TextView) view.findViewById(R.id.integral_tv);
        gridImg = (GridView) view.findViewById(R.id.gridimg);//相册
        ageTv = (TextView) view.findViewById(R.id.age_tv);
        city_tv = (TextView) view.findViewById(R.id.city_tv);
        signatureTv = (TextView) view.findViewById(R.id.signature_tv);
        tag1Tv = (TextView) view.findViewById(R.id.tag1_tv);
        tag2Tv = (TextView) view.findViewById(R.id.tag2_tv);
        tag3Tv = (TextView) view.findViewById(R.id.tag3_tv);
        tianjia = (ImageView) view.findViewById(R.id.tianjia);//添加照片
        flag1Relative = (RelativeLayout) view.findViewById(R.id.flag1_relative);
        flag2Relative = (RelativeLayout) view.findViewById(R.id.flag2_relative);
        flag3Relative = (RelativeLayout) view.findViewById(R.id.flag3_relative);
        radiobtn1 = (RadioButton) view.findViewById(R.id.radiobtn1);
        radiobtn2 = (RadioButton) view.findViewById(R.id.radiobtn2);
        radiobtn3 = (RadioButton) view.findViewById(R.id.radiobtn3);
        radiobtn4 = (RadioButton) view.findViewById(R.id.radiobtn4);
        right_arrow1 = (ImageView) view.findViewById(R.id.right_arrow1);
        right_arrow2 = (ImageView) view.findViewById(R.id.right_arrow2);
        right_arrow3 = (ImageView) view.findViewById(R.id.right_arrow3);
        center_distract = (LinearLayout) view.findViewById(R.id.center_distract);//显示添加照片的时候需要显示
        alertPhotoView = new AlertView("上传照片", null, "取消", null,
                new String[]{"从相册中选择", "打开相机"},
                getActivity(), AlertView.Style.ActionSheet, this);


    }

    /**
     * Wires the editing actions for the user's own profile; onStart calls it only in that case.
     */
    public void setListener() {
        flag1Relative.setOnClickListener(this);
        flag2Relative.setOnClickListener(this);
        flag3Relative.setOnClickListener(this);
        tianjia.setOnClickListener(this);
        settingImgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SystemSetting.class);
                startActivity(intent);
            }
        });

        personavatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder "点击登录" is written into signatureTv only by the relogin branch of
                // a profile response, so this text check stands in for "logged in". Settings open
                // only when the placeholder is absent.
                if (!signatureTv.getText().equals("点击登录")) {//已登录才进入个人设置
                    Intent intent = new Intent(getActivity(), PersonSetActivity.class);
                    intent.putExtra("signature", signature);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Each label row opens the edit screen with request codes 191, 192 and 193. onActivityResult
     * accepts a result only when it comes back with 181, 182 or 183 for the matching row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tianjia:
                Intent intent = new Intent(getActivity(), MyAlbumActivity.class);
                startActivity(intent);
                break;
            case R.id.flag1_relative:
                Intent flagIntent1 = new Intent(getActivity(), ChangFlagActivity.class);
                // The "flag" extra tells the edit screen which of the three labels it edits;
                // "flagName" carries that label's current text.
                flagIntent1.putExtra("flag", "1");
                flagIntent1.putExtra("flagName", label1);
                startActivityForResult(flagIntent1, 191);
                break;
            case R.id.flag2_relative:
                Intent flagIntent2 = new Intent(getActivity(), ChangFlagActivity.class);
                flagIntent2.putExtra("flag", "2");
                flagIntent2.putExtra("flagName", label2);
                startActivityForResult(flagIntent2, 192);
                break;
            case R.id.flag3_relative:
                Intent flagIntent3 = new Intent(getActivity(), ChangFlagActivity.class);
                flagIntent3.putExtra("flag", "3");
                flagIntent3.putExtra("flagName", label3);
                startActivityForResult(flagIntent3, 193);
                break;
        }
    }

    /**
     * Listeners needed on both own and other profiles, attached once from onCreateView.
     */
    public void setAllListener() {
        // Opens login only while the signature shows the logged-out placeholder; otherwise a tap
        // does nothing.
        signatureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signatureTv.getText().equals("点击登录")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("msg", msg);
                    startActivity(intent);
                }

            }
        });

        // Registered through a static method on ImgsActivity; the paths the user picks in the
        // gallery screens arrive in OnSend. A null list does nothing and leaves the dialog and
        // grid unchanged.
        ImgsActivity.setOnClickListener(new ImgsActivity.OnSendListener() {
            @Override
            public void OnSend(ArrayList<String> files) {
                ArrayList<String> fileList = new ArrayList<>();
                if (files != null) {
                    // A new dialog replaces the field, so later dismiss calls from handler and the
                    // request callbacks act on this upload dialog.
                    mProgressDialog = new LoadingDialog(getActivity());
                    mProgressDialog.setLoadText("正在上传中");
                    mProgressDialog.show();
                    for (int i = 0; i < files.size(); i++) {
                        // The name joins the current millis and the loop index as text, e.g.
                        // millis 1700000000000 and i = 2 give "crop_17000000000002.png".
                        // saveBitmap writes JPEG data at quality 10 into it whatever the
                        // extension.
                        String imgPaths = Environment.getExternalStorageDirectory() + "/giveyou/crop_" + System.currentTimeMillis() + i + ".png";
                        // If a file cannot be decoded the bitmap is null and saveBitmap returns
                        // the path without writing it; that path is still added to fileList.
                        Bitmap bitmap = BitmapFactory.decodeFile(files.get(i), null);
                        File savedFile = saveBitmap(imgPaths, bitmap);
                        fileList.add(savedFile.getAbsolutePath());
                    }
                    // The upload runs asynchronously and reports to handler. The local paths are
                    // shown in the grid straight away rather than waiting for the server.
                    ImageHelpers.uploadPhotoAlbumImages(getActivity(), fileList, handler, 0, userid, token);
                    imgList.addAll(fileList);
                    MyAlbumListAdapter myAlbumListAdapter = new MyAlbumListAdapter(getActivity(), imgList, CenterFragment.this);
                    gridImg.setAdapter(myAlbumListAdapter);
                }
            }
        });


        radiogroup.setOnCheckedChangeListener(this);
        view.findViewById(R.id.evaluate_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EvaluateActivity.class);
                // Passes an empty id when viewing one's own page, and the other user's id
                // otherwise.
                intent.putExtra("id", userid.equals(id) ? "" : id);
                startActivity(intent);
            }
        });
        // Does nothing until a profile response has filled imglist.
        gridImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                           @Override
                                           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                               if (imglist != null) {
                                                   Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                                                   intent.putExtra("image_urls", imglist);
                                                   // Grid position 0 is the add cell, which is why the
                                                   // grid has one more column than images; position 3
                                                   // opens image index 2 in the pager.
                                                   intent.putExtra("image_index", position - 1);
                                                   startActivity(intent);

                                               }
                                           }
                                       }
        );

    }


    /**
     * Each counter button opens its list screen for the viewed profile and then unchecks itself,
     * so tapping the same button again produces a new check change. An empty token shows a relogin
     * toast instead.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radiobtn1: {//想给
                if ("".equals(token)) {
                    Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), WantGiveActivity.class);
                    // For the own profile with no argument this id is "", not the user's id.
                    intent.putExtra("id", id);
                    startActivity(intent);
                    radiobtn1.setChecked(false);

                }
            }
            break;
            case R.id.radiobtn2: {//给出
                if ("".equals(token)) {
                    Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), GiveYouPersonCenterActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    radiobtn2.setChecked(false);
                }
            }

            break;
            case R.id.radiobtn3: {//想要
                if ("".equals(token)) {
                    Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), WantGetPersonCenterActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    radiobtn3.setChecked(false);

                }
            }
            break;
            case R.id.radiobtn4: {//要到
                if ("".equals(token)) {
                    Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), GetPersonCenterActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    radiobtn4.setChecked(false);
                }
            }
            break;
        }

    }


    /**
     * Dispatches on the request code. Request 1 is the camera capture started from the action
     * sheet; 191-193 are label edits; CITYREQUESTCODE is city selection; 230 reloads the profile
     * after it returns with result 231.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The camera writes into imgUri and does not return the image in data, so the
                // photo is read back from that Uri and re-encoded. A null bitmap leaves an
                // unwritten file, which the isFile/exists check filters out.
                if (imgUri != null) {
                    Bitmap photo = getBitmapFromUri(imgUri); // 从相机取结果
                    File imgFile = setCropImg(photo);
                    if (imgFile != null) {
                        if (imgFile.isFile() && imgFile.exists()) {
                            mProgressDialog.setLoadText("正在上传");
                            mProgressDialog.show();
                            ImageHelpers.uploadPhotoAlbumImage(getActivity(), imgFile, handler, 0, userid, token);
                            // imgPath was set by setCropImg just above, so the grid shows the
                            // re-encoded local copy.
                            imgList.add(imgPath);
                            MyAlbumListAdapter myAlbumListAdapter = new MyAlbumListAdapter(getActivity(), imgList, CenterFragment.this);
                            gridImg.setAdapter(myAlbumListAdapter);
                        }
                    }
                }
                break;
            case CITYREQUESTCODE://地区
                // An empty city name resets the label to its placeholder and asks the user to pick
                // a city.
                if (data != null) {
                    System.out.println("地区中data ==============" + data);
                    cityname = data.getStringExtra("cityname");
                    System.out.println("地区中cityname ==============" + cityname);
                    if (cityname.equals("")) {
                        city_tv.setText("选择地区");
                        Toast toast = Toast.makeText(getActivity(), "请选择城市名字", Toast.LENGTH_LONG);
                        toast.show();

                    } else {
                        city_tv.setText(cityname);
                    }
                }
                break;
            case 191://标签
                // data is read only when the expected result code comes back, i.e. the edit screen
                // reported a saved label.
                if (resultCode == 181) {
                    tag1Tv.setText(data.getStringExtra("flagEt1"));
                }
                break;
            case 192:
                if (resultCode == 182) {
                    tag2Tv.setText(data.getStringExtra("flagEt2"));
                }
                break;
            case 193:
                if (resultCode == 183) {
                    tag3Tv.setText(data.getStringExtra("flagEt3"));
                }
                break;
            // Re-reads all three credentials from storage before reloading, so a login done in the
            // launched screen takes effect without waiting for onStart.
            case 230:
                if (resultCode == 231) {
                    userid = BaseApp.mApp.kv.getString("userid", "");
                    mobile = BaseApp.mApp.kv.getString("mobile", "");
                    token = BaseApp.mApp.kv.getString("token", "");
                    getPersonCenter(userid, token, id);
                }
                break;
        }
    }

    /**
     * Lays the album out as a single row whose width grows with the image count; the extra cell
     * holds the add button. Example: 3 images at density 2.0 give size 4, width 4 × (70 + 4) × 2 =
     * 592 px, four columns, each 140 px wide.
     */
    private void setGridView(List<String> asList) {
        int size = asList.size() + 1;
        int length = 70;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;// 显示密度
        int gridviewWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        gridImg.setLayoutParams(params);
        gridImg.setColumnWidth(itemWidth);
        // Spacing is set in pixels, not scaled by density like the width; NO_STRETCH keeps columns
        // at itemWidth so the computed total width holds.
        gridImg.setHorizontalSpacing(15);
        gridImg.setStretchMode(GridView.NO_STRETCH);
        gridImg.setNumColumns(size);
        myCenterAlbumAdapter = new MyCenterAlbumAdapter(getActivity(), id, asList, this);
        gridImg.setAdapter(myCenterAlbumAdapter);
    }

    /**
     * Saves to a new timestamped path and records both imgPath and file, which onActivityResult
     * then reads.
     */
    private File setCropImg(Bitmap bitmap) {
        imgPath = Environment.getExternalStorageDirectory() + "/giveyou/crop_" + System.currentTimeMillis() + ".jpeg";
        file = saveBitmap(imgPath, bitmap);
        return file;
    }


    /**
     * Returns null when the image cannot be loaded; the error and Uri are only logged.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Always returns a File for fileName, whether or not anything was written: a null bitmap,
     * unmounted storage or an I/O error all leave the path unwritten. Callers have to check
     * exists() themselves, as the camera path does.
     */
    public File saveBitmap(String fileName, Bitmap mBitmap) {
        File myCaptureFile = new File(fileName);
        if (mBitmap == null) {
            //图片读取失败时不保存
            return myCaptureFile;
        }
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // Creates the giveyou directory on first use, since FileOutputStream does not
                // create missing parent folders.
                if (!myCaptureFile.getParentFile().exists()) {
                    myCaptureFile.getParentFile().mkdirs();
                }
                FileOutputStream out = new FileOutputStream(myCaptureFile);
                // JPEG quality 10 of 100 keeps uploads small at the cost of heavy compression
                // artifacts.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 10, out);
                out.close();
            } else {
                Toast toast = Toast.makeText(getActivity(), "保存失败，SD卡无效", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return myCaptureFile;
    }

    /**
     * Sends userid, token and the target id to Api.CENTER_MY and fills every profile view from the
     * response. The parameters shadow the fields of the same names; the callback reads the mobile
     * field directly.
     */
    private void getPersonCenter(final String userid, String token, String id) {
        HashMap<String, String> params = AHttpParams.getInstance();
        params.put("userid", userid);
        params.put("token", token);
        params.put("id", id);
        personDataRequest = new GsonRequest<JsonHolder<PersonDataBean>>(Request.Method.POST, Api.CENTER_MY, new TypeToken<JsonHolder<PersonDataBean>>() {
        }, new Response.Listener<JsonHolder<PersonDataBean>>() {
            @Override
            public void onResponse(JsonHolder<PersonDataBean> response) {
                if (response != null) {
                    // The inline comment marks state 101 as success; any other state goes to the
                    // relogin or toast branch.
                    if (response.state == 101) {//成功
                        imageLoader.displayImage(response.data.headpic, personavatarImg, userImageDefault);//头像
                        String username = response.data.username;
                        String sex = response.data.sex;
                        serverImglist = response.data.imglist;
                        if (serverImglist == null) {
                            serverImglist = new String[0];
                        }
                        // Reverses the server order: ["a","b","c"] becomes ["c","b","a"], and that
                        // reversed order is what the grid and pager show.
                        imglist = new String[serverImglist.length];
                        for (int i = 0; i < serverImglist.length; i++) {
                            imglist[i] = serverImglist[serverImglist.length - i - 1];
                        }
                        // Arrays.asList gives a fixed-size list backed by imglist, so add or
                        // remove calls on asList would throw.
                        asList = Arrays.asList(imglist);
                        String wantgive = response.data.wantgive;
                        String wantget = response.data.wantget;
                        String get = response.data.get;
                        String give = response.data.give;
                        String point = response.data.point;
                        String age = response.data.age;
                        String distance = response.data.distance;
                        signature = response.data.signature;
                        label1 = response.data.label1;
                        label2 = response.data.label2;
                        label3 = response.data.label3;
                        //提交评论次数为1,需要刷新广播
                        String commentcount = response.data.commentcount;
                        // Only when commentcount is exactly "1" does it send the update broadcast,
                        // through the application context so it does not depend on this fragment's
                        // activity.
                        if (commentcount != null) {
                            if (commentcount.equals("1")) {
                                Intent updateUserInfoIntent = new Intent();
                                updateUserInfoIntent.setAction("com.telbera.give.broadcast.UpdateUserBroadcast");
                                BaseApp.mApp.sendBroadcast(updateUserInfoIntent);
                            }
                        }
                        tag1Tv.setText(label1);
                        tag2Tv.setText(label2);
                        tag3Tv.setText(label3);
                        // Without a username the stored mobile number is shown instead.
                        if (username == null) {
                            nameTv.setText(mobile);
                        } else {
                            nameTv.setText(username);
                        }


                        // Each counter shows "count \n caption"; a missing or empty count shows 0.
                        if (TextUtils.isEmpty(wantgive)) {
                            radiobtn1.setText("0 \n 想给");
                        } else {
                            radiobtn1.setText(wantgive + " \n 想给");
                        }
                        if (TextUtils.isEmpty(give)) {
                            radiobtn2.setText("0 \n 给出");
                        } else {
                            radiobtn2.setText(give + " \n 给出");
                        }
                        if (TextUtils.isEmpty(wantget)) {
                            radiobtn3.setText("0 \n 想要");
                        } else {
                            radiobtn3.setText(wantget + " \n 想要");
                        }
                        if (TextUtils.isEmpty(get)) {
                            radiobtn4.setText("0 \n 要到");
                        } else {
                            radiobtn4.setText(get + " \n 要到");
                        }

                        if (TextUtils.isEmpty(signature)) {
                            signatureTv.setText("");
                        } else {
                            signatureTv.setText(signature);
                        }
                        integralTv.setText(point);
                        if (TextUtils.isEmpty(point)) {
                            integralTv.setText("0");
                        } else {
                            // At 1000 or more, one rose is drawn per full thousand, e.g. 2500
                            // gives two. The row is emptied first so repeated responses do not
                            // pile up icons. A non-numeric point string makes parseInt throw.
                            if (Integer.parseInt(point) < 1000) {
                                integralTv.setText(point);
                            } else {
                                ImageView[] imageViews;
                                int p = Integer.parseInt(point);
                                integralTv.setText(point);

                                imageViews = new ImageView[p / 1000];
                                rose.removeAllViews();
                                for (int i = 0; i < p / 1000; i++) {
                                    ImageView imageView = new ImageView(getActivity());
                                    imageView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    imageViews[i] = imageView;
                                    imageView.setImageResource(R.drawable.rose);
                                    rose.addView(imageView);
                                }
                            }
                        }
                        if (TextUtils.isEmpty(age)) {
                            ageTv.setText("0");
                        } else {
                            ageTv.setText(age);
                        }
                        if (TextUtils.isEmpty(distance)) {
                            city_tv.setText("请选择");
                        } else {
                            city_tv.setText(distance);
                        }
                        // Rebuilds the album grid from the reversed list, replacing any adapter
                        // set earlier by the album callback or an upload.
                        setGridView(asList);
                    } else {
                        //退出登录
                        if ("请重新登录".equals(response.msg)) {
                            msg = response.msg;
                            nameTv.setText("个人中心");
                            signatureTv.setText("点击登录");
                            personavatarImg.setImageResource(R.drawable.moren);
                            radiobtn1.setText("0 \n 想给");
                            radiobtn2.setText("0 \n 给出");
                            radiobtn3.setText("0 \n 想要");
                            radiobtn4.setText("0 \n 要到");
                            integralTv.setText("0");
                            ageTv.setText("0");
                            city_tv.setText("请选择");
                            // A new empty list gives a grid with only the add cell.
                            asList = new ArrayList<String>();
                            setGridView(asList);
                            tag1Tv.setText("");
                            tag2Tv.setText("");
                            tag3Tv.setText("");

                        } else {
                            ToastFactory.toast(getActivity(), response.msg + "", "failed");
                        }
                    }
                } else {
                    ToastFactory.toast(getActivity(), response.msg + "", "failed");
                }
                // Runs after every non-exception path of the callback, so the loading dialog from
                // onCreateView or an upload is closed.
                mProgressDialog.dismiss();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mProgressDialog.dismiss();
                ToastFactory.toast(getActivity(), "链接错误！", "error");
            }
        }, params);
        // All three requests in this class share tag 1001, and caching is off so every reload
        // reaches the server.
        personDataRequest.setTag(1001);
        personDataRequest.setShouldCache(false);
        AHttp.getRequestQueue().add(personDataRequest);
    }

    /**
     * Loads another user's public profile by sending only that user's id, with no token. It
     * differs from getPersonCenter in a few ways: name, signature and labels stay local, a gender
     * icon is added, roses use rose2, and the relogin branch resets fewer views.
     */
    private void getPersonCenterOther(String userOtherId) {
        HashMap<String, String> params = AHttpParams.getInstance();
        params.put("userid", userOtherId);
        personDataRequest = new GsonRequest<JsonHolder<PersonDataBean>>(Request.Method.POST, Api.CENTEROTHER, new TypeToken<JsonHolder<PersonDataBean>>() {
        }, new Response.Listener<JsonHolder<PersonDataBean>>() {
            @Override
            public void onResponse(JsonHolder<PersonDataBean> response) {
                if (response != null) {
                    if (response.state == 101) {//成功
                        imageLoader.displayImage(response.data.headpic, personavatarImg, userImageDefault);//头像
                        String username = response.data.username;
                        String sex = response.data.sex;
                        serverImglist = response.data.imglist;
                        if (serverImglist == null) {
                            serverImglist = new String[0];
                        }
                        imglist = new String[serverImglist.length];
                        for (int i = 0; i < serverImglist.length; i++) {
                            imglist[i] = serverImglist[serverImglist.length - i - 1];
                        }
                        asList = Arrays.asList(imglist);
                        String wantgive = response.data.wantgive;
                        String wantget = response.data.wantget;
                        String get = response.data.get;
                        String give = response.data.give;
                        String point = response.data.point;
                        String age = response.data.age;
                        String distance = response.data.distance;
                        // These locals shadow the fields, so viewing another user leaves the
                        // stored signature and labels untouched.
                        String signature = response.data.signature;
                        String label1 = response.data.label1;
                        String label2 = response.data.label2;
                        String label3 = response.data.label3;
                        Drawable women = getActivity().getResources().getDrawable(R.drawable.center_gender);
                        Drawable men = getActivity().getResources().getDrawable(R.drawable.center_gender_men);
                        // setCompoundDrawables draws a drawable at its bounds, so the bounds are
                        // set to the intrinsic size first; without this the icon would not show.
                        women.setBounds(0, 0, women.getIntrinsicWidth(), women.getIntrinsicHeight());
                        men.setBounds(0, 0, men.getIntrinsicWidth(), men.getIntrinsicHeight());

                        tag1Tv.setText(label1);
                        tag2Tv.setText(label2);
                        tag3Tv.setText(label3);

                        if (username == null) {
                            nameTv.setText(mobile);
                        } else {
                            nameTv.setText(username);

                        }
                        // An empty sex or "0" shows the women icon and "1" shows the men icon; any
                        // other value leaves whatever icon was set before.
                        if (TextUtils.isEmpty(sex)) {
                            nameTv.setCompoundDrawables(null, null, women, null);
                        } else if ("0".equals(sex)) {
                            nameTv.setCompoundDrawables(null, null, women, null);
                        } else if ("1".equals(sex)) {
                            nameTv.setCompoundDrawables(null, null, men, null);
                        }

                        if (TextUtils.isEmpty(wantgive)) {
                            radiobtn1.setText("0 \n 想给");
                        } else {
                            radiobtn1.setText(wantgive + " \n 想给");
                        }
                        if (TextUtils.isEmpty(give)) {
                            radiobtn2.setText("0 \n 给出");
                        } else {
                            radiobtn2.setText(give + " \n 给出");
                        }
                        if (TextUtils.isEmpty(wantget)) {
                            radiobtn3.setText("0 \n 想要");
                        } else {
                            radiobtn3.setText(wantget + " \n 想要");
                        }
                        if (TextUtils.isEmpty(get)) {
                            radiobtn4.setText("0 \n 要到");
                        } else {
                            radiobtn4.setText(get + " \n 要到");
                        }

                        if (TextUtils.isEmpty(signature)) {
                            signatureTv.setText("");
                        } else {
                            signatureTv.setText(signature);
                        }

                        if (TextUtils.isEmpty(point)) {
                            integralTv.setText("0");
                        } else {
                            if (Integer.parseInt(point) < 1000) {
                                integralTv.setText(point);
                            } else {
                                // The other-user page uses rose2, so its icon differs from the own
                                // page's rose.
                                integralTv.setText(point);

                                ImageView[] imageViews;
                                int p = Integer.parseInt(point);
                                imageViews = new ImageView[p / 1000];
                                rose.removeAllViews();
                                for (int i = 0; i < p / 1000; i++) {
                                    ImageView imageView = new ImageView(getActivity());
                                    imageView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    imageViews[i] = imageView;
                                    imageView.setImageResource(R.drawable.rose2);
                                    rose.addView(imageView);
                                }
                            }
                        }
                        if (TextUtils.isEmpty(age)) {
                            ageTv.setText("0");
                        } else {
                            ageTv.setText(age);
                        }
                        if (TextUtils.isEmpty(distance)) {
                            city_tv.setText("请选择");
                        } else {
                            city_tv.setText(distance);
                        }
                        setGridView(asList);
                    } else {
                        //退出登录

                        if ("请重新登录".equals(response.msg)) {
                            msg = response.msg;
                            nameTv.setText("个人中心");
                            signatureTv.setText("点击登录");
                            personavatarImg.setImageResource(R.drawable.moren);

                        } else {
                            ToastFactory.toast(getActivity(), response.msg + "", "failed");
                        }

                    }
                } else {
                    ToastFactory.toast(getActivity(), response.msg + "", "failed");
                }
                mProgressDialog.dismiss();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mProgressDialog.dismiss();
                ToastFactory.toast(getActivity(), "链接错误！", "error");
            }
        }, params);
        personDataRequest.setTag(1001);
        personDataRequest.setShouldCache(false);
        AHttp.getRequestQueue().add(personDataRequest);
    }

    /**
     * Handles the upload action sheet: index 0 opens the gallery picker, whose result arrives in
     * the ImgsActivity OnSend callback; index 1 starts the camera.
     */
    @Override
    public void onItemClick(Object o, int position) {
        switch (position) {
            case 0://从相册中选择
                Intent intent = new Intent(getActivity(), ImgFileListActivity.class);
                intent.putExtra("sendtag", "0");
                intent.putExtra("type", "type");
                startActivity(intent);
                break;
            case 1://打开相机
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The directory must exist before the camera app can write into it.
                new File(Environment.getExternalStorageDirectory() + "/giveyou/").mkdirs();
                imgUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                        + "/giveyou/", "avatar_" + String.valueOf(System.currentTimeMillis()) + ".png"));
                // EXTRA_OUTPUT makes the camera save the full image into imgUri, which request 1
                // reads back in onActivityResult.
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                startActivityForResult(intentFromCapture,
                        1);
                break;
        }

    }

    /**
     * Fetches the stored user's album and replaces imgList with the returned data. The adapter it
     * sets is built from asList and id as they stand when the response arrives, so what it shows
     * depends on whether a profile response has already filled asList.
     */
    private void getMyAlbumList(String userid, String token) {
        HashMap<String, String> params = AHttpParams.getInstance();
        params.put("token", token);
        params.put("userid", userid);
        myAlbumResponse = new GsonRequest<>(Request.Method.POST, Api.MYALBUM_PATH, new TypeToken<JsonHolder>() {
        }, new Response.Listener<JsonHolder>() {
            @Override
            public void onResponse(JsonHolder response) {
                if (response != null) {
                    // Both 100 and 101 count as success here, unless the message asks for a
                    // relogin.
                    if (response.state == 101 || response.state == 100) {
                        //成功
                        if (!"请重新登录".equals(response.msg)) {
                            // The unchecked cast assumes the server's data decodes as a list of
                            // strings; null becomes an empty list so later appends are safe.
                            imgList = (ArrayList) response.data;
                            if (imgList == null) {
                                imgList = new ArrayList<String>();
                            }
                            myCenterAlbumAdapter = new MyCenterAlbumAdapter(getActivity(), id, asList, CenterFragment.this);
                            gridImg.setAdapter(myCenterAlbumAdapter);
                        }
                    }
                } else {
                    ToastFactory.toast(getActivity(), response.msg + "", "failed");
                }
                mProgressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mProgressDialog.dismiss();
                ToastFactory.toast(getActivity(), "链接错误！", "error");
            }
        }, params);
        myAlbumResponse.setTag(1001);
        myAlbumResponse.setShouldCache(false);
        AHttp.getRequestQueue().add(myAlbumResponse);

    }

    /**
     * Empty; it exists to satisfy OnDismissListener for the action sheet.
     */
    @Override
    public void onDismiss(Object o) {

    }

    /**
     * Position 0 is the add cell, matching the extra column that setGridView reserves; tapping it
     * opens the upload action sheet.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {//加号的位置
            alertPhotoView.show();
        }
    }

    /**
     * Receives the upload result from ImageHelpers on the looper of the thread that built the
     * fragment. Success reloads the own profile, and with it the album grid; failure reloads only
     * the album list. Either way it shows the message and closes the current dialog.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == ImageHelpers.UPLOAD_IMAGE_SUCCESS_CODE) {
                String message = (String) msg.obj;
                // Passes userid as the target id, so it reloads the user's own profile.
                getPersonCenter(userid, token, userid);
                ToastFactory.toast(getActivity(), message, "error");
            } else if (msg.what == ImageHelpers.UPLOAD_IMAGE_FAILED_CODE) {
                String message = (String) msg.obj;
                getMyAlbumList(userid, token);
                ToastFactory.toast(getActivity(), message, "error");
            }
            mProgressDialog.dismiss();
        }

    };

}
