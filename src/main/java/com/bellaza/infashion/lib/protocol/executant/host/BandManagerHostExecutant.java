/*
 * Copies a tag id and a selected tab index from the protocol parameters into the intent and always
 * returns true, without choosing a target component.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;

/**
 * BandManager（H） Executant
 */
public class BandManagerHostExecutant implements IExecutant {

    @Override
    public boolean exec(InProtocolParameters parameters, Intent intent, Context context, String reloadUrl, String from, String plids) {
        String tagid = parameters.params.tagid;
        String selectedIndex = parameters.params.selectedIndex;
        // Without a tag id neither extra is set. For example, selectedIndex "2" becomes Integer 2
        // and an empty value becomes 0, while a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(tagid)) {
            intent.putExtra("tag_id", tagid);
            if (!TextUtils.isEmpty(selectedIndex))
                intent.putExtra("selectedIndex", Integer.valueOf(selectedIndex));
            else
                intent.putExtra("selectedIndex", 0);
        }
        return true;
    }
}
