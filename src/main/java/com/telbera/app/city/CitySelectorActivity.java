/*
 * Shows a pinyin-sorted list of cities read from a bundled JSON resource and returns the chosen
 * city to the caller. onCreate runs initData, which loads, parses and sorts the list and builds
 * the main adapter, before setupViews, which finds views and installs listeners. Typing in the
 * search box swaps the full list for a filtered search list. Picking a city from either list, or
 * the nationwide option, puts citycode and cityname on the launching intent, sets CITYRESULTCODE
 * as the result and finishes.
 */
package com.telbera.app.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.BaseApp;
import com.telbera.app.util.StringUtil;
import com.telbera.give.R;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 城市列表界面
 * 
 */
public class CitySelectorActivity extends Activity {

	private TextView titleTextView;
	private ImageButton backBtn;
	private ImageButton navSearchBtn;
	private Gson gson;
	private ArrayList<CityJavaBean> cityList;
	private ArrayList<CityJavaBean> mCityList;
	private String cityJson;

	/**
	 * 搜索关键字
	 */
	private String searchKeywords;
	/**
	 * 键盘管理者,用于隐藏软键盘
	 */
	private InputMethodManager mInputMethodManager;
	/**
	 * 城市列表
	 */
	private PinnedHeaderListView mListView;
	/**
	 * 模糊搜索后 的城市列表
	 */
	private ListView mSearchListView;
	/**
	 * 城市列表适配器
	 */
	private CityListAdapter mainListViewAdapter;
	/**
	 * 搜索框容器
	 */
	private View search_layout;

	/**
	 * 取消搜索按钮
	 */
	private Button cancelSearchBtn;
	/**
	 * 清空文本按钮
	 */
	private ImageButton clearSearchBtn;
	/**
	 * 搜索编辑框
	 */
	private EditText searchEditText;

	/**
	 * 搜索城市后的 城市列表适配器
	 */
	private SearchCityAdapter searchCityAdapter;

