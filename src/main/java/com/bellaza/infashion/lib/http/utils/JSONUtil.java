/*
 * Rewrites and parses JSON text with fastjson, with special handling for empty arrays. The
 * single-argument toJSONString parses text and reserializes it through sPropertyFilter, which
 * omits any property whose value is an empty JSONArray. The two-argument overload reserializes
 * through InValueFilter, which decides per property by looking up a field of the same name on a
 * given class. parseObjectForJsonString binds text to a class, allowing JSON arrays to map onto
 * bean fields. Every method except the constructor first asks PatchProxy whether it handles that
 * call, and if so returns the dispatched result without running its own body.
 */
package com.bellaza.infashion.lib.http.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.bellaza.infashion.lib.util.ReflectUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

/**
 * @Description：JSONObject工具类
 */
public final class JSONUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Throws on every call, so the class can never be instantiated.
     */
    private JSONUtil() {
        throw new IllegalAccessError();
    }

    /**
     * Returning false drops the property from the output, so {"a":[],"b":1} serializes as {"b":1};
     * null values and non-empty arrays are kept.
     */
    static PropertyFilter sPropertyFilter = new PropertyFilter() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean apply(Object object, String propertyName, Object propertyValue) {

            // When PatchProxy reports support for this method id, its result replaces the filter's
            // decision entirely.
            if (PatchProxy.isSupport(new Object[]{object, propertyName, propertyValue}, this, changeQuickRedirect, false, 10569, new Class[]{Object.class, String.class, Object.class}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{object, propertyName, propertyValue}, this, changeQuickRedirect, false, 10569, new Class[]{Object.class, String.class, Object.class}, Boolean.TYPE);
            }

            if (propertyValue != null) {
                if (propertyValue instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) propertyValue;
                    if (jsonArray.size() == 0) {
                        return false;
                    }

                }
            }
            return true;
        }
    };

    /**
     * @return 去掉空数组字段后的json；传入 null, 或"", 或解析失败时原样返回
     */
    public final static String toJSONString(String jsonString) {
        if (PatchProxy.isSupport(new Object[]{jsonString}, null, changeQuickRedirect, true, 10566, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{jsonString}, null, changeQuickRedirect, true, 10566, new Class[]{String.class}, String.class);
        }
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                // JSONObject.parse accepts any JSON value, so an array or scalar at the top level
                // is reserialized as well.
                Object object = JSONObject.parse(jsonString);
                return JSON.toJSONString(object, new SerializeFilter[]{sPropertyFilter});

            }
        } catch (JSONException e) {
            return jsonString;
        } catch (OutOfMemoryError error) {
            return jsonString;
        } catch (NumberFormatException e) {
            return jsonString;
        }
        // Reached only when the input is null or empty, which is returned as given.
        return jsonString;
    }

    public final static String toJSONString(String jsonString, Class<?> clazz) {
        if (PatchProxy.isSupport(new Object[]{jsonString, clazz}, null, changeQuickRedirect, true, 10567, new Class[]{String.class, Class.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{jsonString, clazz}, null, changeQuickRedirect, true, 10567, new Class[]{String.class, Class.class}, String.class);
        }
        // Unlike the single-argument form, this parses without a catch, so malformed input throws
        // its JSONException to the caller.
        JSONObject object = JSONObject.parseObject(jsonString);
        return JSON.toJSONString(object, new InValueFilter(clazz));
    }

    /**
     * @return 传入 null, 或"", 或解析失败时返回 null
     */
    public static Object parseObjectForJsonString(String jsonString, Class<?> clazz) {
        if (PatchProxy.isSupport(new Object[]{jsonString, clazz}, null, changeQuickRedirect, true, 10568, new Class[]{String.class, Class.class}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{jsonString, clazz}, null, changeQuickRedirect, true, 10568, new Class[]{String.class, Class.class}, Object.class);
        }
        Object object = null;
        // A null or empty string, or a null class, skips parsing and yields null.
        if (!TextUtils.isEmpty(jsonString) && clazz != null) {
            try {
                /** 数组转Bean */
                object = JSON.parseObject(jsonString, clazz, Feature.SupportArrayToBean);
            } catch (Exception e) {
                // Every parse or binding failure becomes null, the same result as empty input.
                return null;
            }
        }
        return object;
    }

    /**
     * Json数据导出javabean时候的过滤器<br/>
     * 对于空的数组，如果javabean中对应字段是List类型则保留，<br/>
     * 否则替换为空的JSONObject
     */
    static final class InValueFilter implements ValueFilter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Target class whose declared fields decide how each empty array is treated.
         */
        private Class<?> mClass;

        InValueFilter(Class<?> clazz) {
            mClass = clazz;
        }

        boolean isListType(String propertyName) {
            if (PatchProxy.isSupport(new Object[]{propertyName}, this, changeQuickRedirect, false, 10570, new Class[]{String.class}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{propertyName}, this, changeQuickRedirect, false, 10570, new Class[]{String.class}, Boolean.TYPE);
            }
            Field field = ReflectUtil.getField(mClass, propertyName);
            // A missing field counts as a list, so unknown keys keep their empty array; a field
            // typed ArrayList matches because its simple name contains "List".
            return field == null || field.getType().getSimpleName().contains("List");
        }

        @Override
        public Object process(Object object, String name, Object property) {

            if (PatchProxy.isSupport(new Object[]{object, name, property}, this, changeQuickRedirect, false, 10571, new Class[]{Object.class, String.class, Object.class}, Object.class)) {
                return (Object) PatchProxy.accessDispatch(new Object[]{object, name, property}, this, changeQuickRedirect, false, 10571, new Class[]{Object.class, String.class, Object.class}, Object.class);
            }

            if (property != null) {
                if (property instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) property;
                    if (jsonArray.size() == 0) {
                        // For a field "tags" typed List, [] stays []; for a field "info" typed
                        // Info, [] becomes {} so it can bind as an object.
                        return isListType(name) ? property : new JSONObject();
                    }

                }
            }
            return property;
        }
    }
}
