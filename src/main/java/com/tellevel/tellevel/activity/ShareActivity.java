package com.tellevel.tellevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tellevel.tellevel.R;

/**
 * 分享: opens the system share sheet with a line naming the app, then closes; it has no layout.
 */
public class ShareActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, getString(R.string.app_name)));
		startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
		finish();
	}
}
