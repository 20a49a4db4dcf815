/*
 * Signs a user in by phone number and password. Both fields are checked for emptiness, then the
 * number, the MD5 hash of the password and BaseApp.udid are posted to the login endpoint. A state
 * 101 reply starts a login to the EaseMob chat server with the returned userid and the same hash.
 * It also stores number, hash, userid and token in BaseApp.mApp.kv and closes the screen. The
 * register and forgotten-password buttons replace this screen with RegisterSecond or FindPwdOne.
 * Touch dispatch hides the soft keyboard when a press lands outside the focused text field.
 */
package com.telbera.app.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.reflect.TypeToken;
import com.telbera.app.api.Api;
import com.telbera.app.BaseApp;
import com.telbera.app.http.AHttpParams;
import com.telbera.app.model.JsonHolder;
import com.telbera.app.model.User;
import com.telbera.app.util.MD5;
import com.telbera.app.util.StringUtil;
import com.telbera.app.widget.LoadingDialog;
import com.telbera.app.widget.ToastFactory;
import com.telbera.give.R;
import com.zm.ahedy.AHttp;
import com.zm.ahedy.http.Response;
import com.zm.ahedy.http.VolleyError;
import com.zm.ahedy.http.my.GsonRequest;

import java.util.HashMap;

public class LoginActivity extends Activity {
    public static final String TAG = LoginActivity.class.getSimpleName();
    private EditText usernameEt;
    private EditText passwordEt;
    private Button loginBtn;
    private Button registerBtn;
    private Button forgetPasswordBtn;
    private Intent intent;
    private Handler handler;
    private Message message;
    private GsonRequest<JsonHolder<User>> loginResponse;
    private LoadingDialog mProgressDialog;
    private String usernameStr;
    private String passwordStr;
    private SharedPreferences preferences;
    private String newLoginTag;
    /**
     * msg extra from the launching intent; when it holds the re-login text, a successful login
     * reports result code 231 to the caller.
     */
    private String msgLogin;
    /**
     * Hash of the entered password, set after a successful login and passed to the chat login.
     */
    private String md5Str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initUI();
        setListener();
    }

    public void initUI() {
        intent = getIntent();
        mProgressDialog = new LoadingDialog(this);
        mProgressDialog.setLoadText("正在登陆");
        newLoginTag = intent.getStringExtra("NEWLOGIN_TAG");
        msgLogin = intent.getStringExtra("msg");
        usernameEt = (EditText) findViewById(R.id.login_username);
        passwordEt = (EditText) findViewById(R.id.login_password);
        loginBtn = (Button) findViewById(R.id.login_btn);
        registerBtn = (Button) findViewById(R.id.register_btn);
        forgetPasswordBtn = (Button) findViewById(R.id.forget_password_btn);
    }

    public void setListener() {
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commintEdit();
            }
        });
        registerBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The login screen is finished on both navigation buttons, so going back from the
                // next screen does not return here.
                Intent intent = new Intent(LoginActivity.this,
                        RegisterSecond.class);
                startActivity(intent);
                LoginActivity.this.finish();
            }
        });
        forgetPasswordBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,
                        FindPwdOne.class);
                startActivity(intent);
                LoginActivity.this.finish();
            }
        });

    }

    /**
     * The username is checked before the password, so only the first empty field gets the toast
     * and the focus. login runs only when both checks pass.
     */
    private void commintEdit() {
        usernameStr = usernameEt.getText().toString().trim();
        passwordStr = passwordEt.getText().toString().trim();
        if (StringUtil.emptyAll(usernameStr)) {
            ToastFactory.toast(LoginActivity.this, "用户名不能为空", "failed");
            // The focusable flags are set before requestFocus, which has no effect on a view that
            // cannot take focus.
            usernameEt.setFocusable(true);
            usernameEt.setFocusableInTouchMode(true);
            usernameEt.requestFocus();
        } else if (StringUtil.emptyAll(passwordStr)) {
            ToastFactory.toast(LoginActivity.this, "密码不能为空", "failed");
            passwordEt.setFocusable(true);
            passwordEt.setFocusableInTouchMode(true);
            passwordEt.requestFocus();
        } else {
            login();
        }
    }

    /**
     * The dialog is shown before the request is queued and is dismissed in both the response and
     * error listeners.
     */
    private void login() {
        mProgressDialog.show();
        HashMap<String, String> params = AHttpParams.getInstance();
        params.put("mobile", usernameStr);
        // Only the MD5 hash of the trimmed password is sent; the same hash is reused for the chat
        // login and stored locally.
        params.put("password", MD5.getMD5Str(passwordStr));
        params.put("tag", BaseApp.udid);
        loginResponse = new GsonRequest<JsonHolder<User>>(Request.Method.POST,
                Api.LOGIN_GIVE, new TypeToken<JsonHolder<User>>() {
        }, new Response.Listener<JsonHolder<User>>() {
            @Override
            public void onResponse(JsonHolder<User> response) {
                if (response != null && response.state == 101) {
                    md5Str = MD5.getMD5Str(passwordStr);
                    // If a chat session already exists, its groups and conversations are loaded
                    // before the new chat login is started.
                    if (EMChat.getInstance().isLoggedIn()) {
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                    }
                    // loginEM returns at once; the chat login result arrives later in its
                    // callbacks, apart from the values stored below.
                    loginEM(response.data.userid, md5Str);
                    BaseApp.mApp.kv.put("mobile", usernameStr);
                    BaseApp.mApp.kv.put("password", md5Str);
                    BaseApp.mApp.kv.put("userid", response.data.userid);
                    BaseApp.mApp.kv.put("token", response.data.token);
                    BaseApp.mApp.kv.commit();
                    if (msgLogin != null) {
                        if (msgLogin.equals("请重新登录")) {
                            // Set only for a caller that launched this screen with the re-login
                            // message, with the launching intent as result data.
                            setResult(231, intent);
                        }
                    }
                    LoginActivity.this.finish();
                } else {
                    ToastFactory.toast(LoginActivity.this, response.msg + "", "failed");
                }
                // Guarded dismiss, since this code runs after both the success and failure
                // branches.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressDialog.dismiss();
                ToastFactory.toast(LoginActivity.this, "链接错误！", "error");
            }
        }, params);
        loginResponse.setTag(1001);
        loginResponse.setShouldCache(false);
        AHttp.getRequestQueue().add(loginResponse);
    }

    /**
     * Logs into the chat server asynchronously with the given id and hash. On success the callback
     * moves to the UI thread to save both in the default SharedPreferences and to load all groups
     * and conversations. On failure it only logs and reads md5Str back from the kv password entry.
     */
    public void loginEM(final String userName, final String password) {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        EMChatManager.getInstance().login(userName, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        preferences.edit()
                                .putString("username", userName).commit();
                        preferences.edit()
                                .putString("pwd", password).commit();
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Log.d("main", "登陆聊天服务器失败！");
                md5Str = BaseApp.mApp.kv.getString("password", "");
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check happens only on the initial press; the event then follows normal
        // dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go straight to the window and then to onTouchEvent, the same path the
        // default dispatch takes for them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    /**
     * Returns true when the focused view is an EditText and the event lies outside its bounds. The
     * bounds come from its window position and size, and edges count as outside because the
     * comparisons are strict. Example: an EditText at left 40, top 200, 600 wide and 100 high
     * spans x 40..640 and y 200..300. A press at (50, 350) returns true and hides the keyboard,
     * while (50, 250) returns false. A null or non-EditText focus returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
