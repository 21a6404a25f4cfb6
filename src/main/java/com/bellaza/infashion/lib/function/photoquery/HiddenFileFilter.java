/*
 * Decides whether a media item stays in a photo query by its path: the item is kept only when it
 * and its path are non-null and no slash-separated segment of the path starts with a dot.
 */
package com.bellaza.infashion.lib.function.photoquery;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HiddenFileFilter implements PhotoQueryUtil.FilterRule{

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean shouldKeep(MediaBean mediaBean) {

        // If a patch is registered in changeQuickRedirect, PatchProxy runs it instead of the body
        // below.
        if(PatchProxy.isSupport(new Object[]{mediaBean},this,changeQuickRedirect,false,10313, new Class[]{MediaBean.class},boolean.class)){
            return (boolean)PatchProxy.accessDispatch(new Object[]{mediaBean},this,changeQuickRedirect,false,10313,new Class[]{MediaBean.class},boolean.class);
        }
        else{
            boolean keep = false;
            if (mediaBean != null && mediaBean.getPath() != null) {
                // For example, /sdcard/.thumbs/a.jpg splits into "", "sdcard", ".thumbs" and
                // "a.jpg"; ".thumbs" starts with a dot, so the method returns false.
                String[] pathTemp = mediaBean.getPath().split("/");
                for (String temp : pathTemp) {
                    if (temp.startsWith(".")) {
                        Log.i("test","发现隐藏文件");
                        return keep;
                    }
                }
                keep = true;
            }
            return keep;
        }

    }
}
