/*
 * Lets the user choose up to fifteen friends for a privacy exception list, shown either as a paged
 * friends list or as search results. Friend pages and search pages both come from the same friends
 * endpoint, the search adding a keyword. On the first friends page, the lately chosen friends
 * stored in FriendInfo are placed above the rest, and duplicates are dropped from the server page.
 * Taps in either list toggle entries in the single shared mSelectedList. Finish records the
 * selection as most recent in FriendInfo, persists it, stores the selection, posts an EventBus
 * event and closes the screen.
 */
package com.bellaza.infashion.friend.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.adapter.FriendChooseFriendsAdapter;
import com.bellaza.infashion.friend.base.FriendBaseActivity;
import com.bellaza.infashion.friend.event.FriendPrivacyChooseFriendExceptEvent;
import com.bellaza.infashion.friend.interfaces.ICancelSearching;
import com.bellaza.infashion.friend.interfaces.ListOnRefreshListener;
import com.bellaza.infashion.friend.util.FriendConstants;
import com.bellaza.infashion.friend.view.ClearEditText;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendChooseFriends;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendChooseFriendsSecond;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.component.comment.FriendInfo;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("ConstantConditions")
public class FriendChoosePrivacyFriendsActivity extends FriendBaseActivity implements ICancelSearching {
    /**
     * Each method below first asks PatchProxy whether a redirect for it is installed on this
     * field. If one is, the call goes through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mFrom;

    private ClearEditText mCetSearchFriends;
    private View mVBack;
    private View mVNoFriends;
    private View mVFriendsLayout;
    private View mVSearchNoResult;
    private ListView mLvFriendsList;
    private ListView mLvSearchList;
    private TextView mSelectedNum;
    private View mVCancelSearch;
    private View mVSearchInputLayout;
    private View mVFinish;
    private View mVSearchLayout;

    /**
     * Backing list of the friends adapter. The first friends page replaces its contents and later
     * pages are appended to it.
     */
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mDataList;
    /**
     * Backing list of the search adapter. It is replaced on the first search page, appended to on
     * later pages and cleared when the search text becomes blank.
     */
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mSearchList;
    /**
     * The same list object as FriendInfo's lately chosen list, so edits to it here and in
     * saveLastSelect change the stored list directly.
     */
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mCommonList;
    /**
     * Ids currently chosen in either list. It is matched by id, so every entry's id must be
     * non-null, and it is shared with FriendInfo after setDataToView.
     */
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mSelectedList;

    /**
     * Indexes into mPaginations and selects which request launchPaginationTask runs.
     */
    private static final int IN_POSITION = 0;
    private static final int SEARCH_POSITION = 1;
    /**
     * Cap on selected friends; doOnItemClick refuses a sixteenth selection and setSelectedNum
     * ignores counts above it.
     */
    private static final int MAX_SELECTED_NUM = 15;

    private FriendChooseFriendsAdapter mFriendsListAdapter;
    private FriendChooseFriendsAdapter mSearchListAdapter;

    /**
     * Set only while the first friends page is handled; later pages read it to decide whether to
     * strip recent friends from their data.
     */
    private boolean mHasCommon;

    /**
     * The two scroll listeners are told by the response handlers when a list has no more pages and
     * when loading more is allowed again.
     */
    private ListOnRefreshListener mFriendsListOnRefreshListener;
    private ListOnRefreshListener mSearchListOnRefreshListener;

    /**
     * Created on the first over-limit tap and reused afterwards.
     */
    private Dialog mAlertDialog;

