/*
 * Wraps the caller's adapter so that the first mHeaders.size() × columns() positions are header
 * cells, and the rest map to the wrapped adapter with that offset subtracted. The cell at the
 * start of each header row returns the HeaderRow itself, which is never recycled. The other cells
 * in that row return recyclable FillerCell views that copy its height, and both kinds of cell are
 * disabled for clicks. Changes in the wrapped adapter and newly added headers both reach the grid
 * through the wrapper's notifyDataSetChanged.
 */
package com.bellaza.infashion.lib.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header rows that scroll with the grid. A header fills a whole row: the row's first
 * cell holds it, stretched over the grid width, and the rest of the row are invisible cells of the
 * same height. Add headers before setAdapter.
 */
public class HeaderGridView extends GridView {

    /**
     * Headers in the order they were added; index i is grid row i.
     */
    private final List<HeaderRow> mHeaders = new ArrayList<HeaderRow>();
    private WrapperAdapter mWrapper;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        HeaderRow row = new HeaderRow(getContext());
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // The header keeps its own layout height, or wraps its content when it has none, and
        // always spans the row's width.
        row.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaders.add(row);
        // Without an adapter there is nothing to notify; the header shows once an adapter is set.
        if (mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter clears the grid; any other adapter is wrapped on every call, so headers
        // added earlier are included.
        mWrapper = adapter == null ? null : new WrapperAdapter(adapter);
        super.setAdapter(mWrapper);
    }

    private int columns() {
        int n = getNumColumns();
        // Fewer than one column is treated as one, so division and modulo by the column count
        // never see zero or a negative value.
        return n > 0 ? n : 1;
    }

    private int headerCells() {
        // Cells taken by headers: 2 headers in 3 columns take 6, so item 0 of the wrapped adapter
        // sits at grid position 6.
        return mHeaders.size() * columns();
    }

    /** First cell of a header row: measured and placed across the whole grid width. */
    private class HeaderRow extends FrameLayout {
        HeaderRow(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measured against the grid's inner width rather than the column width, so the header
            // can span every column.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            // Before the grid has a width, the given spec is used unchanged.
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int gridLeft = HeaderGridView.this.getPaddingLeft();
            // The grid places this cell at the first column's left; shifting it to the padding
            // edge lines it up with its full-width measure.
            if (getLeft() != gridLeft) {
                offsetLeftAndRight(gridLeft - getLeft());
            }
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /** The other cells of a header row: empty, as tall as the header. */
    private static class FillerCell extends View {
        View header;

        FillerCell(Context context) {
            super(context);
            // An invisible view still takes space, so the row keeps the header's height without
            // drawing anything.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the header's last measured height, or 0 while no header is set.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header != null ? header.getMeasuredHeight() : 0);
        }
    }

    private class WrapperAdapter extends BaseAdapter {
        /**
         * Fillers take type 0, so every type from the wrapped adapter is shifted up by one.
         */
        private static final int TYPE_FILLER = 0;
        private final ListAdapter mAdapter;

        WrapperAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Forwarding the wrapped adapter's notifications keeps the grid's counts in step with
            // it.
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
            return headerCells() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header cells have no item and an id of -1; other positions are shifted down by
            // headerCells().
            int headers = headerCells();
            return position < headers ? null : mAdapter.getItem(position - headers);
        }

        @Override
        public long getItemId(int position) {
            int headers = headerCells();
            return position < headers ? -1 : mAdapter.getItemId(position - headers);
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
            int headers = headerCells();
            // Header and filler cells are never enabled.
            return position >= headers && mAdapter.isEnabled(position - headers);
        }

        @Override
        public int getViewTypeCount() {
            // One extra type for fillers.
            return mAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerCells();
            if (position < headers) {
                // header rows are never recycled; their filler cells are
                return position % columns() == 0 ? IGNORE_ITEM_VIEW_TYPE : TYPE_FILLER;
            }
            int type = mAdapter.getItemViewType(position - headers);
            // A wrapped type of 2 becomes 3; IGNORE_ITEM_VIEW_TYPE passes through unchanged, so
            // those views stay out of recycling.
            return type == IGNORE_ITEM_VIEW_TYPE ? type : type + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headers = headerCells();
            if (position < headers) {
                // With 3 columns, position 4 belongs to header row 4 / 3 = 1 and, since 4 % 3 = 1
                // is not the first column, it gets a filler.
                HeaderRow row = mHeaders.get(position / columns());
                if (position % columns() == 0) {
                    return row;
                }
                // A recycled filler is reused and pointed at this row's header.
                FillerCell cell = convertView instanceof FillerCell ? (FillerCell) convertView : new FillerCell(getContext());
                cell.header = row;
                return cell;
            }
            // Because of the type shift, the convertView handed on here is never a filler.
            return mAdapter.getView(position - headers, convertView, parent);
        }
    }
}
