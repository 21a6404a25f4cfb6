/*
 * Handles a protocol request that opens the one-key-use flow, optionally with a person image and a
 * list of photo tags. It reads imageurl, pid, cid and a JSON tags string from
 * protocolParameters.params and parses the tags into BeanPhotoTag objects. It then picks one of
 * three routes: the publish helper when an image URL is present, the plain one-key helper when
 * both pid and cid are set, or the camera/gallery screen otherwise. Nothing is launched unless the
 * context is an Activity.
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
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.util.in.OneKeyUseForPublishUtil;
import com.bellaza.infashion.lib.util.in.OneKeyUseUtil;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * ============================================================================
 * ClassName: com.bellaza.infashion.lib.protocol.executant.params.OneKeyPublishWithPicTagParamsExecutant
 * Description: 带人图带标签的跳转
 * ============================================================================
 */
public class OneKeyPublishWithPicTagParamsExecutant implements IExecutant {
    /**
     * Hook read by PatchProxy; when it holds a Robust patch for exec, the patched code runs
     * instead of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true on every path of its own body, whether or not a route was launched.
     */
    @Override
    public boolean exec(InProtocolParameters protocolParameters, Intent intent, Context context, String url, String appName, String protocol) {
        // If a loaded patch covers this method, its result is returned and none of the logic below
        // runs.
        if (PatchProxy.isSupport(new Object[]{protocolParameters, intent, context, url, appName, protocol}, this, changeQuickRedirect, false, 10855, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{protocolParameters, intent, context, url, appName, protocol}, this, changeQuickRedirect, false, 10855, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            String imageUrl = protocolParameters.params.imageurl;
            boolean isHasImageurl = !TextUtils.isEmpty(imageUrl);
            String pid = protocolParameters.params.pid;
            String cid = protocolParameters.params.cid;
            // pid and cid only count when both are non-empty; e.g. pid "12" with cid "" and no
            // image falls through to the camera route.
            boolean isHasPidCid = !TextUtils.isEmpty(pid) && !TextUtils.isEmpty(cid);
            // Starts empty so that a missing tags string, or a parse that throws, still leaves a
            // non-null list for the helpers and for BigObject.
            List<BeanPhotoTag> beanPhotoTagList = new ArrayList<>();
            if (!TextUtils.isEmpty(protocolParameters.params.tags)) {
                try {
                    beanPhotoTagList = JSON.parseArray(protocolParameters.params.tags, BeanPhotoTag.class);
                    // A null or empty parse result is replaced with a fresh list, so later code
                    // never sees null.
                    if (beanPhotoTagList == null || beanPhotoTagList.size() <= 0) {
                        beanPhotoTagList = new ArrayList<>();
                    }
                } catch (Exception e) {
                    // Malformed tags JSON is only logged; the empty starting list is kept and the
                    // jump still goes ahead.
                    e.printStackTrace();
                }
            }
            // Every route needs an Activity to launch from; with any other Context nothing
            // happens, yet true is still returned.
            if (context instanceof Activity) {
                if (isHasImageurl) {
                    // The image route hands the parsed tags straight to the helper and does not
                    // write them to BigObject.
                    OneKeyUseForPublishUtil.goOneKeyUse((Activity) context, pid, cid, imageUrl, beanPhotoTagList);
                } else {
                    // The other routes share the tags through this static slot, replacing whatever
                    // list an earlier request left there.
                    BigObject.Tag.sPhotoTag = beanPhotoTagList;
                    if (isHasPidCid) {
                        String isUsePhotoSdk = "";
                        if ("1".equals(isUsePhotoSdk)) {
                            Intent intentForOne = new Intent();
                            intentForOne.setComponent(new ComponentName(context, InConfig.InActivity.ONE_KEY_USE_DIALOG.getActivityClassName()));
                            intentForOne.putExtra("pid", pid);
                            intentForOne.putExtra("cid", cid);
                        } else {
                            // The tags are not passed in this call; BigObject holds them.
                            OneKeyUseUtil.goOneKeyUse((Activity) context, pid, cid);
                        }
                    } else {
                        // With no image and no complete pid/cid pair, the user goes to the
                        // camera/gallery screen, with a from extra marking this entry point.
                        Intent intentForCamera = new Intent();
                        intentForCamera.setComponent(new ComponentName(context, InConfig.InActivity.CAMERA_GALLERY.getActivityClassName()));
                        intentForCamera.putExtra("from", "camera_from_one_key_use");
                        InLauncher.startActivity((Activity) context, intentForCamera);
                    }
                }
            }
            return true;
        }
    }
}
