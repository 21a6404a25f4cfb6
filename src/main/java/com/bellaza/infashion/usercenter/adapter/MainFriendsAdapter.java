/*
 * Backs a friend list that shows a letter header above the first row of each group. Tapping a row
 * either opens that friend's profile or, when the hosting activity was started with a share
 * message under "data_list", shares that message to the friend. Sharing is an asynchronous chain.
 * sendShareContent shows a loading dialog and calls getCard, whose success stores the friend's
 * head data in mMyCard and calls gotoShared. gotoShared encrypts the chat parameters and calls
 * getChatRequest, whose ChatNeedRequestCompleteListener picks a chat type and routes to the chat
 * request screen. Every method first asks PatchProxy whether to dispatch the call elsewhere and,
 * if so, skips its own body.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.bean.BeanBaseNeedRequest;
import com.bellaza.infashion.lib.bean.BeanChat;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.bean.BeanShareMsg;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.utils.VisitorTracerUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.usercenter.activity.UserCenterReMarkActicity;
import com.bellaza.infashion.usercenter.bean.BeanItemMainFriends;
import com.bellaza.infashion.usercenter.util.DoubleClickUtil;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import com.bellaza.lib.in.delegate.bean.BeanUserHead;
import com.bellaza.lib.in.delegate.event.InForwardSuccessEvent;
import com.bellaza.router.ParamBuilder;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Needs a Context that is an Activity, since the constructor and several callbacks cast it to one.
 */
public class MainFriendsAdapter extends BaseFontAdapter implements SectionIndexer {
    /**
     * Read by the PatchProxy checks of this class and of its anonymous listeners;
     * ChatNeedRequestCompleteListener declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rows in display order. A header appears only at the first row whose title starts with a
     * given character, so rows must arrive ordered by title for each group to get exactly one
     * header.
     */
    private List<BeanItemMainFriends> mList = new ArrayList<BeanItemMainFriends>();

    private Context mContext;
    /**
     * When non-null, row taps share this message instead of opening a profile.
     */
    public BeanShareMsg mBeanShareMsg;
    /**
     * Holds the last head response stored by getCard's success callback; gotoShared and
     * getChatRequest read it, so they depend on getCard having finished first.
     */
    public BeanUserHead mMyCard;
    /**
     * Created on the first showProgress and reused afterwards, so a hideProgress before any
     * showProgress does nothing.
     */
    private ShowSthUtil mShowSthUtil;

    /**
     * Casting the context means any non-Activity Context throws ClassCastException here. Without
     * intent extras the share message stays null and taps open profiles.
     */
    public MainFriendsAdapter(Context c) {
        mContext = c;

        Intent it = ((Activity) mContext).getIntent();
        Bundle b = it.getExtras();
        if (b != null) {
            mBeanShareMsg = (BeanShareMsg) b.getSerializable("data_list");
        }
    }

