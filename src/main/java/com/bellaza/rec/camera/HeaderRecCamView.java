/*
 * Camera header bar with close, switch-camera, menu and aspect-ratio buttons: it shows the menu
 * and ratio popups below itself and lays out the preview for a chosen ratio. The hosting Context
 * must implement ICameraProvider, which supplies the activity, preview layout, root view and menu
 * callback, and receives preference writes and size changes. Construction inflates the layout,
 * binds listeners and loads icons in that order. The ratio helpers read this view's measured size,
 * so they need layout to have happened. Each method first asks PatchProxy.isSupport whether to
 * hand the call to PatchProxy.accessDispatch, and runs its own body only when that returns false.
 */
package com.bellaza.rec.camera;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bellaza.app.camera.R;
import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.imagecapture.business.widget.RootView;
import com.bellaza.imagecapture.utils.Settings;
import com.bellaza.infashion.lib.constant.CameraConstants;
import com.bellaza.infashion.lib.constant.ConstantsValue;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InAlertDialog;
import com.bellaza.rec.camera.interfaces.ICamMenuCallBack;
import com.bellaza.rec.camera.interfaces.IHeadViewAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class HeaderRecCamView extends FrameLayout implements IHeadViewAction {
    private View headerView;
    private ImageView backButton;
    private ImageView switchCameraButton;
    private ImageView menuButton;
    private ImageView ratioButton;

    private RecCamMenuPopupWindow menuPopWindow;
    private RecCamRatioPopupWindow ratioPopWindow;
    private ICameraProvider cameraProvider;
    private HeaderViewCallback headerViewCallback;
    /**
     * Static hook read by PatchProxy.isSupport in every method of this class; each anonymous
     * listener declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Indexed 0 close, 1 switch camera, 2 more; used on dark backgrounds. The ratio button has no
     * entry and keeps its own icon.
     */
    private Drawable whiteIcons[];
    /**
     * Same indexing as whiteIcons, used on light backgrounds.
     */
    private Drawable blackIcons[];
    private RecSettingPopListener popListener;
    /**
     * Set only by compatNotchScreen; when true, both popups are pushed down by the status bar
     * height as well.
     */
    private boolean isNotchScreen;
    /**
     * Preview ratio last applied by a switch helper. It stays -1 until one runs, and that value is
     * what the first onRatioSwitchStart receives.
     */
    private float ratioValue = -1;
    /**
     * 当前显示比例
     **/
    private int currentRatio = Settings.PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal();

    /**
     * The cast throws ClassCastException when the context does not implement ICameraProvider; the
     * same holds for the other two constructors.
     */
    public HeaderRecCamView(Context context) {
        super(context);
        this.cameraProvider = (ICameraProvider) context;
        initialize();
    }

    public HeaderRecCamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cameraProvider = (ICameraProvider) context;
        initialize();
    }

    public HeaderRecCamView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.cameraProvider = (ICameraProvider) context;
        initialize();
    }


    /**
     * The order matters: bindListeners dereferences the buttons found by initViews, and
     * updateUIStyle only works after loadIcons has filled both arrays.
     */
    private void initialize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25278, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25278, new Class[0], Void.TYPE);
        } else {
            initViews();
            bindListeners();
            loadIcons();
        }
    }

    private void loadIcons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25279, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25279, new Class[0], Void.TYPE);
        } else {
            whiteIcons = new Drawable[3];
            blackIcons = new Drawable[3];
            whiteIcons[0] = getResources().getDrawable(R.drawable.icon_cam_rec_top_close_white);
            whiteIcons[1] = getResources().getDrawable(R.drawable.icon_cam_rec_top_switch_white);
            whiteIcons[2] = getResources().getDrawable(R.drawable.icon_cam_rec_top_more_white);

            blackIcons[0] = getResources().getDrawable(R.drawable.icon_cam_rec_top_close_black);
            blackIcons[1] = getResources().getDrawable(R.drawable.icon_cam_rec_top_switch_black);
            blackIcons[2] = getResources().getDrawable(R.drawable.icon_cam_rec_top_more_black);
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25280, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25280, new Class[0], Void.TYPE);
        } else {
            // Inflates with this view as the parent, so the returned view is this frame itself and
            // the lookups below search the attached children.
            headerView = View.inflate(getContext(), R.layout.rec_cam_header_view, this);
            backButton = (ImageView) headerView.findViewById(R.id.camera_header_back);
            switchCameraButton = (ImageView) headerView.findViewById(R.id.camera_header_switch_camera);
            menuButton = (ImageView) headerView.findViewById(R.id.camera_header_menu);
            ratioButton = (ImageView) headerView.findViewById(R.id.camera_header_switch_ratio);
        }
    }

    public void setPopWindowListener(RecSettingPopListener listener) {
        this.popListener = listener;
    }

    /**
     * Only the close, switch and menu buttons are toggled; the ratio button keeps its visibility.
     * INVISIBLE keeps their layout space, so the bar does not reflow.
     */
    public void showHeadMenuBar(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25281, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25281, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (show) {
            backButton.setVisibility(VISIBLE);
            switchCameraButton.setVisibility(VISIBLE);
            menuButton.setVisibility(VISIBLE);
        } else {
            backButton.setVisibility(INVISIBLE);
            switchCameraButton.setVisibility(INVISIBLE);
            menuButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * Requires loadIcons to have run, otherwise the arrays are null.
     */
    public void updateUIStyle(boolean isDarkBgColor) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDarkBgColor ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25282, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDarkBgColor ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25282, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isDarkBgColor) {
            backButton.setImageDrawable(whiteIcons[0]);
            switchCameraButton.setImageDrawable(whiteIcons[1]);
            menuButton.setImageDrawable(whiteIcons[2]);
        } else {
            backButton.setImageDrawable(blackIcons[0]);
            switchCameraButton.setImageDrawable(blackIcons[1]);
            menuButton.setImageDrawable(blackIcons[2]);
        }
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25283, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25283, new Class[0], Void.TYPE);
        } else {
            backButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25304, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25304, new Class[]{View.class}, Void.TYPE);
                    } else if (!dismissPopWindow()) {
                        StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_client_camera_pic_close);
                        StatisticsUtil.post(getContext(), R.string.um_client_camera_pic_close);
                        cameraProvider.getActivity().finish();
                        // A zero enter animation with the bottom-out exit animation makes the
                        // camera slide down as it closes.
                        cameraProvider.getActivity().overridePendingTransition(0, R.anim.delegate_activity_bottom_out);
                        // The guide-publish flag is cleared and persisted only when it was set, so
                        // an ordinary close does no preference write.
                        if (LoginPrefs.getInstance(getContext()).getLoginData().is_guide_publish) {
                            LoginPrefs.getInstance(getContext()).getLoginData().is_guide_publish = false;
                            LoginPrefs.getInstance(getContext()).saveLoginDataToSP();
                        }
                    }
                }
            });

            switchCameraButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25305, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25305, new Class[]{View.class}, Void.TYPE);
                    } else if (HeaderRecCamView.this.headerViewCallback != null) {
                        StatisticsUtil.ALL.onEvent(R.string.um_client_camera_pic_switch_camera);
                        headerViewCallback.onSwitchCamera();
                    }
                }
            });

            menuButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25306, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25306, new Class[]{View.class}, Void.TYPE);
                    } else {
                        StatisticsUtil.ALL.onEvent(R.string.um_client_camera_pic_more_click);
                        // A tap while the menu is open only closes it, so the button toggles the
                        // popup.
                        if (!dismissPopWindow()) {
                            showMenuPopWindow();
                        }
                    }
                }
            });

            ratioButton.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25307, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25307, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Only the menu popup is closed here; the ratio popup is reused and shown
                        // again.
                        dismissPopWindow();
                        ratioPopWindow = getRatioPopupWindow();
                        // Anchored at the top center, 52dp down: at density 3 that is 156px, plus
                        // the status bar height on a notch screen.
                        ratioPopWindow.showAtLocation(HeaderRecCamView.this, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DisplayUtil.dip2px(getContext(), 52) + (isNotchScreen ? DisplayUtil.getStatusBarHeight(getContext()) : 0));
                    }
                }
            });

            // Taps on the bar outside the buttons close an open menu popup.
            setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25308, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25308, new Class[]{View.class}, Void.TYPE);
                    } else {
                        dismissPopWindow();
                    }
                }
            });
        }
    }
    /**
     * Creates the ratio popup lazily on first use and returns the same instance afterwards.
     */
    public RecCamRatioPopupWindow getRatioPopupWindow(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25284, new Class[0], RecCamRatioPopupWindow.class)) {
            return (RecCamRatioPopupWindow) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25284, new Class[0], RecCamRatioPopupWindow.class);
        }else{
            if (ratioPopWindow == null) {
                ratioPopWindow = new RecCamRatioPopupWindow(getContext(),this);
            }
            return ratioPopWindow;
        }
    }
    /**
     * Only the menu popup is checked. Returns true when it was showing and has now been dismissed,
     * false when there was nothing to close.
     */
    public boolean dismissPopWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25285, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25285, new Class[0], Boolean.TYPE);
        } else if (menuPopWindow != null && menuPopWindow.isShowing()) {
            menuPopWindow.dismiss();
            return true;
        } else {
            return false;
        }
    }

    public void setHeaderViewCallback(HeaderViewCallback headerViewCallback) {
        this.headerViewCallback = headerViewCallback;
    }

    /**
     * Needs getLayoutParams to already be MarginLayoutParams, which means this view must be
     * attached to a parent using such params; a null or other type makes the cast throw.
     */
    public void compatNotchScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25286, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25286, new Class[0], Void.TYPE);
        } else {
            this.isNotchScreen = true;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
            params.topMargin = DisplayUtil.getStatusBarHeight(getContext());
            setLayoutParams(params);
        }
    }

    /**
     * The dismiss listener is installed only once, when the popup is created, but the menu
     * listener is rebound from the provider on every show, so a replaced callback takes effect at
     * the next opening.
     */
    private void showMenuPopWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25287, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25287, new Class[0], Void.TYPE);
        } else {
            if (menuPopWindow == null) {
                menuPopWindow = new RecCamMenuPopupWindow(cameraProvider);
                menuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;


                    @Override
                    public void onDismiss() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25309, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25309, new Class[0], Void.TYPE);
                        } else if (popListener != null) {
                            popListener.onPopWindowDismiss();
                        }
                    }
                });
            }
            menuPopWindow.setMenuListener(cameraProvider.getMenuCallback());
            // Uses the same 52dp offset as the ratio popup, but with Gravity.TOP alone.
            menuPopWindow.showAtLocation(HeaderRecCamView.this, Gravity.TOP, 0, DisplayUtil.dip2px(cameraProvider.getContext(), 52) + (isNotchScreen ? DisplayUtil.getStatusBarHeight(getContext()) : 0));
            // onPopWindowShow fires right after showAtLocation, and onPopWindowDismiss fires from
            // the popup's dismiss listener.
            if (popListener != null) {
                popListener.onPopWindowShow();
            }
        }
    }

    /**
     * Returns the anchor's window x minus half its width: an anchor at x=900 and 120px wide gives
     * 840.
     */
    public int getPopOffset(View anchorView) {
        if (PatchProxy.isSupport(new Object[]{anchorView}, this, changeQuickRedirect, false, 25288, new Class[]{View.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{anchorView}, this, changeQuickRedirect, false, 25288, new Class[]{View.class}, Integer.TYPE);
        } else {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            int anchorWidth = anchorView.getWidth();
            return location[0] - anchorWidth / 2;
        }
    }

    /**
     * Builds the menu popup the same way showMenuPopWindow does, but does not show it. setDelay,
     * refreshGrid, getFlashIsOpen and setFlashMode go through here, so calling them creates the
     * popup.
     */
    public RecCamMenuPopupWindow getMenuPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25289, new Class[0], RecCamMenuPopupWindow.class)) {
            return (RecCamMenuPopupWindow) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25289, new Class[0], RecCamMenuPopupWindow.class);
        }else{
            if (menuPopWindow == null) {
                menuPopWindow = new RecCamMenuPopupWindow(cameraProvider);
                menuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;


                    @Override
                    public void onDismiss() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25310, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25310, new Class[0], Void.TYPE);
                        } else if (popListener != null) {
                            popListener.onPopWindowDismiss();
                        }
                    }
                });
            }
            menuPopWindow.setMenuListener(cameraProvider.getMenuCallback());
            return menuPopWindow;
        }
    }


    /**
     * Returns a new list each call, in the order switch, menu, ratio; the close button is left
     * out.
     */
    public List<View> getRotateViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25290, new Class[0], List.class)) {
            return (List<View>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25290, new Class[0], List.class);
        } else {
            List<View> views = new ArrayList<>();
            views.add(switchCameraButton);
            views.add(menuButton);
            views.add(ratioButton);
            return views;
        }
    }

    @Override
    public void setBeautyStatus(int status) {

    }

    /**
     * Maps a Settings.PREVIEW_RATIO ordinal to a layout. It stores the ordinal, updates the ratio
     * icon, saves it through the provider and resizes the preview. Callbacks get the old
     * ratioValue on start and the new one on switch and finish.
     */
    @Override
    public void setRadio(int ration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ration)}, this, changeQuickRedirect, false, 25291, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(ration)}, this, changeQuickRedirect, false, 25291, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            int top = 0;
            int bottom = 0;
            // Fetched once, so the start and finish calls go to the same callback even when the
            // switch changes the provider's state.
            final ICamMenuCallBack callBack = cameraProvider.getMenuCallback();
            if(callBack!=null){
                callBack.onRatioSwitchStart(ratioValue);
            }
            // An ordinal that matches none of the four branches leaves currentRatio and ratioValue
            // unchanged, but the switch and finish callbacks still fire with bottom and top both
            // 0.
            if (ration == Settings.PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal()) {
                //3:4
                currentRatio = Settings.PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal();
                ratioButton.setImageResource(R.drawable.icon_cam_rec_ratio_4to3);
                cameraProvider.setSPStatus(CameraConstants.CameraViewConfig.CAMERA_RADIO_APPVER, Settings.PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal());
                // top takes the lower edge returned by the helper, here the width times 4/3, while
                // bottom stays 0.
                top = switchToThreeToFour();

            } else if (ration == Settings.PREVIEW_RATIO.PREVIEW_RATO_ONETOONE.ordinal()) {
                //1:1
                currentRatio = Settings.PREVIEW_RATIO.PREVIEW_RATO_ONETOONE.ordinal();
                ratioButton.setImageResource(R.drawable.icon_cam_rec_ratio_1to1_black);
                cameraProvider.setSPStatus(CameraConstants.CameraViewConfig.CAMERA_RADIO_APPVER, Settings.PREVIEW_RATIO.PREVIEW_RATO_ONETOONE.ordinal());
                top = switchToOneToOne();
                // bottom is twice the header height, the same value switchToOneToOne uses as its
                // upper edge; top holds that helper's lower edge.
                bottom = getViewHeight() * 2;
            } else if (ration == Settings.PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal()) {
                //full screen
                currentRatio = Settings.PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal();
                ratioButton.setImageResource(R.drawable.icon_cam_rec_ratio_9to16);
                cameraProvider.setSPStatus(CameraConstants.CameraViewConfig.CAMERA_RADIO_APPVER, Settings.PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal());
                // Full mode returns the root view's height, and bottom stays 0.
                top = swithToFull();

            } else if (ration == Settings.PREVIEW_RATIO.PREVIEW_RATO_16X9.ordinal()) {
                //16:9
                currentRatio = Settings.PREVIEW_RATIO.PREVIEW_RATO_16X9.ordinal();
                ratioButton.setImageResource(R.drawable.icon_cam_rec_ratio_16to9);
                cameraProvider.setSPStatus(CameraConstants.CameraViewConfig.CAMERA_RADIO_APPVER, Settings.PREVIEW_RATIO.PREVIEW_RATO_16X9.ordinal());
                // bottom is set to the same 178dp upper edge that switchToSixteenToNine starts
                // from.
                bottom = DisplayUtil.dip2px(getContext(), 178);
                top = switchToSixteenToNine();
            }
            // Both calls get the same arguments, so a listener can react during the switch and
            // again when it is done.
            if(callBack!=null){
                callBack.onRatioSwitch(ratioValue,bottom);
                callBack.onRatioSwitchFinish(ratioValue,bottom,top);
            }
        }

    }

    @Override
    public void setDelay(boolean isDelay) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDelay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25292, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDelay ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25292, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Passes false as the second argument to the popup's switchDelay.
            getMenuPopupWindow().switchDelay(isDelay,false);
        }
    }


    /**
     * Puts a width-by-4/3 rect flush with the top. The division runs first in integer arithmetic:
     * a width of 1080 gives 360*4 = 1440, and a width of 1081 also gives 1440.
     */
    private int switchToThreeToFour() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25293, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25293, new Class[0], Integer.TYPE);
        } else {
            int top = 0;
            int bottom = top + getViewWidth() / 3 * 4;
            // Before layout getViewWidth returns 0, which would make an empty rect, so callers
            // should wait until the view has been measured.
            cameraProvider.getPreviewLayout().setGirdRect(0, top, getViewWidth(), bottom);
            ratioValue = 0.75f;
            cameraProvider.setPhotoGraphViewSize(top, getViewWidth(), bottom - top);
            cameraProvider.changeVideoSize(ConstantsValue.ThreeToFour_MODE, top, bottom);
            return bottom;
        }
    }


    /**
     * Puts a square below a band twice the header height: a 150px header on a 1080px wide view
     * gives top 300, bottom 1380. changeVideoSize gets 0 rather than top as the upper edge.
     */
    private int switchToOneToOne() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25294, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25294, new Class[0], Integer.TYPE);
        } else {
            int top = getViewHeight() * 2;
            int bottom = top + getViewWidth();
            cameraProvider.getPreviewLayout().setGirdRect(0, top, getViewWidth(), bottom);
            ratioValue = 1f;
            cameraProvider.setPhotoGraphViewSize(top, getViewWidth(), bottom - top);
            cameraProvider.changeVideoSize(ConstantsValue.OneToOne_MODE, 0, bottom);
            return bottom;
        }
    }


    /**
     * Puts a band 178dp down whose height is width*9/16: at density 3 and width 1080, top 534 and
     * bottom 534 + 607 = 1141, since 9720/16 is truncated.
     */
    private int switchToSixteenToNine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25295, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25295, new Class[0], Integer.TYPE);
        } else {
            int top = DisplayUtil.dip2px(getContext(), 178);
            int bottom = top + getViewWidth() * 9 / 16;
            cameraProvider.getPreviewLayout().setGirdRect(0, top, getViewWidth(), bottom);
            ratioValue = 16f / 9f;
            cameraProvider.setPhotoGraphViewSize(top, getViewWidth(), bottom - top);
            cameraProvider.changeVideoSize(ConstantsValue.SMALL_MODE, 0, bottom);
            return bottom;
        }
    }


    /**
     * Uses the provider's root view rather than this header for the size; a 1080x2340 root gives a
     * ratioValue of about 0.4615. Being public, it can be called directly, and then currentRatio
     * is left unchanged.
     */
    public int swithToFull() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25296, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25296, new Class[0], Integer.TYPE);
        } else {
            RootView rootView = cameraProvider.getRootView();
            cameraProvider.getPreviewLayout().setGirdRect(0, 0, rootView.getWidth(), rootView.getHeight());
            ratioValue = rootView.getWidth() * 1.f / rootView.getHeight();
            cameraProvider.setPhotoGraphViewSize(0, rootView.getWidth(), rootView.getHeight());
            cameraProvider.changeVideoSize(ConstantsValue.Full_MODE, 0, rootView.getHeight());
            return rootView.getHeight();
        }
    }

    /**
     * Returns the stored ordinal without a dispatch check, defaulting to the full-screen ordinal
     * until setRadio changes it.
     */
    public int getCurrentRadio() {
        return currentRatio;
    }

    public boolean isFullRatio() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25297, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25297, new Class[0], Boolean.TYPE);
        } else {
            return currentRatio == Settings.PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal();
        }
    }

    @Override
    public void refreshGrid(boolean isOpenGrid) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOpenGrid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25298, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOpenGrid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25298, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            getMenuPopupWindow().refreshGrid(isOpenGrid);
        }
    }

    @Override
    public boolean getFlashIsOpen() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25299, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25299, new Class[0], Boolean.TYPE)).booleanValue() : getMenuPopupWindow().getFlashIsOpen();
    }

    @Override
    public void setFlashMode(int flashMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flashMode)}, this, changeQuickRedirect, false, 25300, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(flashMode)}, this, changeQuickRedirect, false, 25300, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            getMenuPopupWindow().setFlashMode(flashMode);
        }

    }

    @Override
    public int getViewWidth() {
        // Returns 0 until this view has been laid out.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25301, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25301, new Class[0], Integer.TYPE)).intValue() : getWidth();
    }

    @Override
    public int getViewHeight() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25302, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25302, new Class[0], Integer.TYPE)).intValue() : getHeight();
    }

    /**
     * Builds the leave-confirmation dialog on the provider's activity. The negative action records
     * an event and finishes the activity; the positive action only records an event and lets the
     * dialog close.
     */
    @Override
    public void showDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25303, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25303, new Class[0], Void.TYPE);
        } else {
            // The appearance event is sent as soon as the dialog is built, before the user
            // chooses.
            StatisticsUtil.Umeng.onEvent(R.string.um_exit_back_appear);
            StatisticsUtil.post(cameraProvider.getContext(), R.string.um_exit_back_appear);
            InAlertDialog.Builder builder = DialogManager.createInAlertDialog(cameraProvider.getActivity());
            builder.setTitle("刚拍的美照都不要了吗？");
            builder.setContent("选中照片，击\"下一步\"开始保存");
            builder.setNegative("不要了", new InAlertDialog.OnActionClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onActionClicked(View actionView) {
                    if (PatchProxy.isSupport(new Object[]{actionView}, this, changeQuickRedirect, false, 25311, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{actionView}, this, changeQuickRedirect, false, 25311, new Class[]{View.class}, Void.TYPE);
                    } else {
                        StatisticsUtil.Umeng.onEvent(R.string.um_exit_back_out_click);
                        StatisticsUtil.post(cameraProvider.getContext(), R.string.um_exit_back_out_click);
                        cameraProvider.getActivity().finish();
                    }
                }
            });
            builder.setPositive("我还要", new InAlertDialog.OnActionClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onActionClicked(View actionView) {
                    if (PatchProxy.isSupport(new Object[]{actionView}, this, changeQuickRedirect, false, 25312, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{actionView}, this, changeQuickRedirect, false, 25312, new Class[]{View.class}, Void.TYPE);
                    } else {
                        StatisticsUtil.Umeng.onEvent(R.string.um_exit_back_goon_click);
                        StatisticsUtil.post(cameraProvider.getContext(), R.string.um_exit_back_goon_click);
                    }
                }
            });
            builder.build().show();
        }
    }

    /**
     * Receives switch-camera taps; without it the switch button does nothing.
     */
    public interface HeaderViewCallback {
        void onSwitchCamera();
    }

    /**
     * Notified when the menu popup opens and closes; the ratio popup does not report here.
     */
    public interface RecSettingPopListener {
        void onPopWindowDismiss();

        void onPopWindowShow();
    }
}
