/*
 * Plain data holder for one tag: its id and text, its relative position and size, color, mirror
 * flag and icon.
 */
package mobi.brinotro.tagimagelayout.data;

import android.graphics.drawable.Drawable;

public class TagBean {
    public String id;
    public String content;
    /**
     * Tag点相对坐标
     */
    public float x;
    public float y;
    public float w;
    public float h;
    public int color;
    public boolean isMirror;//是否是镜像
    public Drawable icon;
}
