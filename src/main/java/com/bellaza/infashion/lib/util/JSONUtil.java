/*
 * Wraps fastjson for parsing and serializing, plus two string-to-string rewrites that clean up
 * empty values. toJSONString(String) parses the text and re-serializes it through sPropertyFilter,
 * dropping empty strings and empty arrays. toJSONString(String, Class) re-serializes through
 * InValueFilter, turning empty arrays into empty objects for fields that the given class does not
 * declare as a list. The other methods delegate straight to JSON, and each method, nested filters
 * included, first asks PatchProxy for an installed redirect.
 */
package com.bellaza.infashion.lib.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 本地JSON转换工具类
 */
public final class JSONUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returning false removes the property from the output. Empty JSONArray values and empty
     * strings are removed; every other value, including non-empty arrays, numbers and objects, is
     * kept.
     */
    static PropertyFilter sPropertyFilter = new PropertyFilter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean apply(Object object, String name, Object value) {
            if (PatchProxy.isSupport(new Object[]{object, name, value}, this, changeQuickRedirect, false, 12085, new Class[]{Object.class, String.class, Object.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{object, name, value}, this, changeQuickRedirect, false, 12085, new Class[]{Object.class, String.class, Object.class}, Boolean.TYPE)).booleanValue();
            }
            if (value != null && value instanceof JSONArray && ((JSONArray) value).size() == 0) {
                return false;
            }
            if (value != null && value instanceof String && TextUtils.isEmpty((String) value)) {
                return false;
            }
            return true;
        }

    };

    /**
     * Throws even when reached through reflection, so the class is never instantiated.
     */
    private JSONUtil() {
        throw new IllegalAccessError();
    }

    public static final <T> T parseObject(String text, Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{text, clazz}, null, changeQuickRedirect, true, 12080, new Class[]{String.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{text, clazz}, null, changeQuickRedirect, true, 12080, new Class[]{String.class, Class.class}, Object.class);
        }
        // Direct delegation: fastjson's parse errors reach the caller uncaught.
        return JSON.parseObject(text, clazz);
    }

    public static final <T> List<T> parseArray(String text, Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{text, clazz}, null, changeQuickRedirect, true, 12081, new Class[]{String.class, Class.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{text, clazz}, null, changeQuickRedirect, true, 12081, new Class[]{String.class, Class.class}, List.class);
        }
        return JSON.parseArray(text, clazz);
    }

    public static final String toJSONString(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect, true, 12082, new Class[]{Object.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect, true, 12082, new Class[]{Object.class}, String.class);
        }
        return JSON.toJSONString(object);
    }

    public static String toJSONString(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 12083, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 12083, new Class[]{String.class}, String.class);
        }
        // The input is the fallback result. Null or empty input, and any failure caught below,
        // return str unchanged.
        String json = str;
        try {
            if (!TextUtils.isEmpty(str)) {
                Object topLevelObject = JSONObject.parse(str);
                // For example, {"a":"","b":[],"c":1} becomes {"c":1}.
                json = JSON.toJSONString(topLevelObject, new SerializeFilter[]{sPropertyFilter}, new SerializerFeature[0]);
            }
        } catch (JSONException e) {
        } catch (OutOfMemoryError error) {
        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
        }
        return json;
    }

    public static final String toJSONString(String str, Class<?> clazz) {
        if (PatchProxy.isSupport(new Object[]{str, clazz}, null, changeQuickRedirect, true, 12084, new Class[]{String.class, Class.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, clazz}, null, changeQuickRedirect, true, 12084, new Class[]{String.class, Class.class}, String.class);
        }
        // Unlike the one-argument version, nothing is caught here. Invalid JSON throws, and str
        // must hold a JSON object, not an array.
        JSONObject jsonObject = JSONObject.parseObject(str);
        return JSON.toJSONString(jsonObject, new InValueFilter(clazz));
    }

    /**
     * Value filter bound to a target class. It asks that class, by field name, whether an empty
     * array may stay an array.
     */
    static final class InValueFilter implements ValueFilter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Class<?> mClass;

        InValueFilter(Class<?> clazz) {
            mClass = clazz;
        }

        boolean isListType(String fieldName) {
            if (PatchProxy.isSupport(new Object[]{fieldName}, this, changeQuickRedirect, false, 12086, new Class[]{String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{fieldName}, this, changeQuickRedirect, false, 12086, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
            }
            // When the lookup returns null, the field is treated as a list, so its empty array is
            // kept.
            Field field = ReflectUtil.getField(mClass, fieldName);
            if (field == null) {
                return true;
            }
            Class<?> clazz = field.getType();
            // Any type whose simple name contains "List" counts, so List, ArrayList and LinkedList
            // all keep empty arrays; any other declared type returns false.
            if (clazz.getSimpleName().contains("List")) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public Object process(Object object, String name, Object value) {
            if (PatchProxy.isSupport(new Object[]{object, name, value}, this, changeQuickRedirect, false, 12087, new Class[]{Object.class, String.class, Object.class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{object, name, value}, this, changeQuickRedirect, false, 12087, new Class[]{Object.class, String.class, Object.class}, Object.class);
            }
            // For example, if clazz declares address as a non-list type, {"address":[]} is written
            // as {"address":{}}. If it declares tags as a List, {"tags":[]} stays as it is, and
            // non-empty arrays and all other values pass through unchanged.
            if (value != null && value instanceof JSONArray && ((JSONArray) value).size() == 0 && !isListType(name)) {
                return new JSONObject();
            }
            return value;
        }

    }

}
