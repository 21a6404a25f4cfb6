/*
 * Sends circle chat requests to the app host: posting a comment, finishing a member's video, and
 * quitting. Each request is keyed by the circle id, and its response is parsed as BeanLiveEnter.
 * Only sendComment hands a completion listener to the launcher. The finish and quit calls pass
 * none, so their results never reach the caller.
 */
package com.bellaza.infashion.ilive.helper;

import android.content.Context;

import com.bellaza.infashion.ilive.bean.BeanLiveEnter;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;

public class LiveHelper {

    private Context mContext;

    public LiveHelper(Context context) {
        mContext = context;
    }

    public void sendComment(String circleId, String comment, HttpCore.OnCompleteListener completeListener) {
        // Each call builds its own launcher, so requests share nothing but the stored context.
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/circlechat/comment");
        launcher.putParam("id", circleId);
        launcher.putParam("content", comment);
        launcher.setOnCompleteListener(completeListener);
        launcher.excute(BeanLiveEnter.class);
    }

    public void invite(String circleId) {

    }

    public void upMemberVideo() {

    }

    public void checkBeforeUp() {

    }

    public void downMemberVideo(String circle_id, String finishType) {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/circlechat/finish");
        launcher.putParam("id", circle_id);
        // finishType is sent exactly as given, without any checking here.
        launcher.putParam("finish_type", finishType);
        launcher.excute(BeanLiveEnter.class);
    }
    
    public void quit(String circle_id) {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/circlechat/quit");
        launcher.putParam("id", circle_id);
        launcher.excute(BeanLiveEnter.class);
    }

}
