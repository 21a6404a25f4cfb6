/*
 * Provides a popup menu of camera toggles for preview ratio, grid overlay and flash, and applies
 * each choice through the ICameraProvider it is built with. The constructor inflates the layout,
 * looks up the three TextViews and wires their clicks, then loads the frame-rate check and beauty
 * flags from an SpStore file. Ratio changes resize the grid rectangle, the photograph view and the
 * video size, update aspectRatio, and report to an optional ICamMenuCallBack before and after the
 * change. Grid state is kept separately for back and front cameras, and flash cycles between two
 * modes. Several choices are persisted through the provider's setSPStatus.
 */
package com.bellaza.camera2.widget.popupwindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.camera.R;
import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.imagecapture.business.widget.RootView;
import com.bellaza.imagecapture.utils.Settings;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.constant.CameraConstants;
import com.bellaza.infashion.lib.constant.ConstantsValue;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.rec.camera.interfaces.ICamMenuCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraMenuPopupWindow extends PopupWindow {
    /**
     * Shared PatchProxy redirect; every guarded method below checks it first and, when it handles
     * that method's index, skips the body (non-void methods return its result instead).
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View contentView;
    /**
     * Width in dp; createView converts it to pixels with DisplayUtil.dip2px before calling
     * setWidth.
     */
    private int popupWidth = 139;          // 默认宽度139
    private boolean dimBackground = false;  //背景是否变暗
    private TextView radioView, gridView, flashView;

    /**
     * Holds a Settings.PREVIEW_RATIO ordinal rather than the enum; switchRatio cycles it FULL,
     * then 3:4, then 1:1, then back to FULL, and getCurrentRadio returns it.
     */
    private int previewRatio = Settings.PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal();
    private boolean frontIsGridShow;   //前置摄像头是否显示grid
    /**
     * Extra top offset reported to the callback: header height for 3:4, twice the header height
     * for 1:1, and 0 for full screen.
     */
    private int defaultOffset = 0;
    private Context context;
    private ICameraProvider cameraProvider;
    /**
     * Stays -1 until an apply method runs, then 0.75 for 3:4, 1 for 1:1, or the root width divided
     * by height for full screen.
     */
    private float aspectRatio = -1;

    private ICamMenuCallBack menuCallBack;

    //闪光灯状态
    public static final int CLOSE_FLASH = 0;
    public static final int OPEN_FLASH = 1;
    /**
     * Only CLOSE_FLASH and OPEN_FLASH are produced by toggleFlash; setFlashMode stores whatever
     * int it is given.
     */
    private int flashMode = CLOSE_FLASH;
    /**
     * Loaded from spStore in init (default true) and cleared permanently by checkFrameRate after
     * its first toast.
     */
    private boolean needCheckFrameRate;
    private boolean beautyOn = true;
    private boolean backIsGridShow = true;

    private String beautyStatusKey = "beauty_status";
    private String needCheckKey = "need_check";
    private SpStore spStore;
    /**
     * Created in createView; applyFlashMode writes flash_mode here, so it must exist before any
     * flash change.
     */
    private SharedPreferences cameraPrefs;

    public CameraMenuPopupWindow(ICameraProvider cameraProvider) {
        this.cameraProvider = cameraProvider;
        // The context is read once here; createView and the toasts use this field.
        this.context = cameraProvider.getContext();

        //初始化视图
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The order below matters: createView sets contentView, which findViews needs, and
        // findViews fills the TextViews that bindListeners attaches to.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4209, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4209, new Class[0], Void.TYPE);
            return;
        }
        //创建视图
        createView();

        //find views
        findViews();

        //bind listeners
        bindListeners();

        // spStore is only opened after the views exist; checkFrameRate writes to it and
        // refreshBeauty sends the beauty flag loaded here.
        spStore = new SpStore(cameraProvider.getContext(), CameraConstants.SP_STORE_FILE_NAME);
        needCheckFrameRate = spStore.getBoolean(needCheckKey, true);
        beautyOn = spStore.getBoolean(beautyStatusKey, true);

        //初始化参数
        initSPStatus();
    }

    public void initSPStatus() {
    }

    /**
     * 创建视图
     */
    private void createView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4210, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4210, new Class[0], Void.TYPE);
            return;
        }
        // The layout is inflated without a parent; setContentView below attaches it to this popup.
        contentView = View.inflate(cameraProvider.getContext(), R.layout.live_layout_popup_menu, null);
        setWidth(DisplayUtil.dip2px(context, popupWidth));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(contentView);
        // A non-null background lets outside touches and the back key dismiss the popup on older
        // platform versions, together with setOutsideTouchable and setFocusable.
        setBackgroundDrawable(new BitmapDrawable());
        // When dimming is on, the host activity window drops to alpha 0.3 while the popup is
        // built; the dismiss listener below sets it back to 1.0.
        if (dimBackground) {
            WindowManager.LayoutParams lp = cameraProvider.getActivity().getWindow().getAttributes();
            lp.alpha = 0.3f;
            cameraProvider.getActivity().getWindow().setAttributes(lp);
        }
        this.update();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4228, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4228, new Class[0], Void.TYPE);
                    return;
                }
                if (dimBackground) {
                    WindowManager.LayoutParams lp = cameraProvider.getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    cameraProvider.getActivity().getWindow().setAttributes(lp);
                }
            }
        });

        // Private preferences file separate from the SpStore above; applyFlashMode writes its
        // flash_mode entry here.
        cameraPrefs = context.getSharedPreferences("camera_parameter", Context.MODE_PRIVATE);
    }

    private void findViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4211, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4211, new Class[0], Void.TYPE);
            return;
        }
        // The IDs must exist in live_layout_popup_menu; a missing one leaves the field null, and
        // bindListeners would then fail on it.
        radioView = (TextView) contentView.findViewById(R.id.switch_radio);
        gridView = (TextView) contentView.findViewById(R.id.switch_grid);
        flashView = (TextView) contentView.findViewById(R.id.switch_flash);
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4212, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4212, new Class[0], Void.TYPE);
            return;
        }
        radioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4229, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4229, new Class[]{View.class}, Void.TYPE);
                } else {
                    switchRatio(v);
                }
            }
        });
        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4230, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4230, new Class[]{View.class}, Void.TYPE);
                } else {
                    toggleGrid(v);
                }
            }
        });
        flashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4231, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4231, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Logs a separate statistics event for the back and front camera before
                    // toggling; other camera ids are not logged but still toggle the flash.
                    int id = cameraProvider.getCurrentCameraId();
                    if (id == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_after_flash_paizhao);
                    } else if (id == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_before_flash_paizhao);
                    }
                    toggleFlash();
                }
            }
        });
    }

    /**
     * 切换比例
     *
     * @param v
     */
    private void switchRatio(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4213, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4213, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The start callback gets the aspectRatio from before the switch, because the apply
        // methods below overwrite it.
        if (menuCallBack != null) {
            menuCallBack.onRatioSwitchStart(aspectRatio);
        }
        TextView tv = null;
        int drawableID = R.drawable.camera_header_raito_1x1;
        int offset = 0;
        String text = "full拍摄";
        if (v instanceof TextView) {
            tv = (TextView) v;
        }

        // Reset first so the full-screen branch, which does not assign it, reports 0; if
        // previewRatio matches no branch, offset and defaultOffset both stay 0.
        defaultOffset = 0;
        if (previewRatio == Settings.PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal()) {
            previewRatio = Settings.PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal();
            drawableID = R.drawable.camera_header_raito_3x4;
            text = "3:4拍摄";

            // offset is the bottom edge of the new preview area in pixels, for example 1590 with a
            // 1080-wide header 150 high (see applyThreeToFour).
            offset = applyThreeToFour();
            defaultOffset = cameraProvider.getHeaderView().getViewHeight();
        } else if (previewRatio == Settings.PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal()) {
            previewRatio = Settings.PREVIEW_RATIO.PREVIEW_RATO_ONETOONE.ordinal();
            drawableID = R.drawable.camera_header_raito_1x1;
            text = "1:1拍摄";

            offset = applyOneToOne();
            defaultOffset = cameraProvider.getHeaderView().getViewHeight() * 2;
        } else if (previewRatio == Settings.PREVIEW_RATIO.PREVIEW_RATO_ONETOONE.ordinal()) {
            previewRatio = Settings.PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal();
            drawableID = R.drawable.camera_header_raito_full;
            text = "全屏拍摄";

            offset = swithToFull();
        }

        // Each press replaces the left compound drawable and label of the pressed view; setBounds
        // is needed because setCompoundDrawables draws nothing when the bounds are empty.
        if (tv != null) {
            Drawable drawable = cameraProvider.getActivity().getResources().getDrawable(drawableID);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
            tv.setText(text);
        }
        //缓存比例
        cameraProvider.setSPStatus("cameraRadio", previewRatio);

        // onRatioSwitch and onRatioSwitchFinish both get the new aspectRatio and top offset; the
        // finish call also gets the bottom edge computed by the apply method.
        if (menuCallBack != null) {
            menuCallBack.onRatioSwitch(aspectRatio, defaultOffset);
            menuCallBack.onRatioSwitchFinish(aspectRatio, defaultOffset, offset);
        }
    }

    /**
     * 设置比例
     *
     * @param tempRaito
     */
    public void setRadio(int tempRaito) {
        if (PatchProxy.isSupport(new Object[]{tempRaito}, this, changeQuickRedirect, false, 4214, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tempRaito}, this, changeQuickRedirect, false, 4214, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (menuCallBack != null) {
            menuCallBack.onRatioSwitchStart(aspectRatio);
        }
        TextView tv = null;
        int drawableID = R.drawable.camera_header_raito_1x1;
        String text = "full拍摄";
        int offset = 0;
        // Unlike switchRatio, the label updated here is always radioView, not the clicked view.
        if (radioView != null) {
            tv = radioView;
        }
        defaultOffset = 0;
        if (tempRaito == Settings.PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal()) {
            previewRatio = Settings.PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal();
            drawableID = R.drawable.camera_header_raito_3x4;
            text = "3:4拍摄";
            offset = applyThreeToFour();
            defaultOffset = cameraProvider.getHeaderView().getViewHeight();
        } else if (tempRaito == Settings.PREVIEW_RATIO.PREVIEW_RATO_ONETOONE.ordinal()) {
            previewRatio = Settings.PREVIEW_RATIO.PREVIEW_RATO_ONETOONE.ordinal();
            drawableID = R.drawable.camera_header_raito_1x1;
            text = "1:1拍摄";
            offset = applyOneToOne();
            defaultOffset = cameraProvider.getHeaderView().getViewHeight() * 2;
        } else if (tempRaito == Settings.PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal()) {
            previewRatio = Settings.PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal();
            drawableID = R.drawable.camera_header_raito_full;
            text = "全屏拍摄";
            offset = swithToFull();
            defaultOffset = 0;
        }

        if (tv != null) {
            Drawable drawable = cameraProvider.getActivity().getResources().getDrawable(drawableID);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
            tv.setText(text);
        }

        if (menuCallBack != null) {
            menuCallBack.onRatioSwitch(aspectRatio, defaultOffset);
            menuCallBack.onRatioSwitchFinish(aspectRatio, defaultOffset, offset);
        }
    }


    /**
     * 网格开关
     *
     * @param view
     */

    private void toggleGrid(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4215, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4215, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Any id that is not the back camera toggles the front camera's flag.
        int id = cameraProvider.getCurrentCameraId();
        if (id == Camera.CameraInfo.CAMERA_FACING_BACK) {
            backIsGridShow = !backIsGridShow;
            refreshGrid(backIsGridShow);
        } else {
            frontIsGridShow = !frontIsGridShow;
            refreshGrid(frontIsGridShow);
        }
    }

    /**
     * 切换相机后根据网格开关状态决定是否添加网格
     */
    public void refreshForSwitchCamera() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4216, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4216, new Class[0], Void.TYPE);
            return;
        }
        // Re-applies the stored grid flag for the camera now in use; an id that is neither back
        // nor front leaves the grid as it is.
        int id = cameraProvider.getCurrentCameraId();
        if (id == Camera.CameraInfo.CAMERA_FACING_BACK) {
            refreshGrid(backIsGridShow);
        } else if (id == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            refreshGrid(frontIsGridShow);
        }
    }

    /**
     * 刷新网格状态
     *
     * @param isShow
     */
    public void refreshGrid(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4217, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4217, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // The selected state, label and color are then taken back from the preview layout's
        // gridIsShow, so the menu shows the state that layout reports, not just the isShow
        // argument.
        cameraProvider.getPreviewLayout().setGridShow(isShow);
        gridView.setSelected(cameraProvider.getPreviewLayout().gridIsShow());
        if (cameraProvider.getPreviewLayout().gridIsShow()) {
            gridView.setText("网格已开");
            gridView.setTextColor(Color.WHITE);
        } else {
            gridView.setText("网格已关");
            gridView.setTextColor(0xcc000000);
        }
        //网格状态缓存
        cameraProvider.setSPStatus("cameraGrid", cameraProvider.getPreviewLayout().gridIsShow() ? 1 : 0);
    }

    /**
     * flash开关
     */
    private void toggleFlash() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4218, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4218, new Class[0], Void.TYPE);
            return;
        }
        // When supportFlash is null the user only gets a toast; flashMode, the persisted value and
        // the camera parameters are left untouched.
        if (cameraProvider.getParameters().supportFlash == null) {
            Toast.makeText(context, "不支持调节闪光灯", Toast.LENGTH_SHORT).show();
            return;
        }
        // Cycles 0 to 1 and back to 0; any value of 2 or more, for example one set through
        // setFlashMode, also wraps to 0.
        flashMode++;
        if (flashMode >= 2) {
            flashMode = 0;
        }
        // The new mode is persisted under cameraFlash before it is applied to the camera.
        cameraProvider.setSPStatus("cameraFlash", flashMode);
        applyFlashMode();
    }

    /**
     * 设置flash开关状态
     *
     * @param mode
     */
    public void setFlashMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, 4219, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, 4219, new Class[]{int.class}, Void.TYPE);
            return;
        }
        flashMode = mode;
        applyFlashMode();
    }

    /**
     * 处理flash状态为相应状态
     */
    private void applyFlashMode() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4220, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4220, new Class[0], Void.TYPE);
            return;
        }
        // This stores the provider's flash value as it is before this call changes it below.
        cameraPrefs.edit().putInt("flash_mode", cameraProvider.getParameters().flash).commit();

        String title = "闪光已关";
        int id = R.drawable.icon_live_camera_flash_close;
        // OPEN_FLASH writes 2 and CLOSE_FLASH writes 1 into the provider's flash parameter and
        // pushes the parameters with setParameter; any other mode skips both and the text color,
        // but still shows the closed title and icon.
        if (flashMode == OPEN_FLASH) {
            cameraProvider.getParameters().flash = 2;
            cameraProvider.setParameter(cameraProvider.getParameters(), true);
            title = "闪光已开";
            id = R.drawable.icon_live_camera_flash_open;
            flashView.setTextColor(Color.WHITE);
        } else if (flashMode == CLOSE_FLASH) {
            cameraProvider.getParameters().flash = 1;
            cameraProvider.setParameter(cameraProvider.getParameters(), true);
            title = "闪光已关";
            id = R.drawable.icon_live_camera_flash_close;
            flashView.setTextColor(0xcc000000);
        }
        Drawable drawable = cameraProvider.getActivity().getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        flashView.setCompoundDrawables(drawable, null, null, null);
        flashView.setText(title);

    }

    /**
     * 美颜开关
     */
    public void refreshBeauty() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4222, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4222, new Class[0], Void.TYPE);
            return;
        }
        // Sends the beauty flag loaded in init; nothing in this class changes beautyOn after that.
        if (menuCallBack != null) {
            menuCallBack.onBeautySwitchChanged(beautyOn);
        }
    }

    //3:4 拍摄
    private int applyThreeToFour() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4223, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4223, new Class[0], Integer.TYPE);
        }
        // Worked example: width 1080 and header 150 give 1080 / 3 * 4 = 1440, so offset is 1590;
        // the grid rectangle is (0, 150, 1080, 1590) and the photograph view gets top 150, width
        // 1080, height 1440. Integer division drops the remainder first, so a width of 1081 also
        // gives 1440.
        int headerHeight = cameraProvider.getHeaderView().getViewHeight();
        int offset = cameraProvider.getHeaderView().getViewWidth() / 3 * 4 + headerHeight;
        cameraProvider.getPreviewLayout().setGirdRect(0, headerHeight, cameraProvider.getHeaderView().getViewWidth(), offset);
        aspectRatio = 0.75f;
        cameraProvider.setPhotoGraphViewSize(headerHeight, cameraProvider.getHeaderView().getViewWidth(), offset - headerHeight);
        cameraProvider.changeVideoSize(ConstantsValue.ThreeToFour_MODE, 0, offset);
        return offset;
    }

    //1:1 拍摄
    private int applyOneToOne() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4224, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4224, new Class[0], Integer.TYPE);
        }
        // The square area starts two header heights down; with header 150 and width 1080, top is
        // 300, offset is 1380 and the view height is 1080.
        int top = cameraProvider.getHeaderView().getViewHeight() * 2;
        int offset = cameraProvider.getHeaderView().getViewWidth() + top;
        cameraProvider.getPreviewLayout().setGirdRect(0, top, cameraProvider.getHeaderView().getViewWidth(), offset);
        aspectRatio = 1f;
        cameraProvider.setPhotoGraphViewSize(top, cameraProvider.getHeaderView().getViewWidth(), offset - top);
        cameraProvider.changeVideoSize(ConstantsValue.OneToOne_MODE, 0, offset);

        return offset;
    }

    //全屏切换处理
    public int swithToFull() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4225, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4225, new Class[0], Integer.TYPE);
        }
        //全屏
        int offset;
        RootView rootView = cameraProvider.getRootView();
        // The whole root view becomes the preview area; for a 1080 x 2160 root, aspectRatio
        // becomes 0.5 and the returned offset, the bottom edge, is 2160.
        cameraProvider.getPreviewLayout().setGirdRect(0, 0, rootView.getWidth(), rootView.getHeight());
        aspectRatio = ((float) rootView.getWidth()) / (float) rootView.getHeight();

        cameraProvider.setPhotoGraphViewSize(0, rootView.getWidth(), rootView.getHeight());
        cameraProvider.changeVideoSize(ConstantsValue.Full_MODE, 0, rootView.getHeight());
        offset = rootView.getHeight();

        return offset;
    }


    /**
     * Re-applies the current ratio's geometry without changing previewRatio, labels or callbacks,
     * for example after the views have been laid out again.
     */
    public void refreshRadio() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4226, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4226, new Class[0], Void.TYPE);
            return;
        }
        // After swithToFull has run, aspectRatio holds width / height rather than -1, which falls
        // to the final branch and is again full screen; 0.75f is exact in binary, so the
        // comparison with the double 0.75 holds after applyThreeToFour.
        if (aspectRatio == -1) {
            swithToFull();
        } else if (aspectRatio == 1) {
            applyOneToOne();
        } else if (aspectRatio == 0.75) {
            applyThreeToFour();
        } else {
            swithToFull();
        }
    }

    /**
     * Passing null stops all ratio and beauty callbacks; every call site checks for null first.
     */
    public void setMenuListener(ICamMenuCallBack listener) {
        this.menuCallBack = listener;
    }

    public boolean getFlashIsOpen() {
        // True only for OPEN_FLASH; any other stored mode reads as closed.
        if (flashMode == OPEN_FLASH) {
            return true;
        }

        if (flashMode == CLOSE_FLASH) {
            return false;
        }

        return false;
    }

    public void checkFrameRate() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4227, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4227, new Class[0], Void.TYPE);
            return;
        }
        // Runs at most once across launches: the flag is set false and saved to spStore before the
        // toast is posted, so later calls do nothing even if beauty is still on.
        if (needCheckFrameRate && beautyOn) {
            needCheckFrameRate = false;
            spStore.putBoolean(needCheckKey, needCheckFrameRate);
            // The toast is posted to the UI thread, so this method may be called from another
            // thread.
            cameraProvider.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4232, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4232, new Class[0], Void.TYPE);
                        return;
                    }
                    ToastUtil.showTextShort(context, "帧率太低，关闭了美颜");
                }
            });
        }
    }

    public int getCurrentRadio() {
        return previewRatio;
    }

    /**
     * Reports the stored per-camera flag, which may differ from what the preview layout currently
     * shows until refreshGrid runs for that camera.
     */
    public boolean getFrontIsGridShow() {
        return frontIsGridShow;
    }

    public boolean getBackIsGridShow() {
        return backIsGridShow;
    }
}
