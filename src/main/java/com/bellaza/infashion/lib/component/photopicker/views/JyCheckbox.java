/*
 * A FrameLayout that acts as a two-state checkbox: it shows one of two drawables in an inflated
 * ImageView and tracks its state as STATE_CHECKED or STATE_UNCHECKED. On a click it asks the
 * attached JyCheckBoxChangeHandler which state to move to; if that differs, it stores the state,
 * reports it through onStateChanged and redraws the icon. setCurrentState reports and redraws in
 * the same way without asking, while onlyChangeIcon and setChecked change state and icon silently.
 * Each method first checks PatchProxy and dispatches there when supported.
 */
package com.bellaza.infashion.lib.component.photopicker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JyCheckbox extends FrameLayout {

	public static ChangeQuickRedirect changeQuickRedirect;
	
	public static final int STATE_CHECKED = 101;
	public static final int STATE_UNCHECKED = 102;
	
	/**
	 * Starts unchecked, matching the normal icon set in initView.
	 */
	private int mCurrentState = STATE_UNCHECKED;
	private LayoutInflater mInflater;
	private Context mContext;
	private ImageView mIvCheckIcon;
	/**
	 * The click listener calls toChangeState on it directly, so set it before the view can be
	 * clicked.
	 */
	private JyCheckBoxChangeHandler mStateHandler;
	
	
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
	
	public JyCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView();
	}
	
	private void initView(){
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9705, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9705, new Class[]{}, void.class);
		} else {
			mInflater =(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Attaching to this view makes the layout's ImageView a child, which is why
			// this.findViewById finds it on the next line.
			mInflater.inflate(R.layout.jy_checkbox_layout, this, true);
			
			mIvCheckIcon = (ImageView) this.findViewById(R.id.jy_checkbox_img);
			mIvCheckIcon.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_normal);
			
			this.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9710, new Class[]{View.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9710, new Class[]{View.class}, void.class);
					} else {
						
						// The handler picks the next state from the current one; e.g. returning
						// STATE_CHECKED for 102 checks the box, while returning the same value
						// leaves everything as it is.
						int nextState = mStateHandler.toChangeState(mCurrentState);

						if(nextState == mCurrentState){
							return; // 不需要改变状态
						}else{
							mCurrentState = nextState;
							if(mStateHandler != null){
								mStateHandler.onStateChanged(mCurrentState);
							}
							changeLook(mCurrentState);
						}
					}
				}
			});	
		}
	}
	
	/**
	 * Values other than the two state constants leave the icon unchanged.
	 */
	private void changeLook(int state){
		if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 9706, new Class[]{int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 9706, new Class[]{int.class}, void.class);
		} else {
			if(state == STATE_CHECKED){
				mIvCheckIcon.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_pressed);
			}
			if(state == STATE_UNCHECKED){
				mIvCheckIcon.setImageResource(R.drawable.busniness_lib_photopicker_icon_select_normal);
			}
		}
	}

	/**改变ChcekBox的图标,不用handler处理
	 * @param state
	 */
	public void onlyChangeIcon(int state){
		if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 9707, new Class[]{int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 9707, new Class[]{int.class}, void.class);
		} else {
			// Updating mCurrentState as well keeps the next click starting from the state that is
			// shown.
			if(mCurrentState != state){
				changeLook(state);
				mCurrentState = state;
			}
		}
	}
	
	/**用handler的方式设置checkbox的状态
	 * @param state
	 */
	public void setCurrentState(int state){
		if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 9708, new Class[]{int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 9708, new Class[]{int.class}, void.class);
		} else {
			// The state is stored before onStateChanged runs, and the icon is redrawn only after
			// the handler returns.
			if(state != mCurrentState){
				mCurrentState = state;
				if(mStateHandler != null){
					mStateHandler.onStateChanged(mCurrentState);
				}
				changeLook(mCurrentState);
			}
		}
	}

	public void setChecked(boolean isChecked) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9709, new Class[]{boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9709, new Class[]{boolean.class}, void.class);
		} else {
			// true maps to STATE_CHECKED and false to STATE_UNCHECKED, without notifying the
			// handler.
			if (isChecked) {
				onlyChangeIcon(STATE_CHECKED);
			} else {
				onlyChangeIcon(STATE_UNCHECKED);
			}
		}
	}
	
	public void setStateHandler(JyCheckBoxChangeHandler handler){
		this.mStateHandler = handler;
	}

	/**
	 * toChangeState gets the current state and returns the wanted one; onStateChanged receives the
	 * new state after it has been stored.
	 */
	public interface JyCheckBoxChangeHandler {
		int toChangeState(int state);
		void onStateChanged(int nextState);
	}
}
