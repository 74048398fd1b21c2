/*
 * Lets a logged-in user change their password and sends the new one to the server. The typed old
 * password is checked by comparing its MD5 hash with BaseApplication.password, which is copied
 * into currPwd on create and on every resume. All three fields must be non-empty and match
 * ^\w{6,20}$, and both new entries must be equal. The request carries BaseApplication.phone and
 * the new password. On a code "1" reply the stored hash is updated and postData parses the reply
 * into a ForgotPwdBean. The handler then shows toasts. The activity calls finish right after
 * sending, without waiting for the reply.
 */
package com.tellevel.tellevel.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.bean.ForgotPwdBean;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.Connectionutils;
import com.tellevel.tellevel.utils.MD5Utils;
import com.tellevel.tellevel.utils.ToastShow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePwdActivity extends Activity implements View.OnClickListener {
	/** 网络连接失败 */
	private static final String MSG3 = "网络连接失败，请检查网络";
	/**
	 * The status.msg value that postData treats as success.
	 */
	private static final String SUCCESS = "ok";
	@InjectView(R.id.ibtn_back)
	ImageButton ibtnBack;
	@InjectView(R.id.ll_back)
	LinearLayout ll_back;
	@InjectView(R.id.et_pwd_old)
	EditText et_pwd_old;
	@InjectView(R.id.et_pwd_new1)
	EditText et_pwd_new1;
	@InjectView(R.id.et_pwd_new2)
	EditText et_pwd_new2;
	@InjectView(R.id.btn_ok)
	Button btnOk;
	@InjectView(R.id.btn_right)
	Button btn_right;
	private Context context;
	/**
	 * The status.msg value that postData reports as a wrong user or password.
	 */
	private static final String ERROR = "user or pwd is error";
	private static final String MSG2 = "用户名或码不正确";
	private String currPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		ButterKnife.inject(this);
		context = this;
		ibtnBack.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		currPwd = BaseApplication.password;
		btn_right.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the stored hash on every resume so the old-password check uses the current
		// value.
		currPwd = BaseApplication.password;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
		case R.id.ibtn_back:
			finish();
			break;
		case R.id.btn_ok:
			String pwdOld = et_pwd_old.getText().toString().trim();
			String pwdNew1 = et_pwd_new1.getText().toString().trim();
			String pwdNew2 = et_pwd_new2.getText().toString().trim();
			// Allows 6 to 20 letters, digits or underscores with nothing else. For example,
			// "abc12" fails at 5 characters and "abc_123" passes.
			String pwdMa = "^\\w{6,20}$";
			if (TextUtils.isEmpty(pwdOld) || TextUtils.isEmpty(pwdNew1)
					|| TextUtils.isEmpty(pwdNew2)) {
				ToastShow.toastShow(context, "密码不能为空");
				return;
			}
			if (pwdOld.matches(pwdMa) && pwdNew1.matches(pwdMa)&& pwdNew2.matches(pwdMa) ) {
				// currPwd holds a hash, so the typed old password is hashed before comparing. On a
				// mismatch only the old-password field is cleared.
				if (!currPwd.equals(MD5Utils.md5Encrypt(pwdOld))) {
					Toast.makeText(this, "当前密码不准确", Toast.LENGTH_SHORT).show();
					et_pwd_old.setText("");
					return;
				}
				if (!pwdNew1.equals(pwdNew2)) {
					Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
					et_pwd_new2.setText("");
					return;
				}
				final String newPwd = et_pwd_new1.getText().toString().trim();
				String phone = BaseApplication.phone;
				String url = "http://app-server.example/index.php?app=p&checkcode=YOUR_CHECKCODE&method="
						+ "changepassword";
				RequestParams params = new RequestParams();
				params.addBodyParameter("user", phone);
				params.addBodyParameter("pwd", newPwd);
				Connectionutils util = new Connectionutils();
				util.sendPostRequest(url, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jBean = new JSONObject(responseInfo.result);
							String result = jBean.getString("result");
							Log.i("test", result);
							JSONObject statusJson = new JSONObject(result);
							JSONObject statusJson1 = new JSONObject(
									statusJson.getString("status"));
							String code = statusJson1.getString("code");
							System.out.println(code);
							if ("0".equals(code)) {// 查询失败
								handler.sendEmptyMessage(400);
							} else if ("1".equals(code)) {// 成功
								// Updates the shared hash so a later change in this session checks
								// against the new password.
								BaseApplication.password=MD5Utils.md5Encrypt(newPwd);
								// The success toast comes only after postData also finds "ok" in
								// status.msg.
								postData(result);
							} else {
								handler.sendEmptyMessage(500);
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(500);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						handler.sendEmptyMessage(500);
					}
				});
				// Runs as soon as the request is queued, so the toasts from the callback appear
				// after this screen has started closing.
				finish();
			} else {
				ToastShow.toastShow(this, "密码格式不正确,密码长度为6-20,只能包含字母、数字和下划线");
				return;
			}
			break;
		default:
			break;
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 400:
				Toast.makeText(context, MSG2, Toast.LENGTH_SHORT).show();
				break;
			case 500:
				Toast.makeText(context, MSG3, Toast.LENGTH_SHORT).show();
				break;
			case 200:
				// obj is set by postData. Only messages with code 200 carry a ForgotPwdBean.
				ForgotPwdBean forgotPwdBean = (ForgotPwdBean) msg.obj;
				System.out.println(forgotPwdBean.data.toString());
				ToastShow.toastShow(context, "密码设置成功!");
				ChangePwdActivity.this.finish();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Maps the parsed status.msg to a handler message: the ERROR text sends 400 and "ok" sends 200
	 * with the bean attached. Any other msg, or a null bean, sends nothing.
	 */
	private void postData(String result) {
		Gson gson = new Gson();
		ForgotPwdBean forgotPwdBean = gson
				.fromJson(result, ForgotPwdBean.class);
		if (forgotPwdBean != null) {
			String msg = forgotPwdBean.status.msg;
			if (msg != null && ERROR.equals(msg)) {
				handler.sendEmptyMessage(400);
			} else if (msg != null && SUCCESS.equals(msg)) {
				Message message = Message.obtain();
				message.obj = forgotPwdBean;
				message.what = 200;
				handler.sendMessage(message);
			}
		}
	}
}
