/*
 * Slides a panel (mDragView) vertically between open, at translationY 0, and closed, at
 * translateY, where only the drag line and bottom container stay in view. onInterceptTouchEvent
 * claims a gesture when it starts inside a hot rect at either end, or when the open panel is
 * dragged downward and the IDragHandler agrees. onTouchEvent then moves the panel, moves the
 * bottom container the opposite way and fades the top mask. On release, handleFling animates to
 * one end, chosen by velocity or position, and notifies both child components. The code-driven
 * open and close calls go through handleFling too. onOpened must run before dragging works,
 * because it registers the layout listener that computes translateY and both rects.
 */
package com.bellaza.infashion.publish2.component.group.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.publish2.component.group.ChildViewComponent;
import com.bellaza.infashion.publish2.component.group.ContainerViewComponent;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.event.HideBottomBarEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class DragViewComponent extends ContainerViewComponent implements IHolderComponent{

	/**
	 * Passed to every PatchProxy check in this class, including the anonymous listeners; when a
	 * check reports support, the call is forwarded through accessDispatch and the body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * The sliding panel: translationY 0 means fully open, translateY means fully closed, and any
	 * other value is mid-drag or mid-animation.
	 */
	private View mDragView;
	/**
	 * Mask alpha is 1 when open and 0 when closed; it is given a click listener only after an open
	 * animation ends.
	 */
	private View mVTopMask;
	private ViewGroup mBottomContainer;
	private ViewGroup mOpenContainer;
	private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19307, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19307, new Class[0], Void.TYPE);
				return;
			}
			int height = mDragView.getMeasuredHeight();
			translateY = height - findViewById(R.id.publish_drag_line).getMeasuredHeight() - mBottomContainer.getMeasuredHeight();
			// Only a panel that is not open is snapped to the closed pose, so a relayout while
			// open does not shut it.
			if(!isOpened()){
				mDragView.setTranslationY(translateY);
				mVTopMask.setAlpha(0);
			}
			((View)(mBottomContainer.getParent())).setVisibility(View.VISIBLE);
			// mDownRect covers 50dp to 100dp from the top and is hit-tested while open; mUpRect
			// covers translateY+50dp-10 to translateY+75dp+10 px and is hit-tested while closed.
			mDownRect.set(0, DisplayUtil.dip2px(getContext(), 50), getWidth(), DisplayUtil.dip2px(getContext(), 100));
			mUpRect.set(0, translateY + DisplayUtil.dip2px(getContext(), 50)-10, getWidth(), translateY + DisplayUtil.dip2px(getContext(), 75)+10);
		}
	};
	private BackComponent mOpenComponent;
	private BottomComponent mBottomComponent;
	/**
	 * Closed offset in px; it stays 0 until the first layout pass, and until then open and closed
	 * share the same position.
	 */
	private int translateY;
	
	/**
	 * While animating, the container swallows touches; dragging is set once a gesture is claimed;
	 * idle otherwise.
	 */
	private static final int STATE_ANIMATING = 1001;
	private static final int STATE_DRAGING = 1002;
	private static final int STATE_IDLE = 1003;
	private int mState = STATE_IDLE;
	
	private float mDownY;
	private float mDownX;
	/**
	 * Finger y at the previous event, so each move applies only the increment since then.
	 */
	private float mLastY;
	/**
	 * Placeholder bounds, replaced by dp-based values in the layout listener.
	 */
	private Rect mUpRect = new Rect(0, 0, 1080, 80);
	private Rect mDownRect = new Rect(0, 0, 1080, 200);
	/**
	 * Asked only when the panel is fully open and the finger moves mostly down; true lets the
	 * container take the gesture.
	 */
	private IDragHandler mDragHandler;
	private VelocityTracker mVelocityTracker;
	private int mDuration = 300;
	private Interpolator mInterpolator = Cubic.OUT;

	/**
	 * When true, both touch methods fall straight through to the base class.
	 */
	private boolean mDisallowIntercept = false;
	/**
	 * Recomputed on every intercepted event and read by onTouchEvent to decide whether to drive
	 * the panel.
	 */
	private boolean mIntercept = false;
	
	/**
	 * Compared with VelocityTracker output in px per second, because velocity is computed with
	 * units of 1000.
	 */
	private static final int VELOCITYTHRESH = 300;//速度阀值

	/**
	 * Refreshed at each ACTION_DOWN from the real translation, at animation end or cancel, and in
	 * onBackPressed.
	 */
	private boolean mIsOpened = false;

	/**
	 * Both children are registered as components before init() inflates the layout and places them
	 * into their containers.
	 */
	public DragViewComponent(Context context, BackComponent open, BottomComponent bottom) {
		super(context);
		mOpenComponent = open;
		mBottomComponent = bottom;
		bottom.setParent(this);
		addComponent(open);
		addComponent(bottom);
		init();
	}

	/**
	 * Must run before any touch or layout callback, since those dereference the views looked up
	 * here.
	 */
	public void init() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19294, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19294, new Class[0], Void.TYPE);
			return;
		}
		inflate(getContext(),
				R.layout.publish_drag_view_layout, this);
		mDragView = findViewById(R.id.publish_drawg_view);
		mBottomContainer = (ViewGroup) findViewById(R.id.publish_drag_view_bottom_container);
		mOpenContainer = (ViewGroup) findViewById(R.id.publish_drag_view_open_container);
		mVTopMask = findViewById(R.id.v_publish_drag_mask);
		InViewUtil.setRoundBtnBg(getContext(), findViewById(R.id.publish_drag_view_switch), R.color.rcolor_333333_100);
		
		mBottomContainer.addView(mBottomComponent);
		mOpenContainer.addView(mOpenComponent);
		
		// Default handler; setDragHandler can replace it at any time.
		mDragHandler = new DragDefaultHandler();
	}

	@Override
	public void onOpened(BeanPublishPhoto photo) {
		if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 19295, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 19295, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
			return;
		}
		LogUtil.d("DragViewComponent", "onOpened");
		reset();
	}

	@Override
	public void onClosed(boolean isAnim) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19296, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19296, new Class[]{boolean.class}, Void.TYPE);
			return;
		}
		// Animates the panel closed, then posts an event to hide the bottom bar.
		handleFling(true);
		EventBus.getDefault().post(new HideBottomBarEvent(getContext(), true, false));
	}
	

	private void reset() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19297, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19297, new Class[0], Void.TYPE);
		} else {
			// Removing before adding keeps repeated onOpened calls from stacking duplicate
			// listeners.
			mDragView.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
			mDragView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
		}
	}

	/**
	 * One tracker is obtained lazily and reused across gestures; it is cleared after each release.
	 */
	private void initVelocityTracker() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19298, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19298, new Class[0], Void.TYPE);
		} else if(mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
	}
	
	public void setDisallowIntercept(boolean disallowIntercept) {
		this.mDisallowIntercept = disallowIntercept;
	}
	
	
	public void setDragHandler(IDragHandler dragHandler) {
		this.mDragHandler = dragHandler;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = true;
		if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 19299, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
			intercept = (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 19299, new Class[]{MotionEvent.class}, Boolean.TYPE);
			return intercept;
		}

		if (mDisallowIntercept) { 
			return super.onInterceptTouchEvent(ev);
		}

		// Returning true here takes the gesture away from children, so nothing below reacts until
		// the animation ends.
		if (mState == STATE_ANIMATING) { // 动画时不响应touch
			return intercept;
		}
		
		int eventX = (int) ev.getX();
		int eventY = (int) ev.getY();
		int dx;
		int dy;
		int moveY;
		// Reset per event so only the current event's checks decide interception.
		mIntercept = false;
		switch (MotionEventCompat.getActionMasked(ev)) {
		case MotionEvent.ACTION_DOWN:
			mDownX = eventX;
			mDownY = eventY;
			mLastY = ev.getY();
			mState = STATE_IDLE;
			// A panel caught part-way counts as not opened, because it requires exact equality
			// with 0.
			mIsOpened = mDragView.getTranslationY() == 0f;
			// Exact float comparisons mean a drag can only start when the panel rests at one end:
			// closed with the touch in mUpRect, or open with it in mDownRect.
			if((mDragView.getTranslationY() == translateY && mUpRect.contains(eventX, eventY))
					|| (mDragView.getTranslationY() == 0 && mDownRect.contains(eventX, eventY)))
			{
				mState = STATE_DRAGING;
				mIntercept = true;
			}else{
				mIntercept = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Change since the last event, positive when the finger moves down, unlike dx and dy,
			// which are measured from the down point.
			moveY = (int) (ev.getY() - mLastY);
			dx = (int) Math.abs(mDownX - eventX);
			dy = (int) Math.abs(mDownY - eventY);
			// Example: down at (100,500), now at (110,540), previous y 520: dx 10, dy 40, moveY
			// 20, so the gesture is claimed if the panel is open and the handler returns true.
			if (mDragView.getTranslationY() == 0 && dy > dx && moveY > 0
					&& mDragHandler.canContentDrag(this, mOpenComponent)) {
				mState = STATE_DRAGING;
				mIntercept = true;
			}else{
				mIntercept = false;
			}
			// Updated even when not intercepting, so moveY never spans several events.
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			mIntercept = false;
			break;
		default:
			break;
		}
		if(mIntercept)
		{
			intercept = true;
		}else{
			intercept = super.onInterceptTouchEvent(ev);
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean consume = true;
		if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 19300, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
			consume = (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 19300, new Class[]{MotionEvent.class}, Boolean.TYPE);
			return consume;
		}
		if (mDisallowIntercept) {
			return super.onTouchEvent(ev);
		}
		// 如果是滑动结束的状态，将touch传递给Content,由它处理
		if (!mIntercept && !isOpened()) {
			return super.onTouchEvent(ev);
		}
		if (mState == STATE_ANIMATING) {
			return consume;
		}
		int y = (int) ev.getY();
		float ty = mDragView.getTranslationY();
		// Half the container height; a slow release below this point closes, above it opens.
		float h = getHeight()/2;
		int action = MotionEventCompat.getActionMasked(ev);
		initVelocityTracker();
		// Every event from here on feeds the tracker, including the down.
		mVelocityTracker.addMovement(ev);
		float dy;
		float alpha;
		float templateD;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mState = STATE_IDLE;
			mDownY = y;
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example with translateY 1000: ty 300 and dy 50 give 350; ty 980 and dy 50 clamp to
			// 1000; negative sums clamp to 0.
			dy = (y - mLastY);
			templateD = ty+dy;
			if(templateD >= translateY)
				templateD = translateY;
			if(templateD <= 0)
				templateD = 0;
			mLastY = y;
			mDragView.setTranslationY(templateD);
			
			// 底部工具条跟着移动
			templateD = mBottomContainer.getTranslationY()-dy;
			if(templateD >= 0 && templateD <= mBottomContainer.getHeight())
				mBottomContainer.setTranslationY(templateD);
			
			// 顶部遮罩透明度随手指位置变化
			alpha = getCurrentAlpha(y);
			LogUtil.d("alpha", ""+alpha);
			mVTopMask.setAlpha(alpha);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float yVelocity = mVelocityTracker.getYVelocity();
			// A fast fling decides by sign, with downward positive closing and upward opening.
			// Otherwise position decides: ty 700 with h 600 closes. ty is read before this event's
			// move is applied.
			if(yVelocity < -VELOCITYTHRESH || yVelocity > VELOCITYTHRESH){//速度超过阀值
				handleFling(yVelocity > 0 ? true : false);
			} else{
				handleFling(ty >= h ? true : false);
			}
			// Cleared, not recycled, so the same tracker serves the next gesture.
			mVelocityTracker.clear();
			break;
		default:
			break;
		}
		return consume;
	}

	private boolean isOpened() {
		return mIsOpened;
	}

	/**
	 * Returns 1 for negative y, 0 at or beyond translateY, and falls linearly between them.
	 */
	private float getCurrentAlpha(float y){
		if(y < 0)
			return 1;
		float alpha = y/translateY > 1 ? 1 : y/translateY;
		return 1-alpha;
	}
	
	/**
	 * down=true closes: panel to translateY, bottom container to 0 and mask to alpha 0; false
	 * opens: panel to 0, bottom container down by its height and mask to 1.
	 */
	private void handleFling(final boolean down) {
		if (PatchProxy.isSupport(new Object[]{new Byte(down ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19301, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(down ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19301, new Class[]{boolean.class}, Void.TYPE);
			return;
		}
		// Blocks touch handling until the end or cancel callback resets the state to idle.
		mState = STATE_ANIMATING;
		AnimatorSet set = new AnimatorSet();
		set.setDuration(mDuration).setInterpolator(mInterpolator);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 19308, new Class[]{Animator.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 19308, new Class[]{Animator.class}, Void.TYPE);
					return;
				}
				// Cancel records the target side just as end does, but leaves the mask's click
				// listener as it was.
				mState = STATE_IDLE;
				mIsOpened = down ? false : true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 19309, new Class[]{Animator.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 19309, new Class[]{Animator.class}, Void.TYPE);
					return;
				}
				mState = STATE_IDLE;
				mIsOpened = down ? false : true;
				// Only an open panel makes the mask react to taps, which close it through
				// mListener.
				if (isOpened()) {
					mVTopMask.setOnClickListener(mListener);
				} else {
					mVTopMask.setOnClickListener(null);
					mVTopMask.setClickable(false);
				}
			}
		});
		ObjectAnimator va2 = ObjectAnimator.ofFloat(mDragView, "translationY", down ? translateY : 0);
		ObjectAnimator vb2 = ObjectAnimator.ofFloat(mBottomContainer, "translationY", down ? 0 : mBottomContainer.getHeight());
		ObjectAnimator vc2 = ObjectAnimator.ofFloat(mVTopMask, "alpha", !down ? 1f : 0);
		// All three animators run together under the set's duration and interpolator.
		set.play(va2).with(vb2).with(vc2);
		set.start();
		// The children are told right after start, not when the animation finishes.
		if (down) {
			mOpenComponent.dragClose();
			mBottomComponent.dragClose();
		} else {
			mOpenComponent.dragOpen();
			mBottomComponent.dragOpen();
		}
	}

	@Override
	public void close(ChildViewComponent component, boolean isAnim) {
		if (PatchProxy.isSupport(new Object[]{component, new Byte(isAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19302, new Class[]{ChildViewComponent.class, boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{component, new Byte(isAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19302, new Class[]{ChildViewComponent.class, boolean.class}, Void.TYPE);
			return;
		}
		if(component == mOpenComponent)
		{
			handleFling(true);
		}else if(component == mBottomComponent)
		{
			super.close(isAnim);
		}
	}
	
	@Override
	public boolean onBackPressed() {
		boolean back = true;
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19303, new Class[0], Boolean.TYPE)) {
			back = (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19303, new Class[0], Boolean.TYPE);
			return back;
		}
		// mIsOpened is cleared at once, so a second back press during the animation goes to the
		// base class.
		if(isOpened())
		{
			handleFling(true);
			mIsOpened = false;
			return true;
		}else{
			return super.onBackPressed();
		}
	}
	
	/**
	 * Opens the panel from code through the same animation a fast upward fling uses.
	 */
	public void openBackView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19304, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19304, new Class[0], Void.TYPE);
			return;
		}
		handleFling(false);
	}
	
	@Override
	public void onSourceChange(BeanPublishPhoto publishPhoto){
		if (PatchProxy.isSupport(new Object[]{publishPhoto}, this, changeQuickRedirect, false, 19305, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{publishPhoto}, this, changeQuickRedirect, false, 19305, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
		} else {
			mBottomComponent.onSourceChange(publishPhoto);
		}
	}
	
	@Override
	public void onSourceSave(final BeanPublishPhoto publishPhoto){
		if (PatchProxy.isSupport(new Object[]{publishPhoto}, this, changeQuickRedirect, false, 19306, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{publishPhoto}, this, changeQuickRedirect, false, 19306, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
		} else {
			mBottomComponent.onSourceSave(publishPhoto);
		}
	}
	
	/**
	 * A tap does nothing unless the panel sits fully open.
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19310, new Class[]{View.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19310, new Class[]{View.class}, Void.TYPE);
			} else if ( mDragView.getTranslationY() == 0) {
				handleFling(true);
			}
		}
	};
}
