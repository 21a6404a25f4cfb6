/*
 * Converts the publish screen's relation-paster data into the two paster beans used elsewhere, and
 * keeps a most-recent-first history of used pasters. Each converter builds a fresh object and
 * copies a few fields across. savePasterToHistory reads the preference data from PasterInfo, edits
 * its seriesRecent list in place and then calls saveColomnOneDatas.
 */
package com.bellaza.infashion.publish2.util;

import android.content.Context;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.module.paster.bean.Bean_Preference_My;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.bellaza.infashion.publish2.component.function.paster.bean.PublishRelationPasterBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PasterUtils {
    /**
     * Robust hot-fix hook shared by the three methods here: each first asks PatchProxy.isSupport
     * whether a patch is registered for it, and if so returns what PatchProxy.accessDispatch gives
     * instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only id and url are copied into the new BeanPaster, so thumb_url is dropped; bean must be
     * non-null or the field reads throw NullPointerException.
     */
    public static BeanPaster coverLocalPasterToCommonPaster(PublishRelationPasterBean.PublishRelationPasterData bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, null, changeQuickRedirect, true, 19770, new Class[]{PublishRelationPasterBean.PublishRelationPasterData.class}, BeanPaster.class)) {
            return (BeanPaster) PatchProxy.accessDispatch(new Object[]{bean}, null, changeQuickRedirect, true, 19770, new Class[]{PublishRelationPasterBean.PublishRelationPasterData.class}, BeanPaster.class);
        } else {
            BeanPaster commonPaster = new BeanPaster();
            commonPaster.id = bean.id;
            commonPaster.url = bean.url;
            return commonPaster;
        }
    }

    /**
     * Unlike the BeanPaster conversion, thumb_url is kept here; every other field of the new
     * Bean_Local_Paster keeps its constructor default.
     */
    public static Bean_Local_Paster coverPasterToLocalPaster(PublishRelationPasterBean.PublishRelationPasterData bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, null, changeQuickRedirect, true, 19771, new Class[]{PublishRelationPasterBean.PublishRelationPasterData.class}, Bean_Local_Paster.class)) {
            return (Bean_Local_Paster) PatchProxy.accessDispatch(new Object[]{bean}, null, changeQuickRedirect, true, 19771, new Class[]{PublishRelationPasterBean.PublishRelationPasterData.class}, Bean_Local_Paster.class);
        } else {
            Bean_Local_Paster paster = new Bean_Local_Paster();
            paster.id = bean.id;
            paster.thumb_url = bean.thumb_url;
            paster.url = bean.url;
            return paster;
        }
    }

    public static void savePasterToHistory(Context context, Bean_Local_Paster bean) {
        if (PatchProxy.isSupport(new Object[]{context, bean}, null, changeQuickRedirect, true, 19772, new Class[]{Context.class, Bean_Local_Paster.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, bean}, null, changeQuickRedirect, true, 19772, new Class[]{Context.class, Bean_Local_Paster.class}, void.class);
        } else {
            // The edits below are made on the object returned here, and saveColomnOneDatas takes
            // no argument, so what gets saved is whatever PasterInfo holds rather than anything
            // this method passes in.
            Bean_Preference_My bean_preference_my = PasterInfo.instance(context).getColomnOneDatas();
            if (bean_preference_my.seriesRecent != null) {
                //判断同一个贴纸是否存在
                int isHas = -1;
                int count = bean_preference_my.seriesRecent.pasters.size();
                for (int i = 0; i < count; ++i) {
                    // The match is by id using equals, so a paster with a known id counts as
                    // present even if its urls differ.
                    if (bean_preference_my.seriesRecent.pasters.get(i).id.equals(bean.id)) {
                        isHas = i;
                        break;
                    }
                }
                if (isHas == -1) {
                    //不存在
                    if (count > 17) {
                        bean_preference_my.seriesRecent.pasters.remove(bean_preference_my.seriesRecent.pasters.size() - 1);
                    }
                    bean_preference_my.seriesRecent.pasters.add(0, bean);
                } else {
                    //存在，顶置位置
                    bean_preference_my.seriesRecent.pasters.remove(isHas);
                    // The new bean object, not the stored one, is what ends up at index 0, and the
                    // list size does not change.
                    bean_preference_my.seriesRecent.pasters.add(0, bean);
                }
                PasterInfo.instance(context).saveColomnOneDatas();
            } else {
                //最近贴纸为空，创建最近贴纸系列
                bean_preference_my.seriesRecent = new Bean_Local_Series();
                // The name comes from a string resource, so it is taken in the device language at
                // the moment the series is first created.
                bean_preference_my.seriesRecent.name = context.getString(R.string.publish_my_history);
                bean_preference_my.seriesRecent.type = 1;
                bean_preference_my.seriesRecent.pasters.add(bean);
                PasterInfo.instance(context).saveColomnOneDatas();
            }
        }
    }
}
