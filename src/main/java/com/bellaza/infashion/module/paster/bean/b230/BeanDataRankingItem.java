/*
 * One ranking entry: thumbnail URL, popularity, pcid and pid, all kept as strings.
 */
package com.bellaza.infashion.module.paster.bean.b230;

public class BeanDataRankingItem {
    public String group_thumb_url;
    public String popularity;
    public String pcid;
    public String pid;
}
