/*
 * Backs a ViewPager of suggested-user cards, one page per user, each with avatar, cover, name,
 * description, like and photo counts, a photo grid and a follow button. When the incoming data has
 * a more section, a placeholder entry with a marker avatar string is appended, and instantiateItem
 * draws that page as a grid of further users instead. Page views are cached in mViews by position
 * and rebound on each instantiateItem, and getItemPosition returning POSITION_NONE makes every
 * data change rebind all pages. Follow and ignore taps send requests through HttpUtil and update
 * the button or remove the page when the response arrives. Most methods and listeners first ask
 * PatchProxy whether a Robust redirect exists and, if so, forward the call to it and skip their
 * own body.
 */
package com.bellaza.infashion.friend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.bean.BeanFriendMayBeKnownTwo.BeanData;
import com.bellaza.infashion.friend.bean.BeanFriendMayBeKnownTwo.BeanDataMan;
import com.bellaza.infashion.friend.bean.BeanFriendMayBeKnownTwo.BeanDataMore;
import com.bellaza.infashion.friend.bean.BeanFriendMayBeKnownTwo.BeanPhoto;
import com.bellaza.infashion.friend.util.HttpUtil;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore.OnCompleteListener;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.np.GridLayout;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class InterestMayBeKnwonAdatper extends PagerAdapter
{
	/**
	 * Robust redirect shared by every PatchProxy check in this class; each method passes its own
	 * numeric id so only the redirected method is forwarded.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * One entry per page, in page order; when a more section is present, its last entry is the
	 * placeholder card.
	 */
	private List<BeanDataMan> mDatas = new ArrayList<BeanDataMan>();
	/**
	 * Page views indexed by page position; slots can be null until that page is first
	 * instantiated, and views stay here after destroyItem so they can be reused.
	 */
	private List<View> mViews = new ArrayList<View>();
	private Context mContext;
	private ViewPager mViewPager;
	/**
	 * Kept from the latest data that had a more section; read only when binding the placeholder
	 * page.
	 */
	private BeanDataMore mMore;
	/**
	 * Round avatar with a fallback image on load failure, used only for the user cells on the more
	 * page.
	 */
	private CommonImageLoaderConfig mConfig = CommonImageLoaderConfig.newInstance().asCircle().defaultImage(R.drawable.bussiness_default_avatar).failedImage(R.drawable.bussiness_default_avatar).scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
	/**
	 * Built in the constructor because the radii need the Context to convert 20dp to pixels; two
	 * of the four radii are 20dp and the other two are 0.
	 */
	private CommonImageLoaderConfig mCornerConfig;

	public InterestMayBeKnwonAdatper()
	{
	}

	/**
	 * data.items must be non-null, since addAll on a null collection throws. The ViewPager is kept
	 * so later calls can reattach the adapter.
	 */
	public InterestMayBeKnwonAdatper(Context context, ViewPager vp, BeanData data)
	{
		this.mContext = context;
		this.mViewPager = vp;
		mDatas.addAll(data.items);

		if (data.more != null)
		{
			mMore = data.more;

			// placeholder entry marking the "more users" card
			BeanDataMan bean = new BeanDataMan();
			// The marker avatar is later matched with equals in instantiateItem, so both copies of
			// this string and the check there must stay identical.
			bean.avatar = "祝你幸福 ";
			mDatas.add(bean);
		}

		mCornerConfig = CommonImageLoaderConfig.newInstance().roundCornerRadii(DisplayUtil.dip2px(mContext, 20), DisplayUtil.dip2px(mContext, 20), 0, 0).scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
	}

	/**
	 * Replaces the pages and reattaches the adapter so the ViewPager rebuilds them from position
	 * 0. Null or empty items are ignored and the current pages stay. Views already in mViews are
	 * reused and rebound with the new data.
	 */
	public void setData(BeanData data)
	{
		if(PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 8800, new Class[]{BeanData.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 8800, new Class[]{BeanData.class}, Void.TYPE);
			return;
		}
		// Keeps the previous page list rather than showing an empty pager.
		if (data == null || data.items == null || data.items.size() == 0)
		{
			return;
		}

		mDatas.clear();
		mDatas.addAll(data.items);

		if (data.more != null)
		{
			mMore = data.more;

			// placeholder entry marking the "more users" card
			BeanDataMan bean = new BeanDataMan();
			bean.avatar = "祝你幸福 ";
			mDatas.add(bean);
		}

		// Reattaching the adapter makes the ViewPager drop its pages and instantiate them again.
		mViewPager.setAdapter(this);
	}

	public void addItem(BeanDataMan bean)
	{
		if(PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 8801, new Class[]{BeanDataMan.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 8801, new Class[]{BeanDataMan.class}, Void.TYPE);
			return;
		}
		addItemAt(bean, -1);
	}

	/**
	 * pos of -1 appends; any other value goes to List.add(int, E), which throws if pos is negative
	 * or greater than the size. mViews is not shifted, but the notify below rebinds every page
	 * because of getItemPosition.
	 */
	public void addItemAt(BeanDataMan bean, int pos)
	{
		if(PatchProxy.isSupport(new Object[]{bean, pos}, this, changeQuickRedirect, false, 8802, new Class[]{BeanDataMan.class, int.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{bean, pos}, this, changeQuickRedirect, false, 8802, new Class[]{BeanDataMan.class, int.class}, Void.TYPE);
			return;
		}
		if (pos == -1)
		{
			mDatas.add(bean);
		} else
		{
			mDatas.add(pos, bean);
		}
		notifyDataSetChanged();
	}

	public void removeItem(BeanDataMan bean)
	{
		if(PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 8803, new Class[]{BeanDataMan.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 8803, new Class[]{BeanDataMan.class}, Void.TYPE);
			return;
		}
		int pos = mDatas.indexOf(bean);
		removeItemAt(pos);
	}

	/**
	 * Remembers the current page, removes the entry and its cached view, then reattaches the
	 * adapter and returns to the same index. For example, on page 3 of 5 after removing page 1,
	 * the pager shows index 3, which now holds the former page 4.
	 */
	public void removeItemAt(int pos)
	{
		if(PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 8804, new Class[]{int.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 8804, new Class[]{int.class}, Void.TYPE);
			return;
		}
		int current = mViewPager.getCurrentItem();
		// An out-of-range pos, including -1 from a failed indexOf, throws here and is swallowed,
		// so the list is left as is but the pager is still refreshed.
		try
		{
			mDatas.remove(pos);
			mViews.remove(pos);
		} catch (Exception e)
		{
		}
		notifyDataSetChanged();
		if (mViewPager != null)
		{
			mViewPager.setAdapter(this);
			mViewPager.setCurrentItem(current);
		}
	}

	@Override
	public int getCount()
	{
		if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8805, new Class[]{}, Integer.TYPE)){
			return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8805, new Class[]{}, Integer.TYPE);
		}
		return mDatas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page view itself as the key object, so identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		if(PatchProxy.isSupport(new Object[]{container, position}, this, changeQuickRedirect, false, 8806, new Class[]{ViewGroup.class, int.class}, Object.class)){
			return PatchProxy.accessDispatch(new Object[]{container, position}, this, changeQuickRedirect, false, 8806, new Class[]{ViewGroup.class, int.class}, Object.class);
		}

		// Views are cached by position and rebound on every call. A new view is cached under its
		// own position, with empty slots filled by null.
		View view = position >= mViews.size() ? null : mViews.get(position);
		Holder holder = null;
		if (view == null)
		{
			holder = new Holder(mContext, container);
			view = holder.mView;
			while (mViews.size() <= position) mViews.add(null);
			mViews.set(position, view);
		} else
		{
			holder = (Holder) view.getTag();
		}
		holder.icon.setHeadIcon(mDatas.get(position).avatar);
		final String type = mDatas.get(position).type;
		// type "2" shows the auth badge, "1" the talent badge, and any other value clears the
		// badge with resource 0.
		if ("2".equals(type))
		{
			holder.icon.setVipIcon(R.drawable.friend_photo_detail_auth_icon);
		} else if ("1".equals(type))
		{
			holder.icon.setVipIcon(R.drawable.friend_photo_detail_talent_icon);
		} else
		{
			holder.icon.setVipIcon(0);
		}
		if (mDatas.get(position).home_style != null)
		{
			ImageLoaderHelper.loadImage(holder.cover, mDatas.get(position).home_style.head_cover, mCornerConfig);
		} else
		{
			ImageLoaderHelper.loadImage(holder.cover, "", mCornerConfig);
		}

		// Listeners are set again on every bind, so a reused view never keeps a listener pointing
		// at an older position.
		holder.icon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			@Instrumented
			public void onClick(View v)
			{
				VdsAgent.onClick(this, v);
				if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8812, new Class[]{View.class}, Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8812, new Class[]{View.class}, Void.TYPE);
					return;
				}
				StatisticsUtil.Umeng.onEvent(mContext, R.string.um_peoplemayknow_clicktouxiang);
				goToDairy(mDatas.get(position).id);
			}
		});

		holder.delete.setOnClickListener(new OnClickListener()
		{
			@Override
			@Instrumented
			public void onClick(View v)
			{
				VdsAgent.onClick(this, v);
				if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8813, new Class[]{View.class}, Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8813, new Class[]{View.class}, Void.TYPE);
					return;
				}
				// Removal happens only after the server confirms; see ignoreUser.
				ignoreUser(position);
			}
		});

		holder.name.setText(mDatas.get(position).name);

		holder.desc.setText(mDatas.get(position).desc);
		holder.zan.setText(mDatas.get(position).zan_count);
		holder.pic.setText(mDatas.get(position).photo_count);

		// A user already followed gets the selected, white button and no listener, so it cannot be
		// tapped again.
		if (mDatas.get(position).isWatch)
		{
			holder.follow.setSelected(true);
			holder.follow.setText(R.string.interest_maybe_interest);
			InViewUtil.setRoundBtnBg(mContext, holder.follow, R.color.rcolor_ffffff_100);
			holder.follow.setOnClickListener(null);
		} else
		{
			holder.follow.setSelected(false);
			holder.follow.setText(R.string.interest_maybe_interest_attention);
			InViewUtil.setRoundBtnBg(mContext, holder.follow, R.color.rcolor_ec584d_100);
			final TextView watch = holder.follow;
			watch.setOnClickListener(new OnClickListener()
			{
				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8814, new Class[]{View.class}, Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8814, new Class[]{View.class}, Void.TYPE);
						return;
					}
					StatisticsUtil.Umeng.onEvent(mContext, R.string.um_peoplemayknow_watch);
					// The entry is captured so success can mark it followed even if positions
					// shift before the response arrives.
					final BeanDataMan man = mDatas.get(position);
					Runnable runSucc = new Runnable()
					{
						@Override
						public void run()
						{
							if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8815, new Class[]{}, Void.TYPE)){
								PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8815, new Class[]{}, Void.TYPE);
								return;
							}
							watch.setSelected(true);
							watch.setText(R.string.interest_maybe_interest);
							InViewUtil.setRoundBtnBg(mContext, watch, R.color.rcolor_ffffff_100);
							// Setting isWatch keeps the followed look when this page is rebound
							// later.
							man.isWatch = true;
							watch.setOnClickListener(null);
						}
					};

					Runnable runFail = new Runnable()
					{
						@Override
						public void run()
						{
							if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8816, new Class[]{}, Void.TYPE)){
								PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8816, new Class[]{}, Void.TYPE);
								return;
							}
							// Restores the unfollowed look; the listener stays, so the user can
							// tap again.
							watch.setSelected(false);
							InViewUtil.setRoundBtnBg(mContext, watch, R.color.rcolor_ec584d_100);
							watch.setText(R.string.interest_maybe_interest_attention);
						}
					};
					// A second analytics event is sent for the same tap, after the one above.
					StatisticsUtil.Umeng.onEvent(mContext, R.string.um_subscription_interestpeople_watch_20);
					requestUserWatch(man.id, runSucc, runFail);
				}
			});
		}

		List<BeanPhoto> photos = mDatas.get(position).pics;
		if (photos != null)
		{
			int count = photos.size();
			if (count > 0)
			{
				// 5dp converted to pixels with the screen density; for example a density of 3.0
				// gives a 15px gap.
				int gap = (int) (5 * mContext.getResources().getDisplayMetrics().density);
				// Reset to 2x2 on each bind because the more page switches the grid to 3x2 on a
				// shared view.
				holder.grid.setCountXY(2, 2, gap);
				holder.grid_tip.setVisibility(View.GONE);
				// Cleared before adding cells so a reused view does not keep the previous user's
				// photos.
				holder.grid.removeAllViews();
				for (int i = 0; i < count; i++)
				{
					View item = LayoutInflater.from(mContext).inflate(R.layout.friend_card_item_maybe_known_item_image, null);
					FontUtil.apply(item);
					CommonAsyncImageView image = (CommonAsyncImageView) item.findViewById(R.id.friend_card_maybe_known_cell_image);
					ImageLoaderHelper.loadImage(image, photos.get(i).url);
					holder.grid.addCell(item);
					item.setOnClickListener(new View.OnClickListener()
					{
						@Override
						@Instrumented
						public void onClick(View v)
						{
							VdsAgent.onClick(this, v);
							if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8817, new Class[]{View.class}, Void.TYPE)){
								PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8817, new Class[]{View.class}, Void.TYPE);
								return;
							}
							StatisticsUtil.Umeng.onEvent(mContext, R.string.um_peoplemayknow_clickpic);
							goToDairy(mDatas.get(position).id);
						}
					});
				}

				// With fewer than four photos one text cell is added after them; for example 2
				// photos give 3 cells.
				if (count < 4)
				{
					View item = LayoutInflater.from(mContext).inflate(R.layout.friend_card_item_maybe_known_item_text, null);
					FontUtil.apply(item);
					holder.grid.addCell(item);
				}
			} else
			{
				holder.grid.removeAllViews();
				holder.grid_tip.setVisibility(View.VISIBLE);
			}
		} else
		{
			holder.grid.removeAllViews();
			holder.grid_tip.setVisibility(View.VISIBLE);
		}

		// Recognises the placeholder page by its marker avatar; it needs mMore and its user list,
		// otherwise it is drawn like a normal card.
		if ("祝你幸福 ".equals(mDatas.get(position).avatar) && mMore != null && mMore.users != null)
		{
			int gap = (int) (5 * mContext.getResources().getDisplayMetrics().density);
			// More users are laid out 3 across and 2 down, with the same 5dp gap.
			holder.grid.setCountXY(3, 2, gap);
			holder.icon.setVisibility(View.GONE);
			holder.name.setVisibility(View.GONE);
			holder.desc.setVisibility(View.GONE);
			holder.delete.setVisibility(View.GONE);
			holder.follow.setVisibility(View.GONE);
			holder.grid_tip.setVisibility(View.GONE);

			holder.more.setVisibility(View.VISIBLE);
			holder.more.setOnClickListener(new OnClickListener()
			{

				@Override
				@Instrumented
				public void onClick(View v)
				{
					VdsAgent.onClick(this, v);
					if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8818, new Class[]{View.class}, Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8818, new Class[]{View.class}, Void.TYPE);
						return;
					}
					StatisticsUtil.Umeng.onEvent(mContext, R.string.um_subscription_interestpeople_all_20);
					Router.toActivity(mContext, "square/eretar");
				}
			});

			holder.moreHint.setVisibility(View.VISIBLE);

			// Drops the photo cells added above for the placeholder, which reach here through the
			// normal path first.
			holder.grid.removeAllViews();

			holder.llZanPic.setVisibility(View.GONE);

			// The count comes from mMore.number, which can differ from the number of user cells
			// added below.
			String hint = String.format(mContext.getString(R.string.interest_card_maybe_know_more_hint), mMore.number);
			holder.moreHint.setText(hint);
			for (int i = 0; i < mMore.users.size(); i++)
			{
				View item = LayoutInflater.from(mContext).inflate(R.layout.friend_item_maybe_known_grid_item, null);
				FontUtil.apply(item);
				CommonAsyncImageView image = (CommonAsyncImageView) item.findViewById(R.id.friend_item_maybe_known_grid_item_icon);
				TextView name = (TextView) item.findViewById(R.id.friend_item_maybe_known_grid_item_name);
				ImageLoaderHelper.loadImage(image, mMore.users.get(i).avatar, mConfig);
				// Appending an empty string shows a null name as the text null rather than passing
				// null to setText.
				name.setText(mMore.users.get(i).name + "");
				holder.grid.addCell(item);

				// Copied into a final local so each cell's listener opens its own user.
				final String id = mMore.users.get(i).id;
				//更多-头像点击跳转日记
				image.setOnClickListener(new OnClickListener()
				{

					@Override
					@Instrumented
					public void onClick(View v)
					{
						VdsAgent.onClick(this, v);
						if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8819, new Class[]{View.class}, Void.TYPE)){
							PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8819, new Class[]{View.class}, Void.TYPE);
							return;
						}
						goToDairy(id);
					}
				});
			}
		} else
		{
			// Restores every view that the more branch hides, since any cached view may have been
			// used for the more page before.
			holder.icon.setVisibility(View.VISIBLE);
			holder.delete.setVisibility(View.VISIBLE);
			holder.follow.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.VISIBLE);
			holder.desc.setVisibility(View.VISIBLE);
			holder.more.setVisibility(View.GONE);
			holder.llZanPic.setVisibility(View.VISIBLE);
			holder.moreHint.setVisibility(View.GONE);
		}
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object arg2)
	{
		if(PatchProxy.isSupport(new Object[]{container, position, arg2}, this, changeQuickRedirect, false, 8807, new Class[]{ViewGroup.class, int.class, Object.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{container, position, arg2}, this, changeQuickRedirect, false, 8807, new Class[]{ViewGroup.class, int.class, Object.class}, Void.TYPE);
			return;
		}
		((View) arg2).setOnClickListener(null);
		container.removeView(((View) arg2));
	}

	@Override
	public int getItemPosition(Object object)
	{
		if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 8808, new Class[]{Object.class}, Integer.TYPE)){
			return (int) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 8808, new Class[]{Object.class}, Integer.TYPE);
		}
		// Every page counts as changed, so notifyDataSetChanged and setAdapter make the pager
		// destroy and instantiate them all, rebinding cached views with current data.
		return POSITION_NONE;
	}

	/**
	 * Looks up the card's child views once and is stored as the root view's tag, so a cached view
	 * can be rebound without new lookups.
	 */
	static class Holder
	{
		int pos = -1;
		TextView name;
		TextView desc;
		CommonAsyncImageView cover;
		HeadView icon;
		ImageView delete;
		GridLayout grid;
		TextView grid_tip;
		TextView follow;
		TextView more;
		TextView moreHint;
		LinearLayout llZanPic;
		TextView zan;
		TextView pic;

		View mView;

		Holder(Context context, ViewGroup parent)
		{
			int gap = (int) (5 * context.getResources().getDisplayMetrics().density);
			View view = LayoutInflater.from(context).inflate(R.layout.interest_card_item_eretar_item, parent, false);
			FontUtil.apply(view);

			name = (TextView) view.findViewById(R.id.friend_card_item_eretar_name);
			desc = (TextView) view.findViewById(R.id.friend_card_item_eretar_desc);
			cover = (CommonAsyncImageView) view.findViewById(R.id.friend_card_item_eretar_user_cover);
			icon = (HeadView) view.findViewById(R.id.friend_card_item_eretar_icon);
			delete = (ImageView) view.findViewById(R.id.friend_card_item_eretar_delete);
			grid = (GridLayout) view.findViewById(R.id.friend_card_item_eretar_grid);
			grid_tip = (TextView) view.findViewById(R.id.friend_card_item_eretar_grid_tip);
			follow = (TextView) view.findViewById(R.id.friend_card_item_eretar_follow);
			more = (TextView) view.findViewById(R.id.friend_card_item_eretar_more);
			moreHint = (TextView) view.findViewById(R.id.friend_card_item_eretar_more_hint);
			llZanPic = (LinearLayout) view.findViewById(R.id.friend_card_maybe_know_ll_zan_pic);
			zan = (TextView) view.findViewById(R.id.friend_card_maybe_know_zan);
			pic = (TextView) view.findViewById(R.id.friend_card_maybe_know_pic);

			icon.setHeadIconBorderWidth(DisplayUtil.dip2px(context, 2));
			icon.setHeadIconBorderColor(Color.WHITE);
			grid.setCountXY(2, 2, gap);

			view.setTag(this);
			mView = view;

			// Measures the card with no size limits and fixes its layout params to that natural
			// size before the pager adds it.
			int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			view.measure(spec, spec);
			int width = view.getMeasuredWidth();
			int height = view.getMeasuredHeight();
			view.setLayoutParams(new LayoutParams(width, height));
		}
	}

	/**
	 * runSucc runs only when the response is a non-null BaseBean with succ true; a false succ, a
	 * null response or a network failure runs runFail. Either callback may be null and is then
	 * skipped.
	 */
	private void requestUserWatch(String id, final Runnable runSucc, final Runnable runFail)
	{
		if(PatchProxy.isSupport(new Object[]{id, runSucc, runFail}, this, changeQuickRedirect, false, 8809, new Class[]{String.class, Runnable.class, Runnable.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{id, runSucc, runFail}, this, changeQuickRedirect, false, 8809, new Class[]{String.class, Runnable.class, Runnable.class}, Void.TYPE);
			return;
		}
		OnCompleteListener listener = new OnCompleteListener()
		{
			@Override
			public void doSuccess(Object data)
			{
				if(PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 8820, new Class[]{Object.class}, Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 8820, new Class[]{Object.class}, Void.TYPE);
					return;
				}
				BaseBean bean = (BaseBean) data;
				if (bean != null && bean.succ && runSucc != null)
				{
					runSucc.run();
				} else
				{
					if (runFail != null)
					{
						runFail.run();
					}
				}
			}

			@Override
			public void doFailure(int code, String message)
			{
				if(PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, false, 8821, new Class[]{int.class, String.class}, Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, false, 8821, new Class[]{int.class, String.class}, Void.TYPE);
					return;
				}
				if (runFail != null)
				{
					runFail.run();
				}
			}

		};
		HttpUtil.requestInterestUserWatch(mContext, listener, id);
	}

	/**
	 * Opens the diary screen for the given user id through LauncherFacade; used by avatar, photo
	 * and more-page cell taps.
	 */
	private void goToDairy(String uId)
	{
		if(PatchProxy.isSupport(new Object[]{uId}, this, changeQuickRedirect, false, 8810, new Class[]{String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{uId}, this, changeQuickRedirect, false, 8810, new Class[]{String.class}, Void.TYPE);
			return;
		}
		LauncherFacade.DIARY.launchDiary(mContext, uId);
	}

	/**
	 * Sends the ignore request for the user at pos; on a successful response a short toast is
	 * shown and the page is removed, and on failure nothing happens.
	 */
	private void ignoreUser(final int pos)
	{
		if(PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 8811, new Class[]{int.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 8811, new Class[]{int.class}, Void.TYPE);
			return;
		}
		// The user at pos is captured at click time and removed by identity when the response arrives.
		final BeanDataMan man = mDatas.get(pos);
		String userId = man.id;
		OnCompleteListener listener = new OnCompleteListener()
		{
			@Override
			public void doSuccess(Object data)
			{
				if(PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 8822, new Class[]{Object.class}, Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 8822, new Class[]{Object.class}, Void.TYPE);
					return;
				}
				BaseBean bean = (BaseBean) data;
				if (bean != null && bean.succ)
				{
					ToastUtil.showTextShort(mContext, "忽略成功");
					removeItem(man);
				}
			}

			@Override
			public void doFailure(int code, String message)
			{
			}
		};

		HttpUtil.requestInterestEretarIgnore(mContext, listener, userId);
	}
}
