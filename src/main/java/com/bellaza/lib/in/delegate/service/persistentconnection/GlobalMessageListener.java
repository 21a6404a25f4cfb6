/*
 * Queues push-message and push-command events from the event API and handles them one at a time on
 * a dedicated parse_thread. onEvent, called by the event API, only puts each event into a bounded
 * queue. The thread started in the constructor takes events off that queue and passes them to
 * dispatchEvent. dispatchEvent either forwards a message to the bound client through the shared
 * reply Message, or, on a resume command, restarts the owning MsgService connection. The queue is
 * the only state the two threads share.
 */
package com.bellaza.lib.in.delegate.service.persistentconnection;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.infashion.lib.api.BellazaAPI;
import com.bellaza.infashion.lib.api.BellazaEvent;
import com.bellaza.infashion.lib.api.BellazaEventAPI;
import com.bellaza.infashion.lib.api.BellazaListener;
import com.bellaza.infashion.lib.constant.Constants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class GlobalMessageListener implements BellazaListener {
    /**
     * PatchProxy checks this field, and when it reports a patch for a method, the patch runs in
     * place of that method's body; the same guard opens every method in this file.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final boolean debugEnabled = Constants.DEBUG;

    int eventCount = 0;

    private Thread parseThread;
    /**
     * The queue holds at most 500 events; when it is full, put in onEvent blocks the event API's
     * calling thread until parse_thread takes one.
     */
    private BlockingQueue<BellazaEvent> eventQueue = new ArrayBlockingQueue<>(500);
    private Context context;
    private Message replyMessage;

    /**
     * The Message belongs to MsgService and is refilled for every reply; the thread starts here,
     * so events can be taken as soon as the listener is registered.
     */
    public GlobalMessageListener(Context context, Message replyMessage) {
        this.context = context;
        this.replyMessage = replyMessage;
        startParseThread();
    }

    @Override
    public int onEvent(BellazaEvent jyevt, BellazaAPI jyapi) {
        if (PatchProxy.isSupport(new Object[]{jyevt, jyapi}, this, changeQuickRedirect, false, 24336, new Class[]{BellazaEvent.class, BellazaAPI.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{jyevt, jyapi}, this, changeQuickRedirect, false, 24336, new Class[]{BellazaEvent.class, BellazaAPI.class}, Integer.TYPE)).intValue();
        }
        // errCode is never changed, so every call returns 0, including one whose put was
        // interrupted and whose event was not queued.
        int errCode = 0;
        eventCount++;
        if (debugEnabled) Log.d("fm2.2", "BELLAZA_app_event start ========================");
        try {
            // Dispatch happens later on parse_thread, so this call returns as soon as the event is
            // queued.
            eventQueue.put(jyevt);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (debugEnabled) Log.d("fm2.2", "BELLAZA_app_event end   ========================");
        return errCode;
    }

    private void dispatchEvent(BellazaEvent jyevt) {
        if (PatchProxy.isSupport(new Object[]{jyevt}, this, changeQuickRedirect, false, 24337, new Class[]{BellazaEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jyevt}, this, changeQuickRedirect, false, 24337, new Class[]{BellazaEvent.class}, Void.TYPE);
            return;
        }
        if (jyevt == null) return;
        if (debugEnabled) {
            Log.d("fm2.2", "BELLAZA_app_event type " + jyevt.getEvent());
            Log.d("fm2.2", "BELLAZA_app_event type " + jyevt.getType());
            Log.d("fm2.2", "BELLAZA_app_event data " + jyevt.getParam() + " length : " + jyevt.getParam().length());
            Log.d("fm2.2", "BELLAZA_app_event service " + jyevt.getService());
        }

        // A push message with non-empty text is sent whole, as a serialized BellazaEvent under the
        // key chat_msg, to the Messenger the last connect request stored in replyTo; with no
        // replyTo set, nothing is sent.
        if (BellazaEventAPI.EV_PUSH_MESSAGE.equals(jyevt.getEvent())) {
            String msg = jyevt.getParam();
            if (TextUtils.isEmpty(msg)) return;

            String service = jyevt.getService();
            String type = jyevt.getType();

            try {
                if (!android.text.TextUtils.isEmpty(msg)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chat_msg", jyevt);
                    replyMessage.setData(bundle);
                    // The receiving client tells this reply apart from other messages by this what
                    // code.
                    replyMessage.what = 952702;
                    if (replyMessage.replyTo != null) {
                        replyMessage.replyTo.send(replyMessage);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (BellazaEventAPI.EV_PUSH_COMMAND.equals(jyevt.getEvent())) {
            // Only an exact resume parameter has an effect; it calls MsgService.resetIm, which
            // then runs on parse_thread rather than on the service's handler thread.
            String param = jyevt.getParam();
            if (!TextUtils.isEmpty(param) && param.equals("stop")) {
                // "stop" commands are ignored
            } else if (!TextUtils.isEmpty(param) && param.equals("resume")) {
                if (context instanceof MsgService) {
                    ((MsgService) context).resetIm();
                }
            }
        }
    }

    private void startParseThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24339, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24339, new Class[0], Void.TYPE);
        } else {
            parseThread = new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24340, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24340, new Class[0], Void.TYPE);
                        return;
                    }

                    BellazaEvent take;
                    // The loop has no exit, take blocks while the queue is empty, and an exception
                    // from one event is printed and skipped, so the thread keeps serving the queue
                    // for the life of the process.
                    while (true) {
                        try {
                            take = eventQueue.take();
                            dispatchEvent(take);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }, "parse_thread");
            parseThread.start();
        }
    }
}
