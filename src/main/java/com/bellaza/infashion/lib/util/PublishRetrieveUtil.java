/*
 * Reports an error event to the server for a first-time user when one screen name is in a trigger
 * list and another is not in a whitelist. The public entry checks the whitelist first, then the
 * trigger list, and only then calls trigger. trigger reads login and guide data from LoginPrefs,
 * clears a persisted first-time flag and sends the report through HttpLauncher. While that stored
 * flag stays false, later calls send nothing.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishRetrieveUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept for the LoginPrefs lookups and for the HttpLauncher request made on each trigger.
     */
    private Context mContext;

    /**
     * Names are matched with exact, case-sensitive equals. PhotoEditActivity is in both lists, so
     * as whiteName it suppresses the report and as triggerName it can start one.
     */
    private final String[] whitelist = new String[]{"PhotoEditActivity", "PublishActivity"};
    private final String[] triggerlist = new String[]{"ARSuperCameraActivity", "RecordCameraActivity","StoryGalleryActivity" ,"MVHomeActivity", "PhotoEditActivity"};

    public PublishRetrieveUtil(Context context) {
        this.mContext = context;
    }

    private void trigger(String errorEvent) {

        if (PatchProxy.isSupport(new Object[]{errorEvent},this,changeQuickRedirect,false,12152,new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{errorEvent},this,changeQuickRedirect,false,12152,new Class[]{String.class},void.class);
            return;
        }

        // 仅对首次登录的新用户上报一次
        LoginPrefs loginPrefs = LoginPrefs.getInstance(mContext);
        // Both flags must hold: the login data marks a first login, and the guide data has not yet
        // recorded this report.
        if (loginPrefs.getLoginData().is_first) {
            if (loginPrefs.getAppGuideData().rookieFirstTime) {
                // The flag is cleared and saved before the request goes out, so a failing request
                // is not retried by this class.
                loginPrefs.getAppGuideData().rookieFirstTime = false;
                loginPrefs.saveGuideDataToSp();
                HttpLauncher launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "/client/errorcenter/submit");
                launcher.putParam("userId", LoginPrefs.getInstance(mContext).getLoginData().id, false);
                launcher.putParam("errorEvent", errorEvent, false);
                // Nothing returned by excute is used here.
                launcher.excute(BaseBean.class);
            }
        }
    }

    private boolean isInWhitelist(String whiteName) {

        if (PatchProxy.isSupport(new Object[]{whiteName},this,changeQuickRedirect,false,12153,new Class[]{String.class}, boolean.class)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{whiteName},this,changeQuickRedirect,false,12153,new Class[]{String.class}, boolean.class);
        }

        // A null whiteName never matches because equals(null) is false, so it does not suppress
        // the report.
        for (String white : whitelist) {
            if (white.equals(whiteName)) {
                return true;
            }
        }
        return false;
    }

    private boolean isInTriggerlist(String triggerName) {

        if (PatchProxy.isSupport(new Object[]{triggerName},this,changeQuickRedirect,false,12154,new Class[]{String.class}, boolean.class)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{triggerName},this,changeQuickRedirect,false,12154,new Class[]{String.class}, boolean.class);
        }

        for (String trigger : triggerlist) {
            if (trigger.equals(triggerName)) {
                return true;
            }
        }
        return false;
    }

    public void fuck(String triggerName, String whiteName, String errorEvent) {

        if (PatchProxy.isSupport(new Object[]{triggerName,whiteName,errorEvent},this,changeQuickRedirect,false,12155,new Class[]{String.class,String.class,String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{triggerName,whiteName,errorEvent},this,changeQuickRedirect,false,12155,new Class[]{String.class,String.class,String.class},void.class);
            return;
        }

        // The whitelist wins: a whitelisted whiteName stops the report even when triggerName is in
        // the trigger list.
        if (isInWhitelist(whiteName)) {
            return;
        }

        // A null or unknown triggerName matches nothing, and then nothing is sent.
        if (isInTriggerlist(triggerName)) {
            trigger(errorEvent);
        }
    }
    
}
