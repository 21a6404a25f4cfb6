/*
 * Drives the profile header shown on a diary user's page. It looks up views under a root
 * ViewGroup, fills them from the BeanUserHead.BeanData given to setHeaderData, and turns clicks
 * into follow, chat, hide-visit and navigation actions. Follow state lives in mRelationship as
 * "-1", "0" or "1": watch() records the requested state in mRelationshipNew, and
 * mOnCompleteListener applies it only after the server reports success. The hide-visit flow first
 * asks client/timeline/hideprice how many hide places remain, then confirms and posts
 * client/user/hidingme, while chat posts an encrypted parameter string to the IM host. The header
 * registers itself on EventBus at construction to pick up alias changes, so its owner must call
 * unregisterEventBus when done.
 */
package com.bellaza.infashion.diary.other.v303;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.activity.RecWatchActivity;
import com.bellaza.infashion.diary.adapter.DiaryRecommendAdapter;
import com.bellaza.infashion.diary.bean.BeanBaseNeedRequest;
import com.bellaza.infashion.diary.bean.BeanUserRec;
import com.bellaza.infashion.diary.follower.FollowedListActivity;
import com.bellaza.infashion.diary.other.v260.adapter.InMenuAdapterCancleWatch;
import com.bellaza.infashion.diary.other.v260.views.VrfView;
import com.bellaza.infashion.lib.bean.BeanChat;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.busevent.FollowUserEvent;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.drawable.RoundCornerShapeDrawable;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.listeners.SlideLeftRightDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.lib.widget.dialog.DialogAddFriendAndChoseType;
import com.bellaza.infashion.lib.widget.dialog.DialogHidePlaceHadDone;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.toast.IOSToast;
import com.bellaza.infashion.visitor.bean.BeanBaseHidePrice;
import com.bellaza.infashion.visitor.dialog.HideClearDialog;
import com.bellaza.lib.in.delegate.bean.BeanUserHead;
import com.bellaza.lib.in.delegate.event.RefreshAliasEvent;
import com.bellaza.lib.in.widget.button.StatesButton;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewDiaryOtherHeader implements View.OnClickListener {
    /**
     * Static slot read by the PatchProxy guard at the top of most methods here. When no redirect
     * is registered for a method's key, PatchProxy.isSupport returns false and the method's own
     * body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mIvCover;
    private HeadView mHvAvatar;
    private TextView mTvNickName;
    private TextView mTvFans;
    private TextView mTvZan;
    private TextView mTvDesc;
    private TextView mTvCount;
    private ImageView mIvIsHide;
    private LinearLayout mLlVrf;
    private VrfView mVrf;
    private TextView mTvVrfReason;
    private LinearLayout mLlSocial;
    private LinearLayout mLlVisitor;
    private TextView mTvWatch;
    private StatesButton mTvChat;
    private View mVProxyAvatar;
    private View mVProxyHide;
    private LinearLayout mLlWatch;
    private LinearLayout mLlRec;
    private TextView mTvRecMore;
    private RecyclerView mRvRec;
    private ImageView mIvCollapse;
    private DiaryRecommendAdapter mAdapter;
    private View mVRelation;
    private List<BeanUserRec.BeanItem> items;
    /**
     * Copied from user.black_me in handleUserData. When true, handleBlackList hides the visitor
     * row and its hide proxy.
     */
    private boolean inMyBlackList;
    /**
     * Read once in the constructor. handleChat sends its level as from_user_level, so a login
     * change after construction is not seen here.
     */
    private BeanLoginData beanLoginData;
    /**
     * Null until setHeaderData receives a non-null body. Most click paths check it and its user
     * before use.
     */
    private BeanUserHead.BeanData headData;
    /**
     * Profile uid given at construction and used for statistics, the FollowUserEvent and the
     * recommendation page. Requests that need the shown user take headData.user.id instead.
     */
    private String mUid;
    private Context mContext;
    private ViewGroup mRoot;
    /**
     * True on one's own page. initView and initRec then hide the visitor, chat, follow and
     * recommendation parts.
     */
    private boolean isMySelf;
    /**
     * Stays 0 until onActivityResult sees a friend or interest type, then becomes 1. handleChat
     * sends it as is_watch_change, and nothing here sets it back to 0.
     */
    private int mIfStatusChanged = 0;
    private TextView mTvShortLink;
    /**
     * Forwarded to the chat request screen as the "from" extra.
     */
    private String mFrom;

    /**
     * Order matters here. initView must run before initListeners, because initListeners attaches
     * click listeners to the views that initView looks up. initRec looks up and wires the
     * recommendation views itself.
     */
    public NewDiaryOtherHeader(Context context, ViewGroup root, String uid, boolean isMySelf, String from) {
        this.mContext = context;
        this.mRoot = root;
        this.isMySelf = isMySelf;
        mFrom = from;
        mUid = uid;

        initView();
        initRec();
        initListeners();
        beanLoginData = LoginPrefs.getInstance(mContext).getLoginData();
        // 注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 注销事件总线
     */
    public void unregisterEventBus() {

        // This guard opens most methods. When changeQuickRedirect holds a replacement for this
        // method's key, PatchProxy.accessDispatch runs it and the else branch is skipped;
        // otherwise the body in the else branch runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7939, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7939, new Class[0], Void.TYPE);
        } else {
            // The owner must call this when the header goes away. Otherwise EventBus keeps a
            // reference to this header and keeps delivering RefreshAliasEvent to it.
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7940, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7940, new Class[0], Void.TYPE);
        } else {
            // Each cast assumes the layout under mRoot defines the id with that view type.
            // initListeners later calls setOnClickListener on most of these views, so an id
            // missing from the layout there would give a null view.
            mIvCover = (ImageView) mRoot.findViewById(R.id.iv_diary_user_header_cover);
            mHvAvatar = (HeadView) mRoot.findViewById(R.id.hv_diary_user_header_avatar);
            mTvNickName = (TextView) mRoot.findViewById(R.id.tv_diary_user_header_nickname);
            mTvFans = (TextView) mRoot.findViewById(R.id.tv_diary_user_header_fans);
            mTvZan = (TextView) mRoot.findViewById(R.id.tv_diary_user_header_zan);
            mTvDesc = (TextView) mRoot.findViewById(R.id.tv_diary_user_header_desc);
            mTvCount = (TextView) mRoot.findViewById(R.id.tv_diary_user_header_visitor);
            mIvIsHide = (ImageView) mRoot.findViewById(R.id.iv_diary_user_header_visitor);
            mLlVrf = (LinearLayout) mRoot.findViewById(R.id.ll_diary_user_header_vrf_view);
            mVrf = (VrfView) mRoot.findViewById(R.id.tv_diary_user_header_vrf_view);
            mTvVrfReason = (TextView) mRoot.findViewById(R.id.tv_diary_user_header_vrf_desc);
            mLlSocial = (LinearLayout) mRoot.findViewById(R.id.ll_diary_user_header_social);
            mLlVisitor = (LinearLayout) mRoot.findViewById(R.id.ll_diary_user_header_visitor);
            mTvWatch = (TextView) mRoot.findViewById(R.id.tv_diary_user_header_watch);
            mTvChat = (StatesButton) mRoot.findViewById(R.id.tv_diary_user_header_chat);
            mLlWatch = (LinearLayout) mRoot.findViewById(R.id.ll_diary_user_header_watch);
            mVProxyAvatar = mRoot.findViewById(R.id.view_proxy_avatar);
            mVProxyHide = mRoot.findViewById(R.id.view_proxy_hide);
            mIvCollapse = (ImageView) mRoot.findViewById(R.id.iv_diary_rec_collapse);
            mVRelation = mRoot.findViewById(R.id.view_other_relation);
            mTvShortLink = (TextView) mRoot.findViewById(R.id.tv_diary_user_header_short_link);


            // Gives the visitor pill a translucent rounded background with a 20dp radius,
            // converted to pixels for the current density.
            InViewUtil.setSolidRoundBgIgnoreGender(mContext, mLlVisitor, R.color.rcolor_000000_30, DisplayUtil.dip2px(mContext, 20));

            // On one's own page the visitor counter, the hide proxy, the chat button and the
            // follow button are hidden. On another user's page they are forced visible, and
            // handleBlackList may hide the visitor parts again once header data arrives.
            if (isMySelf) {
                mLlVisitor.setVisibility(View.GONE);
                mVProxyHide.setVisibility(View.GONE);
                mTvChat.setVisibility(View.GONE);
                mLlWatch.setVisibility(View.GONE);
            } else {
                mLlVisitor.setVisibility(View.VISIBLE);
                mVProxyHide.setVisibility(View.VISIBLE);
                mTvChat.setVisibility(View.VISIBLE);
                mLlWatch.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initRec() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7941, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7941, new Class[0], Void.TYPE);
        } else {
            mLlRec = (LinearLayout) mRoot.findViewById(R.id.ll_diary_other_rec_root);
            mTvRecMore = (TextView) mRoot.findViewById(R.id.tv_diary_other_rec_more);
            // The "more" link shares this object's onClick, which opens RecWatchActivity for mUid.
            mTvRecMore.setOnClickListener(this);
            mRvRec = (RecyclerView) mRoot.findViewById(R.id.rv_diary_rec);

            // One's own page never shows recommendations. For other users the row keeps its layout
            // visibility until openRec or a collapse click changes it.
            if (isMySelf) {
                mLlRec.setVisibility(View.GONE);
            }

            // A horizontal LinearLayoutManager lays the recommended users out in a single
            // scrolling row.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // The adapter needs an Activity, so the Context given to the constructor must be one
            // or this cast throws ClassCastException.
            mAdapter = new DiaryRecommendAdapter((Activity) mContext);

            mRvRec.setLayoutManager(manager);
            mRvRec.setAdapter(mAdapter);

            // Both slide directions log the same statistics event. The detector only observes
            // touches; it is attached below as the RecyclerView's touch listener.
            final SlideLeftRightDetector detector = new SlideLeftRightDetector();
            detector.setOnSlideListener(new SlideLeftRightDetector.OnSlideListener() {
                @Override
                public void onSlideLeft() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7970, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7970, new Class[0], Void.TYPE);
                    } else {
                        com.bellaza.infashion.lib.statistics.StatisticsUtil.ALL.onEvent(R.string.um_client_recomfocuspage_slide_30);
                    }
                }

                @Override
                public void onSlideRight() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7971, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7971, new Class[0], Void.TYPE);
                    } else {
                        StatisticsUtil.ALL.onEvent(R.string.um_client_recomfocuspage_slide_30);
                    }
                }
            });

            mRvRec.setOnTouchListener(detector);
        }
    }

    private void initListeners() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7942, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7942, new Class[0], Void.TYPE);
        } else {
            // Every view here routes to this object's onClick, which dispatches by view id.
            // mTvRecMore was already wired in initRec.
            mIvCover.setOnClickListener(this);
            mHvAvatar.setOnClickListener(this);
            mIvIsHide.setOnClickListener(this);
            mTvNickName.setOnClickListener(this);
            mVProxyAvatar.setOnClickListener(this);
            mVProxyHide.setOnClickListener(this);
            mTvWatch.setOnClickListener(this);
            mTvChat.setOnClickListener(this);
            mTvFans.setOnClickListener(this);
            mLlVrf.setOnClickListener(this);
            mIvCollapse.setOnClickListener(this);
            mTvShortLink.setOnClickListener(this);
        }
    }

    /**
     * A null body is ignored and the previous data stays. handleUserData runs before
     * handleBlackList because it is the step that copies black_me into inMyBlackList.
     */
    public void setHeaderData(BeanUserHead.BeanData body) {

        if (PatchProxy.isSupport(new Object[]{body}, this, changeQuickRedirect, false, 7943, new Class[]{BeanUserHead.BeanData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{body}, this, changeQuickRedirect, false, 7943, new Class[]{BeanUserHead.BeanData.class}, Void.TYPE);
        } else {
            if (body != null) {
                headData = body;
                handleUserData();
                handleBlackList();
            }
        }
    }

    /**
     * Stores the list and hands it to mAdapter.addItems. An empty list leaves the collapse arrow
     * hidden and the adapter untouched.
     */
    public void setRecData(List<BeanUserRec.BeanItem> datas) {

        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 7944, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 7944, new Class[]{List.class}, Void.TYPE);
        } else {
            items = datas;
            if (datas.size() > 0) {
                // Making the arrow visible is what allows openRec to work, because openRec checks
                // this visibility first.
                mIvCollapse.setVisibility(View.VISIBLE);
                mAdapter.addItems(datas);
            }
        }
    }

    private void handleBlackList() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7945, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7945, new Class[0], Void.TYPE);
        } else {
            // This only ever hides the visitor parts. Nothing here shows them again if a later
            // body clears black_me.
            if (inMyBlackList) {
                mLlVisitor.setVisibility(View.GONE);
                mVProxyHide.setVisibility(View.GONE);
            }
        }
    }

    private void handleUserData() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7946, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7946, new Class[0], Void.TYPE);
        } else {
            // Nothing is updated when user is null. Each text below is written only when
            // non-empty, so a missing value keeps whatever the view showed before.
            if (headData.user != null) {
                BeanUserHead.BeanUser user = headData.user;

                inMyBlackList = user.black_me;

                if (!TextUtils.isEmpty(user.cover)) {
                    // Glide loads the cover asynchronously into mIvCover; an empty URL skips the
                    // load and the old image stays.
                    GlideApp.with(mContext).load(user.cover).into(mIvCover);
                }

                if (!TextUtils.isEmpty(user.fans_count)) {
                    mTvFans.setText(user.fans_count);
                }

                if (!TextUtils.isEmpty(user.zan_count)) {
                    mTvZan.setText(user.zan_count);
                }

                if (!TextUtils.isEmpty(user.level)) {
                }

                if (!TextUtils.isEmpty(user.home_url)) {
                    mTvShortLink.setVisibility(View.VISIBLE);
                    mTvShortLink.setText(user.home_url);
                }

                if (!TextUtils.isEmpty(user.name)) {
                    // Shows AliasUtil.getAliasName for this id and name, passed through
                    // EditTextUtil.StringLimit with a limit of 14. onEventMainThread uses the same
                    // limit.
                    String nickname = EditTextUtil.StringLimit(AliasUtil.getAliasName(user.id, user.name), 14);
                    mTvNickName.setText(nickname);
                }

                // The avatar gets a white border 2dp wide. The avatar image and the VIP icon are
                // set even when their values are empty.
                mHvAvatar.setHeadIconBorderColor(mContext.getResources().getColor(R.color.global_ffffffff));
                mHvAvatar.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext, 2));
                mHvAvatar.setHeadIcon(headData.user.avatar_large);
                mHvAvatar.setVipIcon(headData.user.verify_type);

                setVerified(user.verify_type, user.verified_reason);
                setDesc(TextUtils.isEmpty(user.verify_type) || "0".equals(user.verify_type), user.desc);
                setVisitor(user.is_hide, user.today_visitor_count);
                // setRelationStatus must run before the collapse icon is chosen below, because
                // that choice reads the mRelationship it stores.
                setRelationStatus(user.watch_type);

                // The not-followed state "-1" uses the plain open arrow and any other state uses
                // the gray one. openRec and the collapse click use the same pairing.
                if ("-1".equals(mRelationship)) {
                    mIvCollapse.setImageResource(R.drawable.icon_diary_rec_open);
                } else {
                    mIvCollapse.setImageResource(R.drawable.icon_diary_rec_open_gray);
                }
            }
        }
    }

    private void goToProtocol(String name, String protocol) {

        if (PatchProxy.isSupport(new Object[]{name, protocol}, this, changeQuickRedirect, false, 7947, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, protocol}, this, changeQuickRedirect, false, 7947, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // An empty protocol is ignored; otherwise ProtocolManager runs it with an empty extra
            // argument.
            if (!TextUtils.isEmpty(protocol)) {
                ProtocolManager.execProtocol(mContext, protocol, "");
            }
        }
    }

    /**
     * The follow state currently shown: "-1" means not followed, "0" followed as friend and "1"
     * followed as interest. These match the type values that watch() and onActivityResult map to.
     * It is null until setRelationStatus runs.
     */
    private String mRelationship;
    /**
     * Pending follow state recorded by watch(). mOnCompleteListener applies it only on a
     * successful reply, so a failed request leaves the shown state unchanged.
     */
    private String mRelationshipNew;
    /**
     * Alias typed in the follow dialog. watch() sends it and updateAliasLocal saves it. It keeps
     * its last value between calls.
     */
    private String mNickName;

    public void setRelationStatus(String relation) {

        if (PatchProxy.isSupport(new Object[]{relation}, this, changeQuickRedirect, false, 7948, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{relation}, this, changeQuickRedirect, false, 7948, new Class[]{String.class}, Void.TYPE);
        } else {
            mRelationship = relation;
            // "-1" shows the follow label in white on a red pill, where a 100dp radius rounds the
            // ends fully. "0" and "1" both show the followed label in gray on a light pill and
            // differ only in the stored value. Any other string is stored but leaves the views as
            // they were.
            if ("-1".equals(mRelationship)) {
                InViewUtil.setSolidRoundBgIgnoreGender(mContext, mLlWatch, R.color.global_ffff4338, DisplayUtil.dip2px(mContext, 100));
                mTvWatch.setText(mContext.getString(R.string.diary_follow));
                mTvWatch.setTextColor(mContext.getResources().getColor(R.color.dcolor_ffffff_100));
                // mVRelation's color follows the state: white when not followed, gray when
                // followed.
                mVRelation.setBackgroundColor(mContext.getResources().getColor(R.color.dcolor_ffffff_100));
            } else if ("0".equals(mRelationship)) {
                InViewUtil.setSolidRoundBgIgnoreGender(mContext, mLlWatch, R.color.global_ffeeeeee, DisplayUtil.dip2px(mContext, 100));
                mTvWatch.setText(mContext.getString(R.string.diary_has_watched));
                mTvWatch.setTextColor(mContext.getResources().getColor(R.color.dcolor_666666_100));
                mVRelation.setBackgroundColor(mContext.getResources().getColor(R.color.dcolor_888888_100));
            } else if ("1".equals(mRelationship)) {
                InViewUtil.setSolidRoundBgIgnoreGender(mContext, mLlWatch, R.color.global_ffeeeeee, DisplayUtil.dip2px(mContext, 100));
                mTvWatch.setText(mContext.getString(R.string.diary_has_watched));
                mTvWatch.setTextColor(mContext.getResources().getColor(R.color.dcolor_666666_100));
                mVRelation.setBackgroundColor(mContext.getResources().getColor(R.color.dcolor_888888_100));
            }
        }
    }

    /**
     * 获取关注状态是否发生改变
     */
    public int getIfChanged() {
        return mIfStatusChanged;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 7949, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 7949, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else if (data != null && data.getExtras() != null) {
            String type = data.getExtras().getString("type");
            if ("friend".equals(type)) {
                setRelationStatus("0");
                mIfStatusChanged = 1;
            } else if ("interest".equals(type)) {
                setRelationStatus("1");
                mIfStatusChanged = 1;
            }
        }
    }

    private void setVisitor(boolean hide, String count) {

        if (PatchProxy.isSupport(new Object[]{new Byte(hide ? (byte) 1 : (byte) 0), count}, this, changeQuickRedirect, false, 7950, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hide ? (byte) 1 : (byte) 0), count}, this, changeQuickRedirect, false, 7950, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
        } else {
            // The count text is written first and then replaced when hide is true, so a hidden
            // visit always ends showing the hidden message with the hidden icon.
            setVisitor(count);
            if (hide) {
                mIvIsHide.setImageResource(R.drawable.icon_diary_visitor_tip_hide);
                mTvCount.setText("已隐藏访问");
            } else {
                mIvIsHide.setImageResource(R.drawable.icon_diary_visitor_tip);
            }
        }
    }

    private void setVisitor(String count) {

        if (PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, 7951, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, 7951, new Class[]{String.class}, Void.TYPE);
        } else {
            // Builds the visitor sentence around the raw count string. For example, count "8"
            // gives "你是今天第8个访客".
            String result = "你是今天第" + count + "个访客";
            mTvCount.setText(result);
        }
    }

    private void setUserLevel(String level) {

        if (PatchProxy.isSupport(new Object[]{level}, this, changeQuickRedirect, false, 7952, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{level}, this, changeQuickRedirect, false, 7952, new Class[]{String.class}, Void.TYPE);
        } else {
            // Puts the badge for levels "1" to "6" to the right of the nickname. setBounds with
            // the drawable's minimum size is needed because setCompoundDrawables draws nothing
            // without bounds, unlike the intrinsic-bounds variant. Other values leave the current
            // drawable in place.
            if (!TextUtils.isEmpty(level)) {
                if (level.equals("1")) {
                    Drawable drawable = mContext.getResources().getDrawable(
                            R.drawable.friend_photo_detail_user_level_1);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    mTvNickName.setCompoundDrawables(null, null, drawable, null);
                } else if (level.equals("2")) {
                    Drawable drawable = mContext.getResources().getDrawable(
                            R.drawable.friend_photo_detail_user_level_2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    mTvNickName.setCompoundDrawables(null, null, drawable, null);
                } else if (level.equals("3")) {
                    Drawable drawable = mContext.getResources().getDrawable(
                            R.drawable.friend_photo_detail_user_level_3);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    mTvNickName.setCompoundDrawables(null, null, drawable, null);
                } else if (level.equals("4")) {
                    Drawable drawable = mContext.getResources().getDrawable(
                            R.drawable.friend_photo_detail_user_level_4);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    mTvNickName.setCompoundDrawables(null, null, drawable, null);
                } else if (level.equals("5")) {
                    Drawable drawable = mContext.getResources().getDrawable(
                            R.drawable.friend_photo_detail_user_level_5);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    mTvNickName.setCompoundDrawables(null, null, drawable, null);
                } else if (level.equals("6")) {
                    Drawable drawable = mContext.getResources().getDrawable(
                            R.drawable.friend_photo_detail_user_level_6);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    mTvNickName.setCompoundDrawables(null, null, drawable, null);
                }
            }
        }
    }

    private void setVerified(String type, String reason) {

        if (PatchProxy.isSupport(new Object[]{type, reason}, this, changeQuickRedirect, false, 7953, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, reason}, this, changeQuickRedirect, false, 7953, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // The badge row is shown first and hidden again only for types other than "1", "2" and
            // "3". Each of these three gets its own label and a solid fill with 4dp corners. An
            // empty reason keeps the reason view's earlier text.
            mLlVrf.setVisibility(View.VISIBLE);
            if ("1".equals(type)) {
                if (!TextUtils.isEmpty(reason)) {
                    mTvVrfReason.setText(reason);
                }
                mVrf.setText("认证");
                RoundCornerShapeDrawable drawable = new RoundCornerShapeDrawable();
                drawable.setPaintStyle(RoundCornerShapeDrawable.Style.SOLID);
                drawable.setColor(Color.parseColor("#ffffbc24"));
                drawable.setCornerRadius(DisplayUtil.dip2px(mContext, 4));
                mVrf.setBgDrawable(drawable);
            } else if ("2".equals(type)) {
                if (!TextUtils.isEmpty(reason)) {
                    mTvVrfReason.setText(reason);
                }
                mVrf.setText("达人");
                RoundCornerShapeDrawable drawable = new RoundCornerShapeDrawable();
                drawable.setPaintStyle(RoundCornerShapeDrawable.Style.SOLID);
                drawable.setColor(Color.parseColor("#ffec584d"));
                drawable.setCornerRadius(DisplayUtil.dip2px(mContext, 4));
                mVrf.setBgDrawable(drawable);
            } else if ("3".equals(type)) {
                if (!TextUtils.isEmpty(reason)) {
                    mTvVrfReason.setText(reason);
                }
                mVrf.setText("题主");
                RoundCornerShapeDrawable drawable = new RoundCornerShapeDrawable();
                drawable.setPaintStyle(RoundCornerShapeDrawable.Style.SOLID);
                drawable.setColor(Color.parseColor("#333333"));
                drawable.setCornerRadius(DisplayUtil.dip2px(mContext, 4));
                mVrf.setBgDrawable(drawable);
            } else {
                mLlVrf.setVisibility(View.GONE);
            }
        }
    }

    private void setDesc(boolean noDesc, String desc) {

        if (PatchProxy.isSupport(new Object[]{new Byte(noDesc ? (byte) 1 : (byte) 0), desc}, this, changeQuickRedirect, false, 7954, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(noDesc ? (byte) 1 : (byte) 0), desc}, this, changeQuickRedirect, false, 7954, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
        } else {
            String text;
            // Falls back to the diary_no_des string when desc is null or empty, so this call never
            // leaves the view blank.
            if (TextUtils.isEmpty(desc)) {
                text = mContext.getString(R.string.diary_no_des);
            } else {
                text = desc;
            }

            mTvDesc.setText(text);
        }
    }

    private void cancelHide(String uid, final String action) {

        if (PatchProxy.isSupport(new Object[]{uid, action}, this, changeQuickRedirect, false, 7955, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid, action}, this, changeQuickRedirect, false, 7955, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // Logs a um_cancel_visible record first, before the request. user_id is the logged-in
            // user, action_user_id the target uid, and created_at the current milliseconds as a
            // string.
            ContentValues values = new ContentValues();
            values.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
            values.put("action_user_id", uid);
            values.put("created_at", System.currentTimeMillis() + "");
            StatisticsUtil.post(mContext, R.string.um_cancel_visible, values);

            // Posts uid and action to client/user/hidingme. handleHideListener passes "cancel"
            // here, and the confirm dialog in listener posts "hiding" to the same path.
            HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/hidingme");
            launcher.putParam("uid", uid);
            launcher.putParam("action", action);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object o) {

                    if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 7972, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 7972, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BaseBean bean = (BaseBean) o;
                        if (bean.succ) {
                            ToastUtil.showTextShort(mContext, "取消隐身成功");
                            mIvIsHide.setImageResource(R.drawable.icon_diary_visitor_tip);
                            // Rebuilds the visitor text from the cached today_visitor_count,
                            // because setVisitor(hide, count) had replaced it with the hidden
                            // message.
                            setVisitor(headData.user.today_visitor_count);
                            // Clearing is_hide makes the next tap on the visitor icon call hide()
                            // instead of cancelHide.
                            headData.user.is_hide = false;
                        } else {
                            ToastUtil.showTextShort(mContext, "网络错误");
                        }
                    }
                }

                @Override
                public void doFailure(int code, String errorMsg) {

                    if (PatchProxy.isSupport(new Object[]{new Integer(code), errorMsg}, this, changeQuickRedirect, false, 7973, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), errorMsg}, this, changeQuickRedirect, false, 7973, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        ToastUtil.showTextShort(mContext, "网络错误 : " + code);
                    }
                }
            });
            launcher.excute(BaseBean.class);
        }
    }

    /**
     * Timestamp supplied by the owner through setTimeStamp. handleChat sends it as watch_timestamp
     * and sends null if it was never set.
     */
    private String time;

    /**
     * 请求服务器需要时间戳
     *
     * @param time
     */
    public void setTimeStamp(String time) {
        this.time = time;
    }

    /**
     * Handles the client/timeline/hideprice reply started by hide(). bean.data.remain is parsed as
     * the number of hide places left: a positive count opens a confirm dialog, and zero or less
     * opens DialogHidePlaceHadDone. Exceptions inside, including a non-numeric remain, are caught
     * and printed and nothing is shown.
     */
    private HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {

        @Override
        public void doSuccess(Object o) {

            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 7974, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 7974, new Class[]{Object.class}, Void.TYPE);
            } else {
                final BeanBaseHidePrice bean = (BeanBaseHidePrice) o;
                if (bean.succ) {
                    if (bean.data != null) {
                        try {
                            // 先得到剩余的隐身位置；
                            final int remainCount = Integer.parseInt(bean.data.remain);
                            // remainCount is final so the confirm callback below can still use it
                            // for the toast after the second request returns.
                            if (remainCount > 0) {
                                StatisticsUtil.Umeng.onEvent(R.string.um_visitor_other_inDiary_visitor_invisible);
                                SpannableStringBuilder title_toSpan = new SpannableStringBuilder();
                                title_toSpan.append(new SpannableString("确定对 "));
                                // A null name becomes a single space so the SpannableString can be
                                // built and colored. The space is also written back into headData.
                                if (headData.user.name == null) {
                                    headData.user.name = " ";
                                }
                                SpannableString user_name = new SpannableString(headData.user.name);
                                // Colors the whole name, from index 0 to its length, inside the
                                // "确定对 … 隐身？" title.
                                user_name.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.rcolor_ec584d_100)), 0, user_name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                title_toSpan.append(user_name);
                                title_toSpan.append(new SpannableString(" 隐身？"));

                                SpannableStringBuilder content1 = new SpannableStringBuilder(mContext.getString(R.string.visitor_text_hide_content1));
                                SpannableStringBuilder content2 = new SpannableStringBuilder(mContext.getString(R.string.visitor_text_hide_content2));
                                final HideClearDialog dialog = new HideClearDialog(mContext, title_toSpan, content1, content2);
                                dialog.show();
                                // The left button only dismisses. The right button logs a confirm
                                // event and posts the hide request for the shown user.
                                dialog.setLiftClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7975, new Class[]{View.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7975, new Class[]{View.class}, Void.TYPE);
                                        } else {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                dialog.setRightClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7976, new Class[]{View.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7976, new Class[]{View.class}, Void.TYPE);
                                        } else {
                                            StatisticsUtil.Umeng.onEvent(R.string.um_visitor_other_inDiary_visitor_invisible_confirm);
                                            HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/hidingme");
                                            launcher.putParam("uid", headData.user.id);
                                            // Same path as cancelHide, with action "hiding" and
                                            // the profile's own id as uid.
                                            launcher.putParam("action", "hiding");
                                            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                                                @Override
                                                public void doSuccess(Object o) {

                                                    if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 7977, new Class[]{Object.class}, Void.TYPE)) {
                                                        PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 7977, new Class[]{Object.class}, Void.TYPE);
                                                    } else {
                                                        BaseBean bean = (BaseBean) o;
                                                        if (bean.succ) {
                                                            ContentValues values = new ContentValues();
                                                            values.put("user_id", headData.user.id);
                                                            values.put("action_user_id", headData.user.name);
                                                            values.put("created_at", System.currentTimeMillis() + "");
                                                            StatisticsUtil.post(mContext, R.string.um_visible, values);
                                                            // Marking is_hide makes the next visitor-icon tap go
                                                            // to cancelHide.
                                                            headData.user.is_hide = true;
                                                            dialog.dismiss();
                                                            mIvIsHide.setImageResource(R.drawable.icon_diary_visitor_tip_hide);
                                                            mTvCount.setText("已隐藏了访问");

                                                            IOSToast toast = new IOSToast(mContext);
                                                            // The toast counts the place just used. For example,
                                                            // remain "3" formats toast_ios_hide_success with
                                                            // "2位".
                                                            toast.setContent(String.format(mContext.getString(R.string.toast_ios_hide_success), (remainCount - 1) + "位"));
                                                            toast.show();
                                                        } else {
                                                            ToastUtil.showTextShort(mContext, "网络有点不好哦");
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void doFailure(int code, String errorMsg) {

                                                    if (PatchProxy.isSupport(new Object[]{new Integer(code), errorMsg}, this, changeQuickRedirect, false, 7978, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                                        PatchProxy.accessDispatch(new Object[]{new Integer(code), errorMsg}, this, changeQuickRedirect, false, 7978, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                                    } else {
                                                        ToastUtil.showTextShort(mContext, "网络错误 : " + code);
                                                    }


                                                }
                                            });

                                            launcher.excute(BaseBean.class);
                                        }
                                    }
                                });
                            } else {
                                StatisticsUtil.Umeng.onEvent(R.string.um_visitor_other_inDiary_visitor_invisible_confirm_unenough);
                                // No places left. Tapping the dialog content dismisses it and
                                // routes to "diary/tohidewho".
                                DialogHidePlaceHadDone dialog = new DialogHidePlaceHadDone(mContext);
                                dialog.setContentClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7979, new Class[]{View.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7979, new Class[]{View.class}, Void.TYPE);
                                        } else {
                                            dialog.dismiss();
                                            Router.toActivity(mContext, "diary/tohidewho");
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // A failed price request shows nothing to the user.
        @Override
        public void doFailure(int code, String errorMsg) {

        }
    };

    private void hide() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7956, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7956, new Class[0], Void.TYPE);
        } else {
            StatisticsUtil.Umeng.onEvent(R.string.um_visitor_other_inDiary_visitor);
            // Only asks for the hide price. The hiding itself happens later in listener, after the
            // user confirms in the dialog.
            HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/timeline/hideprice");
            launcher.setOnCompleteListener(listener);
            launcher.excute(BeanBaseHidePrice.class);
        }
    }

    private void handleHideListener() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7957, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7957, new Class[0], Void.TYPE);
        } else {
            // Chooses between hiding and cancelling from the cached is_hide flag. Without header
            // data the tap does nothing.
            if (headData != null && headData.user != null) {
                if (!headData.user.is_hide) {
                    hide();
                } else {
                    cancelHide(headData.user.id, "cancel");
                }
            }
        }
    }

    private void launchBigPhoto(String path, String raw) {

        if (PatchProxy.isSupport(new Object[]{path, raw}, this, changeQuickRedirect, false, 7958, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, raw}, this, changeQuickRedirect, false, 7958, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // Wraps the image in a one-item gallery list opened at index 0. An empty path opens
            // nothing, and the cover click passes the same URL as both path and raw.
            List<BeanPhotoGalleryData> list = new ArrayList<>();
            if (!TextUtils.isEmpty(path)) {
                BeanPhotoGalleryData bean = new BeanPhotoGalleryData();
                bean.url = path;
                bean.origin_url = raw;

                list.add(bean);
                if (list != null && list.size() > 0) {
                    LauncherFacade.PHOTO.launchImageGalleryForPhoto(mContext, 0, list);
                }
            }
        }
    }

    private void handleChat() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7959, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7959, new Class[0], Void.TYPE);
        } else {
            // This toast does not stop the flow. The reply listener checks can_chat again before
            // opening chat.
            if (headData != null && headData.user != null) {
                if (!headData.user.can_chat) {
                    Toast.makeText(mContext, "对方版本不支持聊天", Toast.LENGTH_SHORT).show();
                }
            }

            if (headData != null && headData.user != null) {
                // Builds the parameters only when neither side has blacklisted the other;
                // otherwise a toast is shown and no request is sent.
                if (!headData.user.black_me && !headData.user.in_my_black_list) {
                    ParamBuilder builder = new ParamBuilder();
                    builder.build("to_user_id", headData.user.id);
                    if (headData.user.is_eachother) {
                        builder.build("is_watch_eachother", "1");
                    } else {
                        builder.build("is_watch_eachother", "0");
                    }
                    builder.build("watch_timestamp", time);
                    builder.build("from_user_level", beanLoginData.level);
                    builder.build("md5", headData.user.token);
                    // is_watch_change is 1 once onActivityResult has seen a new follow type, and 0
                    // otherwise.
                    builder.build("is_watch_change", getIfChanged());

                    try {
                        String param = builder.param.toString();
                        // The parameter JSON is encrypted with Encrypt.encryptEvo before sending.
                        // Any exception here is printed and no request is made.
                        param = Encrypt.encryptEvo(param);
                        getChatRequest(param);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showTextShort(mContext, "已被加入黑名单");
                }
            }
        }
    }

    private void getChatRequest(String param) {

        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, 7960, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, 7960, new Class[]{String.class}, Void.TYPE);
        } else {
            // Sends the encrypted string as _param to client/chat/need_request on the IM host.
            // mContext must be an Activity for the listener's cast.
            HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST_IM, "client/chat/need_request");
            launcher.putParam("_param", param);
            launcher.setOnCompleteListener(new ChatNeedRequestCompleteListener((Activity) mContext, headData, mFrom));
            launcher.excute(BeanBaseNeedRequest.class);
        }
    }

    /**
     * Static nested class, so it keeps no reference to the header. The Activity is held through a
     * SoftReference, which lets the system reclaim it under memory pressure while the request is
     * pending.
     */
    private static class ChatNeedRequestCompleteListener implements HttpCore.OnCompleteListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        private SoftReference<Activity> mReference;
        private BeanUserHead.BeanData mMyCard;

        private String mFrom;

        private ChatNeedRequestCompleteListener(Activity activity, BeanUserHead.BeanData myCard, String from) {
            mReference = new SoftReference<Activity>(activity);
            mMyCard = myCard;
            mFrom = from;
        }

        @Override
        public void doSuccess(Object bean) {

            if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 7985, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 7985, new Class[]{Object.class}, Void.TYPE);
            } else {
                BeanBaseNeedRequest baseBean;
                baseBean = (BeanBaseNeedRequest) bean;
                // Picks the chat type from the reply. When no request is needed, the type is -100
                // with the peer's hx id. Otherwise it is 7 when a request can be launched (with
                // source "1" and the reply's md5), 2 when the level is enough, and 1 in the
                // remaining case; these last three carry the reply msg as invite text.
                if (baseBean.succ) {
                    if (mMyCard.user.can_chat) {
                        BeanChat chatBean = new BeanChat();
                        chatBean.beanMyCard = mMyCard;
                        if (baseBean.data.is_need) {
                            if (baseBean.data.is_can_launch_req) {
                                chatBean.chatType = 7;
                                chatBean.inviteString = baseBean.msg;
                                chatBean.source = "1";
                                chatBean.md5 = baseBean.data.md5;
                            } else if (baseBean.data.is_level_enough) {
                                chatBean.chatType = 2;
                                chatBean.inviteString = baseBean.msg;
                            } else {
                                chatBean.chatType = 1;
                                chatBean.inviteString = baseBean.msg;
                            }
                        } else {
                            chatBean.chatType = -100;
                            chatBean.to_user_hx_id = baseBean.data.to_user_hx_id;
                        }
                        // Opens "usercenter/chatrequest" with the from value and the chat bean,
                        // for request code 10002.
                        Router.buildParams().withString("from", mFrom).withSerializable("go_to_chat", chatBean).toActivityForResult(mReference.get(), "usercenter/chatrequest", 10002);
                    } else {
                        Toast.makeText(mReference.get(), "对方版本不支持聊天", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An unsuccessful reply shows the server's msg in a toast.
                    Toast.makeText(mReference.get(), "服务器消息: " + baseBean.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void doFailure(int errorNo, String errorMsg) {

            if (PatchProxy.isSupport(new Object[]{new Integer(errorNo), errorMsg}, this, changeQuickRedirect, false, 7986, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorNo), errorMsg}, this, changeQuickRedirect, false, 7986, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            } else {
                // A transport failure shows the error number and message in a toast.
                Toast.makeText(mReference.get(), "code: " + errorNo + " reponse: " + errorMsg, Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void handleWatch() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7961, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7961, new Class[0], Void.TYPE);
        } else {
            // When not following, a dialog collects the follow type and an alias, and its
            // completion calls watch(true, type). When already following, a one-item menu offers
            // cancel, which calls watch(false, 0).
            if ("-1".equals(mRelationship)) {
                final DialogAddFriendAndChoseType dialog = new DialogAddFriendAndChoseType(mContext);
                dialog.setWatchType(!headData.user.is_talent);
                dialog.setNickName(headData.user.name);
                dialog.setOnCompleteListener(new DialogAddFriendAndChoseType.OnCompleteListener() {
                    @Override
                    public void onComplete(View v, int type, String nick) {

                        if (PatchProxy.isSupport(new Object[]{v, new Integer(type), nick}, this, changeQuickRedirect, false, 7980, new Class[]{View.class, Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v, new Integer(type), nick}, this, changeQuickRedirect, false, 7980, new Class[]{View.class, Integer.TYPE, String.class}, Void.TYPE);
                        } else {
                            // The alias is stored before watch() runs, because watch reads
                            // mNickName to decide whether to send the alias parameter.
                            mNickName = nick;
                            watch(true, type);
                            dialog.dismiss();

                            StatisticsUtil.Umeng.onEvent(R.string.um_watchfromindiary);
                        }
                    }
                });
                dialog.show();
            } else {
                ArrayList<Runnable> runs = new ArrayList<>();
                runs.add(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7981, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7981, new Class[0], Void.TYPE);
                        } else {
                            StatisticsUtil.Umeng.onEvent(R.string.um_watchfromindiary_cancel);
                            watch(false, 0);
                        }
                    }
                });

                // The menu adapter receives the runnable list; the single runnable here logs the
                // cancel event and unfollows.
                InMenuAdapterCancleWatch adapter = new InMenuAdapterCancleWatch(mContext, runs);
                InMenuOptimized.getInstance().showMenu(adapter);
            }
        }
    }

    public void watch(boolean isWatch, int type) {

        if (PatchProxy.isSupport(new Object[]{new Byte(isWatch ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 7962, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWatch ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 7962, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/watch");

            // Returns without sending when header data or the user id is missing. The launcher
            // built above is then simply dropped.
            if (headData == null || headData.user == null || TextUtils.isEmpty(headData.user.id)) {
                return;
            }


            launcher.putParam("uid", headData.user.id);
            // mNickName keeps its last value, so a later cancel also sends the alias typed in an
            // earlier follow.
            if (!TextUtils.isEmpty(mNickName)) {
                launcher.putParam("alias", mNickName);
            }

            if (isWatch) {
                launcher.putParam("action", "watch");

                // Type 1 sends friend and records "0" as the pending state. Any other type sends
                // interest and records "1". A cancel records "-1".
                if (type == 1) {
                    mRelationshipNew = "0";
                    launcher.putParam("type ", "friend");
                } else {
                    mRelationshipNew = "1";
                    launcher.putParam("type ", "interest");
                }
            } else {
                mRelationshipNew = "-1";
                launcher.putParam("action", "cancel");
            }

            // The pending state in mRelationshipNew reaches the views only through this shared
            // listener, and only after success.
            launcher.setOnCompleteListener(mOnCompleteListener);

            launcher.excute(BaseBean.class);
        }
    }

    private HttpCore.OnCompleteListener mOnCompleteListener = new HttpCore.OnCompleteListener() {

        @Override
        public void doSuccess(Object bean) {

            if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 7982, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 7982, new Class[]{Object.class}, Void.TYPE);
            } else {
                BaseBean baseBean = (BaseBean) bean;
                if (baseBean.succ) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_watchfromindiary20);
                    // Applied before openRec so that openRec picks its icon from the new state.
                    // For example, following from "-1" sets "0", and openRec then shows the gray
                    // close icon.
                    setRelationStatus(mRelationshipNew);

                    if (!"-1".equals(mRelationshipNew)) {
                        updateAliasLocal();
                        openRec();
                    } else {
                        // After an unfollow, the icon only reflects whether the row is open; the
                        // row's visibility is not changed.
                        if (recOpen) {
                            mIvCollapse.setImageResource(R.drawable.icon_diary_rec_close);
                        } else {
                            mIvCollapse.setImageResource(R.drawable.icon_diary_rec_open);
                        }
                    }

                    // Tells other subscribers that the profile in mUid is now followed or not.
                    EventBus.getDefault().post(new FollowUserEvent(mUid, !"-1".equals(mRelationshipNew)));

                } else {
                    // An empty msg is replaced with the generic login_text_error_unknow string
                    // before the toast.
                    if (TextUtils.isEmpty(baseBean.msg)) {
                        baseBean.msg = mContext.getString(R.string.login_text_error_unknow);
                    }

                    ToastUtil.showTextShort(mContext, baseBean.msg);
                }
            }
        }

        @Override
        public void doFailure(int code, String msg) {

            if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 7983, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 7983, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            } else {
                // Transport failures go to HttpUtil.handleHttpFalure with the code and message.
                HttpUtil.handleHttpFalure(mContext, code, msg);
            }
        }
    };

    /**
     * Whether this header has opened the recommendation row. openRec sets it and the collapse
     * click clears it.
     */
    private boolean recOpen = false;

    private void openRec() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7963, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7963, new Class[0], Void.TYPE);
        } else {
            // Opens only when the collapse arrow is visible, which setRecData does for a non-empty
            // list. Otherwise nothing happens and recOpen keeps its value.
            if (mIvCollapse.getVisibility() == View.VISIBLE) {
                if ("-1".equals(mRelationship)) {
                    mIvCollapse.setImageResource(R.drawable.icon_diary_rec_close);
                } else {
                    mIvCollapse.setImageResource(R.drawable.icon_diary_rec_close_gray);
                }
                recOpen = true;
                mLlRec.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateAliasLocal() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7964, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7964, new Class[0], Void.TYPE);
        } else {
            // Called after a successful follow. Saves mNickName as this user's alias through
            // AliasUtil and posts RefreshAliasEvent, which this header's own subscriber also
            // receives.
            AliasUtil.addOrUpdateAliasName(headData.user.id, mNickName);

            RefreshAliasEvent event = new RefreshAliasEvent(headData.user.id, mNickName);
            EventBus.getDefault().post(event);

            // An empty alias leaves the current nickname text in place.
            if (!TextUtils.isEmpty(mNickName)) {
                mTvNickName.setText(mNickName);
            }
        }
    }

    private void goToFans(String uid) {

        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, 7965, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, 7965, new Class[]{String.class}, Void.TYPE);
        } else {
            Intent intent = new Intent();
            // FollowedListActivity receives the shown user's id under the "uid" extra.
            intent.putExtra("uid", uid);
            intent.setClass(mContext, FollowedListActivity.class);
            mContext.startActivity(intent);
        }
    }

    private void handleMore() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7966, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7966, new Class[0], Void.TYPE);
        } else {
            // Opens the remark screen with the whole header data for request code 10001. Before
            // setHeaderData the tap does nothing.
            if (headData != null) {
                Router.buildParams().withSerializable("carddata", headData).toActivityForResult((Activity) mContext, "usercenter/remark", 10001);
            }
        }
    }


    @Override
    public void onClick(View v) {

        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7967, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7967, new Class[]{View.class}, Void.TYPE);
        } else {
            // Dispatches by view id. Most branches log a statistics event tagged with mUid before
            // acting.
            int id = v.getId();

            if (id == R.id.iv_diary_user_header_visitor) {
                handleHideListener();

            } else if (id == R.id.hv_diary_user_header_avatar) {
                goToUserProfile();

            } else if (id == R.id.iv_diary_user_header_cover) {
                if (headData != null && headData.user != null) {
                    launchBigPhoto(headData.user.cover, headData.user.cover);
                }
            } else if (id == R.id.view_proxy_avatar) {
                goToUserProfile();

            } else if (id == R.id.view_proxy_hide) {

                // The hide proxy and the visitor icon both lead to handleHideListener; only the
                // proxy logs a statistics event first.
                ContentValues values = new ContentValues();
                values.put("user_id", mUid);
                StatisticsUtil.ALL.onEvent(R.string.um_client_otinji_visitorsetclick_30, values);

                handleHideListener();
            } else if (id == R.id.tv_diary_user_header_watch) {

                ContentValues values = new ContentValues();
                values.put("user_id", mUid);
                StatisticsUtil.ALL.onEvent(R.string.um_client_otinji_watchclick_30, values);

                handleWatch();
            } else if (id == R.id.tv_diary_user_header_chat) {

                ContentValues values = new ContentValues();
                values.put("user_id", mUid);
                StatisticsUtil.ALL.onEvent(R.string.um_client_otinji_chatclick_30, values);

                handleChat();
            } else if (id == R.id.tv_diary_user_header_fans) {

                ContentValues values = new ContentValues();
                values.put("user_id", mUid);
                StatisticsUtil.ALL.onEvent(R.string.um_client_otinji_fanclick_30, values);

                // Does nothing until setHeaderData has supplied a user.
                if (headData != null && headData.user != null) {
                    goToFans(headData.user.id);
                }
            } else if (id == R.id.tv_diary_user_header_nickname) {

                ContentValues values = new ContentValues();
                values.put("user_id", mUid);
                StatisticsUtil.ALL.onEvent(R.string.um_client_otinji_nameclick_30, values);

                handleMore();
            } else if (id == R.id.ll_diary_user_header_vrf_view) {
                ContentValues values = new ContentValues();
                if (headData.user != null) {
                    values.put("type", headData.user.verify_type);
                }
                StatisticsUtil.ALL.onEvent(R.string.um_client_oinji_titleclick_30, values);

                // The verify protocol runs only when the user has a non-empty verify_protocol.
                if (headData != null && headData.user != null && !TextUtils.isEmpty(headData.user.verify_protocol)) {
                    ProtocolManager.execProtocol(mContext, headData.user.verify_protocol, "");
                }

            } else if (id == R.id.iv_diary_rec_collapse) {
                StatisticsUtil.ALL.onEvent(R.string.um_client_otinji_arrowclick_30);

                // Toggles the recommendation row. Closing hides it and resets the icon to the open
                // arrow for the current state, while opening goes through openRec and its
                // visibility check.
                if (recOpen) {
                    mLlRec.setVisibility(View.GONE);
                    if ("-1".equals(mRelationship)) {
                        mIvCollapse.setImageResource(R.drawable.icon_diary_rec_open);
                    } else {
                        mIvCollapse.setImageResource(R.drawable.icon_diary_rec_open_gray);
                    }
                    recOpen = false;
                } else {
                    openRec();
                }

                // Posted so it runs after the visibility change is queued for layout, then calls
                // onScroll on the hosting NewDiaryOtherActivity. mContext must be that activity or
                // the cast throws.
                mRvRec.post(new Runnable() {

                    @Override
                    public void run() {

                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7984, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7984, new Class[0], Void.TYPE);
                        } else {
                            ((NewDiaryOtherActivity) mContext).onScroll();
                        }
                    }

                });

            } else if (id == R.id.tv_diary_other_rec_more) {
                StatisticsUtil.ALL.onEvent(R.string.um_client_recomfocuspage_findmoreclick_30);

                // The recommendation page receives mUid under the "uid" extra.
                Intent intent = new Intent(mContext, RecWatchActivity.class);
                intent.putExtra("uid", mUid);
                mContext.startActivity(intent);

            } else if (id == R.id.tv_diary_user_header_short_link) {
                H5IntentBuilder builder = H5IntentBuilder.create(mContext).setUrl("http://" + mTvShortLink.getText().toString()).setShareEnabled(true);
                LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(mContext, builder);
            }
        }
    }

    private void goToUserProfile() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7968, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7968, new Class[0], Void.TYPE);
        } else {
            // The statistics event is logged even when no header data has arrived. The profile
            // opens only once a user is known.
            ContentValues values = new ContentValues();
            values.put("user_id", mUid);
            StatisticsUtil.ALL.onEvent(R.string.um_client_otinji_headclick_30, values);

            if (headData != null && headData.user != null) {
                LauncherFacade.User.launchUserProfile(mContext, headData.user.id);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshAliasEvent event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7969, new Class[]{RefreshAliasEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7969, new Class[]{RefreshAliasEvent.class}, Void.TYPE);
        } else {
            // Runs on the main thread. The nickname is updated only when the event's id equals the
            // shown user's id and the alias is non-empty, and it is shortened through StringLimit
            // with the same limit of 14 as handleUserData.
            if (event != null && mTvNickName != null && !TextUtils.isEmpty(event.id) && !TextUtils.isEmpty(event.alias) && headData != null && headData.user != null && !TextUtils.isEmpty(headData.user.id) && event.id.equals(headData.user.id)) {
                String nickname = EditTextUtil.StringLimit(event.alias, 14);

                mTvNickName.setText(nickname);
            }
        }
    }

}
