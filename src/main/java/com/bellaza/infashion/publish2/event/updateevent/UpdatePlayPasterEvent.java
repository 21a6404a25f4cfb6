/*
 * Turns one RowPaster into ready-to-apply settings when the event is constructed. From the row it
 * builds a one-entry BeanPublishFilter out of the filter id and value, and a BeanPublishBeauty out
 * of the beauty block; the white border is copied across by reference. Both private builders first
 * ask PatchProxy and return its dispatched result in place of their own body when it reports
 * support. mPlayInfo is not set here.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.lib.face.beauty.BeanBeautyParam;
import com.bellaza.infashion.lib.publish.bean.BeanPlayInfo;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishBeauty;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishWhiteBorder;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class UpdatePlayPasterEvent extends UpdateEvent
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;

    /**
     * pasters must be non-null: mContext and mRowPasters are assigned first, then reading
     * pasters.filter_id throws NullPointerException.
     */
    public UpdatePlayPasterEvent(BeanBaseOneKeyFacePaster.RowPaster pasters, Context context)
    {
        mContext = context;
        this.mRowPasters = pasters;
        this.beanFilter = getBeanFilter(pasters.filter_id, pasters.filter_value);
        // A null beauty block leaves beauty null, but a non-integer field inside it makes parseInt
        // throw out of the constructor, so no event is created.
        this.beauty = getBeanBeauty(pasters.beauty);
        this.whiteBorder = pasters.white_border;
    }

    public BeanPlayInfo mPlayInfo;
    public BeanPublishFilter beanFilter;
    public BeanBaseOneKeyFacePaster.RowPaster mRowPasters;
    public BeanPublishBeauty beauty;
    public BeanPublishWhiteBorder whiteBorder;

    /**
     * Copies the four string fields into a new BeanBeautyParam as ints, so an eye value of "30"
     * becomes dayan 30.
     */
    private BeanPublishBeauty getBeanBeauty(BeanBaseOneKeyFacePaster.Beauty beauty)
    {
        // When PatchProxy reports support for this method, its dispatched result is returned and
        // the conversion below is skipped.
        if (PatchProxy.isSupport(new Object[]{beauty}, this, changeQuickRedirect, false, 19719, new Class[]{BeanBaseOneKeyFacePaster.Beauty.class}, BeanPublishBeauty.class)) {
            return (BeanPublishBeauty) PatchProxy.accessDispatch(new Object[]{beauty}, this, changeQuickRedirect, false, 19719, new Class[]{BeanBaseOneKeyFacePaster.Beauty.class}, BeanPublishBeauty.class);
        }
        BeanPublishBeauty beanBeauty = null;
        if (beauty != null) {
            beanBeauty = new BeanPublishBeauty();
            beanBeauty.mBeautyParam = new BeanBeautyParam();
            beanBeauty.mBeautyParam.dayan = Integer.parseInt(beauty.eye);
            beanBeauty.mBeautyParam.shoulian = Integer.parseInt(beauty.face);
            beanBeauty.mBeautyParam.meibai = Integer.parseInt(beauty.bright);
            beanBeauty.mBeautyParam.mopi = Integer.parseInt(beauty.skin);
        }


        return beanBeauty;
    }

    private BeanPublishFilter getBeanFilter(String key, String value)
    {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 19720, new Class[]{String.class, String.class}, BeanPublishFilter.class)) {
            return (BeanPublishFilter) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 19720, new Class[]{String.class, String.class}, BeanPublishFilter.class);
        }

        List<BeanPublishFilter.BeanFilter> list = new ArrayList<BeanPublishFilter.BeanFilter>();
        BeanPublishFilter.BeanFilter filter = new BeanPublishFilter.BeanFilter();
        // Fallback ratio if value fails to parse: "abc" throws NumberFormatException and null
        // throws NullPointerException, both caught, leaving 0.8, while "0.5" gives 0.5.
        float ratio = .8f;
        try {
            ratio = Float.valueOf(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        filter.mFilterRatio = ratio;
        int position = SingtonFilterTool.INSTANCE().getValue().getJniPositionByKey(key);
        // A key is used only if it is non-empty and the lookup gives a non-negative position;
        // otherwise the else branch applies.
        if (!TextUtils.isEmpty(key) && position >= 0) {
            filter.mFilterPosition = position;
            filter.key = key;
        } else {
            // Fallback entry with position 0 and the IF_NORMAL_FILTER key, so the list always
            // holds exactly one filter with a key set.
            filter.mFilterPosition = 0;
            filter.key = "IF_NORMAL_FILTER";
        }

        list.add(filter);

        BeanPublishFilter beanPublishFilter = new BeanPublishFilter();
        beanPublishFilter.init(list);
        return beanPublishFilter;
    }

}
