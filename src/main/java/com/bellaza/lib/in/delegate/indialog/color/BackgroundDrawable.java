/*
 * Maps each dialog button colour to a drawable resource id, which getDrawable returns.
 */
package com.bellaza.lib.in.delegate.indialog.color;

import com.bellaza.lib.in.delegate.R;

public enum  BackgroundDrawable {
    GRAY(R.drawable.delegate_selector_dialog_in_btn_n),
    RED(R.drawable.delegate_selector_dialog_in_btn_p);
    /**
     * Package-private, so code in the same package can read it without the getter.
     */
    int drawable;

    BackgroundDrawable(int drawable){
        this.drawable = drawable;
    }

    public final int getDrawable(){
        return drawable;
    }
}
