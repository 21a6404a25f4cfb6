/*
 * Serializable field holder for one music entry, parsed from and written to JSON by
 * MusicMananger's list load and save.
 */
package com.bellaza.infashion.edit.data;

import java.io.Serializable;
import java.util.List;

public class MusicInfo implements Serializable {

    public String category_id;

    public String id;

    public String name;

    public String cover_url;

    public String mp3_url;

    public int duration;

    public int version;

    public String artist;

    public List<String> paster_collection;

    public int filter_id;

    public String tips;

    public int status;

    public int playingStatus;

    public Object statusExt;

}
