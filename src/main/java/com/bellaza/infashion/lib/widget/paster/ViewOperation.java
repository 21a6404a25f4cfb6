/*
 * A touch-driven view that draws a stack of stickers and text objects, lets the user select, tap
 * through and long-press them, and reports these gestures to an OnCustomEventListener. All objects
 * live in mListObjects, whose order is the drawing order with index 0 at the bottom; sort keeps
 * auto-clip text at the front, and mCurSelect holds the index of the selected object or -1. The
 * add methods clamp the target index, re-sort, optionally select and start a fade-in. onTouchEvent
 * turns raw events into taps, long presses and drags, forwards events to the selected object, or
 * hands them to views beneath. Once setImageSize has been called, drawing and hit testing both use
 * an image rectangle centred in the view.
 */
package com.bellaza.infashion.lib.widget.paster;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bellaza.infashion.lib.busevent.paster.ResetClipArtText;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Methods that open with a PatchProxy.isSupport check work the same way: if PatchProxy reports a
 * redirect for the method's number, the arguments go to accessDispatch and the body below is
 * skipped. Edits to such a body have no effect while a redirect for it is active.
 */
public class ViewOperation extends View implements GestureDetector.OnDoubleTapListener, CanvasViewObserver
{
    private static final String LOG_TAG = ViewOperation.class.getSimpleName();

    /**
     * Static redirect field that the PatchProxy checks in this class read. It starts as null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 图片数组
    private List<ObjectDrawable> mListObjects = new ArrayList<ObjectDrawable>();

    // 当前选择
    private int mCurSelect = -1;

    // 记录touch按下点位置，用于自定义等效click事件，解析判断1.点击点在ObjectDrawable.isContainPoint内部如何响应事件.
    private PointF mTouchDownPoint = new PointF();

    /**
     * When true, a touch that starts on blank area is declined so views underneath receive it. A
     * drag that starts from blank area is re-dispatched through the activity as a new down.
     */
    private boolean mIsLeakEventToBottomView = false;
    private OnCustomEventListener mOnCustomEventListener;//自定义点击事件监听
    /**
     * Set by addObjectWithAnim and cleared by the next edit-mode draw, which then starts the scale
     * animation once.
     */
    private boolean shouldUseAnim = false;//是否使用动画

    /**
     * Read only when a tap lands on blank area while something is selected.
     */
    public void setIsClickBlankAreaCancel(boolean isClickBlankAreaCancel) {
        this.isClickBlankAreaCancel = isClickBlankAreaCancel;
    }

    /**
     * Defaults to true. When false, a blank-area tap keeps the current selection and does not call
     * onCancelSelectedByFinger.
     */
    private boolean isClickBlankAreaCancel = true;//是否点击空白区域取消选定状态

