/*
 * Extends InVideoDisplayer to paint an ad badge over its own content in the top-left corner.
 * Callers turn the badge on with setDrawAdLabel and supply an IconDrawableProvider. onDraw draws
 * the badge only when both are set, and only after the parent has drawn.
 */
package com.bellaza.lib.in.delegate.invideo.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.multipleview.IconDrawableProvider;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InVideoDisplayerWithLabel extends InVideoDisplayer {

	public static ChangeQuickRedirect changeQuickRedirect;
	private boolean drawAdLabel = false;
	private IconDrawableProvider drawableProvider;
	private int labelPadding;

	public InVideoDisplayerWithLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		labelPadding = DisplayUtil.dip2px(context, 5.0F);
		// Without this the view may be flagged to skip onDraw, and the badge would never be
		// painted.
		setWillNotDraw(false);
	}

	public void setDrawAdLabel(boolean drawAdLabel) {
		this.drawAdLabel = drawAdLabel;
	}

	public void setDrawableProvider(IconDrawableProvider drawableProvider) {
		this.drawableProvider = drawableProvider;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(PatchProxy.isSupport(new Object[]{canvas},this,changeQuickRedirect,false,24246,new Class[]{Canvas.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{canvas},this,changeQuickRedirect,false,24246,new Class[]{Canvas.class},Void.TYPE);
		} else {
			super.onDraw(canvas);
			if (drawAdLabel && drawableProvider != null) {
				Drawable adLabel = drawableProvider.getCachedDrawable(R.drawable.square_icon_ins_ad);
				// Bounds keep the drawable's intrinsic size, shifted by labelPadding. With a
				// padding of 10 and a 40x20 drawable, the bounds are (10, 10, 50, 30).
				adLabel.setBounds(labelPadding, labelPadding,
						adLabel.getIntrinsicWidth() + labelPadding,
						adLabel.getIntrinsicHeight() + labelPadding);
				adLabel.draw(canvas);
			}
		}
	}
}
