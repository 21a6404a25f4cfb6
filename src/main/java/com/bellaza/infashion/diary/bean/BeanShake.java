/*
 * Describes one shake-result row: a user's id, name, avatar and watch flags, plus two local flags
 * that turn the row into a loading or no-result placeholder.
 */
package com.bellaza.infashion.diary.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class BeanShake {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String id;
    public String name;
    public String avatar;
    public String is_watch;
    public String is_eachother;
    public boolean isLoadingLocal = false;
    public boolean isNoresultLocal = false;
    public static final int SHAKE_TYPE_LOADING = 10;
    public static final int SHAKE_TYPE_NO_RESULT = 11;
    public static final int SHAKE_TYPE_RESULT = 12;

    /**
     * Checks loading before no-result, so a row with both flags set reports SHAKE_TYPE_LOADING
     * (10); with neither set it reports SHAKE_TYPE_RESULT (12).
     */
    public int getType() {
        if ( isLoadingLocal ) return SHAKE_TYPE_LOADING;
        else if ( isNoresultLocal ) return SHAKE_TYPE_NO_RESULT;
        return SHAKE_TYPE_RESULT;
    }
}
