/*
 * Shows a paged list of gift notices in a pull-to-refresh ListView, with an optional guide banner
 * above it. initView finds the views, creates one HttpLauncher for "client/notice/list" and
 * requests page 1. Swipe events change mPage and call getData, whose response handler replaces or
 * extends mListComment, and MyAdapter renders that list. A separate request to
 * "client/notice/remind" with type "zan" fills and shows the banner, and a later
 * SetLikeNoticeEvent shows or hides it. mPage is shared by the refresh listener and the response
 * handlers, which roll it back when a load fails.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.activity.setting.UserCenterSetNoticeActivity;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanBaseReopenNoticeGuide;
import com.bellaza.infashion.usercenter.bean.BeanDataMessage;
import com.bellaza.infashion.usercenter.bean.BeanInfoMessage;
import com.bellaza.infashion.usercenter.event.SetLikeNoticeEvent;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftFragment extends UserCenterBaseFragment {
    /**
     * Static hook read by every PatchProxy.isSupport check in this class. When it supports the
     * call, accessDispatch returns the result and the rest of that method body does not run; the
     * anonymous classes below each hold their own hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    SwipeRefreshLayoutIn mSrl_commend;
    ListView mLv_commend;
    /**
     * Backing list that MyAdapter reads directly. A successful page-1 response clears it;
     * responses for later pages append to it.
     */
    ArrayList<BeanDataMessage> mListComment = new ArrayList<BeanDataMessage>();
    MyAdapter mAdapter;
    /**
     * Page of the latest list request, starting at 1. Load-more increments it, a pull from the top
     * resets it to 1, and a failed load decrements it unless it is already 1. Example: a failed
     * load of page 3 leaves mPage at 2, so the next load-more asks for page 3 again.
     */
    int mPage = 1;
    /**
     * One launcher is reused for every list request. getData overwrites its params and completion
     * listener before each excute, and onDetach clears that listener.
     */
    private HttpLauncher mHttpCore;
    private View mVGuide;
    private TextView mTvGuideContent;

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 22251, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 22251, new Class[]{ViewGroup.class}, View.class);
        }
        // attachToRoot is false because the fragment host adds the returned view to container
        // itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_fragment_commend, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22252, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22252, new Class[0], Void.TYPE);
            return;
        }
        // The views and the launcher must exist before getData runs, because getData dereferences
        // both mSrl_commend and mHttpCore.
        mSrl_commend = (SwipeRefreshLayoutIn) findViewById(R.id.usercenter_srl_commend);
        mLv_commend = (ListView) findViewById(R.id.usercenter_lv_commend);

        mAdapter = new MyAdapter();
        mLv_commend.setAdapter(mAdapter);
        mHttpCore = new HttpLauncher(getActivity(), 0, UserCenterConstants.Link.HOST, "client/notice/list");

        mVGuide = findViewById(R.id.ll_reopen_notice_guide);
        mTvGuideContent = (TextView) findViewById(R.id.tv_uc_reopen_notice_guide_content);

        // Loads the first page as soon as the views exist, then attaches the swipe listener and
        // starts the banner request.
        getData(mPage);
        setListener();
        getGuideContent();
    }

    /**
     * Sends a single request for the banner text. doFailure is empty, so on failure the banner
     * keeps whatever visibility the layout gives it.
     */
    private void getGuideContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22253, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22253, new Class[0], Void.TYPE);
        } else {
            HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/notice/remind");
            httpLauncher.putParam("type", "zan");
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22260, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22260, new Class[]{Object.class}, Void.TYPE);
                    } else if (result != null) {
                        // The cast relies on excute having been given
                        // BeanBaseReopenNoticeGuide.class. The banner is filled only when succ is
                        // true and data is present.
                        BeanBaseReopenNoticeGuide guideBean = (BeanBaseReopenNoticeGuide) result;
                        if (guideBean.succ && guideBean.data != null) {
                            setGuideView(guideBean.data);
                        }
                    }
                }

                @Override
                public void doFailure(int errorcode, String message) {

                }
            });
            httpLauncher.excute(BeanBaseReopenNoticeGuide.class);
        }
    }

    /**
     * A null or empty content leaves the banner untouched. Otherwise it logs an exposure event,
     * shows the text, makes the banner visible, and makes it open the notice settings screen with
     * a click event.
     */
    private void setGuideView(BeanBaseReopenNoticeGuide.BeanDataReopenNoticeGuide dataBean) {
        if (PatchProxy.isSupport(new Object[]{dataBean}, this, changeQuickRedirect, false, 22254, new Class[]{BeanBaseReopenNoticeGuide.BeanDataReopenNoticeGuide.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataBean}, this, changeQuickRedirect, false, 22254, new Class[]{BeanBaseReopenNoticeGuide.BeanDataReopenNoticeGuide.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(dataBean.content)) {
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_center_message_newspushGuide20);
            mTvGuideContent.setText(dataBean.content);
            mVGuide.setVisibility(View.VISIBLE);
            mVGuide.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22261, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22261, new Class[]{View.class}, Void.TYPE);
                    } else {
                        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_center_message_newspushGuide_click20);
                        Intent intent = new Intent(getActivity(), UserCenterSetNoticeActivity.class);
                        InLauncher.startActivity(getActivity(), intent);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22255, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22255, new Class[0], Void.TYPE);
            return;
        }
        // Redraws the rows on every resume. Any exception is swallowed, for example if mAdapter
        // has not been created yet.
        super.onResume();
        try {
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22256, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22256, new Class[0], Void.TYPE);
            return;
        }
        // Dropping the listener means a list response that arrives after detach does not run the
        // handler against this fragment.
        if (mHttpCore != null) {
            mHttpCore.setOnCompleteListener(null);
        }
        super.onDetach();
    }

    /**
     * These base-class hooks are left empty; the setup happens in initView and the private
     * setListener instead.
     */
    @Override
    public void initMembers() {
    }

    @Override
    public void setDataToView() {
    }

    @Override
    public void setListeners() {
    }

    /**
     * A pull from the top passes up_or_down == 1; any other value is treated as a load-more
     * request.
     */
    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22257, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22257, new Class[0], Void.TYPE);
        } else {
            mSrl_commend.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRefresh(int up_or_down) {
                    if (PatchProxy.isSupport(new Object[]{up_or_down}, this, changeQuickRedirect, false, 22262, new Class[]{int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{up_or_down}, this, changeQuickRedirect, false, 22262, new Class[]{int.class}, Void.TYPE);
                    } else if (up_or_down == 1) {
                        // pulled from the top: reload the first page
                        mPage = 1;
                        getData(mPage);
                    } else {
                        // Example: with mPage at 2, a load-more sets it to 3 and requests page 3.
                        mPage++;
                        getData(mPage);
                    }
                }
            });
        }
    }

    private void getData(int page) {
        if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, false, 22258, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, false, 22258, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Turns off load-more while the request is in flight, so a second page request cannot
        // start. The response handlers turn it back on or leave it off depending on the result.
        mSrl_commend.setRefreshingDownAble(false);
        // The page number is sent as a string. Both params are set again on each call because the
        // launcher is shared.
        mHttpCore.putParam("page", page + "");
        mHttpCore.putParam("type", "gift");
        mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22263, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22263, new Class[]{Object.class}, Void.TYPE);
                } else {
                    // Hides the host's loading page. The cast assumes the host activity is a
                    // UserCenterBaseActivity.
                    if (getActivity() != null) {
                        ((UserCenterBaseActivity) getActivity()).hideLoadingPage();
                    }
                    if (mSrl_commend == null) {
                        mSrl_commend.setRefreshingUp(false);
                        mSrl_commend.setRefreshingDown(false);
                        mSrl_commend.setRefreshingDownAble(true);
                        if (0 != (mPage - 1)) {
                            mPage--;
                        }
                        return;
                    }
                    // The cast matches BeanInfoMessage.class passed to excute. A null result is
                    // handled by the unsuccessful branch below.
                    BeanInfoMessage infoMessage = (BeanInfoMessage) result;
                    if (infoMessage != null && infoMessage.succ) {
                        // A page-1 response replaces the list rather than extending it, so a pull
                        // from the top does not duplicate rows.
                        if (mPage == 1) {
                            mListComment.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        // A non-empty page is appended and load-more stays on. An empty page turns
                        // load-more off to mark the end of the list; in that case mPage is not
                        // rolled back.
                        if (infoMessage.data != null && infoMessage.data.size() > 0) {
                            mSrl_commend.setRefreshingDownAble(true);
                            mListComment.addAll(infoMessage.data);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mSrl_commend.setRefreshingDownAble(false);
                        }
                    } else {
                        // An unsuccessful response turns load-more off and steps mPage back, so
                        // the next attempt re-requests the same page.
                        mSrl_commend.setRefreshingDownAble(false);
                        if (0 != (mPage - 1)) {
                            mPage--;
                        }
                    }
                    // Both spinners are stopped on every path that reaches this point.
                    mSrl_commend.setRefreshingUp(false);
                    mSrl_commend.setRefreshingDown(false);
                }
            }

            @Override
            public void doFailure(int errorcode, String message) {
                if (PatchProxy.isSupport(new Object[]{errorcode, message}, this, changeQuickRedirect, false, 22264, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorcode, message}, this, changeQuickRedirect, false, 22264, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                // If the fragment is no longer attached, the handler returns before touching the
                // page counter or the refresh layout.
                if (getActivity() == null) {
                    return;
                }
                ((UserCenterBaseActivity) getActivity()).hideLoadingPage();
                // Example: if the load of page 2 fails, mPage goes back to 1; if page 1 fails,
                // mPage stays at 1.
                if (0 != (mPage - 1)) {
                    mPage--;
                }
                // Unlike an unsuccessful response, a failed request leaves load-more on, so the
                // user can swipe again to retry.
                mSrl_commend.setRefreshingDownAble(true);
                // Hands the error code and message to HttpUtil, which reports the failure to the
                // user.
                HttpUtil.handleHttpFalure(getActivity(), errorcode, message);
                mSrl_commend.setRefreshingUp(false);
                mSrl_commend.setRefreshingDown(false);
            }
        });
        mHttpCore.excute(BeanInfoMessage.class);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Adapter over mListComment. getItem returns null and getItemId returns 0, so callers must
     * index mListComment themselves to reach an item.
     */
    public class MyAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22265, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22265, new Class[0], Integer.TYPE)).intValue();
            }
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
        public View getView(int position, View contentView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), contentView, parent}, this, changeQuickRedirect, false, 22266, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), contentView, parent}, this, changeQuickRedirect, false, 22266, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
            }
            // A new row is inflated and its child views cached in a Holder only when contentView
            // is null. Otherwise the Holder is read back from the view tag.
            Holder holder = new Holder();
            if (contentView == null) {
                contentView = LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_listview_child_gift, null);
                holder = new Holder();
                holder.mTvName = (TextView) contentView.findViewById(R.id.usercenter_tv_name);
                holder.mTvContent = (TextView) contentView.findViewById(R.id.usercenter_tv_content);
                holder.mTvTime = (TextView) contentView.findViewById(R.id.usercenter_tv_time);
                holder.mCirHead = (CommonAsyncImageView) contentView.findViewById(R.id.usercenter_iv_head);
                holder.mIvPic = (CommonAsyncImageView) contentView.findViewById(R.id.usercenter_iv_child_pic);
                holder.mTvFrom = (TextView) contentView.findViewById(R.id.usercenter_tv_from);
                holder.mTvHint = (TextView) contentView.findViewById(R.id.usercenter_tv_had_comment);
                holder.mIvInvalid = (ImageView) contentView.findViewById(R.id.usercenter_gift_invalid);
                contentView.setTag(holder);
            } else {
                holder = (Holder) contentView.getTag();
            }

            // Rows are recycled, so each view bound below overwrites what the previous item set.
            // Each click listener captures this item through the final local.
            final BeanDataMessage beanDataMessage = mListComment.get(position);
            if (beanDataMessage.action_user_info != null) {
                // Uses avatar_large when present and falls back to avatar. If both are null, no
                // image is loaded for this item.
                String url = beanDataMessage.action_user_info.avatar_large;
                if (url == null) {
                    url = beanDataMessage.action_user_info.avatar;
                }
                if (url != null) {
                    ImageLoaderHelper.loadImage(holder.mCirHead, url, ImageLoaderCommonConfig.configAvatar2);
                }
                if (beanDataMessage.action_user_info.name != null) {
                    String name = beanDataMessage.action_user_info.name;
                    // The name shown is the one AliasUtil returns for the user's id and server
                    // name.
                    holder.mTvName.setText(com.bellaza.infashion.lib.util.AliasUtil.getAliasName(beanDataMessage.action_user_info.id, name));
                }
                holder.mTvName.requestLayout();
                holder.mTvName.invalidate();
                // Tapping the avatar opens that user's diary. If the user has no id, a toast is
                // shown instead.
                holder.mCirHead.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22267, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22267, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        String id = beanDataMessage.action_user_info.id;
                        if (id == null) {
                            toastLong(getString(R.string.usercenter_message_unable_click));
                            return;
                        }

                        LauncherFacade.DIARY.launchDiary(getActivitySafely(), id);
                    }
                });
            } else {
                // Without user info, the name is cleared and the avatar click is removed, so a
                // recycled row does not keep the previous user's name or listener.
                holder.mTvName.setText("");
                holder.mCirHead.setOnClickListener(null);
            }
            if (beanDataMessage.photo_info != null) {
                // Prefers the full photo url and falls back to url_small. The description is set
                // whenever photo_info exists.
                String url = beanDataMessage.photo_info.url;
                if (url == null) {
                    url = beanDataMessage.photo_info.url_small;
                }
                if (url != null) {
                    ImageLoaderHelper.loadImage(holder.mIvPic, url, ImageLoaderCommonConfig.configPhoto2);
                }
                holder.mTvContent.setText(beanDataMessage.photo_info.desc);
            }
            // The action "open" selects the opened text; any other value, including null, selects
            // the sent-to-you text.
            if ("open".equals(beanDataMessage.action)) {
                holder.mTvHint.setText(R.string.usercenter_message_gift_open);
            } else {
                holder.mTvHint.setText(R.string.usercenter_message_gift_give_you);
            }

            if (beanDataMessage.format_time != null) {
                holder.mTvTime.setText(beanDataMessage.format_time);
            } else {
                holder.mTvTime.setText("");
            }
            // The source line is hidden by default. It is shown only when from_info has type
            // "tag", as the come-from prefix plus tag_name, and tapping it routes to the tag
            // detail page with tag_id.
            holder.mTvFrom.setVisibility(View.GONE);
            if (beanDataMessage.from_info != null && "tag".equals(beanDataMessage.from_info.type)) {
                holder.mTvFrom.setText(getString(R.string.usercenter_message_comefrom) + beanDataMessage.from_info.tag_name);
                holder.mTvFrom.setVisibility(View.VISIBLE);
                holder.mTvFrom.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22268, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22268, new Class[]{View.class}, Void.TYPE);
                        } else {
                            Router.buildParams().withString("tag_id", beanDataMessage.from_info.tag_id).toActivity(v.getContext(), "tag/detial");
                        }
                    }
                });
            }
            // An overdue gift shows the invalid marker on a grey background, and tapping it does
            // nothing. Any other gift has a white background, opens redirect_url, and logs a click
            // event carrying the message id.
            holder.mIvInvalid.setVisibility(beanDataMessage.is_overdue ? View.VISIBLE : View.INVISIBLE);
            contentView.setBackgroundResource(beanDataMessage.is_overdue ? R.color.global_fff6f6f6 : R.color.global_ffffffff);
            contentView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22269, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22269, new Class[]{View.class}, Void.TYPE);
                    } else if (!beanDataMessage.is_overdue) {
                        H5AnalyzeUtils.gotoPage(getActivity(), beanDataMessage.redirect_url, "");
                        ContentValues values = new ContentValues();
                        values.put("id", beanDataMessage.id);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_newspage_giftremind_notic_click, values);

                    }
                }
            });
            return contentView;
        }

    }

    /**
     * Runs on the main thread. The event's show flag sets the banner to visible or gone; events
     * that arrive before initView has found mVGuide are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetLikeNoticeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 22259, new Class[]{SetLikeNoticeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 22259, new Class[]{SetLikeNoticeEvent.class}, Void.TYPE);
        } else if (event != null && mVGuide != null) {
            if (event.show) {
                mVGuide.setVisibility(View.VISIBLE);
            } else {
                mVGuide.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds a row's child views so recycled rows skip repeated findViewById calls. It is stored as
     * the row's tag.
     */
    public class Holder {
        public TextView mTvName;
        public TextView mTvContent;
        public TextView mTvTime;
        public CommonAsyncImageView mCirHead;
        public CommonAsyncImageView mIvPic;
        public TextView mTvFrom;
        public TextView mTvHint;
        public ImageView mIvInvalid;
    }
}
