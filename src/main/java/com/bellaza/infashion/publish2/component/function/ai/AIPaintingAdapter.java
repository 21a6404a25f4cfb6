/*
 * Runs a strip of selectable template items that begins with one extra header cell showing a
 * thumbnail of the current photo from PhotoProcessCenter. selectIndex is the selection state every
 * method shares. A value of -1 highlights the header. Any other value indexes mList and highlights
 * that row, which sits one adapter position later because the header comes first. addItems,
 * focusId and setSelection change the selection and ask for a rebind, and the last two also call
 * smoothScrollToCenter to bring the chosen cell to the middle of the view. Taps only report to
 * OnItemClickListener and leave selectIndex as it is, and setCenter must run before the header is
 * bound.
 */
package com.bellaza.infashion.publish2.component.function.ai;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Methods that start with a PatchProxy.isSupport check hand the call to PatchProxy.accessDispatch
 * when changeQuickRedirect supports that method id, and then skip their own body.
 */
public class AIPaintingAdapter extends RecyclerViewAdapterWithHeaderFooter {
    /**
     * Static, so one redirect object is shared by every instance, and each PatchProxy check below
     * is given it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 means the header is selected, and 0..mList.size()-1 is a row in mList. Add 1 to get the
     * adapter position, so -1 maps to the header at 0.
     */
    private int selectIndex = -1;
    public List<BeanBaseOneKeyFacePaster.RowPaster> mList = new ArrayList<>();
    public PhotoProcessCenter mCenter;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Kept with rv only so smoothScrollToCenter can read the visible positions and child geometry.
     */
    public LinearLayoutManager layoutManager;
    public RecyclerView rv;

