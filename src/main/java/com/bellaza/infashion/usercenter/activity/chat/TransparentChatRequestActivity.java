/*
 * Hosts chat-related dialogs for a chat request and opens the chat screen when one is chosen.
 * onCreate reads a BeanChat and a "from" tag from the intent extras, then branches on the chat
 * type: it shows one of four dialogs or goes straight to goToChat. initChatDialog then attaches
 * listeners so that closing whichever dialog was created also finishes the activity. goToChat
 * records analytics, stores the peer in the local database, and starts ChatActivity or the
 * mobile-binding screen before finishing with result 10023. The share message in mBeanShareMsg is
 * shared by the dialog branches, initDialogContent and goToChat.
 */
package com.bellaza.infashion.usercenter.activity.chat;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bellaza.app.usercenter.R;
import com.bellaza.im.activity.ChatActivity;
import com.bellaza.infashion.lib.bean.BeanChat;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.GlobalPrefs;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.bean.BeanShareMsg;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InIMUtil;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.dialog.ChatDialog;
import com.bellaza.infashion.usercenter.dialog.ChatOverTimesDialog;
import com.bellaza.infashion.usercenter.dialog.ChatShareCardDialog;
import com.bellaza.infashion.usercenter.dialog.ChatShareDialog;
import com.bellaza.infashion.usercenter.model.User;
import com.bellaza.infashion.usercenter.util.DatabaseUtil;
import com.bellaza.lib.in.delegate.bean.BeanUserHead;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The router reaches this activity by the path usercenter/chatrequest, so callers pass the
 * BeanChat in the extras instead of naming the class.
 */
@RouterPath(path = "usercenter/chatrequest")
public class TransparentChatRequestActivity extends UserCenterBaseActivity {
    /**
     * Static slot read by PatchProxy. When it holds a redirect that accepts a method's numeric id,
     * that redirect runs in place of the method body; when it is null, the body below each guard
     * runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created for chat types 1 and 7. initChatDialog finishes the activity when this dialog is
     * cancelled or dismissed.
     */
    private ChatDialog mChatDialog;
    /**
     * Created for type 8 shares of type "card" and for type 9.
     */
    private ChatShareCardDialog mShareCardDialog;
    /**
     * Created for type 8 shares that are not cards. initDialogContent fills its text.
     */
    private ChatShareDialog mShareDialog;
    /**
     * Created only for chat type 2.
     */
    private ChatOverTimesDialog chatOverTimesDialog;

    /**
     * Read from the "share bean" extra in setDataToView. It may be null, and each reader here
     * checks it first. goToChat replaces its null string fields with empty strings in place.
     */
    private BeanShareMsg mBeanShareMsg;
    /**
     * Used only to build the recommendation sentence for card shares.
     */
    private String mAvatarName;
    /**
     * Compared only against "from_chat_activity" in the -100 branch.
     */
    private String mFrom;
    /**
     * Kept after onCreate so the public goToChat(boolean, String) can reach the same peer card and
     * hx id later.
     */
    private BeanChat beanChat;

    @Override
    public void initMembers() {

    }

    @Override
    public void initView() {

    }

    private void initIntent() {

    }

    /**
     * Reads the share message and the avatar name from the intent. The share fields stay null when
     * these extras are absent.
     */
    @Override
    public void setDataToView() {
        // Every guarded method below follows this pattern with its own id. A patch that claims the
        // id replaces the method, and the original body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21627, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21627, new Class[0], Void.TYPE);
            return;
        }
        // The key "share bean" contains a space and must match the sender's key exactly.
        mBeanShareMsg = (BeanShareMsg) getIntent().getExtras().getSerializable("share bean");

        mAvatarName = getIntent().getStringExtra("avatar name");
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21620, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21620, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Without extras the method returns after super.onCreate. No dialog is shown and
        // initChatDialog never runs.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        // "go_to_chat" carries the BeanChat that decides which dialog or action follows. "from"
        // tells where the request came from.
        beanChat = (BeanChat) intent.getExtras().getSerializable("go_to_chat");
        mFrom = intent.getExtras().getString("from");
        int chatType = beanChat.chatType;

