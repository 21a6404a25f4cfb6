/*
 * Lets the user pick up to 15 friends from a paged server friend list, or from a paged keyword
 * search, and hands the picked list back to the publish flow. Page 1 of the friend list puts the
 * recently chosen friends first, drops them from the server rows so each appears once, and
 * reapplies selection by id. Both lists share mSelectedList and mCommonList, and selection state
 * is matched by id because the same friend can exist as different bean objects in each list. On
 * finish the selection is stored on the current publish object and merged into the persisted
 * recent list. Each method first checks PatchProxy; when it reports support, the call is
 * dispatched there and the rest of the body is skipped.
 */
package com.bellaza.infashion.publish.component.publish.activity;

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

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishChooseFriendSecond;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishChooseFriends;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.ClearEditText;
import com.bellaza.infashion.publish.component.publish.adapter.PublishChooseFriendsAdapter;
import com.bellaza.infashion.publish.component.publish.base.PublishSubBaseActivity;
import com.bellaza.infashion.publish.component.publish.interfaces.ListOnRefreshListener;
import com.bellaza.infashion.publish.component.publish.preferences.PublishInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Two ListViews back the screen: index IN_POSITION for the full friend list and SEARCH_POSITION
 * for search results. Each has its own adapter, scroll listener and slot in mPaginations.
 */
