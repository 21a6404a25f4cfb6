package com.bellaza.livecam.bean;

/**
 * Plain holder, not a BaseBean. share here is a string, not a share object.
 */
public class BeanStartLive {
    public String Title;//标题
    public boolean isFilter;//是否美颜
    public String share; //分享情况
    public String coverUrl;//image封面链接
    public String location;//地理位置
}
