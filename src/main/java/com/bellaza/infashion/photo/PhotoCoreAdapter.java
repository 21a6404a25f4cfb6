/*
 * Drives the RecyclerView of a photo detail screen: a header with the photo, gif or video cell,
 * tool bar, user info bar, top bar and optional brand entrance, then the comment rows, one middle
 * title row, the recommended items, and a loading footer. setPhotoInfo stores the detail and ids,
 * while addComment and addRecommend append rows and redraw. getBasicItemType derives each row's
 * kind from the comment count alone, so comments come first, the title row sits at index equal to
 * that count, and recommendations follow. Header components are built once per holder behind its
 * hasBind flag. The title row reaches the rest of the screen through EventBus: it registers on
 * attach and unregisters on detach or onDestroy. Setters such as setCurTagId, setBrandInfo and
 * setOnHeaderViewInit take effect only at a later header bind.
 */
package com.bellaza.infashion.photo;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.app.photo.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.BeanBaseBrandAttach;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.square.BeanDiscoverPhoto;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.SpannableTouchTextView;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.comment.PhotoDetailCommentLongClickDialog;
import com.bellaza.infashion.lib.widget.comment.event.SetCommentBoxEvent;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.recommend.RecommendViewHolder;
import com.bellaza.infashion.lib.widget.comment.CommentItem;
import com.bellaza.infashion.photo.component.GifCell;
import com.bellaza.infashion.photo.component.PhotoCell;
import com.bellaza.infashion.photo.component.PhotoToolBar;
import com.bellaza.infashion.photo.component.PhotoTopBar;
import com.bellaza.infashion.photo.component.PhotoUserInfoBar;
import com.bellaza.infashion.photo.component.VideoCell;
import com.bellaza.infashion.photo.component.base.BaseCellComponent;
import com.bellaza.infashion.photo.event.HideBottomOptionEvent;
import com.bellaza.infashion.photo.event.HideLoadCommentManualEvent;
import com.bellaza.infashion.photo.event.LoadCommentEndEvent;
import com.bellaza.infashion.photo.event.LoadCommentStartEvent;
import com.bellaza.infashion.photo.util.RecommendExposureStatistics;
import com.bellaza.lib.in.delegate.bean.BaseFriendPhotoRecommend;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoCoreAdapter extends RecyclerViewAdapterWithHeaderFooter implements View.OnClickListener {

    /**
     * Values compared against a recommendation's type string in bindBannerItemView and doLike;
     * TYPE_HOTH5 holds the string "article".
     */
    public static final String TYPE_GIF = "gif";
    public static final String TYPE_HOTH5 = "article";
    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_STORY = "story";
    public static final String TYPE_VIDEO = "video";

    /**
     * Basic-item view types used by getBasicItemType and onCreateBasicItemViewHolder.
     */
    public static final int VIEW_COMMENT = 0;
    public static final int VIEW_RECOMMEND = 1;
    public static final int VIEW_RECOMMEND_TITLE = 2;
    public static final int VIEW_COMMENT_TITLE = 3;

    /**
     * Holder of the most recent header bind, reassigned on every onBindHeaderView.
     */
    public HeaderViewHolder viewHolder;
    /**
     * Comment rows in display order; its size fixes where the title row and the recommendations
     * begin.
     */
    private final List<BeanBaseFriendComment.BeanFriendCommentItem> mCommetList = new ArrayList<BeanBaseFriendComment.BeanFriendCommentItem>();

    private PhotoTopBar mPhotoTopBar;
    /**
     * Created at the first bind of a header holder; later binds only call setPhotoData on it.
     */
    public PhotoToolBar photoToolBar;
    /**
     * Reset to null at each first-time header bind and set only when that header shows a video, so
     * the video methods below do nothing otherwise.
     */
    public VideoCell mVideoCell;

    /**
     * Passed to PhotoTopBar when the header is first bound.
     */
    public boolean mHideTime;//是否隐藏时间
    private BeanBaseBrandAttach.BeanItemBrandAttach mBrandAttach;


    /**
     * Recommended items after the title row; addRecommend keeps items already here from being
     * added again.
     */
    private final List<BaseFriendPhotoRecommend.BeanFriendPhotoRecommend> mPhotoRecommendItems = new ArrayList<BaseFriendPhotoRecommend.BeanFriendPhotoRecommend>();

    private BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail mPhotoDetail;
    /**
     * Read by onBindFooterView; true shows the loading spinner row.
     */
    private boolean mFootVisible = true;
    /**
     * Default to empty strings; set by setPhotoInfo or the setters. mCurPhotoId also filters the
     * EventBus events that MiddleViewHolder handles.
     */
    private String mCurPhotoUserId = "";
    private String mCurPhotoId = "";
    private String mCurTagId = "";

    /**
     * One loader config shared by all recommendation binds; each bind overwrites its expected size
     * and corner radii right before loading, so settings never carry between items.
     */
    private CommonImageLoaderConfig mConfig;
    /**
     * When true, the title row hides the more-comments button even if comments are shown.
     */
    public boolean isOver = true;
    private boolean mShowTitle;
    private ExposeStatistics mRecommendExpose;
    /**
     * The last title holder created, kept so onDestroy can unregister it from EventBus.
     */
    private MiddleViewHolder mMiddleViewHolder;

    /**
     * Optional; when it is null no expose keys are added in bindBannerItemView.
     */
    public void setRecommendExpose(ExposeStatistics recommendExpose) {
        mRecommendExpose = recommendExpose;
    }

    /**
     * Recommendation images are centre-cropped and show the same placeholder while loading and on
     * failure.
     */
    public PhotoCoreAdapter(Activity context) {
        super(context);
        mConfig = CommonImageLoaderConfig
                .newInstance()
                .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
                .defaultImage(R.drawable.rcolor_default_photo_placeholder)
                .failedImage(R.drawable.rcolor_default_photo_placeholder);
    }

    /**
     * photoDetail and its photo_info must be non-null, since their ids are read at once; the
     * redraw rebinds the header with the new detail.
     */
    public void setPhotoInfo(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail photoDetail, BeanDiscoverPhoto photo, boolean hideTime) {
        mPhotoDetail = photoDetail;
        mCurPhotoId = photoDetail.photo_info.id;
        mCurPhotoUserId = photoDetail.photo_info.user_id;
        mHideTime = hideTime;
        notifyDataSetChanged();
    }

    @Override
    public boolean useHeader() {
        return true;
    }

    @Override
    public boolean useFooter() {
        return true;
    }

    public void onDestroy() {
        if (mPhotoTopBar != null) {
            mPhotoTopBar.unregisterEventBus();
        }

        if (mVideoCell != null) {
            mVideoCell.destroy();
        }
        if (mMiddleViewHolder != null) {
            mMiddleViewHolder.clearEventBus();
        }
    }

    /**
     * The layout is chosen by the same test as isVideoType: photo_type "3" with video_type "0"
     * takes the video container. If the detail is not yet set, the plain photo container is
     * inflated.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (mPhotoDetail != null && mPhotoDetail.photo_info != null && TextUtils.equals("3", mPhotoDetail.photo_info.photo_type) && mPhotoDetail.photo_info.video != null && TextUtils.equals("0", mPhotoDetail.photo_info.video.video_type)) {
            view = mInflater.inflate(R.layout.photo_video_container, parent, false);
        } else {
            view = mInflater.inflate(R.layout.photo_view_container, parent, false);
        }
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        viewHolder = (HeaderViewHolder) holder;

        // The brand entrance is refreshed on every bind, before the hasBind check, so brand info
        // set after the first bind still appears on the next one.
        if (mBrandAttach != null) {
            viewHolder.vBrandEntrance.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mBrandAttach.brand_avatar)) {
                viewHolder.hvAvatar.setHeadIcon(mBrandAttach.brand_avatar);
                viewHolder.hvAvatar.setVipIcon(R.drawable.brand_v_icon);
            }
            if (!TextUtils.isEmpty(mBrandAttach.name)) {
                String nameText = (String.format(mActivity.getString(R.string.brand_entrance_hint2), mBrandAttach.name));
                viewHolder.tvBrandName.setText(nameText);
            }
            if (!TextUtils.isEmpty(mBrandAttach.fans_count)) {
                String followerText = String.format(mActivity.getString(R.string.brand_entrance_hint), mBrandAttach.fans_count);
                viewHolder.tvBrandFollowers.setText(followerText);
            }
            viewHolder.vBrandEntrance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_brandsite_photo_detail_click);
                    // Opens the brand's tag page, passing the current photo id along.
                    LauncherFacade.TAG.launchTag(mActivity, mBrandAttach.tag_id, "", mCurPhotoId);
                }
            });
        } else {
            viewHolder.vBrandEntrance.setVisibility(View.GONE);
        }

        // Once this holder's components are built, later binds only refresh the tool bar, so cells
        // such as the video cell are not recreated on each redraw.
        if (viewHolder.hasBind) {
            if (photoToolBar != null) {
                photoToolBar.setPhotoData();
            }

        } else {

            mVideoCell = null;

            // The cell and tool bar need user_info; without it only the user info bar and top bar
            // below are built, and hasBind stays false so the next bind tries again.
            if (mPhotoDetail != null && mPhotoDetail.user_info != null) {
                viewHolder.photoCell = null;

                if (mPhotoDetail.photo_info == null) {
                    // Leaves hasBind false and skips the bars below, so a later bind can rebuild
                    // once photo_info arrives.
                    return;
                }

                // For example photo_type "3" with video_type "1" gives a GifCell, and any
                // photo_type other than "3" gives a PhotoCell.
                if (TextUtils.equals("3", mPhotoDetail.photo_info.photo_type) && mPhotoDetail.photo_info.video != null && TextUtils.equals("0", mPhotoDetail.photo_info.video.video_type)) { // 视频cell
                    mVideoCell = new VideoCell(mActivity, viewHolder.vCellContainer);
                    viewHolder.photoCell = mVideoCell;
                } else if (TextUtils.equals("3", mPhotoDetail.photo_info.photo_type) && mPhotoDetail.photo_info.video != null && TextUtils.equals("1", mPhotoDetail.photo_info.video.video_type)) { // gif cell
                    viewHolder.photoCell = new GifCell(mActivity, viewHolder.vCellContainer);
                } else { // 普通的图片cell
                    viewHolder.photoCell = new PhotoCell(mActivity, viewHolder.vCellContainer, mPhotoDetail.user_info.id, mPhotoDetail.user_info.name, mPhotoDetail.user_info.number);
                }
                viewHolder.hasBind = true;

                photoToolBar = new PhotoToolBar(mActivity, viewHolder.vToolBar, mPhotoDetail.user_info.id, mPhotoDetail.photo_info.id, mCurTagId);

                // The cell and tool bar get references to each other, so actions on one can reach
                // the other.
                viewHolder.photoCell.setPhotoData(mPhotoDetail);
                viewHolder.photoCell.setDataToView(mPhotoDetail.photo_info);
                photoToolBar.setDataToView(mPhotoDetail);
                viewHolder.photoCell.setPhotoToolBarAction(photoToolBar);
                photoToolBar.setPhotoCellAction(viewHolder.photoCell);
                // Lets the owner act on the newly built cell, for example to keep a reference to
                // it.
                if (mOnHeaderViewInit != null) {
                    mOnHeaderViewInit.onFinish(viewHolder.photoCell, mPhotoDetail);
                }
            }

            if (mPhotoDetail != null) {
                // Rebuilt each time this branch runs; with user_info present that happens once per
                // holder.
                PhotoUserInfoBar mPhotoUserInfo = new PhotoUserInfoBar(mActivity, viewHolder.vUserInfo);
                mPhotoUserInfo.setDataToView(mPhotoDetail);

                // Replaces any earlier top bar, so onDestroy unregisters only the latest one.
                mPhotoTopBar = new PhotoTopBar(mActivity, viewHolder.vTopInfo, mCurPhotoUserId, mCurPhotoId, mHideTime);
                mPhotoTopBar.setDataToView(mPhotoDetail);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.business_waiting, parent, false);
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        if (footerViewHolder.itemView != null) {
            // A visible footer shows only the spinner, hiding the no-more-data text and the line;
            // otherwise the whole footer row is hidden.
            if (mFootVisible) {
                footerViewHolder.itemView.setVisibility(View.VISIBLE);
                footerViewHolder.mPbLoading.setVisibility(View.VISIBLE);
                footerViewHolder.mTvNoMoreData.setVisibility(View.GONE);
                footerViewHolder.mVLine.setVisibility(View.GONE);
            } else {
                footerViewHolder.itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than comment or title gets a recommendation holder.
        switch (viewType) {
            case VIEW_COMMENT:
                View commentView = mInflater.inflate(R.layout.photo_item_comment, parent, false);
                FontUtil.apply(commentView);
                holder = new CommentItem.CommentViewHolder(commentView);
                break;
            case VIEW_RECOMMEND_TITLE:
                View inRecommendView = mInflater.inflate(R.layout.photo_view_recommend_title, parent, false);
                // Kept so onDestroy can clear its EventBus registration.
                mMiddleViewHolder = new MiddleViewHolder(inRecommendView);
                holder = mMiddleViewHolder;
                break;
            case VIEW_RECOMMEND:
            default:
                View recommendView = mInflater.inflate(R.layout.delegate_item_recommend, parent, false);
                FontUtil.apply(recommendView);
                holder = new RecommendViewHolder(recommendView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The position counts basic items only, so it is compared directly with the comment list
        // size.
        final int viewType = getBasicItemType(position);
        if (viewType == VIEW_COMMENT) {
            CommentItem.CommentViewHolder commentViewHolder = (CommentItem.CommentViewHolder) holder;
            // A new CommentItem per bind takes the whole list and picks the comment at this
            // position.
            CommentItem item = new CommentItem(mActivity, mCurPhotoUserId, mCommetList, commentViewHolder, mShowTitle);
            item.handleComment(position);
        } else if (viewType == VIEW_RECOMMEND) {
            // Recommendations start after the comments and the single title row; with 3 comments,
            // position 4 maps to recommendation 0.
            bindBannerItemView((RecommendViewHolder) holder, position - mCommetList.size() - 1);
        } else if (viewType == VIEW_RECOMMEND_TITLE) {
            final MiddleViewHolder middleViewHolder = (MiddleViewHolder) holder;

            // The recommendation heading shows only when recommendations exist, and the
            // empty-comment prompt replaces the more button when there are no comments.
            if (mPhotoRecommendItems.size() > 0) {
                middleViewHolder.vRecommendTitle.setVisibility(View.VISIBLE);
            } else {
                middleViewHolder.vRecommendTitle.setVisibility(View.GONE);
            }

            if (mCommetList.size() > 0) {
                middleViewHolder.llEmpty.setVisibility(View.GONE);
                middleViewHolder.vCommentMore.setVisibility(View.VISIBLE);
            } else {
                middleViewHolder.llEmpty.setVisibility(View.VISIBLE);
                middleViewHolder.vCommentMore.setVisibility(View.GONE);
            }

            // Shows the logged-in user's large avatar beside the prompt.
            middleViewHolder.mAvatar.setHeadIcon(LoginPrefs.getInstance(mActivity).getLoginData().avatar_large);
            // Applied last so isOver wins over the comment-count choice above.
            if (isOver) {
                middleViewHolder.vCommentMore.setVisibility(View.GONE);
            }
        }
    }


    /**
     * position here is an index into mPhotoRecommendItems, not an adapter position.
     */
    private void bindBannerItemView(RecyclerView.ViewHolder holder, final int position) {
        final BaseFriendPhotoRecommend.BeanFriendPhotoRecommend item = mPhotoRecommendItems.get(position);
        final RecommendViewHolder viewHolder = (RecommendViewHolder) holder;

        // Each type flag shows or hides its own overlay, so recycled holders never keep a previous
        // item's overlay.
        if ("story".equals(item.type)) {
            viewHolder.llStoryInfo.setVisibility(View.VISIBLE);
            viewHolder.viewCover.setVisibility(View.VISIBLE);
            // The story title is limited through EditTextUtil to 25.
            EditTextUtil.setTextViewLengthLimit(viewHolder.tvStoryTopic, item.story_title, 25, true);
            viewHolder.tvStoryTime.setText(item.story_time);
        } else {
            viewHolder.llStoryInfo.setVisibility(View.GONE);
            viewHolder.viewCover.setVisibility(View.GONE);
        }

        if ("gif".equals(item.type)) {
            viewHolder.ivGif.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivGif.setVisibility(View.GONE);
        }

        if ("video".equals(item.type)) {
            viewHolder.ivVideoCover.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivVideoCover.setVisibility(View.GONE);
        }

        // Both live and replay show the live container; only live shows the point, and each gets
        // its own label.
        if ("live".equals(item.type) || "replay".equals(item.type)) {
            viewHolder.liveContainer.setVisibility(View.VISIBLE);
            if (item.user != null) {
                viewHolder.headView.setHeadIcon(item.user.avatar);
                viewHolder.headView.setVipIcon(item.user.verified_type);
                viewHolder.tvUsername.setText(item.user.name);
                if ("live".equals(item.type)) {
                    viewHolder.ivLivePoint.setVisibility(View.VISIBLE);
                    viewHolder.tvLiveText.setText(R.string.delegate_recommend_living);
                } else {
                    viewHolder.ivLivePoint.setVisibility(View.GONE);
                    viewHolder.tvLiveText.setText(R.string.delegate_recommend_replay);
                }
            }
        } else {
            viewHolder.liveContainer.setVisibility(View.GONE);
        }

        //加载图片
        ViewGroup.LayoutParams staggerParams = viewHolder.ivStaggerPhoto.getLayoutParams();
        // A missing or non-numeric size, which makes parseInt throw, leaves the value at 0 and
        // selects the fallback ratio below.
        int photoWidth = 0;
        int photoHeight = 0;
        try {
            photoWidth = Integer.parseInt(item.width);
            photoHeight = Integer.parseInt(item.height);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Width of one of two columns after 52dp of spacing; on a 1080px screen at density 3,
        // (1080 - 156) / 2 = 462.
        int imageItemWidth = (DisplayUtil.getScreenWidth(mActivity) - DisplayUtil.dip2px(mActivity, 52)) / 2;
        if (photoHeight == 0 || photoWidth == 0) {
            staggerParams.width = imageItemWidth;
            // With no usable size the tile uses a 3:4 shape, so a 462px column gives a height of
            // 616.
            staggerParams.height = (int) (staggerParams.width * 4 / 3f);
        } else {
            staggerParams.width = imageItemWidth;
            // Keeps the photo's aspect ratio; an 800x1200 photo in a 462px column gets height 1.5
            // * 462 = 693.
            staggerParams.height = (int) (photoHeight / (float) photoWidth * staggerParams.width);
        }

        if (TYPE_HOTH5.equals(mPhotoRecommendItems.get(position).type)) {

        }
        // The image view, the like animator and the loader config all get the same size, so the
        // decoded image matches the tile.
        viewHolder.ivStaggerPhoto.setLayoutParams(staggerParams);
        viewHolder.inZanAnimatorViewRecommend.reLayout(staggerParams.width, staggerParams.height);
        mConfig.expectWidthAndHeight(staggerParams.width, staggerParams.height);

        // A double tap plays the like animation and sends the like request; a single tap logs the
        // item type and opens the item.
        viewHolder.ivStaggerPhoto.setOnTouchListener(new DoubleClickDetector(viewHolder.ivStaggerPhoto, new DoubleClickDetector.OnCustomClickListener() {
            @Override
            public void onDoubleClick() {
                if (TYPE_HOTH5.equals(mPhotoRecommendItems.get(position).type)) {

                }
                viewHolder.inZanAnimatorViewRecommend.showZanAnimator();
                // Only sends the request; the item and the list are not changed locally.
                doLike(item);
            }

            @Override
            public void onSingleClick() {
                ContentValues values = new ContentValues();
                values.put("type", item.type);
                StatisticsUtil.ALL.onEvent(R.string.um_client_photodetailpage_seeagain_contentclick_30, values);
                gotoContentDetail(item);
            }
        }));
        // Corner radius of 4dp; with a description below, only the top corners are rounded so the
        // text joins the image.
        float radio = DisplayUtil.dip2px(mActivity, 4);
        // The description is hidden only when both the text and the at-user list are empty.
        if (TextUtils.isEmpty(item.desc) && (item.at_users == null || item.at_users.size() == 0)) {
            viewHolder.tvStaggerDesc.setVisibility(View.GONE);
            mConfig.roundCornerRadii(radio, radio, radio, radio);
        } else {
            viewHolder.tvStaggerDesc.setVisibility(View.VISIBLE);
            // bindDescription then replaces this plain text with the styled version.
            viewHolder.tvStaggerDesc.setText(item.desc);
            bindDescription(viewHolder.tvStaggerDesc, item);
            mConfig.roundCornerRadii(radio, radio, 0.0f, 0.0f);
        }

        ImageLoaderHelper.loadImage(viewHolder.ivStaggerPhoto, item.url, mConfig);
        // Each bind records an exposure through RecommendExposureStatistics and, if set, adds a
        // "type|id|type_int" key to the expose tracker.
        RecommendExposureStatistics.BeanRecommendExposure bean = new RecommendExposureStatistics.BeanRecommendExposure();
        bean.id = item.id;
        bean.type_int = item.type;
        RecommendExposureStatistics.instance(ContextProvider.get()).recordExposured(bean);
        if (mRecommendExpose != null) {
            mRecommendExpose.addExposeItem(item.type + "|" + item.id + "|" + item.type_int);
        }
    }

    /**
     * Hands the item's href to ProtocolManager, which decides the screen to open.
     */
    public void gotoContentDetail(BaseFriendPhotoRecommend.BeanFriendPhotoRecommend item) {
        ProtocolManager.execProtocol(mActivity, item.href, "");
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Video, photo and gif share the photo like endpoint and story uses its own; for any other
     * type, such as live, replay or article, the url stays empty and no request is sent.
     */
    private void doLike(BaseFriendPhotoRecommend.BeanFriendPhotoRecommend item) {
        String url = "";
        String type = item.type;
        if (TYPE_VIDEO.equals(type)) { //发现视频
            url = "client/photo/zan";
        } else if (TYPE_STORY.equals(type)) {//故事
            url = "client/story_interact/zan";
        } else if (TYPE_PHOTO.equals(type)) {//发现图片
            url = "client/photo/zan";
        } else if (TYPE_GIF.equals(type)) {
            url = "client/photo/zan";
        }

        if (!TextUtils.isEmpty(url)) {
            HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, url);
            launcher.putParam("uid", item.user_id);
            // Stories are identified by sid, all other liked types by pid, with uid being the
            // item's author.
            if (TYPE_STORY.equals(type)) {
                launcher.putParam("sid", item.id);
            } else {
                launcher.putParam("pid", item.id);
            }
            launcher.putParam("action", "zan");
            launcher.excute();
        }
    }

    /**
     * Builds "name : description" followed by at-friend mentions; tapping the name opens that
     * user's diary.
     */
    private void bindDescription(TextView mTvPhotoDesc, final BaseFriendPhotoRecommend.BeanFriendPhotoRecommend item) {
        if (item == null) return;
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String userName;
        //用户名称
        if (!TextUtils.isEmpty(item.user_name)) {
            // The name shown is the alias for this user, if any, cut by StringLimit to 14.
            String name = AliasUtil.getAliasName(item.user_id, item.user_name);
            userName = EditTextUtil.StringLimit(name, 14);
            final SpannableString spannableString = new SpannableString(userName + " : ");
            // updateDrawState is left empty, so the name keeps the text view's normal paint
            // instead of ClickableSpan's link colour and underline.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    LauncherFacade.DIARY.launchDiary(mActivity, item.user_id, "");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                }
            }, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.append(spannableString);
        }

        if (!TextUtils.isEmpty(item.desc)) {
            SpannableString spannableStringDesc = new SpannableString(item.desc);
            spannableStringDesc.setSpan(new ForegroundColorSpan(Color.parseColor("#5F5F5F")), 0, item.desc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.append(spannableStringDesc);
        }
        PostUtils.handleAppendAtFriends(mActivity, spannable, item.at_users);
        if (spannable.length() > 0) {
            // The touch listener routes taps to the clickable spans; without it the name would not
            // respond.
            mTvPhotoDesc.setOnTouchListener(new SpannableTouchTextView(spannable));
            mTvPhotoDesc.setText(spannable);
        } else {
            // Clears any text left from a recycled holder.
            mTvPhotoDesc.setText("");
        }
    }

    @Override
    public int getBasicItemCount() {
        // The title row is always counted, so with no comments and no recommendations there is
        // still one basic item.
        return mCommetList.size() + mPhotoRecommendItems.size() + 1; // 1 => 推荐标题
    }

    @Override
    public int getBasicItemType(int position) {
        // With 2 comments and 3 recommendations: positions 0 and 1 are comments, 2 is the title, 3
        // to 5 are recommendations, for a count of 6.
        int type = VIEW_COMMENT;
        if (position < mCommetList.size()) {
            type = VIEW_COMMENT;
        } else if (position == mCommetList.size()) {
            type = VIEW_RECOMMEND_TITLE;
        } else {
            type = VIEW_RECOMMEND;
        }
        return type;
    }

    /**
     * Same test as onCreateHeaderViewHolder: photo_type "3" with video_type "0".
     */
    public boolean isVideoType() {
        boolean flag = false;
        if (mPhotoDetail != null && mPhotoDetail.photo_info != null && TextUtils.equals("3", mPhotoDetail.photo_info.photo_type) && mPhotoDetail.photo_info.video != null && TextUtils.equals("0", mPhotoDetail.photo_info.video.video_type)) {
            flag = true;
        }
        return flag;
    }

    public void setCommentZan(PhotoDetailCommentLongClickDialog.CommentData commentData) {
        // Every comment whose id matches the dialog's cid gets its like state and count, then all
        // rows redraw.
        for (BeanBaseFriendComment.BeanFriendCommentItem item : mCommetList) {
            if (item.id.equals(commentData.cid)) {
                item.is_zan = commentData.is_zan;
                item.zan_count = commentData.zan_count;
            }

        }
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Every row except recommendations spans all columns of a staggered grid, so only
        // recommendations sit in the two columns.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams && !(holder instanceof RecommendViewHolder)) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }

        // Registering on attach and unregistering on detach means only a title row on screen
        // receives comment load events.
        if (holder instanceof MiddleViewHolder) {
            ((MiddleViewHolder) holder).addEventBus();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof MiddleViewHolder) {
            ((MiddleViewHolder) holder).clearEventBus();
        }
    }

    /**
     * hasBind belongs to the holder, so a newly created header holder builds its components again.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final View vCellContainer;
        public final View vUserInfo;
        public final View vToolBar;
        public final View vTopInfo;
        public BaseCellComponent photoCell;
        public boolean hasBind;
        public View vBrandEntrance;
        public HeadView hvAvatar;
        public TextView tvBrandName;
        public TextView tvBrandFollowers;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The cell container is the like animator view, so cells are placed inside it.
            vCellContainer = itemView.findViewById(R.id.id_in_zan_animatorview);
            vUserInfo = itemView.findViewById(R.id.v_user_info);
            vToolBar = itemView.findViewById(R.id.v_toolbar);
            vTopInfo = itemView.findViewById(R.id.v_top_info);
            vBrandEntrance = itemView.findViewById(R.id.brand_entrance);
            hvAvatar = (HeadView) itemView.findViewById(R.id.hv_avatar);
            tvBrandName = (TextView) itemView.findViewById(R.id.tv_entrance_brand_name);
            tvBrandFollowers = (TextView) itemView.findViewById(R.id.tv_brand_followers);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public View mLLWaiting;
        private TextView mTvNoMoreData;
        private ProgressBar mPbLoading;
        private View mVLine;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mLLWaiting = itemView.findViewById(R.id.ll_business_waiting);
            mPbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading_more);
            mTvNoMoreData = (TextView) itemView.findViewById(R.id.tv_no_more_data);
            mVLine = itemView.findViewById(R.id.v_line);
        }
    }

    /**
     * Updates the author's watch type and refreshes the video cell and top bar, only once the
     * header has built the top bar.
     */
    public void setFollowBtn(String watchType) {
        if (!TextUtils.isEmpty(watchType)) {
            if (mPhotoDetail != null && mPhotoDetail.user_info != null) {
                mPhotoDetail.user_info.watch_type = watchType;

                if (mPhotoTopBar != null) {
                    setVideoData(mPhotoDetail);

                    mPhotoTopBar.setDataToView(mPhotoDetail);
                }
            }
        }
    }

    /**
     * photo_info must already be set; no redraw happens.
     */
    public void setPhotoPrivacy(String isPrivacy) {
        mPhotoDetail.photo_info.is_private = isPrivacy;
    }

    /**
     * These setters do not redraw; the values are read at the next bind or click.
     */
    public void setCurPhotoUserId(String mCurPhotoUserId) {
        this.mCurPhotoUserId = mCurPhotoUserId;
    }

    public void setCurPhotoId(String mCurPhotoId) {
        this.mCurPhotoId = mCurPhotoId;
    }

    /**
     * Read by PhotoToolBar only when the header is first bound, so it must be set before then.
     */
    public void setCurTagId(String tagId) {
        mCurTagId = tagId;
    }

    /**
     * Shown or hidden at the next header bind; null hides the brand entrance.
     */
    public void setBrandInfo(BeanBaseBrandAttach.BeanItemBrandAttach brandAttach) {
        this.mBrandAttach = brandAttach;
    }

    public void setOnHeaderViewInit(OnHeaderViewInit onHeaderViewInit) {
        mOnHeaderViewInit = onHeaderViewInit;
    }

    private OnHeaderViewInit mOnHeaderViewInit;

    public interface OnHeaderViewInit {
        void onFinish(BaseCellComponent photoCell, BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail beanDataFriendPhotoDetail);
    }


    /**
     * Appends without checking for duplicates, then redraws every row.
     */
    public void addComment(List<BeanBaseFriendComment.BeanFriendCommentItem> commentItems) {
        mCommetList.addAll(commentItems);
        notifyDataSetChanged();
    }

    /**
     * Removes from the caller's list any item already present, using equals, then appends the
     * rest; duplicates inside the new list itself are kept. The list passed in must support
     * removal.
     */
    public void addRecommend(List<BaseFriendPhotoRecommend.BeanFriendPhotoRecommend> recommendItems) {
        Iterator<BaseFriendPhotoRecommend.BeanFriendPhotoRecommend> it = recommendItems.iterator();
        while (it.hasNext()) {
            BaseFriendPhotoRecommend.BeanFriendPhotoRecommend item = it.next();
            if (mPhotoRecommendItems.contains(item)) {
                it.remove();
            }
        }
        mPhotoRecommendItems.addAll(recommendItems);
        notifyDataSetChanged();
    }

    /**
     * Leaves the recommendations; the title row moves to position 0 after the redraw.
     */
    public void clearComment() {
        mCommetList.clear();
        notifyDataSetChanged();
    }


    /**
     * Passed to each CommentItem at bind; no redraw happens here.
     */
    public void setShowTitle(boolean showTitle) {
        mShowTitle = showTitle;
    }

    public void setFootVisible(boolean isVisible) {
        mFootVisible = isVisible;
        notifyDataSetChanged();
    }

    /**
     * No redraw; the title row reads it at its next bind.
     */
    public void setCommentOver(boolean isOver) {
        this.isOver = isOver;
    }

    public int getCommentCount() {
        return mCommetList.size();
    }

    /**
     * Stores the photo's total comment count, which the tool bar shows. Does not redraw; it takes
     * effect at the next header bind. Ignored until the photo detail is set.
     */
    public void setCommentCount(String commentCount) {
        if (mPhotoDetail != null && mPhotoDetail.photo_info != null) {
            mPhotoDetail.photo_info.comment_count = commentCount;
        }
    }

    /**
     * Uses the given detail, not the field, and does nothing unless the header shows a video.
     */
    public void setVideoData(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail mPhotoDetail) {
        if (mVideoCell != null) {
            mVideoCell.setVideoData(mPhotoDetail);
        }
    }

    public void hideVideo() {
        if (mVideoCell != null) {
            mVideoCell.hideVideo();
        }
    }

    public void showVideo() {
        if (mVideoCell != null) {
            mVideoCell.showVideo();
        }
    }

    /**
     * An inner class, so it reads the adapter's activity and current photo id.
     */
    public class MiddleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llEmpty;
        View vCommentMore;
        HeadView mAvatar;
        View vRecommendTitle;

        public MiddleViewHolder(View itemView) {
            super(itemView);
            llEmpty = (LinearLayout) itemView.findViewById(R.id.ll_comment_empty);
            vCommentMore = itemView.findViewById(R.id.rl_comment_more);
            vRecommendTitle = itemView.findViewById(R.id.ll_recommend_title);
            mAvatar = (HeadView) itemView.findViewById(R.id.avatar);

            // The empty prompt text gets a solid round background with a 5dp radius.
            TextView textView = (TextView) llEmpty.findViewById(R.id.tv_comment_empty);
            InViewUtil.setSolidRoundBgIgnoreGender(mActivity, textView, R.color.rcolor_f2f2f2, DisplayUtil.dip2px(mActivity, 5));

            vCommentMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays unclickable until a LoadCommentEndEvent for this photo
                    // enables it again.
                    EventBus.getDefault().post(new LoadCommentStartEvent(mCurPhotoId));
                    vCommentMore.setClickable(false);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_photodetailpage_morecomment_30);
                }
            });
            llEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the empty prompt posts events that hide the bottom options and open
                    // the comment box.
                    EventBus.getDefault().post(new HideBottomOptionEvent(mCurPhotoId));
                    EventBus.getDefault().post(new SetCommentBoxEvent(null, false, true));
                }
            });
            // A prompt is picked at random once per holder; the string array must not be empty, or
            // nextInt throws.
            String[] emptyArray = mActivity.getResources().getStringArray(R.array.photo_detail_comment_empty);
            Random random = new Random();
            int index = random.nextInt(emptyArray.length);
            textView.setText(emptyArray[index]);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(LoadCommentEndEvent event) {
            // Only events for the current photo apply; the button's visibility follows the event's
            // isOver, which is not copied to the adapter's field.
            if (TextUtils.equals(mCurPhotoId, event.id)) {
                vCommentMore.setClickable(true);
                if (event.isOver) {
                    vCommentMore.setVisibility(View.GONE);
                } else {
                    vCommentMore.setVisibility(View.VISIBLE);
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(HideLoadCommentManualEvent event) {
            // Hides the more-comments button for the current photo on request.
            if (TextUtils.equals(mCurPhotoId, event.id)) {
                vCommentMore.setVisibility(View.GONE);
            }
        }

        /**
         * Both methods check isRegistered first, because EventBus rejects registering the same
         * subscriber twice and onDestroy may unregister a holder that is already detached.
         */
        public void clearEventBus() {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

        public void addEventBus() {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }
}
