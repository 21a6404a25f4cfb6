/*
 * Shows the users who liked a story in a paged list, loaded from the "client/story_interact/zans"
 * endpoint. initMembers reads the story and user ids from intent extras. getLikeList sends those
 * ids with a cursor (mLastId) and a page size of 20. GetLikeListListener handles each reply: while
 * mCurPage is 1 the reply replaces the list, later replies are appended, and mLastId moves to the
 * last item's cursor so the next request continues from there. Swipe gestures start further
 * fetches, and tapping a row opens that user's diary.
 */
package com.bellaza.infashion.friend.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.adapter.FriendLikeListAdapter;
import com.bellaza.infashion.friend.base.FriendBaseActivity;
import com.bellaza.infashion.friend.bean.BeanBaseFriendLikeList;
import com.bellaza.infashion.friend.bean.story.BeanBaseStoryLikeList;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@RouterPath(path = "friend/storylikelist")
public class StoryLikeListActivity extends FriendBaseActivity implements AdapterView.OnItemClickListener {
	private static final String TAG = "FriendLikeListActivity";
	/**
	 * Passed to each PatchProxy.isSupport check below; when that check succeeds, the call goes to
	 * PatchProxy.accessDispatch and the method's own body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Backing list given to FriendLikeListAdapter in setDataToView; doSuccess copies first-page
	 * results into it, and onItemClick reads rows from it by position.
	 */
	private List<BeanBaseFriendLikeList.BeanDataFriendLike> mDataList = new ArrayList<BeanBaseFriendLikeList.BeanDataFriendLike>();
	private FriendLikeListAdapter mAdapter;

	private View mVBackBtn;
	private TextView mTvTitle;
	private ListView mListView;
	private SwipeRefreshLayoutIn mRefreshLayout;

	private String mGID;
	private String mSID;
	private String mCurUserId;
	
