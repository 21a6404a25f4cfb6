/*
 * Builds the top bar of the camera screen: back, switch-camera, menu and beauty buttons. Every
 * constructor casts the Context to ICameraProvider, then inflates the layout and binds the click
 * handlers; the provider supplies the activity, the bottom view, the menu callback and the context
 * for analytics. Back goes through clickClose, and switch-camera goes to the HeaderViewCallback.
 * Menu and beauty open popups that are created lazily, kept, and placed under the menu button at
 * offsets computed once and cached. The IHeadViewAction methods pass flash, ratio, grid and beauty
 * state into those popups, and showDialog asks whether to discard the photos just taken. Each
 * tracked click logs the same event to both Umeng and StatisticsUtil.post.
 */
package com.bellaza.camera2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.camera.R;
import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.camera2.widget.popupwindow.CameraMenuPopupWindow;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InAlertDialog;
import com.bellaza.rec.camera.BeautySetPopUpWindow;
import com.bellaza.rec.camera.interfaces.IHeadViewAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description 拍照页头部view
 */

public class HeaderView extends FrameLayout implements IHeadViewAction {
    /**
     * The hosting Context itself. A context that does not implement ICameraProvider makes the
     * constructor throw ClassCastException.
     */
    private ICameraProvider cameraProvider;
    /**
     * View.inflate with this as the root attaches the layout to this view and returns this, so
     * rootView is the HeaderView itself.
     */
    private View rootView;
    private ImageView backView;
    private ImageView switchCameraView;
    private ImageView menuView;
    private ImageView beautyView;

    /**
     * Created on first use by showMenuPopup or getMenuPopupWindow, then reused.
     */
    private CameraMenuPopupWindow menuPopupWindow;
    /**
     * Created on first use by showBeautyPopup or getBeautySetPopUpWindow, then reused.
     */
    private BeautySetPopUpWindow beautySetPopupWindow;

    /**
     * {offset from the right edge, offset from the top} for the menu popup. It is filled on the
     * first getLocation call and not recomputed after that.
     */
    private int[] menuLocation;
    /**
     * Same pair for the beauty popup, filled once by getLocation2.
     */
    private int[] beautyLocation;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lets the owner switch cameras; the header only forwards the tap.
     */
    public interface HeaderViewCallback {
        void onSwitchCamera();
    }


    /**
     * May be null; the switch button then does nothing.
     */
    private HeaderViewCallback headerViewCallback;


    /**
     * Each constructor casts the context before init, because the click handlers use the provider.
     */
    public HeaderView(Context context) {
        super(context);
        cameraProvider = (ICameraProvider) context;
        init();
    }

