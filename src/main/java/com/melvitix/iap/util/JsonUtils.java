/*
 * Lenient helpers around org.json. Readers return a default ("", 0.0, null, 0, or an empty object
 * or array) instead of throwing when the input is null or a key or index is missing. Parsers
 * return empty containers for null or bad text, and the put helpers swallow JSONException. Two
 * converters turn each element of an array into a list entry, and readAssetText loads an asset as
 * UTF-8 text. Because failures come back as defaults, callers cannot tell a missing key from a
 * stored default value.
 */
package com.melvitix.iap.util;

import android.content.Context;

import com.melvitix.framework.util.NativeCacheManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * 得到json中指定字段的值
     * 
     * @param data
     * @param objName
     * @return
     */
    public static String optString(JSONObject data, String objName) {
        // getString throws when the key is absent. That exception is caught, so the result stays
        // "", which is also the result when data is null.
        String value = "";

        if (data != null) {
            try {
                value = data.getString(objName);
            } catch (JSONException e) {
            }
        }

        return value;
    }

    public static String optStringAt(JSONArray data, int nPosition, String key) {
        String value = "";
        // getJsonObjectAt returns an empty object on failure. For example, index 5 of a
        // three-element array gives an empty object, then getString throws, and "" is returned.
        JSONObject jsono = getJsonObjectAt(data, nPosition);
        if (jsono != null) {
            try {
                value = jsono.getString(key);
            } catch (JSONException e) {

            }
        }
        return value;
    }

    public static Double optDouble(JSONObject data, String objName) {
        // A missing or non-numeric value gives 0.0, the same as a stored 0.
        Double value = 0.0;

        if (data != null) {
            try {
                value = data.getDouble(objName);
            } catch (JSONException e) {
                value = 0.0;
            }
        }

        return value;
    }

    public static Boolean optBoolean(JSONObject data, String objName) {
        // The result is null when data is null or the key is missing or not a boolean, so callers
        // must check for null before unboxing.
        Boolean value = null;

        if (data != null) {
            try {
                value = data.getBoolean(objName);
            } catch (JSONException e) {
            }
        }

        return value;
    }

    public static int optInt(JSONObject data, String objName) {
        int value = 0;

        if (data != null) {
            try {
                // getInt converts numbers and numeric strings, so 3.9 becomes 3 and "12" becomes
                // 12.
                value = data.getInt(objName);
            } catch (JSONException e) {
            }
        }

        return value;
    }

    public static long optLong(JSONObject data, String objName) {
        long value = 0;

        if (data != null) {
            try {
                value = data.getLong(objName);
            } catch (JSONException e) {
            }
        }

        return value;
    }

    /**
     * 返回指定索引的JSON对象
     * 
     * @param jsonArray
     * @param position
     * @return 返回指定索引的JSON对象,不存在的情况下返回一个空对象
     */
    public static JSONObject getJsonObjectAt(JSONArray jsonArray, int position) {
        // The result is never null. When the index is out of range or the element is not an
        // object, the stack trace is printed and an empty object is returned.
        JSONObject data = new JSONObject();
        if (jsonArray != null) {
            try {
                data = jsonArray.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public static JSONObject optJsonObject(JSONObject data, String objName) {
        // The empty default is not attached to data, so adding keys to it does not change data.
        JSONObject o = new JSONObject();

        if (data != null) {
            try {
                o = data.getJSONObject(objName);
            } catch (JSONException e) {
            }
        }

        return o;
    }

    public static JSONArray optJsonArray(JSONObject data, String objName) {
        JSONArray o = new JSONArray();

        if (data != null) {
            try {
                o = data.getJSONArray(objName);
            } catch (JSONException e) {
            }
        }

        return o;
    }

    public static JSONObject parseObject(String strJson) {
        JSONObject data = new JSONObject();
        // A null or unparseable string gives an empty object.
        if (strJson != null && strJson != "") {
            try {
                data = new JSONObject(strJson);
            } catch (JSONException e) {
            }
        }

        return data;
    }

    public static JSONArray parseArray(String strJson) {
        JSONArray data = new JSONArray();

        if (strJson != null && strJson != "") {
            try {
                data = new JSONArray(strJson);
            } catch (JSONException e) {
            }
        }

        return data;
    }

    public static void putString(JSONObject data, String objName, String value) {
        try {
            // data must not be null, because a NullPointerException is not caught here. A null
            // value removes the key.
            data.put(objName, value);
        } catch (JSONException e) {
        }
    }

    public static void putDouble(JSONObject data, String objName, Double value) {
        try {
            // NaN or an infinite value makes put throw JSONException. It is swallowed, and the key
            // keeps its old value.
            data.put(objName, value);
        } catch (JSONException e) {
        }
    }

    public static JSONObject parseObjectSafe(String data) {
        try {
            // This has no empty-string check, but "" fails to parse too, so it also gives an empty
            // object.
            return new JSONObject(data);
        } catch (Exception e) {
            // 捕获所有异常，包括空指针异常
            return new JSONObject();
        }
    }

    /**
     * 提取所有 ActionId
     * 
     * @param jsonArray
     *            源 JSON 数组
     * @return 包含所有 ActionId 的 List
     */
    public static ArrayList<String> getActionIds(JSONArray jsonArray) {
        ArrayList<String> actionIds = new ArrayList<>();

        if (jsonArray == null) {
            return actionIds;
        }

        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            // A missing "ActionId", or an element that is no object, adds "", so the list keeps
            // one entry per array element in the same order.
            actionIds.add(item == null ? "" : item.optString("ActionId", ""));
        }

        return actionIds;
    }

    public static ArrayList<Map<String, String>> toKeyValueList(
            JSONArray jsonArray) {

        ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>();

        if (jsonArray == null) {
            return result;
        }

        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            // Each element becomes its own two-entry map. For example, {"key":"a"} gives key "a"
            // and value "", and a non-object element gives "" for both.
            Map<String, String> map = new HashMap<String, String>();

            // 直接将新的键值对放入 map
            map.put("key", item == null ? "" : item.optString("key", ""));
            map.put("value", item == null ? "" : item.optString("value", ""));

            result.add(map);
        }
        return result;
    }

    public static String readAssetText(Context mContext, String assetName) {
        // An IOException leaves "", the same result as an empty asset.
        String result = "";

        try {
            InputStream inputStream = mContext.getResources().getAssets()
                    .open(assetName);
            // The whole asset is read, then decoded as UTF-8. An IOException leaves the result
            // as "".
            result = new String(NativeCacheManager.readAll(inputStream), "UTF-8"); // 将文件读到字节数组中
        } catch (IOException exception) {
        }
        return result;
    }
}
