/*
 * Backs a list of brush icons, one row per drawable id, and keeps one row at a time marked as
 * selected. initDatas turns the id array into BrushData items once per construction. setSelected
 * rewrites the selected flags and redraws the list. Binding copies each item's drawable and flag
 * into a BrushHolder, and a tap on a row passes its position to the click listener held by the
 * base adapter. SpacesItemDecoration adds a gap above every row but the first.
 */
package com.bellaza.infashion.publish2.component.function.oilpainting;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class BrushBarAdapter extends DefaultRecyclerAdapterWithHeaderFooter {
    /**
     * When set, lets PatchProxy send calls to a patch in place of the method bodies below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Default brush list: seven entries that all point to the same drawable, giving seven
     * identical rows unless the second constructor replaces the array.
     */
    int[] mBrushIds = {
            R.drawable.publish_icon_oil_painting_brush,
            R.drawable.publish_icon_oil_painting_brush,
            R.drawable.publish_icon_oil_painting_brush,
            R.drawable.publish_icon_oil_painting_brush,
            R.drawable.publish_icon_oil_painting_brush,
            R.drawable.publish_icon_oil_painting_brush,
            R.drawable.publish_icon_oil_painting_brush
    };

    public BrushBarAdapter(Context context) {
        super(context);
        initDatas();
    }

    /**
     * ids replaces the default array before initDatas reads it, and a null array makes initDatas
     * throw a NullPointerException on ids.length. Later changes to the array do not reach the
     * rows, because each id is copied into its own BrushData.
     */
    public BrushBarAdapter(Context context, int[] ids) {
        super(context);
        mBrushIds = ids;
        initDatas();
    }

    /**
     * Builds one unselected BrushData per id, in array order, and hands the list to resetDatas, so
     * position i shows mBrushIds[i]; an empty array gives an empty list.
     */
    private void initDatas() {
        // If a patch is registered for this method, PatchProxy runs it instead of the body below;
        // the same guard opens the other methods here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19068, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19068, new Class[0], Void.TYPE);
        } else {
            ArrayList<BrushData> list = new ArrayList();
            int[] ids = mBrushIds;
            int length = ids.length;

            for(int i = 0; i < length; ++i) {
                int id = ids[i];
                BrushData data = new BrushData();
                data.resId = id;
                list.add(data);
            }

            this.resetDatas(list);
        }
    }

    /**
     * Marks only the item at index as selected and clears every other flag, then redraws. An index
     * outside 0..size-1 leaves nothing selected; for example setSelected(-1) on seven items clears
     * all seven.
     */
    public void setSelected(int index) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 19069, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 19069, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            int count = this.mDatas.size();

            for(int i = 0; i < count; ++i) {
                BrushData data = (BrushData)this.getItem(i);
                if(i == index) {
                    data.selected = true;
                } else {
                    data.selected = false;
                }
            }

            // A full refresh is used because both the previously selected row and the new one
            // change.
            this.notifyDataSetChanged();
        }
    }

    /**
     * Inflates one brush row without attaching it, with the parent only supplying layout
     * parameters; viewType is ignored, so every row uses the same layout.
     */
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if(PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 19070, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 19070, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_oil_painting_item_brush, parent, false);
            return new BrushBarAdapter.BrushHolder(view);
        }
    }

    /**
     * Shows the row's drawable, wires its tap, and shows the selection view only while the item is
     * selected.
     */
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if(PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 19071, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 19071, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            BrushBarAdapter.BrushHolder brushHolder = (BrushBarAdapter.BrushHolder)holder;
            if(brushHolder != null) {
                BrushBarAdapter.BrushData data = (BrushBarAdapter.BrushData)this.getItem(position);
                brushHolder.image.setImageResource(data.resId);
                // The listener captures position at bind time, so a tap reports the position the
                // row had when it was last bound. It only reports the tap; the selection changes
                // only when setSelected is called.
                brushHolder.image.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19072, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19072, new Class[]{View.class}, Void.TYPE);
                        } else {
                            if(BrushBarAdapter.this.mOnItemClickListener != null) {
                                BrushBarAdapter.this.mOnItemClickListener.onItemClick(position);
                            }

                        }
                    }
                });
                brushHolder.sel.setVisibility(data.selected?View.VISIBLE:View.GONE);
            }

        }
    }

    /**
     * One brush row: resId is the drawable shown and selected drives the selection view.
     */
    public class BrushData {
        public int resId;
        public String key;
        public boolean selected;

        public BrushData() {
        }
    }

    /**
     * Holds the two views of a row and styles them once, when the holder is created: a round
     * background behind the icon, and a hollow capsule background on the selection view that takes
     * 2dp converted to pixels.
     */
    private static class BrushHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View sel;

        BrushHolder(View itemView) {
            super(itemView);
            this.image = (ImageView)itemView.findViewById(R.id.item_image);
            InViewUtil.setRoundBtnBg(this.image.getContext(), this.image, R.color.color_333333_30);
            this.sel = itemView.findViewById(R.id.item_sel);
            InViewUtil.setHollowCapsuleBgIgnoreGender(this.sel.getContext(), this.sel, R.color.color_ff4f4f_100, DisplayUtil.dip2px(this.sel.getContext(), 2.0F));
        }
    }

    /**
     * Puts space pixels above every item except adapter position 0, so the first row sits flush
     * with the top and each later row gets one gap. For example, with space 20 and seven rows, six
     * gaps add 120 pixels.
     */
    static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;
        int space;

        SpacesItemDecoration(int space) {
            this.space = space;
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 19073, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 19073, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            } else {
                int pos = parent.getChildAdapterPosition(view);
                if(pos != 0) {
                    outRect.top = this.space;
                }

            }
        }
    }
}
