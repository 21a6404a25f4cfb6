/*
 * Decides whether a filter shows a "new" badge and records when the badge is cleared, keeping one
 * key per filter name in a SpStore named after the login token. Only names in the gender-specific
 * list take part. The female and male lists are currently the same, and GenderUtil picks which one
 * is used. Both public checks return false while mNewSupport is false.
 */
package com.bellaza.infashion.publish.component.filter;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.utils.GenderUtil;

import java.util.List;

/**
 * 滤镜相关引导的判断记录 单行new icon；滤镜使用引导；超级滤镜提示语（保留）
 */
public class FilterGuideUtil {

    /**
     * Appended to the login token so that each logged-in account gets its own store.
     */
    private static final String PNAME = "_filter_guide";

    private SpStore mStore;

    private List<BeanPublishFilter> mBeanFilters;

    private String mToken;
    private Context mContext;

    /**
     * Gates both public methods. It is never set to true in this class.
     */
    private boolean mNewSupport = false;
    private String[] FILTER_LIST_FEMALE = {"鲜亮","暖暖","薄暮"};
    private String[] FILTER_LIST_MALE = {"鲜亮","暖暖","薄暮"};

    public FilterGuideUtil(Context c) {

        // With a null context, mContext and mStore stay null, and the mContext checks in the
        // public methods keep mStore from being used.
        if (c != null) {
            mContext = c;
            mToken = LoginPrefs.getInstance(c).getLoginData()._token;
            mStore = new SpStore(c, mToken + PNAME);
        }
    }

    public boolean isNewFilter(BeanPublishFilter.BeanFilter filter) {
        if (mNewSupport && mContext != null) {
            if (GenderUtil.isMale(mContext)) {
                return isNewFilter(FILTER_LIST_MALE, filter);
            } else {
                return isNewFilter(FILTER_LIST_FEMALE, filter);
            }
        }

        return false;
    }

    /**
     *  设置 new 标志
     * @param filter
     * @return
     */
    public boolean setNewFilter(BeanPublishFilter.BeanFilter filter) {

        if (mNewSupport && mContext != null) {
            if (GenderUtil.isMale(mContext)) {
                return setNewFilter(FILTER_LIST_MALE, filter);
            } else {
                return setNewFilter(FILTER_LIST_FEMALE, filter);
            }
        }

        return false;
    }

    /**
     * Writes an empty value under the filter name, which makes isNewFilter treat that filter as
     * seen. It returns false whether or not anything was written.
     */
    private boolean setNewFilter(String[] array, BeanPublishFilter.BeanFilter filter) {
        if (filter != null && contains(array, filter.filterName)) {
            mStore.put(filter.filterName, "");
        }
        return false;
    }

    private boolean isNewFilter(String[] array, BeanPublishFilter.BeanFilter filter) {
        if (filter != null && contains(array, filter.filterName)) {
           // Reads with a default of "1". The filter counts as new unless the stored value is
           // empty, which setNewFilter writes.
           String value =  mStore.get(filter.filterName, "1");
            if (!TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    private boolean contains(String[] array, String element) {
        boolean result = false;
        // An exact, case-sensitive match. A null or empty list, or an empty name, gives false.
        if (array != null && array.length != 0 && !TextUtils.isEmpty(element)) {
            for (String item : array) {
                if (element.equals(item)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

}
