/*
 * Shows the signed-in user's notice list with paging in both directions: tapping a row opens a
 * screen chosen by the notice kind, and a long press offers to delete that row. initView builds
 * the list, its header and the title bar, prepares one reusable request to the notice endpoint,
 * and loads the first page; onStart then attaches the click and refresh listeners. The request's
 * success callback fills mListViewList, which MyAdapter renders, and getMessageType picks each
 * row's text and tap action. mIsRefresh, mLastEndTime and mLastNoticeId are shared by the refresh
 * listener, getNotification and that callback, and decide whether a response replaces the list or
 * extends it.
 */
package com.bellaza.infashion.usercenter.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.widget.material.MaterialCircleDrawable;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.usercenter.activity.MyMessageActivity;
import com.bellaza.infashion.usercenter.activity.setting.UserCenterSetNoticeActivity;
import com.bellaza.infashion.usercenter.base.UserCenterBaseFragment;
import com.bellaza.infashion.usercenter.bean.BeanInfoNotice;
import com.bellaza.infashion.usercenter.bean.BeanNotice;
import com.bellaza.infashion.usercenter.bean.BeanPhotoInfo;
import com.bellaza.infashion.usercenter.bean.BeanSystemInfo;
import com.bellaza.infashion.usercenter.dialog.InformationDialog;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * 我的消息--我的消息列表
 *
 */
@Deprecated
public class MyMessageFragment extends UserCenterBaseFragment implements View.OnClickListener {

    /**
     * Every method and callback here first calls PatchProxy.isSupport with this field and its own
     * fixed number. When that returns true, the call goes to PatchProxy.accessDispatch and the
     * body below is skipped, so behavior can be supplied from outside this class without changing
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String spFileName = "logindata";

    // listview数据集
    private ArrayList<BeanNotice> mListViewList = new ArrayList<BeanNotice>();
    // HttpCore
    private HttpLauncher mNotificationHttpCore; // 消息列表的HttpCore
    // layout
    private MyAdapter mAdapter;
    /**
     * The ListView gets one header view in initView. Rows below the header come from MyAdapter,
     * and getView is called with positions in mListViewList rather than raw ListView positions.
     */
    private ListView mLvNotification;
    // 是否刷新
    private boolean mIsRefresh = true;

    /**
     * Made specific to the user in initView by appending the login token. For example, the token
     * "abc" gives "SP_MYMESSAGEDATAabc". If the token is null, the key keeps its base value.
     */
    private String KEY_IS_SHOWTAGMESSAGE = "SP_MYMESSAGEDATA";

