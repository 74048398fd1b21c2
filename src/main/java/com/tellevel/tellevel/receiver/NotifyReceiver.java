/*
 * Turns two broadcasts into status-bar notifications. A meal-time broadcast becomes a reminder to
 * check blood sugar after eating. A chat broadcast carrying a ChatMsg becomes a message alert that
 * opens ChatActivity. In the meal case, onReceive either sets a system alarm that delivers the
 * same broadcast again later or, once the time has come, posts to the handler; the handler later
 * reads the context and eattime saved on this instance.
 */
package com.tellevel.tellevel.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.tellevel.tellevel.R;
import com.tellevel.tellevel.activity.ChatActivity;
import com.tellevel.tellevel.bean.ChatMsg;
import com.tellevel.tellevel.utils.MyTime;

public class NotifyReceiver extends BroadcastReceiver {
	private Context context;
	private long eattime;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		String action=intent.getAction();
		Log.i("test",action);

		if("com.tellevel.tellevel.eat.receiver".equals(action)){
			eattime=intent.getLongExtra("eattime", -1);
			Log.i("test",eattime+"");
			// eattime is in seconds and the target is 115 minutes after the meal; for a meal 10
			// minutes ago the delay is 105 minutes in milliseconds, and a value of zero or less
			// means the target has passed.
			long delayTime=eattime*1000+115*60*1000-System.currentTimeMillis();
			Log.i("test",delayTime+"");
			if(delayTime>0 && !intent.hasExtra("due")){
				// The wait may outlive this process, so the system's alarm brings this broadcast back, marked due, when it is time.
				AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// Uses eattime as the request code, so a repeat for the same eattime matches the
				// same PendingIntent and its alarm replaces the earlier one.
				PendingIntent due=PendingIntent.getBroadcast(context, (int) eattime, new Intent(intent).putExtra("due", true), 0);
				// The delay is added to elapsedRealtime because the alarm uses that clock;
				// setExact keeps the timing exact on releases where plain set may be batched.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+delayTime, due);
				else alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+delayTime, due);
			}else{
				// Reached when the alarm brings the broadcast back or the time is already past;
				// the notification appears after onReceive returns.
				handler.post(runnable);
			}
		}else if("com.tellevel.tellevel.chat.receiver".equals(action)){
			ChatMsg msgBean=(ChatMsg) intent.getSerializableExtra("talkMsg");
			String doctorName=msgBean.hospitalname+msgBean.doctname + "医生";
			showNotify(msgBean.fromid,"聊天消息通知!",doctorName+",给您发了新消息",action, msgBean);
		}
	}
	Runnable runnable=new Runnable(){

		@Override
		public void run() {
			handler.sendEmptyMessage(100);

		}

	};
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 100:
				// The time shown is the meal time plus two hours, taken as characters 11 to 15 of
				// the text MyTime returns.
				String seattime=MyTime.getDateTime(eattime*1000+2*60*60*1000).substring(11,16);
				// The fixed id 1 makes a newer reminder replace an older one, while chat alerts
				// use the sender's fromid, giving one alert per sender.
				showNotify(1,"血糖测量通知!",seattime+"您需要监测餐后血糖，请开始做准备","com.tellevel.tellevel.eat.receiver", null);
				break;

			}
		}
		
	};
	/**
	 * 任务栏显示通知消息
	 */
	public void showNotify(int notify_id,String msg1,String msg2,String action, ChatMsg bean) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
		// 定义Notification的各种属性
	    int icon = R.mipmap.icon_foot_xue;             //通知图标
		CharSequence tickerText =msg1;        //状态栏显示的通知文本提示
		long when = System.currentTimeMillis();        //通知产生的时间，会在通知信息里显示

	    Notification notification = new Notification(icon, tickerText, when);

	    notification.defaults=Notification.DEFAULT_SOUND;

	    notification.flags |= Notification.FLAG_AUTO_CANCEL;	//能够自动取消


	    CharSequence contentTitle ="医联通温馨提示!";//通知栏标题
	    CharSequence contentText = msg2;      //通知栏内容
		Intent notificationIntent=null;
		//添加点击通知消息后跳转的界面
		if("com.tellevel.tellevel.eat.receiver".equals(action)){
			notificationIntent=new Intent();
		}else if("com.tellevel.tellevel.chat.receiver".equals(action)){
			notificationIntent=new Intent(context,ChatActivity.class);
			if (bean == null){
				return;
			}
			notificationIntent.putExtra("gtid",bean.fromid);
			notificationIntent.putExtra("doctid",bean.doctid);
			notificationIntent.putExtra("setdoctid",bean.doctid);
            notificationIntent.putExtra("ksid",bean.ksid);
            notificationIntent.putExtra("zystatus",bean.type+"");
            notificationIntent.putExtra("hospitalid",bean.hospitalid);
		}

	    // The notification id is also the request code, so alerts with different ids keep separate
	    // PendingIntents.
	    PendingIntent contentIntent = PendingIntent.getActivity(context,
	      notify_id, notificationIntent, 0);

	    notification.setLatestEventInfo(context, contentTitle, contentText,
	      contentIntent);


	    mNotificationManager.notify(notify_id, notification);
	}

}
