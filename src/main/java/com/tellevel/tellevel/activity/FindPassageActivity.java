/*
 * Handles the first step of password recovery. The phone number typed into et_phone is checked
 * against a pattern and sent in a GET request, and the nested JSON reply is unpacked to a code.
 * Code 1 hands the inner result to postData, which parses it with Gson. When its status message is
 * SUCCESS, postData stores the returned data and phone in BaseApplication statics and only then
 * posts 200. Every outcome reaches the UI as a what-code on the handler: 200 opens
 * FindPassage2Activity, while 400 and 500 show a toast.
 */
package com.tellevel.tellevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.bean.ForgotPwdBean;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.Connectionutils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 忘记密码 功能
 */
public class FindPassageActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ImageView findImag;
    private EditText et_phone;
    private String phone;
    /**
     * NO_REGISTER and SUCCESS are compared with status.msg in postData.
     */
    private static final String NO_REGISTER = "user no register";
    private static final String NULL = "user is null";
    private static final String SUCCESS = "ok";
    private static final String MSG2 = "手机号码尚未注册";
    private static final String MSG3 = "网络连接失败，请检查网络";
    private Button btn_next;
    /**
     * Created on the thread that builds the activity, so the codes posted from the request
     * callbacks are handled there. 200 means go on, 400 means not registered (MSG2), and 500
     * covers request failure, an unknown code or bad JSON (MSG3).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    Intent intent = new Intent();
                    intent.setClass(FindPassageActivity.this, FindPassage2Activity.class);
                    startActivity(intent);
                    // finish() removes this step, so going back from the next screen does not
                    // return here.
                    finish();
                    break;
                case 400:
                    Toast.makeText(context, MSG2, Toast.LENGTH_SHORT).show();
                    break;
                case 500:
                    Toast.makeText(context, MSG3, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_passage);
        context = this;
        findImag = (ImageView) findViewById(R.id.find_imag);
        btn_next = (Button) findViewById(R.id.btn_next);
        et_phone = (EditText) findViewById(R.id.et_phone);
        findImag.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_imag://退出按钮
                finish();
                break;
            case R.id.btn_next://下一步
                // Kept in a field because postData runs later and copies it into
                // BaseApplication.phone; a second click before the reply arrives overwrites it.
                phone = et_phone.getText().toString().trim();
                // Matches either 1, one of 3/4/5/8/7, then nine digits (e.g. 13812345678, eleven
                // digits in all), or 09, two digits, an optional dash and six digits (e.g.
                // 0912-345678).
                String regex = "(^1[34587]{1}[\\d]{9}$)|(^09[0-9]{2}\\-?[0-9]{6}$)";
                boolean match = phone.matches(regex);
                if (!match) {
                    Toast.makeText(context, "请正确输入手机号!", Toast.LENGTH_SHORT).show();
                    // Invalid input returns here, before any request is made.
                    return;
                }
                // The trimmed phone is appended as the user parameter.
                String url = "http://a.medapp.example/index.php?app=p&checkcode=ylt&method=getcode&user=" + phone;
                System.out.println(url);
                Connectionutils connectionutils = new Connectionutils();
                connectionutils.sendGetRequest(url, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject jsonObject = null;
                        JSONObject jsonObject1 = null;
                        JSONObject jsonObject2 = null;
                        try {
                            // result and status are read with getString and parsed again, so this
                            // works whether the server sends them as objects or as JSON text; a
                            // missing key throws JSONException.
                            jsonObject = new JSONObject(responseInfo.result);
                            String result = jsonObject.getString("result");
                            jsonObject2 = new JSONObject(result);
                            String status = jsonObject2.getString("status");
                            jsonObject1 = new JSONObject(status);
                            String code = jsonObject1.getString("code");
                            System.out.println(code);
                            if ("0".equals(code)) {//用户未注册
                                handler.sendEmptyMessage(400);
                            } else if ("1".equals(code)) {//接收到验证码
                                // Code 1 alone does not navigate: postData still has to find the
                                // SUCCESS message.
                                postData(result);
                            } else {//请求失败
                                handler.sendEmptyMessage(500);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is reported the same way as a network failure.
                            handler.sendEmptyMessage(500);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        handler.sendEmptyMessage(500);
                    }
                });
                break;
        }
    }

    /**
     * Takes the text of the inner result object, not the whole reply. A null bean, a null msg, or
     * any msg other than NO_REGISTER or SUCCESS posts nothing.
     */
    private void postData(String str) {
        //解析json
        Gson gson = new Gson();
        ForgotPwdBean forgotPwdBean = gson.fromJson(str, ForgotPwdBean.class);
        if (forgotPwdBean != null) {
            String msg = forgotPwdBean.status.msg;
            if (msg != null && NO_REGISTER.equals(msg)) {//手机号码尚未注册
                handler.sendEmptyMessage(400);
            } else if (msg != null && SUCCESS.equals(msg)) {
                //成功接受验证码
                String data = forgotPwdBean.data;
                // Both statics are written before the 200 message is sent, so they are already set
                // when the handler starts FindPassage2Activity.
                BaseApplication.data = data;
                BaseApplication.phone = phone;
                System.out.println(phone);
                Message message = Message.obtain();
                message.obj = forgotPwdBean;
                message.what = 200;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called, so back is handled only by this finish(); every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回按钮
            finish();
        }
        return false;
    }
}
