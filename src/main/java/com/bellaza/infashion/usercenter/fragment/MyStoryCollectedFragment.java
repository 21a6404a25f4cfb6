/*
 * Shows the signed-in user's collected stories in a vertical RecyclerView, loading them page by
 * page from the "client/story/collection" endpoint. initView finds the views and calls configView,
 * which installs the adapter and sends the first request. After that, the swipe layout's refresh
 * listener either restarts the list or fetches the next page. Paging state is the cursor string
 * mUpdateAt: empty means the first page, otherwise it holds the cursor_time of the last story
 * received and is sent with the next request. An un-collect event delivered on the main thread
 * restarts the list from the top.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.event.StoryIfcancelCollectEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.adapter.UcStroyListAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseStoryCollect;
import com.bellaza.infashion.usercenter.bean.BeanDataStoryCollect;
import com.bellaza.infashion.usercenter.holder.RecyclerScaleUpByScrollHelper;
import com.bellaza.infashion.usercenter.interfaces.IStory;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我收藏的 story 列表
 */

public class MyStoryCollectedFragment extends UserCenterBaseFragment {

	/**
	 * Robust hot-patch hook: each method below first asks PatchProxy whether a patch covers it,
	 * and if so runs the patch instead of its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private RecyclerView mRvStory;
	private UcStroyListAdapter mRvAdapter;
	private SwipeRefreshLayoutIn mSrlRefresh;
	private LinearLayout mNoResult;
	private RecyclerScaleUpByScrollHelper mAnimHelper;
	/**
	 * Paging cursor. While it is empty, a response replaces the list and an empty result shows the
	 * no-result view; once it holds a value, responses are appended instead.
	 */
	private String mUpdateAt = "";
	private boolean ifFirst = true;

