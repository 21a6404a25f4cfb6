/*
 * Hosts a text-editing panel whose drag view slides vertically between unfolded (translationY 0)
 * and folded (translationY equal to translateY, the bottom view height). The user can drag its
 * handle, fling it, press back, or move a text sticker, and each of these ends in handleFling,
 * which animates the fold or unfold. onInterceptTouchEvent claims a gesture only when it starts on
 * the handle, and onTouchEvent then moves the view and, on release, picks a direction from
 * velocity or position. Fold state lives in mIsUnfold, and mState blocks new input while an
 * animation runs. The touch rectangles are recomputed by a layout listener that reset() installs
 * when the panel opens. Events from the center open the panel and focus text, close it, or fold it
 * during sticker drags, and they need register() to have built wordPlayHolder first.
 */
package com.bellaza.infashion.publish2.component.function.arttext;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.paster.TextObject;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.HideMagicWandEvent;
import com.bellaza.infashion.publish2.event.WordPlayComponentFoldEvent;
import com.bellaza.infashion.publish2.event.dataevent.HidPasterRecEvent;
import com.bellaza.infashion.publish2.event.dataevent.OpenArtTextEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestArtTextRecEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WordPlayComponent extends ViewComponent implements IHolderComponent {
    // ------------------------------------------------------------------Atributes--------------------------------------------------
    private static final int STATE_ANIMATING = 1001;
    private static final int STATE_DRAGING = 1002;
    private static final int STATE_IDLE = 1003;
    /**
     * Compared against VelocityTracker output in pixels per second, because onTouchEvent calls
     * computeCurrentVelocity(1000).
     */
    private static final int VELOCITYTHRESH = 300; // 甩动速度阈值
    /**
     * Every method first passes this to PatchProxy.isSupport; when that returns true, the call
     * goes to PatchProxy.accessDispatch (whose result is returned for boolean methods) and the
     * rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * IDLE normally, DRAGING once a move has shifted the view, and ANIMATING from handleFling
     * until its animator ends or is cancelled.
     */
    private int mState = STATE_IDLE;
    /**
     * Reference Y for drag deltas; it is set on down and updated only on moves that actually shift
     * the view.
     */
    private float mLastY;

    /**
     * All three rectangles are in this component's coordinates for the untranslated drag view, so
     * touch tests subtract the current translation where needed.
     */
    private Rect mDownRect = new Rect(); // 菜单收起时不响应触摸的区域
    private Rect mBottomRect = new Rect(); // 可以拖动的范围
    private Rect mDragHandlerRect = new Rect(); //跟随Y的偏移量来决定位置

    /**
     * Milliseconds, shared by the fold/unfold animation and the close animation.
     */
    private int mDuration = 300;
    private Interpolator mInterpolator = Cubic.OUT;
    /**
     * When true, both touch methods defer entirely to super, so the panel cannot be dragged.
     */
    private boolean mDisallowIntercept = false;

    private View mDragLine;
    private View mDragView;
    /**
     * Recomputed on every intercept call and only set true on ACTION_DOWN, so interception is
     * decided at the start of a gesture.
     */
    private boolean mIntercept = false;
    private boolean mIsUnfold = false; // 展开？收起状态
    private int mTextStickerMoveState = STATE_IDLE; // 文字贴图移动状态
    private boolean mIsUnfoldTemporary = false; // 正在移动贴图时，菜单展开收起的临时状态

    /**
     * View.inflate with this as root attaches the layout and returns the root, so this refers to
     * the component itself; it is handed to WordPlayHolder.
     */
    private View rootView;
    // 菜单可滑动高度
    private int translateY;
    /**
     * Obtained lazily on the first touch event and cleared after each release or cancel.
     */
    private VelocityTracker mVelocityTracker;
    private Context mContext;

    /**
     * Null until register() runs; getWordPlayHolder, handlerEvent, onSourceChange and unregister
     * all depend on it.
     */
    private WordPlayHolder wordPlayHolder;


    /**
     * init runs here so mDragView and mDragLine exist before any touch, layout or open call uses
     * them.
     */
    public WordPlayComponent(Context context) {
        super(context);
        mContext = context;
        init(mContext);
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18574, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18574, new Class[]{Context.class}, Void.TYPE);
            return;
        }

        rootView = inflate(getContext(), R.layout.publish_word_play_component_layout, this);
        mDragView = findViewById(R.id.publish_drawg_view);
        mDragLine = findViewById(R.id.publish_drag_line);

    }

    /**
     * Returns null if register() has not been called yet.
     */
    public WordPlayHolder getWordPlayHolder() {
        return wordPlayHolder;
    }

    /**
     * Marks the panel unfolded and idle, and installs the layout listener so the touch rectangles
     * follow every later layout pass.
     */
    private void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18575, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18575, new Class[0], Void.TYPE);
            return;
        }

        ViewTreeObserver viewTreeObserver = mDragView.getViewTreeObserver();
        mIsUnfold = true;
        mTextStickerMoveState = STATE_IDLE;
        mState = STATE_IDLE;
        viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener);

    }

    /**
     * Derives the drag range and touch rectangles from resource dimensions plus the measured size;
     * it runs on each global layout, so size changes are picked up.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18590, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18590, new Class[0], Void.TYPE);
                return;
            }

            // The folded offset equals the bottom view height, the same dimension as bb below.
            translateY = getResources().getDimensionPixelOffset(R.dimen.publish_edit_bottom_view_height);
            int top = getMeasuredHeight();

            int ll = (int) (WordPlayComponent.this.getResources().getDimension(R.dimen.publish_edit_wordpaly_dragview_height));
            int bb = (int) (WordPlayComponent.this.getResources().getDimension(R.dimen.publish_edit_bottom_view_height));

            // For example, with height 1000, ll 200 and bb 150, mDownRect spans y 800..850 and
            // mBottomRect spans y 800..1000 across the full width.
            mDownRect.set(0, top - ll, getWidth(), getHeight() - bb);
            // Horizontally centred on the drag line (width 1080 and line width 60 give x
            // 510..570); vertically it runs from the panel top to twice the line height below it.
            mDragHandlerRect.set((getWidth() - mDragLine.getWidth()) / 2, top - ll, (getWidth() + mDragLine.getWidth()) / 2, getHeight() - ll + mDragLine.getHeight() * 2);
            mBottomRect.set(0, top - ll, getWidth(), top);
        }
    };

    private void initVelocityTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18576, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18576, new Class[0], Void.TYPE);
            return;
        }

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }


    /**
     * Set by callers to turn off this component's own drag handling.
     */
    public void setDisallowIntercept(boolean disallowIntercept) {
        mDisallowIntercept = disallowIntercept;
    }

    /**
     * The holder is built from the context, mCenter and rootView after super.register.
     */
    @Override
    public void register(PhotoProcessCenter center) {
        if (PatchProxy.isSupport(new Object[]{center}, this, changeQuickRedirect, false, 18577, new Class[]{PhotoProcessCenter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{center}, this, changeQuickRedirect, false, 18577, new Class[]{PhotoProcessCenter.class}, Void.TYPE);
            return;
        }

        super.register(center);
        wordPlayHolder = new WordPlayHolder(mContext, mCenter, rootView);
    }

    /**
     * The handle test subtracts the drag view's translation from y. For example, with the panel
     * folded by 150, a touch at y 960 is checked as 810, which falls inside a handle starting at
     * 800.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 18578, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 18578, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }

        if (mDisallowIntercept) {
            return super.onInterceptTouchEvent(ev);
        }

        mIntercept = false;

        final int action = MotionEventCompat.getActionMasked(ev);
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mState = STATE_IDLE;
                // Only a panel sitting exactly at 0 counts as unfolded; a partly dragged panel
                // counts as folded.
                mIsUnfold = mDragView.getTranslationY() == 0;
                if (mDragHandlerRect.contains(x, (int) (y - mDragView.getTranslationY()))) {
                    mIntercept = true;
                } else {
                    mIntercept = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        // Interception happens if either the handle test or the base class claims the event.
        if (mIntercept || super.onInterceptTouchEvent(ev)) {
            return true;
        }

        return false;
    }

    /**
     * Returns false while an animation runs, so those events are not consumed; every other path
     * that passes the down checks returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 18579, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 18579, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }

        if (mDisallowIntercept) {
            return super.onTouchEvent(ev);
        }

        if (mState == STATE_ANIMATING) {
            return false;
        }

        float lastY = ev.getY();
        float curX = ev.getX();
        float currentTranslationY = mDragView.getTranslationY();
        // True once the panel is at least halfway down; for example, with translateY 150, a
        // translation of 75 or more makes a slow release fold the panel.
        boolean isFling = currentTranslationY >= (translateY / 2);
        int action = MotionEventCompat.getActionMasked(ev);

        initVelocityTracker();

        mVelocityTracker.addMovement(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mState = STATE_IDLE;
                mLastY = lastY;
                // 如果菜单为收起状态，并且落点在该区域内
                if (translateY == currentTranslationY && mDownRect.contains((int) curX, (int) lastY)) {
                    return false;
                }
                // 如果落点不在可拖动范围内
                if (!mBottomRect.contains((int) curX, (int) lastY)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Because mLastY only advances when the view moves, motion made outside the
                // draggable rect builds up into the next accepted move.
                float dY = lastY - mLastY;

                // 落点在可拖动范围内时，菜单跟随手指移动
                if (mBottomRect.contains((int) curX, (int) (lastY - currentTranslationY))) {
                    currentTranslationY += dY;

                    // Clamps to the range 0..translateY; for example, 140 plus a dY of 30 gives
                    // 170, which is stored as 150.
                    if (currentTranslationY >= translateY) {
                        currentTranslationY = translateY;
                    }
                    if (currentTranslationY <= 0) {
                        currentTranslationY = 0;
                    }
                    mLastY = lastY;
                    mDragView.setTranslationY(currentTranslationY);
                    mState = STATE_DRAGING;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, positive when moving down.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityY = mVelocityTracker.getYVelocity();
                // 如果速度不快，判定手指的放开的位置 跟菜单滑动方向的偏移
                if (velocityY >= -VELOCITYTHRESH && velocityY <= VELOCITYTHRESH) {
                    // A slow release on the handle folds a fully open panel or opens a fully
                    // folded one (the handle rect is shifted by translateY); any other slow
                    // release uses the halfway rule from isFling.
                    if (mDragHandlerRect.contains((int) curX, (int) lastY) && currentTranslationY == 0) { // 抬起点在拖动区内
                        handleFling(true);
                    } else if (translateY == currentTranslationY && mDragHandlerRect.contains((int) curX, ((int) (lastY)) - translateY)) {
                        handleFling(false);
                    } else {
                        handleFling(isFling ? true : false);
                    }
                } else {
                    // For example, 500 px/s down folds the panel and -500 px/s opens it.
                    isFling = velocityY > 0 ? true : false;
                    // 速度超过阈值时按甩动方向收起或展开
                    handleFling(isFling);
                }
                this.mVelocityTracker.clear();
                break;

            default:
                break;
        }

        return true;
    }

    private boolean isUnfold() {
        return mIsUnfold;
    }

    /**
     * isClose animates to translateY and false animates to 0, starting from the current
     * translation. mState stays ANIMATING until the end or cancel callback, which blocks touch,
     * fold, unfold and back handling, and both callbacks record the new fold state.
     */
    private void handleFling(boolean isClose) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isClose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18580, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isClose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18580, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        mState = STATE_ANIMATING;

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mDragView, "translationY", new float[]{isClose ? translateY : 0});
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 18591, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 18591, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }

                mState = STATE_IDLE;
                mIsUnfold = !isClose;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 18592, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 18592, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }

                mState = STATE_IDLE;
                mIsUnfold = !isClose;
            }

        });
        objectAnimator.setDuration(mDuration).setInterpolator(mInterpolator);
        objectAnimator.start();
    }

    /**
     * Only acts while mIsActivated; it slides the drag view down by its full height and calls
     * onClosed(true) from the end callback.
     */
    @Override
    public void close(boolean animation) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18581, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18581, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (mIsActivated) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mDragView, "translationY", new float[]{mDragView.getTranslationY(), mDragView.getHeight()});
            objectAnimator.setDuration(mDuration).setInterpolator(mInterpolator);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 18593, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 18593, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }

                    onClosed(true);
                }

            });
            objectAnimator.start();
        }
    }

    /**
     * Resets the state and rectangles, plays the slide-in animation, asks for the magic wand to be
     * hidden, and leaves the panel fully unfolded.
     */
    @Override
    public void onOpened(BeanPublishPhoto beanPublishPhoto) {
        if (PatchProxy.isSupport(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 18582, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 18582, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }

        LogUtil.d("DragViewComponent", "onOpened");
        reset();

        Animation slide_in = AnimationUtils.loadAnimation(mDragView.getContext(), R.anim.slide_bottom_in);
        mDragView.startAnimation(slide_in);

        postEvent(new HideMagicWandEvent(true));

        mDragView.setTranslationY(0);
        mIsUnfold = true;
    }

    /**
     * Reverses onOpened: deactivates, drops any sticker drag state, hides the view and lets the
     * magic wand show again.
     */
    @Override
    public void onClosed(boolean user) {
        if (PatchProxy.isSupport(new Object[]{new Byte(user ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18583, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(user ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18583, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        mIsActivated = false;
        mTextStickerMoveState = STATE_IDLE;
        setVisibility(GONE);
        postEvent(new HideMagicWandEvent(false));
    }

    /**
     * While neither a drag nor an animation is in progress, a folded panel is animated open and
     * the base result is returned; otherwise the press is consumed by returning true.
     */
    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18584, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18584, new Class[0], Boolean.TYPE)).booleanValue();
        }

        if (mTextStickerMoveState == STATE_IDLE && mState == STATE_IDLE) {
            if (!isUnfold()) {
                handleFling(false);
                mIsUnfold = true;
            }
            return super.onBackPressed();
        }
        return true;
    }

    /**
     * Folds only from an idle, unfolded state, so repeated calls during an animation do nothing.
     */
    public void fold() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18585, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18585, new Class[0], Void.TYPE);
            return;
        }

        if (mState == STATE_IDLE && mIsUnfold) {
            handleFling(true);
        }
    }

    /**
     * Mirror of fold: it acts only when idle and folded.
     */
    public void unfold() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18586, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18586, new Class[0], Void.TYPE);
            return;
        }

        if (mState == STATE_IDLE && !mIsUnfold) {
            handleFling(false);
        }
    }

    /**
     * Routes center events: art-text requests open the panel and focus the text, hide events clear
     * focus and close, fold events react to sticker drags, and open events only open.
     */
    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18587, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18587, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }

        if (event instanceof RequestArtTextRecEvent) {
            mCenter.open(this);
            if (((RequestArtTextRecEvent) event).objectDrawable instanceof TextObject) {
                TextObject textObject = (TextObject) ((RequestArtTextRecEvent) event).objectDrawable;
                wordPlayHolder.handleTextFocus(textObject);
            }
        } else if (event instanceof HidPasterRecEvent) {
            wordPlayHolder.focusClear();
            close(true);
        } else if (event instanceof WordPlayComponentFoldEvent) {
            if (!mIsActivated) {
                mTextStickerMoveState = STATE_IDLE;
            }else{
                WordPlayComponentFoldEvent foldEvent = (WordPlayComponentFoldEvent) event;
                switch (foldEvent.action) {
                    case MotionEvent.ACTION_MOVE:
                        // The fold state is captured at the first move of a sticker drag; only a
                        // drag that began with the panel unfolded then folds when the sticker
                        // touches bottom and unfolds when it leaves.
                        if (mTextStickerMoveState == STATE_IDLE) {
                            mIsUnfoldTemporary = mIsUnfold;
                        }
                        mTextStickerMoveState = STATE_DRAGING;
                        if (mIsUnfoldTemporary) {
                            if (foldEvent.isTouchBottom) {
                                fold();
                            } else {
                                unfold();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // On release, the last bottom state is applied once more before the
                        // sticker state returns to idle; other actions are ignored.
                        if (mIsUnfoldTemporary && mTextStickerMoveState != STATE_IDLE) {
                            if (foldEvent.isTouchBottom) {
                                fold();
                            } else {
                                unfold();
                            }
                        }
                        mTextStickerMoveState = STATE_IDLE;
                        break;
                }
            }
        } else if (event instanceof OpenArtTextEvent) {
            mCenter.open(this);
        }
    }

    @Override
    public void onSourceChange(BeanPublishPhoto beanPublishPhoto) {
        if (PatchProxy.isSupport(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 18588, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 18588, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }

        // 清除文字焦点并关闭面板
        wordPlayHolder.focusClear();
        close(true);
    }

    /**
     * Nothing is saved by this component.
     */
    @Override
    public void onSourceSave(BeanPublishPhoto beanPublishPhoto) {
    }

    /**
     * Hands cleanup to the holder, which therefore must have been created by register().
     */
    @Override
    public void unregister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18589, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18589, new Class[0], Void.TYPE);
            return;
        }

        wordPlayHolder.unregister();
    }

}
