/*
 * Searches the user's friends by keyword through the client/user/friends endpoint and shows the
 * matches in a paged list. initView finds the views and sets up the adapter. setListeners then
 * wires text edits, the Enter key and swipe refresh to GetSearchFriendsTask, which reads the
 * field's current text and sends it with a page number. The shared one-element mPage holds the
 * page being loaded: the response callback uses it to choose between replacing and appending
 * adapter data, and a failed later page steps it back. setListeners dereferences views that
 * initView assigns, so initView must run first.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.adapter.SearchFriendsAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseMainFriends;
import com.bellaza.infashion.usercenter.bean.BeanDataMainFriends;
import com.bellaza.infashion.usercenter.bean.BeanItemMainFriends;
import com.bellaza.infashion.usercenter.interfaces.ICancelSearching;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;
import com.bellaza.infashion.usercenter.widget.ClearEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 用户中心——搜索
 */
public class UserCenterFriendsSearchFragement extends UserCenterBaseFragment implements ICancelSearching {

	/**
	 * Robust's redirect hook. While PatchProxy.isSupport reports true for a method's id, each
	 * guarded method hands its arguments to PatchProxy.accessDispatch and returns without running
	 * its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * The only task id GetSearchFriendsTask acts on; a call with any other value sends no request.
	 */
	private static final int TASK_SEARCH_FRIENDS = 0x0;

	private ClearEditText mSearchEditText;

	private TextView mNoResultTextView;// 无结果提示
	// 取消按钮
	private TextView mCancelBtn;
	private ListView mListView;
	// 返回按钮
	private ImageView mIvback;
	// 返回按钮旁边的文字
	private TextView mTvTitle;
	private View mWaiting;// 加载中视图
	private SearchFriendsAdapter mAdapter;
	private SwipeRefreshLayoutIn mSrlSearchRefresh;
	/**
	 * Current page, kept in a one-element array so the anonymous listeners and callbacks can
	 * change it. A fresh search sets it to 1, a direction-2 refresh raises it by one, and a failed
	 * later page lowers it again.
	 */
	private int[] mPage = new int[1];
	private long divideTime = System.currentTimeMillis();
	/**
	 * Trimmed text of the most recent request, refreshed on every GetSearchFriendsTask call.
	 */
	private String mkeyword;

