/*
 * Drives the account area the way a user reaches it: log in through AppTest, go to the service
 * tab, open the account screen. From there each test works on the avatar, the electronic record or
 * the hospital stays, and checks screens, toasts and saved files. Helpers open the screen
 * (account), read views (text, row, day) and wait on the image loader (avatar). Others answer the
 * activities the screen launches for a result (started, answer, menu). MediaScanner is registered
 * under the media store authority so the camera flow can resolve its target, and the last test
 * builds the stay adapter directly from hand-made beans.
 */
package com.tellevel.tellevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.bean.HospitalBean;
import com.tellevel.tellevel.picker.MyDatePicker;
import com.tellevel.tellevel.picker.ScrollerNumberPicker;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.SdLocal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** Account, its avatar, the electronic record and the hospital stays, as a user reaches them from the service tab. */
public class AccountTest extends AppTest {

	/** The phone's media store: the platform asks it to scan a file:// camera target (the app targets SDK 22). */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers any call by wrapping arg as a file URI under EXTRA_STREAM. Every other operation
		 * does nothing and returns null or zero.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Every call starts again from the login screen, so a test can switch users partway through;
	 * returns the account screen.
	 */
	private Activity account(String user, String pwd) {
		login(user, pwd);
		phone.tap(R.id.rb_service);
		return phone.tap(R.id.account_image);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Lets the image loader (its own threads, after its one-second delay) put a picture other than old on the
	 * avatar; returns the colour of what it loaded from the app's avatar URL.
	 */
	private int avatar(Activity a, Drawable old) {
		// Settles at most 20 times and stops once the drawable is set and differs from old.
		// Passing null for old waits only for any picture at all.
		ImageView v = a.findViewById(R.id.iv_avator);
		for (int i = 0; i < 20 && (v.getDrawable() == null || v.getDrawable() == old); i++)
			phone.settle();
		// A RoundedDrawable shows the image loader's picture, as opposed to the placeholder that
		// is set as the background.
		assertTrue(v.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		// Takes the first memory-cache bitmap keyed by the app's avatar URL and samples one pixel
		// at (8, 8), so callers compare colour rather than object identity.
		return MemoryCacheUtils.findCachedBitmapsForImageUri(BaseApplication.imagUrl, ImageLoader.getInstance().getMemoryCache()).get(0).getPixel(8, 8);
	}

	/** The last request the screen started for a result, which must carry this code. */
	private Intent started(int requestCode) {
		// Takes the next unread launch-for-result off the shadow's record, so each call consumes
		// one launch and checks its request code.
		ShadowActivity.IntentForResult r = shadowOf(phone.screen).getNextStartedActivityForResult();
		assertEquals(requestCode, r.requestCode);
		return r.intent;
	}

	/**
	 * Delivers RESULT_OK with data to the current screen as though the launched activity had
	 * returned, then settles so that posted work runs.
	 */
	private void answer(Intent request, Intent data) {
		shadowOf(phone.screen).receiveResult(request, Activity.RESULT_OK, data);
		phone.settle();
	}

	/**
	 * Opens the avatar's popup by tapping the avatar, then clicks the given entry inside the
	 * latest popup window's content view.
	 */
	private void menu(int entry) {
		phone.tap(R.id.iv_avator);
		shadowOf(phone.app).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		phone.settle();
	}

	@Test
	public void accountShowsThePhoneAndTheAvatarOfTheLoginOrThePlaceholder() {
		Activity a = account("13800000001", "123456");
		assertEquals("13800000001", text(a, R.id.tv_phone));
		int c = avatar(a, null); // avatar.png is #78BE78, loaded as RGB_565
		assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - 0x78) < 8 && Math.abs(Color.green(c) - 0xBE) < 8 && Math.abs(Color.blue(c) - 0x78) < 8);
		// A user without an avatar keeps no drawable. The placeholder is the view's background,
		// created from the img_photo resource.
		a = account("13800000003", "111111");
		ImageView v = a.findViewById(R.id.iv_avator);
		assertNull(v.getDrawable());
		assertEquals(R.mipmap.img_photo, shadowOf(v.getBackground()).getCreatedFromResId());
	}

