/*
 * A compound tag widget that inflates a layout holding two text views and a point view, then keeps
 * both text views in step. Content, text color and icon are written to both, and setIsMirror
 * decides which one shows, so mirroring is only a visibility switch. startAnimation and
 * stopAnimation run a pulsing scale animation on the point view.
 */
package com.bellaza.infashion.lib.widget.tag;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.lib.in.delegate.R;

public class TagView extends LinearLayout {
    private final String TAG = TagView.class.getSimpleName();
    private boolean mIsMirror;
    private OnTagActionListener mOnTagActionListener;
    private int mTouchSlop;

    private Handler mAnimHandler;
	private TextView mTvTextLeft;
	private TextView mTvTextRight;
	private String mTagContent;
    private Animation mDotAnimation;
    public View mVPoint;
    
    private int mTagTextColor = Color.WHITE;
    private Bitmap mTagIcon;

    public static interface OnTagActionListener {}
	
	public TagView(Context context) {
		super(context);
		init();
	}

	/**
	 * The layout must be inflated into this view before the findViewById calls, or they would
	 * return null.
	 */
	private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mAnimHandler = new Handler();
		LayoutInflater.from(getContext()).inflate(R.layout.bussiness_layout_tag, this, true);
		mTvTextLeft = (TextView) findViewById(R.id.tv_tag_left);
		mTvTextRight = (TextView) findViewById(R.id.tv_tag_right);
        FontUtil.apply(mTvTextLeft);
        FontUtil.apply(mTvTextRight);
        mVPoint = findViewById(R.id.iv_tag_point);
        mResources = getResources();
        // The scale runs from half size to full size around the view's center over 1000 ms.
        // REVERSE with INFINITE repeats gives a 0.5 → 1 → 0.5 pulse every two seconds that never
        // ends by itself.
        mDotAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mDotAnimation.setDuration(1000);
        mDotAnimation.setRepeatMode(Animation.REVERSE);
        mDotAnimation.setRepeatCount(Animation.INFINITE);
	}
	
	/**
	 * Both text views get the same text, so toggling mirror later never needs the content set
	 * again.
	 */
	public void setTagContent(String tagContent) {
		mTvTextLeft.setText(tagContent);
		mTvTextRight.setText(tagContent);
	}
	
	/**
	 * GONE, not INVISIBLE, is used so the hidden text view takes no space in the layout.
	 */
	public void setIsMirror(boolean isMirror) {
	    if (isMirror) {
	        mTvTextLeft.setVisibility(View.VISIBLE);
	        mTvTextRight.setVisibility(View.GONE);
	    } else {
	        mTvTextLeft.setVisibility(View.GONE);
            mTvTextRight.setVisibility(View.VISIBLE);
	    }
	}
	
	public void setTextColor(int color) {
		mTvTextLeft.setTextColor(color);
		mTvTextRight.setTextColor(color);
	}
	
	/**
	 * setCompoundDrawables uses the drawable's existing bounds, so the icon is first bounded to
	 * about 15 dp. Both text views share that one Drawable instance; null clears the icon on both.
	 */
	public void setIconDrawable(Drawable icon) {
        if (icon != null) {
            Drawable iconDrawable = scaleDrawable(icon, DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 15));
            mTvTextLeft.setCompoundDrawables(iconDrawable, null, null, null);
            mTvTextRight.setCompoundDrawables(iconDrawable, null, null, null);
        } else {
            mTvTextLeft.setCompoundDrawables(null, null, null, null);
            mTvTextRight.setCompoundDrawables(null, null, null, null);
        }
	}
	/**
	 * The 20 ms post runs the work on the handler's thread after any pending layout. Each call
	 * clears the current animation and starts a new instance, so calling it again restarts the
	 * pulse instead of stacking animations.
	 */
	public void startAnimation() {
        mHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                mVPoint.clearAnimation();
                Animation newDotAnim = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                newDotAnim.setDuration(1000);
                newDotAnim.setRepeatMode(Animation.REVERSE);
                newDotAnim.setRepeatCount(Animation.INFINITE);
                mVPoint.startAnimation(newDotAnim);
                newDotAnim.setAnimationListener(mMyAnimationListener);
            }
        }, 20);
    }
	
	/**
	 * The running animation is cancelled before it is cleared, so it ends rather than just being
	 * detached.
	 */
	public void stopAnimation() {
        if (mVPoint.getAnimation() != null) 
            mVPoint.getAnimation().cancel();
        mVPoint.clearAnimation();
    }

    private Handler mHandler = new Handler();
	/**
	 * The scale follows whichever axis differs more from its target, with height on a tie. For a
	 * 30×20 source and a 15×15 target, |30−15|−|20−15| = 10 > 0, so the scale is 15/30 = 0.5 and
	 * the bounds become 15×10. The same drawable is changed and returned.
	 */
	private static Drawable scaleDrawable(Drawable drawable, int dstWidth, int dstHeight) {
        int srcWidth = drawable.getIntrinsicWidth();
        int srcHeight = drawable.getIntrinsicHeight();
        float scale = Math.abs(srcWidth - dstWidth) - Math.abs(srcHeight - dstHeight) > 0 ? (float) dstWidth / srcWidth : (float) dstHeight / srcHeight;
        Rect rect = new Rect(0, 0, (int) (srcWidth * scale), (int) (srcHeight * scale));
        drawable.setBounds(rect);
        return drawable;
    }

    private MyAnimationListener mMyAnimationListener = new MyAnimationListener();
    
    /**
     * Attached to each animation built in startAnimation; only the end callback does anything,
     * logging under TAG.
     */
    private class MyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Log.d(TAG, "onAnimationEnd");
            if (TagView.this.getVisibility() != View.VISIBLE) {
            }
        }
    }
    
    private Resources mResources;
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
}
