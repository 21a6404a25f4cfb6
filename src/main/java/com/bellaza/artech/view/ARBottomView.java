/*
 * Bottom bar of the AR preview screen. It inflates ar_preview_pic into itself and routes taps on
 * its next, close and save buttons to one ARBottomActionCallback. All constructors chain to the
 * three-argument one, which finds the buttons before attaching listeners to them. Until
 * setBottomActionCallback is called, taps do nothing and record no statistics.
 */
package com.bellaza.artech.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellaza.app.camera.R;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;

/**
 * 底部 预览图片的View
 */

public class ARBottomView extends LinearLayout implements View.OnClickListener {
	/**
	 * Single receiver for every button on this bar. Null means taps are ignored.
	 */
	private ARBottomActionCallback bottomActionCallback;
	private Context context;
	
	private View nextButton;
	private View closeButton;
	private ImageView saveButton;
	

	public ARBottomView(Context context) {
		this(context, null);
	}

	public ARBottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ARBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		// initView must run first, or the button fields are still null when initClick attaches
		// listeners.
		initView();
		initClick();
	}

	private void initView(){
		inflate(context, R.layout.ar_preview_pic, this);
		this.nextButton = findViewById(R.id.video_preview_next);
		this.closeButton = findViewById(R.id.pic_preview_close);
		this.saveButton = (ImageView) findViewById(R.id.pic_preview_save);
	}

	/**
	 * 初始化点击事件
	 */
	public void initClick(){
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Next is counted both in Umeng and on the internal endpoint, but only when a
				// callback is present, so counts match forwarded taps.
				if (bottomActionCallback != null) {
					StatisticsUtil.Umeng.onEvent(R.string.um_client_arphoto_clicknextstep_30);
					StatisticsUtil.post(context,R.string.um_client_arphoto_clicknextstep_30);
					bottomActionCallback.onBottomNext();
				}
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same rule as next: the quit-preview event is recorded only if the tap is
				// actually forwarded.
				if (bottomActionCallback != null) {
					StatisticsUtil.Umeng.onEvent(R.string.um_client_arphoto_quitpreview_30);
					StatisticsUtil.post(context,R.string.um_client_arphoto_quitpreview_30);
					bottomActionCallback.onBottomBackClick();
				}
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Save forwards the tap without recording any statistics, unlike next and close.
				if (bottomActionCallback != null) {
					bottomActionCallback.onBottomDownloadClick();
				}
			}
		});
	}

	/**
	 * Can be called at any time after construction, because the listeners read the field on each
	 * tap. Passing null turns the bar inert again.
	 */
	public void setBottomActionCallback(ARBottomActionCallback callback) {
		bottomActionCallback = callback;
	}

	public interface ARBottomActionCallback {
		void onBottomNext();
		void onBottomShareClick();
		void onBottomDownloadClick();
		void onBottomBackClick();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
		}

	}
}
