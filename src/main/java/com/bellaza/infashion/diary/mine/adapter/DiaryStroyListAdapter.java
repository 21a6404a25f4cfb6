/*
 * Fills a RecyclerView with the user's story list and adds a footer for starting a new story. Each
 * IStory entry becomes one of three rows, picked by its runtime class: a recommendation guide, a
 * story whose upload failed, or a published story. getBasicItemViewType picks the row type; the
 * create and bind methods branch on that same value, so a layout and its cast always match. Every
 * holder implements animate, which sets the content height to the given value. The published-story
 * holder also fades its arrow and counters with that height. The two privacy icons are built once
 * in the constructor and shared by all published-story rows.
 */
package com.bellaza.infashion.diary.mine.adapter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.diary.R;
import com.bellaza.infashion.diary.bean.BeanBaseStoryRecommend;
import com.bellaza.infashion.diary.bean.BeanDataFailedStory;
import com.bellaza.infashion.diary.bean.BeanDataStoryList;
import com.bellaza.infashion.diary.bean.IStory;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.CompatUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;

/**
 * 主页故事列表Adapter
 */

public class DiaryStroyListAdapter extends DefaultRecyclerAdapterWithHeaderFooter<IStory> {

    /**
     * Tag for the debug log lines written by animate and by the footer holder.
     */
    private final String TAG = DiaryStroyListAdapter.class.getSimpleName();

    /**
     * Shared by every published-story row; bounds are set in the constructor because
     * setCompoundDrawables draws a drawable only at the bounds it already has.
     */
    private Drawable mPrivacyFriendIcon;
    private Drawable mPrivacySecretIcon;
    private boolean mScroolUp = true;
    private boolean mIsFirstComing = true;

    //进度对话框
    private ProgressDialog mProgressDialog;

    /**
     * Row type codes from getBasicItemViewType; any code other than GUIDE or FAILED is created and
     * bound as a normal row.
     */
    private final int VIEW_TYPE_NORMAL = 1;
    private final int VIEW_TYPE_GUIDE = 2;
    private final int VIEW_TYPE_FAILED = 3;

    /**
     * Turns the footer on so the base class also asks for the footer holder, then loads both
     * privacy icons at their minimum size.
     */
    public DiaryStroyListAdapter(Context context) {
        super(context);
        setIsUseFooter(true);
        mProgressDialog = getProgressDialog(mContext);

        mPrivacyFriendIcon = ContextCompat.getDrawable(mContext, R.drawable.story_privacy_icon_friend);
        mPrivacyFriendIcon.setBounds(0, 0, mPrivacyFriendIcon.getMinimumWidth(), mPrivacyFriendIcon.getMinimumHeight());
        mPrivacySecretIcon = ContextCompat.getDrawable(mContext, R.drawable.diary_icon_lock);
        mPrivacySecretIcon.setBounds(0, 0, mPrivacySecretIcon.getMinimumWidth(), mPrivacySecretIcon.getMinimumHeight());
    }

