/*
 * Adds editing to SpliceLayout: it passes click and long-click listeners to each child crop view,
 * reorders children by drag and drop, and reads each view's crop back as fractions of its image.
 * The two setters only store the listeners, and setListenerToChild applies them to the children.
 * finishDrag finds the child under the drop point, using the mask, then swaps both the child list
 * and the data source items so they stay aligned by index. getSavedData depends on that alignment,
 * because child i writes its crop into item i.
 */
package mobi.brinotro.splicelayout.views.wrapper;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.Locale;

import mobi.brinotro.splicelayout.bean.InnerImageItem;
import mobi.brinotro.splicelayout.scroll.PhotoCropViewCropCenter;
import mobi.brinotro.splicelayout.utils.ViewUtil;
import mobi.brinotro.splicelayout.views.SpliceLayout;

public class EditableSpliceLayout extends SpliceLayout {
    private View.OnLongClickListener itemLongClickListener;
    private PhotoCropViewCropCenter.ImageItemClickListener imageItemClickListener;

    public EditableSpliceLayout(Context context) {
        super(context);

    }

    public EditableSpliceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditableSpliceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageItemClickListener(PhotoCropViewCropCenter.ImageItemClickListener listener) {
        this.imageItemClickListener = listener;
    }

    public void setItemLongClickListener(View.OnLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    @Override
    protected void setListenerToChild() {
        // Each child is cast to PhotoCropViewCropCenter, so a child of any other type throws
        // ClassCastException.
        for (View v : subViews) {
            PhotoCropViewCropCenter pv = (PhotoCropViewCropCenter) v;
            pv.setImageItemClickListener(imageItemClickListener);
            pv.setOnLongClickListener(itemLongClickListener);
        }
    }

    /**
     * Returns the item that sat at the drop position before the swap. Returns null if the dragged
     * item is not in the list or the point hits no child. Dropping an item onto its own cell
     * returns that item and changes nothing.
     */
    public InnerImageItem finishDrag(InnerImageItem dragedItem, int x, int y) {
        // indexOf compares with equals and takes the first match.
        int pos = mDataSource.getList().indexOf(dragedItem);
        if (pos == -1) {
            return null;
        }
        int destIndex = -1;
        // Children are tested in order, and the first whose masked area contains the point wins.
        for (int i = 0; i < subViews.size(); i++) {
            if (ViewUtil.isPointInsideViewWithMask(x, y, subViews.get(i))) {
                destIndex = i;
                break;
            }
        }
        if (destIndex == -1) {
            return null;
        }

        // This is read before the swap, so it is the item that was at the target position.
        InnerImageItem tmp = mDataSource.getList().get(destIndex);

        swapViews(pos, destIndex);
        return tmp;
    }

    /**
     * Both lists are swapped together so that child i still shows item i.
     */
    private void swapViews(int pos1, int pos2) {
        View v1 = subViews.get(pos1);
        View v2 = subViews.get(pos2);
        subViews.set(pos1, v2);
        subViews.set(pos2, v1);

        mDataSource.swapItems(pos1, pos2);
    }


    /**
     * Returns null when there are no children. Otherwise it returns the live item list with its
     * crop fields written.
     */
    public List<InnerImageItem> getSavedData() {

        List<InnerImageItem> list = null;
        if (subViews.size() == 0) {
            // NO op
            return list;
        } else if (subViews.size() != mDataSource.getViewCount()) {
            // Views and items are out of sync: reset the crop percentages
            for (int i = 0; i < mDataSource.getViewCount(); i++) {
                // Every item gets zero on all four sides.
                InnerImageItem item = mDataSource.getItem(i);
                item.leftPercent = 0;
                item.topPercent = 0;
                item.rightPercent = 0;
                item.bottomPercent = 0;
            }
            list = mDataSource.getList();
            return list;
        } else {
            for (int i = 0; i < subViews.size(); i++) {
                PhotoCropViewCropCenter v = (PhotoCropViewCropCenter) subViews.get(i);
                // A view with no drawable is skipped, and its item keeps whatever crop values it
                // already had.
                if (v.getDrawable() == null) {
                    continue;
                }

                RectF limit = v.getCropperRectForDrawable();
                float scaleFactor = v.getDisplayScale();

                // The crop rect is in displayed pixels. Dividing by the scale gives drawable
                // pixels, and dividing by the intrinsic size gives a fraction. For example, a left
                // of 150 at scale 0.5 is 300 px of a 1200 px wide drawable, which is 0.25.
                float l = limit.left / scaleFactor / v.getDrawable().getIntrinsicWidth();
                float t = limit.top / scaleFactor / v.getDrawable().getIntrinsicHeight();
                float r = limit.right / scaleFactor / v.getDrawable().getIntrinsicWidth();
                float b = limit.bottom / scaleFactor / v.getDrawable().getIntrinsicHeight();

                // Rounds to four decimals. Locale.US makes the decimal separator '.', which
                // Float.parseFloat needs. A comma from a locale such as German would make the
                // parse throw.
                String l1 = String.format(Locale.US, "%.04f", l);
                String t1 = String.format(Locale.US, "%.04f", t);
                String r1 = String.format(Locale.US, "%.04f", r);
                String b1 = String.format(Locale.US, "%.04f", b);

                float left = Float.parseFloat(l1);
                float top = Float.parseFloat(t1);
                float right = Float.parseFloat(r1);
                float bottom = Float.parseFloat(b1);

                InnerImageItem item = mDataSource.getItem(i);
                item.leftPercent = left;
                item.topPercent = top;
                item.rightPercent = right;
                item.bottomPercent = bottom;
            }
            return mDataSource.getList();
        }

    }


}
