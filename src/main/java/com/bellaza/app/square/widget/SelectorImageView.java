/*
 * An ImageView that can paint a gradient scrim over the lower two-thirds of its image.
 * setGradientColorImageView turns a hex colour string into an int through
 * GradientImageView.getColorByHexString. For a nonzero colour it builds the scrim drawable with
 * ScrimUtil, and onDraw then draws it after the image. Touch handling is passed straight to
 * ImageView. Each method first lets PatchProxy check changeQuickRedirect and dispatches there when
 * it reports support.
 */
package com.bellaza.app.square.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bellaza.lib.in.widget.util.ScrimUtil;
import com.bellaza.lib.in.widget.view.GradientImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 选中状态的ImageView
 */
public class SelectorImageView extends ImageView {
    /**
     * Scrim painted by onDraw. It stays null until a nonzero colour is set, and while null nothing
     * extra is drawn.
     */
    private Drawable gradientDrawable;
    private final String maskColor = "#55000000";

    private int gradientColor = 0x000000;

    public SelectorImageView(Context context) {
        super(context);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so the PatchProxy check is given null instead of this, and true where instance
     * methods pass false.
     */
    public static int getColorByHexString(String colorStr) {
		if (PatchProxy.isSupport(new Object[]{colorStr}, null, changeQuickRedirect, true, 2188, new Class[]{String.class}, Integer.TYPE)) {
			return ((Integer)PatchProxy.accessDispatch(new Object[]{colorStr}, null, changeQuickRedirect, true, 2188, new Class[]{String.class}, Integer.TYPE)).intValue();
		}
        return GradientImageView.getColorByHexString(colorStr, true);
    }

    public void setGradientColorImageView(String colorStr, int cornerRadius, int alphaLevel) {
		if (PatchProxy.isSupport(new Object[]{colorStr, new Integer(cornerRadius), new Integer(alphaLevel)}, this, changeQuickRedirect, false, 2189, new Class[]{String.class, int.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{colorStr, new Integer(cornerRadius), new Integer(alphaLevel)}, this, changeQuickRedirect, false, 2189, new Class[]{String.class, int.class, int.class}, Void.TYPE);
			return;
		}
        int color = getColorByHexString(colorStr);
        // A colour of 0 builds no new scrim and leaves any earlier one in place; gradientColor is
        // still updated either way.
        if (color != 0) {
            gradientDrawable = ScrimUtil.makeCubicGradientScrimDrawable(color, 8, 80);
        }
        setGradientColor(color);
    }

    private void setGradientColor(int color) {
        this.gradientColor = color;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 2190, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 2190, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
		}
		boolean flag;
		// Every action falls to default, so the result is always super's.
		switch(event.getAction()){
			default:
				flag = super.onTouchEvent(event);
				break;
		}
		return flag;
    }

	@Override
    public void onDraw(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 2191, new Class[]{Canvas.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 2191, new Class[]{Canvas.class}, Void.TYPE);
			return;
		}
		super.onDraw(canvas);
		if (gradientDrawable != null) {
			// The scrim spans the full width from one third of the height down to the bottom; for
			// example, on a 300px-tall canvas it covers y 100 to 300.
			gradientDrawable.setBounds(0, canvas.getHeight() / 3, canvas.getWidth(), canvas.getHeight());
			gradientDrawable.draw(canvas);
		}
	}

}
