/*
 * Shows the cover images of a list of records as one row of square, center-cropped cells loaded
 * with Glide. setData rebuilds the children, onMeasure turns the given width into a row height
 * that fits four cells and three gaps, and onLayout places each child by its index using the
 * height and gap stored during measuring.
 */
package com.bellaza.infashion.login.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.infashion.lib.bean.BeanRecWatch;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class GridCell extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int DEFAULT_GAP = 2;//间隔大小

    private Context mContext;
    private int layoutHeight;
    /**
     * Gap between cells in pixels, converted once from DEFAULT_GAP in dp in the constructor.
     */
    private int gap;

    public GridCell(@NonNull Context context) {
        this(context, null);
    }

    public GridCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridCell(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        gap = DisplayUtil.dip2px(mContext,DEFAULT_GAP);
    }

    public void setData(List<BeanRecWatch.BeanRecord> records){
        if (PatchProxy.isSupport(new Object[]{records}, this, changeQuickRedirect, false, 14782, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{records}, this, changeQuickRedirect, false, 14782, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Old images are removed first, so repeated calls replace the row rather than append to
        // it; a null or empty list hides the whole cell.
        removeAllViews();
        if(records == null || records.size() == 0){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < records.size(); i++) {
            BeanRecWatch.BeanRecord record = records.get(i);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            // Glide loads record.cover into each image asynchronously, so a cell stays empty until
            // its load completes.
            GlideApp.with(mContext).load(record.cover).into(imageView);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 14783, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 14783, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Four cells and three gaps span the width, so each side is (width - 3 * gap) / 4: width
        // 1080 and gap 6 give 265, the remainder dropped by integer division.
        this.layoutHeight = (width - 3 * gap) / 4;
        // The height is forced to one cell side, whatever height the parent offered.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(layoutHeight,MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 14784, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 14784, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Child i spans from i * (side + gap) to that plus side: with side 265 and gap 6,
            // child 1 runs from 271 to 536, and the row has room for four such cells.
            view.layout(i * (layoutHeight + gap), 0, (i + 1) * layoutHeight + i * gap, layoutHeight);
        }
    }
}
