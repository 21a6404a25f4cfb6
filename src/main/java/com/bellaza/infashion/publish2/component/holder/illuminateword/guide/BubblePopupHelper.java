/*
 * Builds a popup that shows a given view inside a bubble background and closes on outside touches.
 * create sizes the popup to its content, uses the dialog animation, and sets the content view's
 * background to a bubble made by createBubble with ratio 0.5. createBubble can also be called
 * alone with another ratio.
 */
package com.bellaza.infashion.publish2.component.holder.illuminateword.guide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.widget.widget.Bubble;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BubblePopupHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static PopupWindow create(Context context, View contentView) {
        if (PatchProxy.isSupport(new Object[]{context, contentView}, null, changeQuickRedirect, true, 19430, new Class[]{Context.class, View.class}, PopupWindow.class)) {
            return (PopupWindow) PatchProxy.accessDispatch(new Object[]{context, contentView}, null, changeQuickRedirect, true, 19430, new Class[]{Context.class, View.class}, PopupWindow.class);
        } else {
            PopupWindow mPopupWindow = new PopupWindow(context);
            mPopupWindow.setContentView(contentView);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

            Bubble optionBubble = createBubble(context, 0.5f);
            // The bubble is set on the content view itself, while the popup window gets the
            // transparent drawable below.
            contentView.setBackground(optionBubble);

            Drawable drawable = null;
            // Context.getDrawable exists only from API 21, so older devices go through the
            // deprecated Resources.getDrawable with the same resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = context.getDrawable(R.drawable.popup_window_transparent);

            } else {
                drawable = context.getResources().getDrawable(R.drawable.popup_window_transparent);
            }
            mPopupWindow.setBackgroundDrawable(drawable);
            return mPopupWindow;
        }
    }

    public static Bubble createBubble(Context context, float ratio) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(ratio)}, null, changeQuickRedirect, true, 19431, new Class[]{Context.class, Float.TYPE}, Bubble.class)) {
            return (Bubble) PatchProxy.accessDispatch(new Object[]{context, new Float(ratio)}, null, changeQuickRedirect, true, 19431, new Class[]{Context.class, Float.TYPE}, Bubble.class);
        } else {
            // The three sizes are given in dp and converted to pixels for the device, the fill is
            // black with alpha 0xcc, and ratio is passed straight through.
            return new Bubble(DisplayUtil.dip2px(context, 4), ratio, DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 5), Bubble.DIRECTION_BOTTOM, Color.parseColor("#cc000000"));
        }

    }
}