public class PublishChooseFriendsActivity extends PublishSubBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Upper bound both for friends selected in one session and for entries kept in the recent list
     * by saveLastSelect.
     */
    private static final int MAX_SELECTED_NUM = 15;// 支持最多数量
    /**
     * Stays null until setDataToView finds an earlier selection or the first tap creates it. On
     * finish this same list object, not a copy, becomes the publish object's mPrivacyFriendsList.
     */
    private List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> mSelectedList;// 已选中的好友
    // view
    private View mVBack;// 返回
    private TextView mSelectedNum;// 已选中的人的数量
    private View mVFinish;// 完成
    // 搜索输入
    private View mVSearchInputLayout;
    private ClearEditText mCetSearchFriends;
    private View mVCancelSearch;// 搜索好友取消按钮
    // 列表搜索
    private View mVFriendsLayout;// 好友列表的最外层包裹视图
    private ListView mLvFriendsList;// 好友列表
    private View mVNoFriends;// 没有好友时显示
    private ListOnRefreshListener mFriendsListOnRefreshListener;
    // adapter
    private PublishChooseFriendsAdapter mFriendsListAdapter;// 好友列表的适配器
    private PublishChooseFriendsAdapter mSearchListAdapter;// 搜索后的好友列表的适配器
    // search
    private View mVSearchLayout;
    private ListView mLvSearchList;
    private View mVSearchNoResult;
    private ListOnRefreshListener mSearchListOnRefreshListener;
    // date
    private List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> mDataList;
    private List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> mSearchList;
    /**
     * Holds the same list object as PublishInfo's recent list, not a copy, so the reversals and
     * edits in saveLastSelect change what both adapters were given.
     */
    private List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> mCommonList;// 常用联系人
    /**
     * Set only in getCommonDataWithTitle on the first friend page. Later pages read it to decide
     * whether to strip duplicates of the recent entries.
     */
    public boolean mHasCommon;// 是否有常用联系人

    private static final String TAG = "PublishChooseFriendsActivity";
    private Dialog mAlertDialog;

    public String mFrom;
    private static final int IN_POSITION = 0;// 好友列表
    private static final int SEARCH_POSITION = 1;// 搜索的列表

    @Override
    public void onCreate(Bundle bundle) {
        // When PatchProxy reports support for this call, the call goes to accessDispatch and
        // returns here. The same guard opens every method and listener callback below.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 17278, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 17278, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Requests page 1 of the friend list. The request and its listener touch the list views,
        // adapters and mPaginations, so these must be set up before this line runs.
        launchPaginationTask(1, IN_POSITION);
    }

    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17279, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17279, new Class[0], Void.TYPE);
            return;
        }
        mDataList = new ArrayList<>();
        mSearchList = new ArrayList<>();
        mCommonList = PublishInfo.get(this).getPublishInfo().mChosenPrivacyFriendsLatelyList;// 拿到常用联系人
        mFriendsListAdapter = new PublishChooseFriendsAdapter(this, mDataList, mCommonList);
        mSearchListAdapter = new PublishChooseFriendsAdapter(this, mSearchList, mCommonList);

        // Index 0 (IN_POSITION) tracks the friend list page and index 1 (SEARCH_POSITION) the
        // search page. The listeners treat a value of 1 as a first page that replaces the list
        // rather than appending to it.
        mPaginations = new int[2];// 一个是搜索界面 一个位好友界面
        mPaginations[0] = 1;
        mPaginations[1] = 1;
    }

    /**
     * Updates the badge count. Zero hides the badge only if it is showing; 1 to 15 shows the
     * number. Any other value, negative or above 15, leaves the badge as it was. Any exception is
     * caught and only its stack trace is printed.
     */
    private void setSelectedNum(int num) {
        if (PatchProxy.isSupport(new Object[]{num}, this, changeQuickRedirect, false, 17280, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{num}, this, changeQuickRedirect, false, 17280, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            if (num == 0) {
                if (mSelectedNum.isShown()) {
                    mSelectedNum.setVisibility(View.GONE);
                    mSelectedNum.setText("");
                }
            } else if (num > 0 && num <= MAX_SELECTED_NUM) {//设置选中好友的数目
                mSelectedNum.setText(String.valueOf(num));
                mSelectedNum.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17281, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17281, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.publish_choose_friends_activity);
        mVBack = findViewById(R.id.iv_publish_choose_friends_back);
        mSelectedNum = (TextView) findViewById(R.id.tv_publish_choose_friends_selected_num);//已选好友人数
        mVFinish = findViewById(R.id.tv_publish_choose_friends_finish);//完成

        mVSearchInputLayout = findViewById(R.id.ll_publish_choose_friends_search);//搜索好友
        mCetSearchFriends = (ClearEditText) findViewById(R.id.cet_publish_search_friends);//好友
        InViewUtil.setHollowCapsuleBgIgnoreGender(this, mCetSearchFriends,
                com.bellaza.lib.in.delegate.R.color.dcolor_333333_10, DisplayUtil.dip2px(this, 1.0F));
        mVCancelSearch = findViewById(R.id.tv_publish_search_cancel);//取消搜索

        mVFriendsLayout = findViewById(R.id.fl_poke_friends);//好友列表
        mLvFriendsList = (ListView) findViewById(R.id.lv_poke_friends);
        mVNoFriends = findViewById(R.id.tv_no_poke_friends);
        mVSearchLayout = findViewById(R.id.fl_search_poke_friends);
        mLvSearchList = (ListView) findViewById(R.id.lv_search_poke_friends);
        mVSearchNoResult = findViewById(R.id.tv_search_no_poke_friends);

        // Each scroll listener is told which index it serves, which matches the index values that
        // launchPaginationTask switches on.
        mFriendsListOnRefreshListener = new ListOnRefreshListener(this);
        mFriendsListOnRefreshListener.setTaskPosition(IN_POSITION);
        mSearchListOnRefreshListener = new ListOnRefreshListener(this);
        mSearchListOnRefreshListener.setTaskPosition(SEARCH_POSITION);

        mLvFriendsList.setOnScrollListener(mFriendsListOnRefreshListener);
        mLvSearchList.setOnScrollListener(mSearchListOnRefreshListener);
        mLvSearchList.setAdapter(mSearchListAdapter);
        mLvFriendsList.setAdapter(mFriendsListAdapter);
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17282, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17282, new Class[0], Void.TYPE);
            return;
        }
        // With no publish object the badge is reset to 0. With a publish object but a null earlier
        // list, mSelectedList stays null and the badge is left alone.
        if (PublishHelper.getInstance(this).getPublish() != null) {
            List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> lastList = PublishHelper.getInstance(this).getPublish().mPrivacyFriendsList;// 取出上次选择的好友数据
            if (lastList != null) {
                // Copied so that toggles made here do not change the stored selection until
                // gotoFinish assigns it back. Leaving through the back button therefore keeps the
                // earlier choice.
                mSelectedList = new ArrayList<>(lastList);
                setSelectedNum(mSelectedList.size());
            }
        } else {
            setSelectedNum(0);
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17283, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17283, new Class[0], Void.TYPE);
            return;
        }
        mVBack.setOnClickListener(this);
        mVFinish.setOnClickListener(this);
        mVCancelSearch.setOnClickListener(this);

        mLvFriendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 17302, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 17302, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                PublishChooseFriendsActivity.this.doOnItemClick(mFriendsListAdapter, position);
            }
        });

        mLvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 17303, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 17303, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                PublishChooseFriendsActivity.this.doOnItemClick(mSearchListAdapter, position);
            }
        });

        // Focus on the search box is routed to onClick with the box itself as the view, and its id
        // selects gotoSearch. Losing focus, including the clearFocus call in gotoCancelSearch,
        // hides the keyboard.
        mCetSearchFriends.setOnFocusChangeListener(new View.OnFocusChangeListener() {// 获取焦点后跳转到搜索视图

            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17304, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17304, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                if (hasFocus) {
                    onClick(v);
                } else {
                    CommentUtil.hideKeyboard(PublishChooseFriendsActivity.this);
                }
            }
        });

        mCetSearchFriends.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 17305, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 17305, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Each change that leaves non-blank text starts a new page-1 search. Responses for
                // older text are dropped in SearchFriendsListener by comparing keywords.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    launchPaginationTask(1, SEARCH_POSITION);
                } else {
                    // Blank text sends no request. Only the shown search results are emptied, and
                    // only when there is something to clear.
                    if (mSearchListAdapter != null && mSearchListAdapter.getList() != null && mSearchListAdapter.getList().size() != 0) {
                        mSearchListAdapter.getList().clear();
                        mSearchListAdapter.notifyDataSetChanged();
                    }
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        mCetSearchFriends.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {//是否监听到按键了
                if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 17306, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 17306, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Only the key-down half of Enter searches, so a single press sends one
                        // request and not two. Returning false lets the edit text still handle the
                        // key itself.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {// 隐藏软键盘
                            CommentUtil.hideKeyboard(PublishChooseFriendsActivity.this);
                            launchPaginationTask(1, SEARCH_POSITION);
                        }
                        break;
                }
                return false;
            }
        });

        mCetSearchFriends.setOnClearIconClickListener(new ClearEditText.OnClearIconClickListener() {

            public void onClear() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17307, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17307, new Class[0], Void.TYPE);
                    return;
                }
                // Setting empty text goes through the TextWatcher above, which clears the search
                // results.
                mCetSearchFriends.setText("");
            }
        });
    }

    /**
     * Toggles one row of the given adapter's list. Removal from mSelectedList matches by id
     * because a row from the search list can be a different object from the one added from the
     * friend list. The new count is derived from the size before the tap: with 3 selected, tapping
     * a selected row gives 2 and tapping an unselected row gives 4. With 15 selected, an
     * unselected tap only shows the limit toast.
     */
    private void doOnItemClick(PublishChooseFriendsAdapter adapter, int position) {
        if (PatchProxy.isSupport(new Object[]{adapter, new Integer(position)}, this, changeQuickRedirect, false, 17284, new Class[]{PublishChooseFriendsAdapter.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter, new Integer(position)}, this, changeQuickRedirect, false, 17284, new Class[]{PublishChooseFriendsAdapter.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (position < 0 || adapter == null) {
            return;
        }
        if (mSelectedList == null) {
            mSelectedList = new ArrayList<>();
        }
        BeanBasePublishChooseFriends.BeanDataPublishChooseFriends item = adapter.getList().get(position);
        int mSelectedTotalNum = mSelectedList.size();//选中的总数
        // A row flagged selected while mSelectedList is empty falls to the else branch and is
        // added as a fresh selection.
        if (item.isSelected && mSelectedTotalNum > 0) {// 点击了已选择的好友
            item.isSelected = false;
            for (int i = 0; i < mSelectedTotalNum; i++) {//取消选中
                if (mSelectedList.get(i).id.equals(item.id)) {
                    mSelectedList.remove(i);
                    break;
                }
            }
            setSelectedNum(mSelectedTotalNum - 1);
        } else {// 点击了未选择的好友（注意边界）
            if (mSelectedTotalNum < MAX_SELECTED_NUM) {//小于15 选中
                item.isSelected = true;
                mSelectedList.add(item);
                setSelectedNum(mSelectedTotalNum + 1);
            } else if (mSelectedTotalNum >= MAX_SELECTED_NUM) {
                showAlertDialog();
            }
        }
        // Redraws only the list that was tapped. The other list is resynced by setSelectedStatus
        // when the user leaves search.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shared click handler for the back, finish and cancel-search buttons and, through the focus
     * listener, for the search box. Any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17285, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17285, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_publish_choose_friends_back) {
            goBack();
        } else if (id == R.id.tv_publish_choose_friends_finish) {
            gotoFinish();
        } else if (id == R.id.tv_publish_search_cancel) {
            gotoCancelSearch();
        } else if (id == R.id.cet_publish_search_friends) {//跳转至搜索
            gotoSearch();
        }
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17286, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17286, new Class[0], Void.TYPE);
            return;
        }
        finish();
    }

    private void gotoFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17287, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17287, new Class[0], Void.TYPE);
            return;
        }
        // Finishing needs at least one friend; otherwise a toast is shown and the screen stays
        // open.
        if (mSelectedList != null && mSelectedList.size() != 0) {
            // Runs before the assignment below. Besides saving the recent list, it also blanks
            // initial on the selected beans, because they are the same objects added to the recent
            // list.
            saveLastSelect();//保留最近选中的朋友！
            if (PublishHelper.getInstance(this).getPublish() != null) {
                PublishHelper.getInstance(this).getPublish().mPrivacyFriendsList = mSelectedList;// 保存状态
            }
            // Result code 1 with no Intent data; the caller reads the selection from the publish
            // object rather than from the result.
            setResult(1, null);
            finish();
        } else {
            toastShort(getString(R.string.publish_privacy_set_friends_except_at_least_one));
        }
    }

    private void gotoSearch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17288, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17288, new Class[0], Void.TYPE);
            return;
        }
        // Only hides the friend list and shows the cancel button. The search results become
        // visible when a search response with rows arrives.
        mVFriendsLayout.setVisibility(View.GONE);
        mVCancelSearch.setVisibility(View.VISIBLE);
    }

    private void gotoCancelSearch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17289, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17289, new Class[0], Void.TYPE);
            return;
        }
        CommentUtil.hideKeyboard(this);
        // Clearing the text also empties the search results through the TextWatcher, so the next
        // search starts from an empty list.
        mCetSearchFriends.setText("");
        mCetSearchFriends.clearFocus();
        mVCancelSearch.setVisibility(View.GONE);
        mVSearchNoResult.setVisibility(View.GONE);
        mLvSearchList.setVisibility(View.GONE);
        if (mFriendsListAdapter != null) {
            // Selections may have changed while searching, so the friend list flags are rebuilt
            // from mSelectedList by id before it is shown again.
            setSelectedStatus(mFriendsListAdapter.getList());
            mFriendsListAdapter.notifyDataSetChanged();// 重置选择状态
        }
        mLvFriendsList.setVisibility(View.VISIBLE);
        mVFriendsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Merges the current selection into the persisted recent list, which is kept newest first. It
     * reverses the list to oldest first and walks the selection: a friend already present is moved
     * to the end, and a new friend is appended, dropping the oldest first when the list already
     * holds 15. A final reverse restores newest first. Example: recent [A,B] and selection [C,A]
     * become [B,A], then [B,A,C], then [B,C,A], which is saved as [A,C,B].
     */
    private void saveLastSelect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17290, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17290, new Class[0], Void.TYPE);
            return;
        }
        if (mSelectedList == null || mSelectedList.size() == 0) {
            return;
        }
        List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> newSelectList = mSelectedList;
        List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> lastSelectList = PublishInfo.get(this).getPublishInfo().mChosenPrivacyFriendsLatelyList;
        Collections.reverse(lastSelectList);
        for (int i = 0; i < newSelectList.size(); i++) {
            boolean isNewSelect = true;
            for (BeanBasePublishChooseFriends.BeanDataPublishChooseFriends bean : lastSelectList) {
                if (newSelectList.get(i).id.equals(bean.id)) {
                    // Removing inside the for-each is followed at once by break, so the iterator
                    // is not used again after the list changes.
                    lastSelectList.remove(bean);
                    isNewSelect = false;
                    break;
                }
            }
            if (isNewSelect) {
                if (lastSelectList.size() == MAX_SELECTED_NUM) {
                    lastSelectList.remove(0);
                    // After remove(0) the list holds 14 items, so index 14 is the end and the size
                    // stays at 15.
                    lastSelectList.add(MAX_SELECTED_NUM - 1, newSelectList.get(i));
                } else {
                    lastSelectList.add(newSelectList.get(i));
                }
            } else {
                lastSelectList.add(newSelectList.get(i));
            }
        }
        Collections.reverse(lastSelectList);
        for (BeanBasePublishChooseFriends.BeanDataPublishChooseFriends bean : lastSelectList) {
            // Stored entries carry no alphabetical initial, because they are shown in their own
            // recent group rather than under a letter.
            bean.initial = "";
        }
        PublishInfo.get(this).saveDataToPreferences();
    }

    /**
     * Makes each row's isSelected flag match mSelectedList by id and returns the same list it was
     * given. The first pass clears flags on rows whose id is not selected, or on every row when
     * the selection is empty. The second pass sets the flag on the first row matching each
     * selected id. Example: rows x(selected), y and selection [y] give x cleared and y set. A null
     * selection leaves the rows untouched.
     */
    private List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> setSelectedStatus(List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> dataList) {
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 17291, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 17291, new Class[]{List.class}, List.class);
        }
        if (dataList == null || dataList.size() == 0 || mSelectedList == null) {
            return dataList;
        }
        if (mSelectedList.size() != 0) {// 如果上次选择的数据为0，那么就会走else逻辑，直接设置为无选择
            for (BeanBasePublishChooseFriends.BeanDataPublishChooseFriends dataBean : dataList) {
                if (dataBean.isSelected) {
                    boolean isContain = false;
                    for (BeanBasePublishChooseFriends.BeanDataPublishChooseFriends result : mSelectedList) {
                        if (result.id.equals(dataBean.id)) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        dataBean.isSelected = false;
                    }
                }
            }
        } else {
            for (BeanBasePublishChooseFriends.BeanDataPublishChooseFriends dataBean : dataList) {
                if (dataBean.isSelected) {
                    dataBean.isSelected = false;
                }
            }
        }
        if (mSelectedList.size() != 0) {
            for (BeanBasePublishChooseFriends.BeanDataPublishChooseFriends result : mSelectedList) {
                for (BeanBasePublishChooseFriends.BeanDataPublishChooseFriends dataBean : dataList) {
                    if (result.id.equals(dataBean.id)) {
                        dataBean.isSelected = true;
                        break;
                    }
                }
            }
        }
        return dataList;
    }

    /**
     * Removes, from a server page, the rows whose id matches a recent entry, so a recent friend
     * shows only once, in the group at the top. For each recent entry only the first matching row
     * is collected. It must only run when mCommonList is non-null, which mHasCommon guards in the
     * callers.
     */
    private List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> deleteDuplicate(
            List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> dataList) {
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 17292, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 17292, new Class[]{List.class}, List.class);
        }
        if (dataList == null || dataList.size() == 0) {
            return dataList;
        }
        List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> delete = new ArrayList<>();
        for (BeanBasePublishChooseFriends.BeanDataPublishChooseFriends result : mCommonList) {
            for (BeanBasePublishChooseFriends.BeanDataPublishChooseFriends dataBean : dataList) {
                if (result.id.equals(dataBean.id)) {
                    delete.add(dataBean);
                    break;
                }
            }
        }
        dataList.removeAll(delete);
        return dataList;
    }

    /**
     * Stamps every remaining server row with the regular friends title string, separating them
     * from the recent group titled in getCommonDataWithTitle.
     */
    private List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> getOthersDataWithTitle(List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> dataList) {
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, 17293, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, 17293, new Class[]{List.class}, List.class);
        }
        if (dataList == null || dataList.size() == 0) {
            return dataList;
        }
        for (BeanBasePublishChooseFriends.BeanDataPublishChooseFriends dataBean : dataList) {
            dataBean.title = getString(R.string.publish_choose_friends_my_friends);
        }
        return dataList;
    }

    /**
     * Marks the recent entries with their group title and clears their isSelected flags.
     * setSelectedStatus sets the flags again by id after these entries are put in front of the
     * page.
     */
    private void getCommonDataWithTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17294, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17294, new Class[0], Void.TYPE);
            return;
        }
        if (mCommonList == null || mCommonList.size() == 0) {
            mHasCommon = false;
        } else {
            mHasCommon = true;
            for (BeanBasePublishChooseFriends.BeanDataPublishChooseFriends bean : mCommonList) {
                bean.title = getString(R.string.publish_choose_friends_lately_select);
                bean.isSelected = false;
            }
        }
    }

    /**
     * Entry point for both lists, the index picking which request to send; values other than
     * IN_POSITION and SEARCH_POSITION are ignored.
     */
    @Override
    public void launchPaginationTask(int page, int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page), new Integer(index)}, this, changeQuickRedirect, false, 17295, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page), new Integer(index)}, this, changeQuickRedirect, false, 17295, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        switch (index) {
            case IN_POSITION:
                getFriendsTask(page);
                break;
            case SEARCH_POSITION:
                getSearchFriendsTask(page);
                break;
        }
    }

    // 拉取好友数据
    private void getFriendsTask(final int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 17296, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 17296, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The waiting state is shown only for a first page; later pages load without it.
        if (page == 1) {
            setWaiting(true, mLvFriendsList);
        }
        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/friends");
        launcher.putParam("type", "friend");
        launcher.putParam("page", String.valueOf(page));
        launcher.setOnCompleteListener(new GetFriendsListener());
        launcher.excute(BeanBasePublishChooseFriendSecond.class);
    }

    /**
     * Flattens the grouped response into one list, stamping each friend with its group's initial.
     * Groups with an empty initial or no users are skipped. Example: groups {A:[x,y]} and {"":[z]}
     * give [x(A), y(A)], and z is dropped.
     */
    private List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> setInitial(BeanBasePublishChooseFriendSecond bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 17297, new Class[]{BeanBasePublishChooseFriendSecond.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 17297, new Class[]{BeanBasePublishChooseFriendSecond.class}, List.class);
        }
        List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> dataList = new ArrayList<>();
        if (bean.data != null && bean.data.size() > 0) {
            for (int i = 0; i < bean.data.size(); i++) {
                BeanBasePublishChooseFriendSecond.BeanDataPublishChooseFriendsSecond data = bean.data.get(i);
                String initial = data.initial;
                if (!TextUtils.isEmpty(initial) && data.users != null && data.users.size() > 0) {
                    for (int j = 0; j < data.users.size(); j++) {
                        BeanBasePublishChooseFriends.BeanDataPublishChooseFriends friend = data.users.get(j);
                        friend.initial = initial;
                        dataList.add(friend);
                    }
                }
            }
        }
        return dataList;
    }

    /**
     * Unlike setInitial, keeps every group's users whatever its initial and blanks each friend's
     * initial, so search results are a flat list.
     */
    private List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> setSearchInitial(BeanBasePublishChooseFriendSecond bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 17298, new Class[]{BeanBasePublishChooseFriendSecond.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 17298, new Class[]{BeanBasePublishChooseFriendSecond.class}, List.class);
        }
        List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> dataList = new ArrayList<>();
        if (bean.data != null && bean.data.size() > 0) {
            for (int i = 0; i < bean.data.size(); i++) {
                BeanBasePublishChooseFriendSecond.BeanDataPublishChooseFriendsSecond data = bean.data.get(i);
                if (data.users != null && data.users.size() > 0) {
                    for (int j = 0; j < data.users.size(); j++) {
                        BeanBasePublishChooseFriends.BeanDataPublishChooseFriends friend = data.users.get(j);
                        friend.initial = "";
                        dataList.add(friend);
                    }
                }
            }
        }
        return dataList;
    }

    // 搜索
    private void getSearchFriendsTask(final int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 17299, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 17299, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // An earlier no-result message is hidden before anything else, including when the keyword
        // turns out to be blank.
        if (mVSearchNoResult.isShown()) {
            mVSearchNoResult.setVisibility(View.GONE);
        }
        String searchFriendsKeyword = mCetSearchFriends.getText().toString().trim();//检索时 删除空格
        // A blank keyword sends no request and leaves the waiting state off.
        if (TextUtils.isEmpty(searchFriendsKeyword)) {
            return;
        }
        if (page == 1) {
            setWaiting(true, mLvSearchList);
        }
        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/friends");
        launcher.putParam("keyword", searchFriendsKeyword);
        launcher.putParam("type", "friend");
        launcher.putParam("page", String.valueOf(page));
        // The listener keeps the keyword sent so it can drop a response whose keyword no longer
        // matches the box.
        launcher.setOnCompleteListener(new SearchFriendsListener(searchFriendsKeyword));
        launcher.excute(BeanBasePublishChooseFriendSecond.class);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17300, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17300, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Hides the keyboard whenever the screen pauses, so it does not stay up over the next
        // screen.
        CommentUtil.hideKeyboard(this);
    }

    private class GetFriendsListener implements HttpCore.OnCompleteListener {

        public void doSuccess(Object object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 17308, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 17308, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // The waiting state is cleared before the null check, so a null response still ends
            // it.
            setWaiting(false, mLvFriendsList);
            if (object == null) {
                return;
            }
            BeanBasePublishChooseFriendSecond bean = (BeanBasePublishChooseFriendSecond) object;
            if (!TextUtils.isEmpty(bean.msg)) {
                toastShort(bean.msg);
            }
            List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> datalist = setInitial(bean);
            List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> allDataList = new ArrayList<>();
            // An empty page stops further loading. Only on the first page is the list swapped for
            // the no-friends view; an empty later page leaves the loaded rows visible.
            if (datalist == null || datalist.size() == 0) {
                mFriendsListOnRefreshListener.setIsLoadOver(true);
                if (mPaginations[IN_POSITION] == 1) {
                    mLvFriendsList.setVisibility(View.GONE);
                    mVNoFriends.setVisibility(View.VISIBLE);
                }
                return;
            }
            mVNoFriends.setVisibility(View.GONE);
            mVFriendsLayout.setVisibility(View.VISIBLE);
            mLvFriendsList.setVisibility(View.VISIBLE);
            // The page count in mPaginations, not the page argument of the request, decides
            // between replacing the list and appending to it.
            if (mPaginations[IN_POSITION] == 1) {
                // The search box appears only once some friends have loaded.
                mVSearchInputLayout.setVisibility(View.VISIBLE);
                getCommonDataWithTitle();
                if (mHasCommon) {
                    List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> deleteDuplica = deleteDuplicate(datalist);
                    List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> othersDataWithTitle = getOthersDataWithTitle(deleteDuplica);
                    datalist = othersDataWithTitle;
                    // Recent entries go first so their group sits at the top, followed by the
                    // deduplicated and titled server rows.
                    allDataList.addAll(mCommonList);
                }
                allDataList.addAll(datalist);
                List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> allList = setSelectedStatus(allDataList);// 重置选中状态
                mDataList.clear();
                mDataList.addAll(allList);
            } else {
                // Later pages reuse mHasCommon from the first page, so rows that match recent
                // entries are dropped here too.
                if (mHasCommon) {
                    List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> delete = deleteDuplicate(datalist);
                    List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> withTitle = getOthersDataWithTitle(delete);
                    datalist = withTitle;
                }
                allDataList.addAll(datalist);
                allDataList = setSelectedStatus(allDataList);// 重置选中状态
                mFriendsListAdapter.getList().addAll(allDataList);
            }
            mFriendsListAdapter.notifyDataSetChanged();
            // Loading more is re-enabled only after a page with rows.
            mFriendsListOnRefreshListener.loadMoreEnable(true);
        }

        public void doFailure(int statusCode, String errorString) {
            if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), errorString}, this, changeQuickRedirect, false, 17309, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), errorString}, this, changeQuickRedirect, false, 17309, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            // A failure only ends the waiting state; the list keeps what it had and no error is
            // shown here.
            setWaiting(false, mLvFriendsList);
        }
    }

    private class SearchFriendsListener implements HttpCore.OnCompleteListener {
        private final String mKeyword;

        SearchFriendsListener(String keyword) {
            mKeyword = keyword;
        }

        public void doSuccess(Object object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 17310, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 17310, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // The waiting state is cleared even for a stale response, before the keyword check
            // below drops it.
            setWaiting(false, mLvSearchList);
            // The box text is trimmed the same way as in getSearchFriendsTask, so a response
            // matches only the keyword that is still typed.
            if (!mKeyword.equals(mCetSearchFriends.getText().toString().trim())) {
                return;
            }
            if (object == null) {
                return;
            }
            BeanBasePublishChooseFriendSecond bean = (BeanBasePublishChooseFriendSecond) object;
            if (!TextUtils.isEmpty(bean.msg)) {
                toastShort(bean.msg);
            }
            List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> dataList = setSearchInitial(bean);
            if (dataList == null || dataList.size() == 0) {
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
            // A first search page replaces the earlier results; later pages append. Either way the
            // rows get their selection flags from mSelectedList.
            if (mPaginations[SEARCH_POSITION] == 1) {
                List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> newDataList = setSelectedStatus(dataList);// 重置选中状态
                mSearchList.clear();
                mSearchList.addAll(newDataList);
            } else {
                List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> newDataList = setSelectedStatus(dataList);// 重置选中状态
                mSearchListAdapter.getList().addAll(newDataList);
            }
            mSearchListAdapter.notifyDataSetChanged();
            mSearchListOnRefreshListener.loadMoreEnable(true);
        }

        public void doFailure(int statusCode, String errorString) {
            if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), errorString}, this, changeQuickRedirect, false, 17311, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), errorString}, this, changeQuickRedirect, false, 17311, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            // As with the friend list, a failed search only ends the waiting state.
            setWaiting(false, mLvSearchList);
        }
    }

    /**
     * Called from doOnItemClick when 15 friends are already selected; it shows a short toast from
     * a string resource, not a dialog.
     */
    private void showAlertDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17301, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17301, new Class[0], Void.TYPE);
            return;
        }
        toastShort(getString(R.string.publish_poke_friends_alert_content1));
    }
}
