/*
 * Feeds a two-column staggered RecyclerView from a list of BeanPhotoItem and picks one of three
 * card layouts per item from its type string: "topic" gives a recommendation card, "banner" a
 * cover card, and anything else a photo card. Callers fill or change the list through addItems,
 * resetItems, clear, removeItem or likePhoto, which notify the RecyclerView so that
 * onCreateViewHolder and onBindViewHolder rebuild the cards. Photo cards size themselves from the
 * item's image dimensions and draw tags through TagLayer. A double tap on the photo or a tap on
 * the like area toggles the like, and each toggle updates the item, the card and InfoSyncManager
 * together. Card taps go out to an OnItemClickListener by position, while tag and avatar taps open
 * other screens through Router.
 */
package com.bellaza.infashion.module.square.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.function.BitmapColorExtractor;
import com.bellaza.infashion.lib.function.InfoSyncManager;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.LikeUtil;
import com.bellaza.infashion.lib.view.ArbitraryRoundCornerColorView;
import com.bellaza.infashion.lib.view.ArbitraryRoundCornerImageView;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.lib.widget.tag.TagHelper;
import com.bellaza.infashion.lib.widget.tag.TagLayer;
import com.bellaza.infashion.module.square.abstracts.adapter.BaseRecyclerViewAdapter;
import com.bellaza.infashion.module.square.bean.BeanPhotoItem;
import com.bellaza.infashion.module.square.bean.BeanTagInfo;
import com.bellaza.infashion.module.square.function.LikeTool;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Most methods below first ask PatchProxy.isSupport with the static changeQuickRedirect; when it
 * answers yes, the call goes through PatchProxy.accessDispatch and the method's own body is
 * skipped.
 */
public class RecycleEssencePhotoStaggeredAdapter extends BaseRecyclerViewAdapter {

