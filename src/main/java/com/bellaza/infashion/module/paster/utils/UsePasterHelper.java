/*
 * Hands sticker ("paster") and art-text selections to the publishing flow by one of two routes.
 * One route posts EventBus events that a screen already listening can receive. The other stores
 * lists in static BigObject fields and then opens the camera or album screen through Router.
 * userPasterForSceneDetail picks its route from PageUtils.isFromPublish(), oneKeyUseWithCamera
 * always stores and opens the album through startGallery, and oneKeyUseDirectly always posts
 * events. Stickers are converted to BeanPaster through PasterUtils on either route, while art
 * texts are passed on as they come.
 */
package com.bellaza.infashion.module.paster.utils;

import android.content.Context;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallGroup;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterSpecialDetailEvent;
import com.bellaza.infashion.lib.busevent.publish.GetRawArtTextEvent;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataOneKeyUse;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UsePasterHelper {
    /**
     * While null, each method runs its own body. Once set, PatchProxy is asked per method id
     * whether to route the call through accessDispatch instead, and in that case the body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void userPasterForSceneDetail(Context mContext, Bean_Local_Paster paster) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mContext, paster}, null, changeQuickRedirect, true, 15669, new Class[]{Context.class, Bean_Local_Paster.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mContext, paster}, null, changeQuickRedirect, true, 15669, new Class[]{Context.class, Bean_Local_Paster.class}, Void.TYPE);
            return;
        }
        // Inside the publish flow the sticker goes out as an event, with no navigation. Otherwise
        // the camera screen is opened and the sticker waits in BigObject.
        if (PageUtils.isFromPublish()) {
            GetPasterFromPasterSpecialDetailEvent event = new GetPasterFromPasterSpecialDetailEvent();
            event.paster = PasterUtils.coverLocalPasterToCommonPaster(paster);
            EventBus.getDefault().post(event);
        } else {
            List<BeanPaster> list = new ArrayList<BeanPaster>();

            list.add(PasterUtils.coverLocalPasterToCommonPaster(paster));
            startCamera(mContext);

            // The static field gets a one-item list, replacing whatever list was stored there
            // before.
            BigObject.sPassToPublicPasters = list;
        }
    }

    public static void startCamera(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 15670, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 15670, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Router.toActivity(context, "camera/camera");
    }

    public static void startGallery(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 15671, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 15671, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The "from" extra marks this album launch as coming from one-key use.
        Router.buildParams().withString("from", "camera_from_one_key_use").toActivity(context, "diary/album");
    }

    public static void oneKeyUseWithCamera(Context mContext, BeanDataOneKeyUse bean) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mContext, bean}, null, changeQuickRedirect, true, 15672, new Class[]{Context.class, BeanDataOneKeyUse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mContext, bean}, null, changeQuickRedirect, true, 15672, new Class[]{Context.class, BeanDataOneKeyUse.class}, Void.TYPE);
            return;
        }
        // A null sticker or art-text section becomes an empty list, so both BigObject fields are
        // non-null after this call even when the bean carries neither.
        List<BeanPaster> commonPasters = new ArrayList<BeanPaster>();
        if (bean.paster != null) {
            commonPasters.addAll(PasterUtils.coverPlaytipsPastersToCommonPasters(bean.paster));
        }
        List<BeanArtText> artTexts = new ArrayList<BeanArtText>();
        if (bean.wordart != null) {
            artTexts.addAll(bean.wordart);
        }
        // Both fields are filled before startGallery runs.
        BigObject.sPassToPublicPasters = commonPasters;
        BigObject.sPassToPublicArtTexts = artTexts;
        startGallery(mContext);

    }

    /**
     * 直接通过事件发送贴纸和文字
     */
    public static void oneKeyUseDirectly(Context mContext, BeanDataOneKeyUse bean) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mContext, bean}, null, changeQuickRedirect, true, 15673, new Class[]{Context.class, BeanDataOneKeyUse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mContext, bean}, null, changeQuickRedirect, true, 15673, new Class[]{Context.class, BeanDataOneKeyUse.class}, Void.TYPE);
            return;
        }
        // Each event is posted only when its section is non-null, and nothing is written to
        // BigObject here, so a bean with neither section posts nothing.
        List<BeanPaster> commonPasters = new ArrayList<BeanPaster>();
        if (bean.paster != null) {
            commonPasters.addAll(PasterUtils.coverPlaytipsPastersToCommonPasters(bean.paster));
            /*配饰选择操作*/
            GetPasterFromPasterMallGroup getPasterFromPasterMallGroup = new GetPasterFromPasterMallGroup();
            // The bean's pid is copied onto the event together with the converted stickers.
            getPasterFromPasterMallGroup.pid = bean.pid;
            getPasterFromPasterMallGroup.pasters = commonPasters;
            EventBus.getDefault().post(getPasterFromPasterMallGroup);
        }
        List<BeanArtText> artTexts = new ArrayList<BeanArtText>();
        if (bean.wordart != null) {
            artTexts.addAll(bean.wordart);
            /*文字选择操作*/
            GetRawArtTextEvent getRawArtTextEvent = new GetRawArtTextEvent();
            getRawArtTextEvent.artTexts = artTexts;
            EventBus.getDefault().post(getRawArtTextEvent);
        }
    }
}
