/*
 * Maps a touch point to a character offset through the TextView's layout and looks for a
 * ClickableSpan there. A down event selects the span's text, and an up event clicks the span and
 * clears the selection. The Spannable passed in must be the same one the TextView displays, or
 * offsets will not match.
 */
package com.bellaza.infashion.lib.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.Selection;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * TextView的触摸监听：只有点在ClickableSpan上时才消费事件并回调该span，
 * 点在其他文字上时不消费，TextView自己的点击照常生效。
 */
public class SpannableTouchTextView implements View.OnTouchListener {

    private final Spannable mSpannable;

    public SpannableTouchTextView(Spannable spannable) {
        mSpannable = spannable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView) || mSpannable == null) {
            return false;
        }
        TextView widget = (TextView) v;
        int action = event.getAction();
        // Move and cancel are not consumed, so scrolling and the view's own handling still see
        // them.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        // Converts to layout coordinates by removing the padding and adding the scroll offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // A touch past either end of the line's text counts as a miss, since
        // getOffsetForHorizontal would otherwise snap to the nearest character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            Selection.removeSelection(mSpannable);
            return false;
        }
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = mSpannable.getSpans(off, off, ClickableSpan.class);
        if (links.length == 0) {
            Selection.removeSelection(mSpannable);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
            Selection.removeSelection(mSpannable);
        } else {
            Selection.setSelection(mSpannable, mSpannable.getSpanStart(links[0]), mSpannable.getSpanEnd(links[0]));
        }
        return true;
    }
}
