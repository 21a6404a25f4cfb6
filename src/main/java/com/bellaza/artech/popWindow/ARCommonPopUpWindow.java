/*
 * Shows a focusable popup with a background image and two tappable icons, forwarding the icon
 * clicks to an ARCommonListener. The constructor inflates the layout, sizes the window from
 * widthDp and heightDp, looks up the views and wires the click handlers, in that order, since each
 * step reads fields set by the one before. setBackgroundPath loads a remote or local image into
 * the background view through Glide. showAtLocationSafely shows the window only while its context
 * is an Activity that is not finishing, and as in the manager each method first offers the call to
 * a Robust patch through PatchProxy.
 */
package com.bellaza.artech.popWindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.InputStream;

import com.bellaza.app.camera.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ARCommonPopUpWindow extends PopupWindow {
    private Context context;
    private View contentView;
    private View midIcon;
    private ImageView backgroundView;
    private Bitmap backgroundBitmap;
    private ARCommonListener listener;
    private View topRightIcon;

    /**
     * Default size in dp, applied by setupWindow during construction; initWidHeight may later
     * overwrite these fields with the size of a bundled asset.
     */
    private int widthDp = 350;
    private int heightDp = 300;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ARCommonPopUpWindow(Context context) {
        this.context = context;
        // Runs setupWindow, findViews and bindListeners in that order. findViews needs contentView
        // from setupWindow, and bindListeners needs the views that findViews looked up.
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2642, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2642, new Class[0], Void.TYPE);
            return;
        }
        setupWindow();
        findViews();
        bindListeners();
    }

    public void initWidHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2643, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2643, new Class[0], Void.TYPE);
            return;
        }
        AssetManager assetManager = this.context.getAssets();
        try {
            // The stream is closed in finally even if decoding throws. On any failure, such as a
            // missing asset or a null bitmap making getHeight throw, the trace is printed and the
            // earlier size stays, while backgroundBitmap may be left null.
            InputStream in = assetManager.open("ar_common_back1");
            try {
                this.backgroundBitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            // Stores the decoded bitmap's own width and height into the dp fields, which
            // setupWindow converts with dip2px.
            this.heightDp = this.backgroundBitmap.getHeight();
            this.widthDp = this.backgroundBitmap.getWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2644, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2644, new Class[0], Void.TYPE);
            return;
        }
        // Inflated with a null parent, so the root's layout params are not applied; the window
        // size comes from setWidth and setHeight below.
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.ar_common_pop_window, null);
        setContentView(this.contentView);
        setWidth(DisplayUtil.dip2px(this.context, (float) this.widthDp));
        setHeight(DisplayUtil.dip2px(this.context, (float) this.heightDp));
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background together with outside-touchable and focusable lets a tap outside
        // or the back key dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
    }

    private void findViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2645, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2645, new Class[0], Void.TYPE);
            return;
        }
        this.midIcon = this.contentView.findViewById(R.id.ar_pop_mid_icon);
        this.topRightIcon = this.contentView.findViewById(R.id.ar_pop_top_right_icon);
        this.backgroundView = (ImageView) this.contentView.findViewById(R.id.ar_common_background);
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2646, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2646, new Class[0], Void.TYPE);
            return;
        }
        this.midIcon.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2649, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2649, new Class[]{View.class}, Void.TYPE);
                } else if (ARCommonPopUpWindow.this.listener != null) {
                    ARCommonPopUpWindow.this.listener.onClickMid();
                }
            }
        });
        this.topRightIcon.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2650, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2650, new Class[]{View.class}, Void.TYPE);
                } else if (ARCommonPopUpWindow.this.listener != null) {
                    ARCommonPopUpWindow.this.listener.onClickRightTop();
                }
            }
        });
    }

    public void showAtLocationSafely(View parent, int gravity, int x, int y) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(gravity), new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 2647, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, new Integer(gravity), new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 2647, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.context != null && (this.context instanceof Activity) && !((Activity) this.context).isFinishing()) {
            showAtLocation(parent, gravity, x, y);
        }
    }

    public void setARCommonListener(ARCommonListener listener) {
        this.listener = listener;
    }

    public void setBackgroundPath(String drawingPath) {
        if (PatchProxy.isSupport(new Object[]{drawingPath}, this, changeQuickRedirect, false, 2648, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawingPath}, this, changeQuickRedirect, false, 2648, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(drawingPath)) {
            if (!drawingPath.startsWith("http")) {
                drawingPath = "file://" + drawingPath;
            }
            // Glide loads asynchronously and sets the image on backgroundView when ready; empty or
            // null paths leave the current background untouched.
            GlideApp.with(this.context).load(drawingPath).into(this.backgroundView);
        }
    }

    /**
     * Callbacks for the middle icon and the top-right icon, invoked on each click.
     */
    public interface ARCommonListener {
        void onClickMid();

        void onClickRightTop();
    }
}
