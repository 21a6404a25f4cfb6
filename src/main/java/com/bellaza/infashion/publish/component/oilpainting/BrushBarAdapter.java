/*
 * Supplies the brush picker list. Each drawable id becomes a BrushData row handed to the base
 * adapter through resetDatas, and binding shows the icon plus a selection marker. Taps forward the
 * bound position to mOnItemClickListener, and the caller then calls setSelected to move the
 * marker, which flags one row and rebinds all rows. SpacesItemDecoration puts a fixed gap before
 * every item except the first, and BrushHolder restyles rows when GenderUtil reports male.
 */
package com.bellaza.infashion.publish.component.oilpainting;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.publish.R;

import java.util.ArrayList;

public class BrushBarAdapter extends DefaultRecyclerAdapterWithHeaderFooter {

    static int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * Default list of seven entries, all the same drawable, so the bar shows seven identical icons
     * unless the second constructor supplies ids.
     */
    int[] mBrushIds = {R.drawable.publish_icon_oil_painting_brush, R.drawable.publish_icon_oil_painting_brush,
            R.drawable.publish_icon_oil_painting_brush, R.drawable.publish_icon_oil_painting_brush,
            R.drawable.publish_icon_oil_painting_brush, R.drawable.publish_icon_oil_painting_brush,
            R.drawable.publish_icon_oil_painting_brush};

    public BrushBarAdapter(Context context) {
        super(context);
        initDatas();
    }

    /**
     * ids replaces the default array before initDatas reads it; a null array makes the for-each in
     * initDatas throw NullPointerException.
     */
    public BrushBarAdapter(Context context, int[] ids) {
        super(context);
        this.mBrushIds = ids;
        initDatas();
    }

    /**
     * Builds a fresh list in array order, so row i shows mBrushIds[i]; duplicate ids give
     * duplicate rows.
     */
    private void initDatas() {
        ArrayList<BrushData> datas = new ArrayList<>();
        for (int id : mBrushIds) {
            BrushData data = new BrushData();
            data.resId = id;
            datas.add(data);
        }
        resetDatas(datas);
    }

    /**
     * Sets selected on the row at position and clears it on every other row, so a position outside
     * 0..size-1 leaves no row selected. notifyDataSetChanged rebinds every row so the markers
     * follow.
     */
    public void setSelected(int position) {
        int size = mDatas.size();
        for (int i = 0; i < size; i++) {
            BrushData data = (BrushData) getItem(i);
            if (i == position) {
                data.selected = true;
            } else {
                data.selected = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_oil_painting_item_brush, parent, false);
        BrushHolder holder = new BrushHolder(view);
        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        BrushHolder h = (BrushHolder) holder;
        if (h != null) {
            BrushData item = (BrushData) getItem(position);
            h.image.setImageResource(item.resId);
            h.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            // The marker reflects the flag last set by setSelected.
            h.sel.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        }
    }

    static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        int space;

        SpacesItemDecoration(int gap) {
            this.space = gap;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Only adapter position 0 gets no left offset. With gap 10 and three items the offsets
            // are 0, 10 and 10, which gives gaps between items but none before the first.
            if (position != 0) {
                outRect.left = space;
            }
        }
    }

    static class BrushHolder extends RecyclerView.ViewHolder {

        ImageView image;
        View sel;

        BrushHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_image);
            sel = view.findViewById(R.id.item_sel);
            // Male styling replaces the image background with a translucent white and swaps the
            // selection drawable; otherwise the layout's own styling stays.
            if (GenderUtil.isMale(view.getContext())) {
                image.setBackgroundColor(0x4bffffff);
                sel.setBackgroundResource(R.drawable.publish_oil_painting_item_sel_male_bg);
            }
        }
    }

    public class BrushData {
        public String key;
        public int resId;
        public boolean selected;
    }
}
