/*
 * Draws up to 8 tags over an image by reusing a fixed pool of TagView children that are created
 * hidden at construction. refreshTags fills, positions and scales the first N pool views from the
 * wrappers and remembers them as the current set; hideTags, showTags and clear act on that set.
 * addTag and addTagDependScreen instead attach the view of a caller-supplied TagObject and record
 * the object in the list that getAllTags returns, and neither clear nor refreshTags touches those.
 * caculateScaleAndTranslateWhenCenterCrop gives the scale and offset for mapping a center-cropped
 * image onto a session area.
 */
package com.bellaza.infashion.publish.component.publish.view.tag;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.lib.widget.tag.TagBeanWrapper;
import com.bellaza.infashion.lib.widget.tag.TagObject;
import com.bellaza.infashion.lib.widget.tag.TagView;
import com.bellaza.lib.in.delegate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于绘制在镜头Session上的标签层，最多绘制8个标签
 */
public class TagLayer extends FrameLayout {
    /**
     * Holds the tag objects added through addTag or addTagDependScreen, in the order they were
     * added; clear never empties this list.
     */
    private List<TagObject> mTagObjects;

    private static final String LOG_TAG = "TagLayer";
    private LayoutInflater mInflater;
    private com.bellaza.infashion.lib.widget.tag.TagLayer.OnTagActionListener mOnTagActionListener;
    /**
     * The 8 pool views, which are also children of this layout; refreshTags indexes into this
     * list, so it can serve at most 8 wrappers.
     */
    private List<TagView> mHardTagViews = new ArrayList<>();
    /**
     * The part of the pool used by the last refreshTags, in wrapper order.
     */
    private List<TagView> mCurTagViews = new ArrayList<>();

    public TagLayer(Context context, int width, int height) {
        super(context);
        init();
    }

    public TagLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnTagActionListener(com.bellaza.infashion.lib.widget.tag.TagLayer.OnTagActionListener onTagActionListener) {
        mOnTagActionListener = onTagActionListener;
    }

    private void init() {
        mInflater = LayoutInflater.from(getContext());
        mTagObjects = new ArrayList<>();
        // Pool views are added to the layout once and then shown or hidden through visibility,
        // rather than being added and removed on each refresh.
        for (int i = 0; i < 8; i++) {
            TagView tagView = new TagView(getContext());
            mHardTagViews.add(tagView);
            addView(tagView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tagView.setVisibility(GONE);
        }
    }

    @SuppressLint("NewApi")
    public void addTag(TagObject tagObject, float screenScale, float session2ScreenScaleXTranslate, float session2ScreenScaleYTranslate) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Tag coordinates are multiplied by screenScale and then moved by the session-to-screen
        // translation; for example, x 200, scale 0.5 and translate 20 give a leftMargin of 120.
        int screenX = (int) (tagObject.getTagBean().x * screenScale);
        int screenY = (int) (tagObject.getTagBean().y * screenScale);
        layoutParams.leftMargin = (int) (screenX + session2ScreenScaleXTranslate);
        layoutParams.topMargin = (int) (screenY + session2ScreenScaleYTranslate);
        // Measuring with unspecified specs gives the natural size of the view, which then becomes
        // its fixed layout size.
        int[] sizeBounds = measureView(tagObject.getTagView());
        Log.d(LOG_TAG, "measured view size: " + sizeBounds[0] + "  " + sizeBounds[1]);
        layoutParams.width = sizeBounds[0];
        layoutParams.height = sizeBounds[1];
        addView(tagObject.getTagView(), layoutParams);
        // Scaling happens only when shrinking. The pivot is the top-left corner, so the origin of
        // the view stays at the margins while its content gets smaller, and the layout size stays
        // unscaled.
        if (screenScale < 1) {
            tagObject.getTagView().setPivotX(0.0f);
            tagObject.getTagView().setPivotY(0.0f);
            tagObject.getTagView().setScaleX(screenScale);
            tagObject.getTagView().setScaleY(screenScale);
        }

        mTagObjects.add(tagObject);
    }

    /**
     * Works like addTag but with no translation: x uses screenScale, y uses screenZoom, and the
     * visual shrink uses viewScale, so the horizontal and vertical mapping can differ.
     */
    @SuppressLint("NewApi")
    public void addTagDependScreen(TagObject tagObject, float screenScale, float screenZoom, float viewScale) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int screenX = (int) (tagObject.getTagBean().x * screenScale);
        int screenY = (int) (tagObject.getTagBean().y * screenZoom);
        layoutParams.leftMargin = screenX;
        layoutParams.topMargin = screenY;
        int[] sizeBounds = measureView(tagObject.getTagView());
        Log.d(LOG_TAG, "measured view size: " + sizeBounds[0] + "  " + sizeBounds[1]);
        layoutParams.width = sizeBounds[0];
        layoutParams.height = sizeBounds[1];
        addView(tagObject.getTagView(), layoutParams);
        if (viewScale < 1) {
            tagObject.getTagView().setPivotX(0.0f);
            tagObject.getTagView().setPivotY(0.0f);
            tagObject.getTagView().setScaleX(viewScale);
            tagObject.getTagView().setScaleY(viewScale);
        }

