/*
 * Runs a user search screen: typing in the search box, pressing Enter, or swiping the refresh
 * layout sends a request to "client/search/square" with the trimmed keyword, a page number and
 * cate "user", and the response fills or extends the list adapter or shows the no-result label.
 * The current page in mPage and the latest keyword in mkeyword are shared between the triggers and
 * the response callbacks, which use them to drop replies that are no longer current. setListeners
 * dereferences views that initView assigns, so initView must run first. Each method first asks
 * PatchProxy whether to hand the call to accessDispatch through changeQuickRedirect; only when it
 * declines does the method's own body run.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.os.Bundle;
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
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.adapter.SearchFriendsSquareAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseSearchFriends;
import com.bellaza.infashion.usercenter.interfaces.ICancelSearching;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;
import com.bellaza.infashion.usercenter.widget.ClearEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserCenterFriendsSearchSquareFragement extends UserCenterBaseFragment implements ICancelSearching {
    /**
     * Passed to every PatchProxy check in this class; whenever isSupport returns true,
     * accessDispatch handles the call and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Loading indicator found in initView; setWaiting shows it before each request and hides it
     * when a current response or any failure arrives.
     */
    private View mWaiting;
    /**
     * Type values that pick the title in initView; SEARCH_SQUARE also equals 1, which the text and
     * key handlers pass as the page number.
     */
    public static final int SEARCH_SQUARE = 1;
    public static final int SEARCH_NEW_FRIENDS = 0;
    /**
     * Static, so every instance shares it. It holds whatever type the latest newInstance call
     * passed, and initView falls back to it when the fragment has no type argument.
     */
    public static int mType;
    /**
     * Single-element holder for the page currently shown or being loaded, shared by the trigger
     * handlers and the response callbacks.
     */
    private int[] mPage = new int[1];

    /**
     * The only case GetSearchFriendsTask handles; any other task value sends nothing.
     */
    private static final int TASK_SEARCH_SQUARE = 0;
    private SearchFriendsSquareAdapter mAdapter;
    private TextView mTvTitle;
    private SwipeRefreshLayoutIn mSrlSearchRefresh;
    private ClearEditText mSearchEditText;

    private ListView mListView;
    private ImageView mIvback;
    private TextView mNoResultTextView;
    private TextView mCancelBtn;
    /**
     * Trimmed search text of the most recent request; callbacks compare the keyword they captured
     * against it to spot stale replies.
     */
    private String mkeyword;

    /**
     * Records the type in both the static mType and the "type" argument, so initView finds it
     * either way.
     */
    public static UserCenterFriendsSearchSquareFragement newInstance(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true, 22576, new Class[]{int.class}, UserCenterFriendsSearchSquareFragement.class)) {
            return (UserCenterFriendsSearchSquareFragement) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, true, 22576, new Class[]{int.class}, UserCenterFriendsSearchSquareFragement.class);
        } else {
            mType = type;
            UserCenterFriendsSearchSquareFragement fragment = new UserCenterFriendsSearchSquareFragement();
            Bundle args = new Bundle();
            args.putInt("type", type);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void initMembers() {
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22577, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22577, new Class[0], Void.TYPE);
        } else {
            // The back icon goes to this fragment's onClick, which pops the back stack.
            mIvback.setOnClickListener(this);

            mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            mSearchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(i), new Integer(i1), new Integer(i2)}, this, changeQuickRedirect, false, 22586, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(i), new Integer(i1), new Integer(i2)}, this, changeQuickRedirect, false, 22586, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE);
                    } else {
                        // The statistics event fires on every text change, including when the box
                        // is emptied.
                        StatisticsUtil.Umeng.onEvent(R.string.um_center_myfiends_seach);
                        // Non-empty text restarts the search from page 1; empty text only empties
                        // the list and leaves the no-result label as it was.
                        if (!TextUtils.isEmpty(charSequence)) {
                            mPage[0] = 1;
                            // The page sent is SEARCH_SQUARE, which is 1, so it matches the
                            // mPage[0] set just above and the response passes the stale check.
                            GetSearchFriendsTask(SEARCH_SQUARE, TASK_SEARCH_SQUARE);

                        } else {
                            clearListView();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            mSearchEditText.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 22587, new Class[]{View.class, int.class, KeyEvent.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 22587, new Class[]{View.class, int.class, KeyEvent.class}, Boolean.TYPE);
                    } else {
                        boolean flag = false;
                        // Checking ACTION_DOWN means one search per Enter press instead of one for
                        // the down and one for the up event.
                        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                            mPage[0] = 1;
                            GetSearchFriendsTask(SEARCH_SQUARE, TASK_SEARCH_SQUARE);
                            UserCenterUtils.hideSoftInput(mActivity, mSearchEditText);
                        }
                        // flag is never set, so the key event is not consumed and the edit text
                        // still receives it.
                        return flag;
                    }
                }
            });
            mSrlSearchRefresh.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
                @Override
                public void onRefresh(int direction) {
                    if (PatchProxy.isSupport(new Object[]{direction}, this, changeQuickRedirect, false, 22588, new Class[]{int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{direction}, this, changeQuickRedirect, false, 22588, new Class[]{int.class}, Void.TYPE);
                    } else {
                        // Direction 1 reloads from page 1; direction 2 asks for the next page,
                        // e.g. mPage[0] of 2 becomes 3 and page 3 is requested; other values do
                        // nothing.
                        if (1 == direction) {
                            mPage[0] = 1;
                            GetSearchFriendsTask(mPage[0], TASK_SEARCH_SQUARE);
                        } else if (2 == direction) {
                            mPage[0]++;
                            GetSearchFriendsTask(mPage[0], TASK_SEARCH_SQUARE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setDataToView() {
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        // Passing the container with attachToRoot false gives the root its layout params without
        // adding it to the container.
        return PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 22578, new Class[]{ViewGroup.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 22578, new Class[]{ViewGroup.class}, View.class) : LayoutInflater.from(mActivity).inflate(R.layout.uc_fragment_friends_search, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22579, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22579, new Class[0], Void.TYPE);
        } else {
            // A fresh view always starts from page 1.
            mPage[0] = 1;
            mSearchEditText = (ClearEditText) findViewById(R.id.uc_cet_search_friends2);
            mIvback = (ImageView) findViewById(R.id.iv_usercenter_setting_back);
            mTvTitle = (TextView) findViewById(R.id.tv_usercenter_setting_title);
            mCancelBtn = (TextView) findViewById(R.id.uc_tv_cancel_search);
            // Lets the ClearEditText call back into cancelSearching on this fragment.
            mSearchEditText.setICancelSearching(this);
            mSearchEditText.requestFocus();
            mListView = (ListView) findViewById(R.id.uc_lv_add_friends);
            mNoResultTextView = (TextView) findViewById(R.id.uc_tv_search_friends_no_result);
            mSrlSearchRefresh = (SwipeRefreshLayoutIn) findViewById(R.id.uc_mSrlsearch);

            // The argument wins over the static mType; mType is used only when there are no
            // arguments or no "type" key.
            int type = getArguments() != null ? getArguments().getInt("type", mType) : mType;
            // Any type other than these two leaves the title as the layout sets it.
            if (SEARCH_SQUARE == type) {
                mTvTitle.setText(R.string.uc_addfriends_text2);

            } else if (type == SEARCH_NEW_FRIENDS) {
                mTvTitle.setText(R.string.uc_new_friends_text);
            }
            mWaiting = findViewById(R.id.uc_waiting);
            UserCenterUtils.showSoftInput(mActivity, mSearchEditText);
            // The adapter starts empty; doSuccess and clearListView fill and empty it later.
            mAdapter = new SearchFriendsSquareAdapter(mActivity);
            mListView.setAdapter(mAdapter);
        }

    }

    /**
     * Sends one search request for the given page using the text currently in the box; page and
     * keyword are captured as finals so the callbacks can tell whether their reply is still the
     * latest one.
     */
    private void GetSearchFriendsTask(final int page, final int task) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page), new Integer(task)}, this, changeQuickRedirect, false, 22580, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page), new Integer(task)}, this, changeQuickRedirect, false, 22580, new Class[]{int.class, int.class}, Void.TYPE);
        } else {
            // The indicator is shown before sending; only a current success or a failure hides it
            // again.
            setWaiting(true, mListView);
            // The keyword is read now rather than when the reply arrives, so a reply always
            // belongs to the text that produced it.
            mkeyword = mSearchEditText.getText().toString().trim();
            final String keyword = mkeyword;
            switch(task) {
                case TASK_SEARCH_SQUARE:
                    HttpLauncher httpLauncher = new HttpLauncher(mActivity, 0, UserCenterConstants.Link.HOST, "client/search/square");
                    httpLauncher.putParam("keyword", mkeyword);
                    httpLauncher.putParam("page", String.valueOf(page));
                    httpLauncher.putParam("cate", "user");
                    // excute is called before the listener is attached; both come from the request
                    // library.
                    httpLauncher.excute(BeanBaseSearchFriends.class);
                    httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                        @Override
                        public void doSuccess(Object obj) {
                            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 22589, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 22589, new Class[]{Object.class}, Void.TYPE);
                            } else {
                                BeanBaseSearchFriends bean = (BeanBaseSearchFriends) obj;
                                // Drops replies for a page or keyword no longer current, e.g. a
                                // reply for "ab" arriving after the box reads "abc" returns here
                                // without touching the list.
                                if (page != mPage[0] || !keyword.equals(mkeyword)) {
                                    return;
                                }
                                setWaiting(false, mListView);
                                // When succ is false the list is left as it is and only the
                                // refresh indicators are stopped below.
                                if (bean.succ) {
                                    // On a later page, a missing or empty list leaves the rows
                                    // already shown in place.
                                    if (bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                                        mNoResultTextView.setVisibility(View.GONE);
                                        // Page 1 replaces the rows; any later page appends to
                                        // them.
                                        if (mPage[0] == 1) {
                                            mAdapter.resetData(bean.data.list);
                                        } else {
                                            if (mAdapter == null) {
                                                mPage[0] = 1;
                                                return;
                                            }
                                            mAdapter.addData(bean.data.list);
                                        }
                                    } else if (mPage[0] == 1) {
                                        clearListView();
                                        mNoResultTextView.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Both refresh directions are stopped after any success that
                                // passed the stale check, whatever the data held.
                                mSrlSearchRefresh.setRefreshingDown(false);
                                mSrlSearchRefresh.setRefreshingUp(false);
                            }
                        }

                        @Override
                        public void doFailure(int errorCode, String msg) {
                            if (PatchProxy.isSupport(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 22590, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 22590, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                            } else {

                                // A failed later page rolls mPage back so the next pull retries
                                // it, e.g. page 3 fails, mPage becomes 2, and the next pull asks
                                // for 3 again; page 1 failures and stale failures leave mPage
                                // alone.
                                if (page > 1 && page == mPage[0] && keyword.equals(mkeyword)) {
                                    mPage[0] = page - 1;
                                }
                                // Unlike doSuccess, failures stop the indicators and hide the
                                // waiting view even for stale requests.
                                mSrlSearchRefresh.setRefreshingDown(false);
                                mSrlSearchRefresh.setRefreshingUp(false);

                                setWaiting(false, mListView);
                            }
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 22581, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 22581, new Class[]{View.class}, Void.TYPE);
        } else {
            // Only the back icon is handled; the keyboard is hidden after popping so it does not
            // stay over the previous screen.
            if (view.getId() == R.id.iv_usercenter_setting_back) {
                getFragmentManager().popBackStack();
                UserCenterUtils.hideSoftInput(mActivity, mSearchEditText);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22582, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22582, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
        }
    }

    /**
     * Shows or hides mWaiting; before initView has found it the call has no effect.
     */
    public void setWaiting(boolean wait, View view) {
        if (PatchProxy.isSupport(new Object[]{new Byte(wait ? (byte) 1 : (byte) 0), view}, this, changeQuickRedirect, false, 22583, new Class[]{boolean.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(wait ? (byte) 1 : (byte) 0), view}, this, changeQuickRedirect, false, 22583, new Class[]{boolean.class, View.class}, Void.TYPE);
        } else {
            if (mWaiting != null) {
                mWaiting.setVisibility(wait ? View.VISIBLE : View.GONE);
            }
        }

    }

    @Override
    public void cancelSearching() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22584, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22584, new Class[0], Void.TYPE);
        } else {
            // isShown also needs every parent to be visible, so a label hidden by its parent keeps
            // its own visibility.
            if (mNoResultTextView.isShown()) {
                mNoResultTextView.setVisibility(View.GONE);
            }
            clearListView();
        }
    }

    /**
     * Empties the adapter's own list in place and redraws; it keeps the same adapter and list
     * objects rather than replacing them.
     */
    private void clearListView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22585, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22585, new Class[0], Void.TYPE);
        } else {
            // Skips the work when there is no adapter, no list or nothing to remove, so repeated
            // clears do not trigger redraws.
            if (mAdapter != null && mAdapter.getList() != null && mAdapter.getList().size() != 0) {
                mAdapter.getList().clear();
                mAdapter.notifyDataSetChanged();
            }
        }

    }
}
