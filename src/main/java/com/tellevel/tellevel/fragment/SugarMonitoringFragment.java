/*
 * Shows one month of blood sugar readings as a grid in which each day with data takes a row of
 * nine cells: the date, then eight slots. onCreateView wires the clicks and pull-to-refresh and
 * sets mDate, the year-month string. onResume, refresh, the month arrows, the date dialog and
 * btn_data_com all end in initData(mDate), which fetches the month over HTTP. parseData fills
 * dateSet and sugerDatas, and the Handler turns numeric message codes into toasts or an adapter
 * update. mYear, mMonth, mDay and mDate are shared state, and updateDateDisplay must run before
 * initData so that the request uses the newly chosen month.
 */
package com.tellevel.tellevel.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.activity.BloodSugarDataShowActivity;
import com.tellevel.tellevel.adapter.ViewHolder;
import com.tellevel.tellevel.bean.LookSugerBean;
import com.tellevel.tellevel.bean.SortByTime;
import com.tellevel.tellevel.bean.SurgarData;
import com.tellevel.tellevel.picker.MyDatePicker;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.Connectionutils;
import com.tellevel.tellevel.utils.LogUtils;
import com.tellevel.tellevel.utils.MyTime;
import com.tellevel.tellevel.utils.ToastShow;
import com.tellevel.tellevel.utils.UIUtils;
import com.tellevel.tellevel.utils.WifiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血糖记录
 */
public class SugarMonitoringFragment extends Fragment implements View.OnClickListener {
    private View view;

    /* 日期选择器 */
    private MyDatePicker datePicker;
    /**
     * Kept so that showDatePicker can dismiss a dialog that is still showing before it builds a
     * new one.
     */
    private AlertDialog mDialog;
    private int mYear;
    /**
     * Zero-based month as Calendar returns it; updateDateDisplay adds 1 before formatting it.
     */
    private int mMonth;
    private int mDay;
    /**
     * The "yyyy-MM" string sent as the time parameter of each request; updateDateDisplay rewrites
     * it from tvDate.
     */
    private String mDate;
    private TextView tvTitle;
    /**
     * Scratch value for the date cell in getView, overwritten on each date row.
     */
    private String time;
    @InjectView(R.id.iv_back)
    ImageView ibtnBack;// 返回按钮
    @InjectView(R.id.iv_qiehuan)
    ImageView iv_qiehuan;// 切换按钮
    @InjectView(R.id.rl_qiehuan)
    RelativeLayout rl_qiehuan;// 切换按钮
    @InjectView(R.id.date_left)
    ImageView dateLeft;// 左侧时间箭头
    @InjectView(R.id.tv_date_time)
    TextView tvDate;
    @InjectView(R.id.date_right)
    ImageView dateRight;//右侧光标
    @InjectView(R.id.rl_date_right)
    RelativeLayout rl_date_right;
    @InjectView(R.id.rl_date_left)
    RelativeLayout rl_date_left;
    @InjectView(R.id.grid)
    PullToRefreshGridView gridView;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;

    private GridView mGridView;
    @InjectView(R.id.btn_data_com)
    Button btn_data_com;

    private Calendar calendar = Calendar.getInstance();

    private Date curDate = new Date(); // 获得当前日期

