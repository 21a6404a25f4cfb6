package com.bellaza.infashion.attention.delegate.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the {@link AdapterDelegate}s of one adapter and routes view types, holder creation and
 * binding to the delegate that claims an item.
 * <p>
 * A delegate's view type is the order in which it was added (0, 1, 2, ...). Items that no
 * delegate claims go to the fallback delegate, whose view type is {@link #FALLBACK_DELEGATE_VIEW_TYPE}.
 *
 * @param <T> Type of data in the RecyclerView
 */
public class AdapterDelegatesManager<T> {

    /**
     * View type of the fallback delegate. The header/footer adapter adds 2 to every basic type, so
     * this is the highest value that does not wrap into its header and footer types.
     */
    public static final int FALLBACK_DELEGATE_VIEW_TYPE = Integer.MAX_VALUE - 2;

    private final List<AdapterDelegate<T>> delegates = new ArrayList<>();
    private AdapterDelegate<T> fallbackDelegate;

    public AdapterDelegatesManager<T> addDelegate(@NonNull AdapterDelegate<T> delegate) {
        if (delegate == null) {
            throw new NullPointerException("AdapterDelegate is null!");
        }
        delegates.add(delegate);
        return this;
    }

    public AdapterDelegatesManager<T> setFallbackDelegate(AdapterDelegate<T> fallbackDelegate) {
        this.fallbackDelegate = fallbackDelegate;
        return this;
    }

    public int getItemViewType(@NonNull T items, int position) {
        if (items == null) {
            throw new NullPointerException("Items datasource is null!");
        }
        int count = delegates.size();
        for (int i = 0; i < count; i++) {
            if (delegates.get(i).isForViewType(items, position)) {
                return i;
            }
        }
        if (fallbackDelegate != null) {
            return FALLBACK_DELEGATE_VIEW_TYPE;
        }
        throw new IllegalStateException("No AdapterDelegate added that matches position=" + position + " in data source");
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterDelegate<T> delegate = getDelegateForViewType(viewType);
        if (delegate == null) {
            throw new NullPointerException("No AdapterDelegate added for ViewType " + viewType);
        }
        RecyclerView.ViewHolder vh = delegate.onCreateViewHolder(parent);
        if (vh == null) {
            throw new NullPointerException("ViewHolder returned from AdapterDelegate " + delegate
                    + " for ViewType =" + viewType + " is null!");
        }
        return vh;
    }

    /**
     * The delegate is looked up by the item at the position, not by the holder's view type, since
     * the hosting adapter shifts the view types it hands to RecyclerView.
     */
    public void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder viewHolder) {
        onBindViewHolder(items, position, viewHolder, Collections.emptyList());
    }

    public void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder viewHolder,
                                 List<Object> payloads) {
        AdapterDelegate<T> delegate = getDelegateForViewType(getItemViewType(items, position));
        if (delegate == null) {
            throw new NullPointerException("No delegate found for item at position = " + position);
        }
        delegate.onBindViewHolder(items, position, viewHolder,
                payloads != null ? payloads : Collections.emptyList());
    }

    public AdapterDelegate<T> getDelegateForViewType(int viewType) {
        if (viewType >= 0 && viewType < delegates.size()) {
            return delegates.get(viewType);
        }
        return fallbackDelegate;
    }
}