	/**
	 * Sent as cursor_id: "0" asks for the start of the list, and after each non-empty page it
	 * holds the last loaded item's cursor. Pull-down refresh resets it to "0".
	 */
	private String mLastId = "0";
	/**
	 * 1 means the next non-empty reply replaces the list; any higher value means it is appended.
	 * It grows by one per non-empty page.
	 */
	private int mCurPage = 1;//初始页面为第一页
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8629, new Class[]{Bundle.class}, Void.TYPE)){
		    PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8629, new Class[]{Bundle.class}, Void.TYPE);
		    return;
		}
		super.onCreate(savedInstanceState);

		// The dialog shown here is hidden again in both doSuccess and doFailure.
		mShowSthUtil.showLoadingDialog();
		getLikeList();
	}

	@Override
	public void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8630, new Class[0], Void.TYPE)){
		    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8630, new Class[0], Void.TYPE);
		    return;
		}
		setContentView(R.layout.friend_like_list_activity);

		mVBackBtn = findViewById(R.id.iv_friend_back);
		mTvTitle = (TextView)findViewById(R.id.tv_friend_title);
		mListView = (ListView)findViewById(R.id.lv_friend_like);
		mRefreshLayout = (SwipeRefreshLayoutIn)findViewById(R.id.friend_like_list_refresh);
		// Turns off the layout's "up" refreshing mode. The "down" mode, which is stopped with
		// setRefreshingDown, stays on until an empty page arrives.
		mRefreshLayout.setRefreshingUpAble(false);
	}

	@Override
	public void initMembers() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8631, new Class[0], Void.TYPE)){
		    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8631, new Class[0], Void.TYPE);
		    return;
		}
		// If the extras are absent the ids stay null, and getLikeList then leaves those parameters
		// out of the request.
		if (getIntent() != null){
			mGID = getIntent().getStringExtra("gid");
			mSID = getIntent().getStringExtra("sid");
			mCurUserId = getIntent().getStringExtra("user_id");
		}
	}

	@Override
	public void setDataToView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8632, new Class[0], Void.TYPE)){
		    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8632, new Class[0], Void.TYPE);
		    return;
		}
		mTvTitle.setText(R.string.friend_like_list_title);

		mAdapter = new FriendLikeListAdapter(this, mDataList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void setListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8633, new Class[0], Void.TYPE)){
		    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8633, new Class[0], Void.TYPE);
		    return;
		}
		// The activity itself handles clicks, and onClick reacts only to the back button's id.
		mVBackBtn.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			public void onRefresh(int type) {
				if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 8640, new Class[]{int.class}, Void.TYPE)){
				    PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 8640, new Class[]{int.class}, Void.TYPE);
				    return;
				}
				// Type 1 restarts from cursor "0", type 2 fetches the page after mLastId, and any
				// other value does nothing.
				if (type == 1){//下拉刷新
					mLastId = "0";
					getLikeList();
				}else if (type == 2){//加载更多
					getLikeList();
				}
			}
		});
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8634, new Class[0], Void.TYPE)){
		    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8634, new Class[0], Void.TYPE);
		    return;
		}
		super.onResume();
		// mAdapter is created in setDataToView, so this check covers a resume that happens before
		// it exists.
		if (mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8635, new Class[]{View.class}, Void.TYPE)){
		    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8635, new Class[]{View.class}, Void.TYPE);
		    return;
		}
		if (v.getId() == R.id.iv_friend_back){
			goBack();
		}
	}

	private void goBack(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8636, new Class[0], Void.TYPE)){
		    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8636, new Class[0], Void.TYPE);
		    return;
		}
		finish();
	}

	private void getLikeList(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8637, new Class[0], Void.TYPE)){
		    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8637, new Class[0], Void.TYPE);
		    return;
		}
		// Builds one page request. sid, gid and uid are sent only when non-empty, while cursor_id
		// and size are always sent; for example, a first call with only sid set sends sid,
		// cursor_id=0 and size=20. The reply is parsed as BeanBaseStoryLikeList and handed to a
		// new GetLikeListListener.
		HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/story_interact/zans");
		if (!TextUtils.isEmpty(mSID)){
			launcher.putParam("sid", mSID);
		}
		if (!TextUtils.isEmpty(mGID)){
			launcher.putParam("gid", mGID);
		}
		if (!TextUtils.isEmpty(mCurUserId)){
			launcher.putParam("uid", mCurUserId);
		}
		launcher.putParam("cursor_id", mLastId);
		launcher.putParam("size", "20");
		launcher.setOnCompleteListener(new GetLikeListListener());
		launcher.excute(BeanBaseStoryLikeList.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8638, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)){
		    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 8638, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
		    return;
		}
		// A row opens only while the adapter holds at least one item; the user id then comes from
		// mDataList at the tapped position.
		if (mAdapter != null) {
			List<BeanBaseFriendLikeList.BeanDataFriendLike> list = mAdapter.getList();
			if (list != null && list.size() > 0) {
				gotoUserDetail(mDataList.get(position).id);
			}
		}
	}

	private void gotoUserDetail(String userId){
		if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 8639, new Class[]{String.class}, Void.TYPE)){
		    PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 8639, new Class[]{String.class}, Void.TYPE);
		    return;
		}
		// Null or empty ids are ignored, so tapping such a row does nothing.
		if (!TextUtils.isEmpty(userId)) {
			LauncherFacade.DIARY.launchDiary(this, userId);
		}
	}
	
	/**
	 * Works directly on the activity's fields, so each reply updates the shared list, page counter
	 * and cursor.
	 */
	private class GetLikeListListener implements HttpCore.OnCompleteListener {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void doSuccess(Object object) {
			if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 8641, new Class[]{Object.class}, Void.TYPE)){
			    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 8641, new Class[]{Object.class}, Void.TYPE);
			    return;
			}
			// The indicators are cleared before the reply is checked, so they also close for a
			// null or empty result.
			mRefreshLayout.setRefreshingDown(false);
			mShowSthUtil.hideLoadingDialog();
			if (object != null){
				BeanBaseStoryLikeList bean = (BeanBaseStoryLikeList)object;
				// A server message is shown whenever present, whatever the data holds.
				if (!TextUtils.isEmpty(bean.msg)){
					toastShort(bean.msg);
				}
				if (bean.data != null && bean.data.zan_items != null && bean.data.zan_items.size() > 0){
					// Example: the first reply has 20 items. Because mCurPage is 1, the adapter
					// and mDataList are cleared and refilled, mCurPage becomes 2, and mLastId
					// takes the 20th item's cursor; the next reply is then appended through
					// mAdapter.getList().
					if (mCurPage == 1) {
						mAdapter.clearList();//清除数据
						mDataList.clear();
						mDataList.addAll(bean.data.zan_items);	
					}else{
						if (mAdapter == null){
							mCurPage = 1;
							return;
						}
						mAdapter.getList().addAll(bean.data.zan_items);
					}
					mCurPage++;//当前的页面页码+1
					mAdapter.notifyDataSetChanged();
					if (mAdapter != null){
						List<BeanBaseFriendLikeList.BeanDataFriendLike> list = mAdapter.getList();
						boolean hasList = list != null;
						boolean isSize = list.size() > 0;
						if (hasList & isSize) {
							// The last row's cursor becomes the next request's cursor_id.
							mLastId = list.get(list.size() - 1).cursor;
						}
					}
				}else{
					// Nothing in this class turns load-more back on, so after an empty page it
					// stays off for this screen.
					mRefreshLayout.setRefreshingDownAble(false);//加载更多数据为空，则不再能进行加载
				}
			}
		}

		@Override
		public void doFailure(int errorCode, String errorMsg) {
			if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 8642, new Class[]{int.class, String.class}, Void.TYPE)){
			    PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 8642, new Class[]{int.class, String.class}, Void.TYPE);
			    return;
			}
			// A failure only stops the indicators; the list, page counter and cursor keep their
			// values, so the next swipe repeats the same request.
			mRefreshLayout.setRefreshingDown(false);
			mShowSthUtil.hideLoadingDialog();
		}
		
	}
}
