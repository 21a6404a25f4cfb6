/*
 * Data payload with delete and collect flags plus a list of example photo items.
 */
package com.bellaza.infashion.module.paster.custom.beans;

import java.util.List;

public class BeanDataPasterExamplePhoto {
    public boolean is_delete;
    public boolean is_collect;
    public List<BeanDataPasterExamplePhotoItem> photos;
}
