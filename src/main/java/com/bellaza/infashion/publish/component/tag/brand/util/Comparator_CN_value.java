/*
 * Compares two brand entries by their name field with a Chinese-locale collator, so sorting with
 * it follows Chinese collation order rather than raw character codes.
 */
package com.bellaza.infashion.publish.component.tag.brand.util;

import com.bellaza.infashion.publish.component.tag.bean.BeanPublishTagBrandList;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders brands inside a group by name, in Chinese collation order.
 */
public class Comparator_CN_value implements Comparator<BeanPublishTagBrandList.BeanPublishTagBrandData> {

    /**
     * The collator is built once per comparator and reused for every comparison.
     */
    private final Collator mCollator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(BeanPublishTagBrandList.BeanPublishTagBrandData o1, BeanPublishTagBrandList.BeanPublishTagBrandData o2) {
        return mCollator.compare(o1.name, o2.name);
    }
}
