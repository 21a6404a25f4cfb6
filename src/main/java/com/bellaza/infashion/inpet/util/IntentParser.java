/*
 * The private constructor leaves parser as the only way to get an instance, and each call builds a
 * new one.
 */
package com.bellaza.infashion.inpet.util;

import android.content.Intent;

public class IntentParser {

    private IntentParser() {
    }

    public static IntentParser parser(Intent intent) {
        return new IntentParser();
    }

}
