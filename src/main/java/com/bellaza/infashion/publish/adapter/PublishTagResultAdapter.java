/*
 * Drives a tag-picking list. One header groups tappable tags into up to four sections: recently
 * used, POI, and two recommendation lists. The rows below it show search results from mItems.
 * Callers fill the sections through the setters and the results through addItems, and each of
 * these calls refreshes the list, while resetItems and addEmptyItem do not. Result rows report
 * taps by position to an external OnResultClickLitener. Header tags send taps to this adapter's
 * onClick, which saves the tag as recent, posts an UpdateTagEvent carrying the edit identifier on
 * EventBus, and finishes the activity.
 */
package com.bellaza.infashion.publish.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.prefs.RecentPrefs;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.publish.component.tag.PublishTagActivity;
import com.bellaza.infashion.publish.component.tag.bean.BeanPublishDataTag;
import com.bellaza.infashion.publish.view.MultiLineLayout;
import com.bellaza.infashion.publish2.event.updateevent.UpdateTagEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishTagResultAdapter extends RecyclerViewAdapterWithHeaderFooter implements View.OnClickListener {
    /**
     * Patch hook passed to every PatchProxy check in this adapter.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One key per header section, passed along with that section's list to
     * PublishTagActivity.attachToFlowLayout.
     */
    public static final String KEY_RECENT = "recent";
    public static final String KEY_POI = "poi";
    public static final String KEY_RECOMMEND = "recommend";
    public static final String KEY_RECOMMEND_2 = "recommend2";
    private LayoutInflater mInflater;

    /**
     * Search-result rows. onBindBasicItemView indexes this list directly with the position it
     * receives, and getBasicItemCount returns its size.
     */
    private List<BeanPublishDataTag> mItems;
    /**
     * Header section data, stored by reference. A null list hides its section on the next header
     * bind, and the second recommendation list is also hidden when empty.
     */
    private List<BeanPublishTag> mRecommendTagDatas;
    private List<BeanPublishTag> mRecommendTagDatas2;

    private List<BeanPublishTag> mPOITagDatas;

    /**
     * Sent inside every UpdateTagEvent. It stays -1 only if the constructor is not given another
     * value.
     */
    private int mEditIdentifier = -1;
    private int mFrom = -1;
    /**
     * Icons shared by every row and header tag: the address icon for type "1" and the brand icon
     * for type "6". Bounds are set at bind time because setCompoundDrawables draws a drawable by
     * its bounds.
     */
    private Drawable mIconAddress;
    private Drawable mIconBrand;

    /**
     * Set from outside. While it is null, bound result rows get no click handler from this
     * adapter.
     */
    private OnResultClickLitener mOnItemClickLitener;

    public interface OnResultClickLitener {
        /**
         * pos is the basic item position, which indexes mItems.
         */
        void onResultClick(View view, int pos);
    }

    public void setOnResultClickLitener(OnResultClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    /**
     * mActivity and mResources are read right after super(context), so the base constructor has to
     * run first.
     */
    public PublishTagResultAdapter(Activity context, int editIndentifier, int from) {
        super(context);
        this.mEditIdentifier = editIndentifier;
        mFrom = from;
        mInflater = LayoutInflater.from(mActivity);
        mItems = new ArrayList<BeanPublishDataTag>();
        mIconAddress = mResources.getDrawable(R.drawable.business_lib_tag_check14);
        mIconBrand = mResources.getDrawable(R.drawable.business_lib_tag_check13);
    }

    /**
     * Appends rather than replaces, so a fresh search has to call resetItems first. A null list is
     * ignored and causes no refresh.
     */
    public void addItems(List<BeanPublishDataTag> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 16963, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 16963, new Class[]{List.class}, Void.TYPE);
            return;
        }

        if (items != null) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void resetItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16964, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16964, new Class[0], Void.TYPE);
            return;
        }

        // Clears without calling notifyDataSetChanged, so the rows on screen change only at a
        // later refresh, such as the one addItems makes.
        mItems.clear();
    }

    /**
     * just make itemCount at least 1
     */
    public void addEmptyItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16965, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16965, new Class[0], Void.TYPE);
            return;
        }

        // The bean keeps its default fields, so its row shows the default name and no refresh is
        // made here.
        BeanPublishDataTag beanPublishDataTag = new BeanPublishDataTag();
        mItems.add(beanPublishDataTag);
    }

    public void setPOITags(List<BeanPublishTag> poiTags) {
        if (PatchProxy.isSupport(new Object[]{poiTags}, this, changeQuickRedirect, false, 16966, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poiTags}, this, changeQuickRedirect, false, 16966, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Stores the caller's list itself, not a copy, and rebinds so the where section reflects
        // it.
        mPOITagDatas = poiTags;
        notifyDataSetChanged();
    }

    public void setRecommendTags(List<BeanPublishTag> recommendTagDatas) {
        if (PatchProxy.isSupport(new Object[]{recommendTagDatas}, this, changeQuickRedirect, false, 16967, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recommendTagDatas}, this, changeQuickRedirect, false, 16967, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Same rule as setPOITags, for the first recommendation section.
        mRecommendTagDatas = recommendTagDatas;
        notifyDataSetChanged();
    }

    public void setRecommendTags2(List<BeanPublishTag> recommendTagDatas) {
        if (PatchProxy.isSupport(new Object[]{recommendTagDatas}, this, changeQuickRedirect, false, 16968, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recommendTagDatas}, this, changeQuickRedirect, false, 16968, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Same rule, for the second recommendation section, which is also hidden when the list is
        // empty.
        mRecommendTagDatas2 = recommendTagDatas;
        notifyDataSetChanged();
    }

    /**
     * The header holding the tag sections is always requested and no footer is used, so the footer
     * callbacks below return null or do nothing.
     */
    @Override
    public boolean useHeader() {
        return true;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {

        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 16969, new Class[]{ViewGroup.class, int.class},
                RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 16969, new Class[]{ViewGroup.class, int.class},
                    RecyclerView.ViewHolder.class);
        }
        // Inflated with its parent for layout parameters but not attached, since the RecyclerView
        // attaches it.
        View itemView = mInflater.inflate(R.layout.publish_tag_headerview, parent, false);
        return new HeaderViewHolder(itemView);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 16970, new Class[]{RecyclerView.ViewHolder.class, int.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 16970, new Class[]{RecyclerView.ViewHolder.class, int.class},
                    Void.TYPE);
            return;
        }
        // This cast holds because onCreateHeaderViewHolder only ever returns a HeaderViewHolder.
        HeaderViewHolder headerItem = (HeaderViewHolder) holder;

        //最近使用
        List<BeanPublishTag> recentTags = RecentPrefs.getInstance().getRecentTagList();
        // Each section follows one rule: a non-null list is laid out and shown along with its
        // title, otherwise both are set to GONE. This adapter is passed as the tag click listener,
        // which is why header taps arrive in onClick.
        if (recentTags != null) {
            PublishTagActivity.attachToFlowLayout(headerItem.mFlowLayoutRecent, recentTags, mInflater, mIconAddress, mIconBrand, this, KEY_RECENT);
            headerItem.mFlowLayoutRecent.setVisibility(View.VISIBLE);
            headerItem.mTvTitleRecent.setVisibility(View.VISIBLE);
        } else {
            headerItem.mFlowLayoutRecent.setVisibility(View.GONE);
            headerItem.mTvTitleRecent.setVisibility(View.GONE);
        }

        //哪里 poi
        if (mPOITagDatas != null) {
            PublishTagActivity.attachToFlowLayout(headerItem.mFlowLayoutWhere, mPOITagDatas, mInflater, mIconAddress, mIconBrand, this, KEY_POI);
            headerItem.mFlowLayoutWhere.setVisibility(View.VISIBLE);
            headerItem.mTvTitleWhere.setVisibility(View.VISIBLE);
        } else {
            headerItem.mFlowLayoutWhere.setVisibility(View.GONE);
            headerItem.mTvTitleWhere.setVisibility(View.GONE);
        }

        //也许想贴
        if (mRecommendTagDatas != null) {
            PublishTagActivity.attachToFlowLayout(headerItem.mFlowLayoutRecommend, mRecommendTagDatas, mInflater, mIconAddress, mIconBrand, this, KEY_RECOMMEND);
            headerItem.mFlowLayoutRecommend.setVisibility(View.VISIBLE);
            headerItem.mTvTitleRecommend.setVisibility(View.VISIBLE);
        } else {
            headerItem.mFlowLayoutRecommend.setVisibility(View.GONE);
            headerItem.mTvTitleRecommend.setVisibility(View.GONE);
        }

        // Unlike the other three sections, this one is also hidden when its list is empty. An
        // empty list in the others still shows the title over an empty layout.
        if (mRecommendTagDatas2 != null && mRecommendTagDatas2.size() > 0) {
            PublishTagActivity.attachToFlowLayout(headerItem.mFlowLayoutRecommend2, mRecommendTagDatas2, mInflater, mIconAddress, mIconBrand, this, KEY_RECOMMEND_2);
            headerItem.mFlowLayoutRecommend2.setVisibility(View.VISIBLE);
            headerItem.mTvTitleRecommend2.setVisibility(View.VISIBLE);
        } else {
            headerItem.mFlowLayoutRecommend2.setVisibility(View.GONE);
            headerItem.mTvTitleRecommend2.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // No footer is used, so no holder is created.
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 16971, new Class[]{ViewGroup.class, int.class},
                RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 16971, new Class[]{ViewGroup.class, int.class},
                    RecyclerView.ViewHolder.class);
        }

        // Every result row uses the same layout, which matches the single type from
        // getBasicItemType.
        View itemView = mInflater.inflate(R.layout.publish_tag_item_search, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 16972, new Class[]{RecyclerView.ViewHolder.class, int.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 16972, new Class[]{RecyclerView.ViewHolder.class, int.class},
                    Void.TYPE);
            return;
        }
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // position must be below mItems.size(), which getBasicItemCount reports.
        final BeanPublishDataTag bean = mItems.get(position);
        itemHolder.mTvTagResult.setText(bean.name);
        // Type "1" gets the address icon and "6" the brand icon. Any other type, including null,
        // clears the drawables so a recycled row shows no leftover icon.
        if ("1".equals(bean.type)) {
            //add icon 地址
            mIconAddress.setBounds(0, 0, mIconAddress.getMinimumWidth(), mIconAddress.getMinimumHeight());
            itemHolder.mTvTagResult.setCompoundDrawables(mIconAddress, null, null, null);
        } else if ("6".equals(bean.type)) {
            //品牌图标
            mIconBrand.setBounds(0, 0, mIconBrand.getMinimumWidth(), mIconBrand.getMinimumHeight());
            itemHolder.mTvTagResult.setCompoundDrawables(mIconBrand, null, null, null);
        } else {
            itemHolder.mTvTagResult.setCompoundDrawables(null, null, null, null);
        }

        // 如果设置了点击监听，则进行监听操作
        if (mOnItemClickLitener != null) {
            // The handler captures the row view and the position at bind time and passes both to
            // the listener.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16975, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16975, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    mOnItemClickLitener.onResultClick(itemHolder.itemView, position);
                }
            });
        }
    }

    /**
     * Holds the single text view of a result row, looked up once when the holder is created.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTvTagResult;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTvTagResult = (TextView) itemView.findViewById(R.id.tv_tag_search_result);
        }
    }

    /**
     * Holds the four flow layouts and their titles. onBindHeaderView shows or hides each layout
     * together with its title.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final MultiLineLayout mFlowLayoutRecent;
        private final MultiLineLayout mFlowLayoutWhere;
        private final MultiLineLayout mFlowLayoutRecommend;
        private final MultiLineLayout mFlowLayoutRecommend2;
        private final TextView mTvTitleRecommend;
        private final TextView mTvTitleWhere;
        private final TextView mTvTitleRecent;
        private final TextView mTvTitleRecommend2;

        public HeaderViewHolder(View view) {
            super(view);
            mFlowLayoutRecent = (MultiLineLayout) view.findViewById(R.id.flowlayout_recent);
            mFlowLayoutWhere = (MultiLineLayout) view.findViewById(R.id.flowlayout_where);
            mFlowLayoutRecommend = (MultiLineLayout) view.findViewById(R.id.flowlayout_recommend);
            mFlowLayoutRecommend2 = (MultiLineLayout) view.findViewById(R.id.flowlayout_recommend2);
            mTvTitleRecommend = (TextView) view.findViewById(R.id.tv_title_recommend);
            mTvTitleWhere = (TextView) view.findViewById(R.id.tv_title_address);
            mTvTitleRecent = (TextView) view.findViewById(R.id.tv_title_recent);
            mTvTitleRecommend2 = (TextView) view.findViewById(R.id.tv_title_recommend2);
        }
    }


    @Override
    public int getBasicItemCount() {
        // Counts every entry in mItems, including any blank bean added by addEmptyItem.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16973, new Class[0], int.class) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16973, new Class[0], int.class)).intValue() : mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every result row shares view type 0.
        return 0;
    }

    /**
     * Handles taps on header tags. The tapped view's tag has to be a BeanPublishTag, and a view
     * whose tag is null is ignored.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16974, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16974, new Class[]{View.class}, Void.TYPE);
            return;
        }
        BeanPublishTag bean = (BeanPublishTag) v.getTag();
        if (bean != null) {
            // Tags flagged isIntelligent log a recommendation click on both statistics channels,
            // with the logged-in user id and the tag id.
            if (bean.isIntelligent) {
                ContentValues cv = new ContentValues();
                cv.put("user_id", LoginPrefs.getInstance(mActivity).getLoginData().id);
                cv.put("tag_id", bean.tag_id);
                StatisticsUtil.Umeng.onEvent(R.string.um_tag_recom_click30);
                StatisticsUtil.post(mActivity, R.string.um_tag_recom_click30, cv);
            }
            // A null or empty tag_id is set to "0" on the bean itself before it is stored or sent,
            // so the saved recent tag and the event both carry a non-empty id.
            if (TextUtils.isEmpty(bean.tag_id)) {
                bean.tag_id = "0";
            }
            RecentPrefs.getInstance().addRecentTagWithoutDuplicate(bean);
            // The event is posted before finish, so subscribers receive the chosen tag and
            // mEditIdentifier as this screen closes.
            EventBus.getDefault().post(new UpdateTagEvent(bean, mEditIdentifier));
            mActivity.finish();
        }
    }

    public void setFrom(int from) {
        // Overwrites the value given to the constructor.
        this.mFrom = from;
    }
}
