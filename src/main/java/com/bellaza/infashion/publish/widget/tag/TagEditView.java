/*
 * A small overlay with edit and delete actions for a publish tag. The caller stores the tag's
 * integer identifier and its BeanPublishTag on this view under two tag keys and sets a listener. A
 * click then reports either an edit or a removal for that identifier, after which the view hides
 * itself, drops the listener and stops accepting clicks. Before it can act again,
 * onShowStateChanged(true) and a new setOnTagEditListener call are needed. revert switches between
 * two backgrounds and two vertical paddings.
 */
package com.bellaza.infashion.publish.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TagEditView extends LinearLayout implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View mLlRoot;
    private View mVActionEdit;
    private View mVActionDelete;
    /**
     * Cleared after every handled click, so each use needs the listener set again.
     */
    private OnTagEditListener mOnTagEditListener;

    public void setOnTagEditListener(OnTagEditListener onTagEditListener) {
        this.mOnTagEditListener = onTagEditListener;
    }

    public TagEditView(Context context) {
        super(context);
        // Both constructors inflate the layout and wire the click handlers through init.
        init();
    }

    public TagEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17970, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17970, new Class[0], Void.TYPE);
            return;
        }
        // Attaches the inflated layout to this view, so the ids below are looked up inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.publish_tag_layout_edit, this, true);
        mLlRoot = findViewById(R.id.ll_tag_edit);
        mVActionEdit = findViewById(R.id.tv_action_edit);
        mVActionDelete = findViewById(R.id.tv_action_delete);
        mVActionEdit.setOnClickListener(this);
        mVActionDelete.setOnClickListener(this);
    }

    public void revert(boolean revert) {
        if (PatchProxy.isSupport(new Object[]{new Byte(revert ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17971, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(revert ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17971, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Reverted actions get no vertical padding and normal ones get 4 dp above and below;
        // horizontal padding stays 6 dp either way, each value converted by DisplayUtil.dip2px.
        int top = DisplayUtil.dip2px(getContext(), revert ? 0.0f : 4.0f);
        int text_padding = DisplayUtil.dip2px(getContext(), 6.0f);
        mVActionEdit.setPadding(text_padding, top, text_padding, DisplayUtil.dip2px(getContext(), revert ? 0.0f : 4.0f));
        mVActionDelete.setPadding(text_padding, top, text_padding, DisplayUtil.dip2px(getContext(), revert ? 0.0f : 4.0f));
        if (revert) {
            mLlRoot.setBackgroundResource(R.drawable.publish_core_edit_tag_bg_revert);
        } else {
            mLlRoot.setBackgroundResource(R.drawable.publish_core_edit_tag_bg);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17972, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17972, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        // Clicks do nothing until a caller has stored an identifier, and that tag must hold an
        // Integer or the cast below throws.
        if (getTag(R.id.publish_core_tag_identifier) != null) {
            int identifier = (Integer) getTag(R.id.publish_core_tag_identifier);
            BeanPublishTag beanPublishTag = (BeanPublishTag) getTag(R.id.publish_core_tag_info);
            // Without tag data the click is ignored entirely, and the view stays visible and
            // clickable.
            if (beanPublishTag != null) {
                if (id == R.id.tv_action_edit) {
                    if (mOnTagEditListener != null) {
                        mOnTagEditListener.onTagEdit(beanPublishTag, identifier);
                    }
                } else if (id == R.id.tv_action_delete) {
                    if (mOnTagEditListener != null) {
                        mOnTagEditListener.onTagRemove(identifier);
                    }
                }
                // Edit and delete both hide the view: alpha 0 makes it invisible but keeps it in
                // the layout, and the actions are then made unclickable.
                setAlpha(0.0f);
                setOnTagEditListener(null);
                onShowStateChanged(false);
            }
        }
    }

    public void onShowStateChanged(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17973, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17973, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only the two action views change; the root's visibility and alpha are left to the
        // caller.
        mVActionEdit.setClickable(show);
        mVActionDelete.setClickable(show);
    }

    public interface OnTagEditListener {
        /**
         * Receives the stored tag data and identifier; this view does not read the boolean result.
         */
        boolean onTagEdit(BeanPublishTag beanPublishTag, int identifier);

        boolean onTagRemove(int identifier);
    }
}
