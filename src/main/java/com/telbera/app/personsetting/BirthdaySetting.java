/*
 * Lets the user pick a birthday and submit it. initUi finds the views and reads userid and token
 * from BaseApp.mApp.kv. initListener wires the row, back and confirm buttons. The date dialog
 * stores the picked date in changeBirthday, and the confirm button hands it with the token and
 * user id to ChangPersonDataUtil.changePersonData under the "birthday" key. Until a date is
 * picked, confirming only shows a prompt toast.
 */
package com.telbera.app.personsetting;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbera.app.BaseApp;
import com.telbera.app.util.ChangPersonDataUtil;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.give.R;
import com.zm.ahedy.AActivity;

import java.util.Calendar;

public class BirthdaySetting extends AActivity{
	public static String TAG = BirthdaySetting.class.getSimpleName();
	
	private Intent intent;
	private TextView mybirthday_text;
	private RelativeLayout mybirthday_layout;
	private ImageButton navLeftBtn;
	/**
	 * Stays null until the first date is chosen, which is exactly what the confirm handler tests
	 * for.
	 */
	private String changeBirthday;
	private TextView navTitleTv;
	private TextView navRightBtn;
	private String userid;
	private String token;
	private ChangPersonDataUtil changPersonDataUtil;
	private LoadingDialog mProgressDialog;
      
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_birthday_setting);
	}
	
	@Override
	public void initUi() {
		super.initUi();
		intent = getIntent();
		navLeftBtn = (ImageButton) findViewById(R.id.nav_back_btn);
		navRightBtn = (TextView) findViewById(R.id.nav_right_btn);
		navTitleTv = (TextView) findViewById(R.id.nav_title_tv);
		mybirthday_layout = (RelativeLayout)findViewById(R.id.mybirthday_layout);
	    mybirthday_text=(TextView)findViewById(R.id.mybirthday_text);	    
	    changPersonDataUtil = new ChangPersonDataUtil();
	    // Both fall back to an empty string when nothing is stored, so they are never null when
	    // passed to changePersonData.
	    userid = BaseApp.mApp.kv.getString("userid", "");
		token = BaseApp.mApp.kv.getString("token", "");
		navTitleTv.setText("生日");
		navRightBtn.setText("确定");
	}

	@Override
	public void initListener() {
		super.initListener();
		mybirthday_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setAgeDialog(mybirthday_text);
			}
		});
		
		if (navLeftBtn != null){
			navLeftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftBtnClick(v);
				}
			});
		}
		
		navRightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Null or empty means no date was picked yet, so the request and loading dialog
				// are skipped and a toast asks for a date instead.
				if(changeBirthday != null && !"".equals(changeBirthday)){
					// A new LoadingDialog is made on every valid tap and handed to
					// changePersonData along with this activity and the launching intent.
					mProgressDialog = new LoadingDialog(BirthdaySetting.this);
					mProgressDialog.show();
					changPersonDataUtil.changePersonData(token , userid , "",
							changeBirthday , "" , "" , "" , "", "", "", "", "", "", BirthdaySetting.this, mProgressDialog, "birthday",intent);
				}else{
				Toast.makeText(BirthdaySetting.this,"请选择生日", Toast.LENGTH_SHORT).show();
			}
			}
		});
		
	}
	
	protected void leftBtnClick(View v) {
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
		// Removes this activity from the app manager by its simple class name; the manager size is
		// logged before and after so the removal can be seen.
		getAApplication().getAppManager().removeActivity(getClass().getSimpleName());
		Log.e(TAG, "----退出activity----" + getAApplication().getAppManager().size());
	}
	
	public void setAgeDialog(final TextView textView) {
        // The dialog opens on today's date.
        Calendar calendar = Calendar.getInstance();  
        DatePickerDialog calendarDialog = new DatePickerDialog(this,  
                new DatePickerDialog.OnDateSetListener() {  
                    @Override
                    public void onDateSet(DatePicker view,  
                            int year, int monthOfYear, int dayOfMonth) {  
                        // DatePicker months start at 0, hence the +1: picking 5 March 2020 gives
                        // monthOfYear 2 and the text "2020-3-5", with no zero padding. The same
                        // string goes to the label and to changeBirthday. The label is written
                        // through the field rather than the textView parameter, which the only
                        // caller sets to the same view.
                        mybirthday_text.setText(new StringBuilder().append(year).append("-")  
                        		.append(monthOfYear + 1).append("-").append(dayOfMonth).toString());
                        
                        changeBirthday = new StringBuilder().append(year).append("-")  
                        		.append(monthOfYear + 1).append("-").append(dayOfMonth).toString();
                    }  
                }, calendar.get(Calendar.YEAR),  
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));  
        calendarDialog.show();  
    }
}
