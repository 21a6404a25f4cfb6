/*
 * Feeds a RecyclerView of staggered cards built from a list of BeanAbsPost items: ordinary photo
 * posts, recommendation cards (BeanDataPostRec) and banner cards (BeanDataPostBanner), each with
 * its own layout and ViewHolder. Callers fill the list through addItems or resetItems, which drop
 * photo posts whose photo_type is "1" before appending. getItemViewType maps each item's class to
 * a view type, and onBindViewHolder routes the item to one of three bind methods. Photo cards
 * carry most of the logic: the image is sized to half the screen width, the background color comes
 * from the post, a shared color cache or a random palette, and the card holds an upload progress
 * overlay, up to three comments, and tags drawn only after the image finishes loading. Likes are
 * toggled in place by changeLike, which updates the post bean, the card and InfoSyncManager
 * together, and clicks are reported by position through OnItemClickListener.
 */
package com.bellaza.infashion.module.tag.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.bellaza.infashion.module.tag.bean.b200.BeanDataComment;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPost;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPostBanner;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataPostRec;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTagInfo;
import com.bellaza.infashion.module.tag.event.ShowDoubleLikeEvent;
import com.bellaza.infashion.module.tag.function.LikeTool;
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

public class TopicRecycleStaggeredAdapter extends BaseRecyclerViewAdapter {
    /**
     * Redirect hook read by PatchProxy at the top of each method. PatchProxy.isSupport checks
     * whether it takes over the call; if so, accessDispatch runs in place of the body, the body is
     * skipped, and a non-void method returns the dispatched result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = "TopicRecycleStaggeredAdapter";
    /**
     * Image load options for photo cards, built once in the constructor with a 12.0 corner radius
     * and shared by every photo bind.
     */
    private CommonImageLoaderConfig mImageLoaderConfig;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder; photo is the type for any item that is neither a rec nor a banner bean.
     */
    private final int ITEM_TYPE_PHOTO = 0x00;
    private final int ITEM_TYPE_REC = 0x01;
    private final int ITEM_TYPE_BANNER = 0x02;
    /**
     * Backing list for every position. getList hands out this same instance, so changes made
     * through it skip the filtering and notify calls that addItems performs.
     */
    private final List<BeanAbsPost> mItems = new ArrayList<>();
    /**
     * True once the double-like guide is recorded as shown or has been posted; bindPhotoItemView
     * checks it at position 0 so the guide event is posted at most once per adapter.
     */
    private boolean mIsShownDoubleLikeGuide;
    /**
     * Format string for the commenter label; String.format fills it with the commenter's alias for
     * each comment row shown.
     */
    private String mCommentFormat;
    private Resources mResources;
    private View mRootView;
    /**
     * Tag id passed to every LikeTool that changeLike creates.
     */
    public String mTagId;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Shared listener attached to each photo card's TagLayer in
     * CommonImageLoadingListener.onComplete; a tag tap opens the tag detail screen for that tag's
     * id.
     */
    private TagLayer.OnTagActionListener mOnTagActionListener = new TagLayer.OnTagActionListener() {
        @Override
        public void onItemClick(TagBean tag) {
            if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 17091, new Class[]{TagBean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 17091, new Class[]{TagBean.class}, Void.TYPE);
                return;
            }
            gotoTagDetail(tag.id);
        }
    };
    private final List<String> staggeredDisplayedImages = Collections.synchronizedList(new LinkedList<String>());


    /**
     * Receives the adapter position of a tapped card or card element; the position is the one
     * captured when the card was last bound.
     */
    public static interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<BeanAbsPost> getList() {
        return mItems;
    }

    /**
     * Filters the incoming list in place, so photo posts of type "1" are also removed from the
     * caller's own list. The remaining items are appended and every card is refreshed with
     * notifyDataSetChanged.
     */
    public void addItems(List<BeanAbsPost> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 17067, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 17067, new Class[]{List.class}, Void.TYPE);
            return;
        }
        filterPureTextPost(items);
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces the content: the list is cleared without a notify call, then addItems filters,
     * appends and sends the single full refresh. An empty list leaves the adapter empty.
     */
    public void resetItems(List<BeanAbsPost> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 17068, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 17068, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mItems.clear();
        addItems(items);
    }

    /**
     * Empties the list and refreshes, so getItemCount reports zero afterwards.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17069, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17069, new Class[0], Void.TYPE);
            return;
        }
        mItems.clear();
        notifyDataSetChanged();
    }



    /**
     * 过滤掉纯文字发帖
     */
    private void filterPureTextPost(List<BeanAbsPost> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 17070, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 17070, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // An Iterator is used so matching entries can be removed during the walk without a
        // ConcurrentModificationException; items that are not BeanDataPost are kept.
        Iterator<BeanAbsPost> iterator = items.iterator();
        while (iterator.hasNext()) {
            BeanAbsPost item = iterator.next();
            if (item instanceof BeanDataPost) {
                // Only a photo_type equal to "1" removes the post; a null photo_type keeps it,
                // while a null photo_info throws NullPointerException here.
                if ("1".equals(((BeanDataPost) item).photo_info.photo_type)) {
                    iterator.remove();
                }
            }
        }
    }


    /**
     * position must be a valid index into the list; ArrayList.remove throws
     * IndexOutOfBoundsException otherwise.
     */
    public void removeItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17071, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17071, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Removal uses notifyItemRemoved, so only the removed slot is animated and no full
            // reload takes place. The cards from that slot on are rebound, so their listeners
            // report their new positions.
            mItems.remove(position);
            this.notifyItemRemoved(position);
            // Example: removing position 3 from 10 items leaves 9, so the range starts at 3 with
            // count 9 - 3 = 6 and rebinds positions 3 to 8.
            this.notifyItemRangeChanged(position, mItems.size() - position);
        }
    }

    public TopicRecycleStaggeredAdapter(Context context, View rootView, String tagId) {
        super(context);
        mResources = context.getResources();
        mRootView = rootView;
        mTagId = tagId;
        // The stored flag is read once. If the guide is not yet recorded, true is written at once,
        // so later adapters start with the flag set, while this adapter keeps false in memory
        // until position 0 is bound.
        mIsShownDoubleLikeGuide = new SpStore(mContext, "tag_common").getBoolean("shown_double_like", false);
        if (!mIsShownDoubleLikeGuide) {
            new SpStore(mContext, "tag_common").putBoolean("shown_double_like", true);
        }
        mCommentFormat = mContext.getString(R.string.tag_card_comment_format);
        mContext.getResources().getDimension(R.dimen.tag_post_card_corner_radius);
        // Photo cards use this config; banner cards set their own 4dp corners on the image view
        // instead.
        mImageLoaderConfig = CommonImageLoaderConfig.newInstance().roundCornerRadius(12.0F);
    }


    /**
     * Destory adapter
     */
    public void destoryAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17072, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17072, new Class[0], Void.TYPE);
            return;
        }
        // Clears the backing list; unlike clear, this sends no change notification.
        mItems.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Default type. The PatchProxy check follows this assignment and does not change the
        // result.
        int type = ITEM_TYPE_PHOTO;
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17073, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 17073, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // The class of the item decides the type: rec and banner beans get their own types and
        // every other item is bound as a photo post.
        if (mItems.get(position) instanceof BeanDataPostRec) {
            type = ITEM_TYPE_REC;
        } else if (mItems.get(position) instanceof BeanDataPostBanner) {
            type = ITEM_TYPE_BANNER;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 17074, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 17074, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        RecyclerView.ViewHolder recyclerViewHolder = null;
        // Each type inflates its own layout without attaching it to parent, applies FontUtil to
        // the new view tree and wraps it in the matching holder; any other type throws
        // IllegalArgumentException.
        if (viewType == ITEM_TYPE_PHOTO) {
            View itemView = mInflater.inflate(R.layout.tag_item_of_recycler_photo_normal_card, parent, false);
            FontUtil.apply(itemView);
            recyclerViewHolder = new ItemViewHolder(itemView);
        } else if (viewType == ITEM_TYPE_REC) {
            View itemView = mInflater.inflate(R.layout.tag_item_of_recycler_photo_rec_card, parent, false);
            FontUtil.apply(itemView);
            recyclerViewHolder = new RecItemViewHolder(itemView);
        } else if (viewType == ITEM_TYPE_BANNER) {
            View itemView = mInflater.inflate(R.layout.tag_item_of_recycler_photo_banner_card, parent, false);
            FontUtil.apply(itemView);
            recyclerViewHolder = new BannerItemViewHolder(itemView);
        } else {
            throw new IllegalArgumentException("Do you have a unrecognized view type !");
        }
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, final int position) {
        if (PatchProxy.isSupport(new Object[]{viewholder, new Integer(position)}, this, changeQuickRedirect, false, 17075, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewholder, new Integer(position)}, this, changeQuickRedirect, false, 17075, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The type is recomputed from the same position, so each cast below matches the holder
        // that onCreateViewHolder built for that type.
        final BeanAbsPost sourceData = mItems.get(position);
        int type = getItemViewType(position);
        if (type == ITEM_TYPE_PHOTO) {//普通发帖
            BeanDataPost item = (BeanDataPost) sourceData;
            // The photo bind is timed with TimeConsumption and logged under TAG.
            TimeConsumption.start();
            bindPhotoItemView((ItemViewHolder) viewholder, item, position);
            TimeConsumption.end(TAG, "bind view");
        } else if (type == ITEM_TYPE_REC) {
            BeanDataPostRec item = (BeanDataPostRec) sourceData;
            bindRecItemView((RecItemViewHolder) viewholder, item, position);
        } else if (type == ITEM_TYPE_BANNER) {
            BeanDataPostBanner item = (BeanDataPostBanner) sourceData;
            bindBannerItemView((BannerItemViewHolder) viewholder, item, position);
        }

    }

    /**
     * Fades the upload logo and status text with one shared PropertyValuesHolder over 800 ms with
     * Cubic.OUT. With success true alpha goes 1 to 0, and with false it goes 0 to 1. The three key
     * values are spaced evenly, so the end value is reached at the halfway mark, 400 ms, and held
     * for the rest of the run.
     */
    private void playUploadSuccessAnimation(final ItemViewHolder holder, final boolean success, final boolean makeViewDisAppear) {
        if (PatchProxy.isSupport(new Object[]{holder, new Byte(success ? (byte) 1 : (byte) 0), new Byte(makeViewDisAppear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17076, new Class[]{ItemViewHolder.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Byte(success ? (byte) 1 : (byte) 0), new Byte(makeViewDisAppear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17076, new Class[]{ItemViewHolder.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        PropertyValuesHolder pv1;
        if (success) {
            pv1 = PropertyValuesHolder.ofFloat("alpha", 1, 0, 0);
        } else {
            pv1 = PropertyValuesHolder.ofFloat("alpha", 0, 1, 1);
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(holder.vLogo, pv1);
        ObjectAnimator animatorText = ObjectAnimator.ofPropertyValuesHolder(holder.tvLoadingText, pv1);
        // Only the logo animator carries the end listener. When makeViewDisAppear is set, it hides
        // the logo, progress bar and text together once the 800 ms run ends.
        animator.addListener(new DefaultAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 17087, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 17087, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                if (makeViewDisAppear) {
                    holder.vLogo.setVisibility(View.INVISIBLE);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.tvLoadingText.setVisibility(View.INVISIBLE);
                }
            }
        });
        animator.setInterpolator(Cubic.OUT);
        animator.setDuration(800).start();
        animatorText.setInterpolator(Cubic.OUT);
        animatorText.setDuration(800).start();
    }

    /**
     * Binds a photo post card. Requires photo_info with a non-empty photos list, because the first
     * photo's color, URL, size and tags are read throughout, and it requires user_info for the
     * name.
     */
    private void bindPhotoItemView(final ItemViewHolder viewholder, final BeanDataPost item, final int position) {
        if (PatchProxy.isSupport(new Object[]{viewholder, item, new Integer(position)}, this, changeQuickRedirect, false, 17077, new Class[]{ItemViewHolder.class, BeanDataPost.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewholder, item, new Integer(position)}, this, changeQuickRedirect, false, 17077, new Class[]{ItemViewHolder.class, BeanDataPost.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A palette color is picked on every bind, even when the post or the cache supplies one.
        // The same value serves as the fallback for both backgrounds below, so the two agree when
        // both fall back.
        int t = getRandomBgColor();
        // The layout must give ivPhoto a GradientDrawable background, or this cast throws
        // ClassCastException.
        GradientDrawable bgDrawable = (GradientDrawable) viewholder.ivPhoto.getBackground();
        //没有颜色的图片需要画color_bg
        if (!TextUtils.isEmpty(item.photo_info.photos.get(0).color)) {
            // color is parsed as a decimal int, so it must be a decimal string such as a signed
            // ARGB value; a hex form like "#ffffff" throws NumberFormatException, and nothing here
            // catches it.
            bgDrawable.setColor(Integer.parseInt(item.photo_info.photos.get(0).color));
        } else {
            String imgUrl = item.photo_info.photos.get(0).url_middle;
            // Without a color on the post, BitmapColorExtractor.sColorMap, keyed by url_middle, is
            // tried before the palette color.
            if (BitmapColorExtractor.sColorMap.containsKey(imgUrl)) {
                bgDrawable.setColor(BitmapColorExtractor.sColorMap.get(imgUrl));
            } else {
                bgDrawable.setColor(t);

            }
        }

        //marquee
        GradientDrawable liveDrawable = (GradientDrawable) viewholder.vMarquee.getBackground();
        //没有颜色的图片需要画color_bg
        if (!TextUtils.isEmpty(item.photo_info.photos.get(0).color)) {
            // The marquee background repeats the same three-way choice as the photo background, so
            // its color follows the photo.
            liveDrawable.setColor(Integer.parseInt(item.photo_info.photos.get(0).color));
        } else {
            String imgUrl = item.photo_info.photos.get(0).url_middle;
            if (BitmapColorExtractor.sColorMap.containsKey(imgUrl)) {
                liveDrawable.setColor(BitmapColorExtractor.sColorMap.get(imgUrl));
            } else {
                liveDrawable.setColor(t);

            }
        }
        // A marquee tap reports this bind's position.
        viewholder.vMarquee.setOnClickListener(new OnNormalElementClickListener(position));



// Measure image size
        ViewGroup.LayoutParams params = viewholder.ivPhoto.getLayoutParams();
        // Width and height stay 0 when either string is missing or not numeric, and that selects
        // the default shape below.
        int originWidth = 0;
        int originHeight = 0;
        try {
            originWidth = Integer.parseInt(item.photo_info.photos.get(0).img_width);
            originHeight = Integer.parseInt(item.photo_info.photos.get(0).img_height);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Column width: the screen width minus two 4dp gaps and four 6dp gaps, halved for two
        // columns. Example: if dip2px gives 12 and 18 on a 1080 px screen, the width is (1080 - 24
        // - 72) / 2 = 492.
        int normalWidth = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 4) * 2 - DisplayUtil.dip2px(mContext, 6) * 4) / 2;
        // Without a usable size, the image is 4:3 tall, so 492 * 1.3333334 = 656 in the example.
        // Otherwise the height follows the original ratio, so an 800 x 1200 photo gives 1200 / 800
        // * 492 = 738.
        if (originHeight == 0 || originWidth == 0) {
            params.width = normalWidth;
            params.height = (int) (params.width * 1.3333334f);
        } else {
            params.width = normalWidth;
            params.height = (int) (((float) originHeight / originWidth) * params.width);
        }
        viewholder.ivPhoto.setLayoutParams(params);
        // The like animator and the tag layer get the same size as the image, so the heart and the
        // tag coordinates line up with it; the tag layer receives the same params object.
        viewholder.mInZan.reLayout(params.width, params.height);
        viewholder.mTagLayer.setLayoutParams(params);

        // Posts the guide event with the photo size at most once, and only when the first card is
        // a photo post, because rec and banner binds never reach this.
        if (position == 0 && !mIsShownDoubleLikeGuide) {
            mIsShownDoubleLikeGuide = true;
            EventBus.getDefault().post(new ShowDoubleLikeEvent(params.width, params.height));
        }

        // Clear tags; they are drawn once the image has loaded
        viewholder.mTagLayer.clear();

        // Upload overlay: shown only for a post with newPhotoInfo whose completion animation has
        // not yet played; every other post hides all overlay views.
        if (item.newPhotoInfo != null && !item.newPhotoInfo.isPlayedAnimation) {
            viewholder.vCancelUpload.setVisibility(View.GONE);
            viewholder.progressBar.setVisibility(View.VISIBLE);
            viewholder.vLogo.setVisibility(View.GONE);
            viewholder.tvLoadingText.setVisibility(View.VISIBLE);
            // At 100 percent or more, the bar is filled, its text is cleared and the logo's click
            // is removed. The logo and text then fade in, and the whole overlay is hidden when the
            // fade ends.
            if (item.newPhotoInfo.percent >= 100) {
                viewholder.tvLoadingText.setText("发布成功");
                viewholder.progressBar.setProgress(100);
                viewholder.progressBar.setText("");
                viewholder.vLogo.setOnClickListener(null);
                viewholder.vLogo.setVisibility(View.VISIBLE);
                viewholder.tvLoadingText.setVisibility(View.VISIBLE);
                viewholder.progressBar.setVisibility(View.VISIBLE);
                playUploadSuccessAnimation(viewholder, false, true);
                // Marking the animation as played makes later binds of this post, such as after
                // scrolling back, take the hidden branch instead of replaying it.
                item.newPhotoInfo.isPlayedAnimation = true;

            } else {
                viewholder.vLogo.setVisibility(View.INVISIBLE);
                viewholder.tvLoadingText.setText("正在努力为你发布中...");
                viewholder.tvLoadingText.setVisibility(View.VISIBLE);
                // Below 100, the bar shows the stored percent; the card reflects newer progress
                // only when it is bound again.
                viewholder.progressBar.setProgress(item.newPhotoInfo.percent);
                viewholder.progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            viewholder.vCancelUpload.setVisibility(View.GONE);
            viewholder.progressBar.setVisibility(View.GONE);
            viewholder.vLogo.setVisibility(View.GONE);
            viewholder.tvLoadingText.setVisibility(View.GONE);
        }


        // The first photo's middle-size URL is loaded. CommonImageLoadingListener draws the tags
        // when loading completes, and PhotoPostProcessor passes the drawable through unchanged.
        ImageLoaderHelper.loadImage(viewholder.ivPhoto, Uri.parse(item.photo_info.photos.get(0).url_middle), mImageLoaderConfig, new CommonImageLoadingListener(item, viewholder), new PhotoPostProcessor(item));
        // DoubleClickDetector splits touches on the photo: a double tap toggles the like, and a
        // single tap reports this bind's position to the item listener.
        viewholder.ivPhoto.setOnTouchListener(new DoubleClickDetector(viewholder.ivPhoto, new DoubleClickDetector.OnCustomClickListener() {
            @Override
            public void onDoubleClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17088, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17088, new Class[0], Void.TYPE);
                    return;
                }
                changeLike(item, viewholder);
            }

            @Override
            public void onSingleClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17089, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17089, new Class[0], Void.TYPE);
                } else if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        }));

// Handle like
        if (item.is_zan) {
            // The like icon follows is_zan on every bind, so a recycled card shows this post's
            // state.
            viewholder.ivLike.setImageResource(R.drawable.tag_icon_topic_like_h);
        } else {
            viewholder.ivLike.setImageResource(R.drawable.tag_icon_topic_like_n);
        }
        // A missing or non-numeric zan_count is shown as 0.
        int likeCount = 0;
        try {
            likeCount = Integer.parseInt(item.photo_info.zan_count);
        } catch (NumberFormatException e) {
        }
        String likeCountText = null;
        // Counts above 999 become "999+" and zero becomes "like"; for example 1000 shows "999+", 0
        // shows "like" and 42 shows "42". changeLike applies the same rule when unliking.
        if (likeCount > 999) {
            likeCountText = "999+";
        } else {
            if (likeCount == 0) {
                likeCountText = "like";
            } else {
                likeCountText = String.valueOf(likeCount);
            }
        }
        viewholder.tvLike.setText(likeCountText);
        // The photo count badge appears only for posts with two or more photos.
        if (item.photo_info.photos != null && item.photo_info.photos.size() > 1) {
            viewholder.tvNumber.setVisibility(View.VISIBLE);
            viewholder.tvNumber.setText(String.valueOf(item.photo_info.photos.size()));
        } else {
            viewholder.tvNumber.setVisibility(View.GONE);
        }
        // The like button toggles the like exactly as a double tap on the photo does.
        viewholder.layoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17090, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17090, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                changeLike(item, viewholder);
            }
        });

// Display name and desc
        if (!TextUtils.isEmpty(item.photo_info.desc)) {
            // Display name
            viewholder.tvName.setText(AliasUtil.getAliasName(item.user_info.id, item.user_info.name) + ": ");
            // Display desc
            handleAtUsersTextView(viewholder.tvDesc, item.photo_info.desc, item.at_users);
        } else {
            // Without a description, the name has no trailing colon and the description is
            // cleared, so a recycled card shows no old text.
            viewholder.tvName.setText(AliasUtil.getAliasName(item.user_info.id, item.user_info.name));
            viewholder.tvDesc.setText("");
        }

// Display comments
        viewholder.layoutComment1.setVisibility(View.GONE);
        viewholder.layoutComment2.setVisibility(View.GONE);
        viewholder.layoutComment3.setVisibility(View.GONE);
        viewholder.layoutComment1.setOnClickListener(new OnNormalElementClickListener(position));
        viewholder.layoutComment2.setOnClickListener(new OnNormalElementClickListener(position));
        viewholder.layoutComment3.setOnClickListener(new OnNormalElementClickListener(position));

        // Shows at most three comments, one per fixed row. All rows were hidden and given click
        // listeners above, so a recycled card never keeps rows from a post with more comments.
        if (item.comment_info != null && item.comment_info.comment_items != null && item.comment_info.comment_items.size() > 0) {
            for (int i = 0; i < item.comment_info.comment_items.size(); i++) {
                BeanDataComment comment = item.comment_info.comment_items.get(i);
                if (i == 0) {
                    viewholder.layoutComment1.setVisibility(View.VISIBLE);
                    String tvComment = String.format(mCommentFormat, AliasUtil.getAliasName(comment.user_id, comment.user_name));
                    viewholder.tvCommentUser1.setText(tvComment);
                    String targetText1 = comment.content;
                    // A comment with a picture gets the literal text "[图片]" appended before the
                    // at-user formatting is applied.
                    if (!TextUtils.isEmpty(comment.content_pic)) {
                        targetText1 = targetText1 + "[图片]";
                    }
                    handleAtUsersTextView(viewholder.tvComment1, targetText1, comment.at_users);
                } else if (i == 1) {
                    viewholder.layoutComment2.setVisibility(View.VISIBLE);
                    String tvComment = String.format(mCommentFormat, AliasUtil.getAliasName(comment.user_id, comment.user_name));
                    viewholder.tvCommentUser2.setText(tvComment);
                    String targetText2 = comment.content;
                    if (!TextUtils.isEmpty(comment.content_pic)) {
                        targetText2 = targetText2 + "[图片]";
                    }
                    handleAtUsersTextView(viewholder.tvComment2, targetText2, comment.at_users);
                } else if (i == 2) {
                    viewholder.layoutComment3.setVisibility(View.VISIBLE);
                    String tvComment = String.format(mCommentFormat, AliasUtil.getAliasName(comment.user_id, comment.user_name));
                    viewholder.tvCommentUser3.setText(tvComment);
                    String targetText3 = comment.content;
                    if (!TextUtils.isEmpty(comment.content_pic)) {
                        targetText3 = targetText3 + "[图片]";
                    }
                    handleAtUsersTextView(viewholder.tvComment3, targetText3, comment.at_users);
                    // The loop stops after the third comment; further comment_items are not shown.
                    break;
                }
            }
        }


        // The more-comments row appears only when comment_items is present and comment_count
        // exceeds 3. A non-numeric or missing count throws inside the try and leaves the row
        // hidden.
        viewholder.layoutMore.setVisibility(View.GONE);
        try {
            if (item.comment_info != null && item.comment_info.comment_items != null) {
                int comment_count = Integer.parseInt(item.comment_info.comment_count);
                if (comment_count > 3) {
                    // The formatted string is read as HTML, so markup in the resource string can
                    // style the count.
                    String tvCount = String.format(mResources.getString(R.string.tag_topic_card_more_comment), item.comment_info.comment_count);
                    Spanned spanCount = Html.fromHtml(tvCount);
                    viewholder.tvMore.setText(spanCount);
                    viewholder.layoutMore.setVisibility(View.VISIBLE);
                } else {
                    viewholder.layoutMore.setVisibility(View.GONE);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        viewholder.layoutMore.setOnClickListener(new OnNormalElementClickListener(position));

// Handle "精,热,顶" icon
        viewholder.layoutDot.setBackgroundColor(0);
        viewholder.ivHotDot.setVisibility(View.GONE);
        viewholder.ivEssenceDot.setVisibility(View.GONE);
        viewholder.ivSettopDot.setVisibility(View.GONE);
        if (item.is_hot || item.is_top || item.is_digest) {
            viewholder.layoutDot.setBackgroundResource(R.drawable.tag_card_essence_settop_bg);
        }
        if (item.is_hot) {
            viewholder.ivHotDot.setVisibility(View.VISIBLE);
        }

        if (item.is_top) {
            viewholder.ivSettopDot.setVisibility(View.VISIBLE);
        }
        if (item.is_digest) {
            viewholder.ivEssenceDot.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the text in the view with its @-mentioned users
     */
    private void handleAtUsersTextView(TextView tvContent, String targetStr, List<BeanDataAtUser> atUserInfo) {
        if (PatchProxy.isSupport(new Object[]{tvContent, targetStr, atUserInfo}, this, changeQuickRedirect, false, 17078, new Class[]{TextView.class, String.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tvContent, targetStr, atUserInfo}, this, changeQuickRedirect, false, 17078, new Class[]{TextView.class, String.class, List.class}, Void.TYPE);
            return;
        }
        // Copies the id and name of each at-user into the friend-detail bean that
        // PostUtils.handleContentWithAtFriends takes; a null list becomes an empty one.
        List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> atFriendInfo = new ArrayList<>();
        if (atUserInfo != null) {
            for (BeanDataAtUser dataAtUser : atUserInfo) {
                BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser detail = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser();
                detail.id = dataAtUser.id;
                detail.name = dataAtUser.name;
                atFriendInfo.add(detail);
            }
        }
        PostUtils.handleContentWithAtFriends(mContext, tvContent, targetStr, atFriendInfo);
    }

    /**
     * Convert from business tag bean
     */
    public List<TagBean> convertFromBussinessTag(List<BeanDataTagInfo> tagInfos) {
        if (PatchProxy.isSupport(new Object[]{tagInfos}, this, changeQuickRedirect, false, 17079, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{tagInfos}, this, changeQuickRedirect, false, 17079, new Class[]{List.class}, List.class);
        }
        // Maps each tag info to a TagBean with the id, the name, the four coordinate values and an
        // icon chosen by type. A direction of "0" means not mirrored, and any other value, null
        // included, sets isMirror. A null tagInfos or coord throws; onComplete checks tag_info for
        // null before calling this.
        List<TagBean> result = new ArrayList<>();
        for (BeanDataTagInfo tagInfo : tagInfos) {
            TagBean tagBean = new TagBean();
            tagBean.id = tagInfo.tag_id;
            tagBean.content = tagInfo.tag_name;
            tagBean.isMirror = !("0".equals(tagInfo.direction));
            tagBean.x = tagInfo.coord.x;
            tagBean.y = tagInfo.coord.y;
            tagBean.w = tagInfo.coord.w;
            tagBean.h = tagInfo.coord.h;
            tagBean.icon = TagResourceFinder.findIconDrawable(mContext, tagInfo.type);
            result.add(tagBean);
        }
        return result;
    }

    private void gotoTagDetail(String tagId) {
        if (PatchProxy.isSupport(new Object[]{tagId}, this, changeQuickRedirect, false, 17080, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagId}, this, changeQuickRedirect, false, 17080, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Opens the tag detail route and passes the id under "tag_id".
        Router.buildParams().withString("tag_id", tagId).toActivity(mContext, "tag/detial");
    }

    /**
     * Image callback for one photo bind. It keeps the post and the holder so that tags and the
     * marquee color can be applied after the image arrives.
     */
    private class CommonImageLoadingListener implements CommonImageLoaderListener {
        private BeanDataPost mItem;
        private ItemViewHolder mViewHodler;

        public CommonImageLoadingListener(BeanDataPost item, ItemViewHolder viewHolder) {
            mItem = item;
            mViewHodler = viewHolder;
        }

        @Override
        public void onFailed() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17094, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17094, new Class[0], Void.TYPE);
                return;
            }
            // A failure is only logged; no tags are drawn and the backgrounds chosen at bind stay.
            LogUtil.d(TAG, "onFailed");
        }

        @Override
        public void onComplete() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17095, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17095, new Class[0], Void.TYPE);
                return;
            }
            LogUtil.d(TAG, "onComplete");
            // Clearing again here means a completed load never stacks its tags on top of tags
            // already drawn on this layer.
            mViewHodler.mTagLayer.clear();
            ViewGroup.LayoutParams params = mViewHodler.ivPhoto.getLayoutParams();
            // Tags need a size. The params carry the width and height set in bindPhotoItemView,
            // and TagHelper.tag places the tags within them.
            if(params.width != 0 && params.height!= 0 ){
                if (mItem.photo_info.photos.get(0).tag_info != null) {
                    List<TagBean> tags = convertFromBussinessTag(mItem.photo_info.photos.get(0).tag_info);
                    TagHelper.tag(mContext, tags, mViewHodler.mTagLayer, params.width, params.height);
                }
            }

            // The tag listener is set after any tags are placed.
            mViewHodler.mTagLayer.setOnTagActionListener(mOnTagActionListener);
            // Only when the post has no color of its own: the cache is read again after the load,
            // so a color now present for this URL is applied to the marquee.
            if (TextUtils.isEmpty(mItem.photo_info.photos.get(0).color)) {
                String imgUrl = mItem.photo_info.photos.get(0).url_middle;
                mViewHodler.ivPhoto.getBackground();
                if (BitmapColorExtractor.sColorMap.containsKey(imgUrl)) {
                    BitmapColorExtractor.sColorMap.get(imgUrl).intValue();
                }
                GradientDrawable liveDrawable = (GradientDrawable) mViewHodler.vMarquee.getBackground();
                if (BitmapColorExtractor.sColorMap.containsKey(imgUrl)) {
                    liveDrawable.setColor(BitmapColorExtractor.sColorMap.get(imgUrl));
                }
            }
        }
    }


    /**
     * Post-processor handed to the image loader; it returns the drawable it receives unchanged.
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
     * Binds a recommendation card: the whole card reports its position on tap, the background
     * loads through Glide with center crop and a placeholder, and the texts come straight from the
     * bean.
     */
    private void bindRecItemView(RecItemViewHolder holder, final BeanDataPostRec item, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 17081, new Class[]{RecItemViewHolder.class, BeanDataPostRec.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 17081, new Class[]{RecItemViewHolder.class, BeanDataPostRec.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17092, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17092, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        // Glide shows non_point until the background_url image arrives.
        GlideApp.with(mContext).load(item.background_url).centerCrop().placeholder(R.drawable.non_point).into(holder.mIvPhoto);
        holder.mTvRecInfo.setText(item.content);
        holder.mTvName.setText(item.title);
        // join_count is followed directly by the participation resource string, with no separator
        // added here.
        holder.mTvParticipation.setText(item.join_count + mResources.getString(R.string.tag_participation));
    }

    /**
     * Binds a banner card. It has no text, only a sized image and a card-wide click listener.
     */
    private void bindBannerItemView(BannerItemViewHolder holder, final BeanDataPostBanner item, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 17082, new Class[]{BannerItemViewHolder.class, BeanDataPostBanner.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 17082, new Class[]{BannerItemViewHolder.class, BeanDataPostBanner.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17093, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17093, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        // Measure image size
        ViewGroup.LayoutParams params = holder.mIvPhoto.getLayoutParams();
        // Uses the same column width as photo cards with a fixed 4:3 tall shape, so a width of 492
        // gives a height of 656, as in the bindPhotoItemView example.
        int normalWidth = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 4) * 2 - DisplayUtil.dip2px(mContext, 6) * 4) / 2;
        params.width = normalWidth;
        params.height = (int) (params.width * 1.3333334f);
        holder.mIvPhoto.setLayoutParams(params);
        int radius = DisplayUtil.dip2px(mContext, 4);
        // Four equal 4dp corner radii are passed to ArbitraryRoundCornerImageView.
        holder.mIvPhoto.setCornerRadius(new float[]{radius, radius, radius, radius});
        GlideApp.with(mContext).load(item.background_url).centerCrop().placeholder(R.drawable.non_point).into(holder.mIvPhoto);
    }

    /**
     * Looks up every photo card view once at creation so that binds reuse them; each id must exist
     * in tag_item_of_recycler_photo_normal_card.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup rlPhoto;
        public final CommonAsyncImageView ivPhoto;
        public final TextView tvNumber;
        public final CircleImageView ivAvatar;
        public final TextView tvName;
        public TextView tvDesc;
        public final TextView tvText;
        public final View layoutLike;
        public final ImageView ivLike;
        public final TextView tvLike;

        public View vLogo;
        public final View vCancelUpload;
        public TextView tvLoadingText;
        public RoundProgressBar progressBar;
        public final View vMarquee;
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
        public final ImageView ivHotDot;
        public final ImageView ivEssenceDot;
        public final ImageView ivSettopDot;
        public final View layoutDot;
        public final InZanAnimatorView mInZan;
        public final TagLayer mTagLayer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rlPhoto = (ViewGroup) itemView.findViewById(R.id.rl_photo);
            ivPhoto = (CommonAsyncImageView) itemView.findViewById(R.id.iv_photo);
            tvNumber = (TextView) itemView.findViewById(R.id.iv_number);
            ivAvatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvText = (TextView) itemView.findViewById(R.id.tv_text);
            layoutLike = itemView.findViewById(R.id.layout_like);
            ivLike = (ImageView) itemView.findViewById(R.id.iv_like);
            tvLike = (TextView) itemView.findViewById(R.id.tv_like);
            vMarquee = itemView.findViewById(R.id.layout_marquee);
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
            ivHotDot = (ImageView) itemView.findViewById(R.id.iv_hot_dot);
            ivEssenceDot = (ImageView) itemView.findViewById(R.id.iv_essence_dot);
            ivSettopDot = (ImageView) itemView.findViewById(R.id.iv_settop_dot);
            layoutDot = itemView.findViewById(R.id.layout_dot);
            mInZan = (InZanAnimatorView) itemView.findViewById(R.id.id_in_zan_animatorview);
            mTagLayer = (TagLayer) itemView.findViewById(R.id.tag_layer);
            vCancelUpload = itemView.findViewById(R.id.iv_cancel_upload);
            progressBar = (RoundProgressBar) itemView.findViewById(R.id.rpb_progress);
            vLogo = itemView.findViewById(R.id.iv_logo_in);
            tvLoadingText = (TextView) itemView.findViewById(R.id.tv_loading_text);
        }
    }


    /**
     * Views of the recommendation card layout, found once when the holder is created.
     */
    private static class RecItemViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup mLayoutPhoto;
        public final ImageView mIvPhoto;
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
     * Views of the banner card layout, found once when the holder is created.
     */
    private static class BannerItemViewHolder extends RecyclerView.ViewHolder {
        public final ArbitraryRoundCornerImageView mIvPhoto;
        public final View mVPhotoContainer;

        public BannerItemViewHolder(View itemView) {
            super(itemView);
            mIvPhoto = (ArbitraryRoundCornerImageView) itemView.findViewById(R.id.iv_photo);
            mVPhotoContainer = itemView.findViewById(R.id.layout_photo_container);
        }
    }


    /**
     * Toggles the like on a photo post in one step. It sends the request through LikeTool, flips
     * is_zan, updates the icon and count on the card, and broadcasts the new state and count
     * through InfoSyncManager. It then stores the count back into zan_count, so the next bind
     * shows the same value.
     */
    private void changeLike(BeanDataPost item, ItemViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{item, holder}, this, changeQuickRedirect, false, 17083, new Class[]{BeanDataPost.class, ItemViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, holder}, this, changeQuickRedirect, false, 17083, new Class[]{BeanDataPost.class, ItemViewHolder.class}, Void.TYPE);
            return;
        }
        LikeTool likeTool = null;
        // A missing or non-numeric zan_count counts as 0, as in the bind path.
        int likeCount = 0;
        try {
            likeCount = Integer.parseInt(item.photo_info.zan_count);
        } catch (NumberFormatException e) {
        }
        // Unlike: the count drops by one and is clamped at 0, so 1 becomes 0 and shows "like".
        if (item.is_zan) {// 目前点了赞,则变成取消赞
            likeTool = new LikeTool(mContext, item.user_info.id, item.photo_info.id, mTagId);
            likeTool.like(false);
            item.is_zan = false;
            likeCount -= 1;
            if (likeCount < 0) {
                likeCount = 0;
            }
            String likeCountText = null;
            if (likeCount > 999) {
                likeCountText = "999+";

            } else {
                if (likeCount == 0) {
                    likeCountText = "like";
                } else {
                    likeCountText = String.valueOf(likeCount);
                }
            }
            holder.ivLike.setImageResource(R.drawable.tag_icon_topic_like_n);
            holder.tvLike.setText(likeCountText);
            //通知其他地方刷新ui显示
            InfoSyncManager.getInstance().syncLike(item.photo_info.id, false);
            InfoSyncManager.getInstance().syncLikeCount(item.photo_info.id, likeCount);
        } else {
            likeTool = new LikeTool(mContext, item.user_info.id, item.photo_info.id, mTagId);
            likeTool.like(true);
            item.is_zan = true;
            // The heart animation plays only when liking, not when unliking.
            holder.mInZan.showZanAnimator();
            likeCount += 1;
            String likeCountText = null;
            // Only the "999+" cap is checked after liking, so 999 becomes 1000 and shows "999+".
            if (likeCount > 999) {
                likeCountText = "999+";
            } else {
                likeCountText = String.valueOf(likeCount);
            }
            holder.ivLike.setImageResource(R.drawable.tag_icon_topic_like_h);
            holder.tvLike.setText(likeCountText);
            //通知其他地方刷新ui显示
            InfoSyncManager.getInstance().syncLike(item.photo_info.id, true);
            InfoSyncManager.getInstance().syncLikeCount(item.photo_info.id, likeCount);
        }
        // Written in both branches, so the bean and the card stay in step.
        item.photo_info.zan_count = String.valueOf(likeCount);
    }


    public static String getCommentContentExceptId(String key, String targetText) {
        if (PatchProxy.isSupport(new Object[]{key, targetText}, null, changeQuickRedirect, true, 17084, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, targetText}, null, changeQuickRedirect, true, 17084, new Class[]{String.class, String.class}, String.class);
        }

        Pattern p = Pattern.compile(key, Pattern.CASE_INSENSITIVE);
        final Matcher matcher = p.matcher(targetText);
        List<String> atIdList = new ArrayList<>();
        while (matcher.find()) {
            atIdList.add(matcher.group());
        }
        String content = targetText;
        for (int index = 0; index < atIdList.size(); index++) {
            content = content.replace(atIdList.get(index), "");
        }
        return content;
    }


    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17085, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17085, new Class[0], Integer.TYPE)).intValue();
        }
        // Counts all items, rec and banner cards included.
        return mItems.size();
    }

    /**
     * Click listener fixed to the position it was given at bind; removeItem rebinds the following
     * cards so their listeners get new positions.
     */
    private class OnNormalElementClickListener implements View.OnClickListener {
        private int mPosition;

        public OnNormalElementClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17096, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17096, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mPosition);
            }
        }
    }

    /**
     * Fallback background palette used by getRandomBgColor.
     */
    private String[] mColorString = {"#706d8c", "#394f81", "#c5a3bc", "#cda6a7", "#85a5be"};

    private int getRandomBgColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17086, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17086, new Class[0], Integer.TYPE)).intValue();
        }
        int t = 0;
        // A new Random seeded with the current millisecond is made on each call, so calls within
        // the same millisecond pick the same color. Color.parseColor then turns the chosen string
        // into a color int.
        Random random = new Random(System.currentTimeMillis());
        int num = random.nextInt(mColorString.length);
        t = Color.parseColor(mColorString[num]);
        return t;
    }

}
