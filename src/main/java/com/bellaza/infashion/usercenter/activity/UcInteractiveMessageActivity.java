/*
 * Shows a pull-to-refresh list of notices, loading them page by page from "client/notice/getlist"
 * and letting the user clear them through "client/notice/clearlist" after confirming a dialog.
 * onCreate finds the views, attaches the adapter and listeners, and then makes the first getData
 * call. getData and the refresh listener share mPage and mCursor: a top refresh resets them and
 * each non-empty response advances them. The activity stays registered on EventBus from initView
 * until onDestroy, so follow events can update the follow flag on matching "watch" notices. Every
 * method and listener first asks PatchProxy whether to dispatch the call through
 * changeQuickRedirect; if so, its own body is skipped.
 */
package com.bellaza.infashion.usercenter.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.busevent.FollowUserEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.adapter.InteractiveAdapter;
import com.bellaza.infashion.usercenter.bean.BeanDataMessage;
import com.bellaza.infashion.usercenter.bean.BeanInteractiviMessage;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.lib.in.delegate.indialog.TipDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的互动消息
 */
public class UcInteractiveMessageActivity extends BaseActivity {
    /**
     * PatchProxy.isSupport inspects this hook in each method of the class to decide whether to
     * dispatch the call elsewhere instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView mMsgRecycler;
    private InteractiveAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private SwipeRefreshLayoutIn mSwipeRefresh;
    /**
     * Next page number to request. It starts at 1, a top refresh resets it to 1, and it only
     * increments after a response with at least one item. So mPage == 1 in the success handler
     * means the adapter contents are replaced rather than appended.
     */
    private int mPage = 1;
    /**
     * Cursor from the last non-empty page, sent with the next request; it is null before the first
     * page and after a top refresh.
     */
    private String mCursor;
    private TextView mTvTitleLeft;
    private TextView mTvTitle;
    private TextView mTvRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When this check succeeds, none of the setup below runs, including super.onCreate.
        if(PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,21323,new Class[]{Bundle.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,21323,new Class[]{Bundle.class},Void.TYPE);
        }else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.uc_activity_interactive_message);
            // Order matters here. Views must be found before initView attaches the adapter, and
            // the adapter must exist before the initListener handlers and the getData callbacks
            // use it.
            findViewById();
            initView();
            initListener();
            getData();
        }
    }

    private void findViewById() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,21324,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,21324,new Class[0],Void.TYPE);
        }else {
            // The left title view acts as back and the right one as clear-all; both are wired in
            // initListener.
            mTvTitleLeft = (TextView) findViewById(R.id.login_tv_title_left);
            mTvTitle = (TextView) findViewById(R.id.login_tv_title);
            mTvRight = (TextView) findViewById(R.id.login_tv_right);
            mSwipeRefresh = (SwipeRefreshLayoutIn) findViewById(R.id.swipe_refresh);
            mMsgRecycler = (RecyclerView) findViewById(R.id.msg_recycler);
        }
    }

    private void initView() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,21325,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,21325,new Class[0],Void.TYPE);
        }else {
            // The guard keeps a repeated call from registering twice, which EventBus rejects by
            // throwing.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // The default LinearLayoutManager lays the notices out in a vertical list.
            mLinearLayoutManager = new LinearLayoutManager(this);
            mAdapter = new InteractiveAdapter(this);

            mMsgRecycler.setLayoutManager(mLinearLayoutManager);
            mMsgRecycler.setAdapter(mAdapter);
        }
    }

    private void initListener() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,21326,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,21326,new Class[0],Void.TYPE);
        }else {
            mTvTitleLeft.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,21330,new Class[]{View.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,21330,new Class[]{View.class},Void.TYPE);
                    }else {
                        // Closing the screen leads to onDestroy, which unregisters from EventBus.
                        finish();
                    }
                }
            });
            mTvRight.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,21331,new Class[]{View.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,21331,new Class[]{View.class},Void.TYPE);
                    }else {
                        // With a null or empty list, only a toast saying the list is already
                        // cleared is shown, and no request is sent.
                        if (mAdapter.getDatas() == null || mAdapter.getDatas().isEmpty()) {
                            toastShort("当前列表已经清空");
                            return;
                        }
                        // The dialog is final so the nested cancel and confirm listeners can
                        // dismiss it.
                        final TipDialog dialog = new TipDialog(UcInteractiveMessageActivity.this);
                        dialog.setDesc("确定要清空所有消息？");
                        dialog.setCancelListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View view) {
                                if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,21332,new Class[]{View.class},Void.TYPE)){
                                    PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,21332,new Class[]{View.class},Void.TYPE);
                                }else {
                                    dialog.dismiss();
                                }
                            }
                        });
                        dialog.setConfirmListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View view) {
                                if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,21333,new Class[]{View.class},Void.TYPE)){
                                    PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,21333,new Class[]{View.class},Void.TYPE);
                                }else {
                                    dialog.dismiss();
                                    // The clear request sends a single notice_id, taken from the
                                    // first item currently in the adapter; the list was checked to
                                    // be non-empty when the dialog opened.
                                    HttpLauncher httpLauncher = new HttpLauncher(UcInteractiveMessageActivity.this, 0, UserCenterConstants.Link.HOST, "client/notice/clearlist");
                                    httpLauncher.putParam("notice_id",((BeanDataMessage) UcInteractiveMessageActivity.this.mAdapter.getDatas().get(0)).id);
                                    httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void doSuccess(Object response) {
                                            if(PatchProxy.isSupport(new Object[]{response},this,changeQuickRedirect,false,21334,new Class[]{Object.class},Void.TYPE)){
                                                PatchProxy.accessDispatch(new Object[]{response},this,changeQuickRedirect,false,21334,new Class[]{Object.class},Void.TYPE);
                                            }else {
                                                // Only a response with succ set clears the local
                                                // list; with succ false, nothing changes and no
                                                // message is shown.
                                                if (((BaseBean) response).succ) {
                                                    // Clears the adapter's list in place and passes
                                                    // false to setIsUserFooter before notifying, so the
                                                    // recycler redraws empty.
                                                    UcInteractiveMessageActivity.this.mAdapter.getDatas().clear();
                                                    UcInteractiveMessageActivity.this.mAdapter.setIsUserFooter(false);
                                                    UcInteractiveMessageActivity.this.mAdapter.notifyDataSetChanged();
                                                    UcInteractiveMessageActivity.this.toastShort("成功清空互动消息");
                                                }
                                            }
                                        }

                                        @Override
                                        public void doFailure(int code, String error) {
                                            if(PatchProxy.isSupport(new Object[]{new Integer(code),error},this,changeQuickRedirect,false,21335,new Class[]{Integer.TYPE,String.class},Void.TYPE)){
                                                PatchProxy.accessDispatch(new Object[]{new Integer(code),error},this,changeQuickRedirect,false,21335,new Class[]{Integer.TYPE,String.class},Void.TYPE);
                                            }else {
                                                // The numeric code is appended to the localized
                                                // failure text; for code 500, the toast shows that
                                                // text followed by "500".
                                                ToastUtil.showTextLong(UcInteractiveMessageActivity.this, getString(R.string.usercenter_network_failure) + code);
                                            }
                                        }
                                    });
                                    httpLauncher.excute(BaseBean.class);
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            });
            mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh(int index) {
                    if(PatchProxy.isSupport(new Object[]{new Integer(index)},this,changeQuickRedirect,false,21336,new Class[]{Integer.TYPE},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{new Integer(index)},this,changeQuickRedirect,false,21336,new Class[]{Integer.TYPE},Void.TYPE);
                    }else {
                        // Index 1 is treated as a pull from the top, so paging resets and the next
                        // response replaces the list. Any other index loads the next page with the
                        // current mPage and mCursor.
                        if (index == 1) {
                            mPage = 1;
                            mCursor = null;
                            getData();
                        } else {
                            getData();
                        }
                    }
                }
            });
        }
    }

    private void getData() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,21327,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,21327,new Class[0],Void.TYPE);
        }else {
            // Trace of a first call: it sends page "1" with a null cursor, and a non-empty reply
            // replaces the adapter data, sets mPage to 2 and stores the returned cursor. If
            // getItemCount is still below 15, the method runs again for page 2 and appends.
            HttpLauncher httpLauncher = new HttpLauncher(UcInteractiveMessageActivity.this, 0, UserCenterConstants.Link.HOST, "client/notice/getlist");
            // The page number goes out as a decimal string, for example "2".
            httpLauncher.putParam("page", mPage + "");
            httpLauncher.putParam("cursor", mCursor);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object response) {
                    if(PatchProxy.isSupport(new Object[]{response},this,changeQuickRedirect,false,21337,new Class[]{Object.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{response},this,changeQuickRedirect,false,21337,new Class[]{Object.class},Void.TYPE);
                    }else {
                        BeanInteractiviMessage beanInteractiviMessage = (BeanInteractiviMessage) response;
                        // A null response skips the list update but still stops both refresh
                        // indicators below.
                        if (beanInteractiviMessage != null) {
                            // Missing data, an empty list or succ false is treated as the end of
                            // the list: loadComplete is called and mPage and mCursor are left
                            // unchanged, so a later load-more asks for the same page and cursor
                            // again.
                            if (beanInteractiviMessage.succ && beanInteractiviMessage.data != null && beanInteractiviMessage.data.data != null && beanInteractiviMessage.data.data.size() > 0) {
                                if (mPage == 1) {
                                    mAdapter.resetDatas(beanInteractiviMessage.data.data);
                                } else {
                                    mAdapter.addDatas(beanInteractiviMessage.data.data);
                                }
                                mPage += 1;
                                // The stored cursor is replaced only when items came back, keeping
                                // it paired with the page number just advanced.
                                mCursor = beanInteractiviMessage.data.cursor;

                                // keep loading until the list holds enough items
                                if (mAdapter.getItemCount() < 15) {
                                    // The chain stops once the count reaches 15 or a page comes
                                    // back empty and takes the loadComplete branch.
                                    getData();
                                }
                            } else {
                                mAdapter.loadComplete();
                            }
                        }

                        // Both indicators are stopped whichever direction started the request,
                        // including after a chained getData call has been issued.
                        mSwipeRefresh.setRefreshingUp(false);
                        mSwipeRefresh.setRefreshingDown(false);
                    }
                }

                @Override
                public void doFailure(int code, String error) {
                    if(PatchProxy.isSupport(new Object[]{new Integer(code),error},this,changeQuickRedirect,false,21338,new Class[]{Integer.TYPE,String.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{new Integer(code),error},this,changeQuickRedirect,false,21338,new Class[]{Integer.TYPE,String.class},Void.TYPE);
                    }else {
                        // On failure only the indicators stop; paging state stays as it was, so
                        // the same page is requested on the next load, and no message is shown.
                        mSwipeRefresh.setRefreshingUp(false);
                        mSwipeRefresh.setRefreshingDown(false);
                    }
                }
            });
            httpLauncher.excute(BeanInteractiviMessage.class);
        }
    }

    @Override
    public void onDestroy() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,21328,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,21328,new Class[0],Void.TYPE);
        }else {
            // Unregistering happens after the base class teardown, which removes this activity
            // from further follow events.
            super.onDestroy();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * MAIN delivery runs this handler on the UI thread, so the adapter notifications below happen
     * there even when the event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowUserEvent followUserEvent) {
        if(PatchProxy.isSupport(new Object[]{followUserEvent},this,changeQuickRedirect,false,21329,new Class[]{FollowUserEvent.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{followUserEvent},this,changeQuickRedirect,false,21329,new Class[]{FollowUserEvent.class},Void.TYPE);
        }else {
            List<BeanDataMessage> interactitiveMessages = mAdapter.getDatas();
            if (interactitiveMessages != null) {
                // Every matching item is updated, so several "watch" notices from the same user
                // all show the new follow state.
                for (int i = 0; i < interactitiveMessages.size(); i++) {
                    BeanDataMessage interactitiveMessage = interactitiveMessages.get(i);
                    if ("watch".equals(interactitiveMessage.type)) {
                        // TextUtils.equals treats two nulls as equal, so a notice with no
                        // action_user_id matches an event whose uid is null.
                        if (TextUtils.equals(interactitiveMessage.action_user_id, followUserEvent.uid)) {
                            // Items without action_user_info are skipped and get no change
                            // notification.
                            if (interactitiveMessage.action_user_info != null) {
                                interactitiveMessage.action_user_info.is_focused = followUserEvent.isFollow;
                                // The adapter is notified with the item object itself rather than
                                // a position index.
                                mAdapter.notifyItemChanged(interactitiveMessage);
                            }
                        }
                    }
                }
            }
        }
    }
}
