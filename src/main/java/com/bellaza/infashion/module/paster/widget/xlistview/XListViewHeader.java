/*
 * Pull-to-refresh header that wraps an inflated container whose height starts at zero, so it is
 * revealed by raising that height through setVisiableHeight and measured with getVisiableHeight.
 * setState moves between normal, ready and refreshing. While refreshing it shows the progress bar
 * instead of the logo image, and on normal and ready transitions it cross-fades the two through
 * setWaiting. The last state is kept in mState, so a repeated call with the same state is ignored.
 */
package com.bellaza.infashion.module.paster.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bellaza.app.pastermall.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class XListViewHeader extends LinearLayout {
	private LinearLayout mContainer;
	private ImageView mArrowImageView;//箭头
	private ProgressBar mProgressBar;//进度条
	/**
	 * Both fields hold alpha fades built in initView: the up one goes from 0 to 1, the down one
	 * from 1 to 0.
	 */
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;

	public final static int STATE_NORMAL = 0;//正常
	public final static int STATE_READY = 1;//准备
	public final static int STATE_REFRESHING = 2;//加载中
	/**
	 * Last applied state; setState compares the new value against it and only assigns it after
	 * choosing the transition, so the animation depends on the previous value.
	 */
	private int mState = STATE_NORMAL;

	/**
	 * Length of both fades, in milliseconds.
	 */
	private final int ROTATE_ANIM_DURATION = 500;
	public static ChangeQuickRedirect changeQuickRedirect;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	/**
	 * 初始化视图和淡入淡出的动画
	 */
	private void initView(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 15726, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 15726, new Class[]{Context.class}, Void.TYPE);
			return;
		}
		// A zero starting height keeps the header collapsed until setVisiableHeight grows it, and
		// BOTTOM gravity keeps the content at the lower edge while it grows.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, lp);
		setGravity(Gravity.BOTTOM);
		
		// These lookups find the children inside the inflated container only because addView has
		// already attached it to this layout.
		mArrowImageView = (ImageView)findViewById(R.id.xlistview_header_logo);
		mProgressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);
		
		// setFillAfter keeps the final alpha once a fade ends, so a faded-out view stays
		// transparent instead of jumping back.
		mRotateUpAnim = new AlphaAnimation(0.0f, 1.0f);
		mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new AlphaAnimation(1.0f, 0.0f);
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);
	}
	
	/**
	 * 设置状态
	 */
	public void setState(int state) {
		if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 15727, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 15727, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// A repeated state returns here, so no visibility change or animation is restarted.
		if (state == mState) return ;
		//如果是加载中 则什么都不显示 只显示progressbar;
		if (state == STATE_REFRESHING) {
			// Any pending fade on the logo is cleared before it is hidden, leaving only the
			// progress bar visible during refresh.
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
		}
		
		//状态改变时的动画
		switch(state){
		case STATE_NORMAL:
			// READY to NORMAL runs setWaiting(true), which fades the logo in and the progress bar
			// out; REFRESHING to NORMAL instead stops both fades.
			if (mState == STATE_READY) {//如果上一个状态是 准备状态 由于现在改成 正常状态 所以需要有动画
				setWaiting(true);
			}
			if (mState == STATE_REFRESHING) {//如果是加载中,则取消动画
				clearAnimation();
			}
			break;
		// On entering ready, earlier fades are cleared and setWaiting(false) fades the logo out
		// and the progress bar in.
		case STATE_READY:
			if (mState != STATE_READY) {//如果上一个状态 不是准备状态
				clearAnimation();
				setWaiting(false);
			}
			break;
		case STATE_REFRESHING:
			break;
		default:
		}
		
		// Assigned last so that the switch above still sees the previous state.
		mState = state;
	}
	
	/**
	 * 设置高度,负值按0处理
	 */
	public void setVisiableHeight(int height) {
		if (PatchProxy.isSupport(new Object[]{height}, this, changeQuickRedirect, false, 15728, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{height}, this, changeQuickRedirect, false, 15728, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// Negative heights clamp to zero, for example -12 becomes 0.
		if (height < 0) height = 0;
		// The params are LinearLayout params because initView added the container to this
		// LinearLayout with such params.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}
	
	/**
	 * 获取当前可见高度
	 */
	public int getVisiableHeight() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15729, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15729, new Class[0], Integer.TYPE)).intValue();
		}
		// getHeight gives the laid-out height, which can lag behind a recent setVisiableHeight
		// until the next layout pass.
		return mContainer.getHeight();
	}
	
	/**
	 * A true value fades the logo in and the progress bar out; false does the reverse, using the
	 * same two shared animations.
	 */
	public void setWaiting(boolean isHigher) {
		if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isHigher ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15730, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isHigher ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15730, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else if (isHigher) {
            mArrowImageView.startAnimation(mRotateUpAnim);
            mProgressBar.startAnimation(mRotateDownAnim);
        } else {
            mArrowImageView.startAnimation(mRotateDownAnim);
            mProgressBar.startAnimation(mRotateUpAnim);
        }
	}
	
	/**
	 * This override stops the fades on the two children rather than on the header itself, since
	 * super.clearAnimation is never called.
	 */
	@Override
	public void clearAnimation() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15731, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15731, new Class[0], Void.TYPE);
		} else {
            mArrowImageView.clearAnimation();
            mProgressBar.clearAnimation();
        }
	}
}
