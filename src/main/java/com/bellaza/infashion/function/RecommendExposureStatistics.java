/*
 * Collects recommendation exposures from the work detail page and uploads each id at most once
 * until clear() is called. Beans go into a set that merges equal ids, and every id that is sent is
 * remembered in a second set; before each upload, beans whose ids were already sent are removed.
 * An upload happens when at least 30 beans remain after that filter, or through sendAllRemain for
 * any leftovers, and each request carries the cate of one bean in the batch as its page.
 */
package com.bellaza.infashion.function;

import android.content.Context;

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

/**
 * @description 作品详情页 -  推荐 - 曝光
 */
public class RecommendExposureStatistics {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = RecommendExposureStatistics.class.getSimpleName();
    private static Context mContext;

    /**
     * Every id uploaded since the last clear(); filterHasHad checks against it so that ids are not
     * resent.
     */
    private Set<String> mSetIdSended = new HashSet<>();
    private Set<BeanRecommendExposure> mSetNew = new HashSet<>();

    private static RecommendExposureStatistics sPasterExposure;
    private final int UPLOAD_THRESHOLD = 30;

    private RecommendExposureStatistics() {
    }

    public static RecommendExposureStatistics instance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9120, new Class[]{Context.class}, RecommendExposureStatistics.class)) {
            return (RecommendExposureStatistics) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9120, new Class[]{Context.class}, RecommendExposureStatistics.class);
        } else {
            if (null == sPasterExposure) {
                sPasterExposure = new RecommendExposureStatistics();
            }
            // Unlike the friend feed statistics, the stored context is replaced on every call, not
            // only when the singleton is created.
            if (context != null) {
                mContext = context.getApplicationContext();
            } else {
                mContext = BaseApplication.getInstance();
            }
            return sPasterExposure;
        }
    }

    public void recordExposured(BeanRecommendExposure bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 9121, new Class[]{BeanRecommendExposure.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 9121, new Class[]{BeanRecommendExposure.class}, void.class);
        } else {
            if (bean != null) {
                // A bean whose id is already queued is not added again, so repeated exposures of
                // one item count once toward the threshold.
                mSetNew.add(bean);
                checkAndSend();
            }
        }
    }

    public void recordExposuredForList(List<BeanRecommendExposure> bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 9122, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 9122, new Class[]{List.class}, void.class);
        } else {
            for (BeanRecommendExposure item : bean) {
                recordExposured(item);
            }
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9123, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9123, new Class[0], void.class);
        } else {
            mSetNew.clear();
            // Forgetting the sent ids lets every id be uploaded again.
            mSetIdSended.clear();
        }
    }

    private void checkAndSend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9124, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9124, new Class[0], void.class);
        } else {
            if (mSetNew.size() >= UPLOAD_THRESHOLD) {
                // Example: 30 beans are queued and 5 were already sent, so 25 remain after
                // filtering; nothing is sent and the 25 wait for more.
                filterHasHad();
                if (mSetNew.size() >= UPLOAD_THRESHOLD) {
                    // HashSet order is unspecified, so the page comes from whichever bean the
                    // iterator returns first, and the whole batch is sent under that value.
                    String cate = mSetNew.iterator().next().cate;
                    StringBuilder stringBuilder = new StringBuilder();
                    for (BeanRecommendExposure item : mSetNew) {
                        // Each entry is id_type; id "abc" with the default type gives
                        // "abc_detail_rec", and the entries are comma-joined with the final comma
                        // trimmed below.
                        stringBuilder.append(item.id).append("_").append(item.type_int).append(",");
                        mSetIdSended.add(item.id);
                    }
                    mSetNew.clear();
                    stringBuilder.setLength(stringBuilder.length() - 1);
                    sendToInServer(stringBuilder.toString(), cate);
                }
            }
        }
    }

    public void sendAllRemain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9125, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9125, new Class[0], void.class);
        } else {
            // Filtering first means the leftover flush never resends an id that an earlier batch
            // already covered.
            filterHasHad();
            if (mSetNew.size() > 0) {
                String cate = mSetNew.iterator().next().cate;
                StringBuilder stringBuilder = new StringBuilder();
                for (BeanRecommendExposure item : mSetNew) {
                    stringBuilder.append(item.id).append("_").append(item.type_int).append(",");
                    mSetIdSended.add(item.id);
                }
                if (mSetNew.size() > 0) {
                    stringBuilder.setLength(stringBuilder.length() - 1);
                    mSetNew.clear();
                    sendToInServer(stringBuilder.toString(), cate);
                }
            }
        }
    }

    /**
     * 过滤已经统计过的id
     */
    private void filterHasHad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9126, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9126, new Class[0], void.class);
        } else {
            // Removal goes through the iterator, because removing from the set inside a for-each
            // loop would throw ConcurrentModificationException.
            Iterator<BeanRecommendExposure> iterator = mSetNew.iterator();
            while (iterator.hasNext()) {
                if (mSetIdSended.contains(iterator.next().id)) {
                    iterator.remove();
                }
            }
        }
    }

    private void sendToInServer(String ids, String page) {
        if (PatchProxy.isSupport(new Object[]{ids, page}, this, changeQuickRedirect, false, 9127, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ids, page}, this, changeQuickRedirect, false, 9127, new Class[]{String.class, String.class}, void.class);
        } else {
            // Every batch uses the same fixed action; only ids and page differ between requests.
            HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/discover/exposure");
            launcher.putParam("action", "um_client_photodetailpage_seeagain_contentbg_30");
            launcher.putParam("ids", ids);
            launcher.putParam("page", page);
            launcher.excute(BaseBean.class);
        }
    }

}
