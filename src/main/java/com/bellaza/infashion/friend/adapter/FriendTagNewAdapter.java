/*
 * Shows a list of followed tags, one row per tag, each row built from one of four layouts picked
 * by the tag's type and photo count. Callers fill the backing list through addItems, resetItems or
 * clearList, and each of these asks the list view to redraw. For each row, getView asks
 * getFriendType for a freshly inflated layout, finds that layout's views, sizes the image strip
 * from the first photo's dimensions, and binds text, read state and an arrow that opens the tag
 * detail screen. Every method first asks PatchProxy whether a redirect is active and, if so,
 * returns its result instead of running the body.
 */
package com.bellaza.infashion.friend.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.bean.BeanFriendTagRelated;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.router.ParamBuilder;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are never recycled: the view handed to getView is overwritten by a new inflation, and the
 * holder lives only for that call.
 */
public class FriendTagNewAdapter extends BaseAdapter {
	/**
	 * Static redirect hook read by every PatchProxy.isSupport check below; each method passes its
	 * own distinct number with it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Backing list owned by the adapter; callers' lists are copied into it, so later changes to a
	 * caller's list do not show until the next add or reset.
	 */
	private List<BeanFriendTagRelated.BeanTag> mListDate = new ArrayList<>();
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * One loader config shared by every image in every row: the same drawable serves as
	 * placeholder and failure image, and images are center-cropped.
	 */
	private CommonImageLoaderConfig mConfig = CommonImageLoaderConfig.newInstance().defaultImage(R.drawable.bussiness_default_photo).failedImage(R.drawable.bussiness_default_photo).scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

