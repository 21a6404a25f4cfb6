/*
 * Groups one gallery photo's IDs, owner fields and URLs; the URL and size fields start as empty
 * strings and photoItem as a new detail object, so none is null on a new instance.
 */
package com.bellaza.infashion.lib.bean.friend;

import java.io.Serializable;

public class BeanPhotoGalleryData implements Serializable {

    public String user_id;
    public String url = "";
    public String origin_url = "";
    public String bak_url = "";
    public String img_width = "";
    public String img_height = "";
    public String id;
    public String parent_id;
    public String userName;
    public String inNumber;
    public BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo photoItem = new BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo();
}