        mTagObjects.add(tagObject);
    }

    public void hideTags() {
        for (TagView tagView : mCurTagViews) {
            tagView.stopAnimation();
            tagView.setVisibility(GONE);
        }
    }

    public void showTags() {
        for (TagView tagView : mCurTagViews) {
            tagView.startAnimation();
            tagView.setVisibility(VISIBLE);
        }
    }

    public void refreshTags(List<TagBeanWrapper> tagBeanWrappers) {
        //绘制Hard tags
        hideTags();
        // The previous set has just been hidden and its animations stopped, so any pool views not
        // used this time stay hidden after the list is emptied.
        mCurTagViews.clear();
        // Each wrapper takes the pool view at the same index; more than 8 wrappers would make
        // mHardTagViews.get throw IndexOutOfBoundsException.
        for (int i = 0; i < tagBeanWrappers.size(); i++) {
            TagView tagView = mHardTagViews.get(i);
            mCurTagViews.add(tagView);
            TagBeanWrapper tempTagBean = tagBeanWrappers.get(i);
            tagView.setVisibility(VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tagView.getLayoutParams();
            // Pool views were given layout params when they were added, so this fallback only
            // covers a view whose params are gone.
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            int transX = (int) tempTagBean.mTransX;
            int transY = (int) tempTagBean.mTransY;
            // The content is filled in before measuring, so the measured size reflects this tag's
            // text and icon.
            fillTagView(tagView, tempTagBean.mTagBean);
            int[] sizeBounds = measureView(tagView);
            Log.d(LOG_TAG, "measured view size: " + sizeBounds[0] + "  " + sizeBounds[1]);
            // A mirrored tag moves right by its measured width times (mRealScale - mScale); for
            // example, width 100, mRealScale 1 and mScale 0.5 add 50 to transX.
            if (tempTagBean.isMirror) {
                layoutParams.leftMargin = (int) (transX + sizeBounds[0] * (tempTagBean.mRealScale - tempTagBean.mScale));
            } else {
                layoutParams.leftMargin = transX;
            }
            layoutParams.topMargin = transY;
            layoutParams.width = sizeBounds[0];
            layoutParams.height = sizeBounds[1];
            tagView.setLayoutParams(layoutParams);
            // The pivot is the top-left corner, so the margins still mark the origin of the tag
            // after it is scaled.
            tagView.setPivotX(0.0f);
            tagView.setPivotY(0.0f);
            tagView.setScaleX(tempTagBean.mScale);
            tagView.setScaleY(tempTagBean.mScale);
        }
    }

    private void fillTagView(TagView tagView, TagBean tagBean) {
        tagView.setTagContent(tagBean.content);
        tagView.setIsMirror(tagBean.isMirror);
        // A color of 0 counts as unset and falls back to opaque white; a null icon clears any icon
        // left on this pool view from an earlier tag.
        if (tagBean.color != 0) {
            tagView.setTextColor(tagBean.color);
        } else {
            tagView.setTextColor(0xFFFFFFFF);
        }
        if (tagBean.icon != null) {
            tagView.setIconDrawable(tagBean.icon);
        } else {
            tagView.setIconDrawable(null);
        }
    }

    /**
     * Wipes the content so that no earlier tag's text, mirroring, color or icon stays on a pool
     * view.
     */
    private void setTagViewEmpty(TagView tagView) {
        tagView.setTagContent("");
        tagView.setIsMirror(false);
        tagView.setTextColor(0xFFFFFFFF);
        tagView.setIconDrawable(null);
    }

    /**
     * Unlike hideTags, this covers the whole pool and empties the current set, so a showTags that
     * follows shows nothing until the next refreshTags.
     */
    public void clear() {
        for (TagView tagView : mHardTagViews) {
            tagView.stopAnimation();
            setTagViewEmpty(tagView);
            tagView.setVisibility(GONE);
        }
        mCurTagViews.clear();
    }

    public List<TagObject> getAllTags() {
        return mTagObjects;
    }

    private int[] measureView(View view) {
        // A size of zero with UNSPECIFIED mode puts no limit on the view; the method returns
        // {width, height} in that order.
        final int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        return new int[]{width, height};
    }

    private class OnTagClickListener implements OnClickListener {

        public TagBean mTagBean;

        public OnTagClickListener(TagBean tagBean) {
            mTagBean = tagBean;
        }

        @Override
        public void onClick(View v) {
            if (mOnTagActionListener != null) {
                mOnTagActionListener.onItemClick(mTagBean);
            }
            StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_onphoto_clicktag);
            ContentValues cv = new ContentValues();
            cv.put("id", mTagBean.id);
            StatisticsUtil.post(getContext(), R.string.um_onphoto_clicktag, cv);
        }
    }

    public interface OnTagActionListener {
        void onItemClick(TagBean tagBean);
    }

    /**
     * Compares aspect ratios by cross-multiplying. If the image is relatively wider, it is scaled
     * to the session height and centered horizontally; otherwise it is scaled to the session width
     * and centered vertically. Returns {scale, xOffset, yOffset}, and one of the two offsets is
     * always 0. For example, a 100x100 session and a 200x100 image give 200*100 > 100*100, so the
     * scale is 1 and xOffset is (100-200)*0.5+0.5 = -49.5.
     */
    public static float[] caculateScaleAndTranslateWhenCenterCrop(int sessionWidth, int sessionHeight, int imageWidth, int imageHeight) {
        float xSacle = 0;
        float xTransform = 0;
        float yTransform = 0;
        if (imageWidth * sessionHeight > sessionWidth * imageHeight) {
            xSacle = (float) sessionHeight / (float) imageHeight;
            xTransform = (sessionWidth - xSacle * imageWidth) * 0.5f + 0.5f;
        } else {
            xSacle = (float) sessionWidth / (float) imageWidth;
            yTransform = (sessionHeight - xSacle * imageHeight) * 0.5f + 0.5f;
        }
        return new float[]{xSacle, xTransform, yTransform};
    }
}
