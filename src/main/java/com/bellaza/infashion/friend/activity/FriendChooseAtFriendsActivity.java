/*
 * Lets the user pick up to fifteen friends to @-mention, either from a paged friend list or from a
 * keyword search, both loaded from the "client/user/atfriendlist" endpoint. Each response arrives
 * grouped by initial, and setInitial or setSearchInitial flattens it. The friend list puts the
 * recently chosen friends (mCommonList) first and drops their duplicates from the rest.
 * setSelectedStatus then syncs every row's isSelected flag with mSelectedList, the one selection
 * both lists share and that doOnItemClick edits on each tap. On finish, saveLastSelect folds the
 * selection into the recent list and persists it, the selection is stored back into FriendInfo,
 * and a FriendChooseAtFriendsEvent is posted before the screen closes.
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
import com.bellaza.infashion.friend.interfaces.ICancelSearching;
import com.bellaza.infashion.friend.interfaces.ListOnRefreshListener;
import com.bellaza.infashion.friend.util.FriendConstants;
import com.bellaza.infashion.friend.view.ClearEditText;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendChooseFriends;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendChooseFriendsSecond;
import com.bellaza.infashion.lib.busevent.friend.FriendChooseAtFriendsEvent;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.component.comment.FriendInfo;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布选择@的好友
 */
@RouterPath(path = "friend/atfriend")
public class FriendChooseAtFriendsActivity extends FriendBaseActivity implements ICancelSearching {
    /**
     * Redirect hook read by every PatchProxy.isSupport guard in this class; when a guard returns
     * true, the call is handed to PatchProxy.accessDispatch and the method body is skipped
     * (methods with a result return the dispatched value instead).
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PublishChooseFriendsActivity";
    /**
     * Caps three things: the size of mSelectedList in doOnItemClick, the counts setSelectedNum
     * will show, and the length of the recent list that saveLastSelect keeps.
     */
    private static final int MAX_SELECTED_NUM = 15; // 最多可选择的@好友的个数
    /**
     * Also the position value launchPaginationTask maps to getFriendsTask; SEARCH_POSITION plays
     * the same two roles for the search list and getSearchFriendsTask.
     */
    private static final int IN_POSITION = 0; // 好友列表页面在positions中的位置
    private static final int SEARCH_POSITION = 1; // 搜索页面在positions中的位置
    public String mFrom;
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mDataList;
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mSearchList;
    /**
     * Recently chosen friends taken from FriendInfo in initMembers. Both adapters receive this
     * list, the first friend page is prefixed with it, and deleteDuplicate removes entries with
     * the same id from every friend page.
     */
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mCommonList;
    /**
     * Read from FriendInfo in setDataToView, created empty on the first tap if still null, and
     * written back to FriendInfo by gotoFinish; rows in both lists derive their isSelected flag
     * from it.
     */
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mSelectedList; // 记录已经选中的@好友列表
    private FriendChooseFriendsAdapter mFriendsListAdapter;
    private FriendChooseFriendsAdapter mSearchListAdapter;
    private View mVBack, mVFinish, mVSearchInputLayout, mVCancelSearch, mVFriendsLayout, mVSearchLayout, mVNoFriends, mVSearchNoResult;
    private TextView mSelectedNum;
    private ClearEditText mCetSearchFriends;
    private ListView mLvFriendsList;
    private ListView mLvSearchList;
    private ListOnRefreshListener mFriendsListOnRefreshListener;
    private ListOnRefreshListener mSearchListOnRefreshListener;
    /**
     * Set by getCommonDataWithTitle on each first friend page and reused when later pages are
     * filtered, so later pages follow the first page's decision.
     */
    private boolean mHasCommon; // 是否存在常用列表
    private Dialog mAlertDialog; // 提示框

