/*
 * Chat input bar for a live room. The constructor fills a ChatInputInfo with the logged-in user's
 * identity. When an editor action fires, the trimmed text is serialized to JSON and posted on
 * EventBus as a SendMsgEvent, then sendText echoes it locally as a DispatchLiveMsgEvent and clears
 * the box. If the hosting AudienceWatchLiveAct reports a ban type of all_live or curr_live, only a
 * local notice is echoed and a ban dialog may open. Analytics are posted when the box gains focus
 * and on each send attempt that a ban does not block.
 */
package com.bellaza.livecam.container;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;
import com.bellaza.infashion.lib.busevent.live.DispatchLiveMsgEvent;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.lib.in.delegate.event.SendMsgEvent;
import com.bellaza.livecam.activities.AudienceWatchLiveAct;
import com.bellaza.livecam.dialog.BannedDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天输入框
 * <p/>
 */
public class LiveChatInputContainer extends LiveDefaultContainer {
    private EditText editText;
    private View.OnClickListener sendClickListener;
    /**
     * Reused for every message: identity fields are set once in the constructor, while to_id and
     * text are filled just before serialization, and text is cleared after each send.
     */
    private ChatInputInfo<String, String> inputInfo;
    private String chatGroupId;
    private String liveId;
    /**
     * Optional; while it is null, sendText skips the width calculation.
     */
    private OnCommentHotShow commentHotShow;
    /**
     * Set only when the context is an AudienceWatchLiveAct; while it is null, the ban checks in
     * the editor action are skipped and every send goes through.
     */
    private AudienceWatchLiveAct audienceActivity;//观众直播间Activity

