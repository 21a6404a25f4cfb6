/*
 * Shows theme choices in a RecyclerView through a base adapter that supports header and footer.
 * Items come from the base class's getItem. onCreateBasicItemViewHolder inflates one theme cell
 * per holder, and onBindBasicItemView fills the cell from a StoryThemeInfo and sends taps to the
 * base's mOnItemClickListener with the bound position. Selection lives only in each item's
 * isSelected flag; this adapter just draws it.
 */
package com.bellaza.infashion.story.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StoryThemeAdapter extends DefaultRecyclerAdapterWithHeaderFooter<StoryThemeAdapter.StoryThemeInfo> {

    /**
     * Robust hot-patch hook: when PatchProxy.isSupport finds a redirect, each guarded method uses
     * accessDispatch instead of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public StoryThemeAdapter(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Data for one theme cell: drawableRes is the image resource shown, name is the label, and
     * isSelected controls the highlight overlay.
     */
    static public class StoryThemeInfo {
        public int drawableRes;
        public String name;
        public boolean isSelected;
        public String id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20356, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20356, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            // Every basic item uses this one layout, whatever viewType is.
            View view = mLayoutInflater.inflate(R.layout.story_theme_item, parent, false);
            return new ItemHolder(view);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 20357, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 20357, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            StoryThemeInfo storyThemeInfo = getItem(position);
            ItemHolder simpleHolder = (ItemHolder) holder;
            // Concatenating with "" makes a null name show as the text "null".
            simpleHolder.tvName.setText(storyThemeInfo.name + "");
            simpleHolder.ivTheme.setImageResource(storyThemeInfo.drawableRes);
            // The highlight follows only the flag, so a change in selection shows only after the
            // cell is bound again.
            if (storyThemeInfo.isSelected) {
                simpleHolder.ivThemeSelectBg.setVisibility(View.VISIBLE);
            } else {
                simpleHolder.ivThemeSelectBg.setVisibility(View.GONE);
            }
            // Each bind installs a new listener that reports the position given to that bind; with
            // no listener set in the base, a tap does nothing.
            simpleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20358, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20358, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Holds the image, highlight overlay and name views, each looked up once when the holder is
     * created.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView ivTheme;
        public ImageView ivThemeSelectBg;
        public TextView tvName;

        public ItemHolder(View itemView) {
            super(itemView);
            ivTheme = (ImageView) itemView.findViewById(R.id.iv_theme_img);
            ivThemeSelectBg = (ImageView) itemView.findViewById(R.id.iv_theme_img_select);
            tvName = (TextView) itemView.findViewById(R.id.tv_theme_name);

        }
    }
}
