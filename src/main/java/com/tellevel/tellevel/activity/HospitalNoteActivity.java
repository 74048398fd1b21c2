/*
 * Lists the hospital stays recorded for BaseApplication.uid. initView binds the views and attaches
 * an adapter over dataList, and initData sets the title and starts the request. sendRequestGet
 * checks connectivity, unpacks the nested JSON reply to a code and passes the inner result to
 * parseJson. parseJson parses it with Gson, shows the rows and posts a status code. Each outcome
 * ends on the handler as a what-code that hides the progress bar and may show a toast. initData
 * touches the injected views, so initView must run first.
 */
package com.tellevel.tellevel.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.adapter.MyBaseAdapter;
import com.tellevel.tellevel.adapter.ViewHolder;
import com.tellevel.tellevel.bean.HospitalBean;
import com.tellevel.tellevel.bean.InHospitalBean;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.Connectionutils;
import com.tellevel.tellevel.utils.MyTime;
import com.tellevel.tellevel.utils.UIUtils;
import com.tellevel.tellevel.utils.WifiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalNoteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initView; the adapter and the handler's toasts use it.
     */
    private Context context;
    private MyAdapter adapter;
    private List<InHospitalBean> InhospitalBeanList;
    private MyAdapter myAdapter;
    private static final String SUCCESS = "ok";
    private static final String ERROR = "error";
    /**
     * The list the first adapter is built over. parseJson refills it in place with clear and
     * addAll, so that adapter sees new rows without being rebuilt.
     */
    private List<HospitalBean.HospitalBeanData> dataList = new ArrayList<>();
    @InjectView(R.id.listview)
    ListView listView;

    @InjectView(R.id.btn_right)
    Button btn_right;
    @InjectView(R.id.ll_back)
    LinearLayout ll_back;
    @InjectView(R.id.tv_top_title)
    TextView tv_top_title;
    @InjectView(R.id.ibtn_back)
    ImageButton ibtn_back;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Codes: 200 means success; 400 means an error message or bad JSON; 500 means no network, an
     * unknown code or a failed request; 600 means no records. These four hide the progress bar,
     * and 700 and 800 do not.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200://成功接受解析数据
                    progressBar.setVisibility(View.GONE);
                    // Stores the time of the last successful load in a BaseApplication static.
                    long currTime=System.currentTimeMillis();
                    BaseApplication.currTime=currTime;
                    System.out.println(currTime);
                    break;
                case 400:
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context,"获取失败",Toast.LENGTH_SHORT).show();
                    break;
                case 500:
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context,"没有可用网络",Toast.LENGTH_SHORT).show();
                    break;
                case 600:
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context,"暂无住院记录",Toast.LENGTH_SHORT).show();
                    break;
                case 700:
                    Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
                    break;
                case 800:
                    Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_hospital_note);
        // Fills the @InjectView fields, which stay null until this runs, so it must come before
        // any use of listView or progressBar.
        ButterKnife.inject(this);
        context = this;
        ibtn_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        setAdapterOrNotifyDataSetChanged();
    }
    /**
     * Creates the adapter once, over dataList, and after that only notifies it. It is called from
     * initView, initData, the success callback and parseJson.
     */
    protected void setAdapterOrNotifyDataSetChanged() {
        if (adapter == null) {
            adapter = new MyAdapter(context, dataList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back://后退
            case R.id.ibtn_back:
                finish();
                break;
        }

    }

    @Override
    protected void initData() {
        btn_right.setVisibility(View.GONE);
        tv_top_title.setText("住院记录");
        InhospitalBeanList = new ArrayList<>();
        String url = "http://a.medapp.example/index.php?app=p&checkcode=ylt&method=getUserInhosRecord&uid="+BaseApplication.uid;
        // The request is asynchronous, so the notify that follows runs before any rows arrive.
        sendRequestGet(url);
        setAdapterOrNotifyDataSetChanged();
    }
    private void sendRequestGet(String url) {
        // Without a connection no request is sent and 500 is posted at once. Otherwise the
        // progress bar stays visible until a handler code hides it.
        if (WifiUtils.isNetConnected(BaseApplication.getAppContext())) {
            progressBar.setVisibility(View.VISIBLE);
            Connectionutils connectionutils = new Connectionutils();
            connectionutils.sendGetRequest(url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    JSONObject jsonObject = null;
                    JSONObject jsonObject1 = null;
                    JSONObject jsonObject2 = null;
                    try {
                        // result and status are read with getString and parsed again, so objects
                        // and JSON text both work; a missing key throws and posts 400.
                        jsonObject=new JSONObject(responseInfo.result);
                        String result = jsonObject.getString("result");
                        jsonObject2 = new JSONObject(result);
                        String status=jsonObject2.getString("status");
                        jsonObject1 = new JSONObject(status);
                        String code = jsonObject1.getString("code");//找到code
                        // Code 0 means no records (600), 1 means records follow, and anything else
                        // is reported as 500.
                        if("0".equals(code)){//没有查询到数据
                            handler.sendEmptyMessage(600);
                        }else if("1".equals(code)){//成功接收数据
                            parseJson(result);
                            setAdapterOrNotifyDataSetChanged();
                        }else {//请求失败，网络信号不好
                            handler.sendEmptyMessage(500);
                        }
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(400);
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    handler.sendEmptyMessage(500);
                }
            });
        }else{
            handler.sendEmptyMessage(500);
        }

    }

    private void parseJson(String str) {
        setAdapterOrNotifyDataSetChanged();
        //解析数据
        Gson gson = new Gson();
        HospitalBean hospitalBean = gson.fromJson(str, HospitalBean.class);
        // An empty data list posts 600 and returns before the status message is read.
        if(hospitalBean.data.size()==0){
            handler.sendEmptyMessage(600);
            return;
        }
        if (hospitalBean != null) {
            if(hospitalBean!=null &&hospitalBean.data.size() != 0){
                setAdapterOrNotifyDataSetChanged();
                // dataList is refilled for the first adapter, but the list view is then given a
                // new adapter over hospitalBean.data, and that one is shown.
                dataList.clear();
                dataList.addAll(hospitalBean.data);
                myAdapter = new MyAdapter(context, hospitalBean.data);
                listView.setAdapter(myAdapter);
            }
            // The status is checked after the rows are shown. ERROR posts 400 and SUCCESS posts
            // 200; any other value posts nothing and leaves the progress bar visible.
            String msg = hospitalBean.status.msg;
            if(msg!=null&& ERROR.equals(msg)){//获取失败
                handler.sendEmptyMessage(400);
            }else if(msg!=null && SUCCESS.equals(msg)){//获取成功
                Message message = Message.obtain();
                message.obj=hospitalBean;
                message.what = 200;
                handler.sendMessage(message);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // Back is consumed (true) after finish(); other keys return false.
            case KeyEvent.KEYCODE_BACK:
                finish();
                result = true;
                break;
        }
        return result;
    }

    /**
     * Keeps a reference to the list it is given rather than a copy, so changes to that list appear
     * after a notify.
     */
    class MyAdapter extends MyBaseAdapter {

        private List<HospitalBean.HospitalBeanData> data;
        private Context context;

        public MyAdapter(Context context, List<HospitalBean.HospitalBeanData> data){
            this.data = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public View getView(int position, View conventView, ViewGroup viewGroup){
            // Rows are recycled: a new row is inflated only when no old one is passed in.
            if (conventView == null){
                conventView = View.inflate(HospitalNoteActivity.this,R.layout.item_hospital_note,null);
            }
            TextView tv_hospital_ks = ViewHolder.get(conventView, R.id.tv_hospital_ks);
            TextView tv_hospital_status = ViewHolder.get(conventView, R.id.tv_hospital_status);
            TextView tv_doctor = ViewHolder.get(conventView, R.id.tv_doctor);
            TextView tv_in_hospital_duration = ViewHolder.get(conventView, R.id.tv_in_hospital_duration);
            TextView tv_in_hospital_time = ViewHolder.get(conventView, R.id.tv_in_hospital_time);
            TextView tv_out_hospital_time = ViewHolder.get(conventView, R.id.tv_out_hospital_time);
            LinearLayout ll_in_hospital_duration = ViewHolder.get(conventView, R.id.ll_in_hospital_duration);
            LinearLayout ll_out_hospital_time = ViewHolder.get(conventView, R.id.ll_out_hospital_time);
            tv_hospital_ks.setText(data.get(position).hospitalname+"  "+data.get(position).ksname);
            String status=data.get(position).status;
            // Status 1 and 2 show the same in-hospital text and differ only in colour; 3 shows the
            // discharged text.
            if(status.equals("1")){//状态
                tv_hospital_status.setText("住院中");
                tv_hospital_status.setTextColor(UIUtils.getColor(R.color.lanse));
            }else if(status.equals("2")){
                tv_hospital_status.setText("住院中");
                tv_hospital_status.setTextColor(UIUtils.getColor(R.color.juse));
            }else if(status.equals("3")){
                tv_hospital_status.setText("出院");
                tv_hospital_status.setTextColor(UIUtils.getColor(R.color.qhei));
            }
            tv_doctor.setText(data.get(position).doctname);//医生
            //时间戳是以秒为单位的十位数，*1000后为毫秒
            tv_in_hospital_time.setText(MyTime.getDate(data.get(position).inhostime*1000L));//入院时间
            // An outhostime of 0 means no discharge time; INVISIBLE hides the two rows but keeps
            // their space.
            if(data.get(position).outhostime==0L){//出院时间没有的时候隐藏
                ll_in_hospital_duration.setVisibility(View.INVISIBLE);
                ll_out_hospital_time.setVisibility(View.INVISIBLE);
            }else{
                ll_in_hospital_duration.setVisibility(View.VISIBLE);
                ll_out_hospital_time.setVisibility(View.VISIBLE);
                String out_hospital = MyTime.getDate(data.get(position).outhostime * 1000L);
                tv_out_hospital_time.setText(out_hospital);//出院时间
                // Whole days, rounded down by long division. A 259200 s stay gives 259200000 ms /
                // 86400000 = 3, and a 129600 s stay (a day and a half) gives 1.
                long duration = (data.get(position).outhostime-data.get(position).inhostime)*1000L/DateUtils.DAY_IN_MILLIS;//住院天数
                tv_in_hospital_duration.setText(duration+"天");
            }

            return conventView;
        }
    }
}