    /* 页面操作 */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy reports a redirect for this call, accessDispatch runs instead and the
        // method returns here; the same guard opens each method below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8377, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8377, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Only the friend list is requested at creation; the search list is requested once text is
        // typed or Enter is pressed.
        launchPaginationTask(1, IN_POSITION);
    }

    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8378, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8378, new Class[0], Void.TYPE);
            return;
        }
        mDataList = new ArrayList<>();
        mSearchList = new ArrayList<>();
        // The adapters and the first-page assembly use this same list reference, so titles and
        // isSelected flags set on these beans later show up in the friend list.
        mCommonList = FriendInfo.get(this).getFriendInfo().mAtFriendsChosenLatelyList;
        mFriendsListAdapter = new FriendChooseFriendsAdapter(this, mDataList, mCommonList);
        mSearchListAdapter = new FriendChooseFriendsAdapter(this, mSearchList, mCommonList);
        // One page marker per list, indexed by IN_POSITION and SEARCH_POSITION; the response
        // listeners treat a value of 1 as a first page that replaces the list, and any other value
        // as a page to append.
        mPaginations = new int[2];
        mPaginations[IN_POSITION] = 1;
        mPaginations[SEARCH_POSITION] = 1;
    }

    /**
     * 更改已经选中的人数
     */
    private void setSelectedNum(int num) {
        if (PatchProxy.isSupport(new Object[]{num}, this, changeQuickRedirect, false, 8379, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{num}, this, changeQuickRedirect, false, 8379, new Class[]{int.class}, Void.TYPE);
            return;
        }
        try {
            // Zero hides the badge only if it is currently shown; counts from 1 to
            // MAX_SELECTED_NUM set and show it; negative or larger counts leave the badge as it
            // was. For example, 3 shows "3", while 16 changes nothing.
            if (num == 0) {
                if (mSelectedNum.isShown()) {
                    mSelectedNum.setVisibility(View.GONE);
                    mSelectedNum.setText("");
                }
            } else if (num > 0 && num <= MAX_SELECTED_NUM) {
                mSelectedNum.setText(String.valueOf(num));
                mSelectedNum.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8380, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8380, new Class[0], Void.TYPE);
            return;
        }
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

        // Each list gets its own scroll listener, so load-over and load-more state stay separate
        // for the friend and search lists.
        mFriendsListOnRefreshListener = new ListOnRefreshListener(this);
        mSearchListOnRefreshListener = new ListOnRefreshListener(this);

        mLvFriendsList.setOnScrollListener(mFriendsListOnRefreshListener);
        mLvSearchList.setOnScrollListener(mSearchListOnRefreshListener);

        // These are the adapters built in initMembers, so initMembers has to run before this point
        // or the lists would receive null adapters.
        mLvSearchList.setAdapter(mSearchListAdapter);
        mLvFriendsList.setAdapter(mFriendsListAdapter);
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8381, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8381, new Class[0], Void.TYPE);
            return;
        }
        // Restores a selection kept in FriendInfo from an earlier visit so the badge shows the
        // right count when the screen opens.
        mSelectedList = FriendInfo.get(this).getFriendInfo().mAtFriendsSelectedList;
        if (mSelectedList != null) {
            setSelectedNum(mSelectedList.size());
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8382, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8382, new Class[0], Void.TYPE);
            return;
        }
        mVBack.setOnClickListener(this);
        mVFinish.setOnClickListener(this);
        mVCancelSearch.setOnClickListener(this);
        // Both lists send taps to doOnItemClick with their own adapter, so the position indexes
        // into that adapter's list rather than the other one.
        mLvFriendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8401, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8401, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
                    return;
                }
                doOnItemClick(mFriendsListAdapter, position);
            }
        });
        mLvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8402, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8402, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
                    return;
                }
                doOnItemClick(mSearchListAdapter, position);
            }
        });

        mCetSearchFriends.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8403, new Class[]{View.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8403, new Class[]{View.class, boolean.class}, Void.TYPE);
                    return;
                }
                // Gaining focus is handled as a click on the search box, which onClick routes to
                // gotoSearch to hide the friend list; losing focus only hides the keyboard.
                if (hasFocus) {
                    onClick(v);
                } else {
                    CommentUtil.hideKeyboard(FriendChooseAtFriendsActivity.this);
                }
            }
        });
        mCetSearchFriends.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 8404, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 8404, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Any non-blank text starts a fresh page-1 search on every edit. Blank text
                // empties the search results instead; for example, typing "a" and then deleting it
                // issues one request and then clears the list.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    launchPaginationTask(1, SEARCH_POSITION);
                } else if (mSearchListAdapter != null && mSearchListAdapter.getList() != null && mSearchListAdapter.getList().size() != 0) {
                    mSearchListAdapter.getList().clear();
                    mSearchListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mCetSearchFriends.setOnKeyListener(new View.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 8405, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 8405, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Only the key-down half of Enter starts a search, so a single press does
                        // not send two requests. Returning false leaves the key event to any other
                        // handlers.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            CommentUtil.hideKeyboard(FriendChooseAtFriendsActivity.this);
                            launchPaginationTask(1, SEARCH_POSITION);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * ListView的点击事件
     */
    private void doOnItemClick(FriendChooseFriendsAdapter adapter, int position) {
        if (PatchProxy.isSupport(new Object[]{adapter, new Integer(position)}, this, changeQuickRedirect, false, 8383, new Class[]{FriendChooseFriendsAdapter.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter, new Integer(position)}, this, changeQuickRedirect, false, 8383, new Class[]{FriendChooseFriendsAdapter.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Negative positions or a missing adapter are ignored without touching the selection.
        if (position < 0 || adapter == null) {
            return;
        }
        if (mSelectedList == null) {
            mSelectedList = new ArrayList<>();
        }
        // The tapped bean carries its own isSelected flag, so flipping it changes how the adapter
        // draws that row.
        BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends bean = adapter.getList().get(position);
        int size = mSelectedList.size();
        // A selected bean is deselected only while the selection is non-empty; with an empty
        // selection, the tap falls through to the add branch below.
        if (bean.isSelected && size > 0) {
            bean.isSelected = false;
            for (int i = 0; i < size; i++) {
                // Matched by id rather than by object, because the selection can hold a bean from
                // the other list or from an earlier load that has the same id.
                if (mSelectedList.get(i).id.equals(bean.id)) {
                    mSelectedList.remove(i);
                    break;
                }
            }
            // The badge uses the size taken before removal, so 4 selected becomes a badge of 3.
            setSelectedNum(size - 1);
        } else if (size < MAX_SELECTED_NUM) {
            bean.isSelected = true;
            mSelectedList.add(bean);
            setSelectedNum(size + 1);
        } else if (size >= MAX_SELECTED_NUM) {
            // 显示提示框
            showAlertDialog();
        }
        // The redraw runs for every outcome, including the limit case where nothing changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8384, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8384, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Dispatches by view id; the search box id reaches this method through its focus listener,
        // not through a click listener set here.
        int id = v.getId();
        if (id == R.id.iv_friend_choose_friends_back) {
            goBack();
        } else if (id == R.id.tv_friend_choose_friends_finish) {
            gotoFinish();
        } else if (id == R.id.tv_friend_search_cancel) {
            gotoCancelSearch();
        } else if (id == R.id.cet_friend_search_friends) {
            gotoSearch();
        }
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8385, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8385, new Class[0], Void.TYPE);
            return;
        }
        finish();
    }

    private void gotoFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8386, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8386, new Class[0], Void.TYPE);
            return;
        }
        // saveLastSelect runs first, so the recent list is persisted before the selection is
        // handed back. The posted event lets other screens pick up FriendInfo's new selection, and
        // RESULT_OK is set before goBack calls finish.
        saveLastSelect();
        FriendInfo.get(this).getFriendInfo().mAtFriendsSelectedList = mSelectedList;
        EventBus.getDefault().post(new FriendChooseAtFriendsEvent());
        setResult(RESULT_OK, null);
        goBack();
    }

    private void gotoSearch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8387, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8387, new Class[0], Void.TYPE);
            return;
        }
        // Only hides the friend list and shows the cancel button; the search list becomes visible
        // when results arrive.
        mVFriendsLayout.setVisibility(View.GONE);
        mVCancelSearch.setVisibility(View.VISIBLE);
    }

    private void gotoCancelSearch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8388, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8388, new Class[0], Void.TYPE);
            return;
        }
        CommentUtil.hideKeyboard(this);
        // Setting empty text fires onTextChanged, which empties the search adapter's list, so no
        // stale results remain for the next search.
        mCetSearchFriends.setText("");
        mCetSearchFriends.clearFocus();
        mVCancelSearch.setVisibility(View.GONE);
        mVSearchNoResult.setVisibility(View.GONE);
        mLvSearchList.setVisibility(View.GONE);
        // Taps in the search list also changed mSelectedList, so the friend list's flags are
        // resynced before it is shown again.
        if (mFriendsListAdapter != null) {
            setSelectedStatus(mFriendsListAdapter.getList());
            mFriendsListAdapter.notifyDataSetChanged();
        }
        mLvFriendsList.setVisibility(View.VISIBLE);
        mVFriendsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 保存已按照“最后选中好友”的规则排过序的十五个好友信息
     */
    private void saveLastSelect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8389, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8389, new Class[0], Void.TYPE);
            return;
        }
        // 如果selectedList是空的,就不做处理
        if (mSelectedList == null || mSelectedList.size() == 0) {
            return;
        }
        List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> selectList = mSelectedList;
        // Edited in place, newest first; FriendInfo.saveDataToPreferences at the end persists the
        // result.
        List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> list = FriendInfo.get(this).getFriendInfo().mAtFriendsChosenLatelyList;
        // 列表倒叙排列
        Collections.reverse(list);
        boolean isEqual;
        // After reversing, index 0 holds the oldest entry and the end holds the newest, so each
        // selected friend is placed at the end; friends later in mSelectedList therefore end up
        // more recent than earlier ones.
        for (int i = 0; i < selectList.size(); i++) {
            isEqual = true;
            for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends users : list) {
                // A friend already in the list is removed here and appended again by the else
                // branch below, which moves it to the newest slot without changing the list size;
                // the break leaves the loop right after the removal.
                if (selectList.get(i).id.equals(users.id)) {
                    list.remove(users);
                    isEqual = false;
                    break;
                }
            }
            if (isEqual) {
                // A new friend on a full list evicts index 0, the oldest, and then goes last. For
                // example, a stored list [X1..X15] is reversed to [X15..X1]; selecting a new Y
                // removes X15, giving [X14..X1, Y], which reverses back to [Y, X1..X14].
                if (list.size() == MAX_SELECTED_NUM) {
                    list.remove(0);
                    list.add(MAX_SELECTED_NUM - 1, selectList.get(i));
                } else {
                    list.add(selectList.get(i));
                }
            } else {
                list.add(selectList.get(i));
            }
        }
        // 列表顺排列
        Collections.reverse(list);
        // Initials are blanked on every bean in the recent list before saving, so the persisted
        // entries carry no group letter.
        for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends usert : list) {
            usert.initial = "";
        }
        FriendInfo.get(this).saveDataToPreferences();
    }

    /**
     * 把已经选中的@好友信息和list对应起来
     */
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> setSelectedStatus(List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 8390, new Class[]{List.class}, List.class)) {
            return (List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 8390, new Class[]{List.class}, List.class);
        }

        // A null or empty list, or a null selection, is returned untouched; otherwise the flags
        // are rewritten in place and the same list is returned. For example, rows [a selected, b,
        // c] with a selection of [c] end as a unselected, b unselected, c selected.
        if (list != null && list.size() != 0 && mSelectedList != null) {
            if (mSelectedList.size() != 0) {
                // 如果已经被选中,但是不存在于selectedList中,说明被删除了,应变为未选中
                boolean isEqual;
                // Ids are compared rather than objects, so a bean from a fresh load matches a
                // selected bean from an earlier load.
                for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends users : list) {
                    if (users.isSelected) {
                        isEqual = false;
                        for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends us : mSelectedList) {
                            if (us.id.equals(users.id)) {
                                isEqual = true;
                                break;
                            }
                        }
                        if (!isEqual) {
                            users.isSelected = false;
                        }
                    }
                }
            } else {
                // selectedList为空时清除所有选中状态
                for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends users : list) {
                    if (users.isSelected) {
                        users.isSelected = false;
                    }
                }
            }
            // 把selectedList中的好友在list中标记为选中
            if (mSelectedList.size() != 0) {
                for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends users : mSelectedList) {
                    for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends us : list) {
                        if (users.id.equals(us.id)) {
                            us.isSelected = true;
                            break;
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * 从list中删除常用列表里已有的好友
     */
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> deleteDuplicate(List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 8391, new Class[]{List.class}, List.class)) {
            return (List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 8391, new Class[]{List.class}, List.class);
        }
        if (list == null || list.size() == 0) {
            return list;
        }
        // Collects the beans in list whose id appears in mCommonList, then removes exactly those
        // objects, so a recent friend is not listed twice. This is only called when mHasCommon is
        // set, so mCommonList is non-empty here.
        List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> temp = new ArrayList<>();
        for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends common : mCommonList) {
            for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends users : list) {
                if (common.id.equals(users.id)) {
                    temp.add(users);
                    break;
                }
            }
        }
        list.removeAll(temp);
        return list;
    }

    /**
     * 给数据设置"我的好友"标题,用来区别常用列表
     */
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> getOthersDataWithTitle(List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 8392, new Class[]{List.class}, List.class)) {
            return (List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 8392, new Class[]{List.class}, List.class);
        }
        if (list == null || list.size() == 0) {
            return list;
        }
        for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends users : list) {
            // Every remaining friend gets the same section title, which sets these rows apart from
            // the recent section titled in getCommonDataWithTitle.
            users.title = getString(R.string.friend_choose_friends_my_friends);
        }
        return list;
    }

    /**
     * 获取常用列表并设置标题，确定是否有常用列表
     */
    private void getCommonDataWithTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8393, new Class[0], Void.TYPE);
            return;
        }
        // A null or empty recent list turns the recent section off for this and later pages.
        if (mCommonList == null || mCommonList.size() == 0) {
            mHasCommon = false;
        } else {
            mHasCommon = true;
            for (BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends users : mCommonList) {
                users.title = getString(R.string.friend_choose_friends_lately_select);
                // Flags are cleared on the recent beans here; setSelectedStatus re-marks the ones
                // still in mSelectedList right after.
                users.isSelected = false;
            }
        }
    }

    @Override
    public void cancelSearching() {
    }

    @Override
    public void launchPaginationTask(int page, int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page), new Integer(position)}, this, changeQuickRedirect, false, 8394, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page), new Integer(position)}, this, changeQuickRedirect, false, 8394, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Any other position value does nothing.
        switch (position) {
            case IN_POSITION:
                getFriendsTask(page);
                break;
            case SEARCH_POSITION:
                getSearchFriendsTask(page);
                break;
        }
    }

    /*信息交互*/

    /**
     * 获取好友列表
     */
    private void getFriendsTask(int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 8395, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 8395, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Same endpoint as getSearchFriendsTask, sent without a keyword. No waiting state is set
        // here, though the listener clears it.
        HttpLauncher launcher = new HttpLauncher(this, 0, FriendConstants.Link.HOST, "client/user/atfriendlist");
        launcher.putParam("page", String.valueOf(page));
        launcher.setOnCompleteListener(new GetFriendsListener());
        launcher.excute(BeanBaseFriendChooseFriendsSecond.class);
    }

    /**
     * Handles friend-list responses: a first page replaces mDataList with the recent section
     * followed by the other friends, later pages are appended, and an empty page marks the list as
     * fully loaded.
     */
    private class GetFriendsListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 8406, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 8406, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // The waiting state is cleared before any early return, so a null result does not
            // leave it on.
            setWaiting(false, mLvFriendsList);
            if (result == null) {
                return;
            }
            BeanBaseFriendChooseFriendsSecond base = (BeanBaseFriendChooseFriendsSecond) result;
            if (!TextUtils.isEmpty(base.msg)) {
                toastShort(base.msg);
            }
            List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> list = setInitial(base);
            List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> assemble = new ArrayList<>();
            // An empty page stops further loading; only on the first page does it also swap the
            // list for the no-friends view.
            if (list == null || list.size() == 0) {
                mFriendsListOnRefreshListener.setIsLoadOver(true);
                // 没有好友时
                if (mPaginations[IN_POSITION] == 1) {
                    mLvFriendsList.setVisibility(View.GONE);
                    mVNoFriends.setVisibility(View.VISIBLE);
                }
                return;
            }
            mVNoFriends.setVisibility(View.GONE);
            mVFriendsLayout.setVisibility(View.VISIBLE);
            mLvFriendsList.setVisibility(View.VISIBLE);
            // The first page reveals the search box and rebuilds the recent section. When recent
            // friends exist, they go first, followed by the rest with duplicates removed and the
            // "my friends" title set.
            if (mPaginations[IN_POSITION] == 1) {
                mVSearchInputLayout.setVisibility(View.VISIBLE);
                getCommonDataWithTitle();
                if (mHasCommon) {
                    list = deleteDuplicate(list);
                    list = getOthersDataWithTitle(list);
                    assemble.addAll(mCommonList);
                }
                assemble.addAll(list);
                // 获取数据后设置已经选中的好友
                List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> temp = setSelectedStatus(assemble);
                mDataList.clear();
                mDataList.addAll(temp);
            } else {
                // Later pages reuse the first page's mHasCommon, so duplicates of recent friends
                // are filtered out on every page.
                if (mHasCommon) {
                    list = deleteDuplicate(list);
                    list = getOthersDataWithTitle(list);
                }
                assemble.addAll(list);
                // 获取数据后设置已经选中的好友
                List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> temp = setSelectedStatus(assemble);
                mFriendsListAdapter.getList().addAll(temp);
            }
            mFriendsListAdapter.notifyDataSetChanged();
            // Load-more is re-enabled after each non-empty page.
            mFriendsListOnRefreshListener.loadMoreEnable(true);
        }

        @Override
        public void doFailure(int code, String msg) {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 8407, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 8407, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            setWaiting(false, mLvFriendsList);
        }
    }

    /**
     * 给列表结果加initial值
     */
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> setInitial(BeanBaseFriendChooseFriendsSecond base) {
        if (PatchProxy.isSupport(new Object[]{base}, this, changeQuickRedirect, false, 8396, new Class[]{BeanBaseFriendChooseFriendsSecond.class}, List.class)) {
            return (List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends>) PatchProxy.accessDispatch(new Object[]{base}, this, changeQuickRedirect, false, 8396, new Class[]{BeanBaseFriendChooseFriendsSecond.class}, List.class);
        }
        // Flattens the groups in order, stamping each user with its group's initial; for example,
        // groups {A:[u1,u2]}, {B:[u3]} become [u1(A), u2(A), u3(B)].
        List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> list = new ArrayList<>();
        if (base.data == null || base.data.size() <= 0) {
            return list;
        }
        String initial;
        for (int i = 0; i < base.data.size(); i++) {
            BeanBaseFriendChooseFriendsSecond.BeanDataFriendChooseFriendsSecond text = base.data.get(i);
            initial = text.initial;
            // Groups with a blank initial or no users are dropped entirely.
            if (!TextUtils.isEmpty(initial) && text.users != null && text.users.size() > 0) {
                for (int j = 0; j < text.users.size(); j++) {
                    BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends data = text.users.get(j);
                    data.initial = initial;
                    list.add(data);
                }
            }
        }
        return list;
    }

    /**
     * 给搜索列表结果加initial值
     */
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> setSearchInitial(BeanBaseFriendChooseFriendsSecond base) {
        if (PatchProxy.isSupport(new Object[]{base}, this, changeQuickRedirect, false, 8397, new Class[]{BeanBaseFriendChooseFriendsSecond.class}, List.class)) {
            return (List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends>) PatchProxy.accessDispatch(new Object[]{base}, this, changeQuickRedirect, false, 8397, new Class[]{BeanBaseFriendChooseFriendsSecond.class}, List.class);
        }
        List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> list = new ArrayList<>();
        if (base.data == null || base.data.size() <= 0) {
            return list;
        }
        // Unlike setInitial, groups are kept whatever their initial, and every initial is blanked,
        // so search results come back as one ungrouped list.
        for (int i = 0; i < base.data.size(); i++) {
            BeanBaseFriendChooseFriendsSecond.BeanDataFriendChooseFriendsSecond text = base.data.get(i);
            if (text.users != null && text.users.size() > 0) {
                for (int j = 0; j < text.users.size(); j++) {
                    BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends data = text.users.get(j);
                    data.initial = "";
                    list.add(data);
                }
            }
        }
        return list;
    }

    /**
     * 搜索好友事件
     */
    private void getSearchFriendsTask(int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 8398, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 8398, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Any earlier no-result notice is hidden before deciding whether to search.
        if (mVSearchNoResult.isShown()) {
            mVSearchNoResult.setVisibility(View.GONE);
        }
        String text = mCetSearchFriends.getText().toString().trim();
        // Blank or whitespace-only text sends no request.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Only a first page shows the waiting state; later pages load without it.
        if (page == 1) {
            setWaiting(true, mLvSearchList);
        }
        HttpLauncher launcher = new HttpLauncher(this, 0, FriendConstants.Link.HOST, "client/user/atfriendlist");
        launcher.putParam("keyword", text);
        launcher.putParam("page", String.valueOf(page));
        launcher.setOnCompleteListener(new SearchFriendsListener());
        launcher.excute(BeanBaseFriendChooseFriendsSecond.class);
    }

    /**
     * Same flow as GetFriendsListener but without the recent section. Failures here also toast the
     * message passed to doFailure.
     */
    private class SearchFriendsListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 8408, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 8408, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            setWaiting(false, mLvSearchList);
            if (result == null) {
                return;
            }
            BeanBaseFriendChooseFriendsSecond base = (BeanBaseFriendChooseFriendsSecond) result;
            if (!TextUtils.isEmpty(base.msg)) {
                toastShort(base.msg);
            }
            List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> list = setSearchInitial(base);
            // An empty page stops further loading; on the first page it also replaces the list
            // with the no-result view.
            if (list == null || list.size() == 0) {
                mSearchListOnRefreshListener.setIsLoadOver(true);
                if (mPaginations[SEARCH_POSITION] == 1) {
                    mLvSearchList.setVisibility(View.GONE);
                    mVSearchNoResult.setVisibility(View.VISIBLE);
                }
                return;
            }
            mVSearchNoResult.setVisibility(View.GONE);
            mVSearchLayout.setVisibility(View.VISIBLE);
            mLvSearchList.setVisibility(View.VISIBLE);
            // A first page replaces mSearchList, and later pages are appended. Both get their
            // flags from setSelectedStatus, so earlier selections show as checked.
            if (mPaginations[SEARCH_POSITION] == 1) {
                // 获取数据后设置已经选中的好友
                List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> temp = setSelectedStatus(list);
                mSearchList.clear();
                mSearchList.addAll(temp);
            } else {
                // 获取数据后设置已经选中的好友
                List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> temp = setSelectedStatus(list);
                mSearchListAdapter.getList().addAll(temp);
            }
            mSearchListAdapter.notifyDataSetChanged();
            mSearchListOnRefreshListener.loadMoreEnable(true);
        }

        @Override
        public void doFailure(int code, String msg) {
            setWaiting(false, mLvSearchList);
            if (!TextUtils.isEmpty(msg)) {
                toastShort(msg);
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8399, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8399, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        CommentUtil.hideKeyboard(this);
    }

    private void showAlertDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8400, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8400, new Class[0], Void.TYPE);
            return;
        }
        // The limit notice is shown as a short toast with this string resource.
        this.toastShort(this.getString(R.string.friend_poke_friends_alert_content1));
    }
}
