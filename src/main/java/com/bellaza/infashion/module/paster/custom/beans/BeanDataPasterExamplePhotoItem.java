/*
 * One example photo, holding ids, an image url and a list of paster strings.
 */
package com.bellaza.infashion.module.paster.custom.beans;

import java.util.List;

public class BeanDataPasterExamplePhotoItem {
    public String pid;
    public String url;
    public String pcid;
    public List<String> paster;
}
