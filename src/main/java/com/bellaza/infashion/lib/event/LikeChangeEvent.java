/*
 * Holds an item kind, an id string and the isZan flag, all given to the constructor and exposed as
 * public fields.
 */
package com.bellaza.infashion.lib.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LikeChangeEvent {

    /**
     * The two values meant for type; neither the constructor nor the field checks that type is one
     * of them.
     */
    public static final int PHOTO = 1;
    public static final int STORY = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public int type;
    public String id;
    public boolean isZan;

    public LikeChangeEvent(int type, String id, boolean isZan) {
        this.type = type;
        this.id = id;
        this.isZan = isZan;
    }
}
