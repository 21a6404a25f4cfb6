package com.bellaza.infashion.lib.publish.print;

/**
 * One photo sent to the print service; server is "2" for qiniu, "3" otherwise.
 */
public class BeanPublishPrinterPhoto {
    public String id;
    public String pcid;
    public String img_url;
    public String server;
    public String img_width;
    public String img_height;
    public String lng;
    public String lat;
    public String datetime;
}
