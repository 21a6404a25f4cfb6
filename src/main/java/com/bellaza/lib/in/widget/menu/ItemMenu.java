/*
 * Builds a popup menu anchored to the bottom of the given activity: a white vertical list of
 * centered text rows with thin dividers between them, then a thicker gap and a cancel row. The
 * constructor builds the popup and the shared layout params once. setItem fills the container, and
 * show anchors the popup at the bottom of the activity's decor view and dims the activity window
 * to 0.75 alpha. Clicking a row reports its string to the registered listener and dismisses the
 * popup, and every dismissal restores window alpha to 1 through the dismiss listener. Most methods
 * first let PatchProxy redirect the call through changeQuickRedirect.
 */
package com.bellaza.lib.in.widget.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellaza.lib.in.widget.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ItemMenu{

    private PopupWindow popupWindow;
    /**
     * Vertical list that holds every row and divider; it is the popup's content view, so setItem
     * rebuilds the menu by changing its children.
     */
    private LinearLayout container;
    private OnItemClickListener onItemClickListener;
    private int textColor, dividerColor;
    /**
     * Shared by every item row (full width, 50dp tall) and every between-item divider (0.5dp); the
     * gap above the cancel row uses its own 10dp params instead.
     */
    private ViewGroup.LayoutParams itemLayoutParams, dividerLayoutParams;

    /**
     * The host activity supplies the context for created views, the decor view that show anchors
     * to, and the window whose alpha is changed.
     */
    private Activity activity;

    /**
     * Builds the popup at once, so the activity must already be usable as a context; items and
     * listener are supplied afterwards.
     */
    public ItemMenu(Activity activity) {
        this.activity = activity;
        initViews();
    }

    /**
     * Hot-patch hook used by this class's methods: when PatchProxy.isSupport reports a patch for a
     * call, accessDispatch runs the patched body and the code below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private void initViews() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24965, new Class[0], Void.TYPE)) {
            container = new LinearLayout(activity);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setBackgroundColor(Color.parseColor("#ffffff"));
            // Full screen width and a height that wraps the rows; the last argument makes the
            // popup focusable so it receives key and touch input.
            popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.widget_dialog_slide_anim_style);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Undoes the dimming done in show however the popup closes, whether by a row click,
            // the cancel row or an outside touch.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onDismiss() {
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24973, new Class[0], Void.TYPE)) {
                        setWindowAlpha(1f);
                    } else {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24973, new Class[0], Void.TYPE);
                    }
                }
            });

            textColor = Color.parseColor("#000000");
            dividerColor = Color.parseColor("#e0e0e0");
            // Sizes are converted from dp once here; at density 3.0, for example, a row is
            // 50*3+0.5 = 150.5, truncated to 150 px, and a divider 0.5*3+0.5 = 2 px.
            itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(activity, 50));
            dividerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(activity, 0.5f));
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24965, new Class[0], Void.TYPE);
        }
    }

    /**
     * Replaces the menu rows with one row per string plus a trailing cancel row, and must be
     * called before show because the popup is empty until then. A null or empty list returns early
     * and leaves any earlier rows in place.
     */
    public void setItem(List<String> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 24966, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 24966, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (items == null || items.size() == 0) {
            return;
        }
        container.removeAllViewsInLayout();
        for (int i = 0; i < items.size(); i++) {
            // Held in a final local so each click listener reports the string of its own row, not
            // the last loop value.
            final String item = items.get(i);
            TextView textView = createTextView(item);
            container.addView(textView, itemLayoutParams);
            textView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View view) {
                    if (!PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 24974, new Class[]{View.class}, Void.TYPE)) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(item);
                        }
                        // Dismissal runs after the listener returns, and also when no listener is
                        // set.
                        dismiss();
                    } else {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 24974, new Class[]{View.class}, Void.TYPE);
                    }
                }
            });
            // Dividers go only between rows, so n items produce n-1 thin dividers.
            if (i != items.size() - 1) {
                View divider = createDivider();
                container.addView(divider, dividerLayoutParams);
            }
        }
        View divider = createDivider();
        // A 10dp band in the divider color separates the item rows from the cancel row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(activity, 10));
        container.addView(divider, params);
        TextView textView = createTextView("取消");
        container.addView(textView, itemLayoutParams);
        // The cancel row never notifies the listener; it only closes the popup.
        textView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View view) {
                if (!PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 24975, new Class[]{View.class}, Void.TYPE)) {
                    dismiss();
                } else {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 24975, new Class[]{View.class}, Void.TYPE);
                }
            }
        });
    }

    /**
     * Rows use the fixed text color, 18 sp text and centered gravity; their size comes from the
     * layout params applied when they are added.
     */
    private TextView createTextView(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 24967, new Class[]{String.class}, TextView.class)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 24967, new Class[]{String.class}, TextView.class);
        } else {
            TextView textView = new TextView(activity);
            textView.setTextColor(textColor);
            textView.setTextSize(18);
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            return textView;
        }
    }

    /**
     * A plain view painted in dividerColor; its height is set by the layout params it is added
     * with.
     */
    private View createDivider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24968, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24968, new Class[0], View.class);
        } else {
            View view = new View(activity);
            view.setBackgroundColor(dividerColor);
            return view;
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(String item);
    }

    /**
     * Can be set before or after setItem because the click handlers read the field at click time;
     * with null, rows still dismiss but report nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows the popup at the bottom of the activity's decor view, then dims the window. If showing
     * throws, for example when the activity window is not attached, the error is printed and the
     * dim step is skipped.
     */
    public void show() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24969, new Class[0], Void.TYPE)) {
            try {
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                setWindowAlpha(0.75f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24969, new Class[0], Void.TYPE);
        }
    }

    /**
     * Closing triggers the dismiss listener, which restores full window alpha.
     */
    public void dismiss() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24970, new Class[0], Void.TYPE)) {
            popupWindow.dismiss();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24970, new Class[0], Void.TYPE);
        }
    }

    private void setWindowAlpha(float alpha) { // 改变窗口透明度
        if (PatchProxy.isSupport(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 24971, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 24971, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Alpha 1 is fully opaque; show passes 0.75 and the dismiss listener passes 1.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Adds 0.5 before the int cast so positive values round to nearest: 0.5dp at density 1.5 gives
     * 0.75+0.5 = 1.25, truncated to 1 px.
     */
    private int dp2px(Context context, float dpValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dpValue)}, this, changeQuickRedirect, false, 24972, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dpValue)}, this, changeQuickRedirect, false, 24972, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        } else {
            return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