	/**
	 * The inflater is taken from the same context that later supplies the window size, strings and
	 * the context for navigation.
	 */
	public FriendTagNewAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Appends to the current rows rather than replacing them; passing null makes ArrayList.addAll
	 * throw.
	 */
	public void addItems(List<BeanFriendTagRelated.BeanTag> listDate) {
		if (PatchProxy.isSupport(new Object[]{listDate}, this, changeQuickRedirect, false, 8792, new Class[]{List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{listDate}, this, changeQuickRedirect, false, 8792, new Class[]{List.class}, void.class);
		} else {
			mListDate.addAll(listDate);
			notifyDataSetChanged();
		}
	}

	public void resetItems(List<BeanFriendTagRelated.BeanTag> listDate) {
		if (PatchProxy.isSupport(new Object[]{listDate}, this, changeQuickRedirect, false, 8793, new Class[]{List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{listDate}, this, changeQuickRedirect, false, 8793, new Class[]{List.class}, void.class);
		} else {
			// Clearing first makes this a full replacement, so a reset with an empty list leaves
			// no rows.
			mListDate.clear();
			mListDate.addAll(listDate);
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the rows and redraws, leaving an empty list view.
	 */
	public void clearList() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8794, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8794, new Class[0], void.class);
		} else {
			mListDate.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Row count is the backing list size unless a redirect supplies it.
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8795, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8795, new Class[0], Integer.TYPE)).intValue() : mListDate.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the raw BeanTag; a position outside the list throws IndexOutOfBoundsException
		// from List.get.
		return PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8796, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8796, new Class[]{Integer.TYPE}, Object.class) : mListDate.get(i);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so ids do not follow a tag when rows are added or reset.
		return (long) position;
	}

	/**
	 * Picks the layout by type and photo count: a photo tag with 2 photos gets related2, one with
	 * 3 gets related3, any other photo count (including 0 or 4 and up) gets related1, and a
	 * non-photo tag gets related. It inflates with a null parent and does not use pos; a null type
	 * throws here.
	 */
	public View getFriendType(int pos, BeanFriendTagRelated.BeanTag tag) {
		return PatchProxy.isSupport(new Object[]{new Integer(pos), tag}, this, changeQuickRedirect, false, 8797, new Class[]{Integer.TYPE, BeanFriendTagRelated.BeanTag.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{new Integer(pos), tag}, this, changeQuickRedirect, false, 8797, new Class[]{Integer.TYPE, BeanFriendTagRelated.BeanTag.class}, View.class) : tag.type.equals("photo") ? 2 == tag.photo_info.photos.size() ? mInflater.inflate(R.layout.friend_adapter_tag_new_related2, null) : 3 == tag.photo_info.photos.size() ? mInflater.inflate(R.layout.friend_adapter_tag_new_related3, null) : mInflater.inflate(R.layout.friend_adapter_tag_new_related1, null) : mInflater.inflate(R.layout.friend_adapter_tag_new_related, null);
	}

	@Override
	public View getView(final int pos, View view, ViewGroup viewGroup) {
		if (PatchProxy.isSupport(new Object[]{new Integer(pos), view, viewGroup}, this, changeQuickRedirect, false, 8798, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{new Integer(pos), view, viewGroup}, this, changeQuickRedirect, false, 8798, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
		}
		final BeanFriendTagRelated.BeanTag detailTag = mListDate.get(pos);
		view = getFriendType(pos, detailTag);
		// The holder is filled below but never attached to the view, so it is rebuilt on every
		// call.
		TagNewViewHolder viewHolder = new TagNewViewHolder();

		// These branches must match the layout from getFriendType. Non-photo and single-photo rows
		// share the one-image ids with photo rows of any count other than 2 or 3. Every row fills
		// the holder.
		if (!detailTag.type.equals("photo") || (2 != detailTag.photo_info.photos.size() && 3 != detailTag.photo_info.photos.size())) {
			viewHolder.mTvAction = (TextView) view.findViewById(R.id.friend_tag_new_action);
			viewHolder.mTvTime = (TextView) view.findViewById(R.id.friend_tag_new_time);
			viewHolder.mTagImage1 = (CommonAsyncImageView) view.findViewById(R.id.friend_tag_image1);
			viewHolder.mTvDesc = (TextView) view.findViewById(R.id.friend_tag_new_contant);
			viewHolder.mTvUpdateCount = (TextView) view.findViewById(R.id.friend_tag_new_update);
			viewHolder.mTvTagNewArrow = (TextView) view.findViewById(R.id.friend_tag_new_arrow);
			viewHolder.mLlContant = (LinearLayout) view.findViewById(R.id.friend_tag_new_ll_content);
		} else if (2 == detailTag.photo_info.photos.size()) {
			viewHolder.mTvAction = (TextView) view.findViewById(R.id.friend_tag_new_action);
			viewHolder.mTvTime = (TextView) view.findViewById(R.id.friend_tag_new_time);
			viewHolder.mTagImage1 = (CommonAsyncImageView) view.findViewById(R.id.friend_tag_image1);
			viewHolder.mTagImage2 = (CommonAsyncImageView) view.findViewById(R.id.friend_tag_image2);
			viewHolder.mTvDesc = (TextView) view.findViewById(R.id.friend_tag_new_contant);
			viewHolder.mTvUpdateCount = (TextView) view.findViewById(R.id.friend_tag_new_update);
			viewHolder.mTvTagNewArrow = (TextView) view.findViewById(R.id.friend_tag_new_arrow);
			viewHolder.mLlContant = (LinearLayout) view.findViewById(R.id.friend_tag_new_ll_content);
		} else if (3 == detailTag.photo_info.photos.size()) {
			viewHolder.mTvAction = (TextView) view.findViewById(R.id.friend_tag_new_action);
			viewHolder.mTvTime = (TextView) view.findViewById(R.id.friend_tag_new_time);
			viewHolder.mTagImage1 = (CommonAsyncImageView) view.findViewById(R.id.friend_tag_image1);
			viewHolder.mTagImage2 = (CommonAsyncImageView) view.findViewById(R.id.friend_tag_image2);
			viewHolder.mTagImage3 = (CommonAsyncImageView) view.findViewById(R.id.friend_tag_image3);
			viewHolder.mTvDesc = (TextView) view.findViewById(R.id.friend_tag_new_contant);
			viewHolder.mTvUpdateCount = (TextView) view.findViewById(R.id.friend_tag_new_update);
			viewHolder.mTvTagNewArrow = (TextView) view.findViewById(R.id.friend_tag_new_arrow);
			viewHolder.mLlContant = (LinearLayout) view.findViewById(R.id.friend_tag_new_ll_content);
		}

		//需要根据不同的图片大小,布置控件

		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Only the screen width feeds the image-height formulas; the padding subtracted is the
		// strip's own padding from its layout.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		float density = mContext.getResources().getDisplayMetrics().density;
		if (detailTag.type.equals("photo")) {
			// A photo tag with 0 or more than 3 photos falls through these branches, so its single
			// image view loads nothing and keeps the default drawable.
			if (1 == detailTag.photo_info.photos.size()) {
				//图片
				ImageLoaderHelper.loadImage(viewHolder.mTagImage1, detailTag.photo_info.photos.get(0).url, mConfig);
			} else if (2 == detailTag.photo_info.photos.size()) {
				//两张图片,每张图片占一半宽度
				ViewGroup.LayoutParams imageViewLayoutParams = viewHolder.mLlContant.getLayoutParams();
				//根据原图的长宽比,计算出显示图片的高($1),$1的计算规则(屏幕的宽度 - 左右的padding) / 2 * 原图的高/原图的宽
				int oBeHeight = Integer.parseInt(detailTag.photo_info.photos.get(0).img_height);
				int oBeWidth = Integer.parseInt(detailTag.photo_info.photos.get(0).img_width);
				// Integer math runs left to right, so halving truncates before scaling. Example:
				// width 1080, padding 30 per side, first photo 600 wide and 800 high gives (1020 /
				// 2) = 510, then 510 * 800 / 600 = 680. Only the first photo's size is used; a
				// non-numeric size string throws NumberFormatException and a width of "0" throws
				// ArithmeticException.
				int imageheight = (width - viewHolder.mLlContant.getPaddingLeft() - viewHolder.mLlContant.getPaddingRight()) / 2 * oBeHeight / oBeWidth;
				imageViewLayoutParams.height = imageheight;
				imageViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				viewHolder.mLlContant.setLayoutParams(imageViewLayoutParams);
				ImageLoaderHelper.loadImage(viewHolder.mTagImage1, detailTag.photo_info.photos.get(0).url, mConfig);
				ImageLoaderHelper.loadImage(viewHolder.mTagImage2, detailTag.photo_info.photos.get(1).url, mConfig);

			} else if (3 == detailTag.photo_info.photos.size()) {
				ViewGroup.LayoutParams imageViewLayoutParams = viewHolder.mLlContant.getLayoutParams();
				//根据原图的长宽比,计算出显示图片的高($1),$1的计算规则(屏幕的宽度 - 左右的padding) * 2/3 * 原图的高/原图的宽
				int oBeHeight = Integer.parseInt(detailTag.photo_info.photos.get(0).img_height);
				int oBeWidth = Integer.parseInt(detailTag.photo_info.photos.get(0).img_width);
				// Same inputs as the two-photo case, but the strip is two thirds of the inner
				// width: 1020 * 2 = 2040, / 3 = 680, * 800 = 544000, / 600 = 906 after truncation,
				// so three-photo rows come out taller.
				int imageheight = (width - viewHolder.mLlContant.getPaddingLeft() - viewHolder.mLlContant.getPaddingRight()) * 2 / 3 * oBeHeight / oBeWidth;
				imageViewLayoutParams.height = imageheight;
				imageViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				viewHolder.mLlContant.setLayoutParams(imageViewLayoutParams);
				ImageLoaderHelper.loadImage(viewHolder.mTagImage1, detailTag.photo_info.photos.get(0).url, mConfig);
				ImageLoaderHelper.loadImage(viewHolder.mTagImage2, detailTag.photo_info.photos.get(1).url, mConfig);
				ImageLoaderHelper.loadImage(viewHolder.mTagImage3, detailTag.photo_info.photos.get(2).url, mConfig);
			}
		} else {
			// Non-photo tags take their one image from the tag's own photo field rather than
			// photo_info.
			ImageLoaderHelper.loadImage(viewHolder.mTagImage1, detailTag.photo, mConfig);
		}

		viewHolder.mTvAction.setText(detailTag.name);
		// The read flag only swaps the name badge's background between gray (read) and yellow
		// (unread).
		if (detailTag.is_read) {
			viewHolder.mTvAction.setBackgroundResource(R.drawable.tag_new_action_bg_gray1);
		} else {
			viewHolder.mTvAction.setBackgroundResource(R.drawable.tag_new_action_bg_yellow1);
		}
		// The time text is built from two string resources placed before and after the raw
		// created_at value.
		viewHolder.mTvTime.setText(mContext.getString(R.string.friend_text_hint_updata) + detailTag.created_at + mContext.getString(R.string.friend_text_hint_before));
		viewHolder.mTvDesc.setText(detailTag.desc);
		// updated_cnt must parse as an integer or this throws; at zero or below the update view
		// keeps whatever text the inflated layout gives it.
		if (Integer.parseInt(detailTag.updated_cnt) > 0) {
			//更新了人数
			String updateHint = String.format(mContext.getString(R.string.interest_tag_update_num), detailTag.updated_cnt);
			// The count is formatted into a resource string and rendered as HTML, so that string
			// may carry markup.
			viewHolder.mTvUpdateCount.setText(Html.fromHtml(updateHint));
		}
		// A new listener is attached on each getView call; it captures detailTag, so it opens the
		// tag shown in this row.
		viewHolder.mTvTagNewArrow.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			@Instrumented
			public void onClick(View view) {
				// The analytics hook runs before the redirect check, so it fires even when the
				// click body is redirected.
				VdsAgent.onClick(this, view);
				if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8799, new Class[]{View.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8799, new Class[]{View.class}, void.class);
				} else {
					StatisticsUtil.Umeng.onEvent(mContext, R.string.um_friend_mytag_watchall_clickinside);
					final ParamBuilder paramBuilder = Router.buildParams().withString("tag_id", detailTag.id);
					// photo_id is only sent for photo tags whose photo_info is present; the null
					// check uses "photo".equals, so a null type is tolerated here, unlike in
					// getView.
					if("photo".equals(detailTag.type) && detailTag.photo_info != null){
						paramBuilder.withString("photo_id", detailTag.photo_info.id);
					}
					// Navigation goes through the router by the route string "tag/detial", spelled
					// as the router expects it, and starts from the adapter's context.
					paramBuilder.toActivity(mContext, "tag/detial");
				}
			}
		});
		return view;
	}

	/**
	 * Per-call holder for the views of one inflated row; mTagImage2 and mTagImage3 stay null
	 * except on the two- and three-photo layouts.
	 */
	private class TagNewViewHolder {
		public TextView mTvAction;
		public TextView mTvTime;
		public CommonAsyncImageView mTagImage1;
		public CommonAsyncImageView mTagImage2;
		public CommonAsyncImageView mTagImage3;
		public TextView mTvDesc;
		public TextView mTvUpdateCount;
		public TextView mTvTagNewArrow;
		public LinearLayout mLlContant;
	}
}
