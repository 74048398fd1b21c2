/*
 * Opens the chat for one conversation after the backend has been given one doctor reply for it,
 * passed as gtid. The test checks the title, the reply shown on the left and the toast for an
 * empty message. It then checks that a typed message is appended on the right and the input
 * cleared, and that back finishes the screen.
 */
package com.tellevel.tellevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

public class ChatActivityTest extends AppTest {

	@Test
	public void theChatShowsBothSidesAndSendsWhatIsTyped() {
		login("13800000001", "123456");
		server.postDoctorReply(501, "记得饭后两小时测血糖");
		phone.open(new Intent(phone.app, ChatActivity.class).putExtra("gtid", 501).putExtra("doctid", "201").putExtra("doctName", "王建国")
				.putExtra("setdoctid", "201").putExtra("ksid", "11").putExtra("zystatus", "1").putExtra("hospitalid", "1"));
		Activity chat = phone.settle();
		ListView list = phone.screen.findViewById(R.id.listview);
		// innerText of the title bar's parent joins the back label and the doctor name given in
		// the intent.
		assertEquals("返回 王建国", ShadowView.innerText((View) phone.screen.findViewById(R.id.ll_back).getParent()));
		assertEquals(1, list.getCount());

		phone.tap(R.id.btn_send);
		assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
		EditText typed = phone.screen.findViewById(R.id.et_message);
		typed.setText("好的，谢谢医生");
		phone.tap(R.id.btn_send);
		assertEquals(2, list.getCount());
		assertEquals("", typed.getText().toString());
		assertEquals("记得饭后两小时测血糖" + Gravity.LEFT, row(list, 0));
		assertEquals("好的，谢谢医生" + Gravity.RIGHT, row(list, 1));
		phone.tap(R.id.ll_back);
		assertTrue(chat.isFinishing());
	}

	/**
	 * Gives the row's text followed by its horizontal gravity as a number, so LEFT marks the
	 * doctor's message and RIGHT the patient's.
	 */
	private static String row(ListView list, int i) {
		LinearLayout row = (LinearLayout) list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(R.id.tv_chat_msg)).getText().toString() + (row.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
	}
}
