/*
 * Builds a query string by appending "&key=value" pairs to one public StringBuilder, with each
 * build call returning this for chaining. String values are URL-encoded as UTF-8 and skipped when
 * null or empty, while boolean and int values are always appended. Keys are appended as given,
 * without encoding.
 */
package com.bellaza.infashion.lib.http.chat;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ParamBuilder {
    /**
     * Each pair starts with "&", so the result starts with "&": build("a","x y").build("n",3)
     * gives "&a=x+y&n=3".
     */
    public StringBuilder param = new StringBuilder();

    /**
     * 参数值统一用utf-8编码，值为空时不添加
     * @param key
     * @param value
     * @return
     */
    public ParamBuilder build(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 10498, new Class[]{String.class, String.class}, ParamBuilder.class)) {
            return (ParamBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 10498, new Class[]{String.class, String.class}, ParamBuilder.class);
        }
        try {
            // A null or empty value adds nothing, not even the key.
            if (!TextUtils.isEmpty(value)) {
                String result = URLEncoder.encode(value, "utf-8");
                param.append("&").append(key).append("=").append(result);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return this;
    }

    public ParamBuilder build(String key, boolean value) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10499, new Class[]{String.class, Boolean.TYPE}, ParamBuilder.class)) {
            return (ParamBuilder) PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10499, new Class[]{String.class, Boolean.TYPE}, ParamBuilder.class);
        }
        // Appended as the text "true" or "false".
        param.append("&").append(key).append("=").append(value);
        return this;
    }

    public ParamBuilder build(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 10500, new Class[]{String.class, Integer.TYPE}, ParamBuilder.class)) {
            return (ParamBuilder) PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 10500, new Class[]{String.class, Integer.TYPE}, ParamBuilder.class);
        }
        // Always appended, including zero and negative values.
        param.append("&").append(key).append("=").append(value);
        return this;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
