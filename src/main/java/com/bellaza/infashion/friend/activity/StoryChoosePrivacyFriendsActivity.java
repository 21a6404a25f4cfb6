/*
 * Lets the user pick up to 15 friends for a story's privacy list, loading friends page by page
 * from the client/user/friends endpoint and searching that endpoint by keyword. The main list and
 * the search list have separate adapters, but both read and write one shared selection,
 * mSelectedList, which starts as the story info's saved selection. setSelectedStatus copies that
 * selection onto each row's isSelected flag whenever rows load or search closes. Page one of the
 * main list is headed by the recently chosen friends. Finish merges the selection into that recent
 * list, saves it, stores the selection on the story info and posts an event.
 */
package com.bellaza.infashion.friend.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendChooseFriendsSecond;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendChooseFriendsSecond.BeanDataFriendChooseFriendsSecond;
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

/**
 * 发布流程除选择朋友列表的页面
 **/
public class StoryChoosePrivacyFriendsActivity extends FriendBaseActivity implements ICancelSearching{
	private static final String TAG = "PublishChooseFriendsActivity";
	/**
	 * Index into mPaginations and the type argument of launchPaginationTask: IN_POSITION selects
	 * the main friend list and SEARCH_POSITION selects keyword search.
	 */
	private static final int IN_POSITION = 0;
	private static final int SEARCH_POSITION = 1;
	/**
	 * Read by the PatchProxy guard at the top of most methods in this class; each anonymous and
	 * inner class declares its own.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	public String mFrom;

	private View mVBack;
	private TextView mSelectedNum;
	private View mVFinish;
	private View mVSearchLayout;
	private View mVSearchInputLayout;
	private ClearEditText mCetSearchFriends;
	private View mVCancelSearch;
	private View mVFriendsLayout;
	private ListView mLvFriendsList;
	private View mVNoFriends;
	private FriendChooseFriendsAdapter mFriendsListAdapter;
	private ListOnRefreshListener mFriendsListOnRefreshListener;
	private View mVSearchNoResult;
	private ListView mLvSearchList;
	private FriendChooseFriendsAdapter mSearchListAdapter;
	private ListOnRefreshListener mSearchListOnRefreshListener;
	
	/**
	 * Backing list handed to mFriendsListAdapter, so it is refilled in place rather than
	 * reassigned.
	 */
	private List<BeanDataFriendChooseFriends> mDataList;
	/**
	 * Taken by reference from the story info in setDataToView, so toggles change that list in
	 * place. It stays null if the story info had none and nothing has been tapped yet.
	 */
	private List<BeanDataFriendChooseFriends> mSelectedList;//note:必须是所有被选择的人（包括搜索也要）
	private List<BeanDataFriendChooseFriends> mSearchList;
	/**
	 * Filled from the story info's recently chosen list; both adapters receive it at construction.
	 */
	private List<BeanDataFriendChooseFriends> mCommonList;//常用联系人
	
	/**
	 * Set on each first-page load; when true, later pages also drop rows that duplicate recent
	 * friends.
	 */
	private boolean mHasCommon;
	
