/*
 * Base for post list items: each instance gets its own objcetId string from
 * IdGenerator.getStringId() when constructed, and every subclass inherits it.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import com.bellaza.infashion.module.tag.function.IdGenerator;

public class BeanAbsPost {
    public String objcetId = IdGenerator.getStringId();
}