	/**
	 * Redirect handle read by PatchProxy in every guarded method of the outer class; while it does
	 * not make isSupport answer yes, the normal bodies run.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Log tag, used only when a single tap on a photo card is logged.
	 */
	private final String TAG = RecycleEssencePhotoStaggeredAdapter.class.getSimpleName();
	/**
	 * Built once in the constructor with the card corner radius; only banner covers are loaded
	 * with it, while photo cards set their corners directly on their views.
	 */
	private CommonImageLoaderConfig mRoundCornerConfig;
	/**
	 * The three view types are fixed to 0, 1 and 2 in the constructor; getItemViewType returns
	 * them and both onCreateViewHolder and onBindViewHolder branch on them, so all three places
	 * must agree.
	 */
	private final int ITEM_TYPE_PHOTO;
	private final int ITEM_TYPE_REC;
	private final int ITEM_TYPE_BANNER;
	/**
	 * The one list backing all positions. Items are changed in place by the like handlers, so the
	 * list always holds the latest like state shown on screen.
	 */
	private final List<BeanPhotoItem> mItems;
	/**
	 * May stay null; every click handler checks for null before calling it.
	 */
	private OnItemClickListener mOnItemClickListener;
	/**
	 * 只暴露点击标签的事件，其他的（点击图片、点赞）由item控制
	 */
	private TagLayer.OnTagActionListener mOnTagActionListener = new TagLayer.OnTagActionListener() {

		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onItemClick(TagBean data) {
			if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16321, new Class[]{TagBean.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16321, new Class[]{TagBean.class}, Void.TYPE);
			} else {
				// A tap on a tag opens that tag's detail screen with the tag's id; taps on the
				// photo and the like button are handled by the card itself.
				gotoTagDetail(data.id);
			}
		}
	};

	/**
	 * 默认颜色
	 */
	private String[] mColorString = new String[]{"#706d8c", "#394f81", "#c5a3bc", "#cda6a7", "#85a5be"};

	/**
	 * mContext and mLayoutInflater come from BaseRecyclerViewAdapter, so super(context) must run
	 * before the radius is read from resources.
	 */
	public RecycleEssencePhotoStaggeredAdapter(Context context) {
		super(context);
		ITEM_TYPE_PHOTO = 0;
		ITEM_TYPE_REC = 1;
		ITEM_TYPE_BANNER = 2;
		mItems = new ArrayList();
		float radius = mContext.getResources().getDimension(R.dimen.square_essence_photo_card_corner_radius);
		mRoundCornerConfig = CommonImageLoaderConfig.newInstance().roundCornerRadius(radius);
	}

	public void setOnItemClickListener(RecycleEssencePhotoStaggeredAdapter.OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Returns the live backing list itself, so a caller who changes it directly must also notify
	 * the adapter.
	 */
	public List<BeanPhotoItem> getList() {
		return mItems;
	}

	/**
	 * Appends after the existing items and refreshes the whole list rather than only the inserted
	 * range.
	 */
	public void addItems(List<BeanPhotoItem> photoItems) {
		if (PatchProxy.isSupport(new Object[]{photoItems}, this, changeQuickRedirect, false, 16296, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{photoItems}, this, changeQuickRedirect, false, 16296, new Class[]{List.class}, Void.TYPE);
		} else {
			mItems.addAll(photoItems);
			notifyDataSetChanged();
		}
	}

	/**
	 * Clears first and then reuses addItems, so the caller gets exactly one full refresh.
	 */
	public void resetItems(List<BeanPhotoItem> photoItems) {
		if (PatchProxy.isSupport(new Object[]{photoItems}, this, changeQuickRedirect, false, 16297, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{photoItems}, this, changeQuickRedirect, false, 16297, new Class[]{List.class}, Void.TYPE);
		} else {
			mItems.clear();
			addItems(photoItems);
		}
	}

	public void clear() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16298, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16298, new Class[0], Void.TYPE);
		} else {
			mItems.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes one entry and animates only that position; a position outside 0..size-1 makes
	 * List.remove throw.
	 */
	public void removeItem(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16299, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16299, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			mItems.remove(position);
			notifyItemRemoved(position);
		}
	}

	/**
	 * 回收资源
	 */
	public void destoryAdapter() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16300, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16300, new Class[0], Void.TYPE);
		} else {
			mItems.clear();
		}
	}

	/**
	 * Brings a photo's like state in line with a change made elsewhere. Only the first item whose
	 * id matches is updated, and nothing happens when the id is unknown.
	 */
	public void likePhoto(String photoId, boolean is_zan, int likeCount) {
		if (PatchProxy.isSupport(new Object[]{photoId, new Byte(is_zan ? (byte) 1 : (byte) 0), new Integer(likeCount)}, this, changeQuickRedirect, false, 16301, new Class[]{String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{photoId, new Byte(is_zan ? (byte) 1 : (byte) 0), new Integer(likeCount)}, this, changeQuickRedirect, false, 16301, new Class[]{String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			BeanPhotoItem beanPhotoItem = findItemByPhotoId(photoId);

			// When is_zan already matches, nothing changes even if likeCount differs, so a
			// count-only update is ignored. Example: an item with is_zan true and likeCount 5 → 6
			// keeps its old count.
			if (null != beanPhotoItem && beanPhotoItem.is_zan != is_zan) {
				beanPhotoItem.is_zan = is_zan;
				beanPhotoItem.zan_count = String.valueOf(likeCount);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Linear scan in list order that returns the first item whose id equals photoId, or null when
	 * none matches or the list is empty.
	 */
	private BeanPhotoItem findItemByPhotoId(String photoId) {
		if (PatchProxy.isSupport(new Object[]{photoId}, this, changeQuickRedirect, false, 16302, new Class[]{String.class}, BeanPhotoItem.class)) {
			return (BeanPhotoItem) PatchProxy.accessDispatch(new Object[]{photoId}, this, changeQuickRedirect, false, 16302, new Class[]{String.class}, BeanPhotoItem.class);
		} else {
			Iterator iterator = this.mItems.iterator();

			BeanPhotoItem item;
			// The loop keeps taking the next item until its id matches; running out of items
			// returns null before any item is compared.
			do {
				if (!iterator.hasNext()) {
					return null;
				}

				item = (BeanPhotoItem) iterator.next();
			} while (!item.id.equals(photoId));

			return item;
		}
	}

	/**
	 * The check on "topic" comes first, then "banner"; any other value, null included, gives a
	 * photo card. Example: type "banner" → ITEM_TYPE_BANNER (2), type "photo" → ITEM_TYPE_PHOTO
	 * (0).
	 */
	public int getItemViewType(int position) {
		return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16303, new Class[]{Integer.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16303, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue() : (!"topic".equals(mItems.get(position).type) ? ("banner".equals(mItems.get(position).type) ? this.ITEM_TYPE_BANNER : this.ITEM_TYPE_PHOTO) : this.ITEM_TYPE_REC);
	}

	/**
	 * The count is the backing list size, with no extra header or footer rows.
	 */
	public int getItemCount() {
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16304, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16304, new Class[0], Integer.TYPE)).intValue() : this.mItems.size();
	}

	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16305, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
			return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16305, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
		} else {
			View holder;
			// Every layout passes through FontUtil.apply before the holder is built, so the text
			// views get the same font treatment whatever the type.
			if (viewType == this.ITEM_TYPE_PHOTO) {
				holder = this.mLayoutInflater.inflate(R.layout.square_item_of_recycler_essence_photo, parent, false);
				FontUtil.apply(holder);
				return new ItemViewHolder(holder);
			} else if (viewType == this.ITEM_TYPE_REC) {
				holder = this.mLayoutInflater.inflate(R.layout.square_item_of_recycler_essence_photo_rec, parent, false);
				FontUtil.apply(holder);
				return new RecItemViewHolder(holder);
			} else if (viewType == this.ITEM_TYPE_BANNER) {
				holder = this.mLayoutInflater.inflate(R.layout.square_item_of_recycler_essence_banner_card, parent, false);
				FontUtil.apply(holder);
				return new BannerItemViewHolder(holder);
			} else {
				// Only 0, 1 and 2 are handled; any other type from getItemViewType would end here
				// with an exception.
				throw new IllegalArgumentException("Do you have a unrecognized view type !");
			}
		}
	}

	/**
	 * The item's type is read again here, and the cast of holder relies on onCreateViewHolder
	 * having built the matching holder class for that type.
	 */
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16306, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16306, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
		} else {
			final BeanPhotoItem item = this.mItems.get(position);
			int type = this.getItemViewType(position);
			if (type == this.ITEM_TYPE_PHOTO) {
				this.bindPhotoItemView((ItemViewHolder) holder, item, position);
			} else if (type == this.ITEM_TYPE_REC) {
				this.bindRecItemView((RecItemViewHolder) holder, item, position);
			} else if (type == this.ITEM_TYPE_BANNER) {
				this.bindBannerItemView((BannerItemViewHolder) holder, item, position);
			}

		}
	}

	/**
	 * setBackground exists only from API 16 on, so older devices fall back to
	 * setBackgroundDrawable; the annotation silences the lint warning for the newer call.
	 */
	@SuppressLint({"NewApi"})
	private void setBgDrawable(View mLayoutRoot, Drawable drawable) {
		if (PatchProxy.isSupport(new Object[]{mLayoutRoot, drawable}, this, changeQuickRedirect, false, 16307, new Class[]{View.class, Drawable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{mLayoutRoot, drawable}, this, changeQuickRedirect, false, 16307, new Class[]{View.class, Drawable.class}, Void.TYPE);
		} else {
			if (Build.VERSION.SDK_INT < 16) {
				mLayoutRoot.setBackgroundDrawable(drawable);
			} else {
				mLayoutRoot.setBackground(drawable);
			}

		}
	}

	/**
	 * Sizes a banner cover to one column and the cover's aspect ratio, loads it with rounded
	 * corners, and places the title over the bottom of the cover.
	 */
	private void bindBannerItemView(RecycleEssencePhotoStaggeredAdapter.BannerItemViewHolder holder, BeanPhotoItem item, final int position) {
		if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 16308, new Class[]{RecycleEssencePhotoStaggeredAdapter.BannerItemViewHolder.class, BeanPhotoItem.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 16308, new Class[]{RecycleEssencePhotoStaggeredAdapter.BannerItemViewHolder.class, BeanPhotoItem.class, Integer.TYPE}, Void.TYPE);
		} else {
			// The listener captures the position given at bind time, so the value passed out is
			// the one from the last bind of this holder.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16316, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16316, new Class[]{View.class}, Void.TYPE);
					} else if ((RecycleEssencePhotoStaggeredAdapter.this.mOnItemClickListener) != null) {
						RecycleEssencePhotoStaggeredAdapter.this.mOnItemClickListener.onItemClick(position);
					}

				}
			});
			ViewGroup.LayoutParams layoutParams = holder.mIvPhoto.getLayoutParams();
			// Both start at 0, so a missing or non-numeric cover size leaves the fallback ratio in
			// force below.
			int realImgWidth = 0;
			int realImgHeight = 0;

			try {
				realImgWidth = Integer.parseInt(item.cover_width);
				realImgHeight = Integer.parseInt(item.cover_height);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// Column width is half of the screen width minus 32dp of margins. Example: a 1080px
			// screen at density 3 → 32dp = 96px → (1080 - 96) / 2 = 492px.
			layoutParams.width = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 32.0F)) / 2;
			if (realImgHeight != 0 && realImgWidth != 0) {
				// Height keeps the cover's aspect ratio. Example: cover 600×900 at width 492 → 900
				// / 600 × 492 = 738px.
				layoutParams.height = (int) ((float) realImgHeight / (float) realImgWidth * (float) layoutParams.width);
			} else {
				// Fallback when either side is unknown or zero: a 3:4 card, so width 492 →
				// (int)(492 × 1.3333334) = 656px.
				layoutParams.width = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 32.0F)) / 2;
				layoutParams.height = (int) ((float) layoutParams.width * 1.3333334F);
			}

			holder.mIvPhoto.setLayoutParams(layoutParams);
			// The layout params are set before the load, so the image loader sees the final size
			// of the view.
			ImageLoaderHelper.loadImage(holder.mIvPhoto, item.cover, mRoundCornerConfig);
			if (TextUtils.isEmpty(item.title)) {
				holder.mTvTitle.setVisibility(View.GONE);
			} else {
				holder.mTvTitle.setVisibility(View.VISIBLE);
				holder.mTvTitle.setText("" + item.title);
				android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) holder.mTvTitle.getLayoutParams();
				// The top margin puts the title 40dp above the cover's bottom edge. Example:
				// height 656px at density 3 → 656 - 120 = 536px.
				params.setMargins(0, layoutParams.height - DisplayUtil.dip2px(this.mContext, 40.0F), 0, DisplayUtil.dip2px(this.mContext, 0.0F));
				holder.mTvTitle.setLayoutParams(params);
			}

		}
	}

	/**
	 * Binds one photo card: background color, size, tags, photo, multi-photo badge, like state,
	 * story badge, like count and the tap handlers. Each part is set on every bind, so a reused
	 * holder carries nothing over from its last item.
	 */
	private void bindPhotoItemView(final RecycleEssencePhotoStaggeredAdapter.ItemViewHolder viewHolder, final BeanPhotoItem item, final int position) {
		if (PatchProxy.isSupport(new Object[]{viewHolder, item, new Integer(position)}, this, changeQuickRedirect, false, 16309, new Class[]{RecycleEssencePhotoStaggeredAdapter.ItemViewHolder.class, BeanPhotoItem.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{viewHolder, item, new Integer(position)}, this, changeQuickRedirect, false, 16309, new Class[]{RecycleEssencePhotoStaggeredAdapter.ItemViewHolder.class, BeanPhotoItem.class, Integer.TYPE}, Void.TYPE);
		} else {
			int imgWidth = 0;
			int imgHeight = 0;
			// Drawn once per bind and used for both backgrounds below, so the photo background and
			// the marquee share one color when the fallback applies.
			final int randomColor = this.getRandomBgColor();
			GradientDrawable marqueeDrawable;
			// Color source order: the item's own color, read as a decimal integer; then a color
			// cached in BitmapColorExtractor.sColorMap for the photo url; then a random palette
			// color.
			if (!TextUtils.isEmpty(item.color)) {
				viewHolder.mVPhotoBg.setColor(Integer.parseInt(item.color));
			} else if (BitmapColorExtractor.sColorMap.containsKey("" + item.photo_url)) {
				viewHolder.mVPhotoBg.setColor(BitmapColorExtractor.sColorMap.get(item.photo_url));
			} else {
				viewHolder.mVPhotoBg.setColor(randomColor);
			}

			// The same three-way choice as above, applied to the marquee's background, which is
			// cast to GradientDrawable.
			marqueeDrawable = (GradientDrawable) viewHolder.mLayoutMarquee.getBackground();
			if (!TextUtils.isEmpty(item.color)) {
				marqueeDrawable.setColor(Integer.parseInt(item.color));
			} else if (BitmapColorExtractor.sColorMap.containsKey("" + item.photo_url)) {
				marqueeDrawable.setColor(BitmapColorExtractor.sColorMap.get(item.photo_url));
			} else {
				marqueeDrawable.setColor(randomColor);
			}

			// AliasUtil picks the name shown for the user id, with the item's name passed along
			// with it.
			viewHolder.mTvName.setText(AliasUtil.getAliasName(item.user_id, item.name));
			ViewGroup.LayoutParams layoutParams = viewHolder.mIvPhoto.getLayoutParams();

			try {
				imgWidth = Integer.parseInt(item.img_width);
				imgHeight = Integer.parseInt(item.img_height);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// Same one-column width as banner cards. Example: with width 492 and a 1000×1500 image
			// → 492 × 1.5 = 738px; missing sizes fall back to 3:4, giving 656px.
			layoutParams.width = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 32.0F)) / 2;
			if (imgHeight != 0 && imgWidth != 0) {
				layoutParams.height = (int) ((float) layoutParams.width * ((float) imgHeight / (float) imgWidth));
			} else {
				layoutParams.width = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 32.0F)) / 2;
				layoutParams.height = (int) ((float) layoutParams.width * 1.3333334F);
			}

			// The like animation view, photo, tag layer and photo background all take the same
			// size, so tags and the animation line up with the photo. The three views share one
			// layout params object.
			viewHolder.mInZan.reLayout(layoutParams.width, layoutParams.height);
			viewHolder.mIvPhoto.setLayoutParams(layoutParams);
			viewHolder.mTagLayer.setLayoutParams(layoutParams);
			viewHolder.mVPhotoBg.setLayoutParams(layoutParams);
			// Tags left on a reused holder are removed before the new ones are drawn.
			viewHolder.mTagLayer.clear();
			// Tags are drawn only when the real image size parsed to nonzero values and tag info
			// exists; tag coordinates are placed against the card's size.
			if (imgWidth != 0 && imgHeight != 0 && item.tag_info != null) {
				List tagBeans = this.convertFromBussinessTag(item.tag_info);
				TagHelper.tag(this.mContext, tagBeans, viewHolder.mTagLayer, layoutParams.width, layoutParams.height);
			}

			// The adapter-wide listener is set again on every bind, so any tag tap opens that
			// tag's detail screen.
			viewHolder.mTagLayer.setOnTagActionListener(this.mOnTagActionListener);
			float radius = this.mContext.getResources().getDimension(R.dimen.square_essence_photo_card_corner_radius);
			// The first two of the four corner values get the card radius and the other two are 0,
			// on both the photo and its background.
			viewHolder.mIvPhoto.setCornerRadius(new float[]{radius, radius, 0.0F, 0.0F});
			viewHolder.mVPhotoBg.setCornerRadius(new float[]{radius, radius, 0.0F, 0.0F});
			// The photo is center-cropped into the size set above, so it fills the card even if
			// the reported size differs from the real one.
			GlideApp.with(this.mContext).load(item.photo_url)
					.centerCrop()
					.into(viewHolder.mIvPhoto);
			// A double tap toggles the like and a single tap opens the item, so the photo view
			// does not take a plain click listener.
			viewHolder.mIvPhoto.setOnTouchListener(new DoubleClickDetector(viewHolder.mIvPhoto, new DoubleClickDetector.OnCustomClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				public void onDoubleClick() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16317, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16317, new Class[0], Void.TYPE);
					} else {
						// Story items go through the story like path, all others through the photo
						// like path; the like button below makes the same split.
						if (item.is_story) {
							RecycleEssencePhotoStaggeredAdapter.this.changeStoryLike(item, viewHolder);
						} else {
							RecycleEssencePhotoStaggeredAdapter.this.changeLike(item, viewHolder);
						}

					}
				}

				// The position passed out is the one captured at bind time.
				public void onSingleClick() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16318, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16318, new Class[0], Void.TYPE);
					} else {
						LogUtil.d(RecycleEssencePhotoStaggeredAdapter.this.TAG, "DoubleClickDetector onclick");
						if (RecycleEssencePhotoStaggeredAdapter.this.mOnItemClickListener != null) {
							RecycleEssencePhotoStaggeredAdapter.this.mOnItemClickListener.onItemClick(position);
						}

					}
				}
			}));
			// A missing or non-numeric count stays 0, which hides the badge.
			int picCount = 0;

			try {
				picCount = Integer.parseInt(item.multi_count);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// The badge appears only for more than one picture. Example: multi_count "3" shows
			// "3", while "1" or "" hides it.
			if (picCount > 1) {
				viewHolder.mVPicNum.setVisibility(View.VISIBLE);
				viewHolder.mTvNumber.setText(String.valueOf(picCount));
			} else {
				viewHolder.mVPicNum.setVisibility(View.GONE);
			}

			// Liked items show the highlighted icon and others the normal one, set on every bind
			// so reused holders stay correct.
			if (item.is_zan) {
				viewHolder.mIvLike.setImageResource(R.drawable.square_icon_essence_praise_h);
			} else {
				viewHolder.mIvLike.setImageResource(R.drawable.square_icon_essence_praise_n);
			}

			// story
			if (item.is_story) {
				viewHolder.mIvStory.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mIvStory.setVisibility(View.GONE);
			}

			// A non-numeric count is ignored and treated as 0.
			int zanCount = 0;
			String likeText = "like";

			String likeNum;
			try {
				zanCount = Integer.parseInt(item.zan_count);
			} catch (NumberFormatException e) {
				;
			}

			// Counts above 999 show "999+", zero shows the word "like", and anything else shows
			// the number. Example: 1500 → "999+", 0 → "like", 42 → "42".
			if (zanCount > 999) {
				likeNum = "999+";
			} else if (zanCount == 0) {
				likeNum = likeText;
			} else {
				likeNum = String.valueOf(zanCount);
			}

			viewHolder.mTvLike.setText(likeNum);
			// A tap on the like area toggles the like in the same way as a double tap on the
			// photo.
			viewHolder.mLayoutLike.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16319, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16319, new Class[]{View.class}, Void.TYPE);
					} else if (item.is_story) {
						RecycleEssencePhotoStaggeredAdapter.this.changeStoryLike(item, viewHolder);
					} else {
						RecycleEssencePhotoStaggeredAdapter.this.changeLike(item, viewHolder);
					}

				}
			});
			// The avatar is loaded without a fade, with a default avatar shown until the load
			// ends.
			GlideApp.with(this.mContext).load(item.avatar)
					.dontAnimate()
					.placeholder(R.drawable.square_default_avatar)
					.into(viewHolder.mIvAvatar);
			viewHolder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16320, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16320, new Class[]{View.class}, Void.TYPE);
					} else {
						// Opens the "diary/other" screen for the item's user id and passes
						// user_avatar for the shared avatar transition.
						Router.buildParams()
								.withString("uid", item.user_id)
								.withString("transition_avatar_url", item.user_avatar)
								.toActivity(RecycleEssencePhotoStaggeredAdapter.this.mContext, "diary/other");
					}
				}
			});
		}
	}

	/**
	 * Routes to "tag/detial" with the tag id as "tag_id"; the route string must match the name
	 * registered on the receiving screen exactly.
	 */
	private void gotoTagDetail(String tagId) {
		if (PatchProxy.isSupport(new Object[]{tagId}, this, changeQuickRedirect, false, 16310, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tagId}, this, changeQuickRedirect, false, 16310, new Class[]{String.class}, Void.TYPE);
		} else {
			Router.buildParams().withString("tag_id", tagId).toActivity(this.mContext, "tag/detial");
		}
	}

	/**
	 * Maps each server tag to a TagBean in the same order; an empty input gives an empty list.
	 * Position, size and mirror flag are copied or derived field by field.
	 */
	public List<TagBean> convertFromBussinessTag(List<BeanTagInfo> list) {
		if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 16311, new Class[]{List.class}, List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 16311, new Class[]{List.class}, List.class);
		} else {
			List ret = new ArrayList();
			Iterator iterator = list.iterator();

			while (iterator.hasNext()) {
				BeanTagInfo info = (BeanTagInfo) iterator.next();
				TagBean bean = new TagBean();
				bean.id = info.tag_id;
				bean.content = info.tag_name;
				// Only the direction "0" gives an unmirrored tag; any other value, null included,
				// mirrors it. Example: "0" → false, "1" → true.
				bean.isMirror = !"0".equals(info.direction);
				bean.x = info.coord.x;
				bean.y = info.coord.y;
				bean.w = info.coord.w;
				bean.h = info.coord.h;
				// The icon is chosen from the tag type through TagResourceFinder.
				bean.icon = TagResourceFinder.findIconDrawable(this.mContext, info.type);
				ret.add(bean);
			}

			return ret;
		}
	}

	/**
	 * The like animation plays only when liking. The item's zan_count is written back at the end,
	 * so the next bind shows the new count.
	 */
	private void changeLike(BeanPhotoItem item, RecycleEssencePhotoStaggeredAdapter.ItemViewHolder holder) {
		if (PatchProxy.isSupport(new Object[]{item, holder}, this, changeQuickRedirect, false, 16312, new Class[]{BeanPhotoItem.class, RecycleEssencePhotoStaggeredAdapter.ItemViewHolder.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{item, holder}, this, changeQuickRedirect, false, 16312, new Class[]{BeanPhotoItem.class, RecycleEssencePhotoStaggeredAdapter.ItemViewHolder.class}, Void.TYPE);
		} else {
			// Toggles the like locally without waiting for the request. A missing or unparsable
			// count counts as 0, as in bind. Unliking never drops the count below 0. Either way
			// the new state and count go to InfoSyncManager under the photo id.
			int zanCount = 0;
			try {
				zanCount = Integer.parseInt(item.zan_count);
			} catch (NumberFormatException e) {
				;
			}
			int newZanCount;
			String likeNum;
			// Unliking path: the request goes out with false and the count drops by one. Example:
			// "5" → 4, while "0" or "" → -1, which is raised back to 0.
			if (item.is_zan) {
				(new LikeTool(mContext, item.user_id, item.id)).like(false);
				item.is_zan = false;
				newZanCount = zanCount - 1;
				if (newZanCount < 0) {
					newZanCount = 0;
				}

				// After an unlike the count can only exceed 999 if it started above 1000, so
				// "999+" is kept for such counts.
				if (newZanCount > 999) {
					likeNum = "999+";
				} else {
					likeNum = String.valueOf(newZanCount);
				}

				holder.mTvLike.setText(likeNum);
				holder.mIvLike.setImageResource(R.drawable.square_icon_essence_praise_n);
				InfoSyncManager.getInstance()
						.syncLike(item.id, false);
				InfoSyncManager.getInstance()
						.syncLikeCount(item.id, newZanCount);
			} else {
				(new LikeTool(mContext, item.user_id, item.id)).like(true);
				item.is_zan = true;
				newZanCount = zanCount + 1;
				if (newZanCount > 999) {
					likeNum = "999+";
				} else {
					likeNum = String.valueOf(newZanCount);
				}

				// Liking path: the count rises by one and the animation plays before the text and
				// icon change. Example: "999" → 1000, shown as "999+".
				holder.mInZan.showZanAnimator();
				holder.mTvLike.setText(likeNum);
				holder.mIvLike.setImageResource(R.drawable.square_icon_essence_praise_h);
				InfoSyncManager.getInstance()
						.syncLike(item.id, true);
				InfoSyncManager.getInstance()
						.syncLikeCount(item.id, newZanCount);
			}

			// Stored as a plain number without the "999+" cap, so later binds and toggles parse
			// the true count.
			item.zan_count = String.valueOf(newZanCount);
		}
	}

	/**
	 * Does the same local toggle, count clamping and InfoSyncManager sync as changeLike; only the
	 * request differs, going through LikeUtil.likeStroy with the new state.
	 */
	private void changeStoryLike(BeanPhotoItem item, ItemViewHolder holder) {
		if (PatchProxy.isSupport(new Object[]{item, holder}, this, changeQuickRedirect, false, 16313, new Class[]{BeanPhotoItem.class, RecycleEssencePhotoStaggeredAdapter.ItemViewHolder.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{item, holder}, this, changeQuickRedirect, false, 16313, new Class[]{BeanPhotoItem.class, RecycleEssencePhotoStaggeredAdapter.ItemViewHolder.class}, Void.TYPE);
		} else {
			int zanCount = 0;
			try {
				zanCount = Integer.parseInt(item.zan_count);
			} catch (NumberFormatException e) {
				;
			}
			int newZanCount;
			String likeNum;
			if (item.is_zan) {
				// Sends the unlike request first, then flips the local state, so the UI does not
				// wait for the request to finish.
				LikeUtil.likeStroy(mContext, item.user_id, item.id, false);
				item.is_zan = false;
				newZanCount = zanCount - 1;
				if (newZanCount < 0) {
					newZanCount = 0;
				}

				if (newZanCount > 999) {
					likeNum = "999+";
				} else {
					likeNum = String.valueOf(newZanCount);
				}

				holder.mTvLike.setText(likeNum);
				holder.mIvLike.setImageResource(R.drawable.square_icon_essence_praise_n);
				InfoSyncManager.getInstance()
						.syncLike(item.id, false);
				InfoSyncManager.getInstance()
						.syncLikeCount(item.id, newZanCount);
			} else {
				LikeUtil.likeStroy(mContext, item.user_id, item.id, true);
				item.is_zan = true;
				newZanCount = zanCount + 1;
				if (newZanCount > 999) {
					likeNum = "999+";
				} else {
					likeNum = String.valueOf(newZanCount);
				}

				holder.mInZan.showZanAnimator();
				holder.mTvLike.setText(likeNum);
				holder.mIvLike.setImageResource(R.drawable.square_icon_essence_praise_h);
				InfoSyncManager.getInstance()
						.syncLike(item.id, true);
				InfoSyncManager.getInstance()
						.syncLikeCount(item.id, newZanCount);
			}

			// The raw count is written back to the item, as in changeLike.
			item.zan_count = String.valueOf(newZanCount);
		}
	}

	/**
	 * Binds a recommendation card: the whole card reports taps by position, the cover is
	 * center-cropped, and the title, name and participation count are filled in.
	 */
	private void bindRecItemView(RecycleEssencePhotoStaggeredAdapter.RecItemViewHolder holder, final BeanPhotoItem item, final int position) {
		if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 16314, new Class[]{RecycleEssencePhotoStaggeredAdapter.RecItemViewHolder.class, BeanPhotoItem.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 16314, new Class[]{RecycleEssencePhotoStaggeredAdapter.RecItemViewHolder.class, BeanPhotoItem.class, Integer.TYPE}, Void.TYPE);
		} else {
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				public static ChangeQuickRedirect changeQuickRedirect;

				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16322, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16322, new Class[]{View.class}, Void.TYPE);
					} else if (RecycleEssencePhotoStaggeredAdapter.this.mOnItemClickListener != null) {
						RecycleEssencePhotoStaggeredAdapter.this.mOnItemClickListener.onItemClick(position);
					}

				}
			});
			GlideApp.with(this.mContext).load(item.cover)
					.centerCrop()
					.into(holder.mIvPhoto);
			holder.mTvRecInfo.setText(item.title);
			holder.mTvName.setText(item.name);
			// The join count comes first and the localized participation suffix is added after it
			// as plain text.
			holder.mTvParticipation.setText(item.join_count + this.mContext.getString(R.string.square_participation));
		}
	}

	/**
	 * Used only as the last fallback for photo card backgrounds.
	 */
	private int getRandomBgColor() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16315, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16315, new Class[0], Integer.TYPE)).intValue();
		} else {
			// A new unseeded generator on every call, so two calls within the same millisecond
			// still pick independently. Returns one of the five palette entries.
			Random random = new Random();
			int index = random.nextInt(this.mColorString.length);
			return Color.parseColor(this.mColorString[index]);
		}
	}

	/**
	 * Caches the banner card's views once per holder, so binding does not search the view tree
	 * again.
	 */
	private static class BannerItemViewHolder extends RecyclerView.ViewHolder {

		public final View mVPhotoContainer;
		public final CommonAsyncImageView mIvPhoto;
		public final TextView mTvTitle;

		public BannerItemViewHolder(View itemView) {
			super(itemView);
			this.mIvPhoto = (CommonAsyncImageView) itemView.findViewById(R.id.iv_photo);
			this.mVPhotoContainer = itemView.findViewById(R.id.layout_photo_container);
			this.mTvTitle = (TextView) itemView.findViewById(R.id.title);
		}
	}

	/**
	 * Caches the recommendation card's views once per holder.
	 */
	private static class RecItemViewHolder extends RecyclerView.ViewHolder {

		public final ViewGroup mLayoutPhoto;
		public final ImageView mIvPhoto;
		public final TextView mTvName;
		public final TextView mTvRecInfo;
		public final TextView mTvParticipation;

		public RecItemViewHolder(View itemView) {
			super(itemView);
			this.mLayoutPhoto = (ViewGroup) itemView.findViewById(R.id.rl_photo);
			this.mIvPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
			this.mTvRecInfo = (TextView) itemView.findViewById(R.id.tv_rec_info);
			this.mTvName = (TextView) itemView.findViewById(R.id.tv_name);
			this.mTvParticipation = (TextView) itemView.findViewById(R.id.tv_participation_count);
		}
	}

	/**
	 * Caches every view a photo card binds, including the tag layer, like animation and color
	 * background that must match the photo's size.
	 */
	private static class ItemViewHolder extends RecyclerView.ViewHolder {

		public final ViewGroup mLayoutPhoto;
		public final ArbitraryRoundCornerImageView mIvPhoto;
		public final View mVPicNum;
		public final TextView mTvNumber;
		public final CircleImageView mIvAvatar;
		public final TextView mTvName;
		public final View mLayoutMarquee;
		public final View mLayoutLike;
		public final ImageView mIvLike;
		public final TextView mTvLike;
		public final InZanAnimatorView mInZan;
		public final TagLayer mTagLayer;
		public final ArbitraryRoundCornerColorView mVPhotoBg;
		public ImageView mIvStory;

		public ItemViewHolder(View itemView) {
			super(itemView);
			mLayoutPhoto = (ViewGroup) itemView.findViewById(R.id.rl_photo);
			mIvPhoto = (ArbitraryRoundCornerImageView) itemView.findViewById(R.id.iv_photo);
			mVPicNum = itemView.findViewById(R.id.layout_pic_num);
			mTvNumber = (TextView) itemView.findViewById(R.id.iv_number);
			mIvAvatar = (CircleImageView) itemView.findViewById(R.id.transition_avatar_id);
			mTvName = (TextView) itemView.findViewById(R.id.tv_name);
			mLayoutMarquee = itemView.findViewById(R.id.layout_marquee);
			mLayoutLike = itemView.findViewById(R.id.layout_like);
			mIvLike = (ImageView) itemView.findViewById(R.id.iv_like);
			mTvLike = (TextView) itemView.findViewById(R.id.tv_like);
			mInZan = (InZanAnimatorView) itemView.findViewById(R.id.id_in_zan_animatorview);
			mTagLayer = (TagLayer) itemView.findViewById(R.id.tag_layer);
			mVPhotoBg = (ArbitraryRoundCornerColorView) itemView.findViewById(R.id.iv_photo_bg);
			mIvStory = (ImageView) itemView.findViewById(R.id.rec_iv_story);
		}
	}

	/**
	 * Receives the adapter position captured when the tapped card was last bound, for photo,
	 * recommendation and banner cards alike.
	 */
	public interface OnItemClickListener {

		void onItemClick(int position);
	}
}
