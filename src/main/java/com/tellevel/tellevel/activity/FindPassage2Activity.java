/*
 * Second step of password recovery: the user enters an SMS verification code sent to the number
 * held in BaseApplication.phone. The screen shows the masked number, sets up a countdown button
 * that asks the server for a new code, and compares the typed code with BaseApplication.data. A
 * code response is unpacked in the request callback and passed to postData; outcomes reach the
 * handler as message codes 400 (unregistered), 500 (network or parse failure) or 200 (success). A
 * matching code opens FindPassage3Activity and closes this screen.
 */
package com.tellevel.tellevel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.bean.ForgotPwdBean;
import com.tellevel.tellevel.ui.view.TimeButton;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.Connectionutils;
import com.tellevel.tellevel.utils.ToastShow;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPassage2Activity extends Activity implements View.OnClickListener{
    @InjectView(R.id.find_imag)
    ImageView findImag;
    @InjectView(R.id.tv_yzm_phone)
    TextView tv_yzm_phone;
    @InjectView(R.id.et_yz_number)
    EditText etYzNumber;
    @InjectView(R.id.btn_submit)
    Button btnSubmit;

    private Context context;

    /**
     * Captured once in onCreate and sent as the user parameter of every code request.
     */
    private String phone;
    //事件提示
    private final static String MSG2 = "手机号码尚未注册";
    private final static String MSG3 = "网络连接失败，请检查网络";
    //获取成功与获取数据为空的状态码
    private final static String NO_REGISTER = "user no register";
    private final static String NULL="user is null";
    private final static String SUCCESS="ok";
    /**
     * Not injected but looked up in onCreate, so onDestroy relies on onCreate having assigned it.
     */
    TimeButton btnObtYzm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_passage2);
        ButterKnife.inject(this);
        context = this;

        phone= BaseApplication.phone;

        findImag.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        btnObtYzm = (TimeButton) findViewById(R.id.btn_obt_yzm);
        tv_yzm_phone.setVisibility(View.VISIBLE);
        String mobile = BaseApplication.phone;
        // Masks the middle digits: for 13812345678 it keeps "138", adds "****" and appends from
        // index 7, giving 138****5678. The number needs at least seven characters or substring
        // throws.
        String str = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
        tv_yzm_phone.setText("验证码已经发送到您的手机" + str + "请注意查收");
        // The button's own onClick is invoked directly before this activity becomes its listener;
        // it then gets the saved state, its two labels and a length of 120000.
        btnObtYzm.onClick(btnObtYzm);
        btnObtYzm.onCreate(savedInstanceState);
        btnObtYzm.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码").setLenght(120 * 1000);
        btnObtYzm.setOnClickListener(this);//可以为该按钮再设置一次监听器
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_imag:// 点击左上角小图标
                finish();
                break;
            case R.id.btn_obt_yzm://获取验证码
                btnObtYzm.clearTimer();
                String url = "http://api.medlink.example/index.php?app=p&checkcode=YOUR_CHECKCODE&method=getcode&"
                        + "user=" + phone;
                System.out.println(url);
                Connectionutils cu=new Connectionutils();
                // The reply is nested JSON: the top object holds "result", which holds "status",
                // which holds "code". getString returns a nested object as its JSON text, so each
                // level is parsed again into a new JSONObject.
                cu.sendGetRequest(url, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(responseInfo.result);
                            String result = jsonObject.getString("result");
                            System.out.println(result);
                            //判断请求返回码
                            org.json.JSONObject jsonObject1 = new org.json.JSONObject(result);
                            String status = jsonObject1.getString("status");
                            org.json.JSONObject jsonObject2 = new org.json.JSONObject(status);
                            String code = jsonObject2.getString("code");
                            System.out.println(code);
                            // Code "0" reports an unregistered number, "1" hands the whole result
                            // text to postData, and any other code, a JSONException or an HTTP
                            // failure shows the network message.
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
                break;
            case R.id.btn_submit://提交验证码
                String yz_num = etYzNumber.getText().toString().trim();
                // Empty input is rejected first; otherwise the trimmed text must equal
                // BaseApplication.data, which postData sets from the last successful code
                // response.
                if (!TextUtils.isEmpty(yz_num)) {
                    if (yz_num.equals(BaseApplication.data)) {
                        Intent intent = new Intent();
                        intent.setClass(FindPassage2Activity.this, FindPassage3Activity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastShow.toastShow(this, "验证码不正确");
                    }
                }else{
                    ToastShow.toastShow(this, "验证码不能为空!");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created during field setup, so it is bound to the activity's thread and its toasts appear
     * there even when request callbacks send the messages. Case 200 only logs the returned data.
     */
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
                    ForgotPwdBean bean = (ForgotPwdBean) msg.obj;
                    System.out.println(bean.data.toString());
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Maps the result text onto ForgotPwdBean and branches on status.msg: "user no register" sends
     * 400, and "ok" stores data and phone in BaseApplication, then sends the bean as a 200
     * message. Any other msg, or a null bean, sends no message at all.
     */
    private void postData(String result) {
        Gson gson = new Gson();
        ForgotPwdBean bean = gson.fromJson(result,ForgotPwdBean.class);
        if (bean != null) {
            String state = bean.status.msg;
            if (state != null && NO_REGISTER.equals(state)) {
                handler.sendEmptyMessage(400); // 手机号码尚未注册
            } else if (state != null && SUCCESS.equals(state)){
                String data = bean.data;
                BaseApplication.data = data;
                BaseApplication.phone=phone;
                System.out.println(phone);
                Message msg = Message.obtain();
                msg.obj = bean;
                msg.what = 200;
                handler.sendMessage(msg);
            }
        }
    }
    @Override
    protected void onDestroy() {
        //因为我们在这里使用了计时器，所以取消倒计时
        btnObtYzm.onDestroy();
        super.onDestroy();
    }
}
