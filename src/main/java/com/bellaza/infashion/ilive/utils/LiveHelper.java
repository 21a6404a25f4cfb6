/*
 * Wraps the group-chat HTTP calls of the live module, namely posting a comment, ending a member's
 * video and quitting. Each call builds an HttpLauncher against the shared host with a path and
 * form parameters, then executes it with the response bean class it expects. Results reach the
 * caller only through the optional completion listener.
 */
package com.bellaza.infashion.ilive.utils;

import android.content.Context;

import com.bellaza.infashion.ilive.bean.BeanLiveEnter;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;

public class LiveHelper {

    private Context mContext;

    public LiveHelper(Context context) {
        mContext = context;
    }

    /**
     * Sends the comment text for the given chat id; the response is parsed as BeanLiveEnter and
     * handed to the listener.
     */
    public void sendComment(String groupChatId, String content, HttpCore.OnCompleteListener listener) {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/circlechat/comment");
        launcher.putParam("id", groupChatId);
        launcher.putParam("content", content);
        launcher.setOnCompleteListener(listener);
        launcher.excute(BeanLiveEnter.class);
    }

    public void invite(String tid) {
    }

    public void upMemberVideo() {
    }

    public void checkBeforeUp() {
    }

    /**
     * Sends the chat id and finish type with no listener attached, so the caller gets no success
     * or failure callback.
     */
    public void downMemberVideo(String groupChatId, String finishType) {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/circlechat/finish");
        launcher.putParam("id", groupChatId);
        launcher.putParam("finish_type", finishType);
        launcher.excute(BaseBean.class);
    }

    /**
     * The listener is optional; with null the request is still sent and its result is not
     * reported.
     */
    public void quit(String groupChatId, HttpCore.OnCompleteListener listener) {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/circlechat/quit");
        launcher.putParam("id", groupChatId);
        if (listener != null)
            launcher.setOnCompleteListener(listener);
        launcher.excute(BaseBean.class);
    }


}
