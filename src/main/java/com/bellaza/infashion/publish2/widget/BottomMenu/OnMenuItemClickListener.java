/*
 * Callback that receives the MenuType of a tapped bottom menu item.
 */
package com.bellaza.infashion.publish2.widget.BottomMenu;

public interface OnMenuItemClickListener {
    void onItemClick(BottomMenuAdapter.MenuType menuType);
}
