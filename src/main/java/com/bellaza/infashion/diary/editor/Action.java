/*
 * Two calls a layout implements: handle a touch drag, and swap.
 */
package com.bellaza.infashion.diary.editor;

import android.view.MotionEvent;

public interface Action {
    void drag(MotionEvent event);
    void swap();
}
