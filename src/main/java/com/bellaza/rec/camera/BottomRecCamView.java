/*
 * Builds the bottom control bar of a camera screen, made up of a capture button and sticker,
 * filter, beauty and AR-or-album entries, and turns taps on them into numbered events for one
 * OnBottomClickListener. After inflation it binds its child views and two icon sets. switchUIMode
 * then hides or restores the side entries by mode, and keeps the sticker red-point flag and the
 * last AR guide so both can be redrawn on return to mode 0. The AR slot shows either a guide icon
 * loaded with Glide through setARGuide or, once setAlbumEntry is called, an album button that
 * opens the gallery. Taps on the sticker and AR entries also send statistics requests, and opening
 * AR or the album finishes the host activity.
 */
package com.bellaza.rec.camera;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bellaza.app.camera.R;
import com.bellaza.imageprocessor.sticker.calculate.BeanARGuide;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.rec.camera.interfaces.IBottomViewAction;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Taps on the four side entries go through onClick, while capture and recording events arrive
 * through a capture-view callback. Both paths report to the same listener field.
 */
public class BottomRecCamView extends LinearLayout implements View.OnClickListener, IBottomViewAction {
    /**
     * Checked at the top of most method bodies. When PatchProxy.isSupport reports support for the
     * call, the work is handed to PatchProxy.accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set true by setAlbumEntry and never reset in this class. switchUIMode, updateUIStyle and
     * onClick read it to treat the AR slot as an album button.
     */
    private boolean albumMode;
    /**
     * Kept so switchUIMode can restore the sticker red point on return to mode 0. A tap on the
     * sticker entry clears it.
     */
    private boolean pasterTip;
    /**
     * Has no effect on the view itself; openAlbum forwards it as the CAMERA_THEME_PUBLISH_OPEN
     * extra.
     */
    private boolean themePublishOpen;
    /**
     * Values held in uiMode. switchUIMode compares against the literals 0, 1 and 2, which equal
     * these constants.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_PHOTO = 1;
    public static final int MODE_VIDEO = 2;
    /**
     * Event types sent as the second argument of onBottomClick, written as literals in the code.
     * For example, onCapture sends 1 and a sticker tap sends 2, while an AR or album tap leaves
     * the type at -1.
     */
    public static final int VIEW_TAKE = 1;
    public static final int VIEW_PASTER = 2;
    public static final int VIEW_FILTER = 3;
    public static final int VIEW_VIDEO_START = 4;
    public static final int VIEW_VIDEO_STOP = 5;
    public static final int VIEW_BEAUTY = 6;
    public static final int VIEW_CANCEL_DELAY = 7;
    public static final int VIEW_NONE = -1;
    /**
     * Action argument of onBottomClick. Taps handled in onClick send 1 and capture-view callbacks
     * send -1.
     */
    public static final int ACTION_OPEN = 1;
    public static final int ACTION_CLOSE = 2;
    public static final int ACTION_NONE = -1;
    private ImageView arGuideImage;
    private View arRedPoint;
    private View pasterRedPoint;
    private TextView pasterText;
    private TextView filterText;
    private TextView beautyText;
    private TextView arText;
    /**
     * Indexed 0 sticker, 1 capture button, 2 filter, 3 beauty. initDrawables fills them and
     * updateUIStyle picks one set.
     */
    private Drawable[] lightDrawables;
    private Drawable[] darkDrawables;
    private Activity activity;
    private RequestManager requestManager;
    /**
     * Last guide passed to setARGuide. It is kept even when it cannot be shown yet, so
     * switchUIMode(0) and an AR tap can still use it.
     */
    private BeanARGuide arGuide;
    private ImageView albumImage;
    private RecCameraCaptureView captureView;
    private int uiMode;
    private View arLayout;
    private OnBottomClickListener listener;
    private View pasterLayout;

    public BottomRecCamView(Context context) {
        this(context, null);
    }