    /**
     * Indexed by the zero-based mMonth, so index 0 gives "01".
     */
    public String[] monthText = {"01", "02", "03", "04", "05", "06", "07", "08",
            "09", "10", "11", "12"};
    private SugerAdapter sugerAdapter;
    /**
     * Raw readings from the last successful response, one entry per reading.
     */
    private List<SurgarData> dataList = new ArrayList<SurgarData>();
    /**
     * Eight slot entries per day, in the same day order as dateSet; getView maps grid positions
     * onto this list.
     */
    private List<SurgarData> sugerDatas = new ArrayList<SurgarData>();
    /**
     * Keyed by the day string of a reading, so a later reading on the same day replaces an earlier
     * one and one entry per day remains.
     */
    private HashMap<String, SurgarData> dataMap = new HashMap<String, SurgarData>();
    /**
     * One representative reading per day; its size times nine is the grid's cell count.
     */
    private List<SurgarData> dateSet = new ArrayList<SurgarData>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_suger_data, container, false);
        // Must run right after inflation: every listener call below dereferences injected fields.
        ButterKnife.inject(this, view);

        btn_data_com.setOnClickListener(this);
        dateLeft.setOnClickListener(this);
        dateRight.setOnClickListener(this);
        rl_date_right.setOnClickListener(this);
        rl_date_left.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        ibtnBack.setOnClickListener(this);
        iv_qiehuan.setOnClickListener(this);
        rl_qiehuan.setOnClickListener(this);

        Time time = new Time("GMT+8");
        time.setToNow(); // 取得系统时间.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM");
        mDate = sDateFormat.format(new java.util.Date());
        Log.i("test", mDate);
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Overwrites mDate with the same "yyyy-MM" form built from Calendar and puts it into
        // tvDate.
        setDateTime();

        tvDate.setText(mDate);
		/* 设置下拉刷新模式 */
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mGridView = gridView.getRefreshableView();
        gridView.getLoadingLayoutProxy(false, true).setPullLabel("下拉刷新...");
        gridView.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel("正在载入...");
        gridView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开刷新...");
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                if (gridView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    progressBar.setVisibility(View.GONE);
                    // Reloads mDate; the progress bar is hidden here because the pull header
                    // already shows loading.
                    initData(mDate);
                    progressBar.setVisibility(View.GONE);

                } else {
                    gridView.onRefreshComplete();
                    ToastShow.toastShow(BaseApplication.getAppContext(), "上拉加载更多");
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so the grid is refetched even when the month has
        // not changed.
        initData(mDate);
    }


    public void initData(String mDate) {
        // With no connection no request is made and code 500 reports it through the same Handler
        // path as an HTTP failure.
        if (WifiUtils.isNetConnected(BaseApplication.getAppContext())) {
            progressBar.setVisibility(View.VISIBLE);

            String url = "http://api.example/index.php?app=p&checkcode=YOUR_CHECKCODE&method=getbloodsugar&uid="
                    + BaseApplication.uid + "&time=" + mDate;
            Connectionutils utils = new Connectionutils();
            utils.sendGetRequest(url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    JSONObject obj = null;
                    try {
                        // The body nests result, then status, then code; each nested object is
                        // read with getString and parsed again.
                        obj = new JSONObject(responseInfo.result);
                        String result = obj.getString("result");
                        JSONObject obj2 = new JSONObject(result);
                        String resultinfo = obj2.getString("status");
                        JSONObject obj3 = new JSONObject(resultinfo);
                        String returncode = obj3.getString("code");
                        // Code "0" maps to message 400 and "1" hands the whole result object to
                        // parseData; any other code sends no message.
                        if ("0".equals(returncode)) {// 当前数据为空,没有取到数据
                            handler.sendEmptyMessage(400);
                        } else if ("1".equals(returncode)) {
                            parseData(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that does not match the expected nesting becomes message 300.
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

    private void parseData(String result) {
        LogUtils.i("result=" + result);
        Gson gson = new Gson();
        // Gson maps the result object onto LookSugerBean; an absent or empty data array leads to
        // message 600, which empties the grid.
        LookSugerBean lookSuger = gson.fromJson(result, LookSugerBean.class);
        if (lookSuger.data == null || lookSuger.data.size() == 0) {
            handler.sendEmptyMessage(600);
            return;
        }
        if (lookSuger != null && lookSuger.data.size() != 0) {
            dataList.clear();
            dataList.addAll(lookSuger.data);
            dataMap.clear();
            //1.去掉相同天的数组.
            for (int i = 0; i < dataList.size(); i++) {
                // testtime is multiplied by 1000 before MyTime.getDate, so the key is that
                // reading's day; readings on the same day share one key.
                dataMap.put(MyTime.getDate(dataList.get(i).testtime * 1000L), dataList.get(i));
            }
            dateSet.clear();
            for (String str : dataMap.keySet()) {
                dateSet.add(dataMap.get(str));
            }
            sugerDatas.clear();

            // 按时间排序
            Collections.sort(dateSet, new SortByTime());
            for (int i = 0; i < dateSet.size(); i++) {
                // Each day gets eight empty slots whose subtypes run 8, 2, 3, 4, 5, 6, 7, 1; that
                // order is the left-to-right column order after the date cell. testtime is stored
                // already in milliseconds, so the loop below reads it without multiplying.
                sugerDatas.add(new SurgarData(dateSet.get(i).uid, dateSet.get(i).testtime * 1000L, 8, ""));
                sugerDatas.add(new SurgarData(dateSet.get(i).uid, dateSet.get(i).testtime * 1000L, 2, ""));
                sugerDatas.add(new SurgarData(dateSet.get(i).uid, dateSet.get(i).testtime * 1000L, 3, ""));
                sugerDatas.add(new SurgarData(dateSet.get(i).uid, dateSet.get(i).testtime * 1000L, 4, ""));
                sugerDatas.add(new SurgarData(dateSet.get(i).uid, dateSet.get(i).testtime * 1000L, 5, ""));
                sugerDatas.add(new SurgarData(dateSet.get(i).uid, dateSet.get(i).testtime * 1000L, 6, ""));
                sugerDatas.add(new SurgarData(dateSet.get(i).uid, dateSet.get(i).testtime * 1000L, 7, ""));
                sugerDatas.add(new SurgarData(dateSet.get(i).uid, dateSet.get(i).testtime * 1000L, 1, ""));
            }
            for (int i = 0; i < sugerDatas.size(); i++) {
                String testTime = MyTime.getDate(sugerDatas.get(i).testtime);
                int subtype = sugerDatas.get(i).subtype;
                // Sorting dataList fixes the order in which several readings joined into one slot
                // appear.
                Collections.sort(dataList, new SortByTime());

                for (int j = 0; j < dataList.size(); j++) {
                    String value = dataList.get(j).value;
                    int alerttype = dataList.get(j).alerttype;
                    // A value of "0.0" counts as no reading and never fills a slot.
                    if ("0.0".equals(value)) {
                        value = "";
                    }
                    // A reading fills a slot only when its day and subtype both match. For
                    // example, alerttype 1 with value 5.6 gives "15.6", and a second matching
                    // reading with alerttype 0 and value 7.2 makes it "15.6\n07.2".
                    if (testTime.equals(MyTime.getDate(dataList.get(j).testtime * 1000L)) && subtype == (dataList.get(j).subtype) && !"".equals(value)) {

                        if (!"".equals(sugerDatas.get(i).value)) {
                            sugerDatas.get(i).value = sugerDatas.get(i).value + "\n" + alerttype + value;
                        } else {
                            sugerDatas.get(i).value = (alerttype) + value;
                        }

                    }
                }

            }
            // Code 200 is sent only after sugerDatas is completely filled, because the adapter
            // reads the list directly.
            handler.sendEmptyMessage(200);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message hides the progress bar first, whatever its code.
            progressBar.setVisibility(View.GONE);
            switch (msg.what) {
                case 200:
                    gridView.onRefreshComplete();
                    setAdapterOrNotify();
                    break;
                case 300:
                    gridView.onRefreshComplete();
                    Toast.makeText(BaseApplication.getAppContext(), "获取数据格式有误", Toast.LENGTH_SHORT).show();
                    break;
                case 400:
                    gridView.onRefreshComplete();
                    Toast.makeText(BaseApplication.getAppContext(), "数据获取失败", Toast.LENGTH_SHORT).show();
                    break;
                case 500:
                    gridView.onRefreshComplete();
                    Toast.makeText(BaseApplication.getAppContext(), "没有可用网络", Toast.LENGTH_SHORT).show();

                    break;
                case 600:
                    // Emptying dateSet drops getCount to zero, so the grid shows nothing for a
                    // month without data; sugerDatas is left as it was.
                    dateSet.clear();
                    gridView.onRefreshComplete();
                    setAdapterOrNotify();

                    Toast.makeText(BaseApplication.getAppContext(), "当前没有更多数据了", Toast.LENGTH_SHORT).show();
                    break;
                case 800:
                    gridView.onRefreshComplete();
                    Toast.makeText(BaseApplication.getAppContext(), "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
                    break;
                case 900:
                    gridView.onRefreshComplete();
                    Toast.makeText(BaseApplication.getAppContext(), "删除数据成功", Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };

    /**
     * The first call creates the adapter and attaches it to the inner GridView, and later calls
     * only notify it. Either way the adapter reads the fragment's lists, so they must be updated
     * before this runs.
     */
    private void setAdapterOrNotify() {
        progressBar.setVisibility(View.GONE);
        if (sugerAdapter == null) {
            sugerAdapter = new SugerAdapter();
            mGridView.setAdapter(sugerAdapter);

            gridView.onRefreshComplete();
        } else {
            sugerAdapter.notifyDataSetChanged();
            gridView.onRefreshComplete();
        }
    }

    /**
     * Lays out nine cells per day row: position % 9 == 0 is the date cell, and the other eight
     * cells come from sugerDatas.
     */
    private class SugerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dateSet.size() * 9;// 每天一行共9列:日期加8个时段
        }

        @Override
        public Object getItem(int i) {
            // Cells take their data from the fragment's lists by position, not through getItem or
            // getItemId.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled views keep their previous visibility and colors, so every branch below
                // sets them again.
                convertView = View.inflate(BaseApplication.getAppContext(), R.layout.item_sugermon, null);
            }
            TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
            TextView tv_content1 = ViewHolder.get(convertView, R.id.tv_content1);
            TextView tv_content2 = ViewHolder.get(convertView, R.id.tv_content2);

            LinearLayout ll_content = ViewHolder.get(convertView, R.id.ll_content);
            int position1;
            if (dateSet.size() != 0) {
                position1 = position / 9;
                if (position % 9 == 0) {
                    time = MyTime.getDate(dateSet.get(position1).testtime * 1000L);
                    // Keeps characters 5 to 9 of the day string, the month and day when
                    // MyTime.getDate returns yyyy-MM-dd.
                    time = time.substring(5, 10);
                    tv_content.setText(time);
                    tv_content.setTextColor(UIUtils.getColor(R.color.black));
                    ll_content.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                } else {
                    // Subtracts one date cell per earlier row and the current row's date cell.
                    // Position 1 gives index 0, position 8 gives 7, and position 10 (row 1) gives
                    // 10 - 1 - 1 = 8, the first slot of the second day.
                    int position2 = position - position1 * 1 - 1;
                    String value = sugerDatas.get(position2).value;
                    if (value.length() > 0) {
                        // Each reading is stored as its alerttype digit followed by the value, and
                        // readings are separated by newlines; only the first two are shown.
                        String[] strs = value.split("\\n");// 每条记录以换行分隔,首字符为提醒类型
                        if (strs.length == 1) {
                            tv_content.setVisibility(View.VISIBLE);
                            ll_content.setVisibility(View.GONE);
                            // Drops the leading alerttype digit. A leading 1 colors the value red,
                            // 2 uses liangtianlan, and anything else is black.
                            tv_content.setText(value.substring(1, value.length()));
                            if (value.startsWith("1")) {
                                tv_content.setTextColor(UIUtils.getColor(R.color.red));
                            } else if (value.startsWith("2")) {
                                tv_content.setTextColor(UIUtils.getColor(R.color.liangtianlan));
                            } else {
                                tv_content.setTextColor(UIUtils.getColor(R.color.black));
                            }
                        } else if (strs.length > 1) {
                            tv_content.setVisibility(View.GONE);
                            ll_content.setVisibility(View.VISIBLE);
                            // With two or more readings, the pair of smaller text views replaces
                            // the single one, each colored by its own leading digit.
                            tv_content1.setText(strs[0].substring(1, strs[0].length()));
                            tv_content2.setText(strs[1].substring(1, strs[1].length()));
                            if (strs[0].startsWith("1")) {
                                tv_content1.setTextColor(UIUtils.getColor(R.color.red));
                            } else if (strs[0].startsWith("2")) {
                                tv_content1.setTextColor(UIUtils.getColor(R.color.liangtianlan));
                            } else {
                                tv_content1.setTextColor(UIUtils.getColor(R.color.black));
                            }
                            if (strs[1].startsWith("1")) {
                                tv_content2.setTextColor(UIUtils.getColor(R.color.red));
                            } else if (strs[1].startsWith("2")) {
                                tv_content2.setTextColor(UIUtils.getColor(R.color.liangtianlan));
                            } else {
                                tv_content2.setTextColor(UIUtils.getColor(R.color.black));
                            }
                        }
                    } else {
                        // An empty slot hides both text views, so the cell shows only its white
                        // background.
                        tv_content.setVisibility(View.GONE);
                        ll_content.setVisibility(View.GONE);
                    }
                }
            }
            convertView.setBackgroundColor(Color.WHITE);
            return convertView;
        }
    }

    /**
     * Resets the shared date fields to today and refreshes tvDate and mDate; btn_data_com uses it
     * to jump back to the current month.
     */
    private void setDateTime() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        updateDateDisplay();
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            // Updates mDate before the request so that initData fetches the chosen month.
            updateDateDisplay();
            //网络请求.
            initData(mDate);
        }
    };

    private void updateDateDisplay() {
        // Formats as year, dash and the one-based month padded to two digits, so mMonth 2 gives
        // "-03" and mMonth 10 gives "-11".
        tvDate.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)));
        mDate = tvDate.getText().toString().trim();
    }


    // 获得当前月份字符串
    public String getYearAndmonth() {
        // Copies curDate back into the shared fields, so an arrow click moves mYear, mMonth, mDay
        // and mDate together.
        calendar.setTime(curDate);
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        updateDateDisplay();
        return (mYear + "-" + monthText[mMonth]);

    }

    // 点击上一月 同样返回当前年份字符串
    public String clickLeftMonth() {
        // Starts from the shared fields and steps back one month; Calendar clamps the day, so day
        // 31 of month index 2 becomes the last day of month index 1.
        calendar.set(mYear, mMonth, mDay);
        calendar.add(Calendar.MONTH, -1);
        curDate = calendar.getTime();
        View view = new View(BaseApplication.getAppContext());
        view.invalidate();
        // Returns the same "yyyy-MM" text that updateDateDisplay has just written to tvDate.
        return getYearAndmonth();
    }

    // 点击下一月
    public String clickRightMonth() {
        calendar.set(mYear, mMonth, mDay);
        calendar.add(Calendar.MONTH, 1);
        curDate = calendar.getTime();
        View view = new View(BaseApplication.getAppContext());
        view.invalidate();
        return getYearAndmonth();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_left://数据中心切换日期
            case R.id.rl_date_left:
                tvDate.setText(clickLeftMonth());
                // clickLeftMonth has already updated mDate, so this request loads the previous
                // month.
                initData(mDate);

                break;
            case R.id.date_right:
            case R.id.rl_date_right:
                // Same as the left arrow, but one month forward.
                tvDate.setText(clickRightMonth());
                initData(mDate);
                break;
            case R.id.rl_qiehuan:
            case R.id.iv_qiehuan:
                Intent intent = new Intent();
                intent.setClass(BaseApplication.getAppContext(), BloodSugarDataShowActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_date_time:
                showDatePicker();
                break;
            case R.id.btn_data_com:
                setDateTime();
                initData(mDate);
                break;

            default:
                break;
        }
    }

    /**
     * 自定义的datepiker
     */
    private void showDatePicker() {
        // Dismissing any dialog still showing keeps a second one from stacking over it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        mDialog = adb.create();
        View dialogView = View.inflate(getActivity(), R.layout.dialog_date_picker, null);
        datePicker = (MyDatePicker) dialogView.findViewById(R.id.datepicker);
        tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        // The initial title adds 1 to the zero-based mMonth so that it reads as a calendar month.
        tvTitle.setText(mYear + " 年 " + (mMonth + 1) + " 月 " + mDay + " 日");

        datePicker.setCurrDate(mYear, mMonth, mDay);
        datePicker.setOnSelectingListener(new MyDatePicker.OnSelectingListener() {

            @Override
            public void selected(boolean selected) {
                int tempYear = datePicker.getYear();
                int tempMonth = datePicker.getMonth();
                int tempDay = datePicker.getDayOfMonth();
                // The title shows getMonth() as it is, since the picker's month is treated as
                // one-based here.
                tvTitle.setText(tempYear + " 年 " + tempMonth + " 月 " + tempDay + " 日");
            }
        });

        Button saveBtn = (Button) dialogView.findViewById(R.id.save_btn);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_btn);

        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (datePicker != null) {
                    mYear = datePicker.getYear();
                    // Subtracting 1 turns the picker's one-based month back into mMonth's
                    // zero-based form before updateDateDisplay formats it.
                    mMonth = datePicker.getMonth() - 1;
                    mDay = datePicker.getDayOfMonth();
                    updateDateDisplay();

                    // 根据选择的时间进行网络请求
                    initData(mDate);

                }
                // Runs even when datePicker is null, so Save always closes the dialog.
                mDialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        dialogView.setBackgroundColor(Color.WHITE);
        // Zero spacing lets the white custom layout fill the dialog body.
        mDialog.setView(dialogView, 0, 0, 0, 0);
        mDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only asks the VM to collect; it does not wait for or force a collection.
        System.gc();
    }
}
