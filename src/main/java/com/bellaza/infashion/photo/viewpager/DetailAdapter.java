/*
 * Feeds a ViewPager with one PhotoCoreFragment page per BeanPhotoDetail in mItems, and remembers
 * which page is currently primary. addItems either appends to the list or replaces it. On a
 * replace it sets mReplacing only for the duration of notifyDataSetChanged, so getItemPosition
 * tells the pager to drop and rebuild every live page. getItem builds each page fresh from the
 * item's intent and position. setPrimaryItem records the shown fragment for getCurrentFragment.
 */
package com.bellaza.infashion.photo.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.bean.BeanPhotoDetail;
import com.bellaza.infashion.photo.PhotoCoreFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends FragmentStatePagerAdapter {
    /**
     * Consulted by the PatchProxy check at the top of each method; when it holds a redirect for
     * that method's id, the redirect runs and its result is returned instead of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private List<BeanPhotoDetail> mItems;
    private PhotoCoreFragment mCurrentFragment;
    /**
     * True only while addItems(list, true) is inside notifyDataSetChanged; false at every other
     * time.
     */
    private boolean mReplacing;

    public DetailAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        mItems = new ArrayList<>();
    }

    public void addItems(List<BeanPhotoDetail> list, boolean willClear) {
        // The boolean argument travels to the patch check boxed as a Byte, 1 for true and 0 for
        // false.
        if (PatchProxy.isSupport(new Object[]{list, new Byte(willClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16820, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, new Byte(willClear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16820, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A null list changes nothing: nothing is cleared and no notification is sent.
        if (list != null) {
            if (willClear) {
                mItems.clear();
            }
            mItems.addAll(list);
            // The flag must be set before notifyDataSetChanged and reset after it, because the
            // pager calls getItemPosition for each live page during that call. Example: with 3
            // pages live, addItems(next, false) keeps them, while addItems(fresh, true) rebuilds
            // all of them.
            mReplacing = willClear;
            notifyDataSetChanged();
            mReplacing = false;
        }
    }

    /**
     * Returns the live list; changes made through it are not announced to the pager.
     */
    public List<BeanPhotoDetail> getItems() {
        return mItems;
    }

    @Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16821, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16821, new Class[0], Integer.TYPE)).intValue() : mItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16823, new Class[]{Integer.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16823, new Class[]{Integer.TYPE}, Fragment.class);
        }

        // position must lie in 0..size-1, or List.get throws.
        BeanPhotoDetail data = mItems.get(position);
        PhotoCoreFragment fragment = PhotoCoreFragment.newInstance();
        fragment.initData(data.intent);
        fragment.setPosition(position);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // When addItems replaces the list, existing pages are reported as changed, so every page
        // is rebuilt from getItem with the current items and positions. Appending keeps them.
        return PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 16822, new Class[]{Object.class}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 16822, new Class[]{Object.class}, Integer.TYPE)).intValue() : (mReplacing ? POSITION_NONE : super.getItemPosition(object));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 16824, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 16824, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        super.setPrimaryItem(container, position, object);
        // The cast holds because getItem only creates PhotoCoreFragment pages. The pager calls
        // this whenever the primary page changes.
        mCurrentFragment = (PhotoCoreFragment) object;
    }

    /**
     * Null until the pager has set a primary page for the first time.
     */
    public PhotoCoreFragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