    private static final String TAG = "PublishChooseFriendsActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hands the call to the PatchProxy redirect when one is present; otherwise the normal body
        // below runs.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8409, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8409, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // The first page of friends is requested straight away. Its response handler uses
            // mPaginations, the adapters and the views, so these must exist by the time it
            // completes.
            launchPaginationTask(1, IN_POSITION);
        }
    }

    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8410, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8410, new Class[0], Void.TYPE);
        } else {
            mDataList = new ArrayList<>();
            mSearchList = new ArrayList<>();
            // Both adapters receive this same recent list along with their own data list.
            mCommonList = FriendInfo.get(this).getFriendInfo().mPrivacyFriendsChosenLatelyList;
            mFriendsListAdapter = new FriendChooseFriendsAdapter(this, mDataList, mCommonList);
            mSearchListAdapter = new FriendChooseFriendsAdapter(this, mSearchList, mCommonList);
            // Slot 0 tracks the friends list and slot 1 the search list. Both start at 1, and the
            // handlers treat a value of 1 as a first page that replaces the list instead of
            // extending it.
            mPaginations = new int[2];
            mPaginations[0] = 1;
            mPaginations[1] = 1;
        }
    }

    /**
     * Badge update: 0 hides and clears the badge if it is showing, 1 to 15 shows the number, and
     * any other value leaves the badge unchanged. A failure such as a null view is printed and
     * ignored.
     */
    private void setSelectedNum(int selectedNum) {
        if (PatchProxy.isSupport(new Object[]{selectedNum}, this, changeQuickRedirect, false, 8411, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedNum}, this, changeQuickRedirect, false, 8411, new Class[]{int.class}, Void.TYPE);
        } else {
            // The isShown check avoids work when the badge is already hidden, for example after
            // the last item has been deselected.
            if (selectedNum == 0) {
                try {
                    if (mSelectedNum.isShown()) {
                        mSelectedNum.setVisibility(View.GONE);
                        mSelectedNum.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (selectedNum > 0 && selectedNum <= MAX_SELECTED_NUM) {
                // For example, a count of 3 shows "3"; a count of 16 would skip this branch and
                // keep the old text.
                try {
                    mSelectedNum.setText(String.valueOf(selectedNum));
                    mSelectedNum.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8412, new Class[0], Void.TYPE);
        } else {
            setContentView(R.layout.friend_choose_friends_activity);
            mVBack = findViewById(R.id.iv_friend_choose_friends_back);
            mSelectedNum = (TextView) findViewById(R.id.tv_friend_choose_friends_selected_num);
            mVFinish = findViewById(R.id.tv_friend_choose_friends_finish);
            mVSearchInputLayout = findViewById(R.id.ll_friend_choose_friends_search);
            mCetSearchFriends = (ClearEditText) findViewById(R.id.cet_friend_search_friends);
            mVCancelSearch = findViewById(R.id.tv_friend_search_cancel);

            mVFriendsLayout = findViewById(R.id.fl_poke_friends);
            mLvFriendsList = (ListView) findViewById(R.id.lv_poke_friends);
            mVNoFriends = findViewById(R.id.tv_no_poke_friends);

            mVSearchLayout = findViewById(R.id.fl_search_poke_friends);
            mLvSearchList = (ListView) findViewById(R.id.lv_search_poke_friends);
            mVSearchNoResult = findViewById(R.id.tv_search_no_poke_friends);

            mFriendsListOnRefreshListener = new ListOnRefreshListener(this);
            mSearchListOnRefreshListener = new ListOnRefreshListener(this);
            mLvFriendsList.setOnScrollListener(mFriendsListOnRefreshListener);
            mLvSearchList.setOnScrollListener(mSearchListOnRefreshListener);

            mLvSearchList.setAdapter(mSearchListAdapter);
            mLvFriendsList.setAdapter(mFriendsListAdapter);
        }
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8413, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8413, new Class[0], Void.TYPE);
        } else {
            // The earlier selection is restored from FriendInfo and the badge shows its size. If
            // the stored list is null, the badge stays as laid out, and doOnItemClick creates the
            // list on the first tap.
            mSelectedList = FriendInfo.get(this).getFriendInfo().mPrivacyFriendsSelectedList;
            if (mSelectedList != null) {
                setSelectedNum(mSelectedList.size());
            }
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8414, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8414, new Class[0], Void.TYPE);
        } else {
            // These three views, and the search field through its focus listener, are all handled
            // by the activity's onClick below.
            mVBack.setOnClickListener(this);
            mVFinish.setOnClickListener(this);
            mVCancelSearch.setOnClickListener(this);
            mLvFriendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Each anonymous and inner class keeps its own static redirect field, checked the
                // same way as the activity's.
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8433, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8433, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    } else {
                        doOnItemClick(mFriendsListAdapter, position);
                    }
                }
            });
            mLvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8434, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8434, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    } else {
                        doOnItemClick(mSearchListAdapter, position);
                    }
                }
            });
            // Gaining focus forwards the edit text to onClick, where its id selects gotoSearch and
            // the friends layout is hidden. Losing focus only hides the keyboard.
            mCetSearchFriends.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8435, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8435, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                    } else if (hasFocus) {
                        onClick(v);
                    } else {
                        CommentUtil.hideKeyboard(FriendChoosePrivacyFriendsActivity.this);
                    }
                }
            });
            mCetSearchFriends.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 8436, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 8436, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else if (!TextUtils.isEmpty(s.toString().trim())) {
                        // Every change that leaves non-blank text fires a first-page search, read
                        // from the field at call time; typing "ab" issues one request for "a" and
                        // another for "ab".
                        launchPaginationTask(1, SEARCH_POSITION);
                    } else if (mSearchListAdapter != null && mSearchListAdapter.getList() != null && mSearchListAdapter.getList().size() != 0) {
                        // Blank text clears the results in place, so the list shows nothing until
                        // the next search. gotoCancelSearch relies on this when it empties the
                        // field.
                        mSearchListAdapter.getList().clear();
                        mSearchListAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Enter reruns the first-page search only on key-down, so one press does not send two
            // requests.
            mCetSearchFriends.setOnKeyListener(new View.OnKeyListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 8437, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 8437, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                    } else {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_ENTER:
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    CommentUtil.hideKeyboard(FriendChoosePrivacyFriendsActivity.this);
                                    launchPaginationTask(1, SEARCH_POSITION);
                                }
                                break;
                        }
                    }
                    // Returning false leaves the key event unconsumed, so the field still gets its
                    // default handling.
                    return false;
                }
            });
        }
    }

    /**
     * Shared tap handler for both lists. It flips the tapped bean's isSelected flag, keeps
     * mSelectedList in step and refreshes the badge and the list.
     */
    private void doOnItemClick(FriendChooseFriendsAdapter adapter, int position) {
        if (PatchProxy.isSupport(new Object[]{adapter, new Integer(position)}, this, changeQuickRedirect, false, 8415, new Class[]{FriendChooseFriendsAdapter.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter, new Integer(position)}, this, changeQuickRedirect, false, 8415, new Class[]{FriendChooseFriendsAdapter.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Negative positions and a null adapter are ignored. The position indexes the
            // adapter's list, so it must lie inside that list.
            if (position >= 0 && adapter != null) {
                if (mSelectedList == null) {
                    mSelectedList = new ArrayList<>();
                }
                BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends data = adapter.getList().get(position);
                int size = mSelectedList.size();
                // Deselection is tried first, so a selected entry can still be removed when
                // fifteen are chosen. Only the first entry in mSelectedList with the same id is
                // removed.
                if (data.isSelected && size > 0) {
                    data.isSelected = false;
                    for (int i = 0; i < size; i++) {
                        if (mSelectedList.get(i).id.equals(data.id)) {
                            mSelectedList.remove(i);
                            break;
                        }
                    }
                    setSelectedNum(size - 1);
                } else if (size < MAX_SELECTED_NUM) {
                    // For example, with 4 chosen, tapping an unselected friend appends it and the
                    // badge shows 5.
                    data.isSelected = true;
                    mSelectedList.add(data);
                    setSelectedNum(size + 1);
                } else if (size >= MAX_SELECTED_NUM) {
                    // At fifteen selected, tapping an unselected friend only shows the limit
                    // dialog and leaves the selection as it is.
                    showAlertDialog();
                }
                // Redraws the list so the changed isSelected flag is shown.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8416, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8416, new Class[]{View.class}, Void.TYPE);
        } else {
            // Views are matched by id; clicks from any other view do nothing.
            int viewId = v.getId();
            if (viewId == R.id.iv_friend_choose_friends_back) {
                goBack();
            } else if (viewId == R.id.tv_friend_choose_friends_finish) {
                gotoFinish();
            } else if (viewId == R.id.tv_friend_search_cancel) {
                gotoCancelSearch();
            } else if (viewId == R.id.cet_friend_search_friends) {
                gotoSearch();
            }
        }
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8417, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8417, new Class[0], Void.TYPE);
        } else {
            finish();
        }
    }

    private void gotoFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8418, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8418, new Class[0], Void.TYPE);
        } else {
            // The recent list is updated and persisted before the selection is written back to
            // FriendInfo. An empty or null selection leaves the recent list untouched.
            saveLastSelect();
            FriendInfo.get(this).getFriendInfo().mPrivacyFriendsSelectedList = mSelectedList;
            // Posted after the field is assigned, so a subscriber that reads FriendInfo finds the
            // new selection.
            EventBus.getDefault().post(new FriendPrivacyChooseFriendExceptEvent());
            this.goBack();
        }
    }

    private void gotoSearch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8419, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8419, new Class[0], Void.TYPE);
        } else {
            // Only the friends layout is hidden here; the search list becomes visible once a
            // search response with results arrives.
            mVFriendsLayout.setVisibility(View.GONE);
            mVCancelSearch.setVisibility(View.VISIBLE);
        }
    }

    private void gotoCancelSearch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8420, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8420, new Class[0], Void.TYPE);
        } else {
            CommentUtil.hideKeyboard(this);
            // Emptying the text runs the text watcher, which clears the search results.
            mCetSearchFriends.setText("");
            mCetSearchFriends.setClearIconVisible(false);
            mCetSearchFriends.clearFocus();
            mVCancelSearch.setVisibility(View.GONE);
            mVSearchNoResult.setVisibility(View.GONE);
            mLvSearchList.setVisibility(View.GONE);
            // Search results come from their own response, so flags set on them do not reach the
            // friends list beans. setSelectedStatus recomputes those flags from mSelectedList by
            // id before the friends list is shown again.
            if (mFriendsListAdapter != null) {
                setSelectedStatus(mFriendsListAdapter.getList());
                mFriendsListAdapter.notifyDataSetChanged();
            }
            mLvFriendsList.setVisibility(View.VISIBLE);
            mVFriendsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void saveLastSelect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8421, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8421, new Class[0], Void.TYPE);
        } else {
            // An empty selection leaves the stored recent list and preferences unchanged.
            if (mSelectedList == null || mSelectedList.size() == 0) {
                return;
            }
            List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> currentList = mSelectedList;
            List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> allList = FriendInfo.get(FriendChoosePrivacyFriendsActivity.this).getFriendInfo().mPrivacyFriendsChosenLatelyList;
            // The stored list is kept newest-first. Reversing it puts the oldest entry at index 0,
            // so removal from the front and appending at the end both work on the oldest-first
            // order.
            Collections.reverse(allList);
            for (int i = 0; i < currentList.size(); i++) {
                boolean isNew = true;
                // An already recorded friend is removed and re-added at the end, which moves it to
                // the newest position. The break that follows removal at once keeps the for-each
                // iterator from advancing over the changed list.
                for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends bean : allList) {
                    if (currentList.get(i).id.equals(bean.id)) {
                        allList.remove(bean);
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    // With fifteen entries, a new friend pushes out the oldest at index 0 and goes
                    // to index 14, so the size stays at fifteen.
                    if (allList.size() == 15) {
                        allList.remove(0);
                        allList.add(14, currentList.get(i));
                    } else {
                        allList.add(currentList.get(i));
                    }
                } else {
                    allList.add(currentList.get(i));
                }
            }
            // Example: stored [A,B] and selection [B,C]. Reversed this is [B,A]; B moves to the
            // end, giving [A,B]; C is appended, giving [A,B,C]; reversing back stores [C,B,A], so
            // the last friend in the selection comes first.
            Collections.reverse(allList);
            // Initials are cleared on all stored entries so that recent entries carry no alphabet
            // group once merged into the list.
            for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends a : allList) {
                a.initial = "";
            }
            // Persists the mutated recent list, which is the same object the screen's mCommonList
            // refers to.
            FriendInfo.get(FriendChoosePrivacyFriendsActivity.this).saveDataToPreferences();
        }
    }

    //根据被接口标记过的数据（selected），为数据list设置selected字段
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> setSelectedStatus(List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> originList) {
        // The list is changed in place and the same object is returned. A null or empty list, or a
        // null mSelectedList, comes back unchanged.
        if (PatchProxy.isSupport(new Object[]{originList}, this, changeQuickRedirect, false, 8422, new Class[]{List.class}, List.class)) {
            return (List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends>) PatchProxy.accessDispatch(new Object[]{originList}, this, changeQuickRedirect, false, 8422, new Class[]{List.class}, List.class);
        } else {
            if (originList != null && originList.size() != 0 && mSelectedList != null) {
                if (mSelectedList.size() != 0) {
                    // First pass: a flagged entry whose id is still selected takes alias, avatar
                    // and name from the selected bean; a flagged entry whose id is no longer
                    // selected loses its flag.
                    for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends origin : originList) {
                        if (origin.isSelected) {
                            boolean hasFound = false;
                            for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends bean : mSelectedList) {
                                if (bean.id.equals(origin.id)) {
                                    hasFound = true;
                                    origin.alias = bean.alias;
                                    origin.avatar = bean.avatar;
                                    origin.name = bean.name;
                                    break;
                                }
                            }
                            if (!hasFound) {
                                origin.isSelected = false;
                            }
                        }
                    }
                } else {
                    // With nothing selected, every flag is cleared and the marking pass below is
                    // skipped.
                    for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends origin : originList) {
                        if (origin.isSelected) {
                            origin.isSelected = false;
                        }
                    }
                }
                // Second pass: for each selected id, the first matching entry is flagged. Example:
                // entries [A*,B,C] with selection [C] become [A,B,C*] after both passes.
                if (mSelectedList.size() != 0) { //标记列表中已选择的选项
                    for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends selectedFriendsBean : mSelectedList) {
                        for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends data : originList) {
                            if (selectedFriendsBean.id.equals(data.id)) {
                                data.isSelected = true;
                                break;
                            }
                        }
                    }
                }
            }
            return originList;
        }
    }

    //列表去重
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> deleteDuplicate(List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> list) {
        // The server page is edited in place, and the edited page is returned. mCommonList must be
        // non-null, which holds because this is called only while mHasCommon is true.
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 8423, new Class[]{List.class}, List.class)) {
            return (List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 8423, new Class[]{List.class}, List.class);
        } else {
            if (list != null && list.size() != 0) {
                List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> toDeleteList = new ArrayList<>();
                // Each recent entry takes fresh name, avatar and alias from its first server
                // match, and that server entry is marked to be dropped. Example: recent [A] and
                // page [A',B] leave A with A''s details and the page as [B].
                for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends local : mCommonList) {
                    for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends data : list) {
                        if (local.id.equals(data.id)) {
                            local.name = data.name;
                            local.avatar = data.avatar;
                            local.alias = data.alias;
                            toDeleteList.add(data);
                            break;
                        }
                    }
                }
                // Removal is deferred until the loops end so the list being iterated is never
                // changed during iteration.
                list.removeAll(toDeleteList);
            }
            return list;
        }
    }

    //添加”我的好友“title
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> getOthersDataWithTitle(List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> list) {
        // Stamps each remaining server entry with the "my friends" title string, in place.
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 8424, new Class[]{List.class}, List.class)) {
            return (List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 8424, new Class[]{List.class}, List.class);
        } else {
            if (list != null && list.size() != 0) {
                for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends otherData : list) {
                    otherData.title = getString(R.string.friend_choose_friends_my_friends);
                }
            }
            return list;
        }
    }

    //为近期选择的好友添加title
    private void getCommonDataWithTitle() {
        // Re-reads the recent list from FriendInfo so that the current stored list is used on each
        // first page.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8425, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8425, new Class[0], Void.TYPE);
        } else {
            mCommonList = FriendInfo.get(this).getFriendInfo().mPrivacyFriendsChosenLatelyList;
            if (mCommonList != null && mCommonList.size() != 0) {
                mHasCommon = true;
                String title = getString(R.string.friend_choose_friends_lately_select);
                for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends LocalData : mCommonList) {
                    LocalData.title = title;
                    // Clearing the flag leaves selection to setSelectedStatus, which flags recent
                    // entries again only if their id is in mSelectedList.
                    LocalData.isSelected = false;
                }
            } else {
                mHasCommon = false;
            }
        }
    }

    @Override
    public void launchPaginationTask(int p, int inOrSearch) {
        if (PatchProxy.isSupport(new Object[]{new Integer(p), new Integer(inOrSearch)}, this, changeQuickRedirect, false, 8426, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(p), new Integer(inOrSearch)}, this, changeQuickRedirect, false, 8426, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Page numbers pass through unchanged; any inOrSearch value other than the two
            // positions does nothing.
            switch (inOrSearch) {
                case IN_POSITION:
                    getFriendsTask(p);
                    break;
                case SEARCH_POSITION:
                    getSearchFriendsTask(p);
                    break;
                default:
                    break;
            }
        }
    }

    private void getFriendsTask(int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 8427, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 8427, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Requests a page of all friends with no keyword. The response is parsed as
            // initial-grouped data and handled by GetFriendsListener.
            HttpLauncher http = new HttpLauncher(this, 0, FriendConstants.Link.HOST, "client/user/friends");
            http.putParam("type", "friend");
            http.putParam("page", String.valueOf(page));
            http.setOnCompleteListener(new GetFriendsListener());
            http.excute(BeanBaseFriendChooseFriendsSecond.class);
        }
    }

    /**
     * Builds the friends list from a response: it flattens the groups, merges recent friends on
     * the first page and appends later pages.
     */
    private class GetFriendsListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void doSuccess(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 8439, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 8439, new Class[]{Object.class}, Void.TYPE);
            } else {
                // The waiting state is cleared before the null check, so it also ends when no
                // result object arrives.
                setWaiting(false, mLvFriendsList);
                if (obj == null) return;
                BeanBaseFriendChooseFriendsSecond bean = (BeanBaseFriendChooseFriendsSecond) obj;
                // Any server message is toasted whether or not the page has data.
                if (!TextUtils.isEmpty(bean.msg)) {
                    toastShort(bean.msg);
                }
                List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> dataList = setInitial(bean);
                List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> toSetList = new ArrayList<>();
                // An empty page marks the list as fully loaded. Only an empty first page swaps the
                // list for the no-friends view; later empty pages keep what is shown.
                if (dataList == null || dataList.size() == 0) {
                    mFriendsListOnRefreshListener.setIsLoadOver(true);
                    if (mPaginations[IN_POSITION] == 1) {
                        mLvFriendsList.setVisibility(View.GONE);
                        mVNoFriends.setVisibility(View.VISIBLE);
                    }
                } else {
                    mVNoFriends.setVisibility(View.GONE);
                    mVFriendsLayout.setVisibility(View.VISIBLE);
                    mLvFriendsList.setVisibility(View.VISIBLE);
                    // On the first page the list is rebuilt as recent friends first, then the
                    // other friends without duplicates, and mDataList is replaced. For example,
                    // recent [A] and page [A',B] give [A,B], with A titled as lately chosen and B
                    // as my friends.
                    if (mPaginations[IN_POSITION] == 1) {
                        mVSearchInputLayout.setVisibility(View.VISIBLE);
                        getCommonDataWithTitle();
                        if (mHasCommon) {
                            List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> otherList = deleteDuplicate(dataList);
                            otherList = getOthersDataWithTitle(otherList);
                            toSetList.addAll(mCommonList);
                            toSetList.addAll(otherList);
                        } else {
                            toSetList.addAll(dataList);
                        }
                        List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> setSelectedList = setSelectedStatus(toSetList);
                        mDataList.clear();
                        mDataList.addAll(setSelectedList);
                    } else {
                        // Later pages are appended. When recent friends exist, their duplicates
                        // are dropped and the "my friends" title is added, matching the first
                        // page.
                        if (mHasCommon) {
                            List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> otherList = deleteDuplicate(dataList);
                            otherList = getOthersDataWithTitle(otherList);
                            toSetList.addAll(otherList);
                        } else {
                            toSetList.addAll(dataList);
                        }
                        List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> setSelectedList = setSelectedStatus(toSetList);
                        mFriendsListAdapter.getList().addAll(setSelectedList);
                    }
                    // Loading more is enabled again after each non-empty page.
                    mFriendsListAdapter.notifyDataSetChanged();
                    mFriendsListOnRefreshListener.loadMoreEnable(true);
                }
            }
        }

        @Override
        public void doFailure(int errCode, String errDesc) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errDesc}, this, changeQuickRedirect, false, 8440, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errDesc}, this, changeQuickRedirect, false, 8440, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            } else {
                // A failure only ends the waiting state; the list and the pages already loaded
                // stay as they are.
                setWaiting(false, mLvFriendsList);
            }
        }
    }

    //展开分组数据，并为每个用户设置所在分组的initial字段
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> setInitial(BeanBaseFriendChooseFriendsSecond resultBean) {
        // Example: groups [{"A", [x,y]}, {"", [z]}] give [x,y], both with initial "A". Groups with
        // a blank initial, or with no users, are skipped entirely. A null or empty data list gives
        // an empty list.
        if (PatchProxy.isSupport(new Object[]{resultBean}, this, changeQuickRedirect, false, 8428, new Class[]{BeanBaseFriendChooseFriendsSecond.class}, List.class)) {
            return (List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends>) PatchProxy.accessDispatch(new Object[]{resultBean}, this, changeQuickRedirect, false, 8428, new Class[]{BeanBaseFriendChooseFriendsSecond.class}, List.class);
        } else {
            List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> list = new ArrayList<>();
            if (resultBean.data != null && resultBean.data.size() > 0) {
                for (int i = 0; i < resultBean.data.size(); i++) {
                    BeanBaseFriendChooseFriendsSecond.BeanDataFriendChooseFriendsSecond data = resultBean.data.get(i);
                    String initial = data.initial;
                    // Users get their group's initial in place, on the beans of the response.
                    if (!TextUtils.isEmpty(initial) && data.users != null && data.users.size() > 0) {
                        for (int j = 0; j < data.users.size(); j++) {
                            BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends tempBean = data.users.get(j);
                            tempBean.initial = initial;
                            list.add(tempBean);
                        }
                    }
                }
            }
            return list;
        }
    }

    //展开搜索结果的分组数据，initial字段置空
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> setSearchInitial(BeanBaseFriendChooseFriendsSecond resultBean) {
        // Unlike setInitial, groups with a blank initial are kept here. Every user is included,
        // with its initial set to an empty string.
        if (PatchProxy.isSupport(new Object[]{resultBean}, this, changeQuickRedirect, false, 8429, new Class[]{BeanBaseFriendChooseFriendsSecond.class}, List.class)) {
            return (List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends>) PatchProxy.accessDispatch(new Object[]{resultBean}, this, changeQuickRedirect, false, 8429, new Class[]{BeanBaseFriendChooseFriendsSecond.class}, List.class);
        } else {
            List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> list = new ArrayList<>();
            if (resultBean.data != null && resultBean.data.size() > 0) {
                for (int i = 0; i < resultBean.data.size(); i++) {
                    BeanBaseFriendChooseFriendsSecond.BeanDataFriendChooseFriendsSecond data = resultBean.data.get(i);
                    if (data.users != null && data.users.size() > 0) {
                        for (int j = 0; j < data.users.size(); j++) {
                            BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends tempBean = data.users.get(j);
                            tempBean.initial = "";
                            list.add(tempBean);
                        }
                    }
                }
            }
            return list;
        }
    }

    /**
     * Searches with the trimmed field text. Blank text sends no request and turns on no waiting
     * state.
     */
    private void getSearchFriendsTask(int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 8430, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 8430, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Any earlier no-result view is hidden before each new search.
            if (mVSearchNoResult.isShown()) {
                mVSearchNoResult.setVisibility(View.GONE);
            }
            String userName = mCetSearchFriends.getText().toString().trim();
            if (!TextUtils.isEmpty(userName)) {
                // The waiting state is shown only for a first page, which replaces the results.
                if (page == 1) {
                    setWaiting(true, mLvSearchList);
                }
                HttpLauncher http = new HttpLauncher(this, 0, FriendConstants.Link.HOST, "client/user/friends");
                http.putParam("type", "friend");
                http.putParam("keyword", userName);
                http.putParam("page", String.valueOf(page));
                http.setOnCompleteListener(new SearchFriendsListener());
                http.excute(BeanBaseFriendChooseFriendsSecond.class);
            }
        }
    }

    /**
     * Fills the search list from a response. It has no recent-friend merge: results are only
     * flattened, flagged from mSelectedList, and either replace or extend mSearchList.
     */
    private class SearchFriendsListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void doSuccess(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 8441, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 8441, new Class[]{Object.class}, Void.TYPE);
            } else {
                // The waiting state ends before the null check, as in the friends handler.
                setWaiting(false, mLvSearchList);
                if (obj == null) return;
                BeanBaseFriendChooseFriendsSecond bean = (BeanBaseFriendChooseFriendsSecond) obj;
                if (!TextUtils.isEmpty(bean.msg)) {
                    toastShort(bean.msg);
                }
                List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> dataList = setSearchInitial(bean);
                // An empty first page shows the no-result view. An empty later page only marks the
                // list as fully loaded.
                if (dataList == null || dataList.size() == 0) {
                    mSearchListOnRefreshListener.setIsLoadOver(true);
                    if (mPaginations[SEARCH_POSITION] == 1) {
                        mLvSearchList.setVisibility(View.GONE);
                        mVSearchNoResult.setVisibility(View.VISIBLE);
                    }
                } else {
                    mVSearchNoResult.setVisibility(View.GONE);
                    mVSearchLayout.setVisibility(View.VISIBLE);
                    mLvSearchList.setVisibility(View.VISIBLE);
                    // Flags come from mSelectedList, so friends already chosen in the main list
                    // appear selected in the results.
                    if (mPaginations[SEARCH_POSITION] == 1) {
                        List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> toSetList = setSelectedStatus(dataList);
                        mSearchList.clear();
                        mSearchList.addAll(toSetList);
                    } else {
                        List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> toSetList = setSelectedStatus(dataList);
                        mSearchListAdapter.getList().addAll(toSetList);
                    }
                    mSearchListAdapter.notifyDataSetChanged();
                    mSearchListOnRefreshListener.loadMoreEnable(true);
                }
            }
        }

        @Override
        public void doFailure(int errCode, String errDesc) {
            // A failure only ends the waiting state, with no message and no change to the results.
            setWaiting(false, mLvSearchList);
        }
    }

    /**
     * Required by ICancelSearching; it does nothing here, and search is cancelled through
     * gotoCancelSearch.
     */
    @Override
    public void cancelSearching() {

    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8431, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8431, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            // Hides the soft keyboard so it does not stay open after the screen loses focus.
            CommentUtil.hideKeyboard(this);
        }
    }

    private void showAlertDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8432, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8432, new Class[0], Void.TYPE);
        } else {
            // The dialog and its cancel handler are built only once; later calls show the same
            // instance again.
            if (mAlertDialog == null) {
                mAlertDialog = new Dialog(FriendChoosePrivacyFriendsActivity.this, R.style.my_dialog);
                mAlertDialog.setContentView(R.layout.layout_poke_alert_dialog);
                TextView tvContent = (TextView) mAlertDialog.findViewById(R.id.tv_poke_alert_content);
                tvContent.setText(R.string.friend_poke_friends_alert_content1);
                ((TextView) mAlertDialog.findViewById(R.id.tv_poke_alert_cancel)).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8438, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8438, new Class[]{View.class}, Void.TYPE);
                        } else {
                            mAlertDialog.dismiss();
                        }
                    }
                });
            }
            // Shown on every over-limit tap, including when it is already open.
            mAlertDialog.show();
        }
    }
}
