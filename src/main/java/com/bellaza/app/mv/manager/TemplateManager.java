/*
 * Resolves template folders and fills in the built-in one. generateUnZipPath maps a key to a
 * folder under the template root. isFolderExists counts that folder as present only when it lists
 * at least one entry. copyLocalTemplate uses both and walks the asset tree recursively through
 * copyAssets. The mCopyFailed flag is shared across that recursion, so one failed file anywhere
 * marks the whole copy as failed, and copyLocalTemplate then deletes the folder it started. The
 * server check is separate and only wraps a single HTTP request.
 */
package com.bellaza.app.mv.manager;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.app.mv.bean.BeanTemplateCheck;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.in.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Process-wide holder for MV template folders: works out where each template's zip is extracted
 * (a folder named after the md5 of its url under InFolder.FOLDER_MV_TEMPLATE), copies the
 * built-in template out of the assets and asks the server whether a template may be used.
 */
public class TemplateManager {
    /**
     * Folder key of the built-in template, used in place of a zip url.
     */
    public static final String LOCAL_TEMPLATE_PATH = "local_path3";

    private static TemplateManager mManager;

    /**
     * Set by any copyAssets call that hits an IOException and reset at the start of each
     * copyLocalTemplate, so it only reflects the latest copy.
     */
    private boolean mCopyFailed;

    private TemplateManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static TemplateManager getInstance() {
        if (mManager == null) {
            mManager = new TemplateManager();
        }
        return mManager;
    }

    /**
     * 生成zip解压的文件路径
     */
    public String generateUnZipPath(String folderUrl) {
        // An empty or null key gives an empty path, which isFolderExists reads as absent.
        if (TextUtils.isEmpty(folderUrl)) {
            return "";
        }
        // The same key always gives the same folder, so the same url maps to one place every time.
        return InFolder.FOLDER_MV_TEMPLATE + File.separator + ImageUtils.md5(folderUrl);
    }

    /**
     * 判断解压的文件夹是否存在（存在且不为空）
     */
    public boolean isFolderExists(String folderUrl) {
        String folderPath = generateUnZipPath(folderUrl);
        if (TextUtils.isEmpty(folderPath)) {
            return false;
        }
        File file = new File(folderPath);
        // list() gives null when the path is not a readable directory, and an empty folder also
        // counts as absent, so a copy that left nothing behind is tried again.
        String[] children = file.list();
        return file.exists() && children != null && children.length > 0;
    }

    /**
     * 拷贝内置模版到模版目录；内置模版放在 assets 里、以解压目录同名的文件夹中。已存在时不再拷贝
     */
    public void copyLocalTemplate(Context context) {
        if (isFolderExists(LOCAL_TEMPLATE_PATH)) {
            return;
        }
        // The asset folder carries the same md5 name as the target folder, so the assets mirror
        // the on-disk layout.
        String assetName = ImageUtils.md5(LOCAL_TEMPLATE_PATH);
        mCopyFailed = false;
        File root = new File(generateUnZipPath(LOCAL_TEMPLATE_PATH));
        copyAssets(context, assetName, root);
        // A partial copy is removed so that isFolderExists does not take it for a finished
        // template next time.
        if (mCopyFailed) {
            deleteRecursively(root);
        }
    }

    /**
     * Depth-first: children go before their folder, because File.delete only removes empty
     * directories.
     */
    private void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private void copyAssets(Context context, String assetPath, File target) {
        try {
            // An empty list means the asset path is a file or is missing; the else branch opens
            // it, and a missing asset throws there and lands in the catch.
            String[] names = context.getAssets().list(assetPath);
            if (names != null && names.length > 0) {
                if (!target.exists()) {
                    // The folder is made before recursing, so each child's FileOutputStream has a
                    // parent to write into.
                    target.mkdirs();
                }
                for (String name : names) {
                    copyAssets(context, assetPath + "/" + name, new File(target, name));
                }
            } else {
                InputStream in = context.getAssets().open(assetPath);
                try {
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = in.read(buffer)) > 0) {
                            out.write(buffer, 0, length);
                        }
                        out.flush();
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            // The asset is missing or unreadable: the copy is marked as failed so the partial folder is removed.
            mCopyFailed = true;
            e.printStackTrace();
        }
    }

    /**
     * 向服务器确认模版是否可用，结果为 BeanTemplateCheck
     */
    public void checkTemplateAvailable(String templateId, HttpCore.OnCompleteListener listener) {
        // The result is parsed into BeanTemplateCheck and handed to listener.
        HttpLauncher httpLauncher = new HttpLauncher(ContextProvider.get(), 0, Constants.Link.HOST, Constants.Api.MV_CHECK);
        httpLauncher.putParam("id", templateId);
        httpLauncher.setOnCompleteListener(listener);
        httpLauncher.excute(BeanTemplateCheck.class);
    }
}
