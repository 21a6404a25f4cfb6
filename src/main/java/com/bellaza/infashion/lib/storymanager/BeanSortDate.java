/*
 * Plain holder grouping a list of GalleryItem objects with location and time strings.
 */
package com.bellaza.infashion.lib.storymanager;

import com.bellaza.infashion.album.GalleryItem;

import java.util.List;

public class BeanSortDate {
    public List<GalleryItem> picList;
    public String sortLocation;
    public String sortTime;
}
