/*
 * Supplies the add-friends pager's pages: UcRecommendFriendFragment at 0, the contact fragment at
 * 1, the Sina fragment at 2 and a UserCenterRecFriendsFragment at 5, each created in getItem. The
 * page count comes only from the constructor's size.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bellaza.infashion.usercenter.fragment.UcRecommendFriendFragment;
import com.bellaza.infashion.usercenter.fragment.UserCenterFriendsAddContactFragment;
import com.bellaza.infashion.usercenter.fragment.UserCenterFriendsAddSinaFragment;
import com.bellaza.infashion.usercenter.fragment.UserCenterRecFriendsFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserCenterAddFriendsViewPagerAdapter extends FragmentPagerAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;
	private int mSize;

	public UserCenterAddFriendsViewPagerAdapter(FragmentManager fm,int size) {
		super(fm);
		mSize=size;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
		// that position yet, so each page is normally built once.
		if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 23343, new Class[]{int.class}, Fragment.class)) {
			return ((Fragment) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 23343, new Class[]{int.class}, Fragment.class));
		} else {
            // Any position without a case, such as 3 or 4, returns this plain empty Fragment.
            Fragment fragment=new Fragment();
            switch (position) {
			case 0:
				fragment =  new UcRecommendFriendFragment();
				break;
			case 1:
                fragment = new UserCenterFriendsAddContactFragment();
                ((UserCenterFriendsAddContactFragment) fragment).setHideTitleBar(true);
				break;
			case 2:
                fragment = new UserCenterFriendsAddSinaFragment();
				((UserCenterFriendsAddSinaFragment) fragment).setHideTitleBar(true);
				break;
			
			// Page 5 gets a UserCenterRecFriendsFragment built with 2; it can be reached only when
			// the size given to the constructor is at least 6.
			case 5:
                fragment = new UserCenterRecFriendsFragment(2);
				break;
			default:
				break;
			}
            return fragment;
		}
        
	}

	@Override
	public int getCount() {
		// The count is whatever size the caller passed, whatever cases getItem has; for example,
		// size 3 shows pages 0 to 2.
		return mSize;
	}
}
