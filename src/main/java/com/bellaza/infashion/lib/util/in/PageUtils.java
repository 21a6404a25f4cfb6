/*
 * Answers whether particular screens are present: each method asks
 * PageTracer.instance().isExistPage about the class name that Router resolves for one route. Five
 * methods resolve an activity class name and four a fragment class name, so each answer depends on
 * PageTracer holding pages under those same names. OneKeyUseUtil.usePaster calls isFromPublish to
 * choose between posting to an open editor and opening the album.
 */
package com.bellaza.infashion.lib.util.in;

import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageUtils {
    /**
     * Same patch hook as in OneKeyUseUtil: when set, PatchProxy can return a replacement result
     * for any check below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolves the same publish2/photoedit route that OneKeyUseUtil launches the editor with, so a
     * true result here means that editor page is present and usePaster posts to it instead of
     * opening the album.
     */
    public static boolean isFromPublish() {
        if (PatchProxy.isSupport(new Object[0],null, changeQuickRedirect, true, 12297, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0],null, changeQuickRedirect, true, 12297, new Class[]{}, Boolean.TYPE);
        } else {
            return PageTracer.instance().isExistPage(Router.getActivityClassName("publish2/photoedit"));
        }
    }

    /**
     * Uses Router's fragment lookup, as do the hot-play, explore and friend checks below; the
     * other five checks use the activity lookup.
     */
    public static boolean isFromUserCenter() {
        if (PatchProxy.isSupport(new Object[0],null, changeQuickRedirect, true, 12298, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0],null, changeQuickRedirect, true, 12298, new Class[]{}, Boolean.TYPE);
        } else {
            return PageTracer.instance().isExistPage(Router.getFragmentClassName("usercenter/ucfragment"));
        }
    }

    public static boolean isFromHotPlay() {
        if (PatchProxy.isSupport(new Object[0],null, changeQuickRedirect, true, 12299, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0],null, changeQuickRedirect, true, 12299, new Class[]{}, Boolean.TYPE);
        } else {
            return PageTracer.instance().isExistPage(Router.getFragmentClassName("square/hotplay"));
        }
    }

    /**
     * Checks the fragment routed as square/explore, in the same way as the hot-play check above.
     */
    public static boolean isFromEXPL0RE() {
        if (PatchProxy.isSupport(new Object[0],null, changeQuickRedirect, true, 12300, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0],null, changeQuickRedirect, true, 12300, new Class[]{}, Boolean.TYPE);
        } else {
            return PageTracer.instance().isExistPage(Router.getFragmentClassName("square/explore"));
        }
    }

    public static boolean isFromFriend() {
        if (PatchProxy.isSupport(new Object[0],null, changeQuickRedirect, true, 12301, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0],null, changeQuickRedirect, true, 12301, new Class[]{}, Boolean.TYPE);
        } else {
            return PageTracer.instance().isExistPage(Router.getFragmentClassName("friend/attention"));
        }
    }

    /**
     * main/litehome and main/homepage are separate routes checked independently, so isFromLiteHome
     * and isFromInActivity can be true together or each alone.
     */
    public static boolean isFromLiteHome() {
        if (PatchProxy.isSupport(new Object[0],null, changeQuickRedirect, true, 12302, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0],null, changeQuickRedirect, true, 12302, new Class[]{}, Boolean.TYPE);
        } else {
            return PageTracer.instance().isExistPage(Router.getActivityClassName("main/litehome"));
        }
    }

    /**
     * Checks the paster mall activity, the page that usePaster posts KillPasterMallEvent for when
     * it hands pasters to the editor.
     */
    public static boolean isFromPasterMall() {
        if (PatchProxy.isSupport(new Object[0],null, changeQuickRedirect, true, 12303, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0],null, changeQuickRedirect, true, 12303, new Class[]{}, Boolean.TYPE);
        } else {
            return PageTracer.instance().isExistPage(Router.getActivityClassName("pastermall/pastermall"));
        }
    }

    public static boolean isFromInActivity() {
        if (PatchProxy.isSupport(new Object[0],null, changeQuickRedirect, true, 12304, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0],null, changeQuickRedirect, true, 12304, new Class[]{}, Boolean.TYPE);
        } else {
            return PageTracer.instance().isExistPage(Router.getActivityClassName("main/homepage"));
        }
    }

    /**
     * The route string is passed exactly as written; isExistPage gets whatever class name Router
     * returns for it.
     */
    public static boolean isFromTabDetail() {
        if (PatchProxy.isSupport(new Object[0],null, changeQuickRedirect, true, 12305, new Class[]{}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0],null, changeQuickRedirect, true, 12305, new Class[]{}, Boolean.TYPE);
        } else {
            return PageTracer.instance().isExistPage(Router.getActivityClassName("tag/detial"));
        }
    }
}
