/*
 * Last step of password recovery: the user enters a new password, which is checked locally and
 * then posted together with BaseApplication.phone to the change-password method. The JSON reply is
 * unpacked in the callback and passed to postData on code "1". Outcomes go to the handler as
 * messages 400 (rejected), 500 (network or parse failure) or 200 (success). On success the handler
 * confirms, opens LoginActivity and finishes this screen.
 */
package com.tellevel.tellevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.tellevel.tellevel.utils.ToastShow;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPassage3Activity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.find_imag)
    ImageView findImag;
    @InjectView(R.id.et_new_pwd)
    EditText etNewPwd;
    @InjectView(R.id.btn_setting)
    Button btnSetting;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_passage3);
        // Injection must follow setContentView so the listeners below are set on bound views.
        ButterKnife.inject(this);
        context = this;

        findImag.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
    }

    //事件提示
    private final static String MSG2 = "用户名或码不正确";
    private final static String MSG3 = "网络连接失败，请检查网络";
    //获取成功与错误的状态码
    private final static String ERROR = "user or pwd is error";
    private final static String SUCCESS = "ok";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_imag://点击左上角小图标
                finish();
                break;
            case R.id.btn_setting://完成修改密码的操作
                //判断密码是否合法
                String pwdMa = "^\\w{6,20}$";
                String new_pwd = etNewPwd.getText().toString().trim();
                if (!new_pwd.matches(pwdMa)) {
                    ToastShow.toastShow(this,"密码格式不正确,密码长度为6-20,只能包含字母、数字和下划线");
                    return;
                }else{
                    String phone= BaseApplication.phone;
                    String url = "http://api.medlink.example/index.php?app=p&checkcode=YOUR_CHECKCODE&method=changepassword";
                    // Phone and new password go as form body fields rather than in the query
                    // string, unlike the code request of the previous step.
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("user", phone);
                    params.addBodyParameter("pwd", new_pwd);
                    Connectionutils cu=new Connectionutils();
                    cu.sendPostRequest(url, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                // Same nesting as the code request: "result" contains "status",
                                // which contains "code", and each level is parsed again from its
                                // JSON text.
                                org.json.JSONObject jsonObject = new org.json.JSONObject(responseInfo.result);
                                String result = jsonObject.getString("result");
                                System.out.println(result);
                                //判断请求返回码
                                org.json.JSONObject jsonObject1 = new org.json.JSONObject(result);
                                String status = jsonObject1.getString("status");
                                org.json.JSONObject jsonObject2 = new org.json.JSONObject(status);
                                String code = jsonObject2.getString("code");
                                System.out.println(code);
                                // Code "0" shows the wrong-user-or-password message, "1" defers to
                                // postData, and any other code or a JSONException shows the
                                // network message.
                                if("0".equals(code)){
                                    handler.sendEmptyMessage(400);
                                }else if("1".equals(code)){
                                    postData(result);
                                }else{
                                    handler.sendEmptyMessage(500);
                                }
                            } catch (JSONException e) {
                                handler.sendEmptyMessage(500);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            handler.sendEmptyMessage(500);
                        }
                    });
                }
                break;

            default:
                break;
        }
    }

    /**
     * Bound to the thread that built the activity, so the success branch can show toasts and start
     * LoginActivity even when request callbacks send the messages.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 400:
                    Toast.makeText(context, MSG2,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 500:
                    Toast.makeText(context, MSG3, Toast.LENGTH_SHORT).show();
                    break;
                case 200:
                    ForgotPwdBean bean = (ForgotPwdBean) msg.obj;
                    System.out.println(bean.data.toString());
                    ToastShow.toastShow(context, "密码设置成功!");
                    Intent intent = new Intent();
                    intent.setClass(FindPassage3Activity.this, LoginActivity.class);
                    startActivity(intent);
                    // Finishing after starting LoginActivity removes this screen from the back
                    // stack, so going back from login does not return to the password form.
                    FindPassage3Activity.this.finish();
                    break;
                default:
                    break;
            }
        };
    };
    /**
     * Parses the result text into ForgotPwdBean and acts on status.msg: "user or pwd is error"
     * sends 400, and "ok" sends the bean as a 200 message. Any other msg, or a null bean, sends
     * nothing, so the user sees no feedback.
     */
    private void postData(String result) {
        Gson gson = new Gson();
        ForgotPwdBean bean = gson.fromJson(result,ForgotPwdBean.class);
        if (bean != null) {
            String state = bean.status.msg;
            if (state != null && ERROR.equals(state)) {
                handler.sendEmptyMessage(400); // 用户名或密码不正确
            } else if (state != null && SUCCESS.equals(state)){
                Message msg = Message.obtain();
                msg.obj = bean;
                msg.what = 200;
                handler.sendMessage(msg);
            }
        }
    }
}
