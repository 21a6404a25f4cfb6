/*
 * Backs a card list of feed items by keeping an ordered list of CardItemData, each tagged with a
 * numeric type that picks its layout and view type. A page of feed data is merged into the list by
 * setInfo, which appends photo cards and inserts push boxes at server-given indexes. It also
 * places interest and tag recommendation boxes near fixed positions or beside photo ids cached in
 * preferences, and places a pending "maybe know" card at a saved position. Index and id state
 * shared between calls lives in FriendPrefs and TagPrefs, so later pages and refreshes can put the
 * boxes back where they were. Like and privacy events from EventBus update matching cards in
 * place, and setNewInfo and setPercentage manage a locally published card while it uploads.
 */
package com.bellaza.infashion.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.adapter.interest.InterestCardItemHelper;
import com.bellaza.infashion.friend.adapter.interest.InterestCardItemHolder;
import com.bellaza.infashion.friend.prefs.FriendPrefs;
import com.bellaza.infashion.friend.prefs.TagPrefs;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailPasterInfo;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagCoord;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailUserInfo;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.busevent.common.LikeChangedEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoPrivacyEvent;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanSet;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishChooseFriends.BeanDataPublishChooseFriends;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.JSONUtil;
import com.bellaza.infashion.lib.widget.card.BaseCardListViewAdapter;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow.BeanFriendData;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow.BeanFriendData.BeanItem;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow.BeanFriendData.BeanPushBox;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow.BeanFriendData.BeanZanInfo;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow.BeanFriendData.BeanZanItem;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInterestBox;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendTagBox;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * mDatas and mContext come from BaseCardListViewAdapter, and every method here reads and changes
 * mDatas directly.
 */
public class InterestCardListViewAdapter extends BaseCardListViewAdapter {


	
	/**
	 * Layout for type 20, the locally published card that setNewInfo puts at the top; type 19, the
	 * empty-feed placeholder, uses the layout below.
	 */
	public static int sLayoutFlowNewId = R.layout.friend_card_item_new_layout;
	public static int sLayoutFlowNoDataId = R.layout.friend_card_item_no_data;
	
	/**
	 * Layout for type 10 cards, the interest box.
	 */
	public static int sLayoutBoxId = R.layout.friend_card_item_interest;
	
	/**
	 * Layout for type 11 cards, the tag box.
	 */
	public static int sLayoutTagId = R.layout.friend_card_item_tag1;
	
	/**
	 * Types 12 to 16 map in order to this layout and the four after it in getCardItemLayoutId.
	 */
	public static int sLayoutMayBeKnownId = R.layout.friend_card_item_maybe_known;
	
	public static int sLayoutMayBeKnownWeiboNullId = R.layout.friend_card_item_maybe_known_bind_weibo_no_data;
	
	public static int sLayoutMayBeKnownWeiboNotNullId = R.layout.friend_card_item_maybe_known_bind_has_data;
	
	public static int sLayoutMayBeKnownContactNullId= R.layout.friend_card_item_maybe_known_bind_contact_no_data;
	
	public static int sLayoutMayBeKnownContactNotNullId = R.layout.friend_card_item_maybe_known_contact_has_data;
	
	/**
	 * Layouts for types 21 and 22, chosen in setInfo from feed_from "story_create" and
	 * "story_update".
	 */
	public static int sLayoutStoryCreate = R.layout.friend_card_item_story_create;
	
	public static int sLayoutStoryUpdate = R.layout.friend_card_item_story_update;
	/**
	 * Last page passed to setInfo, returned by getFlowInfo.
	 */
	private BeanFriendInfoFlow mInfo;
	private InterestCardItemHelper mCardItemHelper;
	/**
	 * Container handed to the item helper so it can size each card's view.
	 */
	private ViewGroup mCardListView;
	
	/**
	 * Index in mDatas where the item matching newstDataId landed, which marks where the
	 * already-seen items begin; -1 until that item shows up after a refresh.
	 */
	private int mNewDataLastPosition = -1;
	
	/**
	 * Kept so a later page can find this exact card with lastIndexOf and replace it.
	 */
	private CardItemData mIntrestedBoxData;
	
