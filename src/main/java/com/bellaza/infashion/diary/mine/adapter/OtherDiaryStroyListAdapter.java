/*
 * Adapter that turns a list of story items into cards showing cover, title, date and view, like
 * and comment counts. Tapping a card opens story detail for the uid set through setUid. The base
 * class supplies mContext and mDatas and calls the create and bind hooks. The footer holder's "add
 * story" button routes to the album with the story tab flag, but the constructor turns the footer
 * off through setIsUseFooter(false). Each of the four create and bind hooks first asks the Robust
 * patch proxy whether a registered patch replaces it.
 */
package com.bellaza.infashion.diary.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.bean.BeanDataStoryList;
import com.bellaza.infashion.diary.bean.IStory;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.CompatUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OtherDiaryStroyListAdapter extends DefaultRecyclerAdapterWithHeaderFooter<IStory> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean mScroolUp = true;
    private boolean mIsFirstComing = true;
    /**
     * Passed to story detail when a card is tapped. It stays null until setUid is called, and it
     * is read at click time, not at bind time.
     */
    private String mUid;

    public OtherDiaryStroyListAdapter(Context context) {
        super(context);
        setIsUseFooter(false);
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // When a patch is registered for this method id, its holder is returned and the normal
        // inflation is skipped.
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 7745, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 7745, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Inflated with attachToRoot false, so RecyclerView attaches the view itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.diary_other_item_of_story_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int arrayPosition) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(arrayPosition)}, this, changeQuickRedirect, false, 7746, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(arrayPosition)}, this, changeQuickRedirect, false, 7746, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ItemViewHolder vh = (ItemViewHolder) holder;
        // The cast assumes every element of mDatas is a BeanDataStoryList.Story, and any other
        // IStory implementation throws ClassCastException here.
        final BeanDataStoryList.Story item = (BeanDataStoryList.Story) mDatas.get(arrayPosition);
        ImageLoaderHelper.loadImage(vh.mIvCover, item.url);

        vh.mTvTitle.setText(item.name);
        if (!TextUtils.isEmpty(item.format_time)) {
            vh.mTvDate.setVisibility(View.VISIBLE);
            vh.mTvDate.setText(item.format_time);
        } else {
            vh.mTvDate.setVisibility(View.GONE);
        }
        // Counts arrive as strings, and both empty and the literal "0" hide the view. So "0" views
        // shows no counter, while "00" would still be shown.
        if (!TextUtils.isEmpty(item.view_count) && !"0".equals(item.view_count)) {
            vh.mTvBrowsers.setVisibility(View.VISIBLE);
            vh.mTvBrowsers.setText(item.view_count);
        } else {
            vh.mTvBrowsers.setVisibility(View.GONE);
        }
        // The zan_info null check comes first, so a story without like info hides the counter
        // instead of throwing.
        if (item.zan_info != null && !TextUtils.isEmpty(item.zan_info.zan_count) && !"0".equals(item.zan_info.zan_count)) {
            vh.mTvLikes.setVisibility(View.VISIBLE);
            vh.mTvLikes.setText(item.zan_info.zan_count);
        } else {
            vh.mTvLikes.setVisibility(View.GONE);
        }

        if (item.comment_info != null && !TextUtils.isEmpty(item.comment_info.comment_count) && !"0".equals(item.comment_info.comment_count)) {
            vh.mTvComments.setVisibility(View.VISIBLE);
            vh.mTvComments.setText(item.comment_info.comment_count);
        } else {
            vh.mTvComments.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on every bind, so a recycled view never opens a
        // previous row's story. The final item is captured for this row.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @Instrumented
            public void onClick(View v) {
                // The analytics hook runs before the patch check, so it records the click even
                // when a patch handles it.
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7749, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7749, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsUtil.Umeng.onEvent(R.string.um_otherin_story);
                // Opens detail with the uid, this story's id and the source label "timeline".
                LauncherFacade.DIARY.launchStoryDetail(mContext, mUid, item.id, "timeline");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        // When a patch is registered for this method id, its footer holder replaces the normal
        // inflation.
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 7747, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 7747, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.diary_item_of_story_footer, parent, false);
        return new ItemFooterHolder(view);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 7748, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 7748, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        ItemFooterHolder vh = (ItemFooterHolder) holder;
        // A fresh white capsule drawable is built on every footer bind and set as the plus
        // button's background.
        CapsuleRoundShapeDrawable drawable = new CapsuleRoundShapeDrawable();
        drawable.setColor(mContext.getResources().getColor(R.color.diary_white));
        CompatUtil.setViewBackgroundDrawable(vh.mVStoryPlus, drawable);
        vh.mVStoryPlus.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7750, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7750, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // Routes to the diary album path with the gallery_tab_story flag set to true.
                Router.buildParams().withBoolean("gallery_tab_story", true).toActivity(mContext
                        , "diary/album");
            }
        });
    }

    public void setIsScrollUp(boolean scroolUp) {
        mScroolUp = scroolUp;
    }

    /**
     * Caches the card's child views once per holder, so binding does not repeat the lookups.
     * mContentView is the part that animate resizes.
     */
    private class ItemViewHolder extends AnimatableViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private CommonAsyncImageView mIvCover;
        private TextView mTvTitle;
        private TextView mTvBrowsers;
        private TextView mTvLikes;
        private TextView mTvComments;
        private TextView mTvDate;
        private View mVEnter;
        private View mContentView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mContentView = itemView.findViewById(R.id.item_content);
            mIvCover = (CommonAsyncImageView) itemView.findViewById(R.id.iv_cover);
            mTvTitle = (TextView) itemView.findViewById(R.id.title);
            mTvBrowsers = (TextView) itemView.findViewById(R.id.tv_browsing);
            mTvLikes = (TextView) itemView.findViewById(R.id.tv_like);
            mTvComments = (TextView) itemView.findViewById(R.id.tv_comment);
            mVEnter = itemView.findViewById(R.id.iv_enter);
            mTvDate = (TextView) itemView.findViewById(R.id.date);
        }

        @Override
        public void animate(int maxHeight, int minHeight, int height) {
            if (PatchProxy.isSupport(new Object[]{new Integer(maxHeight), new Integer(minHeight), new Integer(height)}, this, changeQuickRedirect, false, 7751, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(maxHeight), new Integer(minHeight), new Integer(height)}, this, changeQuickRedirect, false, 7751, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // The existing params are changed and passed back through setLayoutParams so the view
            // is laid out again; changing the height alone would not request a new layout.
            ViewGroup.LayoutParams params = getContentView().getLayoutParams();

            params.height = height;
            getContentView().setLayoutParams(params);
            float alpha = ((float) height - minHeight) / ((float) maxHeight - minHeight);
            mVEnter.setAlpha(alpha);
            mTvBrowsers.setAlpha(alpha);
            mTvLikes.setAlpha(alpha);
            mTvComments.setAlpha(alpha);
        }

        @Override
        public View getContentView() {
            return mContentView;
        }
    }

    /**
     * Footer holder whose animate does nothing and whose content view is the whole item view, so
     * the footer keeps its size while rows animate.
     */
    private class ItemFooterHolder extends AnimatableViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View mVStoryPlus;

        public ItemFooterHolder(View itemView) {
            super(itemView);
            mVStoryPlus = itemView.findViewById(R.id.layout_add_story);
        }

        @Override
        public void animate(int maxHeight, int minHeight, int height) {

        }

        @Override
        public View getContentView() {
            return itemView;
        }
    }


}
