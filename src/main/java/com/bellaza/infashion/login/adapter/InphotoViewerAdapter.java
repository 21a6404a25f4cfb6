/*
 * ViewPager adapter that shows one page per photo in the list given to the constructor.
 * instantiateItem inflates a page, starts loading the photo's img_url into its image view with a
 * shared loader config, adds the page to the container and returns the page view itself as the
 * item key. Because the key is the view, isViewFromObject is a plain identity check, and
 * destroyItem can cast the key back to a View to remove it.
 */
package com.bellaza.infashion.login.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.login.bean.BeanInViewerInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class InphotoViewerAdapter extends PagerAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * The list is held by reference, so getCount follows later changes to it; the pager learns of
	 * those changes only when notifyDataSetChanged is called.
	 */
	private List<BeanInViewerInfo.BeanPhoto> mData;
	
	/**
	 * One config serves every page: the same drawable is shown while loading and on failure, and
	 * images are center-cropped.
	 */
	private CommonImageLoaderConfig mConfig = CommonImageLoaderConfig.newInstance().defaultImage(R.drawable.bussiness_default_photo).failedImage(R.drawable.bussiness_default_photo).scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

	public InphotoViewerAdapter(List<BeanInViewerInfo.BeanPhoto> photos) {
		mData = photos;
	}

	@Override
	public int getCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14437, new Class[0], int.class)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14437,
					new Class[0], int.class)).intValue();
		}
		return mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false,
				14438, new Class[]{ViewGroup.class, int.class}, Object.class)) {
			return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect,
					false, 14438, new Class[]{ViewGroup.class, int.class}, Object.class);
		}
		// The page is inflated with a null parent, so the page root's layout_ attributes are not
		// applied; addView then gives it the container's default layout params.
		View view = LayoutInflater.from(container.getContext()).inflate(R.layout.photo_viewer_adapter_layout, null);
		CommonAsyncImageView asyncImageView = (CommonAsyncImageView) view.findViewById(R.id.login_caiv_photo);
		ImageLoaderHelper.loadImage(asyncImageView, mData.get(position).img_url, mConfig);
		// The page must be attached here because the pager expects instantiateItem to add its own
		// view; destroyItem reverses this step.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect,
				false, 14439, new Class[]{ViewGroup.class, int.class, Object.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect,
					false, 14439, new Class[]{ViewGroup.class, int.class, Object.class}, Void.TYPE);
			return;
		}
		container.removeView((View) object);
	}
}
