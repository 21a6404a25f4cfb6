/*
 * A ClickableSpan whose subclasses must also handle a long click, through the abstract
 * onLongClick(View).
 */
package com.bellaza.infashion.lib.widget.text;

import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class LongClickableSpan extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    public abstract void onLongClick(View widget);
}
