/*
 * Downloads an app update from the url parameter through the shared ApkUpdater and saves it as a
 * file in the upgrade folder.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.ApkUpdater;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.in.EncodeUtil;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@ProtocolPath(path = "update")
public class UpdateHostProcessor extends AbsProtocolProcessor{
	@Override
	public void process(Context context) {
		String apkUrl = getParameter("url");

		// Returns early when the URL is empty or an update is already running, so a repeated call
		// does not start a second one.
		if(TextUtils.isEmpty(apkUrl) || ApkUpdater.getInstance(context.getApplicationContext()).isUpdating()){
			return;
		}
		FileUtil.deleteFolder(InFolder.FOLDER_UPGRADE_APK, false);
		// The file name uses an MD5 of the URL as received, for example in_<hash>.apk, while the
		// download itself uses the URL after UTF-8 decoding.
		String saveUpdateApkPath = InFolder.FOLDER_UPGRADE_APK + File.separator + "in_" + EncodeUtil.md5(apkUrl) + ".apk";

		try {
			ApkUpdater.getInstance(context.getApplicationContext()).update(context, URLDecoder.decode(apkUrl, "utf-8"), saveUpdateApkPath);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parseParameters() {	}}
