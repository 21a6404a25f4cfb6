/*
 * Shows a brand feed of photo-recommendation beans held in LoadmoreAdapter's mDatas list, using
 * the base class's header and basic-item hooks. A bean whose type is "topic" becomes a
 * TopicViewHolder card with a title, counts, a tinted overlay and a cropped background image about
 * half the screen wide. Any other bean becomes a RecommendViewHolder2 and, when a BrandFragment is
 * set, is reported to it through exposeItem on each bind. The header uses the view given to
 * setHeaderView, and in a staggered grid any holder other than the two card types spans all
 * columns.
 */
package com.bellaza.app.tag.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellaza.app.tag.R;
import com.bellaza.app.tag.fragment.BrandFragment;
import com.bellaza.infashion.lib.base.adapter.LoadmoreAdapter;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.recommend.RecommendViewHolder2;
import com.bellaza.lib.in.delegate.bean.BaseFriendPhotoRecommend;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BrandAdapter extends LoadmoreAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional; while null, recommend items are bound without exposure reporting.
     */
    private BrandFragment brandFragment;
    /**
     * Must be set before the header holder is created, since onCreateHeaderViewHolder wraps it
     * directly.
     */
    private View headerView;

    /**
     * View types returned by getBasicItemType and matched in onCreateBasicItemViewHolder.
     */
    private final int itemTypeRecommend = 1;
    private final int itemTypeTopic = 2;

    public BrandAdapter(Context context) {
        super(context);
    }

    public void setBrandFragment(BrandFragment f) {
        brandFragment = f;
    }

    public void setHeaderView(View view) {
        this.headerView = view;
    }

    /**
     * 插入发照片条目
     */
    public void insertPublishItem(BaseFriendPhotoRecommend.BeanFriendPhotoRecommend data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2320, new Class[]{BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2320, new Class[]{BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class}, Void.TYPE);
        } else {
            // The bean goes to the front of the data list, but its adapter position shifts by one
            // when a header is in use. With a header, the new row sits at position 1, below the
            // header at 0.
            mDatas.add(0, data);
            notifyItemInserted(isUseHeader() ? 1 : 0);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 2321, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 2321, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
        } else {
            super.onViewAttachedToWindow(holder);
            // Card holders keep single-column width; only other holders, such as the header, are
            // widened.
            if (holder instanceof RecommendViewHolder2 || holder instanceof TopicViewHolder) {
                return;
            }

            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Full span applies only under a StaggeredGridLayoutManager; other layout params are
            // left alone.
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
                sglp.setFullSpan(true);
            }
        }
    }

    @Override
    public int getBasicItemType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2322, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2322, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }

        // position indexes mDatas directly. A null bean is typed as a recommend item.
        BaseFriendPhotoRecommend.BeanFriendPhotoRecommend data = (BaseFriendPhotoRecommend.BeanFriendPhotoRecommend) mDatas.get(position);
        if (data != null && "topic".equals(data.type)) {
            return itemTypeTopic;
        }
        return itemTypeRecommend;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 2323, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 2323, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        // Each created header holder wraps the same headerView instance.
        return new com.bellaza.infashion.lib.widget.viewholder.ViewHolder(headerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 2324, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 2324, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }

        if (viewType == itemTypeRecommend) {
            return new RecommendViewHolder2(mContext, mInflater.inflate(R.layout.delegate_item_recommend2, parent, false));
        } else if (viewType == itemTypeTopic) {
            return new TopicViewHolder(mInflater.inflate(R.layout.brand_item_topic, parent, false));
        }
        // Any other view type falls back to the base class.
        return super.onCreateBasicItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 2325, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 2325, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            final BaseFriendPhotoRecommend.BeanFriendPhotoRecommend data = (BaseFriendPhotoRecommend.BeanFriendPhotoRecommend) mDatas.get(position);
            // Null beans are skipped.
            if (data == null) {
                return;
            }
            // The same type test as getBasicItemType, so the cast below matches the holder created
            // for that type.
            if ("topic".equals(data.type)) {
                bindTopicItem(holder, data);
            } else {
                ((RecommendViewHolder2) holder).onBind(holder, data);
                if (brandFragment != null) {
                    // Runs on every bind, so a row scrolled back into view is reported again.
                    brandFragment.exposeItem(data);
                }
            }
        }
    }

    private class TopicViewHolder extends RecyclerView.ViewHolder {
        ImageView backgroundImage;
        TextView discussCountView;
        TextView photoCountView;
        TextView titleView;
        TextView topicLabelView;
        LinearLayout topicBgLayout;
        public TopicViewHolder(View itemView) {
            super(itemView);
            backgroundImage = (ImageView) itemView.findViewById(R.id.background);
            titleView = (TextView) itemView.findViewById(R.id.tag_title);
            discussCountView = (TextView) itemView.findViewById(R.id.tag_discuss_number);
            topicLabelView = (TextView) itemView.findViewById(R.id.tv_tag_topic);
            photoCountView = (TextView) itemView.findViewById(R.id.tv_tag_topic_count);
            topicBgLayout = (LinearLayout) itemView.findViewById(R.id.ll_tag_topic_bg);
        }
    }

    private void bindTopicItem(RecyclerView.ViewHolder holder, final BaseFriendPhotoRecommend.BeanFriendPhotoRecommend data) {
        if (PatchProxy.isSupport(new Object[]{holder, data}, this, changeQuickRedirect, false, 2326, new Class[]{RecyclerView.ViewHolder.class, BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, data}, this, changeQuickRedirect, false, 2326, new Class[]{RecyclerView.ViewHolder.class, BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class}, Void.TYPE);
            return;
        }
        TopicViewHolder vh = (TopicViewHolder) holder;
        // 文案信息
        vh.titleView.setText(data.title);
        // The suffixes read "people discussing" and "items of content".
        vh.discussCountView.setText(data.join_count + "人讨论");
        vh.photoCountView.setText(data.photo_count + "条内容");
        try {
            // A null or malformed colour string throws and is swallowed. The background and the
            // 0.9 alpha are then left as they were on this holder.
            vh.topicBgLayout.setBackgroundColor(Color.parseColor(data.color));
            vh.topicBgLayout.setAlpha(0.9f);
        } catch (Exception e) {
            // ignore
        }
        // A 100dp corner radius rounds the label into a pill for any label up to 200dp tall.
        InViewUtil.setSolidRoundBgIgnoreGender(mContext, vh.topicLabelView, R.color.dcolor_000000_20, DisplayUtil.dip2px(mContext, 100f));
        // size
        final int w = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 30f)) / 2;
        final int h = w * 124 / 173;
        // The height is written into the existing layout params, so it takes effect on the next
        // layout. The image below is decoded at the same w by h, center-cropped and rounded with
        // radius argument 3.
        vh.itemView.getLayoutParams().height = h;
        // 图片
        GlideApp.with(mContext).load(data.url)
                .override(w, h)
                .transforms(new CenterCrop(), new GlideRoundTransform(mContext, 3))
                .into(vh.backgroundImage);
        // 跳转
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2327, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2327, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Opens whatever data.href names through ProtocolManager. The listener
                    // captures the bean bound this time, so a recycled holder opens its latest
                    // bean.
                    ProtocolManager.execProtocol(mContext, data.href, "");
                }
            }
        });
    }

}
