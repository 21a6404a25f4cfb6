/*
 * Operations of a guide manager: register, cancel by id, check for guides, pick one to show, and
 * release.
 */
package com.bellaza.infashion.publish2.util.guide;

/**
 * 引导接口
 */
public interface IGuide {

    void addGuide(Guide guide);

    void cancelGuide(int id);

    boolean isEmpty();

    public Guide getGuide();

    void recycle();
}
