/*
 * Draggable tag label over an image: built from a BeanPublishTag, it inflates a layout with a left
 * label, a right label and a point view, shows one label according to the tag's direction, and
 * gives both labels the tag's icon scaled to 15dip. onTouchEvent turns each gesture into one of
 * three outcomes. A drag moves the view by rewriting its FrameLayout margins inside the width and
 * height given at construction. A short, still tap flips the direction. A press held in place
 * reaches the listener through mLongClickRunnable and then mHandler. Every press first posts two
 * events on the default EventBus.
 */
package com.bellaza.infashion.publish.widget.tag;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.publish.event.AfterEditEvent;
import com.bellaza.infashion.publish.event.CancelDeleteModeEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * 标签视图
 *
 */
public class TagView extends LinearLayout {

    /**
     * When non-null, the PatchProxy.isSupport check at the top of each method can hand the call to
     * PatchProxy.accessDispatch instead of running the body after it; the anonymous Runnable and
     * Handler each keep their own field of this kind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These values are stored into mTagInfo.direction. init compares against the same "0" literal,
     * so "0" shows the right-hand label and any other value shows the left.
     */
    public static final String TAG_DIRECTION_RIGHT = "0";
    public static final String TAG_DIRECTION_LEFT = "1";
    private TextView mTvTextLeft;
    private TextView mTvTextRight;
    /**
     * Cached from getLayoutParams on the first ACTION_DOWN and cast to FrameLayout.LayoutParams,
     * so the view must sit in a FrameLayout; drags edit this object's margins in place.
     */
    private FrameLayout.LayoutParams mParams;
    /**
     * Margins at the moment of ACTION_DOWN. Each move adds the finger's total offset to these
     * rather than to the current margins, so the view tracks the finger without accumulating
     * drift.
     */
    private int mDownLeftMargin = 0;
    private int mDownTopMargin = 0;
    /**
     * Size of the area the tag may move in, from the constructor; used as the upper limits when
     * clamping margins.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Raw screen coordinates, not view-local ones, because the view itself moves under the finger
     * during a drag.
     */
    private int mXDown;
    private int mYDown;
    private int mXMove;
    private int mYMove;
    private int mTouchSlop;
    public BeanPublishTag mTagInfo;
    /**
     * Wall-clock time of ACTION_DOWN, compared with mTapTimeout on ACTION_UP to decide whether the
     * touch was a tap.
     */
    private long mTouchDownTime;
    private int mTapTimeout = ViewConfiguration.getTapTimeout();
    private int mLongClickTimeout = ViewConfiguration.getLongPressTimeout();
    /**
     * Set once the finger leaves the slop box and cleared on ACTION_UP or ACTION_CANCEL; decides
     * whether onTagUp fires and whether a pending long press is dropped.
     */
    private boolean mIsMoved = false;
    private OnTagActionListener mOnTagActionListener;
    private Resources mResources;
    public View mVPoint;
    /**
     * Posted on ACTION_DOWN with the long-press timeout and removed on a drag past the slop or on
     * ACTION_UP or ACTION_CANCEL, so it only fires for a finger held still. It hands off to mHandler rather than
     * calling the listener itself.
     */
    private Runnable mLongClickRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17990, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17990, new Class[0], Void.TYPE);
            } else {
                if (!mIsMoved) {
                    mHandler.removeCallbacks(mLongClickRunnable, null);
                    mHandler.sendEmptyMessage(0);
                } else {
                    mHandler.removeCallbacks(mLongClickRunnable, null);
                }
            }
        }
    };
    /**
     * Bound to the main looper, so the long-click callback runs on the UI thread even though it is
     * reached through a message; the message content is ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void handleMessage(Message msg) {
            if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 17991, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 17991, new Class[]{Message.class}, Void.TYPE);
            } else if (mOnTagActionListener != null) {
                // The owner must have stored an Integer under R.id.publish_core_tag_identifier
                // with setTag, because it is unboxed here and passed to the listener as the tag's
                // position.
                int position = (Integer) getTag(R.id.publish_core_tag_identifier);
                mOnTagActionListener.onTagLongClick(TagView.this, mTagInfo, position);
            }
        }
    };

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is the constructor that builds the children. tagInfo must be non-null, since its name,
     * type and direction all feed init.
     */
    public TagView(Context context, int width, int height, BeanPublishTag tagInfo)  {
        super(context);
        mTagInfo = tagInfo;

        init(width, height,  mTagInfo.tag_name, mTagInfo.type);
    }

    public void setOnTagLongClickListener(OnTagActionListener onTagActionListener) {
        mOnTagActionListener = onTagActionListener;
    }

    /**
     * Applies the same setting to both labels, so flipping direction does not change how the text
     * wraps.
     */
    public void setSingleLine(boolean isSingleLine) {
        if(PatchProxy.isSupport(new Object[]{new Byte(isSingleLine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17985, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSingleLine ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17985, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            mTvTextLeft.setSingleLine(isSingleLine);
            mTvTextRight.setSingleLine(isSingleLine);
        }
    }

    private void init(int width, int height, String text, String type) {
        if(PatchProxy.isSupport(new Object[]{width, height, text, type}, this, changeQuickRedirect, false, 17986, new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{width, height, text, type}, this, changeQuickRedirect, false, 17986, new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE);
        } else {
            mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            mWidth = width;
            mHeight = height;
            // Inflated with attachToRoot true, so the layout's views become children of this
            // LinearLayout and the findViewById calls below can find them.
            LayoutInflater.from(getContext()).inflate(R.layout.bussiness_layout_tag, this, true);
            mTvTextLeft = (TextView) findViewById(R.id.tv_tag_left);
            mTvTextRight = (TextView) findViewById(R.id.tv_tag_right);
            mVPoint = findViewById(R.id.iv_tag_point);
            mTvTextLeft.setText(text);
            // Both labels get the text up front, so changeOritention only has to swap their
            // visibility.
            mTvTextRight.setText(text);
            mResources = getResources();
            if("0".equals(mTagInfo.direction)) {
                mTvTextLeft.setVisibility(View.GONE);
                mTvTextRight.setVisibility(View.VISIBLE);
            } else {
                mTvTextLeft.setVisibility(View.VISIBLE);
                mTvTextRight.setVisibility(View.GONE);
            }

            // Any exception from looking up or scaling the icon is swallowed, which leaves both
            // labels showing text only.
            try {
                // 图标缩放为 15dip * 15dip
                Drawable drawable = TagResourceFinder.findIconDrawable(getContext(), type);
                drawable = scaleDrawable(drawable, DisplayUtil.dip2px(getContext(), 15f), DisplayUtil.dip2px(getContext(), 15f));
                // setCompoundDrawables draws with the bounds set by scaleDrawable. The same
                // Drawable instance is shared by both labels.
                mTvTextLeft.setCompoundDrawables(drawable, null, null, null);
                mTvTextRight.setCompoundDrawables(drawable, null, null, null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 切换标签方向
     */
    public void changeOritention() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17987, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17987, new Class[0], Void.TYPE);
        } else {
            // Decides from which label is visible rather than from mTagInfo.direction. It then
            // writes the new value back into the shared bean, so the change outlives this view.
            if (mTvTextLeft.getVisibility() == View.VISIBLE) {
                mTvTextLeft.setVisibility(View.GONE);
                mTvTextRight.setVisibility(View.VISIBLE);
                mTagInfo.direction = TAG_DIRECTION_RIGHT;
            } else {
                mTvTextLeft.setVisibility(View.VISIBLE);
                mTvTextRight.setVisibility(View.GONE);
                mTagInfo.direction = TAG_DIRECTION_LEFT;
            }
            this.invalidate();
        }
    }


    /**
     * 实现移动及点击，拦截型的实现
     */
    public boolean onTouchEvent(MotionEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17988, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17988, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else {
            boolean result = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Posted on every press, before it is known whether the gesture will be a tap,
                    // a drag or a long press.
                    EventBus.getDefault().post(new CancelDeleteModeEvent());
                    EventBus.getDefault().post(new AfterEditEvent(null));
                    if (mParams == null) {
                        mParams = (FrameLayout.LayoutParams) this.getLayoutParams();
                    }
                    mDownLeftMargin = mParams.leftMargin;
                    mDownTopMargin = mParams.topMargin;
                    mXDown = (int) event.getRawX();
                    mYDown = (int) event.getRawY();
                    mXMove = (int) event.getRawX();
                    mYMove = (int) event.getRawY();
                    mTouchDownTime = System.currentTimeMillis();
                    // Starts the long-press clock. A move past the slop, ACTION_UP and
                    // ACTION_CANCEL each remove it.
                    mHandler.postDelayed(mLongClickRunnable, mLongClickTimeout);
                    result = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    mXMove = (int) event.getRawX();
                    mYMove = (int) event.getRawY();
                    // The slop is measured from the down point, not from the previous move, so
                    // small jitter never counts as a drag. Once it is crossed, onTagMove fires on
                    // every later move event.
                    if (Math.abs(mXDown - mXMove) >= mTouchSlop || Math.abs(mYDown - mYMove) >= mTouchSlop) {
                        mIsMoved = true;
                        if (mOnTagActionListener != null) {
                            mOnTagActionListener.onTagMove(this);
                        }
                        mHandler.removeCallbacks(mLongClickRunnable, null);
                    }

                    // Applied even before the slop is crossed, so the view follows the finger from
                    // the first move. Example: a down margin of 100 and a finger moved 30px right
                    // give marginLeft 130.
                    int marginLeft = mXMove - mXDown + mDownLeftMargin;
                    int marginTop = mYMove - mYDown + mDownTopMargin;

                    // 正确处理触摸的位置
                    if (marginLeft < 0) {
                        marginLeft = 0;
                    }
                    if (marginLeft > mWidth - this.getMeasuredWidth()) {
                        marginLeft = mWidth - this.getWidth();
                    }
                    if (marginTop < 0) {
                        marginTop = 0;
                    }
                    if (marginTop > mHeight - this.getHeight()) {
                        marginTop = mHeight - this.getHeight();
                    }
                    if (marginLeft >= 0 && marginLeft <= mWidth - this.getWidth()) {
                        mParams.leftMargin = marginLeft;
                    }
                    if (marginTop >= 0 && marginTop <= mHeight - this.getHeight()) {
                        mParams.topMargin = marginTop;
                    }
                    // Setting the same params object again requests a new layout, so the margin
                    // change takes effect.
                    this.setLayoutParams(mParams);
                    this.invalidate();

                    result = true;
                    break;
                case MotionEvent.ACTION_UP:
                    mXMove = (int) event.getRawX();
                    mYMove = (int) event.getRawY();
                    mHandler.removeCallbacks(mLongClickRunnable, null);
                    if (mIsMoved && mOnTagActionListener != null) {
                        mOnTagActionListener.onTagUp(this);
                    }
                    mIsMoved = false;
                    // A tap needs both offsets under the slop and at most mTapTimeout ms since
                    // down. For example, with a slop of 8 and a timeout of 100, a 3px, 80ms touch
                    // flips the label.
                    if (Math.abs(mXDown - mXMove) < mTouchSlop && Math.abs(mYDown - mYMove) < mTouchSlop && System.currentTimeMillis() - mTouchDownTime <= mTapTimeout) {
                        changeOritention();
                    }
                    result = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mHandler.removeCallbacks(mLongClickRunnable, null);
                    mIsMoved = false;
                    result = true;
                    break;
            }
            return result;
        }
    }

    /**
     * Drawable 按特定比例缩放
     */
    public static Drawable scaleDrawable(Drawable drawable, int w, int h) {
        if(PatchProxy.isSupport(new Object[]{drawable, new Integer(w), new Integer(h)}, null, changeQuickRedirect, true, 17989, new Class[]{Drawable.class, Integer.TYPE, Integer.TYPE}, Drawable.class)) {
            return (Drawable)PatchProxy.accessDispatch(new Object[]{drawable, new Integer(w), new Integer(h)}, null, changeQuickRedirect, true, 17989, new Class[]{Drawable.class, Integer.TYPE, Integer.TYPE}, Drawable.class);
        } else {
            // Picks the axis whose intrinsic size is further from its target and scales both axes
            // by that one factor, which keeps the aspect ratio. A 30x20 icon aimed at 15x15 has
            // offsets 15 and 5, so scale is 15/30 = 0.5 and the bounds become 15x10. On a tie, the
            // height ratio wins.
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            float scale;
            int offsetWidth = Math.abs(drawableWidth - w);
            int offsetHeight = Math.abs(drawableHeight - h);
            if ((offsetWidth - offsetHeight) > 0) {
                scale = (float) w / drawableWidth;
            } else {
                scale = (float) h / drawableHeight;
            }
            Rect rect = new Rect(0, 0, (int) (scale * drawableWidth), (int) (scale * drawableHeight)); //前两个参数是起始坐标,后面两个正是减小的比例大小
            // Mutates the given drawable's bounds and returns the same instance.
            drawable.setBounds(rect);
            return drawable;
        }
    }

    /**
     * Callbacks from onTouchEvent: onTagLongClick after a still hold, onTagMove on each move past
     * the slop, and onTagUp at the end of a gesture that moved.
     */
    public interface OnTagActionListener {

        void onTagLongClick(View view, BeanPublishTag bean, int position);

        void onTagMove(View view);

        void onTagUp(View view);
    }
}
