/*
 * Groups int constants used as tags: gesture state (none, drag, zoom), the finger count of a
 * gesture, and text gravity modes. The values are plain ints with no checks on how they are used.
 */
package com.bellaza.infashion.publish2.component.holder.trace.util;

public class Constant {
    public static class GestureState {
        public final static int NONE = 0;
        public final static int DRAG = 1;
        public final static int ZOOM = 2;
    }

    public static class GestureFingers {
        public final static int SINGLE = 1;
        public final static int DOUBLE = 2;
    }

    public static class TextGravity {
        public final static int FREE = 1;
        public final static int CENTER = 2;
        public final static int CENTER_HORIZONTAL = 3;
        public final static int CENTER_VERTICAL = 4;
    }
}