	@Override
	public View inflateFragment(ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 22319, new Class[]{ViewGroup.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 22319, new Class[]{ViewGroup.class}, View.class);
		} else {
			return LayoutInflater.from(getActivity()).inflate(R.layout.uc_fragment_story_collect, parent, false);
		}
	}

	@Override
	public void initMembers() {
	}

	@Override
	public void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22320, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22320, new Class[0], Void.TYPE);
		} else {
			mNoResult = (LinearLayout) findViewById(R.id.uc_collect_story_no_result);
			mSrlRefresh = (SwipeRefreshLayoutIn) findViewById(R.id.uc_srl_story);
			mRvStory = (RecyclerView) findViewById(R.id.uc_rv_story);
			configView();

		}
	}

	@Override
	public void setDataToView() {
	}

	@Override
	public void setListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22321, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22321, new Class[0], Void.TYPE);
		} else {
			mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onRefresh(int type) {
					if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 22328, new Class[]{Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 22328, new Class[]{Integer.TYPE}, Void.TYPE);
						return;
					}
					// Type 1 restarts from the first page through refreshData, and type 2 fetches
					// the next page with the current cursor; any other value does nothing.
					if (type == 1) {

						refreshData();
					} else if (type == 2) {
						loadDatas(true);
					}
				}
			});
		}
	}


	/**
	 * Clearing the cursor before loading makes the response replace the adapter contents.
	 * Re-enabling the down action undoes the disable that is set when an earlier page came back
	 * empty.
	 */
	private void refreshData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22322, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22322, new Class[0], Void.TYPE);
		} else {
			mSrlRefresh.setRefreshingDownAble(true);
			mUpdateAt = "";
			loadDatas(true);
		}
	}

	@Override
	public void onClick(View view) {
	}


	private void configView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22323, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22323, new Class[0], Void.TYPE);
		} else {
			// The layout manager and adapter must be in place before loadDatas runs, because the
			// response callback writes into mRvAdapter.
			LinearLayoutManager layout = new LinearLayoutManager(getActivity());
			layout.setOrientation(LinearLayoutManager.VERTICAL);
			mRvStory.setLayoutManager(layout);
			mRvAdapter = new UcStroyListAdapter(getActivitySafely());
			mRvStory.setAdapter(mRvAdapter);
			loadDatas(true);
			mAnimHelper = new RecyclerScaleUpByScrollHelper(getActivitySafely());

		}
	}


	/**
	 * Unlike refreshData, this keeps mUpdateAt, so once a page has loaded the request continues
	 * from the stored cursor and the result is appended.
	 */
	public void refresh() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22324, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22324, new Class[0], Void.TYPE);
		} else {
			//这里获取数据
			loadDatas(true);
		}
	}

	private void loadDatas(boolean reset) {
		if (PatchProxy.isSupport(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22325, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22325, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		// The uid comes from the stored login data, and cursor_time is added only once a page has
		// supplied one, so the first request carries no cursor.
		HttpLauncher launcher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/story/collection");
		launcher.putParam("uid", LoginPrefs.getInstance(mActivity).getLoginData().id);
		if (!TextUtils.isEmpty(mUpdateAt)) {
			launcher.putParam("cursor_time", mUpdateAt);
		}
		launcher.excute(BeanBaseStoryCollect.class);
		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void doSuccess(Object object) {
				if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 22329, new Class[]{Object.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 22329, new Class[]{Object.class}, Void.TYPE);
					return;
				}
				BeanBaseStoryCollect beanBaseStoryCollect = (BeanBaseStoryCollect) object;
				// Both refresh indicators are stopped on every success callback, whatever the
				// payload.
				mSrlRefresh.setRefreshingDown(false);
				mSrlRefresh.setRefreshingUp(false);
				// A null body or null data disables further down loading. The no-result view is
				// decided before succ is checked, so it can appear even when succ is false.
				if (null != beanBaseStoryCollect && null != beanBaseStoryCollect.data) {
					//首页无数据时显示空结果
					if ((null == beanBaseStoryCollect.data.storys || beanBaseStoryCollect.data.storys.isEmpty()) && TextUtils.isEmpty(mUpdateAt)) {
						mNoResult.setVisibility(View.VISIBLE);
					} else {
						mNoResult.setVisibility(View.GONE);
					}
					if (beanBaseStoryCollect.succ) {
						List<IStory> storys = new ArrayList<>();
						// An empty or missing story list switches the down action off, but the
						// empty list is still passed to the adapter below.
						if ((beanBaseStoryCollect.data.storys != null && !beanBaseStoryCollect.data.storys.isEmpty())) {
							storys.addAll(beanBaseStoryCollect.data.storys);
						} else {
							//没有返回更多数据
							mSrlRefresh.setRefreshingDownAble(false);
						}
						if (TextUtils.isEmpty(mUpdateAt)) {
							//清空列表
							mRvAdapter.resetDatas(storys);
						} else {
							//添加到列表中
							mRvAdapter.addDatas(storys);
						}
						// The cursor advances to the last story's cursor_time, which requires that
						// element to be a BeanItemStoryCollect. Example: the first call with
						// mUpdateAt empty returns stories A and B, the list is replaced, and
						// mUpdateAt becomes B's cursor_time; the next type 2 refresh sends that
						// value and appends the result. An empty page leaves the cursor unchanged.
						if (!storys.isEmpty()) {
							BeanDataStoryCollect.BeanItemStoryCollect beanItemStoryCollect = (BeanDataStoryCollect.BeanItemStoryCollect) storys.get(storys.size() - 1);
							//更新 updateAt 做瀑布流加载
							mUpdateAt = beanItemStoryCollect.cursor_time;
						}
					}
				} else {
					//没有返回更多数据
					mSrlRefresh.setRefreshingDownAble(false);
				}

			}

			@Override
			public void doFailure(int code, String msg) {
				if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 22330, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 22330, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
					return;
				}
				// Runs only while the fragment is attached, since getString needs a context. It
				// shows the generic error text with the numeric code appended and stops both
				// indicators. The cursor and list stay as they were, so a retry repeats the same
				// page.
				if (getActivity() != null) {
					toastShort(getString(R.string.login_text_error_unknow) + code);
					mSrlRefresh.setRefreshingDown(false);
					mSrlRefresh.setRefreshingUp(false);
				}
			}
		});
	}

	/**
	 * Replaces the adapter contents when refresh is true, otherwise appends storys.
	 */
	private void resetStoryList(List<IStory> storys, boolean refresh) {
		if (PatchProxy.isSupport(new Object[]{storys, new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22326, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{storys, new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 22326, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		if (refresh) {
			mRvAdapter.resetDatas(storys);
		} else {
			mRvAdapter.addDatas(storys);
		}
	}


	/**
	 * 取消收藏后重新刷新列表
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StoryIfcancelCollectEvent storyIfcancelCollectEvent) {
		if (PatchProxy.isSupport(new Object[]{storyIfcancelCollectEvent}, this, changeQuickRedirect, false, 22327, new Class[]{StoryIfcancelCollectEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{storyIfcancelCollectEvent}, this, changeQuickRedirect, false, 22327, new Class[]{StoryIfcancelCollectEvent.class}, Void.TYPE);
			return;
		}
		// Reloads from the first page only when the fragment is attached and the event reports a
		// cancellation; other events are ignored.
		if (null != getActivity()) {
			if (storyIfcancelCollectEvent.ifcancel) {
				refreshData();
			}
		}
	}
}
