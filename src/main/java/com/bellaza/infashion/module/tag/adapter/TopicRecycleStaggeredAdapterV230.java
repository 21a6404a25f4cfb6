/*
 * Feeds a staggered RecyclerView list with four kinds of cards, chosen by the runtime class of
 * each post: photo or video posts, recommendation cards, banners and a loading placeholder.
 * Callers set the tag id, the item click listener and the exposure statistics objects, and then
 * fill the single list through the add, reset, clear and remove methods. Every change path except
 * removal by index ends in myNotifyDataSetChanged, which flags the exposure statistics before
 * refreshing the whole list. Photo cards size themselves from the screen width and the post's
 * image size. They load their image through a shared loader config, draw tags and pick a
 * background color once the image arrives, and handle likes locally before syncing them through
 * LikeTool and InfoSyncManager.
 */
package com.bellaza.infashion.module.tag.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.tag.R;
import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.function.BitmapColorExtractor;
import com.bellaza.infashion.lib.function.InfoSyncManager;
import com.bellaza.infashion.lib.function.TimeConsumption;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.view.ArbitraryRoundCornerImageView;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.view.RoundProgressBar;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderListener;
import com.bellaza.infashion.lib.widget.asyncimage.CommonPostProcessor;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.lib.widget.tag.TagHelper;
import com.bellaza.infashion.lib.widget.tag.TagLayer;
import com.bellaza.infashion.module.tag.abstracts.adapter.BaseRecyclerViewAdapter;
import com.bellaza.infashion.module.tag.bean.b200.BeanAbsPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataAtUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPostBanner;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPostLoading;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPostRec;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTagInfo;
import com.bellaza.infashion.module.tag.event.ShowDoubleLikeEvent;
import com.bellaza.infashion.module.tag.function.LikeTool;
import com.bellaza.infashion.module.tag.function.TagExposureStatistics;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter whose rows all come from mItems. getItemViewType maps each row to a holder class, and
 * onBindViewHolder dispatches it to a bind method. Each method first checks PatchProxy and, when
 * PatchProxy.isSupport returns true, returns the dispatched result instead of running its own
 * body.
 */
public class TopicRecycleStaggeredAdapterV230 extends BaseRecyclerViewAdapter {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class, including those
     * in inner and anonymous classes, which read it through the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = TopicRecycleStaggeredAdapterV230.class.getSimpleName();
    /**
     * Returned by getItemViewType and matched again in onCreateViewHolder and onBindViewHolder.
     * The four values only need to be distinct, since nothing else in this class reads them.
     */
    private final int ITEM_TYPE_PHOTO = 0;
    private final int ITEM_TYPE_REC = 1;
    private final int ITEM_TYPE_BANNER = 2;
    private final int ITEM_TYPE_LOADING = 3;
    /**
     * Backing list for every position-based callback. Its order is the display order, and it mixes
     * all four bean kinds.
     */
    private final List<BeanAbsPost> mItems = new ArrayList<>();
    private final List<String> staggeredDisplayedImages = Collections.synchronizedList(new LinkedList<String>());
    /**
     * Sent with like and unlike requests, and reported as tag_id in the photo like statistics
     * event. It stays null until setTagId is called.
     */
    private String mTagId;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts as the stored "shown_double_like" flag. Once the guide event has been posted from
     * position 0, it stays true for the rest of this adapter's life.
     */
    private boolean mIsShownDoubleLikeGuide;
    /**
     * Dereferenced without a null check both in onBindViewHolder and in myNotifyDataSetChanged. So
     * it has to be set before the first item is added or bound.
     */
    private TagExposureStatistics mTagExposureStatistics;
    /**
     * Optional. It is only used for posts marked is_from_manager, and only after a null check.
     */
    private ExposeStatistics mRecommendPhotosExposeStatistics;
    private String mCommentFormat;
    /**
     * A single config instance shared by every photo card. bindPhotoItemView overwrites its
     * expected size on each bind, right before starting that card's load.
     */
    private CommonImageLoaderConfig mImageLoaderConfig;

    /**
     * Receives the adapter position that was captured when the card was bound. It is fired by
     * single taps on photos, taps on the marquee view and taps on recommendation or banner cards.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    private Resources mResources;

    /**
     * Reads resources, records and consumes the double-like guide flag, and builds the photo
     * loader config. The base class provides mContext and mInflater.
     */
    public TopicRecycleStaggeredAdapterV230(Context context) {
        super(context);
        mResources = context.getResources();
        // Reads the flag into the field before the store is updated, so this adapter instance can
        // still show the guide once even though the store already says it was shown.
        mIsShownDoubleLikeGuide = new SpStore(mContext, "tag_common").getBoolean("shown_double_like", false);
        if (!mIsShownDoubleLikeGuide) {
            // Persists the flag right away, before any guide has actually been posted. A later
            // adapter instance will therefore read true and skip the guide.
            new SpStore(mContext, "tag_common").putBoolean("shown_double_like", true);
        }

        mCommentFormat = mContext.getString(R.string.tag_card_comment_format);
        float radii = mContext.getResources().getDimension(R.dimen.tag_post_card_corner_radius);
        // Only the first two of the four radii get the card corner radius; the last two are zero.
        mImageLoaderConfig = CommonImageLoaderConfig.newInstance().roundCornerRadii(radii, radii, 0, 0);
        // Stable ids come from getItemId, so each id depends on the bean's hashCode.
        setHasStableIds(true);
    }

    public void setRecommendPhotosExposeStatistics(ExposeStatistics recommendPhotosExposeStatistics) {
        mRecommendPhotosExposeStatistics = recommendPhotosExposeStatistics;
    }

    /**
     * This must be called before any add method or bind runs, because both of those paths use the
     * statistics object without checking it.
     */
    public void setDiaryExposureStatistics(TagExposureStatistics statisticsDiary) {
        mTagExposureStatistics = statisticsDiary;
    }

