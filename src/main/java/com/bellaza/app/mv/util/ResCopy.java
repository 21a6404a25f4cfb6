/*
 * Copies bundled asset trees out of the APK onto external storage. copySelf and
 * copyAssetsToTemplate walk an asset path recursively: a path that lists children becomes a folder
 * and each child is copied in turn, while a path with no children is streamed out as a file.
 * copyAll runs copySelf for the Tp asset folder into SD_DIR. copyTemplate runs
 * copyAssetsToTemplate into InFolder.FOLDER_MV_TEMPLATE when the folder reported by
 * TemplateManager looks incomplete.
 */
package com.bellaza.app.mv.util;

import android.content.Context;
import android.os.Environment;

import com.bellaza.app.mv.manager.TemplateManager;
import com.bellaza.infashion.lib.config.InFolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ResCopy {
    /**
     * When PatchProxy reports a replacement for a method, each method below hands its arguments to
     * accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * the name of the res folder
     */
    public static final String _NAME = "Tp";
    /**
     * the sd dir
     */
    public static final String SD_DIR = Environment.getExternalStorageDirectory().getPath() + "/.TP/";
    /**
     * the target copy dir
     */
    public static final String _DIR = SD_DIR + _NAME + "/";

    /**
     * Key given to TemplateManager.generateUnZipPath in copyTemplate to find the folder that is
     * checked before copying.
     */
    public static final String LOCAL_PATH = "local_path";

    /**
     * Mirrors the asset at fileName to SD_DIR + fileName. For example, "Tp" holding "a.json" and
     * "img/b.png" yields folder Tp, file Tp/a.json, folder Tp/img and file Tp/img/b.png, because
     * each folder is made before its children are copied into it.
     */
    public static void copySelf(Context context, String fileName) {
        if (PatchProxy.isSupport(new Object[]{context, fileName}, null, changeQuickRedirect, true, 947, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, fileName}, null, changeQuickRedirect, true, 947, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }

        try {

            String[] filenames = context.getAssets().list(fileName);
            // An empty list means the path is handled as a file, so an asset folder with no
            // entries also lands here and fails to open.
            if (filenames.length > 0) {
                File file = new File(SD_DIR + fileName);
                if (!file.exists()) {
                    file.mkdirs();
                }
                for (String name : filenames) {
                    copySelf(context, fileName + "/" + name);
                }
            } else {
                String outFileName = SD_DIR + fileName;
                // The output is opened before the input, so an asset that cannot be opened still
                // leaves an empty file at outFileName.
                OutputStream myOutput = new FileOutputStream(outFileName);
                try {
                    InputStream myInput = context.getAssets().open(fileName);
                    try {
                        byte[] buffer = new byte[1024];
                        // Copies in 1024-byte chunks until read returns no bytes; a 2500-byte
                        // asset is written as 1024, 1024 and 452 bytes.
                        int length = myInput.read(buffer);
                        while (length > 0) {
                            myOutput.write(buffer, 0, length);
                            length = myInput.read(buffer);
                        }

                        myOutput.flush();
                    } finally {
                        myInput.close();
                    }
                } finally {
                    myOutput.close();
                }
            }

        } catch (IOException e) {
            // Errors are only printed and the caller gets no signal; because each recursive call
            // has its own catch, one failed file does not stop its siblings.
            e.printStackTrace();
        }
    }

    /**
     * Copies the bundled template only when the LOCAL_PATH folder is missing, has zero length, or
     * lacks 001.json or template.json. When all four checks pass, nothing is copied.
     */
    public static void copyTemplate(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 948, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 948, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        String resPath = TemplateManager.getInstance().generateUnZipPath(LOCAL_PATH);
        File resFile = new File(resPath);
        File json001 = new File(resFile, "001.json");
        File templateJson = new File(resFile, "template.json");
        if (!(resFile.exists() && (resFile.length() > 0) && json001.exists() && templateJson.exists())) {
            // The asset path is used as given and also becomes the folder name under
            // FOLDER_MV_TEMPLATE.
            copyAssetsToTemplate(context, "6pfrkma9roocqivjjsio1tfam");
        }
    }

    /**
     * Same recursive walk and chunked file copy as copySelf, but rooted at
     * InFolder.FOLDER_MV_TEMPLATE joined with File.separator instead of SD_DIR.
     */
    private static void copyAssetsToTemplate(Context context, String fileName) {
        if (PatchProxy.isSupport(new Object[]{context, fileName}, null, changeQuickRedirect, true, 949, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, fileName}, null, changeQuickRedirect, true, 949, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }

        try {
            String[] filenames = context.getAssets().list(fileName);
            if (filenames.length > 0) {
                File file = new File(InFolder.FOLDER_MV_TEMPLATE + File.separator + fileName);
                if (!file.exists()) {
                    file.mkdirs();
                }
                for (String name : filenames) {
                    copyAssetsToTemplate(context, fileName + "/" + name);
                }
            } else {
                String outFileName = InFolder.FOLDER_MV_TEMPLATE + File.separator + fileName;
                OutputStream myOutput = new FileOutputStream(outFileName);
                try {
                    InputStream myInput = context.getAssets().open(fileName);
                    try {
                        byte[] buffer = new byte[1024];
                        int length = myInput.read(buffer);
                        while (length > 0) {
                            myOutput.write(buffer, 0, length);
                            length = myInput.read(buffer);
                        }

                        myOutput.flush();
                    } finally {
                        myInput.close();
                    }
                } finally {
                    myOutput.close();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only on the call that creates _DIR; once the folder exists, later calls return at
     * once even if files inside it are missing.
     */
    public static void copyAll(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 950, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 950, new Class[]{Context.class}, Void.TYPE);
            return;
        }

        File resFile = new File(_DIR);
        if (!resFile.exists()) {
            resFile.mkdirs();
            // copySelf writes to SD_DIR + "Tp", which is the same path as _DIR, so the files land
            // in the folder just made.
            copySelf(context, _NAME);
        }
    }
}
