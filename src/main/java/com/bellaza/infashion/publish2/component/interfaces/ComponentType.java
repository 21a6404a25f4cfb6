/*
 * Kinds of component, each with an int priority fixed at construction; HOLDER has -1, below the
 * others.
 */
package com.bellaza.infashion.publish2.component.interfaces;

/**
 * description: 组件种类
 */

public enum ComponentType {
    PLAY(0),
    EDIT(1),
    ADVANCE(2),
    HOLDER(-1);

    int priority;

    ComponentType(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