	/**
	 * These flags say whether a box is already in mDatas for the current refresh cycle; a fresh
	 * setInfo resets them.
	 */
	private boolean mIsIntrestedBoxShow;
	private boolean mIsTagBoxShow;
	
	/**
	 * True once mMaybeKnowItem has been inserted into mDatas.
	 */
	private boolean mIsMaybeKnowItem;
	/**
	 * Default insert indexes for the two boxes; setInfo lowers them to mNewDataLastPosition when
	 * that index is smaller.
	 */
	private static final int POSITION_INTEREST_BOX = 7;
	private static final int POSITION_TAG_BOX = 10;
	/**
	 * The maybe-know card is placed at the seam only when the seam lies past this index.
	 */
	private final int MAYBE_KNOW_NEWST_POSITION = 2;
	
	private CardItemData mTagBoxData;
	
	/**
	 * Static, so it applies to every instance; when true, setInfo(CardItemData) neither inserts
	 * nor stores the card.
	 */
	public static boolean hideMaybeknowInfo;
	
	private CardItemData mMaybeKnowItem;
	
	/**
	 * Id of the first item from the previous refresh, read from TagPrefs; setInfo looks for it to
	 * find where new items end.
	 */
	private String newstDataId;
	@SuppressWarnings("unused")
	public InterestCardListViewAdapter(Context context, ViewGroup cardListView, int flowType) {
		super(context);
		mCardListView = cardListView;
		
		mCardItemHelper = new InterestCardItemHelper(this,"interest");
		if(!EventBus.getDefault().isRegistered(this))
		EventBus.getDefault().register(this);
		// Loaded here so the very first setInfo can already locate the seam.
		newstDataId = TagPrefs.getInstance(mContext).getNewstInterestId();
	}
	/**
	 * Returns the live list, so a caller that changes it changes the adapter's content without a
	 * refresh.
	 */
	public List<CardItemData> getList(){
		return mDatas;
	}
	
	/**
	 * Should be called when the owning screen goes away; otherwise the bus keeps a reference to
	 * this adapter.
	 */
	public void unregistEvent(){
		if(EventBus.getDefault().isRegistered(this))
		EventBus.getDefault().unregister(this);
		
	}
	
	/**
	 * Updates is_private on every card whose photo id matches and refreshes once per match; a null
	 * photo id in the event matches nothing.
	 */
	public void onEventMainThread(FriendRefreshPhotoPrivacyEvent event){
		int size = mDatas.size();
		for(int i = 0; i < size ; i++){
			CardItemData mData = mDatas.get(i);
			if(mData.data instanceof BeanFriendData.BeanItem){
				BeanItem bean = (BeanItem) mData.data;
				if(event.mPhotoId != null && event.mPhotoId.equals(bean.photo_info.id)){
					bean.photo_info.is_private = event.mType;
					notifyDataSetChanged();
				}
			}
		}
	}
	
	
	/**
	 * With no group id, only the first card with a matching photo id is updated and the loop
	 * returns; with a group id, every card matching both photo id and group id is updated.
	 */
	public void onEventMainThread(LikeChangedEvent event){
		boolean isLight = event.isLIke;
		int size = mDatas.size();
		for(int i = 0; i < size ; i++){
			CardItemData mData = mDatas.get(i);
			if(mData.data instanceof BeanFriendData.BeanItem){
				BeanItem bean = (BeanItem) mData.data;
				if(event.photoId != null && event.photoId.equals(bean.photo_info.id)){
					if(TextUtils.isEmpty(event.groupId)){
						changeLikeState(bean,isLight);
						return;
					}else{
						if(event.groupId.equals(bean.photo_info.group_id)){
							changeLikeState(bean,isLight);
						}
					}
					
				}
			}
		}
	}
	
