/*
 * Wraps the org.json getters so that a parse failure, a missing key or a wrong type yields a
 * default instead of a checked exception: null for objects and arrays, an empty string, 0 or
 * false. Only JSONException is caught, so a null object or array argument still throws
 * NullPointerException, and callers cannot tell a stored default from an absent value.
 */
package com.galranix.poker.singlecardpoker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	public static JSONObject createJSONFromString(String data) {
		JSONObject object = null;
		try {
			object = new JSONObject(data);
		} catch (JSONException jsonException) {
		}
		return object;
	}
	public static String getString(JSONObject object, String key) {
		String value = "";
		try {
			value = object.getString(key);
		} catch (JSONException jsonException) {
		}
		return value;
	}
	public static JSONArray getJSONArray(JSONObject object, String key) {
		JSONArray array = null;
		try {
			array = object.getJSONArray(key);
		} catch (JSONException jsonException) {
		}
		return array;
	}
	public static JSONObject getJSONObject(JSONObject object, String key) {
		JSONObject jsonObject = null;
		try {
			jsonObject = object.getJSONObject(key);
		} catch (JSONException jsonException) {
		}
		return jsonObject;
	}
	/**
	 * An index outside the array, or an element that is not an object, returns null.
	 */
	public static JSONObject getJSONObject(JSONArray jsonArray,int index) {
		JSONObject jsonObject = null;
		try {
			jsonObject = jsonArray.getJSONObject(index);
		} catch (JSONException jsonException) {
		}
		return jsonObject;
	}
	public static int getInt(JSONObject jSONData,String tag){
		int value=0;
		try {
			value = jSONData.getInt(tag);
		} catch (JSONException jsonException) {
		}
		return value;
	}
	public static double getDouble(JSONObject jSONData,String tag){
		double value=0;
		try {
			value = jSONData.getDouble(tag);
		} catch (JSONException jsonException) {
		}
		return value;
	}
	public static boolean getBoolean(JSONObject jSONData,String tag){
		boolean value=false;
		try {
			value = jSONData.getBoolean(tag);
		} catch (JSONException jsonException) {
		}
		return value;
	}

}
