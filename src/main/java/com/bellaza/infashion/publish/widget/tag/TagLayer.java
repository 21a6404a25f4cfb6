/*
 * Lays tags over an image background inside a FrameLayout. It shows a "+" placeholder where the
 * user taps, adds TagView children placed by margins taken from each BeanPublishTag's coordinates,
 * and shows a single TagEditView menu above a long-pressed tag. The normal order is showEmptyTag
 * to record the tap, then addTag, whose prepareTag measures the new view, keeps it inside the
 * saved background bounds and attaches it. Tag views call back through onTagLongClick, onTagMove
 * and onTagUp. The menu calls onTagEdit or onTagRemove, and both find their tag through an integer
 * identifier that prepareTag stores on each view.
 */
package com.bellaza.infashion.publish.widget.tag;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.publish.component.tag.PublishTagActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签承载层
 */
public class TagLayer extends FrameLayout implements TagEditView.OnTagEditListener, TagView.OnTagActionListener {

    private static final String LOG_TAG = TagLayer.class.getSimpleName();
    /**
     * When this static redirect is set and PatchProxy.isSupport accepts a method, the methods that
     * begin with that check forward the call to PatchProxy.accessDispatch and skip their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only ever increases, so an identifier is never handed out again after its tag is removed.
     */
    private int tadAutoIncrement = 0;//标签自增量
    /**
     * Tracks whether the placeholder is currently a child, so showEmptyTag moves it instead of
     * adding it a second time, which addView would reject for a view that already has a parent.
     */
    private boolean mEmptyTagAdded = false;//标记是否已经添加
    /**
     * This and mTopToAdd hold the last tap position, which addTag copies into a new tag's
     * coordinates.
     */
    private int mLeftToAdd;// 将要添加到的位置的坐标x
    private int mTopToAdd;// 将要添加到的位置的坐标y
    private LayoutInflater mInflater;
    private View mVEmptyTag;//空白标签
    private List<TagView> mTags;//所有标签数据
    /**
     * One LayoutParams is reused for the placeholder, and its margins are overwritten on each
     * show.
     */
    private FrameLayout.LayoutParams mLpEmptyTag = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    private TagEditView mVTagEdit;
    /**
     * This and height are the bounds that prepareTag clamps against, reloaded from each tag's
     * coord.w and coord.h.
     */
    private int width;// 背景宽度
    private int height;// 背景高度
    private OnTagChangeListener mOnTagChangeListener;
    /**
     * These, together with mFaceCount, are only read when onTagEdit fills the intent extras, so
     * they must be set before the menu's edit action is used.
     */
    private String mTypeOnline, mBlocks, mGetValue;
    private int mFaceCount;

    public TagLayer(Context context) {
        super(context);
        init();
    }

