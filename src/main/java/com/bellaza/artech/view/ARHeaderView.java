/*
 * Top toolbar of the AR camera screen, holding close, camera-switch, beauty, filter and eye
 * buttons plus an ARMenuPopupWindow. It must be created with a BaseCameraActivity context, since
 * the constructor casts it and the close button asks that activity whether to finish. Other button
 * taps go to an ARHeaderViewCallback set later, and menu setup and menu callbacks pass straight
 * through to the popup. The eye guide comes from a ViewStub inflated on first use, so its fields
 * stay null until showAREyeGuide runs.
 */
package com.bellaza.artech.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.camera2.BaseCameraActivity;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;

/**
 * 头部功能栏
 */

public class ARHeaderView extends FrameLayout {

	/**
	 * Icon sets picked by changeUIStyle. Any other value leaves the icons unchanged.
	 */
	public static final int UI_STYLE_WHITE = 0;
	public static final int UI_STYLE_BLACK = 1;

	/**
	 * Read only by showHeadMenuBar: when false, showing the bar makes the switch button INVISIBLE
	 * instead of VISIBLE.
	 */
	private boolean cameraSwitchEnabled = true;

	private BaseCameraActivity activity;
	private View rootView;

	private ImageView backButton;
	private ImageView switchCameraButton;

	private ImageView beautyButton;
	private ImageView filterButton;
	private ImageView eyeButton;

	private LinearLayout eyeContainer;
	private LinearLayout eyeGuideContainer;

	private TextView eyeGuideText;

	private ARHeaderViewCallback headerViewCallback;
	private ARMenuPopupWindow menuPopupWindow;

