/*
 * Handles the "108" link, which starts the one-key use flow for a pid and cid. parseParameters
 * stores eight parameters. process builds a photo tag list from the tags JSON, appends one tag
 * made from tagid, tagName and type, and stores the list in the static BigObject.Tag.sPhotoTag.
 * When the context is an Activity, it then fills an Intent for the onekeyuse activity (haspop "1")
 * or calls OneKeyUseUtil directly, passing the recommended filter when there is one. The Intent
 * goes to startActivitySafely at the end in every case.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.util.in.OneKeyUseUtil;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@ProtocolPath(path = "108")
public class OneKeyUseParamsProcessor extends AbsProtocolProcessor {

    public static ChangeQuickRedirect changeQuickRedirect; // Robust patch hook
    String pidParam;
    String cidParam;
    String hasPopParam;
    String recFilterParam;
    String tagsParam;
    String tagIdParam;
    String tagNameParam;
    String typeParam;

    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10862, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10862, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        String pid = pidParam;
        String cid = cidParam;
        String hasPop = hasPopParam;
        Intent intent = new Intent();
        String filterId = null;
        // A non-empty rec_filter goes both into the filter_id extra and into filterId, which picks
        // the OneKeyUseUtil overload below.
        if (!TextUtils.isEmpty(recFilterParam)) {
            intent.putExtra("filter_id", recFilterParam);
            filterId = recFilterParam;
        }

        // As in the publish processor, malformed JSON or an empty array leaves this list empty;
        // errors are only printed.
        List<BeanPhotoTag> list = new ArrayList<BeanPhotoTag>();
        if (!TextUtils.isEmpty(tagsParam)) {
            try {
                List<BeanPhotoTag> photoTags = JSON.parseArray(tagsParam, BeanPhotoTag.class);
                if (photoTags != null && photoTags.size() > 0) {
                    list = photoTags;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // One tag is always appended, even when tagid, tagName and type are all missing. Its id
        // then keeps the BeanPhotoTag default and its name is "". For example, tags "[]" with
        // tagid "7" gives a one-element list.
        BeanPhotoTag beanPhotoTag = new BeanPhotoTag();
        if (!TextUtils.isEmpty(tagIdParam))
            beanPhotoTag.id = tagIdParam;
        // The name defaults to "" rather than null when tagName is empty.
        String tagNameParamTemp = "";
        if (!TextUtils.isEmpty(tagNameParam))
            tagNameParamTemp=tagNameParam;
        else if (!TextUtils.isEmpty(tagNameParam))
            tagNameParamTemp=tagNameParam;

        beanPhotoTag.name = tagNameParamTemp;
        beanPhotoTag.type = typeParam;
        list.add(beanPhotoTag);
        // The list is stored before any launch and replaces any earlier value in this shared
        // static field.
        BigObject.Tag.sPhotoTag = list;
        if(context instanceof Activity) {
            Activity activity = (Activity) context;

            // Only haspop "1" takes the Intent route, with pid and cid added as extras; any other
            // value, null included, calls OneKeyUseUtil.
            if ("1".equals(hasPop)) {
                intent.setComponent(new ComponentName(context, Router.getActivityClassName("pastermall/onekeyuse")));
                intent.putExtra("pid", pid);
                intent.putExtra("cid", cid);
            } else {
                // Without a filter, the three-argument overload is used.
                if (!TextUtils.isEmpty(filterId)) {
                    OneKeyUseUtil.goOneKeyUse(activity, pid, cid, filterId);

                } else {
                    OneKeyUseUtil.goOneKeyUse(activity, pid, cid);

                }
            }
        }
        // When rec_filter was set, the Intent carries filter_id here in both branches.
        startActivitySafely(context,intent);
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10863, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10863, new Class[0], Void.TYPE);
            return;
        }
        pidParam = getParameter("pid");
        cidParam = getParameter("cid");
        hasPopParam = getParameter("haspop");
        recFilterParam = getParameter("rec_filter");
        tagsParam= getParameter("tags");
        tagIdParam = getParameter("tagid");
        // The key "tagName" is mixed-case, unlike the other link keys.
        tagNameParam = getParameter("tagName");
        typeParam = getParameter("type");
    }
}
