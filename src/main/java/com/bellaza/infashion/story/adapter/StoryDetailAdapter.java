/*
 * Feeds one RecyclerView with every row of a story detail screen: the story's photo groups laid
 * out by template, an end-and-like block, comments, a "more comments" row, tabs, other stories and
 * a staggered grid of recommended content. All rows come from the single mixed list photoDataList.
 * getBasicItemType picks a view type from each element's class, or from a TypeIndicator's mType;
 * onCreateBasicItemViewHolder inflates the matching holder and onBindBasicItemView sends each
 * position to one bind method. Much of the state lives in the owning StoryDetailsFrg (story bean,
 * comment list, ids, scroll target, loading flags), so the bind paths that read frg need
 * setStoryDetailsFrg called first. Adapter positions and list indexes differ by getHeadViewCount,
 * and each method first lets PatchProxy take the call for its numeric id before running its own
 * body.
 */
package com.bellaza.infashion.story.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.zoom.recyclerview.ZoomRecyclerViewAdapter;
import com.bellaza.infashion.lib.bean.BeanBaseBrandAttach;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.bean.story.ImageItem;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.SpannableTouchTextView;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.NoScrollListView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.recommend.RecommendViewHolder;
import com.bellaza.infashion.story.LikeUtil;
import com.bellaza.infashion.story.activity.StoryDetailsAct;
import com.bellaza.infashion.story.bean.BeanLoading;
import com.bellaza.infashion.story.bean.BeanStoryDetail;
import com.bellaza.infashion.story.bean.BeanStoryDetail.DataEntity;
import com.bellaza.infashion.story.bean.BeanStoryRec;
import com.bellaza.infashion.story.bean.TypeIndicator;
import com.bellaza.infashion.story.fragments.StoryDetailsFrg;
import com.bellaza.infashion.story.widget.ExtTagImageLayout;
import com.bellaza.infashion.story.widget.LikerLayout;
import com.bellaza.infashion.template.StoryTempManager;
import com.bellaza.infashion.template.bean.BeanLayout;
import com.bellaza.infashion.template.bean.BeanPicture;
import com.bellaza.infashion.template.bean.BeanStoryLayout;
import com.bellaza.infashion.template.bean.BeanStoryTheme;
import com.bellaza.infashion.template.widget.IStoryText;
import com.bellaza.infashion.template.widget.StoryTextLayout;
import com.bellaza.lib.in.delegate.bean.BaseFriendPhotoRecommend;
import com.bellaza.lib.in.delegate.event.FriendEmptyEvent;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.brinotro.tagimagelayout.adapter.TagImageAdapter;
import mobi.brinotro.tagimagelayout.layout.LayoutRule;
import mobi.brinotro.tagimagelayout.targets.PartImgViewTarget;

import org.greenrobot.eventbus.EventBus;

public class StoryDetailAdapter extends ZoomRecyclerViewAdapter {
    /**
     * Read by PatchProxy.isSupport at the top of every method and inner callback to decide whether
     * that method's own body runs or the call is dispatched elsewhere.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * View-type ids produced by getBasicItemType and consumed by onCreateBasicItemViewHolder and
     * onBindBasicItemView, which compare against the literal numbers rather than these names.
     * TypeIndicator rows carry one of these values in mType, so a new row type has to be added in
     * all three places.
     */
    public static final int typeLoading = 0;
    public static final int typeSixLayout = 1;
    public static final int typeEndAndLike = 2;
    public static final int typeComment = 1000;
    public static final int typeCommentExpand = 1001;
    public static final int typeStoryTab = 1002;
    public static final int typeOtherStory = 1003;
    public static final int typeRecommendTab = 1004;
    public static final int typeRecommend = 1005;

    /**
     * Owning fragment. Bind methods and holders read its story bean, comment list, story and
     * author ids, entry source, scroll target and loading flags, and call back into it for comment
     * input, comment paging and exposure tracking.
     */
    private StoryDetailsFrg frg;
    /**
     * Created by each new CommentVH around the fragment's comment list. notifyCommentChanged
     * refreshes it, so it always refers to the list adapter of the most recently created comment
     * holder.
     */
    private StoryDetailCommentAdapter mCommentAdapter;
    /**
     * One image-loader config shared by every recommend cell. bindRecommend overwrites its
     * expected size and corner radii on each bind, so those calls must stay before
     * ImageLoaderHelper.loadImage or a cell would load with the previous cell's settings.
     */
    private CommonImageLoaderConfig mConfig;
    /**
     * Liker layout of the last end-and-like row bound in the detail fragment.
     * notifyStoryLikeChanged adds or removes a like on it straight away, before the row itself is
     * rebound.
     */
    private LikerLayout mLikerLayout;
    private RecyclerView mRecyclerView;
    /**
     * Mixed, untyped row list supplied by the caller. Each element's class decides its row type
     * (see getBasicItemType), and a list index plus getHeadViewCount gives the adapter position.
     */
    private List photoDataList;
    private boolean isDetailFragment; // 默认是DetailFragment
    public int mType;
    /**
     * Whether the header row is visible; onBindHeaderView maps it to VISIBLE or GONE. It starts as
     * true.
     */
    private boolean isShowHeadView;
    /**
     * One-shot gate for scrollToPositionExactly. While it is false, binding the photo group at the
     * fragment's scroll target schedules a scroll and sets it back to true. It starts true, so
     * nothing scrolls until setHasScrollDown(false) is called.
     */
    private boolean hasScrollDown;

    /**
     * Story data passed in through setStoryBean. The photo gallery launcher reads the author's
     * name and number from it when it and its user are present.
     */
    private BeanStoryDetail mStoryDetailBean;

    /**
     * The placeholder and failure images are the same drawable. The isDetailFragment argument
     * replaces the earlier true assignment. The footer is switched off here, which is why
     * setFooterItem can stay empty.
     */
    public StoryDetailAdapter(Activity context, List photoDataList, boolean isDetailFragment) {
        super(context);
        mConfig = CommonImageLoaderConfig.newInstance()
                .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
                .defaultImage(R.drawable.rcolor_default_photo_placeholder)
                .failedImage(R.drawable.rcolor_default_photo_placeholder);
        isShowHeadView = true;
        this.isDetailFragment = true;
        hasScrollDown = true;
        this.photoDataList = photoDataList;
        this.isDetailFragment = isDetailFragment;
        setmIsUseFooter(false);
    }

