/*
 * Goes through manual blood sugar entry from the home tile. The test checks the slot proposed for
 * the current hour, then changes day, hour, minute and slot by dragging the picker wheels. It
 * tries empty, unparsable and out-of-range values, saves a valid one, and reads the reading back
 * from the backend's getbloodsugar method. spin turns a wheel with a drag sized from the wheel's
 * height. SLOTS gives the slot order, whose index plus one is the subtype the backend stores.
 */
package com.tellevel.tellevel.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.picker.ScrollerNumberPicker;
import com.tellevel.tellevel.utils.MyTime;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class AppendSugerActivityTest extends AppTest {

	/**
	 * Order of the slot wheel. Index + 1 is the subtype the backend stores, as the last assertion
	 * checks.
	 */
	static final List<String> SLOTS = Arrays.asList("睡前", "早餐前", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "凌晨");

	@Test
	public void aReadingTypedByHandIsSentAndTheDataTabOpens() throws Exception {
		login("13800000001", "123456");
		phone.tap(R.id.bloodSugar_image);
		TextView time = phone.screen.findViewById(R.id.tv_mon_time), slot = phone.screen.findViewById(R.id.tv_mon_time_scope);
		// The shown time has the day at 8–9, then 日, a space and the hour at 12–13, as the format
		// checked below confirms.
		int h = Integer.parseInt(time.getText().toString().substring(12, 14));
		// Slot expected for each hour: 0–5 凌晨, 6–8 早餐前, 9–10 早餐后, 11 午餐前, 12–16 午餐后, 17 晚餐前, 18–21
		// 晚餐后, 22–23 睡前.
		assertEquals(h < 6 ? "凌晨" : h < 9 ? "早餐前" : h < 11 ? "早餐后" : h < 12 ? "午餐前" : h < 17 ? "午餐后" : h < 18 ? "晚餐前" : h < 22 ? "晚餐后" : "睡前",
				slot.getText().toString());

		phone.tap(R.id.tv_mon_time);
		Dialog d = ShadowDialog.getLatestDialog();
		// Picks day 02 when the shown day is 01 and 01 otherwise, so the day always changes.
		int day = spin(d.findViewById(R.id.day), time.getText().toString().startsWith("01", 8) ? "02" : "01");
		spin(d.findViewById(R.id.hour), "07");
		spin(d.findViewById(R.id.minute), "30");
		phone.touch(d.findViewById(R.id.save_btn));
		String shown = time.getText().toString();
		assertEquals(String.format("%s%02d日 07:30", shown.substring(0, 8), day), shown);

		phone.tap(R.id.tv_mon_time_scope);
		d = ShadowDialog.getLatestDialog();
		// Chooses a slot other than the one shown, so that the save proves the change.
		String to = "早餐后".equals(slot.getText().toString()) ? "午餐前" : "早餐后";
		spin(((ViewGroup) d.findViewById(R.id.citypicker)).getChildAt(0), to);
		d.findViewById(R.id.save_btn).performClick();
		assertEquals(to, slot.getText().toString());

		phone.tap(R.id.btn_right);
		assertEquals("请输入血糖值", ShadowToast.getTextOfLatestToast());
		EditText value = phone.screen.findViewById(R.id.et_suger_value);
		// An empty value, an unparsable "." and an out-of-range 50.5 are each refused with a
		// toast. Each refusal clears the field.
		value.setText(".");
		phone.tap(R.id.btn_right);
		assertEquals("输入的血糖值超出范围，请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals("", value.getText().toString());
		value.setText("50.5");
		phone.tap(R.id.btn_right);
		assertEquals("输入的血糖值超出范围，请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals("", value.getText().toString());
		value.setText("6.5");
		phone.tap(R.id.btn_right);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Success switches the main screen's pager to page index 1.
		assertEquals(1, ((ViewPager) phone.screen.findViewById(R.id.main_viewPager)).getCurrentItem());

		// Asks for the month of the chosen time (the first 7 characters of MyTime.getDate) and
		// takes the first reading. testtime is in seconds, while getDateTimeHour gives
		// milliseconds.
		JsonObject r = JsonParser.parseString(new Scanner(new URL("http://api.example/index.php?method=getbloodsugar&uid=1001&time="
				+ MyTime.getDate(MyTime.getDateTimeHour(shown)).substring(0, 7)).openStream(), "UTF-8").useDelimiter("\\A").next())
				.getAsJsonObject().getAsJsonObject("result").getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals(MyTime.getDateTimeHour(shown) / 1000, r.get("testtime").getAsLong());
		assertEquals(SLOTS.indexOf(to) + 1, r.get("subtype").getAsInt());
		assertEquals("6.5", r.get("value").getAsString());
	}

	/** Turns a wheel by dragging it until the text is in the middle; gives that text as a number where it is one. */
	int spin(android.view.View wheel, String text) {
		ScrollerNumberPicker w = (ScrollerNumberPicker) wheel;
		String at = w.getSelectedText();
		// Steps are the signed distance from the current item to the target. Numeric wheels (day,
		// hour, minute) use the numbers; the slot wheel uses positions in SLOTS.
		int steps = text.matches("\\d+") ? Integer.parseInt(text) - Integer.parseInt(at) : SLOTS.indexOf(text) - SLOTS.indexOf(at);
		// Each step drags a fifth of the wheel's height, taken as one item's height; dragging up,
		// a negative distance, moves forward.
		phone.drag(w, -steps * w.getHeight() / 5f);
		assertEquals(text, w.getSelectedText());
		// Slot names are not numbers, so they give 0.
		return text.matches("\\d+") ? Integer.parseInt(text) : 0;
	}
}
