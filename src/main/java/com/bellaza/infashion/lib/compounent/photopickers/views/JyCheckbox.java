/*
 * A tappable check icon with two states, checked and unchecked. On a tap it asks the handler which
 * state to move to. Only when that state differs from the current one does it store the new state,
 * notify the handler and swap the icon, so with no handler set a tap changes nothing.
 * setCurrentState follows the same store, notify and redraw path. onlyChangeIcon and setChecked
 * change the state and the icon without telling the handler.
 */
package com.bellaza.infashion.lib.compounent.photopickers.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.infashion.in.R;

/**
 * 图片选择器的选择框
 */
public class JyCheckbox extends FrameLayout{
    private Context mContext;
    private LayoutInflater mInflater;
    private ImageView mIvCheckIcon;

    public final static int STATE_CHECKED =  101;
    public final static int STATE_UNCHECKED =  102;

    /**
     * Starts unchecked, which matches the normal icon that initView sets.
     */
    private int mCurrentState = STATE_UNCHECKED;

    private JyCheckBoxChangeHandler mStateHandler;

    public void setStateHandler(JyCheckBoxChangeHandler mStateHandler) {
        this.mStateHandler = mStateHandler;
    }

    public JyCheckbox(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public JyCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public JyCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with attach set to true puts the layout inside this FrameLayout, so
        // findViewById on the next line can find the icon.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.jy_checkbox_layout, this, true);
        mIvCheckIcon = (ImageView) findViewById(R.id.jy_checkbox_img);
        mIvCheckIcon.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_normal);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no handler, toState equals mCurrentState and the tap does nothing; the
                // handler may also return the current state to refuse a change.
                int toState = mStateHandler != null ? mStateHandler.toChangeState(mCurrentState) : mCurrentState;
                if(toState!=mCurrentState){
                    // The state is stored before onStateChanged runs, so the handler sees the new
                    // value both in its argument and in this view.
                    mCurrentState=toState;
                    if(mStateHandler!=null){
                        mStateHandler.onStateChanged(mCurrentState);
                    }
                    changeLook(mCurrentState);
                }
                return;
            }
        });
    }

    /**
     * 改变图标外观
     */
    private void changeLook(int targetState) {
        //选中
        if (targetState == STATE_CHECKED) {
            mIvCheckIcon.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_pressed);
        }
        //未选中
        if (targetState == STATE_UNCHECKED) {
            mIvCheckIcon.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_normal);
        }
    }

    /**
     * 仅仅改变示例外观，不执行逻辑
     */
    public void onlyChangeIcon(int targetState) {
        // Skips the redraw when the state is unchanged, and unlike setCurrentState it never calls
        // the handler.
        if(mCurrentState != targetState){
            changeLook(targetState);
            // 改变状态
            mCurrentState = targetState;
        }
    }


    /**
     * A value other than the two constants is still stored and passed to the handler, but
     * changeLook then leaves the icon as it was.
     */
    public void setCurrentState(int mCurrentState) {
        if(mCurrentState!=this.mCurrentState){
            this.mCurrentState = mCurrentState;
            if(mStateHandler!=null){
                mStateHandler.onStateChanged(this.mCurrentState);
            }
            changeLook(this.mCurrentState);
        }
    }

    public void setChecked(boolean checked) {
        if(checked){
            onlyChangeIcon(STATE_CHECKED);
        } else {
            onlyChangeIcon(STATE_UNCHECKED);
        }
    }


    /**
     * toChangeState returns the next state for the current one; onStateChanged is called only when
     * that result differs from the current state.
     */
    public interface JyCheckBoxChangeHandler{
        int toChangeState(int currentState);
        void onStateChanged(int nowState);
    }
}
