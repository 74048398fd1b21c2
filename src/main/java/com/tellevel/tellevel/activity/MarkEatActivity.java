/*
 * Lets the user pick a time of day on today's date as the moment they ate, and turns it into Unix
 * seconds kept in `eattime` and `BaseApplication.eattime`. Pressing OK either sends that value to
 * the server, when `BaseApplication.inhos` is "1", or goes straight to the success path. Server
 * replies are parsed into message codes for `handler`. The handler shows a toast for each code and
 * closes the screen. On success it first saves the mark time per user and broadcasts it inside the
 * app.
 */
package com.tellevel.tellevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.Connectionutils;
import com.tellevel.tellevel.utils.MyTime;
import com.tellevel.tellevel.utils.SharedPreferencesUtils;
import com.tellevel.tellevel.utils.ToastShow;
import com.tellevel.tellevel.utils.WifiUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkEatActivity extends BaseActivity implements View.OnClickListener{
    private Button btn_ok;
    private ImageButton ibtn_back;
    private LinearLayout ll_back;
    private TextView tv_top_title;
    private Button btn_right;
    private TimePicker timePicker;
    private Context context;
    /**
     * Today's date as yyyy-MM-dd, set once in onCreate, so the chosen time always falls on the day
     * the screen opened.
     */
    private String mDate;
    /**
     * Chosen eat time in Unix seconds, set on OK and read by sendGet and requestTimeNotification.
     */
    private long eattime;
    /**
     * These four texts are matched exactly against the server's msg, including the trailing space
     * in ERROR.
     */
    private static final String SUCCESS = "ok";//标记成功
    private static final String LAST_MARK = "last mark samll two hour";//标记失败 两小时内有过标记
    private static final String ERROR = "uid or eattime is error ";//标记失败
    private static final String SYS_ERROR = "system error"; //系统错误
    private static final String MSG3 = "网络连接失败，请检查网络";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_mark_eat);
    	context = this;
    	ll_back = (LinearLayout)findViewById(R.id.ll_back);
    	ibtn_back = (ImageButton)findViewById(R.id.ibtn_back);
    	tv_top_title = (TextView)findViewById(R.id.tv_top_title);
    	btn_right = (Button) findViewById(R.id.btn_right);
    	btn_right.setVisibility(View.GONE);
    	timePicker = (TimePicker)findViewById(R.id.timePicker);
    	btn_ok = (Button)findViewById(R.id.btn_ok);
    	tv_top_title.setText("标记吃饭");
    	timePicker.setIs24HourView(true);
    	ll_back.setOnClickListener(this);
    	ibtn_back.setOnClickListener(this);
    	btn_ok.setOnClickListener(this);
    	SimpleDateFormat sDateFormat    =   new    SimpleDateFormat("yyyy-MM-dd");  
    	mDate = sDateFormat.format(new    java.util.Date());  
    	timePicker.setIs24HourView(true);//设置24小时
    	Calendar cal = Calendar.getInstance();
    	// The picker starts at the current hour and minute.
    	timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));		
		Log.i("test", "BaseApplication.inhos:"+BaseApplication.inhos);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
		case R.id.ibtn_back:
			finish();
			break;
		case R.id.btn_ok:
			int h=timePicker.getCurrentHour();
			int m=timePicker.getCurrentMinute();
			Long time = MyTime.geTime(mDate);//转换为时间戳
			// Int arithmetic cannot overflow here, since 23:59 gives 86,340,000 ms. For example,
			// 7:30 gives 25,200,000 + 1,800,000 = 27,000,000 ms.
			long daytime = h*60*60*1000+m*60*1000;
			// The sum is treated as milliseconds, since it is divided by 1000 for eattime.
			Long endtime = time+daytime;
			// Integer division drops any sub-second part, for example 1,700,000,000,999 ms gives
			// 1,700,000,000 s.
			eattime = endtime/1000;
			BaseApplication.eattime = eattime;
			if(BaseApplication.inhos.equals("1")){
				sendGet();
			}else{
				// Any other inhos value skips the server, so the mark is only saved locally and
				// broadcast.
				handler.sendEmptyMessage(200);
			}
			break;
		default:
			break;
		}
	}
	
	private void requestTimeNotification(){
		// Saved back in milliseconds under a key holding the user's name, so each user keeps their
		// own last mark.
		SharedPreferencesUtils.saveLong(context, "marktime"+BaseApplication.name, eattime*1000l);//将标记时间保存在本地
		Intent eatIntent = new Intent("com.tellevel.tellevel.eat.receiver");
		// Limiting the broadcast to this package means only this app's receivers get the eat time.
		eatIntent.setPackage(getPackageName());
		eatIntent.putExtra("eattime", eattime);
		sendBroadcast(eatIntent);
	 }
	
	public void sendGet() {
		if(WifiUtils.isNetConnected(BaseApplication.getAppContext())){
			// Sends the user id and the eat time in seconds as query parameters.
			String url = "http://service.example/index.php?app=p&checkcode=CHECKCODE_PLACEHOLDER&method=markeattime&uid=" 
					 + BaseApplication.uid + "&eattime=" + eattime;
			System.out.println(url);
			Connectionutils connectionutils = new Connectionutils();
			connectionutils.sendGetRequest(url, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						// The reply is nested: "result" holds JSON whose "status" holds JSON with
						// code and msg. getString returns the text form of a nested object too, so
						// both levels parse either way.
						JSONObject olddata = new JSONObject(responseInfo.result);
						String result = olddata.getString("result");
						System.out.println(result +"------------");
						JSONObject infoData = new JSONObject(result);
						JSONObject info = new JSONObject(infoData.getString("status"));
						String code = info.getString("code");
						String msg = info.getString("msg");
						// Any other code and msg pair, or a reply that can't be read, falls to 500
						// and shows the network failure text.
						if("0".equals(code) && msg.equals(LAST_MARK)){
							handler.sendEmptyMessage(700);
						}else if("0".equals(code) && msg.equals(ERROR)){
							handler.sendEmptyMessage(400);
						}else if("0".equals(code) && msg.equals(SYS_ERROR)){
							handler.sendEmptyMessage(800);
						}else if("1".equals(code) && msg.equals(SUCCESS)){
							handler.sendEmptyMessage(200);
						}else{
							handler.sendEmptyMessage(500);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(500);
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					handler.sendEmptyMessage(500);
				}
			});
		}else{
			handler.sendEmptyMessage(500);
		}
	}
	
	/**
	 * Built during field setup on the main thread, so messages sent from the network callback are
	 * handled on the UI thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				requestTimeNotification();
				ToastShow.toastShow(context, "标记成功!");
				break;
			case 700:
				Toast.makeText(context, "抱歉，两小时内不能多次标记吃饭", Toast.LENGTH_SHORT).show();
				break;
			case 400:
				Toast.makeText(context, "标记吃饭失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case 800:
				Toast.makeText(context, "服务器错误未标记成功，需要重新提交", Toast.LENGTH_SHORT).show();
				break;
			case 500:
				Toast.makeText(context, MSG3, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			// Every message closes the screen, including failures, so the user must reopen it to
			// retry.
			finish();
		};
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed. Other keys return false without calling super.
		boolean flag = false;
		switch (keyCode) {
		// 点击的是返回键
		case KeyEvent.KEYCODE_BACK:
			finish();
			flag = true;
			break;
		}
		return flag;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
