/*
 * Turns a camera protocol request into intent extras and a target among the AR camera, camera and
 * camera gallery activities. Some requests are handled on the spot instead: launching the puzzle
 * gallery or MV home, posting an EventBus event, or showing a toast on old Android versions.
 * Requested photo tags are stored in the static BigObject.Tag.sPhotoTag, which shouldOpenNewTopic
 * later compares with the tag page currently on screen, found through PageTracer and reflection.
 * The puzzle and MV exits return false; the other paths return true.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;
import com.bellaza.infashion.lib.busevent.RedPacketFinishRedirectAREvent;
import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @detail:宿主拍照页入口
 * Camera（H，使用相机） Executant
 */
public class CameraHostExecutant implements IExecutant {
    @Override
    public boolean exec(InProtocolParameters parameters, Intent intent, Context context, String reloadUrl, String from, String plids) {
        // Created per call, so attachTag and the tagid branch never append to a list stored by an
        // earlier request.
        List<BeanPhotoTag> listPhotoTag = new ArrayList<>();
        // Set before any branch, so both the AR and the non-AR targets receive filter_id and
        // publishProtocal when given.
        if (!TextUtils.isEmpty(parameters.params.rec_filter)) {
            intent.putExtra("filter_id", parameters.params.rec_filter);
        }

        if (!TextUtils.isEmpty(parameters.params.publishProtocal)) {
            intent.putExtra("publishProtocal", parameters.params.publishProtocal);
        }

        // Puzzle requests give the intent no target: below API 19 only a toast is shown, otherwise
        // the gallery intent from LauncherFacade is started here, and both cases return false.
        if (!TextUtils.isEmpty(parameters.params.albumType) && "puzzle".equals(parameters.params.albumType)) {
            if (android.os.Build.VERSION.SDK_INT < 19) {

                ToastUtil.showTextShort(context, "安卓版本4.4及以上才支持拼图功能~");
                return false;
            } else {
                InLauncher.startActivity(context, LauncherFacade.Camera.getGalleryIntent(context, 3));
                return false;
            }
        }

        // AR requests record a tag first, then either hand off to the red-packet event or target
        // the AR camera; the plids extra of the non-AR branch is never set here.
        if ("ar".equals(parameters.params.type)) {
            attachTag(parameters, listPhotoTag, reloadUrl);
            // Tests params.from, not the from argument; the event carries the scene, and true is
            // returned without setting a component.
            if ("redpacket".equals(parameters.params.from)) {
                EventBus.getDefault().post(new RedPacketFinishRedirectAREvent(parameters.params.scene));
                return true;
            }


            intent.putExtra("scene", parameters.params.scene);
            intent.putExtra("arpasterId", parameters.params.arpasterId);
            intent.putExtra("channel", parameters.params.channel);
            intent.putExtra("showAREye", parameters.params.showAREye);
            intent.putExtra("showSingle", parameters.params.showSingle);
            intent.setComponent(new ComponentName(context, InConfig.InActivity.CAMERA_AR.getActivityClassName()));
        } else {
            if (!TextUtils.isEmpty(parameters.params.plids)) {
                intent.putExtra("plids", parameters.params.plids);
            }

            // Here the reload event is posted whenever reloadUrl is non-empty, while the AR path
            // posts it only when a tagid is present.
            if (!TextUtils.isEmpty(reloadUrl)) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
            // A tags JSON array wins over a single tagid. With neither, sPhotoTag keeps whatever
            // an earlier request stored, and shouldOpenNewTopic below then reads that value.
            if (!TextUtils.isEmpty(parameters.params.tags)) {
                BigObject.Tag.sPhotoTag = JSON.parseArray(parameters.params.tags, BeanPhotoTag.class);
            } else if (!TextUtils.isEmpty(parameters.params.tagid)) {
                BeanPhotoTag beanPhotoTag = new BeanPhotoTag();
                beanPhotoTag.id = parameters.params.tagid;
                // tagname takes precedence over tagName; if both are empty, the tag keeps an empty
                // name.
                String tagName = "";
                if (!TextUtils.isEmpty(parameters.params.tagname)) {
                    tagName = parameters.params.tagname;
                } else if (!TextUtils.isEmpty(parameters.params.tagName)) {
                    tagName = parameters.params.tagName;
                }
                beanPhotoTag.name = tagName;
                beanPhotoTag.type = parameters.params.type;
                listPhotoTag.add(beanPhotoTag);
                BigObject.Tag.sPhotoTag = listPhotoTag;
            }
            String path = "";
            if (!TextUtils.isEmpty(parameters.path)) {
                // Every slash is removed, so "/album" and "album/" both match "album" below.
                path = parameters.path.replace("/", "");
            }
            // The remaining checks form a priority order: album, then theme "1", then plids, then
            // rec_filter, then the plain camera.
            if ("album".equals(path)) {

                if (!TextUtils.isEmpty(parameters.params.albumType) && "mv".equals(parameters.params.albumType)) {//MV制作直接跳转到MV相册
                    // Below API 18 only a toast is shown; otherwise the MV home is launched
                    // directly. Either way the intent gets no component and false is returned.
                    if (Build.VERSION.SDK_INT < 18) {
                        ToastUtil.showTextShort(context, "您的安卓版本较低，不支持该功能");
                        return false;
                    }

                    LauncherFacade.MV.launchMVHome(context);

                    return false;
                } else if (!TextUtils.isEmpty(parameters.params.albumType) && "tracesticker".equals(parameters.params.albumType)) {

                    // Trace sticker and brightword both open the gallery with not_reedit set, but
                    // only brightword skips an empty id; trace_id is put even when it is null.
                    intent.setComponent(new ComponentName(context, InConfig.InActivity.CAMERA_GALLERY.getActivityClassName()));
                    intent.putExtra("from", "camera_trace_sticker");
                    intent.putExtra("trace_id", parameters.params.id);
                    intent.putExtra("not_reedit", true);
                } else if (!TextUtils.isEmpty(parameters.params.albumType) && "brightword".equals(parameters.params.albumType)) {

                    intent.setComponent(new ComponentName(context, InConfig.InActivity.CAMERA_GALLERY.getActivityClassName()));
                    intent.putExtra("from", "camera_illuminate");
                    if (!TextUtils.isEmpty(parameters.params.id)) {
                        intent.putExtra("id", parameters.params.id);
                    }
                    intent.putExtra("not_reedit", true);
                } else {

                    // Any other or missing albumType opens the gallery with videos shown.
                    intent.setComponent(new ComponentName(context, InConfig.InActivity.CAMERA_GALLERY.getActivityClassName()));
                    intent.putExtra("from", "camera_from_one_key_use");
                    intent.putExtra("gallery_show_video", true);
                }
            } else if ("1".equals(parameters.params.theme)) {
                intent.putExtra("camera_theme", true);
                intent.putExtra("camera_theme_count", parameters.params.count);
                // Reads the static tag list, which may come from this request or an earlier one,
                // to decide whether CAMERA_THEME_PUBLISH_OPEN is added.
                if (shouldOpenNewTopic(BigObject.Tag.sPhotoTag)) {
                    intent.putExtra("CAMERA_THEME_PUBLISH_OPEN", true);
                }
                intent.setComponent(new ComponentName(context, InConfig.InActivity.CAMERA.getActivityClassName()));
                intent.putExtra("from", "camera_from_one_key_use");
            } else if (!TextUtils.isEmpty(parameters.params.plids)) {
                intent.setComponent(new ComponentName(context, InConfig.InActivity.CAMERA.getActivityClassName()));
                intent.putExtra("from", "camera_from_one_key_use");
            } else if (!TextUtils.isEmpty(parameters.params.rec_filter)) {
                intent.setComponent(new ComponentName(context, InConfig.InActivity.CAMERA_GALLERY.getActivityClassName()));
                intent.putExtra("from", "camera_from_one_key_use");
                intent.putExtra("gallery_show_video", true);
            } else {
                intent.setComponent(new ComponentName(context, InConfig.InActivity.CAMERA.getActivityClassName()));
                intent.putExtra("from", "camera_from_one_key_use");
            }
        }

        return true;
    }

