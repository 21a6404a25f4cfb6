/*
 * One example photo: its ids, image url, and pasters listed as plain strings.
 */
package com.bellaza.infashion.module.paster.bean.b230;

import java.util.List;

public class BeanDataPasterExamplePhotoItem {
    public String pid;
    public String url;
    public String pcid;
    public List<String> paster;
}
