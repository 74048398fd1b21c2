/*
 * Shows and edits the signed-in user's electronic record form. On creation it binds the views,
 * pre-fills name and gender from BaseApplication and the static patientInfo, and sends a GET for
 * the stored record. A reply with status code "1" is parsed by Gson into patientElecRecord1 and
 * copied into the widgets by setData1. Address and birthday are picked in dialogs that set
 * province and city or mYear, mMonth and mDay. Saving builds a new PatientElecRecord1 from the
 * widgets, falling back to the fetched record where the form has no value, and POSTs it as JSON;
 * results reach handler as codes 200, 300, 400 or 500.
 */
package com.tellevel.tellevel.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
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
import com.tellevel.tellevel.bean.PatientElecRecord1;
import com.tellevel.tellevel.bean.PatientInfo;
import com.tellevel.tellevel.picker.CityPicker;
import com.tellevel.tellevel.picker.MyDatePicker;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.Connectionutils;
import com.tellevel.tellevel.utils.MyTime;
import com.tellevel.tellevel.utils.ObservableScrollView;
import com.tellevel.tellevel.utils.ScrollViewListener;
import com.tellevel.tellevel.utils.WifiUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordActivity extends BaseActivity implements View.OnClickListener {

    private Context context ;
    private RecordActivity act;
    @InjectView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @InjectView(R.id.tv_top_title)
    TextView tvTopTitle;
    @InjectView(R.id.btn_right)
    Button btnRight;
    @InjectView(R.id.ll_info_title)
    LinearLayout llInfoTitle;
    @InjectView(R.id.ll_back)
    LinearLayout ll_back;
    @InjectView(R.id.sv_info_title)
    ScrollView svInfoTitle;
    /**
     * Starts true, so the first tap on llInfoTitle hides svInfoTitle and the next shows it again.
     */
    private boolean infoTitleShown = true;

    @InjectView(R.id.et_patientName)
    EditText etPatientName;
    @InjectView(R.id.radio_gender)
    RadioGroup radioGender;
    @InjectView(R.id.tv_address)
    TextView tvAddress;
    @InjectView(R.id.tv_birthday)
    TextView tvBirthday;
    @InjectView(R.id.et_height)
    EditText etHeight;
    @InjectView(R.id.et_weight)
    EditText etWeight;
    @InjectView(R.id.et_width1)
    EditText etWidth1;
    @InjectView(R.id.et_width2)
    EditText etWidth2;
    @InjectView(R.id.radio_yb_type)
    RadioGroup radioYbType;
    @InjectView(R.id.et_yb_num)
    EditText etYbNum;
    @InjectView(R.id.et_home_tel)
    EditText etHomeTel;
    @InjectView(R.id.et_contact)
    EditText etContact;
    @InjectView(R.id.et_contact_tel)
    EditText etContactTel;
    @InjectView(R.id.save_btn1)
    Button saveBtn1;


    /**
     * Set only by the address dialog's save button. Until then they are null, and saving falls
     * back to the fetched record's province and location.
     */
    private String city, province;
    /**
     * Birthday being edited, with mMonth zero-based as in Calendar.MONTH (January is 0);
     * updateDateDisplay adds one when it writes the text.
     */
    private int mYear, mMonth, mDay;
    private DatePickerDialog dialog;
    private MyDatePicker datePicker;
    private CityPicker cityPicker;
    private TextView tvTitle;
    private AlertDialog addDialog, mDialog;
    /**
     * Static, so its value is set outside this activity and may be null, in which case onCreate
     * skips the name and gender pre-fill.
     */
    public static PatientInfo patientInfo ;
    /**
     * Last record parsed from a GET reply. It stays null until a reply with code "1" arrives, and
     * onResume and the save button both check for that.
     */
    private PatientElecRecord1 patientElecRecord1;

    /**
     * Kept so dealResult can recognise the GET reply by comparing URLs; the user id is appended
     * when onCreate runs.
     */
    private String url1;
    @InjectView(R.id.scrollView)
    ObservableScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context =this;
        setContentView(R.layout.activity_elec_record);
        // Must follow setContentView, because binding looks the ids up in the inflated layout;
        // every @InjectView field is null before this call.
        ButterKnife.inject(this);
        // 当前类对象
        act = this;

        // 初始化数据
        tvTopTitle.setText("电子档案");
        btnRight.setVisibility(View.GONE);
        scrollView.setVerticalScrollBarEnabled(false);
        // The scroll bar starts hidden and is switched on at the first scroll event; nothing here
        // hides it again.
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                scrollView.setVerticalScrollBarEnabled(true);
            }
        });

        if (patientInfo != null) {
            // The name is taken from BaseApplication.name, not from patientInfo. Sex "1" checks
            // men and "2" checks women; any other value leaves the group unchanged.
            String name = BaseApplication.name;
            etPatientName.setText(name);
            if ("1".equals(patientInfo.sex)) {
                radioGender.check(R.id.rb_gender_men);
            } else if ("2".equals(patientInfo.sex)) {
                radioGender.check(R.id.rb_gender_women);
            }
        }
        // 设置点击事件
        llInfoTitle.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        saveBtn1.setOnClickListener(this);
        ibtnBack.setOnClickListener(this);
        ll_back.setOnClickListener(this);

        // 请求网络，看有没有数据
        url1 = "http://api.example/index.php?app=c&checkcode=CHECKCODE_PLACEHOLDER&method=getElectronicRecords&uid="
                + BaseApplication.uid;
        // The request completes later, so setDateTime below first shows today's date, and a reply
        // handled by setData1 then overwrites it with the stored birthday.
        sendGetData(url1);

        // 设置时间默认
        setDateTime();
    }


    @Override
    protected void sendGetData(String url) {
        // With no connection nothing is sent and only message 500 is posted; otherwise the reply
        // arrives in the callback and goes on to dealResult.
        if(WifiUtils.isNetConnected(act)){
            Connectionutils utils = new Connectionutils();
            utils.sendGetRequest(url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        // The body's result field is itself JSON. getString returns the nested
                        // status object as text, which is parsed again for code and msg, and any
                        // missing key throws JSONException, which posts 300.
                        String result = new JSONObject(responseInfo.result).getString("result");
                        String code = new JSONObject(new JSONObject(result).getString("status")).getString("code");
                        String msg = new JSONObject(new JSONObject(result).getString("status")).getString("msg");
                        String data = new JSONObject(result).getString("data");
                        dealResult(result,code,msg,data,url);
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(300);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A failed request posts 400, the same code a rejected save uses, so both show
                    // the same message.
                    handler.sendEmptyMessage(400);
                }
            });
        }else{
            handler.sendEmptyMessage(500);
        }
    }

    @Override
    public void dealResult(String result, String code, String msg, String data, final String url) {
        // Only the reply to url1 is handled, and only when code is "1"; any other code is dropped
        // with no message, leaving the pre-filled form as it is.
        if(url.equals(url1)){
            if ("1".equals(code)) {
                parseJson(data,1);
            }
        }
    }

    // 所有的最终解析回来的数据都在这里面
    private void parseJson(String result,int type) {
        Gson gson = new Gson();
        if (type == 1) {
            // Gson maps the data JSON onto PatientElecRecord1 fields by name; type 1 is the only
            // case handled.
            patientElecRecord1 = gson.fromJson(result, PatientElecRecord1.class);
            setData1();
        }
    }
    private void setData1() {
        // Any sex other than "2", null included, checks the men button, whereas onCreate leaves
        // the group alone for unknown codes.
        if ("2".equals(patientElecRecord1.sex)) {
            radioGender.check(R.id.rb_gender_women);
        } else {
            radioGender.check(R.id.rb_gender_men);
        }
        // Null parts become empty strings so the concatenation below does not show the text null;
        // a null province with location X shows just X.
        if (patientElecRecord1.province == null) {
            patientElecRecord1.province = "";
        }
        if (patientElecRecord1.location == null) {
            patientElecRecord1.location = "";
        }
        etPatientName.setText(patientElecRecord1.name);
        tvAddress.setText(patientElecRecord1.province + patientElecRecord1.location);

        // The record keeps the birthday in seconds. Multiplying by the long literal 1000L gives
        // milliseconds in long arithmetic, so 86400 becomes 86400000 without int overflow.
        String birthday = MyTime.getDate(patientElecRecord1.birthday * 1000L);
        tvBirthday.setText(birthday);
        // Each text field shows an empty string for a null or empty value instead of the text
        // null.
        etHeight.setText(TextUtils.isEmpty(patientElecRecord1.height) ? "" : patientElecRecord1.height);
        etWeight.setText(TextUtils.isEmpty(patientElecRecord1.weight) ? "" : patientElecRecord1.weight);
        etWidth1.setText(TextUtils.isEmpty(patientElecRecord1.waistline) ? "" : patientElecRecord1.waistline);
        etWidth2.setText(TextUtils.isEmpty(patientElecRecord1.hip) ? "" : patientElecRecord1.hip);
        // medicalType "0" checks rb_yb and "1" checks rb_zf; any other value leaves the group as
        // it was.
        if ("0".equals(patientElecRecord1.medicalType)) {
            radioYbType.check(R.id.rb_yb);
        } else if ("1".equals(patientElecRecord1.medicalType)) {
            radioYbType.check(R.id.rb_zf);
        }
        etYbNum.setText(TextUtils.isEmpty(patientElecRecord1.medicalCard) ? "" : patientElecRecord1.medicalCard);
        etHomeTel.setText(TextUtils.isEmpty(patientElecRecord1.hometel) ? "" : patientElecRecord1.hometel);
        etContact.setText(TextUtils.isEmpty(patientElecRecord1.contact) ? "" : patientElecRecord1.contact);
        etContactTel.setText(TextUtils.isEmpty(patientElecRecord1.contacttel) ? "" : patientElecRecord1.contacttel);
    }

    private void postData(PatientElecRecord1 bean) {
        String url2 = "http://api.example/index.php?app=c&checkcode=CHECKCODE_PLACEHOLDER&method=editElectronicRecords";
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        System.out.println("json:" + json);
        // The whole record goes as JSON text in a single body field named file, so the user id
        // travels inside the JSON instead of in the URL as with the GET.
        params.addBodyParameter("file", json);
        sendPostData(url2, params);

    }

    @Override
    public void sendPostData(final String url, RequestParams params) {
        // Same flow as sendGetData, but only the status code matters: "1" posts 200 and any other
        // code posts 400.
        if(WifiUtils.isNetConnected(context)){
            Connectionutils utils = new Connectionutils();
            utils.sendPostRequest(url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        String result = new JSONObject(responseInfo.result).getString("result");
                        String code = new JSONObject(new JSONObject(result).getString("status")).getString("code");
                        if ("1".equals(code)) {
                            handler.sendEmptyMessage(200);
                        } else {
                            handler.sendEmptyMessage(400);
                        }
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(300);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    handler.sendEmptyMessage(400);
                }
            });
        }else{
            handler.sendEmptyMessage(500);
        }
    }


    /**
     * Handler() binds to the Looper of the thread creating the activity, the main thread, so the
     * toasts and finish below run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    // Copies the saved name into BaseApplication.name, the value onCreate uses to
                    // pre-fill the name field, before the screen closes.
                    BaseApplication.name = etPatientName.getText().toString().trim();
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                    RecordActivity.this.finish();
                    break;
                case 300:
                    Toast.makeText(context, "获取数据格式有误", Toast.LENGTH_SHORT).show();
                    break;
                case 400:
                    Toast.makeText(context, "网络链接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                 case 500:
                    Toast.makeText(context, "没有可用网络", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // 还没有数据时请求网络，看有没有数据（已取到的不再取，以免盖掉未保存的修改）
        if (patientElecRecord1 == null) {
            // On first launch onResume runs right after onCreate, before any reply, so two GETs go
            // out and each successful reply fills the form.
            sendGetData(url1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
            case R.id.ibtn_back:
                finish();
                break;
            // Flips the flag and sets svInfoTitle's visibility to match it.
            case R.id.ll_info_title:
                infoTitleShown = !infoTitleShown;
                if (infoTitleShown) {
                    svInfoTitle.setVisibility(View.VISIBLE);
                } else {
                    svInfoTitle.setVisibility(View.GONE);
                }
                break;
            case R.id.save_btn1:
                // A fresh bean is filled from the widgets, so empty fields are sent as empty
                // strings and only the fields set below are populated.
                PatientElecRecord1 bean = new PatientElecRecord1();

                // 默认生成用户的信息
                bean.uid = BaseApplication.uid;
                // username has no widget, so it is copied from the fetched record, or left empty
                // when no record was fetched.
                bean.username = patientElecRecord1 != null && !TextUtils.isEmpty(patientElecRecord1.username)?patientElecRecord1.username:"";

                bean.name = etPatientName.getText().toString().trim();
                // Any state other than the women button, including nothing checked, saves as "1".
                if (radioGender.getCheckedRadioButtonId() == R.id.rb_gender_women) {
                    bean.sex = "2";
                } else {
                    bean.sex = "1";
                }
                // The address text cannot be split back into parts, so a picked value wins, then
                // the fetched record's value, then an empty string; with no pick and a fetched
                // province P, P is sent.
                bean.province = !TextUtils.isEmpty(province)?province:patientElecRecord1 != null && !TextUtils.isEmpty(patientElecRecord1.province)?patientElecRecord1.province:"";
                bean.location = !TextUtils.isEmpty(city)?city:patientElecRecord1 != null && !TextUtils.isEmpty(patientElecRecord1.location)?patientElecRecord1.location:"";

                // The birthday text comes from updateDateDisplay or setData1. The code treats
                // MyTime.geTime's result as milliseconds and divides it to the seconds that
                // setData1 multiplies back.
                bean.birthday = MyTime.geTime(tvBirthday.getText().toString().trim())/1000L;
                bean.height = etHeight.getText().toString().trim();
                bean.weight = etWeight.getText().toString().trim();
                bean.waistline = etWidth1.getText().toString().trim();
                bean.hip = etWidth2.getText().toString().trim();
                // If neither button is checked, medicalType keeps whatever value a new
                // PatientElecRecord1 starts with.
                if (radioYbType.getCheckedRadioButtonId() == R.id.rb_yb) {
                    bean.medicalType = "0";
                } else if (radioYbType.getCheckedRadioButtonId() == R.id.rb_zf) {
                    bean.medicalType = "1";
                }
                bean.medicalCard = etYbNum.getText().toString().trim();
                bean.hometel = etHomeTel.getText().toString().trim();
                bean.contact = etContact.getText().toString().trim();
                bean.contacttel = etContactTel.getText().toString().trim();
                postData(bean);
                break;
            case R.id.tv_address:
                showAddressPicker();
                break;
            case R.id.tv_birthday:
                showDatePicker();
                break;
            // save_btn and cancel_btn reach this listener only from the address dialog, because
            // showDatePicker gives its own buttons separate listeners. Saving copies the picker's
            // province and city into the fields used when the record is saved.
            case R.id.save_btn:
                if (cityPicker != null) {
                    city = cityPicker.getCity_string();
                    province = cityPicker.getProvince_string();
                    tvAddress.setText(province+city);
                }
                dialogDimiss(addDialog);
                break;
            case R.id.cancel_btn:
                dialogDimiss(addDialog);
                break;
        }
    }

    /**
     * Builds a new dialog on each call, first closing one that is still showing. mYear, mMonth and
     * mDay change only when its save button is pressed.
     */
    private void showDatePicker(){


        if(mDialog!=null&&mDialog.isShowing()){
            mDialog.dismiss();
            mDialog = null;
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        mDialog = adb.create();
        // 加载布局
        View dialogView = View.inflate(context, R.layout.dialog_date_picker, null);
        datePicker = (MyDatePicker) dialogView.findViewById(R.id.datepicker);
        tvTitle = (TextView)dialogView.findViewById(R.id.tv_title);
        // mMonth is zero-based, so one is added for the title; mMonth 0 shows month 1.
        tvTitle.setText( mYear + " 年 " + (mMonth+1) + " 月 " + mDay + " 日");
        datePicker.setCurrDate(mYear,mMonth,mDay);
        datePicker.setOnSelectingListener(new MyDatePicker.OnSelectingListener() {
            @Override
            public void selected(boolean selected) {
				int tempYear = datePicker.getYear();
				int tempMonth = datePicker.getMonth();
				int tempDay = datePicker.getDayOfMonth();

				// The title follows the picker while it moves. getMonth() is shown unchanged here
				// because the code treats the picker's month as one-based.
				tvTitle.setText(tempYear + " 年 " + tempMonth + " 月 " + tempDay + " 日");


            }
        });

        Button saveBtn = (Button) dialogView.findViewById(R.id.save_btn);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_btn);


        // 设置点击事件
        saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (datePicker != null) {
                    mYear = datePicker.getYear();
                    // Turns the picker's one-based month back into the zero-based mMonth that
                    // updateDateDisplay expects; cancelling leaves all three values unchanged.
                    mMonth = datePicker.getMonth()-1;
                    mDay = datePicker.getDayOfMonth();
                    updateDateDisplay();
                }
                mDialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        dialogView.setBackgroundColor(Color.WHITE);
        mDialog.setView(dialogView, 0, 0, 0, 0);
        mDialog.show();
    }

    private void showDataTime() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new DatePickerDialog(act, AlertDialog.THEME_HOLO_LIGHT, mDateSetListener, mYear, mMonth, mDay);
        dialog.getDatePicker().setCalendarViewShown(false);
        dialog.show();
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDateDisplay();
        }
    };

    /**
     * Each call creates a new dialog and CityPicker and replaces the previous references. Its
     * buttons route to onClick, where the save_btn case reads the picker.
     */
    private void showAddressPicker() {
        AlertDialog.Builder adb = new AlertDialog.Builder(act);
        addDialog = adb.create();
        // 加载布局
        View dialogView = View.inflate(act, R.layout.dialog_picker, null);
        cityPicker = (CityPicker) dialogView.findViewById(R.id.citypicker);
        Button saveBtn = (Button) dialogView.findViewById(R.id.save_btn);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_btn);
        // 设置点击事件
        saveBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        dialogView.setBackgroundColor(Color.WHITE);
        addDialog.setView(dialogView, 0, 0, 0, 0);
        addDialog.show();
    }



    /**
     * Writes year-month-day. One is added to the zero-based month, and a month or day below 10
     * gets a leading zero: mMonth 8 gives 09, mMonth 9 gives 10 and mDay 7 gives 07.
     */
    private void updateDateDisplay() {
        tvBirthday.setText(new StringBuilder().append(mYear).append("-").append(((mMonth + 1) < 10) ? ("0" + (mMonth + 1)) : (mMonth + 1)).append("-").append(
                (mDay < 10) ? ("0" + mDay) : (mDay)));
    }

    /**
     * Seeds the birthday fields and text with the current date in the device's default time zone.
     */
    private void setDateTime() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        updateDateDisplay();
    }

    /**
     * Dismisses the dialog only if it exists and is showing, so a null or already closed dialog is
     * ignored.
     */
    private void dialogDimiss(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity itself close the DatePickerDialog held in dialog if it
        // is open.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return super.onTouchEvent(event);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and reports the key as handled. Every other key returns false
        // without calling super, so the activity acts on no other key.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            flag = true;
        }
        return flag;
    }
}
