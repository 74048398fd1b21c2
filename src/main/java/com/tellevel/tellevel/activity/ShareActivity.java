package com.tellevel.tellevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 分享: opens the system share sheet with a line naming the app, then closes; it has no layout.
 */
public class ShareActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "我在用血糖随记记录血糖、咨询医生，推荐给你！");
		startActivity(Intent.createChooser(intent, "分享到"));
		finish();
	}
}
