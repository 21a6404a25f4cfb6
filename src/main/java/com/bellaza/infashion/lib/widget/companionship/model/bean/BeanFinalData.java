/*
 * Plain holder for one finished item: id, text, remote address, icon, extra data and a decoded
 * bitmap.
 */
package com.bellaza.infashion.lib.widget.companionship.model.bean;

import android.graphics.Bitmap;

public class BeanFinalData {
    public String id;
    public String content;
    public String url;
    public String icon;
    public Object data;

    public Bitmap bitmap;
}