        // Chat types not listed here show nothing, and initChatDialog then finds every dialog
        // field null.
        switch (chatType) {
            // Type -100 skips all dialogs and opens the chat directly with the peer card and hx
            // id.
            case -100:
                // When the request came from the chat screen, the activity returns result 10002
                // and finishes instead of opening another chat. The break inside the if keeps
                // control from reaching goToChat.
                if ("from_chat_activity".equals(mFrom)) {
                    setResult(10002);
                    finish();
                    break;
                }
                goToChat(beanChat.beanMyCard, beanChat.to_user_hx_id);
                break;
            // Type 2 shows the over-times dialog with no extra data.
            case 2:
                chatOverTimesDialog = new ChatOverTimesDialog(this, R.style.usercenter_my_dialog);
                chatOverTimesDialog.show();
                break;
            // Type 1 passes only the invite string to the chat dialog.
            case 1:
                mChatDialog = new ChatDialog(this, R.style.usercenter_my_dialog);
                mChatDialog.showDialog(chatType, beanChat.inviteString);
                mChatDialog.show();
                break;
            // Type 7 also passes the peer's user id, the md5 value and the literal "1" to the
            // dialog.
            case 7:
                mChatDialog = new ChatDialog(this, R.style.usercenter_my_dialog);
                mChatDialog.showDialog(chatType, beanChat.inviteString, beanChat.beanMyCard.user.id, beanChat.md5, "1");
                mChatDialog.show();

                // The choose event is reported twice: once as a plain event and once with content
                // ids. A "story" share adds story_id, a "picgroup" share adds photo_id, and any
                // other type posts empty values.
                StatisticsUtil.Umeng.onEvent(this, R.string.um_share__infriend_choose_chat);
                ContentValues values = new ContentValues();
                if (mBeanShareMsg != null) {
                    if ("story".equals(mBeanShareMsg.type)) {
                        values.put("story_id", mBeanShareMsg.contentId);
                    } else if ("picgroup".equals(mBeanShareMsg.type)) {
                        values.put("photo_id", mBeanShareMsg.contentId);
                    }
                }
                StatisticsUtil.post(this, R.string.um_share__infriend_choose_chat, values);
                break;
            // Type 8 acts only when a share message exists. A "card" share gets the card dialog
            // with a sentence. Every other type gets the share dialog, whose text
            // initDialogContent builds.
            case 8:
                if (mBeanShareMsg != null) {
                    if (mBeanShareMsg.type.equals("card")) {
                        mShareCardDialog = new ChatShareCardDialog(this, R.style.usercenter_my_dialog);
                        // The sentence joins the shared item's name and the recipient's avatar
                        // name. For example, with name "A" and avatar name "B", both appear in the
                        // one line shown in the card dialog.
                        String shareText = "把" + mBeanShareMsg.name + "的in记推荐给" + mAvatarName;
                        mShareCardDialog.setContentText(shareText);
                        mShareCardDialog.show();
                    } else {
                        mShareDialog = new ChatShareDialog(this, R.style.usercenter_my_dialog);
                        // Must run after mShareDialog is assigned, because initDialogContent
                        // returns early while that field is null.
                        initDialogContent();
                        mShareDialog.show();
                    }
                }
                break;
            // Type 9 shows the card dialog without setting any content text.
            case 9:
                mShareCardDialog = new ChatShareCardDialog(this, R.style.usercenter_my_dialog);
                mShareCardDialog.show();
                break;
        }


