/*
 * Feeds a RecyclerView that shows one photo's detail. It has a single header built from the photo
 * detail and the discover-page photo, one row per comment, and a footer that shows either a
 * loading spinner or a no-more-data marker. Callers push state in through the setters.
 * setPhotoInfo, the follow, privacy and like setters, addComment, clearComment and setFootVisible
 * each call notifyDataSetChanged. setCurPhotoUserId, setShowTitle and setCommentCount only store a
 * value that the next bind reads. The header is rebuilt on each bind, so changes to the stored
 * detail bean appear once the list is notified.
 */
package com.bellaza.infashion.photo.story;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.square.BeanDiscoverPhoto;
import com.bellaza.infashion.lib.widget.comment.CommentItem;
import com.bellaza.infashion.lib.widget.comment.PhotoDetailCommentLongClickDialog;
import com.bellaza.infashion.photo.R;
import com.bellaza.infashion.photo.component.PhotoCell;
import com.bellaza.infashion.photo.component.PhotoToolBar;
import com.bellaza.infashion.photo.component.PhotoTopBar;
import com.bellaza.infashion.photo.component.PhotoUserInfoBar;

import java.util.ArrayList;
import java.util.List;

public class PhotoStoryCoreAdapter extends RecyclerViewAdapterWithHeaderFooter implements View.OnClickListener {

    /**
     * Comments in display order; comment rows map to this list by position, and it only grows
     * through addComment until clearComment empties it.
     */
    private List<BeanBaseFriendComment.BeanFriendCommentItem> mCommetList = new ArrayList<>();
    private BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail mPhotoDetail;
    /**
     * True shows the loading spinner in the footer; false switches it to the no-more-data text and
     * divider line. It starts true so a fresh list looks like it is still loading.
     */
    private boolean mFootVisible = true;
    /**
     * Handed to every CommentItem along with the comments; it stays empty until setCurPhotoUserId
     * is called.
     */
    private String mCurPhotoUserId = "";
    //从发现页面传递过来的照片信息
    private BeanDiscoverPhoto mBeanDiscoverPhoto;
    /**
     * Kept as the server's string and read only while binding the header, where the tool bar shows
     * it.
     */
    private String mCommentCount;
    //热门评论标记
    private boolean mShowTitle;

    public PhotoStoryCoreAdapter(Activity activity) {
        super(activity);
    }

    public void setPhotoInfo(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail photoDetail,
                             BeanDiscoverPhoto beanDiscoverPhoto) {
        mPhotoDetail = photoDetail;
        mBeanDiscoverPhoto = beanDiscoverPhoto;
        notifyDataSetChanged();
    }

    /**
     * Mutates the follow state inside the stored bean, so the header rebuilt by the notify picks
     * up the new value. An empty type, or a detail without user info, leaves everything unchanged
     * and triggers no redraw.
     */
    public void setFollowBtn(String type) {
        if (!TextUtils.isEmpty(type) && mPhotoDetail != null && mPhotoDetail.user_info != null) {
            mPhotoDetail.user_info.watch_type = type;
            notifyDataSetChanged();
        }
    }

    /**
     * Writes the privacy flag into the stored photo info, so setPhotoInfo must have supplied a
     * detail first.
     */
    public void setPhotoPrivacy(String type) {
        mPhotoDetail.photo_info.is_private = type;
        notifyDataSetChanged();
    }

    public void setCurPhotoUserId(String userId) {
        mCurPhotoUserId = userId;
    }

    /**
     * Appends rather than replaces, so a paging caller adds page after page; duplicates are not
     * filtered out.
     */
    public void addComment(List<BeanBaseFriendComment.BeanFriendCommentItem> commetList) {
        mCommetList.addAll(commetList);
        notifyDataSetChanged();
    }

