package com.bellaza.infashion.album;

import com.bellaza.infashion.lib.function.photoquery.MediaBean;
import com.bellaza.infashion.lib.function.photoquery.PhotoBean;
import com.bellaza.infashion.lib.function.photoquery.VideoBean;

/**
 * One cell of the album grids: a photo or video of the phone (fromWhere 200) or a photo of the
 * user's diary (fromWhere 100, see GalleryInItem), with its place in the current selection.
 * selectPos is the 1-based order in the selection; 0 or less means not selected.
 * It is a PhotoBean so the story code can sort gallery items with the photo helpers.
 */
public class GalleryItem extends PhotoBean {

    /** 1-based order in the current selection; 0 or less when not selected. */
    public int selectPos = -1;
    /** 100: from the diary / a story, 200: from the phone's album. */
    public int fromWhere = 200;
    /** Row type in the story grid: 100 a day's header, 200 a photo of that day. */
    public int type;
    /** The day a story grid row belongs to; a header and its photos share it. */
    public String group;
    /** Header rows: the day's date and place. */
    public String textDate;
    public String textLoc;
    /** Header rows: every photo of the day is selected. */
    public boolean selectedAll;
    /** Place as "latitude,longitude" or a name; "empty" once looked up without result. */
    public String location;
    /** Print upload: -1 failed, 0 waiting, 1 uploading, 2 done / chosen. */
    public int status;
    /** Print upload: scaled copy on disk and its uploaded address. */
    public String compressPath;
    public String url;
    /** Print upload: when the photo was taken, as its EXIF gives it. */
    public String datatime;
    /** 0 photo, 1 video. */
    private int mediaType;

    public GalleryItem() {
    }

    public GalleryItem(String path) {
        this.path = path;
    }

    public GalleryItem(MediaBean bean) {
        this.path = bean.path;
        this.name = bean.name;
        this.dataTaken = bean.dataTaken;
        this.latitude = bean.latitude;
        this.longitude = bean.longitude;
        this.mime = bean.mime;
        this.size = bean.size;
        this.width = bean.width;
        this.height = bean.height;
        this.dateCreate = bean.dateCreate;
        this.dateModify = bean.dateModify;
        this.duration = bean.duration;
        this.mediaType = (bean instanceof VideoBean || (bean.mime != null && bean.mime.startsWith("video"))) ? 1 : 0;
        if (bean instanceof GalleryItem) {
            // a copy keeps where the item came from and what is known of it
            GalleryItem item = (GalleryItem) bean;
            this.mediaType = item.mediaType;
            this.fromWhere = item.fromWhere;
            this.location = item.location;
            this.status = item.status;
            this.compressPath = item.compressPath;
            this.url = item.url;
            this.datatime = item.datatime;
        }
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getPath_absolute() {
        return path;
    }

    @Override
    public boolean isSelected() {
        return selectPos > 0;
    }

    public void resetSelected() {
        selectPos = -1;
    }
}
