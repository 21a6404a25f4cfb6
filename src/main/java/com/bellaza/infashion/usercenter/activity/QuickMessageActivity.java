/*
 * Shows the user's quick-message list: a RecyclerView filled by paged requests to
 * client/notice/quickremind, with local IM chat counts merged into the server counts.
 * setDataToView reads mListMessage from initMembers and the views from initView, so both must have
 * run before it, and it starts the first request. Every response goes to the single
 * OnCompleteListener set in initHttp. That listener appends rows to mListMessage and moves the
 * mSource/mPage pair. A pull-up raises mPage and requests again, and once source "1" reports no
 * next page the callback switches to source "16" at page 1. EventBus updates rewrite the counts on
 * rows already shown.
 */
package com.bellaza.infashion.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.busevent.main.GlobalUserMessageUpdateEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.utils.support.DeviceSupport;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.adapter.AdapterQuickMessage;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanInfoQuickRemind;
import com.bellaza.infashion.usercenter.bean.BeanQuickMessage;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickMessageActivity extends UserCenterBaseActivity {
	/**
	 * Robust hot-patch hook: when PatchProxy.isSupport finds a patch for a method, each method
	 * here hands its call to accessDispatch and returns without running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private RecyclerView mLvQuickMessage;
	private SwipeRefreshLayoutIn mSrlQuickMessage;
	private ArrayList<BeanQuickMessage> mListMessage;
	private AdapterQuickMessage mAdapter;
	private HttpLauncher mHttpCore;
	/**
	 * Value sent as the source parameter. It starts at "1" and the completion callback switches it
	 * to "16"; the callback also uses it to decide which header rows to build.
	 */
	private String mSource = "1";
	/**
	 * Page sent with each request, starting at 1. The callback sets it to -1 after a response
	 * without usable data, doFailure steps it back, and getQuickRemind treats 0 as nothing more to
	 * load.
	 */
	private int mPage = 1;

    /**
     * Kept as a field so onResume can call requestLayout on it.
     */
    LinearLayoutManager linearLayoutManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,22521,new Class[]{Bundle.class},void.class)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,22521,new Class[]{Bundle.class},void.class);
			return;
		}
		setContentView(R.layout.usercenter_activity_quickmessage);
		super.onCreate(savedInstanceState);
		DeviceSupport.get(this, 4).execute();
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22522, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22522, new Class[0], void.class);
			return;
		}
		super.onResume();
        // Forces every row to rebind when the screen comes back, for example from
        // QuickMessageSetActivity. Any exception thrown here is caught and ignored, such as a null
        // mAdapter or linearLayoutManager before setDataToView has run.
        try {
            mAdapter.notifyDataSetChanged();
            linearLayoutManager.requestLayout();
            mAdapter.notifyItemRangeChanged(0,mAdapter.getItemCount());
        }catch (Exception e){

        }
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		// Only reports the click to the VdsAgent analytics agent; the title buttons get their own
		// listeners in setListeners.
		VdsAgent.onClick(this, v);
	}

	@Override
	public void initMembers() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22523, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22523, new Class[0], void.class);
			return;
		}
		// The one list instance shared with AdapterQuickMessage and handed back to it through
		// setSource; the code here only appends to it and never clears it.
		mListMessage = new ArrayList<BeanQuickMessage>();
	}

	@Override
	public void initView() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22524, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22524, new Class[0], void.class);
			return;
		}
		 
		mLvQuickMessage = (RecyclerView) findViewById(R.id.usercenter_rv_quickmessage);
		mSrlQuickMessage = (SwipeRefreshLayoutIn) findViewById(R.id.usercenter_srl_quickmessage);
		
		((TextView) findViewById(R.id.login_tv_title)).setText(getString(R.string.usercenter_quick_message_title));
		((TextView) findViewById(R.id.login_tv_title_right)).setText(getString(R.string.usercenter_quick_message_set));
		((TextView) findViewById(R.id.login_tv_title_right)).setVisibility(View.VISIBLE);
	}

	@Override
	public void setDataToView() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22525, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22525, new Class[0], void.class);
			return;
		}
		// The adapter gets mListMessage itself, so later additions reach it through setSource or
		// notifyDataSetChanged.
		mAdapter = new AdapterQuickMessage(QuickMessageActivity.this, mListMessage);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
		mLvQuickMessage.setLayoutManager(linearLayoutManager);
        mLvQuickMessage.setAdapter(mAdapter);
		// initHttp must run before getQuickRemind, which puts params on mHttpCore and executes it.
		initHttp();
		getQuickRemind();
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22526, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22526, new Class[0], void.class);
			return;
		}
		// Removes the completion listener from mHttpCore, so its callback, which updates mAdapter
		// and the refresh layout, is no longer registered on it.
		if (mHttpCore != null) {
			mHttpCore.setOnCompleteListener(null);
		}
		// A separate request to client/notice/clearremind with no listener, sent every time the
		// screen is destroyed.
		HttpLauncher httpCore = new HttpLauncher(getApplicationContext(), 0, UserCenterConstants.Link.HOST, "client/notice/clearremind");
		httpCore.excute();
		
		super.onDestroy();
	}

	private void initHttp() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22527, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22527, new Class[0], void.class);
			return;
		}
		// One launcher is reused for every page; getQuickRemind only overwrites its source and
		// page params before each call.
		mHttpCore = new HttpLauncher(getApplicationContext(), 0, UserCenterConstants.Link.HOST, "client/notice/quickremind");
        mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			public void doSuccess(Object obj) {
				if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 22531, new Class[]{Object.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 22531, new Class[]{Object.class}, void.class);
					return;
				}
				// The cast relies on the request having been executed with
				// BeanInfoQuickRemind.class, as getQuickRemind does.
				BeanInfoQuickRemind bean = (BeanInfoQuickRemind) obj;
				// Usable data means succ is set and data is present. A null list becomes empty so
				// header rows can still be added from IM counts.
				if (bean.succ && bean.data != null) {
					ArrayList<BeanQuickMessage> list = (ArrayList<BeanQuickMessage>) bean.data.list;
					if (list == null) {
						list = new ArrayList<BeanQuickMessage>();
					}
					// Source "1", first page only: the adapter takes the server friend_count and
					// other_count, and a "friend" header goes to index 0 when the server list or
					// the IM chat count is non-zero.
					if (mSource.equals("1")) {
						if (mPage == 1) {
							//im与服务器合并总数
							int messageNum=UCInit.getInstance().getMessageCenter().getChatMsgCount();
							mAdapter.mFriendMessage = bean.data.friend_count;
							mAdapter.mNotFriend = bean.data.other_count;
							if(list.size()>0||messageNum>0){
								BeanQuickMessage beanFriend = new BeanQuickMessage();
								beanFriend.type = "friend";
								list.add(0, beanFriend);
							}
							// Example: friend_count "3" with 2 IM chats gives mFriendMessage "5",
							// and a "communication" row whose is_friend holds "2" is appended
							// after the server rows.
							if(messageNum>0&&!TextUtils.isEmpty(mAdapter.mFriendMessage)){
								int mFriendAndMessage=Integer.parseInt(mAdapter.mFriendMessage)+messageNum;
								mAdapter.mFriendMessage =mFriendAndMessage+"";

								BeanQuickMessage beanImFriend = new BeanQuickMessage();
								beanImFriend.type = "communication";
								beanImFriend.is_friend=String.valueOf(messageNum);
								list.add(beanImFriend);

							}

						}
					}
					// Source "16", first page: a "notfriend" header goes first and, when IM chat
					// requests are pending, a "request" row sits right after it at index 1. For
					// example, other_count "4" plus 1 request gives mNotFriend "5" and is_friend
					// "1".
					if (mSource.equals("16")) {
						if (mPage == 1) {
							int messagerequesteNum=UCInit.getInstance().getMessageCenter().getChatRequestCount();
							if(list.size()>0||messagerequesteNum>0){
								BeanQuickMessage beanFriend = new BeanQuickMessage();
								beanFriend.type = "notfriend";
								list.add(0, beanFriend);
								//加入服务器和Im的总数
								if(messagerequesteNum>0&&!TextUtils.isEmpty(mAdapter.mNotFriend)){
									int mNotFriendAndMessage=Integer.parseInt(mAdapter.mNotFriend)+messagerequesteNum;
									mAdapter.mNotFriend =mNotFriendAndMessage+"";
									BeanQuickMessage beanIndex = new BeanQuickMessage();
									beanIndex.type = "request";
									beanIndex.is_friend=String.valueOf(messagerequesteNum);
									list.add(1,beanIndex);
								}
							}
						}
					}
					// When source "1" has no next page, the callback moves to source "16" from
					// page 1 and fires that request at once; the rows of the current response are
					// still appended below.
					if (bean.data.next_page_no_data && mSource.equals("1")) {
						mSource = "16";
						mPage = 1;
						getQuickRemind();
					}
					// Pages are appended in the order their responses are handled; nothing is
					// removed.
					if (list.size() > 0) {
						mListMessage.addAll(list);
						mAdapter.setSource(mListMessage);
					}
				} else {
					// Without usable data, source "16" page 1 still builds its "notfriend" header
					// and "request" row from the IM request count alone, adding them straight to
					// mListMessage.
					if (mSource.equals("16")) {
						if (mPage == 1) {
							//如果请求服务器未返回数据 但是IM返回数据
							int messagerequesteNum=UCInit.getInstance().getMessageCenter().getChatRequestCount();

							if(messagerequesteNum>0){
								BeanQuickMessage beanFriend = new BeanQuickMessage();
								beanFriend.type = "notfriend";
								mListMessage.add(beanFriend);

								if(messagerequesteNum>0&&!TextUtils.isEmpty(mAdapter.mNotFriend)){
									int mNotFriendAndMessage=Integer.parseInt(mAdapter.mNotFriend)+messagerequesteNum;
									mAdapter.mNotFriend =mNotFriendAndMessage+"";
									BeanQuickMessage beanIndex = new BeanQuickMessage();
									beanIndex.type = "request";
									beanIndex.is_friend=String.valueOf(messagerequesteNum);
									mListMessage.add(beanIndex);
								}
							}
						}
					}
					// For either source, a response without usable data ends paging. mPage becomes
					// -1, so the next pull-up asks for page 0 and getQuickRemind shows the no-more
					// toast instead. An "addmore" row is appended each time this branch runs.
					mPage = -1;
					BeanQuickMessage beanMore = new BeanQuickMessage();
					beanMore.type = "addmore";
					mListMessage.add(beanMore);
					mAdapter.setSource(mListMessage);
				}
				// Both refresh directions are stopped whatever the outcome.
				if (mSrlQuickMessage != null) {
					mSrlQuickMessage.setRefreshingDown(false);
					mSrlQuickMessage.setRefreshingUp(false);
				}
			}
			
			@Override
			public void doFailure(int error, String msg) {
				if (PatchProxy.isSupport(new Object[]{new Integer(error),msg}, this, changeQuickRedirect, false, 22532, new Class[]{int.class, String.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(error),msg}, this, changeQuickRedirect, false, 22532, new Class[]{int.class, String.class}, void.class);
					return;
				}
				// mPage steps back from the number that was requested, so the next pull-up asks for
				// the same page again.
				mPage--;
				ToastUtil.showTextLong(getApplicationContext(), R.string.usercenter_network_json_failure);
				HttpUtil.handleHttpFalure(QuickMessageActivity.this, error, msg);
				if (mSrlQuickMessage != null) {
					mSrlQuickMessage.setRefreshingDown(false);
					mSrlQuickMessage.setRefreshingUp(false);
				}
			}
		});
	}
	
	private void getQuickRemind() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22528, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22528, new Class[0], void.class);
			return;
		}
		// A page of 0 means there are no more messages, so a toast replaces the request and the
		// page goes back to -1.
		if (mPage == 0) {
			ToastUtil.showTextLong(getApplicationContext(), getString(R.string.usercenter_quick_message_not_more_message));
			mPage = -1;
			return;
		}
		// Both params are overwritten on the shared launcher, so each request carries the current
		// mSource and mPage.
		mHttpCore.putParam("source", mSource);
		mHttpCore.putParam("page", mPage + "");
		mHttpCore.excute(BeanInfoQuickRemind.class);
	}

	@Override
	public void setListeners() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 22529, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 22529, new Class[0], void.class);
			return;
		}
		((TextView) findViewById(R.id.login_tv_title_left)).setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22533, new Class[]{View.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22533, new Class[]{View.class}, void.class);
					return;
				}
				finish();
			}
		});
		
		((TextView) findViewById(R.id.login_tv_title_right)).setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22534, new Class[]{View.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22534, new Class[]{View.class}, void.class);
					return;
				}
				// Opens the settings screen; onResume rebinds the rows when the user returns.
				Intent intent = new Intent(QuickMessageActivity.this, QuickMessageSetActivity.class);
				startActivity(intent);
			}
		});
		
		mSrlQuickMessage.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onRefresh(int direction) {
				if (PatchProxy.isSupport(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 22535, new Class[]{int.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 22535, new Class[]{int.class}, void.class);
					return;
				}
				// Direction 1 loads nothing and only clears the up-refresh state. Direction 2 asks
				// for the next page, for example mPage 1 becomes 2.
				if (direction == 1) {
					mSrlQuickMessage.setRefreshingUp(false);
				} else if (direction == 2) {
					mPage++;
					getQuickRemind();
				}
			}
		});
	}
	
	/**
	 * EventBus delivers this on the main thread. A "request" row always takes event.totalCount,
	 * while only a "communication" row whose count differs is updated, which avoids a redundant
	 * notifyDataSetChanged; in both cases just the first match changes.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GlobalUserMessageUpdateEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22530, new Class[]{GlobalUserMessageUpdateEvent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22530, new Class[]{GlobalUserMessageUpdateEvent.class}, void.class);
			return;
		}
		// Ignores events that arrive before any rows exist or that have no type.
		if (event == null || mAdapter == null || mListMessage == null || mListMessage.isEmpty() || TextUtils.isEmpty(event.type)) {
			return;
		}
		if (event.type.equals("quick_message_type_request")) {
			for (BeanQuickMessage messageInfo : mListMessage) {
				if (!TextUtils.isEmpty(messageInfo.type) && messageInfo.type.equals("request")) {
					messageInfo.is_friend = event.totalCount;
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		} else if (event.type.equals("quick_message_type_communication")) {
			for (BeanQuickMessage messageInfo : mListMessage) {
				if (!TextUtils.isEmpty(messageInfo.type) && messageInfo.type.equals("communication") && (TextUtils.isEmpty(messageInfo.is_friend) || !messageInfo.is_friend.equals(event.totalCount))) {
					messageInfo.is_friend = event.totalCount;
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
}
