/*
 * Multi-choice button drawn with circular images for its normal and selected states; all click and
 * selection behavior comes from MultiChoiceButton.
 */
package com.bellaza.lib.in.widget.button;

import android.content.Context;
import android.util.AttributeSet;

import com.bellaza.lib.in.widget.R;
import com.meituan.robust.ChangeQuickRedirect;

public class MultiChoiceCircleButton extends MultiChoiceButton {

    public static ChangeQuickRedirect changeQuickRedirect;

    public MultiChoiceCircleButton(Context context) {
        this(context, null);
    }

    public MultiChoiceCircleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiChoiceCircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getNormalDrawable() {
        // Shown while unselected; MultiChoiceButton loads it in initStatusDrawable.
        return R.drawable.global_btn_choice_circle_normal;
    }

    @Override
    public int getSelectedDrawable() {
        // Shown while selected; the click handler switches to it on the next toggle.
        return R.drawable.global_btn_choice_circle_selected;
    }
}
