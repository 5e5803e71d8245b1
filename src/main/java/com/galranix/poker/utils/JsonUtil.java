/*
 * Wraps the org.json getters so that a JSONException becomes a default value instead of being
 * thrown. Callers get null for objects and arrays, "" for strings, and 0, 0.0 or false for
 * primitives. As a result they cannot tell a missing key from a stored default.
 */
package com.galranix.poker.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class with utility methods for parsing JSON data
 */
public class JsonUtil {

    /**
     * Returns null when the text is not a valid JSON object, so callers must check before use.
     */
    public static JSONObject createJSONFromString(String s) {
        JSONObject object = null;
        try {
            object = new JSONObject(s);
        } catch (JSONException e) {
        }

        return object;
    }

    /**
     * Only JSONException is caught, here and in the other getters; a null object argument still
     * throws NullPointerException.
     */
    public static String getString(JSONObject jsonObject, String name) {
        String value = "";
        try {
            value = jsonObject.getString(name);
        } catch (JSONException e) {
        }
        return value;
    }

    public static JSONArray getJSONArray(JSONObject obj, String name) {
        JSONArray value = null;
        try {
            value = obj.getJSONArray(name);
        } catch (JSONException e) {
        }
        return value;
    }

    public static JSONObject getJSONObject(JSONObject obj, String name) {
        JSONObject value = null;
        try {
            value = obj.getJSONObject(name);
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * An index outside the array, or an entry that is not an object, yields null.
     */
    public static JSONObject getJSONObject(JSONArray obj, int index) {
        JSONObject value = null;
        try {
            value = obj.getJSONObject(index);
        } catch (JSONException e) {
        }
        return value;
    }


    public static int getInt(JSONObject obj, String name) {
        int value = 0;
        try {
            value = obj.getInt(name);
        } catch (JSONException e) {
        }
        return value;
    }

    public static double getDouble(JSONObject obj, String name) {
        double value = 0.0;
        try {
            value = obj.getDouble(name);
        } catch (JSONException e) {
        }
        return value;
    }

    public static boolean getBoolean(JSONObject obj, String name) {
        boolean value = false;
        try {
            value = obj.getBoolean(name);
        } catch (JSONException e) {
        }
        return value;
    }
}
