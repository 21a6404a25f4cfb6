/*
 * Data for one row of the album-folder list: a folder path with a display name taken from it, a
 * cover image and a count, or a synthetic all-images entry set in one call.
 */
package com.bellaza.infashion.lib.component.photopicker.bean;

/**
 * 相册目录：路径、名称、第一张图、图片数；isAll表示“全部图片”这一项
 */
public class ImageFloder {

    /**
     * Neither setter touches this flag; whoever builds the all-images entry sets it directly.
     */
    public boolean isAll;

    private String dir;
    private String firstImagePath;
    private String name;
    private int count;

    public String getDir() {
        return dir;
    }

    /**
     * 设置目录路径，名称取路径最后一段
     */
    public void setDir(String dir) {
        this.dir = dir;
        // The name is the text after the last "/", so "/sdcard/DCIM/Camera" gives "Camera"; a path
        // with no slash is used whole. dir must not be null.
        int lastIndexOf = dir.lastIndexOf("/");
        this.name = lastIndexOf >= 0 ? dir.substring(lastIndexOf + 1) : dir;
    }

    /**
     * “全部图片”项：名称、封面图、总数
     */
    public void setAllImageFloder(String name, String firstImagePath, int count) {
        this.name = name;
        this.firstImagePath = firstImagePath;
        this.count = count;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
