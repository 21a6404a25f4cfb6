/*
 * A full-size overlay layout that shows an image loaded with Glide behind a central button and
 * reports taps to a listener. After inflation, the layout itself and the button share one click
 * handler. A tap on the button goes to onClickMid. A tap on the surrounding area hides the overlay
 * and calls onClickBackGround, but only after setOutsideTouchable(true) has been called.
 */
package com.bellaza.artechsuper.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.camera.R;

/**
 * 高级AR相机，点击弹窗
 *
 */
public class ARSencePopUpWindow extends FrameLayout implements View.OnClickListener{
	private ImageView mBackground;
	private View mButton;
	private ARSenceListener mListener;
	public interface ARSenceListener{
		void onClickMid();
		void onClickBackGround();
	}
	public ARSencePopUpWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ARSencePopUpWindow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mBackground = (ImageView) findViewById(R.id.ar_sence_background);
		mButton = findViewById(R.id.ar_sence_button);
		setOnClickListener(this);
		mButton.setOnClickListener(this);
		setBackgroundDrawable(new BitmapDrawable());
	}

	private boolean mOutsideTouchable;
	public void setOutsideTouchable(boolean b){
		//只是为了方便点击事件的使用
		mOutsideTouchable = b;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if(id == R.id.ar_sence_button){
			if(mListener != null){
				mListener.onClickMid();
			}
		}else if(id == R.id.ar_sence_background){
		}else if(id == getId()){
			// Without outside touch enabled, a tap on the layout is swallowed, so the overlay
			// stays visible and no callback fires.
			if(mOutsideTouchable){
				setVisibility(GONE);
				if(mListener != null){
					mListener.onClickBackGround();
				}
			}
		}
	}

	public void setARCommonListener(ARSenceListener l){
		mListener = l;
	}

	public void setBackgroundPath(String url){
		if(!TextUtils.isEmpty(url)){
			String realUrl;
			if(url.startsWith("http")){
				realUrl = url;
			}else{
				realUrl = "file://" + url;
			}
			// mBackground is found in onFinishInflate, so this must be called only after the
			// layout has been inflated.
			Glide.with(getContext()).load(realUrl).into(mBackground);
		}
	}
}
