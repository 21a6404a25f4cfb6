/*
 * Hosts a full-size AnimationRecyclerView and turns touches into a photo drag driven by the static
 * mUseMode. startMove stores the MoveInfo and switches mode: overall drag (1) starts the host
 * animation, and part drag (2) asks the host to add a floating window view holding the bitmap.
 * While the mode is above standard, every event is intercepted here. Moves reposition the floating
 * view through MainCallBack and report hover to the target, and release reports onMoveDone and
 * puts the mode back to standard. In overall drag, touches near the top or bottom edge run a Timer
 * that scrolls the list through the host.
 */
package com.bellaza.infashion.story.Drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.story.CallBack.MainCallBack;
import com.bellaza.infashion.story.StoryEditActivity;
import com.bellaza.infashion.story.widget.AnimationRecyclerView;

import java.util.Timer;
import java.util.TimerTask;

public class DragLayer extends FrameLayout implements IPhotoController {

    private IPhotoTarget mTarget;
    private IPhotoSource mSource;
    private MoveInfo mInfo;
    private float mCurrX;
    private float mCurrY;
    private int mHeight;
    /**
     * Non-null only while auto-scroll is running.
     */
    private Timer mTimer;
    private MainCallBack mainCallBack;
    /**
     * Static, so one mode is shared by every DragLayer instance; the constructor resets it to
     * standard.
     */
    public static int mUseMode = 0;
    public final static int STORY_STANDARD_MODE = 0;
    public final static int STORY_OVERALL_DRAG_MODE = 1;
    public final static int STORY_PART_DRAG_MODE = 2;

    public DragLayer(Context context) {
        this(context, null);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hosting Context must implement MainCallBack, otherwise this cast throws
        // ClassCastException.
        mainCallBack = (MainCallBack) context;
        initView(context, attrs);
        mUseMode = STORY_STANDARD_MODE; //默认
    }