    /**
     * Builds a card-type share message with fixed field values, keeps it in mBeanShareMsg and puts
     * it into the activity's intent under the key "share bean".
     */
    private void constructBeanForTest() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 21885, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 21885, new Class[]{}, Void.TYPE);
            return;
        }
        mBeanShareMsg = new BeanShareMsg();
        mBeanShareMsg.type = "card";
        mBeanShareMsg.name = "zhi hu";
        mBeanShareMsg.content = "mi mei de wo qu";
        mBeanShareMsg.contentId = "dsfsdgsg";
        mBeanShareMsg.title = "fdsfsgf";
        mBeanShareMsg.uid = "fdgdfgd";
        mBeanShareMsg.url = "http://pic35.nipic.com/20131121/2531170_145358633000_2.jpg";

        Intent it = ((Activity) mContext).getIntent();
        it.putExtra("share bean", mBeanShareMsg);
    }

    /**
     * 添加
     */
    public void addData(List<BeanItemMainFriends> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 21886, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 21886, new Class[]{List.class}, Void.TYPE);
        } else {
            // Appends after the current rows without re-sorting, so section headers follow the
            // combined order.
            this.mList.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * 替换
     */
    public void resetData(List<BeanItemMainFriends> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 21887, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 21887, new Class[]{List.class}, Void.TYPE);
        } else {
            // Clearing first makes this a full replacement; the elements are copied into mList
            // rather than the caller's list being kept.
            this.mList.clear();
            this.mList.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * 通过id 删除
     */
    public void removeData(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 21888, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 21888, new Class[]{String.class}, Void.TYPE);
        } else {
            // Removing through the iterator drops every row with a matching id in one pass without
            // ConcurrentModificationException. The list is refreshed even when nothing matched.
            Iterator<BeanItemMainFriends> iterator = this.mList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().id.equals(id)) {
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21889, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy
                .accessDispatch(new Object[0], this, changeQuickRedirect, false, 21889, new Class[0], Integer.TYPE)).intValue() : mList.size();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<BeanItemMainFriends> getList() {
        return mList;
    }

    @Override
    public Object getItem(int position) {
        // Like List.get, a position outside mList throws IndexOutOfBoundsException.
        return PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 21890, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy
                .accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 21890, new Class[]{Integer.TYPE}, Object.class) : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 21891, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 21891, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        // Declared final so the click listener below can capture this row's bean.
        final BeanItemMainFriends bean = mList.get(position);

        FriendHolder holder;
        // Inflates only when no recycled view is given. The holder stored as the tag lets recycled
        // rows skip findViewById and applyFont.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.uc_adapter_mainfriend, null);
            applyFont(convertView);
            holder = new FriendHolder();
            holder.cirHeaderimg = (HeadView) convertView.findViewById(R.id.uc_friend_img);
            holder.tvName = (TextView) convertView.findViewById(R.id.uc_friend_name);
            holder.rlAllView = (RelativeLayout) convertView.findViewById(R.id.uc_friend_all);
            holder.mTitle = (TextView) convertView.findViewById(R.id.uc_friend_title);
            holder.mTitleLine = (TextView) convertView.findViewById(R.id.uc_friend_title_line);
            holder.mTitleLine0 = (TextView) convertView.findViewById(R.id.uc_friend_title_line_0);
            convertView.setTag(holder);
        } else {
            holder = (FriendHolder) convertView.getTag();
        }
        // A row gets the title and both divider lines only when it is the first row whose title
        // starts with its own leading character. For titles A, A, B: position 1 has section 65,
        // and getPositionForSection(65) returns 0, so its header is hidden. Position 2 has section
        // 66, which maps back to 2, so its header is shown. An empty title gives section 0, which
        // normally finds no match (-1), so no header.
        int section = getSectionForPosition(position);
        holder.mTitle.setText(bean.title);
        if (position == getPositionForSection(section)) {
            holder.mTitle.setVisibility(View.VISIBLE);
            holder.mTitleLine.setVisibility(View.VISIBLE);
            holder.mTitleLine0.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility because a recycled view may still carry the state of
            // another row.
            holder.mTitle.setVisibility(View.GONE);
            holder.mTitleLine.setVisibility(View.GONE);
            holder.mTitleLine0.setVisibility(View.GONE);
        }

        holder.cirHeaderimg.setHeadIcon(bean.avatar);
        holder.tvName.setText(AliasUtil.getAliasName(bean.id, bean.name));
        // A new listener is set on every bind so a recycled view acts on the bean of its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21902, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21902, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Rows without an id, and taps DoubleClickUtil reports as fast repeats, are
                // ignored.
                if (TextUtils.isEmpty(bean.id) || DoubleClickUtil.isFastDoubleClick()) {
                    return;
                }
                // A share message makes the list a share target, so the tap sends it to this
                // friend rather than opening the profile.
                if (mBeanShareMsg != null) {
                    sendShareContent(bean.id, AliasUtil.getAliasName(bean.id, bean.name));
                } else {
                    ParamBuilder params = Router.buildParams().withString("uid", bean.id);
                    // The for-result form with request code 11000 is used when an Activity can
                    // receive the result; otherwise the profile starts normally.
                    if (mContext instanceof Activity) {
                        params.toActivityForResult((Activity) mContext, "diary/other", 11000);
                    } else {
                        params.toActivity(mContext, "diary/other");
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Fetches the given user's head data from the user center host. On success it opens
     * UserCenterReMarkActicity with the uid and the response data under "carddata"; failures are
     * dropped without feedback.
     */
    private void GetTask(final String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 21892, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 21892, new Class[]{String.class}, Void.TYPE);
        } else {

            HttpLauncher httpLauncher = new HttpLauncher(mContext,0, UserCenterConstants.Link.HOST, "client/user/head");
            httpLauncher.putParam("uid", id);
            httpLauncher.excute(BeanUserHead.class);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object object) {
                    if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 21903, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 21903, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanUserHead beanuserHead = (BeanUserHead) object;
                        Intent i = new Intent();
                        i.setClass(mContext, UserCenterReMarkActicity.class);
                        i.putExtra("uid", id);
                        i.putExtra("carddata", beanuserHead.data);
                        InLauncher.startActivity(mContext, i);
                    }
                }

                @Override
                public void doFailure(int errorCode, String errorInfo) {

                }
            });
        }
    }

    /**
     * No section objects are provided; the headers rely only on the two lookups below.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Scans linearly and returns the first index whose title's first character code equals
     * sectionIndex, or -1 when none does. For example, 66 matches the first title starting with
     * 'B'. getView calls this once per bound row, so each bind costs a scan of the list.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (PatchProxy.isSupport(new Object[]{sectionIndex}, this, changeQuickRedirect, false, 21893, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{sectionIndex}, this, changeQuickRedirect, false, 21893, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        for (int i = 0; i < getCount(); i++) {
            if (mList != null && mList.size() > 0) {
                String sortStr = mList.get(i).title;
                // The char is promoted to its numeric code for the comparison with the int.
                if (!TextUtils.isEmpty(sortStr) && sortStr.charAt(0) == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Sections are character codes rather than dense indices: a title starting with 'A' gives 65.
     * An empty list, or an empty or null title, gives 0.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 21894, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 21894, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        int section = 0;
        if (mList != null && mList.size() > 0) {
            String titleName = mList.get(position).title;
            if (!TextUtils.isEmpty(titleName)) {
                section = titleName.charAt(0);
            }
        }
        return section;
    }

    /**
     * Starts the share chain for one friend: the dialog goes up, getCard fires its request, and
     * the choose event is logged, all before any response arrives.
     */
    public void sendShareContent(String userID, String chatName) {
        if (PatchProxy.isSupport(new Object[]{userID, chatName}, this, changeQuickRedirect, false, 21895, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userID, chatName}, this, changeQuickRedirect, false, 21895, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // The dialog shown here is closed by hideProgress wherever the chain stops in getCard or
        // gotoShared, or in ChatNeedRequestCompleteListener.
        showProgress();
        getCard(userID, chatName);
        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_share__infriend_choose);
        ContentValues values = new ContentValues();
        // Names the shared content by type: a story's contentId is sent as story_id and a
        // picgroup's as photo_id. Any other type posts the event with no values.
        if (mBeanShareMsg != null) {
            if ("story".equals(mBeanShareMsg.type)) {
                values.put("story_id", mBeanShareMsg.contentId);
            } else if ("picgroup".equals(mBeanShareMsg.type)) {
                values.put("photo_id", mBeanShareMsg.contentId);
            }
        }
        StatisticsUtil.post(mContext, R.string.um_share__infriend_choose, values);
    }

    /**
     * Handles the need_request response at the end of the share chain. It holds the activity only
     * through a SoftReference and uses the adapter reference to close the dialog.
     */
    private static class ChatNeedRequestCompleteListener implements HttpCore.OnCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private SoftReference<Activity> mReference;
        private BeanUserHead.BeanData mMyCard;
        private String mFrom;
        private String mAvatarName;
        private MainFriendsAdapter mAdapter;

        /**
         * Instances are built in getChatRequest with an empty from value and the chosen friend's
         * display name.
         */
        private ChatNeedRequestCompleteListener(Activity activity, MainFriendsAdapter adapter, BeanUserHead.BeanData myCard, String from, String avatarName) {
            mReference = new SoftReference<>(activity);
            mMyCard = myCard;
            mFrom = from;
            mAvatarName = avatarName;
            mAdapter = adapter;
        }

        @Override
        public void doSuccess(Object object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 21906, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 21906, new Class[]{Object.class}, Void.TYPE);
            } else {
                // The dialog is closed before any branch, so every success outcome leaves it
                // hidden.
                mAdapter.hideProgress();
                BeanBaseNeedRequest mBeanBaseNeedRequest = (BeanBaseNeedRequest) object;
                if (mBeanBaseNeedRequest.succ) {
                    // can_chat comes from the head data captured when the request was made, not
                    // from this response.
                    if (mMyCard.user.can_chat) {

                        BeanChat chat = new BeanChat();

                        chat.beanMyCard = mMyCard;
                        // A needed request that may be launched gives type 7 with the server msg,
                        // source "1" and the md5. Otherwise a sufficient level gives 2 and
                        // anything else gives 1, both carrying the msg. When no request is needed
                        // the type is 8, carrying the peer's hx id, and an InForwardSuccessEvent
                        // is posted on the default EventBus.
                        if (mBeanBaseNeedRequest.data.is_need) {
                            if (mBeanBaseNeedRequest.data.is_can_launch_req) {
                                chat.chatType = 7;
                                chat.inviteString = mBeanBaseNeedRequest.msg;
                                chat.source = "1";
                                chat.md5 = mBeanBaseNeedRequest.data.md5;
                            } else if (mBeanBaseNeedRequest.data.is_level_enough) {
                                chat.chatType = 2;
                                chat.inviteString = mBeanBaseNeedRequest.msg;
                            } else {
                                chat.chatType = 1;
                                chat.inviteString = mBeanBaseNeedRequest.msg;
                            }
                        } else {
                            chat.chatType = 8;
                            chat.to_user_hx_id = mBeanBaseNeedRequest.data.to_user_hx_id;
                            EventBus.getDefault().post(new InForwardSuccessEvent());
                        }

                        // The share message is read again from the activity's "data_list" extra
                        // rather than from the adapter. It is passed with the chat, from and
                        // avatar name to "usercenter/chatrequest" with request code 10022.
                        BeanShareMsg beanShareMsg = (BeanShareMsg) mReference.get().getIntent().getExtras().getSerializable("data_list");
                        Router.buildParams().withString("from", mFrom).withSerializable("go_to_chat", chat).withSerializable("share bean", beanShareMsg).withString("avatar name", mAvatarName).toActivityForResult(mReference.get(), "usercenter/chatrequest",
                                10022);
                    } else {
                        Toast.makeText(mReference.get(), "对方版本不支持聊天", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A response with succ false shows the server message behind a prefix.
                    Toast.makeText(mReference.get(), "服务器消息: " + mBeanBaseNeedRequest.msg, Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void doFailure(int errorCode, String errorInfo) {
            if (PatchProxy.isSupport(new Object[]{errorCode, errorInfo}, this, changeQuickRedirect, false, 21907, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{errorCode, errorInfo}, this, changeQuickRedirect, false, 21907, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            } else {
                // Failure also closes the dialog, then shows the error code and text.
                mAdapter.hideProgress();
                Toast.makeText(mReference.get(), "code: " + errorCode + " reponse: " + errorInfo, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requests the friend's head data with the uid and the visitor "from" value; an empty userID
     * sends no request.
     */
    private void getCard(final String userID, final String chatName) {
        if (PatchProxy.isSupport(new Object[]{userID, chatName}, this, changeQuickRedirect, false, 21896, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userID, chatName}, this, changeQuickRedirect, false, 21896, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(userID)) {
            String from = VisitorTracerUtil.getFrom();
            HttpLauncher httpLauncher = new HttpLauncher(mContext,0, Constants.Link.HOST, "client/user/head");
            httpLauncher.putParam("uid", userID);
            httpLauncher.putParam("from", from);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object object) {
                    if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 21904, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 21904, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        // Responses arriving after the activity starts finishing are ignored, so
                        // no toast or follow-up request starts for a closing screen.
                        if (!((Activity) mContext).isFinishing()) {
                            BeanUserHead bean = (BeanUserHead) object;
                            // Stored before the succ check, so mMyCard holds the latest response
                            // even when it reports failure.
                            mMyCard = bean;
                            if (bean.succ) {
                                if (bean.data != null) {
                                    gotoShared(chatName);
                                } else {
                                    // Concatenating with "" turns a null msg into the text "null",
                                    // which showToast does not treat as empty.
                                    showToast("" + bean.msg);
                                    hideProgress();
                                }
                            } else {
                                showToast("" + bean.msg);
                                hideProgress();
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int errorCode, String errorInfo) {
                    if (PatchProxy.isSupport(new Object[]{errorCode, errorInfo}, this, changeQuickRedirect, false, 21905, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorCode, errorInfo}, this, changeQuickRedirect, false, 21905, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        showToast("网络错误: " + errorCode);

                        hideProgress();
                    }
                }
            });
            // Executed only after the listener is attached, so the callback is in place when the
            // request starts.
            httpLauncher.excute(BeanUserHead.class);
        }
    }

    /**
     * Continues the chain once mMyCard is filled. A block in either direction ends it with a toast
     * of the server msg, or the default block text when msg is null or empty. Otherwise the chat
     * parameters are built, encrypted and sent through getChatRequest. With no card or no data it
     * does nothing.
     */
    public void gotoShared(final String chatName) {
        if (PatchProxy.isSupport(new Object[]{chatName}, this, changeQuickRedirect, false, 21897, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chatName}, this, changeQuickRedirect, false, 21897, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mMyCard != null && mMyCard.data != null) {
            if (mMyCard.data.user.black_me || mMyCard.data.user.in_my_black_list) {
                showToast("" + ((mMyCard.msg == null || mMyCard.msg.equals("")) ? "已被加入黑名单" : mMyCard.msg));
                hideProgress();
            } else {
                BeanUserHead.BeanData myCard = mMyCard.data;
                com.bellaza.infashion.lib.http.chat.ParamBuilder paramBuilder = new com.bellaza.infashion.lib.http.chat.ParamBuilder();
                paramBuilder.build("to_user_id", myCard.user.id);
                // The mutual-follow flag is sent as the string "1" or "0".
                if (myCard.user.is_eachother) {// 是否互相关注
                    paramBuilder.build("is_watch_eachother", "1");
                } else {
                    paramBuilder.build("is_watch_eachother", "0");
                }
                paramBuilder.build("watch_timestamp", mMyCard.timestamp);// 关注的时间戳
                paramBuilder.build("from_user_level", LoginPrefs.getInstance(mContext).getLoginData().level);
                paramBuilder.build("md5", myCard.user.token);
                paramBuilder.build("is_watch_change", false);
                String param = null;
                // If encryption throws, the exception is printed and getChatRequest is not called.
                try {
                    param = Encrypt.encryptEvo(paramBuilder.param.toString());
                    getChatRequest(param, chatName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the encrypted parameters as _param to the IM host's need_request endpoint. It reads
     * mMyCard.data, so it must run after gotoShared has checked that value is non-null.
     */
    private void getChatRequest(String param, String chatName) {
        if (PatchProxy.isSupport(new Object[]{param, chatName}, this, changeQuickRedirect, false, 21898, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{param, chatName}, this, changeQuickRedirect, false, 21898, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(mContext,0, Constants.Link.HOST_IM, "client/chat/need_request");
        launcher.putParam("_param", param);
        launcher.setOnCompleteListener(new ChatNeedRequestCompleteListener((Activity) mContext, this, mMyCard.data, "", chatName));
        launcher.excute(BeanBaseNeedRequest.class);
    }

    /**
     * Empty or null text shows no toast.
     */
    public void showToast(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 21899, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 21899, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the dialog helper on first use and reuses it on later calls.
     */
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21900, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21900, new Class[0], Void.TYPE);
        } else {
            if (mShowSthUtil == null) {
                mShowSthUtil = new ShowSthUtil(mContext);
                mShowSthUtil.showLoadingDialog();
            } else {
                mShowSthUtil.showLoadingDialog();
            }
        }
    }

    /**
     * Does nothing when no dialog helper exists yet.
     */
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21901, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21901, new Class[0], Void.TYPE);
        } else if (mShowSthUtil != null) {
            mShowSthUtil.hideLoadingDialog();
        }
    }

    /**
     * Caches a row's views as the convertView tag so getView can bind recycled rows without
     * looking them up again.
     */
    private class FriendHolder {
        public HeadView cirHeaderimg;
        public TextView tvName;
        public TextView mTitle;
        public TextView mTitleLine;
        public TextView mTitleLine0;
        public RelativeLayout rlAllView;
    }
}
