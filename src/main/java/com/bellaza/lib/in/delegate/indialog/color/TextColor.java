/*
 * Maps a fixed palette of text colors to hex strings, which getColor parses into Android color
 * ints on each call.
 */
package com.bellaza.lib.in.delegate.indialog.color;

import android.graphics.Color;

public enum TextColor {
    GRAY_TITLE("#333333"),
    GRAY_CONTENT("#888888"),
    BLACK("#000000"),
    WHITE("#ffffff"),
    RED("#ff4338");
    String hex;

    TextColor(String hex) {
        this.hex = hex;
    }

    public int getColor() {
        return Color.parseColor(hex);
    }
}
