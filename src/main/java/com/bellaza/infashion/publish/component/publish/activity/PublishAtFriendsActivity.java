/*
 * Runs a screen where the user picks up to 15 friends to mention in a post being written. Friends
 * are loaded page by page from the "client/user/atfriendlist" endpoint, and the recently chosen
 * friends stored in PublishInfo are placed above them with a "lately select" title. Any server
 * entry whose id matches one of those recent friends is dropped. Typing in the search field hides
 * that list and queries the same endpoint with a keyword. Both lists feed one selection,
 * mSelectedList, which is mirrored onto each entry's isSelected flag by id. Finishing saves the
 * recent list, copies the selection into PublishHelper's publish and posts PublishAtFriendsEvent.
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
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishChooseFriends.BeanDataPublishChooseFriends;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.ClearEditText;
import com.bellaza.infashion.publish.component.publish.adapter.PublishChooseFriendsAdapter;
import com.bellaza.infashion.publish.component.publish.base.PublishSubBaseActivity;
import com.bellaza.infashion.publish.component.publish.event.PublishAtFriendsEvent;
import com.bellaza.infashion.publish.component.publish.interfaces.ListOnRefreshListener;
import com.bellaza.infashion.publish.component.publish.preferences.PublishInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishAtFriendsActivity extends PublishSubBaseActivity {
    private static final String TAG = PublishAtFriendsActivity.class.getSimpleName();

    /**
     * Index of the full friends list, both in mPaginations and in the position argument of
     * launchPaginationTask.
     */
    private static final int IN_POSITION = 0;

    /**
     * Index of the keyword search list, used the same way as IN_POSITION.
     */
    private static final int SEARCH_POSITION = 1;

    /**
     * Caps the number of selected friends in doOnItemClick and the counter text in setSelectedNum.
     * saveLastSelect uses it as the size limit of the stored recent list.
     */
    private static final int MAX_SELECTED_NUM = 15;

    /**
     * Each method of the activity first passes this field to PatchProxy.isSupport. When that
     * returns true, the call goes through PatchProxy.accessDispatch and the method's own body is
     * skipped. The inner classes check their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View mVBack;

    private TextView mSelectedNum;

    private View mVFinish;

    private View mVSearchInputLayout;

    private ClearEditText mCetSearchFriends;

    private View mVFriendsLayout;

    private ListView mLvFriendsList;

    private View mVNoFriends;

    private View mVSearchLayout;

    private ListView mLvSearchList;

    private View mVSearchNoResult;

    private ListOnRefreshListener mFriendsListOnRefreshListener;

    private PublishChooseFriendsAdapter mFriendsListAdapter;

    public String mFrom;

    private List<BeanDataPublishChooseFriends> mDataList;

    private ListOnRefreshListener mSearchListOnRefreshListener;

    private PublishChooseFriendsAdapter mSearchListAdapter;

    private List<BeanDataPublishChooseFriends> mSearchList;

    /**
     * The same list object as PublishInfo's mChosenAtFriendsLatelyList, so the changes
     * saveLastSelect makes to that list also show up here and in the friends adapter.
     */
    private List<BeanDataPublishChooseFriends> mCommonList;

    /**
     * The working selection, matched to list entries by id. gotoFinish writes it back into the
     * publish.
     */
    private List<BeanDataPublishChooseFriends> mSelectedList;

    /**
     * Set on each first friends page by getCommonDataWithTitle, and read again when later pages
     * arrive, to decide whether their duplicates of recent friends must be removed.
     */
    public boolean mHasCommon;
    private Dialog mAlertDialog;// 提示弹层

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy handles the call, super.onCreate and the first request are both skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17244, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17244, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The first friends page is requested only after setup. GetFriendsListener writes to
        // mLvFriendsList, mFriendsListAdapter and the list views, so these must exist before a
        // response can arrive.
        launchPaginationTask(1, IN_POSITION);
    }

    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17245, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17245, new Class[0], Void.TYPE);
            return;
        }
        // The adapters below are built on these exact list objects. Later code clears them and
        // refills them in place rather than replacing them, so the adapters keep seeing the
        // current data.
        mDataList = new ArrayList<>();
        mSearchList = new ArrayList<>();
        mSelectedList = new ArrayList<>();

        // This reads the stored reference itself, not a copy, so mCommonList and the persisted
        // recent list stay the same object.
        mCommonList = PublishInfo.get(this).getPublishInfo().mChosenAtFriendsLatelyList;

        // Only the friends adapter receives the recent list. The search adapter gets null because
        // search results are not grouped with recent friends.
        mFriendsListAdapter = new PublishChooseFriendsAdapter(this, mDataList, mCommonList);
        mSearchListAdapter = new PublishChooseFriendsAdapter(this, mSearchList, null);

        // One page counter per list, indexed by IN_POSITION and SEARCH_POSITION. A value of 1
        // tells the response handlers to replace their list rather than append to it.
        mPaginations = new int[2];
        mPaginations[IN_POSITION] = 1;
        mPaginations[SEARCH_POSITION] = 1;
    }

    private void setSelectedNum(int selectedNum) {
        if (PatchProxy.isSupport(new Object[]{selectedNum}, this, changeQuickRedirect, false, 17246, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedNum}, this, changeQuickRedirect, false, 17246, new Class[]{int.class}, Void.TYPE);
            return;
        }
        try {
            // A count of 0 hides the counter and clears its text only if it is currently shown. A
            // count above MAX_SELECTED_NUM, or a negative one, leaves the counter unchanged.
            if (selectedNum == 0) {
                if (mSelectedNum.isShown()) {
                    mSelectedNum.setVisibility(View.GONE);
                    mSelectedNum.setText("");
                }
            } else if (selectedNum > 0 && selectedNum <= MAX_SELECTED_NUM) {
                // For example, 3 selected friends show as "3/15".
                mSelectedNum.setText(selectedNum + "/" + MAX_SELECTED_NUM);
                mSelectedNum.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17247, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17247, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.publish_choose_friends_activity);

        mVBack = findViewById(R.id.iv_publish_choose_friends_back);

        mSelectedNum = (TextView) findViewById(R.id.tv_publish_choose_friends_selected_num);

        mVFinish = findViewById(R.id.tv_publish_choose_friends_finish);

        // 搜索
        mVSearchInputLayout = findViewById(R.id.ll_publish_choose_friends_search);
        mCetSearchFriends = (ClearEditText) findViewById(R.id.cet_publish_search_friends);
        InViewUtil.setSolidRoundBgIgnoreGender(this, mCetSearchFriends, R.color.global_ffeeeeee, DisplayUtil.dip2px(this, 3));

        mVFriendsLayout = findViewById(R.id.fl_poke_friends);
        mLvFriendsList = (ListView) findViewById(R.id.lv_poke_friends);
        mVNoFriends = findViewById(R.id.tv_no_poke_friends);
        mVSearchLayout = findViewById(R.id.fl_search_poke_friends);
        mLvSearchList = (ListView) findViewById(R.id.lv_search_poke_friends);
        mVSearchNoResult = findViewById(R.id.tv_search_no_poke_friends);

        // Each list gets its own scroll listener so that the friends list and the search list can
        // have load-more turned on or off separately, through loadMoreEnable and setIsLoadOver.
        mFriendsListOnRefreshListener = new ListOnRefreshListener(this);
        mSearchListOnRefreshListener = new ListOnRefreshListener(this);

        mLvFriendsList.setOnScrollListener(mFriendsListOnRefreshListener);
        mLvSearchList.setOnScrollListener(mSearchListOnRefreshListener);

        mLvFriendsList.setAdapter(mFriendsListAdapter);
        mLvSearchList.setAdapter(mSearchListAdapter);

    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17248, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17248, new Class[0], Void.TYPE);
            return;
        }
        // Seeds the working selection with the friends already attached to the publish, so that
        // reopening the screen shows earlier choices and counts them. This relies on initMembers
        // having created mSelectedList beforehand.
        if (PublishHelper.getInstance().getPublish() != null) {
            if (PublishHelper.getInstance().getPublish().mAtFriendsList != null) {
                mSelectedList.addAll(PublishHelper.getInstance().getPublish().mAtFriendsList);
            }
            if (mSelectedList != null) {
                setSelectedNum(mSelectedList.size());
            }
        } else {
            setSelectedNum(0);
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17249, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17249, new Class[0], Void.TYPE);
            return;
        }
        // onClick tells the back and finish views apart by view id.
        mVBack.setOnClickListener(this);
        mVFinish.setOnClickListener(this);
        // Taps on either list go to doOnItemClick with that list's own adapter, because position
        // indexes that adapter's list.
        mLvFriendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            	
            	 if (PatchProxy.isSupport(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 17269, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
                 PatchProxy.accessDispatch(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 17269, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
                 return;
             }
                doOnItemClick(mFriendsListAdapter, position);
            }
        });

        mLvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            	
            	 if (PatchProxy.isSupport(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 17270, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
                     PatchProxy.accessDispatch(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 17270, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
                     return;
                 }
            	
                doOnItemClick(mSearchListAdapter, position);
            }

        });

        // Gaining focus routes to onClick, whose branch for the search field does nothing. Losing
        // focus hides the soft keyboard.
        mCetSearchFriends.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            	
            	 if (PatchProxy.isSupport(new Object[]{v, hasFocus}, this, changeQuickRedirect, false, 17271, new Class[]{View.class, boolean.class}, Void.TYPE)) {
                     PatchProxy.accessDispatch(new Object[]{v, hasFocus}, this, changeQuickRedirect, false, 17271, new Class[]{View.class, boolean.class}, Void.TYPE);
                     return;
                 }
            	
                if (hasFocus) {
                    onClick(v);
                } else {
                    CommentUtil.hideKeyboard(PublishAtFriendsActivity.this);
                }
            }
        });

        // The query runs as the user types, not only when Enter is pressed. Each change of
        // non-blank text requests page 1 of the search for the current keyword.
        mCetSearchFriends.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            	
            	 if (PatchProxy.isSupport(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, 17272, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE)) {
                     PatchProxy.accessDispatch(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, 17272, new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE);
                     return;
                 }
            	
                // Blank or whitespace-only text counts as no search. Hiding mVFriendsLayout here
                // is what lets SearchFriendsListener accept responses, since it drops them while
                // that layout is visible.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    gotoSearch();
                    launchPaginationTask(1, SEARCH_POSITION);
                } else {
                    // Old results are cleared so that they do not reappear when the next search
                    // begins.
                    if (mSearchListAdapter != null && mSearchListAdapter.getList() != null &&
                            mSearchListAdapter.getList().size() != 0) {
                        mSearchListAdapter.getList().clear();
                        mSearchListAdapter.notifyDataSetChanged();
                    }
                    // Going back to the friends list re-syncs its isSelected flags, because
                    // choices made in the search list change only mSelectedList and the search
                    // entries.
                    gotoCancelSearch();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        mCetSearchFriends.setOnKeyListener(new View.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
            	
            	   if (PatchProxy.isSupport(new Object[]{v, keyCode, event}, this, changeQuickRedirect, false, 17273, new Class[]{View.class, int.class, KeyEvent.class}, Boolean.TYPE)) {
            		   return (Boolean) PatchProxy.accessDispatch(new Object[]{v, keyCode, event}, this, changeQuickRedirect, false, 17273, new Class[]{View.class, int.class, KeyEvent.class}, Boolean.TYPE);
                   }
                // handled is never set to true, so this listener always returns false and the key
                // event still reaches the field's default handling.
                boolean handled = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Acting only on ACTION_DOWN keeps one Enter press from sending the
                        // request twice, once for the down event and once for the up event.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            CommentUtil.hideKeyboard(PublishAtFriendsActivity.this);
                            launchPaginationTask(1, SEARCH_POSITION);
                        }
                        break;
                }
                return handled;
            }
        });

        mCetSearchFriends.setOnClearIconClickListener(new ClearEditText.OnClearIconClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClear() {
            	
            	 if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 17274, new Class[]{}, Void.TYPE)) {
                     PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 17274, new Class[]{}, Void.TYPE);
                     return;
                 }
            	
                // Setting empty text fires the TextWatcher above, which clears the results and
                // switches back to the friends list.
                mCetSearchFriends.setText("");
            }
        });
    }

    /**
     * Toggles one entry of the given adapter, and keeps mSelectedList, the entry's isSelected flag
     * and the counter consistent with each other.
     */
    private void doOnItemClick(PublishChooseFriendsAdapter listAdapter, int position) {
        if (PatchProxy.isSupport(new Object[]{listAdapter, position}, this, changeQuickRedirect, false, 17250, new Class[]{PublishChooseFriendsAdapter.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listAdapter, position}, this, changeQuickRedirect, false, 17250, new Class[]{PublishChooseFriendsAdapter.class, int.class}, Void.TYPE);
            return;
        }
        // The adapter's own list supplies the entry. The position must therefore come from the
        // ListView that this adapter backs.
        if (position < 0 || listAdapter == null) return;
        if (mSelectedList == null) mSelectedList = new ArrayList<>();
        BeanDataPublishChooseFriends beanDataPublishChooseFriends = listAdapter.getList().get(position);
        int selectedSize = mSelectedList.size();
        // A selected entry is deselected only when mSelectedList is not empty. Its first match by
        // id is removed, and the counter drops by one: 3 selected becomes 2.
        if (beanDataPublishChooseFriends.isSelected && selectedSize > 0) {
            beanDataPublishChooseFriends.isSelected = false;
            for (int i = 0; i < selectedSize; i++) {
                if (mSelectedList.get(i).id.equals(beanDataPublishChooseFriends.id)) {
                    mSelectedList.remove(i);
                    break;
                }
            }
            setSelectedNum(selectedSize - 1);
        } else if (selectedSize < MAX_SELECTED_NUM) {
            // Adding is allowed only while fewer than 15 are selected. With 14 selected, a tap on
            // a new entry makes 15 and shows "15/15".
            beanDataPublishChooseFriends.isSelected = true;
            mSelectedList.add(beanDataPublishChooseFriends);
            setSelectedNum(selectedSize + 1);
        }else if(selectedSize >= MAX_SELECTED_NUM){
            showAlertDialog();
        }
        // The list is refreshed in every branch, so the row reflects its updated isSelected flag.
        listAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17251, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17251, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_publish_choose_friends_back) {
            goBack();

        } else if (i == R.id.tv_publish_choose_friends_finish) {
            gotoFinish();

        } else if (i == R.id.cet_publish_search_friends) {

        }
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17252, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17252, new Class[0], Void.TYPE);
            return;
        }
        finish();
    }

    /**
     * The order matters here. The recent list is saved first, then the selection is copied into
     * the publish, and only then does the activity close.
     */
    private void gotoFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17253, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17253, new Class[0], Void.TYPE);
            return;
        }
        saveLastSelect();
        // Without a current publish, the selection is neither written back nor announced, though
        // the recent list is still saved.
        if (PublishHelper.getInstance().getPublish() != null) {
            // When the publish already has a list, it is cleared and refilled in place, so other
            // holders of that list object see the new selection. Otherwise the publish takes
            // mSelectedList itself.
            if (PublishHelper.getInstance().getPublish().mAtFriendsList != null) {
                PublishHelper.getInstance().getPublish().mAtFriendsList.clear();
                PublishHelper.getInstance().getPublish().mAtFriendsList.addAll(mSelectedList);
            } else {
                PublishHelper.getInstance().getPublish().mAtFriendsList = mSelectedList;
            }

            // Subscribers to PublishAtFriendsEvent receive the event after mAtFriendsList already
            // holds the new selection.
            EventBus.getDefault().post(new PublishAtFriendsEvent());
        }
        goBack();
    }

    private void gotoSearch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17254, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17254, new Class[0], Void.TYPE);
            return;
        }
        // The search list itself is shown only when results arrive, in
        // SearchFriendsListener.doSuccess.
        mVFriendsLayout.setVisibility(View.GONE);
    }

    private void gotoCancelSearch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17255, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17255, new Class[0], Void.TYPE);
            return;
        }
        // The search views are hidden, the friends entries are re-marked by id from mSelectedList,
        // and the friends layout is shown again. Its visibility also tells SearchFriendsListener
        // to ignore any late search responses.
        mVSearchNoResult.setVisibility(View.GONE);
        mLvSearchList.setVisibility(View.GONE);

        if (mFriendsListAdapter != null) {
            setSelectedStatus(mFriendsListAdapter.getList());
            mFriendsListAdapter.notifyDataSetChanged();
        }
        mLvFriendsList.setVisibility(View.VISIBLE);
        mVFriendsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 将最近选中的好友保存到手机
     */
    private void saveLastSelect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17256, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17256, new Class[0], Void.TYPE);
            return;
        }
        // An empty selection leaves the stored recent list as it is and skips the save.
        if (mSelectedList == null || mSelectedList.size() == 0)
            return;
        List<BeanDataPublishChooseFriends> tempSelectedList = mSelectedList;
        boolean isContains;
        List<BeanDataPublishChooseFriends> latelyList = PublishInfo.get(this).getPublishInfo().mChosenAtFriendsLatelyList;
        // The list is reversed so that the newest entries sit at its end while friends are moved
        // or appended, and it is reversed back afterwards. As a result, the most recent entry ends
        // up first.
        Collections.reverse(latelyList);
        for (int i = 0; i < tempSelectedList.size(); i++) {
            // isContains stays true only when the selected friend's id was not found in the recent
            // list. A found entry is removed there and appended again, which moves it to the
            // newest end.
            isContains = true;
            for (BeanDataPublishChooseFriends bdpf : latelyList) {
                if (tempSelectedList.get(i).id.equals(bdpf.id)) {
                    latelyList.remove(bdpf);
                    isContains = false;
                    break;
                }
            }
            if (isContains) {
                // A friend not already in a full list of 15 makes the oldest entry at index 0 drop
                // out. The friend is then added at index 14, which is the end after that removal,
                // so the size stays at 15.
                if (latelyList.size() == MAX_SELECTED_NUM) {
                    latelyList.remove(0);
                    latelyList.add(MAX_SELECTED_NUM - 1, tempSelectedList.get(i));
                } else {
                    latelyList.add(tempSelectedList.get(i));
                }
            } else {
                latelyList.add(tempSelectedList.get(i));
            }
        }
        // Example: the stored list is [C, B, A], with C the newest. Selecting B and D reverses it
        // to [A, B, C], moves B to the end to get [A, C, B], appends D to get [A, C, B, D], and
        // reverses again to [D, B, C, A].
        Collections.reverse(latelyList);
        for (BeanDataPublishChooseFriends beanDataPublishChooseFriends : latelyList) {
            // The letter initial is blanked on every stored entry before saving. The stored recent
            // entries therefore carry no initial of their own.
            beanDataPublishChooseFriends.initial = "";
        }
        // The save goes through the PublishInfo instance whose list was edited above, because
        // latelyList is that instance's own field.
        PublishInfo.get(this).saveDataToPreferences();
    }

    /**
     * 设置已经选中的好友选中状态
     */
    private List<BeanDataPublishChooseFriends> setSelectedStatus(List<BeanDataPublishChooseFriends> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 17257, new Class[]{List.class}, List.class)) {
            return (List<BeanDataPublishChooseFriends>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 17257, new Class[]{List.class}, List.class);
        }
        // The pass is skipped for a null or empty list, or when mSelectedList is null. In each
        // case the list comes back unchanged.
        if (list == null || list.size() == 0 || mSelectedList == null) return list;

        if (mSelectedList.size() != 0) {
            // 去除反选的好友
            for (BeanDataPublishChooseFriends bdpf1 : list) {
                // First pass: any entry flagged as selected whose id no longer appears in
                // mSelectedList is unflagged. This covers friends that were deselected in the
                // other list.
                if (bdpf1.isSelected) {
                    boolean isSelected = false;
                    for (BeanDataPublishChooseFriends bdpf : mSelectedList) {
                        if (bdpf.id.equals(bdpf1.id)) {
                            isSelected = true;
                            break;
                        }
                    }
                    if (!isSelected) {
                        bdpf1.isSelected = false;
                    }
                }
            }
        } else {
            // With an empty selection, every entry is simply unflagged.
            for (BeanDataPublishChooseFriends bdpf1 : list) {
                if (bdpf1.isSelected) {
                    bdpf1.isSelected = false;
                }
            }
        }
        // Second pass: for each selected friend, the first entry with the same id is flagged.
        // Example: a selection of ids {5, 9} over a list of ids [9, 3, 5] flags the first and
        // third entries.
        if (mSelectedList.size() != 0) {
            // 添加选中的好友
            for (BeanDataPublishChooseFriends beanDataPublishChooseFriends : mSelectedList) {
                for (BeanDataPublishChooseFriends bdpf : list) {
                    if (beanDataPublishChooseFriends.id.equals(bdpf.id)) {
                        bdpf.isSelected = true;
                        break;
                    }
                }
            }
        }
        return list;
    }

    /**
     * 去除与最近选中的好友重复的项
     */
    private List<BeanDataPublishChooseFriends> deleteDuplicate(List<BeanDataPublishChooseFriends> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 17258, new Class[]{List.class}, List.class)) {
            return (List<BeanDataPublishChooseFriends>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 17258, new Class[]{List.class}, List.class);
        }
        // Works on the list passed in: removeAll edits it in place, and the same object is
        // returned. Callers that keep the original reference also see it shortened.
        if (list == null || list.size() == 0)
            return list;
        List<BeanDataPublishChooseFriends> tempList = new ArrayList<>();
        // An entry from the server page is removed when its id matches a recent friend, so that
        // each recent friend shows only once, in the top group. For each recent friend, only the
        // first matching entry on the page is collected.
        for (BeanDataPublishChooseFriends bdpf : mCommonList) {
            for (BeanDataPublishChooseFriends bdpf2 : list) {
                if (bdpf.id.equals(bdpf2.id)) {
                    tempList.add(bdpf2);
                    break;
                }
            }
        }
        list.removeAll(tempList);
        return list;
    }

    /**
     * Gives every entry the "my friends" title, which separates server entries from the "lately
     * select" group when recent friends are present. A null or empty list is returned as it is.
     */
    private List<BeanDataPublishChooseFriends> getOthersDataWithTitle(List<BeanDataPublishChooseFriends> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 17259, new Class[]{List.class}, List.class)) {
            return (List<BeanDataPublishChooseFriends>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 17259, new Class[]{List.class}, List.class);
        }
        if (list == null || list.size() == 0) return list;
        for (BeanDataPublishChooseFriends beanDataPublishChooseFriends : list) {
            beanDataPublishChooseFriends.title = getString(R.string.publish_choose_friends_my_friends);
        }
        return list;
    }

    /**
     * 当某些条件存在的时候，给最近列表加上标题
     */
    private void getCommonDataWithTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17260, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17260, new Class[0], Void.TYPE);
            return;
        }
        // mHasCommon is decided again on each first page. Recent entries also lose their
        // isSelected flag here, so that setSelectedStatus can flag them again from mSelectedList
        // alone.
        if (mCommonList != null && mCommonList.size() != 0) {
            mHasCommon = true;
            for (BeanDataPublishChooseFriends beanDataPublishChooseFriends : mCommonList) {
                beanDataPublishChooseFriends.title = getString(R.string.publish_choose_friends_lately_select);
                beanDataPublishChooseFriends.isSelected = false;
            }
        } else {
            mHasCommon = false;
        }
    }

    /**
     * Sends a page request to either the friends loader or the search loader, depending on the
     * index. Any other position value does nothing.
     */
    @Override
    public void launchPaginationTask(int page, int position) {
        if (PatchProxy.isSupport(new Object[]{page, position}, this, changeQuickRedirect, false, 17261, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{page, position}, this, changeQuickRedirect, false, 17261, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        switch (position) {
            case IN_POSITION:
                getFriendsTask(page);
                break;
            case SEARCH_POSITION:
                getSearchFriendsTask(page);
                break;
        }
    }

    private void getFriendsTask(int page) {
        if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, false, 17262, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, false, 17262, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // The waiting state is shown only for the first page. GetFriendsListener ends it on
        // success and on failure.
        if (page == 1) {
            setWaiting(true, mLvFriendsList);
        }

        // Both listing and search use this endpoint. Only the search request adds a keyword
        // parameter.
        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/atfriendlist");
        launcher.putParam("page", String.valueOf(page));
        launcher.setOnCompleteListener(new GetFriendsListener());
        launcher.excute(BeanBasePublishChooseFriendSecond.class);
    }

    /**
     * Handles each friends page. The first page rebuilds the whole list as recent friends first,
     * then the remaining server entries, and later pages are appended below it.
     */
    private class GetFriendsListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object result) {
        	
        	  if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 17275, new Class[]{Object.class}, Void.TYPE)) {
                  PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 17275, new Class[]{Object.class}, Void.TYPE);
                  return;
              }
        	
            setWaiting(false, mLvFriendsList);
            // A null result ends the waiting state but leaves the list and load-more as they were.
            if (result != null) {
                BeanBasePublishChooseFriendSecond basePublishChooseFriendSecond = (BeanBasePublishChooseFriendSecond) result;
                if (!TextUtils.isEmpty(basePublishChooseFriendSecond.msg)) {
                    toastShort(basePublishChooseFriendSecond.msg);
                }
                List<BeanDataPublishChooseFriends> beanDataPublishChooseFriends = setInitial(basePublishChooseFriendSecond);
                List<BeanDataPublishChooseFriends> tempList = new ArrayList<>();
                if (mVNoFriends.isShown()) {
                    mVNoFriends.setVisibility(View.GONE);
                }
                if (!mLvFriendsList.isShown()) {
                    mLvFriendsList.setVisibility(View.VISIBLE);
                }
                // mPaginations[IN_POSITION] decides between rebuilding and appending. Example:
                // with recent friends [A, B] and a first page [B, C, D], the list becomes [A, B,
                // C, D], with A and B titled "lately select" and C and D titled "my friends".
                if (mPaginations[IN_POSITION] == 1) {
                    getCommonDataWithTitle();
                    List<BeanDataPublishChooseFriends> tempList2 = beanDataPublishChooseFriends;
                    if (mHasCommon) {// 有常用数据的场合
                        tempList2 = deleteDuplicate(beanDataPublishChooseFriends);
                        tempList2 = getOthersDataWithTitle(tempList2);
                        tempList.addAll(mCommonList);
                    }
                    // With no recent friends, the page entries are added as the server sent them
                    // and keep whatever title they came with.
                    tempList.addAll(tempList2);
                    // The selection flags are applied to the combined list before mDataList is
                    // refilled in place, so rows for both recent and server entries show their
                    // state.
                    tempList = setSelectedStatus(tempList);
                    mDataList.clear();
                    mDataList.addAll(tempList);
                } else {
                    // Later pages also drop entries that duplicate recent friends, so no friend
                    // appears twice across pages.
                    if (mHasCommon) {
                        tempList = deleteDuplicate(beanDataPublishChooseFriends);
                        tempList = getOthersDataWithTitle(tempList);
                        beanDataPublishChooseFriends = tempList;
                    }
                    beanDataPublishChooseFriends = setSelectedStatus(beanDataPublishChooseFriends);
                    mFriendsListAdapter.getList().addAll(beanDataPublishChooseFriends);
                }
                mFriendsListAdapter.notifyDataSetChanged();
                // The size is taken from the page after deleteDuplicate has shortened it in place.
                // A page made up only of recent friends therefore turns load-more off, just as an
                // empty page does.
                mFriendsListOnRefreshListener.loadMoreEnable(beanDataPublishChooseFriends.size() > 0);
            }
        }

        /**
         * A failure only ends the waiting state. The list and load-more stay as they were.
         */
        @Override
        public void doFailure(int errcode, String errmsg) {
        	
        	 if (PatchProxy.isSupport(new Object[]{errcode, errmsg}, this, changeQuickRedirect, false, 17276, new Class[]{int.class, String.class}, Void.TYPE)) {
                 PatchProxy.accessDispatch(new Object[]{errcode, errmsg}, this, changeQuickRedirect, false, 17276, new Class[]{int.class, String.class}, Void.TYPE);
                 return;
             }
        	
            setWaiting(false, mLvFriendsList);
        }
    }

    /**
     * Flattens the grouped response into one list and copies each group's initial onto each of its
     * users. Example: group "A" with 2 users and group "B" with 1 user give 3 entries, the first
     * two with initial "A".
     */
    private List<BeanDataPublishChooseFriends> setInitial(BeanBasePublishChooseFriendSecond data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 17263, new Class[]{BeanBasePublishChooseFriendSecond.class}, List.class)) {
            return (List<BeanDataPublishChooseFriends>) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 17263, new Class[]{BeanBasePublishChooseFriendSecond.class}, List.class);
        }
        List<BeanDataPublishChooseFriends> list = new ArrayList<>();
        if (data.data != null && data.data.size() > 0) {
            for (int i = 0; i < data.data.size(); i++) {
                BeanBasePublishChooseFriendSecond.BeanDataPublishChooseFriendsSecond d = data.data.get(i);
                String initial = d.initial;
                // A group whose initial is empty, or which has no users, adds nothing to the list.
                if (!TextUtils.isEmpty(initial) && d.users != null && d.users.size() > 0) {
                    for (int j = 0; j < d.users.size(); j++) {
                        BeanDataPublishChooseFriends bdp = d.users.get(j);
                        bdp.initial = initial;
                        list.add(bdp);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Flattens search groups the same way, but keeps groups whose initial is empty. Every entry's
     * initial is blanked, so search results carry no letter initial.
     */
    private List<BeanDataPublishChooseFriends> setSearchInitial(BeanBasePublishChooseFriendSecond data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 17264, new Class[]{BeanBasePublishChooseFriendSecond.class}, List.class)) {
            return (List<BeanDataPublishChooseFriends>) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 17264, new Class[]{BeanBasePublishChooseFriendSecond.class}, List.class);
        }
        List<BeanDataPublishChooseFriends> list = new ArrayList<>();
        if (data.data != null && data.data.size() > 0) {
            for (int i = 0; i < data.data.size(); i++) {
                BeanBasePublishChooseFriendSecond.BeanDataPublishChooseFriendsSecond d = data.data.get(i);
                if (d.users != null && d.users.size() > 0) {
                    for (int j = 0; j < d.users.size(); j++) {
                        BeanDataPublishChooseFriends bdp = d.users.get(j);
                        bdp.initial = "";
                        list.add(bdp);
                    }
                }
            }
        }
        return list;
    }

    /**
     * The keyword is read from the field when the request is made. A blank keyword sends no
     * request, but the no-result view is still hidden.
     */
    private void getSearchFriendsTask(int page) {
        if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, false, 17265, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, false, 17265, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (mVSearchNoResult.isShown()) {
            mVSearchNoResult.setVisibility(View.GONE);
        }
        String keyword = mCetSearchFriends.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            if (page == 1) {
                setWaiting(true, mLvSearchList);
            }

            HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/atfriendlist");
            launcher.putParam("keyword", keyword);
            launcher.putParam("page", String.valueOf(page));
            // Each listener captures its own keyword, so that a response can be checked against
            // the text in the field when it arrives.
            launcher.setOnCompleteListener(new SearchFriendsListener(keyword));
            launcher.excute(BeanBasePublishChooseFriendSecond.class);
        }
    }

    /**
     * Applies one page of search results. Results arriving after the search was cancelled are
     * dropped, as are results for an older keyword.
     */
    private class SearchFriendsListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final String mKeyword;

        SearchFriendsListener(String keyword) {
            mKeyword = keyword;
        }

        @Override
        public void doSuccess(Object result) {
        	
        	 if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 17277, new Class[]{Object.class}, Void.TYPE)) {
                 PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 17277, new Class[]{Object.class}, Void.TYPE);
                 return;
             }
        	
            setWaiting(false, mLvSearchList);
            // A visible friends layout means that the search was cancelled by clearing the text.
            // Its late results must not bring the search list back.
            if (mVFriendsLayout.getVisibility() == View.VISIBLE) return;
            // A result for a keyword other than the one now in the field is stale.
            if (!mKeyword.equals(mCetSearchFriends.getText().toString().trim())) return;
            if (result == null) return;
            BeanBasePublishChooseFriendSecond basePublishChooseFriend = (BeanBasePublishChooseFriendSecond) result;

            if (!TextUtils.isEmpty(basePublishChooseFriend.msg)) {
                toastShort(basePublishChooseFriend.msg);
            }

            List<BeanDataPublishChooseFriends> beanDataPublishChooseFriends = setSearchInitial(basePublishChooseFriend);
            // An empty page stops load-more for the search. Only an empty first page swaps the
            // list for the no-result view, so an empty later page keeps the rows already shown.
            if (beanDataPublishChooseFriends == null
                    || beanDataPublishChooseFriends.size() == 0) {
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
            // Both branches apply the selection flags first. Page 1 then replaces mSearchList, and
            // later pages are appended to the adapter's list.
            if (mPaginations[SEARCH_POSITION] == 1) {
                beanDataPublishChooseFriends = setSelectedStatus(beanDataPublishChooseFriends);
                mSearchList.clear();
                mSearchList.addAll(beanDataPublishChooseFriends);
            } else {
                beanDataPublishChooseFriends = setSelectedStatus(beanDataPublishChooseFriends);
                mSearchListAdapter.getList().addAll(beanDataPublishChooseFriends);
            }
            mSearchListAdapter.notifyDataSetChanged();
            // Load-more stays on after any non-empty page. It is turned off only when a page comes
            // back empty.
            mSearchListOnRefreshListener.loadMoreEnable(true);
        }

        /**
         * A failed search only ends the waiting state shown for its first page.
         */
        @Override
        public void doFailure(int errcode, String errmsg) {
            setWaiting(false, mLvSearchList);
        }
    }

    /**
     * Every close goes through here, including goBack after finishing. The exit uses the
     * bottom-out animation and no enter animation.
     */
    @Override
    public void finish() {
    	if ( PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 17266, new Class[] {}, Void.TYPE)){
    		PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 17266, new Class[] {}, Void.TYPE);
            return ;
       }
        super.finish();
        overridePendingTransition(0, R.anim.delegate_activity_bottom_out);
    }

    /**
     * Hides the soft keyboard whenever the screen pauses, so that it does not stay up over
     * whatever comes next.
     */
    @Override
    public void onPause() {
    	if ( PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 17267, new Class[] {}, Void.TYPE)){
    		PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 17267, new Class[] {}, Void.TYPE);
            return ;
       }
        super.onPause();
        CommentUtil.hideKeyboard(this);
    }

    /**
     * The user is told about the limit with a short toast, not a dialog.
     */
    private void showAlertDialog() {
    	if ( PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 17268, new Class[] {}, Void.TYPE)){
    		PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 17268, new Class[] {}, Void.TYPE);
            return ;
       }
        toastShort(getString(R.string.publish_poke_friends_alert_content1));
    }
}
