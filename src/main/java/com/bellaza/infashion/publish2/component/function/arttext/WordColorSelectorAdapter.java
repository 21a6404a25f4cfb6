/*
 * Shows a list of color strings as round swatches in a horizontal list, with a header row and no
 * footer. It remembers one selected index in mSelected, where -1 means nothing is highlighted. A
 * tap on a swatch logs a statistics event when the choice changes, updates the selection, and then
 * notifies two listeners: the inherited position-only listener and this class's own listener,
 * which also receives the color. White swatches, matched against four fixed spellings, are drawn
 * with a stroke; other colors are not.
 */
package com.bellaza.infashion.publish2.component.function.arttext;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.widget.view.RoundColorSelectorView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class WordColorSelectorAdapter extends DefaultRecyclerAdapterWithHeaderFooter<String> {
    /**
     * Every method passes this field to PatchProxy.isSupport. When that returns true, the call
     * goes to accessDispatch and the method's own body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Index into mDatas of the highlighted swatch. The value -1 never equals a bound position, so
     * no swatch is highlighted.
     */
    private int mSelected = -1;

    public WordColorSelectorAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the raw index, which can be -1 after construction or after resetDatas.
     */
    public int getSelectedPos() {
        return mSelected;
    }

    /**
     * Answers false for this adapter, so it declines a footer row.
     */
    public boolean isUseFooter() {
        return false;
    }

    public void resetDatas(List<String> resetDatas) {
        if (PatchProxy.isSupport(new Object[]{resetDatas}, this, changeQuickRedirect, false, 18557, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resetDatas}, this, changeQuickRedirect, false, 18557, new Class[]{List.class}, Void.TYPE);
        } else {
            // The selection is cleared before the list is replaced. Otherwise the old index would
            // highlight whatever color now sits at that position in the new list.
            mSelected = -1;
            super.resetDatas(resetDatas);
        }
    }

    public void setSelection(int selected) {
        if (PatchProxy.isSupport(new Object[]{selected}, this, changeQuickRedirect, false, 18558, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selected}, this, changeQuickRedirect, false, 18558, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // No bounds check is made. An index outside the list simply matches no bound row, so
            // nothing is highlighted.
            mSelected = selected;
            // Rebinds every row, so the previously highlighted swatch is turned off in the same
            // pass that turns the new one on.
            notifyDataSetChanged();
        }
    }

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18559, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18559, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            // attachToRoot is false because RecyclerView attaches the holder's view itself;
            // passing parent only supplies layout params.
            View view = mInflater.inflate(R.layout.publish_item_word_color_selector_component_header, parent, false);
            RecyclerView.ViewHolder viewHolder = new HeaderItemHolder(view);
            return viewHolder;
        }
    }

    /**
     * The header has no data-dependent content, so there is nothing to bind.
     */
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18560, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18560, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            View view = mInflater.inflate(R.layout.publish_item_word_color_selector_item, parent, false);
            RecyclerView.ViewHolder itemHolder = new BaseItemHolder(view);
            return itemHolder;
        }
    }

    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18561, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18561, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            BaseItemHolder itemHolder = (BaseItemHolder) holder;
            // position is used directly as an index into mDatas and compared with mSelected, so
            // both are in data-list terms.
            final String color = mDatas.get(position);
            itemHolder.mRoundedColorView.setRoundColor(color);
            // The selected state is set in both branches because holders are recycled. A reused
            // view that kept true from an earlier bind would show a second highlight.
            if (mSelected == position) {
                itemHolder.mRoundedColorView.setSelected(true);
            } else {
                itemHolder.mRoundedColorView.setSelected(false);
            }

            // The comparison is exact, so only these four strings get a stroke. For example,
            // "#FfFfFf" or "#FFFFFFFE" is drawn without one.
            if ("#FFFFFFFF".equals(color) || "#FFFFFF".equals(color) || "#ffffffff".equals(color) || "#ffffff".equals(color)) {
                itemHolder.mRoundedColorView.setRoundHasStroke(true);
            } else {
                itemHolder.mRoundedColorView.setRoundHasStroke(false);
            }

            // A new listener is set on every bind. It captures this bind's position and color, and
            // those are the values a click reports.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18562, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18562, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Statistics are logged only when a different swatch is tapped. Tapping
                        // the selected swatch again still runs setSelection and both listeners.
                        if (mSelected != position) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("color", color);
                            StatisticsUtil.ALL.onEvent(R.string.um_client_wanzi_color_click, contentValues);
                        }
                        // The selection is updated before either listener runs, so a listener that
                        // calls getSelectedPos already sees the tapped index.
                        setSelection(position);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position);
                        }
                        if (mListener != null) {
                            mListener.onItemClick(position, color);
                        }
                    }
                }
            });
        }
    }

    public OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String color);
    }

    public static class BaseItemHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Looked up once when the holder is created and reused on every bind.
         */
        private RoundColorSelectorView mRoundedColorView;

        public BaseItemHolder(View itemView) {
            super(itemView);
            mRoundedColorView = (RoundColorSelectorView) itemView.findViewById(R.id.round_color_view);
        }
    }

    public static class HeaderItemHolder extends RecyclerView.ViewHolder {
        public HeaderItemHolder(View itemView) {
            super(itemView);
        }
    }
}
