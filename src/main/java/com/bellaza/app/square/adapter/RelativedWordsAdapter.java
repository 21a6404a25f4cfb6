/*
 * Shows a list of strings as RecyclerView rows, each holding a text and a separator line that is
 * hidden on the last row. resetData swaps in a new list and redraws every row. onCreateViewHolder
 * inflates a row, and WordViewHolder caches its two views. onBindViewHolder fills those views and
 * wires a click that reports the position and the word to the listener set through
 * setOnItemClickListener. resetData, the three RecyclerView callbacks and the row click first ask
 * PatchProxy whether changeQuickRedirect supplies a replacement, and if it does they return its
 * result without running their own body.
 */
package com.bellaza.app.square.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RelativedWordsAdapter extends RecyclerView.Adapter {

    /**
     * Static and therefore null until something assigns it. Each guarded method hands it to
     * PatchProxy.isSupport to decide whether to run its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount returns 0 before the first resetData.
     */
    private List<String> words = new ArrayList<>();

    private Context context;

    public RelativedWordsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public void resetData(List<String> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 1584, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 1584, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The caller's list is kept by reference, not copied, so a later change to it shows up
        // here without a notify. It must not be null, because getItemCount calls size() on it.
        this.words = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1585, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1585, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        return new WordViewHolder(inflater.inflate(R.layout.square_relatived_words_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1586, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1586, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Must be read from words at bind time, because the click listener below captures this
        // exact string.
        final String word = words.get(position);

        WordViewHolder wordHolder = (WordViewHolder) holder;

        wordHolder.textView.setText(word);
        // With 3 words, position 2 gives 2 + 1 == 3, so its line is GONE, while positions 0 and 1
        // keep it VISIBLE.
        wordHolder.lineView.setVisibility((position + 1) == getItemCount() ? View.GONE : View.VISIBLE);

        // A new listener is created on every bind and replaces the one left on a recycled view.
        // The final position and word from this bind are captured in it.
        wordHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1588, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1588, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The field is read when the click happens, so a listener set after binding still
                // works. With no listener, clicks do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, word);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1587, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1587, new Class[0], Integer.TYPE)).intValue() : words.size();
    }

    /**
     * Looks up the text and line views once per inflated row, so binding does not repeat
     * findViewById.
     */
    class WordViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        View lineView;

        public WordViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            lineView = itemView.findViewById(R.id.line);
        }
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, String word);
    }
}
