/*
 * A RecyclerView adapter for a brand activity post. The header shows the post's photos in a
 * nine-cell grid with tags, a like button, up to seven liker avatars plus a "more" slot, and a
 * description. One comment row per loaded comment follows, then a footer that shows either a
 * loading spinner or a "no more data" line. The caller hands the post to setActivity and the
 * comment pages to addComment. Likes from the button or a double tap on a photo go through
 * goToLike, which changes mData, sends the request and rebinds the list. The static span helpers
 * build the label, @-mention and link text shown in the description.
 */
package com.bellaza.infashion.module.brand.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.view.np.InNineCellLayout;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.comment.CommentItem;
import com.bellaza.infashion.lib.widget.comment.PhotoDetailCommentLongClickDialog;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.lib.widget.tag.TagHelper;
import com.bellaza.infashion.lib.widget.tag.TagLayer;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * The header, comment and footer view holders come from the RecyclerViewAdapterWithHeaderFooter
 * hooks. The header is always bound from mData, and basic items are indexed into mCommentList.
 */
public class BrandActivityDetailAdapter extends RecyclerViewAdapterWithHeaderFooter implements
		OnClickListener {

	/**
	 * Every method here first asks PatchProxy.isSupport with this field and a per-method id. When
	 * it answers true, the call goes to PatchProxy.accessDispatch and the method's own body is
	 * skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * A measure spec of size 0 with mode UNSPECIFIED. It lets a view be measured at its natural
	 * size with no limit.
	 */
	private static final int UNBOUNDED = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	/**
	 * The most liker avatars shown. The holder keeps one more slot than this, which is used for
	 * the "more" icon.
	 */
	private static final int COUNT_LIKER_SIZE = 7;
	private LayoutInflater mInflater;
	/**
	 * Set through setActivity. handleActivity and goToLike read it without a null check, so it
	 * must be set before the header is bound or a like is toggled.
	 */
	private BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail mData;
	/**
	 * Comments shown as basic rows. addComment appends to it and clearComment empties it, and
	 * CommentItem receives the whole list on each bind.
	 */
	private List<BeanBaseFriendComment.BeanFriendCommentItem> mCommentList = new ArrayList<BeanBaseFriendComment.BeanFriendCommentItem>();
	private String mTagId;
	/**
	 * True shows the loading spinner in the footer, and false shows the "no more data" text and
	 * line.
	 */
	private boolean mFootVisible = true;
	private String mCurPhotoUserId = "";
	private boolean mShowTitle;
	private CommonImageLoaderConfig mConfigAvatar;
	private CommonImageLoaderConfig mConfigPhoto;
	private String mCommentCount;
	/**
	 * Left and right margin for each liker avatar. It is also part of the avatar width formula in
	 * getLikerAvatarWidth.
	 */
	private int mLikerPadding;
	private int mScreenWidth;
	/**
	 * Told 1 or 0 after each local like toggle in goToLike. It may stay null.
	 */
	private OnActivityLikedListener mOnActivityLikedListener;

	public BrandActivityDetailAdapter(Activity activity, String tagId) {
		super(activity);
		this.mTagId = tagId;
		this.mInflater = LayoutInflater.from(mActivity);
		DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
		// Screens at 480 dpi or more get a 20 margin. Every other density gets 10.
		if (metrics.densityDpi >= 480) {
			mLikerPadding = 20;
		} else if (metrics.densityDpi == 320) {
			mLikerPadding = 10;
		} else {
			mLikerPadding = 10;
		}
		mScreenWidth = DisplayUtil.getScreenWidth(mActivity);

		// Avatars load as circles with the default avatar drawable both while loading and on
		// failure. Photos below use the photo placeholder and are center-cropped.
		Drawable defaultImageCircle = ContextCompat.getDrawable(mActivity, R.drawable.bussiness_default_avatar);
		Drawable failedImageCircle = ContextCompat.getDrawable(mActivity, R.drawable.bussiness_default_avatar);
		mConfigAvatar = CommonImageLoaderConfig.newInstance()
				.defaultImage(defaultImageCircle)
				.failedImage(failedImageCircle)
				.asCircle();

		Drawable defaultImage = ContextCompat.getDrawable(mActivity, R.drawable.rcolor_default_photo_placeholder);
		Drawable failedImage = ContextCompat.getDrawable(mActivity, R.drawable.rcolor_default_photo_placeholder);
		mConfigPhoto = CommonImageLoaderConfig.newInstance()
				.defaultImage(defaultImage)
				.failedImage(failedImage)
				.scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
	}

	public void setOnActivityLikedListener(OnActivityLikedListener listener) {
		this.mOnActivityLikedListener = listener;
	}

	/**
	 * Replaces the post and rebinds everything. The header is built again from the new data on the
	 * next bind.
	 */
	public void setActivity(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail data) {
		if (PatchProxy.isSupport(new Object[] { data }, this, changeQuickRedirect, false, 14979, new Class[] { BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { data }, this, changeQuickRedirect, false, 14979, new Class[] { BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class }, Void.TYPE);
			return;
		}
		this.mData = data;
		this.notifyDataSetChanged();
	}


	public void setCurPhotoUserId(String userId) {
		this.mCurPhotoUserId = userId;
	}

	/**
	 * Appends a page of comments. Earlier pages stay, so a refresh must call clearComment first to
	 * avoid duplicates.
	 */
	public void addComment(List<BeanBaseFriendComment.BeanFriendCommentItem> list) {
		if (PatchProxy.isSupport(new Object[] { list }, this, changeQuickRedirect, false, 14980, new Class[] { List.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { list }, this, changeQuickRedirect, false, 14980, new Class[] { List.class }, Void.TYPE);
			return;
		}
		this.mCommentList.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Empties the comment rows. The header and footer stay.
	 */
	public void clearComment() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 14981, new Class[] {}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 14981, new Class[] {}, Void.TYPE);
			return;
		}
		this.mCommentList.clear();
		this.notifyDataSetChanged();
	}

	public void setShowTitle(boolean showTitle) {
		this.mShowTitle = showTitle;
	}

	/**
	 * Rebinds the whole adapter so onBindFooterView can switch between spinner and end-of-list
	 * views.
	 */
	public void setFootVisible(boolean visible) {
		if (PatchProxy.isSupport(new Object[] { new Byte(visible ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 14982, new Class[] { boolean.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Byte(visible ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 14982, new Class[] { boolean.class }, Void.TYPE);
			return;
		}
		mFootVisible = visible;
		this.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public boolean useHeader() {
		return true;
	}

	@Override
	public boolean useFooter() {
		return true;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int type) {
		if (PatchProxy.isSupport(new Object[] { parent, new Integer(type) }, this, changeQuickRedirect, false, 14983, new Class[] { ViewGroup.class, int.class }, RecyclerView.ViewHolder.class)) {
			return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[] { parent, new Integer(type) }, this, changeQuickRedirect, false, 14983, new Class[] { ViewGroup.class, int.class }, RecyclerView.ViewHolder.class);
		}
		// The header layout is inflated here and then filled with its reusable child views by
		// createActivity.
		View activity = mInflater.inflate(R.layout.brand_item_header_activity, parent, false);
		return createActivity(activity);
	}

	@Override
	public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
		if (PatchProxy.isSupport(new Object[] { holder, new Integer(position) }, this, changeQuickRedirect, false, 14984, new Class[] { RecyclerView.ViewHolder.class, int.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { holder, new Integer(position) }, this, changeQuickRedirect, false, 14984, new Class[] { RecyclerView.ViewHolder.class, int.class }, Void.TYPE);
			return;
		}
		// The cast holds because onCreateHeaderViewHolder always returns a HeaderViewHolder.
		handleActivity((HeaderViewHolder) holder);
	}

	@Override
	public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int type) {
		if (PatchProxy.isSupport(new Object[] { parent, new Integer(type) }, this, changeQuickRedirect, false, 14985, new Class[] { ViewGroup.class, int.class }, RecyclerView.ViewHolder.class)) {
			return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[] { parent, new Integer(type) }, this, changeQuickRedirect, false, 14985, new Class[] { ViewGroup.class, int.class }, RecyclerView.ViewHolder.class);
		}
		View waiting = mInflater.inflate(R.layout.business_waiting, parent, false);
		return new FooterViewHolder(waiting);
	}

	@Override
	public void onBindFooterView(RecyclerView.ViewHolder holder, int type) {
		if (PatchProxy.isSupport(new Object[] { holder, new Integer(type) }, this, changeQuickRedirect, false, 14986, new Class[] { RecyclerView.ViewHolder.class, int.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { holder, new Integer(type) }, this, changeQuickRedirect, false, 14986, new Class[] { RecyclerView.ViewHolder.class, int.class }, Void.TYPE);
			return;
		}
		// Only visibility changes here. Spinner and end text are exclusive, and the divider line
		// appears only with the end text.
		FooterViewHolder footerHolder = (FooterViewHolder) holder;
		if (footerHolder.itemView != null) {
			if (mFootVisible) {
				footerHolder.mPbLoading.setVisibility(View.VISIBLE);
				footerHolder.mTvNoMoreData.setVisibility(View.GONE);
				footerHolder.mVLine.setVisibility(View.GONE);
			} else {
				footerHolder.mPbLoading.setVisibility(View.GONE);
				footerHolder.mTvNoMoreData.setVisibility(View.VISIBLE);
				footerHolder.mVLine.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int type) {
		if (PatchProxy.isSupport(new Object[] { parent, new Integer(type) }, this, changeQuickRedirect, false, 14987, new Class[] { ViewGroup.class, int.class }, RecyclerView.ViewHolder.class)) {
			return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[] { parent, new Integer(type) }, this, changeQuickRedirect, false, 14987, new Class[] { ViewGroup.class, int.class }, RecyclerView.ViewHolder.class);
		}
		// All basic rows share one comment layout, since getBasicItemType returns 0 for every
		// position.
		View view = mInflater.inflate(R.layout.delegate_item_comment, parent, false);
		return new CommentItem.CommentViewHolder(view);
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
		if (PatchProxy.isSupport(new Object[] { holder, new Integer(position) }, this, changeQuickRedirect, false, 14988, new Class[] { RecyclerView.ViewHolder.class, int.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { holder, new Integer(position) }, this, changeQuickRedirect, false, 14988, new Class[] { RecyclerView.ViewHolder.class, int.class }, Void.TYPE);
			return;
		}
		CommentItem.CommentViewHolder itemViewHolder = (CommentItem.CommentViewHolder) holder;
		// A new CommentItem is made on each bind with the full list. It reads the comment at
		// position itself.
		final CommentItem commentItem = new CommentItem(mActivity, mCurPhotoUserId, mCommentList, itemViewHolder, mShowTitle);
		commentItem.handleComment(position);
	}

	@Override
	public int getBasicItemCount() {
		// The basic row count equals the number of loaded comments. It does not include the header
		// or footer.
		return PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 14989, new Class[] {}, Integer.TYPE) ?
				((Integer) PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 14989, new Class[] {}, Integer.TYPE)).intValue() : this.mCommentList.size();
	}

	@Override
	public int getBasicItemType(int position) {
		return 0;
	}

	public void setCommentCount(String count) {
		this.mCommentCount = count;
	}

	/**
	 * Copies the like state from the long-press dialog result to each comment whose id matches
	 * data.cid. It then rebinds so the rows redraw.
	 */
	public void setCommentZan(PhotoDetailCommentLongClickDialog.CommentData data) {
		if (PatchProxy.isSupport(new Object[] { data }, this, changeQuickRedirect, false, 14990, new Class[] { PhotoDetailCommentLongClickDialog.CommentData.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { data }, this, changeQuickRedirect, false, 14990, new Class[] { PhotoDetailCommentLongClickDialog.CommentData.class }, Void.TYPE);
			return;
		}
		for (BeanBaseFriendComment.BeanFriendCommentItem item : mCommentList) {
			if (item.id.equals(data.cid)) {
				item.is_zan = data.is_zan;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Builds the header's child views once per holder: nine photo cells and eight liker slots.
	 * Binding then only shows, hides or fills them, so views are never added twice.
	 */
	private HeaderViewHolder createActivity(View activity) {
		if (PatchProxy.isSupport(new Object[] { activity }, this, changeQuickRedirect, false, 14991, new Class[] { View.class }, HeaderViewHolder.class)) {
			return (HeaderViewHolder) PatchProxy.accessDispatch(new Object[] { activity }, this, changeQuickRedirect, false, 14991, new Class[] { View.class }, HeaderViewHolder.class);
		}
		HeaderViewHolder holder = new HeaderViewHolder(activity);
		// Nine cells are always created, the most the grid shows. handleActivity hides the ones
		// beyond the photo count.
		for (int i = 0; i < 9; i++) {
			View v = mInflater.inflate(R.layout.brand_view_activity_cell, null, false);
			holder.inclActivity.addCell(v);
		}
		// Indices 0 to 6 get CommonAsyncImageView, so avatar URLs can load into them. Index 7 is a
		// plain ImageView, later used as the "more" icon. handleActivity's cast to
		// CommonAsyncImageView relies on this split.
		for (int i = 0; i < COUNT_LIKER_SIZE + 1; i++) {
			if (i < COUNT_LIKER_SIZE) {
				CommonAsyncImageView imageView = new CommonAsyncImageView(mActivity);
				holder.likers.put(i, imageView);
				holder.llLikers.addView(imageView);
			} else {
				ImageView imageView = new ImageView(mActivity);
				holder.likers.put(i, imageView);
				holder.llLikers.addView(imageView);
			}
		}
		return holder;
	}

	/**
	 * Fills the header from mData in four stages: photo grid and tags, like button state, liker
	 * avatars, then the description text.
	 */
	private void handleActivity(HeaderViewHolder holder) {
		if (PatchProxy.isSupport(new Object[] { holder }, this, changeQuickRedirect, false, 14992, new Class[] { HeaderViewHolder.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { holder }, this, changeQuickRedirect, false, 14992, new Class[] { HeaderViewHolder.class }, Void.TYPE);
			return;
		}
		String photoId = mData.photo_info.id;
		// 活动内容
		if (mData.photo_info != null && mData.photo_info.photos != null) {
			int size = mData.photo_info.photos.size();
			// The grid is told how many photos to lay out. The zan animation view is then resized
			// to the grid's measured size so the like animation covers it.
			holder.inclActivity.setPhotoCount(size);
			holder.inZanAnimatorView.reLayout(holder.inclActivity.getMeasuredWidth(), holder.inclActivity.getMeasuredHeight());
			holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(mActivity), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, UNBOUNDED));

			// Cells below the photo count get an image, a tap and double-tap detector, and fresh
			// tags. The rest have their tags cleared and are hidden. For 3 photos, cells 0 to 2
			// show and 3 to 8 are GONE.
			for (int i = 0; i < 9; i++) {
				if (i < size) {
					final View child = holder.inclActivity.getChildAt(i);
					child.setVisibility(View.VISIBLE);
					final BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo photoInfo = mData.photo_info;
					final CommonAsyncImageView cell = (CommonAsyncImageView) child.findViewById(R.id.iv_brand_activity_cell);
					ImageLoaderHelper.loadImage(cell, photoInfo.photos.get(i).url, mConfigPhoto);

					// DoubleClickDetector sends a single tap to the gallery and a double tap to a
					// like toggle. Both go through ClickPhotoListener with this cell's index.
					cell.setOnTouchListener(new DoubleClickDetector(cell, new ClickPhotoListener(i, photoInfo.id, holder.inZanAnimatorView)));
					final TagLayer holder_tag_layer = (TagLayer) child.findViewById(R.id.tag_layer);
					holder_tag_layer.clear();

					// Tags are placed in the cell's own size from getChildWidthAndHeight, so
					// TagHelper scales the tag coordinates to the cell and not to the screen.
					if (mData.photo_info.photos.get(i).tag_info != null) {
						List<TagBean> tagBeanList = convertFromBusinessTag(mData.photo_info.photos.get(i).tag_info);
						int[] widthAndHeght = holder.inclActivity.getChildWidthAndHeight(i);
						TagHelper.tag(mActivity, tagBeanList, holder_tag_layer, widthAndHeght[0], widthAndHeght[1]);
						holder_tag_layer.setOnTagActionListener(mOnTagActionListener);
					}
				} else {
					// Hidden cells still have their tag layer cleared. A recycled holder would
					// otherwise keep tags from an earlier post.
					final TagLayer holder_tag_layer = (TagLayer) holder.inclActivity.getChildAt(i).findViewById(R.id.tag_layer);
					holder_tag_layer.clear();
					holder.inclActivity.getChildAt(i).setVisibility(View.GONE);
				}
			}
		}

		// 为区别不同赞的状态，设置一个background
		if (mData.zan_info != null) {
			// The count is shown as the server's string. goToLike keeps it as a string and changes
			// it by parsing.
			holder.tvLike.setText(mData.zan_info.zan_count);
		}
		// mGoToLikeListener reads the photo id back from this tag when the button is tapped.
		holder.tvLike.setTag(R.id.tag_hottest_item_photo_photo_id, photoId);

		// The background shows whether the current user has already liked the post.
		if (mData.is_zan) {
			holder.tvLike.setBackgroundResource(R.drawable.tag_hottest_bg_like_already);
		} else {
			holder.tvLike.setBackgroundResource(R.drawable.tag_hottest_bg_like);
		}

		holder.tvLike.setOnClickListener(mGoToLikeListener);

		// llLikers is measured with no limit before the avatar size is worked out. The width
		// formula then uses the like button's measured width.
		holder.llLikers.measure(UNBOUNDED, UNBOUNDED);
		// Every slot gets the same square size, so all eight fit in one row next to the like
		// button.
		final int width = getLikerAvatarWidth(mScreenWidth, holder.tvLike.getMeasuredWidth());
		int size = holder.likers.size();
		LinearLayout.LayoutParams lp;
		// All eight slots are resized and hidden first. Only those with data are shown again, so a
		// recycled holder shows no stale avatars.
		for (int i = 0; i < size; i++) {
			lp = new LinearLayout.LayoutParams(width, width);
			lp.setMargins(mLikerPadding, 0, mLikerPadding, 0);
			holder.likers.get(i).setLayoutParams(lp);
			holder.likers.get(i).setVisibility(View.GONE);
		}

		// With no zan_info or zan_items, every liker slot stays hidden.
		if (mData.zan_info != null && mData.zan_info.zan_items != null) {
			size = mData.zan_info.zan_items.size();
			// At most seven avatars are filled. With 12 likers, size becomes 7 and slots 0 to 6
			// show avatars.
			size = size >= COUNT_LIKER_SIZE ? COUNT_LIKER_SIZE : size;
			String avatarUrl;
			String userId;
			for (int i = 0; i < size; i++) {
				avatarUrl = mData.zan_info.zan_items.get(i).user_avatar;
				userId = mData.zan_info.zan_items.get(i).user_id;
				ImageLoaderHelper.loadImage(((CommonAsyncImageView) holder.likers.get(i)), avatarUrl, mConfigAvatar);
				holder.likers.get(i).setVisibility(View.VISIBLE);
				holder.likers.get(i).setTag(R.id.avatar, userId);
				holder.likers.get(i).setOnClickListener(mGoToDiaryListener);
			}

			// Only when seven or more likers exist is slot 7 shown as the "more" icon. Its tags
			// carry the owner and photo ids for mGoToLikeMoreListener.
			if (size >= COUNT_LIKER_SIZE) {
				holder.likers.get(size).setImageResource(R.drawable.tag_hottest_icon_liker_more);
				holder.likers.get(size).setVisibility(View.VISIBLE);
				holder.likers.get(size).setTag(R.id.tag_hottest_item_photo_user_id, mData.user_info.id);
				holder.likers.get(size).setTag(R.id.tag_hottest_item_photo_photo_id, mData.photo_info.id);
				holder.likers.get(size).setOnClickListener(mGoToLikeMoreListener);
			}
		}

		// desc 与 @友 的内容是同一个TextView 放在一起
		if (TextUtils.isEmpty(mData.label) && TextUtils.isEmpty(mData.photo_info.desc) && mData.at_users == null) {
			holder.tvDesc.setVisibility(View.GONE);
		} else {
			holder.tvDesc.setVisibility(View.VISIBLE);
		}

		// Each part of the description is built only when its source has content. A null span
		// means that part is skipped.
		SpannableString archSpans = null;
		if (!TextUtils.isEmpty(mData.label)) {
			archSpans = BrandActivityDetailAdapter.handleIcon(mActivity, mData.label, R.color.tag_f19c1a_100);
		}
		SpannableString atSpans = null;
		if (mData.at_users != null && mData.at_users.size() > 0) {
			atSpans = BrandActivityDetailAdapter.handleAtFriends(mActivity, mData.at_users);
		}
		SpannableString linkSpans = null;
		if (!TextUtils.isEmpty(mData.promo_url)) {
			linkSpans = BrandActivityDetailAdapter.handleLink(mActivity, mData.promo_url);
		}
		// This check decides the final visibility, using the built spans instead of the raw fields
		// checked above.
		if (TextUtils.isEmpty(mData.photo_info.desc) && atSpans == null && linkSpans == null && archSpans == null) {
			holder.tvDesc.setVisibility(View.GONE);
		} else {
			// Parts are appended in a fixed order: label chip and a space, the description, the
			// @-names, then the link. LinkMovementMethod is set only when a clickable span is
			// present.
			holder.tvDesc.setText("");// 防止重复添加
			if (archSpans != null) {
				holder.tvDesc.append(archSpans);
				holder.tvDesc.append(" ");
			}
			if (!TextUtils.isEmpty(mData.photo_info.desc)) {
				holder.tvDesc.append(mData.photo_info.desc);
			}
			if (atSpans != null) {
				holder.tvDesc.append(atSpans);
				holder.tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
			}
			if (linkSpans != null) {
				holder.tvDesc.append(linkSpans);
				holder.tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
			}
			holder.tvDesc.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Splits the screen width left of the like button into eight equal slots, after subtracting
	 * two margins per slot and three more margins. With a screen of 1080, a button of 200 and a
	 * margin of 20: (1080 − 200 − 320 − 60) / 8 = 62 by integer division.
	 */
	private int getLikerAvatarWidth(int screenWidth, int tvLikeWidth) {
		return (screenWidth - tvLikeWidth - mLikerPadding * 2 * (COUNT_LIKER_SIZE + 1) - mLikerPadding * 3) / (COUNT_LIKER_SIZE + 1);
	}

	/**
	 * Handles taps on the like button in the header.
	 */
	private OnClickListener mGoToLikeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 15001, new Class[] { View.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 15001, new Class[] { View.class }, Void.TYPE);
				return;
			}
			// The photo id comes from the tag set in handleActivity. With no id the tap does
			// nothing.
			String photoId = (String) v.getTag(R.id.tag_hottest_item_photo_photo_id);
			if (!TextUtils.isEmpty(photoId)) {
				try {
					// The animation view is found two parents up from the like button. Any
					// exception during the lookup or in goToLike is printed, and the tap is
					// otherwise dropped.
					InZanAnimatorView inZanAnimatorView = (InZanAnimatorView) ((View) v.getParent().getParent()).findViewById(R.id.id_in_zan_animatorview);
					goToLike(photoId, inZanAnimatorView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Sends the like or unlike request for the given user and photo. The adapter's own state is
	 * not touched here; goToLike updates it before and apart from the response.
	 */
	private void setLike(boolean zan, String uid, String pid) {
		if (PatchProxy.isSupport(new Object[] { new Byte(zan ? (byte) 1 : (byte) 0), uid, pid }, this, changeQuickRedirect, false, 14993, new Class[] { boolean.class, String.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Byte(zan ? (byte) 1 : (byte) 0), uid, pid }, this, changeQuickRedirect, false, 14993, new Class[] { boolean.class, String.class, String.class }, Void.TYPE);
			return;
		}
		// The request goes to the "client/photo/zan" path with the user id, photo id, tag id and
		// action "zan" or "cancel".
		HttpLauncher launcher = new HttpLauncher(mActivity, 0, TagConstants.HOST, "client/photo/zan");
		launcher.putParam("uid", uid);
		launcher.putParam("pid", pid);
		launcher.putParam("tgid", mTagId);
		launcher.putParam("action", zan ? "zan" : "cancel");
		launcher.excute(BaseBean.class);
		// An unsuccessful response shows the server's message as a toast when one is given. The
		// local like state stays changed either way.
		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object response) {
				if (PatchProxy.isSupport(new Object[] { response }, this, changeQuickRedirect, false, 15000, new Class[] { Object.class }, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[] { response }, this, changeQuickRedirect, false, 15000, new Class[] { Object.class }, Void.TYPE);
					return;
				}
				BaseBean bean = (BaseBean) response;
				if (!bean.succ) {
					if (bean.msg != null) {
						ToastUtil.makeText(mActivity, bean.msg, Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void doFailure(int errorCode, String errorMsg) {

			}
		});

		// A statistics event with the current time is posted only for likes, not for unlikes.
		if (zan) {
			ContentValues values = new ContentValues();
			values.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(mActivity, R.string.um_zan_action, values);
		}
	}



	/**
	 * Maps server tag info to TagBean for TagHelper. It copies the id, name and coordinates and
	 * looks up the icon by tag type, keeping list order.
	 */
	public List<TagBean> convertFromBusinessTag(List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> tagInfo) {
		if (PatchProxy.isSupport(new Object[] { tagInfo }, this, changeQuickRedirect, false, 14994, new Class[] { List.class }, List.class)) {
			return (List<TagBean>) PatchProxy.accessDispatch(new Object[] { tagInfo }, this, changeQuickRedirect, false, 14994, new Class[] { List.class }, List.class);
		}
		List<TagBean> tagBeanList = new ArrayList<TagBean>();
		for (BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo info : tagInfo) {
			TagBean bean = new TagBean();
			bean.id = info.tag_id;
			bean.content = info.tag_name;
			// Only a direction of exactly "0" is unmirrored. Any other value, including null,
			// makes the tag mirrored.
			bean.isMirror = !"0".equals(info.direction);
			bean.x = info.coord.x;
			bean.y = info.coord.y;
			bean.w = info.coord.w;
			bean.h = info.coord.h;
			bean.icon = TagResourceFinder.findIconDrawable(mActivity, info.type);
			tagBeanList.add(bean);
		}
		return tagBeanList;
	}

	/**
	 * Holds the footer views that onBindFooterView toggles.
	 */
	public static class FooterViewHolder extends RecyclerView.ViewHolder {
		public static ChangeQuickRedirect changeQuickRedirect;
		private ProgressBar mPbLoading;
		private TextView mTvNoMoreData;
		private View mVLine;
		public View mLLWaiting;

		public FooterViewHolder(View itemView) {
			super(itemView);
			mLLWaiting = itemView.findViewById(R.id.ll_business_waiting);
			mPbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading_more);
			mTvNoMoreData = (TextView) itemView.findViewById(R.id.tv_no_more_data);
			mVLine = itemView.findViewById(R.id.v_line);
		}
	}

	/**
	 * Holds the header views looked up once from the layout. The grid cells and liker slots are
	 * added later by createActivity.
	 */
	public static class HeaderViewHolder extends RecyclerView.ViewHolder {
		public final View vContainer;
		public final InZanAnimatorView inZanAnimatorView;
		public final TextView tvDesc;
		/**
		 * Liker slots keyed 0 to 7. Keys 0 to 6 hold avatar views, and key 7 holds the plain
		 * "more" ImageView.
		 */
		public final SparseArray<ImageView> likers;
		public final InNineCellLayout inclActivity;
		public final TextView tvLike;
		public final LinearLayout llLikers;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			vContainer = itemView.findViewById(R.id.ll_hottest_container);
			inZanAnimatorView = (InZanAnimatorView) itemView.findViewById(R.id.id_in_zan_animatorview);
			tvDesc = (TextView) itemView.findViewById(R.id.tv_brand_hottest_activity_desc);
			inclActivity = (InNineCellLayout) itemView.findViewById(R.id.incl_brand_hottest_activity);
			tvLike = (TextView) itemView.findViewById(R.id.tv_brand_hottest_activity_like);
			likers = new SparseArray<>();
			llLikers = (LinearLayout) itemView.findViewById(R.id.ll_brand_hottest_activity_liker);
		}
	}

	/**
	 * Builds one gallery entry per photo of the post and opens the image gallery at pos. pos is
	 * the tapped cell's index, which matches the photo index because cells are filled in order.
	 */
	private void goToGallery(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail data, int pos) {
		if (PatchProxy.isSupport(new Object[] { data, new Integer(pos) }, this, changeQuickRedirect, false, 14995, new Class[] { BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class, int.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { data, new Integer(pos) }, this, changeQuickRedirect, false, 14995, new Class[] { BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class, int.class }, Void.TYPE);
			return;
		}
		// The gallery gets the whole photo list, not only the visible cells. Each entry carries
		// its URL, original URL, backup URL and play info.
		List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> photoItem = data.photo_info.photos;
		int picSize = photoItem.size();
		List<BeanPhotoGalleryData> gallery = new ArrayList<BeanPhotoGalleryData>();
		for (int i = 0; i < picSize; i++) {
			BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo photoInfo = photoItem.get(i);
			BeanPhotoGalleryData bean = new BeanPhotoGalleryData();
			bean.url = photoInfo.url;
			bean.origin_url = photoInfo.url_origin;
			bean.bak_url = photoInfo.bak_url;
			bean.user_id = mData.photo_info.user_id;
			bean.parent_id = mData.photo_info.id;
			bean.photoItem = photoInfo;
			bean.photoItem.play_info = photoItem.get(i).play_info;
			bean.userName = mData.user_info.name;
			bean.inNumber = mData.user_info.number;
			bean.user_id = mData.user_info.id;
			gallery.add(bean);
		}
		// The gallery starts at the tapped photo's index within this list.
		LauncherFacade.PHOTO.launchImageGalleryForPhoto(mActivity, pos, gallery);
	}

	/**
	 * Receives 1 after the post becomes liked and 0 after it becomes unliked.
	 */
	public interface OnActivityLikedListener {
		public void OnActivityLiked(int style);
	}

	/**
	 * Created per photo cell in handleActivity. It keeps the cell index for the gallery, and the
	 * post id and animation view for liking.
	 */
	private class ClickPhotoListener implements DoubleClickDetector.OnCustomClickListener {
		public static ChangeQuickRedirect changeQuickRedirect;
		private int currentPosition;
		private String photoId;
		private InZanAnimatorView zanAnimatorView;

		public ClickPhotoListener(int currentPosition, String photoId, InZanAnimatorView zanAnimatorView) {
			this.currentPosition = currentPosition;
			this.photoId = photoId;
			this.zanAnimatorView = zanAnimatorView;
		}

		/**
		 * A double tap toggles the like, the same as tapping the like button.
		 */
		@Override
		public void onDoubleClick() {
			if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 15006, new Class[] {}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 15006, new Class[] {}, Void.TYPE);
				return;
			}
			goToLike(photoId, zanAnimatorView);
		}

		/**
		 * A single tap logs a statistics event and opens the gallery at this cell.
		 */
		@Override
		public void onSingleClick() {
			if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 15007, new Class[] {}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 15007, new Class[] {}, Void.TYPE);
				return;
			}
			StatisticsUtil.Umeng.onEvent(mActivity, R.string.um_detailspic_datu);
			goToGallery(mData, currentPosition);
		}
	}

	/**
	 * Toggles the like on the local copy and requests the matching server action. It then tells
	 * the listener and rebinds so the header shows the new state right away.
	 */
	private void goToLike(String photoId, InZanAnimatorView zanAnimatorView) {
		if (PatchProxy.isSupport(new Object[] { photoId, zanAnimatorView }, this, changeQuickRedirect, false, 14996, new Class[] { String.class, InZanAnimatorView.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { photoId, zanAnimatorView }, this, changeQuickRedirect, false, 14996, new Class[] { String.class, InZanAnimatorView.class }, Void.TYPE);
			return;
		}
		// 无论点赞/取消点赞都请求接口
		String avatar = LoginPrefs.getInstance(mActivity).getLoginData().avatar;
		String loginUserId = LoginPrefs.getInstance(mActivity).getLoginData().id;
		// 更新列表数据
		BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailLikeInfo zan = mData.zan_info;
		// Missing like info is replaced with a zero count and an empty list, so the add and remove
		// below always have a list to work on.
		if (zan == null || zan.zan_items == null) {
			mData.zan_info = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailLikeInfo();
			mData.zan_info.zan_count = "0";
			mData.zan_info.zan_items = new ArrayList<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailLikeItem>();
		}
		int size = mData.zan_info.zan_items.size();
		// The state before the toggle is read first. setLike is sent the opposite action, and the
		// branch below reverses what this value says.
		boolean is_zan = mData.is_zan;
		setLike(!is_zan, loginUserId, photoId);
		// Unliking removes only the first liker entry whose user id matches the logged-in user, if
		// one exists.
		if (is_zan) {
			int index = -1;
			for (int i = 0; i < size; i++) {
				if (mData.zan_info.zan_items.get(i).user_id.equals(loginUserId)) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				mData.zan_info.zan_items.remove(index);
			}
			mData.is_zan = false;
			try {
				int c = Integer.parseInt(mData.zan_info.zan_count);
				// The count drops by one but never below zero. If zan_count is not a number, the
				// parse fails and the count is left as it was.
				c = --c < 0 ? 0 : c;
				mData.zan_info.zan_count = String.valueOf(c);
			} catch (Exception e) {
				Log.e("Exception", "zan_info");
			}
		} else {
			// The like animation plays only when a like is added, not when one is removed.
			zanAnimatorView.showZanAnimator();
			BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailLikeItem item = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailLikeItem();
			item.user_avatar = avatar;
			item.user_id = loginUserId;
			// The current user is put at index 0, so their avatar shows first on the next bind.
			mData.zan_info.zan_items.add(0, item);
			mData.is_zan = true;
			// The count goes up by one. A parse failure is ignored and the count stays unchanged.
			try {
				int c = Integer.parseInt(mData.zan_info.zan_count);
				mData.zan_info.zan_count = String.valueOf(++c);
			} catch (Exception e) {
			}
		}
		// The value sent reflects the state after the toggle.
		if (mOnActivityLikedListener != null) {
			if (mData.is_zan) {
				mOnActivityLikedListener.OnActivityLiked(1);
			} else {
				mOnActivityLikedListener.OnActivityLiked(0);
			}
		}
		// Rebinds everything so handleActivity redraws the button background, the count and the
		// avatars from the changed mData.
		notifyDataSetChanged();
	}

	/**
	 * Opens the full like list for the photo from the "more" slot. It reads the ids that
	 * handleActivity put in its tags and does nothing without a photo id.
	 */
	private View.OnClickListener mGoToLikeMoreListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 15003, new Class[] { View.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 15003, new Class[] { View.class }, Void.TYPE);
				return;
			}
			String ownerId = (String) v.getTag(R.id.tag_hottest_item_photo_user_id);
			String photoId = (String) v.getTag(R.id.tag_hottest_item_photo_photo_id);
			if (!TextUtils.isEmpty(photoId)) {
				Router.buildParams()
						.withString("photo_id", photoId)
						.withString("user_id", ownerId)
						.toActivity(mActivity, "friend/likelist");
			}
		}
	};

	private TagLayer.OnTagActionListener mOnTagActionListener = new TagLayer.OnTagActionListener() {

		@Override
		public void onItemClick(TagBean bean) {
		}
	};

	/**
	 * Opens the diary of the liker whose avatar was tapped. The user id is stored under the avatar
	 * tag in handleActivity.
	 */
	private View.OnClickListener mGoToDiaryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 15002, new Class[] { View.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 15002, new Class[] { View.class }, Void.TYPE);
				return;
			}
			if (v.getTag(R.id.avatar) != null) {
				String id = (String) v.getTag(R.id.avatar);
				LauncherFacade.DIARY.launchDiary(mActivity, id);
			}
		}
	};

	/**
	 * Pads the content with one space on each side. It paints the whole string in white text on
	 * the given background color, which gives a chip-like label.
	 */
	public static SpannableString handleIcon(Context context, String content, int bgInnerResId) {
		if (PatchProxy.isSupport(new Object[] { context, content, new Integer(bgInnerResId) }, null, changeQuickRedirect, true, 14997, new Class[] { Context.class, String.class, int.class }, SpannableString.class)) {
			return (SpannableString) PatchProxy.accessDispatch(new Object[] { context, content, new Integer(bgInnerResId) }, null, changeQuickRedirect, true, 14997, new Class[] { Context.class, String.class, int.class }, SpannableString.class);
		}
		// For content "New" the string is " New " with length 5, the same as content.length() + 2.
		// Both spans therefore cover every character.
		SpannableString spans = new SpannableString(" " + content + " ");
		int colorFront = context.getResources().getColor(R.color.rcolor_ffffff_100);
		int colorBackground = context.getResources().getColor(bgInnerResId);
		spans.setSpan(new ForegroundColorSpan(colorFront), 0, content.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spans.setSpan(new BackgroundColorSpan(colorBackground), 0, content.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spans;
	}

	/**
	 * Returns a fixed "查看详情" text with a clickable span over all of it. The span opens the link
	 * through H5AnalyzeUtils.
	 */
	public static SpannableString handleLink(final Context context, final String link) {
		if (PatchProxy.isSupport(new Object[] { context, link }, null, changeQuickRedirect, true, 14998, new Class[] { Context.class, String.class }, SpannableString.class)) {
			return (SpannableString) PatchProxy.accessDispatch(new Object[] { context, link }, null, changeQuickRedirect, true, 14998, new Class[] { Context.class, String.class }, SpannableString.class);
		}
		// The span range comes from the length of this visible text. The link itself is carried
		// only inside ClickableLink.
		String linkInfo = "查看详情";
		SpannableString spans = new SpannableString(linkInfo);
		int liberyLen = linkInfo.length();
		spans.setSpan(new ClickableLink(context,
						new OnClickListener() {
							@Override
							public void onClick(View view) {
								if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 15004, new Class[] { View.class }, Void.TYPE)) {
									PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 15004, new Class[] { View.class }, Void.TYPE);
									return;
								}
								// ClickableLink.onClick puts the link in the view's tag just
								// before calling this listener, so the tag holds the URL here.
								if (view.getTag() != null) {
									String id = (String) view.getTag();
									H5AnalyzeUtils.gotoPage(context, id, "");
								}
							}
						},
						link, R.color.tag_62b6e8_100)
				, 0, liberyLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spans;
	}

	public static SpannableString handleAtFriends(final Context context, List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> atUsers) {
		if (PatchProxy.isSupport(new Object[] { context, atUsers }, null, changeQuickRedirect, true, 14999, new Class[] { Context.class, List.class }, SpannableString.class)) {
			return (SpannableString) PatchProxy.accessDispatch(new Object[] { context, atUsers }, null, changeQuickRedirect, true, 14999, new Class[] { Context.class, List.class }, SpannableString.class);
		}
		StringBuilder total = new StringBuilder();
		List<String> atNickName = new ArrayList<String>();
		List<String> atNickUserId = new ArrayList<String>();
		SpannableString span;
		// A null or empty list returns an empty string. The caller only calls this for a non-empty
		// list.
		if (atUsers != null && atUsers.size() > 0) {
			for (int i = 0; i < atUsers.size(); i++) {
				final BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser item = atUsers.get(i);
				if (item != null) {
					String id = item.id;
					String name = AliasUtil.getAliasName(id, item.name);
					if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
						atNickUserId.add(id);
						atNickName.add(name);
					}
				}
			}
			StringBuilder builder = new StringBuilder();
			for (int j = 0; j < atNickName.size(); j++) {
				builder.append("@").append(atNickName.get(j));
			}
			// The trailing space keeps text appended after the mentions outside the last span.
			String content = builder.toString() + " ";
			span = new SpannableString(content);
			int start = 0, end = 0;
			// Spans are laid end to end from the first "@". For "Ann" and "Bo" in "@Ann@Bo ", the
			// first covers 0 to 4 and the second 4 to 7.
			for (int i = 0; i < atNickName.size(); i++) {
				if (i == 0) {
					start = content.indexOf("@");
				}
				// Each span covers its "@" plus the name, so the next one starts where this one
				// ends.
				end = start + atNickName.get(i).length() + 1;
				span.setSpan(new Clickable(context,
								new OnClickListener() {
									@Override
									public void onClick(View view) {
										if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 15005, new Class[] { View.class }, Void.TYPE)) {
											PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 15005, new Class[] { View.class }, Void.TYPE);
											return;
										}
										if (view.getTag() != null) {
											String id = (String) view.getTag();
											LauncherFacade.DIARY.launchDiary(context, id);
										}
									}
								},
								atNickUserId.get(i),
								R.color.rcolor_ec584d_100)
						,
						start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = end;
			}
			total.append(span);
		} else {
			span = new SpannableString("");
		}
		return span;
	}

	/**
	 * A clickable span for one @-mention. It keeps the user id and text color, and hands clicks to
	 * the given listener.
	 */
	private static class Clickable extends ClickableSpan implements OnClickListener {
		public static ChangeQuickRedirect changeQuickRedirect;
		private Context mContext;
		private final OnClickListener mListener;
		private final String mUserId;
		private int mTextColor;

		public Clickable(Context context, OnClickListener listener, String userId, int textColor) {
			mContext = context;
			mListener = listener;
			mUserId = userId;
			mTextColor = textColor;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			if (PatchProxy.isSupport(new Object[] { ds }, this, changeQuickRedirect, false, 15008, new Class[] { TextPaint.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { ds }, this, changeQuickRedirect, false, 15008, new Class[] { TextPaint.class }, Void.TYPE);
				return;
			}
			// The text color is resolved from the color resource id on each draw. The underline is
			// always turned off.
			ds.setColor(mContext.getResources().getColor(mTextColor));
			if (!TextUtils.isEmpty(mUserId) && !mUserId.equals("0")) {
				ds.setFakeBoldText(false);
			}
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View view) {
			if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 15009, new Class[] { View.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 15009, new Class[] { View.class }, Void.TYPE);
				return;
			}
			// The widget's tag is overwritten with this user id, since the listener reads the id
			// from the tag.
			view.setTag(mUserId);
			mListener.onClick(view);
		}
	}

	/**
	 * A clickable span for the promo link. It works like Clickable but carries the URL in place of
	 * a user id.
	 */
	private static class ClickableLink extends ClickableSpan implements OnClickListener {
		public static ChangeQuickRedirect changeQuickRedirect;
		private Context mContext;
		private final OnClickListener mListener;
		private final String mLink;
		private int mTextColor;

		public ClickableLink(Context context, OnClickListener listener, String link, int textColor) {
			mContext = context;
			mListener = listener;
			mLink = link;
			mTextColor = textColor;
		}

		@Override
		public void onClick(View view) {
			if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 15010, new Class[] { View.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 15010, new Class[] { View.class }, Void.TYPE);
				return;
			}
			// The link goes into the view's tag, where the listener from handleLink reads it.
			view.setTag(mLink);
			mListener.onClick(view);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			if (PatchProxy.isSupport(new Object[] { ds }, this, changeQuickRedirect, false, 15011, new Class[] { TextPaint.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { ds }, this, changeQuickRedirect, false, 15011, new Class[] { TextPaint.class }, Void.TYPE);
				return;
			}
			ds.setColor(mContext.getResources().getColor(mTextColor));
			if (!TextUtils.isEmpty(mLink)) {
				ds.setFakeBoldText(false);
			}
			ds.setUnderlineText(false);
		}
	}

}