    public LiveChatInputContainer(Context context) {
        super(context);

        // initView and setListeners have already run from the superclass constructor by this
        // point, but neither touches inputInfo, so it is still null here and is created now.
        if (inputInfo == null) {
            inputInfo = new ChatInputInfo<>();
        }
        // request_id is the MD5 of the user id followed by the current time in milliseconds,
        // computed once when the container is built.
        String fromId = LoginPrefs.getInstance(mContext).getLoginData().id;
        String ticket = String.valueOf(System.currentTimeMillis());
        inputInfo.request_id = Encrypt.md5(fromId + ticket);
        inputInfo.type = "1";
        inputInfo.from_id = fromId;
        inputInfo.from_name = LoginPrefs.getInstance(mContext).getLoginData().name;
        inputInfo.from_pic_url = LoginPrefs.getInstance(mContext).getLoginData().avatar;
        inputInfo.attr = new HashMap<>();
        // attr values are the strings "1" or "0"; is_verified becomes "1" only when in_verified
        // equals the string "true".
        inputInfo.attr.put("is_talent", LoginPrefs.getInstance(mContext).getLoginData().is_talent ? "1" : "0");
        inputInfo.attr.put("is_verified", "true".equals(LoginPrefs.getInstance(mContext).getLoginData().in_verified) ? "1" : "0");

        if (context instanceof AudienceWatchLiveAct) {
            audienceActivity = (AudienceWatchLiveAct) context;
        }
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    @Override
    public void initView() {
        mParentView = LayoutInflater.from(mContext).inflate(R.layout.layout_live_chat_input, null);
        editText = (EditText) mParentView.findViewById(R.id.et_live_chat_input);
        // The watcher receives 72 as its limit argument together with the notice text it shows.
        editText.addTextChangedListener(new EditTextUtil.StringLimitTextWatcher(editText, 72, "评论最多36个字哦~"));
        // Starts hidden; showView or showAndInput make it visible.
        mParentView.setVisibility(View.GONE);
    }

    @Override
    public void setListeners() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Any editor action, not only a send key, runs the full send path, and the
                // external send listener is called first, before the ban check, with the TextView
                // as its argument.
                if (sendClickListener != null) {
                    sendClickListener.onClick(v);
                }

                // A non-empty ban type from the activity selects the branch; a type other than
                // all_live or curr_live falls through to a normal send.
                if (audienceActivity != null && !TextUtils.isEmpty(audienceActivity.getIsBannedType())) {
                    //禁言
                    String currentType = audienceActivity.getIsBannedType();
                    int popupWindow = audienceActivity.getIsPopupWindow();
                    // While banned, the typed text is never posted as a SendMsgEvent; sendText
                    // only echoes the banned notice locally, which also clears the input box.
                    if (TextUtils.equals("all_live", currentType)) {
                        //全直播间禁言
                        sendText(mContext.getResources().getString(R.string.live_banned_send_message_content));
                        //显示对话框
                        if (popupWindow == 0 || popupWindow == 2) {
                            // Reached only when the popup state read above is 0 or 2; the
                            // activity's setFirstPopupWindow is called before the dialog for an
                            // all-room ban opens.
                            audienceActivity.setFirstPopupWindow();
                            BannedDialog dialog = new BannedDialog(mContext, BannedDialog.TYPE.BANNED_BY_COPYREADER);
                            dialog.show();
                        }
                    } else if (TextUtils.equals("curr_live", currentType)) {
                        //本场直播禁言
                        sendText(mContext.getResources().getString(R.string.live_banned_send_message_content));
                        //显示对话框
                        if (popupWindow == 0 || popupWindow == 2) {
                            // Same handling as the all-room ban, but with the anchor ban dialog
                            // type for a ban in this live only.
                            audienceActivity.setFirstPopupWindow();
                            BannedDialog dialog = new BannedDialog(mContext, BannedDialog.TYPE.BANNED_BY_ANCHOR);
                            dialog.show();
                        }
                    } else {
                        // Analytics are posted before the text is checked, so an empty submit is
                        // still counted; liveId is null until setLiveId is called.
                        StatisticsUtil.Umeng.onEvent(mContext.getString(R.string.um_broadcast_comment_send));
                        ContentValues values = new ContentValues();
                        values.put("live_id", liveId);
                        values.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
                        StatisticsUtil.post(mContext, mContext.getString(R.string.um_broadcast_comment_send), values);
                        String msg = editText.getText().toString().trim();
                        if (!TextUtils.isEmpty(msg)) {
                            inputInfo.to_id = chatGroupId;
                            inputInfo.text = msg;
                            // fastjson serializes the whole inputInfo, so its public field names
                            // become the JSON keys; to_id is whatever setChatGroupId last stored,
                            // or null if it was never called.
                            String title = JSON.toJSONString(inputInfo);
                            EventBus.getDefault().post(new SendMsgEvent("inlive_msg_send", title, "inlive"));
                            // Must follow serialization, because sendText clears inputInfo.text
                            // and the box.
                            sendText(inputInfo.text);
                        }
                    }
                } else {
                    // Same send path as the unrecognised-ban-type branch above, used when there is
                    // no activity or no ban.
                    StatisticsUtil.Umeng.onEvent(mContext.getString(R.string.um_broadcast_comment_send));
                    ContentValues values = new ContentValues();
                    values.put("live_id", liveId);
                    values.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
                    StatisticsUtil.post(mContext, mContext.getString(R.string.um_broadcast_comment_send), values);
                    String msg = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(msg)) {
                        inputInfo.to_id = chatGroupId;
                        inputInfo.text = msg;
                        String title = JSON.toJSONString(inputInfo);
                        EventBus.getDefault().post(new SendMsgEvent("inlive_msg_send", title, "inlive"));
                        sendText(inputInfo.text);
                    }
                }
                // Returning true consumes the action, so the default handling for that editor
                // action does not run.
                return true;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Counted each time the box gains focus, with the same live_id and user_id
                    // values used on send.
                    StatisticsUtil.Umeng.onEvent(mContext.getString(R.string.um_broadcast_comment));
                    ContentValues values = new ContentValues();
                    values.put("live_id", liveId);
                    values.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
                    StatisticsUtil.post(mContext, mContext.getString(R.string.um_broadcast_comment), values);
                }
            }
        });
    }

    public void addSendOnClickListener(View.OnClickListener listener) {
        sendClickListener = listener;
    }

    /**
     * Unlike the base show, this only opens the keyboard and leaves visibility unchanged; showView
     * and showAndInput also make the bar visible.
     */
    @Override
    public void show() {
        CommentUtil.showKeyboard(mContext);
    }

    public void showAndInput() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread; after 200 ms the bar is shown and focused and the
        // keyboard opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mParentView.setVisibility(View.VISIBLE);
                editText.requestFocus();
                CommentUtil.showKeyboard(mContext);
            }
        }, 200);
    }

    /**
     * Closes the keyboard and drops focus but keeps the bar visible; hideView also sets it to
     * GONE.
     */
    @Override
    public void hide() {
        CommentUtil.hideKeyboard(mContext);
        editText.clearFocus();
    }

    public void hideView() {
        // Skips all work when the bar is already GONE; an INVISIBLE bar is still hidden.
        if (mParentView.getVisibility() != View.GONE) {
            hide();
            mParentView.setVisibility(View.GONE);
        }
    }

    public void showView() {
        if (mParentView.getVisibility() != View.VISIBLE) {
            // Focus is requested at once, then the keyboard opens after 50 ms and the bar becomes
            // visible after 100 ms, both through the view's message queue. Only a bar that is
            // already VISIBLE is skipped.
            editText.requestFocus();
            mParentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            }, 50);
            mParentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mParentView.setVisibility(View.VISIBLE);
                }
            }, 100);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    private void sendText(final String content) {
        // Builds the local copy of the message from inputInfo's sender fields; attr is the same
        // map object, not a copy.
        BeanBaseLiveMsg.BeanDataLiveMsg<String, String> msg = new BeanBaseLiveMsg.BeanDataLiveMsg<>();
        msg.from_id = inputInfo.from_id;
        msg.type = inputInfo.type;
        msg.from_name = inputInfo.from_name;
        msg.from_pic_url = inputInfo.from_pic_url;
        msg.text = content;
        msg.attr = inputInfo.attr;
        List<BeanBaseLiveMsg.BeanDataLiveMsg> list = new ArrayList<BeanBaseLiveMsg.BeanDataLiveMsg>();
        list.add(msg);
        // Posted on EventBus as a one-item list.
        EventBus.getDefault().post(new DispatchLiveMsgEvent(list));

        if (commentHotShow != null) {
            // The width passed to showHot is the text measured at the body_small text size plus a
            // fixed 10 + 28 - 3 + 14 + 7 = 56 dp, with each term converted to pixels separately,
            // and the total truncated to int.
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.rtext_size_body_small));
            float textWidth = textPaint.measureText(msg.text);
            int hotWidth = DisplayUtil.dip2px(mContext, 10) + DisplayUtil.dip2px(mContext, 28)
                    - DisplayUtil.dip2px(mContext, 3) + DisplayUtil.dip2px(mContext, 14) + DisplayUtil.dip2px(mContext, 7);

            int totalWidth = (int) (textWidth + hotWidth);
            commentHotShow.showHot(totalWidth);
        }
        // Runs for banned notices too, so anything typed during a ban is discarded.
        inputInfo.text = "";
        editText.setText("");
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /**
     * Shape of an outgoing chat message; fastjson writes these public fields by name, so renaming
     * one changes the JSON.
     */
    public static class ChatInputInfo<K, V> {
        public Map<K, V> attr;
        public String from_id;
        public String from_name;
        public String from_pic_url;
        public String request_id;
        public String text;
        public String to_id;
        public String type;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setCommentHot(OnCommentHotShow commentHotShow) {
        this.commentHotShow = commentHotShow;
    }

    public interface OnCommentHotShow {
        void showHot(int totalWidth);
    }
}
