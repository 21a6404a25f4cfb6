/*
 * Shows the signed-in user's chat-friend list and opens a chat with a chosen friend. The list
 * loads page by page from the chatfriends endpoint. Pulling in one direction reloads page 1, and
 * pulling in the other fetches the next page; each user is tagged with its group's initial before
 * going into both mAllFriends and the adapter. Tapping chat runs two requests in a chain, first
 * the friend's profile and then the encrypted need_request check, and the reply decides whether to
 * show an invitation dialog, a limit dialog, a toast, or open ChatActivity. Every method first
 * asks PatchProxy whether a replacement is registered on changeQuickRedirect, and if one is, hands
 * the call to accessDispatch and skips its own body.
 */
package com.bellaza.infashion.usercenter.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.bellaza.app.usercenter.R;
import com.bellaza.im.activity.ChatActivity;
import com.bellaza.im.utils.IMUitl;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.GlobalPrefs;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InIMUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.adapter.FriendsChatListAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseChatFriends;
import com.bellaza.infashion.usercenter.bean.BeanBaseNeedRequest;
import com.bellaza.infashion.usercenter.bean.BeanDataChatFriends;
import com.bellaza.infashion.usercenter.bean.BeanItemChatFriends;
import com.bellaza.infashion.usercenter.dialog.ChatDialog;
import com.bellaza.infashion.usercenter.dialog.ChatOverTimesDialog;
import com.bellaza.infashion.usercenter.fragment.UcChatFriendsSearchFragement;
import com.bellaza.infashion.usercenter.model.LastChatInfo;
import com.bellaza.infashion.usercenter.model.User;
import com.bellaza.infashion.usercenter.util.DatabaseUtil;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

// 好友列表
public class FriendsChatListActivity extends UserCenterBaseActivity {
	private final String LOG_TAG = FriendsChatListActivity.class.getSimpleName();
	/**
	 * Static hook read by each PatchProxy.isSupport check in this class; while it is null no
	 * replacement is found and the normal bodies run.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Index of the only slot in paginations, so the current page is always read as paginations[0].
	 */
	private static final int LIST_POSITION = 0;

	private ListView mListView;
	private View mViewNoResult;
	private View waiting;

	private FriendsChatListAdapter mAdapter;
	private ChatDialog chatDialog;
	/**
	 * One-element page counter, created in initView at 1, reset to 1 on a refresh and increased by
	 * one on load-more; the list success handler reads it to choose between replacing and
	 * appending.
	 */
	private int[] paginations;
	/**
	 * Friends in the order they were loaded, kept alongside the adapter's data so the click
	 * callbacks can turn an item position into a user id.
	 */
	private List<BeanItemChatFriends> mAllFriends = new ArrayList<>();

	private SwipeRefreshLayoutIn mSrlRefreshList;

	private View mHeaderView;

