/*
 * Shows a list of featured stories as RecyclerView rows, each with the author's avatar and name,
 * the story title and description, and view and photo counts. Data arrives through resetItems or
 * addItems into mList, which getBasicItemCount and onBindBasicItemView then read. StoryItemHolder
 * finds its views and sets its click handlers once, when it is created. At click time it looks up
 * the row in mList: a click on the author area opens that user's diary through gotoDiary, and a
 * click anywhere else on the row opens the story detail. Each public method first asks PatchProxy
 * whether a replacement is registered on changeQuickRedirect, and if so hands the call to it.
 */
package com.bellaza.infashion.story.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.GlideHelper;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.story.bean.BeanStoryDetail;
import com.bellaza.infashion.story.bean.BeanStorySelectionInfo;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 故事精选adapter
 */
public class StorySeletionStoryAdapter extends RecyclerViewAdapterWithHeaderFooter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until resetItems runs. It holds the caller's own list rather than a copy, so addItems
     * and getList work on that same list object.
     */
    private List<BeanStorySelectionInfo.BeanStorySelectionData> mList;
    private OnItemClickListener onItemClickListener;

    public StorySeletionStoryAdapter(Activity context) {
        super(context);
    }

    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerViewType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int basicItemType) {
        // When PatchProxy reports a registered replacement for this method, it runs that instead
        // and returns its result. Otherwise the local body runs.
        if (PatchProxy.isSupport(new Object[]{parent, basicItemType}, this, changeQuickRedirect, false, 21490, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, basicItemType}, this, changeQuickRedirect, false, 21490, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        } else {
            // Passing the parent with attachToRoot false lets the row use the parent's layout
            // params, while RecyclerView does the attaching itself.
            View view = mInflater.inflate(R.layout.story_item_of_story_selection_item, parent, false);
            FontUtil.apply(view);
            return new StoryItemHolder(view);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 21491, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 21491, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        // This cast holds because onCreateBasicItemViewHolder only creates StoryItemHolder, and
        // getBasicItemType reports a single type.
        final StoryItemHolder holderIn = (StoryItemHolder) holder;
        // The position is used directly as an index into mList.
        BeanStorySelectionInfo.BeanStorySelectionData bean = mList.get(position);
        if (bean != null) {
            BeanStoryDetail.DataEntity.StoryEntity story = bean.story;
            BeanFriendInfoFlow.BeanFriendData.BeanUserInfo user = bean.user;
            String avatar = user.avatar;
            // The author avatar is loaded into the round head view without a fade, with a
            // placeholder shown until it arrives.
            GlideHelper.loadImageWithoutAnimate(mActivity, avatar, holderIn.mIvHead, R.drawable.rcolor_default_photo_placeholder);
            holderIn.mIvHead.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The position is read when the click happens rather than captured at bind
                    // time. -1 means the holder currently has no adapter position, and the size
                    // check covers a list that has shrunk since the row was bound.
                    int pos = holderIn.getAdapterPosition();
                    if (pos != -1 && pos < mList.size()) {
                        gotoDiary(mList.get(pos).user);
                    }
                }
            });
            // The same avatar URL is loaded again, center-cropped, into the larger picture view.
            GlideApp
                    .with(mActivity)
                    .load(avatar)
                    .centerCrop()
                    .placeholder(R.drawable.rcolor_default_photo_placeholder)
                    .into(holderIn.mIvPic);
            holderIn.mTvName.setText(user.name);
            holderIn.mTvStoryName.setText(story.name);
            holderIn.mTvStoryStarting.setText(story.desc);
            // The counts are strings, so zero is matched by text. For example, "12" is shown,
            // while null, "" and "0" hide the view. "00" is still shown because the check compares
            // strings.
            if (!TextUtils.isEmpty(story.view_count) && !"0".equals(story.view_count)) {
                holderIn.mTvNumEye.setVisibility(View.VISIBLE);
                holderIn.mTvNumEye.setText(story.view_count);
            } else {
                holderIn.mTvNumEye.setVisibility(View.GONE);
            }
            // The photo count follows the same show-or-hide rule as the view count.
            if (!TextUtils.isEmpty(story.photo_count) && !"0".equals(story.photo_count)) {
                holderIn.mTvNumPic.setVisibility(View.VISIBLE);
                holderIn.mTvNumPic.setText(story.photo_count);
            } else {
                holderIn.mTvNumPic.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getBasicItemCount() {
        // When no PatchProxy replacement is registered, this returns 0 while mList is still null,
        // so no rows are bound before the first resetItems.
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21492, new Class[0], Integer.TYPE)) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21492, new Class[0], Integer.TYPE)).intValue() : mList == null ? 0 : mList.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every row shares type 0, so all rows recycle the same holder layout.
        return 0;
    }

    /**
     * The holder caches all its child views and sets its click listeners once, in its constructor.
     * Rebinding a recycled row therefore never stacks extra listeners on the author area or the
     * row.
     */
    private class StoryItemHolder extends RecyclerView.ViewHolder {
        public CircleImageView mIvHead;
        public TextView mTvName;
        public TextView mTvStoryName;
        public TextView mTvStoryStarting;
        public TextView mTvNumEye;
        public TextView mTvNumPic;
        public ImageView mIvPic;

        public StoryItemHolder(View itemView) {
            super(itemView);
            mIvHead = (CircleImageView) itemView.findViewById(R.id.story_selection_item_head);
            mTvName = (TextView) itemView.findViewById(R.id.story_selection_item_name);
            mTvStoryName = (TextView) itemView.findViewById(R.id.story_selection_item_story_name);
            mTvStoryStarting = (TextView) itemView.findViewById(R.id.story_selection_item_story_starting);
            mTvNumEye = (TextView) itemView.findViewById(R.id.story_selection_item_num_eye);
            mTvNumPic = (TextView) itemView.findViewById(R.id.story_selection_item_num_pic);
            mIvPic = (ImageView) itemView.findViewById(R.id.story_selection_item_pic);

            // A click on the author block opens that row's user diary. It applies the same
            // position checks as the avatar click.
            itemView.findViewById(R.id.ll_story_selection_item_head).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21496, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21496, new Class[]{View.class}, Void.TYPE);
                    } else {
                        int position = getAdapterPosition();
                        if (position != -1 && position < mList.size()) {
                            gotoDiary(mList.get(position).user);
                        }
                    }
                }
            });
            // A click anywhere else on the row opens the story detail screen, passing the row's
            // user id and story id with null as the last argument.
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21497, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21497, new Class[]{View.class}, Void.TYPE);
                    } else {
                        int position = getAdapterPosition();
                        if (position != -1 && position < mList.size()) {
                            BeanStorySelectionInfo.BeanStorySelectionData selectionData = mList.get(position);
                            LauncherFacade.DIARY.launchStoryDetail(mActivity, selectionData.user.id, selectionData.story.id, null);

                        }
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the data by reference and then redraws every row.
     */
    public void resetItems(List<BeanStorySelectionInfo.BeanStorySelectionData> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 21493, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 21493, new Class[]{List.class}, Void.TYPE);
        } else {
            mList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so a caller that changes it must also ask the adapter to refresh.
     */
    public List<BeanStorySelectionInfo.BeanStorySelectionData> getList() {
        return mList;
    }

    /**
     * Needs an earlier resetItems with a list that can grow, because it appends straight into
     * mList. It then redraws every row, not just the new ones.
     */
    public void addItems(List<BeanStorySelectionInfo.BeanStorySelectionData> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 21494, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 21494, new Class[]{List.class}, Void.TYPE);
        } else {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * A callback that receives a row position. An instance is stored through
     * setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Opens the given user's diary. Any Exception raised during the launch is printed and dropped,
     * including one caused by a null user, so a failed click does not propagate further.
     */
    private void gotoDiary(BeanFriendInfoFlow.BeanFriendData.BeanUserInfo user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 21495, new Class[]{BeanFriendInfoFlow.BeanFriendData.BeanUserInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 21495, new Class[]{BeanFriendInfoFlow.BeanFriendData.BeanUserInfo.class}, Void.TYPE);
        } else {
            try {
                LauncherFacade.DIARY.launchDiary(mActivity, user.id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
