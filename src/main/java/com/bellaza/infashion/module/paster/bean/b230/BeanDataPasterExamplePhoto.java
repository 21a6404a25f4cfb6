/*
 * Example-photo payload: two flags and a list of photo items, each naming its pasters by string.
 */
package com.bellaza.infashion.module.paster.bean.b230;

import java.util.List;

public class BeanDataPasterExamplePhoto {
    public boolean is_delete;
    public boolean is_collect;
    public List<com.bellaza.infashion.module.paster.bean.b230.BeanDataPasterExamplePhotoItem> photos;
}