    @Override
    public long getItemId(int position) {
        // This PatchProxy block repeats at the top of most methods below, and the same
        // early-return rule applies to each of them.
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17097, new Class[]{Integer.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17097, new Class[]{Integer.TYPE}, Long.TYPE)).longValue();
        }
        // Uses the bean's hashCode as its stable id. The id stays fixed only while that hashCode
        // does not change, for example when fields of the bean are edited after it is added.
        return mItems.get(position).hashCode();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setTagId(String tagId) {
        mTagId = tagId;
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it are not followed by any
     * notify call.
     */
    public List<BeanAbsPost> getList() {
        return mItems;
    }

    /**
     * Unlike addItems, this adds the bean as given, without the pure-text filter, and then
     * refreshes the whole list.
     */
    public void addItem(BeanAbsPost item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 17098, new Class[]{BeanAbsPost.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 17098, new Class[]{BeanAbsPost.class}, Void.TYPE);
        } else {
            mItems.add(item);
            myNotifyDataSetChanged();
        }
    }

    /**
     * Filters the caller's list in place first, so the caller's own list also loses its pure-text
     * posts.
     */
    public void addItems(List<BeanAbsPost> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 17099, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 17099, new Class[]{List.class}, Void.TYPE);
        } else {
            filterPureTextPost(items);
            mItems.addAll(items);
            myNotifyDataSetChanged();
        }
    }

    /**
     * Clears first and then goes through addItems, so the list is filtered and refreshed once, not
     * twice.
     */
    public void resetItems(List<BeanAbsPost> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 17100, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 17100, new Class[]{List.class}, Void.TYPE);
        } else {
            mItems.clear();
            addItems(items);
        }
    }

    /**
     * Clears the list and then flags and refreshes through myNotifyDataSetChanged.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17101, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17101, new Class[0], Void.TYPE);
        } else {
            mItems.clear();
            myNotifyDataSetChanged();
        }
    }

    /**
     * List.remove(Object) drops only the first element equal to the argument. If no element
     * matches, the list is unchanged, but the full refresh still runs.
     */
    public void removeItem(BeanAbsPost item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 17102, new Class[]{BeanAbsPost.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 17102, new Class[]{BeanAbsPost.class}, Void.TYPE);
        } else {
            mItems.remove(item);
            myNotifyDataSetChanged();
        }
    }

    /**
     * 过滤掉纯文本帖子
     *
     * @param items
     */
    private void filterPureTextPost(List<BeanAbsPost> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 17103, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 17103, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Uses the iterator's own remove so the list can be edited while it is walked. Calling
        // items.remove here would throw ConcurrentModificationException.
        Iterator<BeanAbsPost> iterator = items.iterator();
        while (iterator.hasNext()) {
            BeanAbsPost beanAbsPost = iterator.next();
            // Only BeanDataPost entries are tested, and for each of them photo_info is read
            // directly. Photo type "1" marks the posts that get dropped. Other bean kinds always
            // pass through.
            if ((beanAbsPost instanceof BeanDataPost) && ("1").equals(((BeanDataPost) beanAbsPost).photo_info.photo_type)) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes by index and animates only the affected rows, not the whole list.
     */
    public void removeItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17104, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17104, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            mItems.remove(position);
            // Unlike the other change paths, this one sends a targeted removal and does not go
            // through myNotifyDataSetChanged, so the exposure statistics are not flagged. The
            // cards from that slot on are rebound, so their listeners report their new positions.
            notifyItemRemoved(position);
            // For example, with 10 items and position 3 removed, the size becomes 9 and the range
            // is (3, 6), which covers positions 3 to 8.
            notifyItemRangeChanged(position, mItems.size() - position);
        }
    }

    /**
     * Empties the list without any notify call or statistics flag.
     */
    public void destoryAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17105, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17105, new Class[0], Void.TYPE);
        } else {
            mItems.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17106, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17106, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // The instanceof tests run in order, and any bean that is none of the three special
        // classes falls through to the photo type. onBindViewHolder then casts that bean to
        // BeanDataPost.
        if (mItems.get(position) instanceof BeanDataPostRec) {
            return ITEM_TYPE_REC;
        } else if (mItems.get(position) instanceof BeanDataPostBanner) {
            return ITEM_TYPE_BANNER;
        } else if (mItems.get(position) instanceof BeanDataPostLoading) {
            return ITEM_TYPE_LOADING;
        }

        return ITEM_TYPE_PHOTO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 17107, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 17107, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        RecyclerView.ViewHolder viewHolder;
        // Three of the four layouts get the app font through FontUtil. The loading card's layout
        // is inflated as it is.
        if (viewType == ITEM_TYPE_PHOTO) {
            View view = mInflater.inflate(R.layout.tag_item_of_recycler_photo_normal_card_v230, parent, false);
            FontUtil.apply(view);
            viewHolder = new ItemViewHolder(view);
        } else if (viewType == ITEM_TYPE_REC) {
            View view = mInflater.inflate(R.layout.tag_item_of_recycler_photo_rec_card_v230, parent, false);
            FontUtil.apply(view);
            viewHolder = new RecItemViewHolder(view);
        } else if (viewType == ITEM_TYPE_BANNER) {
            View view = mInflater.inflate(R.layout.tag_item_of_recycler_photo_banner_card_v230, parent, false);
            FontUtil.apply(view);
            viewHolder = new BannerItemViewHolder(view);
        } else if (viewType == ITEM_TYPE_LOADING) {
            View view = mInflater.inflate(R.layout.tag_item_of_recycler_loading_card, parent, false);
            viewHolder = new LoadingViewHolder(view);
        } else {
            // Reached only if a view type other than the four constants arrives, which
            // getItemViewType does not return.
            throw new IllegalArgumentException("Do you have a unrecognized view type !");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17108, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 17108, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Looks the type up again from the item, so it always matches the class that
        // onCreateViewHolder used for this holder.
        BeanAbsPost item = mItems.get(position);
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_PHOTO) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            BeanDataPost post = (BeanDataPost) item;
            // Every bind of a photo card records its id, including rebinds of the same card while
            // scrolling.
            mTagExposureStatistics.addExposureId(post.photo_info.id);
            // Posts from the manager are also counted in the recommendation exposure stats, but
            // only when that object was provided.
            if (post.is_from_manager && mRecommendPhotosExposeStatistics != null) {
                mRecommendPhotosExposeStatistics.addExposeItem(post.photo_info.id);
            }
            // Brackets the photo bind so its duration is logged under TAG as "bind view".
            TimeConsumption.start();
            bindPhotoItemView(itemViewHolder, post, position);
            TimeConsumption.end(TAG, "bind view");
        } else if (viewType == ITEM_TYPE_REC) {
            bindRecItemView((RecItemViewHolder) holder, (BeanDataPostRec) item, position);
        } else if (viewType == ITEM_TYPE_BANNER) {
            bindBannerItemView((BannerItemViewHolder) holder, (BeanDataPostBanner) item, position);
        } else if (viewType == ITEM_TYPE_LOADING) {
            bindLoadingItemView((LoadingViewHolder) holder, position);
        }
    }

    /**
     * Tied to a single post and holder. After the image loads, it draws that post's tags at the
     * laid-out size and fills in the marquee color if the post had none.
     */
    private class CommonImageLoadingListener implements CommonImageLoaderListener {
        @Override
        public void onFailed() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17128, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17128, new Class[0], Void.TYPE);
            } else {
                LogUtil.d(TAG, "onFailed");
            }
        }

        @Override
        public void onComplete() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17129, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17129, new Class[0], Void.TYPE);
                return;
            }
            LogUtil.d(TAG, "onComplete");
            // Removes tags from any earlier load first, so a reused holder does not show another
            // post's tags.
            mViewHodler.mTagLayer.clear();
            ViewGroup.LayoutParams lp = mViewHodler.ivPhoto.getLayoutParams();
            // Tags are placed against the size bindPhotoItemView set, so this waits until that
            // size is non-zero and tag data exists. Only the first photo's tags are drawn.
            if (lp.width != 0 && lp.height != 0 && mItem.photo_info.photos.get(0).tag_info != null) {
                List<TagBean> temp = convertFromBussinessTag(mItem.photo_info.photos.get(0).tag_info);
                TagHelper.tag(mContext, temp, mViewHodler.mTagLayer, lp.width, lp.height);
            }

            // The tag click listener is attached whether or not any tags were drawn.
            mViewHodler.mTagLayer.setOnTagActionListener(mOnTagActionListener);

            // 没有颜色时，图片加载完成之后取颜色
            if (TextUtils.isEmpty(mItem.photo_info.photos.get(0).color)) {
                String url_middle = mItem.photo_info.photos.get(0).url_middle;
                LogUtil.d(TAG, "onComplete  color = " + BitmapColorExtractor.sColorMap.get(url_middle));
                // The color is taken from BitmapColorExtractor's map, keyed by url_middle. If the
                // map has no entry yet, the marquee keeps the color chosen at bind time.
                if (BitmapColorExtractor.sColorMap.containsKey(url_middle)) {
                    final int color = BitmapColorExtractor.sColorMap.get(url_middle);
                    ((GradientDrawable) mViewHodler.vMarquee.getBackground()).setColor(color);
                    // Caches the color in the bean as a decimal int string, so the next bind takes
                    // the parseInt branch. An opaque color such as 0xFF706D8C is stored as
                    // "-9409140", and Integer.parseInt reads the sign back.
                    mItem.photo_info.photos.get(0).color = String.valueOf(color);
                }
            }
        }

        private BeanDataPost mItem;
        private ItemViewHolder mViewHodler;

        public CommonImageLoadingListener(BeanDataPost item, ItemViewHolder viewHodler) {
            mItem = item;
            mViewHodler = viewHodler;
        }
    }

    /**
     * Handed to the image loader for each photo. It returns the loaded drawable unchanged, and the
     * stored post is not read here.
     */
    private class PhotoPostProcessor implements CommonPostProcessor {
        private BeanDataPost mItem;

        public PhotoPostProcessor(BeanDataPost item) {
            mItem = item;
        }

        @Override
        public Drawable process(Drawable drawable) {
            return drawable;
        }

    }

    /**
     * 上传成功后播放的渐变动画
     *
     * @param holder
     * @param autoRemove
     * @param remove
     */
    private void playUploadSuccessAnimation(final ItemViewHolder holder, boolean autoRemove, final boolean remove) {
        if (PatchProxy.isSupport(new Object[]{holder, new Byte(autoRemove ? (byte) 1 : (byte) 0), new Byte(remove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17109, new Class[]{ItemViewHolder.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Byte(autoRemove ? (byte) 1 : (byte) 0), new Byte(remove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17109, new Class[]{ItemViewHolder.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        float value1;
        float value2;
        // With autoRemove the views fade out from 1 to 0; otherwise they fade in from 0 to 1.
        if (autoRemove) {
            value1 = 1.0f;
            value2 = 0.0f;
        } else {
            value1 = 0.0f;
            value2 = 1.0f;
        }

        // Three keyframes are spread evenly over the run. Repeating the end value makes the second
        // half a hold, so the change happens in the first half of the timeline.
        PropertyValuesHolder pv1 = PropertyValuesHolder.ofFloat("alpha", value1, value2, value2);
        // The same values holder drives both the logo and the loading text, so the two fade
        // together.
        ObjectAnimator obj = ObjectAnimator.ofPropertyValuesHolder(holder.vLogo, pv1);
        ObjectAnimator obj2 = ObjectAnimator.ofPropertyValuesHolder(holder.tvLoadingText, pv1);

        // Only the logo animator carries the end listener, so the hiding happens once, when the
        // logo animation finishes.
        obj.addListener(new DefaultAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 17121, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 17121, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // With remove true, all three upload views are hidden at the end, even after they
                // have just faded in.
                if (remove) {
                    holder.vLogo.setVisibility(View.INVISIBLE);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.tvLoadingText.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Both animators use the same curve and the same 800 ms duration, and both start in this
        // same call, so they run in step.
        obj.setInterpolator(Cubic.OUT);
        obj.setDuration(800).start();
        obj2.setInterpolator(Cubic.OUT);
        obj2.setDuration(800).start();
    }

    private void bindPhotoItemView(final ItemViewHolder viewholder, final BeanDataPost item, final int position) {
        if (PatchProxy.isSupport(new Object[]{viewholder, item, new Integer(position)}, this, changeQuickRedirect, false, 17110, new Class[]{ItemViewHolder.class, BeanDataPost.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewholder, item, new Integer(position)}, this, changeQuickRedirect, false, 17110, new Class[]{ItemViewHolder.class, BeanDataPost.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Returns before any view is touched, so a reused holder would keep the previous post's
        // content in this case.
        if (null == item || item.photo_info == null || item.photo_info.photos == null) {
            return;
        }

        // 设置木牌背景色
        GradientDrawable photoIvDw = (GradientDrawable) viewholder.ivPhoto.getBackground();
        GradientDrawable marqueeDw = (GradientDrawable) viewholder.vMarquee.getBackground();
        int color;
        // The color is chosen in this order: the post's own stored color first, then a color
        // already extracted for url_middle, then a random fallback. Both the photo and the marquee
        // backgrounds get the same color.
        if (!TextUtils.isEmpty(item.photo_info.photos.get(0).color)) {
            color = Integer.parseInt(item.photo_info.photos.get(0).color);
        } else {
            final String url_middle = item.photo_info.photos.get(0).url_middle;
            if (BitmapColorExtractor.sColorMap.containsKey(url_middle)) {
                color = BitmapColorExtractor.sColorMap.get(url_middle);
            } else {
                color = getRandomBgColor();
            }
        }
        photoIvDw.setColor(color);
        marqueeDw.setColor(color);

        String url = "";
        String w = "";
        String h = "";
        // Type "3" posts are videos. They take the cover image and its size from the video and
        // show the play icon. All other posts use the first photo.
        if (("3").equals(item.photo_info.photo_type)) {
            url = item.photo_info.video.getCover_url();
            w = item.photo_info.video.getCover_width();
            h = item.photo_info.video.getCover_height();
            viewholder.ivVideoIcon.setVisibility(View.VISIBLE);
        } else {
            url = item.photo_info.photos.get(0).url_middle;
            w = item.photo_info.photos.get(0).img_width;
            h = item.photo_info.photos.get(0).img_height;
            viewholder.ivVideoIcon.setVisibility(View.GONE);
        }

        // 跳转图片详情页
        viewholder.vMarquee.setOnClickListener(new OnNormalElementClickListener(position));

        ViewGroup.LayoutParams lp = viewholder.ivPhoto.getLayoutParams();

        // 根据宽高调整图片大小
        int height = 0;
        int width = 0;
        // A missing or non-numeric width or height leaves both at 0 or only one set. The zero
        // check below then falls back to 4:3.
        try {
            width = Integer.parseInt(w);
            height = Integer.parseInt(h);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The column width is half of the screen after subtracting 2×4dp and 4×6dp. On a 1080px
        // screen at density 3, this gives (1080 − 24 − 72) / 2 = 492px.
        int widthReal = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 4) * 2 - DisplayUtil.dip2px(mContext, 6) * 4) / 2;

        if (width != 0 && height != 0) {
            lp.width = widthReal;
            // The height keeps the image's aspect ratio. An 600×800 image in a 492px column gets
            // (800 / 600) × 492 = 656px.
            lp.height = (int) ((float) height / width * lp.width);
        } else { // 后台没有返回图片宽高时的处理
            lp.width = widthReal;
            // Without a usable size the card is about 4:3 tall. A 500px column, for example, gets
            // a height of 666px after the int cast.
            lp.height = (int) (lp.width * 1.3333333333f); // 4:3
        }

        viewholder.ivPhoto.setLayoutParams(lp);
        // The like animation view and the tag layer take the same size as the photo, so they line
        // up with the tags that onComplete places at lp.width × lp.height.
        viewholder.mInZan.reLayout(lp.width, lp.height);
        viewholder.mTagLayer.setLayoutParams(lp);

        // Must run before loadImage below, because the shared config holds the size of whichever
        // card was bound last.
        mImageLoaderConfig.expectWidthAndHeight(lp.width, lp.height);

        // 显示本条帖子是否显示双击赞的引导
        if (position == 0 && !mIsShownDoubleLikeGuide) {
            // Set before posting, so later binds of position 0 through this adapter do not post
            // the event again.
            mIsShownDoubleLikeGuide = true;
            EventBus.getDefault().post(new ShowDoubleLikeEvent(lp.width, lp.height));
        }

        // newPhotoInfo决定是否显示上传中，上传失败，上传成功View
        if (item.newPhotoInfo != null && !item.newPhotoInfo.isPlayedAnimation) {
            viewholder.vCancelUpload.setVisibility(View.GONE);
            viewholder.progressBar.setVisibility(View.VISIBLE);
            viewholder.vLogo.setVisibility(View.GONE);
            viewholder.tvLoadingText.setVisibility(View.VISIBLE);
            // At 100 percent or more, the card shows the success text and a full progress bar, and
            // starts the fade-in. It then marks the animation as played, so later binds take the
            // plain branch and hide every upload view.
            if (item.newPhotoInfo.percent >= 100) { // progress 100%，显示成功
                viewholder.tvLoadingText.setText("发布成功");
                viewholder.progressBar.setProgress(100);
                viewholder.progressBar.setText("");
                viewholder.vLogo.setOnClickListener(null);

                viewholder.vLogo.setVisibility(View.VISIBLE);
                viewholder.tvLoadingText.setVisibility(View.VISIBLE);
                viewholder.progressBar.setVisibility(View.VISIBLE);
                playUploadSuccessAnimation(viewholder, false, true);

                item.newPhotoInfo.isPlayedAnimation = true;
            } else {
                // While the upload is still running, the card shows the current percent on the
                // round progress bar with the in-progress text, and the logo stays invisible.
                viewholder.vLogo.setVisibility(View.INVISIBLE);
                viewholder.tvLoadingText.setText("正在努力为你发布中...");
                viewholder.tvLoadingText.setVisibility(View.VISIBLE);
                viewholder.progressBar.setProgress(item.newPhotoInfo.percent);
                viewholder.progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            // Posts with no upload info, or whose success animation has already played, hide all
            // four upload views.
            viewholder.vCancelUpload.setVisibility(View.GONE);
            viewholder.progressBar.setVisibility(View.GONE);
            viewholder.vLogo.setVisibility(View.GONE);
            viewholder.tvLoadingText.setVisibility(View.GONE);
        }
        // The view's tag under R.id.avatar holds the last URL loaded into it. The image is
        // reloaded and the tags cleared only when the URL differs, so a rebind of the same post
        // keeps its image and its drawn tags.
        if (viewholder.ivPhoto.getTag(R.id.avatar) == null || !viewholder.ivPhoto.getTag(R.id.avatar).equals(url)) {
            ImageLoaderHelper.loadImage(viewholder.ivPhoto, Uri.parse(url), mImageLoaderConfig, new CommonImageLoadingListener(item, viewholder), new PhotoPostProcessor(item));
            viewholder.mTagLayer.clear();
        }
        // Stored after the check, so the next bind compares against this URL.
        viewholder.ivPhoto.setTag(R.id.avatar, url);

        // 双击点赞，单击回调条目点击
        viewholder.ivPhoto.setOnTouchListener(new DoubleClickDetector(viewholder.ivPhoto, new DoubleClickDetector.OnCustomClickListener() {
            @Override
            public void onDoubleClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17122, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17122, new Class[0], Void.TYPE);
                } else {
                    // A double tap toggles the like just as the like button does, and also plays
                    // the like animation when it likes.
                    changeLike(item, viewholder);
                }
            }

            @Override
            public void onSingleClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17123, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17123, new Class[0], Void.TYPE);
                } else {
                    // Reports the position captured at bind time. removeItem(int) rebinds the
                    // later rows, so their captured positions stay current.
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position);
                }
            }
        }));

        // 是否点赞
        if (item.is_zan) {
            viewholder.ivLike.setImageResource(R.drawable.tag_icon_tag_like_h);
        } else {
            viewholder.ivLike.setImageResource(R.drawable.tag_icon_tag_like_n);
        }
        int likeCount = 0;
        try {
            // A missing or non-numeric count stays 0 and is shown as "like".
            likeCount = Integer.parseInt(item.photo_info.zan_count);
        } catch (NumberFormatException e) {

        }
        String sLikeCount = null;
        // Counts above 999 are shown as "999+", zero as "like", and anything else as the number
        // itself. For example, 1500 shows as "999+" and 42 as "42".
        if (likeCount > 999) {
            sLikeCount = "999+";
        } else if (likeCount == 0) {
            sLikeCount = "like";
        } else {

            sLikeCount = String.valueOf(likeCount);
        }
        viewholder.tvLike.setText(sLikeCount);

        // 图片个数
        if (item.photo_info.photos != null && item.photo_info.photos.size() > 1) {
            viewholder.tvNumber.setVisibility(View.VISIBLE);
            viewholder.tvNumber.setText(String.valueOf(item.photo_info.photos.size()));
        } else {
            viewholder.tvNumber.setVisibility(View.GONE);
        }

        // Goes through the same changeLike path as the double tap.
        viewholder.layoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17124, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17124, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                changeLike(item, viewholder);
            }
        });

        // 用户名
        viewholder.tvName.setText(AliasUtil.getAliasName(item.user_info.id, item.user_info.name));

        // 是否是最新
        if (item.is_new) {
            viewholder.ivNew.setVisibility(View.VISIBLE);
        } else {
            viewholder.ivNew.setVisibility(View.GONE);
        }

        // 同城
        if (null != item.photo_info
                && !TextUtils.isEmpty(item.photo_info.location)) {
            // The location is shown with a leading space, and the bottom info bar gets its
            // background drawable only in this case. Otherwise the bar is made transparent.
            viewholder.mTvSameCity.setVisibility(View.VISIBLE);
            viewholder.mTvSameCity.setText(" " + item.photo_info.location);
            viewholder.mLayoutBottomInfo.setBackgroundResource(R.drawable.tag_card_bottom_info_bg);
        } else {
            viewholder.mTvSameCity.setVisibility(View.GONE);
            viewholder.mLayoutBottomInfo.setBackgroundColor(0);
        }

        // 隐藏评论
        {
            viewholder.layoutComment1.setVisibility(View.GONE);
            viewholder.layoutComment2.setVisibility(View.GONE);
            viewholder.layoutComment3.setVisibility(View.GONE);
            viewholder.layoutMore.setVisibility(View.GONE);
        }

        // 底部圆点
        viewholder.layoutDot.setVisibility(View.GONE);
    }

    /**
     * Copies the id and name of each mention into the friend-photo mention type that PostUtils
     * expects. A null mention list becomes an empty one.
     */
    private void handleAtUsersTextView(TextView textView, String desc, List<BeanDataAtUser> atUsers) {
        if (PatchProxy.isSupport(new Object[]{textView, desc, atUsers}, this, changeQuickRedirect, false, 17111, new Class[]{TextView.class, String.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView, desc, atUsers}, this, changeQuickRedirect, false, 17111, new Class[]{TextView.class, String.class, List.class}, Void.TYPE);
            return;
        }
        List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> at_users_l = new ArrayList<>();

        if (atUsers != null) {
            for (BeanDataAtUser user : atUsers) {
                BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser bfu = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser();
                bfu.id = user.id;
                bfu.name = user.name;
                at_users_l.add(bfu);
            }
        }
        PostUtils.handleContentWithAtFriends(mContext, textView, desc, at_users_l);
    }

    /**
     * 绑定推荐卡片
     */
    private void bindRecItemView(final RecItemViewHolder holder, BeanDataPostRec item, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 17114, new Class[]{RecItemViewHolder.class, BeanDataPostRec.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 17114, new Class[]{RecItemViewHolder.class, BeanDataPostRec.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The click reports the position from this bind, as the photo cards do.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17126, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17126, new Class[]{View.class}, Void.TYPE);
                } else {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position);
                }
            }
        });

        // The image is center-cropped before rounding, so the rounded corners sit on the cropped
        // bounds. The placeholder shows until the load finishes.
        GlideApp.with(mContext)
                .load(item.background_url)
                .transforms(new CenterCrop(), new GlideRoundTransform(mContext, 10))
                .placeholder(R.drawable.non_point)
                .into(holder.mIvPhoto);

        holder.mTvRecInfo.setText(item.content);
        holder.mTvName.setText(item.title);
        // The count is put in front of the participation string resource.
        holder.mTvParticipation.setText(item.join_count + mResources.getString(R.string.tag_participation));
    }

    /**
     * 绑定banner卡片
     *
     * @param holder
     */
    private void bindBannerItemView(final BannerItemViewHolder holder, BeanDataPostBanner item, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 17115, new Class[]{BannerItemViewHolder.class, BeanDataPostBanner.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 17115, new Class[]{BannerItemViewHolder.class, BeanDataPostBanner.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17127, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17127, new Class[]{View.class}, Void.TYPE);
                } else {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position);
                }
            }
        });

        // Banners use the same column width as the photo cards, with a fixed 4:3 height, since no
        // image size is read for them.
        ViewGroup.LayoutParams lp = holder.mIvPhoto.getLayoutParams();

        // 根据宽高调整图片大小
        int widthReal = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 4) * 2 - DisplayUtil.dip2px(mContext, 6) * 4) / 2;

        lp.width = widthReal;
        lp.height = (int) (lp.width * 1.3333333333f); // 4:3

        holder.mIvPhoto.setLayoutParams(lp);

        // The same 4dp value is given to all four entries of the corner array.
        int radii = DisplayUtil.dip2px(mContext, 4);
        holder.mIvPhoto.setCornerRadius(new float[]{radii, radii, radii, radii});
        // Unlike the recommendation card, the rounding here comes from the view's own corner
        // radius, not from a Glide transform.
        GlideApp.with(mContext).load(item.background_url).centerCrop().placeholder(R.drawable.non_point).into(holder.mIvPhoto);
    }

    /**
     * loading卡片无需绑定数据
     *
     * @param holder
     */
    private void bindLoadingItemView(final LoadingViewHolder holder, final int position) {
    }

    /**
     * 改变点赞状态
     *
     * @param item
     * @param viewholder
     */
    private void changeLike(BeanDataPost item, ItemViewHolder viewholder) {
        if (PatchProxy.isSupport(new Object[]{item, viewholder}, this, changeQuickRedirect, false, 17116, new Class[]{BeanDataPost.class, ItemViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, viewholder}, this, changeQuickRedirect, false, 17116, new Class[]{BeanDataPost.class, ItemViewHolder.class}, Void.TYPE);
            return;
        }
        // The statistics event is sent for both liking and unliking.
        StatisticsUtil.Umeng.onEvent(mContext, mContext.getString(R.string.um_tag_tab_new_zan20));

        int likeCount = 0;
        try {
            // A count that cannot be parsed is treated as 0 before it is adjusted.
            likeCount = Integer.parseInt(item.photo_info.zan_count);
        } catch (NumberFormatException e) {

        }
        int like_count_int = 0;
        if (item.is_zan) {
            // Sends the unlike request and clears the local flag right away, without waiting for a
            // result.
            new LikeTool(mContext, item.user_info.id, item.photo_info.id, mTagId).like(false);
            item.is_zan = false;
            like_count_int = likeCount;
            like_count_int = like_count_int - 1;

            // Clamps at zero. Unliking a post whose count reads 0 or cannot be parsed stores 0 and
            // shows "like".
            if (like_count_int < 0) {
                like_count_int = 0;
            }
            String like_count;
            // Uses the same display rules as the bind, so a count of 1 that drops to 0 shows
            // "like".
            if (like_count_int > 999) {
                like_count = "999+";
            } else if (like_count_int == 0) {
                like_count = "like";
            } else {
                like_count = String.valueOf(like_count_int);
            }

            viewholder.ivLike.setImageResource(R.drawable.tag_icon_tag_like_n);
            viewholder.tvLike.setText(like_count);
            InfoSyncManager.getInstance().syncLike(item.photo_info.id, false);
            InfoSyncManager.getInstance().syncLikeCount(item.photo_info.id, like_count_int);
        } else {
            // Video likes report video_id. Photo likes report photo_id and tag_id, plus a second
            // event when the post came from the manager.
            if (("3").equals(item.photo_info.photo_type)) {
                ContentValues values = new ContentValues();
                values.put("video_id", item.photo_info.id);
                StatisticsUtil.ALL.onEvent(R.string.um_client_tag_directzan_30, values);
            } else {
                ContentValues values = new ContentValues();
                values.put("photo_id", item.photo_info.id);
                values.put("tag_id", mTagId);
                StatisticsUtil.ALL.onEvent(R.string.um_inhigh_hp_intag_photo_zan30, values);
                if (item.is_from_manager) {
                    StatisticsUtil.ALL.onEvent(R.string.um_inhigh_intag_shai_photo_zan30, values);
                }
            }
            // Sends the like request, sets the flag and plays the animation on the card, all
            // before updating the text.
            new LikeTool(mContext, item.user_info.id, item.photo_info.id, mTagId).like(true);
            item.is_zan = true;

            viewholder.mInZan.showZanAnimator();

            like_count_int = likeCount;
            // After a like the count is at least 1, so this branch only chooses between the number
            // and "999+". For example, 999 becomes 1000 and shows as "999+".
            like_count_int = like_count_int + 1;
            String like_count = "";
            if (like_count_int > 999) {
                like_count = "999+";
            } else {
                like_count = String.valueOf(like_count_int);
            }

            viewholder.ivLike.setImageResource(R.drawable.tag_icon_tag_like_h);
            viewholder.tvLike.setText(like_count);

            // Shares the new like state and count through InfoSyncManager by photo id.
            InfoSyncManager.getInstance().syncLike(item.photo_info.id, true);
            InfoSyncManager.getInstance().syncLikeCount(item.photo_info.id, like_count_int);
        }
        // Writes the adjusted count back to the bean, so the next bind and the next toggle start
        // from it. For example, "1000" is stored even though "999+" is shown.
        item.photo_info.zan_count = String.valueOf(like_count_int);
    }

    /**
     * Maps each tag one to one, in order, copying its id, name and coordinates. onComplete only
     * calls this with a non-null list.
     */
    public List<TagBean> convertFromBussinessTag(List<BeanDataTagInfo> tagInfos) {
        if (PatchProxy.isSupport(new Object[]{tagInfos}, this, changeQuickRedirect, false, 17112, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{tagInfos}, this, changeQuickRedirect, false, 17112, new Class[]{List.class}, List.class);
        }
        List<TagBean> tagBeans = new ArrayList<>();
        for (BeanDataTagInfo tagInfo : tagInfos) {
            TagBean tb = new TagBean();
            tb.id = tagInfo.tag_id;
            tb.content = tagInfo.tag_name;
            // Only the direction "0" gives an unmirrored tag. Any other value, including null,
            // sets isMirror.
            tb.isMirror = !"0".equals(tagInfo.direction);
            tb.x = tagInfo.coord.x;
            tb.y = tagInfo.coord.y;
            tb.w = tagInfo.coord.w;
            tb.h = tagInfo.coord.h;
            // The icon is looked up from the tag's type through TagResourceFinder for each tag.
            tb.icon = TagResourceFinder.findIconDrawable(mContext, tagInfo.type);
            tagBeans.add(tb);
        }
        return tagBeans;
    }

    /**
     * Shared by every photo card's tag layer. A tapped tag opens that tag's detail page.
     */
    private TagLayer.OnTagActionListener mOnTagActionListener = new TagLayer.OnTagActionListener() {
        @Override
        public void onItemClick(TagBean bean) {
            if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 17125, new Class[]{TagBean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 17125, new Class[]{TagBean.class}, Void.TYPE);
            } else {
                gotoTagDetail(bean.id);
            }
        }
    };

    private void gotoTagDetail(String tagId) {
        if (PatchProxy.isSupport(new Object[]{tagId}, this, changeQuickRedirect, false, 17113, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagId}, this, changeQuickRedirect, false, 17113, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Routes to "tag/detial", passing the id as tag_id.
        Router.buildParams().withString("tag_id", tagId).toActivity(mContext, "tag/detial");
    }

    /**
     * Holds a position fixed at construction and forwards it to the item click listener on tap.
     */
    private class OnNormalElementClickListener implements View.OnClickListener {
        private int mPosition;

        public OnNormalElementClickListener(int position) {
            mPosition = position;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17130, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17130, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mPosition);
            }
        }
    }

    // 图片没有颜色时使用的随机背景色
    private String mColorString[] = {"#706d8c", "#394f81", "#c5a3bc", "#cda6a7", "#85a5be",};

    // 随机取一个背景色
    private int getRandomBgColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17119, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17119, new Class[0], Integer.TYPE)).intValue();
        }
        // Seeded from the current time on each call, then it picks one of the five fallback
        // colors.
        Random radom = new Random(System.currentTimeMillis());
        int index = radom.nextInt(mColorString.length);
        return Color.parseColor(mColorString[index]);
    }

    /**
     * Holds the views of one photo card, found once per inflated layout. The bind method sets all
     * of them each time, except the avatar, text and comment fields.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final ViewGroup rlPhoto;
        public final CommonAsyncImageView ivPhoto;
        public final CircleImageView ivAvatar;
        public final ImageView ivVideoIcon;

        public final TextView tvName;
        public TextView tvDesc;
        public final TextView tvText;
        public final View layoutLike;
        public final ImageView ivLike;
        public final TextView tvLike;
        public final TextView tvNumber;
        // 木牌
        public final View vMarquee;
        // 评论
        public final View layoutComment1;
        public final TextView tvCommentUser1;
        public final TextView tvComment1;
        public final View layoutComment2;
        public final TextView tvCommentUser2;
        public final TextView tvComment2;
        public final View layoutComment3;
        public final TextView tvCommentUser3;
        public final TextView tvComment3;
        public final View layoutMore;
        public final TextView tvMore;
        // 圆点
        public final ImageView ivHotDot;
        public final ImageView ivEssenceDot;
        public final ImageView ivSettopDot;
        public final View layoutDot;
        public final InZanAnimatorView mInZan;
        public final TagLayer mTagLayer;

        // 上传中，上传失败，上传成功
        public final View vCancelUpload;
        // 圆圈进度
        public RoundProgressBar progressBar;
        // 上传成功，变成 logo
        public View vLogo;
        // loadingtext
        public TextView tvLoadingText;

        public final ImageView ivNew;
        /**
         * Location text and its bottom bar. bindPhotoItemView switches the bar's background
         * depending on whether a location is present.
         */
        private TextView mTvSameCity;
        private View mLayoutBottomInfo;

        public ItemViewHolder(View itemView) {
            super(itemView);

            rlPhoto = (ViewGroup) itemView.findViewById(R.id.rl_photo);
            ivPhoto = (CommonAsyncImageView) itemView.findViewById(R.id.iv_photo);
            ivVideoIcon = (ImageView) itemView.findViewById(R.id.iv_icon_play);
            tvNumber = (TextView) itemView.findViewById(R.id.iv_number);
            ivAvatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvText = (TextView) itemView.findViewById(R.id.tv_text);
            layoutLike = itemView.findViewById(R.id.layout_like);
            ivLike = (ImageView) itemView.findViewById(R.id.iv_like);
            tvLike = (TextView) itemView.findViewById(R.id.tv_like);

            vMarquee = itemView.findViewById(R.id.layout_marquee);
            // 评论
            layoutComment1 = itemView.findViewById(R.id.layout_comment_1);
            tvCommentUser1 = (TextView) itemView.findViewById(R.id.tv_comment_user1);
            tvComment1 = (TextView) itemView.findViewById(R.id.tv_comment1);
            layoutComment2 = itemView.findViewById(R.id.layout_comment_2);
            tvCommentUser2 = (TextView) itemView.findViewById(R.id.tv_comment_user2);
            tvComment2 = (TextView) itemView.findViewById(R.id.tv_comment2);
            layoutComment3 = itemView.findViewById(R.id.layout_comment_3);
            tvCommentUser3 = (TextView) itemView.findViewById(R.id.tv_comment_user3);
            tvComment3 = (TextView) itemView.findViewById(R.id.tv_comment3);
            layoutMore = itemView.findViewById(R.id.layout_more);
            tvMore = (TextView) itemView.findViewById(R.id.tv_more);

            // 圆点
            ivHotDot = (ImageView) itemView.findViewById(R.id.iv_hot_dot);
            ivEssenceDot = (ImageView) itemView.findViewById(R.id.iv_essence_dot);
            ivSettopDot = (ImageView) itemView.findViewById(R.id.iv_settop_dot);
            layoutDot = itemView.findViewById(R.id.layout_dot);

            mInZan = (InZanAnimatorView) itemView.findViewById(R.id.id_in_zan_animatorview);
            mTagLayer = (TagLayer) itemView.findViewById(R.id.tag_layer);

            // 上传中，上传失败，上传成功
            vCancelUpload = itemView.findViewById(R.id.iv_cancel_upload);
            // 圆圈进度
            progressBar = (RoundProgressBar) itemView.findViewById(R.id.rpb_progress);
            vLogo = itemView.findViewById(R.id.iv_logo_in);
            // loadingtext
            tvLoadingText = (TextView) itemView.findViewById(R.id.tv_loading_text);

            ivNew = (ImageView) itemView.findViewById(R.id.iv_is_new);

            mTvSameCity = (TextView) itemView.findViewById(R.id.tv_same_city);
            mLayoutBottomInfo = itemView.findViewById(R.id.layout_bottom_info);
        }
    }

    /**
     * Holds the image and the three text views that bindRecItemView fills for a recommendation
     * card.
     */
    private static class RecItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mIvPhoto;
        public final ViewGroup mLayoutPhoto;
        public final TextView mTvRecInfo;
        public final TextView mTvName;
        public final TextView mTvParticipation;

        public RecItemViewHolder(View itemView) {
            super(itemView);
            mLayoutPhoto = (ViewGroup) itemView.findViewById(R.id.rl_photo);
            mIvPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            mTvRecInfo = (TextView) itemView.findViewById(R.id.tv_rec_info);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvParticipation = (TextView) itemView.findViewById(R.id.tv_participation_count);
        }
    }

    /**
     * Holds the rounded banner image, whose size and corners are set on each bind.
     */
    private static class BannerItemViewHolder extends RecyclerView.ViewHolder {
        public final View mVPhotoContainer;
        public final ArbitraryRoundCornerImageView mIvPhoto;

        public BannerItemViewHolder(View itemView) {
            super(itemView);

            mIvPhoto = (ArbitraryRoundCornerImageView) itemView.findViewById(R.id.iv_photo);
            mVPhotoContainer = itemView.findViewById(R.id.layout_photo_container);
        }
    }

    /**
     * Holds nothing beyond the inflated loading layout, since loading cards bind no data.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 从内容中移除所有匹配正则（忽略大小写）的部分
     */
    public static String getCommentContentExceptId(String regexStr, String content) {
        if (PatchProxy.isSupport(new Object[]{regexStr, content}, null, changeQuickRedirect, true, 17117, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{regexStr, content}, null, changeQuickRedirect, true, 17117, new Class[]{String.class, String.class}, String.class);
        }
        // Matching ignores case. For example, the pattern "@\\w+" on "hi @Ann and @ann" finds
        // "@Ann" and then "@ann".
        Pattern pattern = Pattern.compile(regexStr, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        List<String> patterns = new ArrayList<String>();

        // All matches are collected before any change, so the matcher works on the unchanged
        // content.
        while (matcher.find()) {
            patterns.add(matcher.group());
        }
        for (int i = 0; i < patterns.size(); i++) {
            String ps = patterns.get(i);
            // String.replace removes every literal occurrence of the matched text,
            // case-sensitively. The example above yields "hi  and ", with a double space left in
            // the middle.
            content = content.replace(ps, "");
        }
        return content;
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17118, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17118, new Class[0], Integer.TYPE)).intValue();
        }
        // Counts every item of every card type, including the loading card.
        return mItems.size();
    }

    /**
     * 标记曝光统计需要刷新，并刷新列表
     */
    public void myNotifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17120, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17120, new Class[0], Void.TYPE);
        } else {
            // Flags the exposure statistics before the full refresh, so the rebinds that follow
            // can add their ids again.
            mTagExposureStatistics.setFlagNotify();
            notifyDataSetChanged();
        }
    }
}
