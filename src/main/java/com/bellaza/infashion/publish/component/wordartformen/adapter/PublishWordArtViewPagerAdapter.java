/*
 * Supplies one pager fragment per category in mMenuList, choosing the fragment class by page
 * position. Page 0 always gets PublishWordArtItemAllFragment270 and page 1 gets
 * PublishWordArtItemRecFragment270. Every later page gets PublishWordArtItemNormalFragment270.
 * Each fragment receives the category id and its page index.
 */
package com.bellaza.infashion.publish.component.wordartformen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.bellaza.infashion.publish.component.wordartformen.bean.BeanBaseWordArtForMenCategory;
import com.bellaza.infashion.publish.component.wordartformen.fragment.PublishWordArtItemAllFragment270;
import com.bellaza.infashion.publish.component.wordartformen.fragment.PublishWordArtItemNormalFragment270;
import com.bellaza.infashion.publish.component.wordartformen.fragment.PublishWordArtItemRecFragment270;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PublishWordArtViewPagerAdapter extends FragmentPagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
	private List<BeanBaseWordArtForMenCategory.BeanWordArtForMenCategoryItem> mMenuList;

	public PublishWordArtViewPagerAdapter(FragmentManager fm, List<BeanBaseWordArtForMenCategory.BeanWordArtForMenCategoryItem> menuList) {
		super(fm);
        mMenuList = menuList;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter keeps fragments it has already created, so this body runs only when
		// a page's fragment does not exist yet.
		if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17703, new Class[]{Integer.TYPE}, Fragment.class)) {
			return (Fragment) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17703, new Class[]{Integer.TYPE}, Fragment.class);
		} else {
			Fragment f = null;
			// The id stays "" when the item is null or has an empty id. A null list never reaches
			// this point, because getCount then reports zero pages.
			String id = "";
            if (mMenuList != null && mMenuList.get(position) != null && !TextUtils.isEmpty(mMenuList.get(position).id)) {
				id = mMenuList.get(position).id;
			}
			// The choice depends only on the index, not on the category data: with three
			// categories, pages 0, 1 and 2 get the All, Rec and Normal fragments. setCurPosition
			// receives the category id string, not a number.
			if (position == 0) {
				f = new PublishWordArtItemAllFragment270();
				((PublishWordArtItemAllFragment270)f).setCurPosition(id);
				((PublishWordArtItemAllFragment270)f).setCategoryIndex(position);
            } else if (1 == position) {
				f = new PublishWordArtItemRecFragment270();
				((PublishWordArtItemRecFragment270)f).setCurPosition(id);
				((PublishWordArtItemRecFragment270)f).setCategoryIndex(position);
			} else {
				f = new PublishWordArtItemNormalFragment270();
				((PublishWordArtItemNormalFragment270)f).setCurPosition(id);
				((PublishWordArtItemNormalFragment270)f).setCategoryIndex(position);
			}
			return f;
		}
	}

	@Override
	public int getCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17704, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17704, new Class[0], Integer.TYPE)).intValue();
		} else {
			// A null list gives an empty pager rather than an exception.
			return mMenuList != null ? mMenuList.size() : 0;
		}
	}

}
