/*
 * Sends one text message per incoming intent on the IntentService worker thread. The number comes
 * from the "edit_sms_number" extra and the text from "edit_sms_message". Sent and delivery results
 * come back as broadcasts with the SMS_SEND_ACTION and SMS_DELIVERED_ACTION actions, so a receiver
 * registered for those actions gets the outcome.
 */
package com.bellaza.infashion.usercenter.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendSMSService extends IntentService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SendSMSService() {
        super("SendSMSService");
    }

    private static final String TAG = "SendSMSService";

    public static final String SMS_SEND_ACTION = "SMS_SEND_ACTION";
    public static final String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";

    @Override
    public void onHandleIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 22789, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 22789, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        String phone = intent.getStringExtra("edit_sms_number");
        // The message stays empty when the intent carries no extras, and in that case phone is
        // null too.
        String message = "";
        if (intent.getExtras() != null) {
            message = intent.getStringExtra("edit_sms_message");
        }
        Intent sendIntent = new Intent(SMS_SEND_ACTION);
        Intent deliveryIntent = new Intent(SMS_DELIVERED_ACTION);

        // Both PendingIntents use request code 1, but their actions differ, so they remain two
        // distinct broadcasts.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 1, sendIntent, 0);
        PendingIntent deliveryPI = PendingIntent
                .getBroadcast(this, 1, deliveryIntent, 0);
        SmsManager smsManager = SmsManager.getDefault();
        try {
            // SmsManager throws IllegalArgumentException for an empty number or text. The
            // exception is logged and the intent is dropped.
            smsManager.sendTextMessage(phone, null, message, sentPI, deliveryPI);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
