/*
 * Shows the user's private chat conversations from the Easemob chat SDK, each paired with a user
 * record from the local database, under a header row that opens chat requests and a top notice
 * that opens a friends list. On every resume it seeds welcome messages for service accounts and
 * rebuilds the list through loadConversationsWithRecentChat. That loader skips conversations whose
 * user is unknown, deletes ones idle for over thirty days and sorts the rest newest first. While
 * visible, a BackgroundChatMsgManager listener refreshes the list on new messages.
 * MessageCenterEvent updates the request badge and reposts unread counts on the event bus.
 */
package com.bellaza.infashion.usercenter.activity.chat;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.bellaza.im.activity.ChatActivity;
import com.bellaza.im.db.InviteMessgeDao;
import com.bellaza.im.utils.IMUitl;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.busevent.main.GlobalUserMessageUpdateEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.usercenter.R;
import com.bellaza.infashion.usercenter.adapter.PrivateChatConversationAdapter;
import com.bellaza.infashion.usercenter.adapter.PrivateChatConversationAdapter.Conversation;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.event.MessageCenterEvent;
import com.bellaza.infashion.usercenter.function.msgcenter.MessageCenter;
import com.bellaza.infashion.usercenter.model.User;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.infashion.usercenter.util.BackgroundChatMsgManager;
import com.bellaza.infashion.usercenter.util.BackgroundChatMsgManager.OnMsgStateListener;
import com.bellaza.infashion.usercenter.util.BackgroundChatMsgManager.State;
import com.bellaza.infashion.usercenter.util.DatabaseUtil;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.infashion.usercenter.util.UserCenterUtils;
import com.bellaza.router.RouterPath;

import de.greenrobot.event.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * 私聊
 */
@RouterPath(path = "usercenter/ucchat")
public class UserCenterMyChatActivity extends UserCenterBaseActivity {
	private final String LOG_TAG = "UserCenterMyChatActivity";

	private Context mContext = this;
	private ImageView mIvback;
	private TextView mTvTitle;

	/**
	 * Backing list handed to the adapter in initData; refresh clears and refills this same
	 * instance before calling resetDatas.
	 */
	private List<Conversation> conversationList=new ArrayList<Conversation>();
	private ListView mListView;
	private PrivateChatConversationAdapter adapter;
	private View mLayoutNoResult;

	private View mLayoutNotify;
	private View mLayoutNotifyContent;
	private View mLayoutTopNotice;
	private boolean mIsMessageListLoaded = false;
	private boolean mIsNoticeListLoaded = false;
	private DatabaseUtil database;
    /**
     * IM id taken from the login initial data; when it stays empty, onResume removes the
     * im_marry_service_id conversation instead of seeding a welcome message.
     */
    private String partHXId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initMembers() {

	}

