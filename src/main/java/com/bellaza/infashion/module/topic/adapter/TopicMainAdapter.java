/*
 * Feeds a RecyclerView with a topic's posts (photo, video, gif, story, empty and collapse rows),
 * plus at most one vote card and one banner placed at fixed adapter rows. Posts live in mLists,
 * while mVotePosition and mBannerPosition are adapter rows. getBasicItemCount, getBasicItemType
 * and getRealPosition together map each row to a slot or to a list index around those two inserted
 * rows. Binding goes through per-type holders that share header, counts, options menu, description
 * and like logic in BaseViewHolder, and each bound post is handed to TopicExposeHandle, which
 * batches ids into statistics events. While attached to a RecyclerView, the adapter listens on
 * EventBus for like and comment changes and patches the matching post's counts in place.
 */
package com.bellaza.infashion.module.topic.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.busevent.CommentAddEvent;
import com.bellaza.infashion.lib.busevent.common.LikeChangedEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshCardListEvent;
import com.bellaza.infashion.lib.busevent.friend.StoryRefreshReplyCommentListEvent;
import com.bellaza.infashion.lib.dialog.CommonReportDialog;
import com.bellaza.infashion.lib.event.StorySubCommentPageDeleteCommentEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.SpannableTouchTextView;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.utils.LikeUtil;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.multipleview.MultipleView;
import com.bellaza.infashion.lib.widget.multipleview.ThreeView;
import com.bellaza.infashion.lib.widget.recycler.ZoomRecyclerViewAdapter2;
import com.bellaza.infashion.module.tag.bean.b230.BeanVoteResult;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.bellaza.infashion.module.topic.bean.BeanTopicPosts;
import com.bellaza.infashion.module.topic.event.FoldItemEvent;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InBottomDialog;
import com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer;
import com.bellaza.lib.in.delegate.invideo.player.VideoIdentifyInterface;
import com.bellaza.lib.in.delegate.view.AspectRatioViewGroup;
import com.bellaza.lib.in.widget.button.StatesButton;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Post rows come from mLists in order, and the vote card and banner take the adapter rows held in
 * mVotePosition and mBannerPosition. mActivity and mInflater are inherited from
 * ZoomRecyclerViewAdapter2.
 */
public class TopicMainAdapter extends ZoomRecyclerViewAdapter2 {
	/**
	 * View type ids returned by getBasicItemType and matched in onCreateBasicItemViewHolder.
	 * getBasicItemType returns 0 for an unknown item_type, which matches none of them and falls
	 * into the photo layout branch.
	 */
	private static final int TYPE_EMPTY = 6;
	private static final int TYPE_VOTE = 4;// 投票类型
	private static final int TYPE_STORY = 3;
	private static final int TYPE_VIDEO = 2;
	private static final int TYPE_PHOTO = 1;
	private static final int TYPE_BANNER = 5;
	private static final int TYPE_COLLAPSE = 7;// 折叠布局类型
	private static final int TYPE_GIF = 8;

	public static final int COUNT_GALLERY_SIZE = 9;

	/**
	 * Most methods below begin by passing their arguments, this, this field and a method-specific
	 * number to PatchProxy.isSupport. When that returns true, PatchProxy.accessDispatch runs
	 * instead, its result is returned, and the body that follows is skipped. Anonymous listeners
	 * and nested classes declare their own changeQuickRedirect for the same guard.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Replaced with a new instance in onAttachedToRecyclerView, so onBindBasicItemView and
	 * uploadExpose both expect the adapter to have been attached first.
	 */
	private TopicExposeHandle topicExposeHandle;
	/**
	 * Holds posts only, in display order. Vote and banner rows are never stored here; they are
	 * spliced in by row index, so any list index must come from getRealPosition.
	 */
	private List<BeanTopicPosts.BeanPostItem> mLists = new ArrayList<BeanTopicPosts.BeanPostItem>();
	/**
	 * Accepted once by setVotes until a forced reset. handleVote shows only element 0, and the
	 * vote card's follow-up button removes that element to reveal the next one.
	 */
	private List<BeanTopicPosts.BeanVote> mVotes;
	private String mTagId;

	/**
	 * Passed into every bindData call; when true, the options menu gains the fold entry.
	 */
	private boolean mIsAdopter = false;
	private int mVotePosition = -1;//投票在适配器中的位置
	private int mBannerPosition = -1;//banner在适配器中的位置
	private BeanTopicPosts.BeanBanner mBanner;
	/**
	 * Read only by handleCollapse, which formats it into R.string.topic_collapse.
	 */
	private String countDown;// 折叠时间

	/**
	 * mTagId is sent with votes, folds and exposure stats, and it reaches each holder through
	 * bindData for likes and click statistics.
	 */
	public TopicMainAdapter(Activity activity, String tagId) {
		super(activity);
		mTagId = tagId;
	}

