/*
 * Handles the "124" link, which starts a one-key publish flow with preset photo tags.
 * parseParameters stores imageurl, pid, cid and tags, and process parses tags as a JSON array of
 * BeanPhotoTag before picking a route. With an image URL, everything goes to
 * OneKeyUseForPublishUtil. Otherwise the tag list is put in the static BigObject.Tag.sPhotoTag,
 * and either the one-key use flow opens (when pid and cid are both present) or the diary album
 * opens. Nothing happens unless the context is an Activity.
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
import com.bellaza.infashion.lib.util.in.OneKeyUseForPublishUtil;
import com.bellaza.infashion.lib.util.in.OneKeyUseUtil;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:用于发布的，自动打标的
 */
@ProtocolPath(path = "124")
public class OneKeyPublishWithPicTagParamsProcessor extends AbsProtocolProcessor {

    public static ChangeQuickRedirect changeQuickRedirect; // Robust patch hook
    String pidParam;
    String cidParam;
    String tagsParam;
    String imageUrlParam;


    @Override
    public void process(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10860, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10860, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Any non-empty imageurl takes the download route, whatever pid and cid hold.
        boolean needDownload = false;
        if (!TextUtils.isEmpty(imageUrlParam)) {
            needDownload = true;
        }
        boolean isNormalOneKeyUse = false;
        String pid = pidParam;
        String cid = cidParam;
        // Both ids must be non-empty; for example, pid "5" with an empty cid falls through to the
        // album branch.
        if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(cid)) {
            isNormalOneKeyUse = true;
        }

        // The list starts empty and is replaced only by a non-empty parse result, so malformed
        // JSON, "[]" or a null result all leave it empty instead of failing.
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

        // The one-key utilities take an Activity, so a non-Activity context skips every route,
        // including the download one.
        if(context instanceof  Activity){
            Activity activity=(Activity)context;
            if (needDownload) {
                OneKeyUseForPublishUtil.goOneKeyUse(activity, pid, cid, imageUrlParam, list);
            } else {
                // The list is published through this shared static field before either launch,
                // replacing any earlier value.
                BigObject.Tag.sPhotoTag = list;
                if (isNormalOneKeyUse) {
                    boolean useCustomSay = "1".equals("");
                    if (useCustomSay) {//自定义说说
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(context, Router.getActivityClassName("pastermall/onekeyuse")));
                        intent.putExtra("pid", pid);
                        intent.putExtra("cid", cid);
                        startActivitySafely(context,intent);
                    } else {
                        OneKeyUseUtil.goOneKeyUse(activity, pid, cid);
                    }
                } else {//大图片编辑
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(context, Router.getActivityClassName("diary/album")));
                    intent.putExtra("from", "camera_from_one_key_use");
                    startActivitySafely(activity,intent);
                }
            }
        }
    }

    @Override
    public void parseParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10861, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10861, new Class[0], Void.TYPE);
            return;
        }
        // All link keys here are lower-case: "imageurl", "pid", "cid" and "tags".
        imageUrlParam = getParameter("imageurl");
        pidParam = getParameter("pid");
        cidParam = getParameter("cid");
        tagsParam = getParameter("tags");
    }
}
