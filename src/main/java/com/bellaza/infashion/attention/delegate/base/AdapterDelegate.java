package com.bellaza.infashion.attention.delegate.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bellaza.infashion.attention.adapter.AttentionAdapter;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * Base class for Adapter delegates.
 *
 * @param <T> Type of data in the RecyclerView
 */
public abstract class AdapterDelegate<T> {

    /**
     * Static and public, so it is one shared field for every subclass and instance, and code
     * outside this class can set it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context mContext;
    /**
     * Points back to the adapter that hosts this delegate, so a delegate can reach it from any
     * callback.
     */
    protected AttentionAdapter mAdapter;

    /**
     * Both references are kept exactly as passed, with no null checks. Subclasses read them from
     * these fields because none of the callbacks below receive the context or the adapter.
     */
    public AdapterDelegate(Context context, AttentionAdapter adapter) {
        this.mContext = context;
        this.mAdapter = adapter;
    }

    /**
     * Returns true when this delegate should handle the given item. The item must be non-null, and
     * the position is passed so a delegate can choose by place in the list as well as by the
     * item's type.
     */
    public abstract boolean isForViewType(@NonNull T item, int position);

    /**
     * Create a {@link RecyclerView.ViewHolder} for the currently managed ViewType.
     *
     * @param parent {@link ViewGroup} to inflate the {@link RecyclerView.ViewHolder}.
     * @return Created {@link RecyclerView.ViewHolder}.
     */
    @NonNull
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);


    /**
     * Bind data to a ViewHolder in this delegate. The type of the ViewHolder will match what was
     * returned in {@link #onCreateViewHolder(ViewGroup)}.
     *
     * @param item           The entire data set.
     * @param position       The position within the data set.
     * @param holder         ViewHolder to set data on.
     * @param partialChanges A mutable list that can be used to pass change information to more expensive operations.
     */
    public abstract void onBindViewHolder(@NonNull T item, int position, @NonNull RecyclerView
            .ViewHolder holder, @NonNull List<Object> partialChanges);

    /**
     * Called when a view created by this adapter has been recycled.
     * <p>
     * <p>A view is recycled when a {@link LayoutManager} decides that it no longer
     * needs to be attached to its parent {@link RecyclerView}. This can be because it has
     * fallen out of visibility or a set of cached views represented by views still
     * attached to the parent RecyclerView. If an item view has large or expensive data
     * bound to it such as large bitmaps, this may be a good place to release those
     * resources.</p>
     * <p>
     * RecyclerView calls this method right before clearing ViewHolder's internal data and
     * sending it to RecycledViewPool. This way, if ViewHolder was holding valid information
     * before being recycled, you can call {@link RecyclerView.ViewHolder#getAdapterPosition()} to get
     * its adapter position.
     *
     * @param holder The ViewHolder for the view being recycled
     */
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    }

    /**
     * Called by RecyclerView when a view created by this adapter cannot be recycled due to
     * its transient state. Upon receiving this callback, Adapter can clear the
     * animation(s) that effect the View's transient state and return <code>true</code>
     * so that the View can be recycled. Keep in mind that the View in question is
     * already removed from the RecyclerView.
     * <p>
     * In some cases, it is acceptable to recycle a View although it has transient state.
     * Most of the time, this is a case where the transient state will be cleared in
     * {@link #onBindViewHolder(Object, int, RecyclerView.ViewHolder, List)} call when View is rebound to a new position.
     * For this reason, RecyclerView leaves the decision to the Adapter and uses the return
     * value of this method to decide whether the View should be recycled or not.
     * <p>
     * Note that when all animations are created by {@link android.support.v7.widget.RecyclerView.ItemAnimator},
     * you should never receive this callback because RecyclerView keeps those Views as children
     * until their animations are complete. This callback is useful when children of the View
     * create their own animations that do not involve
     * {@link android.support.v7.widget.RecyclerView.ItemAnimator}.
     *
     * @param holder The ViewHolder containing the View that could not be recycled due to its transient state.
     * @return True if the View should be recycled, false otherwise. Note that if this method
     * returns <code>true</code>, RecyclerView <em>will ignore</em> transient state of
     * the View and recycle it regardless. If this method returns <code>false</code>,
     * RecyclerView will check the View's transient state again before giving a final decision.
     * Default implementation returns false.
     */
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        // Returning false leaves the final decision to RecyclerView, which rechecks transient
        // state, so a view that is still animating on its own is not recycled. A subclass that
        // cancels such animations here can override this and return true to let the view be reused
        // at once.
        return false;
    }

    /**
     * Called when a view created by this adapter has been attached to a window.
     * <p>
     * <p>This can be used as a reasonable signal that the view is about to be seen
     * by the user. If the adapter previously freed any resources in
     * {@link #onViewDetachedFromWindow(RecyclerView.ViewHolder)}
     * those resources should be restored here.</p>
     *
     * @param holder Holder of the view being attached
     */
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    }

    /**
     * Called when a view created by this adapter has been detached from its window.
     * <p>
     * <p>Becoming detached from the window is not necessarily a permanent condition;
     * the consumer of an Adapter's views may choose to cache views offscreen while they
     * are not visible, attaching and detaching them as appropriate.</p>
     *
     * @param holder Holder of the view being detached
     */
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }

}
