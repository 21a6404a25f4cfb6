/*
 * Builds a full-width popup settings menu for the recording camera screen, with buttons for the
 * grid overlay, flash and delayed shooting. Everything goes through the ICameraProvider passed to
 * the constructor: it supplies the context, current camera id, preview layout and camera
 * parameters, and it stores setting values through setSPStatus. The constructor runs setupPopup,
 * initViews, initSPStatus and setListeners in that order, because each step needs views or fields
 * from the one before. Taps either change state held here (flash mode, per-camera grid flags,
 * delay flag) and push it to the provider, or post SwitchCameraEvent and LiveFlingEvent on the
 * default EventBus. Each method with a PatchProxy guard first calls PatchProxy.isSupport, and when
 * that returns true it hands the call to PatchProxy.accessDispatch and skips its own body.
 */
package com.bellaza.rec.camera;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.camera.R;
import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.camera.event.LiveFlingEvent;
import com.bellaza.camera.event.SwitchCameraEvent;
import com.bellaza.camera2.view.DoubleTouchFrameLayout;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.constant.CameraConstants;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.popupwindow.ArrowBg;
import com.bellaza.rec.camera.interfaces.ICamMenuCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 录制照片设置弹窗
 */
public class RecCamMenuPopupWindow extends PopupWindow {

	/**
	 * Flash mode values: toggleFlash cycles flashMode through CLOSE_FLASH and OPEN_FLASH, and
	 * refreshFlash and getFlashIsOpen branch on them.
	 */
	public static final int OPEN_FLASH = 1;
	public static final int CLOSE_FLASH = 0;
	/**
	 * Static, so all instances share it; every PatchProxy guard in this class passes it to both
	 * isSupport and accessDispatch.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * The initial width and height are only placeholders; setupPopup replaces both with values
	 * measured from the screen before the popup is sized.
	 */
	private int screenWidth = 345;
	private int popupHeight = 115;
	/** 闪光灯状态 **/
	private int flashMode = CLOSE_FLASH;
	/** 是否显示前置摄像头网格 **/
	private boolean frontGridShow;
	/** 是否显示后置摄像头网格 **/
	private boolean backGridShow = true;

	/** 初始化的时候需要检查帧率 **/
	private boolean needCheckFrameRate;

	/** 美颜状态 **/
	private boolean beautyEnabled = true;
	/** 延时拍摄是否启用 **/
	private boolean delayEnabled = false;

	/**
	 * Created by initSPStatus; checkFrameRate writes to it, so initSPStatus must run before
	 * checkFrameRate.
	 */
	private SpStore spStore;
	/**
	 * Keys inside the CameraConstants.SP_STORE_FILE_NAME store. Both are read with a default of
	 * true, so a fresh install starts with both flags set.
	 */
	private String needCheckKey = "need_check";
	private String beautyStatusKey = "beauty_status";

	private View contentView;
	private TextView gridButton;
	private TextView flashButton;

	private TextView delayButton;

	/**
	 * Tapping this view dismisses the popup.
	 */
	private View rootView;
	private LinearLayout menuLayout;
	private Context context;
	/**
	 * Receives the single-tap, double-tap and fling gestures wired up in setListeners.
	 */
	private DoubleTouchFrameLayout mainLayout;

	private ICameraProvider cameraProvider;

	private ICamMenuCallBack menuCallBack;

	public RecCamMenuPopupWindow(ICameraProvider cameraProvider) {
		this.cameraProvider = cameraProvider;
		this.context = cameraProvider.getContext();

		init();
	}

