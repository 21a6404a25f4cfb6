package com.bellaza.infashion.lib.bean.story;

import java.io.Serializable;
import java.util.List;

/**
 * The cover page of a story: title, opening text, date, place, category, theme, privacy and the
 * candidate cover images (coverUrl, with currentCoverUrlIndex the chosen one, -1 for none).
 */
public class BeanStoryCover implements Serializable {

    public String name;
    public boolean titleEdited;
    public String startOfStory;
    public boolean descEdited;
    /** milliseconds since the epoch */
    public long date;
    public String place;
    public BeanExif exif;
    public String cateId;
    public String cateName;
    public String theme_id;
    /** "0" public, "1" private, "2" friends only, "3" friends except friendExcept */
    public String privateType;
    /** excepted friends as "id:name,id:name" */
    public String friendExcept;
    public List<String> coverUrl;
    public int currentCoverUrlIndex = -1;
    /** uuid, local file and image row id of the chosen cover image */
    public String uuid;
    public String filePath;
    public long idOne;
    public String from;
    /** banner: size (as the cover image gives it), main colour and where the image is stored */
    public String width;
    public String height;
    public int color;
    public String channel;
    public String key;
    public String hash;

    /**
     * The except list only goes out with the friends-except privacy type; any other type publishes
     * an empty list.
     */
    public void setExceptFriendsStringForPublish() {
        if (!"3".equals(privateType)) {
            friendExcept = "";
        }
    }
}