    /**
     * Builds an indeterminate dialog that the user can dismiss with back.
     */
    public ProgressDialog getProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        return progressDialog;
    }

    /**
     * Chooses the type with instanceof checks: Recommond gives GUIDE, BeanDataFailedStory gives
     * FAILED. Any other item gives NORMAL, and onBindBasicItemView then casts it to
     * BeanDataStoryList.Story, so those items must be of that class.
     */
    @Override
    public int getBasicItemViewType(int position) {
        IStory story = mDatas.get(position);
        if (story instanceof BeanBaseStoryRecommend.Recommond) {
            return VIEW_TYPE_GUIDE;
        } else if (story instanceof BeanDataFailedStory) {
            return VIEW_TYPE_FAILED;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        final AnimatableViewHolder holder;
        if (viewType == VIEW_TYPE_GUIDE) {
            View guideItemView = LayoutInflater.from(mContext).inflate(R.layout.diary_item_of_story_recommond, parent, false);
            holder = new ItemGuideViewHolder(guideItemView);
        } else if (viewType == VIEW_TYPE_FAILED) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.diary_item_of_story_list_failed, parent, false);
            holder = new ItemViewHolderFailed(itemView);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.diary_item_of_story_list, parent, false);
            holder = new ItemViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        // Works the type out again from the position, so each cast below matches the holder made
        // for that same type.
        if (getBasicItemViewType(position) == VIEW_TYPE_GUIDE) {
            final ItemGuideViewHolder holder = (ItemGuideViewHolder) viewHolder;
            final BeanBaseStoryRecommend.Recommond item = (BeanBaseStoryRecommend.Recommond) mDatas.get(position);
            ImageLoaderHelper.loadImage(holder.mIvCover, item.cover);
            holder.mTvFirstTitle.setText(item.title);
            holder.mTvSecondTitle.setText(item.sub_title);
            holder.mTvNotice.setText(item.desc);
            // A new capsule background with the red colour is made on every bind and put behind
            // the publish label.
            CapsuleRoundShapeDrawable capsule = new CapsuleRoundShapeDrawable();
            capsule.setColor(mContext.getResources().getColor(R.color.rcolor_ec584d_100));
            CompatUtil.setViewBackgroundDrawable(holder.mTvState, capsule);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Records the click twice, as a Umeng event and as a posted record holding the
                    // user id and the time in milliseconds, then opens the editor with the
                    // recommended photo ids.
                    StatisticsUtil.Umeng.onEvent(R.string.um_storytj_click);
                    ContentValues cv = new ContentValues();
                    cv.put("user_id", "" + LoginPrefs.getInstance(mContext).getLoginData().id);
                    cv.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(mContext, R.string.um_storytj_click, cv);

                    gotoStoryEdit(item.pids);
                }
            });
            // 移除推荐引导view
            holder.mVCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes index 0, not the bound position, so the guide must sit at the head
                    // of the list; it then asks the server to skip this recommendation and redraws
                    // every row.
                    getDatas().remove(0);
                    ignore(item);
                    notifyDataSetChanged();
                }
            });
        } else if (getBasicItemViewType(position) == VIEW_TYPE_FAILED) {
            final ItemViewHolderFailed holder = (ItemViewHolderFailed) viewHolder;
            final BeanDataFailedStory item = (BeanDataFailedStory) mDatas.get(position);
            ImageLoaderHelper.loadImage(holder.mIvCover, item.url);
            holder.mTvTitle.setText(item.name);

            // 是否是刚点击继续发布的
            if (item.isRetried) {
                holder.mTvState.setText(mContext.getResources().getString(R.string.story_publishing));
                holder.mVRetry.setVisibility(View.GONE);
            } else {
                holder.mVRetry.setVisibility(View.VISIBLE);
                // The progress is cut to a whole number, so 42.7 shows as "42%".
                float percent = StoryHelper.getInstance().getStoryProgress(item.id);
                holder.mTvState.setText(mContext.getResources().getString(R.string.story_last_finished_percent) + (int) percent + "%");
            }

            // White capsule background for the retry button, made again on each bind.
            CapsuleRoundShapeDrawable drawable = new CapsuleRoundShapeDrawable();
            drawable.setColor(mContext.getResources().getColor(R.color.diary_white));
            CompatUtil.setViewBackgroundDrawable(holder.mVRetry, drawable);

            // 点击重试发布，通知重新发送上传请求
            holder.mVRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before relaunch so that a rebind during the new upload keeps
                    // the retry button hidden.
                    item.isRetried = true;
                    holder.mTvState.setText(mContext.getResources().getString(R.string.story_publishing));
                    holder.mVRetry.setVisibility(View.GONE);

                    StoryHelper.getInstance().relaunch(item.id);
                }
            });
        } else {
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            final BeanDataStoryList.Story item = (BeanDataStoryList.Story) mDatas.get(position);
            ImageLoaderHelper.loadImage(holder.mIvCover, item.url);
            holder.mTvTitle.setText(item.name);

            // Rows with an empty formatted time hide the date view, so a recycled row keeps no old
            // date.
            if (!TextUtils.isEmpty(item.format_time)) {
                holder.mTvDate.setVisibility(View.VISIBLE);
                holder.mTvDate.setText(item.format_time);
            } else {
                holder.mTvDate.setVisibility(View.GONE);
            }

            // Counts arrive as strings; the counter is hidden when the string is empty or exactly
            // "0". A value such as "12" is shown as it is.
            if (!TextUtils.isEmpty(item.view_count) && !"0".equals(item.view_count)) {
                holder.mTvBrowsers.setVisibility(View.VISIBLE);
                holder.mTvBrowsers.setText(item.view_count);
            } else {
                holder.mTvBrowsers.setVisibility(View.GONE);
            }

            // A null zan_info hides the likes counter the same way an empty or "0" count does.
            if (item.zan_info != null && !TextUtils.isEmpty(item.zan_info.zan_count) && !"0".equals(item.zan_info.zan_count)) {
                holder.mTvLikes.setVisibility(View.VISIBLE);
                holder.mTvLikes.setText(item.zan_info.zan_count);
            } else {
                holder.mTvLikes.setVisibility(View.GONE);
            }

            // Same rule for comments: null info, an empty count or "0" hides the view.
            if (item.comment_info != null && !TextUtils.isEmpty(item.comment_info.comment_count) && !"0".equals(item.comment_info.comment_count)) {
                holder.mTvComments.setVisibility(View.VISIBLE);
                holder.mTvComments.setText(item.comment_info.comment_count);
            } else {
                holder.mTvComments.setVisibility(View.GONE);
            }

            // Privacy codes: "1" shows the lock icon with the only-me label, and "2" and "3" both
            // show the friend icon with the friends and some-friends labels. Any other value, null
            // included, hides the subtitle.
            if ("1".equals(item.privacy)) {
                holder.mTvSubTitle.setCompoundDrawables(mPrivacySecretIcon, null, null, null);
                holder.mTvSubTitle.setText("仅自己可见");
                holder.mTvSubTitle.setVisibility(View.VISIBLE);
            } else if ("2".equals(item.privacy)) {
                holder.mTvSubTitle.setCompoundDrawables(mPrivacyFriendIcon, null, null, null);
                holder.mTvSubTitle.setText("好友可见");
                holder.mTvSubTitle.setVisibility(View.VISIBLE);
            } else if ("3".equals(item.privacy)) {
                holder.mTvSubTitle.setCompoundDrawables(mPrivacyFriendIcon, null, null, null);
                holder.mTvSubTitle.setText("部分好友可见");
                holder.mTvSubTitle.setVisibility(View.VISIBLE);
            } else {
                holder.mTvSubTitle.setVisibility(View.GONE);
            }

            // Opens the story detail for the logged-in user's id and this story id, with
            // "timeline" as the last argument.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_myin_story);
                    LauncherFacade.DIARY.launchStoryDetail(mContext, LoginPrefs.getInstance(mContext).getLoginData().id, item.id,
                            "timeline");
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        // Footer row taken from its own layout; its holder does no height animation.
        View footItem = LayoutInflater.from(mContext).inflate(R.layout.diary_item_of_story_footer, parent, false);
        return new ItemFooterHolder(footItem);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {
        ItemFooterHolder holder = (ItemFooterHolder) viewHolder;
        // Gives the add-story button a white capsule background on each bind. A click records an
        // event and opens the camera activity with gallery_tab_story set to true.
        CapsuleRoundShapeDrawable drawable = new CapsuleRoundShapeDrawable();
        drawable.setColor(mContext.getResources().getColor(R.color.diary_white));
        CompatUtil.setViewBackgroundDrawable(holder.mVStoryPlus, drawable);
        holder.mVStoryPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.Umeng.onEvent(R.string.um_myin_newstory);
                Intent intent = new Intent(mContext, InConfig.InActivity.CAMERA.getActivityClass());
                intent.putExtra("gallery_tab_story",true);
                InLauncher.startActivity(mContext, intent);
            }
        });
    }

    /**
     * Stores the scroll direction flag; it starts as true.
     */
    public void setIsScrollUp(boolean is) {
        mScroolUp = is;
    }

    /**
     * Does nothing when pids is null or empty, so a guide with no photo ids ignores the click.
     */
    private void gotoStoryEdit(String pids) {
        if (!TextUtils.isEmpty(pids)) {
            Intent intent = new Intent(mContext, InConfig.InActivity.STORY_USE_REC_PHOTO.getActivityClass());
            intent.putExtra("pids", pids);
            mContext.startActivity(intent);
        }
    }

    /**
     * Sends the guide's rec_type, tag_id and cate to the client/story/ignorerec path on the
     * configured host; no reply is handled here, and the row is already removed locally.
     */
    private void ignore(BeanBaseStoryRecommend.Recommond item) {
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 1, Constants.Link.HOST,
                "client/story/ignorerec");
        httpLauncher.putParam("rec_type", item.rec_type, false);
        httpLauncher.putParam("tag_id", item.tag_id, false);
        httpLauncher.putParam("cate", item.cate, false);
        httpLauncher.excute();
    }

    /**
     * Holder for a published story; its animate stretches the content view and fades in the arrow
     * and the three counters.
     */
    private class ItemViewHolder extends AnimatableViewHolder {
        private View mContentView;
        private CommonAsyncImageView mIvCover;
        private TextView mTvTitle;
        private TextView mTvSubTitle;
        private TextView mTvBrowsers;
        private TextView mTvLikes;
        private TextView mTvComments;
        private TextView mTvDate;
        private TextView mTvLock;
        private View mVEnter;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mContentView = itemView.findViewById(R.id.item_content);
            mIvCover = (CommonAsyncImageView) itemView.findViewById(R.id.iv_cover);
            mTvTitle = (TextView) itemView.findViewById(R.id.title);
            mTvSubTitle = (TextView) itemView.findViewById(R.id.sub_title);
            mTvBrowsers = (TextView) itemView.findViewById(R.id.tv_browsing);
            mTvLikes = (TextView) itemView.findViewById(R.id.tv_like);
            mTvComments = (TextView) itemView.findViewById(R.id.tv_comment);
            mVEnter = itemView.findViewById(R.id.iv_enter);
            mTvDate = (TextView) itemView.findViewById(R.id.date);
        }

        @Override
        public View getContentView() {
            return mContentView;
        }

        /**
         * maxHeight must be greater than minHeight, since their difference is the divisor for the
         * fade ratio.
         */
        @Override
        public void animate(int maxHeight, int minHeight, int currentHeight) {
            // 拉伸动画包括：Item整体高度线性变化；箭头及浏览、喜欢、评论数随高度渐显

            // 线性拉伸item整体高度
            ViewGroup.LayoutParams lp = getContentView().getLayoutParams();
            // The params must be set again for the new height to take effect; setting the field
            // alone does not request a layout.
            lp.height = currentHeight;
            getContentView().setLayoutParams(lp);

            // 当前高度在最小与最大高度之间的比例
            float arrowAlpha = ((float) currentHeight - minHeight) / ((float) maxHeight - minHeight);
            LogUtil.d(TAG, "arrowAlpha: " + arrowAlpha);
            mVEnter.setAlpha(arrowAlpha);

            mTvBrowsers.setAlpha(arrowAlpha);
            mTvLikes.setAlpha(arrowAlpha);
            mTvComments.setAlpha(arrowAlpha);
        }

    }

    /**
     * Holder for a failed upload; animate changes only the height and does no fading.
     */
    private class ItemViewHolderFailed extends AnimatableViewHolder {
        private View mContentView;
        private CommonAsyncImageView mIvCover;
        private TextView mTvTitle;
        private TextView mTvState;
        private View mVRetry;

        /**
         * mTvState is bound to the sub_title view, which shows either the publishing text or the
         * last finished percentage.
         */
        public ItemViewHolderFailed(View itemView) {
            super(itemView);
            mContentView = itemView.findViewById(R.id.item_content);
            mIvCover = (CommonAsyncImageView) itemView.findViewById(R.id.iv_cover);
            mTvTitle = (TextView) itemView.findViewById(R.id.title);
            mVRetry = itemView.findViewById(R.id.layout_retry);
            mTvState = (TextView) itemView.findViewById(R.id.sub_title);
        }

        @Override
        public View getContentView() {
            return mContentView;
        }

        @Override
        public void animate(int maxHeight, int minHeight, int currentHeight) {
            ViewGroup.LayoutParams lp = getContentView().getLayoutParams();
            lp.height = currentHeight;
            getContentView().setLayoutParams(lp);
        }

    }

    /**
     * Holder for the recommendation guide; getContentView returns a ViewGroup, and animate only
     * sets the height.
     */
    private class ItemGuideViewHolder extends AnimatableViewHolder {
        private ViewGroup mContentView;
        private CommonAsyncImageView mIvCover;
        private TextView mTvFirstTitle;
        private TextView mTvNotice;
        private TextView mTvSecondTitle;
        private TextView mTvState;
        private View mVCross;

        public ItemGuideViewHolder(View itemView) {
            super(itemView);
            mContentView = (ViewGroup) itemView.findViewById(R.id.item_content);
            mIvCover = (CommonAsyncImageView) itemView.findViewById(R.id.iv_cover);
            mTvFirstTitle = (TextView) itemView.findViewById(R.id.title);
            mTvSecondTitle = (TextView) itemView.findViewById(R.id.sub_title);
            mTvState = (TextView) itemView.findViewById(R.id.btn_publish);
            mVCross = itemView.findViewById(R.id.cross);
            mTvNotice = (TextView) itemView.findViewById(R.id.tv_notice);
        }

        @Override
        public ViewGroup getContentView() {
            return mContentView;
        }

        @Override
        public void animate(int maxHeight, int minHeight, int currentHeight) {
            ViewGroup.LayoutParams lp = getContentView().getLayoutParams();
            lp.height = currentHeight;
            getContentView().setLayoutParams(lp);
        }
    }

    /**
     * Footer holder: its content view is the whole item view, and animate does nothing, so the
     * footer keeps its size while the rows stretch.
     */
    private class ItemFooterHolder extends AnimatableViewHolder {


        private View mVStoryPlus;

        public ItemFooterHolder(View itemView) {
            super(itemView);

            mVStoryPlus = itemView.findViewById(R.id.layout_add_story);

            // Screen height minus the status bar, a 56dp tab bar and a 225dp row. For example, on
            // a 1920px screen with a 72px status bar at density 3 this gives 1920 - 72 - 168 - 675
            // = 1005.
            int mPostOfItemViewTop = DisplayUtil.getStatusBarHeight(mContext);
            int mTabLayoutHeight = DisplayUtil.dip2px(mContext, 56);
            int mItemviewHeight = DisplayUtil.dip2px(mContext, 225);

            int mRecyclerViewHeight = DisplayUtil.getScreenHeight(mContext) - mPostOfItemViewTop - mTabLayoutHeight - mItemviewHeight;
            LogUtil.d(TAG, "footer view height: " + mRecyclerViewHeight);
        }

        @Override
        public View getContentView() {
            return itemView;
        }

        @Override
        public void animate(int maxHeight, int minHeight, int currentHeight) {

        }
    }
}
