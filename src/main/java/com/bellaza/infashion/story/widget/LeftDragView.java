/*
 * Holds the settings for a drag from the left: the view to move, a slot number, a flag to turn off
 * touch moves, and a listener with start, progress, done and cancel calls. The setters only store
 * what they are given, with no checks, and the class adds no touch handling of its own.
 */
package com.bellaza.infashion.story.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;

public class LeftDragView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View moveView;
    private Context mContext;
    private float[] downPosition=new float[2];
    private boolean disableTouchMove;

    private float viewCurX;

    private LeftDragCallBack cb;

    private int mSlot;
    public interface LeftDragCallBack{
        void startDrag();
        void dragging(float x);
        void dragDone();
        void dragCancel();
    }
    public LeftDragView(Context context) {
        super(context);
        init(context);
    }

    public LeftDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public LeftDragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors pass through here, so mContext is set however the view is created.
     */
    private void init(Context context) {
        mContext=context;

    }

    public void setSlot(int slot){
        mSlot=slot;
    }
    public void setMoveView(View view){
        moveView=view;
    }
    public void setDragCallBack(LeftDragCallBack callBack){
        cb=callBack;
    }

    public void setDisableTouchMove(boolean disable){
        disableTouchMove=disable;
    }

}
