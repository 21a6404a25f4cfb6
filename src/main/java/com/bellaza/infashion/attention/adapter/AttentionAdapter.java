/*
 * Builds and holds the card list behind a feed RecyclerView from paged BeanFriendInfoFlow
 * responses. setInfo turns each response into typed CardItemData entries, inserts push-box cards
 * at their sort positions and then re-places three cards that callers supply on their own: a
 * neighbor card, a maybe-know card and a first item. AdapterDelegatesManager picks the view type
 * for each entry of mDatas and creates and binds its view, with a header always shown and a
 * loading-more footer that can be switched off. EventBus events for likes, photo privacy and
 * aliases edit the cards in place and redraw. The constructor registers with EventBus, so
 * unregistEvent must be called when the adapter is dropped.
 */
package com.bellaza.infashion.attention.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.attention.delegate.BannerAdapterDelegate;
import com.bellaza.infashion.attention.delegate.BlankAdapterDelegate;
import com.bellaza.infashion.attention.delegate.FlowAdapterDelegate;
import com.bellaza.infashion.attention.delegate.LiveReplayAdapterDelegate;
import com.bellaza.infashion.attention.delegate.NeighborDelegate;
import com.bellaza.infashion.attention.delegate.NoDataAdapterDelegate;
import com.bellaza.infashion.attention.delegate.StoryCreateAdapterDelegate;
import com.bellaza.infashion.attention.delegate.StoryUpdateAdapterDelegate;
import com.bellaza.infashion.attention.delegate.base.AdapterDelegatesManager;
import com.bellaza.infashion.friend.bean.BeanAttentionMayBeBind;
import com.bellaza.infashion.friend.prefs.FriendPrefs;
import com.bellaza.infashion.friend.prefs.TagPrefs;
import com.bellaza.infashion.lib.widget.card.BaseCardListViewAdapterRecyclerView;
import com.bellaza.infashion.lib.busevent.common.LikeChangedEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoPrivacyEvent;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.lib.in.delegate.event.RefreshAliasEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base class calls the header, footer and basic-item hooks below; position and count here
 * refer to mDatas only.
 */
public class AttentionAdapter extends BaseCardListViewAdapterRecyclerView {

    /**
     * Values a caller can store through setCurType and read back through getCurType; the adapter
     * itself does not branch on them.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_INTEREST = 2;
    private final String TAG = AttentionAdapter.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;

    protected List<CardItemData> mDatas = new ArrayList<>();
    private Context mContext;

    private View mHeadView;

    private BeanFriendInfoFlow mInfo;

    private List<BeanFriendInfoFlow.BeanFriendData.BeanPushBox> mPushBox;
    /**
     * pic values of push-box photos to leave out; setInfo drops any push item whose photo_info.pic
     * equals one of them and removes it from mPushBox.
     */
    public ArrayList<String> mClosePush = new ArrayList<>();
    /**
     * Index where the neighbor card goes, worked out at the end of each setInfo and reused by
     * setNeighborInfo.
     */
    private int neighborIndex;
    /**
     * Photo id of the first card of the previous fresh list, read from TagPrefs when setInfo
     * starts a new list.
     */
    private String newstDataId;

    /**
     * Told about each bound item and about whether the no-data view should show; every use is
     * null-checked.
     */
    private IAdapterHandler mAdapterHandler;
    /**
     * Cards kept outside the server data so that each setInfo can remove them and insert them
     * again at their positions.
     */
    private CardItemData mMaybeKnowItem, mFirstItem, mNeighborItem;

    /**
     * True once the maybe-know card has been placed, or left out on purpose, for the current list;
     * a fresh list resets it to false.
     */
    private boolean mIsMaybeKnowItem;
    private boolean mMaybeKnowRecUseFootView;
    /**
     * Set by setInfo from where the previous top card is found and saved to FriendPrefs; setInfo
     * and setMyabeKnowInfo may move it one further.
     */
    private int mNewDataLastPosition = 6;// 猜你喜欢item最后的位置
    private boolean footViewVisiable = true;
    private int curType;
    private boolean hideInterestEretarInfo;
    /**
     * Photo ids added by callers; a HashSet keeps each id once.
     */
    private Set<String> mPublishPhotoId = new HashSet<>();
    private AdapterDelegatesManager<List<CardItemData>> delegatesManager;
    private NeighborDelegate neighborDelegate;

