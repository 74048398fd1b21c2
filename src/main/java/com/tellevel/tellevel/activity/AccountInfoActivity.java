/*
 * Shows the account screen: the stored phone number, the avatar loaded from
 * BaseApplication.imagUrl, and rows that open the change-photo, record, hospital-note and
 * change-password screens. onCreate sets the layout, injects the views and routes eight of them to
 * the single onClick switch. onResume reloads the avatar each time the screen comes back to front.
 * Logging out closes the screens in both BaseApplication.mActivities and BaseActivity's own list,
 * then opens SplashActivity.
 */
package com.tellevel.tellevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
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
import com.tellevel.tellevel.ui.view.CircularImageView;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.SdLocal;

/**
 * 基本信息界面
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @InjectView(R.id.ll_back)
    LinearLayout ll_back;
    @InjectView(R.id.iv_avator)
    CircularImageView iv_avator;
    // 修改手机照片
    @InjectView(R.id.rl_update_photo)
    RelativeLayout rlUpdatePhoto;
    @InjectView(R.id.rl_record)
    RelativeLayout rlRecord;
    // 就诊记录
    @InjectView(R.id.rl_hospt_note)
    RelativeLayout rl_hospt_note;
    // 修改密码
    @InjectView(R.id.tv_update_pwd)
    TextView tvUpdatePwd;
    @InjectView(R.id.rl_update_pwd)
    RelativeLayout rlUpdatePwd;
    @InjectView(R.id.btn_out)
	Button btn_out;
    @InjectView(R.id.btn_right)
    Button btn_right;
    @InjectView(R.id.tv_phone)
    TextView tv_phone;
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        // Must follow setContentView, since the lookup searches the layout just set; the listener
        // calls below need these fields filled.
        ButterKnife.inject(this);
        ll_back.setOnClickListener(this);
        ibtnBack.setOnClickListener(this);
        rlUpdatePhoto.setOnClickListener(this);
        iv_avator.setOnClickListener(this);
        rlRecord.setOnClickListener(this);
        rl_hospt_note.setOnClickListener(this);
        rlUpdatePwd.setOnClickListener(this);
        btn_out.setOnClickListener(this);
        // btn_right is injected but hidden and gets no listener, so onClick has no case for it.
        btn_right.setVisibility(View.GONE);
        tv_phone.setText(BaseApplication.phone);

        String pathName = SdLocal.getAccountHeadIconPath(this);
        Log.i("test", "pathName:----"+pathName);
        if(BaseApplication.imagUrl != null){
            initAvator();
        }else{
            // Without a URL the placeholder goes in as background; initAvator does nothing on a
            // null URL either, so the placeholder stays after onResume.
            iv_avator.setBackgroundResource(R.mipmap.img_photo);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        initAvator();
    }

    private void initAvator(){
        if(BaseApplication.imagUrl != null){
            // getOptions builds fresh options on each call, and animateFirstListener fades the
            // image in only the first time this URL is shown.
            imageLoader.displayImage(BaseApplication.imagUrl, iv_avator,getOptions(), animateFirstListener);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_update_photo:
            case R.id.iv_avator:
                intent = new Intent();
                intent.setClass(AccountInfoActivity.this, ChangePhotoActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_record:
                intent = new Intent();
                intent.setClass(AccountInfoActivity.this, RecordActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_hospt_note:
                Intent hosintent = new Intent();
                hosintent.setClass(AccountInfoActivity.this, HospitalNoteActivity.class);
                startActivity(hosintent);
                break;
            case R.id.rl_update_pwd:
                Intent intent1 = new Intent(this, ChangePwdActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_out:
            	 // Logout order: finish each non-null screen in BaseApplication.mActivities and
            	 // clear that list, then exitApp finishes every screen in BaseActivity's list,
            	 // this one included, before SplashActivity is started.
            	 for (Activity activity : BaseApplication.mActivities) {
                     if (activity != null) {
                         activity.finish();
                     }
                 }
                 BaseApplication.mActivities.clear();
                 exitApp();
				Intent intent2 = new Intent(AccountInfoActivity.this, SplashActivity.class);
				startActivity(intent2);
				finish();
                BaseApplication.serviceFlag = true;
            	break;
            case R.id.ll_back:
			case R.id.ibtn_back:
				finish();
				break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * 显示用户头像
     */
    public void setAvator(Bitmap userIconBitmap, String headSavePath) {
        // Does nothing while iv_avator is still null, as before ButterKnife.inject runs in
        // onCreate; filePath is stored only when the bitmap is actually shown.
        if (iv_avator != null) {
            filePath = headSavePath;
            iv_avator.setImageBitmap(userIconBitmap);
        }
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean pressed =  false;
		// Overrides BaseActivity's handling: Back always closes this screen, even as task root, so
		// the double-press exit never applies here; other keys return false without super.
		if(keyCode == KeyEvent.KEYCODE_BACK){     
			finish();
			pressed =  true;
		}
		return pressed;
	}
}
