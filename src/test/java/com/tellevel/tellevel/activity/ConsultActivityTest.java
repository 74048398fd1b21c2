/*
 * Walks a logged-in patient through the doctor list on the consult screen and the conversation
 * flow that starts from it. The two tests reach the screen by tapping the doctor image. A tap on a
 * doctor row either shows a confirm dialog or opens the chat at once. The tapDoctor and confirm
 * helpers both end with phone.settle, which returns whichever activity is then in front. tapDoctor
 * first points phone.screen back at the consult screen, because an earlier step may have left a
 * chat in front.
 */
package com.tellevel.tellevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.bean.HospitalDoctorBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ConsultActivityTest extends AppTest {

	@Test
	public void myDoctorsAsksThenOpensOneConversationAtATime() {
		login("13800000002", "654321");
		// phone.tap returns the activity in front after the tap, so the cast holds only as long as
		// the doctor image opens ConsultActivity.
		ConsultActivity consult = (ConsultActivity) phone.tap(R.id.doctor_image);
		ExpandableListView list = consult.findViewById(android.R.id.list);
		// the image loader waits a second (delayBeforeLoading) on its own thread before it fetches the heads
		for (int i = 0; i < 50 && ((ImageView) list.getChildAt(3).findViewById(R.id.iv_doctor)).getDrawable() == null; i++)
			phone.settle();
		// Child 0 of the list is the first hospital's group header, so its doctor rows start at
		// child 1, hence i + 1 below.
		assertEquals("第一人民医院", text(list.getChildAt(0), R.id.tv_hospital));
		String[][] doctors = {{"王建国", "内分泌科", "主任医师", "住院医生"}, {"李敏", "会诊中心", "副主任医师", "会诊医生"}, {"陈静", "随访中心", "主治医师", "随访医生"}};
		for (int i = 0; i < 3; i++) {
			View row = list.getChildAt(i + 1);
			// The name, department, title and role texts are joined after trimming and compared in
			// one assertion per row.
			assertEquals(doctors[i][0] + doctors[i][1] + doctors[i][2] + doctors[i][3], text(row, R.id.tv_doctor_name)
					+ text(row, R.id.tv_hospital_ks) + text(row, R.id.tv_doctor_ys) + text(row, R.id.tv_doctor_status));
			assertNotNull(((ImageView) row.findViewById(R.id.iv_doctor)).getDrawable());
		}
		assertEquals("中心医院", list.getExpandableListAdapter().getGroup(1));

		// This account has no open conversation with the first doctor yet, so the tap leaves
		// ConsultActivity in front and shows the confirm dialog.
		assertEquals(ConsultActivity.class, tapDoctor(consult, 1).getClass());
		assertEquals("是否开启会话?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content));
		list.invalidateViews(); // the rows are drawn again before the chat is opened
		Activity chat = confirm();
		// Defaulting to 0 makes a missing extra fail the positive check that follows.
		int gtid = chat.getIntent().getIntExtra("gtid", 0);
		assertTrue(gtid > 0);
		// The chat's gtid must match the one stored on the first child of group 0 in the adapter.
		assertEquals(gtid, ((HospitalDoctorBean.ResultEntity.DataEntity.DoctorEntity) list.getExpandableListAdapter().getChild(0, 0)).getGtid());
		assertEquals("王建国", chat.getIntent().getStringExtra("doctName"));

		chat.finish(); // back to my doctors, which reloads them
		// onResume is called by hand to run the reload; settle lets it finish before the next tap.
		consult.onResume();
		phone.settle();
		// With a conversation now open, the same row goes straight to the chat with the same gtid,
		// and the check below shows no dialog is left showing.
		assertEquals(gtid, tapDoctor(consult, 1).getIntent().getIntExtra("gtid", 0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A second doctor still asks first, but confirming is refused with a toast and the consult
		// screen stays in front.
		tapDoctor(consult, 2);
		assertEquals(ConsultActivity.class, confirm().getClass());
		assertEquals("该患者有咨询记录未结束，不能开启新的咨询", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void inHospitalEveryDoctorChatsInTheStaysConversation() {
		login("13800000001", "123456");
		ConsultActivity consult = (ConsultActivity) phone.tap(R.id.doctor_image);
		// For an inpatient, the first doctor opens the stay's conversation 501 at once, with no
		// dialog.
		assertEquals(501, tapDoctor(consult, 1).getIntent().getIntExtra("gtid", 0));
		// The second doctor asks first, and the confirmed chat still uses gtid 501 while carrying
		// that doctor's own doctid.
		assertEquals(ConsultActivity.class, tapDoctor(consult, 2).getClass());
		Activity chat = confirm();
		assertEquals(501, chat.getIntent().getIntExtra("gtid", 0));
		assertEquals("202", chat.getIntent().getStringExtra("doctid"));
	}

	private Activity tapDoctor(ConsultActivity consult, int row) {
		// A tap on a row whose chat opens would leave the chat in phone.screen, so the consult
		// screen is put back before the click.
		phone.screen = consult;
		((ExpandableListView) consult.findViewById(android.R.id.list)).performItemClick(null, row, row);
		return phone.settle();
	}

	private Activity confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_confirm).performClick();
		return phone.settle();
	}

	/**
	 * Trimming keeps padding in the layouts' text out of the comparisons.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString().trim();
	}
}
