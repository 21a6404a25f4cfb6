/*
 * Lists contacts, each with a privacy flag, loaded page by page from client/user/privacyfriend,
 * and lets a tap flip one contact's flag. Each response carries two lists, in and contact.
 * GetContacListListener titles every item by its group, joins the groups with in first, then
 * replaces mList on page 1 or appends on later pages and advances mCurPage. onItemClick changes
 * the flag in memory and sends it through setPrivacy, and the title bar's right button shows a
 * hint and closes the screen. Each method first asks PatchProxy.isSupport whether to hand the call
 * to PatchProxy.accessDispatch, and runs its own body only when it does not.
 */
package com.bellaza.infashion.usercenter.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.adapter.UserCenterContactListAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseUserCenterContactList;
import com.bellaza.infashion.usercenter.bean.BeanBaseUserCenterContactList.BeanItemUserCenterContact;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.lib.in.delegate.view.InTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置-隐私-联系人列表
 * 
 */
public class UserCenterSetContactActivity extends UserCenterBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Passed to PatchProxy in every method of this class; a method's own body runs only when
	 * PatchProxy.isSupport returns false.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private InTitleBar mInTitleBar;
	private ListView mLvContactList;
	private SwipeRefreshLayoutIn mRefreshLayout;
	private UserCenterContactListAdapter mAdapter;

	/**
	 * Shared with the adapter from initView. doSuccess refills it on page 1, and onItemClick edits
	 * items of the adapter's list in place.
	 */
	private List<BeanItemUserCenterContact> mList = new ArrayList<BeanItemUserCenterContact>();
	/**
	 * Next page to request, starting at 1. Only a success with at least one item in either group
	 * raises it.
	 */
	private int mCurPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 21718, new Class[] { Bundle.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 21718, new Class[] { Bundle.class }, Void.TYPE);
		} else {
			super.onCreate(savedInstanceState);
			this.mShowSthUtil.showLoadingDialog();
			getContactList();
		}
	}

	@Override
	public void initMembers() {
	}

	@Override
	public void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21719, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21719, new Class[0], Void.TYPE);
		} else {
			this.setContentView(R.layout.usercenter_set_contact_activity);

			mInTitleBar = (InTitleBar) this.findViewById(R.id.uc_contact_title_bar);
			mLvContactList = (ListView) this.findViewById(R.id.lv_usercenter_contact_list);
			mRefreshLayout = (SwipeRefreshLayoutIn) this.findViewById(R.id.usercenter_contact_refresh);
			mRefreshLayout.setRefreshingUpAble(false);// 上拉刷新
			// Down refresh starts off and is enabled only once doSuccess receives a non-empty
			// page.
			mRefreshLayout.setRefreshingDownAble(false);
			mAdapter = new UserCenterContactListAdapter(this, mList);
			mLvContactList.setAdapter(mAdapter);
		}
	}

	@Override
	public void setDataToView() {
	}

	@Override
	public void setListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21720, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21720, new Class[0], Void.TYPE);
		} else {
			// Clicks on the right title button reach onClick, which matches them by
			// intitlebar_right_tv.
			mInTitleBar.setRightClickListener(this);

			mLvContactList.setOnItemClickListener(this);

			mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				// Direction 1 resets mCurPage to 1 and reloads, so the response replaces the list;
				// direction 2 fetches mCurPage and appends. Any other value does nothing.
				public void onRefresh(int direction) {
					if (PatchProxy.isSupport(new Object[] { direction }, this, changeQuickRedirect, false, 21727, new Class[] { int.class }, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[] { direction }, this, changeQuickRedirect, false, 21727, new Class[] { int.class }, Void.TYPE);
					} else if (direction == 1) {
						mCurPage = 1;
						getContactList();
					} else if (direction == 2) {
						getContactList();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 21721, new Class[] { View.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 21721, new Class[] { View.class }, Void.TYPE);
		} else {
			int id = v.getId();
			if (id == R.id.iv_usercenter_setting_back) {// 返回
				goBack();
			} else if (id == R.id.intitlebar_right_tv) {// 完成
				gotoComplete();
			}
		}
	}

	// ///////////////////private method ////////////////////////
	/**
	 * 退出
	 */
	private void goBack() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21722, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21722, new Class[0], Void.TYPE);
		} else {
			this.finish();
		}
	}

	/**
	 * 完成
	 */
	private void gotoComplete() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21723, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21723, new Class[0], Void.TYPE);
		} else {
			// Only shows a hint and closes the screen; each privacy change was already sent when
			// its row was tapped.
			toastShort(getString(R.string.usercenter_setprivacy_contact_complete_hint));
			goBack();
		}
	}

	/**
	 * 获取通信录列表
	 */
	private void getContactList() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21724, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21724, new Class[0], Void.TYPE);
		} else {
			// The response is parsed into BeanBaseUserCenterContactList and delivered to a new
			// GetContacListListener.
			HttpLauncher launcher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/user/privacyfriend");
			launcher.putParam("page", String.valueOf(mCurPage));// 加载更多时需要
			launcher.setOnCompleteListener(new GetContacListListener());
			launcher.excute(BeanBaseUserCenterContactList.class);
		}
	}

	private class GetContacListListener implements HttpCore.OnCompleteListener {
		public static ChangeQuickRedirect changeQuickRedirect;

		public void doSuccess(Object obj) {
			if (PatchProxy.isSupport(new Object[] { obj }, this, changeQuickRedirect, false, 21728, new Class[] { Object.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { obj }, this, changeQuickRedirect, false, 21728, new Class[] { Object.class }, Void.TYPE);
			} else {
				// Only the down indicator is stopped, because initView switches the up gesture off
				// on this screen.
				mRefreshLayout.setRefreshingDown(false);
				mShowSthUtil.hideLoadingDialog();

				if (obj != null) {
					BeanBaseUserCenterContactList bean = (BeanBaseUserCenterContactList) obj;

					if (!TextUtils.isEmpty(bean.msg)) {
						UserCenterSetContactActivity.this.toastShort(bean.msg);
					}

					if (bean.data != null) {
						// Either group may be null or empty; such a group is skipped and adds
						// nothing to listTemp.
						List<BeanItemUserCenterContact> listIn = bean.data.in;
						List<BeanItemUserCenterContact> listContacts = bean.data.contact;
						List<BeanItemUserCenterContact> listTemp = new ArrayList<BeanBaseUserCenterContactList.BeanItemUserCenterContact>();

						if (listIn != null && listIn.size() > 0) {
							for (BeanItemUserCenterContact beanIn : listIn) {
								// Every item in the in group is stamped with that group's title
								// string before the groups are merged; contact items get their own
								// title below.
								beanIn.title = getString(R.string.usercenter_setprivacy_contact_title_in);
							}
							listTemp.addAll(listIn);
						}

						if (listContacts != null && listContacts.size() > 0) {
							for (BeanItemUserCenterContact beanIn : listContacts) {
								beanIn.title = getString(R.string.usercenter_setprivacy_contact_title_contact);
							}
							listTemp.addAll(listContacts);
						}

						// Example: 3 in items and 5 contacts on page 1 give an 8-item list with
						// the in items first. mList is replaced, mCurPage goes to 2 and down
						// refresh is enabled. If both groups are empty, down refresh is disabled
						// and mCurPage stays as it was.
						if (listTemp != null && listTemp.size() > 0) {
							if (mCurPage == 1) {
								mRefreshLayout.setRefreshingDownAble(true);
								mList.clear();
								mList.addAll(listTemp);
							} else {
								if (mAdapter == null) {
									mCurPage = 1;
									return;
								}
								mAdapter.getList().addAll(listTemp);
							}
							mCurPage++;
							mAdapter.notifyDataSetChanged();
							mRefreshLayout.setRefreshingDownAble(true);
						} else {
							// 下拉刷新效果改为失效
							mRefreshLayout.setRefreshingDownAble(false);
						}
					} else {
						// 下拉刷新效果改为失效
						mRefreshLayout.setRefreshingDownAble(false);
					}
				}
			}
		}

		public void doFailure(int error, String exceptionMsg) {
			if (PatchProxy.isSupport(new Object[] { error, exceptionMsg }, this, changeQuickRedirect, false, 21729, new Class[] { int.class, String.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { error, exceptionMsg }, this, changeQuickRedirect, false, 21729, new Class[] { int.class, String.class }, Void.TYPE);
			} else {
				// A failed load closes the dialog and stops the down indicator. mCurPage and the
				// list are left as they were.
				mRefreshLayout.setRefreshingDown(false);
				mShowSthUtil.hideLoadingDialog();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (PatchProxy.isSupport(new Object[] { parent, view, new Integer(position), new Long(id) }, this, changeQuickRedirect, false, 21725, new Class[] { AdapterView.class, View.class, int.class, long.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { parent, view, new Integer(position), new Long(id) }, this, changeQuickRedirect, false, 21725, new Class[] { AdapterView.class, View.class, int.class, long.class }, Void.TYPE);
		} else if (mAdapter != null) {
			List<BeanItemUserCenterContact> list = mAdapter.getList();
			if (list != null && list.size() > 0) {
				BeanItemUserCenterContact bean = list.get(position);
				// The new state is sent as a string: "0" after privacy is turned off, "1" after it
				// is turned on.
				if (bean.is_privacy) {
					bean.is_privacy = false;
					setPrivacy(bean.mobile_id, "0");
				} else {
					bean.is_privacy = true;
					setPrivacy(bean.mobile_id, "1");
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private void setPrivacy(String mobile_id, String is_privacy) {
		if (PatchProxy.isSupport(new Object[] { mobile_id, is_privacy }, this, changeQuickRedirect, false, 21726, new Class[] { String.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { mobile_id, is_privacy }, this, changeQuickRedirect, false, 21726, new Class[] { String.class, String.class }, Void.TYPE);
		} else {
			// No completion listener is set and excute gets no result class, so nothing in this
			// class reacts to the response or to a failure.
			HttpLauncher launcher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/user/setprivacy");
			launcher.putParam("mobile_id", mobile_id);
			launcher.putParam("is_privacy", is_privacy);
			launcher.excute();
		}
	}
}
