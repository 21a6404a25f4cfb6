/*
 * Lays a draggable copy of a food sprite over its children. When shown, it intercepts touches
 * whose down point FoodListComponent reports as inside an item, and the first move asks that
 * component to start a drag. startDrag adds the sprite image and a feed callback, after which
 * moves translate the image with the touch. Lifting or cancelling then runs the callback once or
 * removes the image. backDrag animates the image back to the sprite's spot, while showFood and
 * clear drop it at once.
 */
package com.bellaza.infashion.inpet.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.infashion.inpet.bean.SpriteInfo;
import com.bellaza.infashion.lib.util.DisplayUtil;

public class DispatchLayer extends FrameLayout {
    private float dx , dy;
    private ImageView imageView ;
    private static final int MODE_IDLE = 0;
    private static final int MODE_DRAG = 1;
    /**
     * MODE_IDLE or MODE_DRAG; only startDrag sets MODE_DRAG, and each removal of the image here
     * resets MODE_IDLE.
     */
    public int mode ;
    private CallBack mCallBack ;
    private SpriteInfo spriteInfo;
    private boolean shown ;
    private FoodListComponent mComponent;
    /**
     * Item index under the last down point, or -1 when there is none.
     */
    private int index = -1;
    /**
     * Raw screen coordinates of the down point, then of each drag move.
     */
    private float mCurrX , mCurrY;
    public DispatchLayer(@NonNull Context context) {
        this(context,null);
    }

    public DispatchLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    private Context mContext;

    public DispatchLayer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context ;
        imageView = new ImageView(mContext);
    }

    public void showFood(boolean show){
        this.shown = show ;
        if(imageView != null ){
            // A visible image is removed whether show is true or false, which ends any drag.
            if(imageView.getVisibility() == VISIBLE){
                removeView(imageView);
                mode = MODE_IDLE ;
            }
        }
    }

    public void setComponentRef(FoodListComponent component){
        mComponent = component ;
    }

    private boolean isInItem(float x , float y ){
        if(mComponent != null){
            index = mComponent.isInItem(x,y );
            return index != -1;
        }
        return false;
    }

    private void notifyDrag(){
        if(mComponent != null){
            mComponent.startDrag(index);

        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mCurrY = ev.getRawY();
                mCurrX = ev.getRawX();
                break;
            }
        }
        // Hit-tests the stored down point on every event, not only on ACTION_DOWN, so index stays
        // current for notifyDrag.
        boolean inItem = isInItem(mCurrX,mCurrY);
        return shown && inItem ? true : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Uses the last move position, since up and cancel do not update mCurrX and
                // mCurrY.
                handleUp(mCurrX,mCurrY);
                break;
            case MotionEvent.ACTION_MOVE:
                // While idle, moves only request a drag; the image follows the touch once
                // startDrag has switched to MODE_DRAG.
                if(mode == MODE_IDLE){
                    notifyDrag();
                }else {
                    //刷新View
                    mCurrX = event.getRawX();
                    mCurrY = event.getRawY();
                    handleMove(mCurrX,mCurrY);
                }

        }
        return true;
    }

    private void handleMove(float x , float y){
        imageView.setTranslationX(x - dx);
        imageView.setTranslationY(y - dy);
    }

    private void handleUp(float x ,float y){
        if(mCallBack != null ){
            // The callback is cleared before it runs, so a later up does not feed twice; the image
            // is not removed on this path.
            CallBack callBack = mCallBack;
            mCallBack = null;
            callBack.handleFeed();
        }else{
            removeView(imageView);
            mode = MODE_IDLE;
        }
    }

    interface CallBack{
        public void handleFeed();
    }

    public void startDrag(SpriteInfo info , CallBack listener){
        mode = MODE_DRAG;
        spriteInfo = info ;
        imageView.setImageBitmap(info.bitmap);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT ,LayoutParams.WRAP_CONTENT);
        // The offsets keep the image's position relative to the touch. Example with a 60 px status
        // bar, the sprite at (100, 500) and the down point at (150, 540): dx = 50 and dy = 100,
        // the image starts at (100, 440), and a move to (200, 600) puts it at (150, 500).
        dy = mCurrY + DisplayUtil.getStatusBarHeight(mContext) -  info.y;
        dx = mCurrX -  info.x;
        addView(imageView,lp);
        imageView.setTranslationX(info.x );
        imageView.setTranslationY(info.y - DisplayUtil.getStatusBarHeight(mContext));
        mCallBack = listener;
    }

    public void backDrag(){
        // Needs an earlier startDrag because it reads spriteInfo; both axes animate together for
        // 500 ms, then the image is removed.
        ObjectAnimator dyAnimator = ObjectAnimator.ofFloat(imageView, "translationY", imageView.getTranslationY(),
                spriteInfo.y - DisplayUtil.getStatusBarHeight(mContext));
        ObjectAnimator dxAnimator = ObjectAnimator.ofFloat(imageView, "translationX", imageView.getTranslationX(),
                spriteInfo.x);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(dxAnimator).with(dyAnimator);
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(imageView);
                mode = MODE_IDLE;
            }
        });
        animatorSet.start();
    }

    public void clear(){
        removeView(imageView);
        mode = MODE_IDLE ;
    }
}
