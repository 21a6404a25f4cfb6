/*
 * Binds recommended-topic cards, each a center-cropped background image with a shortened title, on
 * a base adapter whose data list is read through getDatas. A tap runs the tag's protocol through
 * ProtocolManager and logs a topic click with the tag's id. Every bind also records the tag id
 * with the ExposeStatistics object, so that object must be supplied through setExposeStatistics
 * before the first card binds.
 */
package com.bellaza.app.square.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.square.BeanWorld;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Desc 世界
 */

public class WorldRecTagAdapter extends DefaultRecyclerAdapterWithHeaderFooter<BeanWorld.RecTag> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Not created by this adapter; it arrives through setExposeStatistics and is used on every
     * bind.
     */
    private ExposeStatistics exposeStatistics;

    public WorldRecTagAdapter(Context context) {

        super(context);


    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1731, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1731, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            return new RecTagViewHolder(mInflater.inflate(R.layout.layout_world_post_rec_tag_item, parent, false));
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1732, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1732, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Final so the click listener below captures this card's tag; position indexes getDatas
        // directly.
        final BeanWorld.RecTag recTag = getDatas().get(position);
        RecTagViewHolder viewHolder = (RecTagViewHolder) holder;

        GlideApp.with(mContext)
                .load(recTag.img)
                .centerCrop()
                .into(viewHolder.background);
        // Titles are cut by EditTextUtil.StringLimit with a limit of 18. An empty or null title
        // clears the text, so a recycled card does not keep its old title.
        if (!TextUtils.isEmpty(recTag.title)) {
            String showTitle = EditTextUtil.StringLimit(recTag.title, 18);
            viewHolder.title.setText(showTitle);
        } else viewHolder.title.setText("");
        // A new listener is set on each bind, so a recycled card opens its current tag's protocol.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1733, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1733, new Class[]{View.class}, Void.TYPE);
                } else {
                    ProtocolManager.execProtocol(mContext, recTag.protocol, "");
                    /**推荐话题点击统计**/
                    ContentValues values = new ContentValues();
                    // The tag id is logged under the key banner_id.
                    values.put("banner_id", recTag.id);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_world_enter_topic_sub_click, values);
                }
            }
        });
        // Runs on every bind, so a card that scrolls back into view passes the same id again.
        exposeStatistics.addExposeItem(recTag.id);
    }

    /**
     * Package-private, so only classes in this package can attach the tracker.
     */
    void setExposeStatistics(ExposeStatistics stastistics) {
        this.exposeStatistics = stastistics;
    }

    /**
     * Holds the card's background image and title views, found once per inflated card.
     */
    private class RecTagViewHolder extends RecyclerView.ViewHolder {
        ImageView background;
        TextView title;

        RecTagViewHolder(View itemView) {
            super(itemView);
            background = (ImageView) itemView.findViewById(R.id.background);
            title = (TextView) itemView.findViewById(R.id.tag_title);
        }
    }
}
