/*
 * Runs the login screen: it restores a saved user name and password, posts the entered credentials
 * to a login endpoint, and routes the outcome back to the UI. onClick starts the request, and the
 * response callback parses nested JSON. On an error it posts a code to handler; on success it
 * hands the result to postData, which maps it to a LoginBean and posts code 200 with the bean.
 * handler hides the progress bar for every message and shows a toast for error codes. For 200 it
 * copies the user data into BaseApplication statics, saves or clears credentials through remember,
 * opens MainActivity, finishes and starts MsgService.
 */
package com.tellevel.tellevel.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.bean.LoginBean;
import com.tellevel.tellevel.service.MsgService;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.Connectionutils;
import com.tellevel.tellevel.utils.SharedPreferencesUtils;
import com.tellevel.tellevel.utils.WifiUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to this activity in onCreate and used by the handler, the preference helpers and the
	 * service intent.
	 */
	private Context context;
	@InjectView(R.id.cb_login)
	CheckBox loginBtn;
	
	@InjectView(R.id.tv_forget_pwd)
	TextView tvForgetPwd;
	@InjectView(R.id.login_cb_savepwd)
	CheckBox login_cb_savepwd;
	
	@InjectView(R.id.et_username)
	EditText etUserName;
	@InjectView(R.id.et_password)
	EditText etPwd;
	
	@InjectView(R.id.progressBar)
	ProgressBar progressBar;
	
	@InjectView(R.id.activity_main)
	LinearLayout activity_main;
	
	
	/**
	 * Loaded from preferences in onCreate, then overwritten with the trimmed input on each login
	 * tap; the handler saves whichever pair was last submitted.
	 */
	private String userName,pwd;

	/**
	 * Compared exactly against status.msg in postData: ERROR leads to code 400 and SUCCESS to code
	 * 200, while any other message sends nothing.
	 */
	private static final String ERROR = "user or pwd is error";
	private static final String SUCCESS = "ok";
	
	/**
	 * Toast texts for handler codes 400, 500 and 600, in that order.
	 */
	private static final String MSG2 = "账号或密码错误，请重新输入";
	private static final String MSG3 = "网络连接失败，请检查网络";
	private static final String MSG4 = "获取图片资源失败，请检查网络";

	/**
	 * 账号或密码错误  400
	 * 网络连接失败 500
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		BaseApplication.mActivities.add(this);
		// Must follow setContentView because it looks the views up in the inflated layout; every
		// @InjectView field is null before this call.
		ButterKnife.inject(this);
		context = this;
		// Touching the root layout hides the soft keyboard for the focused window, and returning
		// the hide result reports the touch as handled only when a keyboard was actually hidden.
		activity_main.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(context.INPUT_METHOD_SERVICE);
				return  imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
			}
		});
		String tempUserName=BaseApplication.userName;
		if(!TextUtils.isEmpty(tempUserName)){
			etUserName.setText(tempUserName);
		}
		
		// The saved name set below replaces the one set above, even when it is empty, because
		// remember stores blanks when saving is switched off.
		userName=SharedPreferencesUtils.getString(context, "userName", "");
		pwd=SharedPreferencesUtils.getString(context, "pwd", "");
		
		// isRemember defaults to true, so on first run the save box starts checked.
		login_cb_savepwd.setChecked(SharedPreferencesUtils.getBoolean(context, "isRemember", true));
		etUserName.setText(userName);
		etPwd.setText(pwd);
		tvForgetPwd.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		// The watcher is attached only after both fields are prefilled, so restoring saved values
		// does not trigger it; after that, any edit of the user name clears the password field.
		etUserName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				etPwd.setText("");
				
			}
		});
	}

	/**
	 * Called from the handler on success. With the box checked it stores the pair and isRemember
	 * true; unchecked, it overwrites both with empty strings and stores false, which onCreate then
	 * restores as blank fields and an unchecked box.
	 */
	public void remember(String userName,String pwd) {
		if (login_cb_savepwd.isChecked()) {
			SharedPreferencesUtils.saveString(context, "userName", userName);
			SharedPreferencesUtils.saveString(context, "pwd", pwd);
			SharedPreferencesUtils.saveBoolean(context, "isRemember", true);
		} else {
			SharedPreferencesUtils.saveString(context, "userName", "");
			SharedPreferencesUtils.saveString(context, "pwd", "");
			SharedPreferencesUtils.saveBoolean(context, "isRemember", false);
		}
	}
	
	/**
	 * Receives the inner result JSON text, not the full response body. For msg "ok" it records pwd
	 * and data.head in BaseApplication here, before the handler runs, and sends the bean itself as
	 * the message object.
	 */
	private void postData(String result){
		Gson gson=new Gson();
		LoginBean loginBean=gson.fromJson(result,LoginBean.class);
		if(loginBean!=null){
			String msg=loginBean.status.msg;
				if(msg!=null&&ERROR.equals(msg)){
					handler.sendEmptyMessage(400);
					
				}else if(msg!=null&&SUCCESS.equals(msg)){
					String imageUrl=loginBean.data.head;
					BaseApplication.pwd=pwd;
					BaseApplication.imagUrl=imageUrl;
					// Message.obtain takes a pooled message; obj carries the bean to the handler
					// case that unpacks it.
					Message message=Message.obtain();
					message.obj=loginBean;
					message.what=200;
					handler.sendMessage(message);
				}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget_pwd:
			// Passes the field, which holds the last loaded or submitted name, not necessarily the
			// text now typed.
			BaseApplication.userName=userName;
			Intent intent=new Intent();
			intent.setClass(this, FindPassageActivity.class);
			startActivity(intent);
			break;
		case R.id.cb_login:
			// The bar is shown before validation, so the empty-input branch has to hide it again;
			// on every other path the handler hides it when a message arrives.
			progressBar.setVisibility(View.VISIBLE);
			userName=etUserName.getText().toString().trim();
			pwd=etPwd.getText().toString().trim();
			if(TextUtils.isEmpty(userName)||TextUtils.isEmpty(pwd)){
				Toast.makeText(this, "请输入用户名或密码", Toast.LENGTH_SHORT).show();
				progressBar.setVisibility(View.GONE);
			}else{
				// With no connection, code 500 goes straight to the handler, which hides the bar
				// and shows the network toast.
				if (WifiUtils.isNetConnected(BaseApplication.getAppContext())) {
					String url = "http://api.example/index.php?app=p&checkcode=YOUR_CHECK_CODE&method=login";
					RequestParams params = new RequestParams();
					params.addBodyParameter("user", userName);
					params.addBodyParameter("pwd", pwd);
					Connectionutils utils = new Connectionutils();
					utils.sendPostRequest(url, params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								String result = responseInfo.result;
								// The body nests JSON as strings: getString returns the result and
								// status objects as JSON text, and each is parsed again to reach
								// code. For example, code "1" passes result1 on, code "0" posts
								// 400 and any other code posts 500.
								JSONObject jsonObject = new JSONObject(result);
								String result1 = jsonObject
										.getString("result");
								JSONObject jsonObject1 = new JSONObject(
										result1);
								String status = jsonObject1
										.getString("status");
								String code = new JSONObject(status)
										.getString("code");
								if ("0".equals(code)) {
									handler.sendEmptyMessage(400);
								}else if("1".equals(code)){
									// 登陆成功请求网络使用Gson解析
									postData(result1);
								}else{
									handler.sendEmptyMessage(500);
								}
							} catch (JSONException e) {
								// A missing key or malformed level at any depth lands here and is
								// reported as a network failure (500), not as a credentials error.
								handler.sendEmptyMessage(500);
								e.printStackTrace();
							}
						}
						// Transport failures are also mapped to code 500.
						@Override
						public void onFailure(HttpException e,
								String s) {
							// 网络失败
							handler.sendEmptyMessage(500);
						}
					});
				}else{
					// 网络失败
					handler.sendEmptyMessage(500);
				}
			}
			break;

		default:
			break;
		}

	}
	
	/**
	 * Built with the no-argument constructor while the activity is being created, so it runs on
	 * the main thread's looper; the network callbacks reach the UI only through it.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Done first for every message, so each outcome ends the loading state.
			progressBar.setVisibility(View.GONE);
			switch(msg.what){
			case 400:
				Toast.makeText(context, MSG2, Toast.LENGTH_SHORT).show();
				break;
			case 500:
				Toast.makeText(context, MSG3, Toast.LENGTH_SHORT).show();
				break;
			case 600:
				Toast.makeText(context, MSG4, Toast.LENGTH_SHORT).show();
				break;
			case 200:
				LoginBean loginBean=(LoginBean) msg.obj;
				System.out.println(loginBean.data.toString());
				// Each user field from the response is copied into a BaseApplication static before
				// remember saves the submitted credentials.
				BaseApplication.phone=loginBean.data.mobile;
				BaseApplication.username=loginBean.data.username;
				BaseApplication.name=loginBean.data.name;
				BaseApplication.hosids=loginBean.data.hosids;
				BaseApplication.inhos=loginBean.data.inhos;
				BaseApplication.password=loginBean.data.password;
				BaseApplication.status=loginBean.data.status;
				BaseApplication.uid=loginBean.data.uid;
				
				remember(userName,pwd);
				
				Intent intent=new Intent();
				intent.setClass(LoginActivity.this, MainActivity.class);
				intent.putExtra("curr", 0);
				startActivity(intent);
				// Closing the login screen means back from MainActivity does not return here.
				finish();
				//	开启录音权限
				new Thread(){
					public void run() {
						String path = Environment.getExternalStorageDirectory()
								+ "/zms_chat_audios";
						File targetFile = new File(path);
						// 目录不存在则创建
						if (!targetFile.exists()) {
							targetFile.mkdirs();
						}
						MediaRecorder mRecorder = new MediaRecorder();
						mRecorder.setOutputFile(targetFile.getAbsolutePath());
						try {
							mRecorder.prepare();
						} catch (IOException e) {
							e.printStackTrace();
						}
						mRecorder.release();
					};
				}.start();
				openMsgService();
				break;
			}
		}
		};
		/**
		 * Clears BaseApplication.serviceFlag before starting MsgService; in this class the service
		 * is started only from the success path.
		 */
		private void openMsgService() {
			BaseApplication.serviceFlag= false;
			// 开启消息接收服务
			Intent msgService = new Intent(context, MsgService.class);
			startService(msgService);
		}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Requests a garbage collection after teardown; the VM may ignore the request.
		System.gc();
	}
}