    /**
     * 拍照页跳转H协议附带标签
     */
    private void attachTag(InProtocolParameters parameters, List<BeanPhotoTag> listPhotoTag, String reloadUrl) {
        // Nothing happens without a tagid, so an AR request without one leaves sPhotoTag unchanged
        // and posts no reload event.
        if (!TextUtils.isEmpty(parameters.params.tagid)) {
            BeanPhotoTag beanPhotoTag = new BeanPhotoTag();
            beanPhotoTag.id = parameters.params.tagid;
            String tagName = "";
            if (!TextUtils.isEmpty(parameters.params.tagname)) {
                tagName = parameters.params.tagname;
            } else if (!TextUtils.isEmpty(parameters.params.tagName)) {
                tagName = parameters.params.tagName;
            }
            beanPhotoTag.name = tagName;
            beanPhotoTag.type = parameters.params.type;
            listPhotoTag.add(beanPhotoTag);
            BigObject.Tag.sPhotoTag = listPhotoTag;
            if (!TextUtils.isEmpty(reloadUrl)) {
                EventBus.getDefault().post(new ReloadWebViewEvent());
            }
        }
    }

    /**
     * Returns true when a tag is pending and the top activity is unknown or not the tag page, or
     * when the pending tag id differs from the tag page's own id. Example: tag page id "A" with
     * pending "B" gives true, "A" with "A" gives false, and no pending id always gives false.
     */
    private boolean shouldOpenNewTopic(List<BeanPhotoTag> tags) {
        try {
            String potTagId = "";
            if (tags != null && tags.size() > 0)
                potTagId = tags.get(0).id;
            String tagId = "";
            Activity activity = PageTracer.instance().getCurrentActivity();
            if (activity == null || !"com.bellaza.infashion.module.tag.activity.TagActivityV253".equals(activity.getClass().getName())) {
                if (!TextUtils.isEmpty(potTagId)) {
                    return true;
                }
            }
            boolean isBrand;
            // 当前页面为标签页时，通过反射读取其标签 id
            if (activity != null && "com.bellaza.infashion.module.tag.activity.TagActivityV253".equals(activity.getClass().getName())) {
                Class clazz = activity.getClass();
                Field fieldTagId = clazz.getDeclaredField("mServerTagId");
                Field fieldBrand = clazz.getDeclaredField("mServerTagBrand");
                fieldTagId.setAccessible(true);
                fieldBrand.setAccessible(true);
                Object objTagId = fieldTagId.get(activity);
                tagId = (String) objTagId;
                Object objBrand = fieldBrand.get(activity);
                isBrand = (boolean) objBrand;
                LogUtil.d("InTest", "tagId= " + tagId);
                LogUtil.d("InTest", "isBrand= " + isBrand);
            }
            // Also reached when the activity is not the tag page and no tag is pending; tagId then
            // stays empty and the result is false.
            if (TextUtils.isEmpty(tagId) || TextUtils.isEmpty(potTagId) || tagId.equals(potTagId)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
