/*
 * Shows two switchable lists on one screen, people the user may know and people of interest, each
 * loaded page by page from the server and shown in a single shared ListView. setDataToView picks
 * the starting tab from the "type" intent extra and fires the first request; the tab clicks and
 * pull-down refresh fire later ones. Each tab keeps its own page number and cursor, which the
 * listeners advance after a non-empty response. If the first friends page comes back empty, the
 * tab bar is hidden and the screen falls back to the interested list. Each method first asks
 * PatchProxy whether a patch replaces it; if so, the call is dispatched there and the body is
 * skipped.
 */
package com.bellaza.infashion.usercenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.adapter.UserCenterFollowFriendsInterestedAdapter;
import com.bellaza.infashion.usercenter.adapter.UserCenterFollowFriendsMaybeKnownAdapter;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseFollowFriendsInterested;
import com.bellaza.infashion.usercenter.bean.BeanBaseFollowFriendsMaybeKnown;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserCenterFollowFriendsActivity extends UserCenterBaseActivity {
	public static ChangeQuickRedirect changeQuickRedirect;

	private View mVBack;
	private TextView mTvTitle;
	private View mVTab;
	private TextView mTvTab1;
	private TextView mTvTab2;
	private SwipeRefreshLayoutIn mRefreshLayout;
	private ListView mLvFriends;
	
	private ShowSthUtil mShowSthUtil;
	private UserCenterFollowFriendsMaybeKnownAdapter mFriendsAdapter;
	private UserCenterFollowFriendsInterestedAdapter mInterestedAdapter;
	
	private static final String TAG = "UserCenterFollowFriendsActivity";

	/**
	 * Which list is shown and paged, TAB_FRIENDS or TAB_INTERESTED. It decides which request a
	 * pull-down triggers and which tab label gets the selected colour.
	 */
	private int mCurTab = 1;
	private static final int TAB_FRIENDS = 1;
	private static final int TAB_INTERESTED = 2;
	
	/**
	 * Page number of the next friends request, starting at 1. While it is 1, a non-empty response
	 * replaces the adapter's items; after that, responses are appended. It is incremented only
	 * after a non-empty success.
	 */
	private int mCurFriendsPage = 1;
	private int mCurInterestedPage = 1;
	/**
	 * Cursor returned by the last non-empty friends response and sent back with the next request.
	 * It is empty for the first page.
	 */
	private String mFriendsCursor = "";
	private String mInterestedCursor = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[] { savedInstanceState}, this, changeQuickRedirect, false, 22716, new Class[] { Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { savedInstanceState}, this, changeQuickRedirect, false, 22716, new Class[] { Bundle.class}, Void.TYPE);
        } else {
			super.onCreate(savedInstanceState);
			// The loading page stays up until one of the listeners calls hideLoadingPage.
			showLoadingPage();
		}
	}

	@Override
	public boolean enableLoadingPage() {
		return true;
	}
	
	@Override
	public void initMembers() {
		if (PatchProxy.isSupport( new Object[] { }, this, changeQuickRedirect, false, 22717, new Class[] {}, Void.TYPE)) {
            PatchProxy.accessDispatch( new Object[] { }, this, changeQuickRedirect, false, 22717, new Class[] {}, Void.TYPE);
        } else {
			// One adapter per tab, so switching tabs only swaps which adapter the ListView holds.
			mFriendsAdapter = new UserCenterFollowFriendsMaybeKnownAdapter(this);
			mInterestedAdapter = new UserCenterFollowFriendsInterestedAdapter(this);
			mShowSthUtil = new ShowSthUtil(this);
		}
	}

	@Override
	public void initView() {
		if (PatchProxy.isSupport( new Object[] { }, this, changeQuickRedirect, false, 22718, new Class[] {}, Void.TYPE)) {
            PatchProxy.accessDispatch( new Object[] { }, this, changeQuickRedirect, false, 22718, new Class[] {}, Void.TYPE);
        } else {
			setContentView(R.layout.usercenter_follow_friends_activity);
			mVBack = findViewById(R.id.iv_usercenter_setting_back);
			mTvTitle = (TextView) findViewById(R.id.tv_usercenter_setting_title);
			mVTab = findViewById(R.id.ll_usercenter_follow_friends_tab);
			mTvTab1 = (TextView) findViewById(R.id.tv_usercenter_follow_friends_tab_1);
			mTvTab2 = (TextView) findViewById(R.id.tv_usercenter_follow_friends_tab_2);
			mRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.usercenter_follow_friends_refresh);
			// Pull-down stays off until a response with items arrives. Pulling up is never used on
			// this screen.
			mRefreshLayout.setRefreshingUpAble(false);
			mLvFriends = (ListView) findViewById(R.id.usercenter_follow_friends_list);
		}
	}

	@Override
	public void setDataToView() {
		if (PatchProxy.isSupport( new Object[] { }, this, changeQuickRedirect, false, 22719, new Class[] {}, Void.TYPE)) {
            PatchProxy.accessDispatch( new Object[] { }, this, changeQuickRedirect, false, 22719, new Class[] {}, Void.TYPE);
        } else {
			mTvTitle.setText(R.string.usercenter_follow_friends_title);
			// Reads mTvTitle and the tab views found in initView, so initView must have run first.
			String from = "";
			if(getIntent() != null){
				from = getIntent().getStringExtra("type");
			}
			
			// "friend" and an empty or missing extra both open the friends tab; only the explicit
			// values log an analytics event. Any other non-empty value matches neither branch, so
			// no request starts and mCurTab keeps its initial value of TAB_FRIENDS.
			if(!TextUtils.isEmpty(from)){
				if("friend".equals(from)){
					mCurTab = TAB_FRIENDS;
					gotoGetFriends();
					StatisticsUtil.Umeng.onEvent(this, R.string.um_addfriend_peopleyoumaywatch_peopleyoumayknow20);
				} else if("interest".equals(from)){
					mCurTab = TAB_INTERESTED;
					gotoGetInterested();
					StatisticsUtil.Umeng.onEvent(this, R.string.um_addfriend_peopleyoumaywatch_hot20);
				}
			} else {
				mCurTab = TAB_FRIENDS;
				gotoGetFriends();		
			}
			
			// The selected tab gets the rcolor_ec584d_100 colour and the other gets
			// rcolor_333333_100. For example, "interest" sets mCurTab to 2, so tab 2 is coloured
			// as selected.
			if(mCurTab == TAB_FRIENDS){
				mTvTab1.setTextColor(getResources().getColor(R.color.rcolor_ec584d_100));
				mTvTab2.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
			} else if(mCurTab == TAB_INTERESTED){
				mTvTab1.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
				mTvTab2.setTextColor(getResources().getColor(R.color.rcolor_ec584d_100));
			}
		}
	}

	@Override
	public void setListeners() {
		if (PatchProxy.isSupport( new Object[] { }, this, changeQuickRedirect, false, 22720, new Class[] {}, Void.TYPE)) {
            PatchProxy.accessDispatch( new Object[] { }, this, changeQuickRedirect, false, 22720, new Class[] {}, Void.TYPE);
        } else {
			mVBack.setOnClickListener(this);
			mTvTab1.setOnClickListener(this);
			mTvTab2.setOnClickListener(this);
			mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
				@Override
				public void onRefresh(int direction) {
					if (PatchProxy.isSupport( new Object[] { direction}, this, changeQuickRedirect, false, 22728, new Class[] {int.class}, Void.TYPE)) {
			            PatchProxy.accessDispatch( new Object[] { direction}, this, changeQuickRedirect, false, 22728, new Class[] {int.class}, Void.TYPE);
					} else {
						// only pulling down loads the next page
						if(direction == 2){
							// Loads the next page of whichever tab is showing, using that tab's
							// own page number and cursor.
							if(mCurTab == TAB_FRIENDS){
								gotoGetFriends();
							} else if(mCurTab == TAB_INTERESTED){
								gotoGetInterested();
							}
						}
					}
				}
			});
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (PatchProxy.isSupport( new Object[] { v}, this, changeQuickRedirect, false, 22721, new Class[] { View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch( new Object[] { v}, this, changeQuickRedirect, false, 22721, new Class[] { View.class}, Void.TYPE);
        } else {
			// Branches on the id of the view clicked, matched against the back button and the two
			// tab labels.
			int i = v.getId();
			if (i == R.id.iv_usercenter_setting_back) {
				goBack();
			} else if(i == R.id.tv_usercenter_follow_friends_tab_1) {
				gotoSelectTab1();
			} else if (i == R.id.tv_usercenter_follow_friends_tab_2) {
				gotoSelectTab2();
			}
		}
	}

	private void goBack() {
		if (PatchProxy.isSupport( new Object[] { }, this, changeQuickRedirect, false, 22722, new Class[] {}, Void.TYPE)) {
            PatchProxy.accessDispatch( new Object[] { }, this, changeQuickRedirect, false, 22722, new Class[] {}, Void.TYPE);
        } else {
			finish();
		}
	}

	private void gotoSelectTab1(){
		if (PatchProxy.isSupport( new Object[] { }, this, changeQuickRedirect, false, 22723, new Class[] {}, Void.TYPE)) {
            PatchProxy.accessDispatch( new Object[] { }, this, changeQuickRedirect, false, 22723, new Class[] {}, Void.TYPE);
        } else {
			// Clicking the tab that is already selected does nothing; it neither reloads nor logs
			// an event.
			if(mCurTab != TAB_FRIENDS){
				mShowSthUtil.showLoadingDialog();
				StatisticsUtil.Umeng.onEvent(this, R.string.um_addfriend_peopleyoumaywatch_peopleyoumayknow20);
				
				mCurTab = TAB_FRIENDS;
				mTvTab1.setTextColor(getResources().getColor(R.color.rcolor_ec584d_100));
				mTvTab2.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
				
				// Resetting to page 1 with an empty cursor makes the next response replace the
				// list rather than append to the other tab's items.
				mCurFriendsPage = 1;
				mFriendsCursor = "";
				gotoGetFriends();
			}
		}
	}
	
	private void gotoGetFriends(){
		if (PatchProxy.isSupport( new Object[] { }, this, changeQuickRedirect, false, 22724, new Class[] {}, Void.TYPE)) {
            PatchProxy.accessDispatch( new Object[] { }, this, changeQuickRedirect, false, 22724, new Class[] {}, Void.TYPE);
        } else {
			// Pull-down is turned off while the request is in flight, so a second pull cannot send
			// the same page twice. The listener turns it back on only after a response with items.
			mRefreshLayout.setRefreshingDownAble(false);
			HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/friend/maybeknow");
			// Example: on first open the request goes out with page=1 and an empty cursor; after a
			// non-empty reply, the next pull sends page=2 and the cursor from that reply.
			launcher.putParam("page", String.valueOf(mCurFriendsPage));
			launcher.putParam("cursor", mFriendsCursor);
			launcher.setOnCompleteListener(new FriendMaybeKnownListener());
			launcher.excute(BeanBaseFollowFriendsMaybeKnown.class);
		}
	}
	
	private void gotoSelectTab2(){
		if (PatchProxy.isSupport( new Object[] { }, this, changeQuickRedirect, false, 22725, new Class[] {}, Void.TYPE)) {
            PatchProxy.accessDispatch( new Object[] { }, this, changeQuickRedirect, false, 22725, new Class[] {}, Void.TYPE);
        } else {
			if(mCurTab != TAB_INTERESTED){
				mShowSthUtil.showLoadingDialog();
				StatisticsUtil.Umeng.onEvent(this, R.string.um_addfriend_peopleyoumaywatch_hot20);
				
				mCurTab = TAB_INTERESTED;
				mTvTab1.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
				mTvTab2.setTextColor(getResources().getColor(R.color.rcolor_ec584d_100));
				
				mCurInterestedPage = 1;
				mInterestedCursor = "";
				gotoGetInterested();
			}
		}
	}
	
	private void gotoGetInterested(){
		if (PatchProxy.isSupport( new Object[] { }, this, changeQuickRedirect, false, 22726, new Class[] {}, Void.TYPE)) {
            PatchProxy.accessDispatch( new Object[] { }, this, changeQuickRedirect, false, 22726, new Class[] {}, Void.TYPE);
        } else {
			mRefreshLayout.setRefreshingDownAble(false);
			// Same request pattern as the friends list but against a different endpoint. It reads
			// mCurInterestedPage and mInterestedCursor.
			HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/interested/star");
			launcher.putParam("page", String.valueOf(mCurInterestedPage));
			launcher.putParam("cursor", mInterestedCursor);
			launcher.setOnCompleteListener(new InterestedStarListener());
			launcher.excute(BeanBaseFollowFriendsInterested.class);
		}
	}
	
	private class FriendMaybeKnownListener implements HttpCore.OnCompleteListener{
		@Override
		public void doSuccess(Object object) {
			if (PatchProxy.isSupport( new Object[] { object}, this, changeQuickRedirect, false, 22729, new Class[] {Object.class}, Void.TYPE)) {
	            PatchProxy.accessDispatch( new Object[] { object}, this, changeQuickRedirect, false, 22729, new Class[] {Object.class}, Void.TYPE);
	        } else {
				// A null result hides the list and ends the pull, the dialog and the loading
				// page.
				if(object == null){
					mRefreshLayout.setRefreshingDown(false);
					mShowSthUtil.hideLoadingDialog();
					mRefreshLayout.setVisibility(View.GONE);
					hideLoadingPage();
					return;
				}
				
	    		// The cast assumes the launcher parses the body into the class passed to excute.
	    		BeanBaseFollowFriendsMaybeKnown returnValue = (BeanBaseFollowFriendsMaybeKnown)object;
	    		boolean switchedToInterested = false;
	        	// Success needs succ true and a non-empty data.list; anything else is treated as
	        	// the end of the list.
	        	if(returnValue.succ && returnValue.data != null && returnValue.data.list != null && returnValue.data.list.size() > 0){
	        		if(mCurFriendsPage == 1){
	        			mRefreshLayout.setVisibility(View.VISIBLE);
	        			mFriendsAdapter.resetItems(returnValue.data.list);
	        			// Setting the adapter on page 1 is what swaps the shared ListView over to
	        			// the friends list.
	        			mLvFriends.setAdapter(mFriendsAdapter);
	        		} else {
	        			mFriendsAdapter.addItems(returnValue.data.list);
	        		}
	        		
	        		mFriendsCursor = returnValue.data.cursor;
	        		mCurFriendsPage++;
	        		mRefreshLayout.setRefreshingDownAble(true);
	        	} else {
	        		mRefreshLayout.setRefreshingDownAble(false);
	        		// An empty first page means there are no friends to suggest. The tab bar is
	        		// hidden and the interested list is loaded in its place, with mCurTab set so
	        		// that later pulls page that list.
	        		if(mCurFriendsPage == 1){
	        			mVTab.setVisibility(View.GONE);
	        			mCurTab = TAB_INTERESTED;
						gotoGetInterested();
						switchedToInterested = true;
	        		}
	        	}
						
				mRefreshLayout.setRefreshingDown(false);
				// when falling back to the interested list, its request hides the loading state
				if(!switchedToInterested){
					mShowSthUtil.hideLoadingDialog();
					
					hideLoadingPage();
				}
			}
		}
	
		@Override
		public void doFailure(int code, String msg) {
			if (PatchProxy.isSupport( new Object[] { new Integer(code),msg}, this, changeQuickRedirect, false, 22730, new Class[] { int.class,String.class}, Void.TYPE)) {
	            PatchProxy.accessDispatch( new Object[] { new Integer(code),msg}, this, changeQuickRedirect, false, 22730, new Class[] { int.class,String.class}, Void.TYPE);
	        } else {
				// Only a failed first page hides the list; a failed later page keeps the rows
				// already shown. Pull-down stays as it was set when the request started, which is
				// off.
				if(mCurFriendsPage == 1){
					mRefreshLayout.setVisibility(View.GONE);
				}
				
				mRefreshLayout.setRefreshingDown(false);
				mShowSthUtil.hideLoadingDialog();
				
				hideLoadingPage();
			}
		}
	}
	
	private class InterestedStarListener implements HttpCore.OnCompleteListener{
		@Override
		public void doSuccess(Object object) {
			if (PatchProxy.isSupport( new Object[] { object}, this, changeQuickRedirect, false, 22731, new Class[] {Object.class}, Void.TYPE)) {
	            PatchProxy.accessDispatch( new Object[] { object}, this, changeQuickRedirect, false, 22731, new Class[] {Object.class}, Void.TYPE);
	        } else {
				// As in the friends listener, the loading page is hidden on a null result.
				if(object == null){
					mRefreshLayout.setRefreshingDown(false);
					mShowSthUtil.hideLoadingDialog();
					mRefreshLayout.setVisibility(View.GONE);
					hideLoadingPage();
					return;
				}
				
	    		BeanBaseFollowFriendsInterested returnValue = (BeanBaseFollowFriendsInterested)object;
	        	// Same success test as the friends listener, but the items are in data.items.
	        	if(returnValue.succ && returnValue.data != null && returnValue.data.items != null && returnValue.data.items.size() > 0){
	        		if(mCurInterestedPage == 1){
	        			mRefreshLayout.setVisibility(View.VISIBLE);
	        			mInterestedAdapter.resetItems(returnValue.data.items);
	        			// Setting the adapter on page 1 switches the shared ListView over to the
	        			// interested list.
	        			mLvFriends.setAdapter(mInterestedAdapter);
	        		} else {
	        			mInterestedAdapter.addItems(returnValue.data.items);
	        		}
	        		
	        		mInterestedCursor = returnValue.data.cursor;
	        		mCurInterestedPage++;
	        		mRefreshLayout.setRefreshingDownAble(true);
	        	} else {
	        		mRefreshLayout.setRefreshingDownAble(false);
	        		// An empty first page hides the list. An empty later page only stops further
	        		// pulls.
	        		if(mCurInterestedPage == 1){
	        			mRefreshLayout.setVisibility(View.GONE);
	        		}
	        	}
						
				mRefreshLayout.setRefreshingDown(false);
				mShowSthUtil.hideLoadingDialog();
				
				hideLoadingPage();
			}
		}
	
		@Override
		public void doFailure(int code, String msg) {
			if (PatchProxy.isSupport( new Object[] { new Integer(code),msg}, this, changeQuickRedirect, false, 22732, new Class[] { int.class,String.class}, Void.TYPE)) {
	            PatchProxy.accessDispatch( new Object[] { new Integer(code),msg}, this, changeQuickRedirect, false, 22732, new Class[] { int.class,String.class}, Void.TYPE);
	        } else {
				// As with friends, only a failed first page hides the list.
				if(mCurInterestedPage == 1){
					mRefreshLayout.setVisibility(View.GONE);
				}
				
				mRefreshLayout.setRefreshingDown(false);
				mShowSthUtil.hideLoadingDialog();
				
				hideLoadingPage();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport( new Object[] { }, this, changeQuickRedirect, false, 22727, new Class[] {}, Void.TYPE)) {
            PatchProxy.accessDispatch( new Object[] { }, this, changeQuickRedirect, false, 22727, new Class[] {}, Void.TYPE);
        } else {
			super.onDestroy();
			// Dismisses any loading dialog still showing, for instance when the user leaves while
			// a request is pending.
			mShowSthUtil.hideLoadingDialog();
		}
	}
}
