/*
 * Shows a popup menu of six beauty levels, 0 to 5, built from an ICameraProvider that must also be
 * an Activity. Construction runs init, which sizes and inflates the window, looks up the level
 * TextViews and wires their clicks, in that order because each step uses fields set by the one
 * before. A row click or a call to setBeautyStatus restyles the rows so one shows the selected
 * icon, posts a statistics event for levels 0 to 3 and notifies the optional BeautyStatusChange
 * listener. Clicks also store a value through setSPStatus. Most methods first let the Robust
 * PatchProxy run a patched body in their place.
 */
package com.bellaza.rec.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.infashion.lib.constant.CameraConstants;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.popupwindow.ArrowBg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeautySetPopUpWindow extends PopupWindow {
    /**
     * Static hook read by every PatchProxy.isSupport check in this class; a method's own body runs
     * only when isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Overwritten in initPopupWindow with pixel sizes taken from the screen, so unless that method
     * is patched these starting values never size the window.
     */
    private int popupWidth = 345;
    private int popupHeight = 115;

    private Context context;

    private View rootPopWindow;

    /**
     * Root of the inflated layout and the window's content; initView searches it for every child
     * view.
     */
    private View menuView;

    private LinearLayout menuLayout;
    private TextView noBeautyText;

    private TextView littleBeautyText;
    private TextView midBeautyText;
    private TextView bigBeautyText;

    private TextView big4BeautyText;
    private TextView big5BeautyText;

    private int beautyStatus;

    private ICameraProvider cameraProvider;


    /**
     * The provider is cast to Activity to get the Context, so a provider that is not an Activity
     * throws ClassCastException here. init runs at once, so the view fields are ready when the
     * constructor returns.
     */
    public BeautySetPopUpWindow(ICameraProvider cameraProvider) {
        this.cameraProvider = cameraProvider;
        this.context = (Activity) cameraProvider;
        init();
    }

    /**
     *
     * @param cameraProvider
     * @param beautyStatus 美颜档位
     */
    public BeautySetPopUpWindow(ICameraProvider cameraProvider, int beautyStatus) {
        // beautyStatus is assigned only after this(...) has already run init, so nothing during
        // setup sees it; highlighting a row is done by setBeautyStatus, not by this value.
        this(cameraProvider);
        this.beautyStatus = beautyStatus;
    }

    /**
     * initView looks up children of menuView, which initPopupWindow inflates, and initClick
     * attaches listeners to the views initView finds; reordering these calls gives a
     * NullPointerException.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25235, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25235, new Class[0], Void.TYPE);
        } else {
            initPopupWindow();
            initView();
            initClick();
        }
    }

    public void initPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25236, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25236, new Class[0], Void.TYPE);
        } else {
            // Width is the full screen width, and height leaves 170dp free: a 1920 px tall screen
            // at density 3.0 gives 1920 - 510 = 1410 px.
            this.popupWidth = DisplayUtil.getScreenWidth(context);
            this.popupHeight = DisplayUtil.getScreenHeight(context) - DisplayUtil.dip2px(context, 170);

            // Inflated with a null parent, so the layout params of the root element are not
            // applied; setWidth and setHeight below decide the window size.
            menuView = LayoutInflater.from(cameraProvider.getActivity()).inflate(R.layout.rec_cam_beauty_menu_layout, null);
            this.setContentView(menuView);
            // 设置弹出窗体的宽
            this.setWidth(popupWidth);
            // 设置弹出窗体的高
            this.setHeight(popupHeight);
            // 设置弹出窗体外部可点击
            this.setOutsideTouchable(true);
            // Not focusable, so the window does not take key focus from the screen beneath; the
            // touch interceptor below checks this flag.
            this.setFocusable(false);

            // PopupWindow needs a background drawable to receive outside-touch events on older
            // Android versions.
            this.setBackgroundDrawable(new BitmapDrawable());

            // 不可获取焦点时拦截窗体外部的触摸
            this.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Inside this anonymous listener, this is the listener object rather than the
                    // popup, and that is what is handed to PatchProxy.
                    if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 25248, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 25248, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                    }
                    // Returning true consumes ACTION_OUTSIDE before PopupWindow's own handling,
                    // which would otherwise dismiss the window, so an outside tap leaves the menu
                    // open while it is unfocusable.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !isFocusable()) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25237, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25237, new Class[0], Void.TYPE);
        } else {
            // Each ID must exist in rec_cam_beauty_menu_layout; a missing one leaves its field
            // null, and initClick or the styling methods then throw NullPointerException.
            noBeautyText = (TextView) menuView.findViewById(R.id.live_camera_no_beauty);
            littleBeautyText = (TextView) menuView.findViewById(R.id.live_camera_little_beauty);
            midBeautyText = (TextView) menuView.findViewById(R.id.live_camera_mid_beauty);
            bigBeautyText = (TextView) menuView.findViewById(R.id.live_camera_big_beauty);

            big4BeautyText = (TextView) menuView.findViewById(R.id.live_camera_big_beauty_4);
            big5BeautyText = (TextView) menuView.findViewById(R.id.live_camera_big_beauty_5);
            rootPopWindow = menuView.findViewById(R.id.root_pop_window);
            menuLayout = (LinearLayout) menuView.findViewById(R.id.ll_menu_setting);

            // The panel background is drawn in code by ArrowBg, with its four sizes given in dp
            // and converted to pixels for this screen's density.
            ArrowBg arrowBg = new ArrowBg(DisplayUtil.dip2px(context, 5),
                    DisplayUtil.dip2px(context, 120),
                    DisplayUtil.dip2px(context, 9),
                    DisplayUtil.dip2px(context, 5));
            // Alpha 0x99 makes the menu panel partly see-through.
            arrowBg.setPaintColor(Color.parseColor("#99333333"));
            menuLayout.setBackgroundDrawable(arrowBg);
        }
    }

    public void initClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25238, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25238, new Class[0], Void.TYPE);
        } else {
            // Each level handler follows the same sequence: restyle the rows, report statistics,
            // notify the listener if one is set, then store a value through setSPStatus under
            // CAMERA_BEAUTY_APPVER.
            big5BeautyText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25249, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25249, new Class[]{View.class}, Void.TYPE);
                    } else {
                        selectBeautyItem(big5BeautyText);
                        // Level 5 falls to the default branch of reportBeautySwitch, so no
                        // statistics event is sent for it; the same holds for level 4 below.
                        reportBeautySwitch(5);
                        if (statusListener != null) {
                            statusListener.beautySwitch(5);

                        }
                        cameraProvider.setSPStatus(CameraConstants.CameraViewConfig.CAMERA_BEAUTY_APPVER, 4);
                    }
                }
            });

            big4BeautyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25250, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25250, new Class[]{View.class}, Void.TYPE);
                    } else {
                        selectBeautyItem(big4BeautyText);
                        reportBeautySwitch(4);
                        if (statusListener != null) {
                            statusListener.beautySwitch(4);

                        }
                        cameraProvider.setSPStatus(CameraConstants.CameraViewConfig.CAMERA_BEAUTY_APPVER, 5);
                    }
                }
            });
            bigBeautyText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25251, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25251, new Class[]{View.class}, Void.TYPE);
                    } else {
                        selectBeautyItem(bigBeautyText);
                        reportBeautySwitch(3);
                        if (statusListener != null) {
                            statusListener.beautySwitch(3);

                        }
                        cameraProvider.setSPStatus(CameraConstants.CameraViewConfig.CAMERA_BEAUTY_APPVER, 3);
                    }
                }
            });

            midBeautyText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25252, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25252, new Class[]{View.class}, Void.TYPE);
                    } else {
                        selectBeautyItem(midBeautyText);
                        reportBeautySwitch(2);
                        if (statusListener != null) {
                            statusListener.beautySwitch(2);

                        }
                        cameraProvider.setSPStatus(CameraConstants.CameraViewConfig.CAMERA_BEAUTY_APPVER, 2);
                    }
                }
            });
            littleBeautyText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25253, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25253, new Class[]{View.class}, Void.TYPE);
                    } else {
                        selectBeautyItem(littleBeautyText);
                        reportBeautySwitch(1);
                        if (statusListener != null) {
                            statusListener.beautySwitch(1);

                        }
                        cameraProvider.setSPStatus(CameraConstants.CameraViewConfig.CAMERA_BEAUTY_APPVER, 1);
                    }
                }
            });
            noBeautyText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25254, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25254, new Class[]{View.class}, Void.TYPE);
                    } else {
                        selectBeautyItem(noBeautyText);
                        reportBeautySwitch(0);
                        if (statusListener != null) {
                            statusListener.beautySwitch(0);

                        }
                        cameraProvider.setSPStatus(CameraConstants.CameraViewConfig.CAMERA_BEAUTY_APPVER, 0);
                    }
                }
            });
            // Tapping the root area dismisses the popup; because the interceptor consumes outside
            // touches, this is how a tap closes the menu.
            rootPopWindow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25255, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25255, new Class[]{View.class}, Void.TYPE);
                    } else {
                        dismiss();
                    }
                }
            });
            // 消费菜单区域的点击，避免触发外层的关闭
            menuLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Each of levels 0 to 3 sends its event twice, once through StatisticsUtil.Umeng.onEvent and
     * once through StatisticsUtil.post with the provider's Context. Any other level, including 4
     * and 5, returns without reporting.
     */
    private void reportBeautySwitch(int level) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(level)}, this, changeQuickRedirect, false, 25239, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(level)}, this, changeQuickRedirect, false, 25239, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        switch (level) {
            case 0:
                StatisticsUtil.Umeng.onEvent(R.string.um_beauty_close);
                StatisticsUtil.post(cameraProvider.getContext(), R.string.um_beauty_close);
                return;
            case 1:
                StatisticsUtil.Umeng.onEvent(R.string.um_beauty_low);
                StatisticsUtil.post(cameraProvider.getContext(), R.string.um_beauty_low);
                return;
            case 2:
                StatisticsUtil.Umeng.onEvent(R.string.um_beauty_mid);
                StatisticsUtil.post(cameraProvider.getContext(), R.string.um_beauty_mid);
                return;
            case 3:
                StatisticsUtil.Umeng.onEvent(R.string.um_beauty_high);
                StatisticsUtil.post(cameraProvider.getContext(), R.string.um_beauty_high);
                return;
            default:
                return;
        }
    }

    /**
     * Does nothing when the row already reports isSelected(). Otherwise it clears all six rows
     * first, so exactly one row ends up with the selected style.
     */
    private void selectBeautyItem(TextView beautyItem) {
        if (PatchProxy.isSupport(new Object[]{beautyItem}, this, changeQuickRedirect, false, 25240, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beautyItem}, this, changeQuickRedirect, false, 25240, new Class[]{TextView.class}, Void.TYPE);
        } else if (!beautyItem.isSelected()) {
            unselectAllItems();
            setSelectedStyle(beautyItem);
        }
    }

    /**
     * Resets all six rows, including ones never selected, so callers need not track which row was
     * highlighted before.
     */
    private void unselectAllItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25241, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25241, new Class[0], Void.TYPE);
            return;
        }
        setUnselectedStyle(noBeautyText);
        setUnselectedStyle(littleBeautyText);
        setUnselectedStyle(midBeautyText);
        setUnselectedStyle(bigBeautyText);
        setUnselectedStyle(big4BeautyText);
        setUnselectedStyle(big5BeautyText);
    }


    private void setSelectedStyle(TextView textView) {
        if (PatchProxy.isSupport(new Object[]{textView}, this, changeQuickRedirect, false, 25242, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView}, this, changeQuickRedirect, false, 25242, new Class[]{TextView.class}, Void.TYPE);
            return;
        }
        // -1 is 0xFFFFFFFF, opaque white, as an ARGB int; the selected icon becomes the left
        // compound drawable.
        textView.setTextColor(-1);
        Drawable drawable = cameraProvider.getActivity().getResources().getDrawable(R.drawable.icon_cam_rec_beauty_selected);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the icon's intrinsic size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    private void setUnselectedStyle(TextView textView) {
        if (PatchProxy.isSupport(new Object[]{textView}, this, changeQuickRedirect, false, 25243, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView}, this, changeQuickRedirect, false, 25243, new Class[]{TextView.class}, Void.TYPE);
            return;
        }
        // As an ARGB int this is 0x88FFFFFF, white at about half opacity, which dims unselected
        // rows next to the opaque selected one.
        textView.setTextColor(-1996488705);
        Drawable drawable = cameraProvider.getActivity().getResources().getDrawable(R.drawable.icon_cam_rec_beauty_unselected);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 2.75, 5dp gives
     * 13.75 + 0.5 = 14.25, so 14 px. Truncation goes toward zero, so this rounding holds only for
     * non-negative dp values.
     */
    public static int dip2px(Context context, float dpValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, 25244, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, 25244, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        }
        return (int) ((getScreenDensity(context) * dpValue) + 0.5f);
    }

    public static float getScreenDensity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 25245, new Class[]{Context.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 25245, new Class[]{Context.class}, Float.TYPE)).floatValue();
        }
        // density is the dp-to-px scale factor, for example 1.0 at 160 dpi and 3.0 at 480 dpi.
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns the width set in initPopupWindow, that is the screen width in pixels, not a measured
     * width of the shown window.
     */
    public int getBeautyWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25246, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25246, new Class[0], Integer.TYPE)).intValue();
        }
        return popupWidth;
    }

    /**
     * Unlike a click, this clears and restyles the rows even when the level is unchanged, and it
     * does not call setSPStatus. It still notifies the listener and reports statistics, so
     * restoring a saved level triggers both.
     */
    public void setBeautyStatus(int postion) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(postion)}, this, changeQuickRedirect, false, 25247, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(postion)}, this, changeQuickRedirect, false, 25247, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // A value outside 0 to 5 leaves every row unselected, calls no listener, and makes
            // reportBeautySwitch send nothing.
            unselectAllItems();
            if (postion == 0) {
                if (statusListener != null) {
                    statusListener.beautySwitch(0);
                }
                setSelectedStyle(noBeautyText);
            } else if (postion == 1) {
                if (statusListener != null) {
                    statusListener.beautySwitch(1);
                }
                setSelectedStyle(littleBeautyText);
            } else if (postion == 2) {
                if (statusListener != null) {
                    statusListener.beautySwitch(2);
                }
                setSelectedStyle(midBeautyText);
            } else if (postion == 3) {
                if (statusListener != null) {
                    statusListener.beautySwitch(3);
                }
                setSelectedStyle(bigBeautyText);
            } else if (postion == 4) {
                if (statusListener != null) {
                    statusListener.beautySwitch(4);
                }
                setSelectedStyle(big4BeautyText);
            } else if (postion == 5) {
                if (statusListener != null) {
                    statusListener.beautySwitch(5);
                }
                setSelectedStyle(big5BeautyText);
            }
            reportBeautySwitch(postion);
        }
    }

    /**
     * Null until setBeautyStatusListener is called; every use is null-checked, so levels still
     * change without a listener.
     */
    private BeautyStatusChange statusListener;

    /**
     * Receives the chosen level, from 0 up to 5, from both row clicks and setBeautyStatus.
     */
    public interface BeautyStatusChange {
        public void beautySwitch(int status);
    }

    /**
     * Replaces any earlier listener; passing null turns notifications off.
     */
    public void setBeautyStatusListener(BeautyStatusChange statusListener) {
        this.statusListener = statusListener;
    }
}