	/**
	 * Creates the fragment without an arguments bundle; everything it needs comes from its views.
	 */
	public static UserCenterFriendsSearchFragement newInstance() {
		if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 22561, new Class[]{}, UserCenterFriendsSearchFragement.class)) {
			return (UserCenterFriendsSearchFragement) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 22561, new Class[]{}, UserCenterFriendsSearchFragement.class);
		}
		UserCenterFriendsSearchFragement instance = new UserCenterFriendsSearchFragement();
		return instance;
	}

	@Override
	public void initMembers() {

	}

	@Override
	public void setDataToView() {

	}

	@Override
	public void setListeners() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22562, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22562, new Class[]{}, Void.TYPE);
			return;
		}
		// Back clicks go to this fragment's onClick, which pops the back stack.
		mIvback.setOnClickListener(this);

		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
			}
			});

		mSearchEditText.addTextChangedListener(new TextWatcher() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Every edit that leaves text restarts at page 1 and sends a new request, so typing
			// "ab" sends two requests. Clearing the field empties the list instead of searching.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 22571, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 22571, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
					return;
				}
				if (!TextUtils.isEmpty(s)) {
					mPage[0] = 1;
					GetSearchFriendsTask(mPage[0],TASK_SEARCH_FRIENDS);
				} else {
					clearListView();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mSearchEditText.setOnKeyListener(new View.OnKeyListener() {

			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 22572, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
					return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 22572, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
				}
				// Only ACTION_DOWN is matched, so the key-up of the same press does not send a
				// second request. Returning false leaves the key event to the field as well.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					mPage[0] = 1;
					GetSearchFriendsTask(mPage[0],TASK_SEARCH_FRIENDS);
					UserCenterUtils.hideSoftInput(mActivity, mSearchEditText);
				}
				return false;
			}
		});

		mSrlSearchRefresh.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onRefresh(int direction) {
				if (PatchProxy.isSupport(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 22573, new Class[]{Integer.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 22573, new Class[]{Integer.TYPE}, Void.TYPE);
					return;
				}
				// Direction 1 reloads from page 1, direction 2 asks for the next page (for example
				// 3 becomes 4), and any other value does nothing.
				if (1 == direction) {
					mPage[0] = 1;
					GetSearchFriendsTask(mPage[0],TASK_SEARCH_FRIENDS);
				} else if (2 == direction) {
					mPage[0] += 1;
					GetSearchFriendsTask(mPage[0],TASK_SEARCH_FRIENDS);
				}
			}
		});

	}

	@Override
	public View inflateFragment(ViewGroup container) {
		if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 22563, new Class[]{ViewGroup.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 22563, new Class[]{ViewGroup.class}, View.class);
		}
		// attachToRoot is false: the container only supplies layout params, and the caller adds
		// the view.
		return LayoutInflater.from(mActivity).inflate(R.layout.uc_fragment_friends_search, container, false);
	}

	@Override
	public void initView() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22564, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22564, new Class[]{}, Void.TYPE);
			return;
		}
		// A freshly built view always starts at page 1.
		mPage[0] = 1;
		mSearchEditText = (ClearEditText) findViewById(R.id.uc_cet_search_friends2);
		mSearchEditText.setHint(R.string.uc_search_friends_text1);
		mIvback = (ImageView) findViewById(R.id.iv_usercenter_setting_back);
		mTvTitle = (TextView) findViewById(R.id.tv_usercenter_setting_title);
		mCancelBtn = (TextView) findViewById(R.id.uc_tv_cancel_search);
		// Registers this fragment so the ClearEditText can call cancelSearching.
		mSearchEditText.setICancelSearching(this);
		mSearchEditText.requestFocus();
		mListView = (ListView) findViewById(R.id.uc_lv_add_friends);
		mNoResultTextView = (TextView) findViewById(R.id.uc_tv_search_friends_no_result);
		mSrlSearchRefresh = (SwipeRefreshLayoutIn) findViewById(R.id.uc_mSrlsearch);

		mTvTitle.setText(R.string.uc_friend_titile_text);
		mWaiting = findViewById(R.id.uc_waiting);
		// Focus is requested above so the soft keyboard opens on the search field.
		UserCenterUtils.showSoftInput(mActivity, mSearchEditText);

		mAdapter = new SearchFriendsAdapter(mActivity);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Hides the list behind the waiting view, sends the trimmed current text with the given page,
	 * and registers a callback that updates the adapter. page is captured as a final value, so the
	 * failure branch can compare it with mPage to tell whether a newer request has changed the
	 * page since.
	 */
	private void GetSearchFriendsTask(final int page,int IsSearch) {
		if (PatchProxy.isSupport(new Object[]{new Integer(page),new Integer(IsSearch)}, this, changeQuickRedirect, false, 22565, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(page),new Integer(IsSearch)}, this, changeQuickRedirect, false, 22565, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		setWaiting(true, mListView);
		mkeyword = mSearchEditText.getText().toString().trim();
		if (IsSearch == TASK_SEARCH_FRIENDS) {
			HttpLauncher httpLauncher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/user/friends");
			httpLauncher.putParam("keyword", mkeyword);
			httpLauncher.putParam("page", String.valueOf(page));
			httpLauncher.putParam("show_count", "1");
			httpLauncher.excute(BeanBaseMainFriends.class);
			httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void doSuccess(Object o) {
					if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 22574, new Class[]{Object.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 22574, new Class[]{Object.class}, Void.TYPE);
						return;
					}
					// The waiting view is cleared before any check, so it goes away even when succ
					// is false or data is null.
					BeanBaseMainFriends result = (BeanBaseMainFriends) o;
					setWaiting(false, mListView);
					if (result.succ) {

						if (result.data != null) {
							// On a later page, an empty or missing list leaves the adapter
							// untouched, so earlier results stay on screen.
							if (result.data.list != null && result.data.list.size() > 0) {
								mNoResultTextView.setVisibility(View.GONE);
								// Flattens the users of every group in data.list into one list for
								// the adapter.
								List<BeanItemMainFriends> itemList = new ArrayList<BeanItemMainFriends>();
								for (BeanDataMainFriends beanDataMainFriends : result.data.list) {
									itemList.addAll(beanDataMainFriends.users);
								}

								// Page 1 replaces whatever the adapter held, while later pages
								// append to it.
								if (mPage[0] == 1) {
									mAdapter.resetData(itemList);
								} else {
									if (mAdapter == null) {
										mPage[0] = 1;
										return;
									}
									mAdapter.addData(itemList);
								}
							} else if (mPage[0] == 1) {
								clearListView();
								mNoResultTextView.setVisibility(View.VISIBLE);
							}

						}

					}
					// Both refresh indicators are stopped after every response, except on the
					// early return when mAdapter is null.
					mSrlSearchRefresh.setRefreshingDown(false);
					mSrlSearchRefresh.setRefreshingUp(false);
				}

				@Override
				public void doFailure(int error, String msg) {
					if (PatchProxy.isSupport(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 22575, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 22575, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
						return;
					}
					setWaiting(false, mListView);
					// Rolls back only a failed later page that is still current. If page 4 fails
					// while mPage is 4, mPage goes back to 3, so the next direction-2 refresh asks
					// for 4 again. A failed page 1, or a page that a newer request has already
					// replaced, is left alone.
					if (page > 1 && mPage[0] == page) {
						mPage[0] = page - 1;
					}
					mSrlSearchRefresh.setRefreshingDown(false);
					mSrlSearchRefresh.setRefreshingUp(false);
				}
			});

		}

	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22566, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22566, new Class[]{View.class}, Void.TYPE);
			return;
		}
		// Only the back button is handled here: it pops the back stack and hides the keyboard.
		if (v.getId() == R.id.iv_usercenter_setting_back) {
			getFragmentManager().popBackStack();
			UserCenterUtils.hideSoftInput(mActivity, mSearchEditText);
		}
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22567, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22567, new Class[]{}, Void.TYPE);
			return;
		}
		super.onDestroy();
	}

    public void setWaiting (boolean isWaiting, View content) {

		if (PatchProxy.isSupport(new Object[]{new Byte(isWaiting ? (byte) 1 : (byte) 0), content}, this, changeQuickRedirect, false, 22568, new Class[]{Boolean.TYPE, View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isWaiting ? (byte) 1 : (byte) 0), content}, this, changeQuickRedirect, false, 22568, new Class[]{Boolean.TYPE, View.class}, Void.TYPE);
			return;
		}

		// Shows exactly one of the content view and the waiting view; either may be null and is
		// then skipped.
		if (content != null) content.setVisibility(isWaiting ? View.GONE : View.VISIBLE);
		if (mWaiting != null) mWaiting.setVisibility(isWaiting ? View.VISIBLE : View.GONE);
	}

	/**
	 * Invoked by the ClearEditText registered in initView; it hides the no-result text and empties
	 * the list.
	 */
	@Override
	public void cancelSearching() {

		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22569, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22569, new Class[]{}, Void.TYPE);
			return;
		}
		if (mNoResultTextView.isShown()) {// 隐藏--没搜到东西提示
			mNoResultTextView.setVisibility(View.GONE);
		}
		clearListView();
	}

    private void clearListView () {

		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22570, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22570, new Class[]{}, Void.TYPE);
			return;
		}

		// Clears the adapter's own list in place and then notifies it, so nothing happens when
		// there is no adapter or its list is already empty. The no-result text keeps its current
		// visibility.
		if (mAdapter != null && mAdapter.getList() != null && mAdapter.getList().size() != 0) {
			mAdapter.getList().clear();
			mAdapter.notifyDataSetChanged();
		}
	}
}
