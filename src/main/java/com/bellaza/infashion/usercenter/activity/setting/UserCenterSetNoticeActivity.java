/*
 * Shows and edits the user's push-notification settings. On create it fetches the current status
 * from the server, caches it in mPushStatusInfo, and renders it into four range rows (comment,
 * like, poke, chat) and four on/off switches. Tapping a switch flips it at once and sends the new
 * "1" or "0" to the update endpoint; UpdatePushStatusListener flips it back when the request fails
 * or the server does not report success. Tapping a range row opens UserCenterSetPushRangeActivity
 * with the cached status, and RefreshPushSettingEvent updates both the cache and the row. On
 * destroy, the cache and two of the switches decide the have_close flag saved through LoginPrefs.
 */
package com.bellaza.infashion.usercenter.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.material.MaterialCircleDrawable;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.bean.BeanBaseCommon;
import com.bellaza.infashion.usercenter.bean.BeanBaseGetPushStatus;
import com.bellaza.infashion.usercenter.event.RefreshPushSettingEvent;
import com.bellaza.infashion.usercenter.event.SetCommentNoticeEvent;
import com.bellaza.infashion.usercenter.event.SetFollowNoticeEvent;
import com.bellaza.infashion.usercenter.event.SetLikeNoticeEvent;
import com.bellaza.infashion.usercenter.event.SetPokeNoticeEvent;
import com.bellaza.infashion.usercenter.util.DoubleClickUtil;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with the router under "usercenter/setnotice". The activity itself is the click
 * listener for every tappable view it wires up in setListeners.
 */
@RouterPath(path = "usercenter/setnotice")
public class UserCenterSetNoticeActivity extends UserCenterBaseActivity {
    private static final String TAG = UserCenterSetNoticeActivity.class.getSimpleName();
    /**
     * Wire values for the four on/off switches. setPushStatus uses them to read the server state
     * and gotoSwitch uses them to send the new state. The range rows use their own "0", "1" and
     * "2" strings instead.
     */
    private static final String ON = "1";
    private static final String OFF = "0";
    /**
     * Robust redirect handle read by every PatchProxy.isSupport check in this class. Each method
     * runs its own body only in the else branch, when that check is false; otherwise the call goes
     * to PatchProxy.accessDispatch with the same arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tappable rows that open the range page for one kind of message. Each row has a label, a
     * status text and an icon, and setCommentStatus and its siblings restyle all three together.
     */
    private View mVComment;//评论我的
    private View mVLike;//赞我的
    private View mVPoke;//被戳
    private View mVChat;//私信

    private TextView mTvCommentLabel;
    private TextView mTvLikeLabel;
    private TextView mTvPokeLabel;
    private TextView mTvChatLabel;

    /**
     * These icons are shown only while the matching range status is "0", and hidden for "1" or
     * "2".
     */
    private ImageView mIvCommentCryIcon;
    private ImageView mIvLikeCryIcon;
    private ImageView mIvPokeCryIcon;
    private ImageView mIvChatCryIcon;

    private TextView mTvCommentStatus;
    private TextView mTvLikeStatus;
    private TextView mTvPokeStatus;
    private TextView mTvChatStatus;

    /**
     * Two-state switches. gotoSwitch flips their checked state locally on tap, before the server
     * has answered.
     */
    private CheckedTextView mCtvFollow;
    private CheckedTextView mCtvActivity;
    private CheckedTextView mCtvSys;
    private CheckedTextView mCtvLive;

