/*
 * Shows a paged list of notices of type "watch", each naming an acting user, with pull-to-refresh,
 * load-more, per-row delete, clear-all and an optional guide banner about notice settings.
 * initView builds the views, creates the shared list request mHttpCore, then asks for page 1 and
 * for the guide text. onStart wires the title buttons and the refresh listener, whose callbacks
 * move mPage and call getData. Every request sends type "watch". The list, clear and delete
 * callbacks all edit the one mListComment that backs MyAdapter. Several callbacks cast the host to
 * MyMessageActivity to hide its loading page or to choose between popping the back stack and
 * finishing.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.activity.MyMessageActivity;
import com.bellaza.infashion.usercenter.activity.setting.UserCenterSetNoticeActivity;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseReopenNoticeGuide;
import com.bellaza.infashion.usercenter.bean.BeanDataMessage;
import com.bellaza.infashion.usercenter.bean.BeanInfoMessage;
import com.bellaza.infashion.usercenter.dialog.InformationDialog;
import com.bellaza.infashion.usercenter.event.SetFollowNoticeEvent;
import com.bellaza.infashion.usercenter.util.InMenuAdapterMessage;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page state lives in mPage and the rows in mListComment; both are edited only on the callbacks
 * and listeners below, never reset elsewhere.
 */
public class AttentionMeFragment extends UserCenterBaseFragment {
    /**
     * Hook for the Robust hot-patch runtime: each method first asks PatchProxy whether a patch
     * covers it and, if so, returns the patched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mLoginTitleLeft;
    private TextView mLoginTitle;
    private TextView mLoginTitleRight;
    private SwipeRefreshLayoutIn mSrlCommend;
    private ListView mLvCommend;
    private MyAdapter mAdapter;
    /**
     * Backing store for MyAdapter; getView indexes it by position, so every change to it is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<BeanDataMessage> mListComment = new ArrayList<>();
    /**
     * One launcher reused for every page request; getData overwrites its "page" and "type" params
     * before each execute, and onDetach drops its listener.
     */
    private HttpLauncher mHttpCore;
    /**
     * 1-based page last requested. Pull-to-refresh resets it to 1, load-more adds 1, and a failed
     * load-more takes the 1 back, e.g. 3 -> 4 -> failure -> 3, so the next load-more asks for page
     * 4 again.
     */
    private int mPage = 1;
    /**
     * Avatar loader settings, built by initConfig before the adapter is attached so every row
     * binds with them.
     */
    private CommonImageLoaderConfig configAvatar;
    /**
     * Guide banner; hidden until the remind request returns content or a SetFollowNoticeEvent asks
     * for it.
     */
    private View mVGuide;
    private TextView mTvGuideContent;

