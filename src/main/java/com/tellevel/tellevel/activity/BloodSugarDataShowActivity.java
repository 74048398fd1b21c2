/*
 * Shows one month of a user's blood sugar readings in a pull-to-refresh list, and lets the user
 * switch months or delete readings they entered themselves. onCreate wires the clicks, puts the
 * current month into mDate and calls init, which fetches that month over HTTP. The response
 * callback parses the readings into dataList and posts a numeric code to handler, which hides the
 * spinner, shows a toast and rebinds MyAdapter through setAdapterOrNotify. mYear, mMonth, mDay and
 * mDate are shared state: the arrow buttons, the date picker and updateDateDisplay all rewrite
 * them, so init must be called only after these fields change.
 */
package com.tellevel.tellevel.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.adapter.MyBaseAdapter;
import com.tellevel.tellevel.adapter.ViewHolder;
import com.tellevel.tellevel.bean.LookSugerBean;
import com.tellevel.tellevel.bean.SurgarData;
import com.tellevel.tellevel.ui.view.DeleteDialog;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.Connectionutils;
import com.tellevel.tellevel.utils.MyTime;
import com.tellevel.tellevel.utils.ToastShow;
import com.tellevel.tellevel.utils.UIUtils;
import com.tellevel.tellevel.utils.WifiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BloodSugarDataShowActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Month-stepping state: clickLeftMonth and clickRightMonth write the shifted date into
	 * curDate, and getYearAndmonth reads it back through calendar.
	 */
	private Calendar calendar = Calendar.getInstance();
	private Date curDate = new Date();
	/**
	 * Turns a zero-based month index into two-digit text, matching Calendar.MONTH: 0 gives 01 and
	 * 11 gives 12.
	 */
	public String[] monthText = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };

	@InjectView(R.id.ibtn_back)ImageButton ibtn_back;
	@InjectView(R.id.ll_back)LinearLayout ll_back;
	@InjectView(R.id.tv_top_title)TextView tv_top_title;
	@InjectView(R.id.rl_qiehuan)RelativeLayout rl_qiehuan;

	@InjectView(R.id.iv_qiehuan)ImageView iv_qiehuan;
	@InjectView(R.id.date_left)ImageView dateLeft;
	@InjectView(R.id.tv_data_time)TextView tvDate;
	@InjectView(R.id.date_right)ImageView dateRight;
	@InjectView(R.id.rl_date_right)RelativeLayout rl_date_right;
	@InjectView(R.id.rl_date_left)RelativeLayout rl_date_left;
	private Context context;
	@InjectView(R.id.listview)PullToRefreshListView listview;
	@InjectView(R.id.progressBar)ProgressBar progressBar;

	private Button mConfirm; // 确认按钮
	private Button mCancel; // 取消按钮

	/**
	 * The yyyy-MM month the list shows, which is also what init sends as the time parameter;
	 * updateDateDisplay keeps it equal to tvDate's text.
	 */
	private String mDate;
	private MyAdapter adapter;

	/**
	 * The selected date, with mMonth zero-based as in Calendar; the arrows step from it and the
	 * date picker opens on it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * The one list instance shared with MyAdapter: paresData clears and refills it and a delete
	 * removes from it. Reassigning it would leave the adapter showing the old list.
	 */
	private List<SurgarData> dataList=new ArrayList<SurgarData>();
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blood_sugar_data_show);
		BaseApplication.mActivities.add(this);
		// Fills the @InjectView fields, so it must run before any of those views is used below.
		ButterKnife.inject(this);
		context = this;
		tv_top_title.setText("血糖");
		ll_back.setOnClickListener(this);
		ibtn_back.setOnClickListener(this);
		iv_qiehuan.setOnClickListener(this);
		rl_qiehuan.setOnClickListener(this);

		dateLeft.setOnClickListener(this);
		rl_date_left.setOnClickListener(this);
		dateRight.setOnClickListener(this);
		rl_date_right.setOnClickListener(this);
		tvDate.setOnClickListener(this);

		Time time = new Time("GMT+8");
		time.setToNow();
		SimpleDateFormat     sDateFormat    =   new     SimpleDateFormat("yyyy-MM");
		// Formats the current month as yyyy-MM; setDateTime below then rewrites mDate in the same
		// shape from the calendar fields.
		mDate       =     sDateFormat.format(new    java.util.Date());
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		setDateTime();
		tvDate.setText(mDate);


		// Only a pull down from the top triggers a refresh, which reloads the current month.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView = listview.getRefreshableView();
		listview.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");// 拉动时显示的提示
		listview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");// 刷新时
		listview.getLoadingLayoutProxy(false, true).setReleaseLabel("放开刷新...");// 达到一定距离时显示的提示
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				// A pull from the start reloads mDate through init, and the handler message that
				// init leads to hides the spinner again.
				if (listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					progressBar.setVisibility(View.GONE);
					init(mDate);
					progressBar.setVisibility(View.GONE);
				} else { //上拉翻页
					listview.onRefreshComplete();
					Toast.makeText(context, "下拉刷新", Toast.LENGTH_SHORT).show();
				}
			}
		});
		//删除数据
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				// The list position is taken as one ahead of dataList, so position-1 indexes the
				// reading. The delete request carries the user id, the reading's addsf value and
				// its id.
				String url="http://a.health-app.example/index.php?app=c&checkcode=CHECK_CODE_PLACEHOLDER&method=deleteBloodSugar&logid="+BaseApplication.uid+"&type="+dataList.get(position-1).addsf+"&id="+dataList.get(position-1).id;

				// Only readings whose addsf is 1 can be deleted; any other value just shows a
				// toast saying the hospital added the entry.
				if(dataList.get(position-1).addsf.equals("1")){   //只限个人添加的删除
					showDelDialog(url,position-1,adapter);
				}else {
					ToastShow.toastShow(context, "该条数据为医院添加不能删除");
				}
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
		init(mDate);
	}

	/**
	 * Loads the readings for one yyyy-MM month; with no network it posts 500 at once and sends no
	 * request.
	 */
	private void init(String mDate) {
		if(WifiUtils.isNetConnected(BaseApplication.getAppContext())) {
			progressBar.setVisibility(View.VISIBLE);
			String paperUrl = "http://a.health-app.example/index.php?app=p&checkcode=CHECK_CODE_PLACEHOLDER&method=getbloodsugar&uid="+ BaseApplication.uid+"&time=" +mDate;
			Log.i("test", "url:-------" + paperUrl);
			Connectionutils utils = new Connectionutils();

			utils.sendGetRequest(paperUrl, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						// The body nests JSON inside strings: the top-level result field is parsed
						// again as JSON, its status field holds the code and its data field holds
						// the readings.
						String result = new JSONObject(responseInfo.result).getString("result");
						JSONObject json_jsonObject = new JSONObject(result);
						JSONObject json_status = new JSONObject(json_jsonObject.getString("status"));
						String code = json_status.getString("code");
						String data= new String(new JSONObject(result).getString("data"));

						// Code 0 maps to 400. Code 1 with empty data maps to 1300, which redraws
						// the list without clearing dataList. Otherwise the readings are parsed
						// and 200 redraws the list.
						if ("0".equals(code)) {  //失败
							handler.sendEmptyMessage(400);
						} else if ("1".equals(code)) {
							if (TextUtils.isEmpty(data) && "".equals(data)) {  //数据不足
								handler.sendEmptyMessage(1300);

							}else {
								paresData(result);
								handler.sendEmptyMessage(200);
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A missing field or a malformed body ends up here and shows the
						// format-error toast through 300.
						handler.sendEmptyMessage(300);
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					// A transport failure reuses 500, the same no-network toast.
					handler.sendEmptyMessage(500);
				}
			});
		}else {
			handler.sendEmptyMessage(500);
		}
	}

	/**
	 * Resets the date fields to today and refreshes the label and mDate.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		updateDateDisplay();
	}
	/**
	 * 更新日期显示
	 */
	private void updateDateDisplay() {
		// Pads the one-based month to two digits: mMonth 2 gives -03, and mMonth 10 gives -11.
		tvDate.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)));
		// mDate is read back from the label, so the month that init sends always matches what is
		// on screen.
		mDate=tvDate.getText().toString().trim();

	}

	/**
	 * Reloads the date fields from curDate, refreshes the label and mDate, and returns the same
	 * yyyy-MM text.
	 */
	public String getYearAndmonth() {
		calendar.setTime(curDate);
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay=calendar.get(Calendar.DAY_OF_MONTH);
		updateDateDisplay();

		return mYear + "-" + monthText[mMonth];
	}

	public String clickLeftMonth() {
		// Starts from the current fields rather than curDate, so after a date-picker choice the
		// step begins from the picked month. Calendar.add rolls January back to December of the
		// year before, and pins the day to the shorter month: a step back from the 31st into a
		// 30-day month lands on the 30th.
		calendar.set(mYear, mMonth, mDay);
		calendar.add(Calendar.MONTH, -1);
		curDate = calendar.getTime();
		View view = new View(this);
		view.invalidate();
		return getYearAndmonth();
	}

	public String clickRightMonth() {
		// Same as clickLeftMonth, but one month forward: December rolls to January of the next
		// year, and the 31st moved into a 30-day month becomes the 30th.
		calendar.set(mYear, mMonth, mDay);
		calendar.add(Calendar.MONTH, 1);
		curDate = calendar.getTime();
		View view = new View(this);
		view.invalidate();
		return getYearAndmonth();
	}


	/**
	 * Bound to the thread that builds the activity, so network callbacks pass their results here
	 * before the views are touched. Every message first hides the spinner. Codes 200, 600, 1200
	 * and 1300 redraw the list from dataList, the error codes only show a toast, and unknown codes
	 * do nothing more.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressBar.setVisibility(View.GONE);

			switch (msg.what){
				case 200://初次加载数据成功
						listview.onRefreshComplete();
					setAdapterOrNotify();

					break;
				case 600:
					listview.onRefreshComplete();
					setAdapterOrNotify();
					break;
				case 900:
					listview.onRefreshComplete();
					Toast.makeText(BaseApplication.getAppContext(), "删除数据成功", Toast.LENGTH_SHORT).show();
					break;
				case 800:
					listview.onRefreshComplete();
					Toast.makeText(BaseApplication.getAppContext(), "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();

					break;
				case 500:
					listview.onRefreshComplete();
					Toast.makeText(BaseApplication.getAppContext(), "没有可用网络", Toast.LENGTH_SHORT).show();

					break;
				case 400:
					listview.onRefreshComplete();
					Toast.makeText(BaseApplication.getAppContext(), "数据同步失败", Toast.LENGTH_SHORT).show();

					break;
				case 300:
					listview.onRefreshComplete();
					Toast.makeText(BaseApplication.getAppContext(), "获取数据格式有误", Toast.LENGTH_SHORT).show();

					break;
				case 1200:
					listview.onRefreshComplete();
					
					setAdapterOrNotify();
					Toast.makeText(BaseApplication.getAppContext(), "删除成功!",Toast.LENGTH_SHORT).show();
					break;
				case 1300:
					listview.onRefreshComplete();
					setAdapterOrNotify();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Maps the result JSON onto LookSugerBean and refills dataList in place. The list is cleared
	 * first, so an absent or empty data array leaves it empty and posts 600, and the list redraws
	 * blank.
	 */
	private void paresData(String result) {
		Gson gson = new Gson();
		LookSugerBean lookSuger = gson.fromJson(result, LookSugerBean.class);
		dataList.clear();
		if(lookSuger.data==null||lookSuger.data.size()==0){
			handler.sendEmptyMessage(600);
		}else if(lookSuger!=null&&lookSuger.data.size()!=0){
			dataList.addAll(lookSuger.data);
			handler.sendEmptyMessage(200);
		}
	}
	/**
	 * 删除数据
	 */
	private void sendRequestDelteUrl(String url, final int position) {
		// position is the dataList index. Only code 1 removes that entry and posts 1200 to redraw;
		// code 0 gives 400, and any other code shows the no-network toast.
		if (WifiUtils.isNetConnected(BaseApplication.getAppContext())) {
			progressBar.setVisibility(View.VISIBLE);
			Connectionutils utils = new Connectionutils();
			utils.sendGetRequest(url, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						String result = new JSONObject(responseInfo.result).getString("result");
						JSONObject json_jsonObject = new JSONObject(result);
						JSONObject json_status = new JSONObject(json_jsonObject.getString("status"));
						String code = json_status.getString("code");
						if ("0".equals(code)) {

							handler.sendEmptyMessage(400);
						} else if ("1".equals(code)) {
							// The entry is removed only after the server confirms, so a failed
							// delete leaves the row on screen.
							dataList.remove(position);

							handler.sendEmptyMessage(1200);


						} else {
							handler.sendEmptyMessage(500);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(300);
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					handler.sendEmptyMessage(500);
				}
			});
		} else {
			handler.sendEmptyMessage(500);
		}
	}
	/**
	 * 删除对话框
	 */
	private void showDelDialog(final String url, final int position, final MyAdapter adapter) {
		// The confirm button sends the delete and then closes the dialog; the cancel button only
		// closes it.
		final DeleteDialog dialog = new DeleteDialog(this);
		dialog.setContentView(R.layout.layout_dialog);
		dialog.setCanceledOnTouchOutside(false); // 使得点击对话框外部不消失对话框
		mConfirm = (Button) dialog.findViewById(R.id.dialog_confirm);
		mCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendRequestDelteUrl(url, position);
				dialog.dismiss();
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 设置适配器或者刷新数据
	 */
	private void setAdapterOrNotify() {
		// The first call builds MyAdapter over dataList. Later calls only notify it, which works
		// because dataList is the same instance the adapter holds.
		if (adapter == null) {
			adapter = new MyAdapter(context,dataList);
			mListView.setAdapter(adapter);
			listview.onRefreshComplete();
		} else {
			adapter.notifyDataSetChanged();
			listview.onRefreshComplete();
		}
		progressBar.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		// Both the arrow icons and their surrounding layouts step the month. clickLeftMonth and
		// clickRightMonth update mDate before init reads it, so the order inside each case
		// matters.
		switch (v.getId()) {
			case R.id.date_left:
			case R.id.rl_date_left:
				tvDate.setText(clickLeftMonth());
				init(mDate);
				break;
			case R.id.date_right:
			case R.id.rl_date_right:
				tvDate.setText(clickRightMonth());
				init(mDate);
				break;
			case R.id.ll_back:
			case R.id.ibtn_back:
				finish();
				break;
			// The switch control only closes this screen, the same as back.
			case R.id.rl_qiehuan:
			case R.id.iv_qiehuan:
				finish();
				break;
			case R.id.tv_data_time:
				// The picker opens on mYear, mMonth and mDay, and its result goes to
				// mDateSetListener.
				DatePickerDialog dialog = new DatePickerDialog(this, mDateSetListener, mYear,mMonth,mDay);
				dialog.getDatePicker().setCalendarViewShown(false);// 设置显示都有月，年
				dialog.show();

				break;
		}
	}
	/**
	 * Picker months are zero-based like mMonth, so they are stored as given. updateDateDisplay
	 * must run before init so the request uses the picked month. curDate is left unchanged,
	 * because the arrow steps start from the fields.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker dp, int year, int month,
							  int dayOfMonth) {
			mYear = year;
			mMonth = month;
			mDay = dayOfMonth;
			updateDateDisplay();
			init(mDate);
		}
	};



	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity and consumes the key; every other key returns false without
		// reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Renders each SurgarData as a row holding the time, a time-of-day label, the value and the
	 * reference range. data is the activity's dataList itself, stored by reference, so getCount
	 * follows every refill and delete.
	 */
	private class MyAdapter extends MyBaseAdapter {
		private  List<SurgarData> data;

		public MyAdapter(Context context,List<SurgarData> data) {
			this.data=data;
			this.context=context;
		}
		private Context context;

		@Override
		public int getCount() {
			return data.size();
		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses convertView when Android passes one; only a fresh row is inflated.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_delete_sugar,null);

			}
			TextView tv_data_time=ViewHolder.get(convertView, R.id.tv_data_time);
			TextView tv_mon_time_scope=ViewHolder.get(convertView, R.id.tv_mon_time_scope);
			TextView tv_suger_value=ViewHolder.get(convertView, R.id.tv_suger_value);
			TextView tv_sugar_scope=ViewHolder.get(convertView, R.id.tv_sugar_scope);

			// testtime is taken as seconds and scaled to milliseconds, with 1000L keeping the
			// product in long; the first five characters of the formatted text are then dropped.
			String time = MyTime.getDateTimeHour(data.get(position).testtime * 1000L).substring(5);
			tv_data_time.setText(time);
			// subtype picks the label: 8 is early morning and 1 is before sleep; 2 to 7 are before
			// and after breakfast, lunch and dinner in turn; any other value is other.
			int sugerType = data.get(position).subtype;
			if (sugerType == 8) {
				tv_mon_time_scope.setText("凌晨");
			}else if (sugerType == 2) {
				tv_mon_time_scope.setText("早餐前");
			} else if (sugerType == 3) {
				tv_mon_time_scope.setText("早餐后");
			} else if (sugerType == 4) {
				tv_mon_time_scope.setText("午餐前");
			} else if (sugerType == 5) {
				tv_mon_time_scope.setText("午餐后");
			} else if (sugerType == 6) {
				tv_mon_time_scope.setText("晚餐前");
			} else if (sugerType == 7) {
				tv_mon_time_scope.setText("晚餐后");
			}else if (sugerType == 1) {
				tv_mon_time_scope.setText("睡前");
			}else {
				tv_mon_time_scope.setText("其它");

			}
			tv_suger_value.setText(data.get(position).value);
			// alerttype 1 colours the value red and 2 uses the shentianlan colour. Every other
			// value, 0 included, falls back to black, which also resets the colour of a recycled
			// row.
			int alerttype = data.get(position).alerttype;
			if(alerttype==1){
				tv_suger_value.setTextColor(UIUtils.getColor(R.color.red));
			}else if (alerttype==2){
				tv_suger_value.setTextColor(UIUtils.getColor(R.color.shentianlan));
			}else{
				tv_suger_value.setTextColor(UIUtils.getColor(R.color.black));
			}

			tv_sugar_scope.setText(data.get(position).cankao);
			return convertView;
		}


	}
}
