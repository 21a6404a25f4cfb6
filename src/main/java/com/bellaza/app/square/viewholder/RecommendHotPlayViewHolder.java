/*
 * Binds one PlayItem to a recommendation row. bindDataSource loads the item's main image, and its
 * corner icon when a url is present, through Glide into two image views. It then sends taps on the
 * row or the main image to handlePlayClick. handlePlayClick opens the item's protocol through
 * ProtocolManager and reports a click event carrying the play id. Each method and callback first
 * lets PatchProxy check changeQuickRedirect; when it reports support, the call is dispatched there
 * instead of running its own body. FooterViewHolder wraps a footer row that needs no binding.
 */
package com.bellaza.app.square.viewholder;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.PlayItem;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecommendHotPlayViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView playImage;
    private ImageView cornerIconView;
    /**
     * Targets of the last main-image and corner-icon loads, kept so the next bind can cancel them
     * before loading again.
     */
    private SimpleTarget<Drawable> playImageTarget;
    private SimpleTarget<Drawable> cornerIconTarget;

    private Context   context;
    private View rootView;

    public RecommendHotPlayViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        this.playImage = (ImageView) itemView.findViewById(R.id.recommend_hot_play_image);
        this.cornerIconView = (ImageView) itemView.findViewById(R.id.recommend_hot_play_corner_icon);
    }

    /**
     * A null item returns without changes, so the row keeps whatever it showed before.
     */
    public void bindDataSource(int position, final PlayItem item) {
        if (PatchProxy.isSupport(new Object[]{position, item}, this, changeQuickRedirect, false, 2162, new Class[]{int.class, PlayItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position, item}, this, changeQuickRedirect, false, 2162, new Class[]{int.class, PlayItem.class}, Void.TYPE);
            return;
        }
        if (item != null) {
            // The corner icon is loaded only when a url is present. Otherwise the view is
            // cleared.
            if (cornerIconTarget != null) {
                // The old corner request is cleared before the url is checked, so an item without
                // an icon still cancels a load left over from the previous item.
                GlideApp.with(context).clear(cornerIconTarget);
            }
            if (!TextUtils.isEmpty(item.corner_icon)) {
                cornerIconTarget = GlideApp.with(context).load(item.corner_icon).placeholder(R.drawable.hot_play_placeholder_small).into(new SimpleTarget<Drawable>() {
					public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
						if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 2165, new Class[]{Drawable.class, Transition.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 2165, new Class[]{Drawable.class, Transition.class}, Void.TYPE);
						} else {
							// The drawable goes straight onto cornerIconView when Glide delivers
							// it, replacing the placeholder.
							cornerIconView.setImageDrawable(resource);
						}
                    }
                });
            } else {
                cornerIconView.setImageDrawable(null);
            }
            // The main image uses the same cancel-then-load order. Unlike the corner icon,
            // item.img is handed to Glide with no emptiness check.
            if (playImageTarget != null) {
                GlideApp.with(context).clear(playImageTarget);
            }
            playImageTarget = GlideApp.with(context).load(item.img).placeholder(R.drawable.hot_play_placeholder_small).into(new SimpleTarget<Drawable>() {
				public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
					if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 2166, new Class[]{Drawable.class, Transition.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 2166, new Class[]{Drawable.class, Transition.class}, Void.TYPE);
					} else {
						playImage.setImageDrawable(resource);
					}
                }
            });

            // The row and the main image share one handler; the corner icon gets no listener here.
            rootView.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2167, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2167, new Class[]{View.class}, Void.TYPE);
					} else {
						handlePlayClick(item);
					}
                }
            });
            playImage.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2168, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2168, new Class[]{View.class}, Void.TYPE);
					} else {
						handlePlayClick(item);
					}
                }
            });
        }
    }

    private void handlePlayClick(final  PlayItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 2163, new Class[]{PlayItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 2163, new Class[]{PlayItem.class}, Void.TYPE);
            return;
        }
        // An empty protocol means no navigation and no statistics event.
        if (!TextUtils.isEmpty(item.protocol)) {
            ProtocolManager.execProtocol(context, item.protocol, "");
            // The event payload carries only the play id, under the key play_id.
            ContentValues values = new ContentValues();
            values.put("play_id", item.play_id);
            StatisticsUtil.ALL.onEvent(R.string.um_client_hotplay_everyplay_click, values);
        }
    }

    /**
     * Plain holder for the list's footer row; it keeps the view and binds nothing.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
