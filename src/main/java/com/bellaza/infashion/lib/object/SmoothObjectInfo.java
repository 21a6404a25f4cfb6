/*
 * Holds one smooth-area result: its bounding rect, the mask bytes and the frame size they were
 * made for. It can also test the rect's area against a threshold.
 */
package com.bellaza.infashion.lib.object;

import android.graphics.Rect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SmoothObjectInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Rect mRect;
    private byte[] mask_data;
    private int width;
    private int height;

    public void setmRect(Rect rect) {
        this.mRect = rect;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }


    public byte[] getMask_data() {
        return mask_data;
    }

    public void setMask_data(byte[] mask_data) {
        this.mask_data = mask_data;
    }

    public Rect getmRect() {
        return mRect;
    }

    /**
     * True only for a non-null, non-empty rect whose width*height is strictly greater than _Aera.
     * A 20x10 rect gives false against 200 and true against 199.
     */
    public boolean isAeraGreaterThan(int _Aera){
        if(PatchProxy.isSupport(new Object[]{_Aera},this, changeQuickRedirect,false,10692,new Class[]{int.class}, boolean.class)){
            return  (boolean)PatchProxy.accessDispatch(new Object[]{_Aera},this,changeQuickRedirect,false,10692,new Class[]{int.class}, boolean.class);
        }else{
            if(mRect!=null&&!mRect.isEmpty()){
                if(mRect.width()*mRect.height()>_Aera){
                    return true;
                }
            }
            return false;
        }
    }

}