	/**
	 * With force, the list, votes and banner are all dropped, so the next setVotes/setBanner call
	 * is accepted again. mVotePosition and mBannerPosition go back to -1 until then.
	 */
	public void addItems(List<BeanTopicPosts.BeanPostItem> items, boolean force) {
		if (PatchProxy.isSupport(new Object[] {items, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16265, new Class[] {List.class, boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {items, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16265, new Class[] {List.class, boolean.class}, void.class);
			return;
		}
		if (force) {
			mLists.clear();
			mVotes = null;
			mBanner = null;
			mVotePosition = -1;
			mBannerPosition = -1;
		}
		// convertList returns null for a null or empty batch. getFilterList turns that into an
		// empty list, so the call still ends in notifyDataSetChanged even when nothing was added.
		items = convertList(items);
		// Items already in mLists (compared with equals) and null entries are dropped, so a page
		// loaded twice does not repeat rows.
		mLists.addAll(getFilterList(items));
		notifyDataSetChanged();
	}

	private List<BeanTopicPosts.BeanPostItem> getFilterList(List<BeanTopicPosts.BeanPostItem> list) {
		if (PatchProxy.isSupport(new Object[] {list}, this, changeQuickRedirect, false, 16266, new Class[] {List.class}, List.class)) {
			List<BeanTopicPosts.BeanPostItem> list2 = (List<BeanTopicPosts.BeanPostItem>) PatchProxy.accessDispatch(new Object[] {list}, this,
					changeQuickRedirect, false, 16266, new Class[] {List.class}, List.class);
			return list2;
		}
		// Only mLists is checked, so two equal items inside the same incoming batch are both kept.
		// A null or empty input yields an empty list, never null.
		List<BeanTopicPosts.BeanPostItem> filterList = new ArrayList<BeanTopicPosts.BeanPostItem>();
		if (list != null && list.size() != 0) {
			for (BeanTopicPosts.BeanPostItem item : list) {
				if (item != null && !mLists.contains(item)) {
					filterList.add(item);
				}
			}
		}
		return filterList;
	}

	private List<BeanTopicPosts.BeanPostItem> convertList(List<BeanTopicPosts.BeanPostItem> list) {
		if (PatchProxy.isSupport(new Object[] {list}, this, changeQuickRedirect, false, 16267, new Class[] {List.class}, List.class)) {
			List<BeanTopicPosts.BeanPostItem> list2 = (List<BeanTopicPosts.BeanPostItem>) PatchProxy.accessDispatch(new Object[] {list}, this,
					changeQuickRedirect, false, 16267, new Class[] {List.class}, List.class);
			return list2;
		}
		// A null or empty batch returns null rather than an empty list; addItems relies on
		// getFilterList to accept that.
		if (list == null || list.size() == 0) {
			return null;
		}
		List<BeanTopicPosts.BeanPostItem> items = new ArrayList<BeanTopicPosts.BeanPostItem>();
		for (BeanTopicPosts.BeanPostItem item : list) {
			// A video whose video_type is "1" is re-tagged "gif" so getBasicItemType selects
			// TYPE_GIF. The caller's objects are changed in place, not copied.
			if (item.photo_info != null && item.photo_info.video != null && TextUtils.equals("1", item.photo_info.video.video_type)) {
				item.item_type = "gif";
			}
			items.add(item);
		}
		return items;
	}

	private BeanTopicPosts.BeanPostItem convertItem(BeanTopicPosts.BeanPostItem item) {
		if (PatchProxy.isSupport(new Object[] {item}, this, changeQuickRedirect, false, 16268, new Class[] {BeanTopicPosts.BeanPostItem.class},
				BeanTopicPosts.BeanPostItem.class)) {
			BeanTopicPosts.BeanPostItem beanPostItem = (BeanTopicPosts.BeanPostItem) PatchProxy.accessDispatch(new Object[] {item}, this, changeQuickRedirect,
					false, 16268, new Class[] {BeanTopicPosts.BeanPostItem.class}, BeanTopicPosts.BeanPostItem.class);
			return beanPostItem;
		}
		// Single-item form of convertList with the same gif re-tagging; a null item is returned as
		// null.
		if (item == null) {
			return null;
		}
		if (item.photo_info != null && item.photo_info.video != null && TextUtils.equals("1", item.photo_info.video.video_type)) {
			item.item_type = "gif";
		}
		return item;
	}

	public void addItem(BeanTopicPosts.BeanPostItem item, boolean force) {
		if (PatchProxy.isSupport(new Object[] {item, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16269, new Class[] {BeanTopicPosts.BeanPostItem.class, boolean.class},
				void.class)) {
			PatchProxy.accessDispatch(new Object[] {item, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16269, new Class[] {BeanTopicPosts.BeanPostItem.class, boolean.class},
					void.class);
			return;
		}
		// Under force, the reset matches addItems. Unlike addItems, the item is then appended
		// without the duplicate or null filtering of getFilterList.
		if (force) {
			mLists.clear();
			mVotes = null;
			mBanner = null;
			mVotePosition = -1;
			mBannerPosition = -1;
		}
		item = convertItem(item);
		mLists.add(item);
		notifyDataSetChanged();
	}

	public void removeItem(BeanTopicPosts.BeanPostItem item) {
		if (PatchProxy.isSupport(new Object[] {item}, this, changeQuickRedirect, false, 16270, new Class[] {BeanTopicPosts.BeanPostItem.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {item}, this, changeQuickRedirect, false, 16270, new Class[] {BeanTopicPosts.BeanPostItem.class}, void.class);
			return;
		}
		// Removal uses equals. The list is refreshed only when something was actually removed, and
		// the vote and banner rows keep their indexes.
		boolean result = mLists.remove(item);
		if (result) {
			notifyDataSetChanged();
		}
	}

	//投票
	public void setVotes(List<BeanTopicPosts.BeanVote> votes, int position) {
		// Only the first call after construction or a forced reset is taken. A negative position
		// defaults to row 4. If the banner already holds that row, the vote moves one row down:
		// with the banner at 4, setVotes(list, -1) gives 4 and then 5. The banner always keeps its
		// row.
		if (mVotes == null) {
			this.mVotes = votes;
			this.mVotePosition = position;
			if (mVotePosition < 0) {
				mVotePosition = 4;
			}
			if (mBannerPosition == mVotePosition) {//banner与vote位置重合
				mVotePosition++;
			}
		}
	}

	public void setAdopter(boolean isAdopter) {
		// Takes effect at the next bind, when bindData passes it to each holder.
		this.mIsAdopter = isAdopter;
	}

	public void setCountDown(String countDown) {
		// Not refreshed here; the new text appears when a collapse row is next bound.
		this.countDown = countDown;
	}

	public void setBanner(BeanTopicPosts.BeanBanner banner) {
		if (PatchProxy.isSupport(new Object[] {banner}, this, changeQuickRedirect, false, 16271, new Class[] {BeanTopicPosts.BeanBanner.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {banner}, this, changeQuickRedirect, false, 16271, new Class[] {BeanTopicPosts.BeanBanner.class}, void.class);
			return;
		}
		// Accepted only while no banner is held. sort is parsed as the banner's adapter row, and
		// Integer.parseInt throws NumberFormatException for non-numeric text. A negative row
		// defaults to 2. If the vote already sits there, the vote moves down instead: vote at 2
		// and sort "2" leave the banner at 2 and the vote at 3.
		if (this.mBanner == null) {
			this.mBanner = banner;
			mBannerPosition = Integer.parseInt(mBanner.sort);//banner的位置
			if (mBannerPosition < 0) {
				mBannerPosition = 2;
			}
			if (mBannerPosition == mVotePosition) {//banner与vote位置重合
				mVotePosition++;
			}
		}

	}

	/**
	 * Nothing from this adapter is bound into the footer holder.
	 */
	@Override
	public void setFooterItem(FooterViewHolder holder) {
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		if (PatchProxy.isSupport(new Object[] {parent, viewType}, this, changeQuickRedirect, false, 16272, new Class[] {ViewGroup.class, int.class},
				RecyclerView.ViewHolder.class)) {
			RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[] {parent, viewType}, this, changeQuickRedirect, false, 16272,
					new Class[] {ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
			return viewHolder;
		}
		// Each view type gets its own layout and holder. The photo, video, story and gif holders
		// extend BaseViewHolder and receive mActivity as their context.
		if (TYPE_PHOTO == viewType) {
			View photoView = LayoutInflater.from(mActivity).inflate(R.layout.topic_rv_main_item_photo, parent, false);
			return new PhotoViewHolder(photoView, mActivity);
		} else if (TYPE_VIDEO == viewType) {
			View videoView = LayoutInflater.from(mActivity).inflate(R.layout.topic_rv_main_item_video, parent, false);
			return new VideoViewHolder(videoView, mActivity);
		} else if (TYPE_STORY == viewType) {
			View storyView = LayoutInflater.from(mActivity).inflate(R.layout.topic_rv_main_item_story, parent, false);
			return new StoryViewHolder(storyView, mActivity);
		} else if (TYPE_VOTE == viewType) {
			// Vote, banner, empty, collapse and gif rows inflate through the inherited mInflater;
			// the photo, video and story rows use LayoutInflater.from(mActivity).
			View voteView = mInflater.inflate(R.layout.topic_rv_main_item_vote, parent, false);
			return new VoteViewHolder(voteView);
		} else if (TYPE_BANNER == viewType) {
			View bannerView = mInflater.inflate(R.layout.topic_rv_main_item_banner, parent, false);
			return new BannerViewHolder(bannerView);
		} else if (TYPE_EMPTY == viewType) {
			View emptyView = mInflater.inflate(R.layout.topic_rv_main_item_empty, parent, false);
			return new EmptyViewHolder(emptyView);
		} else if (TYPE_COLLAPSE == viewType) {
			View collapseView = mInflater.inflate(R.layout.topic_rv_main_item_collapse, parent, false);
			return new CollapseViewHolder(collapseView);
		} else if (TYPE_GIF == viewType) {
			View gifView = mInflater.inflate(R.layout.topic_rv_main_item_gif, parent, false);
			return new GifViewHolder(gifView, mActivity);
		} else {
			View photoView = LayoutInflater.from(mActivity).inflate(R.layout.topic_rv_main_item_photo, parent, false);
			return new PhotoViewHolder(photoView, mActivity);
		}
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
		if (PatchProxy.isSupport(new Object[] {holder, position}, this, changeQuickRedirect, false, 16273, new Class[] {RecyclerView.ViewHolder.class, int.class},
				void.class)) {
			PatchProxy.accessDispatch(new Object[] {holder, position}, this, changeQuickRedirect, false, 16273, new Class[] {RecyclerView.ViewHolder.class, int.class},
					void.class);
			return;
		}
		// Post holders are bound from mLists through getRealPosition, because the adapter row
		// counts the vote and banner slots. EmptyViewHolder matches no branch, so empty rows get
		// no binding.
		if (holder instanceof BaseViewHolder) {
			int currentPosition = getRealPosition(position);
			BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
			BeanTopicPosts.BeanPostItem item = mLists.get(currentPosition);
			baseViewHolder.bindData(currentPosition, item, mIsAdopter, mTagId);
			// Every bind of a post is counted as an exposure, so a post scrolled back into view is
			// reported again.
			topicExposeHandle.exposeItem(item);
		} else if (holder instanceof VoteViewHolder) {
			handleVote((VoteViewHolder) holder);
		} else if (holder instanceof BannerViewHolder) {
			handleBanner((BannerViewHolder) holder);
		} else if (holder instanceof CollapseViewHolder) {
			handleCollapse((CollapseViewHolder) holder);
		}
	}

	@Override
	public int getBasicItemCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16274, new Class[0], int.class)) {
			int intValue = ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16274, new Class[0], int.class)).intValue();
			return intValue;
		}
		// Starts from the post count and adds one row per inserted slot, but only when the count
		// so far reaches that slot's row, so a slot past the end of a short list is not shown. The
		// lower slot is checked first so that its extra row can carry the count up to the higher
		// one. Example: 3 posts, banner at 2, vote at 4. The banner adds one (3 >= 2 gives 4),
		// then the vote adds one (4 >= 4 gives 5), giving the rows post, post, banner, post, vote.
		int count = mLists.size();
		if (mVotePosition >= mBannerPosition) {
			if (mBanner != null && count >= mBannerPosition) {
				count++;
			}
			if (mVotes != null && count >= mVotePosition) {
				count++;
			}
		} else {
			if (mVotes != null && count >= mVotePosition) {
				count++;
			}
			if (mBanner != null && count >= mBannerPosition) {
				count++;
			}
		}
		return count;
	}

	@Override
	public int getBasicItemType(int position) {
		if (PatchProxy.isSupport(new Object[] {position}, this, changeQuickRedirect, false, 16275, new Class[] {int.class}, int.class)) {
			int intValue = ((Integer) PatchProxy.accessDispatch(new Object[] {position}, this, changeQuickRedirect, false, 16275, new Class[] {int.class},
					int.class)).intValue();
			return intValue;
		}
		// A row equal to mVotePosition or mBannerPosition is typed by position alone; the vote is
		// tested first. Every other row maps through getRealPosition to a post whose item_type
		// string picks the type, and an unknown string leaves 0.
		int result = 0;
		if (position == mVotePosition) {
			result = TYPE_VOTE;
		} else if (position == mBannerPosition) {
			result = TYPE_BANNER;
		} else {
			int currentPosition = getRealPosition(position);
			BeanTopicPosts.BeanPostItem item = mLists.get(currentPosition);
			if ("photo".equals(item.item_type)) {
				result = TYPE_PHOTO;
			} else if ("story".equals(item.item_type)) {
				result = TYPE_STORY;
			} else if ("video".equals(item.item_type)) {
				result = TYPE_VIDEO;
			} else if ("empty".equals(item.item_type)) {
				result = TYPE_EMPTY;
			} else if ("collapse".equals(item.item_type)) {
				result = TYPE_COLLAPSE;
			} else if ("gif".equals(item.item_type)) {
				result = TYPE_GIF;
			}
		}
		return result;
	}

	private int getRealPosition(int position) {
		// Subtracts one for each inserted slot lying above the row, testing the higher slot first.
		// Example: vote 4, banner 3, row 5. Higher first gives 5 to 4 and then 4 to 3, the right
		// index. Testing the lower slot first would give 5 to 4 and then fail 4 > 4, leaving 4.
		// Slots at -1 are skipped by the >= 0 tests.
		int realPosition = position;
		if (mVotePosition >= mBannerPosition) {
			if (mVotePosition >= 0 && realPosition > mVotePosition) {
				realPosition -= 1;
			}
			if (mBannerPosition >= 0 && realPosition > mBannerPosition) {
				realPosition -= 1;
			}
		} else {
			if (mBannerPosition >= 0 && realPosition > mBannerPosition) {
				realPosition -= 1;
			}
			if (mVotePosition >= 0 && realPosition > mVotePosition) {
					realPosition -= 1;
			}
		}

		// Negative rows are pulled up to index 0 before mLists.get sees them.
		if (realPosition < 0) {
			realPosition = 0;
		}
		return realPosition;
	}

	private void handleCollapse(CollapseViewHolder holder) {
		if (PatchProxy.isSupport(new Object[] {holder}, this, changeQuickRedirect, false, 16276, new Class[] {CollapseViewHolder.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {holder}, this, changeQuickRedirect, false, 16276, new Class[] {CollapseViewHolder.class}, void.class);
			return;
		}
		// The row shows R.string.topic_collapse with countDown substituted, using whatever value
		// setCountDown last stored.
		String collapseText = String.format(mActivity.getString(R.string.topic_collapse), countDown);
		holder.mTvCollapse.setText(collapseText);
	}

	private void handleBanner(BannerViewHolder holder) {
		if (PatchProxy.isSupport(new Object[] {holder}, this, changeQuickRedirect, false, 16277, new Class[] {BannerViewHolder.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {holder}, this, changeQuickRedirect, false, 16277, new Class[] {BannerViewHolder.class}, void.class);
			return;
		}
		// A banner row can be bound before setBanner or after a forced reset has cleared mBanner;
		// it is then left unbound.
		if (mBanner == null) {
			return;
		}
		GlideApp.with(mActivity).load(mBanner.pic).into(holder.mIvPic);
		holder.mIvPic.setOnClickListener(new View.OnClickListener() {
			public ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 16291, new Class[] {View.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 16291, new Class[] {View.class}, void.class);
					return;
				}
				// mBanner is read at click time rather than captured at bind, so the URL is
				// whichever banner the adapter holds when the image is tapped.
				ProtocolManager.execProtocol(mActivity, mBanner.url, "");
			}
		});
	}

	private void handleVote(VoteViewHolder holder) {
		if (PatchProxy.isSupport(new Object[] {holder}, this, changeQuickRedirect, false, 16278, new Class[] {VoteViewHolder.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {holder}, this, changeQuickRedirect, false, 16278, new Class[] {VoteViewHolder.class}, void.class);
			return;
		}
		// The card needs at least one pending vote; an empty list leaves the holder as it was last
		// bound.
		if (mVotes == null || mVotes.size() <= 0) {
			return;
		}
		// Only the first pending vote is shown. The listeners below capture this element, so a
		// later change to mVotes does not alter what an already bound card opens or votes on.
		final BeanTopicPosts.BeanVote base = mVotes.get(0);
		boolean sHasIn = false;
		if (TextUtils.isEmpty(base.photo_info.desc) && !sHasIn) {
			holder.tvDesc.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(base.photo_info.desc)) {
				holder.tvDesc.setText(base.photo_info.desc);
				if (sHasIn) {
					holder.tvDesc.append(null);
				}
			} else if (sHasIn) {
				holder.tvDesc.setText(null);
			}
			holder.tvDesc.setVisibility(View.VISIBLE);
		}
		// The description opens photo detail with base.user_id, while the image grid below uses
		// base.user_info.id.
		final View.OnClickListener onInVoteDescClickListener = new View.OnClickListener() {
			public ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 16292, new Class[] {View.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 16292, new Class[] {View.class}, void.class);
					return;
				}
				String uid = base.user_id;
				String pid = base.photo_info.id;
				LauncherFacade.PHOTO.launchPhotoDetail(mActivity, uid, pid);
			}
		};
		if (!sHasIn) {// 有@则不可点击
			holder.tvDesc.setOnClickListener(onInVoteDescClickListener);
		} else {
			holder.tvDesc.setOnClickListener(null);
		}

		// The photos of the vote post feed the grid. Any tapped image opens the same photo detail,
		// whatever its index.
		holder.mGiv.setDrawingCacheEnabled(false);
		holder.mGiv.setDatas(base.photo_info.photos);
		holder.mGiv.setOnClickItemListener(new MultipleView.OnClickItemListener() {
			public ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(int index) {
				if (PatchProxy.isSupport(new Object[] {index}, this, changeQuickRedirect, false, 16293, new Class[] {int.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[] {index}, this, changeQuickRedirect, false, 16293, new Class[] {int.class}, void.class);
					return;
				}
				LauncherFacade.PHOTO.launchPhotoDetail(mActivity, base.user_info.id, base.photo_info.id);
			}
		});

		// 点击监听
		View.OnClickListener onClickListener = new View.OnClickListener() {
			public ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {// 点击赞成或点击反对
				if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 16294, new Class[] {View.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 16294, new Class[] {View.class}, void.class);
					return;
				}
				// Both buttons share one listener, told apart by view id. The early return covers
				// a click that arrives after a forced reset cleared mVotes or the vote slot.
				int id = v.getId();
				String pid;
				if (mVotes == null || mVotePosition < 0) {
					return;
				}
				pid = base.photo_info.id;

				if (id == R.id.layout_tag_hottest_appraise_positive) {
					vote("up", pid, holder);
				} else if (id == R.id.layout_tag_hottest_appraise_negative) {
					vote("down", pid, holder);
				}
			}
		};
		holder.mVLayoutPositive.setOnClickListener(onClickListener);
		holder.mVLayoutNegative.setOnClickListener(onClickListener);

		// A card already showing its result panel keeps it across rebinds. Otherwise the voting
		// panel is shown, so a recycled holder starts in the voting state.
		if (holder.llVoteDone.getVisibility() != View.VISIBLE) {
			holder.llVote.setVisibility(View.VISIBLE);
			holder.llVoteDone.setVisibility(View.GONE);
		}
	}

	private List<BeanPhotoGalleryData> packagePhotoData(BeanTopicPosts.BeanVote votes) {
		if (PatchProxy.isSupport(new Object[] {votes}, this, changeQuickRedirect, false, 16279, new Class[] {BeanTopicPosts.BeanVote.class}, List.class)) {
			List<BeanPhotoGalleryData> list = (List<BeanPhotoGalleryData>) PatchProxy.accessDispatch(new Object[] {votes}, this, changeQuickRedirect, false, 16279,
					new Class[] {BeanTopicPosts.BeanVote.class}, List.class);
			return list;
		}
		// Builds one BeanPhotoGalleryData per photo of the vote post, copying the poster's id,
		// name and number, each photo's urls, size, pcid and akey, and the post id as parent_id.
		List<BeanPhotoGalleryData> photoList = new ArrayList<>();
		int size = votes.photo_info.photos.size();
		for (int i = 0; i < size; i++) {
			BeanPhotoGalleryData data = new BeanPhotoGalleryData();
			data.user_id = votes.user_info.id;
			data.userName = votes.user_info.name;
			data.inNumber = votes.user_info.number;
			data.url = votes.photo_info.photos.get(i).url;
			data.origin_url = votes.photo_info.photos.get(i).url_origin;

			data.img_height = votes.photo_info.photos.get(i).img_height;
			data.img_width = votes.photo_info.photos.get(i).img_width;

			data.parent_id = votes.photo_info.id;

			data.photoItem.pcid = votes.photo_info.photos.get(i).pcid;
			data.photoItem.akey = votes.photo_info.photos.get(i).akey;

			photoList.add(data);
		}
		return photoList;
	}

	private void vote(String voteType, String photoId, final VoteViewHolder voteViewHolder) {
		if (PatchProxy.isSupport(new Object[] {voteType, photoId, voteViewHolder}, this, changeQuickRedirect, false, 16280, new Class[] {String.class, String.class,
				VoteViewHolder.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {voteType, photoId, voteViewHolder}, this, changeQuickRedirect, false, 16280, new Class[] {String.class, String.class,
					VoteViewHolder.class}, void.class);
			return;
		}
		// Sends the vote for photoId under this topic; voteType is "up" or "down" depending on
		// which button was tapped.
		final HttpLauncher launcher = new HttpLauncher(mActivity, 0, TagConstants.HOST, "client/tag/newvotes");
		launcher.putParam("tgid", mTagId);
		launcher.putParam("pid", photoId);
		launcher.putParam("type", voteType);
		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			public ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void doSuccess(Object t) {
				if (PatchProxy.isSupport(new Object[] {t}, this, changeQuickRedirect, false, 16295, new Class[] {Object.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[] {t}, this, changeQuickRedirect, false, 16295, new Class[] {Object.class}, void.class);
					return;
				}
				BeanVoteResult voteResult = (BeanVoteResult) t;
				// Only a result whose succ flag is set changes the card; otherwise the voting
				// panel stays up.
				if (voteResult.succ) {
					final View votePanel = voteViewHolder.llVote;
					final View votedPanel = voteViewHolder.llVoteDone;
					if (votePanel != null) {
						votePanel.setVisibility(View.GONE);
					}
					if (votedPanel != null) {
						votedPanel.setVisibility(View.VISIBLE);
						final TextView tv1 = (TextView) votedPanel.findViewById(R.id.tv_tag_hottest_vote_1);
						final TextView tv2 = (TextView) votedPanel.findViewById(R.id.tv_tag_hottest_vote_2);
						// The reward line and its companion text appear only when the server
						// returns a non-empty amount; otherwise both are hidden.
						if (voteResult.data != null && !TextUtils.isEmpty(voteResult.data.amount)) {
							tv1.setText(voteResult.data.amount + "in币");
							tv1.setVisibility(View.VISIBLE);
							tv2.setVisibility(View.VISIBLE);
						} else {
							tv1.setVisibility(View.GONE);
							tv2.setVisibility(View.GONE);

						}
						// The follow-up button is wired only after a successful vote, and it acts
						// on the holder captured when the vote was cast.
						final View tv4 = votedPanel.findViewById(R.id.tv_tag_hottest_vote_4);
						tv4.setOnClickListener(new View.OnClickListener() {
							public ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void onClick(View v) {
								if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 16296, new Class[] {View.class}, void.class)) {
									PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 16296, new Class[] {View.class}, void.class);
									return;
								}
								// With more votes pending, removing element 0 is what advances the
								// card: the refresh rebinds the vote row, which reads
								// mVotes.get(0) again and shows the next post with the voting
								// panel restored.
								if (mVotes.size() > 1) {
									mVotes.remove(0);
									notifyDataSetChanged();
									voteViewHolder.llVote.setVisibility(View.VISIBLE);
									voteViewHolder.llVoteDone.setVisibility(View.GONE);
								} else {
									// On the last vote, the element is kept and the result panel
									// is turned into a finished message, with the reward,
									// follow-up and description views hidden.
									voteViewHolder.llVote.setVisibility(View.GONE);
									voteViewHolder.llVoteDone.setVisibility(View.VISIBLE);
									TextView sVoteTv2 = ((TextView) voteViewHolder.llVoteDone.findViewById(R.id.tv_tag_hottest_vote_2));
									sVoteTv2.setText("今天帖子已鉴定完");
									sVoteTv2.setTextColor(mActivity.getResources().getColor(android.R.color.black));
									sVoteTv2.getPaint().setFakeBoldText(true);
									TextView votePositiveTv = (TextView) voteViewHolder.llVoteDone.findViewById(R.id.tv_tag_hottest_vote_1);
									TextView todayAgain = (TextView) voteViewHolder.llVoteDone.findViewById(R.id.tv_tag_hottest_vote_4);
									TextView VoteDesc = (TextView) voteViewHolder.llVoteDone.findViewById(R.id.tv_tag_hottest_vote_3);
									votePositiveTv.setVisibility(View.GONE);
									todayAgain.setVisibility(View.GONE);
									VoteDesc.setVisibility(View.GONE);
								}
							}
						});
					}
				}
			}

			// A failed request leaves the card unchanged, so the user can tap again.
			@Override
			public void doFailure(int code, String message) {
			}
		});
		launcher.excute(BeanVoteResult.class);
	}

	/**
	 * Flushes exposure ids still buffered below the batch size. It needs the handle created in
	 * onAttachedToRecyclerView.
	 */
	public void uploadExpose() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16281, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16281, new Class[0], void.class);
			return;
		}
		topicExposeHandle.exposeEnd();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		if (PatchProxy.isSupport(new Object[] {recyclerView}, this, changeQuickRedirect, false, 16282, new Class[] {RecyclerView.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {recyclerView}, this, changeQuickRedirect, false, 16282, new Class[] {RecyclerView.class}, void.class);
			return;
		}
		// The isRegistered check lets a second attach pass without registering twice; the
		// subscriber methods below receive events only between attach and detach.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// A fresh handle is made on every attach; ids buffered in the previous handle are not
		// carried over.
		topicExposeHandle = new TopicExposeHandle(mTagId);
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		if (PatchProxy.isSupport(new Object[] {recyclerView}, this, changeQuickRedirect, false, 16283, new Class[] {RecyclerView.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {recyclerView}, this, changeQuickRedirect, false, 16283, new Class[] {RecyclerView.class}, void.class);
			return;
		}
		// After detach, like and comment events no longer reach this adapter, so counts in mLists
		// can fall behind until the list is reloaded.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LikeChangedEvent event) {
		if (PatchProxy.isSupport(new Object[] {event}, this, changeQuickRedirect, false, 16284, new Class[] {LikeChangedEvent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {event}, this, changeQuickRedirect, false, 16284, new Class[] {LikeChangedEvent.class}, void.class);
			return;
		}
		// The first post whose id matches and whose is_zan differs from the event is flipped and
		// its count moved by one, for example "12" liked becomes "13". A matching photo post
		// already in the event's state does not stop the loop.
		for (int i = 0; i < mLists.size(); i++) {
			BeanTopicPosts.BeanPostItem item = mLists.get(i);
			if ("photo".equals(item.item_type) || "video".equals(item.item_type) || "gif".equals(item.item_type)) {
				if (item.photo_info.id.equals(event.photoId) && item.is_zan != event.isLIke) {
					item.is_zan = !item.is_zan;
					// A non-numeric zan_count keeps its text, and is_zan stays flipped without a
					// refresh; the method still returns, so no later post is touched.
					try {
						int zanCount = Integer.valueOf(item.photo_info.zan_count);
						if (item.is_zan) {
							zanCount += 1;
						} else {
							zanCount -= 1;
						}
						item.photo_info.zan_count = zanCount + "";
						notifyDataSetChanged();
					} catch (NumberFormatException e) {
					}
					return;
				}
			} else if ("story".equals(item.item_type) && item.story_info.id.equals(event.photoId) && item.is_zan != event.isLIke) {
				item.is_zan = !item.is_zan;
				try {
					int zanCount = Integer.valueOf(item.story_info.zan_count);
					if (item.is_zan) {
						zanCount += 1;
					} else {
						zanCount -= 1;
					}
					item.story_info.zan_count = zanCount + "";
					notifyDataSetChanged();
				} catch (NumberFormatException e) {
				}
				return;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CommentAddEvent event) {
		if (PatchProxy.isSupport(new Object[] {event}, this, changeQuickRedirect, false, 16285, new Class[] {CommentAddEvent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {event}, this, changeQuickRedirect, false, 16285, new Class[] {CommentAddEvent.class}, void.class);
			return;
		}
		// An add counts +1 and anything else -1. Items whose type is "photo", "video" or "gif"
		// are updated.
		updatePhotoComment(event.photoId, event.isAdd ? 1 : -1);
	}

	private void updatePhotoComment(String photoId, int delta) {
		if (PatchProxy.isSupport(new Object[] {photoId, delta}, this, changeQuickRedirect, false, 16286, new Class[] {String.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {photoId, delta}, this, changeQuickRedirect, false, 16286, new Class[] {String.class, int.class}, void.class);
			return;
		}
		// Only the first photo, video or gif post with this id changes; for example comment_count
		// "5" with delta -1 becomes "4". A non-numeric count is left as is, without a refresh.
		for (int i = 0; i < mLists.size(); i++) {
			BeanTopicPosts.BeanPostItem item = mLists.get(i);
			if (("photo".equals(item.item_type) || "video".equals(item.item_type) || "gif".equals(item.item_type)) && photoId.equals(item.photo_info.id)) {
				try {
					int commentCount = Integer.valueOf(item.photo_info.comment_count);
					item.photo_info.comment_count = "" + (commentCount + delta);
					notifyDataSetChanged();
				} catch (NumberFormatException e) {
				}
				return;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FriendRefreshCardListEvent event) {
		if (PatchProxy.isSupport(new Object[] {event}, this, changeQuickRedirect, false, 16287, new Class[] {FriendRefreshCardListEvent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {event}, this, changeQuickRedirect, false, 16287, new Class[] {FriendRefreshCardListEvent.class}, void.class);
			return;
		}
		// A new card in the story's comment list raises that story's comment count by one.
		if (event.mItem != null) {
			String storyId = event.mItem.story_id;
			if (!TextUtils.isEmpty(storyId)) {
				updateStoryComment(storyId, 1);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StoryRefreshReplyCommentListEvent event) {
		if (PatchProxy.isSupport(new Object[] {event}, this, changeQuickRedirect, false, 16288, new Class[] {StoryRefreshReplyCommentListEvent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {event}, this, changeQuickRedirect, false, 16288, new Class[] {StoryRefreshReplyCommentListEvent.class}, void.class);
			return;
		}
		// A refreshed reply list likewise raises the story's comment count by one, keyed by the
		// event item's story_id.
		if (event.mItem != null) {
			String storyId = event.mItem.story_id;
			if (!TextUtils.isEmpty(storyId)) {
				updateStoryComment(storyId, 1);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StorySubCommentPageDeleteCommentEvent event) {
		if (PatchProxy.isSupport(new Object[] {event}, this, changeQuickRedirect, false, 16289, new Class[] {StorySubCommentPageDeleteCommentEvent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {event}, this, changeQuickRedirect, false, 16289, new Class[] {StorySubCommentPageDeleteCommentEvent.class}, void.class);
			return;
		}
		// A comment deleted on the sub-comment page lowers the count of the story named by sid by
		// one.
		if (event.commentData != null) {
			String sid = event.commentData.sid;
			if (!TextUtils.isEmpty(sid)) {
				updateStoryComment(sid, -1);
			}
		}
	}

	private void updateStoryComment(String storyId, int delta) {
		if (PatchProxy.isSupport(new Object[] {storyId, delta}, this, changeQuickRedirect, false, 16290, new Class[] {String.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {storyId, delta}, this, changeQuickRedirect, false, 16290, new Class[] {String.class, int.class}, void.class);
			return;
		}
		// Same first-match, one-step rule as updatePhotoComment, restricted to posts typed
		// "story".
		if (TextUtils.isEmpty(storyId)) {
			return;
		}
		for (int i = 0; i < mLists.size(); i++) {
			BeanTopicPosts.BeanPostItem item = mLists.get(i);
			if ("story".equals(item.item_type) && storyId.equals(item.story_info.id)) {
				try {
					int commentCount = Integer.valueOf(item.story_info.comment_count);
					item.story_info.comment_count = "" + (commentCount + delta);
					notifyDataSetChanged();
				} catch (NumberFormatException e) {
				}
				return;
			}
		}
	}

	/**
	 * Common part of the photo, video, story and gif holders: header, counts, options menu and
	 * description. Subclasses call super.bindData first and then add their media and click wiring,
	 * and they override handleZan to add an animation after the shared like logic.
	 */
	public static class BaseViewHolder extends RecyclerView.ViewHolder {
		public static ChangeQuickRedirect changeQuickRedirect;
		public Context mContext;
		public HeadView mHvAvatar;
		public TextView mTvName;
		public TextView mTvFav;
		public TextView mTvComment;

		public TextView mTvReason;
		public ImageView mIvOption;
		public TextView mTvDesc;// 照片或视频描述

		// item底部布局
		public StatesButton mIvLike;
		public StatesButton mIvComment;
		/**
		 * Stored on each bindData so that handleZan can pass it to LikeUtil.
		 */
		private String tagId;

		/**
		 * Every layout used by a subclass must contain these ids, because bindData and handleZan
		 * use the views without null checks.
		 */
		public BaseViewHolder(View itemView, Context context) {
			super(itemView);
			this.mContext = context;

			mHvAvatar = (HeadView) itemView.findViewById(R.id.hv_topic_item_head_avatar);
			mTvName = (TextView) itemView.findViewById(R.id.tv_topic_item_head_name);
			mTvReason = (TextView) itemView.findViewById(R.id.tv_topic_item_head_reason);
			mIvOption = (ImageView) itemView.findViewById(R.id.iv_topic_item_head_option);

			mTvDesc = (TextView) itemView.findViewById(R.id.tv_topic_item_head_desc);

			mTvFav = ((TextView) itemView.findViewById(R.id.tv_topic_item_foot_fav));
			mTvComment = ((TextView) itemView.findViewById(R.id.tv_topic_item_foot_comment));
			mIvLike = (StatesButton) itemView.findViewById(R.id.iv_topic_item_foot_like);
			mIvComment = (StatesButton) itemView.findViewById(R.id.iv_topic_item_foot_comment);
		}

		public void bindData(final int position, final BeanTopicPosts.BeanPostItem data, final boolean isAdopter, final String tagId) {
			if (PatchProxy.isSupport(new Object[] {position, data, new Byte(isAdopter ? (byte) 1 : (byte) 0), tagId}, this, changeQuickRedirect, false, 16297, new Class[] {int.class,
					BeanTopicPosts.BeanPostItem.class, boolean.class, String.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[] {position, data, new Byte(isAdopter ? (byte) 1 : (byte) 0), tagId}, this, changeQuickRedirect, false, 16297, new Class[] {int.class,
						BeanTopicPosts.BeanPostItem.class, boolean.class, String.class}, void.class);
				return;
			}
			// A null post leaves the holder with whatever an earlier bind set.
			if (data == null) {
				return;
			}
			this.tagId = tagId;
			// The like button's selected state mirrors is_zan; handleZan keeps both in step
			// afterwards.
			mIvLike.setSelected(data.is_zan);
			// The avatar and its click are set only when an avatar URL exists; without one, the
			// view is not touched on this bind.
			if (data.user_info != null && !TextUtils.isEmpty(data.user_info.avatar)) {
				mHvAvatar.setHeadIcon(data.user_info.avatar);
				mHvAvatar.setVipIcon(data.user_info.verify_type);
				mHvAvatar.setOnClickListener(new View.OnClickListener() {
					public ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onClick(View v) {
						if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 16303, new Class[] {View.class}, void.class)) {
							PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 16303, new Class[] {View.class}, void.class);
							return;
						}
						LauncherFacade.DIARY.launchDiary(mContext, data.user_info.id, "");
					}
				});
			}
			if (data.user_info != null && !TextUtils.isEmpty(data.user_info.name)) {
				// The name goes through EditTextUtil.StringLimit with a limit of 20, and the
				// reason line below with 30. A missing name clears the text, while a missing
				// reason hides the line.
				String sName = EditTextUtil.StringLimit(data.user_info.name, 20);
				mTvName.setText(sName);

				mTvName.setOnClickListener(new View.OnClickListener() {
					public ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onClick(View v) {
						if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 16304, new Class[] {View.class}, void.class)) {
							PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 16304, new Class[] {View.class}, void.class);
							return;
						}
						LauncherFacade.DIARY.launchDiary(mContext, data.user_info.id, "");
					}
				});
			} else {
				mTvName.setText("");
			}

			if (data.user_info != null && !TextUtils.isEmpty(data.user_info.desc)) {
				String sName = EditTextUtil.StringLimit(data.user_info.desc, 30);
				mTvReason.setText(sName);
				mTvReason.setVisibility(View.VISIBLE);
			} else {
				mTvReason.setVisibility(View.GONE);
			}

			// Gif items use the photo_info counts, like photo and video items.
			if ("photo".equals(data.item_type) || "video".equals(data.item_type) || "gif".equals(data.item_type)) {
				// Missing or empty counts show "0", so a post without photo_info still shows both
				// footer labels.
				if (data.photo_info != null && !TextUtils.isEmpty(data.photo_info.comment_count)) {
					mTvComment.setText(data.photo_info.comment_count + " 评论");
				} else {
					mTvComment.setText("0 评论");
				}

				if (data.photo_info != null && !TextUtils.isEmpty(data.photo_info.zan_count)) {
					mTvFav.setText(data.photo_info.zan_count + " 喜欢");
				} else {
					mTvFav.setText("0 喜欢");
				}
			} else if ("story".equals(data.item_type)) {
				if (data.story_info != null && !TextUtils.isEmpty(data.story_info.comment_count)) {
					mTvComment.setText(data.story_info.comment_count + " 评论");
				} else {
					mTvComment.setText("0 评论");
				}

				if (data.story_info != null && !TextUtils.isEmpty(data.story_info.zan_count)) {
					mTvFav.setText(data.story_info.zan_count + " 喜欢");
				} else {
					mTvFav.setText("0 喜欢");
				}
			}
			// The menu is built afresh on each tap. Its fold entry depends on the isAdopter value
			// captured at this bind.
			mIvOption.setOnClickListener(new View.OnClickListener() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 16305, new Class[] {View.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 16305, new Class[] {View.class}, void.class);
						return;
					}
					InBottomDialog inBottomDialog = DialogManager.createInBottomDialog(mContext);
					if (isAdopter) {
						inBottomDialog.addItemButton("折叠内容", new InBottomDialog.OnItemClickListener() {
							public ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void onItemClick(DialogInterface dialog, int which) {
								if (PatchProxy.isSupport(new Object[] {dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 16306, new Class[] {
										DialogInterface.class, int.class}, void.class)) {
									PatchProxy.accessDispatch(new Object[] {dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 16306, new Class[] {
											DialogInterface.class, int.class}, void.class);
									return;
								}
								ContentValues values = new ContentValues();
								// The statistics event carries an id key matching the post type; a
								// gif post gets only tag_id.
								if ("story".equals(data.item_type)) {
									values.put("story_id", data.story_info.id);
								} else if ("video".equals(data.item_type)) {
									values.put("video_id", data.photo_info.id);
								} else if ("photo".equals(data.item_type)) {
									values.put("photo_id", data.photo_info.id);
								}
								values.put("tag_id", tagId);
								StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_foldcontent_30, values);
								handleFold(data, tagId);
							}
						});
					}
					inBottomDialog.addItemButton("举报内容", new InBottomDialog.OnItemClickListener() {
						public ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onItemClick(DialogInterface dialog, int which) {
							if (PatchProxy.isSupport(new Object[] {dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 16307, new Class[] {
									DialogInterface.class, int.class}, void.class)) {
								PatchProxy.accessDispatch(new Object[] {dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 16307, new Class[] {
										DialogInterface.class, int.class}, void.class);
								return;
							}
							handleReport(data);
						}
					});
					inBottomDialog.show();
				}
			});
			bindDescription(mTvDesc, data);
		}

		/**
		 * 折叠
		 */
		public void handleFold(final BeanTopicPosts.BeanPostItem item, String tagId) {
			if (PatchProxy.isSupport(new Object[] {item, tagId}, this, changeQuickRedirect, false, 16298, new Class[] {BeanTopicPosts.BeanPostItem.class,
					String.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[] {item, tagId}, this, changeQuickRedirect, false, 16298, new Class[] {BeanTopicPosts.BeanPostItem.class,
						String.class}, void.class);
				return;
			}
			// Sends a fold request for the post. The id comes from story_info for stories and from
			// photo_info for every other type, and the poster's id goes with it.
			final HttpLauncher launcher = new HttpLauncher(mContext, 0, TagConstants.HOST, "client/tag/operator");
			String pid = "story".equals(item.item_type) ? item.story_info.id : item.photo_info.id;
			launcher.putParam("tgid", tagId);
			launcher.putParam("pid", pid);
			launcher.putParam("item_type", item.item_type);
			launcher.putParam("uid", item.user_info.id);
			launcher.putParam("type", "fold");
			launcher.putParam("op", "1");
			launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void doSuccess(Object t) {
					if (PatchProxy.isSupport(new Object[] {t}, this, changeQuickRedirect, false, 16308, new Class[] {Object.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[] {t}, this, changeQuickRedirect, false, 16308, new Class[] {Object.class}, void.class);
						return;
					}
					// Only a non-null result with succ set posts FoldItemEvent with this post and
					// shows the success toast. A null result, an unset succ and a transport
					// failure all show the failure toast.
					BaseBean foldBean = (BaseBean) t;
					if (foldBean != null) {
						if (foldBean.succ) {
							EventBus.getDefault().post(new FoldItemEvent(item));
							ToastUtil.showTextShort(mContext, "折叠成功");
						} else {
							ToastUtil.showTextShort(mContext, "折叠失败");
						}
					} else {
						ToastUtil.showTextShort(mContext, "折叠失败");
					}
				}

				@Override
				public void doFailure(int code, String message) {
					if (PatchProxy.isSupport(new Object[] {Integer.valueOf(code), message}, this, changeQuickRedirect, false, 16309, new Class[] {int.class,
							String.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[] {Integer.valueOf(code), message}, this, changeQuickRedirect, false, 16309, new Class[] {int.class,
								String.class}, void.class);
						return;
					}
					ToastUtil.showTextShort(mContext, "折叠失败");
				}
			});
			launcher.excute(BaseBean.class);
		}

		/**
		 * 举报
		 */
		public void handleReport(final BeanTopicPosts.BeanPostItem item) {
			if (PatchProxy.isSupport(new Object[] {item}, this, changeQuickRedirect, false, 16299, new Class[] {BeanTopicPosts.BeanPostItem.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[] {item}, this, changeQuickRedirect, false, 16299, new Class[] {BeanTopicPosts.BeanPostItem.class}, void.class);
				return;
			}
			String pid;
			// Stories are reported with their author's id and story id. Any other type is reported
			// under its own item_type with the photo_info id.
			if ("story".equals(item.item_type)) {
				pid = item.story_info.id;
				CommonReportDialog.build(mContext).configParam("story", "uid", item.story_info.user_id)
						.configParam("story", "sid", pid).show();
			} else {
				pid = item.photo_info.id;
				CommonReportDialog.build(mContext).configParam(item.item_type, pid).show();
			}
		}

		public void handleZan(BeanTopicPosts.BeanPostItem item) {
			if (PatchProxy.isSupport(new Object[] {item}, this, changeQuickRedirect, false, 16300, new Class[] {BeanTopicPosts.BeanPostItem.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[] {item}, this, changeQuickRedirect, false, 16300, new Class[] {BeanTopicPosts.BeanPostItem.class}, void.class);
				return;
			}
			// The like is flipped in the post object shared with mLists before the server call, so
			// the UI updates at once and LikeUtil gets the new state. Because of this, a later
			// LikeChangedEvent with the same state is ignored by the adapter's handler, which acts
			// only on a mismatch.
			item.is_zan = !item.is_zan;
			try {
				// Example: zan count "7" and now liked gives "8", written back through setZanCount
				// and shown in the footer. If the count is not a number, the button state and
				// label are not updated, though is_zan stays flipped and LikeUtil still runs.
				int zanCount = Integer.valueOf(item.getZanCount());
				if (item.is_zan) {
					zanCount += 1;
					item.setZanCount(zanCount + "");
				} else {
					zanCount -= 1;
					item.setZanCount(zanCount + "");
				}
				mIvLike.setSelected(item.is_zan);

				mTvFav.setText(zanCount + " 喜欢");
			} catch (NumberFormatException e) {

			}
			// Gif items are liked as photos.
			if ("photo".equals(item.item_type) || "gif".equals(item.item_type)) {
				LikeUtil.likePhoto(mContext, item.user_info.id, item.photo_info.id, tagId, item.is_zan, "topic");
			} else if ("story".equals(item.item_type)) {
				LikeUtil.likeStroy(mContext, item.user_info.id, item.story_info.id, tagId, item.is_zan, "topic");
			} else if ("video".equals(item.item_type)) {
				LikeUtil.likePhoto(mContext, item.user_info.id, item.photo_info.id, tagId, item.is_zan, "topic");
			}
		}

		/**
		 * 绑定描述
		 */
		public void bindDescription(TextView tvDesc, BeanTopicPosts.BeanPostItem item) {
			if (PatchProxy.isSupport(new Object[] {tvDesc, item}, this, changeQuickRedirect, false, 16301, new Class[] {TextView.class,
					BeanTopicPosts.BeanPostItem.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[] {tvDesc, item}, this, changeQuickRedirect, false, 16301, new Class[] {TextView.class,
						BeanTopicPosts.BeanPostItem.class}, void.class);
				return;
			}
			// The text is cleared first so a recycled holder never shows the previous post's
			// description.
			tvDesc.setText("");
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			boolean hasDesc = hasDesc(item);
			if (hasDesc) {
				SpannableString descSS;
				if ("photo".equals(item.item_type) || "video".equals(item.item_type)) { //描述+@描述
					descSS = new SpannableString(item.photo_info.desc);
				} else if ("story".equals(item.item_type)) {
					descSS = new SpannableString(item.story_info.desc);
				} else {
					descSS = new SpannableString("");
				}
				// The grey color covers only the post's own text; the mentions appended below keep
				// the styling PostUtils gives them.
				descSS.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, descSS.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				ssb.append(descSS);
				// Each mention is copied into BeanFriendPhotoDetailAtUser, the type
				// PostUtils.handleAppendAtFriends takes, carrying only id and name.
				if (item.at_users != null && item.at_users.size() > 0) { //@描述
					List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> inAtDataList = new ArrayList<>();
					for (BeanTopicPosts.BeanAtUser inAtUser : item.at_users) {
						BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser inAtUserData = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser();
						inAtUserData.id = inAtUser.id;
						inAtUserData.name = inAtUser.name;
						inAtDataList.add(inAtUserData);
					}
					PostUtils.handleAppendAtFriends(mContext, ssb, inAtDataList);
				}
				// SpannableTouchTextView is built on the same builder set as the text, so touches
				// reach the spans appended for mentions.
				tvDesc.setOnTouchListener(new SpannableTouchTextView(ssb));
				tvDesc.setText(ssb);
				tvDesc.setVisibility(View.VISIBLE);
			} else {
				tvDesc.setVisibility(View.GONE);
			}
		}

		private boolean hasDesc(BeanTopicPosts.BeanPostItem item) {
			if (PatchProxy.isSupport(new Object[] {item}, this, changeQuickRedirect, false, 16302, new Class[] {BeanTopicPosts.BeanPostItem.class}, boolean.class)) {
				boolean booleanValue = ((Boolean) PatchProxy.accessDispatch(new Object[] {item}, this, changeQuickRedirect, false, 16302, new Class[] {BeanTopicPosts.BeanPostItem.class},
						boolean.class)).booleanValue();
				return booleanValue;
			}
			// Only photo, video and story posts can have a description, so gif posts always hide
			// the description view.
			boolean hasDesc = false;
			if ("photo".equals(item.item_type) || "video".equals(item.item_type)) {
				if (item.photo_info != null && !TextUtils.isEmpty(item.photo_info.desc)) {
					hasDesc = true;
				}
			} else if ("story".equals(item.item_type)) {
				if (item.story_info != null && !TextUtils.isEmpty(item.story_info.desc)) {
					hasDesc = true;
				}
			}

			return hasDesc;
		}
	}

	public static class CollapseViewHolder extends RecyclerView.ViewHolder {

		public TextView mTvCollapse;

		public CollapseViewHolder(View collapseView) {
			super(collapseView);
			// handleCollapse fills this text at bind time.
			mTvCollapse = (TextView) collapseView.findViewById(R.id.tv_topic_collapse);
		}
	}

	public static class EmptyViewHolder extends RecyclerView.ViewHolder {
		public EmptyViewHolder(View emptyView) {
			super(emptyView);
		}
	}

	public static class StoryViewHolder extends BaseViewHolder {
		public static ChangeQuickRedirect changeQuickRedirect;
		private ImageView mIvCover;// story封面
		private TextView mTvTitle; // 标题
		private TextView mTvTime;  //创建时间
		private InZanAnimatorView mZav;
		private AspectRatioViewGroup mAsr;

		public StoryViewHolder(View itemView, Context context) {
			super(itemView, context);
			mIvCover = (ImageView) itemView.findViewById(R.id.iv_topic_main_story_cover);
			mTvTitle = (TextView) itemView.findViewById(R.id.tv_topic_main_story_title);
			mTvTime = (TextView) itemView.findViewById(R.id.tv_topic_main_story_time);

			mZav = (InZanAnimatorView) itemView.findViewById(R.id.zav_topic_main_story);
			mAsr = (AspectRatioViewGroup) itemView.findViewById(R.id.asr_topic_main_story);
		}

		@Override
		public void bindData(final int position, final BeanTopicPosts.BeanPostItem data, boolean isAdopter, final String tagId) {
			if (PatchProxy.isSupport(new Object[] {position, data, new Byte(isAdopter ? (byte) 1 : (byte) 0), tagId}, this, changeQuickRedirect, false, 16326, new Class[] {int.class,
					BeanTopicPosts.BeanPostItem.class, boolean.class, String.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[] {position, data, new Byte(isAdopter ? (byte) 1 : (byte) 0), tagId}, this, changeQuickRedirect, false, 16326, new Class[] {int.class,
						BeanTopicPosts.BeanPostItem.class, boolean.class, String.class}, void.class);
				return;
			}
			super.bindData(position, data, isAdopter, tagId);
			// The shared header is bound before this check, so a story post without story_info
			// still shows its header and counts.
			if (data == null || data.story_info == null) {
				return;
			}
			BeanTopicPosts.BeanStoryInfo info = data.story_info;

			// Story cards use a fixed aspect ratio of 2.
			mAsr.setAspectRatio(2f);
			if (!TextUtils.isEmpty(info.url)) {
				GlideApp.with(mContext).load(info.url).into(mIvCover);
			}
			// The 200 ms delay lets the cover be laid out, so reLayout receives measured sizes
			// instead of zeros.
			mZav.postDelayed(new Runnable() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16328, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16328, new Class[0], void.class);
						return;
					}
					mZav.reLayout(mIvCover.getMeasuredWidth(), mIvCover.getMeasuredHeight());
				}
			}, 200);
			// The title is limited through EditTextUtil.StringLimit to 32. An empty title or time
			// leaves the previous text, since neither view is cleared here.
			if (!TextUtils.isEmpty(info.title)) {
				String title = EditTextUtil.StringLimit(info.title, 32);
				mTvTitle.setText(title);
			}
			if (!TextUtils.isEmpty(info.time)) {
				mTvTime.setText(info.time);
			}
			// Tapping like and double-tapping the card both log the same statistics event before
			// handleZan, so both paths count the same.
			mIvLike.setOnClickListener(new View.OnClickListener() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 16329, new Class[] {View.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 16329, new Class[] {View.class}, void.class);
						return;
					}
					ContentValues values = new ContentValues();
					values.put("story_id", data.story_info.id);
					values.put("type", "1");
					values.put("tag_id", tagId);
					StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_topiczan_30, values);
					handleZan(data);
				}
			});
			// The comment button opens the story detail with story_info.user_id, the source
			// "topic" and true as the final argument.
			mIvComment.setOnClickListener(new View.OnClickListener() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 16330, new Class[] {View.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 16330, new Class[] {View.class}, void.class);
						return;
					}
					ContentValues values = new ContentValues();
					values.put("story_id", data.story_info.id);
					values.put("type", "1");
					values.put("tag_id", tagId);
					StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_topiccomment_30, values);
					LauncherFacade.DIARY.launchStoryDetail(mContext, data.story_info.user_id, data.story_info.id, "topic", "", tagId, true);
				}
			});
			// A new detector is attached to itemView on every bind. A single tap opens the story
			// detail with user_info.id, the source "tag" and false as the final argument.
			new DoubleClickDetector(itemView, new DoubleClickDetector.OnCustomClickListener() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onDoubleClick() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16331, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16331, new Class[0], void.class);
						return;
					}
					ContentValues values = new ContentValues();
					values.put("story_id", data.story_info.id);
					values.put("type", "1");
					values.put("tag_id", tagId);
					StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_topiczan_30, values);
					handleZan(data);
				}

				@Override
				public void onSingleClick() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16332, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16332, new Class[0], void.class);
						return;
					}
					ContentValues values = new ContentValues();
					values.put("story_id", data.story_info.id);
					values.put("type", "1");
					values.put("tag_id", tagId);
					StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_contentclick_30, values);
					LauncherFacade.DIARY.launchStoryDetail(mContext, data.user_info.id, data.story_info.id, "tag", "", tagId, false);
				}
			});
		}

		@Override
		public void handleZan(BeanTopicPosts.BeanPostItem item) {
			if (PatchProxy.isSupport(new Object[] {item}, this, changeQuickRedirect, false, 16327, new Class[] {BeanTopicPosts.BeanPostItem.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[] {item}, this, changeQuickRedirect, false, 16327, new Class[] {BeanTopicPosts.BeanPostItem.class}, void.class);
				return;
			}
			super.handleZan(item);
			// The heart animation plays only when the post became liked, not when the like was
			// removed.
			if (item.is_zan) {
				mZav.showZanAnimator();
			}
		}
	}

	public static class GifViewHolder extends BaseViewHolder {
		public static ChangeQuickRedirect changeQuickRedirect;
		private ImageView mIv;
		private InZanAnimatorView mZav;

		public GifViewHolder(View itemView, Context context) {
			super(itemView, context);
			mIv = (ImageView) itemView.findViewById(R.id.iv_topic_main_gif);
			mZav = (InZanAnimatorView) itemView.findViewById(R.id.zav_topic_main_gif);
		}

		@Override
		public void bindData(final int position, final BeanTopicPosts.BeanPostItem data, boolean isAdopter, final String tagId) {
			if (PatchProxy.isSupport(new Object[] {position, data, new Byte(isAdopter ? (byte) 1 : (byte) 0), tagId}, this, changeQuickRedirect, false, 16310, new Class[] {int.class,
					BeanTopicPosts.BeanPostItem.class, boolean.class, String.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[] {position, data, new Byte(isAdopter ? (byte) 1 : (byte) 0), tagId}, this, changeQuickRedirect, false, 16310, new Class[] {int.class,
						BeanTopicPosts.BeanPostItem.class, boolean.class, String.class}, void.class);
				return;
			}
			super.bindData(position, data, isAdopter, tagId);
			// The gif row reads photo_info.video without a null check, so it relies on convertList
			// having typed the post from a non-null video.
			final BeanTopicPosts.BeanVideoInfo info = data.photo_info.video;
			// The delay gives mIv time to be measured before the like overlay is sized to it.
			mZav.postDelayed(new Runnable() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16312, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16312, new Class[0], void.class);
						return;
					}
					mZav.reLayout(mIv.getMeasuredWidth(), mIv.getMeasuredHeight());
				}
			}, 200);
			GlideApp.with(mContext).load(info.cover_url).into(mIv);
			// Unlike the other holders, the gif holder logs no statistics events for likes or
			// taps.
			mIvLike.setOnClickListener(new View.OnClickListener() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 16313, new Class[] {View.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 16313, new Class[] {View.class}, void.class);
						return;
					}
					handleZan(data);
				}
			});
			mIvComment.setOnClickListener(new View.OnClickListener() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 16314, new Class[] {View.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 16314, new Class[] {View.class}, void.class);
						return;
					}
					LauncherFacade.PHOTO.launchPhotoDetail(mContext, data.user_info.id, data.photo_info.id, tagId, true);
				}
			});
			// On the image, a double tap likes and a single tap opens the gif preview with the gif
			// and cover URLs. A tap elsewhere on the row falls to the itemView listener below and
			// opens photo detail.
			new DoubleClickDetector(mIv, new DoubleClickDetector.OnCustomClickListener() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onDoubleClick() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16315, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16315, new Class[0], void.class);
						return;
					}
					handleZan(data);
				}

				@Override
				public void onSingleClick() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16316, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16316, new Class[0], void.class);
						return;
					}
					LauncherFacade.PHOTO.launchGifPreview(mContext, info.gif_url, info.cover_url);
				}
			});
			itemView.setOnClickListener(new View.OnClickListener() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 16317, new Class[] {View.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 16317, new Class[] {View.class}, void.class);
						return;
					}
					LauncherFacade.PHOTO.launchPhotoDetail(mContext, data.user_info.id, data.photo_info.id, tagId, false);
				}
			});
		}

		@Override
		public void handleZan(BeanTopicPosts.BeanPostItem item) {
			if (PatchProxy.isSupport(new Object[] {item}, this, changeQuickRedirect, false, 16311, new Class[] {BeanTopicPosts.BeanPostItem.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[] {item}, this, changeQuickRedirect, false, 16311, new Class[] {BeanTopicPosts.BeanPostItem.class}, void.class);
				return;
			}
			super.handleZan(item);
			// Same rule as the story holder: the animation plays only after a like, not after an
			// unlike.
			if (item.is_zan) {
				mZav.showZanAnimator();
			}
		}
	}

	public static class VoteViewHolder extends RecyclerView.ViewHolder {

		public final View mVLayoutPositive;
		public final View mVLayoutNegative;
		public ThreeView mGiv;
		public final TextView tvDesc;
		public final LinearLayout llVote;// 投票布局
		public final LinearLayout llVoteDone;

		public VoteViewHolder(View voteView) {
			super(voteView);
			// FontUtil.apply runs on the whole card before any views are looked up.
			FontUtil.apply(voteView);// 设置字体

			tvDesc = (TextView) voteView.findViewById(R.id.tv_tag_hottest_appraise_desc);
			// itemView is the same view as voteView once super has run.
			mGiv = (ThreeView) itemView.findViewById(R.id.giv_topic_main_photo);
			mVLayoutPositive = voteView.findViewById(R.id.layout_tag_hottest_appraise_positive);
			mVLayoutNegative = voteView.findViewById(R.id.layout_tag_hottest_appraise_negative);
			llVote = (LinearLayout) voteView.findViewById(R.id.ll_hottest_vote);
			llVoteDone = (LinearLayout) voteView.findViewById(R.id.ll_hottest_vote_done);
			// Gives the vote card's follow-up button a hollow rounded background in topic_fe4545,
			// with two dp values, 1 and 2, converted to pixels.
			InViewUtil.setHollowRoundBtnBg(voteView.getContext(), voteView.findViewById(R.id.tv_tag_hottest_vote_4), R.color.topic_fe4545, DisplayUtil.dip2px(voteView
					.getContext(), 1), DisplayUtil.dip2px(voteView.getContext(), 2));

		}

	}

	/**
	 * photo + video + story 曝光上报
	 */
	public static class TopicExposeHandle {
		/**
		 * Ids are buffered per type and sent once a buffer reaches this size; exposeEnd sends
		 * whatever remains.
		 */
		private static final int DEFAULT_SIZE = 10;

		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * One buffer per reported type. Ids are not deduplicated, so a post bound twice is counted
		 * twice.
		 */
		private List<String> videoExpose = new ArrayList<String>();
		private List<String> photoExpose = new ArrayList<String>();
		private List<String> storyExpose = new ArrayList<String>();

		private final String tag_id;

		public TopicExposeHandle(String tag_id) {
			this.tag_id = tag_id;
		}

		public void exposeItem(BeanTopicPosts.BeanPostItem post) {
			if (PatchProxy.isSupport(new Object[] {post}, this, changeQuickRedirect, false, 16333, new Class[] {BeanTopicPosts.BeanPostItem.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[] {post}, this, changeQuickRedirect, false, 16333, new Class[] {BeanTopicPosts.BeanPostItem.class}, void.class);
				return;
			}
			if (post == null) {
				return;
			}
			// Only photo, story and video posts are counted. Gif, empty and collapse posts pass
			// through without being recorded.
			if ("photo".equals(post.item_type)) {
				if (post.photo_info != null) {
					photoExpose.add(post.photo_info.id);
					// On the tenth photo id, the batch is sent and the buffer is cleared, so the
					// next id starts a new batch.
					if (photoExpose.size() == DEFAULT_SIZE) {
						exposeToServer(photoExpose, "photo");
						photoExpose.clear();
					}
				}
			} else if ("story".equals(post.item_type)) {
				if (post.story_info != null) {
					storyExpose.add(post.story_info.id);
					if (storyExpose.size() == DEFAULT_SIZE) {
						exposeToServer(storyExpose, "story");
						storyExpose.clear();
					}
				}
			} else if ("video".equals(post.item_type)) {
				if (post.photo_info != null) {
					videoExpose.add(post.photo_info.id);
					if (videoExpose.size() == DEFAULT_SIZE) {
						exposeToServer(videoExpose, "video");
						videoExpose.clear();
					}
				}
			}
		}

		private void exposeToServer(List<String> expose, String type) {
			if (PatchProxy.isSupport(new Object[] {expose, type}, this, changeQuickRedirect, false, 16334, new Class[] {List.class, String.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[] {expose, type}, this, changeQuickRedirect, false, 16334, new Class[] {List.class, String.class}, void.class);
				return;
			}

			// Empty buffers send nothing, so exposeEnd can flush all three types without empty
			// events. The ids are joined with commas, for example ["a", "b", "c"] gives "a,b,c".
			if (expose.size() > 0) {
				StringBuilder builder = new StringBuilder();
				for (int index = 0; index < expose.size(); index++) {
					String id = expose.get(index);
					if (index != 0) {
						id = "," + id;
					}
					builder.append(id);
				}

				// Each type goes out under its own statistics event with its own id key, alongside
				// the topic's tag_id.
				ContentValues values = new ContentValues();
				values.put("tag_id", tag_id);

				if ("video".equals(type)) {
					values.put("video_id", builder.toString());
					StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_video_bg30, values);
				} else if ("photo".equals(type)) {
					values.put("photo_id", builder.toString());
					StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_photo_bg30, values);
				} else if ("story".equals(type)) {
					values.put("story_id", builder.toString());
					StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_story_bg30, values);
				}
			}
		}

		public void exposeEnd() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16335, new Class[0], void.class)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16335, new Class[0], void.class);
				return;
			}
			// Each buffer is sent before it is cleared, because exposeToServer reads the list
			// itself.
			exposeToServer(photoExpose, "photo");
			photoExpose.clear();
			exposeToServer(videoExpose, "video");
			videoExpose.clear();
			exposeToServer(storyExpose, "story");
			storyExpose.clear();
		}
	}

	public static class PhotoViewHolder extends BaseViewHolder {
		public static ChangeQuickRedirect changeQuickRedirect;
		private ThreeView mGiv;
		/**
		 * Updated on every bind. The grid listeners read it at click time, while the other
		 * listeners use the tagId captured at bind.
		 */
		private String tgid;

		public PhotoViewHolder(View itemView, Context context) {
			super(itemView, context);
			mGiv = (ThreeView) itemView.findViewById(R.id.giv_topic_main_photo);
		}

		@Override
		public void bindData(final int position, final BeanTopicPosts.BeanPostItem data, boolean isAdopter, final String tagId) {
			if (PatchProxy.isSupport(new Object[] {position, data, new Byte(isAdopter ? (byte) 1 : (byte) 0), tagId}, this, changeQuickRedirect, false, 16318, new Class[] {int.class,
					BeanTopicPosts.BeanPostItem.class, boolean.class, String.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[] {position, data, new Byte(isAdopter ? (byte) 1 : (byte) 0), tagId}, this, changeQuickRedirect, false, 16318, new Class[] {int.class,
						BeanTopicPosts.BeanPostItem.class, boolean.class, String.class}, void.class);
				return;
			}
			super.bindData(position, data, isAdopter, tagId);
			tgid = tagId;
			mGiv.setDrawingCacheEnabled(false);
			// Without photo_info, the grid keeps the previous post's images and listeners.
			if (data.photo_info != null) {
				mGiv.setDatas(data.photo_info.photos);
				mGiv.setOnClickItemListener(new MultipleView.OnClickItemListener() {
					public ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onClick(int index) {
						if (PatchProxy.isSupport(new Object[] {index}, this, changeQuickRedirect, false, 16320, new Class[] {int.class}, void.class)) {
							PatchProxy.accessDispatch(new Object[] {index}, this, changeQuickRedirect, false, 16320, new Class[] {int.class}, void.class);
							return;
						}
						ContentValues values = new ContentValues();
						values.put("photo_id", data.photo_info.id);
						values.put("type", "0");
						values.put("tag_id", tgid);
						StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_contentclick_30, values);

						LauncherFacade.PHOTO.launchPhotoDetail(mContext, data.user_info.id, data.photo_info.id, tgid, false);
					}
				});
				// A double tap on the grid and a double tap on the row reach handleZan through
				// separate detectors, both after logging the same like event.
				mGiv.setOnDoubleClickListener(new MultipleView.OnDoubleClickListener() { //双击gallery 列表时 点赞
					public ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onDoubleClick() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16321, new Class[0], void.class)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16321, new Class[0], void.class);
							return;
						}
						ContentValues values = new ContentValues();
						values.put("photo_id", data.photo_info.id);
						values.put("type", "0");
						values.put("tag_id", tgid);
						StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_topiczan_30, values);
						handleZan(data);
					}
				});
			}

			// A new detector is attached to itemView on each bind. A single tap logs a content
			// click and opens photo detail with false as the final argument, while the comment
			// button passes true.
			new DoubleClickDetector(itemView, new DoubleClickDetector.OnCustomClickListener() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onDoubleClick() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16322, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16322, new Class[0], void.class);
						return;
					}
					ContentValues values = new ContentValues();
					if (data.photo_info != null) {
						values.put("photo_id", data.photo_info.id);
					}
					values.put("type", "0");
					values.put("tag_id", tagId);
					StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_topiczan_30, values);
					handleZan(data);
				}

				@Override
				public void onSingleClick() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16323, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16323, new Class[0], void.class);
						return;
					}
					ContentValues values = new ContentValues();
					if (data.photo_info != null) {
						values.put("photo_id", data.photo_info.id);
					}
					values.put("type", "0");
					values.put("tag_id", tagId);
					StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_contentclick_30, values);
					LauncherFacade.PHOTO.launchPhotoDetail(mContext, data.user_info.id,
							data.photo_info.id, tagId, false);
				}
			});

			mIvLike.setOnClickListener(new View.OnClickListener() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 16324, new Class[] {View.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 16324, new Class[] {View.class}, void.class);
						return;
					}
					ContentValues values = new ContentValues();
					if (data.photo_info != null) {
						values.put("photo_id", data.photo_info.id);
					}
					values.put("type", "0");
					values.put("tag_id", tagId);
					StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_topiczan_30, values);
					handleZan(data);
				}
			});
			mIvComment.setOnClickListener(new View.OnClickListener() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 16325, new Class[] {View.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 16325, new Class[] {View.class}, void.class);
						return;
					}
					ContentValues values = new ContentValues();
					if (data.photo_info != null) {
						values.put("photo_id", data.photo_info.id);
					}
					values.put("type", "0");
					values.put("tag_id", tagId);
					StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_topiccomment_30, values);

					LauncherFacade.PHOTO.launchPhotoDetail(mContext, data.user_info.id, data.photo_info.id, tagId, true);
				}
			});
		}

		@Override
		public void handleZan(BeanTopicPosts.BeanPostItem item) {
			if (PatchProxy.isSupport(new Object[] {item}, this, changeQuickRedirect, false, 16319, new Class[] {BeanTopicPosts.BeanPostItem.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[] {item}, this, changeQuickRedirect, false, 16319, new Class[] {BeanTopicPosts.BeanPostItem.class}, void.class);
				return;
			}
			super.handleZan(item);
			if (item.is_zan) {
				// The grid's own animation is used instead of a separate like overlay, and only
				// when the post became liked.
				mGiv.startZanAnim(true);
			}
		}
	}

	public static class VideoViewHolder extends BaseViewHolder implements VideoIdentifyInterface {
		public static ChangeQuickRedirect changeQuickRedirect;
		private InVideoDisplayer mVv;
		private InZanAnimatorView mZav;
		private AspectRatioViewGroup mAsr;

		public VideoViewHolder(View itemView, Context context) {
			super(itemView, context);
			mVv = (InVideoDisplayer) itemView.findViewById(R.id.vv_topic_main_video);
			mZav = (InZanAnimatorView) itemView.findViewById(R.id.zav_topic_main_video);
			mAsr = (AspectRatioViewGroup) itemView.findViewById(R.id.asr_topic_main_video);

		}

		@Override
		public void bindData(final int position, final BeanTopicPosts.BeanPostItem data, boolean isAdopter, final String tagId) {
			if (PatchProxy.isSupport(new Object[] {position, data, new Byte(isAdopter ? (byte) 1 : (byte) 0), tagId}, this, changeQuickRedirect, false, 16336, new Class[] {int.class,
					BeanTopicPosts.BeanPostItem.class, boolean.class, String.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[] {position, data, new Byte(isAdopter ? (byte) 1 : (byte) 0), tagId}, this, changeQuickRedirect, false, 16336, new Class[] {int.class,
						BeanTopicPosts.BeanPostItem.class, boolean.class, String.class}, void.class);
				return;
			}
			super.bindData(position, data, isAdopter, tagId);
			// The header is bound before this check, so a video post without video info still
			// shows its header and counts.
			if (data == null || data.photo_info == null || data.photo_info.video == null) {
				return;
			}
			final BeanTopicPosts.BeanVideoInfo info = data.photo_info.video;
			// Both sizes stay 1 if cover_height cannot be parsed. If only cover_width fails, the
			// parsed height is kept with a width of 1.
			int coverWidth = 1;
			int coverHeight = 1;
			try {
				// The available width is the screen width minus 20 dp converted to pixels.
				int maxWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 10 * 2);
				coverHeight = Integer.valueOf(info.cover_height);
				coverWidth = Integer.valueOf(info.cover_width);
				// Portrait and square covers are shown square at full width. Wider covers keep
				// their ratio. Example: maxWidth 1020 and cover 1280x720 gives a ratio of about
				// 1.78 and a height of 1020 * 720 / 1280 = 573 after integer division.
				if (coverHeight >= coverWidth) {
					mAsr.setAspectRatio(1f);
					coverHeight = maxWidth;
				} else {// 宽大于高，则根据比例调整宽高
					float aspectRatio = coverWidth * 1.0f / (coverHeight * 1.0f);
					mAsr.setAspectRatio(aspectRatio);
					coverHeight = maxWidth * coverHeight / coverWidth;
				}
				coverWidth = maxWidth;
			} catch (Exception e) {
				mAsr.setAspectRatio(1f);
			}
			// The overlay is sized from mAsr after the 200 ms delay, once the new aspect ratio has
			// been applied in layout.
			mZav.postDelayed(new Runnable() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16338, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16338, new Class[0], void.class);
						return;
					}
					mZav.reLayout(mAsr.getMeasuredWidth(), mAsr.getMeasuredHeight());
				}
			}, 200);
			mVv.setVolume(0f, 0f);
			mVv.setVideoPath(info.play_url);
			mVv.setVideoFrom("tag");
			// The photo_info id identifies the video to the displayer, and the source is given as
			// "tag".
			mVv.setVideoId(data.photo_info.id);
			mVv.setCoverScaleType(ImageView.ScaleType.CENTER_CROP);
			// The cover is drawn center-cropped at the computed size, which is maxWidth wide when
			// the sizes were parsed.
			mVv.setCover(info.cover_url, coverWidth, coverHeight);
			mVv.setOnClickListener(new View.OnClickListener() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 16339, new Class[] {View.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 16339, new Class[] {View.class}, void.class);
						return;
					}
					ContentValues values = new ContentValues();
					values.put("video_id", data.photo_info.id);
					values.put("type", "2");
					values.put("tag_id", tagId);
					StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_contentclick_30, values);
					LauncherFacade.PHOTO.launchPhotoDetail(mContext, data.user_info.id, data.photo_info.id, tagId, false);
				}
			});
			mIvLike.setOnClickListener(new View.OnClickListener() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 16340, new Class[] {View.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 16340, new Class[] {View.class}, void.class);
						return;
					}
					ContentValues values = new ContentValues();
					values.put("video_id", data.photo_info.id);
					values.put("type", "2");
					values.put("tag_id", tagId);
					StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_topiczan_30, values);
					handleZan(data);
				}
			});
			mIvComment.setOnClickListener(new View.OnClickListener() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[] {v}, this, changeQuickRedirect, false, 16341, new Class[] {View.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[] {v}, this, changeQuickRedirect, false, 16341, new Class[] {View.class}, void.class);
						return;
					}
					ContentValues values = new ContentValues();
					values.put("video_id", data.photo_info.id);
					values.put("type", "2");
					values.put("tag_id", tagId);
					StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_topiccomment_30, values);
					LauncherFacade.PHOTO.launchPhotoDetail(mContext, data.user_info.id, data.photo_info.id, tagId, true);
				}
			});
			// Every tap path on the video logs a statistics event with type "2" before acting: a
			// single tap or a tap on the player opens detail, and a double tap likes.
			new DoubleClickDetector(itemView, new DoubleClickDetector.OnCustomClickListener() {
				public ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onDoubleClick() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16342, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16342, new Class[0], void.class);
						return;
					}
					ContentValues values = new ContentValues();
					values.put("video_id", data.photo_info.id);
					values.put("type", "2");
					values.put("tag_id", tagId);
					StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_topiczan_30, values);
					handleZan(data);
				}

				@Override
				public void onSingleClick() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16343, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16343, new Class[0], void.class);
						return;
					}
					ContentValues values = new ContentValues();
					values.put("video_id", data.photo_info.id);
					values.put("type", "2");
					values.put("tag_id", tagId);
					StatisticsUtil.ALL.onEvent(R.string.um_client_topicpage_contentclick_30, values);
					LauncherFacade.PHOTO.launchPhotoDetail(mContext, data.user_info.id, data.photo_info.id, tagId, false);
				}
			});
		}

		@Override
		public void handleZan(BeanTopicPosts.BeanPostItem item) {
			if (PatchProxy.isSupport(new Object[] {item}, this, changeQuickRedirect, false, 16337, new Class[] {BeanTopicPosts.BeanPostItem.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[] {item}, this, changeQuickRedirect, false, 16337, new Class[] {BeanTopicPosts.BeanPostItem.class}, void.class);
				return;
			}
			super.handleZan(item);
			// The overlay animation follows the shared like logic and plays only when the post
			// became liked.
			if (item.is_zan) {
				mZav.showZanAnimator();
			}
		}

		@Override
		public InVideoDisplayer getDisplayer() {
			// Exposes the player so code holding this holder as a VideoIdentifyInterface can reach
			// it.
			return mVv;
		}

		@Override
		public boolean isVideo() {
			return true;
		}
	}

	public static class BannerViewHolder extends RecyclerView.ViewHolder {
		public static ChangeQuickRedirect changeQuickRedirect;
		private ImageView mIvPic;

		public BannerViewHolder(View bannerView) {
			super(bannerView);
			// handleBanner loads the image into this view and sets its click.
			mIvPic = (ImageView) bannerView.findViewById(R.id.iv_topic_banner);
		}

	}
}
