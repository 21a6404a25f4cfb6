/*
 * Turns the friend feed into a list of cards for a ListView. setInfo converts a server flow
 * response into CardItemData entries, and each entry's type picks its layout in
 * getCardItemLayoutId. Push cards go in at the index the server gives, and one "maybe known" card
 * is placed at a position kept in FriendPrefs. The constructor registers the adapter on the
 * default EventBus, so the owner must call unregistEvent when done; after that, like and privacy
 * events patch matching feed items in place. setNewInfo puts a locally built post at the top after
 * publishing, and setPercentage updates that post by list index.
 */
package com.bellaza.infashion.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.adapter.card.CardItemHelper;
import com.bellaza.infashion.friend.adapter.card.CardItemHolder;
import com.bellaza.infashion.friend.prefs.FriendPrefs;
import com.bellaza.infashion.friend.prefs.TagPrefs;
import com.bellaza.infashion.friend.util.HttpUtil;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.busevent.common.LikeChangedEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoPrivacyEvent;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanSet;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishChooseFriends;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.card.BaseCardListViewAdapter;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * mDatas, inherited from the base adapter, holds the cards in display order. Each card's type is
 * also its view type, so it must fall within the count returned by getViewTypeCount.
 */
public class FriendCardListViewAdapter extends BaseCardListViewAdapter {

    /**
     * These layout ids are public and not final, so other code can swap the layout used for a card
     * type before views are built.
     */
    public static int sLayoutFlowNewId = R.layout.friend_card_item_new_layout;// 最新帖子
    public static int sLayoutFlowNoDataId = R.layout.friend_card_item_no_data;// 无数据

    public static int sLayoutMayBeKnownId = R.layout.friend_card_item_maybe_known;// 可能认识的人
    public static int sLayoutMayBeKnownWeiboNullId = R.layout.friend_card_item_maybe_known_bind_weibo_no_data;// 可能认识的人-绑定微博无数据时
    public static int sLayoutMayBeKnownWeiboNotNullId = R.layout.friend_card_item_maybe_known_bind_has_data;// 可能认识的人-绑定微博有数据时
    public static int sLayoutMayBeKnownContactNullId = R.layout.friend_card_item_maybe_known_bind_contact_no_data;// 可能认识的人-绑定联系人无数据时
    public static int sLayoutMayBeKnownContactNotNullId = R.layout.friend_card_item_maybe_known_contact_has_data;// 可能认识的人-绑定联系人有数据时

    /**
     * When true, setInfo(CardItemData) ignores any non-null card passed in: it neither places the
     * card nor stores it as mMaybeKnowItem.
     */
    public static boolean hideInterestEretarInfo = false;

    public static int sLayoutStoryCreate = R.layout.friend_card_item_story_create;// Story首次发布
    public static int sLayoutStoryUpdate = R.layout.friend_card_item_story_update;// Story更新


    /**
     * convert casts this to ListView, so the view passed to the constructor must be a ListView.
     */
    private ViewGroup mCardListView;
    private CardItemHelper mCardItemHelper;
    private BeanFriendInfoFlow mInfo;
    /**
     * The single "maybe known" card. mIsMaybeKnowItem records whether it is currently inside
     * mDatas, so it is never added twice.
     */
    private CardItemData mMaybeKnowItem;
    /**
     * setInfo(CardItemData) only moves a card into the list when mNewDataLastPosition is above
     * this value.
     */
    private final int MAYBE_KNOW_NEWST_POSITION = 2;
    /**
     * Index where the first already-seen post landed in the latest load. It goes back to 6 on
     * every clearing reload.
     */
    private int mNewDataLastPosition = 6;
    /**
     * Id of the top post from the previous load, read from TagPrefs, used to find where
     * already-seen posts begin.
     */
    private String newstDataId;
    private boolean mIsMaybeKnowItem;

    /**
     * Uids already reported by addShowCount. It is created lazily and dropped on each clearing
     * reload.
     */
    private HashMap<String, Boolean> mShowMap;

