/*
 * Shows a list of suggested friends from the "client/friend/maybeknow" endpoint in a ListView,
 * paged by a cursor that the server supplies. initView builds the adapter and requests the first
 * page, and onStart installs the refresh listener plus a slide detector that logs an analytics
 * event on upward slides. FriendMaybeKnownListener handles every response: page 1 replaces the
 * list and later pages append. Each non-empty success stores the next cursor and advances
 * mCurFriendsPage, and a pull of type 1 resets both to their starting values.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.adapter.UcRecomendFriendAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseFollowFriendsMaybeKnown;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 推荐好友列表
 */
public class UcRecommendFriendFragment extends UserCenterBaseFragment {

	/**
	 * Robust hot-patch hook: each method checks PatchProxy first and runs the patch in place of
	 * its body when one exists.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private UcRecomendFriendAdapter mAdapter;
	private ListView mListView;
	private View mHeadeView;  //暂时没用到
	private SwipeRefreshLayoutIn mRefreshLayout;

	/**
	 * Page counter used only to choose between replacing and appending; it starts at 1 and grows
	 * by one with each non-empty successful response.
	 */
	private int mCurFriendsPage = 1;
	/**
	 * Cursor sent with every request, empty for the first page and afterwards taken from the last
	 * response.
	 */
	private String mFriendsCursor = "";

	@Override
	public void initMembers() {
	}


	@Override
	public View inflateFragment(ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 22403, new Class[]{ViewGroup.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 22403, new Class[]{ViewGroup.class}, View.class);
		} else {
			return LayoutInflater.from(mActivity).inflate(R.layout.uc_rec_friend_fragment, parent, false);
		}
	}

	@Override
	public void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22402, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22402, new Class[0], Void.TYPE);
			return;
		}
		// The adapter is attached before the first request so the response can fill it.
		// mRefreshLayout is also assigned here because the callback uses it, even though the
		// refresh listener is only set in onStart.
		super.initView();
		mListView = (ListView) findViewById(R.id.uc_rec_friend_list);
		mAdapter = new UcRecomendFriendAdapter(mActivity);
		mHeadeView = LayoutInflater.from(mActivity).inflate(R.layout.uc_rec_friend_head, null);
		mRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.uc_rec_friend_refresh);
		mListView.setAdapter(mAdapter);
		gotoGetFriends();
	}

	@Override
	public void onStart() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22404, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22404, new Class[0], Void.TYPE);
			return;
		}
		super.onStart();
		// Runs on every start, so the refresh and touch listeners are installed again each time
		// the fragment starts.
		setlistener();
	}

	private void setlistener() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22405, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22405, new Class[0], Void.TYPE);
		} else {
			mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onRefresh(int type) {
					if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 22408, new Class[]{Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 22408, new Class[]{Integer.TYPE}, Void.TYPE);
						return;
					}
					// Type 1 restarts with page 1, an empty cursor and load-more re-enabled, so
					// the response replaces the list; type 2 requests the next page with the
					// stored cursor.
					if (type == 1) {
						mCurFriendsPage = 1;
						mFriendsCursor = "";
						mRefreshLayout.setRefreshingDownAble(true);
						gotoGetFriends();
					} else if (type == 2) {
						gotoGetFriends();
					}
				}
			});
			setGestureDetector();
		}
	}

	private void setGestureDetector() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22406, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22406, new Class[0], Void.TYPE);
		} else {
			SlideUpDownDetector slideDetector = new SlideUpDownDetector();
			slideDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onSlideUp() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22409, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22409, new Class[0], Void.TYPE);
					} else {
						StatisticsUtil.Umeng.onEvent(R.string.um_addfriend_rec_up);
					}
				}

				@Override
				public void onSlideDown() {
				}
			});
			// The detector becomes the list's touch listener; only upward slides record the event,
			// and downward ones do nothing.
			mListView.setOnTouchListener(slideDetector);
		}
	}


	private void gotoGetFriends() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22407, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22407, new Class[0], Void.TYPE);
		} else {
			HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/friend/maybeknow");
			// The cursor is always sent, empty on the first request, and the listener is attached
			// before excute.
			launcher.putParam("cursor", mFriendsCursor);
			launcher.setOnCompleteListener(new FriendMaybeKnownListener());
			launcher.excute(BeanBaseFollowFriendsMaybeKnown.class);
		}
	}

	@Override
	public void setDataToView() {
	}

	@Override
	public void setListeners() {
	}


	private class FriendMaybeKnownListener implements HttpCore.OnCompleteListener {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void doSuccess(Object object) {
			if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 22410, new Class[]{Object.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 22410, new Class[]{Object.class}, Void.TYPE);
				return;
			}
			// A null response stops the indicators and hides the whole refresh layout, which stays
			// hidden until a later first-page success makes it visible again.
			if (object == null) {
				mRefreshLayout.setRefreshingDown(false);
				mRefreshLayout.setRefreshingUp(false);
				mShowSthUtil.hideLoadingDialog();
				mRefreshLayout.setVisibility(View.GONE);
				return;
			} else {
				BeanBaseFollowFriendsMaybeKnown baseBean = (BeanBaseFollowFriendsMaybeKnown) object;
				// Only a succ response with a non-empty list counts as data. Example: starting at
				// page 1 with an empty cursor, a list of 10 replaces the adapter, the cursor
				// becomes data.cursor and the page becomes 2; the next type 2 pull then appends.
				if (baseBean.succ && baseBean.data != null && baseBean.data.list != null && baseBean.data.list.size() > 0) {
					StatisticsUtil.Umeng.onEvent("um_addfriends_rec_y");
					if (mCurFriendsPage == 1) {
						mRefreshLayout.setVisibility(View.VISIBLE);
						mAdapter.resetItems(baseBean.data.list);
					} else {
						mAdapter.addItems(baseBean.data.list);
					}
					mFriendsCursor = baseBean.data.cursor;
					mCurFriendsPage++;
				} else {
					// An empty or failed response disables further down loading and shows a "no
					// more" toast, even on the first page; page and cursor are left as they were.
					mRefreshLayout.setRefreshingDownAble(false);
					toastShort("没有更多了");
				}
				// Indicators, the loading dialog and the loading page are cleared on every
				// non-null response.
				mRefreshLayout.setRefreshingDown(false);
				mRefreshLayout.setRefreshingUp(false);
				mShowSthUtil.hideLoadingDialog();
				hideLoadingPage();
			}
		}

		@Override
		public void doFailure(int error_code, String msg) {
			if (PatchProxy.isSupport(new Object[]{new Integer(error_code), msg}, this, changeQuickRedirect, false, 22411, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(error_code), msg}, this, changeQuickRedirect, false, 22411, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
			} else {
				// Failure only clears the loading UI; page and cursor are unchanged, so the next
				// pull retries the same request.
				mRefreshLayout.setRefreshingDown(false);
				mRefreshLayout.setRefreshingUp(false);
				mShowSthUtil.hideLoadingDialog();
				hideLoadingPage();
			}
		}
	}
}