    /**
     * Constructor used for layout inflation.
     */
    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraProvider = (ICameraProvider) context;
        init();
    }

    /**
     * Constructor with a default style attribute.
     */
    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cameraProvider = (ICameraProvider) context;
        init();
    }

    /**
     * findViews must run before bindListeners, because the listeners attach to the views it finds.
     */
    private void init() {
        // When PatchProxy has a replacement, only that runs and neither step below happens.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4013, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4013, new Class[0], Void.TYPE);
        } else {
            findViews();
            bindListeners();
        }
    }

    private void findViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4014, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4014, new Class[0], Void.TYPE);
            return;
        }
        // Inflates the bar layout into this view; the four buttons are looked up from it below.
        rootView = View.inflate(getContext(), R.layout.live_header_view, this);
        backView = (ImageView) rootView.findViewById(R.id.camera_header_back);
        switchCameraView = (ImageView) rootView.findViewById(R.id.camera_header_switch_camera);
        menuView = (ImageView) rootView.findViewById(R.id.camera_header_menu);
        beautyView = (ImageView) rootView.findViewById(R.id.camera_header_switch_beauty);
    }


    /***
     * 是否显示头部三个按钮
     */
    public void showHeadMenuBar(boolean show) {
        // When PatchProxy has a replacement, it runs instead of the body below.
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4015, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4015, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // INVISIBLE keeps the buttons' space, so the layout does not shift. The back button is
        // left visible either way.
        if (show) {
            switchCameraView.setVisibility(VISIBLE);
            menuView.setVisibility(VISIBLE);
            beautyView.setVisibility(VISIBLE);
        } else {
            switchCameraView.setVisibility(INVISIBLE);
            menuView.setVisibility(INVISIBLE);
            beautyView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Wires the four buttons to their actions.
     */
    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4016, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4016, new Class[0], Void.TYPE);
            return;
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener checks PatchProxy again, with its own key.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4033, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4033, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Logs the exit event to both analytics channels before leaving.
                StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_paizhao_page_exit30);
                StatisticsUtil.post(getContext(), R.string.um_paizhao_page_exit30);
                clickClose();
            }
        });
        switchCameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4034, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4034, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Nothing happens unless setHeaderViewCallback was called.
                if (headerViewCallback != null) {
                    headerViewCallback.onSwitchCamera();
                }
            }
        });
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4035, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4035, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                showMenuPopup();
            }
        });
        beautyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4036, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4036, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Logs the beauty-button event before opening the popup.
                StatisticsUtil.Umeng.onEvent(R.string.um_dypaster_beauty_click30);
                StatisticsUtil.post(cameraProvider.getContext(), R.string.um_dypaster_beauty_click30);
                showBeautyPopup();
            }
        });
        // Setting a click listener makes the bar clickable, so taps on its empty areas are used up
        // here instead of reaching the views behind it.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * The owner sets this to handle camera switching.
     */
    public void setHeaderViewCallback(HeaderViewCallback headerViewCallback) {
        this.headerViewCallback = headerViewCallback;
    }


    /**
     * Shows the menu popup, creating it if needed.
     */
    private void showMenuPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4017, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4017, new Class[0], Void.TYPE);
            return;
        }
        if (menuPopupWindow == null) {
            menuPopupWindow = new CameraMenuPopupWindow(cameraProvider);
        }
        // The listener is set again on every show, so the popup always uses the provider's current
        // menu callback.
        menuPopupWindow.setMenuListener(cameraProvider.getMenuCallback());
        // The offsets must exist before showAtLocation reads them.
        getLocation();
        // With TOP|RIGHT gravity, x is measured leftward from the right edge, so the popup's right
        // edge lines up with the menu button's right edge, just below it.
        menuPopupWindow.showAtLocation(backView, Gravity.TOP | Gravity.RIGHT, menuLocation[0], menuLocation[1]);
    }

    /**
     * Turns the menu button's window position into offsets from the right and the top.
     */
    private void getLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4018, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4018, new Class[0], Void.TYPE);
            return;
        }
        // Computed only on the first call; later calls reuse the cached pair.
        if (menuLocation == null || menuLocation.length < 2) {
            int[] location = new int[2];
            menuView.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            int width = menuView.getWidth();
            int height = menuView.getHeight();
            // Example: a 1080px header with the button at x=900 and width 80 gives 1080 - 980 =
            // 100. If y=40 and the height is 80, the top offset is 120.
            int rightToScreen = getWidth() - (x + width);
            int topToScreen = 0 + (y + height);
            menuLocation = new int[]{rightToScreen, topToScreen};
        }
    }

    /**
     * Shows the beauty popup, creating it if needed.
     */
    private void showBeautyPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4019, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4019, new Class[0], Void.TYPE);
            return;
        }

        // The popup must exist before getLocation2, which reads its getBeautyWidth.
        if (beautySetPopupWindow == null) {
            beautySetPopupWindow = new BeautySetPopUpWindow(cameraProvider);
        }
        getLocation2();
        beautySetPopupWindow.showAtLocation(backView, Gravity.TOP | Gravity.RIGHT, beautyLocation[0], beautyLocation[1]);
    }

    /**
     * Places the beauty popup using the menu button's position, like getLocation.
     */
    private void getLocation2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4020, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4020, new Class[0], Void.TYPE);
            return;
        }
        // As in getLocation, the pair is computed once and cached.
        if (beautyLocation == null || beautyLocation.length < 2) {
            int[] location = new int[2];
            menuView.getLocationInWindow(location);
            int width = menuView.getWidth();
            int height = menuView.getHeight();
            // Subtracting half the popup width moves it toward the right edge. Example: a menu
            // offset of 100 and a popup width of 160 give 100 - 80 = 20.
            int rightToScreen = getWidth() - (location[0] + width) - beautySetPopupWindow.getBeautyWidth() / 2;
            int topToScreen = 0 + (location[1] + height);
            beautyLocation = new int[]{rightToScreen, topToScreen};
        }
    }

    /**
     * Lets callers reach the menu popup before it has ever been shown. It creates the popup if
     * needed and refreshes its listener, as showMenuPopup does.
     */
    public CameraMenuPopupWindow getMenuPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4021, new Class[0], CameraMenuPopupWindow.class)) {
            return (CameraMenuPopupWindow) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4021, new Class[0], CameraMenuPopupWindow.class);
        }
        if (menuPopupWindow == null) {
            menuPopupWindow = new CameraMenuPopupWindow(cameraProvider);
        }
        menuPopupWindow.setMenuListener(cameraProvider.getMenuCallback());
        return menuPopupWindow;
    }

    /**
     * Creates the beauty popup if needed, so state can be set before it is first shown.
     */
    public BeautySetPopUpWindow getBeautySetPopUpWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4022, new Class[0], BeautySetPopUpWindow.class)) {
            return (BeautySetPopUpWindow) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4022, new Class[0], BeautySetPopUpWindow.class);
        }
        if (beautySetPopupWindow == null) {
            beautySetPopupWindow = new BeautySetPopUpWindow(cameraProvider);
        }
        return beautySetPopupWindow;
    }

    /**
     * Swaps in the icon_live_back drawable for the back button.
     */
    public void setBackIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4023, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4023, new Class[0], Void.TYPE);
        } else {
            backView.setImageResource(R.drawable.icon_live_back);
        }
    }

    //////////////IHeadViewAction/////////
    public void clickClose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4024, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4024, new Class[0], Void.TYPE);
            return;
        }
        // When the bottom view's UI mode is 1, back returns the provider to its normal state
        // instead of leaving. In every other case the activity is finished, whether or not the
        // screen came from the gallery.
        if (cameraProvider.getBottomView().getCurrUIMode() == 1) {
            cameraProvider.backToNormal();
        } else if (cameraProvider.getIsFromGallery()) {
            cameraProvider.getActivity().finish();
        } else {
            cameraProvider.getActivity().finish();
        }
    }

    @Override
    public void setBeautyStatus(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 4025, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 4025, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Goes through the getter, so the popup is created if it does not exist yet.
        getBeautySetPopUpWindow().setBeautyStatus(status);
    }

    //delay 暂时没用到
    @Override
    public void setDelay(boolean delay) {

    }

    @Override
    public void setRadio(int ratios) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ratios)}, this, changeQuickRedirect, false, 4026, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(ratios)}, this, changeQuickRedirect, false, 4026, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Forwards the ratio to the menu popup, creating it if needed.
        getMenuPopupWindow().setRadio(ratios);
    }

    @Override
    public void refreshGrid(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4027, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4027, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Forwards the grid setting to the menu popup.
        getMenuPopupWindow().refreshGrid(isShow);
    }

    @Override
    public boolean getFlashIsOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4028, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4028, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The flash state is read from the menu popup, not from the camera; a popup is created
        // here if none exists.
        return getMenuPopupWindow().getFlashIsOpen();
    }

    @Override
    public void setFlashMode(int flashMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(flashMode)}, this, changeQuickRedirect, false, 4029, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(flashMode)}, this, changeQuickRedirect, false, 4029, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Forwards the flash mode to the menu popup.
        getMenuPopupWindow().setFlashMode(flashMode);
    }

    @Override
    public int getViewWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4030, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4030, new Class[0], Integer.TYPE)).intValue();
        }
        // Current layout width; 0 before the first layout pass.
        return getWidth();
    }

    @Override
    public int getViewHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4031, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4031, new Class[0], Integer.TYPE)).intValue();
        }
        // Current layout height; 0 before the first layout pass.
        return getHeight();
    }

    @Override
    public void showDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4032, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4032, new Class[0], Void.TYPE);
            return;
        }
        // Logs that the exit prompt appeared, then builds the prompt on the provider's activity.
        StatisticsUtil.Umeng.onEvent(R.string.um_exit_back_appear);
        StatisticsUtil.post(cameraProvider.getContext(), R.string.um_exit_back_appear);
        InAlertDialog.Builder builder = DialogManager.createInAlertDialog(cameraProvider.getActivity());
        builder.setTitle("刚拍的美照都不要了吗？");
        builder.setContent("选中照片，击\"下一步\"开始保存");
        // The negative button logs the choice and finishes the activity, so the photos just taken
        // are left behind.
        builder.setNegative("不要了", new InAlertDialog.OnActionClickListener() {
            @Override
            public void onActionClicked(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4037, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4037, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsUtil.Umeng.onEvent(R.string.um_exit_back_out_click);
                StatisticsUtil.post(cameraProvider.getContext(), R.string.um_exit_back_out_click);
                cameraProvider.getActivity().finish();
            }
        });
        // The positive button only logs the choice; it takes no other action here and the user
        // stays on the camera screen.
        builder.setPositive("我还要", new InAlertDialog.OnActionClickListener() {
            @Override
            public void onActionClicked(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4038, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4038, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsUtil.Umeng.onEvent(R.string.um_exit_back_goon_click);
                StatisticsUtil.post(cameraProvider.getContext(), R.string.um_exit_back_goon_click);
            }
        });

        // The dialog is built and shown again on every showDialog call.
        builder.build().show();
    }

}