	@Override
	public void initView() {
		setContentView(R.layout.usercenter_activity_my_chat);
		mIvback = (ImageView) findViewById(R.id.iv_usercenter_setting_back);
		mTvTitle = (TextView) findViewById(R.id.tv_usercenter_setting_title);

		mListView = (ListView) findViewById(R.id.uc_list);

		// Inflated with the list as parent but not attached, so it gets list layout params while
		// addHeaderView below does the actual adding.
		mLayoutNotify = LayoutInflater.from(mContext).inflate(R.layout.item_private_chat_notify, mListView, false);
		mLayoutNotifyContent = mLayoutNotify.findViewById(R.id.layout_content);
		mLayoutNotify.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the request badge before leaving, so it is already hidden when the user
				// returns.
				showNotifyBadge(false);
				Intent i = new Intent(UserCenterMyChatActivity.this, ChatRequestActivity.class);
				 startActivity(i);
			}

		});
		// The header takes list position 0, which is why both item listeners subtract one before
		// indexing the adapter data.
		mListView.addHeaderView(mLayoutNotify);
		mLayoutNotifyContent.setVisibility(View.VISIBLE);

		mLayoutTopNotice = findViewById(R.id.layout_top_notice);
		mLayoutTopNotice.setVisibility(View.VISIBLE);
		mLayoutTopNotice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FriendsChatListActivity.class);
				mContext.startActivity(intent);
			}
		});

		// Conversations are loaded into memory only for a logged-in chat session; any SDK
		// exception is printed and swallowed so the screen still builds.
		try {
			if(EMChat.getInstance().isLoggedIn()) {
				EMChatManager.getInstance().loadAllConversations();
			} else {
				super.toastShort("请先登录聊天");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

        if (LoginPrefs.getInstance(mContext).getInitialData() != null && !TextUtils.isEmpty(LoginPrefs.getInstance(mContext).getInitialData().xmas_im_id)) {
            partHXId = LoginPrefs.getInstance(mContext).getInitialData().xmas_im_id;
        }

		// Must exist before initData, because loadConversationsWithRecentChat looks up every
		// conversation's user through it.
		database = new DatabaseUtil(this);

		initData();
	}

	/**
	 * Runs once from initView: loads the first snapshot, fills the shared list, and installs the
	 * adapter and both item listeners.
	 */
	private void initData() {
		List<Conversation> list = loadConversationsWithRecentChat();
		for (Conversation convtemp : list)
			LogUtil.d(LOG_TAG, "user name: " + convtemp.mUser.getUsername() + "  alias name: " + convtemp.mUser.getAlias_name() + " " + convtemp.mEMConversation.getMsgCount());

        conversationList.addAll(list);

		adapter = new PrivateChatConversationAdapter(mContext, conversationList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.d(LOG_TAG, "click: " + position);
				// A tap on the first conversation arrives as position 1 and becomes index 0; a tap
				// on the header arrives as 0, becomes -1 and is ignored here, since the header has
				// its own click listener.
				boolean isHasHeaderView = true;
				if(isHasHeaderView) {
					position--;
				}
				if (position >= 0) {
					final Conversation conversation = adapter.getDatas().get(position);

					String im_id = UCInit.getInstance().getImId();
					String im_psw = UCInit.getInstance().getImPassword();

					LogUtil.d(LOG_TAG, "huanxin username: " + im_id);

					String username=conversation.mEMConversation.getUserName();
					// Opening a conversation with the user's own IM id is refused with a toast.
					if (username.equals(im_id)) {
						Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
						return;
					}
					final String to_user_hx_id = conversation.mEMConversation.getUserName();
					boolean ifKefu = UserCenterUtils.checkIfServiceHxid(mContext, to_user_hx_id);

					if(EMChat.getInstance().isLoggedIn()) {
						BeanLoginData data = LoginPrefs.getInstance(mContext).getLoginData();
						// Male users without a verified mobile are sent to bind a mobile number
						// instead of chatting, unless the target is a service account or login
						// data is missing.
						if(!ifKefu && GenderUtil.isMale(mContext) && data != null && data.task_status_arr != null && !data.task_status_arr.auth_mobile) {
							LauncherFacade.CENTER.launchBindMobileForMen(mContext);
						} else {
							Intent intent = new Intent(mContext, ChatActivity.class)
									.putExtra("userId", to_user_hx_id);
							mContext.startActivity(intent);
						}

					} else {
						// When the chat SDK is not logged in, the stored IM id and password go to
						// IMUitl with the target id instead of opening ChatActivity directly.
						IMUitl imUitl = new IMUitl(mContext, to_user_hx_id);
						imUitl.login(im_id, im_psw, true);
					}

				}
			}
		});
		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d(LOG_TAG, "long click: " + position);
				int realPosition = position;
				boolean isHasHeaderView = true;
				if (isHasHeaderView) {
					realPosition--;
				}
				if (realPosition >= 0) {
					Conversation tobeDeleteCons=adapter.getDatas().get(realPosition);
					// Service accounts are protected from deletion; any other row asks for
					// confirmation via dialog, which receives the header-adjusted index.
					if (UserCenterUtils.checkIfServiceHxid(mContext, tobeDeleteCons.mEMConversation.getUserName())) {
						toastShort("客服不能删除哦");
					} else {
						dialog(realPosition);

					}
				}
				// Returning true consumes the long press, so onItemClick does not also fire for
				// the same gesture.
				return true;
			}
		});
	}

	public PrivateChatConversationAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Rebuilds the whole list from the SDK instead of patching it; called from onResume and
	 * whenever the listener reports GOT_MSG.
	 */
	public void refresh() {
		Log.d(LOG_TAG, "refresh");
		conversationList.clear();
		List<Conversation> list = loadConversationsWithRecentChat();
		conversationList.addAll(list);

		adapter.resetDatas(conversationList);
	}

	@Override
	public void onResume() {
		super.onResume();

        // A service id with no local user record triggers a background user lookup; otherwise a
        // welcome message is seeded. Both run before refresh, so a seeded message already shows in
        // this resume's list.
        if (!TextUtils.isEmpty(UserCenterInfo.get(this).getUserCenterInfo().im_service_id)) {
            String serviceIdString = UserCenterInfo.get(this).getUserCenterInfo().im_service_id;
            User user = database.getUserByHXId(serviceIdString);
            if (user == null) {
                BackgroundChatMsgManager.instance(this).checkUserInfo(serviceIdString, null);
            } else {
                insertChatCustomerServiceItem(serviceIdString);
            }
        }

        if (!TextUtils.isEmpty(partHXId)) {
            User user = database.getUserByHXId(partHXId);
            if (user == null) {
                BackgroundChatMsgManager.instance(this).checkUserInfo(partHXId, null);
            } else {
                insertChatCustomerServiceItem(partHXId);
            }
        } else {
			//如果此项为空，删除 im_marry_service_id 对应的会话
			removeExerciseMessage();
		}

        // Registered here and removed in onPause, so background message updates refresh the list
        // only while this screen is in the foreground.
        BackgroundChatMsgManager.instance(this).addListener(mOnMsgStateListener);

		refresh();

		// Asks the message center to poll chats now; a non-zero message or request count then
		// clears the matching loaded flag.
		UCInit.getInstance().getMessageCenter().requestChatOnceImmediately();

		//检查私聊数据
		int messageCount = UCInit.getInstance().getMessageCenter().getMessageCount();
		if (messageCount != 0) {
			mIsMessageListLoaded = false;
		}

		//检查私聊请求数据
		int notifyCount = UCInit.getInstance().getMessageCenter().getNotifyCount();
		if (notifyCount != 0) {
			mIsNoticeListLoaded = false;
		}
	}

	/**
	 * 会话为空时插入一条客服欢迎消息
	 */
	private void insertChatCustomerServiceItem(String hxId) {

		if(!EMChat.getInstance().isLoggedIn()) {
			Log.e(LOG_TAG, "insertChatCustomerServiceItem huanxin is not logined");
			return ;
		}
        EMConversation conversation = EMChatManager.getInstance().getConversation(hxId);

        if (conversation.getMsgCount() == 0) {
            EMMessage message = EMMessage.createReceiveMessage(Type.TXT);
            TextMessageBody txtBody = new TextMessageBody("可以在这里提出您的建议哦");
            message.addBody(txtBody);
            message.setFrom(hxId);
            message.setTo(UCInit.getInstance().getImId());
            message.setMsgTime(System.currentTimeMillis());
            conversation.addMessage(message);
            conversation.resetUnreadMsgCount();
			EMChatManager.getInstance().importMessage(message, true);
        } else {
            LogUtil.d(LOG_TAG, "aready has message");
        }
    }

	/**
	 * 删除 im_marry_service_id 对应的会话
	 */
	private void removeExerciseMessage() {
		String merryServiceid = UserCenterInfo.get(mContext).getUserCenterInfo().im_marry_service_id;
        if (!TextUtils.isEmpty(merryServiceid)) {
			List<Conversation> datalist = adapter.getDatas();
			for (int i = 0; i < datalist.size(); i++) {
				Conversation condata = datalist.get(i);
				if (merryServiceid.equals(condata.mEMConversation.getUserName())) {
					EMChatManager.getInstance().deleteConversation(merryServiceid);
					InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(mContext);
					inviteMessgeDao.deleteMessage(merryServiceid);
					adapter.removeData(i);
				}
			}
		}

	}
	@Override
	public void setDataToView() {
		mTvTitle.setText(R.string.uc_my_talk_text);
	}

	@Override
	public void setListeners() {
		mIvback.setOnClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BackgroundChatMsgManager.instance(this).removeListener(mOnMsgStateListener);
	}

	/**
	 * Only GOT_MSG is acted on; it rebuilds the list and tells the message center the unread chat
	 * count may have changed.
	 */
	private OnMsgStateListener mOnMsgStateListener = new OnMsgStateListener() {

		@Override
		public void onMsgStateChanged(State state, String from_hx_id,
				String msg_hx_id, User u) {

			Log.d(LOG_TAG, "onMsgStateChanged " + state + "  " + u.getUsername());

			if (state == State.GOT_MSG) {
				refresh();
				UCInit.getInstance().getMessageCenter().notifyUnreadChatMsgCountChanged();
			}
		}

	};

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.iv_usercenter_setting_back) {
			this.finish();
		}
	}

	/**
	 * Takes an index already adjusted for the header and deletes the conversation from the SDK,
	 * its invite messages from InviteMessgeDao, and the row from the adapter, in that order.
	 */
	public void removeConversation(int position) {
		Log.d(LOG_TAG, "removeConversation " + position);
		Conversation tobeDeleteCons=adapter.getDatas().get(position);
		EMChatManager.getInstance().deleteConversation(tobeDeleteCons.mEMConversation.getUserName(),tobeDeleteCons.mEMConversation.isGroup());
		InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(mContext);
		inviteMessgeDao.deleteMessage(tobeDeleteCons.mEMConversation.getUserName());
		adapter.removeData(position);
	}


	/**
	 * Confirm removes the conversation at the given adapter index; cancel only dismisses.
	 */
	protected void dialog(final int position) {
		AlertDialog.Builder builder = new Builder(mContext);
		builder.setMessage("确认要删除此会话吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				removeConversation(position);
			}
		});
		builder.setNegativeButton("取消",
				new AlertDialog.OnClickListener() {
					public void onClick(
							android.content.DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * With count 0 the info line and badge are hidden; with count 3 the info reads "有3个私聊请求" and
	 * the badge shows "3". In both cases the time field is set to the current time, not to when a
	 * request arrived.
	 */
	public void setNotifyCount(int count) {
		if (count == 0) {
			TextView info = (TextView) mLayoutNotify.findViewById(R.id.info);
			info.setVisibility(View.GONE);

			TextView time = (TextView) mLayoutNotify.findViewById(R.id.time);
			time.setText(DateUtils.getTimestampString(new Date()));

			TextView badge = (TextView) mLayoutNotify.findViewById(R.id.badge);
			badge.setVisibility(View.GONE);
		} else {
			TextView info = (TextView) mLayoutNotify.findViewById(R.id.info);
			info.setVisibility(View.VISIBLE);
			info.setText("有" + count + "个私聊请求");

			TextView time = (TextView) mLayoutNotify.findViewById(R.id.time);
			time.setText(DateUtils.getTimestampString(new Date()));

			TextView badge = (TextView) mLayoutNotify.findViewById(R.id.badge);
			badge.setText("" + count);
			badge.setVisibility(View.VISIBLE);

		}



	}

	/**
	 * Toggles only the badge; the info text and time set by setNotifyCount are left unchanged.
	 */
	public void showNotifyBadge(boolean isShow) {
		TextView badge = (TextView) mLayoutNotify.findViewById(R.id.badge);
		if(isShow) {
			badge.setVisibility(View.VISIBLE);
		} else {
			badge.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a fresh list on each call from all SDK conversations, strangers included, keeping
	 * only those with at least one message.
	 */
	private List<Conversation> loadConversationsWithRecentChat() {
		// 获取所有会话，包括陌生人
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();

        List<Conversation> list = new ArrayList<Conversation>();
        for (EMConversation conversation : conversations.values()) {
            if (conversation.getAllMessages().size() != 0) {
                Conversation c = new Conversation();
                c.mEMConversation = conversation;
                c.mUser = database.getUserByHXId(conversation.getUserName());
                // A conversation whose user is not in the local database is left out of this list,
                // and a background lookup is started with its last message id, or null if it has
                // none.
                if(c.mUser == null) {
                    BackgroundChatMsgManager.instance(mContext).checkUserInfo(conversation.getUserName(), conversation.getLastMessage() == null ? null : conversation.getLastMessage().getMsgId());
                } else {
                    list.add(c);
                }
            }
        }

        filterExpired(list);

		sortConversationByLastChatTime(list);
		return list;
	}

    /**
     * Deletes every conversation, except the main service account's, whose last message is over
     * thirty days old. It removes it from the SDK, from InviteMessgeDao and from the list through
     * the iterator, which avoids a ConcurrentModificationException. Conversations with no last
     * message are kept.
     */
    private void filterExpired(List<Conversation> conversationList) {
        long now = new Date().getTime();
        Iterator<Conversation> iter = conversationList.iterator();
        while(iter.hasNext()) {
            EMConversation imCon = iter.next().mEMConversation;
            if (imCon != null && imCon.getLastMessage() != null && !imCon.getUserName().equals(UserCenterInfo.get(mContext).getUserCenterInfo().im_service_id)) {
                long timeDiff = now - imCon.getLastMessage().getMsgTime();

                // 30*24*60*60 is 2,592,000 as an int, and multiplying by 1000L turns it into the
                // long 2,592,000,000, which is larger than Integer.MAX_VALUE, 2,147,483,647.
                final long thirtydays = 30 * 24 * 60 * 60 * 1000L ;
                if (timeDiff > thirtydays) {
                    EMChatManager.getInstance().deleteConversation(imCon.getUserName(),
                            imCon.isGroup());
                    InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(mContext);
                    inviteMessgeDao.deleteMessage(imCon.getUserName());
                    iter.remove();
                }
            }
        }
    }

    /**
     * Sorts newest first by last message time. For con1 at 100 and con2 at 200, compare returns 1,
     * so con1 sorts after con2. A conversation without a last message compares equal to any other.
     */
    private void sortConversationByLastChatTime(List<Conversation> conversationList) {
		Collections.sort(conversationList, new Comparator<Conversation>() {
			@Override
			public int compare(final Conversation con1,final Conversation con2) {

				EMMessage con2LastMessage = con2.mEMConversation.getLastMessage();
				EMMessage con1LastMessage = con1.mEMConversation.getLastMessage();
				if(con1LastMessage==null||con2LastMessage==null){
					return 0;
				}
				if(con2LastMessage.getMsgTime()==con1LastMessage.getMsgTime()){
					return 0;
				}
				else if (con2LastMessage.getMsgTime()>con1LastMessage.getMsgTime()) {
					return 1;
				}
				else {
					return -1;
				}
			}

		});
	}

    /**
     * Handles only chat requests and chat messages. Both counts are posted as strings, under
     * separate type keys, on the de.greenrobot EventBus. The header is updated with the request
     * count unless the change came from clearing counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageCenterEvent event) {
        MessageCenter msgCenter = UCInit.getInstance().getMessageCenter();
		switch(event.mMsgType) {
		case CHAT_REQ:
		case CHAT_MSG:
            Log.d(LOG_TAG, "MessageCenterEvent chat req: " + msgCenter.getChatRequestCount() + "  isCauseByClear: " + event.mIsCauseByClear);

            Log.d(LOG_TAG, "MessageCenterEvent chat msg: " + msgCenter.getChatMsgCount());

            int chatReqCount = msgCenter.getChatRequestCount();
            int chatMsgCount = msgCenter.getChatMsgCount();

            GlobalUserMessageUpdateEvent UpdateEvent = new GlobalUserMessageUpdateEvent();
            UpdateEvent.type = "quick_message_type_communication";
            UpdateEvent.totalCount = chatMsgCount + "";
            EventBus.getDefault().post(UpdateEvent);

            GlobalUserMessageUpdateEvent UpdateRequestEvent = new GlobalUserMessageUpdateEvent();
            UpdateRequestEvent.type = "quick_message_type_request";
            UpdateRequestEvent.totalCount = chatReqCount + "";
            EventBus.getDefault().post(UpdateRequestEvent);

            int i = chatReqCount + chatMsgCount;
            if(!event.mIsCauseByClear) {
                setNotifyCount(chatReqCount);
            }
            break;
		default:
			return;
		}
	}
}