    /**
     * Last known push status. It starts as the empty bean from initMembers, so until the fetch
     * succeeds every range field is empty and the range rows ignore taps. setPushStatus replaces
     * it with the server's data, and onEventMainThread patches it field by field.
     */
    private BeanBaseGetPushStatus.BeanDataGetPushStatus mPushStatusInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the Robust check reports support, the whole call, including super.onCreate, goes to
        // accessDispatch and the status fetch below is not started.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21730, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21730, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // The fetch starts after super.onCreate. Its result handler calls setPushStatus, which
            // writes into the views found in initView, so those lookups must have run before the
            // response arrives.
            getPushStatus();
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21731, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21731, new Class[0], Void.TYPE);
        } else {
            // The layout must be set before any findViewById call. Each cast below assumes that
            // the id in this layout belongs to that widget type; a mismatch throws
            // ClassCastException here.
            this.setContentView(R.layout.usercenter_set_notice_activity);

            mVComment = findViewById(R.id.ll_comment);
            mVLike = findViewById(R.id.ll_like);
            mVPoke = findViewById(R.id.ll_poke);
            mVChat = findViewById(R.id.ll_chat);

            // Labels are recoloured together with the status text, so a range of "0" greys out
            // both the label and the status of its row.
            mTvCommentLabel = (TextView) findViewById(R.id.tv_comment_label);
            mTvLikeLabel = (TextView) findViewById(R.id.tv_like_label);
            mTvPokeLabel = (TextView) findViewById(R.id.tv_poke_label);
            mTvChatLabel = (TextView) findViewById(R.id.tv_chat_label);

            // These icons are switched between GONE and VISIBLE by the range status; their default
            // visibility comes from the layout until a status is rendered.
            mIvCommentCryIcon = (ImageView) findViewById(R.id.iv_comment_reset_notice_icon);
            mIvLikeCryIcon = (ImageView) findViewById(R.id.iv_like_reset_notice_icon);
            mIvPokeCryIcon = (ImageView) findViewById(R.id.iv_poke_reset_notice_icon);
            mIvChatCryIcon = (ImageView) findViewById(R.id.iv_chat_reset_notice_icon);

            mTvCommentStatus = (TextView) findViewById(R.id.tv_comment_status);
            mTvLikeStatus = (TextView) findViewById(R.id.tv_like_status);
            mTvPokeStatus = (TextView) findViewById(R.id.tv_poke_status);
            mTvChatStatus = (TextView) findViewById(R.id.tv_chat_status);

            // The four switches map to the server types "watch", "sysnotice_promo",
            // "sysnotice_sys" and "live" in onClick and setPushStatus.
            mCtvFollow = (CheckedTextView) findViewById(R.id.ctv_usercenter_set_notice_follow);
            mCtvActivity = (CheckedTextView) findViewById(R.id.ctv_usercenter_set_notice_activity);
            mCtvSys = (CheckedTextView) findViewById(R.id.ctv_usercenter_set_notice_sys);
            mCtvLive = (CheckedTextView) findViewById(R.id.ctv_usercenter_set_notice_live);
        }
    }

    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21732, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21732, new Class[0], Void.TYPE);
        } else {
            // An empty bean lets gotoSetComment and its siblings, and setNoticeStatus on destroy,
            // read fields without a null check before any server answer has arrived.
            mPushStatusInfo = new BeanBaseGetPushStatus.BeanDataGetPushStatus();
        }
    }

    /**
     * The views are filled in by setPushStatus when the status fetch returns, not here.
     */
    @Override
    public void setDataToView() {

    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21733, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21733, new Class[0], Void.TYPE);
        } else {
            // The range rows hand this activity to MaterialCircleDrawable as their click target.
            // The switches and the back icon use a plain listener. Every path ends in onClick.
            MaterialCircleDrawable.build(mVComment).click(this);
            MaterialCircleDrawable.build(mVLike).click(this);
            MaterialCircleDrawable.build(mVPoke).click(this);
            MaterialCircleDrawable.build(mVChat).click(this);

            mCtvFollow.setOnClickListener(this);
            mCtvActivity.setOnClickListener(this);
            mCtvSys.setOnClickListener(this);
            mCtvLive.setOnClickListener(this);
            // The back icon is looked up inline and not kept in a field, since only its id is
            // needed in onClick.
            findViewById(R.id.iv_usercenter_setting_back).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21734, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21734, new Class[]{View.class}, Void.TYPE);
        } else {
            // Dispatch is by view id. Every branch except back is dropped when DoubleClickUtil
            // reports a fast repeat tap, so a double tap neither sends two updates nor opens two
            // range pages.
            int id = v.getId();
            if (id == R.id.iv_usercenter_setting_back) {
                goBack();
            } else if (id == R.id.ctv_usercenter_set_notice_follow) {
                if (!DoubleClickUtil.isFastDoubleClick()) {
                    // "watch" is the type sent for the follow switch. It is the only type for
                    // which gotoSwitch also posts SetFollowNoticeEvent.
                    gotoSwitch(v, "watch");
                }
            } else if (id == R.id.ctv_usercenter_set_notice_activity) {
                if (!DoubleClickUtil.isFastDoubleClick()) {
                    gotoSwitch(v, "sysnotice_promo");
                }
            } else if (id == R.id.ctv_usercenter_set_notice_sys) {
                if (!DoubleClickUtil.isFastDoubleClick()) {
                    gotoSwitch(v, "sysnotice_sys");
                }
            } else if (id == R.id.ctv_usercenter_set_notice_live) {
                if (!DoubleClickUtil.isFastDoubleClick()) {
                    // "live" matches none of the analytics branches in gotoSwitch, so for this
                    // switch only the request is sent.
                    gotoSwitch(v, "live");
                }
            } else if (id == R.id.ll_comment) {
                if (!DoubleClickUtil.isFastDoubleClick()) {
                    gotoSetComment();
                }
            } else if (id == R.id.ll_like) {
                if (!DoubleClickUtil.isFastDoubleClick()) {
                    gotoSetLike();
                }
            } else if (id == R.id.ll_poke) {
                if (!DoubleClickUtil.isFastDoubleClick()) {
                    gotoSetPoke();
                }
            } else if (id == R.id.ll_chat) {
                if (!DoubleClickUtil.isFastDoubleClick()) {
                    gotoSetChat();
                }
            }
        }
    }

    /**
     * 返回
     */
    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21735, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21735, new Class[0], Void.TYPE);
        } else {
            // Finishing leads to onDestroy, which saves the have_close flag from the state at that
            // moment.
            finish();
        }
    }

    /**
     * 跳转评论我的
     */
    private void gotoSetComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21736, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21736, new Class[0], Void.TYPE);
        } else {
            // Nothing happens while comment is empty, which is the case before the status fetch
            // succeeds or when the server left the field out.
            if (!TextUtils.isEmpty(mPushStatusInfo.comment)) {
                gotoSetRangePage("comment", mPushStatusInfo.comment);
            }
        }
    }

    /**
     * 跳转赞我的
     */
    private void gotoSetLike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21737, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21737, new Class[0], Void.TYPE);
        } else {
            if (!TextUtils.isEmpty(mPushStatusInfo.zan)) {
                // "zan" is both the server field name and the type passed on. onEventMainThread
                // matches the same string when a RefreshPushSettingEvent arrives.
                gotoSetRangePage("zan", mPushStatusInfo.zan);
            }
        }
    }

    /**
     * 跳转戳一下
     */
    private void gotoSetPoke() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21738, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21738, new Class[0], Void.TYPE);
        } else {
            if (!TextUtils.isEmpty(mPushStatusInfo.poke)) {
                // Same guard as for comment: with no cached poke status, the row ignores the tap.
                gotoSetRangePage("poke", mPushStatusInfo.poke);
            }
        }
    }

    /**
     * 跳转私信
     */
    private void gotoSetChat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21739, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21739, new Class[0], Void.TYPE);
        } else {
            if (!TextUtils.isEmpty(mPushStatusInfo.chat)) {
                // Chat follows the same path as the other rows, but setChatStatus posts no event
                // when the status changes.
                gotoSetRangePage("chat", mPushStatusInfo.chat);
            }
        }
    }

    /**
     * 跳转到设置范围页面
     *
     * @param type   设置类型
     * @param status 当前设置状态
     */
    private void gotoSetRangePage(String type, String status) {
        if (PatchProxy.isSupport(new Object[]{type, status}, this, changeQuickRedirect, false, 21740, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, status}, this, changeQuickRedirect, false, 21740, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // This second guard keeps any caller, not only the four row handlers, from opening the
            // page with an empty type or status.
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(status)) {
                return;
            }
            // The range page receives the type key and the current status as the extras "type" and
            // "status". It is started with startActivity, so no result comes back here; this page
            // learns of changes only through onEventMainThread.
            Intent intent = new Intent(this, UserCenterSetPushRangeActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("status", status);
            startActivity(intent);
        }
    }

    private void gotoSwitch(View view, String aType) {
        if (PatchProxy.isSupport(new Object[]{view, aType}, this, changeQuickRedirect, false, 21741, new Class[]{View.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, aType}, this, changeQuickRedirect, false, 21741, new Class[]{View.class, String.class}, Void.TYPE);
        } else {
            // The cast relies on onClick sending only the four CheckedTextViews here.
            CheckedTextView ctv = (CheckedTextView) view;
            boolean isChecked = ctv.isChecked();
            // The switch is flipped before the request, and the status sent is read from the new
            // state. Example: an unchecked follow switch becomes checked, so status is ON ("1"),
            // the "watch on" analytics event is logged, and SetFollowNoticeEvent(false) is posted.
            ctv.setChecked(!isChecked);
            String type = aType;
            // The update request is built against the same host as the status fetch. The body gets
            // "type" and "status", and the response is parsed as BeanBaseCommon.
            HttpLauncher httpLauncher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/setting/updatestatus");
            httpLauncher.putParam("type", type);
            String status = "";
            // ctv.isChecked() is read again after the flip, so this branch covers the state the
            // user just switched to, not the state before the tap.
            if (ctv.isChecked()) {
                if ("watch".equals(type)) {
                    StatisticsUtil.Umeng.onEvent(this, R.string.um_newsadmin_watch_on_20);
                    EventBus.getDefault().post(new SetFollowNoticeEvent(false));
                } else if ("sysnotice_promo".equals(type)){
                    StatisticsUtil.Umeng.onEvent(this, R.string.um_newsadmin_activity_on_20);
                }else if ("sysnotice_sys".equals(type)){
                    StatisticsUtil.Umeng.onEvent(this, R.string.um_newsadmin_system_on_20);
                }
                status = ON;
            } else {
                if ("watch".equals(type)) {
                    StatisticsUtil.Umeng.onEvent(this, R.string.um_newsadmin_watch_off_20);
                    // Switching follow off posts SetFollowNoticeEvent(true), the reverse of the
                    // checked branch. This matches setCommentStatus, which posts true for a range
                    // of "0".
                    EventBus.getDefault().post(new SetFollowNoticeEvent(true));
                } else if ("sysnotice_promo".equals(type)) {
                    StatisticsUtil.Umeng.onEvent(this, R.string.um_newsadmin_activity_off_20);
                }else if ("sysnotice_sys".equals(type)){
                    StatisticsUtil.Umeng.onEvent(this, R.string.um_newsadmin_system_off_20);
                }
                // The status is chosen only from the checked state, so "sysnotice_promo",
                // "sysnotice_sys" and "live" send the same ON/OFF values as "watch".
                status = OFF;
            }
            httpLauncher.putParam("status", status);
            // The result shows the server's msg as a toast. The checkbox is flipped back if the
            // update fails or the server does not report success.
            UpdatePushStatusListener listener = new UpdatePushStatusListener();
            // The listener keeps the switch so it can flip it back. The analytics event and any
            // SetFollowNoticeEvent already posted above stay as they are when it does.
            listener.mCtv = ctv;
            httpLauncher.setOnCompleteListener(listener);
            httpLauncher.excute(BeanBaseCommon.class);
        }

    }

    /**
     * 获取推送设置
     */
    private void getPushStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21742, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21742, new Class[0], Void.TYPE);
        } else {
            // The loading dialog is hidden in both doSuccess and doFailure of
            // GetPushStatusListener, so it closes whatever the outcome.
            mShowSthUtil.showLoadingDialog();
            HttpLauncher httpLauncher = new HttpLauncher(this, 0, UserCenterConstants.Link.HOST, "client/setting/getpushstatus");
            httpLauncher.setOnCompleteListener(new GetPushStatusListener());
            httpLauncher.excute(BeanBaseGetPushStatus.class);
        }
    }

    private void setPushStatus(BeanBaseGetPushStatus.BeanDataGetPushStatus aData) {
        if (PatchProxy.isSupport(new Object[]{aData}, this, changeQuickRedirect, false, 21743, new Class[]{BeanBaseGetPushStatus.BeanDataGetPushStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{aData}, this, changeQuickRedirect, false, 21743, new Class[]{BeanBaseGetPushStatus.BeanDataGetPushStatus.class}, Void.TYPE);
        } else {
            // With null data, the empty bean from initMembers stays cached, and the range rows
            // keep ignoring taps.
            if (aData == null) {
                return;
            }
            // The cache is replaced as a whole before rendering. Each setter then ignores empty
            // fields, leaving those rows as the layout defined them.
            mPushStatusInfo = aData;
            setCommentStatus(aData.comment);
            setLikeStatus(aData.zan);
            setPokeStatus(aData.poke);
            setChatStatus(aData.chat);

            // A switch value other than ON or OFF, or an empty one, leaves the switch in its
            // current checked state.
            if (!TextUtils.isEmpty(aData.watch)) {
                if (ON.equals(aData.watch)) {
                    mCtvFollow.setChecked(true);
                } else if (OFF.equals(aData.watch)) {
                    mCtvFollow.setChecked(false);
                }
            }
            if (!TextUtils.isEmpty(aData.sysnotice_promo)) {
                if (ON.equals(aData.sysnotice_promo)) {
                    mCtvActivity.setChecked(true);
                } else if (OFF.equals(aData.sysnotice_promo)) {
                    mCtvActivity.setChecked(false);
                }
            }
            if (!TextUtils.isEmpty(aData.sysnotice_sys)) {
                if (ON.equals(aData.sysnotice_sys)) {
                    mCtvSys.setChecked(true);
                } else if (OFF.equals(aData.sysnotice_sys)) {
                    mCtvSys.setChecked(false);
                }
            }
            if (!TextUtils.isEmpty(aData.live)) {
                if (ON.equals(aData.live)) {
                    mCtvLive.setChecked(true);
                } else if (OFF.equals(aData.live)) {
                    mCtvLive.setChecked(false);
                }
            }
        }
    }

    /***
     * 设置评论状态，状态显示，并判断是否需要更改 mTvCommentLabel 的状态
     *
     * @param commentStatus 推送状态
     */
    private void setCommentStatus(String commentStatus) {
        if (PatchProxy.isSupport(new Object[]{commentStatus}, this, changeQuickRedirect, false, 21744, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentStatus}, this, changeQuickRedirect, false, 21744, new Class[]{String.class}, Void.TYPE);
        } else {
            // An empty status changes nothing. "2" shows the all-range text in rcolor_333333_100
            // with the icon hidden, "1" shows the friends-range text with the same styling, and
            // "0" shows the none-range text with both label and status in rcolor_ececec_100 and
            // the icon visible. Any other value leaves the row untouched and posts no event.
            if (TextUtils.isEmpty(commentStatus)) {
                return;
            }
            if ("2".equals(commentStatus)) {
                mTvCommentStatus.setText(R.string.usercenter_setnotice_range_all);
                mTvCommentStatus.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
                mTvCommentLabel.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
                mIvCommentCryIcon.setVisibility(View.GONE);
                // The event is posted every time a status is rendered: on the first load and again
                // on each RefreshPushSettingEvent for comments. It carries true only for "0".
                EventBus.getDefault().post(new SetCommentNoticeEvent(false));
            } else if ("1".equals(commentStatus)) {
                mTvCommentStatus.setText(R.string.usercenter_setnotice_range_friends);
                mTvCommentStatus.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
                mTvCommentLabel.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
                mIvCommentCryIcon.setVisibility(View.GONE);
                EventBus.getDefault().post(new SetCommentNoticeEvent(false));
            } else if ("0".equals(commentStatus)) {
                mTvCommentStatus.setText(R.string.usercenter_setnotice_range_none);
                mTvCommentStatus.setTextColor(getResources().getColor(R.color.rcolor_ececec_100));
                mTvCommentLabel.setTextColor(getResources().getColor(R.color.rcolor_ececec_100));
                mIvCommentCryIcon.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new SetCommentNoticeEvent(true));
            }
        }
    }

    /***
     * 设置喜欢状态
     *
     * @param likeStatus 推送状态
     */
    private void setLikeStatus(String likeStatus) {
        if (PatchProxy.isSupport(new Object[]{likeStatus}, this, changeQuickRedirect, false, 21745, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{likeStatus}, this, changeQuickRedirect, false, 21745, new Class[]{String.class}, Void.TYPE);
        } else {
            if (TextUtils.isEmpty(likeStatus)) {
                return;
            }
            // Same mapping as setCommentStatus, applied to the like row, with SetLikeNoticeEvent
            // carrying true only for "0".
            if ("2".equals(likeStatus)) {
                mTvLikeStatus.setText(R.string.usercenter_setnotice_range_all);
                mTvLikeStatus.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
                mTvLikeLabel.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
                mIvLikeCryIcon.setVisibility(View.GONE);
                EventBus.getDefault().post(new SetLikeNoticeEvent(false));
            } else if ("1".equals(likeStatus)) {
                mTvLikeStatus.setText(R.string.usercenter_setnotice_range_friends);
                mTvLikeStatus.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
                mTvLikeLabel.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
                mIvLikeCryIcon.setVisibility(View.GONE);
                EventBus.getDefault().post(new SetLikeNoticeEvent(false));
            } else if ("0".equals(likeStatus)) {
                mTvLikeStatus.setText(R.string.usercenter_setnotice_range_none);
                mTvLikeStatus.setTextColor(getResources().getColor(R.color.rcolor_ececec_100));
                mTvLikeLabel.setTextColor(getResources().getColor(R.color.rcolor_ececec_100));
                mIvLikeCryIcon.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new SetLikeNoticeEvent(true));
            }
        }
    }

    /***
     * 设置戳一下状态
     *
     * @param pokeStatus 推送状态
     */
    private void setPokeStatus(String pokeStatus) {
        if (PatchProxy.isSupport(new Object[]{pokeStatus}, this, changeQuickRedirect, false, 21746, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pokeStatus}, this, changeQuickRedirect, false, 21746, new Class[]{String.class}, Void.TYPE);
        } else {
            if (TextUtils.isEmpty(pokeStatus)) {
                return;
            }
            // Same mapping as setCommentStatus, applied to the poke row, with SetPokeNoticeEvent
            // carrying true only for "0".
            if ("2".equals(pokeStatus)) {
                mTvPokeStatus.setText(R.string.usercenter_setnotice_range_all);
                mTvPokeStatus.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
                mTvPokeLabel.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
                mIvPokeCryIcon.setVisibility(View.GONE);
                EventBus.getDefault().post(new SetPokeNoticeEvent(false));
            } else if ("1".equals(pokeStatus)) {
                mTvPokeStatus.setText(R.string.usercenter_setnotice_range_friends);
                mTvPokeStatus.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
                mTvPokeLabel.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
                mIvPokeCryIcon.setVisibility(View.GONE);
                EventBus.getDefault().post(new SetPokeNoticeEvent(false));
            } else if ("0".equals(pokeStatus)) {
                mTvPokeStatus.setText(R.string.usercenter_setnotice_range_none);
                mTvPokeStatus.setTextColor(getResources().getColor(R.color.rcolor_ececec_100));
                mTvPokeLabel.setTextColor(getResources().getColor(R.color.rcolor_ececec_100));
                mIvPokeCryIcon.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new SetPokeNoticeEvent(true));
            }
        }
    }

    /***
     * 设置私信状态
     *
     * @param chatStatus 推送状态
     */
    private void setChatStatus(String chatStatus) {
        if (PatchProxy.isSupport(new Object[]{chatStatus}, this, changeQuickRedirect, false, 21747, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chatStatus}, this, changeQuickRedirect, false, 21747, new Class[]{String.class}, Void.TYPE);
        } else {
            if (TextUtils.isEmpty(chatStatus)) {
                return;
            }
            // Same three cases and colours as the other rows, but no event is posted for chat.
            if ("2".equals(chatStatus)) {
                mTvChatStatus.setText(R.string.usercenter_setnotice_range_all);
                mTvChatStatus.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
                mTvChatLabel.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
                mIvChatCryIcon.setVisibility(View.GONE);
            } else if ("1".equals(chatStatus)) {
                mTvChatStatus.setText(R.string.usercenter_setnotice_range_friends);
                mTvChatStatus.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
                mTvChatLabel.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
                mIvChatCryIcon.setVisibility(View.GONE);
            } else if ("0".equals(chatStatus)) {
                mTvChatStatus.setText(R.string.usercenter_setnotice_range_none);
                mTvChatStatus.setTextColor(getResources().getColor(R.color.rcolor_ececec_100));
                mTvChatLabel.setTextColor(getResources().getColor(R.color.rcolor_ececec_100));
                mIvChatCryIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 推送设置修改相关收听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshPushSettingEvent aEvent) {
        if (PatchProxy.isSupport(new Object[]{aEvent}, this, changeQuickRedirect, false, 21748, new Class[]{RefreshPushSettingEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{aEvent}, this, changeQuickRedirect, false, 21748, new Class[]{RefreshPushSettingEvent.class}, Void.TYPE);
        } else {
            // Runs on the main thread, as the subscription asks, so the view updates below can be
            // made directly.
            if (aEvent == null) {
                return;
            }
            // The cache is written before the row is redrawn, so a later tap on the row opens the
            // range page with the new status, and setNoticeStatus sees it on destroy. Push types
            // other than these four strings are ignored.
            if ("comment".equals(aEvent.mPushType)) {
                mPushStatusInfo.comment = aEvent.mStatus;
                setCommentStatus(aEvent.mStatus);
            } else if ("zan".equals(aEvent.mPushType)) {
                mPushStatusInfo.zan = aEvent.mStatus;
                setLikeStatus(aEvent.mStatus);
            } else if ("poke".equals(aEvent.mPushType)) {
                mPushStatusInfo.poke = aEvent.mStatus;
                setPokeStatus(aEvent.mStatus);
            } else if ("chat".equals(aEvent.mPushType)) {
                mPushStatusInfo.chat = aEvent.mStatus;
                setChatStatus(aEvent.mStatus);
            }
        }

    }


    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21749, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21749, new Class[0], Void.TYPE);
        } else {
            // super.onDestroy runs first. setNoticeStatus then reads the switches and the cache,
            // which still hold their last values at that point.
            super.onDestroy();
            setNoticeStatus();
        }
    }

    /**
     * 根据设置结果保存是否有关闭的推送
     */
    private void setNoticeStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21750, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21750, new Class[0], Void.TYPE);
        } else {
            if (mPushStatusInfo != null) {
                // A range counts as open when its status is non-empty and not "0". Example:
                // comment "1", zan "0" and poke "2" with both switches checked give isZan false,
                // so have_close becomes true.
                boolean isComment = !TextUtils.isEmpty(mPushStatusInfo.comment) && !"0".equals(mPushStatusInfo.comment);
                boolean isZan = !TextUtils.isEmpty(mPushStatusInfo.zan) && !"0".equals(mPushStatusInfo.zan);
                boolean isPoke = !TextUtils.isEmpty(mPushStatusInfo.poke) && !"0".equals(mPushStatusInfo.poke);
                // Only follow, activity, comment, zan and poke take part. The sys and live
                // switches and the chat range never affect the flag.
                if (!mCtvFollow.isChecked() || !mCtvActivity.isChecked() ||
                        !isComment || !isZan || !isPoke) {
                    // Both branches write the flag and save it, so the stored value is rewritten
                    // on every destroy, not only when it changes.
                    LoginPrefs.getInstance(this).getInitialData().have_close = true;
                    LoginPrefs.getInstance(this).saveInitialDataToSP();
                } else {
                    LoginPrefs.getInstance(this).getInitialData().have_close = false;
                    LoginPrefs.getInstance(this).saveInitialDataToSP();
                }
            }
        }
    }

    /**
     * Handles the single status fetch started from onCreate. It is an inner class, so it reaches
     * the activity's mShowSthUtil and setPushStatus.
     */
    private class GetPushStatusListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object response) {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 21751, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 21751, new Class[]{Object.class}, Void.TYPE);
            } else {
                // The dialog is dismissed first, so it closes even when the response is null.
                mShowSthUtil.hideLoadingDialog();
                if (response != null) {
                    BeanBaseGetPushStatus bean = (BeanBaseGetPushStatus) response;
                    if (!TextUtils.isEmpty(bean.msg)) {
                        ToastUtil.showTextShort(UserCenterSetNoticeActivity.this, bean.msg);
                    }
                    // A non-empty server msg is toasted whatever the outcome. The data is applied
                    // only when succ is true; otherwise the empty cache and the layout's defaults
                    // remain.
                    if (bean.succ) {
                        setPushStatus(bean.data);
                    }
                }
            }
        }

        @Override
        public void doFailure(int errorCode, String errorMsg) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 21752, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 21752, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            } else {
                // On failure the dialog is only dismissed. No message is shown, and the cache
                // stays empty, so the range rows keep ignoring taps.
                mShowSthUtil.hideLoadingDialog();
            }
        }
    }

    /***
     * 更新服务器推送设置状态
     *
     */
    private class UpdatePushStatusListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The switch flipped in gotoSwitch. The caller sets it right after construction, before
         * the request is executed.
         */
        private CheckedTextView mCtv;

        /**
         * Inverts the current checked state rather than restoring a saved value, so each call
         * undoes exactly one flip. It does nothing when mCtv was never set.
         */
        private void revertSwitch() {
            if (mCtv != null) {
                mCtv.setChecked(!mCtv.isChecked());
            }
        }

        @Override
        public void doSuccess(Object response) {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 21753, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 21753, new Class[]{Object.class}, Void.TYPE);
            } else {
                // A null response is ignored. Otherwise a non-empty msg is shown, and the
                // checkbox is flipped back when the success flag is false.
                if (response != null) {
                    BeanBaseCommon bean = (BeanBaseCommon) response;
                    if (!TextUtils.isEmpty(bean.msg)) {
                        ToastUtil.showTextShort(UserCenterSetNoticeActivity.this, bean.msg);
                    }
                    if (!bean.succ) {
                        revertSwitch();
                    }
                }
            }
        }

        /**
         * A failed update flips the checkbox back from the state it was flipped to in
         * gotoSwitch.
         */
        @Override
        public void doFailure(int errorCode, String errorMsg) {
            revertSwitch();
        }
    }

}
