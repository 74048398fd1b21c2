/*
 * Shows the signed-in user's doctors grouped by hospital in an expandable list, and opens a chat
 * with the doctor whose row is tapped. Each resume starts a network load whose JSON fills
 * dataList. The adapter turns that list into group names and the shared itemList, which the
 * child-click listener reads to pick a doctor. startChat either launches ChatActivity with an
 * existing conversation id or first asks the server to open one, after which processChatData
 * launches it with the returned id. Every network outcome goes to handler as a numeric code, which
 * hides the progress bar and shows a toast.
 */
package com.tellevel.tellevel.activity;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.adapter.ViewHolder;
import com.tellevel.tellevel.bean.HospitalDoctorBean;
import com.tellevel.tellevel.bean.OpenChatBean;
import com.tellevel.tellevel.ui.view.CircularImageView;
import com.tellevel.tellevel.ui.view.DeleteDialog;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.Connectionutils;
import com.tellevel.tellevel.utils.GsonUtils;
import com.tellevel.tellevel.utils.UIUtils;
import com.tellevel.tellevel.utils.WifiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultActivity extends ExpandableListActivity implements View.OnClickListener {

    @InjectView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_top_title)
    TextView tvTopTitle;
    @InjectView(R.id.btn_right)
    Button btnRight;
    /**
     * Handed to MyAdapter by reference, so parseData refills this same list before the adapter
     * rebuilds its groups.
     */
    private List<HospitalDoctorBean.ResultEntity.DataEntity> dataList = new ArrayList<HospitalDoctorBean.ResultEntity.DataEntity>();
    /**
     * Doctors per hospital, index-aligned with dataList. It stays null until MyAdapter is
     * constructed, because the adapter allocates it.
     */
    private List<List<HospitalDoctorBean.ResultEntity.DataEntity.DoctorEntity>> itemList = null;
    /**
     * Doctor of the last tapped row; processChatData writes the new conversation id back into it.
     */
    private HospitalDoctorBean.ResultEntity.DataEntity.DoctorEntity doctorBean;
    private HospitalDoctorBean.ResultEntity.DataEntity.DoctorEntity bean;
    /**
     * Conversation id chosen in startChat and replaced by the server's value in processChatData;
     * zero means there is no conversation yet.
     */
    private int gtid;
    private Context context;
    private MyAdapter adapter;
    /**
     * One listener is shared by all rows so the fade-in record spans every row view.
     */
    private AnimateFirstDisplayListener animateFirstListener;

    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    ExpandableListView listview;
    private Button mConfirm;
    private Button mCancel;
    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult);
        // Must come after setContentView, because the bindings look up views in the inflated
        // layout.
        ButterKnife.inject(this);
        listview = getExpandableListView();
        context = this;
        ibtnBack.setOnClickListener(this);
        llBack.setOnClickListener(this);
        btnRight.setVisibility(View.GONE);
        tvTopTitle.setText("我的医生");

        animateFirstListener = new AnimateFirstDisplayListener();
        // A non-zero gtid on the tapped doctor goes straight to startChat; a zero one first asks
        // for confirmation in a dialog.
        listview.setOnChildClickListener(

                new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                        // Positions index itemList, which holds doctors in the same order the
                        // adapter displays them.
                        doctorBean = itemList.get(groupPosition).get(childPosition);
                        Log.i("test", "name:" + doctorBean.getDoctname());
                        Log.i("test",doctorBean.getDoctname());
                        Log.i("test", "doctorBean:" + doctorBean.getGtid());
                        if (doctorBean.getGtid() != 0) {
                            startChat(doctorBean);
                        } else {
                            showDelDialog(doctorBean);
                        }
                        // Returning true marks the click as handled.
                        return true;
                    }
                });

    }

    @Override
    protected void onResume() {
        // Reloading on every resume refreshes the list when returning from ChatActivity, for
        // example after a doctor has been given a conversation id.
        super.onResume();
        initData();
    }

    /**
     * Shows the progress bar, then either requests the list for BaseApplication.uid or, when
     * offline, posts 500 without sending any request.
     */
    protected void initData() {
        progressBar.setVisibility(View.VISIBLE);
        String url = "http://a.medapp.example/index.php?app=p&checkcode=ylt&method=getHosDodtorNew&uid=" + BaseApplication.uid;
        Log.i("test", "zxurl:" + url);
        if (WifiUtils.isNetConnected(BaseApplication.getAppContext())) {
            getData(url);
        } else {
            handler.sendEmptyMessage(500);

        }

    }

    /**
     * Fetches the hospital-doctor list. Code "1" with non-empty data parses the response; any
     * other code or an HTTP failure gives 400, and malformed JSON gives 300.
     */
    private void getData(String url) {
        Connectionutils cu = new Connectionutils();
        cu.sendGetRequest(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The payload is nested: "result" is itself JSON text holding "data" and
                    // "status", and "status" is JSON text holding "code", so each level is parsed
                    // again from its string.
                    JSONObject json = new JSONObject(responseInfo.result);
                    String result = json.getString("result");
                    JSONObject status = new JSONObject(result);
                    String status1 = status.getString("status");
                    JSONObject status2 = new JSONObject(status1);
                    String code = status2.getString("code");
                    String data = new JSONObject(result).getString("data");
                    Log.i("test", result);
                    if ("1".equals(code)) {
                        if (data != null && !"".equals(data)) {
                            // Passes the full raw response rather than the extracted result,
                            // because HospitalDoctorBean is read from the top level through
                            // getResult().
                            parseData(responseInfo.result);
                        } else {
                            handler.sendEmptyMessage(600);
                        }

                    } else {
                        handler.sendEmptyMessage(400);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(300);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                handler.sendEmptyMessage(400);
            }


        });


    }

    /**
     * Replaces the contents of dataList in place instead of assigning a new list, so the adapter's
     * reference to it stays valid.
     */
    private void parseData(String result) {
        HospitalDoctorBean hospitalDoctorBea = GsonUtils.changeGsonToBean(result, HospitalDoctorBean.class);
        dataList.clear();
        Log.i("test", hospitalDoctorBea.getResult().toString());
        dataList.addAll(hospitalDoctorBea.getResult().getData());

        setAdapterOrNotify();
    }

    /**
     * Builds the adapter on the first load. Later loads make the existing adapter rebuild its
     * group and child lists from dataList before notifying, since notifyDataSetChanged alone would
     * leave itemList unchanged.
     */
    protected void setAdapterOrNotify() {
        if (adapter == null) {
            adapter = new MyAdapter(context, dataList);
            setListAdapter(adapter);
        } else {
            adapter.initData();
            adapter.notifyDataSetChanged();
        }
        // Opens the first hospital's group after each load.
        listview.expandGroup(0);
        progressBar.setVisibility(View.GONE);

    }


    @Override
    public void onClick(View view) {
        // Both the back arrow and the layout around it close the screen.
        int id = view.getId();
        switch (id) {
            case R.id.ll_back:
            case R.id.ibtn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Confirmation dialog for a doctor with no conversation. Confirm runs startChat for that
     * doctor and cancel only dismisses; touches outside the dialog do not close it.
     */
    private void showDelDialog(final HospitalDoctorBean.ResultEntity.DataEntity.DoctorEntity doctorBean) {
        final DeleteDialog dialog = new DeleteDialog(this);
        dialog.setContentView(R.layout.layout_dialog);
        dialog.setCanceledOnTouchOutside(false);
        mConfirm = (Button) dialog.findViewById(R.id.dialog_confirm);
        mCancel = (Button) dialog.findViewById(R.id.dialog_cancel);
        content = (TextView) dialog.findViewById(R.id.content);
        content.setText("是否开启会话?");

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startChat(doctorBean);
                dialog.dismiss();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Picks the conversation id, then either asks the server to open a conversation or goes
     * straight to ChatActivity. With no network it only posts 500.
     */
    private void startChat(HospitalDoctorBean.ResultEntity.DataEntity.DoctorEntity bean) {
        if (!WifiUtils.isNetConnected(BaseApplication.getAppContext())) {
            handler.sendEmptyMessage(500);
        } else {
            // kept for processChatData once the chat has been opened
            this.bean = bean;
            String doctorId = bean.getDoctid();
            String ksId = bean.getKsid();
            String zystatus = bean.getZystatus();
            String hospitalid = bean.getHospitalid();

            // Reset on every call so an earlier doctor's id never carries over. For zystatus "1"
            // the id comes from zyid, otherwise from gtid: zystatus "1" with zyid "42" gives 42,
            // and with an empty zyid it stays 0.
            gtid = 0;
            if ("1".equals(zystatus)) {
                if (!TextUtils.isEmpty(bean.getZyid())) {
                    gtid = Integer.parseInt(bean.getZyid());
                }
            } else {
                if (!TextUtils.isEmpty("" + bean.getGtid())) {
                    gtid = bean.getGtid();
                }
            }
            // The chosen id is also stored on BaseApplication, not only in the field.
            BaseApplication.oldGitd = gtid;

            // A new conversation is requested when a zystatus "1" doctor has no id yet, or for
            // zystatus "3" with nowzt "6" or "9" whatever the id; for example, zystatus "3", nowzt
            // "6" and gtid 5 still calls openChat. Otherwise a positive id opens ChatActivity
            // directly, and any remaining case does nothing.
            if ((gtid == 0 && "1".equals(bean.getZystatus()))
                    || ("3".equals(bean.getZystatus()) && ("6".equals(bean.getNowzt()) || "9".equals(bean.getNowzt())))) {

                // Identifies the patient by BaseApplication.uid and the doctor, department and
                // hospital by the tapped row's values; whoset comes from BaseApplication.addsf.
                String chatOpenurl = "http://a.medapp.example/index.php?app=c&checkcode=ylt&method=openChat" +
                        "&hospitalid=" + hospitalid +
                        "&status=" + zystatus +
                        "&uid=" + BaseApplication.uid +
                        "&ksid=" + ksId +
                        "&doctid=" + doctorId + "&whoset=" + BaseApplication.addsf;
                Log.i("test", "chatOpenurl:====" + chatOpenurl);
                Connectionutils cu = new Connectionutils();
                cu.sendGetRequest(chatOpenurl, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("test", "responseInfo.result:====" + responseInfo.result);
                        try {
                            // Same nested layout as the list response. If "data" is not numeric,
                            // getInt throws JSONException, which is reported as 300.
                            JSONObject json = new JSONObject(responseInfo.result);
                            String result = json.getString("result");
                            String status = new JSONObject(result).getString("status");
                            String code = new JSONObject(status).getString("code");
                            String msg = new JSONObject(status).getString("msg");
                            int data = new JSONObject(result).getInt("data");

                            if ("1".equals(code)) {
                                // Code "1" with msg "100" means the server would not open a new
                                // consultation, which is reported as 900.
                                if ("100".equals(msg)) {
                                    handler.sendEmptyMessage(900);

                                } else {
                                    if (data != 0 && !"".equals(data)) {
                                        Log.i("test", "result--=" + result);
                                        Log.i("data", "data--=" + data);
                                        // Hands over the result object, not the raw response, so
                                        // OpenChatBean reads data at that level.
                                        processChatData(result);
                                    } else {
                                        handler.sendEmptyMessage(100);
                                    }

                                }
                            } else {
                                // A code other than "1", like an HTTP failure, is reported as 800.
                                handler.sendEmptyMessage(800);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(300);
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        handler.sendEmptyMessage(800);
                    }


                });

            } else if (gtid > 0) {
                // Opens the chat with the existing id and the doctor details passed as extras.
                Intent intent = new Intent(ConsultActivity.this, ChatActivity.class);
                intent.putExtra("gtid", gtid);
                intent.putExtra("doctid", doctorId);
                intent.putExtra("doctName", bean.getDoctname());
                intent.putExtra("setdoctid", bean.getSetdoctid());
                intent.putExtra("ksid", ksId);
                intent.putExtra("zystatus", zystatus);
                intent.putExtra("hospitalid", hospitalid);
                startActivity(intent);
            }
        }
    }

    /**
     * Parses the open-chat result and takes its data as the new conversation id. A non-zero id
     * opens ChatActivity with the details saved in bean; 0 is reported as 800.
     */
    private void processChatData(String result) {
        OpenChatBean chatBean = GsonUtils.changeGsonToBean(result, OpenChatBean.class);
        Log.i("test", " chatBean.data " + chatBean.data);
        gtid = chatBean.data;
        if (gtid != 0) {
            // Writing the id back into the list entry makes the next tap on this row take the
            // non-zero path in the child-click listener.
            doctorBean.setGtid(gtid);
            Intent intent = new Intent();
            intent.setClass(ConsultActivity.this, ChatActivity.class);
            intent.putExtra("gtid", gtid);
            intent.putExtra("doctid", bean.getDoctid());
            intent.putExtra("doctName", bean.getDoctname());
            intent.putExtra("ksid", bean.getKsid());
            intent.putExtra("zystatus", bean.getZystatus());
            intent.putExtra("hospitalid", bean.getHospitalid());
            intent.putExtra("setdoctid", bean.getSetdoctid());
            startActivity(intent);
            // 1200 shows its toast after the chat screen has been started.
            handler.sendEmptyMessage(1200);
        } else {
            handler.sendEmptyMessage(800);
        }
    }


    /**
     * Created during construction on the main thread, so it uses that thread's looper. Network
     * callbacks post codes here, and the progress bar and toasts are updated on the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every code, including unknown ones, hides the progress bar before any toast.
            progressBar.setVisibility(View.GONE);
            switch (msg.what) {
                case 300:
                    Toast.makeText(context, "获取数据格式有误", Toast.LENGTH_SHORT).show();
                    break;
                case 400:
                    Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    break;
                case 500:
                    Toast.makeText(context, "没有可用网络", Toast.LENGTH_SHORT).show();
                    break;
                case 600:
                    Toast.makeText(context, "当前没有更多数据了", Toast.LENGTH_SHORT).show();
                    break;
                case 700:
                    Toast.makeText(context, "发起咨询成功", Toast.LENGTH_SHORT).show();
                    break;
                case 800:
                    Toast.makeText(context, "发起咨询失败", Toast.LENGTH_SHORT).show();
                    break;
                case 900:
                    Toast.makeText(context, "该患者有咨询记录未结束，不能开启新的咨询", Toast.LENGTH_SHORT).show();
                    break;
                case 1200:
                    Toast.makeText(context, "进入会话聊天页面", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    //适配器
    private class MyAdapter extends BaseExpandableListAdapter {
        private Context mContext = null;
        private List<String> groupList = null;
        private List<HospitalDoctorBean.ResultEntity.DataEntity> data = null;

        /**
         * Allocates the activity's itemList, so that list exists only once an adapter has been
         * built, then fills both lists from data.
         */
        public MyAdapter(Context context, List<HospitalDoctorBean.ResultEntity.DataEntity> data) {
            mContext = context;
            groupList = new ArrayList<String>();
            itemList = new ArrayList<List<HospitalDoctorBean.ResultEntity.DataEntity.DoctorEntity>>();
            this.data = data;
            initData();
        }

        /**
         * Rebuilds groups and children from data, which is the activity's dataList, with one group
         * name and one child list per hospital. For example, hospitals with 3 and 0 doctors give
         * two groups whose child lists have sizes 3 and 0.
         */
        private void initData() {
            groupList.clear();
            itemList.clear();
            for (int i = 0; i < data.size(); i++) {
                groupList.add(data.get(i).getName());
                List<HospitalDoctorBean.ResultEntity.DataEntity.DoctorEntity> item = new ArrayList<>();
                for (int j = 0; j < data.get(i).getDoctor().size(); j++) {
                    item.add(data.get(i).getDoctor().get(j));
                }
                itemList.add(item);
            }
        }

        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // itemList is index-aligned with groupList, so each group's children are the doctors
            // built for it in initData.
            return itemList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return itemList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Positions double as ids, which is what hasStableIds reports.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are just the child position, so the same id appears in different groups.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is given; ViewHolder.get then finds the subviews
            // on whichever view is used.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_consult_hos, null);
            }
            TextView tv_hospital = ViewHolder.get(convertView, R.id.tv_hospital);
            // Reads the name from data directly, which matches groupList at the same index; the
            // leading spaces indent it.
            tv_hospital.setText("    " + data.get(groupPosition).getName());

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_consult_doctor, null);
            }
            HospitalDoctorBean.ResultEntity.DataEntity.DoctorEntity doctorBean = itemList.get(groupPosition).get(childPosition);

            CircularImageView iv_doctor = ViewHolder.get(convertView, R.id.iv_doctor);
            // A doctor with no head URL gets the default icon as a background instead of a loaded
            // image.
            if (doctorBean.getHead() != null) {
                BaseApplication.imageLoader.displayImage(doctorBean.getHead(), iv_doctor, getOptions(), animateFirstListener);
            } else {
                iv_doctor.setBackgroundResource(R.mipmap.icon_doc);
            }

            TextView tv_doctor_name = ViewHolder.get(convertView, R.id.tv_doctor_name);
            tv_doctor_name.setText(doctorBean.getDoctname());

            TextView tv_hospital_ks = ViewHolder.get(convertView, R.id.tv_hospital_ks);
            tv_hospital_ks.setText(doctorBean.getKsname());

            TextView tv_doctor_ys = ViewHolder.get(convertView, R.id.tv_doctor_ys);
            tv_doctor_ys.setText(doctorBean.getTitle());

            TextView tv_doctor_status = ViewHolder.get(convertView, R.id.tv_doctor_status);
            ImageView iv_doctor_bj = ViewHolder.get(convertView, R.id.iv_doctor_bj);
            // kstype 1, 2 and 3 each get their own label, text color and badge; any other value
            // hides both the label and the badge.
            int kstype = doctorBean.getKstype();
            if (kstype == 1) {
                tv_doctor_status.setText("住院医生");
                tv_doctor_status.setTextColor(UIUtils.getColor(R.color.lanse));
                iv_doctor_bj.setBackgroundResource(R.mipmap.icon_h);
            } else if (kstype == 2) {
                tv_doctor_status.setText("会诊医生");
                tv_doctor_status.setTextColor(UIUtils.getColor(R.color.lvse));
                iv_doctor_bj.setBackgroundResource(R.mipmap.icon_j);

            } else if (kstype == 3) {
                tv_doctor_status.setText("随访医生");
                tv_doctor_status.setTextColor(UIUtils.getColor(R.color.juse));
                iv_doctor_bj.setBackgroundResource(R.mipmap.icon_t);
            } else {
                tv_doctor_status.setVisibility(View.INVISIBLE);
                iv_doctor_bj.setVisibility(View.INVISIBLE);
            }
            ImageButton btn_zixun = ViewHolder.get(convertView, R.id.btn_zixun);
            btn_zixun.setVisibility(View.VISIBLE);
            // A focusable button inside a list row would take the tap, so without this the child
            // click listener would not receive row clicks.
            btn_zixun.setFocusable(false);//这里关键
            btn_zixun.setClickable(false);//这里不是那么关键

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must report selectable for the list's child click listener to fire.
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }
    }

    /**
     * Builds new options on each call: memory and disk caching, RGB_565 bitmaps, a 1000 ms delay
     * before each load, and corners rounded by 2 pixels.
     */
    public DisplayImageOptions getOptions() {
        DisplayImageOptions options = new DisplayImageOptions
                .Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(1000)
                .handler(new Handler())
                .considerExifParams(false)
                .displayer(new RoundedBitmapDisplayer(2))  //图片圆角
                .build();

        return options;
    }

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading; later loads of
     * the same URI appear without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so the record is shared by every instance for the life of the
         * process and guarded for access from the loader's threads.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            flag = true;
        }
        return flag;
    }
}
