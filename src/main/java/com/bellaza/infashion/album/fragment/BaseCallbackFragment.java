/*
 * Abstract base for gallery fragments that binds to the hosting activity through
 * IGalleryActivityCallback and gives no-op defaults for the fragment callback contract. initView
 * stores the activity in mCallback only when it implements that interface, so subclasses must
 * allow for a null mCallback before initView runs or under any other host. The list getters return
 * null and the remaining hooks do nothing until a subclass overrides them.
 */
package com.bellaza.infashion.album.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.callback.IGalleryActivityCallback;
import com.bellaza.infashion.album.callback.IGalleryFragmentCallback;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class BaseCallbackFragment extends BaseFragment implements IGalleryFragmentCallback {
	public static ChangeQuickRedirect changeQuickRedirect;
	protected IGalleryActivityCallback mCallback;

	public void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6626, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6626, new Class[0], Void.TYPE);
		} else {
			if (this.getActivitySafely() instanceof IGalleryActivityCallback) {
				this.mCallback = ((IGalleryActivityCallback) this.getActivitySafely());
			}
		}
	}

	public View inflateFragment(ViewGroup container) {
		return null;
	}

	public void setMaxSelectedCount(int count) {
	}

	public void setPreDatas(List<GalleryItem> itemList) {
	}

	@Override
	public List<GalleryItem> getAllItemList() {
		return null;
	}

	@Override
	public List<GalleryItem> getSelectedItemList() {
		return null;
	}

	@Override
	public void setSelectedItemList(List<GalleryItem> selectedList) {
	}

	public void scrollToTop() {
	}
}
