/*
 * Accepts protocol paths "25", "26", "4" and "107" and does nothing for them: both methods are
 * empty, so a match on one of these paths has no effect.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.Context;

import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.meituan.robust.ChangeQuickRedirect;

@ProtocolPath(path = {"25", "26", "4", "107"})
public class DoNothingProcessor extends AbsProtocolProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void process(Context context) {
    }

    @Override
    public void parseParameters() {

    }
}
