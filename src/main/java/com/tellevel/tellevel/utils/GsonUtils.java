package com.tellevel.tellevel.utils;

import com.google.gson.Gson;

public class GsonUtils {
	/** Parses json into a new object of the given class. */
	public static <T> T changeGsonToBean(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
