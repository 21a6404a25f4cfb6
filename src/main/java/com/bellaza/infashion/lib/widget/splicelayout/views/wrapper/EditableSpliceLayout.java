/*
 * Extends SpliceLayout with editing support: it hands one click listener to every cell and, on
 * save, turns each cell's crop window into fractions of its source image. getSavedData writes
 * those fractions into the matching items of the data source and returns the source's list, so
 * cell i must show data source item i.
 */
package com.bellaza.infashion.lib.widget.splicelayout.views.wrapper;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.bean.story.ImageItem;
import com.bellaza.infashion.lib.widget.splicelayout.scroll.PhotoCropViewCropCenter;
import com.bellaza.infashion.lib.widget.splicelayout.views.SpliceLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Locale;

public class EditableSpliceLayout extends SpliceLayout{
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Given to each cell in setListenerToChild. Only cells present when that method runs receive
	 * it.
	 */
	private PhotoCropViewCropCenter.ImageItemClickListener listener;
	
	public EditableSpliceLayout(Context context) {
		super(context);
	}

	public EditableSpliceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditableSpliceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setImageItemClickListener(PhotoCropViewCropCenter.ImageItemClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public void setListenerToChild() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14050,
				new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14050, new Class[0], Void.TYPE);
			return;
		}
		// Every subview is cast to PhotoCropViewCropCenter, so this layout may only hold such
		// cells.
		for(View view : subViews){
			((PhotoCropViewCropCenter)view).setImageItemClickListener(listener);
		}
	}

	/**
	 * 获得保存后的<code>List<BeanStoryNodeImage></code>
	 */
	public List<BeanStoryNodeImage> getSavedData(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14051, new Class[0], List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14051, new Class[0], List.class);
		} else if (subViews.size() == 0) {
			return null;
		}
		for (int i = 0; i < subViews.size(); i++) {
			PhotoCropViewCropCenter view = (PhotoCropViewCropCenter) subViews.get(i);
			// Cells without a drawable are skipped, and their items keep their previous
			// percentages.
			if (view.getDrawable() != null) {
				RectF crop = view.getCropperRectForDrawable();
				float scale = view.getDisplayScale();
				int sourceHeight = view.getDrawable().getIntrinsicHeight();
				int sourceWidth = view.getDrawable().getIntrinsicWidth();
				// The crop rectangle is divided by the display scale to get source pixels, then by
				// the intrinsic size to get a fraction. A left of 150 at scale 0.5 is 300 px,
				// which in a 1000 px wide image is 0.30.
				float rectLeft = crop.left / scale / sourceWidth;
				float rectRight = crop.right / scale / sourceWidth;
				float rectTop = crop.top / scale / sourceHeight;
				float rectBottom = crop.bottom / scale / sourceHeight;
				// Formatting to two decimals and parsing back rounds each fraction, so 0.3049
				// becomes 0.30. Locale.US keeps a dot as the decimal separator so that parseFloat
				// accepts the text.
				String leftStr = String.format(Locale.US, "%.02f", rectLeft);
				String topStr = String.format(Locale.US, "%.02f", rectTop);
				String rightStr = String.format(Locale.US, "%.02f", rectRight);
				String bottomStr = String.format(Locale.US, "%.02f", rectBottom);
				rectLeft = Float.parseFloat(leftStr);
				rectTop = Float.parseFloat(topStr);
				rectRight = Float.parseFloat(rightStr);
				rectBottom = Float.parseFloat(bottomStr);
				RectF percentRect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
				// Items are matched by index, so the order of the cells decides which item gets
				// which crop.
				ImageItem image = mDataSource.getItem(i).image;
				image.leftPercent = rectLeft;
				image.topPercent = rectTop;
				image.rightPercent = rectRight;
				image.bottomPercent = rectBottom;
			}

		}
		return mDataSource.getList();
	}
}
