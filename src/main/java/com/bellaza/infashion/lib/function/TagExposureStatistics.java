/*
 * Collects tag ids reported as exposed, drops any already posted since the last clear(), and posts
 * the rest to the stats host as one comma-joined "ids" parameter. Callers get the shared instance
 * from instance(), then record ids one at a time or as lists. Recording alone posts only once at
 * least 50 new ids are pending, while recordExposuredForPasterListAndSend() and sendAllRemain()
 * post whatever is pending. Pending and sent ids live in two sets on the single instance. Every
 * method except the constructor first asks PatchProxy and, when it reports support, hands the call
 * to changeQuickRedirect instead of running its body.
 */
package com.bellaza.infashion.lib.function;

import android.content.Context;

import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TagExposureStatistics {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = TagExposureStatistics.class.getSimpleName();
    /**
     * Static, so it outlives any one instance() call; each call overwrites it, and sendToServer()
     * passes it to HttpLauncher.
     */
    private static Context mContext;
    /**
     * Ids already posted; filterHasHad() removes these from the pending set, and only clear()
     * empties this set.
     */
    private Set<String> mPasterIdSetSended = new HashSet<String>();//已发送的贴纸id集合
    /**
     * Ids recorded but not yet posted; being a set, an id counts once however often it is
     * recorded.
     */
    private Set<String> mPasterIdSetNew = new HashSet<>();
    private static TagExposureStatistics sPasterExposure;


    private TagExposureStatistics() {
    }

    public static TagExposureStatistics instance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10252, new Class[]{Context.class}, TagExposureStatistics.class)) {
            return (TagExposureStatistics) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10252, new Class[]{Context.class}, TagExposureStatistics.class);
        } else {
            // The instance is made on the first call and reused after. The context is reset on
            // every call: it stores getApplicationContext() of the passed context, or
            // BaseApplication's instance when null is passed.
            if (sPasterExposure == null) {
                sPasterExposure = new TagExposureStatistics();
            }
            if (context != null) {
                mContext = context.getApplicationContext();
            } else {
                mContext = BaseApplication.getInstance();
            }
            return sPasterExposure;
        }
    }

    public void recordExposured(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 10253, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 10253, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (id != null) {
            mPasterIdSetNew.add(id);
            // Checked after each add, so a batch posts as soon as the pending set reaches 50.
            checkAndSend();
        }
    }

    public void recordExposuredForPasterList(List<String> ids) {
        if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, 10254, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, 10254, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (ids != null) {
            for (String id : ids) {
                if (id != null) {
                    mPasterIdSetNew.add(id);
                    // The threshold is checked after every single id. Starting from empty, with no
                    // ids sent before, a list of 120 new ids posts a batch of 50, then another of
                    // 50, and leaves 20 pending.
                    checkAndSend();
                }
            }
        }
    }

    public void recordExposuredForPasterListAndSend(List<String> ids) {
        if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, 10255, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, 10255, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty list returns without posting, even if ids from earlier calls are still
        // pending.
        if (ids != null && ids.size() != 0) {
            for (String id : ids) {
                if (id != null) {
                    mPasterIdSetNew.add(id);
                } else {
                    continue;
                }
            }
            // Posts every pending id however few there are, not only at 50.
            sendAllRemain();
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10256, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10256, new Class[0], Void.TYPE);
            return;
        }
        // Emptying the sent set as well means ids posted before can be posted again.
        mPasterIdSetNew.clear();
        mPasterIdSetSended.clear();
    }

    public void sendAllRemain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10257, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10257, new Class[0], Void.TYPE);
            return;
        }
        // Example: pending {a, b} and sent {b} leaves {a}; the loop builds "a,", moves a into the
        // sent set, and the trailing comma is cut so "a" is posted. The order of ids in the string
        // follows HashSet iteration and is not fixed.
        filterHasHad();
        if (mPasterIdSetNew.size() > 0) {
            final StringBuilder stringBuilder = new StringBuilder();
            for (String id : mPasterIdSetNew) {
                stringBuilder.append(id).append(",");
                mPasterIdSetSended.add(id);
            }
            // Both sets are updated before the post, and the post's outcome is never read here, so
            // these ids count as sent either way.
            mPasterIdSetNew.clear();
            if (stringBuilder.length() > 1) {
                stringBuilder.setLength(stringBuilder.length() - 1);
                sendToServer(stringBuilder.toString());
            }
        }
    }

    //if size >=50,send
    private void checkAndSend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10258, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10258, new Class[0], Void.TYPE);
            return;
        }
        // Already-sent ids still count toward 50 until filtered. For example, 50 pending of which
        // 3 were sent leaves 47 after filtering; those stay pending and nothing is posted.
        if (mPasterIdSetNew.size() >= 50) {
            filterHasHad();
            //filter以后还要判断是否超过50
            if (mPasterIdSetNew.size() >= 50) {
                final StringBuilder stringBuilder = new StringBuilder();
                for (String id : mPasterIdSetNew) {
                    stringBuilder.append(id).append(",");
                    mPasterIdSetSended.add(id);
                }
                mPasterIdSetNew.clear();
                if (stringBuilder.length() > 0) {
                    stringBuilder.setLength(stringBuilder.length() - 1);
                    sendToServer(stringBuilder.toString());
                }
            }
        }
    }

    private void filterHasHad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10259, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10259, new Class[0], Void.TYPE);
            return;
        }
        // Removing through the iterator lets entries be deleted while walking the set; calling
        // remove on the set inside this loop would throw ConcurrentModificationException.
        Iterator<String> ite = mPasterIdSetNew.iterator();
        while (ite.hasNext()) {
            String pasterId = ite.next();
            if (mPasterIdSetSended.contains(pasterId)) {
                ite.remove();
            }
        }
    }

    //here send。to server
    private void sendToServer(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 10260, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 10260, new Class[]{String.class}, Void.TYPE);
            return;
        }
        LogUtil.d(TAG, "sendToServer: " + s);
        // Posts to onepiece/tag_exposure.html on Constants.Link.HOST_STATS1 with the joined ids as
        // "ids" and parses the reply as BaseBean. A failed post does not put the ids back into the
        // pending set.
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST_STATS1, "onepiece/tag_exposure.html");
        launcher.setClientType(1);
        launcher.putParam("ids", s);
        launcher.excute(BaseBean.class);
    }
}
