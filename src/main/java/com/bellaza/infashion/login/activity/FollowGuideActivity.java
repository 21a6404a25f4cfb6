/*
 * Shows a list of recommended accounts after login, lets the user follow the chosen ones, then
 * closes itself. onCreate builds the views and wires the adapter's selection callback to the go
 * button's colour and clickability. It then requests the recommendations, and the success callback
 * adds them to the adapter. Go sends the adapter's selected uids to the follow request and logs
 * the selected and unselected uids. Go, skip and back each post a LoginEvent with type -1 and
 * skipAnimator "true", log a statistics event and finish.
 */
package com.bellaza.infashion.login.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.BeanRecWatch;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.login.adapter.FollowGuideAdapter;
import com.bellaza.infashion.login.event.LoginEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class FollowGuideActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Patch redirect checked by every PatchProxy guard in this class; when a guard reports
	 * support, the call is dispatched through PatchProxy and the method body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private RecyclerView mRv;
	private FollowGuideAdapter mAdapter;

	private TextView mTvRedirect;
	private TextView mTvSkip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14309, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14309, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_follow_guide);
		// initView must run before fetchBackRec, because the request's success callback writes
		// into mAdapter.
		initView();
		fetchBackRec();
	}

	private void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14310, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14310, new Class[0], Void.TYPE);
			return;
		}
		mRv = (RecyclerView) findViewById(R.id.rv_follow_guide);
		mRv.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new FollowGuideAdapter(this);
		mRv.setAdapter(mAdapter);

		mTvRedirect = (TextView) findViewById(R.id.tv_follow_guide_go);
		mTvRedirect.setOnClickListener(this);

		mTvSkip = (TextView) findViewById(R.id.tv_follow_guide_skip);
		mTvSkip.setOnClickListener(this);

		// The go button starts in the full colour with a 20dp corner radius converted to pixels,
		// matching the isFollow true branch below.
		InViewUtil.setSolidRoundBgIgnoreGender(this, mTvRedirect, R.color.dcolor_ff4338_100, DisplayUtil.dip2px(this, 20));

		mAdapter.setOnItemClickListener(new FollowGuideAdapter.OnItemClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(boolean isFollow) {
				if (PatchProxy.isSupport(new Object[]{new Byte(isFollow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14315, new Class[]{boolean.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Byte(isFollow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14315, new Class[]{boolean.class}, Void.TYPE);
					return;
				}
				if (isFollow) {
					InViewUtil.setSolidRoundBgIgnoreGender(FollowGuideActivity.this, mTvRedirect, R.color.dcolor_ff4338_100, DisplayUtil.dip2px(FollowGuideActivity.this, 20));
					mTvRedirect.setClickable(true);
				} else {
					InViewUtil.setSolidRoundBgIgnoreGender(FollowGuideActivity.this, mTvRedirect, R.color.dcolor_ff4338_30, DisplayUtil.dip2px(FollowGuideActivity.this, 20));
					mTvRedirect.setClickable(false);
				}
			}
		});
	}

	private void fetchBackRec() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14311, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14311, new Class[0], Void.TYPE);
			return;
		}
		HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/backrec");
		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void doSuccess(Object result) {
				if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 14316, new Class[]{Object.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 14316, new Class[]{Object.class}, Void.TYPE);
					return;
				}
				// The cast holds because excute is given BeanRecWatch.class below.
				BeanRecWatch bean = (BeanRecWatch) result;
				// Items are added only when the response is marked succ and both data and items
				// are non-null; otherwise the list keeps whatever it already shows.
				if (bean.succ && bean.data != null && bean.data.items != null) {
					mAdapter.addItems(bean.data.items);
				}
			}

			@Override
			public void doFailure(int code, String msg) {
			}
		});
		// The request runs after the listener is set, so its result is delivered to doSuccess or
		// doFailure above.
		launcher.excute(BeanRecWatch.class);
	}

	/**
	 * Posts the uid string exactly as the adapter built it to watchall with type "interest"; no
	 * completion listener is set, so the response is not read here.
	 */
	private void watch(String ids) {
		if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, 14312, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, 14312, new Class[]{String.class}, Void.TYPE);
			return;
		}
		HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/watchall");
		launcher.putParam("type", "interest");
		launcher.putParam("uids", ids);
		launcher.excute(BaseBean.class);
	}

	@Override
	public void onBackPressed() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14313, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14313, new Class[0], Void.TYPE);
			return;
		}
		LoginEvent event = new LoginEvent();
		// This is the same payload that the go and skip buttons post.
		event.mParams.put("skipAnimator", "true");
		event.mType = -1;
		EventBus.getDefault().post(event);

		StatisticsUtil.ALL.onEvent(R.string.um_client_rec_friend_popup_skip);

		// super.onBackPressed is not called, so the steps above fully replace the default back
		// handling.
		finish();
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14314, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14314, new Class[]{View.class}, Void.TYPE);
			return;
		}
		int viewId = v.getId();
		if (viewId == R.id.tv_follow_guide_go) {
			// The null check covers only the follow request and the statistics; the event, the
			// logging and finish below run either way.
			if (mAdapter != null) {
				String ids = mAdapter.getSelectUids();
				String unselectIds = mAdapter.getUnSelectUids();
				// The follow request is sent with whatever getSelectUids returns, including an
				// empty string.
				watch(ids);

				// statistics
				ContentValues contentValues = new ContentValues();
				// Each statistics event carries its uid string under the same key, follow_id.
				contentValues.put("follow_id", ids);
				StatisticsUtil.ALL.onEvent(R.string.um_client_rec_friend_popup_click, contentValues);

				ContentValues contentValues2 = new ContentValues();
				contentValues2.put("follow_id", unselectIds);
				StatisticsUtil.ALL.onEvent(R.string.um_client_rec_friend_popup_cancel, contentValues2);

			}

			LoginEvent event = new LoginEvent();
			event.mParams.put("skipAnimator", "true");
			event.mType = -1;
			EventBus.getDefault().post(event);

			// Go logs the expo event, while skip and back log the skip event.
			StatisticsUtil.ALL.onEvent(R.string.um_client_rec_friend_popup_expo);

			finish();

		} else if (viewId == R.id.tv_follow_guide_skip) {
			LoginEvent event = new LoginEvent();
			event.mParams.put("skipAnimator", "true");
			event.mType = -1;
			EventBus.getDefault().post(event);

			StatisticsUtil.ALL.onEvent(R.string.um_client_rec_friend_popup_skip);

			finish();
		}
	}
}
