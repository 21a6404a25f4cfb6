/*
 * A PasterObject built from a bitmap and a Rect that getRect hands back unchanged. geType reports
 * BIGHEAD. The public path field is only stored here.
 */
package com.bellaza.infashion.lib.widget.paster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;

public class BigHeadPasterObject extends PasterObject {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Rect rect;
    public String path;

    public BigHeadPasterObject(Context context, Bitmap bitmap, Rect rect) {
        super(context, bitmap);
        this.rect = rect;
    }

    public Rect getRect(){
        return rect;
    }

    @Override
    public ObjectType geType() {
        return ObjectType.BIGHEAD;
    }
}