	@Test
	public void changeAvatarPicksOrTakesAPhotoCropsSavesAndUploadsIt() {
		// Reports external storage as mounted for the photo flow.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		Activity a = account("13800000001", "123456");
		avatar(a, null);
		Drawable old = ((ImageView) a.findViewById(R.id.iv_avator)).getDrawable();
		phone.tap(R.id.iv_avator);
		menu(R.id.btn_pick_photo);
		// Picking from the gallery launches ACTION_PICK with request code 203. Answering it with a
		// URI must lead straight to a crop request, code 202, on that same URI.
		Intent pick = started(203);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		answer(pick, new Intent().setData(picked));
		assertEquals(picked, started(202).getData());
		menu(R.id.btn_take_photo); // the crop of the picked picture was left; the user takes a photo instead
		// Taking a photo uses request code 201. Its EXTRA_OUTPUT names a file whose parent is the
		// temp folder from SdLocal.
		Intent camera = started(201);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(SdLocal.getTempFolder(phone.app), new File(shot.getPath()).getParent());
		// Even with null result data, the next crop request names the camera target, because the
		// picture is taken from the file the camera was told to write.
		answer(camera, null);
		assertEquals(shot, started(202).getData());
		menu(R.id.btn_take_photo); // a camera app that answers with an empty intent wrote its picture to the target too
		answer(started(201), new Intent());
		Intent crop = started(202);
		assertEquals(shot, crop.getData());
		// The crop returns its bitmap under the "data" extra. A solid blue 200x200 image makes the
		// pixel checks at (100, 100) unambiguous.
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.BLUE);
		answer(crop, new Intent().putExtra("data", cropped));
		// The cropped picture is both shown on the avatar and written as the PNG at SdLocal's head
		// icon path.
		assertEquals(Color.BLUE, ((BitmapDrawable) ((ImageView) phone.screen.findViewById(R.id.iv_avator)).getDrawable()).getBitmap().getPixel(100, 100));
		assertEquals(Color.BLUE, BitmapFactory.decodeFile(SdLocal.getAccountHeadIconPath(phone.app)).getPixel(100, 100));
		// Saving uploads the picture. Back on the account screen the avatar is reloaded, so avatar
		// waits for a drawable other than old.
		phone.tap(R.id.btn_right);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertSame(a, phone.back());
		assertEquals(Color.BLUE, avatar(a, old)); // fetched back from the URL editUserHead gave
	}

	@Test
	public void avatarSavedBeforeAnyPictureWasCroppedUploadsThePlaceholder() {
		account("13800000003", "111111");
		// The user without an avatar opens the photo screen and saves at once, with nothing
		// cropped.
		phone.tap(R.id.rl_update_photo);
		phone.tap(R.id.btn_right);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordKeepsEditsOverAPauseSavesTheTypedNameAndTakesASaveWhenNoRecordCame() {
		account("13800000001", "123456");
		Activity r = phone.tap(R.id.rl_record);
		((EditText) r.findViewById(R.id.et_patientName)).setText("李四");
		phone.open(new Intent(phone.app, AboutActivity.class)); // the user leaves the screen and comes back
		assertSame(r, phone.back());
		assertEquals("李四", text(r, R.id.et_patientName));
		phone.tap(R.id.save_btn1);
		// Joining the toast with BaseApplication.name checks in one assertion that saving also
		// stored the typed name there.
		assertEquals("保存成功 李四", ShadowToast.getTextOfLatestToast() + " " + BaseApplication.name);
		phone.back();
		// With no active network the record request is never answered, and saving must still
		// produce the no-network toast.
		shadowOf((ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		phone.open(new Intent(phone.app, RecordActivity.class)); // offline: the record never comes
		// Reset so the assertion cannot pick up a toast from before the save.
		ShadowToast.reset();
		phone.tap(R.id.save_btn1);
		assertEquals("没有可用网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordIsFilledEditedWithTheWheelsSavedAndShownAgain() {
		account("13800000001", "123456");
		Activity r = phone.tap(R.id.rl_record);
		// The seeded record fills name, address, birthday and height when the screen opens.
		assertEquals("张三 北京市朝阳区 1980-01-01 170", text(r, R.id.et_patientName) + " " + text(r, R.id.tv_address)
				+ " " + text(r, R.id.tv_birthday) + " " + text(r, R.id.et_height));
		phone.tap(R.id.tv_address);
		Dialog d = ShadowDialog.getLatestDialog();
		// The address dialog holds the wheels as children of citypicker. Selecting entry 1 on the
		// first wheel and entry 2 on the second gives the address the reload checks at the end.
		ViewGroup wheels = d.findViewById(R.id.citypicker);
		((ScrollerNumberPicker) wheels.getChildAt(0)).setDefault(1);
		((ScrollerNumberPicker) wheels.getChildAt(1)).setDefault(2);
		d.findViewById(R.id.save_btn).performClick();
		phone.tap(R.id.tv_birthday);
		d = ShadowDialog.getLatestDialog();
		((MyDatePicker) d.findViewById(R.id.datepicker)).setCurrDate(1985, 5, 20);
		d.findViewById(R.id.save_btn).performClick();
		((EditText) r.findViewById(R.id.et_height)).setText("172");
		phone.tap(R.id.save_btn1);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		phone.back();
		// Reopening fetches the record again, so the final check reads back what the save sent.
		r = phone.tap(R.id.rl_record);
		assertEquals("张三 上海浦东新区 1985-06-20 172", text(r, R.id.et_patientName) + " " + text(r, R.id.tv_address)
				+ " " + text(r, R.id.tv_birthday) + " " + text(r, R.id.et_height));
	}

	/**
	 * Joins the six texts with '|', then appends the status text colour in hex. It adds a marker
	 * when the out-time or days row is anything other than VISIBLE.
	 */
	private static String row(View v) {
		StringBuilder b = new StringBuilder();
		for (int id : new int[] {R.id.tv_hospital_ks, R.id.tv_hospital_status, R.id.tv_doctor, R.id.tv_in_hospital_time, R.id.tv_out_hospital_time, R.id.tv_in_hospital_duration})
			b.append(((TextView) v.findViewById(id)).getText()).append('|');
		return b.append(Integer.toHexString(((TextView) v.findViewById(R.id.tv_hospital_status)).getCurrentTextColor()))
				.append(v.findViewById(R.id.ll_out_hospital_time).getVisibility() == View.VISIBLE ? "" : "|out hidden")
				.append(v.findViewById(R.id.ll_in_hospital_duration).getVisibility() == View.VISIBLE ? "" : "|days hidden").toString();
	}

	/**
	 * Turns a timestamp in seconds into a yyyy-MM-dd day in the JVM's default time zone.
	 */
	private static String day(long s) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(s * 1000L));
	}

	@Test
	public void hospitalStaysListEachStayAndHideTheOutDateAndDaysOfAnOpenOne() {
		account("13800000002", "654321");
		ListView list = phone.tap(R.id.rl_hospt_note).findViewById(R.id.listview);
		assertEquals(2, list.getChildCount());
		// 1705276800 - 1704067200 = 1209600 s, which is 14 whole days and is shown as 14天. In the
		// second row, 1699660800 - 1698796800 = 864000 s, which is 10天.
		assertEquals("第一人民医院  内分泌科|出院|王建国|" + day(1704067200) + "|" + day(1705276800) + "|14天|ff666666", row(list.getChildAt(0)));
		assertEquals("中心医院  内分泌科|出院|赵强|" + day(1698796800) + "|" + day(1699660800) + "|10天|ff666666", row(list.getChildAt(1)));
		account("13800000001", "123456");
		list = phone.tap(R.id.rl_hospt_note).findViewById(R.id.listview);
		assertEquals(1, list.getChildCount());
		// An open stay reads 住院中 in a status colour different from a closed one, leaves out time
		// and days empty, and hides both of their rows.
		assertEquals("第一人民医院  内分泌科|住院中|王建国|" + day(1709251200) + "|||ff1e64c8|out hidden|days hidden", row(list.getChildAt(0)));
		// For a user with no stays the list stays empty, the progress bar is GONE, and a toast
		// reports that there are no records.
		account("13800000003", "111111"); // none: the spinner stops and the app says so
		Activity none = phone.tap(R.id.rl_hospt_note);
		assertEquals(0, ((ListView) none.findViewById(R.id.listview)).getChildCount());
		assertEquals(View.GONE, none.findViewById(R.id.progressBar).getVisibility());
		assertEquals("暂无住院记录", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Only status and the in and out times, in seconds, are set; every other field keeps its
	 * default.
	 */
	private static HospitalBean.HospitalBeanData stay(String status, long in, long out) {
		HospitalBean.HospitalBeanData s = new HospitalBean.HospitalBeanData();
		s.status = status;
		s.inhostime = in;
		s.outhostime = out;
		return s;
	}

	/** Days are the whole days from in to out, a part day dropped; a row reused from an open stay shows them again. */
	@Test
	public void aStaysDaysAreTheWholeDaysBetweenInAndOut() {
		// The activity is built and set up directly, so the adapter can be fed beans without
		// logging in.
		HospitalNoteActivity a = Robolectric.buildActivity(HospitalNoteActivity.class).setup().get();
		long in = 1704067200; // 2024-01-01 00:00 UTC
		// Status "2" with out time 0 is shown as an open stay. The two status "3" stays last
		// exactly 14 days and one second short of a day.
		HospitalNoteActivity.MyAdapter adapter = a.new MyAdapter(a, Arrays.asList(stay("2", in, 0),
				stay("3", in, in + 14 * 86400), stay("3", in, in + 86399)));
		View open = adapter.getView(0, null, null);
		// An open stay hides its days row as INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, open.findViewById(R.id.ll_in_hospital_duration).getVisibility());
		// Passing the open row as convertView checks that getView makes both rows visible again
		// instead of keeping the hidden state.
		View reused = adapter.getView(1, open, null);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.ll_in_hospital_duration).getVisibility());
		assertEquals(View.VISIBLE, reused.findViewById(R.id.ll_out_hospital_time).getVisibility());
		assertEquals("14天", ((TextView) reused.findViewById(R.id.tv_in_hospital_duration)).getText().toString());
		// 86399 s is one second short of 86400, so the part day is dropped and the row shows 0天.
		assertEquals("0天", ((TextView) adapter.getView(2, null, null).findViewById(R.id.tv_in_hospital_duration)).getText().toString());
	}
}
