/*
 * Holds direct references to the views of one recommendation card, looked up once by id when the
 * holder is created, so binding code can reach them without repeated lookups; no binding logic
 * lives here.
 */
package com.bellaza.infashion.lib.widget.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.delegate.R;

/**
 * Every field is public and is read and written straight by whatever binds this holder.
 */
public class RecommendViewHolder extends RecyclerView.ViewHolder {
    public CommonAsyncImageView ivStaggerPhoto;
    public InZanAnimatorView inZanAnimatorViewRecommend;
    public TextView tvStaggerDesc;
    public TextView tvStoryTopic;
    public TextView tvStoryTime;
    public ImageView ivVideoCover;
    public LinearLayout llStoryInfo;
    public View viewCover;

    public View liveContainer;
    public HeadView headView;
    public TextView tvUsername;
    public TextView tvLiveText;
    public ImageView ivLivePoint;

    public ImageView ivGif;

    /**
     * Each lookup is cast to the type its id is expected to have; an id absent from the inflated
     * layout leaves that field null, and a view of another type throws ClassCastException here.
     */
    public RecommendViewHolder(View view) {
        super(view);
        ivStaggerPhoto = (CommonAsyncImageView) view.findViewById(R.id.iv_stagger_photo);
        inZanAnimatorViewRecommend = (InZanAnimatorView) view.findViewById(R.id.in_zan_animatorview_recommend);
        tvStaggerDesc = (TextView) view.findViewById(R.id.tv_stagger_desc);
        tvStoryTopic = (TextView) view.findViewById(R.id.tv_story_topic);
        tvStoryTime = (TextView) view.findViewById(R.id.tv_story_time);
        ivVideoCover = (ImageView) view.findViewById(R.id.iv_cover);
        llStoryInfo = (LinearLayout) view.findViewById(R.id.ll_recommend_story);
        viewCover = view.findViewById(R.id.cover);

        liveContainer = view.findViewById(R.id.live_container);
        headView = (HeadView) view.findViewById(R.id.headview);
        tvUsername = (TextView) view.findViewById(R.id.username);
        tvLiveText = (TextView) view.findViewById(R.id.live_text);
        ivLivePoint = (ImageView) view.findViewById(R.id.live_point);

        // The GIF tag is looked up under iv_rec_gif_tag here, while RecommendViewHolder2 uses
        // iv_gif; ivLivePoint exists only in this holder.
        ivGif = (ImageView) view.findViewById(R.id.iv_rec_gif_tag);
    }

}