	private static final int MAX_SELECTED_NUM = 15;
	/**
	 * Created lazily by showAlertDialog and reused afterwards.
	 */
	private Dialog mAlertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// If changeQuickRedirect supplies a replacement for this method, accessDispatch runs it
		// and the body below is skipped; most methods and listeners here repeat this guard.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8596, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8596, new Class[]{Bundle.class}, Void.TYPE);
		} else {
			super.onCreate(savedInstanceState);
			// Requests page 1 of the main friend list once base setup has run.
			launchPaginationTask(1, 0);
		}
	}

	@Override
	public void initMembers() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8597, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8597, new Class[0], Void.TYPE);
		} else {
			mDataList = new ArrayList<BeanDataFriendChooseFriends>();
			mSearchList = new ArrayList<BeanDataFriendChooseFriends>();
			mCommonList = FriendInfo.get(this).getStoryInfo().mPrivacyFriendsChosenLatelyList;
			mFriendsListAdapter = new FriendChooseFriendsAdapter(this, mDataList, mCommonList);
			mSearchListAdapter = new FriendChooseFriendsAdapter(this, mSearchList, mCommonList);
			// Both counters start at 1; the success listeners treat a counter of 1 as the page
			// that replaces the list and may show the empty view.
			mPaginations = new int[2];
			mPaginations[IN_POSITION] = 1;
			mPaginations[SEARCH_POSITION] = 1;
		}
	}

	/**
	 * Drives the count badge: 0 hides and blanks it, 1 to 15 shows the number, and any other value
	 * leaves the badge unchanged. The catch swallows exceptions from the view calls, such as a
	 * badge that has not been bound yet.
	 */
	private void setSelectedNum(int num) {
		if (PatchProxy.isSupport(new Object[]{num}, this, changeQuickRedirect, false, 8598, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{num}, this, changeQuickRedirect, false, 8598, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			try {
				if (num == 0) {
					if (mSelectedNum.isShown()) {
						mSelectedNum.setVisibility(View.GONE);
						mSelectedNum.setText("");
					}
				} else if (num > 0 && num <= 15) {
					mSelectedNum.setText(String.valueOf(num));
					mSelectedNum.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8599, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8599, new Class[0], Void.TYPE);
		} else {
			this.setContentView(R.layout.friend_choose_friends_activity);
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
			// Each list gets its own scroll listener; the success handlers later call
			// setIsLoadOver and loadMoreEnable on the matching one.
			mFriendsListOnRefreshListener = new ListOnRefreshListener(this);
			mSearchListOnRefreshListener = new ListOnRefreshListener(this);
			mLvFriendsList.setOnScrollListener(mFriendsListOnRefreshListener);
			mLvSearchList.setOnScrollListener(mSearchListOnRefreshListener);
			mLvSearchList.setAdapter(mSearchListAdapter);
			mLvFriendsList.setAdapter(mFriendsListAdapter);
			// Restyles the shared layout for the story flow, giving it a dark title bar, white
			// title and count text, and a red finish label.
			findViewById(R.id.friend_title_bar).setBackgroundResource(R.color.rcolor_26252c_100);
			((TextView)mVFinish).setTextColor(Color.parseColor("#ec584d"));
			mSelectedNum.setBackgroundResource(R.drawable.story_choose_friends_selected_num_bg);
			mSelectedNum.setTextColor(Color.WHITE);
			((ImageView)mVBack).setImageResource(R.drawable.bussiness_icon_back);
			((TextView)findViewById(R.id.tv_friend_choose_title)).setTextColor(Color.WHITE);
		}
	}

	@Override
	public void setDataToView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8600, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8600, new Class[0], Void.TYPE);
		} else {
			mSelectedList = FriendInfo.get(this).getStoryInfo().mPrivacyFriendsSelectedList;
			if (mSelectedList != null) {
				// The badge is shown only when a saved selection exists; otherwise it keeps its
				// layout state.
				setSelectedNum(mSelectedList.size());
			}
		}
	}

	@Override
	public void setListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8601, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8601, new Class[0], Void.TYPE);
		} else {
			// Back, finish and cancel go through onClick by view id; the search box reaches
			// onClick through its focus listener below.
			mVBack.setOnClickListener(this);
			mVFinish.setOnClickListener(this);
			mVCancelSearch.setOnClickListener(this);
			mLvFriendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8620, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8620, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
					} else {
						// Each list passes its own adapter, so position indexes into that
						// adapter's list and not the other one.
						doOnItemClick(mFriendsListAdapter, position);
					}
				}
			});
			
			mLvSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8621, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8621, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
					} else {
						doOnItemClick(mSearchListAdapter, position);
					}
				}
			});
			
			mCetSearchFriends.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8622, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8622, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
					} else {
						// Gaining focus is handled like a tap on the search box: onClick matches
						// its id and calls gotoSearch. Losing focus only hides the keyboard.
						if (hasFocus) {
							onClick(v);
						} else {
							CommentUtil.hideKeyboard(StoryChoosePrivacyFriendsActivity.this);
						}
					}
				}
			});
			mCetSearchFriends.addTextChangedListener(new TextWatcher() {
				public static ChangeQuickRedirect changeQuickRedirect;
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 8623, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 8623, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
					} else {
						// Any edit that leaves non-blank text restarts the search at page 1. Blank
						// text only empties the search adapter's list and leaves the visible views
						// as they are.
						if (!TextUtils.isEmpty(s.toString().trim())) {
							launchPaginationTask(1, SEARCH_POSITION);
						} else {
							if (mSearchListAdapter != null && mSearchListAdapter.getList() != null && mSearchListAdapter.getList().size() != 0) {
								mSearchListAdapter.getList().clear();
								mSearchListAdapter.notifyDataSetChanged();
							}
						}
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			mCetSearchFriends.setOnKeyListener(new View.OnKeyListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 8624, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
						return (Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 8624, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
					} else {
						switch (keyCode) {
						case KeyEvent.KEYCODE_ENTER:
							// Enter runs a page-1 search on key down only, so one press does not
							// search twice; returning false still lets the view handle the key.
							if (event.getAction() == KeyEvent.ACTION_DOWN) {
								CommentUtil.hideKeyboard(StoryChoosePrivacyFriendsActivity.this);
								launchPaginationTask(1, SEARCH_POSITION);
							}
							break;
						}
						return false;
					}
				}
			});
		}
	}
	
	/**
	 * Toggles the tapped friend in the shared selection. A selected row is unflagged and the first
	 * mSelectedList entry with its id is removed. An unselected row is added while fewer than
	 * MAX_SELECTED_NUM are chosen. At 15 the alert is shown instead. Example: with 15 chosen,
	 * tapping an unchosen friend shows the alert, and tapping a chosen one drops the badge to 14.
	 */
	private void doOnItemClick(FriendChooseFriendsAdapter adapter, int position) {
		if (PatchProxy.isSupport(new Object[]{adapter, new Integer(position)}, this, changeQuickRedirect, false, 8602, new Class[]{FriendChooseFriendsAdapter.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{adapter, new Integer(position)}, this, changeQuickRedirect, false, 8602, new Class[]{FriendChooseFriendsAdapter.class, Integer.TYPE}, Void.TYPE);
		} else {
			if (position >= 0 && adapter != null) {
				if (mSelectedList == null) {
					mSelectedList = new ArrayList<BeanDataFriendChooseFriends>();
				}
				BeanDataFriendChooseFriends item = adapter.getList().get(position);
				int count = mSelectedList.size();
				// Because of count > 0, a row flagged selected while mSelectedList is empty falls
				// through to the add branch and is added as selected.
				if (item.isSelected && count > 0) {
					item.isSelected = false;
					for (int i = 0; i < count; i++) {
						if (mSelectedList.get(i).id.equals(item.id)) {
							mSelectedList.remove(i);
							break;
						}
					}
					// The badge shows count - 1 whether or not an id matched in the loop.
					setSelectedNum(count - 1);
				} else if (count < MAX_SELECTED_NUM) {
					item.isSelected = true;
					mSelectedList.add(item);
					setSelectedNum(count + 1);
				} else if (count >= MAX_SELECTED_NUM) {
					showAlertDialog();
				}
				// Only the tapped list is redrawn. The main list's flags are re-synced in
				// gotoCancelSearch, and search rows are re-synced when they load.
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8603, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8603, new Class[]{View.class}, Void.TYPE);
		} else {
			// Dispatch by view id; the search box id arrives here from the focus listener.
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
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8604, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8604, new Class[0], Void.TYPE);
		} else {
			finish();
		}
	}
	
	/**
	 * Stores mSelectedList itself on the story info, which may be null if nothing was ever chosen.
	 * It then posts FriendPrivacyChooseFriendExceptEvent on the default EventBus and closes the
	 * page.
	 */
	private void gotoFinish() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8605, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8605, new Class[0], Void.TYPE);
		} else {
			saveLastSelect();
			FriendInfo.get(this).getStoryInfo().mPrivacyFriendsSelectedList = mSelectedList;
			EventBus.getDefault().post(new FriendPrivacyChooseFriendExceptEvent());
			goBack();
		}
	}
	
	/**
	 * Only hides the main layout and shows cancel; the search list becomes visible when a search
	 * returns rows.
	 */
	private void gotoSearch() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8606, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8606, new Class[0], Void.TYPE);
		} else {
			mVFriendsLayout.setVisibility(View.GONE);
			mVCancelSearch.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Leaves search mode and re-syncs the main list's flags with mSelectedList, because rows
	 * chosen in search results may be separate objects that share ids with the main rows.
	 */
	private void gotoCancelSearch() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8607, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8607, new Class[0], Void.TYPE);
		} else {
			CommentUtil.hideKeyboard(this);
			// setText fires the TextWatcher with blank text, which empties the search adapter's
			// list.
			mCetSearchFriends.setText("");
			mCetSearchFriends.setClearIconVisible(false);
			// Clearing focus fires the focus listener, which hides the keyboard again.
			mCetSearchFriends.clearFocus();
			mVCancelSearch.setVisibility(View.GONE);
			mVSearchNoResult.setVisibility(View.GONE);
			mLvSearchList.setVisibility(View.GONE);
			if (mFriendsListAdapter != null) {
				setSelectedStatus(mFriendsListAdapter.getList());
				mFriendsListAdapter.notifyDataSetChanged();
			}
			mLvFriendsList.setVisibility(View.VISIBLE);
			mVFriendsLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Merges the selection into the story info's recent list, newest first and capped at
	 * MAX_SELECTED_NUM, then saves it. The list is reversed so the newest end is last. Each
	 * selected friend is appended there, and is first removed if its id is already present. The
	 * list is then reversed back. Example: recent [A,B] and selection [C,A] give [B,A], then
	 * [B,A,C], then [B,C,A], which reverses to [A,C,B].
	 */
	private void saveLastSelect() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8608, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8608, new Class[0], Void.TYPE);
		} else {
			// With nothing selected, the recent list and preferences are left untouched.
			if (mSelectedList == null || mSelectedList.size() == 0) {
				return;
			}
			List<BeanDataFriendChooseFriends> selectedList = mSelectedList;
			List<BeanDataFriendChooseFriends> myList = FriendInfo.get(this).getStoryInfo().mPrivacyFriendsChosenLatelyList;
			Collections.reverse(myList);
			for (int i = 0; i < selectedList.size(); i++) {
				// isRepeat stays true only when the id was not found in the recent list.
				boolean isRepeat = true;
				Iterator<BeanDataFriendChooseFriends> iterator = myList.iterator();
				while (iterator.hasNext()) {
					BeanDataFriendChooseFriends data = iterator.next();
					if (selectedList.get(i).id.equals(data.id)) {
						// The break right after removing keeps the iterator from being advanced
						// over a modified list, which could throw ConcurrentModificationException.
						myList.remove(data);
						isRepeat = false;
						break;
					}
				}
				if (isRepeat) {
					// Only a list of exactly 15 is trimmed. The oldest entry, at index 0 while
					// reversed, is dropped, leaving 14, so add(14, ...) appends at the newest end.
					if (myList.size() == MAX_SELECTED_NUM) {
						myList.remove(0);
						myList.add(14, selectedList.get(i));
					} else {
						myList.add(selectedList.get(i));
					}
				} else {
					myList.add(selectedList.get(i));
				}
			}
			Collections.reverse(myList);
			// Clears the alphabetic initial on every recent entry, including the selected objects
			// just added, before saving.
			for (BeanDataFriendChooseFriends data : myList) {
				data.initial = "";
			}
			FriendInfo.get(this).saveStoryDataToPreferences();
		}
	}

	/**
	 * Makes each row's isSelected flag agree with mSelectedList by id, working in place and
	 * returning the same list. It first unflags selected rows whose id is not chosen, or all
	 * selected rows when nothing is chosen, then flags the first row matching each chosen id. A
	 * null mSelectedList leaves the flags unchanged.
	 */
	private List<BeanDataFriendChooseFriends> setSelectedStatus(List<BeanDataFriendChooseFriends> list) {
		if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 8609, new Class[]{List.class}, List.class)) {
			return (List<BeanDataFriendChooseFriends>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 8609, new Class[]{List.class}, List.class);
		} else {
			if (list == null || list.size() == 0 || mSelectedList == null) {
				return list;
			}
			if (mSelectedList.size() != 0) {
				for (BeanDataFriendChooseFriends source : list) {
					if (source.isSelected) {
						boolean isShouldOff = true;
						for (BeanDataFriendChooseFriends data : mSelectedList) {
							if (data.id.equals(source.id)) {
								isShouldOff = false;
								break;
							}
						}
						if (isShouldOff) {
							source.isSelected = false;
						}
					}
				}
			} else {
				for (BeanDataFriendChooseFriends source : list) {
					if (source.isSelected) {
						source.isSelected = false;
					}
				}
			}

			if (mSelectedList.size() != 0) {
				for (BeanDataFriendChooseFriends data : mSelectedList) {
					// Only the first row with a given id is flagged here; a later row with the
					// same id keeps what the first pass left it.
					for (BeanDataFriendChooseFriends source : list) {
						if (data.id.equals(source.id)) {
							source.isSelected = true;
							break;
						}
					}
				}
			}
			return list;
		}
	}

	/**
	 * Removes from a fetched page every row whose id is also in mCommonList, so recent friends
	 * shown at the top are not repeated. The list is changed in place: one matching row per recent
	 * entry is collected, and removeAll drops the collected rows by equals.
	 */
	private List<BeanDataFriendChooseFriends> deleteDuplicate(List<BeanDataFriendChooseFriends> list) {
		if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 8610, new Class[]{List.class}, List.class)) {
			return (List<BeanDataFriendChooseFriends>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 8610, new Class[]{List.class}, List.class);
		} else {
			if (list == null || list.size() == 0) {
				return list;
			}
			List<BeanDataFriendChooseFriends> repeatList = new ArrayList<BeanDataFriendChooseFriends>();
			for (BeanDataFriendChooseFriends data : mCommonList) {
				for (BeanDataFriendChooseFriends megData : list) {
					if (data.id.equals(megData.id)) {
						repeatList.add(megData);
						break;
					}
				}
			}
			list.removeAll(repeatList);
			return list;
		}
	}
	
	/**
	 * Sets the my-friends title string on every fetched row in place; recent rows get the
	 * lately-selected title instead.
	 */
	private List<BeanDataFriendChooseFriends> getOthersDataWithTitle(List<BeanDataFriendChooseFriends> list) {
		if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 8611, new Class[]{List.class}, List.class)) {
			return (List<BeanDataFriendChooseFriends>) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 8611, new Class[]{List.class}, List.class);
		} else {
			if (list == null || list.size() == 0) {
				return list;
			}
			for (BeanDataFriendChooseFriends data : list) {
				data.title = this.getString(R.string.friend_choose_friends_my_friends);
			}
			return list;
		}
	}

	/**
	 * Reloads mCommonList from the story info, titles each entry as lately selected and clears its
	 * flag, so setSelectedStatus decides the flags afterwards. mHasCommon records whether any
	 * entry exists.
	 */
	private void getCommonDataWithTitle() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8612, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8612, new Class[0], Void.TYPE);
		} else {
			mCommonList = FriendInfo.get(this).getStoryInfo().mPrivacyFriendsChosenLatelyList;
			if (mCommonList != null && mCommonList.size() != 0) {
				mHasCommon = true;
				for (BeanDataFriendChooseFriends data : mCommonList) {
					data.title = this.getString(R.string.friend_choose_friends_lately_select);
					data.isSelected = false;
				}
			} else {
				mHasCommon = false;
			}
		}
	}

	@Override
	public void cancelSearching() {
	}

	@Override
	public void launchPaginationTask(int pagination, int type) {
		if (PatchProxy.isSupport(new Object[]{new Integer(pagination), new Integer(type)}, this, changeQuickRedirect, false, 8613, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(pagination), new Integer(type)}, this, changeQuickRedirect, false, 8613, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			switch (type) {
			case IN_POSITION:
				getFriendsTask(pagination);
				break;
			case SEARCH_POSITION:
				getSearchFriendsTask(pagination);
				break;
			}
		}
	}

	private void getFriendsTask(int page) {
		if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 8614, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 8614, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			// Requests one page of all friends and parses the reply as grouped data;
			// GetFriendsListener handles the result.
			HttpLauncher launch = new HttpLauncher(this, 0, FriendConstants.Link.HOST, "client/user/friends");
			launch.putParam("type", "friend");
			launch.putParam("page", String.valueOf(page));
			launch.setOnCompleteListener(new GetFriendsListener());
			launch.excute(BeanBaseFriendChooseFriendsSecond.class);
		}
	}
	
	/**
	 * Handles a main-list page: flattens the groups into rows, rebuilds mDataList with recent
	 * friends first on page 1, and appends rows on later pages.
	 */
	private class GetFriendsListener implements HttpCore.OnCompleteListener {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void doSuccess(Object result) {
			if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 8626, new Class[]{Object.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 8626, new Class[]{Object.class}, Void.TYPE);
			} else {
				// The waiting state is cleared before the null check, so a null result still stops
				// the indicator.
				setWaiting(false, mLvFriendsList);
				if (result == null) {
					return;
				}
				BeanBaseFriendChooseFriendsSecond bean = (BeanBaseFriendChooseFriendsSecond) result;
				if (!TextUtils.isEmpty(bean.msg)) {
					toastShort(bean.msg);
				}
				List<BeanDataFriendChooseFriends> dataList = setInitial(bean);
				List<BeanDataFriendChooseFriends> resultList = new ArrayList<BeanDataFriendChooseFriends>();
				// An empty page stops further loading, and on page 1 it replaces the list with the
				// no-friends view.
				if (dataList == null || dataList.size() == 0) {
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
				// mPaginations[IN_POSITION], not the requested page number, decides between
				// replacing and appending.
				if (mPaginations[IN_POSITION] == 1) {
					// The search box appears only after the first non-empty page.
					mVSearchInputLayout.setVisibility(View.VISIBLE);
					getCommonDataWithTitle();//获取常用联系人并加上Title
					if (mHasCommon) {
						dataList = deleteDuplicate(dataList);//删除和常用联系人的重复数据
						dataList = getOthersDataWithTitle(dataList);
						// Example: recent [A,B] and fetched [B,C,D] give [C,D] after
						// deleteDuplicate, so the list becomes [A,B,C,D].
						resultList.addAll(mCommonList);
					}
					resultList.addAll(dataList);
					resultList = setSelectedStatus(resultList);
					mDataList.clear();
					mDataList.addAll(resultList);
				} else {
					if (mHasCommon) {
						dataList = deleteDuplicate(dataList);//删除和常用联系人的重复数据
						dataList = getOthersDataWithTitle(dataList);
					}
					resultList.addAll(dataList);
					resultList = setSelectedStatus(resultList);
					// Later pages are appended without re-adding the recent friends.
					mFriendsListAdapter.getList().addAll(resultList);
				}
				mFriendsListAdapter.notifyDataSetChanged();
				mFriendsListOnRefreshListener.loadMoreEnable(true);
			}
		}

		@Override
		public void doFailure(int error, String msg) {
			if (PatchProxy.isSupport(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 8627, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 8627, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
			} else {
				// A failure only stops the waiting state; no message is shown.
				setWaiting(false, mLvFriendsList);
			}
		}
		
	}
	
	/**
	 * Flattens grouped rows into one list and stamps each user with its group's initial. Groups
	 * with an empty initial or no users are skipped. Example: groups A:[u1,u2] and B:[] yield
	 * [u1,u2], both with initial A.
	 */
	private List<BeanDataFriendChooseFriends> setInitial(BeanBaseFriendChooseFriendsSecond bean) {
		if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 8615, new Class[]{BeanBaseFriendChooseFriendsSecond.class}, List.class)) {
			return (List<BeanDataFriendChooseFriends>) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 8615, new Class[]{BeanBaseFriendChooseFriendsSecond.class}, List.class);
		} else {
			List<BeanDataFriendChooseFriends> dataList = new ArrayList<BeanDataFriendChooseFriends>();
			if (bean.data == null || bean.data.size() <= 0) {
				return dataList;
			}
			for (int i = 0; i < bean.data.size(); i++) {
				BeanDataFriendChooseFriendsSecond dataSecond = bean.data.get(i);
				String initial = dataSecond.initial;
				if (!TextUtils.isEmpty(initial) && dataSecond.users != null && dataSecond.users.size() > 0) {
					for (int j = 0; j < dataSecond.users.size(); j++) {
						BeanDataFriendChooseFriends data = dataSecond.users.get(j);
						data.initial = initial;
						dataList.add(data);
					}
				}
			}
			return dataList;
		}
	}
	
	/**
	 * Same flattening for search results, except that every group with users is kept and each
	 * row's initial is blanked.
	 */
	private List<BeanDataFriendChooseFriends> setSearchInitial(BeanBaseFriendChooseFriendsSecond bean) {
		if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 8616, new Class[]{BeanBaseFriendChooseFriendsSecond.class}, List.class)) {
			return (List<BeanDataFriendChooseFriends>) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 8616, new Class[]{BeanBaseFriendChooseFriendsSecond.class}, List.class);
		} else {
			List<BeanDataFriendChooseFriends> dataList = new ArrayList<BeanDataFriendChooseFriends>();
			if (bean.data == null || bean.data.size() <= 0) {
				return dataList;
			}
			for (int i = 0; i < bean.data.size(); i++) {
				BeanDataFriendChooseFriendsSecond dataSecond = bean.data.get(i);
				if (dataSecond.users != null && dataSecond.users.size() > 0) {
					for (int j = 0; j < dataSecond.users.size(); j++) {
						BeanDataFriendChooseFriends data = dataSecond.users.get(j);
						data.initial = "";
						dataList.add(data);
					}
				}
			}
			return dataList;
		}
	}

	/**
	 * Runs a keyword search on the same endpoint. Blank text sends no request, and the waiting
	 * state is shown only for page 1.
	 */
	private void getSearchFriendsTask(int page) {
		if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 8617, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 8617, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			// Hides any earlier no-result view before the new request.
			if (mVSearchNoResult.isShown()) {
				mVSearchNoResult.setVisibility(View.GONE);
			}
			String name = mCetSearchFriends.getText().toString().trim();
			if (!TextUtils.isEmpty(name)) {
				if (page == 1) {
					setWaiting(true, mLvSearchList);
				}
				HttpLauncher launch = new HttpLauncher(this, 0, FriendConstants.Link.HOST, "client/user/friends");
				launch.putParam("type", "friend");
				launch.putParam("keyword", name);
				launch.putParam("page", String.valueOf(page));
				launch.setOnCompleteListener(new SearchFriendsListener());
				launch.excute(BeanBaseFriendChooseFriendsSecond.class);
			}
		}
	}
	
	/**
	 * Handles search pages the same way as the main list, filling mSearchList without any recent
	 * friends.
	 */
	private class SearchFriendsListener implements HttpCore.OnCompleteListener {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void doSuccess(Object result) {
			if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 8628, new Class[]{Object.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 8628, new Class[]{Object.class}, Void.TYPE);
			} else {
				setWaiting(false, mLvSearchList);
				if (result != null) {
					BeanBaseFriendChooseFriendsSecond bean = (BeanBaseFriendChooseFriendsSecond) result;
					if (!TextUtils.isEmpty(bean.msg)) {
						toastShort(bean.msg);
					}
					List<BeanDataFriendChooseFriends> dataList = setSearchInitial(bean);
					if (dataList == null || dataList.size() == 0) {
						mSearchListOnRefreshListener.setIsLoadOver(true);
						// On page 1, an empty result swaps the search list for the no-result view.
						if (mPaginations[SEARCH_POSITION] == 1) {
							mLvSearchList.setVisibility(View.GONE);
							mVSearchNoResult.setVisibility(View.VISIBLE);
						}
						return;
					}
					mVSearchNoResult.setVisibility(View.GONE);
					mVSearchLayout.setVisibility(View.VISIBLE);
					mLvSearchList.setVisibility(View.VISIBLE);
					if (mPaginations[SEARCH_POSITION] == 1) {
						// Flags are synced from mSelectedList, so friends chosen in the main list
						// show as chosen here.
						dataList = setSelectedStatus(dataList);//设置选择状态
						mSearchList.clear();
						mSearchList.addAll(dataList);
					} else {
						dataList = setSelectedStatus(dataList);//设置选择状态
						mSearchListAdapter.getList().addAll(dataList);
					}
					mSearchListAdapter.notifyDataSetChanged();
					mSearchListOnRefreshListener.loadMoreEnable(true);
				}
			}
		}

		@Override
		public void doFailure(int error, String msg) {
			// Unlike the main list, a failed search also shows the server message when there is
			// one.
			setWaiting(false, mLvSearchList);
			if (!TextUtils.isEmpty(msg)) {
				toastShort(msg);
			}
		}
		
	}
	
	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8618, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8618, new Class[0], Void.TYPE);
		} else {
			super.onPause();
			// Hides the keyboard whenever the page is paused.
			CommentUtil.hideKeyboard(this);
		}
	}
	
	/**
	 * Builds the limit dialog on first use and reuses it afterwards; its cancel button only
	 * dismisses it.
	 */
	private void showAlertDialog() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8619, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8619, new Class[0], Void.TYPE);
		} else {
			if (mAlertDialog == null) {
				mAlertDialog = new Dialog(this, R.style.my_dialog);
				mAlertDialog.setContentView(R.layout.layout_poke_alert_dialog);
				((TextView)mAlertDialog.findViewById(R.id.tv_poke_alert_content)).setText(R.string.friend_poke_friends_alert_content1);
				((TextView)mAlertDialog.findViewById(R.id.tv_poke_alert_cancel)).setOnClickListener(new View.OnClickListener() {
					public static ChangeQuickRedirect changeQuickRedirect;
					
					@Override
					public void onClick(View v) {
						if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8625, new Class[]{View.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8625, new Class[]{View.class}, Void.TYPE);
						} else {
							mAlertDialog.dismiss();
						}
					}
				});
			}
			mAlertDialog.show();
		}
	}
}
