/*
 * Draws tags as child views over a photo in two ways. addTag and addTagDependScreen place the view
 * of a TagObject that the caller builds, at a margin derived from the bean's x and y, and keep the
 * object in the list that getAllTags returns. refreshTags instead reuses a fixed pool of eight
 * TagViews built in init. It fills, sizes, scales and positions one pool view per wrapper and
 * records them as the current set, which hideTags, showTags and clear act on. Each placed view
 * gets a click listener that reports its TagBean to the optional OnTagActionListener and logs a
 * click event.
 */
package com.bellaza.infashion.lib.widget.tag;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TagLayer extends FrameLayout {
    private static final String LOG_TAG = "TagLayer";
    /**
     * Shared redirect handed to each PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LayoutInflater mInflater;
    /**
     * Tags added through addTag or addTagDependScreen, in call order. refreshTags, hideTags,
     * showTags and clear never touch this list or its views, so those views stay as they were
     * added.
     */
    private List<TagObject> mTagObjects;
    private OnTagActionListener mOnTagActionListener;
    /**
     * Fixed pool of eight TagViews, created once in init and never removed. refreshTags maps
     * wrapper index i onto pool view i.
     */
    private List<TagView> mHardTagViews = new ArrayList<>();
    /**
     * The pool views shown by the latest refreshTags, in wrapper order. hideTags and showTags act
     * only on these.
     */
    private List<TagView> mCurTagViews = new ArrayList<>();

    public TagLayer(Context context, int i, int j) {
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

    public void setOnTagActionListener(OnTagActionListener listener) {
        this.mOnTagActionListener = listener;
    }

    private void init() {
        // When PatchProxy supports this call, accessDispatch runs in place of the body and the
        // method returns at once. The other methods below open with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14077, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14077, new Class[0], Void.TYPE);
            return;
        }
        mInflater = LayoutInflater.from(getContext());
        mTagObjects = new ArrayList<>();

        // All eight pool views are created here and added GONE with wrap-content params. Because
        // of this, refreshTags always finds existing LayoutParams and never adds or removes
        // children.
        for (int index = 0; index < 8; ++index) {
            TagView tagView = new TagView(getContext());
            mHardTagViews.add(tagView);
            addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tagView.setVisibility(View.GONE);
        }
    }

    /**
     * @param tagObject
     * @param scaleX    imageView的宽度/原始图片的宽度
     * @param offsetX   原始bitmap左上角进入屏幕的像素差距
     * @param offsetY   原始bitmap左上角进入屏幕的像素差距
     */
    @SuppressLint("NewApi")
    public void addTag(TagObject tagObject, float scaleX, float offsetX, float offsetY) {
        if (PatchProxy.isSupport(new Object[]{tagObject, new Float(scaleX), new Float(offsetX), new Float(offsetY)}, this, changeQuickRedirect, false, 14078, new Class[]{TagObject.class, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagObject, new Float(scaleX), new Float(offsetX), new Float(offsetY)}, this, changeQuickRedirect, false, 14078, new Class[]{TagObject.class, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The margin is the bean's x and y in bitmap pixels times scaleX, with both axes using
        // that one factor, then shifted by the offsets. Each step truncates to int. Example: x
        // 200, scaleX 0.5 and offsetX 10 give leftMargin 110.
        int leftMargin = (int) (tagObject.getTagBean().x * scaleX);
        int topMargin = (int) (tagObject.getTagBean().y * scaleX);

        layoutParams.leftMargin = (int) (leftMargin + offsetX);
        layoutParams.topMargin = (int) (topMargin + offsetY);

        // The layout size is the unscaled measured content size. Any shrinking below is done with
        // view scale, not with the layout size.
        int[] size = measureView(tagObject.getTagView());
        Log.d(LOG_TAG, "measured view size: " + size[0] + "  " + size[1]);

        layoutParams.width = size[0];
        layoutParams.height = size[1];

        addView(tagObject.getTagView(), layoutParams);
        // Only factors below 1 are applied. With the pivot at the top-left, the scaled view keeps
        // that corner at the margin position. A factor of 1 or more leaves the view at its natural
        // size.
        if (scaleX < 1.0f) {
            tagObject.getTagView().setPivotX(0);
            tagObject.getTagView().setPivotY(0);
            tagObject.getTagView().setScaleX(scaleX);
            tagObject.getTagView().setScaleY(scaleX);
        }
        // The listener is bound to this bean, so a click reports the tag it was added with.
        tagObject.getTagView().setOnClickListener(new OnTagClickListener(tagObject.getTagBean()));
        mTagObjects.add(tagObject);
    }

    /**
     * @param tagObject
     * @param w         tag横坐标的缩放系数
     * @param h         tag纵坐标的缩放系数
     * @param scaleX    tagView的缩放比例，小于1时生效
     */
    @SuppressLint("NewApi")
    public void addTagDependScreen(TagObject tagObject, float w, float h, float scaleX) {
        if (PatchProxy.isSupport(new Object[]{tagObject, new Float(w), new Float(h), new Float(scaleX)}, this, changeQuickRedirect, false, 14079, new Class[]{TagObject.class, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagObject, new Float(w), new Float(h), new Float(scaleX)}, this, changeQuickRedirect, false, 14079, new Class[]{TagObject.class, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Unlike addTag, x and y each get their own factor and no offset is added. Example: x 100
        // with w 1.5 gives leftMargin 150, and y 40 with h 2 gives topMargin 80.
        int leftMargin = (int) (tagObject.getTagBean().x * w);
        int topMargin = (int) (tagObject.getTagBean().y * h);

        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;

        int[] size = measureView(tagObject.getTagView());
        Log.d(LOG_TAG, "measured view size: " + size[0] + "  " + size[1]);

        layoutParams.width = size[0];
        layoutParams.height = size[1];

        addView(tagObject.getTagView(), layoutParams);
        // As in addTag, scaleX can only shrink the view and has no effect on the margins.
        if (scaleX < 1.0f) {
            tagObject.getTagView().setPivotX(0);
            tagObject.getTagView().setPivotY(0);
            tagObject.getTagView().setScaleX(scaleX);
            tagObject.getTagView().setScaleY(scaleX);
        }
        tagObject.getTagView().setOnClickListener(new OnTagClickListener(tagObject.getTagBean()));
        mTagObjects.add(tagObject);
    }

    public void hideTags() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14080, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14080, new Class[0], Void.TYPE);
            return;
        }

        // Only the pool views from the latest refreshTags are hidden; views from addTag stay as
        // they are. Animation is stopped before each view is hidden.
        for (TagView tagView : mCurTagViews) {
            tagView.stopAnimation();
            tagView.setVisibility(View.GONE);
        }
    }

    public void showTags() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14081, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14081, new Class[0], Void.TYPE);
            return;
        }

        // Restarts animation and shows the same current set. Before any refreshTags, or after
        // clear, the set is empty and nothing happens.
        for (TagView tagView : mCurTagViews) {
            tagView.startAnimation();
            tagView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 大循环渲染的时候刷新
     */
    public void refreshTags(List<TagBeanWrapper> tagBeanWrappers) {
        if (PatchProxy.isSupport(new Object[]{tagBeanWrappers}, this, changeQuickRedirect, false, 14082, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagBeanWrappers}, this, changeQuickRedirect, false, 14082, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Pool views from the last refresh are hidden here first; those past the new list size stay
        // hidden with their old content. clear() also empties the whole pool.
        for (TagView tagView : mCurTagViews) {
            tagView.stopAnimation();
            tagView.setVisibility(View.GONE);
        }
        mCurTagViews.clear();

        // Wrapper i always takes pool view i, so the list can hold at most the eight pooled views.
        // An empty list leaves every pool view hidden.
        for (int index = 0; index < tagBeanWrappers.size(); ++index) {
            TagView tagView = mHardTagViews.get(index);
            mCurTagViews.add(tagView);
            TagBeanWrapper wrapper = tagBeanWrappers.get(index);
            tagView.setVisibility(View.VISIBLE);
            // Pool views keep the params given in init, so the null branch only covers a view that
            // has lost them.
            LayoutParams layoutParams = (LayoutParams) tagView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }

            // mTransX, mTransRx and mTransY are truncated toward zero to whole pixels.
            int leftMargin = (int) wrapper.mTransX;
            int leftMarginR = (int) wrapper.mTransRx;
            int topMargin = (int) wrapper.mTransY;

            // The view is filled before it is measured, so the size fits the new content rather
            // than the previous wrapper's.
            fillTagView(tagView, wrapper.mTagBean);

            int[] size = measureView(tagView);
            Log.d(LOG_TAG, "measured view size: " + size[0] + "  " + size[1]);

            layoutParams.width = size[0];
            layoutParams.height = size[1];

            // A mirrored tag with a nonzero mTransRx is anchored by its right edge: the scaled
            // width is subtracted so that edge lands on mTransRx. Example: mTransRx 600, width 200
            // and mScale 0.5 give leftMargin 500. A zero mTransRx, or a tag that is not mirrored,
            // uses mTransX.
            if (wrapper.isMirror) {
                if (leftMarginR != 0) {
                    layoutParams.leftMargin = (int) (leftMarginR - size[0] * wrapper.mScale);
                } else {
                    layoutParams.leftMargin = leftMargin;
                }
            } else {
                layoutParams.leftMargin = leftMargin;
            }
            layoutParams.topMargin = topMargin;
            // Scale is always applied here, including values above 1, around the top-left so the
            // margins still mark that corner.
            tagView.setPivotX(0);
            tagView.setPivotY(0);
            tagView.setScaleX(wrapper.mScale);
            tagView.setScaleY(wrapper.mScale);
            tagView.setLayoutParams(layoutParams);
            // A new listener is set on each refresh, so a click on a reused view reports the bean
            // it shows now.
            tagView.setOnClickListener(new OnTagClickListener(wrapper.mTagBean));
            tagView.startAnimation();
        }
    }

    private void fillTagView(TagView tagView, TagBean tagBean) {
        if (PatchProxy.isSupport(new Object[]{tagView, tagBean}, this, changeQuickRedirect, false, 14083, new Class[]{TagView.class, TagBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagView, tagBean}, this, changeQuickRedirect, false, 14083, new Class[]{TagView.class, TagBean.class}, Void.TYPE);
            return;
        }

        tagView.setTagContent(tagBean.content);
        tagView.setIsMirror(tagBean.isMirror);
        // Colour 0 counts as unset and gives white, and a null icon clears the drawable. Because
        // of this, a reused pool view never keeps the colour or icon of the wrapper it showed
        // before.
        if (tagBean.color != 0) {
            tagView.setTextColor(tagBean.color);
        } else {
            tagView.setTextColor(Color.WHITE);
        }

        if (tagBean.icon != null) {
            tagView.setIconDrawable(tagBean.icon);
        } else {
            tagView.setIconDrawable(null);
        }
    }

    /**
     * Resets a pool view to empty text, no mirroring, white text and no icon.
     */
    private void setTagViewEmpty(TagView tagView) {
        if (PatchProxy.isSupport(new Object[]{tagView}, this, changeQuickRedirect, false, 14084, new Class[]{TagView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagView}, this, changeQuickRedirect, false, 14084, new Class[]{TagView.class}, Void.TYPE);
            return;
        }

        tagView.setTagContent("");
        tagView.setIsMirror(false);
        tagView.setTextColor(Color.WHITE);
        tagView.setIconDrawable(null);
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14085, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14085, new Class[0], Void.TYPE);
            return;
        }

        // Resets and hides every pool view, not only the current ones, and empties the current
        // set. Tags from addTag stay in place and in getAllTags.
        for (TagView tagView : mHardTagViews) {
            tagView.stopAnimation();
            setTagViewEmpty(tagView);
            tagView.setVisibility(View.GONE);
        }
        mCurTagViews.clear();
    }

    /**
     * Returns the live list itself, so changes made by the caller show up here too.
     */
    public List<TagObject> getAllTags() {
        return mTagObjects;
    }

    private int[] measureView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14086, new Class[]{View.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14086, new Class[]{View.class}, int[].class);
        }
        // Both specs are UNSPECIFIED with size 0, so the view measures to its content with no
        // limit from the parent. The result is {width, height} in pixels.
        int matchParentMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int wrapContentMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(matchParentMeasureSpec, wrapContentMeasureSpec);
        int height = view.getMeasuredHeight();
        int[] result = new int[]{view.getMeasuredWidth(), height};
        return result;
    }

    /**
     * when you use centerCrop to scale the image, you can use this function to calculate the scaleRate and translateVector
     *
     * @param dstWidth    dstWidth that you want to scale to.
     * @param dstHeight   dstHeight that you want to scale to.
     * @param width       original width of the image.
     * @param height      original height of the image.
     * @return scaleRate   and  translateVector After scaleCenterCrop.
     */
    public static float[] caculateScaleAndTranslateWhenCenterCrop(int dstWidth, int dstHeight, int width, int height) {
        float scaleRate;
        float tx = 0f, ty = 0f;

        // Compares aspect ratios by cross-multiplying. True means the image is wider than the
        // target, so height is matched and the overflow is split left and right; otherwise width
        // is matched and the image is centred vertically. Example: target 100x100 and image
        // 200x100 give scale 1, tx (100-200)*0.5+0.5 = -49.5, and ty 0.
        if (width * dstHeight > dstWidth * height) {
            scaleRate = (float) dstHeight / height;
            tx = (dstWidth - scaleRate * width) * 0.5f + 0.5f;
        } else {
            scaleRate = (float) dstWidth / width;
            ty = (dstHeight - scaleRate * height) * 0.5f + 0.5f;
        }

        // The result order is {scaleRate, tx, ty}, and the offset along the matched axis stays 0.
        float[] scaleAndTrans = new float[3];
        scaleAndTrans[0] = scaleRate;
        scaleAndTrans[1] = tx;
        scaleAndTrans[2] = ty;
        return scaleAndTrans;
    }

    public interface OnTagActionListener {
        void onItemClick(TagBean tagBean);
    }

    /**
     * Each placed view gets its own instance, bound to one TagBean.
     */
    private class OnTagClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TagBean mTagBean;

        public OnTagClickListener(TagBean bean) {
            this.mTagBean = bean;
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14087, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14087, new Class[]{View.class}, Void.TYPE);
                return;
            }

            // The listener is optional. The two statistics events below are sent on every click,
            // whether or not a listener is set.
            if (mOnTagActionListener != null) {
                mOnTagActionListener.onItemClick(mTagBean);
            }

            StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_onphoto_clicktag);

            // The second event also carries the tag's id under the key "id".
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", mTagBean.id);
            StatisticsUtil.post(getContext(), R.string.um_onphoto_clicktag, contentValues);
        }
    }

}