    /**
     * The handler may be null. The curType argument is not used here; the field is set only
     * through setCurType.
     */
    public AttentionAdapter(FragmentActivity context, RecyclerView listView, int curType,
                            IAdapterHandler handler) {
        super(context);

        this.mContext = context;
        // The check keeps a second register call from being made for the same adapter object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mAdapterHandler = handler;
        delegatesManager = new AdapterDelegatesManager<>();
        delegatesManager.addDelegate(new FlowAdapterDelegate(mActivity, this));
        delegatesManager.addDelegate(new BannerAdapterDelegate(mActivity, this));
        delegatesManager.addDelegate(new NoDataAdapterDelegate(mActivity, this));
        delegatesManager.addDelegate(new StoryCreateAdapterDelegate(mActivity, this));
        delegatesManager.addDelegate(new StoryUpdateAdapterDelegate(mActivity, this));
        delegatesManager.addDelegate(new LiveReplayAdapterDelegate(mActivity, this));
        // Kept in a field as well as added to the manager so that setUserVisibleHint can reach it.
        neighborDelegate = new NeighborDelegate(mActivity, this);
        delegatesManager.addDelegate(neighborDelegate);
        // Set apart from the addDelegate calls; the manager receives it through
        // setFallbackDelegate.
        delegatesManager.setFallbackDelegate(new BlankAdapterDelegate(mActivity, this));
    }

