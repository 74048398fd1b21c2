/*
 * Builds two side-by-side wheels from assets/city.json, an array of provinces that each have a
 * name and a city array. readCities fills parallel lists, so a province's index is also the index
 * of its cities. Ending a province selection loads that province's cities and selects the first
 * one.
 */
package com.tellevel.tellevel.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * 省、市两级滚轮，数据来自 assets/city.json；市列表随所选省份更换。
 */
public class CityPicker extends LinearLayout {

	private ScrollerNumberPicker provincePicker;
	private ScrollerNumberPicker cityPicker;
	private ArrayList<String> provinceList = new ArrayList<String>();
	private ArrayList<ArrayList<String>> cityLists = new ArrayList<ArrayList<String>>();

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// The file is read first, since the province wheel is given the list right after.
		readCities(context);
		provincePicker = new ScrollerNumberPicker(context, null);
		cityPicker = new ScrollerNumberPicker(context, null);
		addView(provincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(cityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		provincePicker.setData(provinceList);
		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				// id is the province index, which picks the matching city list.
				cityPicker.setData(cityLists.get(id));
				cityPicker.setDefault(0);
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
		// This is set after the listener, so the first province's cities load at once.
		provincePicker.setDefault(0);
	}

	private void readCities(Context context) {
		try {
			InputStream in = context.getAssets().open("city.json");
			// The \A delimiter makes the whole stream a single token.
			String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject province = array.getJSONObject(i);
				provinceList.add(province.getString("name"));
				JSONArray cities = province.getJSONArray("city");
				ArrayList<String> list = new ArrayList<String>();
				for (int j = 0; j < cities.length(); j++)
					list.add(cities.getString(j));
				cityLists.add(list);
			}
		} catch (Exception e) {
			// A read or parse failure is only logged. If nothing was read, both wheels stay empty
			// and the getters return empty text.
			e.printStackTrace();
		}
	}

	public String getProvince_string() {
		return provincePicker.getSelectedText();
	}

	public String getCity_string() {
		return cityPicker.getSelectedText();
	}
}