    public void clearComment() {
        mCommetList.clear();
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the flag reaches rows only when they are next bound, for example by the
     * notify in addComment.
     */
    public void setShowTitle(boolean show) {
        mShowTitle = show;
    }

    public void setFootVisible(boolean footVisible) {
        mFootVisible = footVisible;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean useHeader() {
        return true;
    }

    @Override
    public boolean useFooter() {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.photo_view_container, parent, false);
        return new HeaderViewHolder(view);
    }

    /**
     * Creates new PhotoTopBar, PhotoCell, PhotoToolBar and PhotoUserInfoBar helpers over the
     * holder's views on every bind. The top bar is filled even before any detail arrives. The cell
     * and tool bar need user info, and the user info bar needs only the detail itself.
     */
    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        PhotoTopBar topBar = new PhotoTopBar(mActivity, viewHolder.vGototag);
        topBar.setDataToView(mBeanDiscoverPhoto);
        if (mPhotoDetail != null && mPhotoDetail.user_info != null) {
            PhotoCell photoCell = new PhotoCell(mActivity, viewHolder.vCellContainer, mPhotoDetail.user_info.id, mPhotoDetail.user_info.name, mPhotoDetail.user_info.number);
            PhotoToolBar photoToolBar = new PhotoToolBar(mActivity, viewHolder.vToolBar, mPhotoDetail.user_info.id, mPhotoDetail.photo_info.id, "");
            photoCell.setDataToView(mPhotoDetail.photo_info);
            photoToolBar.setDataToView(mPhotoDetail);
            // Links cell and tool bar both ways so an action on one can update the other.
            photoCell.setPhotoToolBarAction(photoToolBar);
            photoToolBar.setPhotoCellAction(photoCell);
            photoToolBar.setCommentCount(mCommentCount);
        }
        if (mPhotoDetail != null) {
            PhotoUserInfoBar userInfoBar = new PhotoUserInfoBar(mActivity, viewHolder.vUserInfo);
            userInfoBar.setDataToView(mPhotoDetail);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.business_waiting, parent, false);
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder viewHolder = (FooterViewHolder) holder;
        if (holder.itemView != null) {
            // The two branches mirror each other, so a rebind always leaves exactly one footer
            // state visible.
            if (mFootVisible) {
                viewHolder.mPbLoading.setVisibility(View.VISIBLE);
                viewHolder.mTvNoMoreData.setVisibility(View.GONE);
                viewHolder.mVLine.setVisibility(View.GONE);
            } else {
                viewHolder.mPbLoading.setVisibility(View.GONE);
                viewHolder.mTvNoMoreData.setVisibility(View.VISIBLE);
                viewHolder.mVLine.setVisibility(View.VISIBLE);
            }
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View vGototag;
        public final View vCellContainer;
        public final View vUserInfo;
        public final View vToolBar;

        public HeaderViewHolder(View view) {
            super(view);
            vGototag = view.findViewById(R.id.v_gototag);
            vCellContainer = view.findViewById(R.id.id_in_zan_animatorview);
            vUserInfo = view.findViewById(R.id.v_user_info);
            vToolBar = view.findViewById(R.id.v_toolbar);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public View mLLWaiting;
        private ProgressBar mPbLoading;
        private TextView mTvNoMoreData;
        private View mVLine;

        public FooterViewHolder(View view) {
            super(view);
            mLLWaiting = view.findViewById(R.id.ll_business_waiting);
            mPbLoading = (ProgressBar) view.findViewById(R.id.pb_loading_more);
            mTvNoMoreData = (TextView) view.findViewById(R.id.tv_no_more_data);
            mVLine = view.findViewById(R.id.v_line);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.delegate_item_comment, parent, false);
        return new CommentItem.CommentViewHolder(convertView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // A new CommentItem wraps the holder on each bind and gets the whole list plus the
        // position, so row content is looked up in mCommetList at bind time.
        CommentItem commentItem = new CommentItem(mActivity, mCurPhotoUserId, mCommetList, (CommentItem.CommentViewHolder) holder, mShowTitle);
        commentItem.handleComment(position);
    }

    @Override
    public int getBasicItemCount() {
        return mCommetList.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every comment row uses the same layout, so one view type is enough.
        return 0;
    }

    public void setCommentCount(String comment_count) {
        mCommentCount = comment_count;
    }

    /**
     * Copies the like flag onto every comment whose id equals the data's cid, then redraws. If no
     * id matches, the list is unchanged but still notified.
     */
    public void setCommentZan(PhotoDetailCommentLongClickDialog.CommentData commentdata){
        for(BeanBaseFriendComment.BeanFriendCommentItem item_Comment:mCommetList){
            if(item_Comment.id.equals(commentdata.cid)){
                item_Comment.is_zan = commentdata.is_zan;
            }
        }
        notifyDataSetChanged();
    }
}
