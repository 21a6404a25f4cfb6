/*
 * Holds photo-query results in a single enum instance: photos grouped under string keys, the
 * selected set, a pre-selected count and a maximum selection. Setters store the given references
 * without copying them, so later changes to the caller's map or set show up here.
 */
package com.bellaza.infashion.lib.function.photoquery;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <b>功能描述：存储结果集</b><br/>
 */
public enum TempDataHolder {

    INSTANCE;

    /**
     * Null until setPhotoFolderMap is called, and null again after clearData.
     */
    private Map<String,List<PhotoBean>> photoFolderMap;
    private Set<PhotoBean> mSelectedPhotos;
    private int preSelectedCount;
    private int mMaxSelection;

    public final Map<String, List<PhotoBean>> getPhotoFolderMap() {
        return photoFolderMap;
    }

    public final void setPhotoFolderMap(Map<String, List<PhotoBean>> photoFolderMap) {
        this.photoFolderMap = photoFolderMap;
    }

    public final Set<PhotoBean> getmSelectedPhotos() {
        return mSelectedPhotos;
    }

    public final void setmSelectedPhotos(Set<PhotoBean> mSelectedPhotos) {
        this.mSelectedPhotos = mSelectedPhotos;
    }

    public final int getPreSelectedCount() {
        return preSelectedCount;
    }

    public final void setPreSelectedCount(int preSelectedCount) {
        this.preSelectedCount = preSelectedCount;
    }

    public final int getmMaxSelection() {
        return mMaxSelection;
    }

    public final void setmMaxSelection(int mMaxSelection) {
        this.mMaxSelection = mMaxSelection;
    }

    /**
     * Afterwards the getters return null for the map and the set and -1 for the maximum, so
     * readers must handle these values; preSelectedCount keeps its old value.
     */
    public final void clearData(){
        photoFolderMap = null;
        mSelectedPhotos = null;
        mMaxSelection = -1;
    }

}