    public BottomRecCamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomRecCamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast throws ClassCastException unless the view is created with an Activity context.
        // That activity is later used for intents, finish calls and Glide, and GlideApp.with ties
        // image loads to its lifecycle.
        activity = ((Activity) context);
        requestManager = GlideApp.with(activity);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25256, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25256, new Class[0], Void.TYPE);
            return;
        }
        // Child views exist only once inflation finishes, so view lookup happens here and not in
        // the constructor.
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25257, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25257, new Class[0], Void.TYPE);
            return;
        }
        // Each lookup assumes the inflated layout holds these ids with these view types. If an id
        // is absent, its field stays null and the listener registration below throws.
        captureView = ((RecCameraCaptureView) findViewById(R.id.ll_capture));
        filterText = ((TextView) findViewById(R.id.tv_bottom_filter));
        pasterText = ((TextView) findViewById(R.id.tv_bottom_paster));
        beautyText = ((TextView) findViewById(R.id.tv_bottom_beauty));
        arText = ((TextView) findViewById(R.id.tv_rec_bottom_ar));

        pasterRedPoint = findViewById(R.id.iv_paster_redpoint);
        arRedPoint = findViewById(R.id.iv_rec_ar_redpoint);

        arLayout = findViewById(R.id.rl_rec_ar);
        arGuideImage = ((ImageView) findViewById(R.id.iv_rec_ar_guide));
        albumImage = ((ImageView) findViewById(R.id.iv_rec_album));

        // The capture view is not registered here because its events come through
        // setOnBottomClickListener. The AR click target is the whole rl_rec_ar layout, which
        // onClick matches by id.
        filterText.setOnClickListener(this);
        pasterText.setOnClickListener(this);
        arLayout.setOnClickListener(this);
        beautyText.setOnClickListener(this);

        // Starts in mode 0, so a first switchUIMode(0) changes nothing because of its uiMode !=
        // mode check.
        uiMode = 0;
        initDrawables();

        ((CircleImageView) arGuideImage).setBorderWidth(DisplayUtil.dip2px(activity, 1.0F));

        pasterLayout = findViewById(R.id.rl_paster);
        //如果关闭了人脸检测，则隐藏贴纸入口
        if (LoginPrefs.getInstance(getContext()).getInitialData().facedetector_disable) {
            pasterLayout.setVisibility(View.GONE);
        }
    }

    private void setArVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 25258, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 25258, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Lite mode overrides every request, so the AR slot stays GONE there even when album or
        // guide code asks for VISIBLE.
        if (BigObject.sIsLiteMode)
            arLayout.setVisibility(View.GONE);
        else
            arLayout.setVisibility(visibility);
    }

    private void initDrawables() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25259, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25259, new Class[0], Void.TYPE);
            return;
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the sticker, filter
        // and beauty icons get bounds equal to their minimum size. Index 1 goes into an ImageView
        // through setImageDrawable, which sizes it without bounds.
        lightDrawables = new Drawable[4];
        darkDrawables = new Drawable[4];
        lightDrawables[0] = getResources().getDrawable(R.drawable.icon_cam_rec_btm_paster_white);
        lightDrawables[0].setBounds(0, 0, lightDrawables[0].getMinimumWidth(), lightDrawables[0].getMinimumHeight());
        lightDrawables[1] = getResources().getDrawable(R.drawable.icon_cam_rec_capture_white);
        lightDrawables[2] = getResources().getDrawable(R.drawable.icon_cam_rec_btm_filter_white);
        lightDrawables[2].setBounds(0, 0, lightDrawables[2].getMinimumWidth(), lightDrawables[2].getMinimumHeight());
        lightDrawables[3] = getResources().getDrawable(R.drawable.icon_cam_rec_bottom_beauty_white);
        lightDrawables[3].setBounds(0, 0, lightDrawables[3].getMinimumWidth(), lightDrawables[3].getMinimumHeight());
        darkDrawables[0] = getResources().getDrawable(R.drawable.icon_cam_rec_btm_paster_black);
        darkDrawables[0].setBounds(0, 0, darkDrawables[0].getMinimumWidth(), darkDrawables[0].getMinimumHeight());
        darkDrawables[1] = getResources().getDrawable(R.drawable.icon_cam_rec_capture_black);
        darkDrawables[2] = getResources().getDrawable(R.drawable.icon_cam_rec_btm_filter_black);
        darkDrawables[2].setBounds(0, 0, darkDrawables[2].getMinimumWidth(), darkDrawables[2].getMinimumHeight());
        darkDrawables[3] = getResources().getDrawable(R.drawable.icon_cam_rec_bottom_beauty_black);
        darkDrawables[3].setBounds(0, 0, darkDrawables[3].getMinimumWidth(), darkDrawables[3].getMinimumHeight());
    }

    /**
     * Returns null until onFinishInflate has run.
     */
    public RecCameraCaptureView getCaptureView() {
        return captureView;
    }

    public int getCurrUIMode() {
        return uiMode;
    }

    /**
     * hideNext, showNext and setNumber have empty bodies, so calling them changes nothing in this
     * view.
     */
    public void hideNext() {
    }

    public void showNext() {
    }

    public void setNumber(int number) {
    }

    /**
     * Always false for this bar.
     */
    public boolean isSmallMode() {
        return false;
    }

    public void setOnBottomClickListener(OnBottomClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 25260, new Class[]{OnBottomClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 25260, new Class[]{OnBottomClickListener.class}, Void.TYPE);
            return;
        }
        // captureView is dereferenced here, so this must be called after inflation. Calling it
        // again replaces both the stored listener and the capture-view callback.
        this.listener = listener;
        // Capture-view events are forwarded with the capture view as source and action -1. Each
        // callback reads the outer listener when it fires, so a null listener silently drops the
        // event.
        captureView.setOnCaptureViewListener(new RecCameraCaptureView.OnCaptureViewListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onCapture() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25274, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25274, new Class[0], Void.TYPE);
                    return;
                }
                // A capture is reported as type 1.
                if (BottomRecCamView.this.listener != null)
                    BottomRecCamView.this.listener.onBottomClick(BottomRecCamView.this.captureView, 1, -1);
            }

            public void onCaptureCancel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25275, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25275, new Class[0], Void.TYPE);
                    return;
                }
                // A cancelled delayed capture is reported as type 7.
                if (BottomRecCamView.this.listener != null)
                    BottomRecCamView.this.listener.onBottomClick(BottomRecCamView.this.captureView, 7, -1);
            }

            public void onRecordStart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25276, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25276, new Class[0], Void.TYPE);
                    return;
                }
                // Recording start is reported as type 4.
                if (BottomRecCamView.this.listener != null)
                    BottomRecCamView.this.listener.onBottomClick(BottomRecCamView.this.captureView, 4, -1);
            }

            public int onRecordStop() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25277, new Class[0], Integer.TYPE))
                    return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25277, new Class[0], Integer.TYPE);
                // Recording stop is reported as type 5, and the method returns 0 whether or not a
                // listener is set.
                if (BottomRecCamView.this.listener != null)
                    BottomRecCamView.this.listener.onBottomClick(BottomRecCamView.this.captureView, 5, -1);
                return 0;
            }
        });
    }

    public void switchUIMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 25261, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 25261, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // A call with the current mode returns without touching any view, so the red-point and
        // guide refresh below run only on a real change. Any value other than 0, 1 or 2 is stored
        // in uiMode but changes no view.
        if (uiMode != mode) {
            uiMode = mode;
            // Mode 1 hides all bar content, including the capture button. INVISIBLE keeps each
            // view's layout space, so nothing shifts.
            if (mode == 1) {
                captureView.setVisibility(View.INVISIBLE);
                filterText.setVisibility(View.INVISIBLE);
                beautyText.setVisibility(View.INVISIBLE);
                pasterText.setVisibility(View.INVISIBLE);
                pasterRedPoint.setVisibility(View.INVISIBLE);
                arRedPoint.setVisibility(View.INVISIBLE);
                setArVisibility(View.INVISIBLE);
            } else if (mode == 2) {
                filterText.setVisibility(View.INVISIBLE);
                pasterText.setVisibility(View.INVISIBLE);
                beautyText.setVisibility(View.INVISIBLE);
                pasterRedPoint.setVisibility(View.INVISIBLE);
                arRedPoint.setVisibility(View.INVISIBLE);
                setArVisibility(View.INVISIBLE);
                captureView.setViewDisplayType(2);
            } else if (mode == 0) {
                captureView.setVisibility(View.VISIBLE);
                filterText.setVisibility(View.VISIBLE);
                beautyText.setVisibility(View.VISIBLE);
                pasterText.setVisibility(View.VISIBLE);
                pasterRedPoint.setVisibility(pasterTip ? View.VISIBLE : View.INVISIBLE);
                if (albumMode) {
                    setArVisibility(View.VISIBLE);
                    albumImage.setVisibility(View.VISIBLE);
                    arGuideImage.setVisibility(View.INVISIBLE);
                } else {
                    // uiMode is already 0 by this point, so setARGuide passes its mode check and
                    // loads the icon again.
                    setARGuide(arGuide);
                }
                captureView.setViewDisplayType(0);
            }
        }
    }

    public void updateUIStyle(boolean light) {
        if (PatchProxy.isSupport(new Object[]{new Byte(light ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25262, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(light ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25262, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // true selects the white icons and white text, otherwise the dark icons and the 333333
        // colour. The AR label follows the same colour. The icon arrays come from initDrawables,
        // so this must run after inflation.
        captureView.setLightStyle(light);
        if (light) {
            pasterText.setCompoundDrawables(null, lightDrawables[0], null, null);
            filterText.setCompoundDrawables(null, lightDrawables[2], null, null);
            beautyText.setCompoundDrawables(null, lightDrawables[3], null, null);
            captureView.getIvCaptureNormal().setImageDrawable(lightDrawables[1]);
            filterText.setTextColor(getResources().getColor(R.color.global_ffffffff));
            pasterText.setTextColor(getResources().getColor(R.color.global_ffffffff));
            beautyText.setTextColor(getResources().getColor(R.color.global_ffffffff));
            arText.setTextColor(getResources().getColor(R.color.global_ffffffff));
            // The choice between album icon and guide border uses albumMode at call time. If
            // setAlbumEntry is called later, the album icon keeps the image the layout gave it
            // until the style is applied again.
            if (albumMode) {
                albumImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_cam_bottom_album_white));
            } else {
                ((CircleImageView) arGuideImage).setBorderColor(getResources().getColor(R.color.global_ffffffff));
            }
        } else {
            pasterText.setCompoundDrawables(null, darkDrawables[0], null, null);
            filterText.setCompoundDrawables(null, darkDrawables[2], null, null);
            beautyText.setCompoundDrawables(null, darkDrawables[3], null, null);
            captureView.getIvCaptureNormal().setImageDrawable(darkDrawables[1]);
            filterText.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
            pasterText.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
            beautyText.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
            arText.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
            if (albumMode) {
                albumImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_cam_bottom_album_black));
            } else {
                ((CircleImageView) arGuideImage).setBorderColor(getResources().getColor(R.color.rcolor_333333_100));
            }
        }
    }

    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25263, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25263, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // type starts at -1 and stays there for an AR or album tap or any other id, yet the
        // listener is still notified below with action 1.
        int id = v.getId();
        int type = -1;
        // A sticker tap reports the expand request, clears pasterTip so later mode switches do not
        // bring the red point back, and hides the point now.
        if (id == R.id.tv_bottom_paster) {
            type = 2;
            reportExpandPaster();
            pasterTip = false;
            pasterRedPoint.setVisibility(View.INVISIBLE);
        } else if (id == R.id.tv_bottom_filter) {
            type = 3;
        } else if (id == R.id.rl_rec_ar) {
            // In album mode the tap opens the gallery. Otherwise it opens AR with the stored
            // guide, hides the AR red point and sends the AR request. Both paths call
            // activity.finish before the listener call below runs.
            if (albumMode) {
                openAlbum();
            } else {
                openAr(arGuide);
                arRedPoint.setVisibility(View.INVISIBLE);
                reportExpandAR(activity);
            }
        } else if (id == R.id.tv_bottom_beauty) {
            type = 6;
        }
        if (listener != null)
            listener.onBottomClick(v, type, 1);
    }

    public void setPasterTip(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25264, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25264, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The flag is stored in every mode but shown only in mode 0. In other modes,
        // switchUIMode(0) applies it later.
        pasterTip = show;
        if (uiMode == 0) {
            pasterRedPoint.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setAlbumEntry(boolean open) {
        if (PatchProxy.isSupport(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25265, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25265, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Album mode is switched on for both true and false. The argument only sets
        // themePublishOpen for the gallery intent.
        albumMode = true;
        themePublishOpen = open;
        // Shows the slot and the album icon, hides the guide image and sets a fixed label on the
        // slot. None of this checks uiMode.
        setArVisibility(View.VISIBLE);
        albumImage.setVisibility(View.VISIBLE);
        arGuideImage.setVisibility(View.INVISIBLE);
        arText.setText("相册");
    }

    public void setARGuide(BeanARGuide arGuide) {
        if (PatchProxy.isSupport(new Object[]{arGuide}, this, changeQuickRedirect, false, 25266, new Class[]{BeanARGuide.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arGuide}, this, changeQuickRedirect, false, 25266, new Class[]{BeanARGuide.class}, Void.TYPE);
            return;
        }
        // The guide is stored before the early return below, so later mode switches and AR taps
        // can still use it.
        this.arGuide = arGuide;
        Intent intent = activity.getIntent();
        // When the host activity was started with from equal to gallery_from_simplify_publish, the
        // AR slot is left as it is.
        if ((intent != null) && (intent.getExtras() != null) && ("gallery_from_simplify_publish".equals(intent.getStringExtra("from")))) {
            return;
        }
        // A guide counts only with a non-empty icon URL. With one, the slot is shown, the red
        // point follows ar_has_new and the icon is loaded as a bitmap, but only in mode 0. Without
        // one, the slot is hidden in any mode. albumMode is not checked, so a call after
        // setAlbumEntry swaps the album icon for the guide image.
        if ((this.arGuide != null) && (!TextUtils.isEmpty(this.arGuide.icon))) {
            if (uiMode == 0) {
                setArVisibility(View.VISIBLE);
                arGuideImage.setVisibility(View.VISIBLE);
                albumImage.setVisibility(View.INVISIBLE);
                arRedPoint.setVisibility(this.arGuide.ar_has_new ? View.VISIBLE : View.INVISIBLE);
                requestManager.asBitmap().load(this.arGuide.icon).into(this.arGuideImage);
            }
        } else
            setArVisibility(View.GONE);
    }

    private void reportExpandPaster() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25267, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25267, new Class[0], Void.TYPE);
            return;
        }
        // Sends a request to the client/paster/expandlive path on Constants.Link.HOST and parses
        // the reply as BaseBean. Both callbacks are empty, so success and failure are both
        // ignored. Nothing is sent without a context.
        if (getContext() != null) {
            HttpLauncher launcher = new HttpLauncher(getContext(), 0, Constants.Link.HOST, "client/paster/expandlive");
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void doSuccess(Object bean) {
                }

                public void doFailure(int code, String message) {
                }
            });
            launcher.excute(BaseBean.class);
        }
    }

    private void openAlbum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25268, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25268, new Class[0], Void.TYPE);
            return;
        }
        // Builds a gallery intent with from set to gallery_from_home, tab_show_mv and
        // gallery_sub_hide_camera set to true, and the stored themePublishOpen flag.
        Intent galleryIntent = LauncherFacade.Camera.getGalleryIntent(activity, 1);
        galleryIntent.putExtra("from", "gallery_from_home");
        galleryIntent.putExtra("tab_show_mv", true);
        galleryIntent.putExtra("gallery_sub_hide_camera", true);
        galleryIntent.putExtra("CAMERA_THEME_PUBLISH_OPEN", themePublishOpen);
        // The activity is started by its component class name, so the intent from getGalleryIntent
        // must carry an explicit component; otherwise getComponent returns null and this line
        // throws.
        InLauncher.startActivityWithName(this.activity, galleryIntent, galleryIntent.getComponent().getClassName());
        StatisticsUtil.ALL.onEvent(R.string.um_client_world_topic_camera_album_click);
        // The camera activity is finished so the gallery takes its place.
        activity.finish();
    }

    private void openAr(BeanARGuide guide) {
        if (PatchProxy.isSupport(new Object[]{guide}, this, changeQuickRedirect, false, 25269, new Class[]{BeanARGuide.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{guide}, this, changeQuickRedirect, false, 25269, new Class[]{BeanARGuide.class}, Void.TYPE);
            return;
        }
        // is_guide_publish is cleared and saved only when it is set, so a tap does not write
        // preferences every time.
        if (LoginPrefs.getInstance(getContext()).getLoginData().is_guide_publish) {
            LoginPrefs.getInstance(getContext()).getLoginData().is_guide_publish = false;
            LoginPrefs.getInstance(getContext()).saveLoginDataToSP();
        }

        // Logs the AR icon click over two statistics calls, then a second click event whose posted
        // values carry type 1.
        StatisticsUtil.Umeng.onEvent(R.string.um_pz_ar_icon_click);
        StatisticsUtil.post(getContext(), R.string.um_pz_ar_icon_click);
        StatisticsUtil.Umeng.onEvent(R.string.um_client_camera_pic_paster_ar_click);
        ContentValues values = new ContentValues();
        values.put("type", "1");
        StatisticsUtil.post(getContext(), R.string.um_client_camera_pic_paster_ar_click, values);

        // A non-empty guide protocol takes priority and goes to H5AnalyzeUtils. With no guide or
        // an empty protocol, the router opens camera/ar with a fade in and fade out transition.
        if ((guide != null) && (!TextUtils.isEmpty(guide.protocol)))
            H5AnalyzeUtils.gotoPage(activity, guide.protocol, "");
        else {
            Router.buildParams()
                    .withTransition(R.anim.busniness_lib_activity_fade_in, R.anim.busniness_lib_activity_fade_out)
                    .toActivity(this.activity, "camera/ar");
        }
        // Finishes the camera activity on both paths.
        activity.finish();
    }

    /**
     * Static, so it needs only a context and checks the patch hook with a null receiver. It sends
     * the same fire-and-forget request as reportExpandPaster, but to the /client/ar/closepoint
     * path.
     */
    public static void reportExpandAR(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 25270, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 25270, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (context != null) {
            HttpLauncher launcher = new HttpLauncher(context, 0, Constants.Link.HOST, "/client/ar/closepoint");

            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void doSuccess(Object bean) {
                }

                public void doFailure(int code, String message) {
                }
            });
            launcher.excute(BaseBean.class);
        }
    }

    public List<View> getRotateViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25271, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25271, new Class[0], List.class);
        }
        // Builds a new list on each call holding the AR slot, the sticker layout, and the filter
        // and beauty entries. The capture view is not included. The sticker layout is looked up by
        // id again, which gives the same view as pasterLayout.
        List viewList = new ArrayList();
        viewList.add(this.arLayout);
        viewList.add(findViewById(R.id.rl_paster));
        viewList.add(this.filterText);
        viewList.add(this.beautyText);
        return viewList;
    }

    public void startDelay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25272, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25272, new Class[0], Void.TYPE);
            return;
        }
        // Puts the capture button into display type 3 for the delay state.
        this.captureView.setViewDisplayType(3, false);
    }

    public void stopDelay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25273, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25273, new Class[0], Void.TYPE);
            return;
        }
        // Resets the button to type 0 only while it is still in type 3, so a type set in between,
        // such as 2 from switchUIMode, is kept.
        if (this.captureView.getViewDisplayType() == 3)
            this.captureView.setViewDisplayType(0, false);
    }

    /**
     * view is the tapped view or the capture view, and type is one of the VIEW_ values or -1.
     * action is 1 for taps from onClick and -1 for capture-view events.
     */
    public static abstract interface OnBottomClickListener {
        public abstract void onBottomClick(View view, int type, int action);
    }
}