    /**
     * Supports refreshing from the top and loading more from the bottom. Both request callbacks
     * check each direction separately and stop whichever spinner is still running.
     */
    private SwipeRefreshLayoutIn mSrlNotification;
    //mLastEndTime和mLastNoticeId是请求接口用的分页参数
    protected String mLastEndTime;
    /**
     * Both values are copied from the latest response that carried data and are sent back by
     * getNotification as the next page's cursor. A null value makes getNotification clear that
     * parameter, and the top-refresh path nulls both so the next request starts from the first
     * page.
     */
    protected String mLastNoticeId;
    /**
     * Taken from clear_notice_id only when the response answers a full refresh, so loading a later
     * page never overwrites it.
     */
    private String mClearId;

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 22285, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 22285, new Class[]{ViewGroup.class}, View.class);
        }
        // Inflates with attachToRoot false, so the framework attaches the returned view to the
        // container instead of the inflater doing it here.
        return LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_activity_mymessage, container, false);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22286, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22286, new Class[0], Void.TYPE);
            return;
        }
        // Runs after the base class's resume logic. Redrawing the list rebinds every visible row
        // from its BeanNotice, so is_read values changed by tap handlers show correctly after
        // returning from an opened screen.
        super.onResume();
        try {
            // Any exception from this redraw is caught and ignored, so resuming never fails
            // because of it.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22287, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22287, new Class[0], Void.TYPE);
            return;
        }
        // Reads the token from the stored login data. The key suffix is only appended when a token
        // exists.
        String token = LoginPrefs.getInstance(getActivity()).getLoginData()._token;
        if (token != null) {
            KEY_IS_SHOWTAGMESSAGE += token;
        }
        // Views are looked up in the fragment layout inflated by inflateFragment. That is why this
        // runs after inflation and before the listeners in setListener use the same views.
        mLvNotification = (ListView) findViewById(R.id.usercenter_lv_notice);
        mSrlNotification = (SwipeRefreshLayoutIn) findViewById(R.id.usercenter_srl_notice);
        // 初始化其他消息的adapter
        mAdapter = new MyAdapter(getActivity(), mListViewList);

        // 给其他消息添加头部
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_listview_message_type, null);
        // Fonts are applied to the header before it is attached. The header is also added before
        // setAdapter, because older Android versions reject a header added to a ListView that
        // already has an adapter.
        FontUtil.apply(headerView);
        mLvNotification.addHeaderView(headerView);

        // The adapter reads mListViewList directly, so later changes to that list show only after
        // notifyDataSetChanged.
        mLvNotification.setAdapter(mAdapter);

        // 设置title文字
        ((TextView) findViewById(R.id.login_tv_title)).setText(R.string.usercenter_message_mymessage);
        ImageView ivTitleRight = (ImageView) findViewById(R.id.login_iv_title_right);
        ivTitleRight.setImageResource(R.drawable.uc_icon_setting);

        // initHttpCore must run before getNotification, which reads mNotificationHttpCore. Because
        // mIsRefresh starts as true, the first response clears the list and records mClearId, like
        // a top refresh.
        initHttpCore();

        initMessageNum();
        getNotification();

    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22288, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22288, new Class[0], Void.TYPE);
            return;
        }
        // Drops the response listener before detaching, so a request still in flight cannot run
        // callbacks that touch the list, adapter or refresh layout after the fragment has left its
        // activity.
        if (mNotificationHttpCore != null) {
            mNotificationHttpCore.setOnCompleteListener(null);
        }
        super.onDetach();
    }

    private void initHttpCore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22289, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22289, new Class[0], Void.TYPE);
            return;
        }
        // 获取通知信息的HttpCore
        mNotificationHttpCore = new HttpLauncher(getActivity(), 0, UserCenterConstants.Link.HOST, "client/notice/sys");
        // Both callbacks check getActivity before touching views. A response that arrives while
        // the fragment is not attached to an activity is ignored.
        mNotificationHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 22297, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 22297, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                if (getActivity() != null) {
                    // The cast holds because getNotification always runs this request with
                    // BeanInfoNotice.class as the result type.
                    BeanInfoNotice beanSysMessage = (BeanInfoNotice) obj;
                    // 刷新
                    if (mIsRefresh) {
                        // A full refresh replaces the list. This happens before the data check, so
                        // a refresh that returns no data leaves the list empty.
                        mListViewList.clear();
                    }
                    // When the response has no inner data list, nothing is added and the cursors
                    // keep their old values. A later load-more then asks again for the same page.
                    if (beanSysMessage.data != null && beanSysMessage.data.data != null) {
                        mListViewList.addAll(beanSysMessage.data.data);
                        // Example: if page one ends with last_end_time T and last_notice_id N, the
                        // next load-more sends T and N, and its items are appended after page
                        // one's.
                        mLastEndTime = beanSysMessage.data.last_end_time;
                        mLastNoticeId = beanSysMessage.data.last_notice_id;
                        if (mIsRefresh) {
                            mClearId = beanSysMessage.data.clear_notice_id;
                        }
                    }
                    // Notifies the adapter after the list changes and before the spinners stop, so
                    // the rows are up to date when the indicator disappears.
                    mAdapter.notifyDataSetChanged();
                    if (mSrlNotification.isRefreshingUp()) {
                        mSrlNotification.setRefreshingUp(false);
                    }
                    if (mSrlNotification.isRefreshingDown())
                        mSrlNotification.setRefreshingDown(false);
                    ((BaseActivity) getActivity()).hideLoadingPage();
                }
            }

            public void doFailure(int errorCode, String error) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), error}, this, changeQuickRedirect, false, 22298, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), error}, this, changeQuickRedirect, false, 22298, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // On failure the list and cursors are left untouched, so retrying in the same
                // direction asks for the same page. The shared HTTP helper handles showing the
                // error.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoadingPage();
                    HttpUtil.handleHttpFalure(getActivity(), errorCode, error);
                    if (mSrlNotification.isRefreshingUp()) {
                        mSrlNotification.setRefreshingUp(false);
                    }
                    if (mSrlNotification.isRefreshingDown())
                        mSrlNotification.setRefreshingDown(false);
                }
            }
        });
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22290, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22290, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Listeners are attached in onStart, so they are set again each time the fragment starts.
        // Each setter replaces the previous listener instead of adding another.
        setListener();
    }

    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22291, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22291, new Class[0], Void.TYPE);
            return;
        }
        // Taps on these three containers are sent to this fragment's onClick.
        MaterialCircleDrawable.build(findViewById(R.id.interactive_container)).click(this);
        MaterialCircleDrawable.build(findViewById(R.id.chat_container)).click(this);
        MaterialCircleDrawable.build(findViewById(R.id.gift_container)).click(this);
        TextView tvTitleLeft = (TextView) findViewById(R.id.login_tv_title_left);
        // The left title text closes the hosting activity. The cast assumes this fragment is
        // hosted by MyMessageActivity.
        tvTitleLeft.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22305, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22305, new Class[]{View.class}, Void.TYPE);
                } else {
                    ((MyMessageActivity) getActivity()).finish();
                }
            }
        });
        View ivTitleRightLeft = findViewById(R.id.login_iv_title_right);
        ivTitleRightLeft.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22306, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22306, new Class[]{View.class}, Void.TYPE);
                } else {
                    // The right title icon set up in initView opens the notification settings
                    // screen.
                    getActivity().startActivity(new Intent(getActivity(), UserCenterSetNoticeActivity.class));
                }
            }
        });
        // The refresh type chooses between restarting the list and loading the next page. Both
        // paths go through getNotification and share one request object.
        mSrlNotification.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {

            public void onRefresh(int type) {
                if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 22307, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 22307, new Class[]{Integer.TYPE}, Void.TYPE);
                } else {
                    initMessageNum();
                    // 1 时清空分页参数，从头重新加载
                    if (type == 1) {
                        // Type 1 marks a full refresh and clears both cursors. The next response
                        // then replaces the list and records a new mClearId.
                        mIsRefresh = true;
                        mLastEndTime = null;
                        mLastNoticeId = null;
                        getNotification();
                    } else {
                        // Any other type keeps the cursors from the last response. For example,
                        // after one page, the next request sends that page's last_end_time and
                        // last_notice_id, and the result is appended.
                        mIsRefresh = false;
                        getNotification();
                    }
                }
            }
        });
    }

    private void initMessageNum() {
    }

    /**
     * 获取消息列表
     */
    private void getNotification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22292, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22292, new Class[0], Void.TYPE);
            return;
        }
        // Each parameter is either set from its cursor or cleared. This matters because the
        // request object is reused, and a value left from an earlier page would otherwise be sent
        // again after a refresh.
        if (mLastEndTime == null) {
            mNotificationHttpCore.clearParam("last_end_time");
        } else {
            mNotificationHttpCore.putParam("last_end_time", mLastEndTime);
        }
        if (mLastNoticeId == null) {
            mNotificationHttpCore.clearParam("last_notice_id");
        } else {
            mNotificationHttpCore.putParam("last_notice_id", mLastNoticeId);
        }
        // Runs the request with BeanInfoNotice as the result type. The outcome arrives through the
        // listener registered in initHttpCore.
        mNotificationHttpCore.excute(BeanInfoNotice.class);
    }

    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22293, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22293, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (getActivity() != null) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    }

    /**
     * Called last in getView, so any text set here replaces the HTML that getView already set.
     * Branches that set no text keep that HTML, and branches that set no click listener leave the
     * row without a tap action, because getView cleared the old one. Matching tries content_type
     * first, then type, then system_info.type inside "sys_msg" and "sys_notice". Tap handlers hide
     * the unread badge and set is_read to "yes", so later rebinds keep the badge hidden.
     */
    public void getMessageType(final BeanNotice data, Holder holder, View convertView) {
        if (PatchProxy.isSupport(new Object[]{data, holder, convertView}, this, changeQuickRedirect, false, 22294, new Class[]{BeanNotice.class, Holder.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, holder, convertView}, this, changeQuickRedirect, false, 22294, new Class[]{BeanNotice.class, Holder.class, View.class}, Void.TYPE);
            return;
        }
        if ("link_text".equals(data.content_type)) {
            if (data == null || data.system_info == null) {
                return;
            }
            final BeanSystemInfo systemInfo = data.system_info;
            final String url = systemInfo.param;
            final String title = systemInfo.title;
            // Appends the localized tap hint in a fixed color after the content and renders the
            // whole string as HTML. systemInfo.param and title are captured here for the browser.
            holder.mTvContent.setText(Html.fromHtml(systemInfo.content + " <font color=\"#b2b2b2\">" + getActivity().getResources().getString(R.string.text_notification_click_hint)
                    + "</font>"));
            convertView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22308, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22308, new Class[]{View.class}, Void.TYPE);
                    } else {
                        gotoBrowser(url, title);
                        holder.mTvIsRead.setVisibility(View.GONE);
                        data.is_read = "yes";
                    }
                }
            });
        } else if ("plain".equals(data.content_type)) { // 纯文字
            if (data == null || data.system_info == null) {
                return;
            }
            final BeanSystemInfo systemInfo = data.system_info;
            // Sets plain text here, which replaces the HTML rendering of the same content from
            // getView.
            holder.mTvContent.setText(systemInfo.content);
        } else if ("comment".equals(data.type)) { // 评论回复
            // Comment and like notices only show a short toast when tapped. They do not change
            // is_read or hide the badge.
            convertView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    ToastUtil.showTextShort(getActivity(), "NOTIFICATION_TYPE_COMMENT：类型不支持");
                }
            });
        } else if ("zan".equals(data.type)) { // 赞
            convertView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    ToastUtil.showTextShort(getActivity(), "NOTIFICATION_TYPE_LIKE：类型不支持");
                }
            });
        } else if ("topic".equals(data.type)) { // 话题
        } else if ("reward".equals(data.type)) { // 打赏
        } else if ("watch".equals(data.type)) { // 关注
        } else if ("reply".equals(data.type)) { // 被回复
        } else if ("poke".equals(data.type)) { // 戳
        } else if ("poke_topic".equals(data.type)) {
        } else if ("sys_msg".equals(data.type)) { // 官方推送
            final BeanSystemInfo systemInfo = data.system_info;
            final BeanPhotoInfo photoInfo = data.photo_info;
            // Starts with the raw content as plain text. The subtypes below that render HTML or
            // build their own text overwrite it.
            holder.mTvContent.setText(systemInfo.content);
            if ("topic_to_top".equals(systemInfo.type) // 话题上榜,话题申请成功
                    || "topic_apply_succ".equals(systemInfo.type)) {
                // For these subtypes the content is rendered as HTML, and a tap opens tag detail
                // using system_info.param as the tag id.
                holder.mTvContent.setText(Html.fromHtml(systemInfo.content));
                convertView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22309, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22309, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // photo_info may be absent. The photo id is then null, and
                            // gotoTagDetail leaves out the photo extra.
                            String photoId = null;
                            if (photoInfo != null) {
                                photoId = photoInfo.id;
                            }
                            gotoTagDetail("common", systemInfo.param, photoId);
                            holder.mTvIsRead.setVisibility(View.GONE);
                            data.is_read = "yes";
                        }
                    }
                });
            } else if ("recommend".equals(systemInfo.type) // 达人、意见领袖被推荐
                    || "addtotheme".equals(systemInfo.type)) { // 被推到专题里
                convertView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22310, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22310, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // Opens photo detail only when both photo_info and its id are present;
                            // otherwise it shows an "unable to open" toast. The badge is hidden
                            // and is_read is set in both cases.
                            if (data.photo_info != null && data.photo_info.id != null) {
                                LauncherFacade.PHOTO.launchPhotoDetail(getActivitySafely(), data.photo_info.owner_id, data.photo_info.id);
                            } else {
                                ToastUtil.showTextLong(getActivity(), getActivity().getString(R.string.usercenter_message_unable_click));
                            }
                            holder.mTvIsRead.setVisibility(View.GONE);
                            data.is_read = "yes";
                        }
                    }
                });
            } else if ("friend".equals(systemInfo.type)) { // 朋友加入了in，通讯录朋友已加入in
                convertView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22311, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22311, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // A tap opens the diary screen for param_id, the same id used to look
                            // up the display name below.
                            LauncherFacade.DIARY.launchDiary(getActivitySafely(), data.param_id);
                            holder.mTvIsRead.setVisibility(View.GONE);
                            data.is_read = "yes";
                        }
                    }
                });
                // Builds the row text from the alias name in a highlight color, then two localized
                // phrases, then system_info.param, and renders the result as HTML.
                holder.mTvContent.setText(Html.fromHtml("<font color=\"#ef5e4b\">" + AliasUtil.getAliasName(data.param_id, systemInfo.content) + "</font> "
                        + getActivity().getResources().getString(R.string.text_notification_add_into_in) + " " + getString(R.string.text_notification_phone_contacts)
                        + systemInfo.param));
            } else if ("addtogroup".equals(systemInfo.type)) {
                holder.mTvContent.setText(systemInfo.content);
                convertView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22312, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22312, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // Opens a fixed help page in the in-app browser, titled with a
                            // localized string. The notice itself does not supply the address.
                            gotoBrowser("http://www.photoapp.example/faq/talentprivilege", getActivity().getString(R.string.usercenter_notification_ealentprivilege));
                            holder.mTvIsRead.setVisibility(View.GONE);
                            data.is_read = "yes";
                        }
                    }
                });
            } else if ("user_upgrade_notice".equals(systemInfo.type)) {
                holder.mTvContent.setText(Html.fromHtml(systemInfo.content + " <font color=\"#b2b2b2\">" + getActivity().getString(R.string.text_notification_click_hint) + "</font>"));
                convertView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22299, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22299, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // Opens a fixed account-level page in the in-app browser, titled with
                            // a localized string.
                            gotoBrowser("http://www.photoapp.example/webview/user/mylevel", getActivity().getString(R.string.uc_goto_level));
                            holder.mTvIsRead.setVisibility(View.GONE);
                            data.is_read = "yes";
                        }
                    }
                });
            } else if ("auth".equals(systemInfo.type)) { //认证通知信息
                final String url = systemInfo.param;
                final String title = systemInfo.title;
                // Uses the notice's own param and title for the browser, like link_text rows, and
                // adds the same tap hint after the content.
                holder.mTvContent.setText(Html.fromHtml(systemInfo.content + " <font color=\"#b2b2b2\">" + getActivity().getString(R.string.text_notification_click_hint) + "</font>"));
                convertView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22300, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22300, new Class[]{View.class}, Void.TYPE);
                        } else {
                            gotoBrowser(url, title);
                            holder.mTvIsRead.setVisibility(View.GONE);
                            data.is_read = "yes";
                        }
                    }
                });
            } else if ("iner_rename_fail".equals(systemInfo.type)) { // IN号申请消息推送
                final String url = systemInfo.param;
                final String title = systemInfo.title;
                // Shows the content as plain text with no tap hint, but a tap still opens param in
                // the browser.
                holder.mTvContent.setText(systemInfo.content);
                convertView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22301, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22301, new Class[]{View.class}, Void.TYPE);
                        } else {
                            gotoBrowser(url, title);
                            holder.mTvIsRead.setVisibility(View.GONE);
                            data.is_read = "yes";
                        }
                    }
                });
            } else if ("topic_apply_succ".equals(systemInfo.type) // 话题申请被处理
                    || "topic_apply_fail".equals(systemInfo.type)
                    || "topic_cancel_manage".equals(systemInfo.type)) {
                // Keeps the text set earlier when content is empty, so the HTML parse never
                // receives an empty string.
                if (!TextUtils.isEmpty(systemInfo.content)) {
                    holder.mTvContent.setText(Html.fromHtml(systemInfo.content));
                }
                convertView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22302, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22302, new Class[]{View.class}, Void.TYPE);
                        } else {
                            String photoId = null;
                            if (photoInfo != null) {
                                photoId = photoInfo.id;
                            }
                            gotoTagDetail("common", systemInfo.param, photoId);
                            holder.mTvIsRead.setVisibility(View.GONE);
                            data.is_read = "yes";
                        }
                    }
                });
            }
        } else if ("sys_notice".equals(data.type)) { // 公告
            // Public announcements split on system_info.type. Unknown subtypes keep the text from
            // getView and have no tap action.
            if (data == null || data.system_info == null) {
                return;
            }
            BeanSystemInfo systemInfo = data.system_info;
            if ("url".equals(systemInfo.type)) {
                final String url = systemInfo.param;
                final String title = systemInfo.title;
                holder.mTvContent.setText(Html.fromHtml(systemInfo.content + " <font color=\"#b2b2b2\">" + getActivity().getString(R.string.text_notification_click_hint) + "</font>"));
                convertView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22303, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22303, new Class[]{View.class}, Void.TYPE);
                        } else {
                            gotoBrowser(url, title);
                            holder.mTvIsRead.setVisibility(View.GONE);
                            data.is_read = "yes";
                        }
                    }
                });
            } else if ("activity".equals(systemInfo.type)) {
                // param is taken as an id for gotoActivityPage instead of as an address.
                final String id = systemInfo.param;
                holder.mTvContent.setText(Html.fromHtml(systemInfo.content + " <font color=\"#b2b2b2\">" + getActivity().getString(R.string.text_notification_click_hint) + "</font>"));
                convertView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22304, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22304, new Class[]{View.class}, Void.TYPE);
                        } else {
                            gotoActivityPage(id);
                            holder.mTvIsRead.setVisibility(View.GONE);
                            data.is_read = "yes";
                        }
                    }
                });
            } else if ("plain".equals(systemInfo.type)) {
                // Sets plain text only. Rows of this subtype have no tap action.
                holder.mTvContent.setText(systemInfo.content);
            }
        }
    }

    private void gotoActivityPage(String id) {
    }

    private void gotoBrowser(String url, String title) {
        if (PatchProxy.isSupport(new Object[]{url, title}, this, changeQuickRedirect, false, 22295, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, title}, this, changeQuickRedirect, false, 22295, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Sends the address and title as extras and turns sharing off. The browser screen is found
        // by resolving the router name "component/browser" to a class name.
        Intent intent = new Intent();
        intent.putExtra("webview_url", url);
        intent.putExtra("webview_title", title);
        intent.putExtra("ifshowshare", false);
        InLauncher.startActivityWithName(getActivitySafely(), intent, Router.getActivityClassName("component/browser"));
    }

    private void gotoTagDetail(String tagType, String tagId, String photoId) {
        if (PatchProxy.isSupport(new Object[]{tagType, tagId, photoId}, this, changeQuickRedirect, false, 22296, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagType, tagId, photoId}, this, changeQuickRedirect, false, 22296, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Intent mIntentToDetail = new Intent();
        // The target class comes from the router entry "tag/detial", so this name must match the
        // router's registration exactly.
        mIntentToDetail.setComponent(new ComponentName(getActivity(), Router.getActivityClassName("tag/detial")));
        mIntentToDetail.putExtra("tag_id", tagId);
        // photo_id is added only when known, so the receiving screen can tell when it is absent.
        if (photoId != null) {
            mIntentToDetail.putExtra("photo_id", photoId);
        }
        InLauncher.startActivity(getActivity(), mIntentToDetail);
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void initMembers() {
    }

    @Override
    public void setDataToView() {
    }

    /**
     * 消息列表的适配器
     */
    public class MyAdapter extends BaseAdapter {

        /**
         * getCount and getView read the fragment's mListViewList directly instead of anything
         * passed to this constructor.
         */
        public MyAdapter(FragmentActivity activity, ArrayList<BeanNotice> c) {

        }

        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22313, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22313, new Class[0], Integer.TYPE);
            }
            // The row count equals the list size. The header added in initView is counted
            // separately by the ListView.
            return mListViewList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 22314, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 22314, new Class[]{Integer.TYPE, View.class, ViewGroup.class},
                        View.class);
            }
            // A fresh view is inflated only when there is no recycled row. Otherwise the holder
            // stored in the row's tag is reused, so each row does findViewById only once.
            Holder holder = new Holder();
            final BeanNotice data = mListViewList.get(position);
            if (convertView == null) {
                // FontUtil is applied right after inflation, before any text is set, and the four
                // TextViews are cached in the holder.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.usercenter_listview_child_notification, null);
                FontUtil.apply(convertView);
                holder = new Holder();
                holder.mTvNoticeType = (TextView) convertView.findViewById(R.id.usercenter_tv_notification_type);
                holder.mTvContent = (TextView) convertView.findViewById(R.id.usercenter_tv_notification_content);
                holder.mTvTime = (TextView) convertView.findViewById(R.id.usercenter_tv_notification_time);
                holder.mTvIsRead = (TextView) convertView.findViewById(R.id.usercenter_tv_is_read);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Default rendering of the content as HTML, skipped when system_info or its content is
            // missing. getMessageType may overwrite it later.
            if (data.system_info != null && data.system_info.content != null) {
                holder.mTvContent.setText(Html.fromHtml(data.system_info.content));
            }
            // The unread badge shows only when is_read is exactly "no". A null value or any other
            // value hides it, which also resets recycled rows.
            if ("no".equals(data.is_read)) {
                holder.mTvIsRead.setVisibility(View.VISIBLE);
            } else {
                holder.mTvIsRead.setVisibility(View.GONE);
            }
            holder.mTvTime.setText(data.format_time);
            // 清除复用视图上遗留的点击事件
            convertView.setOnClickListener(null);
            // The long-press listener is set again on every bind, so it always captures this row's
            // current BeanNotice and not the one from the row's previous use.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                public boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22315, new Class[]{View.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22315, new Class[]{View.class}, Boolean.TYPE);
                    }
                    // Asks for confirmation before deleting. Only the right-hand button sends the
                    // request, and it closes the dialog first.
                    final InformationDialog dia = new InformationDialog(getActivity());
                    dia.setInformation(getActivity().getString(R.string.usercenter_message_delete_this_message));
                    dia.show();
                    dia.setRightClick(new View.OnClickListener() {

                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 22316, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 22316, new Class[]{View.class}, Void.TYPE);
                            } else {
                                dia.dismiss();
                                // Creates a new request for each deletion, separate from the
                                // shared list request. It sends the notice id and type "sys".
                                HttpLauncher http = new HttpLauncher(getActivity(), 0, UserCenterConstants.Link.HOST, "client/notice/del");
                                http.putParam("id", data.id);
                                http.putParam("type", "sys");
                                http.setOnCompleteListener(new HttpCore.OnCompleteListener() {

                                    public void doSuccess(Object result) {
                                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 22317, new Class[]{Object.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 22317, new Class[]{Object.class}, Void.TYPE);
                                            return;
                                        }
                                        if (getActivity() != null) {
                                            BaseBean bean = (BaseBean) result;
                                            // Shows the server's message whether or not the
                                            // deletion succeeded. The local list changes only when
                                            // succ is true.
                                            ToastUtil.showTextLong(getActivity(), bean.msg + "");
                                            if (bean.succ) {
                                                // Removes the notice captured when the row was
                                                // bound, by object and not by position, so earlier
                                                // removals or appended pages don't shift which entry
                                                // is removed.
                                                mListViewList.remove(data);
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }

                                    public void doFailure(int errorCode, String error) {
                                        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), error}, this, changeQuickRedirect, false, 22318, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), error}, this, changeQuickRedirect, false, 22318, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                            return;
                                        }
                                        // The failure toast adds the numeric error code after the
                                        // localized network-failure text.
                                        if (getActivity() != null)
                                            ToastUtil.showTextLong(getActivity(), getString(R.string.usercenter_network_failure) + errorCode);
                                    }
                                });
                                http.excute(BaseBean.class);
                            }
                        }
                    });
                    // Returning true consumes the long press, so no click handler runs on the same
                    // gesture.
                    return true;
                }
            });
            // Runs after the default text, badge and cleared click listener are set, so each
            // kind's text and tap action override those defaults.
            getMessageType(data, holder, convertView);
            return convertView;
        }

    }

    /**
     * Caches the row's TextViews in the view's tag. It is created in getView and also passed to
     * getMessageType, whose tap handlers hide mTvIsRead directly.
     */
    private class Holder {
        public TextView mTvNoticeType, mTvContent, mTvTime, mTvIsRead;
    }


}
