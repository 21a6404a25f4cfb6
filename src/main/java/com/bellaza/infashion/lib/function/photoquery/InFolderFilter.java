/*
 * Drops media items that are hidden or that sit directly in one of the app's own folders. A path
 * is rejected first if any segment starts with a dot, the same test as the hidden-file filter, so
 * this rule drops hidden files by itself. It is then rejected if its parent directory equals one
 * of the folders listed in the constructor. A null item or null path is also rejected.
 */
package com.bellaza.infashion.lib.function.photoquery;

import com.bellaza.infashion.lib.config.InFolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InFolderFilter implements PhotoQueryUtil.FilterRule{

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Matched by exact String equality against File.getParent(), so a trailing slash or different
     * spelling counts as a different folder.
     */
    private List<String> inFolderPaths = new ArrayList<>();

    public InFolderFilter(){
        inFolderPaths.add(InFolder.FOLDER_PASTER);
        inFolderPaths.add(InFolder.FOLDER_ART_TEXT);
        inFolderPaths.add(InFolder.FOLDER_REPLY_PHOTO);
        inFolderPaths.add(InFolder.FOLDER_IN);
        inFolderPaths.add(InFolder.FOLDER_IN_CACHE);
        inFolderPaths.add(InFolder.FOLDER_SHARE);
        inFolderPaths.add(InFolder.FOLDER_LOG);
        inFolderPaths.add(InFolder.FOLDER_API_CACHE);
        inFolderPaths.add(InFolder.FOLDER_UPGRADE_APK);
        inFolderPaths.add(InFolder.FOLDER_GUIDE_PICTURE);
        inFolderPaths.add(InFolder.FOLDER_CAMERA);
        inFolderPaths.add(InFolder.FOLDER_SCREENSHOTS);
        inFolderPaths.add(InFolder.FOLDER_SCREENSHOTS_2);
    }

    @Override
    public boolean shouldKeep(MediaBean mediaBean) {

        // If a patch is registered in changeQuickRedirect, PatchProxy runs it instead of the body
        // below.
        if(PatchProxy.isSupport(new Object[]{mediaBean},this,changeQuickRedirect,false,10314, new Class[]{MediaBean.class},boolean.class)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{mediaBean},this,changeQuickRedirect,false,10314,new Class[]{MediaBean.class},boolean.class);
        }
        else{
            boolean keep = false;

            if (mediaBean != null && mediaBean.getPath() != null) {
                String path = mediaBean.getPath();
                String[] pathTemp = mediaBean.getPath().split("/");
                for (String temp : pathTemp) {
                    // Hidden segments return false before the folder test is reached.
                    if (temp.startsWith(".")) {
                        return keep;
                    }
                }

                File file = new File(path);
                // For a path with no directory part, getParent gives null, which matches only if a
                // listed folder value is itself null.
                String parent = file.getParent();

                // For example, /a/Screenshots/x.png has the parent /a/Screenshots and is dropped
                // only if that exact string is listed; /a/Screenshots/sub/x.png is kept, because
                // its parent differs.
                if(!inFolderPaths.contains(parent)){
                    keep = true;
                }
            }
            return keep;
        }

    }
}