	/**
	 * Does nothing when is_zan already equals isLight, so a repeated event cannot count twice. The
	 * count is kept as a string: liking turns "4" into "5" and puts the current user first in
	 * zan_items. Unliking turns it into "3" and removes the first entry whose user_id matches the
	 * logged-in id. If the count fails to parse while unliking, the catch leaves is_zan unchanged.
	 */
	private void changeLikeState(BeanItem item, boolean isLight) {
		if (item != null&&item.is_zan!=isLight) {
			if(item.zan_info == null){
				item.zan_info = new BeanZanInfo();
			}
			if(item.zan_info.zan_items == null){
				// When there is no list of likers, the count is reset to "0" so the arithmetic
				// below starts from a parseable value.
				item.zan_info.zan_count = "0";
				item.zan_info.zan_items = new ArrayList<BeanZanItem>();
			}
			if(isLight){
				int count = Integer.valueOf(item.zan_info.zan_count) + 1;
				item.zan_info.zan_count = String.valueOf(count);
				BeanZanItem zanItem = new BeanZanItem();
				zanItem.user_id = LoginPrefs.getInstance(mContext).getLoginData().id;
				zanItem.user_avatar = LoginPrefs.getInstance(mContext).getLoginData().avatar;
				if(item.zan_info.zan_items == null){
					item.zan_info.zan_items = new ArrayList<BeanZanItem>();
				}
				// Index 0 puts the current user's avatar at the front of the likers.
				item.zan_info.zan_items.add(0,zanItem);
				item.is_zan = true;
			}else{
				try {
				int count = Integer.valueOf(item.zan_info.zan_count) - 1;
				item.zan_info.zan_count = String.valueOf(count);
				boolean isRemove = false;
				int removeIndex = 0;
				for(int j = 0;j < item.zan_info.zan_items.size();j++){
					if(item.zan_info.zan_items.get(j).user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)){
						removeIndex = j;
						isRemove = true;
						break;
					}
				}
				if(isRemove){
					item.zan_info.zan_items.remove(removeIndex);
				}
				item.is_zan = false;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			// One refresh after whichever branch ran.
			notifyDataSetChanged();
		}
	}
	
	private BeanItem findCardItemByPhotoId(String photoId){
		int size = mDatas.size();
		for(int i = 0;i < size;i++){
			CardItemData mData = mDatas.get(i);
			if(mData.data instanceof BeanFriendInfoFlow.BeanFriendData.BeanItem){
				BeanFriendInfoFlow.BeanFriendData.BeanItem item = (BeanFriendInfoFlow.BeanFriendData.BeanItem) mData.data;
				if(item.photo_info.id.equals(photoId)){
					changeLikeState(item,true);
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Exposes the last page given to setInfo as the base bean type.
	 */
	public BaseBean getFlowInfo(){
		return mInfo;
	}
	
	@Override
	public synchronized void removeItem(CardItemData itemData){
		if(itemData != null){
			mDatas.remove(itemData);
			notifyDataSetChanged();
		}
	}
	

	
	/**
	 * With isFresh the list and all placement state are cleared first; otherwise the page is
	 * appended to what is already shown. The order matters: items are appended first, then push
	 * boxes, then the interest box, the tag box and the maybe-know card. Later insert indexes
	 * therefore count the cards added by earlier steps. The list is redrawn once at the end.
	 */
	public synchronized void setInfo(BeanFriendInfoFlow info,boolean isFresh) {
		if(isFresh){
			mDatas.clear();
			mIsIntrestedBoxShow = false;
			mIsTagBoxShow = false;
			mIsMaybeKnowItem = false;
			mNewDataLastPosition = -1;
			newstDataId = TagPrefs.getInstance(mContext).getNewstInterestId();
		}
		mInfo = info;
		if (mInfo != null && mInfo.data != null) {
			// Ids of the photo items that sat just before and just after each box last time; they
			// let a cached box be put back beside the same item when the server sends none.
			String intreBoxBeginId = FriendPrefs.getInstance(mContext).getIntrestedBoxPreSize();
			String intreBoxEndId = FriendPrefs.getInstance(mContext).getIntrestedBoxLaterSize();
			String tagBoxBeginId = FriendPrefs.getInstance(mContext).getTagBoxPreSize();
			String tagBoxEndId = FriendPrefs.getInstance(mContext).getTagBoxLaterSize();
			if (mInfo.data.items != null) {
				for (BeanItem item : mInfo.data.items) {
					CardItemData cardData = new CardItemData();
					cardData.data = item;
					if (item.photo_info != null && item.photo_info.photos != null) {
						// Reaching the item that was newest at the last refresh marks the seam
						// between new and already-seen items.
						if(item.photo_info.id.equals(newstDataId)){
							mNewDataLastPosition = mDatas.size();
							// A pending maybe-know card goes in just before the seam item when the
							// seam lies past index 2, and its index is saved. Otherwise the saved
							// index is shifted by the seam: a saved 3 with the seam at 5 becomes
							// 8.
							if(mMaybeKnowItem != null && mDatas.size() > MAYBE_KNOW_NEWST_POSITION && !mIsMaybeKnowItem){
								mDatas.add(mMaybeKnowItem);
								mIsMaybeKnowItem = true;
								FriendPrefs.getInstance(mContext).saveInterestEretarPosition(mDatas.size() - 1);
							}else{
								int position = FriendPrefs.getInstance(mContext).getInterestEretarPosition();
								FriendPrefs.getInstance(mContext).saveInterestEretarPosition(position + mNewDataLastPosition);
							}
						}
						// Story feeds get fixed types 22 and 21; every other card's type is its
						// photo count, so three photos give type 3.
						if("story_update".equals(item.feed_from)){
							cardData.type = 22;
						}else if("story_create".equals(item.feed_from)){
							cardData.type = 21;
						}else{
							cardData.type = item.photo_info.photos.size();					
						}
						// from is 2 for the user's own photo and 1 for anyone else's.
						cardData.from = item.photo_info.is_user_own ? 2 : 1;
						mDatas.add(cardData);
						// Only the first card of an empty list, which after a refresh is the
						// newest item, is saved as the seam marker for next time.
						if(mDatas.size() == 1){
							String newstID = item.photo_info.id;
							TagPrefs.getInstance(mContext).setNewstInterestId(newstID);
						}
						// A cached box is restored only when this page carries no box of its own
						// and none is shown yet. If this item came before the box, the box goes
						// after it; if it came after, the box goes just before it.
						if((item.photo_info.id.equals(intreBoxBeginId) || item.photo_info.id.equals(intreBoxEndId)) && !mIsIntrestedBoxShow && mInfo.data.intrested_box == null){
							mIntrestedBoxData = getBufferedIntrestedBox();
							if(mIntrestedBoxData != null){
								if(item.photo_info.id.equals(intreBoxBeginId)){
									mDatas.add(mIntrestedBoxData);
								}else{
									mDatas.add(mDatas.indexOf(cardData),mIntrestedBoxData);
								}
								mIsIntrestedBoxShow = true;
							}
						}
						if((item.photo_info.id.equals(tagBoxBeginId) || item.photo_info.id.equals(tagBoxEndId)) && !mIsTagBoxShow && mInfo.data.tag_box== null){
							mTagBoxData = getBufferedTagBox();
							if(mTagBoxData != null){
								if(item.photo_info.id.equals(tagBoxBeginId)){
									mDatas.add(mTagBoxData);
								}else{
									mDatas.add(mDatas.indexOf(cardData),mTagBoxData);
								}
								mIsTagBoxShow = true;
							}
						}
					} else {
						// An item without photos gets type 0, but the card is never added to
						// mDatas.
						cardData.type = 0;
					}
				}
			}
			// Each push box goes in at its sort value, taken as an absolute index into the list
			// built so far. If the value fails to parse or lies out of range, that box is appended
			// and the remaining push boxes are skipped.
			if (mInfo.data.push_box != null) {
				for (BeanPushBox box : mInfo.data.push_box) {
					CardItemData cardData = new CardItemData();
					cardData.data = box;
					cardData.type = 17;
					try {
						int p = Integer.parseInt(box.photo_info.sort);
						mDatas.add(p,cardData);
					} catch (Exception e) {
						mDatas.add(cardData);
						break;
					}
				}
			}
			// The server's box is saved to TagPrefs, which getBufferedIntrestedBox reads on later
			// pages. It goes in at index 7, or at the seam if that is smaller: a seam at 4 gives
			// 4, and no seam gives 7.
			if (mInfo.data.intrested_box != null) {
				TagPrefs.getInstance(mContext).saveInterest(mInfo.data.intrested_box);
				if(!mIsIntrestedBoxShow){
					mIntrestedBoxData = new CardItemData();
					mIntrestedBoxData.data = mInfo.data.intrested_box;
					mIntrestedBoxData.type = 10;
					int tempPosition = POSITION_INTEREST_BOX;
					if(mNewDataLastPosition != -1){
						tempPosition = POSITION_INTEREST_BOX > mNewDataLastPosition? mNewDataLastPosition : POSITION_INTEREST_BOX;
					}
					if(mDatas.size() > tempPosition){
						mDatas.add(tempPosition, mIntrestedBoxData);
						// Saves the nearest photo item before the box as its begin id; index 0 is
						// never checked.
						for(int i = tempPosition - 1;i > 0;i--){
							if(mDatas.get(i).data instanceof BeanItem){
								BeanItem beanItem = (BeanItem) mDatas.get(i).data;
								FriendPrefs.getInstance(mContext).setIntrestedBoxPreSize(beanItem.photo_info.id);
								break;
							}
						}
						// Saves the first photo item after the box as its end id, giving up after
						// a few non-photo cards.
						for(int i = tempPosition + 1;i < mDatas.size();i++){
							if(mDatas.get(i).data instanceof BeanItem){
								BeanItem beanItem = (BeanItem) mDatas.get(i).data;
								FriendPrefs.getInstance(mContext).setIntrestedBoxLaterSize(beanItem.photo_info.id);
								break;
							}else{
								if(i > tempPosition +3){
									break;
								}
							}
						}
					}else{
						// When the list is too short the box is appended, so only a begin id can
						// be recorded.
						mDatas.add(mIntrestedBoxData);
						for(int i = mDatas.size() - 1; i > 0;i--){
							if(mDatas.get(i).data instanceof BeanItem){
								BeanItem beanItem = (BeanItem) mDatas.get(i).data;
								FriendPrefs.getInstance(mContext).setIntrestedBoxPreSize(beanItem.photo_info.id);
								break;
							}
						}
					}
				}else{
					// Already shown: the old box is swapped for a new card at the same index. This
					// expects the previous box card to still be in mDatas.
					int index = mDatas.lastIndexOf(mIntrestedBoxData);
					mDatas.remove(index);
					mIntrestedBoxData = new CardItemData();
					mIntrestedBoxData.data = mInfo.data.intrested_box;
					mIntrestedBoxData.type = 10;
					mDatas.add(index, mIntrestedBoxData);
				}
				mIsIntrestedBoxShow = true;
			}
			// Same placement as the interest box, at default index 10; an analytics event is sent
			// each time a page carries a tag box.
			if (mInfo.data.tag_box != null) {
				StatisticsUtil.Umeng.onEvent(mContext, R.string.um_subscription_favortag_20);
				TagPrefs.getInstance(mContext).saveTag(mInfo.data.tag_box);
				int tempPosition = POSITION_TAG_BOX;
				if(!mIsTagBoxShow){
					mTagBoxData = new CardItemData();
					mTagBoxData.data = mInfo.data.tag_box;
					if(mNewDataLastPosition != -1){
						tempPosition = POSITION_TAG_BOX > mNewDataLastPosition? mNewDataLastPosition : POSITION_TAG_BOX;
					}
					mTagBoxData.type = 11;
					if(mDatas.size() > tempPosition){
						mDatas.add(tempPosition, mTagBoxData);
						for(int i = tempPosition - 1;i > 0;i--){
							if(mDatas.get(i).data instanceof BeanItem){
								BeanItem beanItem = (BeanItem) mDatas.get(i).data;
								FriendPrefs.getInstance(mContext).setTagBoxPreSize(beanItem.photo_info.id);
								break;
							}
						}
						for(int i = tempPosition + 1;i < mDatas.size();i++){
							if(mDatas.get(i).data instanceof BeanItem){
								BeanItem beanItem = (BeanItem) mDatas.get(i).data;
								FriendPrefs.getInstance(mContext).setTagBoxLaterSize(beanItem.photo_info.id);
								break;
							}else if(i > tempPosition + 4){
								break;
							}
						}
					}else{
						mDatas.add(mTagBoxData);
						for(int i = mDatas.size() - 1;i > 0;i--){
							if(mDatas.get(i).data instanceof BeanItem){
								BeanItem beanItem = (BeanItem) mDatas.get(i).data;
								FriendPrefs.getInstance(mContext).setTagBoxPreSize(beanItem.photo_info.id);
								break;
							}
						}
					}
				}else{
					int index = mDatas.lastIndexOf(mTagBoxData);
					mDatas.remove(index);
					mTagBoxData= new CardItemData();
					mTagBoxData.data = mInfo.data.tag_box;
					mTagBoxData.type = 11;
					mDatas.add(index, mTagBoxData);
				}
				mIsTagBoxShow = true;
			}
			// A maybe-know card still pending is inserted at the saved index, but only if that
			// index lies within the list.
			if(mDatas.size() > mNewDataLastPosition && mMaybeKnowItem != null && !mIsMaybeKnowItem){
				int position = FriendPrefs.getInstance(mContext).getInterestEretarPosition();
				if(position < mDatas.size()){
					mDatas.add(position, mMaybeKnowItem);
					mIsMaybeKnowItem = true;
				}
			}
			notifyDataSetChanged();
			
		}
	}
	
	/**
	 * Rebuilds the tag box from the string kept in TagPrefs. SupportArrayToBean lets fastjson fill
	 * the bean from JSON given as an array. A new card is returned on every call.
	 */
	private CardItemData getBufferedTagBox(){
		CardItemData cardItemData = new CardItemData();
		cardItemData.type = 11;
		cardItemData.data = JSON.parseObject(JSONUtil.toJSONString(TagPrefs.getInstance(mContext).getTagString()), BeanFriendTagBox.class, Feature.SupportArrayToBean);
		return cardItemData;
	}
	
	private CardItemData getBufferedIntrestedBox(){
		CardItemData cardItemData = new CardItemData();
		cardItemData.type = 10;
		cardItemData.data = JSON.parseObject(JSONUtil.toJSONString(TagPrefs.getInstance(mContext).getInterestString()), BeanFriendInterestBox.class, Feature.SupportArrayToBean);
		return cardItemData;
	}	

	/**
	 * Places a new maybe-know card only when the seam lies past index 2 and the saved index is
	 * within the list, removing the previously stored card first. Unless hidden, the card is
	 * stored either way, so a later setInfo or finishRequest can place it.
	 */
	public synchronized void setInfo(CardItemData knowItemData) {
		if(!hideMaybeknowInfo){
			int position = FriendPrefs.getInstance(mContext).getInterestEretarPosition();
			Log.e("interest", "未插入   ："+position + "  mnewDataLastposition:"+ mNewDataLastPosition);
			if(mNewDataLastPosition > MAYBE_KNOW_NEWST_POSITION && position < mDatas.size()){
				Log.e("interest", "插入位置   ："+position + "  mNewDAtaLastPosition:"+ mNewDataLastPosition);
				mDatas.remove(mMaybeKnowItem);
				mDatas.add(position, knowItemData);
				mIsMaybeKnowItem = true;
				notifyDataSetChanged();
			}
		mMaybeKnowItem = knowItemData;}
	}
	
	/**
	 * After loading, a pending maybe-know card that was never placed is appended to the end.
	 * Otherwise an empty list gets a type 19 placeholder and an analytics event.
	 */
	public void finishRequest(){
		if(!mIsMaybeKnowItem && mMaybeKnowItem !=null){
			mDatas.add(mMaybeKnowItem);
			mIsMaybeKnowItem = true;
		}else{
			if(mDatas != null && mDatas.size() <= 0){
				StatisticsUtil.Umeng.onEvent(mContext, R.string.um_friend_guide_nothing);
				CardItemData cardItemData = new CardItemData();
				cardItemData.type = 19;
				mDatas.add(cardItemData);
			}
		}
		notifyDataSetChanged();
	}
	

	@Override
	public BaseAbsViewHolder getViewHolder(int position, View convertView,
			ViewGroup parent) {
		int layoutId = getCardItemLayoutId(position);
		return new InterestCardItemHolder(mContext,parent,layoutId,position);
	}

	@Override
	public void convert(BaseAbsViewHolder holder, CardItemData cardItemData,
			int positionCard) {
		if (mCardItemHelper != null) {
			InterestCardItemHolder mHolder = (InterestCardItemHolder) holder;
			mCardItemHelper.convertItemView(mContext, mHolder, cardItemData,
					positionCard);
			mCardItemHelper.handleItemViewHeight(mCardListView, mContext,
					mHolder, cardItemData, positionCard);
		}
	}

	@Override
	public int getViewTypeCount() {
		return 23;
	}
	@Override
	public CardItemData getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public int getItemViewType(int position) {
		// All multi-photo types fold into view type 1 so they share one recycled view.
		int itemType = getItem(position).type;
		itemType = CardItemData.isNinePicType(itemType) ? 1 : itemType;
		return itemType;
	}
	
	/**
	 * Types with no branch, such as 0, give layout id 0.
	 */
	int getCardItemLayoutId(int position) {
		int itemType = getItemViewType(position);
		int layoutId = 0;
		if (CardItemData.isNinePicType(itemType)) { // 这里是处理>=1的 图片格式布局
			layoutId = sLayoutFlowId;
		} else if (itemType == 10) {
			layoutId = sLayoutBoxId;
		}else if(itemType == 11){
			layoutId = sLayoutTagId;
		} else if (itemType == 17) {
			layoutId = sLayoutPushId;
		}else if(itemType == 12){
			layoutId = sLayoutMayBeKnownId;
		}else if(itemType == 13){
			layoutId = sLayoutMayBeKnownWeiboNullId;
		}else if(itemType == 14){
			layoutId = sLayoutMayBeKnownWeiboNotNullId;
		}else if(itemType == 15){
			layoutId = sLayoutMayBeKnownContactNullId;
		}else if(itemType == 16){
			layoutId = sLayoutMayBeKnownContactNotNullId;
		}else if(itemType == 19){
			layoutId = sLayoutFlowNoDataId;
		}else if(itemType == 20){
			layoutId = sLayoutFlowNewId ;
		}else if(itemType == 21){
			layoutId = sLayoutStoryCreate;
		}else if(itemType == 22){
			layoutId = sLayoutStoryUpdate;
		}
		return layoutId;
	}
	/**
	 * Turns a just-published set into a feed item and puts it first as type 20, from 2. If the
	 * list holds only the no-data placeholder, that placeholder is removed first. When
	 * mBeanPublishPhotos is null, an item with no photo_info is still added.
	 */
	public void setNewInfo(BeanSet set) {
		if(mDatas.size() == 1&&mDatas.get(0).type==19){
			mDatas.remove(0);
		}
		BeanFriendInfoFlow.BeanFriendData.BeanItem item = new BeanFriendInfoFlow.BeanFriendData.BeanItem();
		if(set.mBeanPublishPhotos != null){
			item.photo_info = new BeanBaseFriendPhotoDetailPhotoInfo();
			item.photo_info.photos = new ArrayList<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo>();
			if(set.mBeanPublishPhotos != null){
				for(BeanPublishPhoto p : set.mBeanPublishPhotos){
					BeanDataFriendPhotoDetailPhotoInfo photos  = new BeanDataFriendPhotoDetailPhotoInfo();
					photos.img_height = p.mPathPublish.height;
					photos.img_width = p.mPathPublish.width;
					photos.url = photos.url_middle = "file://"+  p.mPathPublish.filePath;
							
							
					photos.tag_info = new ArrayList<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo>();
					if(p.mTags != null){
						for(BeanPublishTag tag:p.mTags){
							BeanFriendPhotoDetailTagInfo tags = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo();
							tags.brand_id = tag.brand_id;
							tags.coord = new BeanFriendPhotoDetailTagCoord();
							// coord is always created so the binder gets an object, left at its
							// defaults when the tag has no coordinates.
							if(tag.coord != null){
								tags.coord.h = tag.coord.h;
								tags.coord.w = tag.coord.w;
								tags.coord.x = tag.coord.x;
								tags.coord.y = tag.coord.y;
							}
							tags.direction = tag.direction;
							tags.tag_id = tag.tag_id;
							tags.tag_name = tag.tag_name;
							tags.type = tag.type;
							photos.tag_info.add(tags);
						}
					}
					photos.paster_info = new ArrayList<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailPasterInfo>();
					if(p.mStickers != null){
						for(BeanPublishSticker s : p.mStickers){
							BeanFriendPhotoDetailPasterInfo pasters = new BeanFriendPhotoDetailPasterInfo();
							pasters.f = s.f;
							pasters.id = s.id;
							pasters.r = s.r;
							pasters.s = s.s;
							pasters.x = s.x;
							pasters.y = s.y;
							photos.paster_info.add(pasters);
						}
					}
					item.photo_info.photos.add(photos);
				}
			}
			if(set.mBeanPublish != null){
				if(set.mBeanPublish.mTagList != null){
					item.attached_tag_info = new ArrayList<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo>();
					for(BeanPublishTag p : set.mBeanPublish.mTagList){
						BeanFriendPhotoDetailAttachedTagInfo bp = new BeanFriendPhotoDetailAttachedTagInfo();
						bp.brand_id = p.brand_id;
						bp.tag_id = p.tag_id;
						bp.tag_name = p.tag_name;
						bp.type = p.type;
						item.attached_tag_info.add(bp);
					}
				}
				if(set.mBeanPublish.mAtFriendsList != null){
					item.at_users = new ArrayList<BeanFriendPhotoDetailAtUser>();
					for(BeanDataPublishChooseFriends bdpcf : set.mBeanPublish.mAtFriendsList){
						BeanFriendPhotoDetailAtUser bp = new BeanFriendPhotoDetailAtUser();
						bp.id = bdpcf.id;
						bp.name = bdpcf.name;
						item.at_users.add(bp);
					}
				}
				
				// Author and text fields are filled only when mBeanPublish is present, and they
				// need the stored login and initial data.
				BeanLoginData loginData = LoginPrefs.getInstance(mContext).getLoginData();
				BeanAppInitialData initialData = LoginPrefs.getInstance(mContext).getInitialData();
				item.photo_info.location = set.mBeanPublish.mLocation;
				item.photo_info.desc = set.mBeanPublish.mDesc;
				item.photo_info.user_id = loginData.id;
				item.idNine = set.mBeanPublish.idNine;
				// The timestamp shows the "just now" string instead of a server time.
				item.photo_info.format_time = mContext.getString(R.string.friend_card_hint_time_jastnow);
				item.user_info = new BeanFriendPhotoDetailUserInfo();
				item.user_info.id = loginData.id;
				item.user_info.avatar = loginData.avatar_large;
				item.user_info.name = loginData.name;
				item.user_info.level = loginData.level;
				item.user_info.number  = loginData.number;
				item.user_info.in_verified = initialData.in_verified;
				item.user_info.is_talent = initialData.is_talent;
				item.photo_info.is_user_own = true;
				item.photo_info.is_private = set.mBeanPublish.mPrivacyType;
			}
		}
		CardItemData cardItemData = new CardItemData();
		cardItemData.data = item;
		cardItemData.type = 20;
		cardItemData.from = 2;
		mDatas.add(0,cardItemData);
		notifyDataSetChanged();
	}
	
	/**
	 * pos must point at a BeanItem card, normally the one setNewInfo put at index 0. On success,
	 * percentage becomes all, and a non-empty newId swaps in the server's id and clears the
	 * failure flag. On failure the card is marked failed.
	 */
	public void setPercentage(int pos, boolean b, int all, String newId) {
		if(b){
		BeanFriendInfoFlow.BeanFriendData.BeanItem x = (BeanFriendInfoFlow.BeanFriendData.BeanItem) mDatas.get(pos).data;
		x.percentage = all;
		if(!TextUtils.isEmpty(newId)){
			x.photo_info.id = newId;
			x.isFailed = false;
			int lenght = x.photo_info.photos.size();
		}
		}else{
		BeanFriendInfoFlow.BeanFriendData.BeanItem x = (BeanFriendInfoFlow.BeanFriendData.BeanItem) mDatas.get(pos).data;
		x.isFailed = true;
		}
		notifyDataSetChanged();
	}
	/**
	 * Returns the stored maybe-know card whether or not it has been inserted.
	 */
	public CardItemData getKnowData(){
		return mMaybeKnowItem;
	}
	/**
	 * Stores the card only, without inserting it or changing mIsMaybeKnowItem.
	 */
	public void setInterestData(CardItemData knowItemData) {
		mMaybeKnowItem = knowItemData;
	}
	
}
