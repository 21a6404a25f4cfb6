package com.bellaza.infashion.publish.component.tag.brand.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders the group keys (initial letters) in Chinese collation order.
 */
public class LanguageComparator_CN_key implements Comparator<String> {

    private final Collator mCollator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(String o1, String o2) {
        return mCollator.compare(o1, o2);
    }
}
