package com.bellaza.im.utils;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * 聊天文字中的链接
 */
public class SpanUtil {

    /**
     * Puts text into textView with its web addresses made into links.
     */
    public static void handleURLSpan(Context context, TextView textView, String text) {
        textView.setText(text == null ? "" : text);
        if (Linkify.addLinks(textView, Linkify.WEB_URLS)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