    public AttentionMeFragment() {
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 22187, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 22187, new Class[]{ViewGroup.class}, View.class);
        }
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_fragment_commend, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22188, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22188, new Class[0], Void.TYPE);
            return;
        }
        mLoginTitle = (TextView) findViewById(R.id.login_tv_title);
        mLoginTitle.setText(R.string.usercenter_message_attentionme);
        // Must run before the adapter binds any row, because getView hands configAvatar to the
        // image loader.
        initConfig();
        mSrlCommend = (SwipeRefreshLayoutIn) findViewById(R.id.usercenter_srl_commend);
        mLvCommend = (ListView) findViewById(R.id.usercenter_lv_commend);
        mAdapter = new MyAdapter();
        mLvCommend.setAdapter(mAdapter);
        // initHttp has to come before getData(mPage) below, since getData writes params into
        // mHttpCore and executes it. The guide views are looked up before getGuideContent so its
        // success callback can fill them.
        initHttp();
        mVGuide = findViewById(R.id.ll_reopen_notice_guide);
        mTvGuideContent = (TextView) findViewById(R.id.tv_uc_reopen_notice_guide_content);
        getData(mPage);
        getGuideContent();
    }

    public void initConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22189, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22189, new Class[0], Void.TYPE);
            return;
        }
        // The same drawable serves as the placeholder while loading and as the image shown when
        // loading fails.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bussiness_default_avatar);
        configAvatar = CommonImageLoaderConfig.newInstance().asCircle().defaultImage(drawable).failedImage(drawable);
        // 40 dp converted to pixels for the current screen, e.g. about 120 px at density 3.0; the
        // square size is passed as the expected width and height.
        int avatarSize = DisplayUtil.dip2px(getContext(), 40.0f);
        configAvatar.expectWidthAndHeight(avatarSize, avatarSize);
    }

    private void getGuideContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22190, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22190, new Class[0], Void.TYPE);
            return;
        }
        // A fresh launcher for this one request; type "watch" asks for the guide text that belongs
        // to these notices.
        HttpLauncher httpCore = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/notice/remind");
        httpCore.putParam("type", "watch");
        httpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22199, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22199, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The banner is shown only when a result arrives with succ true and non-null data;
                // a failure leaves it as it is.
                if (result != null) {
                    BeanBaseReopenNoticeGuide beanBaseReopenNoticeGuide = (BeanBaseReopenNoticeGuide) result;
                    if (beanBaseReopenNoticeGuide.succ && beanBaseReopenNoticeGuide.data != null) {
                        setGuideView(beanBaseReopenNoticeGuide.data);
                    }
                }
            }

            @Override
            public void doFailure(int errorType, String message) {

            }

        });
        httpCore.excute(BeanBaseReopenNoticeGuide.class);
    }

    private void setGuideView(BeanBaseReopenNoticeGuide.BeanDataReopenNoticeGuide data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 22191, new Class[]{BeanBaseReopenNoticeGuide.BeanDataReopenNoticeGuide.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 22191, new Class[]{BeanBaseReopenNoticeGuide.BeanDataReopenNoticeGuide.class}, Void.TYPE);
            return;
        }
        // Empty or null content leaves the banner untouched. Otherwise it logs a display event,
        // fills and shows the banner, and makes a tap log a click event and open the notice
        // settings screen.
        if (!TextUtils.isEmpty(data.content)) {
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_center_watch_newspushGuide20);
            mTvGuideContent.setText(data.content);
            mVGuide.setVisibility(View.VISIBLE);
            mVGuide.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22200, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22200, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_center_watch_newspushGuide_click20);
                    Intent intent = new Intent(getActivity(), UserCenterSetNoticeActivity.class);
                    InLauncher.startActivity(getActivity(), intent);
                }
            });
        }
    }

    @Override
    public void initMembers() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void setDataToView() {

    }

    @Override
    public void setListeners() {
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22192, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22192, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        try {
            // Redraws the rows from the current list on every resume; any exception thrown by the
            // refresh is swallowed so resuming never fails because of it.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22193, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22193, new Class[0], Void.TYPE);
            return;
        }
        if (mHttpCore != null) {
            // With no listener left, a list response that arrives after detaching no longer runs
            // the callbacks that touch views and the host activity.
            mHttpCore.setOnCompleteListener(null);
        }
        super.onDetach();
    }

    private void initHttp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22194, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22194, new Class[0], Void.TYPE);
            return;
        }
        mHttpCore = new HttpLauncher(getActivity(), 0, UserCenterConstants.Link.HOST, "client/notice/list");
        // One listener serves every page request, so it reads mPage at response time to decide
        // between replacing and appending.
        mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22201, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22201, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // Skips all work if the views were never built or the fragment is no longer
                // attached to an activity.
                if (mSrlCommend != null && getActivity() != null) {
                    BeanInfoMessage bean = (BeanInfoMessage) result;
                    // Only a successful, non-empty page changes the list. An empty page leaves
                    // load-more disabled, since getData turned it off and only this branch or
                    // doFailure turns it back on; so once the server runs out of pages, further
                    // load-more stops.
                    if (bean != null && bean.succ && bean.data != null && bean.data.size() > 0) {
                        // Page 1 replaces the whole list; later pages are appended after the rows
                        // already shown.
                        if (mPage == 1) {
                            mListComment.clear();
                        }
                        if (bean.data != null) {
                            mListComment.addAll(bean.data);
                        }
                        mAdapter.notifyDataSetChanged();
                        mSrlCommend.setRefreshingDownAble(true);
                    }
                    ((MyMessageActivity) getActivity()).hideLoadingPage();
                    mSrlCommend.setRefreshingUp(false);
                    mSrlCommend.setRefreshingDown(false);
                }
            }

            @Override
            public void doFailure(int errorType, String message) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorType), message}, this, changeQuickRedirect, false, 22202, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorType), message}, this, changeQuickRedirect, false, 22202, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                if (getActivity() != null) {
                    // Rolls back the increment from onRefresh so the failed page is asked for
                    // again; page 1 is never lowered, so mPage stays at least 1.
                    if (mPage != 1) {
                        mPage--;
                    }
                    HttpUtil.handleHttpFalure(getActivity(), errorType, message);
                    ((MyMessageActivity) getActivity()).hideLoadingPage();
                    mSrlCommend.setRefreshingUp(false);
                    mSrlCommend.setRefreshingDown(false);
                    // Unlike an empty success, a failure re-enables load-more so the user can
                    // retry.
                    mSrlCommend.setRefreshingDownAble(true);
                }
            }

        });
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22195, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22195, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Runs on every start, so the title views are looked up and all listeners reassigned each
        // time the fragment becomes visible.
        setListener();
    }

    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22196, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22196, new Class[0], Void.TYPE);
            return;
        }
        mLoginTitleLeft = (TextView) findViewById(R.id.login_tv_title_left);
        mLoginTitleLeft.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22203, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22203, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A null type on the host pops this fragment off the back stack; any other value
                // closes the whole activity.
                if (((MyMessageActivity) getActivity()).type == null) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
            }
        });
        mLoginTitleRight = (TextView) findViewById(R.id.login_tv_title_right);
        mLoginTitleRight.setVisibility(View.VISIBLE);
        mLoginTitleRight.setText(getString(R.string.usercenter_message_clear));
        mLoginTitleRight.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22204, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22204, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Clear-all acts only when at least one notice is listed and the first one has an
                // id, since that id is what the clear request sends.
                if (mListComment.size() > 0 && mListComment.get(0).id != null) {
                    // Actions handed to the menu adapter in order with setParams: the first sends
                    // the clear request, the second does nothing.
                    ArrayList<Runnable> listIds = new ArrayList<>();
                    listIds.add(new Runnable() {

                        public static ChangeQuickRedirect changeQuickRedirect;


                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22205, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22205, new Class[0], Void.TYPE);
                                return;
                            }
                            HttpLauncher httpCore = new HttpLauncher(getActivity(), 0, UserCenterConstants.Link.HOST, "client/notice/clear");
                            // The first notice's id is read when the action runs, not when the
                            // menu was opened.
                            httpCore.putParam("id", mListComment.get(0).id);
                            httpCore.putParam("type", "watch");
                            httpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                                public static ChangeQuickRedirect changeQuickRedirect;


                                @Override
                                public void doSuccess(Object result) {
                                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22206, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22206, new Class[]{Object.class}, Void.TYPE);
                                        return;
                                    }
                                    if (getActivity() != null) {
                                        BaseBean bean = (BaseBean) result;
                                        // The server message is toasted whatever the outcome; on
                                        // success the list is emptied locally without fetching
                                        // again.
                                        ToastUtil.showTextLong(getActivity(), "" + bean.msg);
                                        if (bean.succ) {
                                            mListComment.clear();
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                                @Override
                                public void doFailure(int errorType, String message) {
                                    if (PatchProxy.isSupport(new Object[]{new Integer(errorType), message}, this, changeQuickRedirect, false, 22207, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{new Integer(errorType), message}, this, changeQuickRedirect, false, 22207, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                        return;
                                    }
                                    if (getActivity() != null) {
                                        // The failure toast appends the numeric error type to the
                                        // network failure text.
                                        ToastUtil.showTextLong(getActivity(), getString(R.string.usercenter_network_failure) + errorType);
                                    }
                                }

                            });
                            httpCore.excute(BaseBean.class);
                        }
                    });
                    listIds.add(new Runnable() {

                        public static ChangeQuickRedirect changeQuickRedirect;


                        @Override
                        public void run() {

                        }
                    });
                    // Reuses the menu adapter cached under this key or makes one, loads it with
                    // the new actions, then registers and shows it under the same key.
                    InMenuAdapterMessage adapter = (InMenuAdapterMessage) InMenuOptimized.getInstance().getAdapter(20);
                    if (adapter == null) {
                        adapter = new InMenuAdapterMessage(getActivity());
                    }
                    adapter.setParams("watch", listIds);
                    InMenuOptimized.getInstance().addAdapter(20, adapter);
                    InMenuOptimized.getInstance().showMenu(20);
                }
            }
        });
        mSrlCommend.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {

            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onRefresh(int type) {
                if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 22208, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 22208, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Type 1 restarts from the first page; any other type asks for the next one, e.g.
                // mPage 2 becomes 3.
                if (type == 1) {
                    mPage = 1;
                } else {
                    mPage++;
                }
                getData(mPage);
            }
        });
    }

    private void getData(int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 22197, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 22197, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Load-more is turned off while a request is in flight; the success-with-data and failure
        // callbacks turn it back on.
        mSrlCommend.setRefreshingDownAble(false);
        // On a first-page request the rows are cleared at once, so the list shows empty while it
        // reloads.
        if (page == 1) {
            mListComment.clear();
            mAdapter.notifyDataSetChanged();
        }
        mHttpCore.putParam("page", "" + page);
        mHttpCore.putParam("type", "watch");
        mHttpCore.excute(BeanInfoMessage.class);
    }

    /**
     * Row views found once per inflated row and kept in the row's tag so recycled rows skip the
     * lookups.
     */
    private class Holder {
        public TextView mTvName;
        public TextView mTvTime;
        public CommonAsyncImageView mCirHead;
    }

    public class MyAdapter extends BaseAdapter {

        public static ChangeQuickRedirect changeQuickRedirect;


        public MyAdapter() {
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22209, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22209, new Class[0], Integer.TYPE)).intValue();
            }
            // Row count follows mListComment directly; getItem and getItemId below return fixed
            // values and are not used for binding.
            return mListComment.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 22210, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 22210, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            // A recycled row brings its Holder in the tag; only a new row is inflated and has its
            // views looked up.
            Holder holder = new Holder();
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_listview_child_attentionme, null);
                holder = new Holder();
                holder.mTvName = (TextView) convertView.findViewById(R.id.usercenter_tv_name);
                holder.mTvTime = (TextView) convertView.findViewById(R.id.usercenter_tv_time);
                holder.mCirHead = (CommonAsyncImageView) convertView.findViewById(R.id.usercenter_iv_head);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Captured as final so the listeners act on this row's notice, even after the list
            // shifts under them.
            final BeanDataMessage bean = mListComment.get(position);
            // Long-press opens a confirm dialog whose right button deletes this notice by its id;
            // returning true consumes the press so no click follows it.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;


                @Override
                public boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22211, new Class[]{View.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22211, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                    }
                    final InformationDialog dia = new InformationDialog(getActivity());
                    dia.setInformation(getActivity().getString(R.string.usercenter_message_delete_this_message));
                    dia.show();
                    dia.setRightClick(new View.OnClickListener() {

                        public static ChangeQuickRedirect changeQuickRedirect;


                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22212, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22212, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            // The dialog closes before the delete request is sent, so the result
                            // is reported only by toast.
                            dia.dismiss();
                            HttpLauncher httpCore = new HttpLauncher(getActivity(), 0, UserCenterConstants.Link.HOST, "client/notice/del");
                            httpCore.putParam("id", bean.id);
                            httpCore.putParam("type", "watch");
                            httpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                                public static ChangeQuickRedirect changeQuickRedirect;


                                @Override
                                public void doSuccess(Object result) {
                                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22213, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22213, new Class[]{Object.class}, Void.TYPE);
                                        return;
                                    }
                                    if (getActivity() != null) {
                                        BaseBean baseBean = (BaseBean) result;
                                        ToastUtil.showTextLong(getActivity(), "" + baseBean.msg);
                                        if (baseBean.succ) {
                                            // This removes the notice that was bound to the row,
                                            // then refreshes the list.
                                            mListComment.remove(bean);
                                            notifyDataSetChanged();
                                        }
                                    }
                                }

                                @Override
                                public void doFailure(int errorType, String message) {
                                    if (PatchProxy.isSupport(new Object[]{new Integer(errorType), message}, this, changeQuickRedirect, false, 22214, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{new Integer(errorType), message}, this, changeQuickRedirect, false, 22214, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                        return;
                                    }
                                    if (getActivity() != null) {
                                        ToastUtil.showTextLong(getActivity(), getString(R.string.usercenter_network_failure) + errorType);
                                    }
                                }

                            });
                            httpCore.excute(BaseBean.class);
                        }
                    });
                    return true;
                }
            });
            // The avatar prefers avatar_large and falls back to avatar; when both are null no load
            // is started.
            if (bean.action_user_info != null) {
                String portrait = bean.action_user_info.avatar_large;
                if (portrait == null) {
                    portrait = bean.action_user_info.avatar;
                }
                if (portrait != null) {
                    ImageLoaderHelper.loadImage(holder.mCirHead, portrait, configAvatar);
                }
                holder.mCirHead.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22215, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22215, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // The user id is read at click time; a null id shows a toast instead of
                        // opening that user's diary.
                        String id = bean.action_user_info.id;
                        if (id == null) {
                            toastLong(getString(R.string.usercenter_message_unable_click));
                        } else {
                            LauncherFacade.DIARY.launchDiary(getActivitySafely(), id);
                        }
                    }
                });
                if (bean.action_user_info.name != null) {
                    // The displayed name comes from AliasUtil, given both the user's id and server
                    // name.
                    holder.mTvName.setText(AliasUtil.getAliasName(bean.action_user_info.id, bean.action_user_info.name));
                } else {
                    holder.mTvName.setText("");
                }
                // Forces the name view to measure and draw again after its text changes.
                holder.mTvName.requestLayout();
                holder.mTvName.invalidate();
                // A tap anywhere on the row behaves like a tap on the avatar.
                convertView.setOnClickListener(new View.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;


                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22216, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22216, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        String id = bean.action_user_info.id;
                        if (id == null) {
                            toastLong(getString(R.string.usercenter_message_unable_click));
                        } else {
                            LauncherFacade.DIARY.launchDiary(getActivitySafely(), id);
                        }
                    }
                });
            } else {
                // With no acting user, the name is cleared and both click listeners removed, so a
                // recycled row cannot open the previous row's user.
                holder.mTvName.setText("");
                holder.mCirHead.setOnClickListener(null);
                convertView.setOnClickListener(null);
            }
            // A missing time shows as empty text, so a recycled row does not keep the previous
            // row's time.
            if (bean.format_time != null) {
                holder.mTvTime.setText(bean.format_time);
            } else {
                holder.mTvTime.setText("");
            }
            return convertView;
        }

    }

    /**
     * EventBus delivers this on the main thread. The banner is shown or hidden as the event says;
     * a null event or a banner not yet looked up is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetFollowNoticeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22198, new Class[]{SetFollowNoticeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22198, new Class[]{SetFollowNoticeEvent.class}, Void.TYPE);
            return;
        }
        if (event == null || mVGuide == null) {
            return;
        }
        if (event.show) {
            mVGuide.setVisibility(View.VISIBLE);
        } else {
            mVGuide.setVisibility(View.GONE);
        }
    }

}
