/*
 * An ImageView whose height is locked to a fixed fraction of its width and which can paint an ad
 * badge over the image's top-left corner. Each constructor computes the badge inset, and onMeasure
 * applies the ratio. onDraw draws the badge only when setShowAdIcon(true) has been called and an
 * IconDrawableProvider is set. Both the flag and the provider are read only while drawing, so a
 * change shows on the next redraw.
 */
package com.bellaza.app.square.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.multipleview.IconDrawableProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExploreAdView extends ImageView {
    private IconDrawableProvider iconDrawableProvider;
    private boolean showAdIcon;
    /**
     * Badge inset from the top and left edges in pixels: 5dp converted for the device density.
     */
    private int iconPadding;

    public ExploreAdView(Context context) {
        super(context);

        initIconPadding();
    }

    public ExploreAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initIconPadding();
    }

    public ExploreAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initIconPadding();
    }

    public void setShowAdIcon(boolean showAdIcon) {
        this.showAdIcon = showAdIcon;
    }

	public static ChangeQuickRedirect changeQuickRedirect;

    private void initIconPadding() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2173, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2173, new Class[0], Void.TYPE);
			return;
		}
        iconPadding = DisplayUtil.dip2px(getContext(), 5.0f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 2174, new Class[]{int.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 2174, new Class[]{int.class, int.class}, Void.TYPE);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Keeps the width measured by super and derives the height from it; for example, a
			// width of 1000px gives 330px after truncation.
			setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * 0.33066666f));
		}
    }

    public void setIconDrawableProvider(IconDrawableProvider iconDrawableProvider) {
        this.iconDrawableProvider = iconDrawableProvider;
    }

    @Override
    public void onDraw(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 2175, new Class[]{Canvas.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 2175, new Class[]{Canvas.class}, Void.TYPE);
		} else {
			// The image is drawn first so the badge lands on top of it.
			super.onDraw(canvas);

			if (showAdIcon && iconDrawableProvider != null) {
				Drawable adIconDrawable = iconDrawableProvider.getCachedDrawable(R.drawable.square_icon_ins_ad);
				// The badge is drawn at its intrinsic size, offset by iconPadding on both axes.
				// With a 15px inset and a 40x20 badge, the bounds are (15, 15, 55, 35).
				adIconDrawable.setBounds(iconPadding, iconPadding, iconPadding + adIconDrawable.getIntrinsicWidth(), iconPadding + adIconDrawable.getIntrinsicHeight());
				adIconDrawable.draw(canvas);
			}
		}
    }
}