    public FriendCardListViewAdapter(Context context, ViewGroup listview, int newTempId) {
        super(context);
        mCardListView = listview;
        mCardItemHelper = new CardItemHelper(this);
        newstDataId = TagPrefs.getInstance(mContext).getNewstDataId();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public List<CardItemData> getList() {
        return mDatas;
    }

    /**
     * Must be called when the owner is torn down, otherwise the default bus keeps this adapter and
     * goes on delivering events to it.
     */
    public void unregistEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Scans every card and skips those whose data is not a feed item, such as push or no-data
     * cards. Each matching photo gets the new privacy flag and triggers a redraw, so duplicate
     * copies of a photo all change.
     */
    public void onEventMainThread(FriendRefreshPhotoPrivacyEvent event) {
        final int size = mDatas.size();
        CardItemData data;
        BeanFriendInfoFlow.BeanFriendData.BeanItem beanItem;
        for (int i = 0; i < size; i++) {
            data = mDatas.get(i);
            if (data.data instanceof BeanFriendInfoFlow.BeanFriendData.BeanItem) {
                beanItem = (BeanFriendInfoFlow.BeanFriendData.BeanItem) data.data;
                if (event.mPhotoId.equals(beanItem.photo_info.id)) {
                    beanItem.photo_info.is_private = event.mType;
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * With an empty groupId, only the first card with this photo id changes and the scan stops.
     * With a groupId, every card matching both the photo id and the group id changes.
     */
    public void onEventMainThread(LikeChangedEvent event) {
        boolean isLike = event.isLIke;
        final int size = mDatas.size();
        CardItemData data;
        BeanFriendInfoFlow.BeanFriendData.BeanItem beanItem;
        for (int i = 0; i < size; i++) {
            data = mDatas.get(i);
            if (data.data instanceof BeanFriendInfoFlow.BeanFriendData.BeanItem) {
                beanItem = (BeanFriendInfoFlow.BeanFriendData.BeanItem) data.data;
                if (event.photoId.equals(beanItem.photo_info.id)) {
                    if (TextUtils.isEmpty(event.groupId)) {
                        changeLikeState(beanItem, isLike);
                        return;
                    } else if (event.groupId.equals(beanItem.photo_info.group_id)) {
                        changeLikeState(beanItem, isLike);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the item already has the requested state, so a repeated event cannot
     * change the count twice. Example: zan_count "3" and a like gives "4", with the current user
     * added at index 0. An unlike from "3" gives "2" and removes the first entry whose user_id
     * matches the logged-in id.
     */
    private void changeLikeState(BeanFriendInfoFlow.BeanFriendData.BeanItem beanItem, boolean isLike) {
        if (beanItem != null && beanItem.is_zan != isLike) {
            if (beanItem.zan_info == null) {
                beanItem.zan_info = new BeanFriendInfoFlow.BeanFriendData.BeanZanInfo();
            }

            // A missing list resets the count to "0", so the count and the list start out
            // consistent.
            if (beanItem.zan_info.zan_items == null) {
                beanItem.zan_info.zan_count = "0";
                beanItem.zan_info.zan_items = new ArrayList<>();
            }

            if (isLike) {
                // Parsed outside any try block, so a count that is not numeric throws out of the
                // event handler.
                int zancount = Integer.valueOf(beanItem.zan_info.zan_count);
                zancount++;
                beanItem.zan_info.zan_count = String.valueOf(zancount);

                BeanFriendInfoFlow.BeanFriendData.BeanZanItem zanItem = new BeanFriendInfoFlow.BeanFriendData.BeanZanItem();
                zanItem.user_id = LoginPrefs.getInstance(mContext).getLoginData().id;
                zanItem.user_avatar = LoginPrefs.getInstance(mContext).getLoginData().avatar;

                if (beanItem.zan_info.zan_items == null) {
                    beanItem.zan_info.zan_items = new ArrayList<>();
                }

                beanItem.zan_info.zan_items.add(0, zanItem);
                beanItem.is_zan = true;
            } else {
                // The unlike path runs inside the try. A bad count, or a like entry with a null
                // user_id, stops the steps that follow it and only prints the stack trace.
                try {
                    int zancount = Integer.valueOf(beanItem.zan_info.zan_count);

                    zancount--;
                    beanItem.zan_info.zan_count = String.valueOf(zancount);

                    int index = 0;
                    boolean bFound = false;
                    if (beanItem.zan_info.zan_items != null) {
                        for (int i = 0; i < beanItem.zan_info.zan_items.size(); i++) {
                            if (beanItem.zan_info.zan_items.get(i).user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
                                index = i;
                                bFound = true;
                                break;
                            }
                        }
                    }
                    if (bFound) {
                        beanItem.zan_info.zan_items.remove(index);
                    }

                    beanItem.is_zan = false;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Returns the first feed item whose photo id equals photoId, or null when none does. It
     * assumes every feed item has a photo_info.
     */
    private BeanFriendInfoFlow.BeanFriendData.BeanItem findCardItemByPhotoId(String photoId) {
        final int size = mDatas.size();
        CardItemData data;
        BeanFriendInfoFlow.BeanFriendData.BeanItem beanItem;
        for (int i = 0; i < size; i++) {
            data = mDatas.get(i);
            if (data.data instanceof BeanFriendInfoFlow.BeanFriendData.BeanItem) {
                beanItem = (BeanFriendInfoFlow.BeanFriendData.BeanItem) data.data;
                if (beanItem.photo_info.id.equals(photoId)) {
                    return beanItem;
                }
            }
        }
        return null;
    }


    public BaseBean getFlowInfo() {
        return mInfo;
    }

    public CardItemData getKnowData() {
        return mMaybeKnowItem;
    }

    public void setKnowData(CardItemData cardItemData) {
        mMaybeKnowItem = cardItemData;
    }

    @Override
    public synchronized void removeItem(CardItemData data) {
        if (data != null) {
            Iterator<CardItemData> iterator = mDatas.iterator();
            CardItemData cardItemData;
            while (iterator.hasNext()) {
                cardItemData = iterator.next();
                if (cardItemData == data) {
                    iterator.remove();
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends one page of feed cards, or replaces the whole list when clear is true. It also works
     * out where the maybe-known card belongs, based on where already-seen posts begin.
     */
    public synchronized void setInfo(BeanFriendInfoFlow flowInfo, boolean clear) {
        // A clearing reload resets the placement state and rereads the newest id. The comparison
        // below then uses the id saved by the previous load, not one saved during this call.
        if (clear) {
            mDatas.clear();
            mIsMaybeKnowItem = false;
            mNewDataLastPosition = 6;
            newstDataId = TagPrefs.getInstance(mContext).getNewstDataId();
            mShowMap = null;
        }

        mInfo = flowInfo;
        if (mInfo != null && mInfo.data != null) {
            if (mInfo.data.items != null) {
                for (BeanFriendInfoFlow.BeanFriendData.BeanItem beanItem : mInfo.data.items) {
                    CardItemData cardItemData = new CardItemData();
                    cardItemData.data = beanItem;
                    if (beanItem.photo_info != null && beanItem.photo_info.photos != null) {
                        // Marks where already-seen posts begin. Example: four new posts come
                        // before it, so mNewDataLastPosition is 4. Because the list already holds
                        // more than 2 cards, the known card is appended at index 4 and that index
                        // is saved. Otherwise the saved position is shifted: a saved 3 with the
                        // match at 5 becomes 8.
                        if (beanItem.photo_info.id.equals(newstDataId) && mDatas.size() != 0) {
                            mNewDataLastPosition = mDatas.size();
                            if (mMaybeKnowItem != null && mDatas.size() > 2 && !mIsMaybeKnowItem) {
                                mDatas.add(mMaybeKnowItem);
                                mIsMaybeKnowItem = true;
                                FriendPrefs.getInstance(mContext).saveMaybeknowPosition(mDatas.size() - 1);
                            } else {
                                int saveMaybeknowPosition = FriendPrefs.getInstance(mContext).getMaybeknowPosition();
                                FriendPrefs.getInstance(mContext).saveMaybeknowPosition(saveMaybeknowPosition + mNewDataLastPosition);
                            }
                        }

                        // Story items get types 22 and 21. All other items use their photo count
                        // as the type, which getCardItemLayoutId checks with isNinePicType.
                        if("story_update".equals(beanItem.feed_from)){
                            cardItemData.type = 22;
                        }
                        else if("story_create".equals(beanItem.feed_from)){
                            cardItemData.type = 21;
                        }
                        else {
                            cardItemData.type = beanItem.photo_info.photos.size();
                        }

                        // from is 2 for the user's own posts and 1 for everyone else's.
                        cardItemData.from = beanItem.photo_info.is_user_own ? 2 : 1;

                        mDatas.add(cardItemData);

                        // The first card of a fresh list records its id in TagPrefs as the newest
                        // post, ready for the next reload. The newstDataId field keeps its old
                        // value until then.
                        if (mDatas.size() == 1) {
                            String photo_id = beanItem.photo_info.id;
                            TagPrefs.getInstance(mContext).setNewstDataId(photo_id);
                        }
                    } else {
                        // Items without photo data get type 0 but are never added to mDatas, so
                        // they do not show.
                        cardItemData.type = 0;
                    }
                }
            }

            // Push cards use type 17 and go in at the index given by their sort value. Example:
            // sort "3" lands at index 3 and shifts later cards down. If sort cannot be parsed or
            // the index is out of range, that card is appended and the rest of push_box is
            // skipped.
            if (mInfo.data.push_box != null) {
                for (BeanFriendInfoFlow.BeanFriendData.BeanPushBox item : mInfo.data.push_box) {
                    CardItemData cardItemData = new CardItemData();
                    cardItemData.data = item;
                    cardItemData.type = 17;
                    try {
                        int sort = Integer.parseInt(item.photo_info.sort);
                        mDatas.add(sort, cardItemData);
                    } catch (Exception e) {
                        mDatas.add(cardItemData);
                        break;
                    }
                }
            }

            // Fallback placement when the known card was not placed above: once the list is longer
            // than mNewDataLastPosition, the card is inserted at the saved position if that index
            // exists. With the default 6, a list of 7 cards and a saved position of 4 puts it at
            // index 4.
            if (mDatas.size() > mNewDataLastPosition && mMaybeKnowItem != null && !mIsMaybeKnowItem) {
                int maybeknowPosition = FriendPrefs.getInstance(mContext).getMaybeknowPosition();
                LogUtil.e("friend", "位置   ：" + maybeknowPosition);
                if (maybeknowPosition < mDatas.size()) {
                    LogUtil.e("friend", "位置   加入：" + maybeknowPosition);
                    mDatas.add(maybeknowPosition, mMaybeKnowItem);
                    mIsMaybeKnowItem = true;
                }
            }
            // The redraw only happens when the flow has data. A null flowInfo after clearing
            // empties mDatas without notifying the list.
            notifyDataSetChanged();
        }
    }

    /**
     * A null argument removes the current known card and runs finishRequest, which may show the
     * no-data card. A non-null card replaces the old one at the saved position, provided enough
     * new posts came first and the index exists. Otherwise it is only stored, for finishRequest or
     * the next setInfo.
     */
    public synchronized void setInfo(CardItemData cardItemData) {
        if (cardItemData == null && mMaybeKnowItem != null) {
            mDatas.remove(mMaybeKnowItem);
            mMaybeKnowItem = null;
            // mMaybeKnowItem is null at this point, so finishRequest takes its empty-list branch.
            finishRequest();
        } else {
            if (!hideInterestEretarInfo && cardItemData != null) {
                int maybeknowPosition = FriendPrefs.getInstance(mContext).getMaybeknowPosition();
                if (mNewDataLastPosition > MAYBE_KNOW_NEWST_POSITION) {
                    if (maybeknowPosition < mDatas.size()) {
                        mDatas.remove(mMaybeKnowItem);
                        mDatas.add(maybeknowPosition, cardItemData);
                        mIsMaybeKnowItem = true;
                        notifyDataSetChanged();
                    }
                }
                mMaybeKnowItem = cardItemData;
            }
        }
    }

    /**
     * Appends a pending known card at the end if it is not yet in the list. Otherwise, when the
     * list is empty, it logs a statistics event and adds a single type-19 no-data card. When the
     * known card is appended, the empty check is skipped.
     */
    public void finishRequest() {
        if (!mIsMaybeKnowItem && mMaybeKnowItem != null) {
            mDatas.add(mMaybeKnowItem);
            mIsMaybeKnowItem = true;
        } else {
            if (mDatas != null && mDatas.size() <= 0) {// 指引内容加载为空
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_friend_guide_nothing);
                CardItemData noDataItem = new CardItemData();
                noDataItem.type = 19;
                mDatas.add(noDataItem);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseAbsViewHolder holder, CardItemData data, int position) {
        // Binding and height are handled by CardItemHelper. After that, once the list has scrolled
        // past the saved known position, the first uid of the known card's pager is reported.
        if (mCardItemHelper != null) {
            CardItemHolder itemHolder = (CardItemHolder) holder;
            mCardItemHelper.convertItemView(mContext, itemHolder, data, position);
            mCardItemHelper.handleItemViewHeight(mCardListView, mContext, itemHolder, data, position);
            //feed流显示图片,统计绑定到viewpager统计　
            int maybeknowPosition = FriendPrefs.getInstance(mContext).getMaybeknowPosition();
            if (((ListView) mCardListView).getLastVisiblePosition() > maybeknowPosition) {
                if (itemHolder.known != null && itemHolder.known.viewpager != null && itemHolder.known.viewpager.getAdapter() != null) {
                    // The pager adapter is assumed to be a FriendMayBeKnwonAdatper. Only the uid
                    // at index 0 is reported, and addShowCount drops repeats.
                    FriendMayBeKnwonAdatper adapter = (FriendMayBeKnwonAdatper) itemHolder.known.viewpager.getAdapter();
                    addShowCount(adapter.getUid(0));
                }
            }
        }
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        // A new holder is built for each call, with its layout chosen from the card's type.
        int layoutId = getCardItemLayoutId(position);
        return new CardItemHolder(mContext, parent, layoutId, position);
    }

    @Override
    public int getViewTypeCount() {
        // Card types must stay between 0 and 22, because the ListView uses the type directly as
        // the view type.
        return 23;
    }

    @Override
    public CardItemData getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    /**
     * Maps card types to layouts. Any type that matches no branch returns 0.
     */
    int getCardItemLayoutId(int position) {
        int viewType = getItemViewType(position);
        if (CardItemData.isNinePicType(viewType)) {
            return sLayoutFlowId;
        } else if (viewType == 17) {
            return sLayoutPushId;
        } else if (viewType == 12) {
            return sLayoutMayBeKnownId;
        } else if (viewType == 13) {
            return sLayoutMayBeKnownWeiboNullId;
        } else if (viewType == 14) {
            return sLayoutMayBeKnownWeiboNotNullId;
        } else if (viewType == 15) {
            return sLayoutMayBeKnownContactNullId;
        } else if (viewType == 16) {
            return sLayoutMayBeKnownContactNotNullId;
        } else if (viewType == 19) {
            return sLayoutFlowNoDataId;
        } else if (viewType == 20) {
            return sLayoutFlowNewId;
        } else if (viewType == 21) {
            return sLayoutStoryCreate;
        } else if (viewType == 22) {
            return sLayoutStoryUpdate;
        }

        return 0;
    }

    /**
     * 处理发布成功后插入这帖子
     */
    public void setNewInfo(BeanSet beanSet) {
        // Removes a lone no-data card so the new post does not appear next to it.
        if (mDatas.size() == 1 && mDatas.get(0).type == 19) {
            mDatas.remove(0);
        }
        // 解析
        BeanFriendInfoFlow.BeanFriendData.BeanItem item = new BeanFriendInfoFlow.BeanFriendData.BeanItem();
        // When there are no publish photos, the item has no photo_info, yet it is still added as a
        // type-20 card.
        if (beanSet.mBeanPublishPhotos != null) {
            // [0]. 照片模块
            item.photo_info = new BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo();
            item.photo_info.photos = new ArrayList<>();
            if (beanSet.mBeanPublishPhotos != null) {
                for (BeanPublishPhoto beanPublishPhoto : beanSet.mBeanPublishPhotos) {
                    BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo url = new BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo();
                    url.img_height = beanPublishPhoto.mPathPublish.height;
                    url.img_width = beanPublishPhoto.mPathPublish.width;
                    // Points at the local file, so the image shows from disk before any upload.
                    // The middle-size URL reuses the same path.
                    url.url = "file://" + beanPublishPhoto.mPathPublish.filePath;
                    url.url_middle = url.url;
                    // tag 信息
                    url.tag_info = new ArrayList<>();
                    if (beanPublishPhoto.mTags != null) {
                        for (BeanPublishTag beanTag : beanPublishPhoto.mTags) {
                            BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo beanInfo = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo();
                            beanInfo.brand_id = beanTag.brand_id;
                            // The coordinate object is always created. When the tag has no coord,
                            // its fields keep their default values.
                            beanInfo.coord = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagCoord();
                            if (beanTag.coord != null) {
                                beanInfo.coord.h = beanTag.coord.h;
                                beanInfo.coord.w = beanTag.coord.w;
                                beanInfo.coord.x = beanTag.coord.x;
                                beanInfo.coord.y = beanTag.coord.y;
                            }
                            beanInfo.direction = beanTag.direction;
                            beanInfo.tag_id = beanTag.tag_id;
                            beanInfo.tag_name = beanTag.tag_name;
                            beanInfo.type = beanTag.type;
                            url.tag_info.add(beanInfo);
                        }
                    }
                    // 贴图信息
                    url.paster_info = new ArrayList<>();
                    if (beanPublishPhoto.mStickers != null) {
                        for (BeanPublishSticker beanSticker : beanPublishPhoto.mStickers) {
                            BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailPasterInfo beanInfo = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailPasterInfo();
                            beanInfo.f = beanSticker.f;
                            beanInfo.id = beanSticker.id;
                            beanInfo.r = beanSticker.r;
                            beanInfo.s = beanSticker.s;
                            beanInfo.x = beanSticker.x;
                            beanInfo.y = beanSticker.y;
                            url.paster_info.add(beanInfo);
                        }
                    }
                    item.photo_info.photos.add(url);
                }
            }
            if (beanSet.mBeanPublish != null) {
                // 挂择贴信息
                if (beanSet.mBeanPublish.mTagList != null) {
                    item.attached_tag_info = new ArrayList<>();
                    for (BeanPublishTag beanAttachedTag : beanSet.mBeanPublish.mTagList) {
                        BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo beanAttachedInfo = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo();
                        beanAttachedInfo.brand_id = beanAttachedTag.brand_id;
                        beanAttachedInfo.tag_id = beanAttachedTag.tag_id;
                        beanAttachedInfo.tag_name = beanAttachedTag.tag_name;
                        beanAttachedInfo.type = beanAttachedTag.type;
                        item.attached_tag_info.add(beanAttachedInfo);
                    }
                }
                // at 好友信息
                if (beanSet.mBeanPublish.mAtFriendsList != null) {
                    item.at_users = new ArrayList<>();
                    for (BeanBasePublishChooseFriends.BeanDataPublishChooseFriends beanFriend : beanSet.mBeanPublish.mAtFriendsList) {
                        BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser user = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser();
                        user.id = beanFriend.id;
                        user.name = beanFriend.name;
                        item.at_users.add(user);
                    }
                }
                // 用户信息
                BeanLoginData userBean = LoginPrefs.getInstance(mContext).getLoginData();
                BeanAppInitialData appInitialData = LoginPrefs.getInstance(mContext).getInitialData();
                item.photo_info.location = beanSet.mBeanPublish.mLocation;
                item.photo_info.desc = beanSet.mBeanPublish.mDesc;
                item.photo_info.user_id = userBean.id;

                item.idNine = beanSet.mBeanPublish.idNine;

                // A fixed string resource is used in place of a formatted timestamp.
                item.photo_info.format_time = mContext.getString(R.string.friend_card_hint_time_jastnow);
                item.user_info = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailUserInfo();
                item.user_info.id = userBean.id;
                item.user_info.avatar = userBean.avatar_large;
                item.user_info.name = userBean.name;
                item.user_info.level = userBean.level;
                item.user_info.number = userBean.number;
                item.user_info.in_verified = appInitialData.in_verified;
                item.user_info.is_talent = appInitialData.is_talent;
                item.photo_info.is_user_own = true;
                // 隐藏与显示信息
                item.photo_info.is_private = beanSet.mBeanPublish.mPrivacyType;
            }
        }
        CardItemData cardItemData = new CardItemData();
        cardItemData.data = item;
        // Type 20 selects the new-post layout. Inserting at index 0 shifts every existing card
        // down by one, which changes the positions setPercentage expects.
        cardItemData.type = 20;
        cardItemData.from = 2;
        mDatas.add(0, cardItemData);
        notifyDataSetChanged();
    }

    /**
     * position is an index into mDatas and must hold a feed item. A non-empty id marks a finished
     * upload: it replaces the photo id and clears the failed flag. A failure only sets isFailed.
     */
    public void setPercentage(int position, boolean success, int percentage, String id) {
        if (success) {// 更新进度
            BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) mDatas.get(position).data;
            item.percentage = percentage;
            if (!TextUtils.isEmpty(id)) {
                item.photo_info.id = id;
                item.isFailed = false;
                item.photo_info.photos.size();
            }
        } else {// 失败
            BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) mDatas.get(position).data;
            item.isFailed = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Each uid triggers one show request while the map lasts. The map is dropped on a clearing
     * setInfo, so the same uid is reported again after a refresh.
     */
    public void addShowCount(String uid) {
        if (mShowMap == null) {
            mShowMap = new HashMap<>();
        }
        if (mShowMap.get(uid) == null) {
            mShowMap.put(uid, true);
            HttpUtil.requestFriendShow(mContext, uid, "friend_tab");
        }
    }
}
