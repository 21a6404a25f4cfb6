/*
 * A RecyclerView adapter for a grid of discover items, with an optional header view and a loading
 * footer supplied through the base class hooks. Items that are BeanDataAd are drawn with an ad
 * layout whose taps open a page and send tracking requests. Every other item is drawn as a photo
 * cell, where a single tap reports its position to the listener and a double tap toggles its like
 * state. Cell sizes are held in adapter fields that the inner view holders read in their
 * constructors, so setCellWidthHeight and setAdCellWidthHeight must run before the first holders
 * are created.
 */
package com.bellaza.infashion.module.square.adapter.a210;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.http.HttpClientHelper;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.LikeUtil;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.square.abstracts.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.module.square.bean.b210.BeanAbsDiscover;
import com.bellaza.infashion.module.square.bean.b210.BeanDataAd;
import com.bellaza.infashion.module.square.bean.b210.BeanDataDiscover;
import com.bellaza.infashion.module.square.function.LikeTool19X;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecyclerDiscoverAdapter extends BaseRecyclerAdapterWithHeaderFooter {

    private final String TAG = RecyclerDiscoverAdapter.class.getSimpleName();

    /**
     * The literal 1 returned by getBasicItemViewType for non-ad items matches this value.
     * VIEW_TYPE_AD is static and not final, so reassigning it changes classification and holder
     * creation for every instance at once.
     */
    public static final int VIEW_TYPE_NORMAL = 1;
    public static int VIEW_TYPE_AD = 2;
    private String mFromtype;

    /**
     * Both stay 0 until setCellWidthHeight is called. They are read by the ItemViewHolder
     * constructor and again by reLayout on every bind.
     */
    private int mCellWidth;
    private int mCellHeight;

    /**
     * Read only by the ItemViewHolderAD constructor, so ad holders created before
     * setAdCellWidthHeight keep the old size.
     */
    private int mAdCellWidth;
    private int mAdCellHeight;

    /**
     * Basic item positions passed to the bind, type and count methods index straight into this
     * list.
     */
    private List<BeanAbsDiscover> mItems = new ArrayList<>();

    /**
     * Fallback palette parsed by getRandomBgColor when an item has no usable colour.
     */
    private String[] mColorString = {"#706d8c", "#394f81", "#c5a3bc", "#cda6a7", "#85a5be"};

    /**
     * Returned unchanged by onCreateHeaderViewHolder, so setHeader must run before the base class
     * asks for a header holder. RecyclerView.ViewHolder rejects a null itemView.
     */
    private View mHeaderView;
    private CommonImageLoaderConfig mImageLoaderConfig = CommonImageLoaderConfig.newInstance().animationFadeDuration(0);

    public RecyclerDiscoverAdapter(Context context) {
        super(context);
    }

    /**
     * Sizes apply to photo holders created after this call. Existing holders pick them up through
     * reLayout on their next bind.
     */
    public void setCellWidthHeight(int width, int height) {
        mCellWidth = width;
        mCellHeight = height;
    }

    public void setAdCellWidthHeight(int width, int height) {
        mAdCellWidth = width;
        mAdCellHeight = height;
    }

    public int getCellWidth() {
        return mCellWidth;
    }

    /**
     * 设置 HeaderView
     */
    public void setHeader(View headerView) {
        // Enables the base class header flag and then notifies, so the header row appears on the
        // next layout pass.
        mHeaderView = headerView;
        setIsUserHeader(true);
        notifyDataSetChanged();
    }

    /**
     * The footer serves as the loading indicator, and isLoading reads the same flag back.
     */
    public void setLoading(boolean loading) {
        setIsUserFooter(loading);
        notifyDataSetChanged();
    }

    public boolean isLoading() {
        return isUseFooter();
    }

    private OnSomethingListener mOnSomethingListener;

    public void setOnSomethingListener(OnSomethingListener onSomethingListener) {
        mOnSomethingListener = onSomethingListener;
    }

    /**
     * onItemShow fires on every bind, so a position scrolled back into view is reported again.
     * onItemClick fires only for single taps on photo cells, never for ads.
     */
    public interface OnSomethingListener {
        void onItemClick(int pos);

        void onItemShow(int pos);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final View vHeaderRoot;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            vHeaderRoot = itemView;
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public final View vFooterRoot;

        public FooterViewHolder(View itemView) {
            super(itemView);
            vFooterRoot = itemView;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(mHeaderView);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        // The parent is passed only to build layout params. The false flag leaves attaching the
        // view to RecyclerView.
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.bussiness_loading_more_footer, parent, false);
        FontUtil.apply(footerView);
        return new FooterViewHolder(footerView);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemViewType(int position) {
        int type = 1;

        // Classification uses only the runtime type. Any non-ad item is cast to BeanDataDiscover
        // in onBindBasicItemView, so another BeanAbsDiscover subclass would throw
        // ClassCastException there.
        if (mItems.get(position) instanceof BeanDataAd) {
            type = VIEW_TYPE_AD;
        }
        return type;
    }

    public void addItems(List<BeanAbsDiscover> list) {
        // Appends to the list and refreshes the whole list instead of notifying only the inserted
        // range.
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    public void resetItems(List<BeanAbsDiscover> list) {
        // Clears first and then reuses addItems, so only one notify is issued.
        mItems.clear();
        addItems(list);
    }

    /**
     * Returns the live backing list. Changes made through it are not announced to RecyclerView.
     */
    public List<BeanAbsDiscover> getItems() {
        return mItems;
    }

    public BeanAbsDiscover getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        if (position < 0 || position >= mItems.size()) {
            return null;
        }
        return mItems.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemView;

        // viewType comes from getBasicItemViewType, so ads and photos each get their own holder
        // class and layout.
        if (viewType == VIEW_TYPE_AD) {
            View itemADView = LayoutInflater.from(mContext).inflate(R.layout.item_of_grid_square_ad, parent, false);
            FontUtil.apply(itemADView);
            itemView = new ItemViewHolderAD(itemADView);
        } else {
            View discoverView = LayoutInflater.from(mContext).inflate(R.layout.item_of_grid_square_discover, parent, false);
            FontUtil.apply(discoverView);
            itemView = new ItemViewHolder(discoverView);
        }
        return itemView;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        LogUtil.d(TAG, "onBind: " + position);
        // Called before binding, so the listener sees each position every time it is bound.
        if (mOnSomethingListener != null) {
            mOnSomethingListener.onItemShow(position);
        }

        if (VIEW_TYPE_AD == getBasicItemViewType(position)) {
            final ItemViewHolderAD viewHolderAD = (ItemViewHolderAD) holder;

            final BeanDataAd item = (BeanDataAd) mItems.get(position);
            // When data is null the corner text, image and click listener are all cleared, so a
            // recycled holder does not keep showing or opening the previous ad.
            if (item.data != null) {

                if (!TextUtils.isEmpty(item.data.title)) {
                    viewHolderAD.mTvCorner.setVisibility(View.VISIBLE);
                    viewHolderAD.mTvCorner.setText(item.data.title + "");
                } else {
                    viewHolderAD.mTvCorner.setVisibility(View.INVISIBLE);
                }
                ImageLoaderHelper.loadImage(viewHolderAD.mIvCover, item.data.image);

                viewHolderAD.mIvCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Concatenating with an empty string turns a null url into the text "null"
                        // before it is handed to H5AnalyzeUtils.
                        H5AnalyzeUtils.gotoPage(mContext, item.data.url + "", "");
                        // Third-party tracking URLs go out as plain GETs with a user agent.
                        // In-house ones go through HttpLauncher, as decided by the boolean in
                        // sendAdClick.
                        sendAdClick(item.data.thclkurl, false);
                        sendAdClick(item.data.inclickurl, true);
                    }
                });
            } else {
                viewHolderAD.mTvCorner.setVisibility(View.INVISIBLE);
                viewHolderAD.mIvCover.setImageDrawable(null);
                viewHolderAD.mIvCover.setOnClickListener(null);
            }
        } else {
            final ItemViewHolder viewHolder = (ItemViewHolder) holder;

            final BeanDataDiscover item = (BeanDataDiscover) mItems.get(position);
            // Re-applies the current cell size on every bind, so recycled holders follow later
            // setCellWidthHeight calls.
            viewHolder.mInZan.reLayout(mCellWidth, mCellHeight);

            try {
                // The random colour is drawn on every bind even when the item's own colour is
                // used.
                int randomBgColor = getRandomBgColor();
                // item.color is parsed as a decimal int, for example "-16777216" gives 0xFF000000,
                // opaque black. A hex string such as "#ff0000" throws NumberFormatException, which
                // is caught and leaves the previous background in place. An empty value or "0"
                // selects a palette colour.
                if (!TextUtils.isEmpty(item.color) && !"0".equals(item.color)) {
                    viewHolder.mIvCover.setBackgroundColor(Integer.parseInt(item.color));
                } else {
                    viewHolder.mIvCover.setBackgroundColor(randomBgColor);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            ImageLoaderHelper.loadImage(viewHolder.mIvCover, item.photo_url);

            // This sets the like badge from is_zan, but the live and replay branches below hide it
            // again. Story items and the default form keep this result.
            if (item.is_zan) {
                viewHolder.mIvLike.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIvLike.setVisibility(View.GONE);
            }

            if ("story".equals(item.form)) {
                viewHolder.mIvStory.setVisibility(View.VISIBLE);
                viewHolder.mIvLive.setVisibility(View.GONE);
                viewHolder.mIvReplay.setVisibility(View.GONE);
            } else if ("live".equals(item.form)) {
                viewHolder.mIvStory.setVisibility(View.GONE);
                viewHolder.mIvLive.setVisibility(View.VISIBLE);
                viewHolder.mIvLike.setVisibility(View.GONE);
                viewHolder.mIvReplay.setVisibility(View.GONE);
            } else if ("replay".equals(item.form)) {
                viewHolder.mIvStory.setVisibility(View.GONE);
                viewHolder.mIvLive.setVisibility(View.GONE);
                viewHolder.mIvLike.setVisibility(View.GONE);
                viewHolder.mIvReplay.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIvStory.setVisibility(View.GONE);
                viewHolder.mIvLive.setVisibility(View.GONE);
                viewHolder.mIvReplay.setVisibility(View.GONE);
            }

            // A new detector is built on each bind and replaces the cover's previous touch
            // listener. It captures this bind's item and position, so a recycled holder never acts
            // on an old item.
            DoubleClickDetector doubleClickDetector = new DoubleClickDetector(viewHolder.mIvCover, new DoubleClickDetector.OnCustomClickListener() {
                @Override
                public void onDoubleClick() {
                    // Double taps do nothing for h5, live and replay forms. Story items use the
                    // story like call, and every other form logs statistics and uses the photo
                    // like call.
                    if (!"h5".equals(item.form) && !"live".equals(item.form) && !"replay".equals(item.form)) {
                        if ("story".equals(item.form)) {
                            changestoryLike(item, viewHolder);
                        } else {
                            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_double_click_insquare);
                            // The statistics payload records who owns the photo, which photo it
                            // is, its type and the tap time in epoch milliseconds.
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("user_id", item.user_id + "");
                            contentValues.put("photo_id", item.id + "");
                            contentValues.put("type", item.type);
                            contentValues.put("created_at", System.currentTimeMillis());
                            StatisticsUtil.post(mContext, R.string.um_double_click_insquare, contentValues);
                            changeLike(item, viewHolder);
                        }
                    }
                }

                @Override
                public void onSingleClick() {
                    if (mOnSomethingListener != null) {
                        mOnSomethingListener.onItemClick(position);
                    }
                }
            });
            viewHolder.mIvCover.setOnTouchListener(doubleClickDetector);
        }
    }

    /**
     * Flips is_zan and the badge right after issuing the request, without reading any result from
     * LikeTool19X. The zan animation plays only when liking, not when unliking.
     */
    private void changeLike(BeanDataDiscover item, ItemViewHolder viewHolder) {
        if (item.is_zan) {
            new LikeTool19X(mContext, item.user_id, item.id).like(false);
            item.is_zan = false;
            viewHolder.mIvLike.setVisibility(View.GONE);
        } else {
            new LikeTool19X(mContext, item.user_id, item.id).like(true);
            item.is_zan = true;
            viewHolder.mInZan.showZanAnimator();
            viewHolder.mIvLike.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same toggle as changeLike, but the request goes through LikeUtil.likeStroy, which story
     * items use.
     */
    private void changestoryLike(BeanDataDiscover item, ItemViewHolder viewHolder) {
        if (item.is_zan) {
            LikeUtil.likeStroy(mContext, item.user_id, item.id, false);
            item.is_zan = false;
            viewHolder.mIvLike.setVisibility(View.GONE);
        } else {
            LikeUtil.likeStroy(mContext, item.user_id, item.id, true);
            item.is_zan = true;
            viewHolder.mInZan.showZanAnimator();
            viewHolder.mIvLike.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-static inner class, so its constructor can read the enclosing adapter's current cell
     * size.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private CommonAsyncImageView mIvCover;
        private TextView mTvFrom;
        private TextView mTvTitle;
        public final InZanAnimatorView mInZan;
        public final ImageView mIvLike;
        private ViewGroup mVgTitle;

        public ImageView mIvStory;
        public ImageView mIvLive;
        public ImageView mIvReplay;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mIvCover = (CommonAsyncImageView) itemView.findViewById(R.id.iv_cover);
            mTvFrom = (TextView) itemView.findViewById(R.id.tv_from);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mInZan = (InZanAnimatorView) itemView.findViewById(R.id.id_in_zan_animatorview);
            mIvLike = (ImageView) itemView.findViewById(R.id.iv_like);
            mVgTitle = (ViewGroup) itemView.findViewById(R.id.layout_title);

            //九宫格不展示title
            mVgTitle.setVisibility(View.GONE);
            // Sizes the zan animation view to the cell at creation time. With cell sizes still 0
            // it starts at zero size until reLayout runs on bind.
            ViewGroup.LayoutParams layoutParams1 = mInZan.getLayoutParams();
            layoutParams1.width = mCellWidth;
            layoutParams1.height = mCellHeight;
            mInZan.setLayoutParams(layoutParams1);
            mIvStory = (ImageView) itemView.findViewById(R.id.iv_story);
            mIvLive = (ImageView) itemView.findViewById(R.id.iv_live);
            mIvReplay = (ImageView) itemView.findViewById(R.id.iv_replay);
        }
    }

    /**
     * Also non-static, so the cover container takes the adapter's ad cell size at the moment the
     * holder is created.
     */
    public class ItemViewHolderAD extends RecyclerView.ViewHolder {

        private ViewGroup mVgCover;
        private CommonAsyncImageView mIvCover;
        private TextView mTvTitle;
        private TextView mTvCorner;

        public ItemViewHolderAD(View itemView) {
            super(itemView);

            mVgCover = (ViewGroup) itemView.findViewById(R.id.layout_cover);
            mIvCover = (CommonAsyncImageView) itemView.findViewById(R.id.iv_cover);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvCorner = (TextView) itemView.findViewById(R.id.tv_corner);


            // Only the cover container is resized. The image view inside follows whatever the
            // inflated layout defines.
            ViewGroup.LayoutParams layoutParams1 = mVgCover.getLayoutParams();
            layoutParams1.width = mAdCellWidth;
            layoutParams1.height = mAdCellHeight;
            mVgCover.setLayoutParams(layoutParams1);
        }
    }

    private int getRandomBgColor() {
        // A new unseeded Random is created on every call, so cells bound within the same
        // millisecond still pick independently.
        int ranNum = new Random().nextInt(mColorString.length);
        // nextInt bounds the index to 0 through 4 for the five-entry palette. Each entry is a
        // "#rrggbb" string that Color.parseColor turns into an opaque int.
        return Color.parseColor(mColorString[ranNum]);
    }

    /**
     * @param url              监测地址
     * @param hasAuthorization true 通过 HttpLauncher 请求, false 带 UA 直接请求
     */
    private void sendAdClick(List<String> url, boolean hasAuthorization) {
        // A null list is ignored. Individual entries are sent without a null check.
        if (url == null) return;
        if (!hasAuthorization) {
            // Both response callbacks are empty, so success and failure of each tracking GET are
            // ignored.
            for (String s : url) {
                HttpClientHelper.getWithUA(s, null, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }
                });
            }
        } else {
            for (String s : url) {
                // The value returned for each URL is discarded, so only the call's own side
                // effects count.
                HttpLauncher.getFullUrl(mContext, s);
            }
        }
    }
}
