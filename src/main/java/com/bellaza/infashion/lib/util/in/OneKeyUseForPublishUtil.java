/*
 * Takes a template image URL and its ids, downloads the image, fetches the matching paster items
 * and art texts, and opens the photo-edit publish screen with them. Control runs through
 * callbacks: goOneKeyUse shows a progress dialog and starts the download, and its onSuccess calls
 * downloadPasters. The AKeyUseUtil callbacks in downloadPasters close the dialog and call
 * usePaster. usePaster prepares PublishHelper with the logged-in user's id and token, then hands
 * tags, pasters and art texts to the next screen through static BigObject fields before routing
 * there.
 */
package com.bellaza.infashion.lib.util.in;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.bellaza.infashion.lib.bean.akeyuse.BeanAKeyUse;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.SingleFileDownloader;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.util.AKeyUseUtil;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OneKeyUseForPublishUtil {

    public static void goOneKeyUse(final Activity activity, final String pidString, final String cidString, final String url, final List<BeanPhotoTag> tags) {
        if (PatchProxy.isSupport(new Object[]{activity,pidString,cidString,url,tags},null,changeQuickRedirect,true,12282,new Class[]{Activity.class, String.class, String.class, String.class, List.class},Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity,pidString,cidString,url,tags},null,changeQuickRedirect,true,12282,new Class[]{Activity.class, String.class, String.class, String.class, List.class},Void.TYPE);
        }else {
            // The dialog is dismissed in the download's onFailed or in either AKeyUseUtil
            // callback, so it stays up across both network steps.
            final ProgressDialog progressDialog = ProgressDialog.show(activity, "提示", "正在下载模板...");
            SingleFileDownloader singleFileDownloader = new SingleFileDownloader(activity);
            // The file name comes from ImageUtils, so the same URL always maps to the same path in
            // the download folder.
            final String path = InFolder.FOLDER_PHOTO_DOWNLOAD + File.separator + ImageUtils.getPasterMd5NameFromUrl(url);
            singleFileDownloader.download("akeyforpublish", url, path, new SingleFileDownloader.OnResultObserver() {
                // Each anonymous callback holds its own redirect, passed with this and false
                // because its methods are instance methods.
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onProgress(String url, float progress) {
                }

                @Override
                public void onFailed(String url) {
                    if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 12285, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 12285, new Class[]{String.class}, Void.TYPE);
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Removes whatever was written at path, so a failed download leaves no
                        // file under that name.
                        FileUtil.delete(path);
                        ToastUtil.showTextShort(activity, activity.getString(R.string.business_download_failed));
                    }
                }
                @Override
                public void onSuccess(String url) {
                    if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 12286, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 12286, new Class[]{String.class}, Void.TYPE);
                    } else {
                        // Only a completed download moves on, and the local path rather than the
                        // URL is passed forward as the image to publish.
                        downloadPasters(activity,progressDialog,path,pidString,cidString,tags);
                    }
                }
            });

        }

    }

    private static void downloadPasters(final Activity activity, final ProgressDialog progressDialog, final String imagePath,
                                        final String pid, final String pcid, final List<BeanPhotoTag> tags) {
        if (PatchProxy.isSupport(new Object[]{activity,progressDialog,imagePath,pid,pcid,tags},null,changeQuickRedirect,true,12283,new Class[]{Activity.class, ProgressDialog.class, String.class, String.class, String.class, List.class},Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity,progressDialog,imagePath,pid,pcid,tags},null,changeQuickRedirect,true,12283,new Class[]{Activity.class, ProgressDialog.class, String.class, String.class, String.class, List.class},Void.TYPE);
        }else {
            AKeyUseUtil.AKeyUserInfo info = new AKeyUseUtil.AKeyUserInfo();
            info.pid = pid;
            info.pcid = pcid;
            // The request carries the caller's pid and cid unchanged, with type fixed at 0.
            info.type = 0;
            AKeyUseUtil.use(activity, info, new AKeyUseUtil.DefaultAKeyUseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public boolean onSuccess(BeanAKeyUse result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12287, new Class[]{BeanAKeyUse.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12287, new Class[]{BeanAKeyUse.class}, Boolean.TYPE);
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        // A null, unsuccessful or data-less response only closes the dialog;
                        // nothing is published and no message is shown.
                        if (result != null && result.succ && result.data != null) {
                            usePaster(activity, imagePath, tags, result.data.paster, result.data.wordart);
                        }

                        // Every unpatched path returns true, whatever the response held.
                        return true;

                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    if (PatchProxy.isSupport(new Object[]{errorCode}, this, changeQuickRedirect, false, 12288, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorCode}, this, changeQuickRedirect, false, 12288, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // A failed lookup still publishes the downloaded image, with the tags but
                        // no pasters or art texts.
                        usePaster(activity, imagePath, tags, null, null);
                    }
                }
            });

        }

    }

    private static void usePaster(Activity activity, String imagePath, List<BeanPhotoTag> sPhotoTag,
                                  List<BeanAKeyUse.PasterItem> data, List<BeanArtText> sPassToPublicArtTexts) {
        if(PatchProxy.isSupport(new Object[]{activity,imagePath,sPhotoTag,data,sPassToPublicArtTexts},null,changeQuickRedirect,true,12284,new Class[]{Activity.class, String.class, List.class, List.class, List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{activity,imagePath,sPhotoTag,data,sPassToPublicArtTexts},null,changeQuickRedirect,true,12284,new Class[]{Activity.class, String.class, List.class, List.class, List.class},Void.TYPE);
        }else{
            List<BeanPaster> sPassToPublicPasters = null;

            // A null or empty list leaves sPassToPublicPasters null rather than empty, and
            // BigObject receives that null.
            if (data != null && data.size() > 0) {
                sPassToPublicPasters = new ArrayList<>();
                for (BeanAKeyUse.PasterItem item : data) {
                    BeanPaster beanPaster = new BeanPaster();
                    beanPaster.id = item.id;
                    beanPaster.name = item.name;
                    beanPaster.url = item.url;
                    // The item's from field is stored as the paster type.
                    beanPaster.type = item.from;
                    beanPaster.location = item.location;
                    sPassToPublicPasters.add(beanPaster);
                }
            }

            List<String> mPaths = new ArrayList<>();
            mPaths.add(imagePath);

            Context appContext = activity.getApplicationContext();
            BeanLoginData loginData = LoginPrefs.getInstance(appContext).getLoginData();
            // The stored login data must be present here; its id and token are handed to
            // initPublish.
            String uid = loginData.id;
            String token = loginData._token;

            boolean ret = PublishHelper.getInstance(appContext).initPublish(uid, token, mPaths, false);

            // If initialization fails, the flow stops here with a toast, before BigObject is
            // touched or any screen opens.
            if (!ret) {
                ToastUtil.showTextShort(activity, "publish init error");

                return;
            }
            // These static fields carry the data to the opened screen, so they must be set before
            // the route call below; a later run of this flow overwrites them.
            BigObject.Tag.sPhotoTag = sPhotoTag;
            BigObject.sPassToPublicPasters = sPassToPublicPasters;
            BigObject.sPassToPublicArtTexts = sPassToPublicArtTexts;

            // Opens the route "publish2/photoedit" with a bottom-in enter animation and no exit
            // animation.
            Router.buildParams().withTransition(R.anim.delegate_activity_bottom_in, 0).toActivity(activity, "publish2/photoedit");

        }

    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