    public AIPaintingAdapter(Activity activity, LinearLayoutManager layoutManager, RecyclerView rv) {
        super(activity);
        this.layoutManager = layoutManager;
        this.rv = rv;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void resetSelectIndex() {
        selectIndex = -1;
    }

    public void setCenter(PhotoProcessCenter center) {
        mCenter = center;
    }

    /**
     * Always drops the selection back to the header first, so a reload never leaves a stale row
     * highlighted. A null or empty items list still clears the old rows when clearAll is true.
     */
    public void addItems(List<BeanBaseOneKeyFacePaster.RowPaster> items, boolean clearAll) {
        if (PatchProxy.isSupport(new Object[]{items, new Byte(clearAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18406, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items, new Byte(clearAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18406, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        resetSelectIndex();
        if (clearAll) {
            mList.clear();
        }
        if (items != null && items.size() > 0) {
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Takes the first row whose id matches, and TextUtils.equals treats two nulls as equal. If
     * nothing matches, selectIndex stays -1, the header is highlighted and no scroll happens.
     */
    public void focusId(String id, boolean needScroll) {
        if (PatchProxy.isSupport(new Object[]{id, new Byte(needScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18407, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, new Byte(needScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18407, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Reset before the search so a failed lookup does not keep a previous row selected.
        selectIndex = -1;
        if (mList != null && mList.size() > 0) {
            for (int index = 0; index < mList.size(); index++) {
                if (TextUtils.equals(id, mList.get(index).id)) {
                    selectIndex = index;
                    if (needScroll) {
                        smoothScrollToCenter(selectIndex, needScroll);
                    } else {
                        smoothScrollToCenter(selectIndex, false);
                    }
                    break;
                }
            }
        }
        // Rebinds every cell because the old highlighted row is not tracked here.
        notifyDataSetChanged();
    }

    /**
     * position is an mList index, not an adapter position. The method finds the target's centre in
     * pixels and scrolls by the difference from the view's centre. Any exception, such as a
     * missing child, is printed and no scroll happens.
     */
    public void smoothScrollToCenter(int position, boolean smooth) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Byte(smooth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18408, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Byte(smooth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18408, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }

        try {
            // Child 1 is used to measure item width, and every item is assumed to be that wide.
            // With fewer than two children laid out, nothing can be measured, so it falls back to
            // a plain jump. That jump uses selectIndex plus the header offset (clamped to 0), not
            // the position argument.
            View child = rv.getChildAt(1);
            if (child == null) {
                rv.scrollToPosition(Math.max(selectIndex + 1, 0));
                return;
            }
            // Shifts past the header so pos matches the positions the layout manager reports.
            int pos = position + 1;
            int childWidth = child.getMeasuredWidth();
            int windowWidth = rv.getWidth();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            int childCount = rv.getChildCount();
            int itemCount = layoutManager.getItemCount();

            // 可见
            if (pos >= firstPosition && pos <= lastPosition) {
                // Children are indexed from the first visible position, so the target is pos -
                // firstPosition. Example: with a view 1080 wide, a target at left 300 and
                // childWidth 200, centerX is 400, fixCenterX is 540 and delta is 140.
                // scrollBy(-140) then moves the content left until the item is centred.
                View targetChild = rv.getChildAt(pos - firstPosition);
                int left = targetChild.getLeft();
                int right = targetChild.getRight();
                System.out.println("left: " + left + " right: " + right);
                int centerX = left + childWidth / 2;
                int fixCenterX = windowWidth / 2;
                int deltaCenterX = fixCenterX - centerX;
                if (smooth) {
                    rv.smoothScrollBy(-deltaCenterX, 0);
                } else {
                    rv.scrollBy(-deltaCenterX, 0);
                }
                // 右侧不可见
            } else if (pos > lastPosition && pos < itemCount) {
                // The target is not laid out, so its left edge is estimated from the last child
                // plus one childWidth per missing item. Example: the last child's left is 900,
                // lastPosition is 5 and pos is 7, so left is 1300 and centerX is 1400. delta is
                // 540-1400 = -860, so the view scrolls right by 860.
                int left = rv.getChildAt(childCount - 1).getLeft();
                left += (pos - lastPosition) * childWidth;
                int centerX = left + childWidth / 2;
                int fixCenterX = windowWidth / 2;
                int deltaCenterX = fixCenterX - centerX;
                if (smooth) {
                    rv.smoothScrollBy(-deltaCenterX, 0);
                } else {
                    rv.scrollBy(-deltaCenterX, 0);
                }
                // 左侧不可见
            } else if (pos < firstPosition && pos >= 0) {
                // This mirrors the right-hand case from the first child's right edge. Example:
                // right is 100, firstPosition is 3 and pos is 1, so right is -300 and centerX is
                // -400. delta is 940, so the view scrolls by -940.
                int right = rv.getChildAt(0).getRight();
                right -= (firstPosition - pos) * childWidth;
                int centerX = right - childWidth / 2;
                int fixCenterX = windowWidth / 2;
                int deltaCenterX = fixCenterX - centerX;
                if (smooth) {
                    rv.smoothScrollBy(-deltaCenterX, 0);
                } else {
                    rv.scrollBy(-deltaCenterX, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loop amounts to asking whether selectIndex lies in 0..mList.size()-1, so it returns
     * false while the header (-1) is selected.
     */
    public boolean selected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18409, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18409, new Class[0], Boolean.TYPE)).booleanValue();
        }

        boolean selected = false;

        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (i == selectIndex) {
                    selected = true;
                    break;
                }
            }
        }

        return selected;
    }

    @Override
    public boolean useHeader() {
        return true;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(headerViewType)}, this, changeQuickRedirect, false, 18410, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(headerViewType)}, this, changeQuickRedirect, false, 18410, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // The header uses the same layout and holder as ordinary rows, so both bind paths cast to
        // NormalViewHolder.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_rv_ai_painting, parent, false);
        NormalViewHolder normalViewHolder = new NormalViewHolder(view);
        return normalViewHolder;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18411, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18411, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        final NormalViewHolder normalHolder = (NormalViewHolder) holder;
        // The header shows the red foreground only while no row is selected.
        if (selectIndex == -1) {
            normalHolder.mRfl.setForeground(mActivity.getResources().getDrawable(R.drawable.shape_foreground_red));
        } else {
            normalHolder.mRfl.setForeground(null);
        }
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        normalHolder.mTitle.setText("原图");
        // Scales the current photo to 72dp wide and keeps its aspect ratio. Example: at density 3
        // that is 216px, so a 1080x1440 bitmap gives a ratio of 0.2 and a height of 288. It needs
        // setCenter to have been called with a center that holds a bitmap.
        Bitmap bitmap = mCenter.getCurrentBitmap();
        int imgWidth = DisplayUtil.dip2px(mActivity, 72);
        float ratio = (float) imgWidth / (float) bitmap.getWidth();
        int imgHeight = (int) (ratio * bitmap.getHeight());
        Bitmap thumbBmp = Bitmap.createScaledBitmap(mCenter.getCurrentBitmap(), imgWidth, imgHeight, true);
        normalHolder.mIvTemplate.setImageBitmap(thumbBmp);

        normalHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18416, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18416, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // Tapping the header while it is already selected does nothing, so onHeadClick
                // only fires when switching back from a row.
                if (mOnItemClickListener != null && selectIndex != -1) {
                    mOnItemClickListener.onHeadClick();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerViewType) {
        // useFooter returns false, so no footer holder is needed.
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int basicItemType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(basicItemType)}, this, changeQuickRedirect, false, 18412, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(basicItemType)}, this, changeQuickRedirect, false, 18412, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_rv_ai_painting, parent, false);
        NormalViewHolder normalViewHolder = new NormalViewHolder(view);
        return normalViewHolder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18413, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18413, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        final NormalViewHolder normalHolder = (NormalViewHolder) holder;
        // Both items and the header are sized to 72dp wide, and here the template image is also
        // cropped to 96dp high.
        int imgWidth = DisplayUtil.dip2px(mActivity, 72);
        int imgHeight = DisplayUtil.dip2px(mActivity, 96);
        if (selectIndex == position) {
            normalHolder.mRfl.setForeground(mActivity.getResources().getDrawable(R.drawable.shape_foreground_red));
        } else {
            normalHolder.mRfl.setForeground(null);
        }
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        // position here is already an mList index, which is why it is compared to selectIndex
        // directly without the header offset.
        final BeanBaseOneKeyFacePaster.RowPaster bean = mList.get(position);
        normalHolder.mTitle.setText(bean.title);
        GlideApp.with(mActivity)
                .load(bean.thumbnail)
                .centerCrop()
                .override(imgWidth, imgHeight)
                .placeholder(R.drawable.bussiness_default_photo)
                .into(normalHolder.mIvTemplate);

        normalHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18417, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18417, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // Tapping the row that is already selected is ignored. Otherwise the tap logs a
                // statistics event carrying the row's id and reports it with userTouched set to
                // true. The adapter does not change selectIndex here.
                if (mOnItemClickListener != null && position != selectIndex) {
                    ContentValues values = new ContentValues();
                    values.put("id", bean.id);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_editpage_smart_suit_click, values);
                    mOnItemClickListener.onItemClick(bean, position, true);
                }
            }
        });
    }

    /**
     * Rebinds only the old and new cells, at adapter positions selectIndex+1, instead of the whole
     * list. index may be -1 to select the header, which rebinds adapter position 0.
     */
    public void setSelection(int index, boolean needScroll) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Byte(needScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18414, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), new Byte(needScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18414, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // When the old selection is the header (-1), this refreshes adapter position 0 so its red
        // foreground is removed.
        if (selectIndex + 1 >= 0) {
            notifyItemChanged(selectIndex + 1);
        }
        selectIndex = index;
        // An index at or past mList.size() is stored but not rebound. smoothScrollToCenter then
        // finds no matching position and does not move.
        if (selectIndex + 1 >= 0 && selectIndex < mList.size()) {
            notifyItemChanged(selectIndex + 1);
        }
        smoothScrollToCenter(selectIndex, needScroll);
    }

    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18415, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18415, new Class[0], Integer.TYPE)).intValue();
        }
        // Counts only the rows, because the base adapter adds the header separately when useHeader
        // is true.
        return mList.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // All rows share one view type, so every holder comes from the same layout.
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout mRfl;
        public ImageView mIvTemplate;
        public TextView mTitle;

        public NormalViewHolder(View itemView) {
            super(itemView);
            // The FrameLayout's foreground carries the selection highlight, and both bind methods
            // set or clear it on every bind.
            mRfl = (FrameLayout) itemView.findViewById(R.id.rfl_temple_border);
            mIvTemplate = (ImageView) itemView.findViewById(R.id.iv_template_pic);
            mTitle = (TextView) itemView.findViewById(R.id.tv_template_title);
        }
    }

    public interface OnItemClickListener {
        /**
         * position is an mList index. userTouched is true from the row click handler, which is the
         * only caller of this method in the adapter.
         */
        void onItemClick(BeanBaseOneKeyFacePaster.RowPaster bean, int position, boolean userTouched);

        /**
         * Called only when the header is tapped while a row is selected.
         */
        void onHeadClick();
    }
}
