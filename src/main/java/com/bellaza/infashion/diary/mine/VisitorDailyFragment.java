/*
 * Shows a visitor report for the user's diary. It requests visit statistics from the server and
 * fills a ranking label, three visitor counts and a chart, and it sets up share and lock buttons
 * from header data that its owner supplies. The two inputs can arrive in either order: initView
 * fetches the data and, if setHeadData already ran, wires the buttons; a call to setHeadData after
 * initView rewires them and fetches again. The share path builds a dialog whose WeChat entry can
 * first render an off-screen profile card to a bitmap and swap in mini-program share info, then
 * restores the normal info once the share succeeds or fails. Each method first offers the call to
 * PatchProxy, which runs the redirect held in changeQuickRedirect instead of the body when one is
 * installed.
 */
package com.bellaza.infashion.diary.mine;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.bean.BeanTimelineHead;
import com.bellaza.infashion.diary.bean.BeanVisitDaily;
import com.bellaza.infashion.diary.widget.DiaryVisitorView;
import com.bellaza.infashion.diary.widget.VisitorChart;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.publish.BeanMiniShare;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.share.bean.BeanShareMsg;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.utils.ShowSthUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.delegate.event.InForwardSuccessEvent;
import com.bellaza.lib.in.delegate.indialog.fortune.SharePhotoHelper;
import com.bellaza.lib.in.delegate.util.AuthHelper;
import com.bellaza.lib.in.delegate.view.PublishStatusView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisitorDailyFragment extends BaseFragment {
    /**
     * Labels that the share listener compares against the share type it receives; each one maps to
     * a numeric type string for statistics.
     */
    private static final String TYPE_WECHAT = "微信";
    private static final String TYPE_PYQ = "朋友圈";
    private static final String TYPE_WEIBO = "微博";
    private static final String TYPE_QQ = "qq";
    private static final String TYPE_QZONE = "qq空间";

    /**
     * Checked by every PatchProxy.isSupport call in this class; when it holds a redirect for a
     * method, that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTvNowRanking;
    private TextView mTvTotalVisitorCount;
    private TextView mTvWeekVisitorCount;
    private TextView mTvTodayVisitorCount;
    private LinearLayout mLlReportShare;
    private LinearLayout mLlReportLock;
    private TextView mTvShareText1;
    private TextView mTvShareText2;
    private VisitorChart mVisitorChart;
    /**
     * Set only at the end of initView. Until then setHeadData just stores its data, because the
     * views that handleView and getData write to have not been found yet.
     */
    private boolean mInited;
    private BeanVisitDaily mVisitDaily;
    /**
     * Container that a lock button hides after it opens the lock screen; the owner sets it through
     * setmRoot, and it must be set before either lock button is clicked.
     */
    private DiaryVisitorView mRoot;

    @Override
    public View inflateFragment(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, 7736, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, 7736, new Class[]{ViewGroup.class}, View.class);
        }
        // attachToRoot is false, so the returned view is not yet added to viewGroup.
        return mInflater.inflate(R.layout.frg_visitor_report, viewGroup, false);
    }

    public void setmRoot(DiaryVisitorView mRoot) {
        this.mRoot = mRoot;
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7737, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7737, new Class[0], Void.TYPE);
            return;
        }
        // The views must be found before getData and handleView run, because their callbacks and
        // listeners write to these fields.
        mTvNowRanking = (TextView) findViewById(R.id.now_ranking);
        mTvTotalVisitorCount = (TextView) findViewById(R.id.total_visitor_count);
        mTvWeekVisitorCount = (TextView) findViewById(R.id.week_visitor_count);
        mTvTodayVisitorCount = (TextView) findViewById(R.id.today_visitor_count);
        mLlReportShare = (LinearLayout) findViewById(R.id.report_share);
        mLlReportLock = (LinearLayout) findViewById(R.id.report_lock);
        mTvShareText1 = (TextView) findViewById(R.id.share_text1);
        mTvShareText2 = (TextView) findViewById(R.id.share_text2);
        mVisitorChart = (VisitorChart) findViewById(R.id.visitor_chart);

        // Gives the ranking pill and the share button rounded solid fills with a 100 dp corner
        // radius converted to pixels; the lock button gets a hollow outline instead.
        InViewUtil.setSolidRoundBgIgnoreGender(getContext(), findViewById(R.id.now_ranking_container), R.color.dcolor_ff4338_3, DisplayUtil.dip2px(getContext(), 100));
        InViewUtil.setSolidRoundBgIgnoreGender(getContext(), mLlReportShare, R.color.dcolor_ff4338_100, DisplayUtil.dip2px(getContext(), 100));
        InViewUtil.setHollowRoundBg(mLlReportLock, R.color.dcolor_ff4338_100, 100);

        // The request is asynchronous, and its callback fills the views found above.
        getData();
        // From this point on, setHeadData rebuilds the buttons and refetches right away instead of
        // only storing the data.
        mInited = true;

        // Covers header data that arrived through setHeadData before the views existed.
        if(mHeadData != null){
            handleView();

        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 7738, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 7738, new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, savedInstanceState);
        }
    }

    /**
     * Requests visit statistics and fills the views on success. A failed request, or a response
     * without succ or without data, leaves the views as they were.
     */
    private void getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7739, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7739, new Class[0], Void.TYPE);
            return;
        }
        // Request to the visitdiary path on Constants.Link.HOST; excute below parses the response
        // into BeanVisitDaily and passes it to this listener.
        HttpLauncher httpLauncher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST, "client/user/visitdiary");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 7748, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 7748, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The cast relies on the class passed to excute.
                final BeanVisitDaily bean = (BeanVisitDaily) obj;
                if (bean.succ && bean.data != null) {
                    mVisitDaily = bean;
                    // The ratio field, not the ranking field, supplies the ranking text.
                    mTvNowRanking.setText(bean.data.ratio);
                    // The ranking container becomes clickable only when a ranking link exists. A
                    // click opens that link through ProtocolManager and logs a tab click with
                    // tab_type 4.
                    if (bean.data.ranking != null) {
                        findViewById(R.id.now_ranking_container).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7749, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7749, new Class[]{View.class}, Void.TYPE);
                                    return;
                                }
                                ProtocolManager.execProtocol(getContext(), bean.data.ranking.href);
                                //click stats
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("tab_type", "4");
                                StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_date_tab_click, contentValues);
                            }
                        });
                    }
                    // The three counts are set only when visitCount is present; otherwise the
                    // labels keep their earlier text.
                    if (bean.data.visitCount != null) {
                        mTvTotalVisitorCount.setText(bean.data.visitCount.total);
                        mTvWeekVisitorCount.setText(bean.data.visitCount.thisWeek);
                        mTvTodayVisitorCount.setText(bean.data.visitCount.today);
                    }
                    if (bean.data.visitList != null) {
                        // Reverses the list in place before charting, so the chart receives the
                        // entries in the opposite order from the response.
                        Collections.reverse(bean.data.visitList);
                        mVisitorChart.setDatas(bean.data.visitList);
                    }
                }
            }

            @Override
            public void doFailure(int i, String s) {

            }
        });

        httpLauncher.excute(BeanVisitDaily.class);
    }

    /**
     * Header data from the owner. handleView, goShare and getMiniShareBitmap read its user and
     * more blocks.
     */
    private BeanTimelineHead.BeanHeadData mHeadData;

    /**
     * Stores the header data. Before initView it is only kept for initView to apply. After
     * initView the buttons are rewired and the statistics refetched, so each new header also
     * refreshes the report.
     */
    public void setHeadData(BeanTimelineHead.BeanHeadData headData) {
        if (PatchProxy.isSupport(new Object[]{headData}, this, changeQuickRedirect, false, 7740, new Class[]{BeanTimelineHead.BeanHeadData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{headData}, this, changeQuickRedirect, false, 7740, new Class[]{BeanTimelineHead.BeanHeadData.class}, Void.TYPE);
            return;
        }
        this.mHeadData = headData;
        if (mInited) {
            handleView();
            getData();
        }
    }

    /**
     * Picks one of two button setups by whether the user has a visitor question. An empty question
     * means a share button plus a visible lock button; a set question hides the lock button and
     * makes the share button open the lock screen with the saved question and answer.
     */
    private void handleView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7741, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7741, new Class[0], Void.TYPE);
            return;
        }

        // No header data yet; initView or setHeadData calls this again once data exists.
        if (mHeadData == null) {
            return;
        }
        // Copied into a final local so the click listeners keep the data that was current when
        // they were created, even if mHeadData is replaced later.
        final BeanTimelineHead.BeanHeadData headData = mHeadData;
        if (TextUtils.isEmpty(headData.user.visitor_question)) {
            mLlReportShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7750, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7750, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    goShare();
                    //click stats
                    StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_date_share_click);
                }
            });
            // Labels the button as a share action for users with no question set.
            mTvShareText1.setText("分享");
            mTvShareText2.setText("让更多人看到你");
            mLlReportLock.setVisibility(View.VISIBLE);
            mLlReportLock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7751, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7751, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Passes an empty question and answer because none is set in this branch, then
                    // hides the container. The event logs status off to match.
                    LauncherFacade.DIARY.launchDiaryLock(getActivitySafely(), "", "", 1024);
                    mRoot.hideView();
                    //click stats
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("status", "off");
                    StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_date_lock, contentValues);
                }
            });
        } else {
            // With a question already set, the separate lock button is hidden and the share button
            // takes over the lock action, relabeled below.
            mLlReportLock.setVisibility(View.GONE);
            mTvShareText1.setText("in记解锁");
            mTvShareText2.setText("让大家认识我");
            mLlReportShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7752, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7752, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Passes the current question and answer to the lock screen, then hides the
                    // container. The event logs status on.
                    LauncherFacade.DIARY.launchDiaryLock(getActivitySafely(), headData.user.visitor_question, headData.user.visitor_answer, 1024);
                    mRoot.hideView();
                    //click stats
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("status", "on");
                    StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_date_lock, contentValues);
                }
            });
        }
    }

    /**
     * Builds the share dialog from headData.more.share. When that share block is absent, a toast
     * reports that there is no share info.
     */
    private void goShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7742, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7742, new Class[0], Void.TYPE);
            return;
        }
        final BeanTimelineHead.BeanHeadData headData = mHeadData;
        if (headData.more == null)   //非空操作
        {
            return;
        }
        // Stays null unless the share block exists, which selects the toast branch at the end.
        ShareInfo shareInfo = null;
        if (headData != null && headData.more != null && headData.more.share != null)//非空操作
        {
            shareInfo = new ShareInfo();
            shareInfo.mImgUrl = headData.more.share.image;
            shareInfo.mTitle = headData.more.share.title;
            shareInfo.mContent = headData.more.share.desc;
            shareInfo.mDownLoadUrl = headData.more.share.url;
            shareInfo.mType = 7;
        }
        if (shareInfo != null) {

            // Keys select entries in the share dialog, and each maps to the action run when that
            // entry is chosen; 107 takes the manager's copy action.
            Map<Integer, Runnable> messageMap = new HashMap<Integer, Runnable>();
            final ShareInfo finalShareInfo = shareInfo;
            // One manager serves every entry. The WeChat entry swaps its share info for
            // mini-program sharing, and the listener below restores it.
            final ShareToolManager manager = new ShareToolManager(getActivitySafely(), finalShareInfo);
            messageMap.put(Integer.valueOf(107), manager.getShareCopyEvent());
            manager.setShareEvent(messageMap);

            // Mini-program sharing applies only when no visitor question is set and
            // mini_program_share exists. For example, an empty question with a mini share block
            // gives true, while a set question gives false even if the block exists.
            boolean isRequestAuth = false;
            if (TextUtils.isEmpty(headData.user.visitor_question)) {
                if (headData != null && headData.more != null && headData.more.mini_program_share != null) {//非空操作
                    isRequestAuth = true;
                }
            }
            final boolean isMiniShare = isRequestAuth;
            final BeanMiniShare miniShare = headData.more.mini_program_share;
            // Built even when miniShare is null. It then stays empty and is never used, because
            // isMiniShare can only be true when the same field is non-null.
            final ShareInfo miniShareInfo = new ShareInfo();
            if (miniShare != null) {
                miniShareInfo.mType = 10;
                miniShareInfo.mIsWechatMiniProgram = true;
                miniShareInfo.mTitle = miniShare.title;
                miniShareInfo.mContent = miniShare.desc;
                miniShareInfo.mImgUrl = miniShare.image;
                miniShareInfo.mDownLoadUrl = miniShare.url;
                miniShareInfo.mMiniProgramId = miniShare.mini_app_id;
                miniShareInfo.mWmpPath = miniShare.mini_program_url;
            }

            // One loading dialog for the whole share. It is shown before the card is rendered and
            // hidden by the share listener on success or failure.
            final ShowSthUtil showSthUtil = new ShowSthUtil(getActivitySafely());
            // Entry 1 is the WeChat share. In mini mode it renders the card first; otherwise it
            // runs the manager's WeChat action at once.
            messageMap.put(1, new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7753, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7753, new Class[0], Void.TYPE);
                        return;
                    }
                    // Obtained before any share-info swap below. The authorization path also
                    // fetches a second action after the swap and passes both to AuthHelper.
                    final Runnable runnable = manager.getShareWeChatEvent();
                    if (isMiniShare) {
                        showSthUtil.showLoadingDialog();
                        getMiniShareBitmap(new PublishStatusView.IGetBitmap() {
                            @Override
                            public void getBitmap(Bitmap bitmap) {
                                if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 7754, new Class[]{Bitmap.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 7754, new Class[]{Bitmap.class}, Void.TYPE);
                                    return;
                                }
                                // The rendered card becomes the mini share image. SharePhotoHelper
                                // takes the bitmap, and its getmImage result is used as the image
                                // URL.
                                SharePhotoHelper mSharePhotoHelper = new SharePhotoHelper(getActivitySafely());
                                mSharePhotoHelper.setShareImage(bitmap);
                                miniShareInfo.mImgUrl = mSharePhotoHelper.getmImage();

                                // From here the manager holds the mini-program info until the
                                // share listener puts finalShareInfo back.
                                manager.setShareInfo(miniShareInfo);

                                // Authorization is requested only when the stored initial data's
                                // getunionid is false and the server marks the mini share with
                                // is_auth. Otherwise the share runs directly.
                                boolean jump = false;
                                if (!LoginPrefs.getInstance(getActivitySafely()).getInitialData().getunionid) {
                                    if (headData.more.mini_program_share.is_auth) {
                                        jump = true;
                                    }
                                }

                                if (jump) {
                                    AuthHelper.authWeixin(getActivitySafely(), manager.getShareWeChatEvent(), runnable, showSthUtil);
                                } else {
                                    runnable.run();
                                }
                            }
                        });
                    } else {
                        runnable.run();
                    }
                }
            });

            // The forward entry shares the user as a card built from the header user fields.
            // contentId and title are left empty, and avatar_large serves as the url.
            BeanShareMsg forwardMsg = new BeanShareMsg();
            forwardMsg.uid = headData.user.id;
            forwardMsg.contentId = "";
            forwardMsg.type = "card";
            forwardMsg.name = headData.user.name;
            forwardMsg.inNumber = headData.user.number;
            forwardMsg.title = "";
            forwardMsg.content = headData.user.desc;
            forwardMsg.url = headData.user.avatar_large;
            messageMap.put(100, ShareToolManager.getForwardEvent(getActivitySafely(), forwardMsg));

            // The listener is attached right after the dialog is shown, before any entry can be
            // tapped.
            com.bellaza.infashion.lib.share.util.ShowSthUtil.showShareNewDialog(getActivitySafely(), messageMap);
            manager.setShareListener(new ShareToolManager.ShareListener() {
                @Override
                public void success(String shareType) {
                    if (PatchProxy.isSupport(new Object[]{shareType}, this, changeQuickRedirect, false, 7755, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{shareType}, this, changeQuickRedirect, false, 7755, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    // Puts the regular share info back in case the WeChat entry swapped in the
                    // mini-program info, then closes the loading dialog opened for card rendering.
                    manager.setShareInfo(finalShareInfo);
                    showSthUtil.hideLoadingDialog();
                    //click stats
                    String type = "";
                    // Maps the reported label to a statistics code; for example, 朋友圈 gives 2. Any
                    // other label leaves the type empty and is still logged.
                    switch (shareType) {
                        case TYPE_WECHAT:
                            type = "1";
                            break;
                        case TYPE_PYQ:
                            type = "2";
                            break;
                        case TYPE_WEIBO:
                            type = "3";
                            break;
                        case TYPE_QQ:
                            type = "4";
                            break;
                        case TYPE_QZONE:
                            type = "5";
                            break;
                    }
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("type", type);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_date_share, contentValues);
                }

                @Override
                public void fail() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7756, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7756, new Class[0], Void.TYPE);
                        return;
                    }
                    // A failed share also restores the regular info and closes the loading dialog,
                    // so a later share starts from finalShareInfo again.
                    manager.setShareInfo(finalShareInfo);
                    showSthUtil.hideLoadingDialog();
                }
            });
        } else {
            // Reached when headData.more exists but has no share block.
            ToastUtil.showTextShort(getActivitySafely(), R.string.share_no_share_info);
        }
    }

    //获取小程序图
    private void getMiniShareBitmap(final PublishStatusView.IGetBitmap bitmapListener) {
        // Renders the diary_mini_share_diary layout off screen with the user's name, home URL and
        // counts, loads the round avatar, then draws the view to a bitmap for the listener. The
        // listener runs once the avatar request finishes, whether it loaded or failed.
        if (PatchProxy.isSupport(new Object[]{bitmapListener}, this, changeQuickRedirect, false, 7743, new Class[]{PublishStatusView.IGetBitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmapListener}, this, changeQuickRedirect, false, 7743, new Class[]{PublishStatusView.IGetBitmap.class}, Void.TYPE);
            return;
        }
        // The user block of the current header; the texts below come straight from its fields.
        final BeanTimelineHead.BeanUser user = mHeadData.user;
        final View root = LayoutInflater.from(getActivitySafely()).inflate(R.layout.diary_mini_share_diary, null);

        ImageView background = (ImageView) root.findViewById(R.id.background);
        TextView userName = (TextView) root.findViewById(R.id.user_name);
        TextView blog = (TextView) root.findViewById(R.id.blog);
        TextView attentionCount = (TextView) root.findViewById(R.id.attention_count);
        TextView fansCount = (TextView) root.findViewById(R.id.fans_count);
        TextView zanCount = (TextView) root.findViewById(R.id.zan_count);
        final HeadView headView = (HeadView) root.findViewById(R.id.headview);
        userName.setText(user.name);
        blog.setText(user.home_url);
        attentionCount.setText(user.watch_count);
        fansCount.setText(user.fans_count);
        zanCount.setText(user.zan_count);
        // Gives the avatar a white border 2 dp wide, converted to pixels.
        headView.setHeadIconBorderColor(getActivitySafely().getResources().getColor(R.color.global_ffffffff));
        headView.setHeadIconBorderWidth(DisplayUtil.dip2px(getActivitySafely(), 2));

        //测量并布局离屏视图，以便绘制
        root.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(getActivitySafely()), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measured at exactly the screen width with an unspecified height, so the view takes the
        // height of its content. It is laid out at that size because draw and drawViewBitmap use
        // the measured size, and createBitmap rejects a zero width or height.
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());

        // CircleCrop makes the avatar round. Drawing is started by the listener, not by the
        // target.
        GlideApp.with(getActivitySafely())
                .load(user.avatar_large)
                .transforms(new CircleCrop())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // When the avatar fails to load, the snapshot is drawn without it so the
                        // caller's callback still runs.
                        drawViewBitmap(root, bitmapListener);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (PatchProxy.isSupport(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7757, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7757, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
                        }
                        // Set by hand because the snapshot is drawn inside this callback, before
                        // Glide hands the drawable to the target.
                        headView.getImageView().setImageDrawable(resource);
                        drawViewBitmap(root, bitmapListener);
                        // Returning false lets Glide still deliver the drawable to the target as
                        // usual.
                        return false;
                    }
                }).into(new DrawableImageViewTarget(headView.getImageView(), true));
    }

    //由view生成bitmap
    private void drawViewBitmap(View contentView, PublishStatusView.IGetBitmap bitmapListener) {
        // Draws the view onto a white ARGB_8888 bitmap the size of its measured bounds and passes
        // the bitmap to the listener. For example, a 1080-pixel-wide screen and a 1600-pixel
        // measured height give a 1080×1600 bitmap of 6,912,000 bytes at four bytes per pixel.
        if (PatchProxy.isSupport(new Object[]{contentView, bitmapListener}, this, changeQuickRedirect, false, 7744, new Class[]{View.class, PublishStatusView.IGetBitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentView, bitmapListener}, this, changeQuickRedirect, false, 7744, new Class[]{View.class, PublishStatusView.IGetBitmap.class}, Void.TYPE);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(contentView.getMeasuredWidth(), contentView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            // White fill first, so transparent parts of the layout do not stay transparent in the
            // shared image.
            canvas.drawColor(Color.WHITE);
            // Turns on anti-aliasing and bitmap filtering for everything the view draws onto this
            // canvas.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // Uses the layout from getMiniShareBitmap; the view is never attached to a window.
            contentView.draw(canvas);
            bitmapListener.getBitmap(bitmap);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7745, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7745, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Guarded because EventBus throws if the same subscriber registers twice, which a repeated
        // onActivityCreated would otherwise cause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7746, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7746, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Unregisters on destroy so the bus stops delivering forward events to this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread. It logs a successful forward as share type 6, next to codes 1
     * to 5 that the share listener logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInForwardSuccess(final InForwardSuccessEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7747, new Class[]{InForwardSuccessEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7747, new Class[]{InForwardSuccessEvent.class}, Void.TYPE);
            return;
        }
        //click stats
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", "6");
        StatisticsUtil.ALL.onEvent(R.string.um_client_homepage_date_share, contentValues);
    }
}
