package com.bellaza.infashion.lib.upload.bean;

import java.io.Serializable;

/**
 * EXIF数据相关信息，返回是字符串的数据
 */

public class BeanExif implements Serializable{
    public String s;//图片字节数
    public String t;//图片拍摄事件
    public String lma;//地理位置名称
    public String lmo;//地理位置详细
    public String lat;//GPS纬度
    public String lng;//GPS经度
    /**
     * The hemisphere letter pairs with lat or lng to give the coordinate's sign.
     */
    public String latr;//图片纬度信息（N北纬,S南纬）
    public String lngr;//图片经度信息（E东经，W西经）
}
