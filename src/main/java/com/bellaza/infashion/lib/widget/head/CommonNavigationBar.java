/*
 * Colors a navigation bar from BussGenderUtil.isMale once inflation finishes. When it returns
 * true, the bar gets a dark 0xff181818 background and white text; otherwise it gets a white
 * background and 0xff333333 text. A one-pixel light gray divider is also added along the bottom
 * edge.
 */
package com.bellaza.infashion.lib.widget.head;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.BussGenderUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonNavigationBar extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int COLOR_DEFAULT = 0xffffffff;
    private static final int COLOR_MAN = 0xff181818;

    public CommonNavigationBar(Context context) {
        super(context);
    }

    public CommonNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This runs after the XML children are inflated, so only children present then are recolored;
     * views added later keep their own text color. The divider is added last, so it draws above
     * the other children.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13260, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13260, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        if (BussGenderUtil.isMale(getContext())) {
            setBackgroundColor(COLOR_MAN);
        } else {
            setBackgroundColor(COLOR_DEFAULT);
        }

        View line = new View(getContext());
        line.setBackgroundColor(0xffe0e0e0);
        // Height 1 is in pixels, not dp, so the line is one physical pixel on any density.
        LayoutParams lp = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
        lp.gravity = Gravity.BOTTOM;
        addView(line, lp);

        modifyTextColor(this);
    }

    /**
     * Recurses through every nested ViewGroup and sets a text color contrasting the background on every TextView,
     * including subclasses such as Button.
     */
    public void modifyTextColor(ViewGroup group) {
        if (PatchProxy.isSupport(new Object[]{group}, this, changeQuickRedirect, false, 13261, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{group}, this, changeQuickRedirect, false, 13261, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        int count = group.getChildCount();

        // The divider added in onFinishInflate is a plain View, so this walk passes over it.
        // isMale is evaluated again for each TextView found.
        for (int i = 0; i < count; i++) {
            View v = group.getChildAt(i);
            if (v instanceof ViewGroup) {
                modifyTextColor((ViewGroup) v);
            }
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(BussGenderUtil.isMale(getContext()) ? COLOR_DEFAULT : 0xff333333);
            }
        }
    }
}
