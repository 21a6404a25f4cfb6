/*
 * Lets an embedded item tell its host about small moves and delete requests.
 */
package com.bellaza.infashion.lib.widget.paster;

public interface OnControlActionListener {
    /**
     * 通知外部嵌入的视图做了一个小幅动作。
     */
    void onTinyMove();
    /**
     * 删除内部控件的处理。
     */
    void onDeleteAction(ObjectDrawable objectDrawable);
}
