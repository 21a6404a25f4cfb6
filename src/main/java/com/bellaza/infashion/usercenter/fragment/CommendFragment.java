/*
 * Shows the signed-in user's comment notices as a paged, pull-to-refresh list, with an optional
 * banner that leads to the notice settings screen. initView builds the adapter and a single
 * reusable list request, then loads page 1 and asks the server for the banner text; onStart wires
 * the title-bar buttons and the refresh control. mPage and mListComment are shared by the refresh
 * listener, getData and the list callbacks: getData sends the page, and the success callback
 * appends or replaces rows before the adapter redraws. Rows can be deleted one at a time by long
 * press, or all at once through the title-bar clear menu.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.utils.TextColorUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.activity.MyMessageActivity;
import com.bellaza.infashion.usercenter.activity.setting.UserCenterSetNoticeActivity;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseReopenNoticeGuide;
import com.bellaza.infashion.usercenter.bean.BeanDataMessage;
import com.bellaza.infashion.usercenter.bean.BeanInfoMessage;
import com.bellaza.infashion.usercenter.dialog.InformationDialog;
import com.bellaza.infashion.usercenter.event.SetCommentNoticeEvent;
import com.bellaza.infashion.usercenter.util.InMenuAdapterMessage;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommendFragment extends UserCenterBaseFragment {
    /**
     * Passed to every PatchProxy check made by the outer class's own methods; each anonymous
     * listener and the adapter declare a separate field of the same name for their own checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTvGuideContent;
    private View mVGuide;
    /**
     * Pull-down refresh and pull-up load-more control; its refreshing flags are reset in both
     * list-request callbacks.
     */
    private SwipeRefreshLayoutIn mSrlCommend;
    private ListView mLvCommend;
    /**
     * Rows backing MyAdapter, in server order; cleared when page 1 is requested, appended to for
     * later pages, and emptied or shrunk by the clear and delete requests.
     */
    private ArrayList<BeanDataMessage> mListComment = new ArrayList<BeanDataMessage>();
    /**
     * Page number last requested, starting at 1; advanced by load-more, reset by pull-down, and
     * stepped back when a later page fails.
     */
    private int mPage = 1;
    /**
     * Single request object created once in initHttp and reused for every page; getData overwrites
     * its page and type parameters before each call.
     */
    private HttpLauncher mHttpCore;
    private MyAdapter mAdapter;

    /**
     * This fragment leaves its three setup hooks empty and does its wiring in initView and onStart
     * instead.
     */
    @Override
    public void setListeners() {

    }

    @Override
    public void initMembers() {

    }

    @Override
    public void setDataToView() {

    }

    @Override
    public View inflateFragment(ViewGroup viewGroup) {
        // When PatchProxy.isSupport returns true for these arguments, accessDispatch handles the
        // call and its result is returned, so the normal body below is skipped; most methods in
        // this file start with this same guard.
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, 22217, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, 22217, new Class[]{ViewGroup.class}, View.class);
        } else {
            // Inflates against the container for layout parameters but with attachToRoot false,
            // leaving the caller to attach the returned view.
            return LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_fragment_commend, viewGroup, false);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22218, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22218, new Class[0], Void.TYPE);
        } else {
            ((TextView) findViewById(R.id.login_tv_title)).setText(R.string.usercenter_message_commend);
            // The refresh control and list must be found before getData runs, because getData uses
            // both mSrlCommend and the adapter.
            mSrlCommend = (SwipeRefreshLayoutIn) findViewById(R.id.usercenter_srl_commend);
            mLvCommend = (ListView) findViewById(R.id.usercenter_lv_commend);
            mAdapter = new MyAdapter();
            mLvCommend.setAdapter(mAdapter);
            // initHttp has to run before getData, which calls putParam and excute on mHttpCore and
            // has no null check of its own.
            initHttp();
            mVGuide = findViewById(R.id.ll_reopen_notice_guide);
            mTvGuideContent = (TextView) findViewById(R.id.tv_uc_reopen_notice_guide_content);
            // First load of page 1; the banner request below is sent independently, and the order
            // in which the two responses arrive does not matter.
            getData(mPage);
            getGuideContent();
        }
    }

    /**
     * 获取提示文案接口
     */
    private void getGuideContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22219, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22219, new Class[0], Void.TYPE);
        } else {
            // Separate one-off request asking the notice endpoint for banner text scoped to
            // comment notices.
            HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/notice/remind");
            httpLauncher.putParam("type", "comment");
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 22228, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 22228, new Class[]{Object.class}, Void.TYPE);
                    } else if (obj != null) {
                        BeanBaseReopenNoticeGuide beanBaseReopenNoticeGuide = (BeanBaseReopenNoticeGuide) obj;
                        if (beanBaseReopenNoticeGuide.succ && beanBaseReopenNoticeGuide.data != null) {
                            setGuideView(beanBaseReopenNoticeGuide.data);
                        }
                    }
                }

                @Override
                public void doFailure(int i, String s) {

                }
            });
            httpLauncher.excute(BeanBaseReopenNoticeGuide.class);
        }
    }

    /**
     * 显示引导入口的View
     */
    private void setGuideView(final BeanBaseReopenNoticeGuide.BeanDataReopenNoticeGuide data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 22220, new Class[]{BeanBaseReopenNoticeGuide.BeanDataReopenNoticeGuide.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 22220, new Class[]{BeanBaseReopenNoticeGuide.BeanDataReopenNoticeGuide.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(data.content)) {
            // Records a statistics event each time the banner is actually shown, before it becomes
            // visible.
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_center_comment_newspushGuide20);
            mTvGuideContent.setText(data.content);
            mVGuide.setVisibility(View.VISIBLE);
            mVGuide.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22229, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22229, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The click records its own event and then opens the notice settings
                        // screen through the app launcher.
                        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_center_comment_newspushGuide_click20);
                        Intent intent = new Intent(getActivity(), UserCenterSetNoticeActivity.class);
                        InLauncher.startActivity(getActivity(), intent);
                    }

                }
            });
        }
    }

    /**
     * Redraws the list whenever the fragment resumes, so the rows are bound again from the current
     * mListComment.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22221, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22221, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            try {
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Removes the list callback before detaching so that a page response arriving later is not
     * delivered to this fragment.
     */
    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22222, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22222, new Class[0], Void.TYPE);
        } else {
            if (mHttpCore != null)
                mHttpCore.setOnCompleteListener(null);
            super.onDetach();
        }
    }

    /**
     * Creates the shared list request and its callbacks once; getData only changes parameters and
     * executes it again.
     */
    private void initHttp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22223, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22223, new Class[0], Void.TYPE);
        } else {
            mHttpCore = new HttpLauncher(getActivity(), 0, UserCenterConstants.Link.HOST, "client/notice/list");
            mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22230, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22230, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        // Stops early if the fragment has lost its activity or its views are not
                        // yet set up, since the steps below touch both.
                        if (getActivity() == null || mSrlCommend == null)
                            return;
                        BeanInfoMessage data = (BeanInfoMessage) result;
                        if (data != null && data.succ) {
                            // Only a successful, non-empty page changes the list, so an empty page
                            // keeps the rows already loaded.
                            if (data.data != null && data.data.size() > 0) {
                                // Page 1 replaces the rows; later pages append, for example page 2
                                // with 10 items after 10 existing rows yields 20.
                                if (mPage == 1)
                                    mListComment.clear();
                                if (data.data != null)
                                    mListComment.addAll(data.data);
                                mAdapter.notifyDataSetChanged();
                                // Load-more is turned back on only here, after a non-empty page;
                                // getData turned it off before sending.
                                mSrlCommend.setRefreshingDownAble(true);
                            }
                        }
                        ((MyMessageActivity) getActivity()).hideLoadingPage();
                        // Both refresh indicators are stopped whatever the outcome, once the
                        // host's loading page has been hidden.
                        mSrlCommend.setRefreshingUp(false);
                        mSrlCommend.setRefreshingDown(false);
                    }
                }

                @Override
                public void doFailure(int errorno, String message) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(errorno), message}, this, changeQuickRedirect, false, 22231, new Class[]{int.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(errorno), message}, this, changeQuickRedirect, false, 22231, new Class[]{int.class, String.class}, Void.TYPE);
                    } else {
                        // Requires a live activity because the error handling and the
                        // hideLoadingPage cast both need it.
                        if (getActivity() == null)
                            return;
                        if (mPage != 1) {
                            mPage--;
                        }
                        // Error reporting is passed to the shared HTTP helper with the raw error
                        // code and message.
                        HttpUtil.handleHttpFalure(getActivity(), errorno, message);
                        ((MyMessageActivity) getActivity()).hideLoadingPage();
                        mSrlCommend.setRefreshingUp(false);
                        mSrlCommend.setRefreshingDown(false);
                        // Unlike the success path, failure always re-enables load-more so the user
                        // can retry by pulling up.
                        mSrlCommend.setRefreshingDownAble(true);
                    }
                }
            });
        }
    }

    /**
     * Title-bar and refresh listeners are attached on every start; each call replaces the
     * listeners set before.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22224, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22224, new Class[0], Void.TYPE);
        } else {
            super.onStart();
            setListener();
        }
    }

    /**
     * Sets up the back button, the clear button that opens the clear menu, and the pull-to-refresh
     * behavior.
     */
    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22225, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22225, new Class[0], Void.TYPE);
        } else {
            ((TextView) findViewById(R.id.login_tv_title_left)).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22232, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22232, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The host must be a MyMessageActivity or this cast throws; with no type
                        // set the fragment pops back in the stack, otherwise the whole activity
                        // closes.
                        if (((MyMessageActivity) getActivity()).type == null) {
                            getFragmentManager().popBackStack();
                        } else {
                            getActivity().finish();
                        }
                    }
                }
            });
            ((TextView) findViewById(R.id.login_tv_title_right)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.login_tv_title_right)).setText(getString(R.string.usercenter_message_clear));
            ((TextView) findViewById(R.id.login_tv_title_right)).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22233, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22233, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The clear menu is offered only when at least one row is loaded and the
                        // first row has an id, since that id is sent as the clear request's
                        // anchor.
                        if (mListComment.size() > 0 && mListComment.get(0).id != null) {
                            // Menu actions run in list order; the first is the clear request built
                            // below.
                            ArrayList<Runnable> operations = new ArrayList<Runnable>();
                            operations.add(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22234, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22234, new Class[0], Void.TYPE);
                                    } else {
                                        HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, UserCenterConstants.Link.HOST,
                                                "client/notice/clear");
                                        // The id is read from the first row when the action runs,
                                        // not when the menu opens, so it reflects the list at that
                                        // moment.
                                        httpLauncher.putParam("id", mListComment.get(0).id);
                                        httpLauncher.putParam("type", "comment");
                                        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void doSuccess(Object result) {
                                                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22235, new Class[]{Object.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22235, new Class[]{Object.class}, Void.TYPE);
                                                } else {
                                                    if (getActivity() == null)
                                                        return;
                                                    // The server's message is toasted whether or not it
                                                    // reports success; only success empties the local
                                                    // list.
                                                    BaseBean beanQR = (BaseBean) result;
                                                    ToastUtil.showTextLong(getActivity(), "" + beanQR.msg);
                                                    if (beanQR.succ) {
                                                        mListComment.clear();
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void doFailure(int errorno, String message) {
                                                if (PatchProxy.isSupport(new Object[]{new Integer(errorno), message}, this, changeQuickRedirect, false, 22236, new Class[]{int.class, String.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{new Integer(errorno), message}, this, changeQuickRedirect, false, 22236, new Class[]{int.class, String.class}, Void.TYPE);
                                                } else {
                                                    if (getActivity() == null)
                                                        return;
                                                    // Shows the network failure text followed by the
                                                    // numeric error code.
                                                    ToastUtil.showTextLong(getActivity(), getString(R.string.usercenter_network_failure) + errorno);
                                                }
                                            }
                                        });
                                        httpLauncher.excute(BaseBean.class);
                                    }
                                }

                            });
                            operations.add(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                }
                            });

                            // The same key is used to look up, register and show the menu, so an
                            // adapter cached under it is reused and only gets new parameters.
                            InMenuAdapterMessage adapter = (InMenuAdapterMessage) InMenuOptimized.getInstance().getAdapter(20);
                            if (adapter == null) {
                                adapter = new InMenuAdapterMessage(getActivity());
                            }
                            // Binds the menu to the comment notice type and to the actions listed
                            // above.
                            adapter.setParams("comment", operations);
                            InMenuOptimized.getInstance().addAdapter(20, adapter);
                            InMenuOptimized.getInstance().showMenu(20);
                        }
                    }
                }

            });
            // Pull-down reloads from page 1; any other action value advances the page and loads
            // more.
            mSrlCommend.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh(int actioon) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(actioon)}, this, changeQuickRedirect, false, 22237, new Class[]{int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(actioon)}, this, changeQuickRedirect, false, 22237, new Class[]{int.class}, Void.TYPE);
                    } else {
                        // 1 is a pull-down refresh; anything else loads the next page
                        if (actioon == 1) {
                            // Resetting to 1 makes getData clear the list at once and the success
                            // callback replace the rows.
                            mPage = 1;
                            getData(mPage);
                        } else {
                            // The page is advanced before the request is sent; the failure
                            // callback steps it back.
                            mPage++;
                            getData(mPage);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends one page request through the shared mHttpCore; its callbacks from initHttp handle the
     * response.
     */
    private void getData(int page) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 22226, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page)}, this, changeQuickRedirect, false, 22226, new Class[]{int.class}, Void.TYPE);
        } else {
            // Turns load-more off while this request is in flight so a second pull-up cannot send
            // another page request during it.
            mSrlCommend.setRefreshingDownAble(false);
            // A page 1 request empties the list right away, so the old rows disappear before the
            // new ones arrive.
            if (page == 1) {
                mListComment.clear();
                mAdapter.notifyDataSetChanged();
            }
            // The page number is sent as a string, and the type fixes the request to comment
            // notices.
            mHttpCore.putParam("page", "" + page);
            mHttpCore.putParam("type", "comment");
            mHttpCore.excute(BeanInfoMessage.class);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Binds each BeanDataMessage in mListComment to a recycled row and attaches that row's click,
     * long-press and navigation handlers.
     */
    public class MyAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22238, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22238, new Class[0], Integer.TYPE)).intValue();
            } else {
                // Row count follows mListComment directly, so every change to that list must be
                // followed by notifyDataSetChanged.
                return mListComment.size();
            }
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
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 22239, new Class[]{Integer.TYPE,
                    View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 22239, new Class[]{Integer.TYPE, View.class,
                        ViewGroup.class}, View.class);
            } else {
                Holder holder = new Holder();
                // A new row inflates the layout and caches its child views in a Holder tag; a
                // recycled row reads that Holder back.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_listview_child_commend, null);
                    holder = new Holder();
                    holder.mTvName = (TextView) convertView.findViewById(R.id.usercenter_tv_name);
                    holder.mTvContent = (TextView) convertView.findViewById(R.id.usercenter_tv_content);
                    holder.mTvTime = (TextView) convertView.findViewById(R.id.usercenter_tv_time);
                    holder.mCirHead = (CommonAsyncImageView) convertView.findViewById(R.id.usercenter_iv_head);
                    holder.mIvPic = (CommonAsyncImageView) convertView.findViewById(R.id.usercenter_iv_child_pic);
                    holder.mTvFrom = (TextView) convertView.findViewById(R.id.usercenter_tv_from);
                    holder.mTvHadComment = (TextView) convertView.findViewById(R.id.usercenter_tv_had_comment);
                    holder.mTvPostContent = (TextView) convertView.findViewById(R.id.post_content);
                    holder.mTvRewardGold = (TextView) convertView.findViewById(R.id.usercenter_tv_reward_gold);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                // Each listener below captures this final row object, so it acts on the notice
                // shown when the row was bound.
                final BeanDataMessage beanDataMessage = mListComment.get(position);
                // Unread notices, marked "no", get a grey background and all others white; it is
                // set on every bind so recycled rows do not keep the previous color.
                convertView.setBackgroundColor("no".equals(beanDataMessage.is_read) ? Color.parseColor("#e8e8e8") : Color.parseColor("#ffffff"));
                // A long press asks for confirmation and, on confirm, deletes this single notice
                // on the server; returning true consumes the press.
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onLongClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22240, new Class[]{View.class}, Boolean.TYPE)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22240, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                        } else {
                            final InformationDialog dia = new InformationDialog(getActivity());
                            dia.setInformation(getActivity().getString(R.string.usercenter_message_delete_this_message));
                            dia.show();
                            dia.setRightClick(new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22241, new Class[]{View.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22241, new Class[]{View.class}, Void.TYPE);
                                    } else {
                                        // The dialog closes before the delete request is sent, so
                                        // the toast below reports the outcome.
                                        dia.dismiss();
                                        HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, UserCenterConstants.Link.HOST, "client/notice/del");
                                        // The delete is keyed by the notice id together with the
                                        // comment type.
                                        httpLauncher.putParam("id", beanDataMessage.id);
                                        httpLauncher.putParam("type", "comment");
                                        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void doSuccess(Object result) {
                                                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22242, new Class[]{Object.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22242, new Class[]{Object.class}, Void.TYPE);
                                                } else {
                                                    if (getActivity() == null)
                                                        return;
                                                    BaseBean beanQR = (BaseBean) result;
                                                    // The server message is toasted in every successful
                                                    // response, even when succ is false.
                                                    ToastUtil.showTextLong(getActivity(), "" + beanQR.msg);
                                                    if (beanQR.succ) {
                                                        // The notice bound to the row is removed by identity.
                                                        // The row is removed locally only after the
                                                        // server reports success.
                                                        mListComment.remove(beanDataMessage);
                                                        MyAdapter.this.notifyDataSetChanged();
                                                    }
                                                }

                                            }

                                            @Override
                                            public void doFailure(int errorno, String message) {
                                                if (PatchProxy.isSupport(new Object[]{new Integer(errorno), message}, this, changeQuickRedirect, false, 22243, new Class[]{int.class, String.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{new Integer(errorno), message}, this, changeQuickRedirect, false, 22243, new Class[]{int.class, String.class}, Void.TYPE);
                                                } else {
                                                    if (getActivity() == null)
                                                        return;
                                                    // Failure leaves the row in place and shows the
                                                    // network failure text with the error code.
                                                    ToastUtil.showTextLong(getActivity(), getString(R.string.usercenter_network_failure) + errorno);
                                                }
                                            }
                                        });
                                        httpLauncher.excute(BaseBean.class);
                                    }
                                }

                            });
                            return true;
                        }
                    }
                });
                // Avatar, name and avatar click are bound only when the acting user's info exists;
                // otherwise the name is cleared and the click removed.
                if (beanDataMessage.action_user_info != null) {
                    // Prefers the large avatar and falls back to the normal one; with neither, no
                    // image is loaded.
                    String avatar = beanDataMessage.action_user_info.avatar_large;
                    if (avatar == null) {
                        avatar = beanDataMessage.action_user_info.avatar;
                    }
                    if (avatar != null) {
                        ImageLoaderHelper.loadImage(holder.mCirHead, avatar, ImageLoaderCommonConfig.configAvatar2);
                    }

                    if (beanDataMessage.action_user_info.name != null) {
                        // Shows the name resolved through AliasUtil from the user's id and name,
                        // and clears it when the name is null.
                        holder.mTvName.setText(AliasUtil.getAliasName(beanDataMessage.action_user_info.id, beanDataMessage.action_user_info.name));
                    } else {
                        holder.mTvName.setText("");
                    }
                    // Asks the name view to lay out and redraw again after its text changes.
                    holder.mTvName.requestLayout();
                    holder.mTvName.invalidate();
                    holder.mCirHead.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22244, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22244, new Class[]{View.class}, Void.TYPE);
                            } else {
                                // A user without an id gets a toast instead of opening that user's
                                // diary.
                                String id = beanDataMessage.action_user_info.id;
                                if (id == null) {
                                    toastLong(getString(R.string.usercenter_message_unable_click));
                                } else {
                                    LauncherFacade.DIARY.launchDiary(getActivitySafely(), id);
                                }
                            }
                        }

                    });
                } else {
                    holder.mTvName.setText("");
                    holder.mCirHead.setOnClickListener(null);
                }
                // Both the post text and the picture start hidden on every bind, so a recycled row
                // never shows the previous row's content.
                holder.mTvPostContent.setVisibility(View.GONE);
                holder.mIvPic.setVisibility(View.GONE);
                if (beanDataMessage.photo_info != null) {
                    // The full url is preferred and url_small is the fallback; the picture appears
                    // only when one of them exists.
                    String source = beanDataMessage.photo_info.url;
                    if (source == null) {
                        source = beanDataMessage.photo_info.url_small;
                    }
                    if (source != null) {
                        holder.mTvPostContent.setVisibility(View.GONE);
                        holder.mIvPic.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.loadImage(holder.mIvPic, source, ImageLoaderCommonConfig.configPhoto);
                    }
                    // A photo of type "2" with no image source shows its description text in place
                    // of the picture.
                    if ("2".equals(beanDataMessage.photo_info.photo_type) && TextUtils.isEmpty(source)) {
                        holder.mTvPostContent.setVisibility(View.VISIBLE);
                        holder.mIvPic.setVisibility(View.GONE);
                        holder.mTvPostContent.setText(beanDataMessage.photo_info.desc);
                    }
                }
                // The comment text is cleared whenever comment info or its content is missing, so
                // recycled rows do not keep old text.
                if (beanDataMessage.comment_info != null) {
                    String content = beanDataMessage.comment_info.content;
                    if (content != null && holder.mTvContent != null) {
                        holder.mTvContent.setText(content);
                    } else {
                        holder.mTvContent.setText("");
                    }
                } else {
                    holder.mTvContent.setText("");
                }
                // The reward line is shown only for non-empty tips.
                if (TextUtils.isEmpty(beanDataMessage.tips)) {
                    holder.mTvRewardGold.setVisibility(View.GONE);
                } else {
                    holder.mTvRewardGold.setText(beanDataMessage.tips);
                    holder.mTvRewardGold.setVisibility(View.VISIBLE);
                }
                if (beanDataMessage.format_time != null) {
                    holder.mTvTime.setText(beanDataMessage.format_time);
                } else {
                    holder.mTvTime.setText("");
                }
                // Default label for the row; the story and notice branches below may replace it.
                holder.mTvHadComment.setText(R.string.usercenter_message_have_commend);
                // The source line starts hidden and is shown only for the tag and sky types of
                // from_info.
                holder.mTvFrom.setVisibility(View.GONE);
                if (beanDataMessage.from_info != null) {
                    if ("tag".equals(beanDataMessage.from_info.type)) {
                        // Builds the comes-from label followed by a space and the tag name, and
                        // colors only the tag name part.
                        String commeFrom = getString(R.string.usercenter_message_comefrom) + " " + beanDataMessage.from_info.tag_name;
                        TextColorUtil.changePartTextColor(holder.mTvFrom, beanDataMessage.from_info.tag_name, commeFrom, Color.parseColor("#cc566b96"));
                        holder.mTvFrom.setVisibility(View.VISIBLE);
                        holder.mTvFrom.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View view) {
                                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 22245, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 22245, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    // Opens the tag detail route, passing the tag id under the
                                    // tag_id key.
                                    Router.buildParams().withString("tag_id", beanDataMessage.from_info.tag_id).toActivity(view.getContext(), "tag/detial");
                                }
                            }
                        });
                    } else if ("sky".equals(beanDataMessage.from_info.type)) {
                        // Same label pattern as the tag case, but with from_name and a different
                        // highlight color.
                        String commeFrom = getString(R.string.usercenter_message_comefrom) + " " + beanDataMessage.from_info.from_name;
                        TextColorUtil.changePartTextColor(holder.mTvFrom, beanDataMessage.from_info.from_name, commeFrom, Color.parseColor("#ff4545"));
                        holder.mTvFrom.setVisibility(View.VISIBLE);
                        holder.mTvFrom.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22246, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22246, new Class[]{View.class}, Void.TYPE);
                                } else {
                                    // The click does nothing when from_info has no href.
                                    if (!TextUtils.isEmpty(beanDataMessage.from_info.href)) {
                                        H5AnalyzeUtils.gotoPage(mActivity, beanDataMessage.from_info.href, "");
                                    }
                                }
                            }
                        });
                    }
                }
                // Row and picture clicks are cleared before the type checks, so a recycled row
                // drops the handler from its earlier binding.
                convertView.setOnClickListener(null);
                holder.mIvPic.setOnClickListener(null);
                // Plain comments and replies open the photo detail for the notice's photo.
                if ("comment".equals(beanDataMessage.type) || "reply".equals(beanDataMessage.type)) {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22247, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22247, new Class[]{View.class}, Void.TYPE);
                            } else {
                                // The user id stays empty unless the acting user has an id, in
                                // which case the notice's user_id is passed.
                                String userId = "";
                                if (beanDataMessage.action_user_info != null && beanDataMessage.action_user_info.id != null) {
                                    userId = beanDataMessage.user_id;
                                }
                                LauncherFacade.PHOTO.launchPhotoDetail(v.getContext(), userId, beanDataMessage.photo_info.id);
                            }
                        }
                    });

                } else if ("comment_story".equals(beanDataMessage.type) || "comment_story_group".equals(beanDataMessage.type)) {
                    // Story comment rows replace the default label with the story hint.
                    holder.mTvHadComment.setText(R.string.story_comment_hint);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22248, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22248, new Class[]{View.class}, Void.TYPE);
                            } else {
                                // A notice href takes priority; otherwise the story detail opens,
                                // and a comment id is passed only for the comment_story_group
                                // type, taken from param_id.
                                if (beanDataMessage.notice_info != null && beanDataMessage.notice_info.href != null) {
                                    H5AnalyzeUtils.gotoPage(getActivity(), beanDataMessage.notice_info.href, "");
                                } else {
                                    String commentId = "";
                                    if ("comment_story_group".equals(beanDataMessage.type)) {
                                        commentId = beanDataMessage.param_id;
                                    }
                                    LauncherFacade.DIARY.launchStoryDetail(getActivity(), beanDataMessage.user_id, beanDataMessage.photo_info.id, "", commentId);
                                }
                            }
                        }
                    });
                } else if (!"poke_story33333".equals(beanDataMessage.type) && beanDataMessage.photo_info != null) {
                    // For all remaining types except the one excluded by name, only the picture
                    // opens the photo's href; the row itself keeps no click.
                    holder.mIvPic.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22249, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22249, new Class[]{View.class}, Void.TYPE);
                            } else {
                                H5AnalyzeUtils.gotoPage(getActivity(), beanDataMessage.photo_info.href, "");
                            }
                        }
                    });
                }

                // Notice info is checked last, so its text and click replace whatever label and
                // row click the type branches set.
                if (beanDataMessage.notice_info != null) {
                    holder.mTvHadComment.setText(beanDataMessage.notice_info.content);
                    convertView.setOnClickListener(new View.OnClickListener() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22250, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22250, new Class[]{View.class}, Void.TYPE);
                            } else {
                                H5AnalyzeUtils.gotoPage(getActivity(), beanDataMessage.notice_info.href, "");
                            }
                        }
                    });
                }
                // The same row view is returned with its Holder tag still attached, ready to be
                // recycled.
                return convertView;
            }
        }
    }

    /**
     * Caches the child views of one row so getView can skip findViewById when a row is reused.
     */
    public class Holder {
        public TextView mTvName;
        public TextView mTvContent;
        public TextView mTvTime;
        public TextView mTvHadComment;
        public CommonAsyncImageView mCirHead;
        public CommonAsyncImageView mIvPic;
        public TextView mTvFrom;
        public TextView mTvPostContent; // 帖子内容
        public TextView mTvRewardGold;// 奖励
    }

    /**
     * When a SetCommentNoticeEvent is delivered, it is handled on the main thread and shows or
     * hides the banner according to its show flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetCommentNoticeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22227, new Class[]{SetCommentNoticeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22227, new Class[]{SetCommentNoticeEvent.class}, Void.TYPE);
        } else {
            // Ignored until the banner view exists, which happens in initView.
            if (event != null && mVGuide != null) {
                if (event.show) {
                    mVGuide.setVisibility(View.VISIBLE);
                } else {
                    mVGuide.setVisibility(View.GONE);
                }

            }
        }
    }

}
