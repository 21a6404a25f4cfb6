/*
 * Feeds a RecyclerView with eight photo adjustment tools, each an icon and a label tied to an
 * AdjustType. initData builds the list once and must run before the adapter is asked for its item
 * count, since mLists is null until then. Tapping a row makes it the only selected item, redraws
 * every row so the icon and label colour follow the selection, and reports the row's type to the
 * listener. resetSelected clears the selection. AdjustItem holds the per-row state, and AdjustType
 * names the tools.
 */
package com.bellaza.infashion.publish2.component.function.adjust;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.AdjustHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    /**
     * Null until initData runs; getItemCount, binding and resetSelected all read it.
     */
    private List<AdjustItem> mLists;

    private OnItemClickListener mListener;

    public AdjustAdapter(Context context) {
        mContext = context;
    }

    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18353, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18353, new Class[0], void.class);
            return;
        }
        // Lazy guard: later calls keep the existing items and their selection state.
        if (mLists == null) {
            mLists = new ArrayList<>();
            mLists.add(new AdjustItem(R.drawable.selector_adjust_beauty, R.string.edit_menu_adjust_beauty, AdjustType.ADJUST_TYPE_BEAUTY));
            mLists.add(new AdjustItem(R.drawable.selector_adjust_exposure, R.string.edit_menu_adjust_brightness, AdjustType.ADJUST_TYPE_BRIGHTNESS));
            mLists.add(new AdjustItem(R.drawable.selector_adjust_temperature, R.string.edit_menu_adjust_temperature, AdjustType.ADJUST_TYPE_TEMPERATURE));
            mLists.add(new AdjustItem(R.drawable.selector_adjust_cantrast, R.string.edit_menu_adjust_contrast, AdjustType.ADJUST_TYPE_CONTRAST));
            mLists.add(new AdjustItem(R.drawable.selector_adjust_saturability, R.string.edit_menu_adjust_saturation, AdjustType.ADJUST_TYPE_SATURATION));
            mLists.add(new AdjustItem(R.drawable.selector_adjust_sharpen, R.string.edit_menu_adjust_sharpen, AdjustType.ADJUST_TYPE_SHARPEN));
            mLists.add(new AdjustItem(R.drawable.selector_adjust_particle, R.string.edit_menu_adjust_particle, AdjustType.ADJUST_TYPE_PARTICLE));
            mLists.add(new AdjustItem(R.drawable.selector_adjust_dark, R.string.edit_menu_adjust_dark, AdjustType.ADJUST_TYPE_DARK));
        }
    }

    @Override
    public AdjustHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 18354, new Class[]{ViewGroup.class, int.class}, AdjustHolder.class)) {
            return (AdjustHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 18354, new Class[]{ViewGroup.class, int.class}, AdjustHolder.class);
        }
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_adjust_bar, parent, false);
        return new AdjustHolder(view);
    }

    @Override
    public void onBindViewHolder(AdjustHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 18355, new Class[]{AdjustHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 18355, new Class[]{AdjustHolder.class, int.class}, void.class);
            return;
        }
        // The click handler captures this item, so the listener gets the type of the row as it was
        // bound, not one looked up by position at click time.
        final AdjustItem adjustItem = mLists.get(position);
        holder.mIvImage.setImageResource(adjustItem.iconId);
        // Selection drives both the icon's selected state, used by its selector drawable, and the
        // label colour.
        holder.mIvImage.setSelected(adjustItem.isSelect);
        holder.mTvText.setText(adjustItem.textId);
        holder.mTvText.setTextColor(adjustItem.isSelect ?
                mContext.getResources().getColor(R.color.dcolor_ff5e51_100) : mContext.getResources().getColor(R.color.dcolor_333333_100));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18358, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18358, new Class[]{View.class}, void.class);
                    return;
                }
                // Items are compared by reference, so exactly this item ends up selected, even
                // though AdjustItem.equals treats items with the same label as equal.
                for (AdjustItem item : mLists) {
                    item.isSelect = (item == adjustItem);
                }
                // A whole-list refresh, because the previously selected row must also be redrawn
                // as unselected wherever it sits.
                notifyDataSetChanged();
                // The listener is optional; the selection still changes without one.
                if (mListener != null) {
                    mListener.onItemClick(adjustItem.getType());
                }
            }
        });
    }

    /**
     * Clears every item's selection and redraws, so no row is highlighted; the listener is not
     * called.
     */
    public void resetSelected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18356, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18356, new Class[0], void.class);
            return;
        }
        for (AdjustItem item : mLists) {
            item.isSelect = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18357, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18357, new Class[0], Integer.TYPE);
        }
        return mLists.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(AdjustType type);
    }

    public static class AdjustHolder extends RecyclerView.ViewHolder {
        public ImageView mIvImage;
        public TextView mTvText;

        public AdjustHolder(View itemView) {
            super(itemView);
            mIvImage = (ImageView) itemView.findViewById(R.id.iv_adjust_image);
            mTvText = (TextView) itemView.findViewById(R.id.tv_adjust_text);
        }
    }

    /**
     * Mutable row model; isSelect is flipped in place by the click handler and by resetSelected.
     */
    public static class AdjustItem {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int iconId;
        public int textId;
        public AdjustType type;
        public boolean isSelect = false;

        public AdjustItem(int iconId, int textId, AdjustType type, boolean isSelect) {
            this.iconId = iconId;
            this.textId = textId;
            this.type = type;
            this.isSelect = isSelect;
        }

        public AdjustItem(int iconId, int textId, AdjustType type) {
            this(iconId, textId, type, false);
        }

        @Override
        public boolean equals(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 18359, new Class[]{Object.class}, boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 18359, new Class[]{Object.class}, boolean.class);
            }
            // Equality rests on hashCode alone, which is textId, so two items with the same label
            // resource compare equal whatever their icon, type or selection.
            if (this.hashCode() == obj.hashCode()) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return textId;
        }

        public AdjustType getType() {
            return type;
        }
    }

    /**
     * ADJUST_TYPE_NULL is given to no item in initData, so the click listener never receives it
     * from this adapter.
     */
    public enum  AdjustType {
        ADJUST_TYPE_NULL,
        ADJUST_TYPE_BEAUTY,
        ADJUST_TYPE_BRIGHTNESS,
        ADJUST_TYPE_TEMPERATURE,
        ADJUST_TYPE_CONTRAST,
        ADJUST_TYPE_SATURATION,
        ADJUST_TYPE_SHARPEN,
        ADJUST_TYPE_PARTICLE,
        ADJUST_TYPE_DARK
    }
}
