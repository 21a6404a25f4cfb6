/*
 * Binds and sizes the cards of a friend feed list for its adapter. convertItemView stores the
 * context in the inherited mContext field, then routes each item by its type to a handler. Some
 * handlers are defined here (interest photos, tags, people-you-may-know pager); the push, flow and
 * story handlers come from the base class. Each handler fills the holder's views and wires click
 * listeners that start activities, record statistics events and write flags back into the bound
 * bean, so the next bind sees the change. handleItemViewHeight is a separate pass that measures
 * the holder's convert view against the parent's inner size and pads or stretches the card so it
 * fills at least that height.
 */
package com.bellaza.infashion.friend.adapter.interest;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.activity.FriendInterestedActivity;
import com.bellaza.infashion.friend.activity.FriendTagNewActivity;
import com.bellaza.infashion.friend.adapter.InterestCardListViewAdapter;
import com.bellaza.infashion.friend.adapter.InterestMayBeKnwonAdatper;
import com.bellaza.infashion.friend.adapter.cardbase.FriendBaseCardHelper;
import com.bellaza.infashion.friend.adapter.cardbase.FriendBaseCardHolder;
import com.bellaza.infashion.friend.bean.BeanFriendMayBeKnownTwo;
import com.bellaza.infashion.friend.prefs.TagPrefs;
import com.bellaza.infashion.friend.util.FriendMenu;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.np.GridLayout;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInterestBox;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendTagBox;

import java.util.ArrayList;
import java.util.List;

public class InterestCardItemHelper extends FriendBaseCardHelper {

	/**
	 * Photo config: center-cropped, with the same placeholder shown while loading and on failure;
	 * used for interest photos and tag images.
	 */
	protected final CommonImageLoaderConfig mConfig = CommonImageLoaderConfig
			.newInstance()
			.scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
			.defaultImage(R.drawable.rcolor_default_photo_placeholder)
			.failedImage(R.drawable.rcolor_default_photo_placeholder);

	/**
	 * Avatar config: circular, center-cropped, with the default avatar drawable for both loading
	 * and failure.
	 */
	protected final CommonImageLoaderConfig mConfig2 = CommonImageLoaderConfig
			.newInstance()
			.asCircle()
			.defaultImage(R.drawable.bussiness_default_avatar)
			.failedImage(R.drawable.bussiness_default_avatar)
			.scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

	/**
	 * Kept with its concrete type so the hide action of the may-know menu can call removeItem,
	 * getKnowData and setInterestData on it.
	 */
	private InterestCardListViewAdapter mAdapter;

	/**
	 * Passes a null profile id to the base helper.
	 */
	public InterestCardItemHelper(InterestCardListViewAdapter adapter) {
		super(adapter, null);
		mAdapter = adapter;
	}

	public InterestCardItemHelper(InterestCardListViewAdapter adapter, String profileId) {
		super(adapter, profileId);
		mAdapter = adapter;
	}

	/**
	 * mContext is set before dispatch because every handler and the listeners it creates read that
	 * field rather than the parameter. A null item binds nothing. The nine-pic check runs first,
	 * so it wins over every numeric type test. Types 10, 11 and 12 cast the holder to
	 * InterestCardItemHolder, so the adapter must create that holder class for them. A type that
	 * matches no branch leaves the holder's views as they were.
	 */
	public void convertItemView(Context context, final FriendBaseCardHolder holder, final CardItemData item, int position) {
		this.mContext = context;
		if (item != null) {
			if (CardItemData.isNinePicType(item.type)) {
				handleFlowItem(mContext, holder, item, position);
			} else if (item.type == 17) {
				handlePushItem(mContext, holder, item, position);
			} else if (item.type == 10) {
				handleInterestItem(mContext, (InterestCardItemHolder) holder, item, position);
			} else if (item.type == 11) {
				handleTagItem(mContext, (InterestCardItemHolder) holder, item, position);
			} else if (item.type == 12) {
				handleMaybeKnowItem(mContext, (InterestCardItemHolder) holder, item, position);
			} else if (item.type == 21) {
				handleStoryCreateItem(mContext, holder, item, position);
			} else if (item.type == 22) {
				handleStoryUpdateItem(mContext, holder, item, position);
			}
		}
	}

