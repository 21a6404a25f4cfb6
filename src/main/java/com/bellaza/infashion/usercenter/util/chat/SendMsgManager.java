/*
 * Only stores the Context given to its constructor; it has no other members.
 */
package com.bellaza.infashion.usercenter.util.chat;

import android.content.Context;

public class SendMsgManager {
    private Context mContext;

    public SendMsgManager(Context context) {
        this.mContext = context;
    }

}
