/*
 * Handles a protocol request for the one-key-use flow with one extra tag. It builds a tag list
 * from an optional JSON tags string, appends one BeanPhotoTag made from tagid, tagName or tagname,
 * and type, and stores the list in BigObject.Tag.sPhotoTag before any routing. With haspop equal
 * to "1" it only points the passed intent at the one-key-use dialog with pid and cid; otherwise it
 * calls OneKeyUseUtil directly, adding the rec_filter id when one is given.
 */
package com.bellaza.infashion.lib.protocol.executant.params;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.util.in.OneKeyUseUtil;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * ============================================================================
 * ClassName: com.bellaza.infashion.lib.protocol.executant.params.OneKeyUseParamsExecutant
 * Description: 单独的一键换装
 * ============================================================================
 */
public class OneKeyUseParamsExecutant implements IExecutant {
    /**
     * Robust hook consulted by PatchProxy before the body of exec runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true on every path of its own body.
     */
    @Override
    public boolean exec(InProtocolParameters protocolParameters, Intent intent, Context context, String url, String appName, String protocol) {
        if (PatchProxy.isSupport(new Object[]{protocolParameters, intent, context, url, appName, protocol}, this, changeQuickRedirect, false, 10856, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{protocolParameters, intent, context, url, appName, protocol}, this, changeQuickRedirect, false, 10856, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            String pid = protocolParameters.params.pid;
            String cid = protocolParameters.params.cid;
            String isOpenOneKeyDialog = protocolParameters.params.haspop;//是否开启pid dialog,1=是,否则为否
            // rec_filter goes onto the intent as filter_id before routing, so it is there in both
            // branches; recId keeps it for the direct call.
            String recId = null;
            if (!TextUtils.isEmpty(protocolParameters.params.rec_filter)) {
                recId = protocolParameters.params.rec_filter;
                intent.putExtra("filter_id", protocolParameters.params.rec_filter);
            }
            // Starts empty so a missing or unparsable tags string still yields a list to append to
            // below.
            List<BeanPhotoTag> beanPhotoTagList = new ArrayList<>();
            if (!TextUtils.isEmpty(protocolParameters.params.tags)) {
                try {
                    beanPhotoTagList = JSON.parseArray(protocolParameters.params.tags, BeanPhotoTag.class);
                    if (beanPhotoTagList == null || beanPhotoTagList.size() <= 0) {
                        beanPhotoTagList = new ArrayList<>();
                    }
                } catch (Exception e) {
                    // Bad JSON is only logged; the list keeps its empty start and the single tag
                    // below is still added.
                    e.printStackTrace();
                }
            }
            // The extra tag is always added, even when every tag param is empty; e.g. no tag
            // params and tags "[]" give a list of one tag with name "" and id left unset.
            BeanPhotoTag beanPhotoTag = new BeanPhotoTag();
            if (!TextUtils.isEmpty(protocolParameters.params.tagid)) {//标签id
                beanPhotoTag.id = protocolParameters.params.tagid;
            }
            String name = "";
            // tagName wins; tagname is only read when tagName is empty.
            if (!TextUtils.isEmpty(protocolParameters.params.tagName)) {//标签名称
                name = protocolParameters.params.tagName;
            } else if (!TextUtils.isEmpty(protocolParameters.params.tagname)) {//标签名称
                name = protocolParameters.params.tagname;
            }
            beanPhotoTag.name = name;
            beanPhotoTag.type = protocolParameters.params.type;//标签类型
            beanPhotoTagList.add(beanPhotoTag);
            // Written before the Activity check, so even a non-Activity context replaces the
            // stored tag list.
            BigObject.Tag.sPhotoTag = beanPhotoTagList;
            if (context instanceof Activity) {
                // Only the exact string "1" opens the dialog; any other value, null included,
                // takes the direct route.
                if ("1".equals(isOpenOneKeyDialog)) {
                    // This branch only fills in the passed intent; it does not start it.
                    intent.setComponent(new ComponentName(context, InConfig.InActivity.ONE_KEY_USE_DIALOG.getActivityClassName()));
                    intent.putExtra("pid", pid);
                    intent.putExtra("cid", cid);
                } else {
                    // The four-argument call is used only when rec_filter was non-empty.
                    if (!TextUtils.isEmpty(recId)) {
                        OneKeyUseUtil.goOneKeyUse((Activity) context, pid, cid, recId);
                    } else {
                        OneKeyUseUtil.goOneKeyUse((Activity) context, pid, cid);
                    }
                }
            }
            return true;
        }
    }
}
