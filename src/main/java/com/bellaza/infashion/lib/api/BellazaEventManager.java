/*
 * Keeps listeners per event name and delivers events to them. The table lock guards only lookups
 * and inserts of per-name lists, and each list has its own lock, so the two locks are never held
 * together. postEvent snapshots a name's list and calls each listener in registration order,
 * returning the last listener's result or -10 when none ran.
 */
package com.bellaza.infashion.lib.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class BellazaEventManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps an event name to its listeners; a list, once created, stays in the table until
     * removeAllEventListener clears it, even when emptied.
     */
    protected HashMap<String, LinkedList<BellazaListener>> _listenerTable = new HashMap<String, LinkedList<BellazaListener>>();
    protected BellazaAPI _bellazaAPI = null;

    /**
     * Package-private; the API object given here is passed to every listener call.
     */
    BellazaEventManager(BellazaAPI bellazaAPI) {
        this._bellazaAPI = bellazaAPI;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void addEventListener(String eventName, BellazaListener listener) {
        if (PatchProxy.isSupport(new Object[]{eventName, listener}, this, changeQuickRedirect, false, 9298, new Class[]{String.class, BellazaListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, listener}, this, changeQuickRedirect, false, 9298, new Class[]{String.class, BellazaListener.class}, Void.TYPE);
            return;
        }
        LinkedList listeners = null;

        // Get-or-create under the table lock, so two callers adding for a new name share one list.
        synchronized (this._listenerTable) {
            listeners = (LinkedList) this._listenerTable.get(eventName);
            if (listeners == null) {
                listeners = new LinkedList();
                this._listenerTable.put(eventName, listeners);
            }
        }

        // Duplicates are allowed: adding the same listener twice makes it fire twice per event.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeEventListener(String eventName, BellazaListener listener) {
        if (PatchProxy.isSupport(new Object[]{eventName, listener}, this, changeQuickRedirect, false, 9299, new Class[]{String.class, BellazaListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, listener}, this, changeQuickRedirect, false, 9299, new Class[]{String.class, BellazaListener.class}, Void.TYPE);
            return;
        }
        LinkedList listeners = null;

        synchronized (this._listenerTable) {
            listeners = this._listenerTable.get(eventName);
        }

        if (listeners != null) {
            // remove drops only the first match, so the loop repeats until every copy of the
            // listener is gone.
            synchronized (listeners) {
                while (listeners.remove(listener)) ;
            }
        }
    }

    public void removeAllEventListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9300, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9300, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this._listenerTable) {
            // Only the table is cleared; a postEvent that already copied a list still finishes
            // delivering to it.
            this._listenerTable.clear();
        }
    }

    /**
     * The byte arrays go through BellazaEvent, so a null array throws before dispatch.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public int postEvent(byte[] event, byte[] param, byte[] type, byte[] service) {
        if (PatchProxy.isSupport(new Object[]{event, param, type, service}, this, changeQuickRedirect, false, 9301, new Class[]{byte[].class, byte[].class, byte[].class, byte[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{event, param, type, service}, this, changeQuickRedirect, false, 9301, new Class[]{byte[].class, byte[].class, byte[].class, byte[].class}, Integer.TYPE)).intValue();
        }
        BellazaEvent e = new BellazaEvent(event, param, type, service);
        return postEvent(e);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public int postEvent(BellazaEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 9302, new Class[]{BellazaEvent.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 9302, new Class[]{BellazaEvent.class}, Integer.TYPE)).intValue();
        }
        // Stays -10 when no list exists for the name or the list is empty, since no listener runs.
        int ret = -10;
        LinkedList listeners = null;

        synchronized (this._listenerTable) {
            listeners = _listenerTable.get(e.getEvent());
        }

        if (listeners != null) {
            LinkedList listenerList = null;

            // Iterate over a copy so listeners can change while dispatching
            synchronized (listeners) {
                listenerList = new LinkedList(listeners);
            }

            for (Iterator localIterator = listenerList.iterator(); localIterator.hasNext(); ) {
                BellazaListener listener = (BellazaListener) localIterator.next();
                // Each result overwrites the previous one; with listeners returning 0 then 3,
                // postEvent returns 3. A listener that throws stops the remaining ones.
                ret = listener.onEvent(e, this._bellazaAPI);
            }
        }
        return ret;
    }
}