        // Runs after the switch so it only wires the dialogs that branch created. After the -100
        // branch it usually finds nothing to wire.
        initChatDialog();
    }

    /**
     * Ties the activity's lifetime to whichever dialog is open. Each non-null dialog gets
     * listeners that call finish when it closes, so the activity does not stay behind with nothing
     * visible.
     */
    private void initChatDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21621, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21621, new Class[0], Void.TYPE);
            return;
        }
        if (mChatDialog != null) {
            // Each anonymous listener has its own static redirect slot, so it can be patched apart
            // from the activity.
            mChatDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 21628, new Class[]{DialogInterface.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 21628, new Class[]{DialogInterface.class}, Void.TYPE);
                        return;
                    }
                    finish();
                }
            });

            mChatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 21629, new Class[]{DialogInterface.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 21629, new Class[]{DialogInterface.class}, Void.TYPE);
                        return;
                    }
                    finish();
                }
            });
        }

        // The over-times dialog closes the activity the same way, on either cancel or dismiss.
        if (chatOverTimesDialog != null) {
            chatOverTimesDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 21630, new Class[]{DialogInterface.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 21630, new Class[]{DialogInterface.class}, Void.TYPE);
                        return;
                    }
                    finish();
                }
            });

            chatOverTimesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 21631, new Class[]{DialogInterface.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 21631, new Class[]{DialogInterface.class}, Void.TYPE);
                        return;
                    }
                    finish();
                }
            });
        }

        // The share dialog from the type 8 non-card branch also finishes the activity on cancel or
        // dismiss.
        if (mShareDialog != null) {
            mShareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 21632, new Class[]{DialogInterface.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 21632, new Class[]{DialogInterface.class}, Void.TYPE);
                        return;
                    }
                    finish();
                }
            });

            mShareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 21633, new Class[]{DialogInterface.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 21633, new Class[]{DialogInterface.class}, Void.TYPE);
                        return;
                    }
                    finish();
                }
            });
        }

        // The card dialog gets only dismiss listeners. A cancel on an Android Dialog also leads to
        // dismiss, so either way the activity finishes.
        if (mShareCardDialog != null) {
            mShareCardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 21634, new Class[]{DialogInterface.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 21634, new Class[]{DialogInterface.class}, Void.TYPE);
                        return;
                    }
                    finish();
                }
            });

            mShareCardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 21635, new Class[]{DialogInterface.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 21635, new Class[]{DialogInterface.class}, Void.TYPE);
                        return;
                    }
                    finish();
                }
            });
        }
    }

    /**
     * Builds the share dialog's summary line from the share type. A story names its author and
     * title, a theme wraps its title in # marks, and a picgroup names its source and wording for a
     * GIF, a video or a photo set. Any other type leaves the summary empty but still passes
     * content, url and the gif and video flags.
     */
    private void initDialogContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21622, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21622, new Class[0], Void.TYPE);
            return;
        }
        // Nothing is set when either the dialog or the share message is missing.
        if (mShareDialog == null || mBeanShareMsg == null) {
            return;
        }
        String dialogContent = "";
        String content = mBeanShareMsg.content;

        if ("story".equals(mBeanShareMsg.type)) {
            dialogContent = "我推荐了" + mBeanShareMsg.name + "的故事［" + mBeanShareMsg.title + "]";
        } else if ("theme".equals(mBeanShareMsg.type)) {
            dialogContent = "我推荐了#" + mBeanShareMsg.title + "# 话题";
        } else if ("picgroup".equals(mBeanShareMsg.type)) {
            StringBuilder sb = new StringBuilder();
            sb.append("我分享了来自");
            sb.append(mBeanShareMsg.name);
            // The GIF wording wins when both gif and video are true. The photo-set wording applies
            // only when both are false.
            if (mBeanShareMsg.gif) {
                sb.append("的一个动图");
            } else if (mBeanShareMsg.video) {
                sb.append("的一个视频");
            } else {
                sb.append("的一组照片");
            }
            dialogContent = sb.toString();
        }
        // The raw content and url are passed along with the summary so the dialog can show the
        // preview alongside it.
        mShareDialog.setDialogContent(dialogContent, content, mBeanShareMsg.url, mBeanShareMsg.gif, mBeanShareMsg.video);
    }

    /**
     * Opens a plain chat: share is false and the message is empty, so no share extras are added.
     */
    private void goToChat(BeanUserHead.BeanData beanData, String queryChattingResult) {
        if (PatchProxy.isSupport(new Object[]{beanData, queryChattingResult}, this, changeQuickRedirect, false, 21623, new Class[]{BeanUserHead.BeanData.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanData, queryChattingResult}, this, changeQuickRedirect, false, 21623, new Class[]{BeanUserHead.BeanData.class, String.class}, Void.TYPE);
            return;
        }
        goToChat(beanData, queryChattingResult, false, "");
    }

    /**
     * Public entry that reuses the peer stored in beanChat. It does nothing when beanChat was
     * never set.
     */
    public void goToChat(boolean share, String message) {
        if (PatchProxy.isSupport(new Object[]{new Byte(share ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, 21624, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(share ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, 21624, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        if (beanChat != null)
            goToChat(beanChat.beanMyCard, beanChat.to_user_hx_id, share, message);
    }

    /**
     * Returns true only when the global bridge_switch is "1" or "3". A null or any other value,
     * such as "2", gives false because the comparison is made on the constant. The result decides
     * which id ChatActivity receives as userId.
     */
    public boolean checkBridgeIfByHx(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 21625, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 21625, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        boolean runAddFlow = false;
        String bridgeSwitch = GlobalPrefs.getInstance(context).getGlobalData().bridge_switch;
        if ("1".equals(bridgeSwitch)
                || "3".equals(bridgeSwitch)) {
            runAddFlow = true;
        }
        return runAddFlow;
    }

    /**
     * Opens the chat with a peer. It reports the confirm event, saves the peer in the local
     * database, and then launches either the mobile-binding screen or ChatActivity. Every path
     * through the body ends with result 10023 and finish.
     */
    public void goToChat(BeanUserHead.BeanData beanUserHead, String hxId, boolean share, String message) {
        if (PatchProxy.isSupport(new Object[]{beanUserHead, hxId, new Byte(share ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, 21626, new Class[]{BeanUserHead.BeanData.class, String.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanUserHead, hxId, new Byte(share ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, 21626, new Class[]{BeanUserHead.BeanData.class, String.class, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }

        // Same two-step reporting as the choose event in onCreate, with the same story_id or
        // photo_id rule.
        StatisticsUtil.Umeng.onEvent(this, R.string.um_share__infriend_choose_affirm);
        ContentValues values = new ContentValues();
        if (mBeanShareMsg != null) {
            if ("story".equals(mBeanShareMsg.type)) {
                values.put("story_id", mBeanShareMsg.contentId);
            } else if ("picgroup".equals(mBeanShareMsg.type)) {
                values.put("photo_id", mBeanShareMsg.contentId);
            }
        }
        StatisticsUtil.post(this, R.string.um_share__infriend_choose_affirm, values);

        // Saves the peer locally with its hx id, likely so the chat screen can resolve the name
        // and avatar later.
        DatabaseUtil databaseUtil = new DatabaseUtil(this);

        String avatarUrl = "";

        // Prefers the large avatar and falls back to the normal one when the large URL is null or
        // empty.
        if (!TextUtils.isEmpty(beanUserHead.user.avatar_large)) {
            avatarUrl = beanUserHead.user.avatar_large;
        } else {
            avatarUrl = beanUserHead.user.avatar;
        }

        // The talent and verified flags are stored as strings. The last four User fields are left
        // null.
        User user = new User(beanUserHead.user.id, beanUserHead.user.name,
                beanUserHead.user.alias, avatarUrl,
                String.valueOf(beanUserHead.user.is_talent),
                String.valueOf(beanUserHead.user.in_verified), hxId, null, null, null, null);
        databaseUtil.insertUser(user);

        // When this check is false, no screen is launched, but the activity still returns 10023
        // and finishes below.
        if (InIMUtil.useOurOwn(this)) {
            BeanLoginData loginData = LoginPrefs.getInstance(this).getLoginData();
            // A male user whose login data reports an unbound mobile is sent to bind it instead of
            // chatting. If the login data or its task status is missing, the check is skipped and
            // the chat opens.
            if (GenderUtil.isMale(this) && loginData != null && loginData.task_status_arr != null && !loginData.task_status_arr.auth_mobile) {
                LauncherFacade.CENTER.launchBindMobileForMen(this);
            } else {
                Intent intent = new Intent(this, com.bellaza.im.activity.ChatActivity.class);
                BeanShareMsg shareMsg;
                // With the bridge on, userId carries the hx id alone. Otherwise userId carries the
                // app user id and the hx id travels separately as hx_id.
                if (checkBridgeIfByHx(this)) {
                    intent.putExtra("userId", hxId);
                } else {
                    intent.putExtra("userId", beanUserHead.user.id);
                    intent.putExtra("hx_id", hxId);
                }

                if (beanUserHead != null) {
                    intent.putExtra("userName", beanUserHead.user.name);
                }
                // Share extras are added only for a share request that has a message to share.
                if (share && mBeanShareMsg != null) {
                    shareMsg = mBeanShareMsg;

                    // Null string fields become empty strings so ChatActivity always reads
                    // non-null values. This changes mBeanShareMsg itself, so later readers in this
                    // activity see "" rather than null.
                    if (shareMsg.name == null) {
                        shareMsg.name = "";
                    }

                    if (shareMsg.type == null) {
                        shareMsg.type = "";
                    }

                    if (shareMsg.contentId == null) {
                        shareMsg.contentId = "";
                    }

                    if (shareMsg.title == null) {
                        shareMsg.title = "";
                    }

                    if (shareMsg.uid == null) {
                        shareMsg.uid = "";
                    }

                    if (shareMsg.url == null) {
                        shareMsg.url = "";
                    }

                    if (shareMsg.content == null) {
                        shareMsg.content = "";
                    }

                    if (shareMsg.inNumber == null) {
                        shareMsg.inNumber = "";
                    }

                    intent.putExtra("name", shareMsg.name);
                    intent.putExtra("msgtype", shareMsg.type);
                    intent.putExtra("video", shareMsg.video);
                    intent.putExtra("gif", shareMsg.gif);
                    intent.putExtra("shareid", shareMsg.contentId);
                    intent.putExtra("title", shareMsg.title);
                    intent.putExtra("uid", shareMsg.uid);
                    intent.putExtra("url", shareMsg.url);
                    intent.putExtra("content", shareMsg.content);
                    intent.putExtra("innumber", shareMsg.inNumber);
                    // The caller's own text travels with the shared item.
                    intent.putExtra("message", message);

                }
                // If ChatActivity is already on top of the task, the intent goes to that instance
                // instead of stacking a second chat screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }

        // Result 10023 tells the caller that a chat was attempted, which differs from the 10002
        // returned when the request came from the chat screen.
        setResult(10023);
        finish();
    }

}
