/*
 * Lets the user pick who can see a post: public "0", only myself "1", friends "2", or all friends
 * except some "3". mCurSelectedType holds the choice; it is read from the "type" extra in
 * initMembers and shown by setDataToView. setDataToView uses the views found in initView, so both
 * of those must run before it. Each row tap unchecks the old box, checks the new one and updates
 * the type. Choosing "friends except" also opens PublishChooseFriendsActivity. Saving posts a
 * PublishRefreshPrivacyEvent with the type on EventBus and closes the page. For "friends except",
 * saving first requires a non-empty excluded list in PublishHelper's current publish.
 */
package com.bellaza.infashion.publish.component.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishChooseFriends;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.publish.component.publish.base.PublishSubBaseActivity;
import com.bellaza.infashion.publish.component.publish.event.PublishRefreshPrivacyEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishPrivacyActivity extends PublishSubBaseActivity {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * These strings are the values accepted in the "type" extra and sent in
	 * PublishRefreshPrivacyEvent.
	 */
	public static final String PRIVACY_PUBLIC = "0";
	public static final String PRIVACY_MYSELF = "1";
	public static final String PRIVACY_FRIENDS = "2";
	public static final String PRIVACY_FRIENDS_EXCEPT = "3";
	private static final String TAG = "PublishPrivacyActivity";
	private View mIvBack;
	private TextView mTvComplete;
	// 隐私相关
	private View mVPublic;// 公开
	private CheckedTextView mCtvPublicStatus;
	private View mVFriends;// 好友
	private CheckedTextView mCtvFriendsStatus;
	private View mVFriendsExcept;// 部分好友除外
	private CheckedTextView mCtvFriendsExceptStatus;
	private TextView mTvFriendsExceptNames;// 部分好友除外 显示已选中的好友名称
	private View mVMyself;// 仅自己可见
	private CheckedTextView mCtvMyselfStatus;
	/**
	 * Request code for the friend chooser; onActivityResult compares the result code, not the
	 * request code, against this same value 1.
	 */
	public static final int REQUEST_CODE = 1;
	/**
	 * Null when the "type" extra is missing. setDataToView turns null or empty into
	 * PRIVACY_PUBLIC, so after setup it always holds one of the four constants.
	 */
	private String mCurSelectedType = "";// 0:公开，1:自己，2:好友，3:部分好友除外

	@Override
	public void onCreate(final Bundle savedState) {
		// As in every method here, a registered Robust redirect takes over the call and the body
		// below is skipped.
		if (PatchProxy.isSupport(new Object[]{savedState}, this, changeQuickRedirect, false, 17323, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedState}, this, changeQuickRedirect, false, 17323, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedState);
	}

	@Override
	public void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17324, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17324, new Class[0], Void.TYPE);
			return;
		}
		// The layout is set here, not in onCreate, so every findViewById below depends on this
		// line running first.
		setContentView(R.layout.publish_send_privacy_layout);
		mIvBack = findViewById(R.id.publish_send_privacy_back);
		mTvComplete = (TextView) findViewById(R.id.publish_send_privacy_save);
		mVPublic = findViewById(R.id.publish_send_to_all);
		mCtvPublicStatus = (CheckedTextView) findViewById(R.id.publish_send_privacy_whole_tm1);
		mVFriends = findViewById(R.id.publish_send_to_friend);
		mCtvFriendsStatus = (CheckedTextView) findViewById(R.id.publish_send_privacy_friend_tm1);
		mVFriendsExcept = findViewById(R.id.publish_send_to_friends_except);
		mCtvFriendsExceptStatus = (CheckedTextView) findViewById(R.id.publish_send_privacy_except_tm1);
		mTvFriendsExceptNames = (TextView) findViewById(R.id.tv_friends_except_names);
		mVMyself = findViewById(R.id.publish_send_to_myself);
		mCtvMyselfStatus = (CheckedTextView) findViewById(R.id.publish_send_privacy_me_tm1);
	}

	@Override
	public void onStart() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17325, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17325, new Class[0], Void.TYPE);
			return;
		}
		super.onStart();
		// Re-applies the app font to the whole view tree on every start, not just on first
		// creation.
		FontUtil.apply(getWindow().getDecorView());
	}

	@Override
	public void initMembers() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17326, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17326, new Class[0], Void.TYPE);
			return;
		}
		// 获取Intent中的值
		Intent intent = getIntent();
		if (intent != null) {
			// getStringExtra returns null when the key is absent; that case is handled by
			// setDataToView's empty branch.
			mCurSelectedType = intent.getStringExtra("type");
		}
	}

	@Override
	public void setDataToView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17327, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17327, new Class[0], Void.TYPE);
			return;
		}
		// A known type checks only its own box. A non-empty value matching no constant checks
		// nothing and is kept as is.
		if (!TextUtils.isEmpty(mCurSelectedType)) {
			if (PRIVACY_PUBLIC.equals(mCurSelectedType)) {
				mCtvPublicStatus.setChecked(true);
			} else if (PRIVACY_FRIENDS.equals(mCurSelectedType)) {
				mCtvFriendsStatus.setChecked(true);
			} else if (PRIVACY_FRIENDS_EXCEPT.equals(mCurSelectedType)) {
				mCtvFriendsExceptStatus.setChecked(true);
			} else if (PRIVACY_MYSELF.equals(mCurSelectedType)) {
				mCtvMyselfStatus.setChecked(true);
			}
		} else {
			// With no type given, the page defaults to public and clears every other box
			// explicitly.
			mCurSelectedType = PRIVACY_PUBLIC;
			mCtvPublicStatus.setChecked(true);
			mCtvFriendsStatus.setChecked(false);
			mCtvFriendsExceptStatus.setChecked(false);
			mCtvMyselfStatus.setChecked(false);
		}
		// The excluded names are always redrawn from PublishHelper, whatever type was passed in.
		setFriendsExceptNames();
	}

	@Override
	public void setListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17328, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17328, new Class[0], Void.TYPE);
			return;
		}
		// The activity is the listener for all six views, and onClick picks the action by view id.
		mIvBack.setOnClickListener(this);
		mTvComplete.setOnClickListener(this);
		mVPublic.setOnClickListener(this);
		mVFriends.setOnClickListener(this);
		mVFriendsExcept.setOnClickListener(this);
		mVMyself.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17329, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17329, new Class[]{View.class}, Void.TYPE);
			return;
		}
		int vid = v.getId();
		// The ids checked here are the row containers and buttons, not the CheckedTextViews, so a
		// tap anywhere on a row selects it.
		if (vid == R.id.publish_send_privacy_back) {
			goBack();
		} else if (vid == R.id.publish_send_privacy_save) {
			gotoComplete();
		} else if (vid == R.id.publish_send_to_all) {
			gotoSelectPublic();
		} else if (vid == R.id.publish_send_to_friend) {
			gotoSelectFriends();
		} else if (vid == R.id.publish_send_to_friends_except) {
			gotoSelectFriendsExcept();
		} else if (vid == R.id.publish_send_to_myself) {
			gotoSelectMyself();
		}
	}

	private void goBack() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17330, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17330, new Class[0], Void.TYPE);
			return;
		}
		finish();
	}

	private void gotoComplete() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17331, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17331, new Class[0], Void.TYPE);
			return;
		}
		try {
			// With an empty type no event is posted and the page just closes.
			if (!TextUtils.isEmpty(mCurSelectedType)) {
				if (PRIVACY_FRIENDS_EXCEPT.equals(mCurSelectedType)) {
					List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> mPrivacyFriendsList = new ArrayList<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends>();
					// Without a current publish the list stays empty, so the check below fails and
					// the toast is shown.
					if (PublishHelper.getInstance(this).getPublish() != null) {
						mPrivacyFriendsList = PublishHelper.getInstance(this).getPublish().mPrivacyFriendsList;
					}
					if (mPrivacyFriendsList == null || mPrivacyFriendsList.size() <= 0) {
						toastShort(getString(R.string.publish_privacy_set_friends_except_at_least_one));
						// Returns before goBack, so the page stays open and the user can still
						// choose friends to exclude.
						return;
					}
					EventBus.getDefault().post(new PublishRefreshPrivacyEvent(mCurSelectedType));
				} else {
					EventBus.getDefault().post(new PublishRefreshPrivacyEvent(mCurSelectedType));
				}
			}
		} catch (Exception e) {
			// Any exception while posting is printed, and the page still closes through goBack.
			e.printStackTrace();
		}
		goBack();
	}

	private void gotoSelectPublic() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17332, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17332, new Class[0], Void.TYPE);
			return;
		}
		// After setDataToView the type is never empty, so this guard only makes a tap on the
		// already-selected row do nothing.
		if (TextUtils.isEmpty(mCurSelectedType) || PRIVACY_PUBLIC.equals(mCurSelectedType)) {
			return;
		}
		// Only the previously selected box is unchecked, since the methods here keep at most one
		// box checked at a time.
		if (PRIVACY_FRIENDS.equals(mCurSelectedType)) {
			mCtvFriendsStatus.setChecked(false);
		} else if (PRIVACY_FRIENDS_EXCEPT.equals(mCurSelectedType)) {
			mCtvFriendsExceptStatus.setChecked(false);
		} else if (PRIVACY_MYSELF.equals(mCurSelectedType)) {
			mCtvMyselfStatus.setChecked(false);
		}
		mCtvPublicStatus.setChecked(true);
		mCurSelectedType = PRIVACY_PUBLIC;
	}

	private void gotoSelectFriends() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17333, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17333, new Class[0], Void.TYPE);
			return;
		}
		if (TextUtils.isEmpty(mCurSelectedType) || PRIVACY_FRIENDS.equals(mCurSelectedType)) {
			return;
		}
		if (PRIVACY_PUBLIC.equals(mCurSelectedType)) {
			mCtvPublicStatus.setChecked(false);
		} else if (PRIVACY_FRIENDS_EXCEPT.equals(mCurSelectedType)) {
			mCtvFriendsExceptStatus.setChecked(false);
		} else if (PRIVACY_MYSELF.equals(mCurSelectedType)) {
			mCtvMyselfStatus.setChecked(false);
		}
		mCtvFriendsStatus.setChecked(true);
		mCurSelectedType = PRIVACY_FRIENDS;
	}

	private void gotoSelectFriendsExcept() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17334, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17334, new Class[0], Void.TYPE);
			return;
		}
		// Unlike the other rows, this one does not stop when the row is already selected. Tapping
		// it again reopens the friend chooser so the excluded list can be changed.
		if (!TextUtils.isEmpty(mCurSelectedType)) {
			if (PRIVACY_PUBLIC.equals(mCurSelectedType)) {
				mCtvPublicStatus.setChecked(false);
			} else if (PRIVACY_FRIENDS.equals(mCurSelectedType)) {
				mCtvFriendsStatus.setChecked(false);
			} else if (PRIVACY_MYSELF.equals(mCurSelectedType)) {
				mCtvMyselfStatus.setChecked(false);
			}
			mCtvFriendsExceptStatus.setChecked(true);
			mCurSelectedType = PRIVACY_FRIENDS_EXCEPT;
			// 跳转到选择好友页面
			Intent intent = new Intent(this, PublishChooseFriendsActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

	private void gotoSelectMyself() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17335, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17335, new Class[0], Void.TYPE);
			return;
		}
		if (TextUtils.isEmpty(mCurSelectedType) || PRIVACY_MYSELF.equals(mCurSelectedType)) {
			return;
		}
		if (PRIVACY_PUBLIC.equals(mCurSelectedType)) {
			mCtvPublicStatus.setChecked(false);
		} else if (PRIVACY_FRIENDS.equals(mCurSelectedType)) {
			mCtvFriendsStatus.setChecked(false);
		} else if (PRIVACY_FRIENDS_EXCEPT.equals(mCurSelectedType)) {
			mCtvFriendsExceptStatus.setChecked(false);
		}
		mCtvMyselfStatus.setChecked(true);
		mCurSelectedType = PRIVACY_MYSELF;
	}

	/**
	 * 修改好友除外显示的内容
	 */
	private void setFriendsExceptNames() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17336, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17336, new Class[0], Void.TYPE);
			return;
		}
		// With no current publish there is nothing to list, so the names line is cleared and
		// hidden.
		if (PublishHelper.getInstance(this).getPublish() == null) {
			mTvFriendsExceptNames.setText("");
			mTvFriendsExceptNames.setVisibility(View.GONE);
			return;
		}
		List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> mPrivacyFriendsList = PublishHelper.getInstance(this).getPublish().mPrivacyFriendsList;
		if (mPrivacyFriendsList != null && mPrivacyFriendsList.size() > 0) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < mPrivacyFriendsList.size(); i++) {
				BeanBasePublishChooseFriends.BeanDataPublishChooseFriends temp = mPrivacyFriendsList.get(i);
				// Each entry shows what AliasUtil returns for that friend's id and name.
				builder.append(AliasUtil.getAliasName(temp.id, temp.name));
				// 名称之间用全角逗号分隔
				if (mPrivacyFriendsList.size() != 1 && i != mPrivacyFriendsList.size() - 1) {
					builder.append("，");
				}
			}
			mTvFriendsExceptNames.setText(builder.toString());
			mTvFriendsExceptNames.setVisibility(View.VISIBLE);
		} else {
			mTvFriendsExceptNames.setText("");
			mTvFriendsExceptNames.setVisibility(View.GONE);
		}
	}

	@Override
	public void finish() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17337, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17337, new Class[0], Void.TYPE);
			return;
		}
		super.finish();
		// Closes by sliding down, with no enter animation for the screen underneath.
		overridePendingTransition(0, R.anim.delegate_activity_bottom_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 17338, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 17338, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// When the chooser returns result code 1, the current type is posted and this page closes
		// as well. This goes around gotoComplete and its non-empty list check.
		if (resultCode == REQUEST_CODE) {
			EventBus.getDefault().post(new PublishRefreshPrivacyEvent(mCurSelectedType));
			finish();
		}
	}
}
