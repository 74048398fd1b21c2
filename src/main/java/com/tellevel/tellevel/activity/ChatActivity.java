/*
 * Shows one conversation and sends new messages. initData fetches the record for gtid and the
 * logged-in uid, and the send button posts gtid, uid, doctid and the trimmed text. Both replies
 * come back through dealResult, which tells them apart by url. A sent message clears the input and
 * reloads the record; a loaded record replaces msgList in place and refreshes ChatAdapter, which
 * places each message right or left by its sender.
 */
package com.tellevel.tellevel.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.adapter.ListViewBaseAdapter;
import com.tellevel.tellevel.adapter.ViewHolder;
import com.tellevel.tellevel.bean.ChatMsg;
import com.tellevel.tellevel.bean.ChatMsgList;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.MyTime;
import com.tellevel.tellevel.utils.ToastShow;
import com.tellevel.tellevel.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 与医生的会话: shows the messages of conversation gtid and sends the patient's own. Consult and
 * the chat notification start it; the notification passes no doctName, so the title then comes
 * from the loaded messages.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	private int gtid;
	private String doctid;
	private TextView tvTopTitle;
	private EditText etMessage;
	private List<ChatMsg> msgList = new ArrayList<ChatMsg>();
	private ChatAdapter adapter;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_chat);
		BaseApplication.mActivities.add(this);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing.
		gtid = intent.getIntExtra("gtid", 0);
		doctid = intent.getStringExtra("doctid");
		tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
		// A missing doctName leaves the title empty, and dealResult then fills it from the first
		// loaded message.
		tvTopTitle.setText(intent.getStringExtra("doctName"));
		ListView listview = (ListView) findViewById(R.id.listview);
		etMessage = (EditText) findViewById(R.id.et_message);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.ibtn_back).setOnClickListener(this);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		findViewById(R.id.btn_send).setOnClickListener(this);
		adapter = new ChatAdapter();
		listview.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		sendGetData("http://api.example/index.php?app=c&checkcode=YOUR_CHECKCODE&method=getChatRecord&uid=" + BaseApplication.uid + "&gtid=" + gtid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
			case R.id.ibtn_back:
				finish();
				break;
			case R.id.btn_send:
				// Trimming makes a message of only spaces count as empty, so nothing is posted.
				String message = etMessage.getText().toString().trim();
				if (TextUtils.isEmpty(message)) {
					ToastShow.toastShow(this, "消息不能为空");
					break;
				}
				RequestParams params = new RequestParams();
				params.addBodyParameter("gtid", gtid + "");
				params.addBodyParameter("uid", BaseApplication.uid);
				params.addBodyParameter("doctid", doctid);
				params.addBodyParameter("message", message);
				sendPostData("http://api.example/index.php?app=c&checkcode=YOUR_CHECKCODE&method=sendMessage", params);
				break;
		}
	}

	@Override
	public void dealResult(String result, String code, String msg, String data, String url) {
		// Any code but "1", null included, shows the same toast for a failed send or a failed
		// load.
		if (!"1".equals(code)) {
			ToastShow.toastShow(this, "发送或获取消息失败");
		} else if (url.contains("method=sendMessage")) {
			etMessage.setText("");
			// Reloading the whole record shows the sent message as the server stored it.
			initData();
		} else {
			ChatMsgList list = new Gson().fromJson(result, ChatMsgList.class);
			// The list is cleared and refilled rather than replaced, because ChatAdapter holds
			// this same list object and would otherwise keep showing the old one.
			msgList.clear();
			msgList.addAll(list.data);
			if (TextUtils.isEmpty(tvTopTitle.getText()) && !msgList.isEmpty()) {
				tvTopTitle.setText(msgList.get(0).doctname);
			}
			// transcriptMode alwaysScroll keeps the newest message in view
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

	// 患者的消息靠右, 医生的消息靠左
	private class ChatAdapter extends ListViewBaseAdapter {
		ChatAdapter() {
			super(msgList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and ViewHolder caches their child lookups in the row's
			// tag.
			if (convertView == null) {
				convertView = View.inflate(ChatActivity.this, R.layout.item_chat, null);
			}
			ChatMsg bean = msgList.get(position);
			// fromtype 1 is the patient; every other value is shown as the doctor.
			boolean fromPatient = bean.fromtype == 1;
			LinearLayout ll_chat = ViewHolder.get(convertView, R.id.ll_chat);
			ll_chat.setGravity(fromPatient ? Gravity.RIGHT : Gravity.LEFT);
			TextView tv_chat_time = ViewHolder.get(convertView, R.id.tv_chat_time);
			// dateline is multiplied by 1000 to give the milliseconds that MyTime formats.
			tv_chat_time.setText(MyTime.getDateTimeHour(bean.dateline * 1000));
			TextView tv_chat_msg = ViewHolder.get(convertView, R.id.tv_chat_msg);
			tv_chat_msg.setText(bean.message);
			tv_chat_msg.setBackgroundColor(UIUtils.getColor(fromPatient ? R.color.chat_patient : R.color.chat_doctor));
			return convertView;
		}
	}
}
