/*
 * Builds a bottom-anchored action sheet: a column of item rows above one bottom button, shown in a
 * Dialog pinned to the bottom of the screen at full display width. Builder methods record each
 * item's text, listener, color and size in four parallel lists, and store the bottom button's text
 * and listener. Nothing is laid out until the first show(), which builds the Dialog once and
 * reuses it afterwards. Each method with a body, other than the constructor, first asks PatchProxy
 * whether a replacement is registered and, if so, returns what accessDispatch produces instead of
 * running its own body.
 */
package com.bellaza.lib.in.delegate.indialog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.indialog.color.TextColor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Fulfils InDialog through show() and dismiss(); every setter returns this so calls can be chained
 * before show().
 */
public class InBottomDialog implements InDialog {

    /**
     * Static redirect handle passed to every PatchProxy.isSupport and accessDispatch call in the
     * outer class; each anonymous listener below declares its own field of the same name for its
     * own checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the tapped row's position in insertion order, counted across every addItemButton
     * and setItemButtons call, so one listener can serve many rows.
     */
    public interface OnItemClickListener {

        /**
         * which is the row index, not a DialogInterface button constant.
         */
        void onItemClick(DialogInterface dialog, int which);

    }

    /**
     * The four item lists are parallel: index i in each describes the same row. Every add appends
     * to all four together, which keeps their sizes equal; buildDialog relies on that when it
     * reads colors and sizes by the text list's index.
     */
    List<CharSequence> itemTexts = new ArrayList();

    List<OnItemClickListener> itemListeners = new ArrayList();

    /**
     * A 0 entry means keep the layout's default color, so a color whose int value is 0 cannot be
     * requested for a row.
     */
    List<Integer> itemTextColors = new ArrayList();

    /**
     * A 0f entry means keep the layout's default text size.
     */
    List<Float> itemTextSizes = new ArrayList();

    /**
     * Boxed flags default to true and are copied onto the Dialog only in buildDialog.
     */
    Boolean cancelable = true;

    Boolean canceledOnTouchOutside = true;

    /**
     * Stays null unless a setBottomButton overload runs; null leaves the layout's own button text
     * in place.
     */
    CharSequence bottomButtonText;

    /**
     * May be null; the bottom button still dismisses the dialog when tapped.
     */
    DialogInterface.OnClickListener bottomButtonListener;

    Context context;

    TextView bottomButtonView;

    LinearLayout contentLayout;

    View contentView;

    /**
     * Null until the first show(); dismiss() checks it so calling dismiss() before show() does
     * nothing.
     */
    Dialog dialog;

    /**
     * Inflates the sheet layout with no parent, so it stays detached until buildDialog passes it
     * to setContentView; initView must run here because setBottomButton writes to bottomButtonView
     * directly.
     */
    public InBottomDialog(Context context) {
        super();
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(
                R.layout.delegate_dialog_in_bottom, null);

        initView();
    }

