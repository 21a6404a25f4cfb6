/*
 * Previews a user picture placed on a print background. setPrintCustom sizes the background view
 * to bg_width × bg_height pixels and loads the product image at that size. It then positions the
 * picture at offset_x and offset_y as percentages of the background size. The picture is sized as
 * the canvas dimensions scaled by bg_width / image_width. Text fields are parsed in try blocks, so
 * a bad value stays 0 instead of failing, and the local picture gets rounded corners only when
 * canvas_radius parses above zero.
 */
package com.bellaza.lib.in.delegate.print;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.bean.BeanBasePrintCustom;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Package com.bellaza.lib.in.delegate.print
 * @Description: 支持印花Custom类型预览
 */
public class PrintCustomView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View closeView;
    private ImageView bgImage;
    private ImageView picImage;

    /**
     * Each constructor calls initView, so the child view fields are set before any setter runs.
     */
    public PrintCustomView(Context context) {
        super(context);
        initView();
    }

    public PrintCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PrintCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24299, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24299, new Class[0], Void.TYPE);
            return;
        }
        // Inflating with this as root attaches the layout's views directly under this FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.print_custom_view, this);
        closeView = findViewById(R.id.iv_close);
        bgImage = (ImageView) findViewById(R.id.iv_custom_bg);
        picImage = (ImageView) findViewById(R.id.iv_custom_pic);
    }

    public void setOnCloseListener(View.OnClickListener onCloseListener) {
        if (PatchProxy.isSupport(new Object[]{onCloseListener}, this, changeQuickRedirect, false, 24300, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onCloseListener}, this, changeQuickRedirect, false, 24300, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // A null listener is ignored, leaving any earlier listener on the close view in place.
        if (onCloseListener != null) {
            closeView.setOnClickListener(onCloseListener);
        }
    }

    public void setPrintCustom(BeanBasePrintCustom.BeanPrintCustom printCustom, String localPic) {
        if (PatchProxy.isSupport(new Object[]{printCustom, localPic}, this, changeQuickRedirect, false, 24301, new Class[]{BeanBasePrintCustom.BeanPrintCustom.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{printCustom, localPic}, this, changeQuickRedirect, false, 24301, new Class[]{BeanBasePrintCustom.BeanPrintCustom.class, String.class}, Void.TYPE);
            return;
        }

        // Returns early for null data or a destroyed BaseActivity context, so no image loads start
        // for a dead screen.
        if (printCustom == null || getContext() == null ||
                (getContext() instanceof BaseActivity && ((BaseActivity) getContext()).isActivityDestroyed())) {
            return;
        }

        Context context = getContext();

        //1. 添加图片
        if (!TextUtils.isEmpty(localPic)) {
            // Stays 0 when canvas_radius is missing or not an integer, which selects the plain
            // centerCrop branch.
            int radius = 0;
            try {
                radius = Integer.valueOf(printCustom.canvas_radius);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (radius > 0) {
                // CenterCrop runs before rounding so the corners are cut on the already cropped
                // frame.
                GlideApp.with(context).load(localPic)
                        .transforms(new CenterCrop(), new GlideRoundTransform(context, radius))
                        .into(picImage);
            } else {
                GlideApp.with(context).load(localPic).centerCrop().into(picImage);
            }
        }

        //2. 添加印花背景
        float bg_width = printCustom.bg_width;
        float bg_height = printCustom.bg_height;

        FrameLayout.LayoutParams bgLayoutParams = (FrameLayout.LayoutParams) bgImage.getLayoutParams();
        // Adding 0.5 before the int cast rounds positive sizes to the nearest pixel, e.g. 299.6
        // becomes 300.
        bgLayoutParams.width = (int) (bg_width + 0.5);
        bgLayoutParams.height = (int) (bg_height + 0.5);
        bgImage.setLayoutParams(bgLayoutParams);

        if (!TextUtils.isEmpty(printCustom.product_image)) {
            // The product image is decoded at exactly the background view's pixel size.
            GlideApp.with(context).load(printCustom.product_image)
                    .override(bgLayoutParams.width, bgLayoutParams.height)
                    .into(bgImage);
        }

        float left = 0;
        float top = 0;
        try {
            float percent_left = Float.valueOf(printCustom.offset_x);
            // E.g. width 300 and offset_x "10" give left 30; if offset_y then fails to parse, left
            // keeps its value and top stays 0.
            left = bgLayoutParams.width * percent_left / 100;

            float percent_top = Float.valueOf(printCustom.offset_y);
            top = bgLayoutParams.height * percent_top / 100;
        } catch (Exception e) {
            e.printStackTrace();
        }

        float canvas_width = 0;
        float canvas_height = 0;
        try {
            canvas_width = Float.valueOf(printCustom.canvas_width);
            // If canvas_height fails to parse, canvas_width keeps its parsed value and the height
            // stays 0.
            canvas_height = Float.valueOf(printCustom.canvas_height);
        } catch (Exception e) {
            e.printStackTrace();
        }

        float image_width = 0;
        float image_height = 0;
        try {
            image_width = Float.valueOf(printCustom.image_width);
            image_height = Float.valueOf(printCustom.image_height);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A zero, negative or unparsed image_width stops here before the division, leaving the
        // picture's layout unchanged.
        if (image_width <= 0) {
            return;
        }
        // E.g. bg_width 300 and image_width 1200 give a scale of 0.25, so an 800 × 600 canvas
        // becomes 200 × 150.
        float scaleRate = bg_width / image_width;
        float picWidth = scaleRate * canvas_width;
        float picHeight = scaleRate * canvas_height;

        //3. 调整图片位置和大小
        FrameLayout.LayoutParams picLayoutParams = (FrameLayout.LayoutParams) picImage.getLayoutParams();
        // Margins and size use the same +0.5 rounding as the background.
        picLayoutParams.leftMargin = (int) (left + 0.5);
        picLayoutParams.topMargin = (int) (top + 0.5);
        picLayoutParams.width = (int) (picWidth + 0.5);
        picLayoutParams.height = (int) (picHeight + 0.5);
        picImage.setLayoutParams(picLayoutParams);
    }
}
