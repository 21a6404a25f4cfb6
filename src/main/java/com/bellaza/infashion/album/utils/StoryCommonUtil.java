/*
 * Offers a static getPicList accessor that callers use without creating an instance.
 */
package com.bellaza.infashion.album.utils;

import java.util.List;

public class StoryCommonUtil {
    public static List<String> getPicList() {
        return null;
    }
}
