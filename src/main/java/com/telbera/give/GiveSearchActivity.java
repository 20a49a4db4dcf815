/*
 * Builds search criteria (a time range, a sort category and a keyword) and hands them back to the
 * screen that started it. The shared radio-group listener sets time directly and launches
 * SortActivity for a sort choice, whose reply arrives in onActivityResult. The search button then
 * copies all three into the Intent this activity was started with and finishes.
 */
package com.telbera.give;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telbera.give.giveyou.SortActivity;
import com.zm.ahedy.AActivity;

public class GiveSearchActivity extends AActivity implements
		RadioGroup.OnCheckedChangeListener {
	private ImageButton navLeftBtn;
	private TextView navTitleTv;
	private TextView navRightBtn;

	private RadioGroup timeGroup, selectorGroup;
	private EditText keywordEt;
	private Button searchBtn;
	/**
	 * time and sort stay null until a radio button sets them, so an untouched group returns null.
	 */
	private String time, sort, keyword;
	private Intent intent;
	public static final int SEARCHERRESULTCODE = 104;
	public static final int SORTREQUESTCODE = 105;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
	}

	@Override
	public void initUi() {
		super.initUi();
		intent = getIntent();
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		navTitleTv.setText("搜索");
		timeGroup = (RadioGroup) findViewById(R.id.time_group);
		selectorGroup = (RadioGroup) findViewById(R.id.selector_group);
		keywordEt = (EditText) findViewById(R.id.keyword_et);
		searchBtn = (Button) findViewById(R.id.search_btn);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initListener() {
		super.initListener();
		if (navLeftBtn != null) {
			navLeftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftBtnClick(v);
				}
			});
		}
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				keyword = keywordEt.getText().toString();
				intent.putExtra("time", time);
				intent.putExtra("sort", sort);
				intent.putExtra("keyword", keyword);
				// The result code sent is SORTREQUESTCODE (105), so the caller must check for 105
				// to read the "time", "sort" and "keyword" extras. The returned Intent is the
				// launching one, so any extras it arrived with go back too.
				setResult(SORTREQUESTCODE, intent);
				finish();
			}
		});
		timeGroup.setOnCheckedChangeListener(this);
		selectorGroup.setOnCheckedChangeListener(this);
	}

	protected void leftBtnClick(View v) {
		Log.e(TAG,
				"----退出activity----" + getAApplication().getAppManager().size());
		getAApplication().getAppManager().removeActivity(
				getClass().getSimpleName());
		Log.e(TAG,
				"----退出activity----" + getAApplication().getAppManager().size());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// One listener serves both groups because every button id is distinct. The empty string
		// set by the third time button or the second selector button clears that filter.
		switch (checkedId) {
		case R.id.time_radiobtn1:
			time = "week";
			break;
		case R.id.time_radiobtn2:
			time = "month";
			break;
		case R.id.rank_radiobtn_pop3:
			time = "";
			break;
		case R.id.selector_radiobtn1:
			Intent intent = new Intent(this, SortActivity.class);
			startActivityForResult(intent, SORTREQUESTCODE);
			break;
		case R.id.selector_radiobtn2:
			sort = "";
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SORTREQUESTCODE:
			// Only a SortActivity reply with SendMessageActivity.SORTRESULTCODE updates sort from
			// its "goldsortid" extra; any other result keeps the previous value.
			if (resultCode == SendMessageActivity.SORTRESULTCODE) {
				sort = data.getStringExtra("goldsortid");
			}
			break;
		default:
			break;
		}
	}
}