    /** 取消所有对象的选中状态，并将自动裁剪的文字移到最底层 */
    public void sort() {
        // Unselects every object and moves each TextObject whose use_clip is set to index 0. For
        // example, [A, T(clip), B] becomes [T, A, B]. The loop reads by index while moving
        // elements, so the list must not be changed by anything else while it runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13656, new Class[0], Void.TYPE);
            return;
        }
        int size = mListObjects.size();
        for (int index = 0; index < size; index++) {
            final ObjectDrawable obj = mListObjects.get(index);
            obj.setIsSelected(false);
            if (obj instanceof TextObject) {
                TextInfo textinfo = ((TextObject) obj).getTextInfo();
                if (textinfo.use_clip) {
                    // Removing then inserting at 0 keeps the list size unchanged, so the loop
                    // bound stays valid.
                    mListObjects.remove(obj);
                    mListObjects.add(0, obj);
                }
            }
        }
    }

    /**
     * Delay in milliseconds before startPasterAnim runs the scale animation. It is copied from the
     * last addObjectWithAnim call.
     */
    private long aninDelay = 0;//动画延迟
    public static final int LONG_CLICK_DELAY_MILLIS = 300;
    /**
     * Three states: null means no long press is pending, true means one is armed and waiting for
     * the handler, and false means the handler has already reported a long press.
     */
    private Boolean mLongClickStatus = null;
    /**
     * Only message 0 is used. ACTION_DOWN posts it with LONG_CLICK_DELAY_MILLIS, while up, cancel,
     * a move beyond 4dp and a second finger all remove it.
     */
    private Handler mLongClickHandler = new Handler(){
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void handleMessage(Message msg) {
            // This handler runs on the thread that created the view, which is the thread that
            // receives the touch events.
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 13692, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 13692, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            // The long press fires only if no event has cleared the armed state. Flipping the
            // state to false tells the next up or cancel to report the release and consume the
            // event.
            if (mLongClickStatus != null && mLongClickStatus) {
                mLongClickStatus = false;
                if (mOnCustomEventListener != null) {
                    mOnCustomEventListener.onBlankAreaLongClick(true);
                }
            }
        }
    };

    /**---------设置回调接口
     * @param onCustomEventListener    自定义事件处理回调接口
     **/
    public void setOnCustomEventListener(OnCustomEventListener onCustomEventListener) {
        // Passing null turns off all callbacks, since each call site checks for null first.
        mOnCustomEventListener = onCustomEventListener;
    }

    /**
     * Callbacks from onTouchEvent. The view ignores the boolean result of every listener method
     * that returns one, so returning true does not change what the view does.
     */
    public interface OnCustomEventListener {
        /**
         * 贴纸操作出于移动操作
         *
         * @param isMoveEvent true出于移动操作
         */
        public void onPasterObjectMoveEvent(boolean isMoveEvent);

        /**
         * 文字控件操作
         *
         * @param eventAction ACTION_DOWN 按下ACTION_UP、ACTION_CANCEL 抬起
         * @param realBottom  文字底边位置，应用于调整文字bottom在一个角度上
         */
        public void onTextObjectControlEvent(int eventAction, float realBottom);

        /**
         * 按下、抬起时，正在进行贴纸操作
         *
         * @param isDrop true按下
         */
        public boolean onFingerDownUpWhenControlObject(boolean isDrop);

        /**
         * 选择对象并转发事件到底层
         *
         * @param obj 此时被选中的对象
         * @return false未使用onBlankAreaClick默认处理false, ture使用控制权
         */
        public boolean onSelectedObjectByFinger(ObjectDrawable obj);

        /**
         * 点击空白区域事件。
         *
         * @param point 点击点，0.0坐标点是本ViewOperation视窗的位置
         * @return false默认处理，ture控制权
         */
        public boolean onBlankAreaClick(PointF point);

        /**
         * 长按空白区域事件。
         *
         * @param isLongClick true 长点击，false抬起
         */
        public void onBlankAreaLongClick(boolean isLongClick);

        /**
         * 手指操作取消选择时候
         *
         * @return false默认处理，ture控制权
         */
        public boolean onCancelSelectedByFinger();
    }

    // 图片的长宽
    private boolean mUseEditMode = false;
    /**
     * Size of the image rectangle in pixels. With the measured view size it gives the centring
     * offset used in both onDraw and onTouchEvent.
     */
    private int mImageWidth;
    private int mImageHeight;

    /**
     * Turns on edit mode. No method here turns it off, so it stays on for the life of the view.
     */
    public void setImageSize(int width, int height) {
        mUseEditMode = true;
        mImageWidth = width;
        mImageHeight = height;
    }

    /**
     * Each constructor calls init, which currently does nothing. Fields are set up by their
     * initialisers.
     */
    public ViewOperation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewOperation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ViewOperation(Context context) {
        super(context);
        init();
    }

    /**
     * Reused on each draw to hold the clip rectangle, so onDraw does not allocate.
     */
    private RectF mRectF = new RectF();

    private void init() {
    }

    public void setIsLeakEventToBottomView(boolean isLeakEventToBottomView) {
        mIsLeakEventToBottomView = isLeakEventToBottomView;
    }

    /**
     * Draws in two passes in edit mode. First the objects are drawn clipped to the image
     * rectangle, then their control icons are drawn unclipped, so handles can extend past the
     * image edge and sit above every object. Outside edit mode each object draws its icon right
     * after itself, in list order.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13657, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13657, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Clears the shared text slot so the scan below can fill it afresh from this frame's
        // objects.
        resetClipArtText();
        if (mUseEditMode) {
            // Centres the image in the view. For example, a view 1080 wide holding an image 1000
            // wide gives offsetX = 40. The result is negative when the image is larger than the
            // view.
            int offsetX = (this.getMeasuredWidth() - mImageWidth) / 2;
            int offsetY = (this.getMeasuredHeight() - mImageHeight) / 2;

            canvas.save();
            canvas.translate(offsetX, offsetY);
            mRectF.set(0, 0, this.mImageWidth, this.mImageHeight);
            // Intersecting with the current clip means objects dragged outside the image are cut
            // off at its edge.
            canvas.clipRect(mRectF, Region.Op.INTERSECT);
            for (int i = 0; i < mListObjects.size(); i++) {
                ObjectDrawable obj = mListObjects.get(i);
                obj.draw(canvas);
                checkClipArtText(obj);
            }
            canvas.restore();

            // A fresh save and translate are needed because restore above dropped both the clip
            // and the offset.
            canvas.save();
            canvas.translate(offsetX, offsetY);
            for (int i = 0; i < mListObjects.size(); i++) {
                ObjectDrawable obj = mListObjects.get(i);
                obj.drawControlIcon(canvas);
            }
            //是否使用动画，绘制动画
            if (shouldUseAnim) {
                // Clearing the flag first makes the animation start only once, even though it
                // calls invalidate and triggers more draws. Outside edit mode this flag is never
                // consumed.
                shouldUseAnim = false;
                startPasterAnim();
            }
            canvas.restore();
        } else {
            for (int i = 0; i < mListObjects.size(); i++) {
                ObjectDrawable obj = mListObjects.get(i);
                obj.draw(canvas);
                obj.drawControlIcon(canvas);
                checkClipArtText(obj);
            }
        }
        if (mCurSelect != -1) {
        }
        // The scan above posts true when it finds a text object with border_clip. If it found
        // none, false is posted here, so each draw that runs this body posts exactly one
        // ResetClipArtText event.
        if (BigObject.sTextInfo == null) {
            EventBus.getDefault().post(new ResetClipArtText(false));
        }
    }

    /**
     * Works on a static field shared through BigObject, so every ViewOperation instance writes to
     * the same slot.
     */
    private void resetClipArtText() {
        BigObject.sTextInfo = null;
    }

    /**
     * Only the first qualifying TextObject in drawing order is stored and announced, because the
     * null check stops any later match.
     */
    private void checkClipArtText(ObjectDrawable obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 13658, new Class[]{ObjectDrawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 13658, new Class[]{ObjectDrawable.class}, Void.TYPE);
            return;
        }
        if (obj instanceof TextObject && BigObject.sTextInfo == null) {
            TextObject to = (TextObject) obj;
            TextInfo textInfo = to.getTextInfo();
            if (textInfo.border_clip) {
                BigObject.sTextInfo = textInfo;
                EventBus.getDefault().post(new ResetClipArtText(true));
            }
        }
    }

    /**
     * Returns the backing list itself, so changes made through it bypass sort, selection upkeep
     * and invalidate.
     */
    public List<ObjectDrawable> getObjects() {
        return mListObjects;
    }

    /**
     * Returns null when nothing is selected or when the index has gone out of range, rather than
     * throwing.
     */
    public ObjectDrawable getCurrentObject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13659, new Class[0], ObjectDrawable.class)) {
            return (ObjectDrawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13659, new Class[0], ObjectDrawable.class);
        }

        ObjectDrawable obj = null;
        if (mCurSelect >= 0 && mCurSelect < mListObjects.size()) {
            try {
                obj = mListObjects.get(mCurSelect);
            } catch (Exception e) {
                obj = null;
            }
        }
        return obj;
    }

    /**
     * 将多个贴纸添加到指定位置
     *
     * @param objList  贴纸列表
     * @param index    索引位置0则位于底层，大于总个数时位于最顶层
     * @param isSelect 是否自动选中新贴纸
     */
    public void addObjects(List<ObjectDrawable> objList, int index, boolean isSelect) {
        // The index is clamped to the list size, so a value that is too large appends to the top.
        // For example, with 3 objects, index 5 and two new objects, the objects go in at 3 and 4,
        // and isSelect selects index 2 + 3 - 1 = 4. Each new object then fades in.
        if (PatchProxy.isSupport(new Object[]{objList, new Integer(index), new Byte(isSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13660, new Class[]{List.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{objList, new Integer(index), new Byte(isSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13660, new Class[]{List.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (objList == null || objList.size() < 1) {
            return;
        }

        // When the bottom object is auto-clip text, inserting at 0 is moved to 1 so that text
        // stays underneath.
        if (isAutoCropText(0) && index == 0) {
            index = 1;
        }
        // 最顶层
        if (index > mListObjects.size()) {
            index = mListObjects.size();
        }
        mListObjects.addAll(index, objList);
        sort();//重新对对象排序
        if (isSelect) {
            setSelected(objList.size() + index - 1);
        }
        for (ObjectDrawable obj : objList) {
            startCrossFadeIn(obj);
        }
        invalidate();
    }

    /**
     * 将多个添加到最顶层
     */
    public void addObjects(List<ObjectDrawable> objList, boolean isSelect) {
        // Appends to the top and selects the last element. Unlike the indexed overload, no fade-in
        // is started here. A null or empty list changes nothing.
        if (PatchProxy.isSupport(new Object[]{objList, new Byte(isSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13661, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{objList, new Byte(isSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13661, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (objList == null || objList.size() < 1) {
            return;
        }

        mListObjects.addAll(objList);
        sort();
        if (isSelect) {
            setSelected(mListObjects.size() - 1);
        }
        invalidate();
    }

    /**
     * 将一个贴纸添加到指定位置，可以指定缩放动画延时
     *
     * @param obj      贴纸
     * @param index    索引位置0则位于底层，大于总个数时位于最顶层
     * @param isSelect 是否自动选中新贴纸
     * @param delay    延时开始动画
     */
    public void addObjectWithAnim(ObjectDrawable obj, int index, boolean isSelect, long delay) {
        // For a PasterObject, any earlier paster's animation is ended and the new one becomes the
        // only target of startPasterAnim. The scale animation starts on the next edit-mode draw
        // after the given delay. Other object types are simply added.
        if (PatchProxy.isSupport(new Object[]{obj, new Integer(index), new Byte(isSelect ? (byte) 1 : (byte) 0), new Long(delay)}, this, changeQuickRedirect, false, 13663, new Class[]{ObjectDrawable.class, Integer.TYPE, Boolean.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj, new Integer(index), new Byte(isSelect ? (byte) 1 : (byte) 0), new Long(delay)}, this, changeQuickRedirect, false, 13663, new Class[]{ObjectDrawable.class, Integer.TYPE, Boolean.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }

        if (obj instanceof PasterObject) {
            if (mPasterObject != null) {
                mPasterObject.endAnim();
            }
            mPasterObject = (PasterObject) obj;
            mPasterObject.useAnim();
            shouldUseAnim = true;
            //下次绘制时按此延迟启动进入动画
            aninDelay = delay;
        }
        addObject(obj, index, isSelect);
    }

    /**
     * 添加到最顶层
     */
    public void addObject(ObjectDrawable obj, boolean isSelect) {
        // Appends obj to the top and fades it in. The select index is size - 1 after sort, which
        // is the new object unless sort moved it.
        if (PatchProxy.isSupport(new Object[]{obj, new Byte(isSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13664, new Class[]{ObjectDrawable.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj, new Byte(isSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13664, new Class[]{ObjectDrawable.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        mListObjects.add(obj);
        sort();
        if (isSelect) {
            setSelected(mListObjects.size() - 1);
        }
        startCrossFadeIn(obj);
        invalidate();
    }

    /**
     * 将一个贴纸添加到指定位置
     *
     * @param obj      贴纸
     * @param index    索引位置0则位于底层，大于总个数时位于最顶层
     * @param isSelect 是否自动选中新贴纸
     */
    public void addObject(ObjectDrawable obj, int index, boolean isSelect) {
        // Same placement rules as the list overload: index 0 is bumped to 1 above bottom auto-clip
        // text, and values past the end are clamped to the size. The object is selected at the
        // index it was inserted at.
        if (PatchProxy.isSupport(new Object[]{obj, new Integer(index), new Byte(isSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13662, new Class[]{ObjectDrawable.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj, new Integer(index), new Byte(isSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13662, new Class[]{ObjectDrawable.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (isAutoCropText(0) && index == 0) {
            index = 1;
        }
        // 最顶层
        if (index > mListObjects.size()) {
            index = mListObjects.size();
        }
        mListObjects.add(index, obj);
        sort();
        if (isSelect) {
            setSelected(index);
        }
        startCrossFadeIn(obj);
        invalidate();
    }

    /**
     * 将新添加贴纸显示alpha动画
     */
    public void startCrossFadeIn(final ObjectDrawable obj) {
        // Each call creates a new animator that drives alpha from 0 to 1 over 300 ms and
        // invalidates on every frame. Calls for different objects run side by side.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 13665, new Class[]{ObjectDrawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 13665, new Class[]{ObjectDrawable.class}, Void.TYPE);
            return;
        }
        ValueAnimator fadein = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadein.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13693, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13693, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                Float value = (Float) animation.getAnimatedValue();
                obj.setAnimAlpha(value);
                invalidate();
            }
        });
        fadein.setDuration(300L);
        fadein.start();
    }

    private ValueAnimator mPasterAnim;
    private PasterObject mPasterObject;

    /**
     * 贴纸延迟播放缩放动画
     */
    private void startPasterAnim() {
        // The animator is built once and reused. Its listener reads mPasterObject on every frame,
        // so a reused animator scales whichever paster was added last, going 1 → 1.12 → 1 over 400
        // ms.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13666, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13666, new Class[0], Void.TYPE);
            return;
        }
        if (mPasterAnim == null) {
            mPasterAnim = ValueAnimator.ofFloat(1, 1.12F, 1.0f);
            mPasterAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 13694, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 13694, new Class[]{ValueAnimator.class}, Void.TYPE);
                        return;
                    }
                    Float value = (Float) animation.getAnimatedValue();
                    if (mPasterObject != null) {
                        mPasterObject.setAnimScale(value);
                        invalidate();
                    }
                }

            });
            mPasterAnim.setDuration(400);
        }
        // The start is posted rather than run right away so that aninDelay from addObjectWithAnim
        // is honoured. With a delay of 0 it runs on the next pass of the message queue.
        postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13695, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13695, new Class[0], Void.TYPE);
                    return;
                }
                mPasterAnim.start();
            }
        }, aninDelay);
    }

    /**
     * Returns the lowest object in drawing order whose id equals stickerId, or null if there is
     * none.
     */
    public ObjectDrawable findObjectById(String stickerId) {
        if (PatchProxy.isSupport(new Object[]{stickerId}, this, changeQuickRedirect, false, 13667, new Class[]{String.class}, ObjectDrawable.class)) {
            return (ObjectDrawable) PatchProxy.accessDispatch(new Object[]{stickerId}, this, changeQuickRedirect, false, 13667, new Class[]{String.class}, ObjectDrawable.class);
        }

        if (mListObjects != null) {
            int size = mListObjects.size();
            for (int i = 0; i < size; i++) {
                if (stickerId.equals(mListObjects.get(i).getId())) {
                    return mListObjects.get(i);
                }
            }
        }
        return null;
    }


    /**
     * 移除所有对象
     */
    public void removeObjects() {
        // Clears every object and the selection. Animators already running keep references to
        // their objects until they finish.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13668, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13668, new Class[0], Void.TYPE);
            return;
        }
        mListObjects.clear();
        mCurSelect = -1;
        invalidate();
    }

    /**
     * 移除传入的对象
     */
    public void removeObject(ObjectDrawable obj) {
        // Selection is reset to -1 whether or not obj was in the list or selected.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 13669, new Class[]{ObjectDrawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 13669, new Class[]{ObjectDrawable.class}, Void.TYPE);
            return;
        }
        mListObjects.remove(obj);
        mCurSelect = -1;
        invalidate();
    }

    /**
     * 移除传入的对象列表中的对象
     */
    public void removeObject(List<ObjectDrawable> obj) {
        // Removes every element the given list contains, using equals, and clears the selection.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 13670, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 13670, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mListObjects.removeAll(obj);
        mCurSelect = -1;
        invalidate();
    }

    /**
     * 移除指定id的对象
     */
    public void removeObject(String id) {
        // A null or empty id returns without changing the selection. Otherwise every object with
        // that id is removed, not only the first, and the selection is cleared.
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 13671, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 13671, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Iterator<ObjectDrawable> itr = mListObjects.iterator();
        while (itr.hasNext()) {
            ObjectDrawable itm = itr.next();
            if (id.equals(itm.getId())) {
                itr.remove();
            }
        }
        mCurSelect = -1;
        invalidate();
    }

    /**
     * Does the same as removeObjects.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13672, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13672, new Class[0], Void.TYPE);
            return;
        }
        mListObjects.clear();
        mCurSelect = -1;
        invalidate();
    }

    /**
     * Keeps only the first object with the given id. The lookup has to run before the list is
     * cleared, since findObjectById searches mListObjects. An unknown id leaves the list empty.
     */
    public void clear(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 13673, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 13673, new Class[]{String.class}, Void.TYPE);
            return;
        }
        ObjectDrawable obj = findObjectById(id);
        mListObjects.clear();
        if (obj != null) {
            mListObjects.add(obj);
        }
        mCurSelect = -1;
        sort();
        invalidate();
    }

    /**
     * Replaces the whole list with obj alone, or with nothing when obj is null. The selection is
     * cleared.
     */
    public void clear(ObjectDrawable obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 13674, new Class[]{ObjectDrawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 13674, new Class[]{ObjectDrawable.class}, Void.TYPE);
            return;
        }
        mListObjects.clear();
        if (obj != null) {
            mListObjects.add(obj);
        }
        mCurSelect = -1;
        sort();
        invalidate();
    }

    /**
     * Clears the selected flag on the current object and sets the index to -1. Other objects'
     * flags are left as they are.
     */
    public void cancleSelected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13675, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13675, new Class[0], Void.TYPE);
            return;
        }
        if (mCurSelect != -1) {
            ObjectDrawable obj = mListObjects.get(mCurSelect);
            obj.setIsSelected(false);
        }
        mCurSelect = -1;
        invalidate();
    }

    /**
     * Part of CanvasViewObserver: a way for objects to ask for a repaint.
     */
    public void onRedraw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13676, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13676, new Class[0], Void.TYPE);
            return;
        }
        invalidate();
    }

    /**
     * Returns the laid-out width, which is 0 before the first layout pass.
     */
    @Override
    public int getViewWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13677, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13677, new Class[0], Integer.TYPE)).intValue();
        }
        return getWidth();
    }

    @Override
    public int getViewHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13678, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13678, new Class[0], Integer.TYPE)).intValue();
        }
        return getHeight();
    }

    /**
     * When false, onTouchEvent passes every event to View's default handling and none of the
     * selection logic runs.
     */
    private boolean mClickable = true;

    public void enableClickable(boolean clickable) {
        mClickable = clickable;
    }

    /**
     * Copy of the second-finger down event, kept so a later blank-area drag can replay it through
     * the activity. It is cleared on pointer up or once replayed.
     */
    private MotionEvent mPointDown;
    /**
     * True between a second finger going down and a finger lifting. While it is set,
     * onPasterObjectMoveEvent is called with false.
     */
    private boolean multiFinger;
    /**
     * Set when a drag from blank area has been re-dispatched as ACTION_DOWN. The next down that
     * reaches the leak branch and lands on an object is declined once, and the flag is cleared.
     */
    private boolean isMoveFromObjectDrawable =false;//按下点时候在ViewOperation控件内：按下点无贴纸，要滑入贴纸控件范围，此时是否需要增加down事件
    /**
     * Processes each event in three steps: shift it into image coordinates in edit mode, run the
     * gesture state machine (tap, long press, drag and second finger), then forward the event to
     * the selected object, whose onEvent result becomes the return value. With nothing selected
     * the result is true. Wherever the method returns false early, it first undoes the shift,
     * because the same MotionEvent object continues through dispatch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13679, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13679, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }

        if (!mClickable) {
            return super.onTouchEvent(event);
        }
        if (mUseEditMode) {
            int offsetX = (this.getMeasuredWidth() - mImageWidth) / 2;
            int offsetY = (this.getMeasuredHeight() - mImageHeight) / 2;
            // offset the event
            event.offsetLocation(-offsetX, -offsetY);
        }

        // The action is masked so that pointer-down and pointer-up events for any finger index
        // match the cases below.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Starts a new gesture: the down point anchors both the tap test and the move
                // threshold, and the long-press state is cleared.
                mTouchDownPoint.set(event.getX(), event.getY());
                mLongClickStatus = null;
                //是否要增加即点即操作(2有贴纸选中#3无贴纸选中-业务类时候)
                if (mCurSelect !=-1 && !isMoveFromObjectDrawable) {
                    if (mOnCustomEventListener != null) {
                        mOnCustomEventListener.onFingerDownUpWhenControlObject(true);
                    }
                } else if (mIsLeakEventToBottomView) {
                    // Topmost object under the point, or -1. On blank area the view returns false
                    // without consuming the down, so Android sends the rest of the gesture to
                    // views underneath.
                    int objectDrawableIndex = dropWhichOneReverse(mTouchDownPoint);
                    if ( objectDrawableIndex == -1) {
                        if (mUseEditMode) {
                            int offsetX = (this.getMeasuredWidth() - mImageWidth) / 2;
                            int offsetY = (this.getMeasuredHeight() - mImageHeight) / 2;
                            // offset the event
                            event.offsetLocation(offsetX, offsetY);
                        }
                        return false;
                    } else if(isMoveFromObjectDrawable){
                        if (mUseEditMode) {
                            int offsetX = (this.getMeasuredWidth() - mImageWidth) / 2;
                            int offsetY = (this.getMeasuredHeight() - mImageHeight) / 2;
                            // offset the event
                            event.offsetLocation(offsetX, offsetY);
                        }
                        isMoveFromObjectDrawable = false;
                        return false;
                    }
                }
                // A long press is armed only when no ordinary object is selected. A selected
                // auto-clip text still counts as nothing selected here.
                if (!isDrawableSelect()) {
                    mLongClickStatus = true;
                    mLongClickHandler.sendEmptyMessageDelayed(0, LONG_CLICK_DELAY_MILLIS);
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Any pending long press is cancelled first, so a release before 300 ms never
                // fires one.
                mLongClickHandler.removeMessages(0);
                // The handler already reported a long press: report the release, reset the state
                // and consume the event without treating it as a tap.
                if (mLongClickStatus != null && !mLongClickStatus) {//handle message中的长点击事件已经响应
                    if (mOnCustomEventListener != null) {
                        mOnCustomEventListener.onBlankAreaLongClick(false);
                    }
                    mLongClickStatus = null;
                    return true;
                }
                // A tap is a release within 8dp of the down point. At density 3 that is (int)(8 *
                // 3 + 0.5) = 24 px.
                if (spacingTwoPoint(mTouchDownPoint.x, mTouchDownPoint.y, event.getX(), event.getY()) < dip2px(getContext(), 8)) {
                    // Hit priority goes to the topmost ordinary text object (not auto-clip), so
                    // text can be picked even when a sticker drawn above it covers the point.
                    int dropIndex = dropArtText(mTouchDownPoint);
                    boolean bSwapToTop = false;
                    if (dropIndex == -1) {//未点中艺术字
                        // Without text, the topmost object is taken. If that is already the
                        // selected object and not auto-clip text, the lowest non-text object under
                        // the point is used instead, so repeated taps can reach stickers
                        // underneath.
                        int tmp = dropWhichOneReverse(mTouchDownPoint);
                        if (tmp == mCurSelect && !isAutoCropText(tmp)) {//当前选中的对象在当前点
                            tmp = dropWhichOneOrder(mTouchDownPoint);
                        }
                        dropIndex = tmp;
                        // Any hit other than auto-clip text is raised in the stack when selected.
                        if (dropIndex != -1 && !isAutoCropText(dropIndex)) {
                            bSwapToTop = true;
                        }

                    }
                    // Blank-area tap: with nothing selected the listener gets the click point;
                    // otherwise the selection may be cancelled. The event is consumed either way
                    // and is not forwarded to any object.
                    if (dropIndex == -1) {
                        if (mCurSelect == -1) {
                            if (mOnCustomEventListener != null) {
                                mOnCustomEventListener.onBlankAreaClick(new PointF(mTouchDownPoint.x, mTouchDownPoint.y));
                            }
                        } else {
                            if(isClickBlankAreaCancel){
                                //点击到空白区域,清空后不再判断已选中的控制点是否在点击点
                                cancleSelected();
                                if (mOnCustomEventListener != null) {
                                    mOnCustomEventListener.onCancelSelectedByFinger();
                                }
                            }
                        }
                        if (mOnCustomEventListener != null) {
                            mOnCustomEventListener.onFingerDownUpWhenControlObject(false);
                        }
                        mLongClickStatus = null;
                        return true;
                    }
                    // A tap on one of the selected object's control icons (a result of 1 or more)
                    // must not change the selection, so the control can handle the event itself.
                    boolean isOnIcon = false;
                    if (mCurSelect != -1) {
                        ObjectDrawable obj = mListObjects.get(mCurSelect);
                        isOnIcon = obj.isInControlIcon(mTouchDownPoint.x, mTouchDownPoint.y) >= 1;//点中了选中对象的旋转等控制点
                    }

                    // setSelectAndSwap may deselect the object, when it is the selected non-text
                    // object again, or move it up the stack. mCurSelect is therefore read fresh
                    // below.
                    if (!isOnIcon) {//控件上，点控件不做处理！仅处理选中过程
                        setSelectAndSwap(dropIndex, bSwapToTop);
                    }
                    if (mCurSelect != -1) {
                        ObjectDrawable obj = mListObjects.get(mCurSelect);
                        // onSelectedObjectByFinger is called only when the tap was on the object's
                        // body (0), not on a control icon.
                        if (mOnCustomEventListener != null && mListObjects.get(mCurSelect).isInControlIcon(mTouchDownPoint.x, mTouchDownPoint.y) == 0) {
                            mOnCustomEventListener.onSelectedObjectByFinger(obj);
                        }
                    } else {
                        if (mOnCustomEventListener != null) {
                            mOnCustomEventListener.onBlankAreaClick(new PointF(mTouchDownPoint.x, mTouchDownPoint.y));
                        }
                    }
                }
                // Clearing the down point to (0,0) means later distance checks in this gesture
                // measure from the origin.
                mTouchDownPoint.set(0, 0);
                if (mCurSelect != -1) {
                    ObjectDrawable obj = mListObjects.get(mCurSelect);
                    if (mOnCustomEventListener != null && obj instanceof PasterObject) {
                        mOnCustomEventListener.onPasterObjectMoveEvent(false);
                    }
                    if (mOnCustomEventListener != null) {
                        mOnCustomEventListener.onFingerDownUpWhenControlObject(false);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Movement beyond 4dp from the down point counts as a drag: it cancels the long
                // press and reports paster movement. A single finger reports true and two fingers
                // report false.
                if (spacingTwoPoint(mTouchDownPoint.x, mTouchDownPoint.y, event.getX(), event.getY()) > dip2px(getContext(), 4)) {
                    mLongClickHandler.removeMessages(0);
                    if (mCurSelect != -1) {
                        ObjectDrawable obj = mListObjects.get(mCurSelect);
                        if (mOnCustomEventListener != null && obj instanceof PasterObject) {
                            mOnCustomEventListener.onPasterObjectMoveEvent(!multiFinger);
                        }
                    }
                    if (mIsLeakEventToBottomView) {
                        // A drag that starts from blank area with no long press fired and no
                        // ordinary selection is handed back to the activity so underlying views
                        // can start their own gesture.
                        if ((mLongClickStatus == null || mLongClickStatus) && !isDrawableSelect()) {
                            // Requires the view's context to be an Activity. Any other context
                            // makes this cast throw.
                            Activity activity = (Activity) getContext();
                            int offsetX = 0, offsetY = 0;
                            // Marks that a synthetic down is about to be dispatched, so the
                            // down-handling branch can decline it if it comes back here.
                            isMoveFromObjectDrawable = true;
                            if (mUseEditMode) {
                                offsetX = (this.getMeasuredWidth() - mImageWidth) / 2;
                                offsetY = (this.getMeasuredHeight() - mImageHeight) / 2;
                                // offset the event
                                event.offsetLocation(offsetX, offsetY);
                            }
                            // The move event is rewritten in place as a down at its raw screen
                            // position plus the image offset, then dispatched from the top of the
                            // activity.
                            event.setAction(MotionEvent.ACTION_DOWN);
                            event.setLocation(offsetX+event.getRawX(), offsetY+event.getRawY());
                            activity.dispatchTouchEvent(event);
                            // If a second finger went down earlier, its saved event is replayed
                            // after the first down so the receiver sees both pointers. It is
                            // dropped once used.
                            if (mPointDown != null) {
                                activity.dispatchTouchEvent(mPointDown);
                                mPointDown = null;
                            }
                            return false;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger cancels any long press. A copy is saved only when no ordinary
                // object is selected, for the blank-area re-dispatch above.
                mLongClickHandler.removeMessages(0);
                multiFinger = true;
                if (!isDrawableSelect()) {//控件可放大自动缩放，所以同样判断是否选中贴纸控件
                    mPointDown = MotionEvent.obtain(event);
                    if (mUseEditMode) {
                        int offsetX = (this.getMeasuredWidth() - mImageWidth) / 2;
                        int offsetY = (this.getMeasuredHeight() - mImageHeight) / 2;
                        // offset the event
                        mPointDown.offsetLocation(offsetX, offsetY);
                        // The saved copy is placed at the raw screen position plus the offset,
                        // matching how the re-dispatched down is located.
                        mPointDown.setLocation(offsetX+event.getRawX(), offsetY+event.getRawY());
                    }
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Any finger lifting ends multi-finger mode and drops the saved event, even if
                // other fingers are still down.
                multiFinger = false;
                mPointDown = null;
            }
            break;
        }

        // Remains true when nothing is selected, so this view keeps receiving the gesture.
        boolean ret = true;
        if (mCurSelect != -1) {
            //obj里面对控件选中状态内部更新
            ObjectDrawable obj = mListObjects.get(mCurSelect);
            // The selected object applies moves, scaling and control-icon actions itself from the
            // shifted event.
            ret = obj.onEvent(event);
            // Text controls are reported only after the pointer is more than 4dp from the down
            // point. The unmasked action is passed along with the object's mRealBottom.
            if (obj instanceof TextObject && spacingTwoPoint(mTouchDownPoint.x, mTouchDownPoint.y, event.getX(), event.getY()) > dip2px(getContext(), 4) && mOnCustomEventListener != null) {
                mOnCustomEventListener.onTextObjectControlEvent(event.getAction(), obj.getObjectInfo().mRealBottom);
            }
        }

        return ret;
    }

    /**
     * True only when the selection is an object other than auto-clip text. Gestures meant for
     * blank area use this test, so auto-clip text acts as background.
     */
    private boolean isDrawableSelect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13680, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13680, new Class[0], Boolean.TYPE)).booleanValue();
        }

        return mCurSelect != -1 && !isAutoCropText(mCurSelect);
    }

    /**
     * False for -1, for indexes at or past the end, and for anything other than a TextObject.
     * Otherwise it returns the text's use_clip flag.
     */
    private boolean isAutoCropText(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 13681, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 13681, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }

        boolean isAutoCropText = false;
        if (index != -1 && index < mListObjects.size()) {
            ObjectDrawable o = mListObjects.get(index);
            if (o instanceof TextObject) {
                TextInfo textinfo = ((TextObject) o).getTextInfo();
                isAutoCropText = textinfo.use_clip;
            }
        }
        return isAutoCropText;
    }

    /**
     * Converts dp to whole pixels, rounding to nearest. For example, 4dp at density 2.75 gives
     * (int)(11 + 0.5) = 11.
     */
    private int dip2px(Context context, float dpValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dpValue)}, this, changeQuickRedirect, false, 13682, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dpValue)}, this, changeQuickRedirect, false, 13682, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 计算两点间距离
     */
    private float spacingTwoPoint(float x1, float y1, float x2, float y2) {
        // Euclidean distance between the points. For example, (0,0) and (3,4) give 5.
        if (PatchProxy.isSupport(new Object[]{new Float(x1), new Float(y1), new Float(x2), new Float(y2)}, this, changeQuickRedirect, false, 13683, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(x1), new Float(y1), new Float(x2), new Float(y2)}, this, changeQuickRedirect, false, 13683, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Float.TYPE)).floatValue();
        }

        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Double taps are not handled, so returning false leaves them to default handling.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    /**
     * Selects the topmost object containing the tap point and returns true, or clears the
     * selection and returns false on blank area. Objects are not reordered here.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 13691, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 13691, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }

        float x = e.getX();
        float y = e.getY();

        int index = -1;
        for (int i = mListObjects.size() - 1; i >= 0; i--) {
            ObjectDrawable drawable = mListObjects.get(i);
            if (drawable.isContainPoint(new PointF(x, y))) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            if (mCurSelect != -1) {
                mListObjects.get(mCurSelect).setIsSelected(false);
            }
            mListObjects.get(index).setIsSelected(true);
            mCurSelect = index;
            invalidate();
            return true;
        } else {
            if (mCurSelect != -1) {
                mListObjects.get(mCurSelect).setIsSelected(false);
            }
            mCurSelect = -1;
            invalidate();
            return false;
        }
    }

    /**
     * index must be a valid list index, otherwise get throws. All flags are cleared only when
     * something was already selected, so flags left set while mCurSelect is -1 survive.
     */
    public void setSelected(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 13687, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 13687, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mCurSelect != -1) {
            for (ObjectDrawable o : mListObjects) {
                o.setIsSelected(false);
            }
        }
        mListObjects.get(index).setIsSelected(true);
        mCurSelect = index;
        invalidate();
    }

    /**
     * Tapping the selected non-text object again deselects it, so stickers toggle, while text
     * stays selected. In other cases the old selection is cleared and, when toTop is set, the
     * object is moved just above the highest object that is not ordinary text, then selected at
     * its new index.
     */
    private void setSelectAndSwap(int index, boolean toTop) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Byte(toTop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13688, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), new Byte(toTop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13688, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mCurSelect != -1 && mCurSelect == index && !(mListObjects.get(mCurSelect) instanceof TextObject)) {
            mListObjects.get(mCurSelect).setIsSelected(false);
            mCurSelect = -1;
            invalidate();
        } else {
            if (mCurSelect != -1) {
                mListObjects.get(mCurSelect).setIsSelected(false);
            }
            if (toTop) {
                // Removing first means the target slot is computed on the list without this
                // object. For example, [P0, P1, Art] with P0 tapped becomes [P1, Art], the slot is
                // 1, and the result is [P1, P0, Art].
                ObjectDrawable obj = mListObjects.remove(index);
                //放到最顶层贴纸之上、艺术字之下
                index = findUppermostPasterIndexExcludeWordArt();
                mListObjects.add(index, obj);
                sort();
            }
            mListObjects.get(index).setIsSelected(true);
            mCurSelect = index;
            invalidate();
        }
    }

    /** 获取最顶层非艺术字对象之上的位置 */
    public int findUppermostPasterIndexExcludeWordArt() {
        // Returns one past the highest index holding anything other than ordinary text, counting
        // auto-clip text as an anchor. For example, [clipText, P1, Art, P2, Art2] gives 3 + 1 = 4.
        // It returns 0 when the list is empty or holds only ordinary text.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13689, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13689, new Class[0], Integer.TYPE)).intValue();
        }

        int i = -1;
        for (int index = 0, size = mListObjects.size(); index < size; ++index) {
            ObjectDrawable obj = mListObjects.get(index);
            if (obj instanceof TextObject && !isAutoCropText(index)) {
            } else {
                i = index;
            }
        }
        return i + 1;
    }

    /**
     * Returns the topmost ordinary text object under the point, skipping auto-clip text and
     * non-text objects, or -1 if there is none.
     */
    private int dropArtText(PointF pf) {
        if (PatchProxy.isSupport(new Object[]{pf}, this, changeQuickRedirect, false, 13684, new Class[]{PointF.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{pf}, this, changeQuickRedirect, false, 13684, new Class[]{PointF.class}, Integer.TYPE)).intValue();
        }

        float x = pf.x;
        float y = pf.y;

        for (int i = mListObjects.size() - 1; i >= 0; i--) {
            ObjectDrawable drawable = mListObjects.get(i);
            if (drawable.isContainPoint(new PointF(x, y))) {
                if (drawable instanceof TextObject && !((TextObject) drawable).getTextInfo().use_clip) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Scans from the bottom and returns the first non-text object under the point, or -1. Text
     * objects of any kind are skipped.
     */
    private int dropWhichOneOrder(PointF pf) {
        if (PatchProxy.isSupport(new Object[]{pf}, this, changeQuickRedirect, false, 13685, new Class[]{PointF.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{pf}, this, changeQuickRedirect, false, 13685, new Class[]{PointF.class}, Integer.TYPE)).intValue();
        }

        float x = pf.x;
        float y = pf.y;

        for (int i = 0, j = mListObjects.size(); i < j; i++) {
            ObjectDrawable drawable = mListObjects.get(i);
            if (drawable.isContainPoint(new PointF(x, y))) {
                if (drawable instanceof TextObject) {
                } else {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Returns the topmost object of any type under the point, or -1 if there is none.
     */
    private int dropWhichOneReverse(PointF pf) {
        if (PatchProxy.isSupport(new Object[]{pf}, this, changeQuickRedirect, false, 13686, new Class[]{PointF.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{pf}, this, changeQuickRedirect, false, 13686, new Class[]{PointF.class}, Integer.TYPE)).intValue();
        }

        float x = pf.x;
        float y = pf.y;
        for (int i = mListObjects.size() - 1; i >= 0; i--) {
            ObjectDrawable drawable = mListObjects.get(i);
            if (drawable.isContainPoint(new PointF(x, y))) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same selection rule as onSingleTapConfirmed, but for a point: select the topmost hit or
     * clear the selection, returning whether an object was hit.
     */
    private boolean clickEvent(PointF pt) {
        if (PatchProxy.isSupport(new Object[]{pt}, this, changeQuickRedirect, false, 13690, new Class[]{PointF.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pt}, this, changeQuickRedirect, false, 13690, new Class[]{PointF.class}, Boolean.TYPE)).booleanValue();
        }

        float x = pt.x;
        float y = pt.y;
        int index = -1;
        for (int i = mListObjects.size() - 1; i >= 0; i--) {
            ObjectDrawable drawable = mListObjects.get(i);
            if (drawable.isContainPoint(new PointF(x, y))) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            if (mCurSelect != -1) {
                mListObjects.get(mCurSelect).setIsSelected(false);
            }
            mListObjects.get(index).setIsSelected(true);
            mCurSelect = index;
            invalidate();
            return true;
        } else {
            if (mCurSelect != -1) {
                mListObjects.get(mCurSelect).setIsSelected(false);
            }
            mCurSelect = -1;
            invalidate();
            return false;
        }
    }
}