    public TagLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Skips the body when a patch redirect takes the call.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17974, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17974, new Class[0], Void.TYPE);
            return;
        }
        mInflater = LayoutInflater.from(getContext());
        // The placeholder is inflated without a parent and stays detached until showEmptyTag adds
        // it.
        mVEmptyTag = mInflater.inflate(R.layout.publish_core_layout_empty_printer, null, false);// 空白标签（+号）
        mVTagEdit = new TagEditView(getContext());
        mVTagEdit.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The menu is attached from the start but fully transparent, and fadeAnimation is what
        // makes it visible.
        mVTagEdit.setAlpha(0);
        mVTagEdit.setOnTagEditListener(this);
        this.addView(mVTagEdit);

        mTags = new ArrayList<>();
    }


    /**
     * 显示空白标签（+号）
     *
     * @param show 是否显示
     * @param x    将要添加到的位置的坐标x
     * @param y    将要添加到的位置的坐标y
     */
    public void showEmptyTag(boolean show, int x, int y) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 17975, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 17975, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (show) {
            this.mLeftToAdd = x;
            this.mTopToAdd = y;
            this.mLpEmptyTag.leftMargin = mLeftToAdd;
            this.mLpEmptyTag.topMargin = mTopToAdd;
            // The shared LayoutParams already carries the new margins, so re-setting it on an
            // attached view triggers a relayout at the new spot.
            if (mEmptyTagAdded) {
                mVEmptyTag.setLayoutParams(mLpEmptyTag);
            } else {
                this.addView(mVEmptyTag, mLpEmptyTag);
            }
        } else {
            this.removeView(mVEmptyTag);
        }
        // Keeps the flag in step with whether the placeholder was just added or removed.
        mEmptyTagAdded = show;
    }

    /**
     * message: 删除或编辑标签完成才会被执行
     *
     * @Param:boolean add:true添加标签，false删除或编辑标签
     */
    public void addTag(int width, int height, BeanPublishTag info, boolean add) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), info, new Byte(add ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17976, new Class[]{Integer.TYPE, Integer.TYPE, BeanPublishTag.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), info, new Byte(add ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17976, new Class[]{Integer.TYPE, Integer.TYPE, BeanPublishTag.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Only new tags take the tap position and background size. Edited or restored tags keep
        // their own coord, which must not be null because prepareTag reads info.coord.w.
        if (add) {

            this.width = width;// 背景宽度
            this.height = height;// 背景高度

            // 坐标信息
            if (info.coord == null) {
                info.coord = new BeanPublishTag.BeanPublishCoord();
            }
            info.coord.x = mLeftToAdd;
            info.coord.y = mTopToAdd;
            info.coord.w = width;
            info.coord.h = height;
        }

        prepareTag(info, add); // 添加标签到容器中

        // The analytics event is sent on every call, whether add is true or false.
        StatisticsUtil.Umeng.onEvent(R.string.um_tab_add_click30);
        StatisticsUtil.post(getContext(), R.string.um_tab_add_click30);
    }

    /**
     * 添加标签到容器中去
     *
     * @param info 标签数据
     * @param flag true：添加标签
     */
    private void prepareTag(BeanPublishTag info, boolean flag) {
        if (PatchProxy.isSupport(new Object[]{info, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17977, new Class[]{BeanPublishTag.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17977, new Class[]{BeanPublishTag.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Bounds come from the tag's own coord, so a restored tag is clamped against the
        // background size it was saved with.
        width = info.coord.w;
        height = info.coord.h;
        TagView view = new TagView(getContext(), width, height, info);
        view.setOnTagLongClickListener(this);
        mTags.add(view);
        // The identifier is stored boxed as an Integer, and onTagRemove matches it with equals
        // against a boxed int.
        view.setTag(R.id.publish_core_tag_identifier, tadAutoIncrement);// 标签自增量（标签的唯一标识）
        ++tadAutoIncrement;// 标签自增量

        FrameLayout.LayoutParams lpTag = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Measuring with UNSPECIFIED gives the tag its natural size before layout, which the
        // centring and clamping below need.
        view.measure(View.MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED));

        // 坐标
        if (flag && info.coord.x == 0 && info.coord.y == 0) {// 标签全新

            // A new tag still at (0,0) is centred. For example, a 1080x1080 layer and a 300x80 tag
            // give x=390 and y=500.
            info.coord.x = (this.getWidth() - view.getMeasuredWidth()) / 2; // 标签坐标，中间位置
            info.coord.y = (this.getHeight() - view.getMeasuredHeight()) / 2;
        }

        lpTag.leftMargin = info.coord.x; // 标签坐标X
        lpTag.topMargin = info.coord.y; // 标签坐标Y

        // Case where x is exactly half of w and y is at least half of h, e.g. w=1080, x=540. If
        // the right edge passes width, the tag is pinned at width minus tag width minus point
        // width, e.g. 1080-300-20=760.
        if (info.coord.x * 2 == info.coord.w && info.coord.y * 2 >= info.coord.h) {// X轴钉在中间

            if (info.coord.x + view.getMeasuredWidth() > width) {// X超长,所以要调位置
                lpTag.leftMargin = width - view.getMeasuredWidth() - view.mVPoint.getMeasuredWidth();
                info.coord.x = lpTag.leftMargin; // 标签坐标X
            }

        } else {// X轴钉在中间左侧
            // If the tag overflows on the right but is narrower than the background, it shifts
            // left by tag width minus point width and flips direction. For example, x=900 with 300
            // and 20 gives 620.
            if (info.coord.x + view.getMeasuredWidth() > width && view.getMeasuredWidth() < width) {// X超长,所以要调位置
                lpTag.leftMargin -= view.getMeasuredWidth() - view.mVPoint.getMeasuredWidth();
                info.coord.x = lpTag.leftMargin; // 标签坐标X
                view.changeOritention();// 改变标签方向
            }
        }

        // Bottom overflow is clamped the same way. For example, height 1080 with a tag 80 high and
        // a 20-high point gives y=980.
        if (info.coord.y + view.getMeasuredHeight() > height) {// Y超长,所以要调位置
            lpTag.topMargin = height - view.getMeasuredHeight() - view.mVPoint.getMeasuredHeight(); // 标签坐标Y
            info.coord.y = lpTag.topMargin; // 标签坐标Y
        }

        this.addView(view, lpTag);// 标签添加
    }

    // 获取所有标签数据
    public List<TagView> getAllTags() {
        // Returns the live list rather than a copy, so changes made by callers alter this layer's
        // state.
        return mTags;
    }

    /**
     * 清空所有标签
     */
    public boolean clearAllTags() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17978, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17978, new Class[0], Boolean.TYPE);
        }
        // The TagView children are removed from the layout and the list is emptied. The
        // identifier counter keeps counting.
        for (TagView tag : mTags) {
            this.removeView(tag);
        }
        mTags.clear();
        return true;
    }

    /**
     * message:标签编辑监听
     * param: 根据tagIdentify 对应不同的标签
     */
    @Override
    public boolean onTagEdit(BeanPublishTag beanPublishTag, int tagIdentify) {
        if (PatchProxy.isSupport(new Object[]{beanPublishTag, new Integer(tagIdentify)}, this, changeQuickRedirect, false, 17979, new Class[]{BeanPublishTag.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{beanPublishTag, new Integer(tagIdentify)}, this, changeQuickRedirect, false, 17979, new Class[]{BeanPublishTag.class, Integer.TYPE}, Boolean.TYPE);
        }
        // The result comes back to the hosting Activity's onActivityResult with request code 101.
        // The casts below require this view's context to be an Activity.
        Intent i = new Intent();
        i.setClass(getContext(), PublishTagActivity.class);
        i.putExtra("tag_content", beanPublishTag);
        i.putExtra("tag_identifier", tagIdentify);
        i.putExtra("value", mTypeOnline);
        i.putExtra("location", mBlocks);
        i.putExtra("people_count", mFaceCount);
        i.putExtra("get_value", mGetValue);
        ((Activity) getContext()).startActivityForResult(i, 101);
        ((Activity) getContext()).overridePendingTransition(R.anim.busniness_lib_activity_fade_in, R.anim.busniness_lib_activity_fade_out);
        return true;
    }

    /**
     * message：标签删除监听
     * param：tagIdentify 要删除的标签的自增量
     */
    @Override
    public boolean onTagRemove(int tagIdentify) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tagIdentify)}, this, changeQuickRedirect, false, 17980, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(tagIdentify)}, this, changeQuickRedirect, false, 17980, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        // A linear search by identifier. An unknown identifier leaves the layout unchanged, yet
        // true is still returned.
        TagView needRemove = null;
        for (TagView tag : mTags) {
            if (tag.getTag(R.id.publish_core_tag_identifier).equals(tagIdentify)) {
                needRemove = tag;
                break;
            }
        }
        if (needRemove != null) {
            this.removeView(needRemove);
            mTags.remove(needRemove);
        }
        return true;
    }

    @Override
    public void onTagLongClick(View view, BeanPublishTag beanPublishTag, int tagIdentify) {
        if (PatchProxy.isSupport(new Object[]{view, beanPublishTag, new Integer(tagIdentify)}, this, changeQuickRedirect, false, 17981, new Class[]{View.class, BeanPublishTag.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, beanPublishTag, new Integer(tagIdentify)}, this, changeQuickRedirect, false, 17981, new Class[]{View.class, BeanPublishTag.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Attaches the menu again if it was detached, before its LayoutParams are read.
        if (mVTagEdit.getParent() == null) {
            this.addView(mVTagEdit);
        }

        FrameLayout.LayoutParams lpTag = (LayoutParams) view.getLayoutParams();
        LayoutParams lp = (LayoutParams) mVTagEdit.getLayoutParams();
        int x = lpTag.leftMargin;
        int t = lpTag.topMargin;
        // A tag closer to the top than the menu's height gets the menu below it with its arrow
        // flipped.
        if (t < mVTagEdit.getMeasuredHeight()) {
            mVTagEdit.revert(true);// 无论以后有无View都变成向下箭头
        } else {
            mVTagEdit.revert(false);
        }
        mVTagEdit.measure(View.MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED));
        int menuW = mVTagEdit.getMeasuredWidth();
        int menuH = mVTagEdit.getMeasuredHeight();
        lp.leftMargin = x;
        // Above or below the tag. For example, with menuH=120 and a tag 80 high, t=40 gives 120
        // (below) and t=500 gives 380 (above).
        lp.topMargin = t < menuH ? t + view.getMeasuredHeight() : t - menuH;
        // Keeps the menu inside the right edge. For example, with a width of 1080, x=900 and
        // menuW=300, leftMargin becomes 780.
        if ((this.getMeasuredWidth() - x) < menuW) {
            lp.leftMargin = this.getMeasuredWidth() - menuW;
        }

        mVTagEdit.setLayoutParams(lp);

        // The menu carries the tag's identifier and data, so its edit and remove callbacks know
        // which tag they act on.
        mVTagEdit.setTag(R.id.publish_core_tag_identifier, tagIdentify);// 存标签自增量
        mVTagEdit.setTag(R.id.publish_core_tag_info, beanPublishTag);// 存标签数据
        mVTagEdit.invalidate();

        fadeAnimation(mVTagEdit, false);
    }

    @Override
    public void onTagMove(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17982, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17982, new Class[]{View.class}, Void.TYPE);
        } else {
            // Any drag of a tag hides the edit menu.
            fadeAnimation(mVTagEdit, true);
        }
    }

    @Override
    public void onTagUp(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17983, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17983, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // Fires after a touch on a tag is released, so the listener can react once the tag has
        // settled.
        if (mOnTagChangeListener != null) {
            mOnTagChangeListener.change();
        }
    }

    /**
     * message：渐变动画
     * param：View view ：需要渐变的view
     * param：boolean out：渐变的方向，true：为由显到不显示，即：消失动画
     */
    public void fadeAnimation(View view, boolean out) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(out ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17984, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(out ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17984, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A null view falls back to the menu. Fading out is skipped when the view is already
        // transparent, but the menu listener is still detached so a hidden menu cannot fire edits.
        // Fading in always runs.
        PropertyValuesHolder pvhAlphaAnim = null;
        if (view == null) {
            view = mVTagEdit;
        }

        if (out) {
            if (view.getAlpha() != 0) {//如果透明度为0证明已经消失不需要设置了
                // The three keyframes are evenly spaced over 300 ms, so alpha reaches 0 at 150 ms
                // and holds there.
                pvhAlphaAnim = PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 0f);
            }
            if (view instanceof TagEditView) {
                ((TagEditView) view).setOnTagEditListener(null);
                ((TagEditView) view).onShowStateChanged(false);
            }
        } else {// 显示状态
            pvhAlphaAnim = PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 1f);
            if (view instanceof TagEditView) {
                ((TagEditView) view).setOnTagEditListener(this);
                ((TagEditView) view).onShowStateChanged(true);
            }
        }

        if (pvhAlphaAnim != null) {
            ObjectAnimator.ofPropertyValuesHolder(view, pvhAlphaAnim).setDuration(300).start();
        }
    }

    /**
     * These setters only store values that onTagEdit passes on as extras.
     */
    public void setTypeOnline(String typeOnline) {
        this.mTypeOnline = typeOnline;
    }

    public void setBlocks(String blocks) {
        this.mBlocks = blocks;
    }

    public void setFaceCount(int faceCount) {
        this.mFaceCount = faceCount;
    }

    public void setGetValue(String getValue) {
        this.mGetValue = getValue;
    }

    public void setOnTagChangeListener(OnTagChangeListener onTagChangeListener) {
        this.mOnTagChangeListener = onTagChangeListener;
    }

    /**
     * Called from onTagUp after a tag is released.
     */
    public interface OnTagChangeListener {
        void change();
    }
}
