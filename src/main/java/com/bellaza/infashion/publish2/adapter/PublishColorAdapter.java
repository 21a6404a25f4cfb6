/*
 * Shows a fixed palette of 26 colors as round swatches in a RecyclerView with single selection.
 * RGB_D2H builds the palette once as "#ffrrggbb" strings. The same strings are what each swatch
 * draws, what a click reports to the listener, and what setSelectIndex matches and
 * getCurrentColorString returns. A tap moves mSelectIndex and rebinds the old and new rows, so
 * only one check mark shows; the second swatch, which is white, gets a thin grey outline.
 */
package com.bellaza.infashion.publish2.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.widget.view.RoundColorSelectorView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class PublishColorAdapter extends RecyclerView.Adapter {
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 means no selection; getCurrentColorString then falls back to index 0.
     */
    private int mSelectIndex = -1;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Order matters: position 1 must stay white for the outline drawn in onBindViewHolder, and
     * index 0 is the fallback color. Arrays.asList gives a fixed-size list.
     */
    private List<String> colorList = Arrays.asList(RGB_D2H(51, 51, 51)
            , RGB_D2H(255, 255, 255)
            , RGB_D2H(201, 179, 169)
            , RGB_D2H(202, 201, 214)
            , RGB_D2H(133, 145, 149)
            , RGB_D2H(174, 132, 119)
            , RGB_D2H(228, 131, 109)
            , RGB_D2H(144, 206, 155)
            , RGB_D2H(198, 225, 231)
            , RGB_D2H(144, 166, 210)
            , RGB_D2H(255, 150, 119)
            , RGB_D2H(255, 208, 119)
            , RGB_D2H(255, 250, 119)
            , RGB_D2H(243, 255, 119)
            , RGB_D2H(119, 255, 200)
            , RGB_D2H(119, 255, 243)
            , RGB_D2H(119, 220, 255)
            , RGB_D2H(136, 119, 255)
            , RGB_D2H(200, 119, 255)
            , RGB_D2H(255, 119, 208)
            , RGB_D2H(255, 119, 128)
            , RGB_D2H(237, 114, 73)
            , RGB_D2H(229, 58, 51)
            , RGB_D2H(254, 185, 54)
            , RGB_D2H(104, 202, 151)
            , RGB_D2H(47, 151, 97)
    );

    /**
     * Joins an opaque alpha prefix with the lowercase hex text of each component; for example,
     * (51, 51, 51) gives "#ff333333" and (255, 208, 119) gives "#ffffd077". Integer.toHexString
     * does not pad, so each component must be 16 to 255 to yield two digits; every value in
     * colorList is in that range.
     */
    private String RGB_D2H(int r, int g, int b) {
        if (PatchProxy.isSupport(new Object[]{new Integer(r), new Integer(g), new Integer(b)}, this, changeQuickRedirect, false, 18112, new Class[]{int.class, int.class, int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(r), new Integer(g), new Integer(b)}, this, changeQuickRedirect, false, 18112, new Class[]{int.class, int.class, int.class}, String.class);
        }
        return "#ff" + Integer.toHexString(r) + Integer.toHexString(g) + Integer.toHexString(b);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18113, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 18113, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_color, parent, false);
        return new TraceVH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18114, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 18114, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        TraceVH traceVH = (TraceVH) holder;
        // Position 1 is the white swatch, so it alone gets a 0.5dp #e0e0e0 stroke; every other row
        // clears the stroke, because holders are recycled.
        if (1 == position) {//白色
            traceVH.circle.setRoundHasStroke(true);
            traceVH.circle.setRoundStrokeColor(Color.parseColor("#e0e0e0"));
            traceVH.circle.setRoundStrokeWidth(DisplayUtil.dip2px(traceVH.circle.getContext(), 0.5f));
        } else {
            traceVH.circle.setRoundHasStroke(false);
        }
        // The check mark shows only on the selected position and is hidden on every other row.
        if (mSelectIndex == position) {
            traceVH.select.setVisibility(View.VISIBLE);
        } else {
            traceVH.select.setVisibility(View.GONE);
        }
        traceVH.circle.setRoundColor(colorList.get(position));
        traceVH.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18118, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18118, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The old row is rebound first so its check mark clears, then the index moves and
                // the new row is rebound to show it. The listener then receives the color string,
                // for example "#ff333333" for position 0.
                notifyItemChanged(mSelectIndex);
                mSelectIndex = position;
                notifyItemChanged(mSelectIndex);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(colorList.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18115, new Class[0], Integer.TYPE) ? ((Integer)
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18115, new Class[0], Integer.TYPE)).intValue() : colorList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Returns the selected color, or the first entry "#ff333333" when no valid index is selected,
     * so a palette string always comes back.
     */
    public String getCurrentColorString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18116, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18116, new Class[0], String.class);
        }
        if (mSelectIndex < 0 || mSelectIndex >= colorList.size()) {
            return colorList.get(0);
        }
        return colorList.get(mSelectIndex);
    }

    /**
     * Selects the entry equal to colorStr. The match is an exact, case-sensitive string
     * comparison, so the input must be in RGB_D2H's lowercase "#ffrrggbb" form. With no match,
     * mSelectIndex keeps its old value, and the whole list is redrawn either way.
     */
    public void setSelectIndex(String colorStr) {
        if (PatchProxy.isSupport(new Object[]{colorStr}, this, changeQuickRedirect, false, 18117, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{colorStr}, this, changeQuickRedirect, false, 18117, new Class[]{String.class}, Void.TYPE);
            return;
        }
        for (int i = 0; i < colorList.size(); i++) {
            if (colorStr.equals(colorList.get(i))) {
                mSelectIndex = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(String colorStr);
    }

    /**
     * Non-static inner holder; circle is the swatch, and select is the check-mark view toggled by
     * onBindViewHolder.
     */
    public class TraceVH extends RecyclerView.ViewHolder {
        public RoundColorSelectorView circle;
        public View select;

        public TraceVH(View itemView) {
            super(itemView);
            circle = (RoundColorSelectorView) itemView.findViewById(R.id.circle);
            select = itemView.findViewById(R.id.selected);
        }
    }
}
