/*
 * Supplies the pages of a banner ViewPager from a list of banner beans. resetData copies a new
 * list into the adapter's own list and notifies the pager, which then drives getCount,
 * instantiateItem and destroyItem. Each page is a fresh ImageView loaded through Glide. Its click
 * runs the banner's protocol, reports third-party click monitoring and logs an analytics event
 * whose key depends on lite mode. Each guarded method first asks PatchProxy whether a patch
 * applies to its id, and if so returns the patched result instead of running its own body.
 */
package com.bellaza.lib.in.delegate.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.bean.BeanExploreBanner;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 探索页Banner Adapter
 *
 */
public class ExploreBannerAdapter extends PagerAdapter {
	/**
	 * Passed to PatchProxy.isSupport and accessDispatch by every guarded method of this class.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Owned list created in the constructor and never reassigned; resetData replaces its contents
	 * in place.
	 */
	private List<BeanExploreBanner.BeanBanner> banners;
	private Context context;

	public ExploreBannerAdapter(Context context) {
		this.context = context;
		banners = new ArrayList<>();
	}

	/**
	 * Copies the given elements into the owned list, so later changes to the caller's list do not
	 * show in the pager; a null argument makes addAll throw.
	 */
	public void resetData(List<BeanExploreBanner.BeanBanner> banners) {
		if (PatchProxy.isSupport(new Object[]{banners}, this, changeQuickRedirect, false, 23726, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{banners}, this, changeQuickRedirect, false, 23726, new Class[]{List.class}, Void.TYPE);
			return;
		}
		this.banners.clear();
		this.banners.addAll(banners);
		// Without this notify the pager keeps its old count and pages.
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy; editing it directly skips notifyDataSetChanged.
	 */
	public List<BeanExploreBanner.BeanBanner> getDatas(){
		return banners;
	}

	@Override
	public int getCount() {
		// The null check yields 0, but the constructor always creates the list, so the count is
		// the number of banners.
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23727, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23727, new Class[0], Integer.TYPE)).intValue() : banners == null ? 0 : banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so a page matches only its
		// own view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 23728, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
			return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 23728, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
		}
		// With no banners, null is returned before any view is added to the container.
		if (banners.isEmpty()) {
			return null;
		}
		ImageView imageView = new ImageView(context);
		// Stores the page index on the view under the R.id.iv key.
		imageView.setTag(R.id.iv, position);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// position must be a valid index into banners; a pager count out of step with the list
		// would throw here.
		final BeanExploreBanner.BeanBanner item = banners.get(position);
		// A null entry still leaves an empty, unclickable ImageView in the page slot.
		if (item != null) {
			// Transforms run in the order given, so the image is center-cropped to the view before
			// the rounding transform is applied.
			GlideApp.with(context)
					.load(item.img)
					.transforms(new CenterCrop(), new GlideRoundTransform(context, 3))
					.into(imageView);

			imageView.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23730, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23730, new Class[]{View.class}, Void.TYPE);
						return;
					}
					ProtocolManager.execProtocol(context, item.protocol, "");
					StatisticsUtil.sendThirdPartyMonitoring(context, item.inclickurl, item.tpclickurl);
					// Lite mode logs under the portable-resource key through onEvent; otherwise
					// the banner key is sent through onEventNow. Both events carry the id as
					// banner_id.
					if (BigObject.sIsLiteMode) {
						ContentValues values = new ContentValues();
						values.put("banner_id", item.id);
						StatisticsUtil.ALL.onEvent(R.string.um_client_portable_resource_click, values);
					} else {
						ContentValues values = new ContentValues();
						values.put("banner_id", item.id);
						StatisticsUtil.ALL.onEventNow(R.string.um_client_fx_banner_click, values);
					}
				}
			});
		}
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 23729, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 23729, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
		} else {
			// Removes the exact view that instantiateItem handed out for this page.
			container.removeView((View) object);
		}
	}
}
