/*
 * Installs the story template bundle from the app's assets into a local folder and builds file
 * paths inside it. copyAll unpacks the asset zip whenever checkExist does not find the node, theme
 * and font folders plus a marker file. The marker is written only after unpacking succeeds, so a
 * partial unpack does not count as installed, and on an I/O failure the folder is deleted. In
 * debug builds the folder is first wiped whenever a stored version string differs from the
 * built-in one, forcing a fresh copy. The path helpers only join strings under the same root and
 * do not check that anything exists.
 */
package com.bellaza.infashion.template;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.ZipUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

/**
 * 模板文件辅助
 */
public class ResHelper {
    /**
     * Static hook passed to PatchProxy by each method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 六个节点布局目录名称
     */
    public static final String[] NODE_DIR_NAMES = new String[]{"node1", "node2", "node3", "node4", "node5", "node6"};
    /**
     * assets本地内置模板名称
     */
    public static final String ASSET_LOCAL_TEMPLATE_NAME = "storytemplate.zip";

    /**
     * copy模板
     */
    public static void copyAll(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 20881, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 20881, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Debug builds compare the string stored in the "storyTest" preferences with the
            // built-in one. On a mismatch, including a first run where the stored value defaults
            // to empty, the template folder is deleted, so the check below fails and the assets
            // are unpacked again.
            if (Constants.DEBUG) {
                SpStore spStore = new SpStore(context, "storyTest");
                String version = "version: 3.4.10.2";
                String local = spStore.get("version", "");
                if (!TextUtils.equals(local, version)) {//重装，版本更新后删除原有模板
                    File file = new File(InFolder.FOLDER_STORY_TEMPLATE);
                    if (file.exists()) {
                        deleteDirectory(file);
                    }
                    // Stored after the delete, so later launches with the same string keep the
                    // installed templates.
                    spStore.put("version", version);
                }
            }
            // In release builds a complete existing folder is never replaced here, whatever the
            // asset zip contains.
            if (!checkExist()) {//本地检查不存在，copy
                String storyTemplateFolderPath = InFolder.FOLDER_STORY_TEMPLATE;
                try {
                    ZipUtil.unZipFromAssets(context, ASSET_LOCAL_TEMPLATE_NAME, storyTemplateFolderPath, true);
                    // The marker is written last and checkExist requires it, so an unpack that
                    // stops before this line is redone on the next call.
                    FileUtil.saveFileInLocal("mark".getBytes(), ".mark.txt", InFolder.FOLDER_STORY_TEMPLATE);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Deleting the partly unpacked folder keeps checkExist false, so the next
                    // copyAll starts again from scratch; only IOException is caught here, and
                    // other exceptions reach the caller.
                    FileUtil.deleteFolder(storyTemplateFolderPath, true);
                }
            }
        }
    }

    /**
     * 模板是否本地存在
     */
    public static boolean checkExist() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 20882, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 20882, new Class[0], Boolean.TYPE);
        } else {
            // Tests node, theme, font and the marker in turn and returns false at the first
            // missing one; only existence is checked, not contents.
            File file = new File(InFolder.FOLDER_STORY_TEMPLATE + File.separator + "node");
            if (!file.exists()) {
                return false;
            }
            file = new File(InFolder.FOLDER_STORY_TEMPLATE + File.separator + "theme");
            if (!file.exists()) {
                return false;
            }
            file = new File(InFolder.FOLDER_STORY_TEMPLATE + File.separator + "font");
            if (!file.exists()) {
                return false;
            }
            file = new File(InFolder.FOLDER_STORY_TEMPLATE + File.separator + ".mark.txt");
            if (!file.exists()) {
                return false;
            }
            return true;
        }
    }

    /**
     * 递归删除
     */
    public static void deleteDirectory(File directory) {
        if (PatchProxy.isSupport(new Object[]{directory}, null, changeQuickRedirect, true, 20883, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{directory}, null, changeQuickRedirect, true, 20883, new Class[]{File.class}, Void.TYPE);
        } else {
            try {
                // A missing path is skipped; a plain file skips the listing and is removed by the
                // final delete.
                if (directory.exists()) {
                    if (directory.isDirectory()) {
                        // listFiles returns null when a directory cannot be listed; the resulting
                        // exception is caught below and printed, leaving whatever was already
                        // deleted gone.
                        File[] files = directory.listFiles();
                        for (int i = 0; i < files.length; i++) {
                            // 通过递归删除
                            if (files[i].isDirectory()) {
                                // Subfolders are emptied first because File.delete removes a
                                // directory only when it is empty.
                                deleteDirectory(files[i]);
                            } else {
                                // The result of delete is ignored, so a file that stays also keeps
                                // its parent from being removed, with no error reported.
                                files[i].delete();
                            }
                        }
                    }
                    // 删除当前空目录
                    directory.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 主题json文件路径
     */
    public static String getThemePath(String themeName) {
        if (PatchProxy.isSupport(new Object[]{themeName}, null, changeQuickRedirect, true, 20884, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{themeName}, null, changeQuickRedirect, true, 20884, new Class[]{String.class}, String.class);
        } else {
            // Example: theme "x" gives <root>/theme/x/theme.json, the file StoryParser.parseTheme
            // reads.
            return InFolder.FOLDER_STORY_TEMPLATE + File.separator + "theme" + File.separator + themeName + File.separator + "theme.json";
        }
    }

    /**
     * 主题文件夹路径
     */
    public static String getThemeFolderPath(String themeName) {
        if (PatchProxy.isSupport(new Object[]{themeName}, null, changeQuickRedirect, true, 20885, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{themeName}, null, changeQuickRedirect, true, 20885, new Class[]{String.class}, String.class);
        } else {
            // The same folder as getThemePath without the file name; getIconPath resolves files
            // inside it.
            return InFolder.FOLDER_STORY_TEMPLATE + File.separator + "theme" + File.separator + themeName;
        }
    }

    /**
     * 图片布局文件夹路径，nodeIndex超出范围时返回null
     */
    public static String getLayoutPath(String layoutName, int nodeIndex) {
        if (PatchProxy.isSupport(new Object[]{layoutName, new Integer(nodeIndex)}, null, changeQuickRedirect, true, 20886, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{layoutName, new Integer(nodeIndex)}, null, changeQuickRedirect, true, 20886, new Class[]{String.class, Integer.TYPE}, String.class);
        } else {
            // nodeIndex is 1-based: 1 maps to node1 and 6 to node6, while 0, negatives and values
            // above 6 give null. Example: layout "x" with index 3 gives <root>/node/x/node3.
            if (nodeIndex > 0 && nodeIndex <= NODE_DIR_NAMES.length) {
                return InFolder.FOLDER_STORY_TEMPLATE + File.separator + "node" + File.separator + layoutName + File.separator + NODE_DIR_NAMES[nodeIndex - 1];
            } else {
                return null;
            }
        }
    }

    /**
     * 字体文件路径
     */
    public static String getFontPath(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 20887, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 20887, new Class[]{String.class}, String.class);
        } else {
            // No check is made that the font file exists; a path is returned either way.
            return InFolder.FOLDER_STORY_TEMPLATE + File.separator + "font" + File.separator + fileName;
        }
    }

    /**
     * 图标icon文件路径
     */
    public static String getIconPath(String themeName, String fileName) {
        if (PatchProxy.isSupport(new Object[]{themeName, fileName}, null, changeQuickRedirect, true, 20888, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{themeName, fileName}, null, changeQuickRedirect, true, 20888, new Class[]{String.class, String.class}, String.class);
        } else {
            // Icons sit in the theme folder next to theme.json.
            return InFolder.FOLDER_STORY_TEMPLATE + File.separator + "theme" + File.separator + themeName + File.separator + fileName;
        }
    }
}
