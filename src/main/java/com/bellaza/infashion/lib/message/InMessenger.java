package com.bellaza.infashion.lib.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bellaza.infashion.lib.message.InEvent.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息管理工具类
 */
@SuppressLint("UseSparseArrays")
public final class InMessenger {
    /**
     * Static registry of callbacks per event code, delivered by send(). Each method first asks
     * PatchProxy whether a redirect exists for its id; if so, the body here is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static final String TAG = "InMessenger";

    private static final Handler mHandler;
    /**
     * Guarded by its own monitor and also by the class monitor that the synchronized public
     * methods hold.
     */
    private static final HashMap<Integer, List<Callback>> CALLBACKS;

    /**
     * Static initialization.
     */
    static {
        // Bound to the main looper, so FLAG_NORM callbacks always run on the main thread, whatever
        // thread calls send.
        mHandler = new Handler(Looper.getMainLooper());

        CALLBACKS = new HashMap<>();
    }

    /**
     * Register callback of special event.
     * @param code The code of special event.
     * @param cb Callback of the event code.
     */
    public static final synchronized void registerInEvent(final int code, final Callback cb) {
        if(PatchProxy.isSupport(new Object[]{new Integer(code),cb},null,changeQuickRedirect,true,10644, new Class[]{int.class,Callback.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{new Integer(code),cb},null,changeQuickRedirect,true,10644,new Class[]{int.class,Callback.class},void.class);
        }
        else{
            addCallback(code, cb);
        }
    }

    /**
     * Unregister callback of special event.
     * @param code The code of special event.
     * @param cb Callback of the event code.
     */
    public static final synchronized void unregisterInEvent(final int code, final Callback cb) {
        if(PatchProxy.isSupport(new Object[]{new Integer(code),cb},null,changeQuickRedirect,true,10645, new Class[]{int.class,Callback.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{new Integer(code),cb},null,changeQuickRedirect,true,10645,new Class[]{int.class,Callback.class},void.class);
        }
        else{
        removeCallback(code, cb);
        }
    }

    /**
     * Invoke all callbacks of special event on the main thread.<br/>
     * @param code The code of special event.
     * @param data The parameter bundle of the message.
     * @param reply The reply bundle of the message.
     */
    public static final synchronized void send(final int code, final Bundle data, Bundle reply) {
        if(PatchProxy.isSupport(new Object[]{new Integer(code),data,reply},null,changeQuickRedirect,true,10646, new Class[]{int.class,Bundle.class,Bundle.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{new Integer(code),data,reply},null,changeQuickRedirect,true,10646,new Class[]{int.class,Bundle.class,Bundle.class},void.class);
        }
        else{
        // Defaults to FLAG_NORM, so callbacks are only queued and reply is not yet filled in when
        // this returns.
        send(code, data, reply, Callback.FLAG_NORM);
        }
    }

    /**
     * Invoke all callbacks of special event: posted to the main thread for FLAG_NORM,
     * called directly for FLAG_SYNC.<br/>
     * @param code The code of special event.
     * @param data The parameter bundle of the message.
     * @param reply The reply bundle of the message.
     * @param flag The delivery flag.
     */
    public static final synchronized void send(final int code, final Bundle data, Bundle reply, final int flag) {
        if(PatchProxy.isSupport(new Object[]{new Integer(code),data,reply,new Integer(flag)},null,changeQuickRedirect,true,10647, new Class[]{int.class,Bundle.class,Bundle.class,int.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{new Integer(code),data,reply,new Integer(flag)},null,changeQuickRedirect,true,10647,new Class[]{int.class,Bundle.class,Bundle.class,int.class},void.class);
        }
        else{
        synchronized(CALLBACKS) {
            // A code with no registrations, or one whose callbacks were all removed, yields null
            // or an empty list, and nothing runs.
            final List<Callback> list = CALLBACKS.get(code);
            if(list != null) {
                for(final Callback callback : list) {
                    if(flag == Callback.FLAG_NORM) {
                        // Each callback is posted separately. They run later in registration
                        // order, after the locks are released, and all of them share the same data
                        // and reply bundles.
                        mHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;
                            public void run() {
                                if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,10650, new Class[0],void.class)){
                                    PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,10650,new Class[0],void.class);
                                }
                                else{
                                callback.onEvent(code, data, reply, flag);
                                }
                            }
                        });
                    } else if(flag == Callback.FLAG_SYNC) {
                        // Runs on the caller's thread while both locks are held, so other threads
                        // calling register or send wait until it returns. It must not register or
                        // unregister for this same code, because changing the list during this
                        // loop makes the iterator throw ConcurrentModificationException.
                        callback.onEvent(code, data, reply, flag);
                    }
                }
            }
        }
        }
    }

    /**
     * Register callbacks of special event.
     * @param code The code of special event.
     * @param cb Callback of the event code.
     */
    private static final void addCallback(final int code, final Callback cb) {
        if(PatchProxy.isSupport(new Object[]{new Integer(code),cb},null,changeQuickRedirect,true,10648, new Class[]{int.class,Callback.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{new Integer(code),cb},null,changeQuickRedirect,true,10648,new Class[]{int.class,Callback.class},void.class);
        }
        else{
        // A null callback is ignored.
        if(cb != null) {
            synchronized(CALLBACKS) {
                if(CALLBACKS.containsKey(code)) {
                    List<Callback> list = CALLBACKS.get(code);
                    // Duplicates, judged by equals(), are not added, so registering twice still
                    // gives one delivery per send.
                    if(!list.contains(cb)) {
                        list.add(cb);
                    }
                } else {
                    List<Callback> list = new ArrayList<Callback>();
                    list.add(cb);
                    CALLBACKS.put(code, list);
                }
            }
        }
        }
    }

    /**
     * Unregister callbacks of special event.
     * @param code The code of special event.
     * @param cb Callback of the event code.
     */
    private static final void removeCallback(final int code, final Callback cb) {
        if(PatchProxy.isSupport(new Object[]{new Integer(code),cb},null,changeQuickRedirect,true,10649, new Class[]{int.class,Callback.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{new Integer(code),cb},null,changeQuickRedirect,true,10649,new Class[]{int.class,Callback.class},void.class);
        }
        else{
        if(cb != null) {
            synchronized(CALLBACKS) {
                // Lists are never removed from the map; an emptied list stays, and send then
                // iterates over nothing.
                if(CALLBACKS.containsKey(code)) {
                    List<Callback> list = CALLBACKS.get(code);
                    if(list.contains(cb)) {
                        list.remove(cb);
                    }
                }
            }
        }
        }
    }
}
