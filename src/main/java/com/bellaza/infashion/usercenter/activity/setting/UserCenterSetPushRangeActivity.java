/*
 * Lets the user choose who may trigger one kind of push notice: everyone, friends only or no one.
 * The notice type and the current status arrive as the intent extras "type" and "status" in
 * initMembers. setDataToView uses the type to choose a title and hint and marks the row matching
 * the status. Tapping a different row updates the check icons, logs a statistics event for some
 * types, sends the new status to the server, posts a RefreshPushSettingEvent for listeners
 * elsewhere, and closes the activity at once. Every method first offers its call to PatchProxy
 * through changeQuickRedirect.
 */
package com.bellaza.infashion.usercenter.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseCommon;
import com.bellaza.infashion.usercenter.event.RefreshPushSettingEvent;
import com.bellaza.infashion.usercenter.util.DoubleClickUtil;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.lib.in.delegate.view.InTitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class UserCenterSetPushRangeActivity extends UserCenterBaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "UserCenterSetPushRangeActivity";

    /**
     * These are the wire values of the notice type, sent unchanged as the "type" request parameter
     * and compared with the "type" extra. setTitleAndHint sets a title only for comment, zan,
     * poke, chat and the four quick_ types, so the other four values leave the layout's default
     * title and hint.
     */
    public static final String TYPE_COMMENT = "comment";
    public static final String TYPE_LIKE = "zan";
    public static final String TYPE_POKE = "poke";
    public static final String TYPE_SYSNOTICE = "sysnotice_sys";
    public static final String TYPE_ACTIVITY = "sysnotice_promo";
    public static final String TYPE_FOLLOW = "watch";
    public static final String TYPE_LIVENOTICE = "live";
    public static final String TYPE_CHAT = "chat";
    public static final String TYPE_QUICK_COMMENT = "quick_comment";
    public static final String TYPE_QUICK_LIKE = "quick_zan";
    public static final String TYPE_QUICK_POKE = "quick_poke";
    public static final String TYPE_QUICK_CHAT = "quick_chat";

    /**
     * Status codes are sent as the "status" parameter, where "2" means everyone, "1" friends only
     * and "0" no one; they are also matched against the "status" extra to pick the checked row.
     */
    public static final String STATUS_ALL = "2";
    public static final String STATUS_FRIENDS = "1";
    public static final String STATUS_NONE = "0";

    private InTitleBar mInTitleBar;
    private TextView mTvTopHint;
    private View mVAll;
    private View mVFriends;
    private View mVNone;
    private ImageView mIvAll;
    private ImageView mIvFriends;
    private ImageView mIvNone;

    /**
     * Both fields start as empty strings, but initMembers replaces them with getStringExtra
     * results, which are null when an extra is absent. Later checks use TextUtils.isEmpty or a
     * constant's equals, so a null value is handled like an empty one.
     */
    private String mCurType = "";
    private String mCurStatus = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21764, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21764, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
        }

    }

    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21765, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21765, new Class[0], Void.TYPE);
        } else {
            // Without an intent both fields stay empty, so no title is set, no row is checked, and
            // gotoSelect returns before doing anything.
            if (getIntent() != null) {
                mCurType = getIntent().getStringExtra("type");
                mCurStatus = getIntent().getStringExtra("status");
            }
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21766, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21766, new Class[0], Void.TYPE);
        } else {
            setContentView(R.layout.user_center_set_push_range_activity);

            mInTitleBar = (InTitleBar) findViewById(R.id.uc_msg_setting_title_bar);
            mTvTopHint = (TextView) findViewById(R.id.tv_usercenter_set_push_range_top_hint);
            mVAll = findViewById(R.id.rl_usercenter_set_push_range_all);
            mVFriends = findViewById(R.id.rl_usercenter_set_push_range_friends);
            mVNone = findViewById(R.id.rl_usercenter_set_push_range_none);

            mIvAll = (ImageView) findViewById(R.id.iv_usercenter_set_push_range_all_select);
            mIvFriends = (ImageView) findViewById(R.id.iv_usercenter_set_push_range_friends_select);
            mIvNone = (ImageView) findViewById(R.id.iv_usercenter_set_push_range_none_select);
        }

    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21767, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21767, new Class[0], Void.TYPE);
        } else {
            setTitleAndHint();

            // Only the icon for the current status is made visible. An unrecognised status such as
            // "3" shows none, and the other icons keep their layout visibility.
            if (!TextUtils.isEmpty(mCurStatus)) {
                if (STATUS_ALL.equals(mCurStatus)) {
                    mIvAll.setVisibility(View.VISIBLE);
                } else if (STATUS_FRIENDS.equals(mCurStatus)) {
                    mIvFriends.setVisibility(View.VISIBLE);
                } else if (STATUS_NONE.equals(mCurStatus)) {
                    mIvNone.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * This is called only from setDataToView, after initView has bound mInTitleBar and mTvTopHint.
     */
    private void setTitleAndHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21768, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21768, new Class[0], Void.TYPE);
        } else {
            if (!TextUtils.isEmpty(mCurType)) {
                if (TYPE_COMMENT.equals(mCurType)) {
                    mInTitleBar.setTitle(R.string.usercenter_setnotice_range_title_comment);
                    mTvTopHint.setText(R.string.usercenter_setnotice_range_top_hint_comment);
                } else if (TYPE_LIKE.equals(mCurType)) {
                    mInTitleBar.setTitle(R.string.usercenter_setnotice_range_title_like);
                    mTvTopHint.setText(R.string.usercenter_setnotice_range_top_hint_like);
                } else if (TYPE_POKE.equals(mCurType)) {
                    mInTitleBar.setTitle(R.string.usercenter_setnotice_range_title_poke);
                    mTvTopHint.setText(R.string.usercenter_setnotice_range_top_hint_poke);
                } else if (TYPE_CHAT.equals(mCurType)) {
                    mInTitleBar.setTitle(R.string.usercenter_setnotice_range_title_chat);
                    mTvTopHint.setText(R.string.usercenter_setnotice_range_top_hint_chat);
                } else if (TYPE_QUICK_COMMENT.equals(mCurType)) {
                    mInTitleBar.setTitle(R.string.usercenter_setnotice_range_title_quick_comment);
                    mTvTopHint.setText(R.string.usercenter_setnotice_range_top_hint_quick_comment);
                } else if (TYPE_QUICK_LIKE.equals(mCurType)) {
                    mInTitleBar.setTitle(R.string.usercenter_setnotice_range_title_quick_like);
                    mTvTopHint.setText(R.string.usercenter_setnotice_range_top_hint_quick_like);
                } else if (TYPE_QUICK_POKE.equals(mCurType)) {
                    mInTitleBar.setTitle(R.string.usercenter_setnotice_range_title_quick_poke);
                    mTvTopHint.setText(R.string.usercenter_setnotice_range_top_hint_quick_poke);
                } else if (TYPE_QUICK_CHAT.equals(mCurType)) {
                    mInTitleBar.setTitle(R.string.usercenter_setnotice_range_title_quick_chat);
                    mTvTopHint.setText(R.string.usercenter_setnotice_range_top_hint_quick_chat);
                }
            }
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21769, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21769, new Class[0], Void.TYPE);
        } else {
            // Only the three rows are registered; onClick maps each row id to a status code.
            mVAll.setOnClickListener(this);
            mVFriends.setOnClickListener(this);
            mVNone.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21770, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21770, new Class[]{View.class}, Void.TYPE);
        } else {
            int viewId = v.getId();
            if (viewId == R.id.iv_usercenter_setting_back) {
                goBack();
            } else if (viewId == R.id.rl_usercenter_set_push_range_all) {
                // A row tap reaches gotoSelect only when DoubleClickUtil.isFastDoubleClick()
                // returns false, so taps it reports as too quick are dropped.
                if (!DoubleClickUtil.isFastDoubleClick()) {
                    gotoSelect(STATUS_ALL);
                }
            } else if (viewId == R.id.rl_usercenter_set_push_range_friends) {
                if (!DoubleClickUtil.isFastDoubleClick()) {
                    gotoSelect(STATUS_FRIENDS);
                }
            } else if (viewId == R.id.rl_usercenter_set_push_range_none) {
                if (!DoubleClickUtil.isFastDoubleClick()) {
                    gotoSelect(STATUS_NONE);
                }
            }
        }
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21771, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21771, new Class[0], Void.TYPE);
        } else {
            finish();
        }
    }

    private void gotoSelect(String status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, 21772, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, 21772, new Class[]{String.class}, Void.TYPE);
        } else {
            // The method needs both the type and the current status; if either extra was missing,
            // or the chosen status is empty, nothing is changed or sent.
            if (TextUtils.isEmpty(mCurType) || TextUtils.isEmpty(mCurStatus) || TextUtils.isEmpty(status)) {
                return;
            }
            // Choosing the row that is already selected sends nothing and keeps the screen open.
            if (mCurStatus.equals(status)) {
                return;
            }
            // Exactly one of the three icons stays visible after this chain. For example, with
            // type "zan" and current status "2", tapping the friends row passes "1": the friends
            // icon is shown, the other two are hidden, and the zan-friends event is logged.
            if (STATUS_ALL.equals(status)) {
                mIvAll.setVisibility(View.VISIBLE);
                mIvFriends.setVisibility(View.GONE);
                mIvNone.setVisibility(View.GONE);
                // Statistics are logged only for comment, zan, poke and chat; the quick_ types and
                // the other types change the setting without an event.
                if (mCurType.equals(TYPE_COMMENT)) {
                    StatisticsUtil.Umeng.onEvent(UserCenterSetPushRangeActivity.this, R.string.um_newsadmin_comment_all_20);
                } else if (mCurType.equals(TYPE_LIKE)) {
                    StatisticsUtil.Umeng.onEvent(UserCenterSetPushRangeActivity.this, R.string.um_newsadmin_zan_all_20);
                } else if (TYPE_POKE.equals(mCurType)) {
                    StatisticsUtil.Umeng.onEvent(UserCenterSetPushRangeActivity.this, R.string.um_newsadmin_at_all_20);
                } else if (TYPE_CHAT.equals(mCurType)) {
                    StatisticsUtil.Umeng.onEvent(UserCenterSetPushRangeActivity.this, R.string.um_newsadmin_chat_all_20);
                }
            } else if (STATUS_FRIENDS.equals(status)) {
                mIvFriends.setVisibility(View.VISIBLE);
                mIvAll.setVisibility(View.GONE);
                mIvNone.setVisibility(View.GONE);
                if (mCurType.equals(TYPE_COMMENT)) {
                    StatisticsUtil.Umeng.onEvent(UserCenterSetPushRangeActivity.this, R.string.um_newsadmin_comment_friends_20);
                } else if (mCurType.equals(TYPE_LIKE)) {
                    StatisticsUtil.Umeng.onEvent(UserCenterSetPushRangeActivity.this, R.string.um_newsadmin_zan_friends_20);
                } else if (TYPE_POKE.equals(mCurType)) {
                    StatisticsUtil.Umeng.onEvent(UserCenterSetPushRangeActivity.this, R.string.um_newsadmin_at_friends_20);
                } else if (TYPE_CHAT.equals(mCurType)) {
                    StatisticsUtil.Umeng.onEvent(UserCenterSetPushRangeActivity.this, R.string.um_newsadmin_chat_friends_20);
                }
            } else if (STATUS_NONE.equals(status)) {
                mIvNone.setVisibility(View.VISIBLE);
                mIvAll.setVisibility(View.GONE);
                mIvFriends.setVisibility(View.GONE);
                if (mCurType.equals(TYPE_COMMENT)) {
                    StatisticsUtil.Umeng.onEvent(UserCenterSetPushRangeActivity.this, R.string.um_newsadmin_comment_refusedall_20);
                } else if (mCurType.equals(TYPE_LIKE)) {
                    StatisticsUtil.Umeng.onEvent(UserCenterSetPushRangeActivity.this, R.string.um_newsadmin_zan_refusedall_20);
                } else if (TYPE_POKE.equals(mCurType)) {
                    StatisticsUtil.Umeng.onEvent(UserCenterSetPushRangeActivity.this, R.string.um_newsadmin_at_refusedall_20);
                } else if (TYPE_CHAT.equals(mCurType)) {
                    StatisticsUtil.Umeng.onEvent(UserCenterSetPushRangeActivity.this, R.string.um_newsadmin_chat_refusedall_20);
                }
            }

            //更新通知设置
            HttpLauncher launcher = new HttpLauncher(UserCenterSetPushRangeActivity.this, 0, UserCenterConstants.Link.HOST, "client/setting/updatestatus");
            // The request carries the unchanged type and the newly chosen status, and it uses
            // UserCenterConstants.Link.HOST as the host.
            launcher.putParam("type", mCurType);
            launcher.putParam("status", status);
            launcher.setOnCompleteListener(new UpdatePushStatusListener());
            // The response is parsed as BeanBaseCommon and handed to UpdatePushStatusListener,
            // whose callbacks do nothing, so success and failure leave the screen in the same
            // state.
            launcher.excute(BeanBaseCommon.class);

            //通知设置发生变化，用eventbus解耦
            EventBus.getDefault().post(new RefreshPushSettingEvent(mCurType, status));
            // The activity closes immediately, so mCurStatus is never updated to the new choice.
            goBack();
        }
    }

    /**
     * Receives the outcome of the updatestatus request; both callbacks are empty, so the server's
     * reply has no effect here.
     */
    private class UpdatePushStatusListener implements HttpCore.OnCompleteListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object bean) {

        }

        @Override
        public void doFailure(int error_code, String msg) {

        }
    }
}
