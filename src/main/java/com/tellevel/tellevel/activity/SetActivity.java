/*
 * Settings screen that shows the app version and routes taps on its rows. initView sets the layout
 * and binds views, then stores the activity as context and registers itself as click listener for
 * both back controls and the three rows. Finally it titles the header 设置 and fills the version
 * label. onClick dispatches by view id. The back controls finish. The update row only shows a
 * toast saying the app is current, with no network check. The service and about rows each start
 * their activity.
 */
package com.tellevel.tellevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tellevel.tellevel.R;
import com.tellevel.tellevel.utils.LogUtils;
import com.tellevel.tellevel.utils.ToastShow;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.ll_back)
    LinearLayout ll_back;
    @InjectView(R.id.ibtn_back)
    ImageButton ibtn_back;
    @InjectView(R.id.tv_top_title)
    TextView tvTopTitle;
    @InjectView(R.id.btn_right)
    Button btnRight;
    @InjectView(R.id.rl_update)
    RelativeLayout rlUpdate;
    @InjectView(R.id.rl_servcie_tp)
    RelativeLayout rlServcieTp;
    @InjectView(R.id.rl_about)
    RelativeLayout rlAbout;
    @InjectView(R.id.current_version)
    TextView current_version;
    /**
     * Set to this in initView. The toast in onClick uses it, so it depends on initView having run
     * first.
     */
    private Context context;
    private int versionCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.about_ylt_set_view);
        // Must follow setContentView so the injector can find the ids in this layout before the
        // listeners below are attached.
        ButterKnife.inject(this);
        context=this;
        ll_back.setOnClickListener(this);
        ibtn_back.setOnClickListener(this);
        rlUpdate.setOnClickListener(this);
        rlServcieTp.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        btnRight.setVisibility(View.GONE);
        tvTopTitle.setText("设置");
        // Logs and then displays the same string, read twice from the resource.
        LogUtils.i("version"+getVerName(context));
        current_version.setText(getVerName(context));
    }

    /** 获取当前客户端版本信息 */
    public static String getVerName(Context context) {
        // Reads the version name from the app_versionName string resource rather than the package
        // manager. The label therefore shows whatever that resource holds. It is static so any
        // Context can use it.
        String verName = context.getResources().getText(R.string.app_versionName).toString();
        return verName;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ll_back falls through to ibtn_back, so tapping either part of the back control
            // closes the screen.
            case R.id.ll_back:
            case R.id.ibtn_back:
                this.finish();
                break;
            case R.id.rl_update:
                // Always reports the latest version; no version query is made here.
                ToastShow.toastShow(context, "当前是最新版本!");
                break;
            case R.id.rl_servcie_tp:
                Intent intent2 = new Intent(this,
                        ServiceContractActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_about:
                Intent intent3 = new Intent(this,
                        AboutActivity.class);
                startActivity(intent3);
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes and consumes the event; other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }
}