	/**
	 * The order matters: initViews looks up views in the contentView that setupPopup inflates, and
	 * setListeners attaches to the views that initViews finds.
	 */
	private void init() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25328, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25328, new Class[0], Void.TYPE);
			return;
		}
		setupPopup();
		initViews();
		initSPStatus();
		setListeners();
	}

	/**
	 * Public, so it can be called again to reload the two flags. Each call creates a new SpStore
	 * over the same file.
	 */
	public void initSPStatus() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25329, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25329, new Class[0], Void.TYPE);
			return;
		}
		spStore = new SpStore(cameraProvider.getContext(), CameraConstants.SP_STORE_FILE_NAME);

		needCheckFrameRate = spStore.getBoolean(needCheckKey, true);

		beautyEnabled = spStore.getBoolean(beautyStatusKey, true);
	}

	/**
	 * Sizes the popup to the full screen width and to the screen height minus 170dp. For example,
	 * on a 1920px-high screen where 170dp is 510px, the height is 1410px.
	 */
	private void setupPopup() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25330, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25330, new Class[0], Void.TYPE);
			return;
		}
		screenWidth = DisplayUtil.getScreenWidth(context);
		popupHeight = DisplayUtil.getScreenHeight(context) - DisplayUtil.dip2px(context, 170);

		contentView = View.inflate(cameraProvider.getContext(), R.layout.rec_cam_setting_menu_layout, null);
		setWidth(screenWidth);
		setHeight(popupHeight);
		// Outside-touchable together with non-focusable means outside touches arrive as
		// ACTION_OUTSIDE events, which the interceptor below handles.
		setOutsideTouchable(true);
		setFocusable(false);
		setContentView(contentView);
		setBackgroundDrawable(new BitmapDrawable());
		update();

		// Returning true consumes the event before the popup's own touch handling sees it. Because
		// the window is never made focusable, outside touches do not close it; it closes only
		// through the rootView click or a single tap.
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 25343, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
					return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 25343, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
				}
				// 弹窗区域外的触摸在弹窗不可获取焦点时被拦截
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !isFocusable()) {
					return true;
				}
				return false;
			}
		});

	}

	private void initViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25331, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25331, new Class[0], Void.TYPE);
			return;
		}
		gridButton = (TextView) contentView.findViewById(R.id.switch_grid);
		flashButton = (TextView) contentView.findViewById(R.id.switch_flash);
		delayButton = (TextView) contentView.findViewById(R.id.switch_delay);
		rootView = contentView.findViewById(R.id.root_pop_window);
		menuLayout = (LinearLayout) contentView.findViewById(R.id.ll_menu_setting);

		// The four dp values are converted to pixels for the ArrowBg constructor, and the
		// background is drawn in a translucent dark grey.
		ArrowBg arrowBg = new ArrowBg(DisplayUtil.dip2px(context, 5), DisplayUtil.dip2px(context, 15), DisplayUtil.dip2px(context, 9), DisplayUtil.dip2px(context, 5));
		arrowBg.setPaintColor(Color.parseColor("#99333333"));
		menuLayout.setBackgroundDrawable(arrowBg);
		mainLayout = (DoubleTouchFrameLayout) contentView.findViewById(R.id.fl_main);
	}

	/**
	 * Wires the taps: grid, flash and delay buttons change settings, rootView closes the popup,
	 * and the main layout turns double tap, single tap and fling into events or a dismiss.
	 */
	private void setListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25332, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25332, new Class[0], Void.TYPE);
			return;
		}
		gridButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25344, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25344, new Class[]{View.class}, Void.TYPE);
					return;
				}
				toggleGrid(v);
			}
		});
		flashButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				if (PatchProxy.isSupport(new Object[]{paramAnonymousView}, this, changeQuickRedirect, false, 25345, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{paramAnonymousView}, this, changeQuickRedirect, false, 25345, new Class[]{View.class}, Void.TYPE);
					return;
				}
				// The statistics event is chosen by which camera faces the user and fires before
				// toggleFlash. It is logged even when toggleFlash then finds that flash is
				// unsupported.
				int currentCameraId = cameraProvider.getCurrentCameraId();
				if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
					StatisticsUtil.Umeng.onEvent(R.string.um_after_flash_paizhao);
				} else if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					StatisticsUtil.Umeng.onEvent(R.string.um_before_flash_paizhao);
				}
				toggleFlash();
			}
		});

		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25346, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25346, new Class[]{View.class}, Void.TYPE);
					return;
				}
				dismiss();
			}
		});

		// The empty listener makes the menu panel clickable, so a tap on the panel itself is
		// consumed there instead of reaching a clickable parent.
		menuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		mainLayout.setDoubleClickListener(new DoubleTouchFrameLayout.OnDoubleClickListener() {
			@Override
			public void onDoubleClick() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25347, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25347, new Class[0], Void.TYPE);
					return;
				}
				EventBus.getDefault().post(new SwitchCameraEvent());
			}

			@Override
			public void onSingleClick() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25348, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25348, new Class[0], Void.TYPE);
					return;
				}
				dismiss();
			}

			@Override
			public void onFling(float dx, float dy) {
				if (PatchProxy.isSupport(new Object[]{new Float(dx), new Float(dy)}, this, changeQuickRedirect, false, 25349, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Float(dx), new Float(dy)}, this, changeQuickRedirect, false, 25349, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
					return;
				}
				LiveFlingEvent liveFlingEvent = new LiveFlingEvent(dx, dy);
				EventBus.getDefault().post(liveFlingEvent);
			}
		});

		delayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 25350, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 25350, new Class[]{View.class}, Void.TYPE);
					return;
				}
				// The logged type reflects the state before the toggle: 1 if delay was on and is
				// being turned off, 0 otherwise.
				ContentValues values = new ContentValues();
				values.put("type", delayEnabled ? 1 : 0);
				StatisticsUtil.ALL.onEvent(R.string.um_client_shoot_time_take_click, values);

				switchDelay(!delayEnabled, true);
			}
		});
	}

	/**
	 * 设置双击监听不可用
	 */
	public void setDisableDoubleTap(boolean disableDoubleTap) {
		// Passes the flag on to the main layout, which controls whether double taps are
		// recognised.
		if (PatchProxy.isSupport(new Object[]{new Byte(disableDoubleTap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25333, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(disableDoubleTap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25333, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		mainLayout.setDisableDoubleTap(disableDoubleTap);
	}

	/**
	 * Each camera keeps its own grid flag. Any id other than CAMERA_FACING_BACK toggles the front
	 * flag. For example, on the back camera with backGridShow true, a tap sets it to false and
	 * hides the grid.
	 */
	private void toggleGrid(View paramView) {
		if (PatchProxy.isSupport(new Object[]{paramView}, this, changeQuickRedirect, false, 25334, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{paramView}, this, changeQuickRedirect, false, 25334, new Class[]{View.class}, Void.TYPE);
			return;
		}
		int i = cameraProvider.getCurrentCameraId();
		if (i == Camera.CameraInfo.CAMERA_FACING_BACK) {
			backGridShow = !backGridShow;
			refreshGrid(backGridShow);
		} else {
			frontGridShow = !frontGridShow;
			refreshGrid(frontGridShow);
		}
	}

	/**
	 * The button is fully opaque when delay is on and at half alpha when it is off. The state goes
	 * to the provider together with triggerEvent, and the boolean is stored under "cameraDelay".
	 */
	public void switchDelay(boolean enabled, boolean triggerEvent) {
		if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), new Byte(triggerEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25335, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), new Byte(triggerEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25335, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
			return;
		}
		delayEnabled = enabled;
		delayButton.setAlpha(delayEnabled ? 1.0f : 0.5f);
		cameraProvider.switchDelay(delayEnabled, triggerEvent);

		cameraProvider.setSPStatus("cameraDelay", enabled);
	}


	/**
	 * Reapplies the stored grid flag for whichever camera is now active. Ids other than back or
	 * front change nothing.
	 */
	public void refreshForSwitchCamera() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25336, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25336, new Class[0], Void.TYPE);
			return;
		}
		int currentCameraId = cameraProvider.getCurrentCameraId();
		if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
			refreshGrid(backGridShow);
		} else if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			refreshGrid(frontGridShow);
		}
	}

	/**
	 * 刷新九宫格
	 */
	public void refreshGrid(boolean isShowGrid) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isShowGrid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25337, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isShowGrid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25337, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		// The alpha and the stored 1/0 are both read back from the preview layout, so they follow
		// what the layout reports rather than the argument itself.
		cameraProvider.getPreviewLayout().setGridShow(isShowGrid);
		if (cameraProvider.getPreviewLayout().gridIsShow()) {
			gridButton.setAlpha(1.0f);
		} else {
			gridButton.setAlpha(0.5f);
		}

		cameraProvider.setSPStatus("cameraGrid", cameraProvider.getPreviewLayout().gridIsShow() ? 1 : 0);
	}

	/**
	 * Without flash support it only shows a toast, and flashMode stays unchanged.
	 */
	private void toggleFlash() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25338, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25338, new Class[0], Void.TYPE);
			return;
		}
		if (cameraProvider.getParameters().supportFlash == null) {
			Toast.makeText(context, "不支持调节闪光灯", Toast.LENGTH_SHORT).show();
			return;
		}
		// The mode advances and wraps at 2: CLOSE_FLASH (0) becomes 1 (OPEN_FLASH), and 1 becomes
		// 2, which resets to 0. The new mode is stored before being applied.
		++flashMode;
		if (flashMode >= 2) {
			flashMode = CLOSE_FLASH;
		}
		cameraProvider.setSPStatus("cameraFlash", flashMode);
		refreshFlash();
	}

	/**
	 * Accepts any int with no range check and applies it immediately through refreshFlash.
	 */
	public void setFlashMode(int flashMode) {
		if (PatchProxy.isSupport(new Object[]{new Integer(flashMode)}, this, changeQuickRedirect, false, 25339, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(flashMode)}, this, changeQuickRedirect, false, 25339, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		this.flashMode = flashMode;
		refreshFlash();
	}

	/**
	 * OPEN writes 2 and CLOSE writes 1 into the provider's flash parameter, then pushes the
	 * parameters back. Any other mode leaves the parameters and alpha unchanged but still gets the
	 * open icon, because that is the default drawable.
	 */
	private void refreshFlash() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25340, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25340, new Class[0], Void.TYPE);
			return;
		}
		int flashRes = R.drawable.icon_cam_rec_flash_open;
		if (flashMode == OPEN_FLASH) {//打开闪光灯
			cameraProvider.getParameters().flash = 2;
			cameraProvider.setParameter(cameraProvider.getParameters(), false);
			flashButton.setAlpha(1.0f);
		} else if (flashMode == CLOSE_FLASH) {//关闭闪光灯
			cameraProvider.getParameters().flash = 1;
			cameraProvider.setParameter(cameraProvider.getParameters(), false);
			flashRes = R.drawable.icon_cam_rec_flash_close;
			flashButton.setAlpha(0.5f);
		}
		Drawable drawableTop = cameraProvider.getActivity().getResources().getDrawable(flashRes);
		flashButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
	}

	public void setMenuListener(ICamMenuCallBack menuCallBack) {
		this.menuCallBack = menuCallBack;
	}

	/**
	 * True only for OPEN_FLASH; every other value, including out-of-range ones set through
	 * setFlashMode, gives false.
	 */
	public boolean getFlashIsOpen() {
		if (flashMode == OPEN_FLASH) {//打开闪光灯
			return true;
		} else if (flashMode == CLOSE_FLASH) {//关闭闪光灯
			return false;
		}
		return false;
	}

	/**
	 * Acts only when both stored flags are true. The flag is cleared in memory and in the store
	 * before the toast, so later calls do nothing. The toast is posted through runOnUiThread, so
	 * the caller may be on any thread.
	 */
	public void checkFrameRate() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25341, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25341, new Class[0], Void.TYPE);
			return;
		}
		if (needCheckFrameRate && beautyEnabled) {
			// 只提示一次，之后不再检查
			needCheckFrameRate = false;
			spStore.putBoolean(needCheckKey, false);
			cameraProvider.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25351, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25351, new Class[0], Void.TYPE);
						return;
					}
					ToastUtil.showTextShort(context, "帧率太低，关闭了美颜");
				}
			});
		}
	}

	public boolean getFrontIsGridShow() {
		return frontGridShow;
	}

	public boolean getBackIsGridShow() {
		return backGridShow;
	}

	/**
	 * 获取需要旋转的View
	 */
	public List<View> getRotateViews() {
		// Returns a new list on each call, holding the delay, flash and grid buttons and the
		// settings label, in that order.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25342, new Class[0], List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25342, new Class[0], List.class);
		}
		List<View> rotateViews = new ArrayList<>();
		rotateViews.add(delayButton);//延时拍摄
		rotateViews.add(flashButton);//闪光灯
		rotateViews.add(gridButton);//九宫格
		rotateViews.add(contentView.findViewById(R.id.tv_setting));//设置
		return rotateViews;
	}

}
