/*
 * Lists suggestion strings as single text rows and marks one of them as selected by colouring its
 * text. Header and footer are switched off in the constructor, so the base class shows only basic
 * items. A tap first tells the optional OnSomethingClickListener the row index, then makes that
 * row the selection and redraws everything. Callers fill the rows with resetDatas or addDatas, and
 * can preset the selection with setCurSelected.
 */
package com.bellaza.app.square.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.module.square.abstracts.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SquareSearchAllSuggestAdater extends BaseRecyclerAdapterWithHeaderFooter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<String> datas = new ArrayList<>();
    private OnSomethingClickListener clickListener;
    /**
     * -1 means no row is selected; it never equals a valid position, so all rows start in
     * normalColor.
     */
    private int selectedIndex = -1;
    private int selectedColor;
    private int normalColor;
    public SquareSearchAllSuggestAdater(Context context) {
        super(context);
        // 设置 默认不显示foot和header
        setIsUserHeader(false);
        setIsUserFooter(false);

        // The colours are resolved once here rather than on every bind.
        normalColor = ContextCompat.getColor(context, R.color.global_ffb0b0b0);
        selectedColor = ContextCompat.getColor(context, R.color.global_ff333333);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Never called for rows, because the constructor disables the header; the footer methods
        // below return null or do nothing for the same reason.
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1618, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1618, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        View view = mLayoutInflater.inflate(R.layout.square_search_all_suggest_cell, parent, false);
        return new VHTopic(view);
    }

    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1619, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1619, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // The position is used directly as an index into datas; with header and footer off it
        // matches the data index.
        String value = datas.get(position);
        VHTopic topic = (VHTopic) holder;
        topic.nameText.setText(value);
        // Colour is set on both branches because holders are recycled: for example, with
        // selectedIndex 2, row 2 is drawn in selectedColor and a view recycled from row 2 into row
        // 4 returns to normalColor.
        if (selectedIndex == position) {
            topic.nameText.setTextColor(selectedColor);
        }
        else {
            topic.nameText.setTextColor(normalColor);
        }

        // A new listener is attached on every bind, capturing the final position of this binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1621, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1621, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // The listener runs before the selection changes, so during onItemClick the old
                // selectedIndex is still in place.
                if(clickListener != null) {
                    clickListener.onItemClick(position);
                }

                selectedIndex = position;
                // A full refresh is needed because both the old and the new selected rows must be
                // recoloured.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1620, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1620, new Class[0], Integer.TYPE);
        }

        return datas.size();
    }

    public void setOnSomethingClickListener(OnSomethingClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Only stores the index without notifying; the new colour appears on the next bind or refresh.
     */
    public void setCurSelected(int index) {
        this.selectedIndex = index;
    }

    public void addDatas(List<String> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1616, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1616, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Appends strings after the current rows and redraws the whole list.
        datas.addAll(data);
        notifyDataSetChanged();
    }

    public void resetDatas(List<String> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 1617, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 1617, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // selectedIndex is not reset here, so after a reset the same position keeps the highlight.
        this.datas.clear();
        addDatas(datas);
    }

    public List<String> getDatas() {
        // Returns the live backing list, not a copy.
        return datas;
    }

    /**
     * Callback receiving the tapped row's position in datas.
     */
    public interface OnSomethingClickListener {
        void onItemClick(int index);
    }

    private static class VHTopic extends RecyclerView.ViewHolder {
        TextView nameText;

        public VHTopic(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