    /**
     * Ends the EventBus registration made by the constructor; the check makes calling it twice
     * harmless.
     */
    public void unregistEvent() {
        // When PatchProxy.isSupport reports a redirect for this method, the call goes through
        // accessDispatch and the body below is skipped. The same guard opens many methods in this
        // class.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6926, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6926, new Class[0], Void.TYPE);
            return;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The header holder wraps whatever view is stored here, so this must be set before the header
     * view holder is created.
     */
    public void setHeadView(View view) {
        mHeadView = view;
    }

    public void setMaybeKnowRecUseFootView(boolean state) {
        mMaybeKnowRecUseFootView = state;
    }

    public boolean getMaybeKnowRecUseFootView() {
        return mMaybeKnowRecUseFootView;
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    private class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public boolean useHeader() {
        return true;
    }

    @Override
    public boolean useFooter() {
        // setFootViewVisiable changes this and redraws, which shows or hides the loading-more
        // footer.
        return footViewVisiable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        if (PatchProxy.isSupport(new Object[]{parent, headerViewType}, this, changeQuickRedirect, false, 6927, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, headerViewType}, this, changeQuickRedirect, false, 6927, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Each header holder wraps the same stored view.
        return new HeaderHolder(mHeadView);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerViewType) {		//显示加载更多
        if (PatchProxy.isSupport(new Object[]{parent, footerViewType}, this, changeQuickRedirect, false, 6928, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, footerViewType}, this, changeQuickRedirect, false, 6928, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // The footer always inflates the loading-more layout, with the parent used only for layout
        // params.
        View loadMoreView = mInflater.inflate(R.layout.bussiness_loading_more_footer, parent, false);
        return new FooterHolder(loadMoreView);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 6929, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 6929, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 6930, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 6930, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The manager gets the whole list and the position and binds the delegate that matches
        // that entry.
        delegatesManager.onBindViewHolder(mDatas, position, holder);
        if (mAdapterHandler != null) {
            // Called after each bind, so a view rebound while scrolling reports the same position
            // again.
            mAdapterHandler.onItemShow(position);
        }
    }

    @Override
    public int getBasicItemCount() {
        // Counts only mDatas; header and footer are not included.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6931, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6931, new Class[0], Integer.TYPE)).intValue() : mDatas.size();
    }

    @Override

    public int getBasicItemType(int position) {
        // The view type comes from the manager, which looks at the entry at this position in
        // mDatas.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6932, new Class[]{Integer.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6932, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue() : delegatesManager.getItemViewType(mDatas, position);
    }

    /**
     * synchronized, so two setInfo calls on this adapter do not run at the same time; other
     * methods that change mDatas are not synchronized.
     */
    public synchronized void setInfo(BeanFriendInfoFlow info, boolean isInterest) {
        if (PatchProxy.isSupport(new Object[]{info, new Byte(isInterest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6933, new Class[]{BeanFriendInfoFlow.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, new Byte(isInterest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6933, new Class[]{BeanFriendInfoFlow.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        long startTime = System.currentTimeMillis();
        if (info == null) {
            return;
        }

        // A fresh list starts for the interest feed or when the response carries push-box items;
        // otherwise the new items are appended to the current list as a next page.
        if (isInterest || (info.data != null && info.data.push_box != null && info.data.push_box.size() > 0)) {
            mPushBox = null;
            mDatas.clear();
            mIsMaybeKnowItem = false;
            // Read once per fresh list, so every item of this and later pages compares against the
            // id kept from the previous list even after the first card stores its own id below.
            newstDataId = TagPrefs.getInstance(mContext).getNewstDataId();
        }

        // mInfo is stored before the data check, so hasData turns true even when info.data is
        // null.
        this.mInfo = info;
        if (mInfo == null || mInfo.data == null) {
            return;
        }

        if (mInfo.data.items != null) {
            for (BeanFriendInfoFlow.BeanFriendData.BeanItem item : mInfo.data.items) {
                CardItemData direct = new CardItemData();
                direct.data = item;
                // Only items with photo lists or live items become cards; other items get type 0
                // and are not added.
                if (item.photo_info != null && item.photo_info.photos != null) {
                    if ("story_update".equals(item.feed_from)) {
                        direct.type = 22;
                    } else if ("story_create".equals(item.feed_from)) {
                        direct.type = 21;
                    } else {
                        // A normal photo card's type is its photo count, e.g. 3 photos give type
                        // 3.
                        direct.type = item.photo_info.photos.size();
                    }
                    // from is 2 for the user's own photo and 1 otherwise.
                    direct.from = item.photo_info.is_user_own ? 2 : 1;

                    mDatas.add(direct);

                    // The first card of the list stores its id, which becomes newstDataId for the
                    // next fresh list.
                    if (mDatas.size() == 1) {
                        String tagid = item.photo_info.id;
                        TagPrefs.getInstance(mContext).setNewstDataId(tagid);
                    }
                    // When the previous top card turns up again, the maybe-know slot goes right
                    // after it: found as the 4th card, size is 4, so the slot is index 4, or 5
                    // when a first item will be inserted at index 1 and shift the list down by
                    // one.
                    if (item.photo_info.id.equals(newstDataId) && mDatas.size() != 0) {
                        if (mFirstItem == null) {
                            mNewDataLastPosition = mDatas.size();

                        } else {
                            mNewDataLastPosition = mDatas.size() + 1;
                        }
                        FriendPrefs.getInstance(mContext).saveMaybeknowPosition(mNewDataLastPosition);
                    }
                } else if ("live".equals(item.feed_from)) {
                    direct.type = 25;
                    mDatas.add(direct);
                } else {
                    // Type 0 items are not added to mDatas.
                    direct.type = 0;
                }
            }
        }

        // A response without push_box keeps the earlier mPushBox, so items left unplaced on an
        // earlier page are tried again on this one.
        if (mInfo.data.push_box != null) {
            mPushBox = mInfo.data.push_box;
        }

        if (mPushBox != null) {
            List<BeanFriendInfoFlow.BeanFriendData.BeanPushBox> pushList = new ArrayList<BeanFriendInfoFlow.BeanFriendData.BeanPushBox>();
            // The loop runs over a copy because placed and closed items are removed from mPushBox
            // during it.
            pushList.addAll(mPushBox);
            for (BeanFriendInfoFlow.BeanFriendData.BeanPushBox item : pushList) {

                boolean isSame = false;

                for (String pic : mClosePush) {
                    if (item.photo_info != null && pic.equals(item.photo_info.pic)) {
                        isSame = true;
                        break;
                    }
                }

                if (isSame) {
                    mPushBox.remove(item);
                } else if (item.photo_info != null) {
                    CardItemData direct = new CardItemData();
                    direct.data = item;
                    direct.type = 17;

                    try {
                        // sort gives the target index. Example: with 5 cards, sort "2" inserts at
                        // index 2; sort "8" throws an IndexOutOfBoundsException, and a non-numeric
                        // sort throws a NumberFormatException.
                        mDatas.add(Integer.parseInt(item.sort), direct);

                        mPushBox.remove(item);
                    } catch (Exception e) {
                        // When the response is the last page (over), an item that could not be
                        // placed is appended at the end instead of waiting for a later page.
                        if (mInfo.data.over) {
                            mDatas.add(direct);
                            mPushBox.remove(item);
                        }
                        // After a failed insert the loop stops, so the remaining push items stay
                        // in mPushBox for the next setInfo.
                        break;
                    }

                } else if (item.ad_item != null) {
                    CardItemData direct = new CardItemData();
                    // ad_item cards use the same story types as feed items and type 1 otherwise;
                    // their data is the ad_item itself, not the push-box wrapper.
                    if ("story_update".equals(item.ad_item.feed_from)) {
                        direct.type = 22;
                    } else if ("story_create".equals(item.ad_item.feed_from)) {
                        direct.type = 21;
                    } else {
                        direct.type = 1;
                    }

                    direct.data = item.ad_item;

                    try {
                        mDatas.add(Integer.parseInt(item.sort), direct);

                        mPushBox.remove(item);
                    } catch (Exception e) {
                        if (mInfo.data.over) {
                            mDatas.add(direct);
                            mPushBox.remove(item);
                        }
                        break;
                    }
                }
            }

        }

        if (!mIsMaybeKnowItem) {
            // With a first item present and a slot of 0 to 2, a list of 0 or 1 card leaves the
            // maybe-know card out, and a longer list moves the slot one further down.
            if (mNewDataLastPosition <= 2 && mFirstItem != null) {//猜你喜欢楼层在1、2楼的时候
                if (mDatas.size() <= 1) {
                    mIsMaybeKnowItem = true;
                } else {
                    mNewDataLastPosition++;
                }
            }
        }

        // The neighbor goes at the first index from 1 on whose type is not 17, 21 or 22. Example:
        // types [3, 17, 22, 1] give 3. If every later type is one of those, it stays 1; an empty
        // list gives 0.
        neighborIndex = mDatas.size() > 0 ? 1 : 0;
        if (mDatas.size() > 0) {
            for (int i = 1; i < mDatas.size(); i++) {
                if (!isAdType(mDatas.get(i).type)) {
                    neighborIndex = i;
                    break;
                }
            }
        }

        // Removing before inserting keeps one copy of the card when setInfo appends a page to a
        // list that already holds it.
        if (mNeighborItem != null) {
            removeData(mNeighborItem);
            mDatas.add(neighborIndex, mNeighborItem);
        }

        if (mMaybeKnowItem != null && !mIsMaybeKnowItem) {//猜你喜欢
            removeData(mMaybeKnowItem);
            // A slot past the end of the list becomes an append.
            if (mDatas.size() > mNewDataLastPosition) {
                mDatas.add(mNewDataLastPosition, mMaybeKnowItem);
            } else {
                mDatas.add(mMaybeKnowItem);
            }
            mIsMaybeKnowItem = true;
        }

        // The first item is inserted last, at index 1, so it shifts the neighbor and maybe-know
        // cards placed above down by one.
        if (mFirstItem != null) {
            removeData(mFirstItem);
            int firstPosition = mDatas.isEmpty() ? 0 : 1;
            mDatas.add(firstPosition, mFirstItem);
        }

        // One full redraw covers every change made above.
        notifyDataSetChanged();
    }

    /**
     * Push-box photo cards (17) and story cards (21, 22); the neighbor index skips over them.
     */
    private boolean isAdType(int type) {
        return type == 17 || type == 22 || type == 21;
    }

    /**
     * remove(Object) works through equals; the contains check makes a missing card a no-op.
     */
    private void removeData(CardItemData removeDate) {
        if (PatchProxy.isSupport(new Object[]{removeDate}, this, changeQuickRedirect, false, 6934, new Class[]{CardItemData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{removeDate}, this, changeQuickRedirect, false, 6934, new Class[]{CardItemData.class}, Void.TYPE);
            return;
        }
        if (mDatas.contains(removeDate)) {
            mDatas.remove(removeDate);
        }
    }

    // 顶部猜你喜欢
    public void setNeighborInfo(CardItemData data) {
        // A null argument removes the current neighbor card. A non-null one replaces the previous
        // neighbor card and is inserted at neighborIndex from the last setInfo. The new value is
        // stored either way.
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 6935, new Class[]{CardItemData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 6935, new Class[]{CardItemData.class}, Void.TYPE);
            return;
        }

        if (data != null) {
            // remove(Object) with the old value null removes nothing, so the first call only
            // inserts.
            mDatas.remove(mNeighborItem);
            mDatas.add(neighborIndex, data);
        } else if (data == null)
            mDatas.remove(mNeighborItem);

        mNeighborItem = data;

        notifyDataSetChanged();
    }

    // 中部猜你喜欢
    public void setMyabeKnowInfo(CardItemData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 6936, new Class[]{CardItemData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 6936, new Class[]{CardItemData.class}, Void.TYPE);
            return;
        }

        // With a first item or hideInterestEretarInfo set, the card is neither stored nor placed.
        if (mFirstItem != null || hideInterestEretarInfo) {
            return;
        }

        // When the list is no longer than the slot, the card is only stored; setInfo or
        // finishRequest places it later.
        if (mNewDataLastPosition < mDatas.size()) {
            mDatas.remove(mMaybeKnowItem);

            if (data != null) {
                // The slot moves one further when the top card is not a nine-photo type, as
                // reported by CardItemData.isNinePicType.
                if (mDatas.size() > 0 && !CardItemData.isNinePicType(mDatas.get(0).type)) {
                    mNewDataLastPosition++;
                }

                if (mNewDataLastPosition < mDatas.size()) {
                    mDatas.add(mNewDataLastPosition, data);
                    mIsMaybeKnowItem = true;
                }
            }

            notifyDataSetChanged();
        }
        // A null data value removes the current card (when the list is long enough) and clears the
        // stored one.
        mMaybeKnowItem = data;
    }

    public void setFirstItem(CardItemData item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 6937, new Class[]{CardItemData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 6937, new Class[]{CardItemData.class}, Void.TYPE);
            return;
        }

        if (mDatas != null) {
            if (this.mFirstItem != null) {
                mDatas.remove(this.mFirstItem);
            }

            // Index 1 keeps the top card first; an empty list takes the item at 0.
            int firstPosition = mDatas.isEmpty() ? 0 : 1;

            if (item != null) {
                // Removing the item first keeps one copy when the same item is set again.
                mDatas.remove(item);
                mDatas.add(firstPosition, item);
                notifyDataSetChanged();
            }
        }

        this.mFirstItem = item;
    }

    public void addMoreToFirstItem(CardItemData item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 6938, new Class[]{CardItemData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 6938, new Class[]{CardItemData.class}, Void.TYPE);
            return;
        }
        // Only type 24 items are merged, and their data must be an AttentionBindData.
        if (item.type != 24 || mDatas == null) {
            return;
        }

        BeanAttentionMayBeBind.AttentionBindData availableData = (BeanAttentionMayBeBind.AttentionBindData) item.data;
        List<BeanAttentionMayBeBind.AttentionBindBeanData> addData = availableData.list;
        // The entries go to the first card holding AttentionBindData, and only that card.
        for (CardItemData temp : mDatas) {
            if (!(temp.data instanceof BeanAttentionMayBeBind.AttentionBindData)) {
                continue;
            }
            ((BeanAttentionMayBeBind.AttentionBindData) temp.data).list.addAll(addData);
            notifyDataSetChanged();
            break;
        }
    }

    public boolean isFirstDataEmpty() {
        boolean isEmpty = true;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6939, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6939, new Class[0], Boolean.TYPE)).booleanValue();
        }

        // An empty list counts as empty, and so does a list with no AttentionBindData card.
        if (mDatas == null || mDatas.size() <= 0) {
            isEmpty = true;
        } else {
            for (CardItemData temp : mDatas) {
                if (temp.data instanceof BeanAttentionMayBeBind.AttentionBindData) {
                    BeanAttentionMayBeBind.AttentionBindData returnData = (BeanAttentionMayBeBind.AttentionBindData) temp.data;
                    if (returnData.list != null) {
                        // The first bind card with a non-null list decides the result; cards with
                        // a null list are passed over.
                        isEmpty = returnData.list.size() <= 0;
                        break;
                    }
                }
            }
        }

        return isEmpty;
    }

    // 在请求结束的时候对于是否隐藏猜你喜欢的处理
    public void finishRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6940, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6940, new Class[0], Void.TYPE);
            return;
        }

        // A maybe-know card that setInfo could not place is appended at the end when a request
        // ends.
        if (!mIsMaybeKnowItem && mMaybeKnowItem != null) {
            removeData(mMaybeKnowItem);

            mDatas.add(mMaybeKnowItem);
            mIsMaybeKnowItem = true;

        }

        if (mAdapterHandler != null) {
            // The no-data view shows only when mDatas is empty once the request is done.
            if (mDatas != null && mDatas.size() >= 1) {
                mAdapterHandler.setNoDataActivityVisiable(View.GONE);
            } else {
                mAdapterHandler.setNoDataActivityVisiable(View.VISIBLE);
            }
        }

        notifyDataSetChanged();
    }

    public void removeItem(CardItemData item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 6941, new Class[]{CardItemData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 6941, new Class[]{CardItemData.class}, Void.TYPE);
            return;
        }
        if (item == null) {
            return;
        }
        Iterator<CardItemData> iterator = mDatas.iterator();
        while (iterator.hasNext()) {
            // Compares by reference, so only this exact object is removed, and only its first
            // occurrence.
            if (iterator.next() == item) {
                iterator.remove();
                break;
            }
        }

        notifyDataSetChanged();
    }

    public List<CardItemData> getList() {
        return mDatas;
    }

    // 隐私设置时候的更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendRefreshPhotoPrivacyEvent updatePrivacyBean) {
        // Every card with this photo id gets the new privacy value, with one redraw per match.
        // BeanItems without photo_info are skipped.
        if (PatchProxy.isSupport(new Object[]{updatePrivacyBean}, this, changeQuickRedirect, false, 6942, new Class[]{FriendRefreshPhotoPrivacyEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{updatePrivacyBean}, this, changeQuickRedirect, false, 6942, new Class[]{FriendRefreshPhotoPrivacyEvent.class}, Void.TYPE);
            return;
        }
        int size = mDatas.size();
        for (int i = 0; i < size; i++) {
            CardItemData cardItemData = mDatas.get(i);
            if (cardItemData.data instanceof BeanFriendInfoFlow.BeanFriendData.BeanItem) {
                BeanFriendInfoFlow.BeanFriendData.BeanItem beanItem = (BeanFriendInfoFlow.BeanFriendData.BeanItem) cardItemData.data;
                if (beanItem.photo_info != null && beanItem.photo_info.id.equals(updatePrivacyBean.mPhotoId)) {
                    beanItem.photo_info.is_private = updatePrivacyBean.mType;
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LikeChangedEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6943, new Class[]{LikeChangedEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 6943, new Class[]{LikeChangedEvent.class}, Void.TYPE);
            return;
        }

        // A card matches on photo id. A card without group_id changes normally when the event has
        // no groupId and gets a forced group update when it has one; a card with group_id changes
        // only when the event's groupId equals it.
        boolean isLike = event.isLIke;
        int size = mDatas.size();
        for (int i = 0; i < size; i++) {
            CardItemData cardItemData = mDatas.get(i);
            if (cardItemData.data instanceof BeanFriendInfoFlow.BeanFriendData.BeanItem) {
                BeanFriendInfoFlow.BeanFriendData.BeanItem beanItem = (BeanFriendInfoFlow.BeanFriendData.BeanItem) cardItemData.data;
                if (beanItem.photo_info == null) {
                    continue;
                }

                if (beanItem.photo_info.id.equals(event.photoId)) {
                    if (TextUtils.isEmpty(beanItem.photo_info.group_id)) {
                        if (TextUtils.isEmpty(event.groupId)) {
                            changeLikeState(beanItem, isLike);
                        } else {
                            changeLikeState(beanItem, isLike, true);
                        }
                    } else { //合辑
                        if (!TextUtils.isEmpty(event.groupId)) {
                            if (beanItem.photo_info.group_id.equals(event.groupId)) {
                                changeLikeState(beanItem, isLike);
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshAliasEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6944, new Class[]{RefreshAliasEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 6944, new Class[]{RefreshAliasEvent.class}, Void.TYPE);
            return;
        }

        if (event == null || TextUtils.isEmpty(event.id)) {
            return;
        }

        // target keeps the last matching index but is only used to decide whether to redraw once.
        int target = -1;
        int size = mDatas.size();
        for (int i = 0; i < size; i++) {
            CardItemData cardItemData = mDatas.get(i);
            if (cardItemData.data instanceof BeanFriendInfoFlow.BeanFriendData.BeanItem) {
                BeanFriendInfoFlow.BeanFriendData.BeanItem beanItem = (BeanFriendInfoFlow.BeanFriendData.BeanItem) cardItemData.data;
                if (beanItem.user_info == null) {
                    continue;
                }

                if (event.id.equals(beanItem.user_info.id)) {
                    target = i;
                }
            }
        }

        if (target != -1) {
            notifyDataSetChanged();
        }
    }

    private void changeLikeState(BeanFriendInfoFlow.BeanFriendData.BeanItem beanItem, boolean changeLikeState) {
        if (PatchProxy.isSupport(new Object[]{beanItem, new Byte(changeLikeState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6945, new Class[]{BeanFriendInfoFlow.BeanFriendData.BeanItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanItem, new Byte(changeLikeState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6945, new Class[]{BeanFriendInfoFlow.BeanFriendData.BeanItem.class, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Passes isGroupChange false, so nothing happens when is_zan already equals the requested
        // state.
        changeLikeState(beanItem, changeLikeState, false);
    }

    private void changeLikeState(BeanFriendInfoFlow.BeanFriendData.BeanItem beanItem, boolean changeLikeState, boolean isGroupChange) {
        if (PatchProxy.isSupport(new Object[]{beanItem, new Byte(changeLikeState ? (byte) 1 : (byte) 0), new Byte(isGroupChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6946, new Class[]{BeanFriendInfoFlow.BeanFriendData.BeanItem.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanItem, new Byte(changeLikeState ? (byte) 1 : (byte) 0), new Byte(isGroupChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6946, new Class[]{BeanFriendInfoFlow.BeanFriendData.BeanItem.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Both event paths pass cards taken from mDatas, so this null check only matters for other
        // callers.
        if (beanItem == null) {
            return;
        }

        // nothing to do unless the like state changes or a group broadcast forces an update
        if (beanItem.is_zan == changeLikeState && !isGroupChange) {
            return;
        }

        // Missing like info is created empty; a missing item list also resets the count to "0".
        if (beanItem.zan_info == null) {
            beanItem.zan_info = new BeanFriendInfoFlow.BeanFriendData.BeanZanInfo();
        }
        if (beanItem.zan_info.zan_items == null) {
            beanItem.zan_info.zan_count = "0";
            beanItem.zan_info.zan_items = new ArrayList<BeanFriendInfoFlow.BeanFriendData.BeanZanItem>();
        }

        if (changeLikeState) {
            // zan_count must hold an integer string here. Example: "3" becomes "4".
            int count = Integer.valueOf(beanItem.zan_info.zan_count);
            count++;
            beanItem.zan_info.zan_count = String.valueOf(count);
            BeanFriendInfoFlow.BeanFriendData.BeanZanItem beanZanItem = new BeanFriendInfoFlow.BeanFriendData.BeanZanItem();
            beanZanItem.user_id = LoginPrefs.getInstance(mContext).getLoginData().id;
            beanZanItem.user_avatar = LoginPrefs.getInstance(mContext).getLoginData().avatar;

            if (beanItem.zan_info.zan_items == null) {
                beanItem.zan_info.zan_items = new ArrayList<BeanFriendInfoFlow.BeanFriendData.BeanZanItem>();
            }
            // reuse the current user's existing entry so it is moved to the front instead of duplicated
            for (BeanFriendInfoFlow.BeanFriendData.BeanZanItem beanZanItem1 : beanItem.zan_info.zan_items) {
                // The last entry whose user_id equals the logged-in user is reused; without a
                // match the new entry is added.
                if (TextUtils.equals(beanZanItem1.user_id, beanZanItem.user_id)) {
                    beanZanItem = beanZanItem1;
                }
            }
            // Removing and then adding at 0 leaves one entry for this user, at the front.
            beanItem.zan_info.zan_items.remove(beanZanItem);
            beanItem.zan_info.zan_items.add(0, beanZanItem);

        } else {
            try {
                // Example: "3" becomes "2"; a non-numeric count is caught below and leaves the
                // list unchanged.
                int count = Integer.valueOf(beanItem.zan_info.zan_count);
                count--;
                beanItem.zan_info.zan_count = String.valueOf(count);
                int index = 0;
                boolean has = false;
                for (int i = 0; i < beanItem.zan_info.zan_items.size(); i++) {
                    // Only the first entry of the logged-in user is removed.
                    if (TextUtils.equals(beanItem.zan_info.zan_items.get(i).user_id, LoginPrefs.getInstance(mContext).getLoginData().id)) {
                        index = i;
                        has = true;
                        break;
                    }
                }

                if (has) {
                    beanItem.zan_info.zan_items.remove(index);
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // From the LikeChangedEvent path, a forced group update runs only on cards without
        // group_id, so there is_zan stays as it was while the count and list change.
        if (!isGroupChange || !TextUtils.isEmpty(beanItem.photo_info.group_id)) {
            beanItem.is_zan = changeLikeState;
        }

        notifyDataSetChanged();
    }


    public void setFootViewVisiable(boolean visiable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6947, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6947, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Changes whether the base class shows the footer; the full redraw applies it.
        footViewVisiable = visiable;
        notifyDataSetChanged();
    }

    public void removeUserFeed(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 6948, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 6948, new Class[]{String.class}, Void.TYPE);
            return;
        }

        if (this.mDatas == null || userId == null) {
            return;
        }

        List<CardItemData> tmpDatas = this.mDatas;
        // Walking from the end means removing index i does not move the entries still to be
        // checked.
        for (int i = tmpDatas.size() - 1; i > -1; i--) {
            CardItemData cardItemData = tmpDatas.get(i);
            Object object = cardItemData.data;
            if (object instanceof BeanFriendInfoFlow.BeanFriendData.BeanItem) {
                BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) object;
                // item.user_info must be non-null for every BeanItem card reached here.
                if (userId.equals(item.user_info.id)) {
                    this.mDatas.remove(i);
                }
            }
        }

        notifyDataSetChanged();
    }

    public void notifyUserType(String userId, String userType) {
        if (PatchProxy.isSupport(new Object[]{userId, userType}, this, changeQuickRedirect, false, 6949, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId, userType}, this, changeQuickRedirect, false, 6949, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        if (this.mDatas == null || userId == null) {
            return;
        }

        List<CardItemData> tmpDatas = this.mDatas;
        // Every card by this user gets the new feed_type, and the list redraws once.
        for (int i = tmpDatas.size() - 1; i > -1; i--) {
            CardItemData cardItemData = tmpDatas.get(i);
            Object object = cardItemData.data;
            if (object instanceof BeanFriendInfoFlow.BeanFriendData.BeanItem) {
                BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) object;
                if (userId.equals(item.user_info.id)) {
                    item.feed_type = userType;
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setCurType(int curType) {
        this.curType = curType;
    }

    public int getCurType() {
        return curType;
    }

    public void addPublishPhotoId(String photoId) {
        if (PatchProxy.isSupport(new Object[]{photoId}, this, changeQuickRedirect, false, 6950, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoId}, this, changeQuickRedirect, false, 6950, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // Adding an id already present changes nothing.
        mPublishPhotoId.add(photoId);
    }

    public boolean removePublishPhotoId(String photoId) {
        // Returns true only when the id was in the set.
        return PatchProxy.isSupport(new Object[]{photoId}, this, changeQuickRedirect, false, 6951, new Class[]{String.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{photoId}, this, changeQuickRedirect, false, 6951, new Class[]{String.class}, Boolean.TYPE)).booleanValue() : mPublishPhotoId.remove(photoId);
    }

    public void clearPublishPhotoId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6952, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6952, new Class[0], Void.TYPE);
            return;
        }

        mPublishPhotoId.clear();
    }

    public boolean containsPhotoId(String photoId) {
        return PatchProxy.isSupport(new Object[]{photoId}, this, changeQuickRedirect, false, 6953, new Class[]{String.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{photoId}, this, changeQuickRedirect, false, 6953, new Class[]{String.class}, Boolean.TYPE)).booleanValue() : mPublishPhotoId.contains(photoId);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6954, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6954, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Passes the visibility on to the neighbor delegate only; other delegates are not told.
        if (neighborDelegate != null) {
            neighborDelegate.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * True after any setInfo call with non-null info, even if its data was null.
     */
    public boolean hasData() {
        return mInfo != null;
    }
}
