/*
 * Contract that the photo processing centre uses to read, edit, save and leave its photo list;
 * ResultBean reports how a batch save went.
 */
package com.bellaza.infashion.publish2.center.beandelegate;

import android.graphics.Bitmap;

import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;

import java.util.List;

public interface IPhotoBeanDelegate {
    public BeanPublishPhoto getCurrentPhotoBean(int index);

    public List<BeanPublishPhoto> getPhotoBeans();

    public boolean removePhotoBean(int index);

    public void savePublishPhotos();

    public List<BeanPublishPhoto> addPhotoBeans(List<String> origins, List<String> others1, List<String> others2,
                                                List<String> others3, List<String> others4, List<String> others5);

    public int getPhotoSize();

    void tinyMove(int index);

    void clearCurrent(int index);

    void saveAfterEdit(int index, Bitmap bitmap);

    ResultBean saveToBitmap(Bitmap bitmap);

    ResultBean saveToBitmap(int currentIndex);

    void resetToOrigin(int index);

    void goNext();

    void goBack();

    int getMaxPhotoSize();

    int getPhotoViewHeight();

    int getPhotoViewWidth();

    /**
     * The defaults mean success; a failed save sets success to false, a numeric code and the index
     * of the failing photo.
     */
    class ResultBean {
        public boolean success = true;
        public int code = 0;
        public int index = 0;
    }

}
