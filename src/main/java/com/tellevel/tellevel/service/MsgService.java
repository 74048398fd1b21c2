/*
 * Polls the server while running, checking the message list for chat entries of the current user.
 * When it finds some, it fetches the chat record and broadcasts each ChatMsg with the chat action,
 * which NotifyReceiver shows. The handler drives the loop: message 100 starts a poll and message
 * 200 starts a chat fetch. Setting BaseApplication.serviceFlag ends the loop and the service at
 * the next message.
 */
package com.tellevel.tellevel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tellevel.tellevel.bean.ChatMsg;
import com.tellevel.tellevel.bean.ChatMsgList;
import com.tellevel.tellevel.bean.MsgList;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.Connectionutils;
import com.tellevel.tellevel.utils.WifiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息后台服务
 */
public class MsgService extends Service {
	private static int what=100;
	/**
	 * 600*100 ms is 60,000 ms, so each wait between polls is one minute.
	 */
	private static long time = 600*100L;
	private ChatMsgList chatMsgList;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Starts the loop at once; onBind returns null, so binding gives no interface.
		handler.sendEmptyMessage(what);
	}

	private void getMsg() {
		String url = "http://api.example/index.php?app=p&checkcode=YOUR_CHECKCODE&method=getmsglist&type=2&uid="+ BaseApplication.uid;
		Log.i("test","msglisturl----:"+ url);
		Connectionutils utils = new Connectionutils();
		utils.sendGetRequest(url, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String m = new JSONObject(responseInfo.result).getString("result");
							String code = new JSONObject(new JSONObject(m).getString("status")).getString("code");
							String data = new JSONObject(m).getString("data");
							// Only status code "1" with non-empty data goes on to parsing; every
							// other result, a network failure or bad JSON waits one minute and
							// polls again.
							if ("1".equals(code)) {
								if(data != null && !"".equals(data)) {
									parseData(m);
								}else {
									handler.sendEmptyMessageDelayed(what, time);
								}
							}else {
								handler.sendEmptyMessageDelayed(what, time);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessageDelayed(what, time);
						}
					}
					@Override
					public void onFailure(HttpException e, String s) {
						handler.sendEmptyMessageDelayed(what, time);
					}
		});
	}
	private void parseData(String msg){
		Gson gson = new Gson();
		MsgList myMsg = gson.fromJson(msg, MsgList.class);
		// Each type "2" entry for the current uid queues its own 200, so three such entries start
		// three chat fetches; the next poll is scheduled after the loop either way.
		for (int i = 0; i < myMsg.data.size(); i++) {
			if ("2".equals(myMsg.data.get(i).type) && BaseApplication.uid.equals(myMsg.data.get(i).uid)) {
				handler.sendEmptyMessage(200);
			}
		}
		handler.sendEmptyMessageDelayed(what, time);
	}
	private Handler handler= new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Checked on every message, so the flag stops both polls and chat fetches; removing
			// pending 100 messages keeps the loop from starting again.
			if (BaseApplication.serviceFlag) {
				handler.removeMessages(what);
				MsgService.this.stopSelf();
			}else {
				switch(msg.what){
					case 100:
						if (WifiUtils.isNetConnected(MsgService.this)) {
							getMsg();
						}else {
							handler.sendEmptyMessageDelayed(what, time);
						}
						break;
					case 200:
						// Without a network a chat fetch is dropped, not retried; a later poll can
						// ask for it again.
						if (WifiUtils.isNetConnected(MsgService.this)) {
							getChatData();
						}
						break;
				}
			}
		}
	};

	private void getChatData() {
		String url = "http://api.example/index.php?app=c&checkcode=YOUR_CHECKCODE&method=getChatRecord&uid="+ BaseApplication.uid;
		Log.i("test","chaturl:"+url);
		Connectionutils utils = new Connectionutils();
		// Failures and codes other than "1" are dropped here, since the poll loop keeps running on
		// its own.
		utils.sendGetRequest(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String m = new JSONObject(responseInfo.result).getString("result");
					String code = new JSONObject(new JSONObject(m).getString("status")).getString("code");
					String data = new JSONObject(m).getString("data");
					if ("1".equals(code)) {
						if(data != null && !"".equals(data)) {
							parseMsgData(2,m);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
			}
		});
	}

	/**
	 * Only fromid 2 is handled; other values do nothing, and each record goes out as its own
	 * broadcast, one notification per message.
	 */
	private void parseMsgData(int fromid,String m) {
		Gson gson = new Gson();
		switch (fromid) {
			case 2:
				if (chatMsgList != null) {
					chatMsgList = null;
				}
				chatMsgList = gson.fromJson(m, ChatMsgList.class);
				for (ChatMsg bean : chatMsgList.data) {
					Log.i("test","TalkMsg:"+bean);
					Intent intent= new Intent("com.tellevel.tellevel.chat.receiver");
					intent.putExtra("talkMsg", bean);
					sendBroadcast(intent);
				}
				break;
		}
	}
}
