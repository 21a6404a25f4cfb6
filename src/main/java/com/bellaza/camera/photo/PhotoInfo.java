/*
 * Carries one photo's state through picking and uploading: its local paths, size, chosen beauty
 * level and filter, selection flags and positions, and the hash, key and success flag that
 * setUploadFucked sets together. Most fields are private with setters, but uri, path, status,
 * selectPos and itemPosition are public and written directly. setPath_absolute keeps path equal to
 * the absolute path.
 */
package com.bellaza.camera.photo;

import android.net.Uri;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    /**
     * Values for the public status field, which starts at NORMAL_MODE.
     */
    public final static int NORMAL_MODE = 0;
    public final static int SELECT_MODE = 1;
    public final static int PREVIEW_MODE = 2;

    /**
     * 绝对路径
     */
    private String pathAbsolute;

    /**
     * 上传系统分配的大图地址
     */
    private String pathFile;

    /**
     * 用于本地压缩后上传大图
     */
    private String pathShare;

    private String pathPublish;

    /**
     * 本地素材的id
     */
    private int pasterId;

    public int getdPaster_id() {
        return pasterId;
    }

    public void setdPaster_id(int dPasterId) {
        this.pasterId = dPasterId;
    }

    /**
     * 使用的美颜效果
     */
    private int beautyLevel;

    public int getBeautyLevel() {
        return beautyLevel;
    }

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    /**
     * 使用的滤镜ID
     */
    private String filterId;

    public String getPath_publish() {
        return pathPublish;
    }

    public void setPath_publish(String pathPublish) {
        this.pathPublish = pathPublish;
    }

    /**
     * 大图对应的ID
     */
    private int imageId;
    private int width;
    private int height;
    /**
     * These flags all start false and change only through their setters, with uploadSuccess also
     * set by setUploadFucked.
     */
    private boolean choose = false;
    private boolean complete = false;
    private boolean errorSize = false;
    private boolean uploadSuccess = false;
    private boolean uploading = false;
    private String hash;
    private String key;
    /**
     * Fixed at 1 for Java serialization; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts at -1 and changes only through setPossessedPosition.
     */
    private int possessedPosition = -1;

    public int getPossessedPosition() {
        return possessedPosition;
    }

    public void setPossessedPosition(int position) {
        this.possessedPosition = position;
    }

    /**
     * Public and written directly by callers; it starts at -1, which reads as unselected, and
     * resetSelected puts it back there.
     */
    public int selectPos = -1;

    /**
     * Only a positive selectPos counts, so both -1 and 0 read as not selected; for example
     * selectPos 1 gives true and 0 gives false.
     */
    public boolean isSelected() {
        return selectPos > 0;
    }

    /**
     * Always returns true after clearing selectPos to -1.
     */
    public boolean resetSelected() {
        selectPos = -1;
        return true;
    }

    public int getImage_id() {
        return imageId;
    }

    public void setImage_id(int imageId) {
        this.imageId = imageId;
    }

    public String getPath_file() {
        return pathFile;
    }

    public void setPath_file(String pathFile) {
        this.pathFile = pathFile;
    }

    public String getPath_absolute() {
        return pathAbsolute;
    }

    /**
     * Also writes the public path field, so the two match after this call; writing path directly
     * does not update pathAbsolute.
     */
    public void setPath_absolute(String pathAbsolute) {
        this.pathAbsolute = pathAbsolute;
        this.path = pathAbsolute;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isErrorSize() {
        return errorSize;
    }

    public void setErrorSize(boolean errorSize) {
        this.errorSize = errorSize;
    }

    public String getPath_share() {
        return pathShare;
    }

    public void setPath_share(String pathShare) {
        this.pathShare = pathShare;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Sets hash, key and uploadSuccess in one call; the uploading flag is left unchanged.
     */
    public void setUploadFucked(String hash, String key, boolean uploaded) {
        this.hash = hash;
        this.key = key;
        this.uploadSuccess = uploaded;
    }

    public int itemPosition;

    public Uri uri;
    public String path;
    /**
     * Defaults to NORMAL_MODE; being a public int, any value can be stored, not only the three
     * mode constants.
     */
    public int status = NORMAL_MODE;

}
