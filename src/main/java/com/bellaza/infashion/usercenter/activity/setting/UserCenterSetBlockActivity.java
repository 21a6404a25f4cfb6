/*
 * Shows a paged list of blocked users fetched from client/user/blacklist. onCreate shows the
 * loading dialog and requests the page held in mCurPage. initView binds mList to the adapter, and
 * setListeners maps refresh gestures to reloads. GetBlockListListener closes the dialog and
 * indicators, replaces mList on page 1 or appends on later pages, then advances mCurPage, so after
 * a success mCurPage names the next page to request. Each method first asks PatchProxy.isSupport
 * whether to hand the call to PatchProxy.accessDispatch, and runs its own body only when it does
 * not.
 */
package com.bellaza.infashion.usercenter.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.adapter.UserCenterBlockListAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseUserCenterBlockList;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置-隐私-黑名单列表
 * 
 */
public class UserCenterSetBlockActivity extends UserCenterBaseActivity {

	@SuppressWarnings("unused")
	private static final String TAG = "UserCenterSetBlockActivity";

	/**
	 * Passed to PatchProxy in every method of this class; a method's own body runs only when
	 * PatchProxy.isSupport returns false.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private UserCenterBlockListAdapter mAdapter;
	private ListView mLvBlockList;
	private SwipeRefreshLayoutIn mRefreshLayout;

	/**
	 * Backing list handed to the adapter in initView; doSuccess clears and refills it for page 1,
	 * and the adapter shows the new rows after notifyDataSetChanged.
	 */
	private List<BeanBaseUserCenterBlockList.BeanDataGetBlock> mList = new ArrayList<BeanBaseUserCenterBlockList.BeanDataGetBlock>();
	/**
	 * Page number sent as the page parameter, starting at 1. It rises only after a success with at
	 * least one row, so an empty or failed response leaves the same page to be requested again.
	 */
	private int mCurPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 21709, new Class[] { Bundle.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 21709, new Class[] { Bundle.class }, Void.TYPE);
		} else {
			super.onCreate(savedInstanceState);
			// The dialog stays up until GetBlockListListener closes it in doSuccess or doFailure.
			this.mShowSthUtil.showLoadingDialog();
			getBlockList();
		}
	}

	@Override
	public void initMembers() {
	}

	@Override
	public void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21710, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21710, new Class[0], Void.TYPE);
		} else {
			this.setContentView(R.layout.usercenter_set_block_activity);

			mLvBlockList = (ListView) this.findViewById(R.id.lv_usercenter_block_list);
			mRefreshLayout = (SwipeRefreshLayoutIn) this.findViewById(R.id.usercenter_block_refresh);
			// Only the down direction can start a refresh on this screen; the up gesture is
			// switched off here.
			mRefreshLayout.setRefreshingUpAble(false);// 上拉刷新
			mAdapter = new UserCenterBlockListAdapter(this, mList);
			mLvBlockList.setAdapter(mAdapter);
		}
	}

	@Override
	public void setDataToView() {
	}

	@Override
	public void setListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21711, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21711, new Class[0], Void.TYPE);
		} else {
			mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				// Direction 1 resets to page 1, so the response replaces the list; direction 2
				// requests mCurPage, the page after the last one loaded, so the response is
				// appended. Any other value does nothing.
				public void onRefresh(int direction) {
					if (PatchProxy.isSupport(new Object[] { direction }, this, changeQuickRedirect, false, 21715, new Class[] { int.class }, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[] { direction }, this, changeQuickRedirect, false, 21715, new Class[] { int.class }, Void.TYPE);
					} else if (direction == 1) {
						mCurPage = 1;
						getBlockList();
					} else if (direction == 2) {
						getBlockList();
					}
				}
			});
			findViewById(R.id.iv_usercenter_setting_back).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 21712, new Class[] { View.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 21712, new Class[] { View.class }, Void.TYPE);
		} else {
			int id = v.getId();
			if (id == R.id.iv_usercenter_setting_back) {// 返回
				goBack();
			}
		}
	}

	// ///////////////////private method ////////////////////////
	/**
	 * 退出
	 */
	private void goBack() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21713, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21713, new Class[0], Void.TYPE);
		} else {
			this.finish();
		}
	}

	/**
	 * 黑名单列表
	 */
	private void getBlockList() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21714, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21714, new Class[0], Void.TYPE);
		} else {
			// Only the page number is sent; the response is parsed into
			// BeanBaseUserCenterBlockList and delivered to a new GetBlockListListener.
			HttpLauncher launcher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/user/blacklist");
			launcher.putParam("page", String.valueOf(mCurPage));
			launcher.setOnCompleteListener(new GetBlockListListener());
			launcher.excute(BeanBaseUserCenterBlockList.class);
		}
	}

	private class GetBlockListListener implements HttpCore.OnCompleteListener {
		public static ChangeQuickRedirect changeQuickRedirect;

		public void doSuccess(Object obj) {
			if (PatchProxy.isSupport(new Object[] { obj }, this, changeQuickRedirect, false, 21716, new Class[] { Object.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { obj }, this, changeQuickRedirect, false, 21716, new Class[] { Object.class }, Void.TYPE);
			} else {
				// The dialog and both indicators are closed before anything else, so they stop on
				// every response, including a null one or an empty page.
				mShowSthUtil.hideLoadingDialog();
				mRefreshLayout.setRefreshingUp(false);
				mRefreshLayout.setRefreshingDown(false);

				if (obj != null) {
					BeanBaseUserCenterBlockList bean = (BeanBaseUserCenterBlockList) obj;
					// A non-empty server message is shown as a toast whatever the data holds.
					if (!TextUtils.isEmpty(bean.msg)) {
						ToastUtil.showTextShort(UserCenterSetBlockActivity.this, bean.msg);
					}
					// A missing or empty data list switches the down gesture off, and no code in
					// this class turns it back on.
					if (bean.data != null && bean.data.size() > 0) {
						// Example: the first load has mCurPage 1, so mList is replaced and
						// mCurPage becomes 2; a later direction-2 refresh requests page 2 and its
						// rows are added through the adapter's own list.
						if (mCurPage == 1) {
							mList.clear();
							mList.addAll(bean.data);
						} else {
							if (mAdapter == null) {
								mCurPage = 1;
								return;
							}
							mAdapter.getList().addAll(bean.data);
						}
						mCurPage++;
						mAdapter.notifyDataSetChanged();
					} else {
						// 下拉刷新效果改为失效
						mRefreshLayout.setRefreshingDownAble(false);
					}
				}
			}
		}

		public void doFailure(int error, String exceptionMsg) {
			if (PatchProxy.isSupport(new Object[] { error, exceptionMsg }, this, changeQuickRedirect, false, 21717, new Class[] { int.class, String.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { error, exceptionMsg }, this, changeQuickRedirect, false, 21717, new Class[] { int.class, String.class }, Void.TYPE);
			} else {
				// A failure leaves mCurPage and the list unchanged and closes the dialog and the refresh.
				mShowSthUtil.hideLoadingDialog();
				mRefreshLayout.setRefreshingUp(false);
				mRefreshLayout.setRefreshingDown(false);
			}
		}
	}
}