    public void initView(Context context, AttributeSet attrs) {
        AnimationRecyclerView animationRecyclerView = new AnimationRecyclerView(context, attrs);
        // The list gets this layer as its controller and is registered as the only drop target;
        // the fixed id lets it be found by id.
        animationRecyclerView.setmController(this);
        this.addTarget(animationRecyclerView);
        animationRecyclerView.setId(R.id.diary_id_timeline_recyclerview);
        this.addView(animationRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void startMove(View view, IPhotoSource source, Object info, int useMode) {
        // info must be a MoveInfo or the cast throws.
        this.mInfo = (MoveInfo) info;
        DragLayer.mUseMode = useMode;
        if (mUseMode == STORY_OVERALL_DRAG_MODE) {
            mainCallBack.startAnimation();
        } else if (mUseMode == STORY_PART_DRAG_MODE) {
            // MoveInfo x, y, w and h fill the beginX, beginY, endX and endY slots; the point is
            // the last ACTION_DOWN recorded in onInterceptTouchEvent.
            mainCallBack.addWindowView(((MoveInfo) info).x, ((MoveInfo) info).y, ((MoveInfo) info).w, ((MoveInfo) info).h, (int)mCurrX,
                    (int)mCurrY, ((MoveInfo) info).bitmap);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mUseMode == STORY_PART_DRAG_MODE) {
            switch (ev.getAction()) {
                // Release is caught here, before normal dispatch, with raw screen coordinates.
                // handleUp2 resets the mode first, so the part-drag branch of onTouchEvent does
                // not run again for the same event.
                case MotionEvent.ACTION_UP:
                    mCurrX = ev.getX();
                    mCurrY = ev.getY();
                    handleUp2(ev.getRawX(), ev.getRawY());
                    break;
                default:
                    break;
            }
        }
        // While StoryEditActivity.mIsRecyclerAnimation is true, move events are consumed here and
        // reach neither the children nor onTouchEvent.
        if (StoryEditActivity.mIsRecyclerAnimation && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remembers where the gesture began; startMove uses this point to place the
                // floating view.
                mCurrX = ev.getX();
                mCurrY = ev.getY();
                break;

            default:
                break;
        }

        // Any drag mode takes the whole gesture away from the list.
        if (super.onInterceptTouchEvent(ev) || mUseMode > STORY_STANDARD_MODE) {
            intercept = true;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handle = false;

        if (mUseMode == STORY_OVERALL_DRAG_MODE) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mCurrX = ev.getX();
                    mCurrY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCurrX = ev.getX();
                    mCurrY = ev.getY();
                    handleMove(mCurrX, mCurrY);
                    // Uses 150-pixel edge bands: with mHeight 1000, y 900 gives 1050 > 1000 and
                    // scrolls down at 100, y 100 scrolls up, and anything between stops scrolling.
                    if (mCurrY + 150 > mHeight) {
                        startAutoScroll(100);
                    } else if (mCurrY < 150) {
                        startAutoScroll(-100);
                    } else {
                        stopAutoScroll();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mCurrX = ev.getX();
                    mCurrY = ev.getY();
                    stopAutoScroll();
                    handleUp(mCurrX, mCurrY);
                    break;
                default:
                    break;
            }
            // Overall drag always consumes the event, so the gesture stays with this layer.
            handle = true;
        } else {
            if (mUseMode == STORY_PART_DRAG_MODE) {
                switch (ev.getActionMasked()) {
                    // A down or extra pointer in part drag ends the drag at once, with view-local
                    // rather than raw coordinates.
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                         handleUp2(ev.getX(),ev.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrX = ev.getX();
                        mCurrY = ev.getY();
                        handleMove(mCurrX, mCurrY);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mCurrX = ev.getX();
                        mCurrY = ev.getY();
                        handleUp2(ev.getRawX(),ev.getRawY());
                        break;
                    default:
                        break;
                }
            }
            handle = super.onTouchEvent(ev);
        }

        return handle;
    }

    private void handleMove(float currX, float currY) {
        updateDragViewPosition(currX, currY);
        updateTargetMoveOver(currX, currY);
        postInvalidate();
    }

    private void handlerMove2(float currX, float currY) {
        updateDragViewPosition(currX, currY);
        postInvalidate();
    }

    /**
     * The steps run in this order: final position and hover, remove the floating view, start the
     * animation, notify the target with mInfo from startMove, then reset the mode.
     */
    private void handleUp(float currX, float currY) {
        updateDragViewPosition(currX, currY);
        updateTargetMoveOver(currX, currY);
        mainCallBack.removeWidowView();
        mainCallBack.startAnimation();
        this.mTarget.onMoveDone(this.mSource, this.mInfo, (int) currX, (int) currY);
        mUseMode = STORY_STANDARD_MODE;
        postInvalidate();
    }

    /**
     * Unlike handleUp, this sends no final hover update, and the target gets whatever coordinates
     * the caller passes (raw ones on release).
     */
    private void handleUp2(float currX, float currY) {
        mainCallBack.removeWidowView();
        this.mTarget.onMoveDone(this.mSource, this.mInfo, (int) currX, (int) currY);
        mUseMode = STORY_STANDARD_MODE;
        postInvalidate();
    }

    private void updateDragViewPosition(float currX, float currY) {
        if (mainCallBack != null) {
            mainCallBack.updateViewPosition((int) currX, (int) currY);
        }
    }

    public void addTarget(IPhotoTarget target) {
        this.mTarget = target;
    }


    /**
     * 更新目标移动效果
     *
     * @param currX
     * @param currY
     */
    private void updateTargetMoveOver(float currX, float currY) {
        if (this.mTarget != null) {
            this.mTarget.onMoveOver(this.mSource, this.mInfo, currX, currY);
        }
    }


    /**
     * Does nothing while a timer already runs, so the first speed stays until stopAutoScroll.
     * Ticks start after 200 ms and repeat every 50 ms, so 100 pixels per tick is about 2000 pixels
     * per second.
     */
    public void startAutoScroll(final int speed) {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs on its own thread, so the scroll is posted to the UI thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mainCallBack.scrollRecyclerView(0, speed);
                        }
                    });
                }
            }, 200, 50);
        }
    }

    /**
     * 停止自动滚动指令
     */
    public void stopAutoScroll() {
        if (mTimer != null) {
            mTimer.cancel();
            // A cancelled Timer cannot be scheduled again, so clearing it lets the next
            // startAutoScroll create a fresh one.
            mTimer = null;
        }
    }

}
