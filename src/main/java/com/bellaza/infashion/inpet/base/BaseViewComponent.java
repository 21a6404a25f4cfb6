package com.bellaza.infashion.inpet.base;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellaza.infashion.inpet.center.DataFlowCenter;
import com.bellaza.infashion.inpet.center.IDataFlow;

/**
 * @Description: base class of the view component in scenes
 */

public abstract class BaseViewComponent<T> extends FrameLayout implements IDataFlow {

	/**
	 * Set by the first show(); initView and firstBindData run only on that call.
	 */
	protected boolean          mInited;

	/**
	 * Bound by the first show() only if it is already set at that time.
	 */
	protected T                mData;

	protected DataFlowCenter mCenter;


	public BaseViewComponent(@NonNull Context context) {
		this(context, null);
	}


	public BaseViewComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, -1);
	}


	public BaseViewComponent(@NonNull Context context, @Nullable AttributeSet attrs,
							 @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		mInited = false;
	}


	public void attachToView(@NonNull ViewGroup parent) {
		parent.addView(this);
	}


	public void attachToView(@NonNull ViewGroup parent, ViewGroup.LayoutParams params) {
		parent.addView(this, params);
	}


	/**
	 * The first call builds the view and binds mData. Later calls only make a GONE view visible
	 * again and return early otherwise, so onOpen runs only on the first call or when the view was
	 * GONE. Either way the view is visible afterwards.
	 */
	public void show() {
		if (mInited) {
			if (getVisibility() != View.GONE) {
				return;
			}
		} else {
			mInited = true;
			initView(getContext());

			if (mData != null) {
				firstBindData(mData);
			}
		}

		setVisibility(VISIBLE);
		onOpen();
	}


	/**
	 * Only hides a view that has been shown and is VISIBLE; an INVISIBLE view is left as it is.
	 */
	public void hide() {
		if (!mInited || getVisibility() != VISIBLE) {
			return;
		}

		setVisibility(View.GONE);
	}


	/**
	 * 是否消费返回键
	 *
	 * @return 是否消费
	 */
	public boolean onBackPressed() {
		return false;
	}


	/**
	 * use it for initiating view when needed
	 */
	protected abstract void initView(Context context);


	protected abstract void firstBindData(T data);


	protected abstract void onOpen();


	@Override
	public void register(DataFlowCenter center) {
		center.register(this);
		mCenter = center;
	}


	@Override
	public void unregister() {
		// Requires a prior register(); mCenter is dereferenced directly here.
		mCenter.unregister(this);
		mCenter = null;
	}


	@Override
	public void sendData(int actionType, Object data) {
		if (mCenter != null) {
			mCenter.sendData(actionType, data);
		}
	}
}