    /**
     * Items in a StaggeredGridLayoutManager fill one column by default. Every row except recommend
     * items is stretched across all spans, so only the recommendations form the multi-column grid.
     */
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 20168, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 20168, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }
        super.onViewAttachedToWindow(holder);
        if (!(holder instanceof RecommendViewHolder)) {
            ViewGroup.LayoutParams vh = holder.itemView.getLayoutParams();
            if (vh instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) vh).setFullSpan(true);
            }
        }
    }

    /**
     * Points every photo group at the current theme's layout name, or at null when no theme is
     * active. No notify call is made here, so rows show the new layout only once they are rebound.
     */
    public void changeThemeLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20169, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20169, new Class[0], Void.TYPE);
        } else {
            BeanStoryTheme theme = StoryTempManager.getInstance().getCurrentTheme();
            Iterator iterator = this.photoDataList.iterator();

            while (iterator.hasNext()) {
                Object t = iterator.next();
                if (t instanceof DataEntity.GroupsEntity) {
                    DataEntity.GroupsEntity entity = (DataEntity.GroupsEntity) t;
                    entity.style_id = theme != null ? theme.layout : null;
                }
            }

        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    public void setStoryDetailsFrg(StoryDetailsFrg frg) {
        this.frg = frg;
    }

    /**
     * Outside the detail fragment a header always exists. Inside it, the answer follows the
     * fragment's mIsPhotoFinished_UP flag, so frg must already be set.
     */
    public boolean useHeader() {
        return this.isDetailFragment ? this.frg.mIsPhotoFinished_UP : true;
    }

    public void setStoryBean(BeanStoryDetail storyBean) {
        this.mStoryDetailBean = storyBean;
    }

    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20170, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            holder = (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20170, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            // Stays null for any id not matched below.
            holder = null;
            View v;
            if (viewType == 1) {
                v = LayoutInflater.from(this.mActivity).inflate(R.layout.story_detail_six_item, parent, false);
                holder = new StoryDetailAdapter.SixPicVH(v);
            } else if (viewType == 2) {
                v = LayoutInflater.from(this.mActivity).inflate(R.layout.story_detail_item_end_and_like, parent, false);
                holder = new StoryDetailAdapter.EndAndLikeVH(v);
            } else if (viewType == 1001) {
                v = LayoutInflater.from(this.mActivity).inflate(R.layout.story_detail_expand_item, parent, false);
                holder = new StoryDetailAdapter.CommentExpandVH(v);
            } else if (viewType == 1005) {
                v = LayoutInflater.from(this.mActivity).inflate(R.layout.delegate_item_recommend, parent, false);
                holder = new RecommendViewHolder(v);
            } else if (viewType == 1002) {
                v = LayoutInflater.from(this.mActivity).inflate(R.layout.story_detail_item_story_tab, parent, false);
                holder = new StoryDetailAdapter.StoryTabVH(v);
            } else if (viewType == 1003) {
                v = LayoutInflater.from(this.mActivity).inflate(R.layout.story_detail_recgm_item, parent, false);
                holder = new StoryDetailAdapter.OtherStoryVH(v);
            } else if (viewType == 1000) {
                v = LayoutInflater.from(this.mActivity).inflate(R.layout.story_comment_item, parent, false);
                holder = new StoryDetailAdapter.CommentVH(v);
            } else if (viewType == 0) {
                v = LayoutInflater.from(this.mActivity).inflate(R.layout.story_item_loading, parent, false);
                holder = new StoryDetailAdapter.LoadingVH(v);
            } else if (viewType == 1004) {
                v = LayoutInflater.from(this.mActivity).inflate(R.layout.story_item_recommend_tab, parent, false);
                holder = new StoryDetailAdapter.LoadingVH(v);
            }
        }

        return holder;
    }

    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int realPosition) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(realPosition)}, this, changeQuickRedirect, false, 20171, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(realPosition)}, this, changeQuickRedirect, false, 20171, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Types 0 (loading) and 1004 (recommend tab) have no case, so those rows keep their
            // inflated layout unchanged on every bind.
            switch (this.getBasicItemType(realPosition)) {
                case 1:
                    this.bindSixLayout(holder, realPosition);
                    break;
                case 2:
                    this.bindEndAndLike(holder, realPosition);
                    break;
                case 1000:
                    this.bindComment(holder, realPosition);
                    break;
                case 1001:
                    this.bindCommentExpand(holder, realPosition);
                    break;
                case 1002:
                    this.bindStoryTab(holder, realPosition);
                    break;
                case 1003:
                    this.bindOtherStory(holder, realPosition);
                    break;
                case 1005:
                    this.bindRecommend(holder, realPosition);
            }

        }
    }

    /**
     * Hides a zero count: "0" gives empty text with no drawable padding, and any other value shows
     * as it is with a 4dp gap, so "12" appears as "12" 4dp beside its icon. s must not be null,
     * since equals is called on it.
     */
    private void setCount(TextView view, String s) {
        if (PatchProxy.isSupport(new Object[]{view, s}, this, changeQuickRedirect, false, 20172, new Class[]{TextView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, s}, this, changeQuickRedirect, false, 20172, new Class[]{TextView.class, String.class}, Void.TYPE);
        } else {
            if (s.equals("0")) {
                view.setCompoundDrawablePadding(DisplayUtil.dip2px(this.mActivity, 0.0F));
            } else {
                view.setCompoundDrawablePadding(DisplayUtil.dip2px(this.mActivity, 4.0F));
            }

            view.setText(s.equals("0") ? "" : s);
        }
    }

    /**
     * Lays out one photo group through its template and text layout, then styles the spacer and
     * the plain text fields depending on whether a theme is active.
     */
    private void bindSixLayout(RecyclerView.ViewHolder holder, int realPosition) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(realPosition)}, this, changeQuickRedirect, false, 20173, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(realPosition)}, this, changeQuickRedirect, false, 20173, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            StoryDetailAdapter.SixPicVH vh = (StoryDetailAdapter.SixPicVH) holder;
            // Runs on every bind of a photo group but only acts when this row is the fragment's
            // scroll target and hasScrollDown has been reset.
            this.scrollToPositionExactly(realPosition, vh);
            if (this.photoDataList.get(realPosition) instanceof DataEntity.GroupsEntity) {
                DataEntity.GroupsEntity entity = (DataEntity.GroupsEntity) this.photoDataList.get(realPosition);
                if (entity.photos != null) {
                    // The layout name is set before update and startLoadImages, so both work
                    // against this group's template. Groups with null photos are left untouched.
                    vh.sixPicLayout.setLayoutName(entity.style_id, false);
                    vh.sixPicLayout.update();
                    vh.sixPicLayout.startLoadImages(null);
                    // The tag holds the list index so the SixPicVH text listener can find which
                    // entity to write title and description edits into.
                    vh.storyTextLayout.setTag(realPosition);
                    vh.storyTextLayout.switchNodePreview(entity);
                    // Scales the screen width by the template's aspect ratio, e.g. a width of 1080
                    // and a ratio of 0.75 give 1440. The value only decides whether the spacer is
                    // shown; 0 means there is nothing to space.
                    float ratio = vh.sixPicLayout.getAspectRatio();
                    int height = (int) ((float) DisplayUtil.getScreenWidth(this.mActivity) / ratio);
                    BeanStoryTheme theme = StoryTempManager.getInstance().getCurrentTheme();
                    ViewGroup.LayoutParams spacerLP = vh.mSpacer.getLayoutParams();
                    // With a theme, the location holder and the plain description are hidden, and
                    // the spacer takes the theme's margin and background color.
                    if (theme != null) {
                        vh.mLocHolder.setVisibility(View.GONE);
                        spacerLP.height = (int) theme.margin;
                        // No spacer when the group has no height or when it sits at the
                        // second-to-last list index.
                        if (height == 0 || realPosition == this.getBasicItemCount() - 2) {
                            vh.mSpacer.setVisibility(View.GONE);
                        } else {
                            vh.mSpacer.setVisibility(View.VISIBLE);
                            vh.mSpacer.setLayoutParams(spacerLP);
                            if (!TextUtils.isEmpty(theme.bg.color)) {
                                vh.mSpacer.setBackgroundColor(Color.parseColor(theme.bg.color));
                            }
                        }

                        vh.tvDescrp.setVisibility(View.GONE);
                    } else {
                        spacerLP.height = DisplayUtil.dip2px(this.mActivity, 28.0F);
                        vh.mSpacer.setVisibility(View.VISIBLE);
                        vh.mSpacer.setLayoutParams(spacerLP);
                        vh.mSpacer.setBackgroundColor(-1);
                        vh.mLocHolder.setVisibility(View.VISIBLE);
                        String descrp = entity.desc;
                        String time = entity.format_time;
                        String loc = entity.location;
                        boolean zan = entity.is_zan;
                        String zan_count = null;
                        String comment_count = null;
                        if (entity.zan_info != null) {
                            zan_count = entity.zan_info.zan_count;
                        }

                        if (entity.comment_info != null) {
                            comment_count = entity.comment_info.comment_count;
                        }

                        vh.tvTime.setText(time);
                        vh.tvDescrp.setText(descrp);
                        // Time and description are hidden when empty so they take no space.
                        if (TextUtils.isEmpty(time)) {
                            vh.tvTime.setVisibility(View.GONE);
                        } else {
                            vh.tvTime.setVisibility(View.VISIBLE);
                        }

                        if (TextUtils.isEmpty(descrp)) {
                            vh.tvDescrp.setVisibility(View.GONE);
                        } else {
                            vh.tvDescrp.setVisibility(View.VISIBLE);
                        }

                        // A location of the literal text "null" counts as missing. INVISIBLE,
                        // unlike GONE, keeps the view's space in the layout.
                        if (!TextUtils.isEmpty(loc) && !"null".equals(loc)) {
                            vh.tvLoc.setVisibility(View.VISIBLE);
                            vh.tvLoc.setText(loc);
                        } else {
                            vh.tvLoc.setVisibility(View.INVISIBLE);
                        }
                    }

                }
            }
        }
    }

    /**
     * End-of-story row. In the detail fragment it shows the like count, the likers and an optional
     * brand entrance; in every case it shows either the plain or the themed end block, depending
     * on the current theme.
     */
    private void bindEndAndLike(RecyclerView.ViewHolder holder, int realPosition) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(realPosition)}, this, changeQuickRedirect, false, 20174, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(realPosition)}, this, changeQuickRedirect, false, 20174, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            final StoryDetailAdapter.EndAndLikeVH vh = (StoryDetailAdapter.EndAndLikeVH) holder;
            // Cast without a check; getBasicItemType returns 2 only for a TypeIndicator, so the
            // element here is always one.
            final TypeIndicator indicator = (TypeIndicator) this.photoDataList.get(realPosition);
            if (this.isDetailFragment) {
                this.mLikerLayout = vh.likerLayout;
                // Reads through frg.mStory.data.story.zan_info, so the story must be loaded before
                // this row is bound in the detail fragment.
                String likeCount = this.frg.mStory.data.story.zan_info.zan_count;

                // A count that is not numeric is printed and the liker count is left as it was.
                try {
                    int likeCountI = Integer.parseInt(likeCount);
                    vh.likerLayout.setLikerCount(likeCountI);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                vh.likeContainer.setVisibility(View.VISIBLE);
                if (indicator.mList != null) {
                    vh.likerLayout.setLikeList(indicator.mList);
                }

                vh.likerLayout.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20193, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20193, new Class[]{View.class}, Void.TYPE);
                        } else {
                            StoryDetailAdapter.this.gotoLikeList();
                        }
                    }
                });
                // Hidden first so a recycled holder does not keep the brand entrance from an
                // earlier bind.
                vh.vBrandEntrance.setVisibility(View.GONE);
                // Only the first brand attachment is used, and only if it is a
                // BeanItemBrandAttach. An exposure event with type "2" is sent on every bind that
                // shows the entrance.
                if (indicator.mBrandList != null && !indicator.mBrandList.isEmpty() && indicator.mBrandList.get(0) instanceof BeanBaseBrandAttach.BeanItemBrandAttach) {
                    final BeanBaseBrandAttach.BeanItemBrandAttach brand = (BeanBaseBrandAttach.BeanItemBrandAttach) indicator.mBrandList.get(0);

                    vh.vBrandEntrance.setVisibility(View.VISIBLE);
                    ContentValues values = new ContentValues();
                    values.put("type", "2");
                    StatisticsUtil.ALL.onEvent(R.string.um_client_brandsite_photo_detail_expo, values);
                    if (!TextUtils.isEmpty(brand.brand_avatar)) {
                        vh.hvAvatar.setHeadIcon(brand.brand_avatar);
                        vh.hvAvatar.setVipIcon(R.drawable.brand_v_icon);
                    }

                    if (!TextUtils.isEmpty(brand.name)) {
                        String nameEntrance = String.format(this.mActivity.getString(R.string.brand_entrance_hint2), brand.name);
                        vh.tvBrandName.setText(nameEntrance);
                    }

                    if (!TextUtils.isEmpty(brand.fans_count)) {
                        String fansEntrance = String.format(this.mActivity.getString(R.string.brand_entrance_hint), brand.fans_count);
                        vh.tvBrandFollowers.setText(fansEntrance);
                    }

                    // Tapping the entrance records a click event and opens the brand's tag page by
                    // tag_id.
                    vh.vBrandEntrance.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20194, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20194, new Class[]{View.class}, Void.TYPE);
                            } else {
                                StatisticsUtil.ALL.onEvent(R.string.um_client_brandsite_photo_detail_click);
                                LauncherFacade.TAG.launchTag(StoryDetailAdapter.this.mActivity, brand.tag_id, "");
                            }
                        }
                    });
                }
            } else {
                vh.likeContainer.setVisibility(View.GONE);
            }

            // The theme picks which end block appears. The new container's background is cleared
            // in both branches so a recycled holder does not keep an old theme color.
            BeanStoryTheme theme = StoryTempManager.getInstance().getCurrentTheme();
            if (theme == null) {
                vh.oldContainer.setVisibility(View.VISIBLE);
                vh.newContainer.setVisibility(View.GONE);
                vh.mSpace.setVisibility(View.VISIBLE);
                vh.newContainer.setBackgroundDrawable(null);
            } else {
                vh.newContainer.setVisibility(View.VISIBLE);
                vh.oldContainer.setVisibility(View.GONE);
                vh.mSpace.setVisibility(View.GONE);
                vh.newContainer.setBackgroundDrawable(null);
                BeanLayout layout = theme.footer.layout;
                ViewGroup.LayoutParams params = vh.newContainer.getLayoutParams();
                // The block keeps the footer layout's aspect at screen width, e.g. 1080 * 300 /
                // 750 = 432 px high.
                int newContainerH = (int) (DisplayUtil.getScreenWidth(vh.ivEnd.getContext()) * layout.height / layout.width);
                params.height = newContainerH;
                vh.newContainer.setLayoutParams(params);
                // The cover comes from a file under the theme folder, and disk caching is turned
                // off for it. The drawable is set in the target callback rather than loaded
                // straight into the view.
                File coverFile = new File(StoryTempManager.getInstance().getThemePath(), layout.cover);
                // Icon size is a fraction of the screen width, e.g. an iconWidth of 0.2 on a 1080
                // px screen gives 216 px.
                int coverW = (int) ((float) DisplayUtil.getScreenWidth(vh.ivEnd.getContext()) * layout.iconWidth);
                int coverH = (int) ((float) DisplayUtil.getScreenWidth(vh.ivEnd.getContext()) * layout.iconHeight);
                ViewGroup.LayoutParams ivParams = vh.ivEnd.getLayoutParams();
                ivParams.width = coverW;
                ivParams.height = coverH;
                vh.ivEnd.setLayoutParams(ivParams);
                GlideApp.with(vh.ivEnd.getContext()).load(coverFile).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Drawable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 20195, new Class[]{Drawable.class, Transition.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 20195, new Class[]{Drawable.class, Transition.class}, Void.TYPE);
                        } else {
                            vh.ivEnd.setImageDrawable(resource);
                        }
                    }
                });
                if (!TextUtils.isEmpty(theme.bg.color)) {
                    vh.newContainer.setBackgroundColor(Color.parseColor(theme.bg.color));
                }
            }

        }
    }

    /**
     * Opens the story's like list through the router, passing the fragment's story id and author
     * id.
     */
    private void gotoLikeList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20175, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20175, new Class[0], Void.TYPE);
        } else {
            Router.buildParams().withString("sid", this.frg.mStoryID).withString("user_id", this.frg.mStoryUID).toActivity(this.mActivity, "friend/storylikelist");
        }
    }

    /**
     * Converts the entity's list index to an adapter position by adding the header count. indexOf
     * relies on the entity's equals, and an entity not in the list is ignored.
     */
    public void notifySixLayoutChanged(DataEntity.GroupsEntity entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 20176, new Class[]{DataEntity.GroupsEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 20176, new Class[]{DataEntity.GroupsEntity.class}, Void.TYPE);
        } else {
            int index = this.photoDataList.indexOf(entity);
            if (index >= 0) {
                this.notifyItemChanged(index + this.getHeadViewCount());
            }

        }
    }

    /**
     * The comment row's element is the fragment's mCommentsList object itself, found by indexOf.
     * The inner list adapter is refreshed too, because its data changes inside that one row.
     */
    public void notifyCommentChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20177, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20177, new Class[0], Void.TYPE);
        } else {
            int index = this.photoDataList.indexOf(this.frg.mCommentsList);
            if (index >= 0) {
                this.notifyItemChanged(index + this.getHeadViewCount());
            }

            if (this.mCommentAdapter != null) {
                this.mCommentAdapter.notifyDataSetChanged();
            }

        }
    }

    public void notifyOtherStoryChanged(BeanStoryRec.DataEntity.StorysEntity entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 20178, new Class[]{BeanStoryRec.DataEntity.StorysEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 20178, new Class[]{BeanStoryRec.DataEntity.StorysEntity.class}, Void.TYPE);
        } else {
            int index = this.photoDataList.indexOf(entity);
            if (index >= 0) {
                this.notifyItemChanged(index + this.getHeadViewCount());
            }

        }
    }

    /**
     * Updates the cached liker layout at once, then rebinds the first TypeIndicator with mType 2.
     * With that indicator at index 7 and one header, position 8 is notified. Rebinding reads
     * zan_count from frg again.
     */
    public void notifyStoryLikeChanged(boolean isAdd) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(isAdd ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 20179, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            if (this.mLikerLayout != null) {
                if (isAdd) {
                    this.mLikerLayout.addLike();
                } else {
                    this.mLikerLayout.removeLike();
                }
            }

            int index = -1;

            for (int i = 0; i < this.photoDataList.size(); ++i) {
                Object obj = this.photoDataList.get(i);
                if (obj instanceof TypeIndicator && ((TypeIndicator) obj).mType == 2) {
                    index = this.getHeadViewCount() + i;
                    break;
                }
            }

            if (index >= 0) {
                this.notifyItemChanged(index);
            }

        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAdd ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 20179, new Class[]{Boolean.TYPE}, Void.TYPE);
        }
    }

    /**
     * Collapses the "more comments" row once the fragment reports that all comments are loaded;
     * otherwise the row keeps its current size.
     */
    private void bindCommentExpand(RecyclerView.ViewHolder holder, int realPosition) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(realPosition)}, this, changeQuickRedirect, false, 20180, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(realPosition)}, this, changeQuickRedirect, false, 20180, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            StoryDetailAdapter.CommentExpandVH vh = (StoryDetailAdapter.CommentExpandVH) holder;
            if (this.frg.mIsCommentDone) {
                vh.hide();
            }
        }

    }

    /**
     * Label depends on where the screen was opened from: "discover" shows "related stories";
     * otherwise it shows "my other stories" for the viewer's own story and "their other stories"
     * for another user's.
     */
    private void bindStoryTab(RecyclerView.ViewHolder holder, int realPosition) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(realPosition)}, this, changeQuickRedirect, false, 20181, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(realPosition)}, this, changeQuickRedirect, false, 20181, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            StoryDetailAdapter.StoryTabVH vh = (StoryDetailAdapter.StoryTabVH) holder;
            if ("discover".equals(this.frg.mFrom)) {
                vh.tvText.setText("相关故事");
            } else {
                vh.tvText.setText(this.frg.mIsSelf ? "我的其他故事" : "ta的其他故事");
            }

        }
    }

    /**
     * Fills one recommended story card. Each bound story id is recorded in frg.mWatchedRecId.
     */
    private void bindOtherStory(RecyclerView.ViewHolder holder, int realPosition) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(realPosition)}, this, changeQuickRedirect, false, 20182, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(realPosition)}, this, changeQuickRedirect, false, 20182, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            StoryDetailAdapter.OtherStoryVH vh = (StoryDetailAdapter.OtherStoryVH) holder;
            BeanStoryRec.DataEntity.StorysEntity entity = (BeanStoryRec.DataEntity.StorysEntity) this.photoDataList.get(realPosition);
            String name = entity.name;
            String bg = entity.url;
            String time = entity.format_time;
            String id = entity.id;
            if (id != null) {
                this.frg.mWatchedRecId.add(id);
            }

            vh.tvName.setText(name);
            vh.tvDesc.setText(entity.desc);
            vh.tvImgCount.setText(entity.photo_count);
            vh.tvLookCount.setText(entity.view_count);
            // Loads the cover with the application context, so the request follows the
            // application's lifecycle rather than the activity's.
            GlideApp.with(this.mActivity.getApplicationContext()).load(bg).into(vh.coverImg);
        }

    }

    /**
     * The title reads "comment" alone for a count of "0" and otherwise has the count appended,
     * e.g. "5". The empty view replaces the list only when the count is exactly "0". The avatar
     * beside the input is the logged-in user's.
     */
    private void bindComment(RecyclerView.ViewHolder holder, int realPosition) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(realPosition)}, this, changeQuickRedirect, false, 20183, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(realPosition)}, this, changeQuickRedirect, false, 20183, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            StoryDetailAdapter.CommentVH vh = (StoryDetailAdapter.CommentVH) holder;
            if ("0".equals(this.frg.mStory.data.story.comment_info.comment_count)) {
                vh.commentCount.setText(this.mActivity.getString(R.string.comment));
            } else {
                vh.commentCount.setText(this.mActivity.getString(R.string.comment) + this.frg.mStory.data.story.comment_info.comment_count);
            }

            boolean hasData = !"0".equals(this.frg.mStory.data.story.comment_info.comment_count);
            vh.emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
            vh.listView.setVisibility(hasData ? View.VISIBLE : View.GONE);
            vh.headView.setHeadIcon(LoginPrefs.getInstance(this.mActivity).getLoginData().avatar);
        }

    }

    /**
     * Recommend cell: type-specific badges, a size kept to the item's aspect ratio, a double tap
     * to like and a single tap to open the content.
     */
    private void bindRecommend(RecyclerView.ViewHolder holder, final int realPosition) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(realPosition)}, this, changeQuickRedirect, false, 20184, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(realPosition)}, this, changeQuickRedirect, false, 20184, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            final BaseFriendPhotoRecommend.BeanFriendPhotoRecommend item = (BaseFriendPhotoRecommend.BeanFriendPhotoRecommend) this.photoDataList.get(realPosition);
            final RecommendViewHolder vh = (RecommendViewHolder) holder;
            if ("story".equals(item.type)) {
                vh.llStoryInfo.setVisibility(View.VISIBLE);
                vh.viewCover.setVisibility(View.VISIBLE);
                // The story title is limited to 25 through EditTextUtil before it is shown.
                EditTextUtil.setTextViewLengthLimit(vh.tvStoryTopic, item.story_title, 25, true);
                vh.tvStoryTime.setText(item.story_time);
            } else {
                vh.llStoryInfo.setVisibility(View.GONE);
                vh.viewCover.setVisibility(View.GONE);
            }

            if ("gif".equals(item.type)) {
                vh.ivGif.setVisibility(View.VISIBLE);
            } else {
                vh.ivGif.setVisibility(View.GONE);
            }

            if ("video".equals(item.type)) {
                vh.ivVideoCover.setVisibility(View.VISIBLE);
            } else {
                vh.ivVideoCover.setVisibility(View.GONE);
            }

            // Live and replay share one container with author info; its fields are filled only
            // when item.user is present, and the live dot appears only for "live".
            if (!"live".equals(item.type) && !"replay".equals(item.type)) {
                vh.liveContainer.setVisibility(View.GONE);
            } else {
                vh.liveContainer.setVisibility(View.VISIBLE);
                if (item.user != null) {
                    vh.headView.setHeadIcon(item.user.avatar);
                    vh.headView.setVipIcon(item.user.verified_type);
                    vh.tvUsername.setText(item.user.name);
                    if ("live".equals(item.type)) {
                        vh.ivLivePoint.setVisibility(View.VISIBLE);
                        vh.tvLiveText.setText(R.string.delegate_recommend_living);
                    } else {
                        vh.ivLivePoint.setVisibility(View.GONE);
                        vh.tvLiveText.setText(R.string.delegate_recommend_replay);
                    }
                }
            }

            // The type code goes to the fragment's exposure tracking on every bind and later tags
            // the click statistics event.
            final int t = this.transform(item.type);
            this.frg.exposeItem(t);
            ViewGroup.LayoutParams params = vh.ivStaggerPhoto.getLayoutParams();
            int realWidth = 0;
            int realHeight = 0;

            // Missing or non-numeric dimensions leave 0, which picks the fallback ratio below.
            try {
                realWidth = Integer.parseInt(item.width);
                realHeight = Integer.parseInt(item.height);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Two columns after six 7dp gaps: a 1080 px screen at density 3 gives (1080 - 126) / 2
            // = 477 px per cell.
            int width = (DisplayUtil.getScreenWidth(this.mActivity) - DisplayUtil.dip2px(this.mActivity, 7.0F) * 6) / 2;
            // Height keeps the source ratio, e.g. 600 / 800 * 477 = 357. Without usable sizes the
            // cell is 4:3 portrait, 477 * 1.3333334 = 636.
            if (realWidth != 0 && realHeight != 0) {
                params.width = width;
                params.height = (int) ((float) realHeight / (float) realWidth * (float) params.width);
            } else {
                params.width = width;
                params.height = (int) ((float) params.width * 1.3333334F);
            }

            vh.ivStaggerPhoto.setLayoutParams(params);
            // The like animation view and the shared loader config take the same size as the image
            // view.
            vh.inZanAnimatorViewRecommend.reLayout(params.width, params.height);
            this.mConfig.expectWidthAndHeight(params.width, params.height);
            // Double tap plays the like animation, posts a FriendEmptyEvent and sends a like.
            // Single tap runs the item's href and records a click event tagged with type code t.
            vh.ivStaggerPhoto.setOnTouchListener(new DoubleClickDetector(vh.ivStaggerPhoto, new DoubleClickDetector.OnCustomClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onDoubleClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20196, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20196, new Class[0], Void.TYPE);
                    } else {
                        vh.inZanAnimatorViewRecommend.showZanAnimator();
                        EventBus.getDefault().post(new FriendEmptyEvent());
                        doLike(item);
                    }
                }

                public void onSingleClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20197, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20197, new Class[0], Void.TYPE);
                    } else {
                        gotoContentDetail(item);
                        ContentValues values = new ContentValues();
                        values.put("type", t);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_storydetailpage_seeagain_contentclick_30, values);
                    }
                }
            }));
            float px = (float) DisplayUtil.dip2px(this.mActivity, 4.0F);
            // The description shows when there is text or at least one mentioned user. Then only
            // the first two corner radii are rounded; with no description all four are.
            if (!TextUtils.isEmpty(item.desc) || item.at_users != null && item.at_users.size() != 0) {
                vh.tvStaggerDesc.setVisibility(View.VISIBLE);
                vh.tvStaggerDesc.setText(item.desc);
                this.bindDescription(vh.tvStaggerDesc, item);
                this.mConfig.roundCornerRadii(px, px, 0.0F, 0.0F);
            } else {
                vh.tvStaggerDesc.setVisibility(View.GONE);
                this.mConfig.roundCornerRadii(px, px, px, px);
            }

            ImageLoaderHelper.loadImage(vh.ivStaggerPhoto, item.url, this.mConfig);
        }
    }

    /**
     * Maps a content type to a code: photo 0, video 1, story 2, live 3, replay 4, and anything
     * else, "gif" and null included, 5.
     */
    private int transform(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 20185, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 20185, new Class[]{String.class}, Integer.TYPE)).intValue();
        } else {
            return "photo".equals(type) ? 0 : ("video".equals(type) ? 1 : ("story".equals(type) ? 2 : ("live".equals(type) ? 3 : ("replay".equals(type) ? 4 : 5))));
        }
    }

    /**
     * Builds the text as a "name : " prefix, a grey description and then the mentioned users. A
     * null item leaves the view unchanged.
     */
    private void bindDescription(TextView tv, final BaseFriendPhotoRecommend.BeanFriendPhotoRecommend item) {
        if (PatchProxy.isSupport(new Object[]{tv, item}, this, changeQuickRedirect, false, 20186, new Class[]{TextView.class, BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tv, item}, this, changeQuickRedirect, false, 20186, new Class[]{TextView.class, BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class}, Void.TYPE);
        } else if (item != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(item.user_name)) {
                String name = AliasUtil.getAliasName(item.user_id, item.user_name);
                // The alias takes priority over user_name and is then cut by StringLimit to 14.
                // The click span covers the name only, not the " : " after it.
                name = EditTextUtil.StringLimit(name, 14);
                SpannableString userSS = new SpannableString(name + " : ");
                ClickableSpan span = new ClickableSpan() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View widget) {
                        if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, 20198, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, 20198, new Class[]{View.class}, Void.TYPE);
                        } else {
                            LauncherFacade.DIARY.launchDiary(StoryDetailAdapter.this.mActivity, item.user_id, "");
                        }
                    }

                    // Empty override keeps the name in the TextView's own color with no underline,
                    // instead of ClickableSpan's default link styling.
                    public void updateDrawState(TextPaint ds) {
                    }
                };
                userSS.setSpan(span, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(userSS);
            }

            if (!TextUtils.isEmpty(item.desc)) {
                SpannableString desc = new SpannableString(item.desc);
                // The description is drawn in grey across its full length.
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#5F5F5F"));
                desc.setSpan(colorSpan, 0, item.desc.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.append(desc);
            }

            PostUtils.handleAppendAtFriends(this.mActivity, builder, item.at_users);
            if (builder.length() > 0) {
                // SpannableTouchTextView routes taps to the clickable spans; when nothing was
                // built, the text is cleared instead.
                tv.setOnTouchListener(new SpannableTouchTextView(builder));
                tv.setText(builder);
            } else {
                tv.setText("");
            }

        }
    }

    /**
     * Opens the content by running item.href through ProtocolManager.
     */
    public void gotoContentDetail(BaseFriendPhotoRecommend.BeanFriendPhotoRecommend item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 20187, new Class[]{BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 20187, new Class[]{BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class}, Void.TYPE);
        } else {
            ProtocolManager.execProtocol(this.mActivity, item.href, "");
        }
    }

    /**
     * Video, photo and gif likes go through likePhoto and story likes through likeStroy, each with
     * true as the last argument. Live, replay and any other type send nothing.
     */
    private void doLike(BaseFriendPhotoRecommend.BeanFriendPhotoRecommend item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 20188, new Class[]{BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 20188, new Class[]{BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class}, Void.TYPE);
        } else {
            String type = item.type;
            if ("video".equals(type)) {
                LikeUtil.likePhoto(this.mActivity, item.user_id, item.id, true);
            } else if ("story".equals(type)) {
                LikeUtil.likeStroy(this.mActivity, item.user_id, item.id, true);
            } else if ("photo".equals(type)) {
                LikeUtil.likePhoto(this.mActivity, item.user_id, item.id, true);
            } else if ("gif".equals(type)) {
                LikeUtil.likePhoto(this.mActivity, item.user_id, item.id, true);
            }

        }
    }

    /**
     * Acts at most once per arming: only in the detail fragment, only while hasScrollDown is
     * false, and only when this row's list index equals frg.mScrollPos minus the header count.
     */
    private void scrollToPositionExactly(final int realPosition, final StoryDetailAdapter.SixPicVH vh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(realPosition), vh}, this, changeQuickRedirect, false, 20189, new Class[]{Integer.TYPE, StoryDetailAdapter.SixPicVH.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(realPosition), vh}, this, changeQuickRedirect, false, 20189, new Class[]{Integer.TYPE, StoryDetailAdapter.SixPicVH.class}, Void.TYPE);
        } else if (this.isDetailFragment && !this.hasScrollDown && realPosition == this.frg.mScrollPos - this.getHeadViewCount()) {
            this.hasScrollDown = true;
            // Waits for a layout pass so getTop holds a real value. The listener removes itself
            // first so it runs only once.
            vh.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onGlobalLayout() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20199, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20199, new Class[0], Void.TYPE);
                    } else {
                        vh.itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // The offset is half of the row's current top, e.g. a top of 400 px puts
                        // the target item 200 px below the top of the list.
                        int offset = vh.itemView.getTop() / 2;
                        StoryDetailAdapter.this.frg.mManager.scrollToPositionWithOffset(StoryDetailAdapter.this.frg.mScrollPos, offset);
                    }
                }
            });
        }

    }

    /**
     * Passing false arms the one-time scroll in scrollToPositionExactly for the next bind of the
     * target row.
     */
    public void setHasScrollDown(boolean hasScrollDown) {
        this.hasScrollDown = hasScrollDown;
    }

    /**
     * Row count without the header, equal to the list size.
     */
    public int getBasicItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20190, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20190, new Class[0], Integer.TYPE)).intValue() : this.photoDataList.size();
    }

    public int getBasicItemType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20191, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20191, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (position < 0) {
            return 0;
        } else {
            Object obj = this.photoDataList.get(position);
            if (obj instanceof DataEntity.GroupsEntity) {
                return 1;
            } else if (obj instanceof TypeIndicator) {
                return ((TypeIndicator) obj).mType;
            } else if (obj instanceof BeanStoryRec.DataEntity.StorysEntity) {
                return 1003;
            } else if (obj instanceof ArrayList) {
                return 1000;
            } else if (obj instanceof BeanLoading) {
                return 0;
            } else if (obj instanceof BaseFriendPhotoRecommend.BeanFriendPhotoRecommend) {
                return 1005;
            } else {
                return 0;
            }
        }
    }

    /**
     * Only the header's visibility is set; a null holder is skipped.
     */
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 20192, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 20192, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else if (holder != null) {
            holder.itemView.setVisibility(this.isShowHeadView ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Left empty because the constructor turns the footer off.
     */
    public void setFooterItem(ZoomRecyclerViewAdapter.FooterViewHolder viewHolder) {
    }

    public void setShowHeadView(boolean show) {
        this.isShowHeadView = show;
    }

    /**
     * No header while the detail fragment's mIsPhotoFinished_UP is false, one otherwise. Every
     * index-to-position conversion uses this value at the time of the call.
     */
    public int getHeadViewCount() {
        return this.isDetailFragment && !this.frg.mIsPhotoFinished_UP ? 0 : 1;
    }

    /**
     * Comment block holder. Its constructor builds a fresh comment list adapter around
     * frg.mCommentsList and stores it in the outer mCommentAdapter, so frg must be set before the
     * first comment row is created.
     */
    class CommentVH extends RecyclerView.ViewHolder {
        public View emptyView;
        public TextView commentCount;
        public NoScrollListView listView;
        public TextView btnWriteComment;
        HeadView headView;

        public CommentVH(View itemView) {
            super(itemView);
            StoryDetailAdapter.this.mCommentAdapter = new StoryDetailCommentAdapter(StoryDetailAdapter.this.mActivity, StoryDetailAdapter.this.frg.mCommentsList);
            StoryDetailAdapter.this.mCommentAdapter.setStoryId(StoryDetailAdapter.this.frg.mStoryID);
            StoryDetailAdapter.this.mCommentAdapter.setStoryUserId(StoryDetailAdapter.this.frg.mStoryUID);
            StoryDetailAdapter.this.mCommentAdapter.setFrom(StoryDetailAdapter.this.frg.mFrom);
            this.listView = (NoScrollListView) itemView.findViewById(R.id.story_detail_comment_listview);
            this.emptyView = itemView.findViewById(R.id.emptyComment);
            this.btnWriteComment = (TextView) itemView.findViewById(R.id.write_comment);
            this.headView = (HeadView) itemView.findViewById(R.id.headview);
            // The comment count title is a list header inflated without a parent. addHeaderView is
            // called before setAdapter, which older ListView versions require.
            View header = LayoutInflater.from(StoryDetailAdapter.this.mActivity).inflate(R.layout.story_item_comment_header, (ViewGroup) null);
            this.commentCount = (TextView) header.findViewById(R.id.comment_count);
            this.listView.addHeaderView(header);
            this.listView.setAdapter(StoryDetailAdapter.this.mCommentAdapter);
            InViewUtil.setSolidRoundBgIgnoreGender(StoryDetailAdapter.this.mActivity, this.btnWriteComment, R.color.dcolor_f1f1f1, DisplayUtil.dip2px(StoryDetailAdapter.this.mActivity, 6.0F));
            // Tapping a comment stores its id as the selected comment, hides the bottom tab and
            // opens the input addressed to that commenter.
            StoryDetailAdapter.this.mCommentAdapter.setCommentClickListener(new StoryDetailCommentAdapter.CommentClickedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void clickedComment(String listener, BeanBaseFriendComment.BeanFriendCommentItem item) {
                    if (PatchProxy.isSupport(new Object[]{listener, item}, this, changeQuickRedirect, false, 20202, new Class[]{String.class, BeanBaseFriendComment.BeanFriendCommentItem.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{listener, item}, this, changeQuickRedirect, false, 20202, new Class[]{String.class, BeanBaseFriendComment.BeanFriendCommentItem.class}, Void.TYPE);
                    } else {
                        String uid = item.user_id;
                        String name = item.user_name;
                        StoryDetailAdapter.this.frg.mSelectedCommentId = item.id;
                        StoryDetailAdapter.this.frg.hideBottemTab();
                        StoryDetailAdapter.this.frg.showInputView(StoryDetailAdapter.this.frg.mSelectedCommentId, uid, name);
                    }
                }
            });
            // The write button leaves the choice of comment target to the fragment.
            this.btnWriteComment.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20203, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20203, new Class[]{View.class}, Void.TYPE);
                    } else {
                        StoryDetailAdapter.this.frg.commentProperly();
                    }
                }
            });
        }
    }

    /**
     * Holder with no fields, used for loading rows and the recommend tab, neither of which is
     * bound.
     */
    class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Card for another story. The click listener is set once per holder, so it reads the adapter
     * position at click time rather than a position captured at bind.
     */
    class OtherStoryVH extends RecyclerView.ViewHolder {
        public ImageView coverImg;
        public TextView tvName;
        public TextView tvDesc;
        public TextView tvImgCount;
        public TextView tvLookCount;

        public OtherStoryVH(View itemView) {
            super(itemView);
            this.coverImg = (ImageView) itemView.findViewById(R.id.story_detail_rec_bg);
            this.tvName = (TextView) itemView.findViewById(R.id.story_detail_rec_title);
            this.tvDesc = (TextView) itemView.findViewById(R.id.story_detail_rec_desc);
            this.tvImgCount = (TextView) itemView.findViewById(R.id.story_detail_img_count);
            this.tvLookCount = (TextView) itemView.findViewById(R.id.story_detail_look_count);
            this.coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20204, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20204, new Class[]{View.class}, Void.TYPE);
                    } else {
                        StatisticsUtil.Umeng.onEvent(R.string.um_jingxuan_story_click);
                        ContentValues values = new ContentValues();
                        // The click statistics carry the current story, its author and the click
                        // time.
                        values.put("story_id", "" + StoryDetailAdapter.this.frg.mStoryID);
                        values.put("user_id", "" + StoryDetailAdapter.this.frg.mStoryUID);
                        values.put("created_at", System.currentTimeMillis());
                        StatisticsUtil.post(StoryDetailAdapter.this.mActivity, R.string.um_jingxuan_story_click, values);
                        Intent intent = new Intent(StoryDetailAdapter.this.mActivity, StoryDetailsAct.class);
                        // The adapter position minus the header count gives the list index of the
                        // tapped story.
                        int pos = OtherStoryVH.this.getAdapterPosition() - StoryDetailAdapter.this.getHeadViewCount();
                        BeanStoryRec.DataEntity.StorysEntity entity = (BeanStoryRec.DataEntity.StorysEntity) StoryDetailAdapter.this.photoDataList.get(pos);
                        String uid = entity.user_id;
                        String storyID = entity.id;
                        // The ids are concatenated with "" so a null id is sent as the text
                        // "null". The new screen also gets the entry source and a KEY_TYPE of 1.
                        intent.putExtra("uid", "" + uid);
                        intent.putExtra("story_id", "" + storyID);
                        intent.putExtra("from", StoryDetailAdapter.this.frg.mFrom);
                        intent.putExtra("KEY_TYPE", 1);
                        String name = entity.name;
                        StoryDetailAdapter.this.mActivity.startActivity(intent);
                    }
                }
            });
        }
    }

    class StoryTabVH extends RecyclerView.ViewHolder {
        TextView tvText;

        public StoryTabVH(View itemView) {
            super(itemView);
            this.tvText = (TextView) itemView.findViewById(R.id.story_detail_more_stories);
        }
    }

    /**
     * "More comments" row. It keeps its own itemView reference so hide can resize it.
     */
    class CommentExpandVH extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        View itemView;

        public CommentExpandVH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // A row created after all comments are loaded starts collapsed.
            if (StoryDetailAdapter.this.frg.mIsCommentDone) {
                this.hide();
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20201, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20201, new Class[]{View.class}, Void.TYPE);
                    } else if (StoryDetailAdapter.this.frg.mIsCommentDone) {
                        CommentExpandVH.this.hide();
                    } else {
                        StoryDetailAdapter.this.frg.loadComments(StoryDetailAdapter.this.frg.mCommentsIndex, true);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_storydetailpage_morecomment_30);
                    }

                }
            });
        }

        /**
         * Zero width and height make the row take no space while it stays in the adapter. New
         * params are created when the view has none yet.
         */
        public void hide() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20200, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20200, new Class[0], Void.TYPE);
            } else {
                ViewGroup.LayoutParams params = this.itemView.getLayoutParams();
                if (params == null) {
                    this.itemView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                } else {
                    params.width = 0;
                    params.height = 0;
                    this.itemView.setLayoutParams(params);
                }
            }

        }
    }

    /**
     * End-of-story holder. oldContainer holds the end block used without a theme and newContainer
     * the themed one with its cover image.
     */
    class EndAndLikeVH extends RecyclerView.ViewHolder {
        View likeContainer;
        LikerLayout likerLayout;
        View vBrandEntrance;
        HeadView hvAvatar;
        TextView tvBrandName;
        TextView tvBrandFollowers;
        View oldContainer;
        View newContainer;
        ImageView ivEnd;
        Space mSpace;

        public EndAndLikeVH(View itemView) {
            super(itemView);
            this.likeContainer = itemView.findViewById(R.id.story_detail_like_container);
            this.likerLayout = (LikerLayout) itemView.findViewById(R.id.liker_layout);
            this.vBrandEntrance = itemView.findViewById(R.id.brand_entrance);
            this.hvAvatar = (HeadView) itemView.findViewById(R.id.hv_avatar);
            this.tvBrandName = (TextView) itemView.findViewById(R.id.tv_entrance_brand_name);
            this.tvBrandFollowers = (TextView) itemView.findViewById(R.id.tv_brand_followers);
            this.oldContainer = itemView.findViewById(R.id.old_end_container);
            this.newContainer = itemView.findViewById(R.id.new_end_container);
            this.ivEnd = (ImageView) itemView.findViewById(R.id.iv_end);
            this.mSpace = (Space) itemView.findViewById(R.id.story_detail_like_spacer);
        }
    }

    /**
     * Photo group holder. Its template layout reads all data through the TagImageAdapter below,
     * and its text layout writes edits back into the list.
     */
    class SixPicVH extends RecyclerView.ViewHolder {
        TextView tvDescrp;
        TextView tvTime;
        TextView tvLoc;
        ExtTagImageLayout sixPicLayout;
        StoryTextLayout storyTextLayout;
        View mLocHolder;
        View mSpacer;

        public SixPicVH(View itemView) {
            super(itemView);
            this.sixPicLayout = (ExtTagImageLayout) itemView.findViewById(R.id.story_detail_sixlayout);
            this.storyTextLayout = (StoryTextLayout) itemView.findViewById(R.id.story_detail_story_text_layout);
            // Title and description edits are written into the entity at the list index stored in
            // the tag by bindSixLayout. The edited flags are OR-ed, so once true they stay true.
            this.storyTextLayout.setStoryTextListener(new StoryTextLayout.StoryTextListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Focus, time and location events need no handling here.
                public void onEditTextProcessFocused(IStoryText storyText) {

                }

                public void onTitleChange(IStoryText storyText, String content, boolean edited) {
                    if (PatchProxy.isSupport(new Object[]{storyText, content, new Byte(edited ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 20205, new Class[]{IStoryText.class, String.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{storyText, content, new Byte(edited ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 20205, new Class[]{IStoryText.class, String.class, Boolean.TYPE}, Void.TYPE);
                    } else {
                        int realPosition = ((Integer) StoryDetailAdapter.SixPicVH.this.storyTextLayout.getTag()).intValue();
                        if (StoryDetailAdapter.this.photoDataList.get(realPosition) instanceof DataEntity.GroupsEntity) {
                            DataEntity.GroupsEntity entity = (DataEntity.GroupsEntity) StoryDetailAdapter.this.photoDataList.get(realPosition);
                            entity.title = content;
                            entity.titleEdited |= edited;
                        }
                    }
                }

                public void onDescribeChange(IStoryText storyText, String content, boolean edited) {
                    if (PatchProxy.isSupport(new Object[]{storyText, content, new Byte(edited ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 20206, new Class[]{IStoryText.class, String.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{storyText, content, new Byte(edited ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 20206, new Class[]{IStoryText.class, String.class, Boolean.TYPE}, Void.TYPE);
                    } else {
                        int realPosition = ((Integer) StoryDetailAdapter.SixPicVH.this.storyTextLayout.getTag()).intValue();
                        if (StoryDetailAdapter.this.photoDataList.get(realPosition) instanceof DataEntity.GroupsEntity) {
                            DataEntity.GroupsEntity entity = (DataEntity.GroupsEntity) StoryDetailAdapter.this.photoDataList.get(realPosition);
                            entity.desc = content;
                            entity.descEdited |= edited;
                        }
                    }
                }

                public void onTimeClick(IStoryText storyText) {

                }

                public void onLocationClick(IStoryText storyText) {
                }
            });
            this.mLocHolder = itemView.findViewById(R.id.story_detail_loc_holder);
            this.tvDescrp = (TextView) itemView.findViewById(R.id.story_detail_item_dscrp);
            this.tvLoc = (TextView) itemView.findViewById(R.id.story_detail_item_loc);
            this.tvTime = (TextView) itemView.findViewById(R.id.story_detail_item_time);
            this.mSpacer = itemView.findViewById(R.id.story_detail_item_spacer);
            // The template layout pulls every value from the group at this holder's current
            // adapter position through getPositionItem, so its answers follow whatever row the
            // holder is bound to.
            this.sixPicLayout.setAdapter(new TagImageAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public String getThemeName() {
                    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20212, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20212, new Class[0], String.class) : StoryTempManager.getInstance().getCurrentThemeName();
                }

                public int getBackgroundColor() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20208, new Class[0], Integer.TYPE)) {
                        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20208, new Class[0], Integer.TYPE)).intValue();
                    } else {
                        BeanStoryTheme theme = StoryTempManager.getInstance().getCurrentTheme();
                        // Uses the theme's background color when it is set, otherwise the library
                        // default.
                        return theme != null && theme.bg != null && !TextUtils.isEmpty(theme.bg.color) ? Color.parseColor(theme.bg.color) : super.getBackgroundColor();
                    }
                }

                public String getBackgroundUri() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20209, new Class[0], String.class)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20209, new Class[0], String.class);
                    } else {
                        BeanStoryTheme theme = StoryTempManager.getInstance().getCurrentTheme();
                        // Uses the theme's background image when it is set, otherwise the library
                        // default.
                        return theme != null && theme.bg != null && !TextUtils.isEmpty(theme.bg.img) ? theme.bg.img : super.getBackgroundUri();
                    }
                }

                public String getLayoutName() {
                    // style_id is concatenated with "", so a null style id yields the text "null".
                    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20211, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20211, new Class[0], String.class) : this.getPositionItem().style_id + "";
                }

                // Returns null while the holder has no adapter position. The cast is unchecked, so
                // the row must hold a GroupsEntity.
                private DataEntity.GroupsEntity getPositionItem() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20207, new Class[0], DataEntity.GroupsEntity.class)) {
                        return (DataEntity.GroupsEntity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20207, new Class[0], DataEntity.GroupsEntity.class);
                    } else if (StoryDetailAdapter.SixPicVH.this.getAdapterPosition() < 0) {
                        return null;
                    } else {
                        int headItemCnt = StoryDetailAdapter.this.getHeadViewCount();
                        DataEntity.GroupsEntity entity = (DataEntity.GroupsEntity) StoryDetailAdapter.this.photoDataList.get(StoryDetailAdapter.SixPicVH.this.getAdapterPosition() - headItemCnt);
                        return entity;
                    }
                }

                public int getImageCount() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20214, new Class[0], Integer.TYPE)) {
                        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20214, new Class[0], Integer.TYPE)).intValue();
                    } else {
                        DataEntity.GroupsEntity entity = this.getPositionItem();
                        // Null photos count as zero images.
                        return entity.photos != null ? entity.photos.size() : 0;
                    }
                }

                // Builds the layout rule from the template that matches this group's style id and
                // photo count, or returns null when there is no such template.
                public LayoutRule getLayoutRule() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20210, new Class[0], LayoutRule.class)) {
                        return (LayoutRule) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20210, new Class[0], LayoutRule.class);
                    } else {
                        StoryTempManager mgr = StoryTempManager.getInstance();
                        DataEntity.GroupsEntity positionItem = this.getPositionItem();
                        BeanStoryLayout layout = mgr.getLayout(this.getPositionItem().style_id, positionItem.photos.size());
                        if (layout != null) {
                            List<RectF> extRectFList = new ArrayList();

                            RectF rectF;
                            for (Iterator iterator = layout.pictures.iterator(); iterator.hasNext(); extRectFList.add(rectF)) {
                                BeanPicture picture = (BeanPicture) iterator.next();
                                // Template boxes are given as left, top, width and height and
                                // turned into edges, e.g. 0.1, 0.2, 0.5, 0.3 become RectF(0.1,
                                // 0.2, 0.6, 0.5).
                                rectF = new RectF(picture.left, picture.top, picture.left + picture.width, picture.top + picture.height);
                            }

                            LayoutRule rule = LayoutRule.getExtInstance(extRectFList, layout.layout.width / layout.layout.height);
                            return rule;
                        } else {
                            return null;
                        }
                    }
                }

                // Prefers the server url and falls back to the node image's show uri; returns null
                // when the group has no photos.
                public String getBitmap(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20215, new Class[]{Integer.TYPE}, String.class)) {
                        return (String) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20215, new Class[]{Integer.TYPE}, String.class);
                    } else {
                        DataEntity.GroupsEntity entity = this.getPositionItem();
                        if (entity.photos == null) {
                            return null;
                        } else {
                            String url = entity.photos.get(position).url;
                            if (url == null) {
                                url = entity.photos.get(position).node.image.getShowUri();
                            }
                            return url;
                        }
                    }
                }

                // Reports each photo's pixel size: from the local file when no size is stored,
                // otherwise from the stored fields, with 144x144 as the fallback.
                public Point getBitMapSize(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20216, new Class[]{Integer.TYPE}, Point.class)) {
                        return (Point) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20216, new Class[]{Integer.TYPE}, Point.class);
                    } else {
                        DataEntity.GroupsEntity entity = this.getPositionItem();
                        if (entity.photos == null) {
                            return new Point(0, 0);
                        } else {
                            DataEntity.GroupsEntity.PhotosEntity photo = entity.photos.get(position);
                            if (photo.width == null || photo.height == null) {
                                // A photo with no stored size whose image is not "remote" is
                                // measured from its file, taking EXIF into account; a zero side
                                // gives 144x144.
                                if (!"remote".equals(photo.node.image.type)) {
                                    String uri = photo.node.image.getShowUri();
                                    Point size = new Point();
                                    BitmapUtil.caculateBitmapWHWithExif(uri, size);
                                    if (size.x == 0 || size.y == 0) {
                                        size.x = 144;
                                        size.y = 144;
                                    }

                                    return size;
                                }
                            }

                            String width = "";
                            String height = "";
                            int w = 0;
                            int h = 0;
                            // The photo's own width and height are preferred, then the node's;
                            // with neither, the empty strings fail to parse and leave 0.
                            if (photo.width != null && photo.height != null) {
                                width = photo.width;
                                height = photo.height;
                            } else if (photo.node.width != null && photo.node.height != null) {
                                width = photo.node.width;
                                height = photo.node.height;
                            }

                            try {
                                w = Integer.parseInt(width);
                                h = Integer.parseInt(height);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Any zero side after parsing, parse failures included, logs a message
                            // and falls back to 144x144.
                            if (w == 0 || h == 0) {
                                Log.e("StoryDetailAdapter", "网络图片的尺寸字段是0");
                                return new Point(144, 144);
                            } else {
                                return new Point(w, h);
                            }
                        }
                    }
                }

                // Mask image for one slot of the template, or null when there is no template or
                // the slot index lies beyond its pictures.
                public String getMaskBitmap(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20213, new Class[]{Integer.TYPE}, String.class)) {
                        return (String) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20213, new Class[]{Integer.TYPE}, String.class);
                    } else {
                        DataEntity.GroupsEntity positionItem = this.getPositionItem();
                        BeanStoryLayout layout = StoryTempManager.getInstance().getLayout(this.getPositionItem().style_id, positionItem.photos.size());
                        return layout != null && layout.pictures != null && layout.pictures.size() > position ? layout.pictures.get(position).mask : null;
                    }
                }

                // Builds a tap listener per image slot that opens the gallery on the tapped photo.
                public PartImgViewTarget.TargetOnClickListener getImageClickListener(final int position) {
                    return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20217, new Class[]{Integer.TYPE}, PartImgViewTarget.TargetOnClickListener.class) ? (PartImgViewTarget.TargetOnClickListener) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20217, new Class[]{Integer.TYPE}, PartImgViewTarget.TargetOnClickListener.class) : new PartImgViewTarget.TargetOnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onClick(int clickedPosition) {
                            if (PatchProxy.isSupport(new Object[]{new Integer(clickedPosition)}, this, changeQuickRedirect, false, 20219, new Class[]{Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Integer(clickedPosition)}, this, changeQuickRedirect, false, 20219, new Class[]{Integer.TYPE}, Void.TYPE);
                            } else if (StoryDetailAdapter.this.isDetailFragment) {
                                List<DataEntity.GroupsEntity.PhotosEntity> photos = getPositionItem().photos;
                                List<BeanPhotoGalleryData> data = new ArrayList();

                                for (int i = 0; i < photos.size(); ++i) {
                                    DataEntity.GroupsEntity.PhotosEntity ii = photos.get(i);
                                    BeanPhotoGalleryData bi = new BeanPhotoGalleryData();
                                    // Each gallery entry takes the logged-in user's id; url and
                                    // origin_url are both the photo url.
                                    bi.user_id = LoginPrefs.getInstance(StoryDetailAdapter.this.mActivity).getLoginData().id;
                                    bi.url = ii.url;
                                    bi.origin_url = ii.url;
                                    bi.id = ii.id;
                                    bi.photoItem = new BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo();
                                    bi.photoItem.akey = ii.akey;
                                    // Author name and number are added only when the story bean
                                    // and its user are set.
                                    if (StoryDetailAdapter.this.mStoryDetailBean != null && StoryDetailAdapter.this.mStoryDetailBean.data != null && StoryDetailAdapter.this.mStoryDetailBean.data.user != null) {
                                        bi.userName = StoryDetailAdapter.this.mStoryDetailBean.data.user.name;
                                        bi.inNumber = StoryDetailAdapter.this.mStoryDetailBean.data.user.number;
                                    }

                                    data.add(bi);
                                }

                                LauncherFacade.PHOTO.launchImageGalleryForStory(StoryDetailAdapter.this.mActivity, clickedPosition, LoginPrefs.getInstance(StoryDetailAdapter.this.mActivity).getLoginData().id, data);
                            }

                        }

                        public void onDoubleClick(int clickedPosition) {
                        }
                    };
                }

                // Visible crop of one photo as four fractions, or null when no usable area is
                // known.
                public RectF getImgShowRect(int posisiton) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(posisiton)}, this, changeQuickRedirect, false, 20218, new Class[]{Integer.TYPE}, RectF.class)) {
                        return (RectF) PatchProxy.accessDispatch(new Object[]{new Integer(posisiton)}, this, changeQuickRedirect, false, 20218, new Class[]{Integer.TYPE}, RectF.class);
                    } else {
                        DataEntity.GroupsEntity entity = this.getPositionItem();
                        if (entity.photos == null) {
                            return null;
                        } else {
                            float left = 0.0F;
                            float top = 0.0F;
                            float right = 0.0F;
                            float bottom = 0.0F;
                            String sLeft;
                            String sTop;
                            String sRight;
                            String sBottom;
                            // The server crop area arrives as four strings; any missing one, or
                            // all four parsing to 0, gives null.
                            if (entity.photos.get(posisiton).display_area_info != null) {
                                sLeft = entity.photos.get(posisiton).display_area_info.lx;
                                sTop = entity.photos.get(posisiton).display_area_info.ly;
                                sRight = entity.photos.get(posisiton).display_area_info.rx;
                                sBottom = entity.photos.get(posisiton).display_area_info.ry;
                                if (sLeft != null && sTop != null && sRight != null && sBottom != null) {
                                    // A parse failure stops at that field, leaving it and every
                                    // later field at 0.
                                    try {
                                        left = Float.parseFloat(sLeft);
                                        top = Float.parseFloat(sTop);
                                        right = Float.parseFloat(sRight);
                                        bottom = Float.parseFloat(sBottom);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (left == 0.0F && top == 0.0F && right == 0.0F && bottom == 0.0F) {
                                        return null;
                                    }
                                } else {
                                    return null;
                                }
                            } else if (entity.photos.get(posisiton) != null && entity.photos.get(posisiton).node != null && entity.photos.get(posisiton).node.image != null) {
                                ImageItem itemImage = entity.photos.get(posisiton).node.image;
                                left = itemImage.leftPercent;
                                top = itemImage.topPercent;
                                right = itemImage.rightPercent;
                                bottom = itemImage.bottomPercent;
                            } else {
                                return null;
                            }
                            return new RectF(left, top, right, bottom);
                        }
                    }
                }

                // Long presses on images are not handled.
                public PartImgViewTarget.TargetLongPressListener getTargetLongPressListener(int position) {
                    return null;
                }
            });
        }
    }
}
