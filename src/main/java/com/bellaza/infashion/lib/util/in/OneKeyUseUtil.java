/*
 * Starts a one-key use of a template given by a pid and pcid. It shows a progress dialog, asks
 * AKeyUseUtil.use for the template's pasters, word art and filter, then hands the result on. With
 * no callback, usePaster either posts the pasters by EventBus to a photo-edit page that is already
 * open and finishes the current activity, or stores them in BigObject's static fields and opens
 * the album page. goOneKeyUseWithPath instead passes a callback that stores them the same way and
 * opens photo editing for one given image. In both launch paths the static fields are written
 * before the intent is started.
 */
package com.bellaza.infashion.lib.util.in;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.akeyuse.BeanAKeyUse;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallGroup;
import com.bellaza.infashion.lib.busevent.paster.KillPasterMallEvent;
import com.bellaza.infashion.lib.busevent.publish.GetRawArtTextEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.util.AKeyUseUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.indialog.RefreshDialog;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OneKeyUseUtil {
    /**
     * When a patch assigns this, PatchProxy.isSupport can route any method of this class to a
     * replacement instead of its own body; the same guard opens every method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A caller that passes this takes over the result: the default paster handling and the failure
     * toast are skipped.
     */
    public interface OneKeyUseCallback {
        void onSuccess(BeanAKeyUse use);
        void onFail();
    }


    /**
     * Short form with no filter key and no callback, so a good result goes through usePaster and a
     * failure shows the download-failed toast.
     */
    public static void goOneKeyUse(Activity activity, String pidString, String pcid) {
        if (PatchProxy.isSupport(new Object[]{activity, pidString, pcid},null, changeQuickRedirect, true, 12289, new Class[]{Activity.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, pidString, pcid},null, changeQuickRedirect, true, 12289, new Class[]{Activity.class, String.class, String.class}, Void.TYPE);
        } else {
            goOneKeyUse(activity, pidString, pcid, null, null);
        }
    }

    /**
     * Passes filterKey on with no callback; usePaster adds it to the album intent as filter_id
     * only when it is non-empty.
     */
    public static void goOneKeyUse(Activity activity, String pidString, String pcid, String filterKey) {
        if (PatchProxy.isSupport(new Object[]{activity, pidString, pcid, filterKey},null, changeQuickRedirect, true, 12290, new Class[]{Activity.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, pidString, pcid, filterKey},null, changeQuickRedirect, true, 12290, new Class[]{Activity.class, String.class, String.class, String.class}, Void.TYPE);
        } else {
            OneKeyUseUtil.goOneKeyUse(activity, pidString, pcid, filterKey, null);
        }
    }

    /**
     * Applies the template to the single image at path and opens photo editing for it, never the
     * album or an open editor; a failed download shows nothing because onFail is empty.
     */
    public static void goOneKeyUseWithPath(final Activity activity, final String pidString, final String pcid, final String path) {
        if (PatchProxy.isSupport(new Object[]{activity, pidString, pcid, path},null, changeQuickRedirect, true, 12291, new Class[]{Activity.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, pidString, pcid, path},null, changeQuickRedirect, true, 12291, new Class[]{Activity.class, String.class, String.class, String.class}, Void.TYPE);
        } else {
            OneKeyUseUtil.goOneKeyUse(activity, pidString, pcid, null, new OneKeyUseCallback() {
                @Override
                public void onSuccess(BeanAKeyUse use) {
                    if (PatchProxy.isSupport(new Object[]{use}, this, changeQuickRedirect, false, 12294, new Class[]{BeanAKeyUse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{use}, this, changeQuickRedirect, false, 12294, new Class[]{BeanAKeyUse.class}, Void.TYPE);
                    } else {
                        // 处理下载资源逻辑
                        final List<BeanPaster> postboxPasters = new ArrayList<>();
                        // use.data cannot be null here, since the listener in goOneKeyUse returns
                        // before calling the callback when it is; paster may still be null, which
                        // leaves an empty list.
                        if (use.data.paster != null) {
                            for (final BeanAKeyUse.PasterItem pasterItem : use.data.paster) {
                                final BeanPaster postboxPaster = new BeanPaster();
                                postboxPaster.id = pasterItem.id;
                                postboxPaster.name = pasterItem.name;
                                postboxPaster.url = pasterItem.url;
                                // PasterItem.from becomes BeanPaster.type; the other fields copy
                                // across under the same names.
                                postboxPaster.type = pasterItem.from;
                                postboxPaster.location = pasterItem.location;
                                postboxPasters.add(postboxPaster);
                            }
                        }
                        // Both fields are set before initPublish runs, so they stay assigned even
                        // when it fails and the toast is shown.
                        BigObject.sPassToPublicPasters = postboxPasters;
                        BigObject.sPassToPublicArtTexts = use.data.wordart;
                        // 处理图片初始化逻辑
                        BeanLoginData beanLoginData = LoginPrefs.getInstance(activity).getLoginData();
                        // A null result from getLoginData would throw here, before any launch.
                        String uid = beanLoginData.id;
                        String token = beanLoginData._token;
                        List<String> paths = new ArrayList<>();
                        paths.add(path);
                        // initPublish gets a one-element list built from path, and the photo read
                        // at index 0 is then flagged and sent to the editor; a false return shows
                        // the toast instead.
                        if (PublishHelper.getInstance().initPublish(uid, token, paths, false)) {
                            BeanPublishPhoto beanPublishPhoto = PublishHelper.getInstance().getBeanPublishPhoto(0);
                            beanPublishPhoto.mFromP = true;
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(activity, Router.getActivityClassName("publish2/photoedit")));
                            intent.putExtra("fromP", true);
                            intent.putExtra("showSave", false);
                            // The filter comes from the downloaded template, not from a filterKey
                            // argument; the extra, hasFilter and mHasFilter are set only for a
                            // non-empty id.
                            if(use.data.filter != null && !TextUtils.isEmpty(use.data.filter.id)) {
                                intent.putExtra("filter_id", use.data.filter.id);
                                intent.putExtra("hasFilter", true);
                                beanPublishPhoto.mHasFilter = true;
                            }
                            LauncherFacade.EDIT.launchPhotoEditForPublish(activity, intent);
                        } else {
                            ToastUtil.showTextShort(activity, "一键get失败");
                        }
                    }
                }

                @Override
                public void onFail() {}
            });
        }
    }

    /**
     * A null or empty pid or pcid ends the call before any dialog or request. Otherwise both
     * listener methods dismiss the dialog before doing anything else.
     */
    public static void goOneKeyUse(final Activity activity, final String pidString, final String pcid, final String filterKey, final OneKeyUseCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, pidString, pcid, filterKey, callback},null, changeQuickRedirect, true, 12292, new Class[]{Activity.class, String.class, String.class, String.class, OneKeyUseCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, pidString, pcid, filterKey, callback},null, changeQuickRedirect, true, 12292, new Class[]{Activity.class, String.class, String.class, String.class, OneKeyUseCallback.class}, Void.TYPE);
        } else if (TextUtils.isEmpty(pidString) || TextUtils.isEmpty(pcid)) {
            return;
        } else {
            final RefreshDialog progressDialog = new RefreshDialog(activity);
            progressDialog.showDialog("正在下载模板...");
            AKeyUseUtil.AKeyUserInfo userInfo = new AKeyUseUtil.AKeyUserInfo();
            userInfo.pid = pidString;
            userInfo.pcid = pcid;
            // type is fixed at 0 for every one-key use started here.
            userInfo.type = 0;
            AKeyUseUtil.use(activity, userInfo, new AKeyUseUtil.DefaultAKeyUseListener() {
                @Override
                public boolean onSuccess(BeanAKeyUse use) {
                    if (PatchProxy.isSupport(new Object[]{use}, this, changeQuickRedirect, false, 12295, new Class[]{BeanAKeyUse.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{use}, this, changeQuickRedirect, false, 12295, new Class[]{BeanAKeyUse.class}, Boolean.TYPE);
                    } else {
                        if(progressDialog != null) {
                            progressDialog.dismissDialog();
                        }
                        // A reply that is null, not successful or without data returns true
                        // without calling the callback or showing any toast; the dialog is already
                        // gone.
                        if(use == null || !use.succ || use.data == null) {
                            return true;
                        }
                        // 处理下载资源逻辑
                        if(callback != null) {
                            callback.onSuccess(use);
                        } else {
                            // With no callback, the template's pasters and word art go to
                            // usePaster together with pidString and filterKey.
                            usePaster(activity, use.data.paster, use.data.wordart, pidString, filterKey);
                        }
                        return true;
                    }
                }

                @Override
                public void onFailure(int code) {
                    if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, 12296, new Class[]{int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, 12296, new Class[]{int.class}, Void.TYPE);
                    } else {
                        if(progressDialog != null) {
                            progressDialog.dismissDialog();
                        }
                        // A caller's callback replaces the toast; for goOneKeyUseWithPath that
                        // means no message at all.
                        if(callback != null) {
                            callback.onFail();
                        } else {
                            ToastUtil.showTextShort(activity, activity.getString(R.string.business_download_failed));
                        }
                    }
                }
            });
        }
    }

    /**
     * Converts the template's paster items into BeanPaster objects, then picks a route by whether
     * PageUtils.isFromPublish finds the photo-edit page.
     */
    private static void usePaster(Activity activity, List<BeanAKeyUse.PasterItem> pasters, List<BeanArtText> artTexts, String pid, String filterKey) {
        if (PatchProxy.isSupport(new Object[]{activity, pasters, artTexts, pid, filterKey},null, changeQuickRedirect, true, 12293, new Class[]{Activity.class, List.class, List.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, pasters, artTexts, pid, filterKey},null, changeQuickRedirect, true, 12293, new Class[]{Activity.class, List.class, List.class, String.class, String.class}, Void.TYPE);
        } else {
            // 处理下载资源逻辑
            final List<BeanPaster> postboxPasters = new ArrayList<>();
            if (pasters != null) {
                for (final BeanAKeyUse.PasterItem pasterItem : pasters) {
                    final BeanPaster postboxPaster = new BeanPaster();
                    postboxPaster.id = pasterItem.id;
                    postboxPaster.name = pasterItem.name;
                    postboxPaster.url = pasterItem.url;
                    postboxPaster.type = pasterItem.from;
                    postboxPaster.location = pasterItem.location;
                    postboxPasters.add(postboxPaster);
                }
            }
            // 判断UI是否在发布页面
            if (PageUtils.isFromPublish()) {
                // 如果是发布过来的,在发布页面加上paster
                final GetPasterFromPasterMallGroup getPasterFromPasterMallGroup = new GetPasterFromPasterMallGroup();
                getPasterFromPasterMallGroup.pid = pid;
                getPasterFromPasterMallGroup.pasters = postboxPasters;
                EventBus.getDefault().post(getPasterFromPasterMallGroup);
                // Only the art-text event is skipped when artTexts is null; the paster event is
                // posted even when the list is empty.
                if(artTexts != null) {
                    GetRawArtTextEvent getRawArtTextEvent = new GetRawArtTextEvent();
                    getRawArtTextEvent.artTexts = artTexts;
                    EventBus.getDefault().post(getRawArtTextEvent);
                }
                // The close event is posted only after both content events.
                EventBus.getDefault().post(new KillPasterMallEvent());
                activity.finish();
            } else {
                BigObject.sPassToPublicPasters = postboxPasters;
                // artTexts may be stored as null here, unlike the event branch, which guards it.
                BigObject.sPassToPublicArtTexts = artTexts;
                final Intent intent = new Intent();
                intent.setComponent(new ComponentName(activity, Router.getActivityClassName("diary/album")));
                // The from extra marks this album launch as coming from a one-key use; filter_id
                // is added only for a non-empty filterKey.
                intent.putExtra("from", "camera_from_one_key_use");
                if(!TextUtils.isEmpty(filterKey)) {
                    intent.putExtra("filter_id", filterKey);
                }
                InLauncher.startActivity(activity, intent);
            }
        }
    }
}
