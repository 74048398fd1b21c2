/*
 * Records one blood-sugar reading, entered by hand or handed back by a Bluetooth meter screen, and
 * submits it to a remote service. The screen keeps shared state in fields: a date and time chosen
 * through a picker dialog, a meal-slot code from 1 to 8 that is preselected from the current hour
 * and can be changed through a second picker, and the entered value. Saving checks the value and
 * the slot, wraps them in a one-element AddSugarBean list and posts it as JSON. Network results
 * come back as numeric codes to a Handler that restores the save button and shows the outcome.
 * initView must run before initData, because initData reads the context that initView sets.
 */
package com.tellevel.tellevel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.tellevel.tellevel.activity.bluetooth.AddSugarByAirui;
import com.tellevel.tellevel.activity.bluetooth.AddSugarByKenuo;
import com.tellevel.tellevel.bean.AddSugarBean;
import com.tellevel.tellevel.picker.MyDatePicker;
import com.tellevel.tellevel.picker.MyTimePicker;
import com.tellevel.tellevel.sugar.SugerPicker;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.Connectionutils;
import com.tellevel.tellevel.utils.LogUtils;
import com.tellevel.tellevel.utils.MyTime;
import com.tellevel.tellevel.utils.SharedPreferencesUtils;
import com.tellevel.tellevel.utils.ToastShow;
import com.tellevel.tellevel.utils.WifiUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppendSugerActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.tv_top_title )
	TextView tv_top_title;
	@InjectView(R.id.ibtn_back )
	ImageButton ibtn_back;
	@InjectView(R.id.ll_back )
	LinearLayout ll_back;
	@InjectView(R.id.btn_right )
	Button btn_right;
	@InjectView(R.id.tv_mon_time )
	TextView tvDate;
	@InjectView(R.id.tv_mon_time_scope )
	TextView tv_mon_time_scope;
	@InjectView(R.id.et_suger_value )
	EditText et_suger_value;
	@InjectView(R.id.progressBar )
	ProgressBar progressBar;

	private Context context;
	private AlertDialog addDialog;
	private SugerPicker cityPicker;
	private int mYear;
	private int mDay;
	private int mMonth;
	private MyDatePicker datePicker;
	private AlertDialog mDialog;
	private TextView tvTitle;
	private MyTimePicker timePicker;
	private int mHour;
	private int mMinute;
	/**
	 * The array index is the slot code stored in subtype. Index 0 is never produced by the hour
	 * preselection or by the label matching on save.
	 */
	private static String[] subtypes = {"全部","睡前","早餐前","早餐后","午餐前","午餐后","晚餐前","晚餐后","凌晨"};
	/**
	 * Slot code shared by initView, the picker and both save paths. If a label matches none of the
	 * known texts, the code keeps its previous value.
	 */
	private int subtype;
	/**
	 * Last trimmed text read from the value field, copied into the bean before posting.
	 */
	private String value;
	private String sugerType;
	/**
	 * Rebuilt on every save attempt and read by postData, so it always holds the single reading
	 * being submitted.
	 */
	private List<AddSugarBean> newSugarBean;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_appendsuger);
		ButterKnife.inject(this);
		context = this;
		tv_top_title.setText("记录血糖");
		
		Time t=new Time("GMT+8"); 
		t.setToNow();
        Calendar cc = Calendar.getInstance();
		int hour = t.hour; // 0-23
        // The ranges cover every hour from 0 to 23, so subtype always ends up between 1 and 8. For
        // example, 10:xx falls in the 9–11 band and selects 3.
        int hour2 = cc.get(Calendar.HOUR_OF_DAY);
        // preselect the time slot from the current hour
        if (hour2 >= 0 && hour2 < 6) {
        	subtype = 8;
        } else if (hour2 >= 6 && hour2 < 9) {
        	subtype = 2;
        } else if (hour2 >= 9 && hour2 < 11) {
        	subtype = 3;
        } else if (hour2 >= 11 && hour2 < 12) {
        	subtype = 4;
        } else if (hour2 >= 12 && hour2 < 17) {
        	subtype = 5;
        } else if (hour2 >= 17 && hour2 < 18) {
        	subtype = 6;
        } else if (hour2 >= 18 && hour2 < 22) {
        	subtype = 7;
        } else if (hour2 >= 22 && hour2 < 24) {
        	subtype = 1;
        }
        tv_mon_time_scope.setText(subtypes[subtype]);
		
		// 获取当前日期时间
		Calendar c = Calendar.getInstance();
		// The date and time fields start at the current moment. mMonth stays zero-based like
		// Calendar.MONTH, and every display adds one.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		
		progressBar.setVisibility(View.GONE);
		updateDateDisplay();
	}
	/**
	 * Created while the activity is constructed, so every outcome is handled on that thread's
	 * looper, even when the HTTP callback sends it.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including the 0 sent by sendBySugar, which falls to the
			// default case and only restores the progress bar and button.
			progressBar.setVisibility(View.GONE);
			btn_right.setClickable(true);
    		btn_right.setFocusable(true);
			switch (msg.what) {
			case 800:
				Toast.makeText(context, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
				break;
			// Sent only when the server status code is "1".
			case 200:
				progressBar.setVisibility(View.GONE);
				Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
				// Returns to MainActivity with index 1 and finishes this screen, so back
				// navigation does not reopen the form.
				Intent intent=new Intent(AppendSugerActivity.this,MainActivity.class);
				intent.putExtra("index", 1);
				startActivity(intent);
				finish();
				break;
			case 400:
				Toast.makeText(context, "数据保存失败", Toast.LENGTH_SHORT).show();
				break;
			case 300:
				Toast.makeText(context, "获取数据格式有误", Toast.LENGTH_SHORT).show();
				break;
			case 500:
				Toast.makeText(context, "没有可用网络", Toast.LENGTH_SHORT).show();
				break;
			case 700:
				Toast.makeText(context, "网络删除失败，数据保存在本地，请及时同步上传", Toast.LENGTH_SHORT).show();
				break;
				default:
					break;
			}
		}
		
	};

	@Override
	protected void initData() {
		ibtn_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		tvDate.setOnClickListener(this);
		tv_mon_time_scope.setOnClickListener(this);
		// With the default of 2, neither branch runs and the user types the value by hand. A mode
		// of 0 with a deviceType other than 1 or 2 also leaves manual entry.
		int addMode = SharedPreferencesUtils.getInt(context, "add_mode", 2);
		if (addMode == 0 ) {
			int deviceType = SharedPreferencesUtils.getInt(context, "deviceType", 0);
			//蓝牙,呼叫蓝牙模块
			if (deviceType == 1) {
               //科诺
				Intent intent=new Intent(context,AddSugarByKenuo.class);
				// Request code 100 is the one onActivityResult checks before it takes the meter's
				// result.
				startActivityForResult(intent, 100);
			}else if(deviceType == 2){
               //爱瑞
				Intent intent=new Intent(context,AddSugarByAirui.class);
				startActivityForResult(intent, 100);
			}
		}else if (addMode == 1) {
			//NFC
			Toast.makeText(context, "暂不支持NFC采集数据功能，请更改数据输入方式", Toast.LENGTH_SHORT).show();
		}
		
		//手动输入,无操作

	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_right:
			// The button stays disabled until a validation failure re-enables it or a handler
			// message arrives.
			btn_right.setClickable(false);
    		btn_right.setFocusable(false);
            //保存设置
            long addTime = MyTime.geTime()/1000;
            String currTime=tvDate.getText().toString().trim();
            long testTime=MyTime.getDateTimeHour(currTime)/1000;
            String testTeday=currTime;
            String uid=BaseApplication.uid;
            String hisrno=BaseApplication.uid;
            String operator=BaseApplication.name;
            long yytime= 0;
            newSugarBean = new ArrayList<AddSugarBean>();
            // The bean is built before the value is read and before the label is mapped, so its
            // value and subtype are overwritten just before it is added to the list.
            AddSugarBean addSugarBean = new AddSugarBean(testTime, addTime, testTeday, uid, hisrno, operator, subtype, value, yytime);
            
    		value=et_suger_value.getText().toString().trim();
    		if (TextUtils.isEmpty(value)) {
    			ToastShow.toastShow(context, "请输入血糖值");
    			btn_right.setClickable(true);
	    		btn_right.setFocusable(true);
    			return;
    		} 
    		double number;
    		try {
    			number = Double.parseDouble(value);
    		} catch (NumberFormatException e) {
    			// Non-numeric text becomes -1, so the range check below rejects it the same way as
    			// a negative number.
    			number = -1;
    		}
    		// Only the range 0 to 50 inclusive passes. For example, "5.6" is accepted, while "60"
    		// or "abc" clears the field and returns.
    		if (number > 50 || number < 0) {
    			Toast.makeText(context, "输入的血糖值超出范围，请重新输入", Toast.LENGTH_SHORT).show();
    			et_suger_value.setText("");
    			btn_right.setClickable(true);
	    		btn_right.setFocusable(true);
    			return;
    		} 
    		sugerType = tv_mon_time_scope.getText().toString().trim();
    		if (TextUtils.isEmpty(sugerType)) {
    			ToastShow.toastShow(context, "请选择时间段");
    			btn_right.setClickable(true);
	    		btn_right.setFocusable(true);
    			return;
    		}
    		// These labels are entries 1 to 8 of subtypes, so this chain reverses the array
    		// lookup. A value chosen in the picker becomes its slot code here.
    		if (sugerType.equals("睡前")) {
				subtype = 1;
			} else if (sugerType.equals("早餐前")) {
				subtype = 2;
			} else if (sugerType.equals("早餐后")) {
				subtype = 3;
			} else if (sugerType.equals("午餐前")) {
				subtype = 4;
			} else if (sugerType.equals("午餐后")) {
				subtype = 5;
			} else if (sugerType.equals("晚餐前")) {
				subtype = 6;
			} else if (sugerType.equals("晚餐后")) {
				subtype = 7;
			} else if (sugerType.equals("凌晨")) {
				subtype = 8;
			}
    		addSugarBean.subtype = subtype;
    		addSugarBean.value = value;
    		newSugarBean.add(addSugarBean);
    		//隐藏软键盘
    		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
            imm.hideSoftInputFromWindow(et_suger_value.getWindowToken(), 0); 
    		// postData re-enables the button through the handler in every outcome, including the
    		// no-network code 500.
    		postData();
			break;

		case R.id.tv_mon_time_scope:
			showSubTypePicker();
			break;
		case R.id.tv_mon_time:
			showDatePicker();
			break;
		// The slot picker's save and cancel buttons use this activity as their listener, so they
		// arrive here. Save copies the picker's chosen text into the slot view.
		case R.id.save_btn:
			if(cityPicker!=null)
			{
				String city = cityPicker.getCity_string();
				tv_mon_time_scope.setText(city);
			}
			dialogDimiss(addDialog);
			break;
		case R.id.cancel_btn:
			dialogDimiss(addDialog);
			break;
		}
	}
	
	/**
	 * Automatic path used after a meter returns a value. It repeats the manual checks but shows
	 * the progress bar first, and it reports each rejection through message 0 so the handler
	 * undoes the busy state.
	 */
	private void sendBySugar(){
		progressBar.setVisibility(View.VISIBLE);
		btn_right.setClickable(false);
		btn_right.setFocusable(false);
		long addTime = MyTime.geTime()/1000;
		String currTime=tvDate.getText().toString().trim();
		long testTime=MyTime.getDateTimeHour(currTime)/1000;
		String testTeday=currTime;
		String uid=BaseApplication.uid;
		String hisrno=BaseApplication.uid;
		String operator=BaseApplication.name;
		long yytime = 0;
		newSugarBean = new ArrayList<AddSugarBean>();
		AddSugarBean addSugarBean = new AddSugarBean(testTime, addTime, testTeday, uid, hisrno, operator, subtype, value, yytime);
		
		value=et_suger_value.getText().toString().trim();
		if (TextUtils.isEmpty(value)) {
			ToastShow.toastShow(context, "请输入血糖值");
			handler.sendEmptyMessage(0);
			return;
		} 
		if (Double.parseDouble(value) > 50 || Double.parseDouble(value) < 0) {
			Toast.makeText(context, "输入的血糖值超出范围，请重新输入", Toast.LENGTH_SHORT).show();
			et_suger_value.setText("");
			handler.sendEmptyMessage(0);
			return;
		} 
		// The slot is taken from the view's text, so a slot chosen in the picker overrides the
		// hour preselection.
		sugerType = tv_mon_time_scope.getText().toString().trim();
		if (TextUtils.isEmpty(sugerType)) {
			ToastShow.toastShow(context, "请选择时间段");
			handler.sendEmptyMessage(0);
			return;
		} else {
			if (sugerType.equals("睡前")) {
				subtype = 1;
			} else if (sugerType.equals("早餐前")) {
				subtype = 2;
			} else if (sugerType.equals("早餐后")) {
				subtype = 3;
			} else if (sugerType.equals("午餐前")) {
				subtype = 4;
			} else if (sugerType.equals("午餐后")) {
				subtype = 5;
			} else if (sugerType.equals("晚餐前")) {
				subtype = 6;
			} else if (sugerType.equals("晚餐后")) {
				subtype = 7;
			} else if (sugerType.equals("凌晨")) {
				subtype = 8;
			}
			addSugarBean.subtype = subtype;
			addSugarBean.value = value;
			newSugarBean.add(addSugarBean);
			postData();
		}
	}
	
	private void showDatePicker() {
		// Any open date dialog is closed and dropped before a new one is built, so only one dialog
		// exists.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		mDialog = adb.create();

		View dialogView = View.inflate(context,
				R.layout.dialog_datetime_picker, null);
		datePicker = (MyDatePicker) dialogView.findViewById(R.id.datepicker);
		timePicker = (MyTimePicker) dialogView.findViewById(R.id.timepicker);
		tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
		tvTitle.setText(mYear + "年" + (mMonth + 1) + "月" + mDay + "日" + "  "
				+ (mHour < 10 ? "0" + mHour : mHour) + ":"
				+ (mMinute < 10 ? "0" + mMinute : mMinute));
		// The wheels start at the stored fields, so reopening the dialog shows the last saved
		// choice.
		datePicker.setCurrDate(mYear, mMonth, mDay);
		timePicker.setCurrDate(mHour, mMinute);
		// Both listeners read both pickers and rewrite only the dialog title. The stored fields
		// change only when the user saves.
		datePicker.setOnSelectingListener(new MyDatePicker.OnSelectingListener() {

			@Override
			public void selected(boolean selected) {
				int tempYear = datePicker.getYear();
				int tempMonth = datePicker.getMonth();
				int tempDay = datePicker.getDayOfMonth();
				int tempHour = timePicker.getCurrentHour();
				int tempMinute = timePicker.getCurrentMinute();
				tvTitle.setText(tempYear + "年" + tempMonth + "月 " + tempDay + "日"
						+ "  " + (tempHour < 10 ? "0" + tempHour : tempHour)
						+ ":"
						+ (tempMinute < 10 ? "0" + tempMinute : tempMinute));
			}
		});
		timePicker.setOnSelectingListener(new MyTimePicker.OnSelectingListener() {

			@Override
			public void selected(boolean selected) {
				int tempYear = datePicker.getYear();
				int tempMonth = datePicker.getMonth();
				int tempDay = datePicker.getDayOfMonth();
				int tempHour = timePicker.getCurrentHour();
				int tempMinute = timePicker.getCurrentMinute();
				tvTitle.setText(tempYear + "年" + tempMonth + "月" + tempDay + "日"
						+ "  " + (tempHour < 10 ? "0" + tempHour : tempHour)
						+ ":"
						+ (tempMinute < 10 ? "0" + tempMinute : tempMinute));
			}
		});
		Button saveBtn = (Button) dialogView.findViewById(R.id.save_btn);
		Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_btn);
		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (datePicker != null) {
					mYear = datePicker.getYear();
					// The picker's month is reduced by one to keep mMonth zero-based, and
					// updateDateDisplay adds the one back.
					mMonth = datePicker.getMonth() - 1;
					mDay = datePicker.getDayOfMonth();
					mHour = timePicker.getCurrentHour();
					mMinute = timePicker.getCurrentMinute();
					updateDateDisplay();
				}
				mDialog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Cancel leaves the stored date and time unchanged.
				mDialog.dismiss();
			}
		});
		dialogView.setBackgroundColor(Color.WHITE);
		mDialog.setView(dialogView, 0, 0, 0, 0);
		mDialog.show();
	}

	// 更新日期显示
	private void updateDateDisplay() {
		// Pads the month, day, hour and minute to two digits. For example, mMonth=2, mDay=5,
		// mHour=9 and mMinute=7 give the year followed by 年03月05日 09:07. This text is what the
		// save paths pass to MyTime.getDateTimeHour.
		tvDate.setText(new StringBuilder().append(mYear).append("年")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("月").append((mDay < 10) ? "0" + mDay : mDay)
				.append("日 ")
				.append((mHour < 10) ? "0" + mHour : mHour).append(":")
				.append((mMinute < 10) ? "0" + mMinute : mMinute));
	}
	
	private void postData() {
    	// Without a connection it sends code 500 and never starts the request.
    	boolean netConnected = WifiUtils.isNetConnected(BaseApplication.getAppContext());
    	if (!netConnected) {
    		handler.sendEmptyMessage(500);
    		return;
    	}
    	String url = "http://api.sugar-app.example/index.php?app=c&checkcode=YOUR_CHECKCODE&method=dataSubmit";
    	Gson gson = new Gson();
    	// The whole list is serialised as a JSON array and sent in the body parameter "file".
    	String json = gson.toJson(newSugarBean);
    	RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("file", json);
		LogUtils.i("json---"+json);
		
		Connectionutils utils = new Connectionutils();
		utils.sendPostRequest(url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// response shape: {"result":{"status":{"code":...}}}
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String data = jsonObject.getString("result");
					JSONObject jsonObject2 = new JSONObject(data);
					String data2 = jsonObject2.getString("status");
					JSONObject jsonObject3 = new JSONObject(data2);
					String code = jsonObject3.getString("code");
					// Any other code, including a missing or unexpected one, counts as a failed
					// save (400). A response that is not nested this way is reported as a format
					// error (300).
					if ("1".equals(code)) {
						handler.sendEmptyMessage(200);
					} else {
						handler.sendEmptyMessage(400);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(300);
				}
			}

			@Override
			public void onFailure(HttpException e, String message) {
				// A transport-level failure maps to code 800, separate from a server answer that
				// rejects the data.
				handler.sendEmptyMessage(800);
			}
		});
    }
	
	private void showSubTypePicker() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		// addDialog is reused by dialogDimiss from the save_btn and cancel_btn cases in onClick,
		// so it must hold the dialog shown last.
		addDialog = adb.create();

		View dialogView = View.inflate(this, R.layout.dialog_sugerpcker, null);
		cityPicker = (SugerPicker) dialogView.findViewById(R.id.citypicker);
		Button saveBtn = (Button) dialogView.findViewById(R.id.save_btn);
		Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_btn);
		// These buttons go to this activity's onClick rather than to local listeners, so their ids
		// must stay save_btn and cancel_btn.
		saveBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		dialogView.setBackgroundColor(Color.WHITE);
		adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				addDialog.dismiss();
			}
		});
		adb.setNegativeButton("取消", null);
		addDialog.setView(dialogView, 0, 0, 0, 0);
		addDialog.show();
	}
	
	private void dialogDimiss(AlertDialog dialog) {
		// Both null and an already closed dialog are ignored, so the save and cancel cases can
		// call this unconditionally.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the activity. Every other key returns false without reaching the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity while the date dialog is open closes the dialog and is
		// not passed on to the superclass.
		if(mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			return false;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only results from the meter screens started with code 100 are handled. A missing intent
		// or an empty "result" is ignored, and the form stays for manual entry.
		if (requestCode == 100) {
			if (data != null) {
				String result = data.getStringExtra("result");
				if (!TextUtils.isEmpty(result)) {
					Log.i("test", result);
		    		et_suger_value.setText(result);
					// The meter's value is placed in the field first, because sendBySugar reads it
					// from there rather than from the intent.
					sendBySugar();
				} 
			}
			
		}
	}
}
