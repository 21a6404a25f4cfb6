/*
 * Lets header views scroll with a GridView by wrapping the caller's adapter in HeaderAdapter,
 * which puts header cells before the real items. Each header uses as many cells as there are
 * columns. The first of those cells returns the header wrapped in FullWidthLayout, which measures
 * itself to the grid's inner width and moves to the left padding, so it covers the whole row. The
 * other cells are invisible SpacerViews as tall as the header. mHeaderViews is shared by
 * addHeaderView and HeaderAdapter. The click wrapper subtracts the header cell count, and changes
 * in the caller's adapter reach the grid through a DataSetObserver.
 */
package com.bellaza.infashion.module.square.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView whose header views scroll with the grid. Each header takes a whole row: its first cell
 * spans the grid's width and the other cells of the row are empty. Item clicks report positions
 * of the caller's adapter, so header cells are not counted.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Holds the FullWidthLayout wrappers, not the caller's views; index i is header row i.
     */
    private final List<View> mHeaderViews = new ArrayList<View>();
    private HeaderAdapter mHeaderAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds a header row; call it before setAdapter.
     */
    public void addHeaderView(View v) {
        // Width is always match_parent; height comes from the view's own layout params, or
        // wrap_content when it has none.
        FullWidthLayout container = new FullWidthLayout(getContext());
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(v, flp);
        mHeaderViews.add(container);
        // When an adapter is already set, notifying makes the grid pick up the extra header cells.
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter clears the grid; any other adapter gets a new wrapper, built over the
        // headers added so far.
        mHeaderAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(mHeaderAdapter);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: 3 columns and 2 headers make 6 header cells, so grid position 7 becomes
                // caller position 1.
                int realPosition = position - getHeaderCellCount();
                // Clicks on header cells, or past the end of the caller's items, are dropped and
                // the listener is not called; id is passed on unchanged.
                if (realPosition >= 0 && mHeaderAdapter != null
                        && realPosition < mHeaderAdapter.mAdapter.getCount()) {
                    listener.onItemClick(parent, view, realPosition, id);
                }
            }
        });
    }

    private int getColumnCount() {
        int columns = getNumColumns();
        // Falls back to 1 when the grid reports no positive column count, so the division and
        // modulo below never use zero.
        return columns > 0 ? columns : 1;
    }

    private int getHeaderCellCount() {
        return mHeaderViews.size() * getColumnCount();
    }

    /**
     * Header cell: measured and laid out across the whole grid width.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's width minus its horizontal padding is the width a full row can use.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            // Before the grid has been measured, width is not positive and the cell's own spec is
            // kept.
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Moves the header so its left edge is at the grid's left padding, where the stretched
            // width begins.
            int realLeft = GridViewWithHeaderAndFooter.this.getPaddingLeft();
            if (realLeft != left) {
                offsetLeftAndRight(realLeft - left);
            }
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * Empty cell beside a header, as tall as that header.
     */
    private static class SpacerView extends View {
        private View mHeader;

        SpacerView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Copies the header's last measured height so the spacer matches the header row;
            // without a header it is 0 tall.
            int height = mHeader != null ? mHeader.getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        /**
         * Spacers use type 1, and the caller's types are shifted up by 2, so the two sets never
         * collide.
         */
        private static final int TYPE_SPACER = 1;

        private final ListAdapter mAdapter;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Forwards the caller's change and invalidation notices, so the grid refreshes without
            // the caller knowing about the wrapper.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return getHeaderCellCount() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int headerCells = getHeaderCellCount();
            if (position < headerCells) {
                // Header cells carry no item: null here and -1 as id.
                return null;
            }
            return mAdapter.getItem(position - headerCells);
        }

        @Override
        public long getItemId(int position) {
            int headerCells = getHeaderCellCount();
            if (position < headerCells) {
                return -1;
            }
            return mAdapter.getItemId(position - headerCells);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header cells are disabled, so not all items are enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int headerCells = getHeaderCellCount();
            if (position < headerCells) {
                return false;
            }
            return mAdapter.isEnabled(position - headerCells);
        }

        @Override
        public int getViewTypeCount() {
            // Adds 2 to leave room for the spacer type and the shifted range.
            return mAdapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int headerCells = getHeaderCellCount();
            if (position < headerCells) {
                // Example with 3 columns: positions 0, 1 and 2 give the header, then two spacers.
                // The header cell uses IGNORE_ITEM_VIEW_TYPE, so the header's own view is never
                // recycled into another position.
                return position % getColumnCount() == 0 ? IGNORE_ITEM_VIEW_TYPE : TYPE_SPACER;
            }
            int type = mAdapter.getItemViewType(position - headerCells);
            // Example: caller type 0 becomes 2; an ignored type is passed on unchanged.
            return type == IGNORE_ITEM_VIEW_TYPE ? type : type + 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = getHeaderCellCount();
            if (position < headerCells) {
                // Dividing by the column count finds the header row; example with 3 columns:
                // position 4 is header 1, and 4 % 3 = 1 makes it a spacer.
                View header = mHeaderViews.get(position / getColumnCount());
                if (position % getColumnCount() == 0) {
                    return header;
                }
                // Only a SpacerView convertView is reused. INVISIBLE keeps the cell's space but
                // draws nothing.
                SpacerView spacer = convertView instanceof SpacerView ? (SpacerView) convertView : new SpacerView(getContext());
                spacer.mHeader = header;
                spacer.setVisibility(View.INVISIBLE);
                return spacer;
            }
            // Because of the type shift, convertView here is always one of the caller's own types.
            return mAdapter.getView(position - headerCells, convertView, parent);
        }
    }
}
