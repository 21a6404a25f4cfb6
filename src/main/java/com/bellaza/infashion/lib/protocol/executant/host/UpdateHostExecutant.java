/*
 * Starts a download of an app update from the url in the protocol parameters through the shared
 * ApkUpdater, and returns false on every local path. It declines when the url is empty or when the
 * updater reports a download already running. Before starting, it clears the upgrade folder and
 * names the target file after the MD5 of the still-encoded url, so the same link maps to the same
 * file name. The url itself is URL-decoded as UTF-8 before it is handed to the updater.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.ApkUpdater;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.in.EncodeUtil;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UpdateHostExecutant implements IExecutant {
    /**
     * Hot-patch hook; a patch registered here that supports exec bypasses the download logic
     * below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean exec(InProtocolParameters parameters, Intent intent, Context context, String reload, String from, String pageFrom) {
        if(PatchProxy.isSupport(new Object[]{parameters, intent, context, reload, from, pageFrom}, this, changeQuickRedirect, false, 10837, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{parameters, intent, context, reload, from, pageFrom}, this, changeQuickRedirect, false, 10837, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else {
            String url = parameters.params.url;
            // An empty or null url gives nothing to download, so the request ends here with false.
            if(TextUtils.isEmpty(url)) {
                return false;
            } else if(ApkUpdater.getInstance(context.getApplicationContext()).isUpdating()) {
                return false;
            } else {
                FileUtil.deleteFolder(InFolder.FOLDER_UPGRADE_APK, false);
                // Example: for url u the file is FOLDER_UPGRADE_APK/in_<md5(u)>.apk. The hash is
                // taken before decoding, so an encoded and a decoded form of the same link give
                // different names.
                String apkPath = InFolder.FOLDER_UPGRADE_APK + File.separator + "in_" + EncodeUtil.md5(url) + ".apk";

                try {
                    ApkUpdater.getInstance(context.getApplicationContext()).update(context, URLDecoder.decode(url, "utf-8"), apkPath);
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always available on the platform, so this branch is not expected to
                    // run; if it did, no download starts and false is still returned.
                    e.printStackTrace();
                }

                return false;
            }
        }
    }
}
