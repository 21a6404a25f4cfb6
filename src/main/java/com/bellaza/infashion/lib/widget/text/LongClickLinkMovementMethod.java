/*
 * Down on a clickable span selects it and, for a LongClickableSpan, posts a delayed long-click on
 * the main-thread handler. Up cancels that post and clicks unless the long-click already ran.
 * Cancel, moves and touches off any span clear the pending post. The shared instance means the
 * pending runnable and the long-click flag are shared by every TextView using it.
 */
package com.bellaza.infashion.lib.widget.text;

import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * LinkMovementMethod that also reports long presses on LongClickableSpan: a press held past the
 * long-press timeout calls onLongClick and the release then does not click.
 */
public class LongClickLinkMovementMethod extends LinkMovementMethod {

    /**
     * Created on first getInstance call and then returned to every caller.
     */
    private static LongClickLinkMovementMethod sInstance;

    /**
     * Bound to the main looper, so the long-click runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mLongClicked;
    private Runnable mPendingLongClick;

    public static LongClickLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LongClickLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL) {
            cancelLongClick();
            return super.onTouchEvent(widget, buffer, event);
        }
        // Moves and other actions go unchanged to LinkMovementMethod.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(widget, buffer, event);
        }
        // Converts the touch point into layout coordinates by removing padding and adding scroll.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // Only the first span at the touched offset is used.
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        if (links.length == 0) {
            cancelLongClick();
            Selection.removeSelection(buffer);
            return super.onTouchEvent(widget, buffer, event);
        }
        final ClickableSpan link = links[0];
        if (action == MotionEvent.ACTION_DOWN) {
            // Cleared on each down so a previous long-press cannot suppress this click.
            mLongClicked = false;
            Selection.setSelection(buffer, buffer.getSpanStart(link), buffer.getSpanEnd(link));
            if (link instanceof LongClickableSpan) {
                // Drops any long-click still waiting from an earlier press before posting a new
                // one.
                cancelLongClick();
                mPendingLongClick = new Runnable() {
                    @Override
                    public void run() {
                        mLongClicked = true;
                        ((LongClickableSpan) link).onLongClick(widget);
                    }
                };
                mHandler.postDelayed(mPendingLongClick, ViewConfiguration.getLongPressTimeout());
            }
        } else {
            cancelLongClick();
            // When the long-click fired, the release selects nothing and skips onClick.
            if (!mLongClicked) {
                link.onClick(widget);
            }
            mLongClicked = false;
            Selection.removeSelection(buffer);
        }
        return true;
    }

    private void cancelLongClick() {
        if (mPendingLongClick != null) {
            mHandler.removeCallbacks(mPendingLongClick);
            mPendingLongClick = null;
        }
    }
}
