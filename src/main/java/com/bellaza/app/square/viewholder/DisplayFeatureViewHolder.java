/*
 * Binds one hot-play feature to a RecyclerView row. bindDataSource loads the feature picture into
 * the image view through Glide, sets the title, and sends taps on the row or the image to
 * handleFeatureClick. handleFeatureClick opens the feature's url through ProtocolManager and then
 * reports a click event named after the title. initTypeEventMap separately fills featureEventMap
 * from two parallel string-array resources. Each method other than the constructor first asks
 * PatchProxy whether changeQuickRedirect supports it; if so, it hands the call to accessDispatch
 * and skips its own body.
 */
package com.bellaza.app.square.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanHotPlay;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class DisplayFeatureViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView featureImage;
    private TextView  featureTitle;
    private Context context;
    /**
     * Maps a feature name to its event key; only initTypeEventMap writes to it.
     */
    private HashMap<String, String> featureEventMap = new HashMap<String, String>();
    private View rootView;
    /**
     * Glide target of the last picture load. The next bind keeps it so it can cancel that load
     * first; otherwise a slow earlier load could land on a recycled row.
     */
    private SimpleTarget<Drawable> featureTarget;

    /**
     * Looks up the image and title views once. The context is later used for resources, Glide and
     * protocol dispatch.
     */
    public DisplayFeatureViewHolder(View itemView, Context context) {
        super(itemView);
        this.featureImage = (ImageView) itemView.findViewById(R.id.feature_image);
        this.featureTitle = (TextView) itemView.findViewById(R.id.feature_title);
        this.context = context;
        this.rootView = itemView;
    }

    /**
     * Pairs the two arrays by index, so name i maps to event i. A later duplicate name overwrites
     * the earlier entry, and entries already in the map stay.
     */
    public void initTypeEventMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2155, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2155, new Class[0], Void.TYPE);
            return;
        }
        if (featureEventMap == null) {
            featureEventMap = new HashMap<String, String>();
        }
        String[] featureNames = context.getResources().getStringArray(R.array.hot_play_feature_name);
        String[] featureEvents = context.getResources().getStringArray(R.array.hot_play_umkey_string);

        // Returns without touching the map when either array is missing, the names are empty or
        // the lengths differ; for example, 5 names and 4 events add nothing.
        if (featureNames == null || featureNames.length == 0 || featureEvents == null || featureEvents.length != featureNames.length) {
            return;
        }

        int length = featureNames.length;
        for (int index = 0; index < length; ++index) {
            featureEventMap.put(featureNames[index], featureEvents[index]);
        }
    }

    /**
     * A null feature leaves the row's previous picture, title and listeners as they were.
     */
    public void bindDataSource(int position, final BeanHotPlay.BeanHotPlayFeature feature) {
        if (PatchProxy.isSupport(new Object[]{position, feature}, this, changeQuickRedirect, false, 2156, new Class[]{int.class, BeanHotPlay.BeanHotPlayFeature.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position, feature}, this, changeQuickRedirect, false, 2156, new Class[]{int.class, BeanHotPlay.BeanHotPlayFeature.class}, Void.TYPE);
            return;
        }
        if (feature != null) {
            // Clearing the previous target cancels its pending load, so it cannot overwrite this
            // row's picture later.
            if (featureTarget != null) {
                GlideApp.with(context).clear(featureTarget);
            }
            // The placeholder shows until the picture arrives; onResourceReady then puts the
            // drawable on featureImage directly.
            featureTarget = GlideApp.with(context).load(feature.pic).placeholder(R.drawable.hot_play_placeholder_small).into(new SimpleTarget<Drawable>() {
				public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
					if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 2159, new Class[]{Drawable.class, Transition.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 2159, new Class[]{Drawable.class, Transition.class}, Void.TYPE);
					} else {
						featureImage.setImageDrawable(resource);
					}
                }
            });
            // TextUtils.isEmpty also covers null, so a missing title shows as empty text.
            featureTitle.setText(TextUtils.isEmpty(feature.title) ? "" : feature.title);

            // The row and the image get listeners that both call handleFeatureClick, so a tap on
            // either opens the same feature.
            rootView.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2160, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2160, new Class[]{View.class}, Void.TYPE);
					} else {
						handleFeatureClick(feature);
					}
                }
            });
            featureImage.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2161, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2161, new Class[]{View.class}, Void.TYPE);
					} else {
						handleFeatureClick(feature);
					}
                }
            });
        }
    }

    private void handleFeatureClick(final BeanHotPlay.BeanHotPlayFeature feature) {
        if (PatchProxy.isSupport(new Object[]{feature}, this, changeQuickRedirect, false, 2157, new Class[]{BeanHotPlay.BeanHotPlayFeature.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feature}, this, changeQuickRedirect, false, 2157, new Class[]{BeanHotPlay.BeanHotPlayFeature.class}, Void.TYPE);
            return;
        }
        // Without a url nothing opens and no click is counted.
        if (!TextUtils.isEmpty(feature.url)) {
            ProtocolManager.execProtocol(context, feature.url, "");
            // The click is counted only after the protocol call returns.
            trackFeatureClick(feature.title);
        }
    }

    private void trackFeatureClick(String featureName) {
        if (PatchProxy.isSupport(new Object[]{featureName}, this, changeQuickRedirect, false, 2158, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{featureName}, this, changeQuickRedirect, false, 2158, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The resource string is used as a format pattern. With a pattern such as "feature_%s" and
        // the title "Hair", the event sent is "feature_Hair". An empty title sends nothing.
        if (!TextUtils.isEmpty(featureName)) {
            String eventName = context.getString(R.string.hot_play_event_feature_click_holder);
            eventName = String.format(eventName, featureName);

            StatisticsUtil.ALL.onEvent(eventName);
        }
    }

}
