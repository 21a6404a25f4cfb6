/*
 * Integer codes for the editor's modes. The value 2 has no constant, so the codes jump from
 * MODE_STORY to MODE_SIMPLIFY.
 */
package com.bellaza.infashion.publish2.center;

public class ModeType {
    public static final int MODE_PUBLISH = 0;  //普通的发布模式
    public static final int MODE_STORY = 1;  //普通的story模式
    public static final int MODE_SIMPLIFY = 3;  //简化模式
    public static final int MODE_ADD = 4; //添加图片
    public static final int MODE_EDIT = 5; //编辑图片
    public static final int MODE_TRACE = 6; //轨迹
    public static final int MODE_ILLUMINATE = 7;

}
