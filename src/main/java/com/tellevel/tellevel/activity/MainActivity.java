/*
 * Hosts the main tabbed screen: a ViewPager over three fragments (home, sugar monitoring and
 * service), kept in step with a RadioGroup of three buttons. Swiping checks the matching button
 * and checking a button moves the pager, so either control drives the other. The "index" intent
 * extra picks the starting page on creation and the current page on each new intent. Back presses
 * go through a two-press check that sends the app to the home screen instead of closing the
 * activity.
 */
package com.tellevel.tellevel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevel.tellevel.R;
import com.tellevel.tellevel.adapter.MyFragmentPagerAdapter;
import com.tellevel.tellevel.fragment.HomePageFragment;
import com.tellevel.tellevel.fragment.ServiceFragment;
import com.tellevel.tellevel.fragment.SugarMonitoringFragment;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.LogUtils;
import com.tellevel.tellevel.utils.UpdateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements View.OnClickListener{
	private ViewPager main_viewPager;
	private RadioGroup rg_homepage;
	/**
	 * The add order fixes the page positions: 0 home, 1 sugar monitoring, 2 service, matching the
	 * radio buttons mapped in both listeners.
	 */
	private List<Fragment> fragList = new ArrayList<Fragment>();
	private Context context;
	private UpdateManager mUpdateManager;
	private int index;
	/**
	 * Static, so the pending-exit state is shared by every MainActivity instance; it is set on a
	 * first back press and cleared by a timer.
	 */
	private static Boolean isExit = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		BaseApplication.mActivities.add(this);
		context=this;
		// Defaults to 0 when the extra is absent.
		index = getIntent().getIntExtra("index", 0);
		main_viewPager = (ViewPager) findViewById(R.id.main_viewPager);
		rg_homepage = (RadioGroup) findViewById(R.id.rg_homepage);
		
		HomePageFragment homeFrag = new HomePageFragment();
		SugarMonitoringFragment sugarMonitoringFrag = new SugarMonitoringFragment();
		ServiceFragment serviceFrag = new ServiceFragment();
		
		
		fragList.add(homeFrag);
		fragList.add(sugarMonitoringFrag);
		fragList.add(serviceFrag);
		
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragList);
		main_viewPager.setAdapter(adapter);
		main_viewPager.setCurrentItem(0);
		// Positions outside 0 to 2 check nothing; calling check fires the checked-change listener
		// below, which sets the same page again.
		main_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				main_viewPager.setCurrentItem(position);
				if (position == 0) {
					rg_homepage.check(R.id.rb_homepage);
				} else if (position == 1) {
					rg_homepage.check(R.id.rb_data);
				} else if (position == 2) {
					rg_homepage.check(R.id.rb_service);
				} 
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			public void onPageScrollStateChanged(int state) {}
		});
		rg_homepage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_homepage:// 首页
					main_viewPager.setCurrentItem(0);
					break;
				case R.id.rb_data:
					main_viewPager.setCurrentItem(1);
					break;
				case R.id.rb_service:// 服务
					main_viewPager.setCurrentItem(2);
					break;
				default:
					break;
				}
			}
		});
		LogUtils.i("index="+index);
		// Only index 1 is applied at creation; any other value, for example 2, leaves the pager on
		// page 0, while onNewIntent applies any index.
		if (index == 1) {
			rg_homepage.check(R.id.rb_data);
			main_viewPager.setCurrentItem(index);
		}
		
		if("1".equals(BaseApplication.status)){
		}
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Moves the pager directly without checking a button; when the page changes, the page
		// listener then checks the matching one.
		index = intent.getIntExtra("index", 0);
		main_viewPager.setCurrentItem(index);
	}
	
	/**
	 * Builds an AlertDialog from the dialog_instruction layout with a transparent background and
	 * zero view spacing. The greeting appends BaseApplication.hosids, or nothing when that is
	 * empty or null, and ll_close dismisses the dialog only while it is showing.
	 */
	private void showInstructonDialog(){
			AlertDialog.Builder adb = new AlertDialog.Builder(context);
			final AlertDialog addDialog = adb.create();
			View dialogView = View.inflate(context, R.layout.dialog_instruction, null);
			dialogView.setBackgroundColor(Color.TRANSPARENT);
			LinearLayout ll_close=(LinearLayout) dialogView.findViewById(R.id.ll_close);
		    TextView tv_hospital=(TextView) dialogView.findViewById(R.id.tv_hospital);
			TextView tv_instruction=(TextView) dialogView.findViewById(R.id.tv_instruction);
			tv_hospital.setText("欢迎登陆 "+(TextUtils.isEmpty(BaseApplication.hosids)?"":BaseApplication.hosids));
			tv_instruction.setText("尊敬的患者及家属同志您好：");
			ll_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (addDialog != null && addDialog.isShowing()) {
						addDialog.dismiss();
					}
				}
			});
			addDialog.setView(dialogView,0,0,0,0);
			addDialog.show();
	}
	@Override
	public void onClick(View v) {

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Every key, back included, returns false.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				exitBy2Click();
			}
		return false;
	}

	/**
	 * A first press sets isExit and shows a toast; a second press within 2000 ms launches the home
	 * intent, moving the task to the background without finishing this activity. After 2000 ms the
	 * timer clears isExit and cancels itself, so the next press counts as a first one again.
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次返回桌面", Toast.LENGTH_SHORT).show();
			// 利用Timer延迟重置退出状态
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					tExit.cancel();
				}
			}, 2000); // 2秒后重置退出状态
		} else {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Requests a garbage collection after teardown; the VM may ignore it.
		System.gc();
	}

}