	/**
	 * Records a view event on every bind, then fills one grid child per item with photo, avatar,
	 * alias name and a photo-count badge.
	 */
	private void handleInterestItem(final Context context, final InterestCardItemHolder holder, final CardItemData item, int position) {
		StatisticsUtil.Umeng.onEvent(mContext, R.string.um_friend_interested);
		final BeanFriendInterestBox data = (BeanFriendInterestBox) item.data;
		// With a null item list nothing in the card is bound, including the more button and the
		// badge below.
		if (data.items != null) {
			int photoCount = data.items.size();

			if (holder.interst.cell != null) {
				// The loop then reads children 0 to photoCount-1 from the cell, so it relies on
				// the cell holding that many children after this call.
				holder.interst.cell.setPhotoCount(photoCount);
				for(int i = 0; i < photoCount; i++){
					View v = holder.interst.cell.getChildAt(i);

					String url = data.items.get(i).url;
					ImageLoaderHelper.loadImage((CommonAsyncImageView) v.findViewById(R.id.friend_card_interest_photo), url, mConfig);

					TextView name = (TextView)v.findViewById(R.id.friend_card_interest_user_name);
					TextView count = (TextView)v.findViewById(R.id.friend_card__tv_pic_num);

					CommonAsyncImageView head = (CommonAsyncImageView) v.findViewById(R.id.friend_card_intrested_head);
					BeanFriendInterestBox.BeanInterestItem userData = data.items.get(i);
					if(userData != null){
						String name1 = userData.user_name;

						String photonum = userData.photo_count;
						// The badge is hidden only for these exact strings; for example "5" shows
						// 5, while "1" or a missing value hides it.
						if (photonum == null || "0".equals(photonum) || "1".equals(photonum)) {
							count.setVisibility(View.GONE);
						} else {
							count.setText(photonum);
							count.setVisibility(View.VISIBLE);
						}

						// The display name may be replaced by an alias looked up with the user id.
						name1 = AliasUtil.getAliasName(userData.user_id, name1);
						name.setText(name1);

						String url2 = userData.avatar;
						ImageLoaderHelper.loadImage(head, url2, mConfig2);
					}

					// Captured per iteration so each child's listener opens the interested screen
					// with its own photo id; when the id is null the activity starts without the
					// extra.
					final String pid = data.items.get(i).photo_id;
					v.setOnClickListener(new View.OnClickListener() {

						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							StatisticsUtil.Umeng.onEvent(mContext, R.string.um_friend_interested_clickpart);
							Intent i = new Intent(context, FriendInterestedActivity.class);
							if (pid != null) {
								i.putExtra("pid", pid);
							}
							InLauncher.startActivity(context, i);
						}

					});
				}
			}

			InViewUtil.setRoundBtnBg(mContext,holder.interst.more, R.color.rcolor_26252c_100);
			holder.interst.more.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Writing "0" into the bean makes the badge check below hide the badge on the
					// next bind, not just on this view.
					data.num = "0";
					StatisticsUtil.Umeng.onEvent(mContext, R.string.um_friend_interested_watchall);
					Intent i = new Intent(context, FriendInterestedActivity.class);
					InLauncher.startActivity(context, i);
					holder.interst.num.setVisibility(View.GONE);
				}
			});


			// The badge appears only for a non-null value other than "0"; tapping it does the same
			// as the more button.
			if (data.num != null && !"0".equals(data.num)) {
				holder.interst.num.setVisibility(View.VISIBLE);
				holder.interst.num.setText(data.num);
				holder.interst.num.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View view) {
						VdsAgent.onClick(this, view);
						data.num = "0";
						StatisticsUtil.Umeng.onEvent(mContext, R.string.um_friend_interested_watchall);
						Intent i = new Intent(context, FriendInterestedActivity.class);
						InLauncher.startActivity(context, i);
						holder.interst.num.setVisibility(View.GONE);
					}
				});
			}else{
				holder.interst.num.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fills up to three tag slots from indexes 0, 1 and 2. Slots two and three are hidden first
	 * and shown again only when the list is long enough. Slot one is only ever made visible here,
	 * so with an empty or null list it keeps whatever visibility it had before.
	 */
	private void handleTagItem(final Context context, final InterestCardItemHolder holder, final CardItemData item, int position) {
		StatisticsUtil.Umeng.onEvent(mContext, R.string.um_friend_mytag);
		final BeanFriendTagBox data = (BeanFriendTagBox) item.data;

		// The format takes two arguments, the description and the updated count, and its result is
		// parsed with Html.fromHtml.
		final String descFormat = mContext.getResources().getString(R.string.interest_tag_desc);
		holder.tag.tag_ll_image2.setVisibility(View.GONE);
		holder.tag.tag_ll_image3.setVisibility(View.GONE);

		if (data.tags != null && data.tags.size() > 0) {

			holder.tag.tag_ll_image1.setVisibility(View.VISIBLE);

			// A positive updated count formats the description with the count; otherwise the plain
			// description is shown, with an empty one shown as "".
			if(Integer.parseInt(data.tags.get(0).updated_cnt) > 0){
				holder.tag.tag_desc1.setText(Html.fromHtml(String.format(descFormat, TextUtils.isEmpty(data.tags.get(0).desc)?"":data.tags.get(0).desc, data.tags.get(0).updated_cnt)));
			}else{
				holder.tag.tag_desc1.setText(TextUtils.isEmpty(data.tags.get(0).desc)?"":data.tags.get(0).desc);
			}

			holder.tag.tag_name1.setText(data.tags.get(0).name);

			// A tag of type "photo" shows the first photo of its photo_info; any other type shows
			// the tag's own photo field.
			if(data.tags.get(0).type.equals("photo")){
				ImageLoaderHelper.loadImage(holder.tag.tag_image1, data.tags.get(0).photo_info.photos.get(0).url, mConfig);
			}else{
				ImageLoaderHelper.loadImage(holder.tag.tag_image1, data.tags.get(0).photo, mConfig);
			}

			// The image and the name of a slot open the same tag detail screen. The listeners read
			// data.tags at click time, so they use whatever list the bean holds then.
			holder.tag.tag_image1.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					StatisticsUtil.Umeng.onEvent(mContext, R.string.um_subscription_favortag_click_20);
					Intent i = new Intent();
					i.putExtra("tag_id", data.tags.get(0).id);
					if (data.tags.get(0).type.equals("photo")) {
						// The photo id extra is added only for "photo" tags, matching the image
						// choice above.
						i.putExtra("photo_id", data.tags.get(0).photo_info.id);
					}

					// The target activity is set by the class name from InConfig rather than by a
					// class reference.
					i.setComponent(new ComponentName(context, InConfig.InActivity.TAG_DETAIL.getActivityClassName()));
					InLauncher.startActivity(mContext, i);
				}
			});

			InViewUtil.setRoundBtnBg(mContext,holder.tag.tag_name1, R.color.rcolor_ff9900_100);
			holder.tag.tag_name1.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					StatisticsUtil.Umeng.onEvent(mContext, R.string.um_subscription_favortag_click_20);
					Intent i = new Intent();
					i.putExtra("tag_id", data.tags.get(0).id);
					if (data.tags.get(0).type.equals("photo")) {
						i.putExtra("photo_id", data.tags.get(0).photo_info.id);
					}

					i.setComponent(new ComponentName(context, InConfig.InActivity.TAG_DETAIL.getActivityClassName()));
					InLauncher.startActivity(mContext, i);
				}
			});
		}

		// Slot two repeats slot one's binding for index 1.
		if (data.tags != null && data.tags.size() > 1) {
			holder.tag.tag_ll_image2.setVisibility(View.VISIBLE);

			if(Integer.parseInt(data.tags.get(1).updated_cnt) > 0){
				holder.tag.tag_desc2.setText(Html.fromHtml(String.format(descFormat, TextUtils.isEmpty(data.tags.get(1).desc)?"":data.tags.get(1).desc, data.tags.get(1).updated_cnt)));
			}else{
				holder.tag.tag_desc2.setText(TextUtils.isEmpty(data.tags.get(1).desc)?"":data.tags.get(1).desc);
			}

			InViewUtil.setRoundBtnBg(mContext,holder.tag.tag_name2, R.color.rcolor_ff9900_100);
			holder.tag.tag_name2.setText(data.tags.get(1).name);
			if(data.tags.get(1).type.equals("photo")){
				ImageLoaderHelper.loadImage(holder.tag.tag_image2, data.tags.get(1).photo_info.photos.get(0).url, mConfig);
			}else{
				ImageLoaderHelper.loadImage(holder.tag.tag_image2, data.tags.get(1).photo, mConfig);
			}

			holder.tag.tag_name2.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					StatisticsUtil.Umeng.onEvent(mContext, R.string.um_subscription_favortag_click_20);
					Intent i = new Intent();
					i.putExtra("tag_id", data.tags.get(1).id);
					if (data.tags.get(1).type.equals("photo")) {
						i.putExtra("photo_id", data.tags.get(1).photo_info.id);
					}
					i.setComponent(new ComponentName(context, InConfig.InActivity.TAG_DETAIL.getActivityClassName()));
					InLauncher.startActivity(mContext, i);
				}
			});

			holder.tag.tag_image2.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					StatisticsUtil.Umeng.onEvent(mContext, R.string.um_subscription_favortag_click_20);
					Intent i = new Intent();
					i.putExtra("tag_id", data.tags.get(1).id);
					if (data.tags.get(1).type.equals("photo")) {
						i.putExtra("photo_id", data.tags.get(1).photo_info.id);
					}
					i.setComponent(new ComponentName(context, InConfig.InActivity.TAG_DETAIL.getActivityClassName()));
					InLauncher.startActivity(mContext, i);
				}
			});
		}

		// Slot three repeats the same binding for index 2.
		if (data.tags != null && data.tags.size() > 2) {
			holder.tag.tag_ll_image3.setVisibility(View.VISIBLE);
			if(Integer.parseInt(data.tags.get(2).updated_cnt) > 0){
				holder.tag.tag_desc3.setText(Html.fromHtml(String.format(descFormat, TextUtils.isEmpty(data.tags.get(2).desc)?"":data.tags.get(2).desc, data.tags.get(2).updated_cnt)));
			}else{
				holder.tag.tag_desc3.setText(TextUtils.isEmpty(data.tags.get(2).desc)?"":data.tags.get(2).desc);
			}

			InViewUtil.setRoundBtnBg(mContext,holder.tag.tag_name3, R.color.rcolor_ff9900_100);
			holder.tag.tag_name3.setText(data.tags.get(2).name);

			if(data.tags.get(2).type.equals("photo")){
				ImageLoaderHelper.loadImage(holder.tag.tag_image3, data.tags.get(2).photo_info.photos.get(0).url, mConfig);
			}else{
				ImageLoaderHelper.loadImage(holder.tag.tag_image3, data.tags.get(2).photo, mConfig);
			}

			holder.tag.tag_name3.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					StatisticsUtil.Umeng.onEvent(mContext, R.string.um_subscription_favortag_click_20);
					Intent i = new Intent();
					i.putExtra("tag_id", data.tags.get(2).id);
					if (data.tags.get(2).type.equals("photo")) {
						i.putExtra("photo_id", data.tags.get(2).photo_info.id);
					}
					i.setComponent(new ComponentName(context, InConfig.InActivity.TAG_DETAIL.getActivityClassName()));
					InLauncher.startActivity(mContext, i);
				}
			});


			holder.tag.tag_image3.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					StatisticsUtil.Umeng.onEvent(mContext, R.string.um_subscription_favortag_click_20);
					Intent i = new Intent();
					i.putExtra("tag_id", data.tags.get(2).id);
					if (data.tags.get(2).type.equals("photo")) {
						i.putExtra("photo_id", data.tags.get(2).photo_info.id);
					}
					i.setComponent(new ComponentName(context, InConfig.InActivity.TAG_DETAIL.getActivityClassName()));
					InLauncher.startActivity(mContext, i);
				}
			});
		}

		// The count is capped for display: "150" becomes "99+", "42" stays "42". Text that does
		// not parse as a number is shown unchanged because the exception is swallowed. An empty
		// count leaves the previous text in place.
		if(!TextUtils.isEmpty(data.new_cnt)){
			String num = data.new_cnt;
			try {
				if(Long.valueOf(data.new_cnt) > 99) num = "99+";
			} catch (NumberFormatException e) {
			}
			holder.tag.num.setText(num);
		}
		InViewUtil.setRoundBtnBg(mContext,holder.tag.more, R.color.rcolor_26252c_100);
		// Clearing has_new and saving the bean through TagPrefs keeps the badge hidden after this
		// bind and across later loads that read the saved tag.
		holder.tag.more.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				StatisticsUtil.Umeng.onEvent(mContext, R.string.um_subscription_favor_all_20);
				data.has_new = false;
				TagPrefs.getInstance(mContext).saveTag(data);
				Intent i = new Intent(context, FriendTagNewActivity.class);
				InLauncher.startActivity(context, i);
				holder.tag.num.setVisibility(View.GONE);
			}
		});

		// The && means new_cnt is parsed only when has_new is true.
		if (data.has_new && Integer.parseInt(data.new_cnt) > 0) {
			holder.tag.num.setVisibility(View.VISIBLE);
			holder.tag.num.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					StatisticsUtil.Umeng.onEvent(mContext, R.string.um_subscription_favor_all_20);
					data.has_new = false;
					TagPrefs.getInstance(mContext).saveTag(data);
					Intent i = new Intent(context, FriendTagNewActivity.class);
					InLauncher.startActivity(context, i);
					holder.tag.num.setVisibility(View.GONE);
				}
			});
		}else{
			holder.tag.num.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the may-know pager, its swipe statistics and the more menu that can hide this card.
	 */
	private void handleMaybeKnowItem(final Context context, final InterestCardItemHolder holder, CardItemData item, int position) {
		StatisticsUtil.Umeng.onEvent(mContext, R.string.um_peoplemayknow);
		final BeanFriendMayBeKnownTwo.BeanData data = (BeanFriendMayBeKnownTwo.BeanData) item.data;


		if(holder.known.viewpager != null){
			// The listener is replaced on every bind. lastPage starts from the pager's page at
			// bind time; a higher selected index records a left-swipe event, a lower one a
			// right-swipe event, and an equal index records nothing.
			holder.known.viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				int lastPage = holder.known.viewpager.getCurrentItem();
				@Override
				public void onPageScrolled(int i, float v, int i1) {
				}

				@Override
				public void onPageSelected(int index) {
					if(index > lastPage){
						StatisticsUtil.Umeng.onEvent(mContext, R.string.um_peoplemayknow_slipleft);
					}else if(index < lastPage){
						StatisticsUtil.Umeng.onEvent(mContext, R.string.um_peoplemayknow_slipright);
					}

					lastPage = index;
				}

				@Override
				public void onPageScrollStateChanged(int i) {

				}
			});
			// The pager adapter is created once per pager, and later binds reuse it through
			// setData. The wrapper touch listener is therefore installed only on the first bind.
			if (holder.known.viewpager.getAdapter() == null) {
				InterestMayBeKnwonAdatper adapter = new InterestMayBeKnwonAdatper(context, holder.known.viewpager, data);
				holder.known.viewpager.setAdapter(adapter);

				// forward touches on the wrapper to the pager so it can be swiped from anywhere
				holder.known.wrapper.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						return holder.known.viewpager.dispatchTouchEvent(motionEvent);
					}
				});

			} else {
				InterestMayBeKnwonAdatper adapter = (InterestMayBeKnwonAdatper) holder.known.viewpager.getAdapter();
				adapter.setData(data);
			}
		}

		holder.known.hint.setText(R.string.interest_maybe_interest_eredar);
		// Opens a menu whose actions are passed as Runnables, hide first and cancel second.
		holder.known.more.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				List<Runnable> list = new ArrayList<Runnable>();

				Runnable r0 = new Runnable() {
					@Override
					public void run() {
						StatisticsUtil.Umeng.onEvent(context, R.string.um_subscription_interestpeople_cancel_20);
					}
				};

				// Hiding removes the may-know item from the list adapter, clears its interest data
				// and sets a static flag on InterestCardListViewAdapter, which every instance of
				// that class shares.
				Runnable r1 = new Runnable() {
					@Override
					public void run() {
						StatisticsUtil.Umeng.onEvent(context, R.string.um_subscription_interestpeople_hide_20);
						mAdapter.removeItem(mAdapter.getKnowData());
						mAdapter.setInterestData(null);
						InterestCardListViewAdapter.hideMaybeknowInfo = true;
					}
				};

				list.add(r1);
				list.add(r0);

				FriendMenu.getInstance().showMenu(mContext, 0, list, false);
			}
		});
	}

	/**
	 * Works from the parent's measured size minus its padding. A null item and the nine-pic, 20,
	 * 21 and 22 types keep their natural height. Unlisted types are measured at the exact inner
	 * width with an unspecified height and stretched to the inner height when shorter: in a
	 * 1920-pixel-high parent with no padding, a card measuring 800 gets 1920, one measuring 2000
	 * keeps 2000.
	 */
	public void handleItemViewHeight(ViewGroup view, Context context, InterestCardItemHolder holder, CardItemData item, int viewType) {
		int itemwidth = view.getMeasuredWidth() - view.getPaddingLeft() - view.getPaddingRight();
		int itemheight = view.getMeasuredHeight() - view.getPaddingTop() - view.getPaddingBottom();

		if (item == null) {
		} else if (CardItemData.isNinePicType(item.type)) {
		} else if (item.type == 20) {
		} else if (item.type == 22) {
		} else if (item.type == 21) {
		} else if (item.type == 17) {
			handlePushItemHeight(itemwidth, itemheight, context, holder);
		} else if (item.type == 10) {
			handleInterestItemHeight(itemwidth, itemheight, context, holder);
		} else if (item.type == 11) {
			handleTagItemHeight(itemwidth, itemheight, context, holder);
		} else if (item.type == 12) {
			handleMaybeKnowItemHeight(itemwidth, itemheight, context, holder);
		} else {
			View itemview = holder.getConvertView();

			itemview.measure(View.MeasureSpec.makeMeasureSpec(itemwidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(itemheight, View.MeasureSpec.UNSPECIFIED));
			int width = itemview.getMeasuredWidth();
			int height = itemview.getMeasuredHeight();

			if (height >= itemheight) {
			} else {
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, itemheight);
				itemview.setLayoutParams(lp);
			}
		}
	}

	/**
	 * Padding is reset before measuring so padding from an earlier bind does not count toward the
	 * measured height. The shortfall is split between top and bottom: inner height 1600 with a
	 * 1000-pixel card gives 300 each. An odd shortfall loses a pixel, since 601 / 2 gives 300.
	 */
	private void handleInterestItemHeight(int width, int height, Context context, InterestCardItemHolder holder) {
		View itemview = holder.getConvertView();
		holder.interst.wrapper.setPadding(0, 0, 0, 0);
		itemview.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED));
		int w = itemview.getMeasuredWidth();
		int h = itemview.getMeasuredHeight();
		if (h < height) {
			int padding = (height - h) / 2;
			holder.interst.wrapper.setPadding(0, padding, 0, padding);
		}
	}

	/**
	 * Same centering as the interest card, applied to the tag card's wrapper.
	 */
	private void handleTagItemHeight(int width, int height, Context context, InterestCardItemHolder holder) {
		holder.tag.wrapper.setPadding(0, 0, 0, 0);
		View itemview = holder.getConvertView();
		itemview.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED));
		int w = itemview.getMeasuredWidth();
		int h = itemview.getMeasuredHeight();
		if (h < height) {
			int padding = (height - h) / 2;
			holder.tag.wrapper.setPadding(0, padding, 0, padding);
		}
	}

	/**
	 * Measures the whole item first, which also gives the pager and the bottom bar the measured
	 * sizes read below. A fresh page cell with a 2 by 2 grid is then inflated and measured at the
	 * pager's width to learn the page height ch.
	 */
	private void handleMaybeKnowItemHeight(int width, int height, Context context, InterestCardItemHolder holder) {
		View itemview = holder.getConvertView();

		itemview.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED));
		int w = itemview.getMeasuredWidth();
		int h = itemview.getMeasuredHeight();

		View cell = LayoutInflater.from(context).inflate(R.layout.friend_card_item_maybe_known_item, holder.known.viewpager, false);
		GridLayout grid = (GridLayout) cell.findViewById(R.id.friend_card_item_maybe_known_grid);
		grid.setCountXY(2, 2);
		int realwidth = holder.known.viewpager.getMeasuredWidth();
		cell.measure(View.MeasureSpec.makeMeasureSpec(realwidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int cw = cell.getMeasuredWidth();
		int ch = cell.getMeasuredHeight();

		int bottomwidth = holder.known.bottom.getMeasuredWidth();
		int bottomheight = holder.known.bottom.getMeasuredHeight();

		// When the page and the bottom bar fit, the page area takes the remaining height and
		// centers the page: inner height 1600, bar 200 and page 900 give an area of 1400 with 250
		// padding at top and bottom.
		if (ch + bottomheight < height) {
			ViewGroup.LayoutParams vlp = holder.known.wrap.getLayoutParams();
			vlp.height = height - bottomheight;
			holder.known.wrap.setLayoutParams(vlp);
			int padding = (vlp.height - ch) / 2;
			holder.known.wrap.setPadding(0, padding, 0, padding);
		} else {
			// Otherwise the page area shrinks to the page height with no padding, and the item is
			// sized to the page plus the bar.
			ViewGroup.LayoutParams vlp = holder.known.wrap.getLayoutParams();
			vlp.height = ch;
			holder.known.wrap.setLayoutParams(vlp);
			holder.known.wrap.setPadding(0, 0, 0, 0);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, ch + bottomheight);
			itemview.setLayoutParams(lp);
		}

	}
}
