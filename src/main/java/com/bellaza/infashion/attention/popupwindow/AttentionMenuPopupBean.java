/*
 * Plain data for one popup menu row, read by AttentionMenuPopupAdapter. A row starts visible, with
 * an empty name and description, no icon and no color type.
 */
package com.bellaza.infashion.attention.popupwindow;

public class AttentionMenuPopupBean {
    public String avatarUrl;
    public COLOR_TYPE colorType;
    public boolean isShowIcon = false;
    public boolean isVisible = true;
    public String menuDesc = "";
    public String menuName = "";
    public String msgCount;

    public enum COLOR_TYPE {
        BLUE,
        RED,
        GREEN
    }
}