    /**
     * Looks up the bottom button and the item container inside the inflated content; both are used
     * later by setBottomButton and buildDialog.
     */
    public void initView() {
        // When a redirect is registered, the dispatched call replaces the lookups, and the view
        // fields keep whatever values they already had.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23980, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23980, new Class[0], Void.TYPE);
        } else {
            bottomButtonView = (TextView) contentView.findViewById(R.id.common_dialog_bottom);
            contentLayout = (LinearLayout) contentView.findViewById(R.id.content_item);
        }
    }

    /**
     * Forwards with color 0 and size 0f, so the button keeps the layout's color and size.
     */
    public InBottomDialog setBottomButton(String text,
                                          DialogInterface.OnClickListener listener) {
        return PatchProxy.isSupport(new Object[]{text, listener}, this, changeQuickRedirect, false, 23981, new Class[]{String.class, DialogInterface.OnClickListener.class}, InBottomDialog.class) ? (InBottomDialog) PatchProxy.accessDispatch(new Object[]{text, listener}, this, changeQuickRedirect, false, 23981, new Class[]{String.class, DialogInterface.OnClickListener.class}, InBottomDialog.class) : setBottomButton((CharSequence) text, listener, 0, 0f);
    }

    public InBottomDialog setBottomButton(CharSequence text,
                                          DialogInterface.OnClickListener listener, int colorId, float sp) {
        // PatchProxy needs boxed arguments, so the int and float are wrapped and their primitive
        // types are listed separately in the Class array.
        if (PatchProxy.isSupport(new Object[]{text, listener, new Integer(colorId), new Float(sp)}, this, changeQuickRedirect, false, 23982, new Class[]{CharSequence.class, DialogInterface.OnClickListener.class, Integer.TYPE, Float.TYPE}, InBottomDialog.class)) {
            return (InBottomDialog) PatchProxy.accessDispatch(new Object[]{text, listener, new Integer(colorId), new Float(sp)}, this, changeQuickRedirect, false, 23982, new Class[]{CharSequence.class, DialogInterface.OnClickListener.class, Integer.TYPE, Float.TYPE}, InBottomDialog.class);
        } else {
            // Size and color are written to the view immediately, while text and listener are only
            // stored; after the first show() a later call still changes size and color but not the
            // displayed text.
            if (sp != 0) {
                bottomButtonView.setTextSize(sp);
            }
            if (colorId != 0) {
                // colorId goes straight to setTextColor, so it is treated as an ARGB color value,
                // not looked up as a resource; 0 means leave the color alone.
                bottomButtonView.setTextColor(colorId);
            }
            this.bottomButtonText = text;
            this.bottomButtonListener = listener;
            return this;
        }
    }

    public InBottomDialog setBottomButton(CharSequence text,
                                          DialogInterface.OnClickListener listener, TextColor color, float sp) {
        // Resolves the TextColor to its int through getColor() and forwards it with the given
        // size.
        return PatchProxy.isSupport(new Object[]{text, listener, color, new Float(sp)}, this, changeQuickRedirect, false, 23983, new Class[]{CharSequence.class, DialogInterface.OnClickListener.class, TextColor.class, Float.TYPE}, InBottomDialog.class) ? (InBottomDialog) PatchProxy.accessDispatch(new Object[]{text, listener, color, new Float(sp)}, this, changeQuickRedirect, false, 23983, new Class[]{CharSequence.class, DialogInterface.OnClickListener.class, TextColor.class, Float.TYPE}, InBottomDialog.class) : setBottomButton(text, listener, color.getColor(), sp);
    }

    public InBottomDialog setBottomButton(CharSequence text,
                                          DialogInterface.OnClickListener listener, int colorId) {
        // Forwards with size 0f, keeping the layout's text size.
        return PatchProxy.isSupport(new Object[]{text, listener, new Integer(colorId)}, this, changeQuickRedirect, false, 23984, new Class[]{CharSequence.class, DialogInterface.OnClickListener.class, Integer.TYPE}, InBottomDialog.class) ? (InBottomDialog) PatchProxy.accessDispatch(new Object[]{text, listener, new Integer(colorId)}, this, changeQuickRedirect, false, 23984, new Class[]{CharSequence.class, DialogInterface.OnClickListener.class, Integer.TYPE}, InBottomDialog.class) : setBottomButton(text, listener, colorId, 0f);
    }

    public InBottomDialog setBottomButton(CharSequence text,
                                          DialogInterface.OnClickListener listener, TextColor color) {
        // Forwards with size 0f; the TextColor overload then resolves the color.
        return PatchProxy.isSupport(new Object[]{text, listener, color}, this, changeQuickRedirect, false, 23985, new Class[]{CharSequence.class, DialogInterface.OnClickListener.class, TextColor.class}, InBottomDialog.class) ? (InBottomDialog) PatchProxy.accessDispatch(new Object[]{text, listener, color}, this, changeQuickRedirect, false, 23985, new Class[]{CharSequence.class, DialogInterface.OnClickListener.class, TextColor.class}, InBottomDialog.class) : setBottomButton(text, listener, color, 0f);
    }

    public InBottomDialog setBottomButton(CharSequence text,
                                          DialogInterface.OnClickListener listener, float sp) {
        // Forwards with color 0, keeping the layout's text color.
        return PatchProxy.isSupport(new Object[]{text, listener, new Float(sp)}, this, changeQuickRedirect, false, 23986, new Class[]{CharSequence.class, DialogInterface.OnClickListener.class, Float.TYPE}, InBottomDialog.class) ? (InBottomDialog) PatchProxy.accessDispatch(new Object[]{text, listener, new Float(sp)}, this, changeQuickRedirect, false, 23986, new Class[]{CharSequence.class, DialogInterface.OnClickListener.class, Float.TYPE}, InBottomDialog.class) : setBottomButton(text, listener, 0, sp);
    }

    //add button
    public InBottomDialog addItemButton(CharSequence text, OnItemClickListener listener) {
        // Forwards with color 0 and size 0f, so the row uses the item layout's defaults.
        return PatchProxy.isSupport(new Object[]{text, listener}, this, changeQuickRedirect, false, 23987, new Class[]{CharSequence.class, OnItemClickListener.class}, InBottomDialog.class) ? (InBottomDialog) PatchProxy.accessDispatch(new Object[]{text, listener}, this, changeQuickRedirect, false, 23987, new Class[]{CharSequence.class, OnItemClickListener.class}, InBottomDialog.class) : addItemButton(text, listener, 0, 0f);
    }

    public InBottomDialog addItemButton(CharSequence text, OnItemClickListener listener, int colorId, float sp) {
        if (PatchProxy.isSupport(new Object[]{text, listener, new Integer(colorId), new Float(sp)}, this, changeQuickRedirect, false, 23988, new Class[]{CharSequence.class, OnItemClickListener.class, Integer.TYPE, Float.TYPE}, InBottomDialog.class)) {
            return (InBottomDialog) PatchProxy.accessDispatch(new Object[]{text, listener, new Integer(colorId), new Float(sp)}, this, changeQuickRedirect, false, 23988, new Class[]{CharSequence.class, OnItemClickListener.class, Integer.TYPE, Float.TYPE}, InBottomDialog.class);
        }
        // Appends to all four lists in the same order, so index i still lines up across them.
        itemTexts.add(text);
        itemListeners.add(listener);
        itemTextColors.add(colorId);
        itemTextSizes.add(sp);
        return this;
    }

    public InBottomDialog addItemButton(CharSequence text, OnItemClickListener listener, TextColor color, float sp) {
        if (PatchProxy.isSupport(new Object[]{text, listener, color, new Float(sp)}, this, changeQuickRedirect, false, 23989, new Class[]{CharSequence.class, OnItemClickListener.class, TextColor.class, Float.TYPE}, InBottomDialog.class)) {
            return (InBottomDialog) PatchProxy.accessDispatch(new Object[]{text, listener, color, new Float(sp)}, this, changeQuickRedirect, false, 23989, new Class[]{CharSequence.class, OnItemClickListener.class, TextColor.class, Float.TYPE}, InBottomDialog.class);
        }
        itemTexts.add(text);
        itemListeners.add(listener);
        // Stores the resolved int, so later rendering treats it like any other color value,
        // including 0 meaning default.
        itemTextColors.add(color.getColor());
        itemTextSizes.add(sp);
        return this;
    }

    public InBottomDialog addItemButton(CharSequence text, OnItemClickListener listener, int colorId) {
        // Forwards with size 0f.
        return PatchProxy.isSupport(new Object[]{text, listener, new Integer(colorId)}, this, changeQuickRedirect, false, 23990, new Class[]{CharSequence.class, OnItemClickListener.class, Integer.TYPE}, InBottomDialog.class) ? (InBottomDialog) PatchProxy.accessDispatch(new Object[]{text, listener, new Integer(colorId)}, this, changeQuickRedirect, false, 23990, new Class[]{CharSequence.class, OnItemClickListener.class, Integer.TYPE}, InBottomDialog.class) : addItemButton(text, listener, colorId, 0f);
    }


    public InBottomDialog addItemButton(CharSequence text, OnItemClickListener listener, TextColor color) {
        // Forwards with size 0f.
        return PatchProxy.isSupport(new Object[]{text, listener, color}, this, changeQuickRedirect, false, 23991, new Class[]{CharSequence.class, OnItemClickListener.class, TextColor.class}, InBottomDialog.class) ? (InBottomDialog) PatchProxy.accessDispatch(new Object[]{text, listener, color}, this, changeQuickRedirect, false, 23991, new Class[]{CharSequence.class, OnItemClickListener.class, TextColor.class}, InBottomDialog.class) : addItemButton(text, listener, color, 0f);
    }

    public InBottomDialog addItemButton(CharSequence text, OnItemClickListener listener, float sp) {
        // Forwards with color 0.
        return PatchProxy.isSupport(new Object[]{text, listener, new Float(sp)}, this, changeQuickRedirect, false, 23992, new Class[]{CharSequence.class, OnItemClickListener.class, Float.TYPE}, InBottomDialog.class) ? (InBottomDialog) PatchProxy.accessDispatch(new Object[]{text, listener, new Float(sp)}, this, changeQuickRedirect, false, 23992, new Class[]{CharSequence.class, OnItemClickListener.class, Float.TYPE}, InBottomDialog.class) : addItemButton(text, listener, 0, sp);
    }

    // set buttons
    public InBottomDialog setItemButtons(CharSequence[] items, OnItemClickListener listener) {
        // An empty color array and null sizes make every row fall back to 0 in the loop below, so
        // all rows keep the layout defaults.
        return PatchProxy.isSupport(new Object[]{items, listener}, this, changeQuickRedirect, false, 23993, new Class[]{CharSequence[].class, OnItemClickListener.class}, InBottomDialog.class) ? (InBottomDialog) PatchProxy.accessDispatch(new Object[]{items, listener}, this, changeQuickRedirect, false, 23993, new Class[]{CharSequence[].class, OnItemClickListener.class}, InBottomDialog.class) : setItemButtons(items, listener, new int[0], null);
    }

    public InBottomDialog setItemButtons(CharSequence[] items, OnItemClickListener listener, TextColor[] colors) {
        // Forwards with null sizes.
        return PatchProxy.isSupport(new Object[]{items, listener, colors}, this, changeQuickRedirect, false, 23994, new Class[]{CharSequence[].class, OnItemClickListener.class, TextColor[].class}, InBottomDialog.class) ? (InBottomDialog) PatchProxy.accessDispatch(new Object[]{items, listener, colors}, this, changeQuickRedirect, false, 23994, new Class[]{CharSequence[].class, OnItemClickListener.class, TextColor[].class}, InBottomDialog.class) : setItemButtons(items, listener, colors, null);
    }

    public InBottomDialog setItemButtons(CharSequence[] items, OnItemClickListener listener, int[] colorIds) {
        // Forwards with null sizes.
        return PatchProxy.isSupport(new Object[]{items, listener, colorIds}, this, changeQuickRedirect, false, 23995, new Class[]{CharSequence[].class, OnItemClickListener.class, int[].class}, InBottomDialog.class) ? (InBottomDialog) PatchProxy.accessDispatch(new Object[]{items, listener, colorIds}, this, changeQuickRedirect, false, 23995, new Class[]{CharSequence[].class, OnItemClickListener.class, int[].class}, InBottomDialog.class) : setItemButtons(items, listener, colorIds, null);
    }

    public InBottomDialog setItemButtons(CharSequence[] items, OnItemClickListener listener, float[] sps) {
        // Forwards an empty color array so every row keeps the default color.
        return PatchProxy.isSupport(new Object[]{items, listener, sps}, this, changeQuickRedirect, false, 23996, new Class[]{CharSequence[].class, OnItemClickListener.class, float[].class}, InBottomDialog.class) ? (InBottomDialog) PatchProxy.accessDispatch(new Object[]{items, listener, sps}, this, changeQuickRedirect, false, 23996, new Class[]{CharSequence[].class, OnItemClickListener.class, float[].class}, InBottomDialog.class) : setItemButtons(items, listener, new int[0], sps);
    }

    public InBottomDialog setItemButtons(CharSequence[] items, OnItemClickListener listener, TextColor[] colors, float[] sps) {
        if (PatchProxy.isSupport(new Object[]{items, listener, colors, sps}, this, changeQuickRedirect, false, 23997, new Class[]{CharSequence[].class, OnItemClickListener.class, TextColor[].class, float[].class}, InBottomDialog.class)) {
            return (InBottomDialog) PatchProxy.accessDispatch(new Object[]{items, listener, colors, sps}, this, changeQuickRedirect, false, 23997, new Class[]{CharSequence[].class, OnItemClickListener.class, TextColor[].class, float[].class}, InBottomDialog.class);
        }
        // Produces an int array of the same length, in the same order as colors, then hands off to
        // the int-array overload.
        int[] textColors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            textColors[i] = colors[i].getColor();
        }
        return setItemButtons(items, listener, textColors, sps);
    }

    public InBottomDialog setItemButtons(CharSequence[] items, OnItemClickListener listener, int[] colorIds, float[] sps) {
        if (PatchProxy.isSupport(new Object[]{items, listener, colorIds, sps}, this, changeQuickRedirect, false, 23998, new Class[]{CharSequence[].class, OnItemClickListener.class, int[].class, float[].class}, InBottomDialog.class)) {
            return (InBottomDialog) PatchProxy.accessDispatch(new Object[]{items, listener, colorIds, sps}, this, changeQuickRedirect, false, 23998, new Class[]{CharSequence[].class, OnItemClickListener.class, int[].class, float[].class}, InBottomDialog.class);
        }
        // Appends rather than replaces: rows already added stay, and the new ones are indexed
        // after them. A color or size array shorter than items supplies 0 for the missing
        // positions; for example, three items with colorIds {c} give colors c, 0, 0. Every row
        // gets the same listener.
        for (int i = 0, j = items.length; i < j; i++) {
            addItemButton(items[i], listener, (colorIds != null && colorIds.length > i) ? colorIds[i] : 0, (sps != null && sps.length > i) ? sps[i] : 0f);
        }

        // Returns this even for an empty items array, which adds nothing.
        return this;
    }

    public InBottomDialog setCancelable(boolean cancelable) {
        // The boolean is boxed as a Byte of 1 or 0 in the argument array, while Boolean.TYPE is
        // listed as the declared parameter type.
        if (PatchProxy.isSupport(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23999, new Class[]{Boolean.TYPE}, InBottomDialog.class)) {
            return (InBottomDialog) PatchProxy.accessDispatch(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23999, new Class[]{Boolean.TYPE}, InBottomDialog.class);
        }
        // Only stored here; buildDialog copies it onto the Dialog once, so calling this after the
        // first show() does not reach the built Dialog.
        this.cancelable = cancelable;
        return this;
    }

    public InBottomDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (PatchProxy.isSupport(new Object[]{new Byte(canceledOnTouchOutside ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24000, new Class[]{Boolean.TYPE}, InBottomDialog.class)) {
            return (InBottomDialog) PatchProxy.accessDispatch(new Object[]{new Byte(canceledOnTouchOutside ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24000, new Class[]{Boolean.TYPE}, InBottomDialog.class);
        }
        // Like cancelable, applied only when the Dialog is first built.
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24001, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24001, new Class[0], Void.TYPE);
            return;
        }
        // 最后show的时候才创建Dialog
        if (dialog == null) {
            buildDialog();
            // Width is set after buildDialog, because the Window only exists once the Dialog is
            // created.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Uses the full display width in pixels; on a 1080-pixel-wide screen the window
            // becomes 1080 pixels wide.
            params.width = context.getResources().getDisplayMetrics().widthPixels;
            dialog.getWindow().setAttributes(params);
        }
        dialog.show();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24002, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24002, new Class[0], Void.TYPE);
        } else if (dialog != null) {
            // Hides the Dialog without discarding it; a later show() reopens the same built
            // instance.
            dialog.dismiss();
        }
    }

    private void buildDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24003, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24003, new Class[0], Void.TYPE);
            return;
        }
        // Creates the Dialog with the library's own style before any content is attached.
        dialog = new Dialog(context, R.style.delegate_dialog_in_style);

        // A null text leaves the text defined in the layout.
        if (bottomButtonText != null) {
            bottomButtonView.setText(bottomButtonText);
        }

        // The click handler is attached on every build, whether or not a listener was set.
        bottomButtonView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24004, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24004, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (bottomButtonListener != null) {
                    // Reports BUTTON_POSITIVE as the which value, regardless of how the button is
                    // labeled.
                    bottomButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }

                // Runs after the listener, so the dialog closes on every tap of the bottom button,
                // even with no listener.
                dialog.dismiss();
            }
        });

        if (itemTexts != null) {

            // Each row is inflated separately with no parent and appended to contentLayout in list
            // order; because build happens once, rows are not duplicated on repeated shows.
            for (int i = 0; i < itemTexts.size(); i++) {
                View view = LayoutInflater.from(context).inflate(
                        R.layout.delegate_bottom_dialog_item, null);
                TextView itemTextView = (TextView) view
                        .findViewById(R.id.tv_friend_comment_zan);
                itemTextView.setText(itemTexts.get(i));

                // 0 is the default marker, so the item layout's color is kept.
                if (itemTextColors.get(i) != 0) {
                    itemTextView.setTextColor(itemTextColors.get(i));
                }

                // 0f is the default marker for size, likewise.
                if (itemTextSizes != null
                        && itemTextSizes.get(i) != 0f) {
                    itemTextView.setTextSize(itemTextSizes.get(i));
                }

                // Copied into a final local so each row's listener captures its own position
                // rather than the loop variable.
                final int itemIndex = i;
                itemTextView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24005, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24005, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // A row added with a null listener does nothing when tapped and leaves the
                        // dialog open.
                        if (itemListeners != null && itemListeners.size() >= itemIndex && itemListeners.get(itemIndex) != null) {
                            // Passes the Dialog and the row's insertion index, for example 2 for a
                            // row added by addItemButton after a two-item setItemButtons call.
                            itemListeners.get(itemIndex).onItemClick(dialog, itemIndex);
                            // Calls the outer dismiss(), which goes through its own PatchProxy
                            // check before closing the Dialog.
                            dismiss();
                        }
                    }
                });

                contentLayout.addView(view);
            }

        }

        // The stored flags are copied now; later setter calls do not reach this Dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window dialogWindow = dialog.getWindow();
        // Anchors the window to the bottom edge and uses the bottom-sheet animation style for
        // entering and leaving.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
        // Attaches the inflated content at match-parent size; show() then widens the window itself
        // to the display width.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
