/*
 * Builds a short-duration toast that shows one line of shadowed title text near the top of the
 * screen. The constructor inflates the view with the mInflater inherited from InBaseToast, then
 * sets duration and gravity; setTitle can change the text at any later point. Each method first
 * lets the Robust PatchProxy run a patched version if one is installed.
 */
package com.bellaza.infashion.publish2.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishNoFaceToast extends InBaseToast {
    private final String TAG = PublishNoFaceToast.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect = null;

    private final int BOTTOM_VIEW_HEIGHT = 175;
    private final int BOTTOM_MARGIN = 40;

    private TextView mTvTitle;
    private String mTitle;

    public PublishNoFaceToast(Context context) {
        super(context);
        initView();
        initAttr();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 20825, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 20825, new Class[]{}, void.class);
        } else {
            // Reuses the play-title layout, so this toast looks the same as PublishPlayTitleToast
            // and differs only in where it sits.
            View view = mInflater.inflate(R.layout.publish_layout_play_title_toast, null, false);
            setView(view);
            mTvTitle = (TextView) view.findViewById(R.id.tv_publish_play_title);
            // Shadow radius of 2 dp, horizontal offset 0, vertical offset 0.5 dp and colour
            // publish_000000_30, with each dp value passed through DisplayUtil.dip2px.
            mTvTitle.setShadowLayer(DisplayUtil.dip2px(getContext(), 2), DisplayUtil.dip2px(getContext(), 0),
                    DisplayUtil.dip2px(getContext(), 0.5f), getContext().getResources().getColor(R.color.publish_000000_30));
        }
    }

    private void initAttr() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 20826, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 20826, new Class[]{}, void.class);
        } else {
            setDuration(LENGTH_SHORT);
            // Anchored to the top with no horizontal shift and moved down by getYOffset.
            setGravity(Gravity.TOP, 0, getYOffset(getContext()));
        }
    }

    private int getYOffset(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 20827, new Class[]{Context.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 20827, new Class[]{Context.class}, int.class);
        } else {
            // Fixed offset of 30 dp from the top edge, converted by DisplayUtil.dip2px for this
            // context.
            return DisplayUtil.dip2px(context,30);

        }
    }

    /**
     * Stores the text and pushes it into the view if the view exists; a null title clears the
     * TextView, because setText treats null as empty text.
     */
    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 20828, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 20828, new Class[]{String.class}, void.class);
        } else {
            mTitle = title;
            if (mTvTitle != null) {
                mTvTitle.setText(mTitle);
            }
        }
    }
}