	public ARHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Throws ClassCastException if the context is not a BaseCameraActivity.
		this.activity = (BaseCameraActivity) context;
		initViews();
	}


	public ARHeaderView(Context context) {
		this(context, null);
	}

	public ARHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 初始化View
	 */
	private void initViews(){
		findViews();
		initClickListeners();
	}

	/**
	 * findViews
	 */
	private void findViews() {
		// View.inflate with this as root attaches the layout here and returns this view, so
		// rootView is the header itself.
		rootView = View.inflate(getContext(), R.layout.ar_header_view, this);
		backButton = (ImageView) rootView.findViewById(R.id.camera_header_back);
		switchCameraButton = (ImageView) rootView.findViewById(R.id.camera_header_switch_camera);
		beautyButton = (ImageView) rootView.findViewById(R.id.camera_header_beauty);
		filterButton = (ImageView) rootView.findViewById(R.id.camera_header_filter);
		eyeButton = (ImageView) rootView.findViewById(R.id.camera_header_eye);
		eyeContainer = (LinearLayout) rootView.findViewById(R.id.camera_header_eye_container);
		// The popup is built eagerly, so configFirstMenu, updateMenuSwitchStatus and
		// setARMenuCallBack are usable right after construction.
		menuPopupWindow = new ARMenuPopupWindow(activity);
		// Starts hidden. Only showHeadMenuBar(true) brings the switch button back.
		switchCameraButton.setVisibility(GONE);
	}

	public void configFirstMenu(BeanAR.BeanRecognizeFunctionBar bar){
		menuPopupWindow.setFirstFunctionBar(bar);
	}


	public void updateMenuSwitchStatus(int menuId,boolean state){
		menuPopupWindow.updateMenu(menuId, state);
	}

	public void enableCameraSwitch(boolean enable) {
		this.cameraSwitchEnabled = enable;
	}

	/**
	 * Hiding uses INVISIBLE, so the header keeps its layout space. The switch button's visibility
	 * is updated only on the showing path.
	 */
	public void showHeadMenuBar(boolean flag) {
		if (flag) {
			this.setVisibility(View.VISIBLE);
			switchCameraButton.setVisibility(cameraSwitchEnabled ? View.VISIBLE : View.INVISIBLE);
		} else {
			this.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * init click
	 */
	private void initClickListeners(){

		// Back has no callback check, because it goes through clickClose and the activity instead
		// of the header callback.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickClose();
			}
		});

		switchCameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each of these buttons forwards only when a callback is set. Otherwise the tap is
				// dropped.
				if (headerViewCallback != null) {
					headerViewCallback.onSwitchCamera();
				}
			}
		});

		beautyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (headerViewCallback != null) {
					headerViewCallback.onHeadBeautyClick();
				}
			}
		});

		filterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (headerViewCallback != null) {
					headerViewCallback.onHeadFilterClick();
				}
			}
		});

		eyeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (headerViewCallback != null) {
					headerViewCallback.onHeadEyeClick();
				}
			}
		});
	}

	public void setHeaderViewCallback(ARHeaderViewCallback callback) {
		headerViewCallback = callback;
	}

	public void setARMenuCallBack(ARMenuPopupWindow.ARMenuCallBack callBack){
		menuPopupWindow.setMenuListener(callBack);
	}

	public void changeUIStyle(int style) {
		switch (style) {
			case UI_STYLE_WHITE:
				backButton.setImageResource(R.drawable.icon_cam_ar_head_close);
				eyeButton.setImageResource(R.drawable.icon_cam_ar_head_eye);
				beautyButton.setImageResource(R.drawable.icon_cam_ar_head_beauty);
				filterButton.setImageResource(R.drawable.icon_cam_ar_head_filter);
				switchCameraButton.setImageResource(R.drawable.icon_cam_ar_head_camera);
				break;
			case UI_STYLE_BLACK:
				backButton.setImageResource(R.drawable.icon_cam_ar_head_close_black);
				eyeButton.setImageResource(R.drawable.icon_cam_ar_head_eye_black);
				beautyButton.setImageResource(R.drawable.icon_cam_ar_head_beauty_black);
				filterButton.setImageResource(R.drawable.icon_cam_ar_head_filter_black);
				switchCameraButton.setImageResource(R.drawable.icon_cam_ar_head_camera_black);
				break;
		}
	}

	/**
	 * 点击关闭
	 */
	public void clickClose() {
		// If onCloseClick returns false, the activity is finished and the exit event is recorded
		// in Umeng and on the internal endpoint. If it returns true, nothing else happens here.
		if (!activity.onCloseClick()) {
			activity.finish();
			StatisticsUtil.Umeng.onEvent(R.string.um_ar_page_exit_click);
			StatisticsUtil.post(activity, R.string.um_ar_page_exit_click);
		}
	}

	public void showAREyeGuide(String text) {
		// Any failure while inflating the stub or setting the text is only printed, not rethrown.
		try {
			// The first call inflates the stub and caches both guide views. Later calls just
			// replace the text.
			if (eyeGuideText == null) {
				ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_ar_eye_guide);
				viewStub.inflate();
				eyeGuideContainer = (LinearLayout) rootView.findViewById(R.id.camera_header_eye_guide_container);
				eyeGuideText = (TextView) rootView.findViewById(R.id.camera_header_eye_guide);
			}
			eyeGuideText.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showAREye(boolean flag) {
		// Does nothing if the layout has no eye container.
		if (this.eyeContainer != null) {
			this.eyeContainer.setVisibility(flag ? VISIBLE : GONE);
		}
	}

	/**
	 * No-op until showAREyeGuide has inflated the guide. showAREyeGuide only sets text and does
	 * not reset this visibility.
	 */
	public void hideAREyeGuide() {
		if (this.eyeGuideContainer != null) {
			this.eyeGuideContainer.setVisibility(View.GONE);
		}
	}


	/**
	 * 涂色取景时调暗头部按钮
	 */
	public void setColorStatus(boolean isDoodlePicSettleDown){
		// 0.3 dims all five buttons while colouring is framed, and 1 restores them. Only alpha
		// changes, so the buttons stay clickable.
		if(isDoodlePicSettleDown){
			backButton.setAlpha(0.3f);
			beautyButton.setAlpha(0.3f);
			filterButton.setAlpha(0.3f);
			eyeButton.setAlpha(0.3f);
			switchCameraButton.setAlpha(0.3f);
		}else{
			backButton.setAlpha(1f);
			beautyButton.setAlpha(1f);
			filterButton.setAlpha(1f);
			eyeButton.setAlpha(1f);
			switchCameraButton.setAlpha(1f);
		}
	}

	/**
	 * Implemented by the host screen. Close is not part of it and goes through clickClose instead.
	 */
	public interface ARHeaderViewCallback {
		void onSwitchCamera();

		void onHeadBeautyClick();

		void onHeadFilterClick();

		void onHeadEyeClick();
	}
}
