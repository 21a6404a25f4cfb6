/*
 * Batches ids of exposed recommended items and uploads them to the discover exposure endpoint.
 * recordExposured adds beans to a pending set; once it holds 30, checkAndSend drops ids already
 * sent and, if 30 still remain, joins them as id_type pairs and sends one request. sendAllRemain
 * flushes whatever is pending regardless of size, and clear forgets both pending and sent ids so
 * the same ids can be uploaded again. One instance is shared process-wide and keeps a static
 * context for its requests.
 */
package com.bellaza.infashion.photo.util;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RecommendExposureStatistics {
    private final String TAG = "RecommendExposureStatistics";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lazily created single instance returned by instance().
     */
    private static RecommendExposureStatistics sPasterExposure;
    /**
     * Context for the upload request, replaced on every instance() call.
     */
    private static Context mContext;

    /**
     * Ids already uploaded; filterHasHad drops pending beans whose id is here until clear()
     * empties it.
     */
    private Set<String> mSetIdSended = new HashSet<>();
    /**
     * Pending beans; duplicates are judged by BeanRecommendExposure.equals and hashCode, so two
     * beans with the same non-empty id count once.
     */
    private Set<BeanRecommendExposure> mSetNew = new HashSet<>();
    /**
     * Batch size: checkAndSend uploads only when at least 30 not-yet-sent beans are pending.
     */
    private final int UPLOAD_THRESHOLD = 30;

    private RecommendExposureStatistics() {
    }

    public static RecommendExposureStatistics instance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 16803, new Class[]{Context.class}, RecommendExposureStatistics.class)) {
            return (RecommendExposureStatistics) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 16803, new Class[]{Context.class}, RecommendExposureStatistics.class);
        }
        if (sPasterExposure == null) {
            sPasterExposure = new RecommendExposureStatistics();
        }
        // The context is refreshed even when the instance already exists; the application context
        // is stored rather than the caller's, and BaseApplication stands in when none is given.
        if (context != null) {
            mContext = context.getApplicationContext();
        } else {
            mContext = BaseApplication.getInstance();
        }
        return sPasterExposure;
    }

    public void recordExposured(BeanRecommendExposure recommendExposurebean) {
        if (PatchProxy.isSupport(new Object[]{recommendExposurebean}, this, changeQuickRedirect, false, 16804, new Class[]{BeanRecommendExposure.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{recommendExposurebean}, this, changeQuickRedirect, false, 16804, new Class[]{BeanRecommendExposure.class}, void.class);
            return;
        }
        // Null beans are ignored; each accepted bean triggers a threshold check, so an upload can
        // happen inside this call.
        if (recommendExposurebean != null) {
            mSetNew.add(recommendExposurebean);
            checkAndSend();
        }
    }

    public void recordExposuredForList(List<BeanRecommendExposure> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 16805, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 16805, new Class[]{List.class}, void.class);
            return;
        }
        // Beans pass through recordExposured one at a time, so a long list can trigger several
        // uploads; the list itself must not be null.
        for (BeanRecommendExposure recommendExposurebean : list) {
            recordExposured(recommendExposurebean);
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16806, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16806, new Class[0], void.class);
            return;
        }
        // Emptying mSetIdSended as well means ids sent earlier can be queued and uploaded again
        // afterwards.
        mSetNew.clear();
        mSetIdSended.clear();
    }

    private void checkAndSend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16807, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16807, new Class[0], void.class);
            return;
        }
        // The size is tested before and after filtering: 30 pending with 5 already sent leaves 25,
        // so nothing is sent and those 25 wait for more beans.
        if (mSetNew.size() >= UPLOAD_THRESHOLD) {
            filterHasHad();
            if (mSetNew.size() >= UPLOAD_THRESHOLD) {
                // The page value comes from whichever bean the HashSet yields first; the whole
                // batch is sent under that one cate.
                String cate = mSetNew.iterator().next().cate;
                StringBuilder sb = new StringBuilder();
                for (BeanRecommendExposure bean : mSetNew) {
                    // Each entry becomes id, underscore, type_int and a comma; ids a and b with
                    // the default type give a_detail_rec,b_detail_rec once the trailing comma is
                    // cut.
                    sb.append(bean.id).append("_").append(bean.type_int).append(",");
                    mSetIdSended.add(bean.id);
                }
                // The batch is marked sent and cleared before the request is made, so its ids are
                // not queued again whatever the request's outcome.
                mSetNew.clear();
                // Drops the final comma; the builder is never empty here, since at least 30
                // entries were appended.
                sb.setLength(sb.length() - 1);
                sendToInServer(sb.toString(), cate);
            }
        }
    }

    /**
     * 发送未发送的数据
     */
    public void sendAllRemain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16808, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16808, new Class[0], void.class);
            return;
        }
        // Filtering runs first, so the flush sends only ids not uploaded before, with no minimum
        // batch size.
        filterHasHad();
        if (mSetNew.size() > 0) {
            String cate = mSetNew.iterator().next().cate;
            StringBuilder sb = new StringBuilder();
            for (BeanRecommendExposure bean : mSetNew) {
                sb.append(bean.id).append("_").append(bean.type_int).append(",");
                mSetIdSended.add(bean.id);
            }
            if (mSetNew.size() > 0) {
                sb.setLength(sb.length() - 1);
            }
            mSetNew.clear();
            sendToInServer(sb.toString(), cate);
        }
    }

    private void filterHasHad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16809, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16809, new Class[0], void.class);
            return;
        }
        // Removal goes through the iterator because removing from mSetNew directly while iterating
        // it would throw ConcurrentModificationException.
        Iterator<BeanRecommendExposure> iterator = mSetNew.iterator();
        while (iterator.hasNext()) {
            BeanRecommendExposure bean = iterator.next();
            if (mSetIdSended.contains(bean.id)) {
                iterator.remove();
            }
        }
    }

    private void sendToInServer(String ids, String cate) {
        if (PatchProxy.isSupport(new Object[]{ids, cate}, this, changeQuickRedirect, false, 16810, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ids, cate}, this, changeQuickRedirect, false, 16810, new Class[]{String.class, String.class}, void.class);
            return;
        }
        // Uses the stored context and method code 0; no completion listener is set, so the
        // response is not handled in this class.
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "/client/discover/exposure");
        launcher.putParam("action", "um_client_photodetailpage_seeagain_contentbg_30");
        launcher.putParam("ids", ids);
        // The batch's cate is sent as the page parameter.
        launcher.putParam("page", cate);
        launcher.excute(BaseBean.class);
    }


    /**
     * Exposure record whose identity is the id alone; cate and type_int play no part in set
     * membership.
     */
    public static class BeanRecommendExposure {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final long serialVersionUID = 9004975657786071029L;
        public String id;
        /**
         * cate and type_int both default to detail_rec unless the caller overwrites them.
         */
        public String cate = "detail_rec";
        public String type_int = "detail_rec";

        @Override
        public boolean equals(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 16811, new Class[]{Object.class}, boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 16811, new Class[]{Object.class}, boolean.class);
            }
            // Equal only when this id is non-empty and matches the other's id; with an empty id
            // equals returns false even against itself, so distinct beans with empty ids never
            // merge in the set.
            if (obj != null && obj instanceof BeanRecommendExposure) {
                BeanRecommendExposure objBean = (BeanRecommendExposure) obj;
                if (!TextUtils.isEmpty(this.id) && this.id.equals(objBean.id)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * A non-empty id hashes to its first char as an int, so "12" gives 49; equal ids share a
         * first char and thus agree with equals, while ids starting with the same char share a
         * hash.
         */
        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16812, new Class[0], int.class)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16812, new Class[0], int.class);
            }
            // 空id不会与任何对象相等，给固定的哈希值
            return TextUtils.isEmpty(this.id) ? 0 : this.id.charAt(0);
        }
    }
}
