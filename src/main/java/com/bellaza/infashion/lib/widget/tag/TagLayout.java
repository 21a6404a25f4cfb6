/*
 * Shows a list of TagItems as TagView2 children and reuses those children across calls to
 * loadTags. Child i shows item i: existing children are refreshed in place, missing ones are
 * created and appended, and children past the end of the list are hidden but kept for reuse. Each
 * view is scaled around its top-left by the value last given to setScale and sized to its measured
 * content. A click reports the view's TagItem to the optional OnTagClickListener.
 */
package com.bellaza.infashion.lib.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TagLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Applied to a view only when loadTags refreshes or adds it, so changing it does not touch
     * views already laid out. The default of 1 keeps natural size.
     */
    private float mScale = 1f;
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        void onTagClick(TagItem tagItem);
    }

    public TagLayout(Context context) {
        super(context);
        init(context);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    public void loadTags(List<TagItem> tagItems) {
        if (PatchProxy.isSupport(new Object[]{tagItems}, this, changeQuickRedirect, false, 14088, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagItems}, this, changeQuickRedirect, false, 14088, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // A null list counts as empty, so every child is hidden.
        int tagSize = tagItems == null ? 0 : tagItems.size();
        int childCount = getChildCount();

        // Visibility is set for all children first: indexes below the list size are shown and the
        // rest are hidden.
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.setVisibility(i < tagSize ? View.VISIBLE : View.GONE);
        }

        // Example: with 3 children and 5 items, all three children are shown and refreshed, then
        // two new views are appended, and they start visible.
        for (int j = 0; j < tagSize; j++) {
            if (j < childCount) {
                refreshTagview(j, tagItems.get(j));
            } else {
                addTagview(tagItems.get(j));
            }
        }
    }

    private void refreshTagview(int index, final TagItem tagItem) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), tagItem}, this, changeQuickRedirect, false, 14089, new Class[]{Integer.TYPE, TagItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), tagItem}, this, changeQuickRedirect, false, 14089, new Class[]{Integer.TYPE, TagItem.class}, Void.TYPE);
            return;
        }

        // Every child must be a TagView2 with FrameLayout params. This holds as long as children
        // are only added through addTagview.
        TagView2 tagView = (TagView2) getChildAt(index);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tagView.getLayoutParams();

        tagView.setScaleX(mScale);
        tagView.setScaleY(mScale);
        tagView.setPivotX(0);
        tagView.setPivotY(0);

        // A fresh listener replaces the old one, so a click reports the item shown now, not the
        // one the view was built with.
        tagView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14092, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14092, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(tagItem);
                }
            }
        });

        tagView.refresh(tagItem);
        int[] size = measureView(tagView);

        // A mirrored tag is anchored by its right edge at getTransRx, using the unscaled width
        // measured for the refreshed content. Example: transRx 500, width
        // 120 gives leftMargin 380.
        if (tagItem.isMirror()) {
            if (tagItem.getTransRx() != 0) {
                layoutParams.leftMargin = tagItem.getTransRx() - size[0];
            } else {
                layoutParams.leftMargin = tagItem.getLeftMargin();
            }
        } else {
            layoutParams.leftMargin = tagItem.getLeftMargin();
        }
        // The layout size is the unscaled content size; mScale changes only the drawn size of the
        // view.
        layoutParams.topMargin = tagItem.getTopMargin();
        layoutParams.width = size[0];
        layoutParams.height = size[1];

        tagView.setLayoutParams(layoutParams);
    }

    private void addTagview(final TagItem tagItem) {
        if (PatchProxy.isSupport(new Object[]{tagItem}, this, changeQuickRedirect, false, 14090, new Class[]{TagItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagItem}, this, changeQuickRedirect, false, 14090, new Class[]{TagItem.class}, Void.TYPE);
            return;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view is built from the item directly, so it can be measured right away without a
        // refresh.
        TagView2 tagView = new TagView2(mContext, tagItem);

        tagView.setScaleX(mScale);
        tagView.setScaleY(mScale);
        tagView.setPivotX(0);
        tagView.setPivotY(0);

        tagView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14093, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14093, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(tagItem);
                }
            }
        });

        int[] size = measureView(tagView);
        // Uses the same right-edge anchoring as refreshTagview: a mirrored item with a nonzero
        // getTransRx ends at that x, using the unscaled width. Otherwise getLeftMargin is used.
        if (tagItem.isMirror()) {
            if (tagItem.getTransRx() != 0) {
                layoutParams.leftMargin = tagItem.getTransRx() - size[0];
            } else {
                layoutParams.leftMargin = tagItem.getLeftMargin();
            }
        } else {
            layoutParams.leftMargin = tagItem.getLeftMargin();
        }
        layoutParams.topMargin = tagItem.getTopMargin();

        layoutParams.width = size[0];
        layoutParams.height = size[1];

        // The view is appended last, so its child index equals its item index on the next
        // loadTags.
        addView(tagView, layoutParams);
    }

    private int[] measureView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14091, new Class[]{View.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14091, new Class[]{View.class}, int[].class);
        }

        // Both specs are UNSPECIFIED, so the result is the view's natural {width, height} with no
        // limit from the parent.
        int matchParentMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int wrapContentMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(matchParentMeasureSpec, wrapContentMeasureSpec);
        int height = view.getMeasuredHeight();
        int[] result = new int[]{view.getMeasuredWidth(), height};
        return result;
    }

    /**
     * Takes effect on the next loadTags.
     */
    public void setScale(float scale) {
        this.mScale = scale;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }
}
