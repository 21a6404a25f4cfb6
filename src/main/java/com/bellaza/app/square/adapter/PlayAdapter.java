/*
 * Binds a list of PlayItem entries into cells of a load-more RecyclerView list, with an optional
 * header view supplied by the caller. The base LoadmoreAdapter provides mDatas, mInflater and
 * mContext, which the create and bind steps below read. Each bind loads the background and corner
 * images with Glide, shows the participant count when there is one, and sets the title. It also
 * wires a click that runs the item's protocol and logs a click event. When an ExposeStatistics has
 * been set, the bind also records the item's play_id. Every overridden method first offers itself
 * to the Robust patch proxy.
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
import com.bellaza.app.square.bean.PlayItem;
import com.bellaza.infashion.lib.base.adapter.LoadmoreAdapter;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.viewholder.ViewHolder;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayAdapter extends LoadmoreAdapter {
    /**
     * Robust patch hook shared by all instances; while it holds no patch for a method,
     * PatchProxy.isSupport is false and the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The one view returned for the header; it must be set before the list first asks for a header
     * holder.
     */
    private View headerView;
    /**
     * Optional; while null, binding records no exposures.
     */
    private ExposeStatistics exposeStatistics;

    public PlayAdapter(Context context) {
        super(context);
    }

    /**
     * Call before the adapter is attached, otherwise the header holder is built around a null
     * view.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // When a loaded patch covers this method, its result is returned and the code below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1541, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1541, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // The parent and viewType are ignored; the header is always the view given to
        // setHeaderView.
        return new ViewHolder(headerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1542, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1542, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // attachToRoot is false so RecyclerView attaches the cell itself, while the layout params
        // still come from the parent.
        View contentView = mInflater.inflate(R.layout.square_play_item, parent, false);
        return new PlayViewHolder(contentView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1543, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1543, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // A null entry returns before any view is touched, so the cell keeps whatever it showed
        // last.
        final PlayItem playItem = (PlayItem) mDatas.get(position);
        if (playItem == null) {
            return;
        }
        PlayViewHolder userHolder = (PlayViewHolder) holder;
        GlideApp.with(mContext).load(playItem.img).into(userHolder.background); // 背景图片
        // An empty or null count hides the label with INVISIBLE, which keeps its space in the
        // layout, unlike GONE.
        if (!TextUtils.isEmpty(playItem.count)) {
            userHolder.participants.setText(playItem.count);
            userHolder.participants.setVisibility(View.VISIBLE);
        } else {
            userHolder.participants.setVisibility(View.INVISIBLE);
        }
        GlideApp.with(mContext).load(playItem.corner_icon).into(userHolder.cornerIcon); // 角标icon
        if (!TextUtils.isEmpty(playItem.count)) {
            userHolder.participants.setText(playItem.count);
            userHolder.participants.setVisibility(View.VISIBLE);
        } else {
            userHolder.participants.setVisibility(View.INVISIBLE);
        }
        // A null title shows as empty text.
        userHolder.playDesc.setText(playItem.title);

        // The listener is replaced on every bind and captures the final playItem, so a recycled
        // cell always acts on the item it currently shows.
        userHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1544, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1544, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Opens whatever the item's protocol string points to, passing an empty string as
                // the third argument.
                ProtocolManager.execProtocol(mContext, playItem.protocol, "");

                // The click event carries the item's id under the key "play_id".
                ContentValues cv = new ContentValues();
                cv.put("play_id", playItem.play_id);
                StatisticsUtil.ALL.onEvent(R.string.um_client_hotplay_everyplay_click, cv);
            }
        });
        // Runs on every bind, so scrolling back to a cell adds the same play_id again; whether
        // repeats count is left to ExposeStatistics.
        if (exposeStatistics != null) {
            exposeStatistics.addExposeItem(playItem.play_id);
        }
    }

    /**
     * Pass null to stop exposure recording for later binds.
     */
    public void setExposer(ExposeStatistics exposeStatistics) {
        this.exposeStatistics = exposeStatistics;
    }

    /**
     * Looks up the cell's child views once, at creation, so that binding does not repeat
     * findViewById on every scroll.
     */
    class PlayViewHolder extends RecyclerView.ViewHolder {
        ImageView background; // 背景图
        ImageView cornerIcon; // 角标图标
        TextView participants; // 参与人数
        TextView playDesc; // 活动描述
        View descContainer; // 描述容器

        public PlayViewHolder(View itemView) {
            super(itemView);
            background = (ImageView) itemView.findViewById(R.id.background);
            cornerIcon = (ImageView) itemView.findViewById(R.id.corner_icon);
            participants = (TextView) itemView.findViewById(R.id.participants);
            playDesc = (TextView) itemView.findViewById(R.id.play_desc);
            descContainer = itemView.findViewById(R.id.desc_container);

            itemView.findViewById(R.id.background_container);
        }
    }
}
