/*
 * Maps chat text keys of the form [ee_N] to drawable names and turns them into inline images. The
 * public ee_ constants are both the key list and the lookup table. A static block reads them by
 * reflection into a key-to-field-name map, and getSmiledText covers each key found in a text with
 * an ImageSpan of the drawable named like the field. A key whose drawable the app lacks stays as
 * plain text.
 */
package com.bellaza.im.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情：each expression ee_N has a text key, held in the public static field of the same name (the
 * chat screen looks the fields up by name). getSmiledText shows every key found in a text as the
 * drawable named like its field, where the app has one.
 */
public class SmileUtils {
    public static final String ee_1 = "[ee_1]";
    public static final String ee_2 = "[ee_2]";
    public static final String ee_3 = "[ee_3]";
    public static final String ee_4 = "[ee_4]";
    public static final String ee_5 = "[ee_5]";
    public static final String ee_6 = "[ee_6]";
    public static final String ee_7 = "[ee_7]";
    public static final String ee_8 = "[ee_8]";
    public static final String ee_9 = "[ee_9]";
    public static final String ee_10 = "[ee_10]";
    public static final String ee_11 = "[ee_11]";
    public static final String ee_12 = "[ee_12]";
    public static final String ee_13 = "[ee_13]";
    public static final String ee_14 = "[ee_14]";
    public static final String ee_15 = "[ee_15]";
    public static final String ee_16 = "[ee_16]";
    public static final String ee_17 = "[ee_17]";
    public static final String ee_18 = "[ee_18]";
    public static final String ee_19 = "[ee_19]";
    public static final String ee_20 = "[ee_20]";
    public static final String ee_21 = "[ee_21]";
    public static final String ee_22 = "[ee_22]";
    public static final String ee_23 = "[ee_23]";
    public static final String ee_24 = "[ee_24]";
    public static final String ee_25 = "[ee_25]";
    public static final String ee_26 = "[ee_26]";
    public static final String ee_27 = "[ee_27]";
    public static final String ee_28 = "[ee_28]";
    public static final String ee_29 = "[ee_29]";
    public static final String ee_30 = "[ee_30]";
    public static final String ee_31 = "[ee_31]";
    public static final String ee_32 = "[ee_32]";
    public static final String ee_33 = "[ee_33]";
    public static final String ee_34 = "[ee_34]";
    public static final String ee_35 = "[ee_35]";

    /**
     * Key text to field name, for example "[ee_3]" to "ee_3", which is also the drawable name
     * looked up later.
     */
    private static final Map<String, String> sEmoticons = new LinkedHashMap<String, String>();

    static {
        // Only public String fields whose names start with ee_ are taken; because they are static,
        // field.get(null) reads them.
        for (Field field : SmileUtils.class.getFields()) {
            if (field.getName().startsWith("ee_") && field.getType() == String.class) {
                try {
                    sEmoticons.put((String) field.get(null), field.getName());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean containsKey(String key) {
        return sEmoticons.containsKey(key);
    }

    /**
     * A Spannable of text (its spans kept) with an ImageSpan over each expression key.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
        // The plain text is searched once; spans never change the characters, so indexes found in
        // content stay valid in spannable.
        String content = spannable.toString();
        for (Map.Entry<String, String> entry : sEmoticons.entrySet()) {
            int resId = context.getResources().getIdentifier(entry.getValue(), "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            String key = entry.getKey();
            int index = content.indexOf(key);
            while (index >= 0) {
                // A range already covered by an ImageSpan, from the input text or from an earlier
                // key, is left as it is rather than given a second image.
                if (spannable.getSpans(index, index + key.length(), ImageSpan.class).length == 0) {
                    Drawable drawable = context.getResources().getDrawable(resId);
                    // Images are 20 dp square: at density 3.0 that is 60 by 60 pixels.
                    int size = (int) (20 * context.getResources().getDisplayMetrics().density);
                    drawable.setBounds(0, 0, size, size);
                    spannable.setSpan(new ImageSpan(drawable), index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The search resumes after the whole key, so in "[ee_1][ee_1]" the second match is
                // found at index 6.
                index = content.indexOf(key, index + key.length());
            }
        }
        return spannable;
    }
}