	private void setHeader() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21603, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21603, new Class[0], Void.TYPE);
			return;
		}
		// The header is inflated with no parent, and initView must add it to the ListView before
		// setting the adapter; it holds the search entry that onClick handles.
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.uc_header_chatfriend, null);
		mHeaderView.findViewById(R.id.uc_search_chat_friends_ll).setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21601, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21601, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initMembers() {

	}

	@Override
	public void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21602, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21602, new Class[0], Void.TYPE);
			return;
		}
		// The order matters here: views are looked up first, then the header is added before
		// setAdapter, and only then is the first page requested, because the request callbacks use
		// mListView, mAdapter and mSrlRefreshList.
		setContentView(R.layout.activity_friends_chat_request);
		mListView = (ListView) findViewById(R.id.list);
		mViewNoResult = findViewById(R.id.no_result);
		waiting = findViewById(R.id.waiting);
		mSrlRefreshList = (SwipeRefreshLayoutIn) findViewById(R.id.chat_srl_refresh);
		setHeader();
		mListView.addHeaderView(mHeaderView);
		mAdapter = new FriendsChatListAdapter(this);
		mListView.setAdapter(mAdapter);
		mAdapter.setOnSomeItemClickListener(mOnSomeItemClickListener);
		paginations = new int[1];
		paginations[LIST_POSITION] = 1;
		// Hides the list and shows the spinner until the first page reply arrives, whether it
		// succeeds or fails.
		setWaiting(true, mListView);
		getChatFriendlistTask(paginations[LIST_POSITION], LIST_POSITION);
		// A single dialog instance is built once here and reused for each invitation prompt that
		// need_request triggers.
		chatDialog = new ChatDialog(this, R.style.usercenter_my_dialog);
	}

	@Override
	public void setDataToView() {

	}

	/**
	 * Switches between loading and content: with isLoading true, showView is hidden and the
	 * waiting view shown, and with false the reverse; either view may be null and is then left
	 * alone.
	 */
	public void setWaiting(boolean isLoading, View showView) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0), showView}, this, changeQuickRedirect, false, 21604, new Class[]{Boolean.TYPE, View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0), showView}, this, changeQuickRedirect, false, 21604, new Class[]{Boolean.TYPE, View.class}, Void.TYPE);
			return;
		}
		if (showView != null) {
			showView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
		}

		if (waiting != null) {
			waiting.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void setListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21612, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21612, new Class[0], Void.TYPE);
			return;
		}
		mSrlRefreshList.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onRefresh(int mode) {
				if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 21618, new Class[]{Integer.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 21618, new Class[]{Integer.TYPE}, Void.TYPE);
				} else if (mode == 1) {
					// Mode 1 restarts at page 1, so when the reply comes back the success handler
					// sees page 1 and replaces the whole list instead of appending.
					paginations[LIST_POSITION] = 1;
					getChatFriendlistTask(paginations[LIST_POSITION], LIST_POSITION);
				} else if (mode == 2) {
					// Mode 2 asks for the next page, for example from 2 to 3, and the reply is
					// appended; any mode other than 1 or 2 is ignored.
					paginations[LIST_POSITION]++;
					getChatFriendlistTask(paginations[LIST_POSITION], LIST_POSITION);
				}
			}
		});
	}

	public void onBackClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21605, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21605, new Class[]{View.class}, Void.TYPE);
			return;
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21611, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21611, new Class[]{View.class}, Void.TYPE);
			return;
		}
		int viewId = v.getId();
		if (viewId == R.id.showperson_back) {
			finish();
		} else if (viewId == R.id.uc_search_chat_friends_ll) {
			// The search entry in the list header swaps in the search fragment; the back view
			// closes the screen.
			replaceFragment(UcChatFriendsSearchFragement.newInstance());
		}
	}

	//chat
	private FriendsChatListAdapter.OnSomeItemClickListener mOnSomeItemClickListener = new FriendsChatListAdapter.OnSomeItemClickListener() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onAvaterClick(final int position) {
			if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21613, new Class[]{Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21613, new Class[]{Integer.TYPE}, Void.TYPE);
			} else {
				// Opens the diary page of the friend at this position in mAllFriends.
				gotoUserProfilePage(mAllFriends.get(position).id);
			}
		}

		@Override
		public void onChatClick(final int position) {
			if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21614, new Class[]{Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 21614, new Class[]{Integer.TYPE}, Void.TYPE);
			} else {
				BeanLoginData loginData = LoginPrefs.getInstance(FriendsChatListActivity.this).getLoginData();
				// A male user whose login data shows an unverified mobile is sent to bind a phone
				// first; if the login data or its task status is missing, the check does not apply
				// and the chat flow goes ahead.
				if (loginData != null && GenderUtil.isMale(FriendsChatListActivity.this) && loginData.task_status_arr != null && !loginData.task_status_arr.auth_mobile) {
					LauncherFacade.CENTER.launchBindMobileForMen(FriendsChatListActivity.this);
				} else {
					// Starts the profile, then need_request chain and marks the row as loading;
					// every reply path below removes the mark, apart from the early return when
					// the screen is closing.
					getProfileTask(position, mAllFriends.get(position).id);
					mAdapter.addLoadingPosition(position);
				}
			}
		}
	};

	//跳个人主页
	private void gotoUserProfilePage(String paramUserId) {
		if (PatchProxy.isSupport(new Object[]{paramUserId}, this, changeQuickRedirect, false, 21606, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{paramUserId}, this, changeQuickRedirect, false, 21606, new Class[]{String.class}, Void.TYPE);
		} else {
			// Goes through the diary launcher with the friend's user id; no request is made here.
			LauncherFacade.DIARY.launchDiary(FriendsChatListActivity.this, paramUserId);
		}
	}

	// chat
	private void goToChat(BeanMyCard.BeanCard userdata, String hx_id) {
		if (PatchProxy.isSupport(new Object[]{userdata, hx_id}, this, changeQuickRedirect, false, 21607, new Class[]{BeanMyCard.BeanCard.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{userdata, hx_id}, this, changeQuickRedirect, false, 21607, new Class[]{BeanMyCard.BeanCard.class, String.class}, Void.TYPE);
		} else {
			// With null profile data nothing happens. Otherwise the avatar falls back from
			// avatar_large to avatar when the large one is empty, the friend is stored in the
			// local database, and the IM login is run only when the app is not using its own IM.
			if (userdata != null) {
				DatabaseUtil dbUtil = new DatabaseUtil(FriendsChatListActivity.this);
				User chatperson = null;
				String avatar = "";
				if (!TextUtils.isEmpty(userdata.avatar_large)) {
					avatar = userdata.avatar_large;
				} else {
					avatar = userdata.avatar;
				}
				chatperson = new User(userdata.id, userdata.name, userdata.alias_name, avatar, String.valueOf(userdata.is_talent), String.valueOf(userdata.in_verified), hx_id, null, null, null, null);
				dbUtil.insertUser(chatperson);
				String im_type = GlobalPrefs.getInstance(this).getGlobalData().bridge_switch;
				if (!InIMUtil.useOurOwn(this)) {
					IMUitl imUtil = new IMUitl(FriendsChatListActivity.this, hx_id);
					imUtil.login(UCInit.getInstance().getImId(), UCInit.getInstance().getImPassword(), true);
				}
				// ChatActivity receives the user id and IM id both as plain extras and inside a
				// LastChatInfo under data_list.
				Intent launchintent = new Intent(FriendsChatListActivity.this, ChatActivity.class);
				launchintent.putExtra("userId", chatperson.getUserid());
				launchintent.putExtra("hx_id", hx_id);
				LastChatInfo info = new LastChatInfo();
				info.hxId = hx_id;
				info.uid = chatperson.getUserid();
				info.name = userdata.name;
				info.avatar = chatperson.getUseravatar();
				launchintent.putExtra("data_list", info);
				InLauncher.startActivity(FriendsChatListActivity.this, launchintent);
			}
		}
	}

	private void getProfileTask(final int position, final String paramUserId) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position), paramUserId}, this, changeQuickRedirect, false, 21608, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(position), paramUserId}, this, changeQuickRedirect, false, 21608, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
			return;
		}
		HttpLauncher profilerequest;

		// The first step of the chat chain fetches the friend's profile card by uid; its data and
		// timestamp feed the need_request check.
		profilerequest = new HttpLauncher(FriendsChatListActivity.this, 0, UserCenterConstants.Link.HOST, "client/user/profile");
		profilerequest.putParam("uid", paramUserId);
		profilerequest.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void doSuccess(Object resultObj) {
				if (PatchProxy.isSupport(new Object[]{resultObj}, this, changeQuickRedirect, false, 21615, new Class[]{Object.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{resultObj}, this, changeQuickRedirect, false, 21615, new Class[]{Object.class}, Void.TYPE);
					return;
				}

				BeanMyCard beanMyCard = (BeanMyCard) resultObj;
				// Only a successful card moves on to the need_request step; a failed card or a
				// failed request shows a failure toast and clears the row's loading mark.
				if (beanMyCard.succ) {
					getIsNeedLaunchChatRequest(position, beanMyCard.data, beanMyCard.timestamp);
				} else {
					Toast.makeText(FriendsChatListActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
					mAdapter.removeLoadingPostion(position);
				}
			}

			@Override
			public void doFailure(int error, String msg) {
				Toast.makeText(FriendsChatListActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
				mAdapter.removeLoadingPostion(position);
			}
		});
		profilerequest.excute(BeanMyCard.class);
	}

	private void getIsNeedLaunchChatRequest(int position, BeanMyCard.BeanCard dataUser, String watchTimestamp) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position), dataUser, watchTimestamp}, this, changeQuickRedirect, false, 21609, new Class[]{Integer.TYPE, BeanMyCard.BeanCard.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(position), dataUser, watchTimestamp}, this, changeQuickRedirect, false, 21609, new Class[]{Integer.TYPE, BeanMyCard.BeanCard.class, String.class}, Void.TYPE);
			return;
		}
		// Sends the friend id, the mutual-follow flag as 1 or 0, the follow timestamp, my level
		// and the card's token as md5, with is_watch_change fixed at 0.
		ParamBuilder builder = new ParamBuilder();
		builder.build("to_user_id", dataUser.id); // 聊天的对方用户ID
		builder.build("is_watch_eachother", dataUser.is_eachother ? 1 : 0);  // 是否互相关注
		builder.build("watch_timestamp", watchTimestamp);  // 关注时间戳
		builder.build("from_user_level", dataUser.my_level);  // 我的等级
		builder.build("md5", dataUser.token);
		builder.build("is_watch_change", 0);
		String mParam;
		try {
			// The whole parameter string is encrypted and sent as one _param value; any exception
			// from encryption or sending is only printed, so no reply callback will run.
			mParam = Encrypt.encryptEvo(builder.param.toString());
			HttpLauncher needrequest = new HttpLauncher(FriendsChatListActivity.this, 0, UserCenterConstants.Link.HOST_IM, "client/chat/need_request");
			needrequest.putParam("_param", mParam);
			needrequest.setOnCompleteListener(new getIsNeedChatRequest(position, dataUser));
			needrequest.excute(BeanBaseNeedRequest.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否需要邀请
	 */
	private class getIsNeedChatRequest implements HttpCore.OnCompleteListener {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Keep the row position and profile card of this one request, so several taps in progress
		 * each clear their own row and act on their own friend.
		 */
		private int m_position;
		private BeanMyCard.BeanCard m_dataUser;

		private getIsNeedChatRequest(int position, BeanMyCard.BeanCard datauser) {
			m_position = position;
			m_dataUser = datauser;
		}

		@Override
		public void doSuccess(Object resultObj) {
			if (PatchProxy.isSupport(new Object[]{resultObj}, this, changeQuickRedirect, false, 21619, new Class[]{Object.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{resultObj}, this, changeQuickRedirect, false, 21619, new Class[]{Object.class}, Void.TYPE);
				return;
			}
			// Drops the reply once the activity is closing, so no dialog or toast is shown on a
			// closing window.
			if (isFinishing() || mDestroyed) {
				return;
			}
			BeanBaseNeedRequest beanNeedRequest = (BeanBaseNeedRequest) resultObj;
			mAdapter.removeLoadingPostion(m_position);
			// Decision order: a server failure shows its message; a friend who cannot chat gets a
			// toast; if no request is needed the chat opens at once; otherwise an invitation
			// dialog opens when one can be sent, a limit dialog when the level is enough, and
			// nothing happens in the remaining case.
			if (beanNeedRequest.succ) {
				if (m_dataUser.can_chat) {
					if (beanNeedRequest.data.is_need) {
						if (beanNeedRequest.data.is_can_launch_req) {
							// Uses dialog type 7 with the server's message, the friend id and the
							// md5 returned by need_request, not the card's token.
							chatDialog.showDialog(7, beanNeedRequest.msg, m_dataUser.id, beanNeedRequest.data.md5, "1");
							chatDialog.show();
						} else {
							if (beanNeedRequest.data.is_level_enough) {
								ChatOverTimesDialog dialog = new ChatOverTimesDialog(FriendsChatListActivity.this, R.style.usercenter_my_dialog);
								dialog.show();
							}
						}
					} else {
						goToChat(m_dataUser, beanNeedRequest.data.to_user_hx_id);
					}
				} else {
					Toast.makeText(FriendsChatListActivity.this, "对方版本不支持聊天", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(FriendsChatListActivity.this, "服务器消息: " + beanNeedRequest.msg, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void doFailure(int error, String msg) {
			mAdapter.removeLoadingPostion(m_position);
			Toast.makeText(FriendsChatListActivity.this, "数据加载失败了 ~， 请重试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads one page of chat friends; position is passed by every caller but the body does not use
	 * it, and paginations decides how the reply is merged.
	 */
	public void getChatFriendlistTask(int currPage, final int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(currPage), new Integer(position)}, this, changeQuickRedirect, false, 21610, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(currPage), new Integer(position)}, this, changeQuickRedirect, false, 21610, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		// Turns that refresh direction off until a reply that carries data turns it back on, so no
		// second load starts while this one is running or after an empty page.
		mSrlRefreshList.setRefreshingDownAble(false);
		HttpLauncher getchatfriends;
		getchatfriends = new HttpLauncher(FriendsChatListActivity.this, 0, UserCenterConstants.Link.HOST, "client/user/chatfriends");
		getchatfriends.putParam("page", String.valueOf(currPage));
		getchatfriends.excute(BeanBaseChatFriends.class);
		// Both callbacks end by stopping the refresh indicators and dropping the waiting state,
		// whatever the outcome.
		getchatfriends.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void doSuccess(Object resultObj) {
				if (PatchProxy.isSupport(new Object[]{resultObj}, this, changeQuickRedirect, false, 21616, new Class[]{Object.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{resultObj}, this, changeQuickRedirect, false, 21616, new Class[]{Object.class}, Void.TYPE);
					return;
				}
				setWaiting(false, mListView);
				// The no-result view is hidden on any successful reply, even one with no friends
				// in it.
				mViewNoResult.setVisibility(View.GONE);
				BeanBaseChatFriends base = (BeanBaseChatFriends) resultObj;
				List<BeanItemChatFriends> mNewIssueList = new ArrayList<>();
				if (base.data != null) {
					for (BeanDataChatFriends data : base.data) {
						// Each group gives its initial to each of its users as a title before the
						// groups are joined into one list; for example group A with two users and
						// group B with one gives three items titled A, A, B.
						for (int i = 0; i < data.users.size(); i++) {
							data.users.get(i).title = data.initial;
						}
						mNewIssueList.addAll(data.users);
					}
					// On page 1 both mAllFriends and the adapter are replaced, and on later pages
					// both are appended to in the same order, so a position reported by the
					// adapter still points to the same friend.
					if (paginations[LIST_POSITION] == 1) {
						mAllFriends.clear();
						mAllFriends.addAll(mNewIssueList);
						mAdapter.resetDatas(mNewIssueList);
					} else {
						mAllFriends.addAll(mNewIssueList);
						mAdapter.addDatas(mNewIssueList);
					}
					mSrlRefreshList.setRefreshingDownAble(true);

				} else {
					// A reply with no data turns this refresh direction off and leaves the current
					// list as it was.
					mSrlRefreshList.setRefreshingDownAble(false);
				}
				mSrlRefreshList.setRefreshingDown(false);
				mSrlRefreshList.setRefreshingUp(false);
			}

			@Override
			public void doFailure(int error, String msg) {
				if (PatchProxy.isSupport(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 21617, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 21617, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
				} else {
					// A failure shows the no-result view and a retry toast, but it does not move
					// the page counter back, so a load-more that fails will skip that page on the
					// next load-more.
					mSrlRefreshList.setRefreshingDown(false);
					mSrlRefreshList.setRefreshingUp(false);
					setWaiting(false, mListView);
					mViewNoResult.setVisibility(View.VISIBLE);
					Toast.makeText(FriendsChatListActivity.this, "数据加载失败了 ~， 请重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