	public static final String ENCODING = "UTF-8";
	private InputStream openRawResource;
	private Intent intent;
	private FrameLayout allCityLayoutContainer;
	private FrameLayout searchCityLayoutContainer;
	private String city;
	private String code;
	private TextView currentcity ;
	private TextView allCity ;
	private String cityStr ;
	private String cityName ;
	/**
	 * Result code passed to setResult on every path that ends with a selection.
	 */
	public static final int CITYRESULTCODE=0x65  ;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.biz_plugin_weather_select_city);

		initData();

		setupViews();

	}

	private void initData() {
		intent = getIntent();
		cityJson = getFromRaw();
		gson = new Gson();

		Type listType = new TypeToken<List<CityJavaBean>>() {
		}.getType();

		// Gson fills each CityJavaBean by matching JSON keys to the field names city, code, pinyin
		// and province.
		cityList = gson.fromJson(cityJson, listType);

		PinyinComparator pinyinComparator = new PinyinComparator();
		// The adapter receives this sorted list and the main item click handler indexes cityList
		// directly by position, so both depend on this one shared order.
		Collections.sort(cityList, pinyinComparator);
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The first entry is read only to log it, which requires the parsed list to be non-empty.
		CityJavaBean cityJavaBean = cityList.get(0);

		Log.v("MainActivity", cityJavaBean.city + "\n" + cityJavaBean.code
				+ "\n" + cityJavaBean.pinyin + "\n" + cityJavaBean.province
				+ "\n" + cityJavaBean.pinyin);

		mainListViewAdapter = new CityListAdapter(this, cityList);

	}

	private void setupViews() {
		titleTextView = (TextView) findViewById(R.id.nav_title_tv);
		navSearchBtn = (ImageButton) findViewById(R.id.nav_search_btn);
		titleTextView.setText("城市列表");
		navSearchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 搜索框布局
		search_layout = findViewById(R.id.search_container);
		// 取消搜索按钮
		cancelSearchBtn = (Button) search_layout
				.findViewById(R.id.btn_cancel_search);
		// 搜索框
		searchEditText = (EditText) search_layout.findViewById(R.id.search_edit);
		// 清空文本按钮
		clearSearchBtn = (ImageButton) search_layout
				.findViewById(R.id.ib_clear_text);
		currentcity = (TextView) search_layout.findViewById(R.id.currentcity);
		allCity = (TextView) search_layout.findViewById(R.id.allCity);

		// cityStr comes from the app-wide key-value store and defaults to empty, in which case no
		// current city is shown.
		cityStr = BaseApp.mApp.kv.getString("cityStr", "");
		String hint = getIntent().getStringExtra("key");
		System.out.println("hint====???"+hint);
		// Callers must always pass the key extra, since equals is called on its value; the value
		// hint hides the nationwide option.
		if(hint.equals("hint"))
		{
			allCity.setVisibility(View.GONE);
		}
		if(!StringUtil.emptyAll(cityStr)){
			// The shown name is the two characters at index 3 and 4, so the stored string must
			// hold at least five characters; for a ten-character string only its fourth and fifth
			// characters appear.
			cityName = cityStr.substring(3, 5);
			currentcity.setText(cityName);
		}
		
		currentcity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!StringUtil.emptyAll(cityName))
				{
					// Tapping the current city only fills the search box, which fires the text
					// watcher and so runs the filtered search rather than returning a result.
					searchEditText.setText(cityName);
				}

			}
		});
		
		allCity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Setting 全国 also fires the text watcher, which takes its own 全国 branch; both
				// paths return citycode 0 with an empty cityname.
				searchEditText.setText("全国");
				allCityLayoutContainer.setVisibility(View.VISIBLE);
				clearSearchBtn.setVisibility(View.VISIBLE);
				intent.putExtra("citycode", "0");
				intent.putExtra("cityname", "");
				setResult(CITYRESULTCODE, intent);
				finish();
			}
		});

		// 搜索监听
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				searchKeywords = s.toString();

				Log.v("mainactivity", searchKeywords);
				// A fresh adapter over the full cityList is set on every keystroke, so each filter
				// starts from all cities rather than from the previous result.
				searchCityAdapter = new SearchCityAdapter(
						CitySelectorActivity.this, cityList);
				mSearchListView.setAdapter(searchCityAdapter);
				mSearchListView.setTextFilterEnabled(true);
				if (TextUtils.isEmpty(searchKeywords)) {
					allCityLayoutContainer.setVisibility(View.VISIBLE);
					searchCityLayoutContainer.setVisibility(View.GONE);
					clearSearchBtn.setVisibility(View.GONE);
				}else if(searchKeywords.equals("全国")){
					allCityLayoutContainer.setVisibility(View.VISIBLE);
					clearSearchBtn.setVisibility(View.VISIBLE);
					intent.putExtra("citycode", "0");
					intent.putExtra("cityname", "");
					setResult(CITYRESULTCODE, intent);
					finish();
				}else {
					allCityLayoutContainer.setVisibility(View.GONE);
					searchCityLayoutContainer.setVisibility(View.VISIBLE);
					mSearchListView.setVisibility(View.VISIBLE);
					clearSearchBtn.setVisibility(View.VISIBLE);
					// 按关键字过滤城市列表
					searchCityAdapter.getFilter().filter(searchKeywords);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 一旦搜索框中被输入内容,则显示 cleaSearchBtn(清空搜索框按钮)
				clearSearchBtn.setVisibility(View.VISIBLE);
			}
		});

		// 清空搜索框按钮
		clearSearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchKeywords = "";
				// Clearing the text fires the watcher with empty input, which brings back the full
				// city list.
				searchEditText.setText("");

				// 并且隐藏软键盘
				mInputMethodManager.hideSoftInputFromWindow(searchEditText
						.getWindowToken(), 0);
			}
		});

		mListView = (PinnedHeaderListView) findViewById(R.id.citys_list);
		mListView.setAdapter(mainListViewAdapter);

		View emptyView = findViewById(R.id.citys_list_empty);
		emptyView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);

		BladeView mLetterListView = (BladeView) findViewById(R.id.citys_bladeview);
		mLetterListView
				.setOnItemClickListener(new BladeView.OnItemClickListener() {
					@Override
					public void onItemClick(String s) {
						// Only the first character of the tapped letter is looked up as a section;
						// -1 means no section matches, so the list stays where it is.
						int position = mainListViewAdapter
								.getPositionForSection(s.charAt(0));
						if (position != -1) {
							mListView.setSelection(position);
						}

					}
				});
		mSearchListView = (ListView) findViewById(R.id.search_list);

		allCityLayoutContainer=(FrameLayout) findViewById(R.id.city_content_container);
		searchCityLayoutContainer=(FrameLayout) findViewById(R.id.search_content_container);


		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int position, long arg3) {

				// Indexes cityList with the clicked position, relying on the adapter showing
				// cityList in the same sorted order.
				code = cityList.get(position).code;
				System.out.println("地区中code =============="+code);
				city = cityList.get(position).city;
				intent.putExtra("citycode", code);
				intent.putExtra("cityname", city);

				setResult(CITYRESULTCODE, intent);
				finish();

			}
		});

		mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Reads from the search adapter's own list rather than cityList, because positions
				// here refer to the filtered results; nothing happens if that list is null.
				ArrayList<CityJavaBean> datas = searchCityAdapter.getCitys();
				if (datas != null) {
					code = datas.get(position).code;
					city = datas.get(position).city;
					intent.putExtra("citycode", code);
					intent.putExtra("cityname", city);
					setResult(CITYRESULTCODE, intent);
					finish();
				}
			}
		});

	}

	/**
	 * Reads the whole cities raw resource into a buffer sized by available(), decodes it as UTF-8
	 * and returns the text, or an empty string if any exception occurs.
	 */
	public String getFromRaw() {
		String result = "";
		try {

			InputStream is = this.getResources().openRawResource(
					R.raw.cities);
			// 获取文件的字节数
			int lenght = is.available();
			// 创建byte数组
			byte[] buffer = new byte[lenght];
			// 将文件中的数据读到byte数组中
			is.read(buffer);
			result = EncodingUtils.getString(buffer, ENCODING);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
