/*
 * String constants used as keys for the illuminate-word guide; nothing here reads or writes them.
 */
package com.bellaza.infashion.publish2.component.holder.illuminateword.guide;

public class IlluminateWordConstants {
    public static final String KEY_SELECT_TEMPLATE = "key_select_template_guide";
    public static final String KEY_SEEKBAR = "key_seekbar";
    public static final String KEY_ILLUMINATE_SP_STORE = "key_illuminate_sp_store";
}
